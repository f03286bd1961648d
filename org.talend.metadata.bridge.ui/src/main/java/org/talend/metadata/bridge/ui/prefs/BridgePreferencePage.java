/*
 * Builds a preference page backed by the plugin's preference store. The page edits the bridge
 * location mode (embedded, or local with an install directory), the temp and log folders, and the
 * debug flag. createContents builds the widgets, then wires the two radio buttons, then loads the
 * stored values into them. performOk trims and writes every field back, always storing the remote
 * flag as false, and then calls destroy on the MetadataBridgeManager singleton. performDefaults
 * only resets the widgets from the store's defaults; nothing is written until OK.
 */
package org.talend.metadata.bridge.ui.prefs;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.ui.swt.dialogs.ErrorDialogWidthDetailArea;
import org.talend.commons.ui.swt.formtools.LabelledDirectoryField;
import org.talend.metadata.bridge.ui.MetadataBridgePlugin;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;

public class BridgePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    /**
     * Radio button whose selection is saved as BRIDGE_IS_EMBEDDED.
     */
    private Button embeddedBtn;

    /**
     * Radio button whose selection is saved as BRIDGE_IS_LOCAL. Its selection alone decides
     * whether the install directory text can be edited.
     */
    private Button localBtn;

    private LabelledDirectoryField installDirField;

    private LabelledDirectoryField tempFolderField;

    private LabelledDirectoryField logFolderField;

    /**
     * Checkbox mirrored to BRIDGE_DEBUG_MODE.
     */
    private Button isDebugBtn;

    public BridgePreferencePage() {
        // Binding the store here lets initialize, performOk and performDefaults all get the same
        // store through getPreferenceStore.
        setPreferenceStore(MetadataBridgePlugin.getDefault().getPreferenceStore());
    }

    protected Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        composite.setLayout(layout);
        composite.setFont(parent.getFont());

        // create location group
        Group locationGroup = new Group(composite, 1);
        locationGroup.setText(Messages.getString("BridgePreferencePage.locationGroup.title")); //$NON-NLS-1$
        locationGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The group has four columns, and the embedded button spans all four, so it fills a row by
        // itself.
        locationGroup.setLayout(new GridLayout(4, false));

        // Both radio buttons share the group as their parent, so SWT keeps them mutually
        // exclusive.
        embeddedBtn = new Button(locationGroup, SWT.RADIO);
        embeddedBtn.setText(Messages.getString("BridgePreferencePage.embeddedBtn.label")); //$NON-NLS-1$
        GridData embeddedBtnData = new GridData();
        embeddedBtnData.horizontalSpan = 4;
        embeddedBtn.setLayoutData(embeddedBtnData);

        localBtn = new Button(locationGroup, SWT.RADIO);

        installDirField =
                new LabelledDirectoryField(locationGroup, Messages.getString("BridgePreferencePage.installDirField.label")); //$NON-NLS-1$

        Button checkBtn = new Button(locationGroup, SWT.PUSH);
        checkBtn.setText(Messages.getString("BridgePreferencePage.check.title")); //$NON-NLS-1$
        // The check does not read any of the page's fields; it asks the bridge manager directly,
        // so unsaved edits play no part in it.
        checkBtn.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                checkServerConnection();
            }
        });

        // parameter settings
        Composite paramComp = new Composite(composite, SWT.NONE);
        paramComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The parameter area has three columns; the debug composite below spans all three, so the
        // checkbox gets its own row.
        paramComp.setLayout(new GridLayout(3, false));

        tempFolderField =
                new LabelledDirectoryField(paramComp, Messages.getString("BridgePreferencePage.tempFolderText.label")); //$NON-NLS-1$
        logFolderField =
                new LabelledDirectoryField(paramComp, Messages.getString("BridgePreferencePage.logFolderText.label")); //$NON-NLS-1$

        Composite debugComp = new Composite(paramComp, SWT.NONE);
        GridData debugGridData = new GridData(GridData.FILL_HORIZONTAL);
        debugGridData.horizontalSpan = 3;
        debugComp.setLayoutData(debugGridData);
        GridLayout debugGridLayout = new GridLayout();
        debugGridLayout.marginHeight = 0;
        debugGridLayout.marginWidth = 0;
        debugComp.setLayout(debugGridLayout);
        isDebugBtn = new Button(debugComp, SWT.CHECK);
        isDebugBtn.setText(Messages.getString("BridgePreferencePage.isDebugBtn.label")); //$NON-NLS-1$

        // This order matters: both steps dereference the widget fields, which are null until the
        // lines above have created them.
        addListener();
        initialize();
        return composite;
    }

    private void addListener() {
        // SWT sends a selection event to a radio button both when it is selected and when it is
        // deselected, so one listener on each button keeps the editable state in step.
        embeddedBtn.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                updateLocationFieldsState();
            }
        });
        localBtn.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                updateLocationFieldsState();
            }
        });
    }

    private void updateLocationFieldsState() {
        // Only the text's editability changes; the value stays visible. For example, with embedded
        // selected, localBtn is false and the install directory becomes read-only.
        installDirField.getTextControl().setEditable(localBtn.getSelection());
    }

    /**
     * Each radio button is selected only if its stored flag is true. If both flags are false,
     * neither button is selected and the install directory stays read-only.
     */
    private void initialize() {
        IPreferenceStore prefStore = getPreferenceStore();
        boolean isEmbedded = prefStore.getBoolean(IBridgePrefConstants.BRIDGE_IS_EMBEDDED);
        if (isEmbedded) {
            embeddedBtn.setSelection(true);
        }

        boolean isLocal = prefStore.getBoolean(IBridgePrefConstants.BRIDGE_IS_LOCAL);
        if (isLocal) {
            localBtn.setSelection(true);
        }

        // This must run after the radio buttons are set, so the editable state reflects the stored
        // mode.
        updateLocationFieldsState();

        // trimToEmpty strips surrounding whitespace and turns a null into an empty string before
        // it is shown.
        installDirField.setText(StringUtils.trimToEmpty(prefStore.getString(IBridgePrefConstants.BRIDGE_INSTALL_DIR)));

        tempFolderField.setText(StringUtils.trimToEmpty(prefStore.getString(IBridgePrefConstants.BRIDGE_TEMP_FOLDER)));
        logFolderField.setText(StringUtils.trimToEmpty(prefStore.getString(IBridgePrefConstants.BRIDGE_LOG_FOLDER)));
        isDebugBtn.setSelection(prefStore.getBoolean(IBridgePrefConstants.BRIDGE_DEBUG_MODE));
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }

    /**
     * Success is judged only by whether getBridgeDriver throws BridgeServerException. That
     * exception produces an error dialog carrying the full stack trace, is passed to
     * ExceptionHandler, and returns early so the success message is skipped. Any other exception
     * is not caught here.
     */
    private void checkServerConnection() {
        try {
            MetadataBridgeManager.getInstance().getDefaultOperationManager().getBridgeDriver();
        } catch (BridgeServerException e) {
            // warn error.
            new ErrorDialogWidthDetailArea(
                    getShell(),
                    "org.talend.metadata.bridge.ui", //$NON-NLS-1$
                    Messages.getString("BridgePreferencePage.check.failMsg"), ExceptionUtils.getFullStackTrace(e)); //$NON-NLS-1$
            ExceptionHandler.process(e);
            return;
        }
        MessageDialog.openInformation(getShell(), Messages.getString("BridgePreferencePage.check.title"), Messages.getString("BridgePreferencePage.check.successMsg")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.preference.PreferencePage#performOk()
     */
    public boolean performOk() {
        IPreferenceStore prefStore = getPreferenceStore();

        // The page offers no remote option, so the remote flag is always written as false.
        updateLocationPrefs(prefStore, embeddedBtn.getSelection(), localBtn.getSelection(), false);

        // Folder paths are trimmed before saving, so a blank field is stored as an empty string
        // rather than as whitespace.
        prefStore.setValue(IBridgePrefConstants.BRIDGE_TEMP_FOLDER,
                StringUtils.trimToEmpty(tempFolderField.getTextControl().getText()));
        prefStore.setValue(IBridgePrefConstants.BRIDGE_LOG_FOLDER,
                StringUtils.trimToEmpty(logFolderField.getTextControl().getText()));

        prefStore.setValue(IBridgePrefConstants.BRIDGE_DEBUG_MODE, isDebugBtn.getSelection());

        // refresh bridge manager
        MetadataBridgeManager.getInstance().destroy();
        return super.performOk();
    }

    /**
     * The three mode flags are written as given. The install directory is saved whatever the mode,
     * so a path entered while local was selected survives a switch to embedded.
     */
    private void updateLocationPrefs(IPreferenceStore prefStore, boolean isEmbedded, boolean isLocal, boolean isRemote) {
        prefStore.setValue(IBridgePrefConstants.BRIDGE_IS_EMBEDDED, isEmbedded);
        prefStore.setValue(IBridgePrefConstants.BRIDGE_IS_LOCAL, isLocal);
        prefStore.setValue(IBridgePrefConstants.BRIDGE_IS_REMOTE, isRemote);

        prefStore.setValue(IBridgePrefConstants.BRIDGE_INSTALL_DIR,
                StringUtils.trimToEmpty(installDirField.getTextControl().getText()));
    }

    protected void performDefaults() {
        // These selections are hard-coded rather than read from the store, and they match the
        // defaults registered by BridgePreferenceInitializer (embedded true, local false). Both
        // places must change together.
        embeddedBtn.setSelection(true);
        localBtn.setSelection(false);
        updateLocationFieldsState();

        IPreferenceStore prefStore = getPreferenceStore();
        // getDefaultString returns the value registered by the initializer, not the user's saved
        // value.
        installDirField.setText(prefStore.getDefaultString(IBridgePrefConstants.BRIDGE_INSTALL_DIR));

        tempFolderField.setText(prefStore.getDefaultString(IBridgePrefConstants.BRIDGE_TEMP_FOLDER));
        logFolderField.setText(prefStore.getDefaultString(IBridgePrefConstants.BRIDGE_LOG_FOLDER));
        isDebugBtn.setSelection(prefStore.getDefaultBoolean(IBridgePrefConstants.BRIDGE_DEBUG_MODE));

        super.performDefaults();
    }
}

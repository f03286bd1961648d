/*
 * Shows a read-only log. It has an optional title label, a scrolling styled text area whose
 * content logChanged replaces, and an optional toolbar whose button saves the current text to a
 * chosen .log file. The save directory is remembered so the next dialog opens there.
 */
package org.talend.metadata.bridge.ui.common;

import java.io.File;

import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.talend.commons.ui.runtime.image.EImage;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.metadata.bridge.ui.handlers.ILogHandler;
import org.talend.metadata.bridge.ui.handlers.LogFileHandler;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.listeners.ILogListener;

/**
 * MBLogComposite for defining log information
 * 
 */
public class MBLogComposite extends Composite implements ILogListener {

    private String title;

    private boolean showToolBar;

    private StyledText logText;

    private Button exportLogBtn;

    private String lastExportDirectory;

    /**
     * A null title omits the label, and showToolBar false omits the toolbar and its export button.
     */
    public MBLogComposite(Composite parent, String title, boolean showToolBar) {
        super(parent, SWT.NONE);
        this.title = title;
        this.showToolBar = showToolBar;

        GridLayout gridLayout = new GridLayout();
        // Zero margins make the title, text and toolbar line up with the parent's edges.
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        setLayout(gridLayout);

        // Order matters: addListener only attaches when exportLogBtn exists, and that button is
        // created in createToolbarField.
        createTitleField();
        createMainField();
        createToolbarField();

        addListener();
    }

    private void createTitleField() {
        if (title == null) {
            return;
        }
        Label logDescLabel = new Label(this, SWT.NONE);
        logDescLabel.setText(title);
        logDescLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    private void createMainField() {
        // READ_ONLY keeps users from editing, so the text changes only through logChanged.
        logText = new StyledText(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.READ_ONLY);
        logText.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    private void createToolbarField() {
        if (!showToolBar) {
            return;
        }
        Composite toolbarComposite = new Composite(this, SWT.NONE);
        toolbarComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout toolbarGridLayout = new GridLayout();
        toolbarGridLayout.marginWidth = 0;
        toolbarGridLayout.marginHeight = 0;
        toolbarComposite.setLayout(toolbarGridLayout);

        exportLogBtn = new Button(toolbarComposite, SWT.PUSH);
        exportLogBtn.setImage(ImageProvider.getImage(EImage.EXPORT_ICON));
        exportLogBtn.setToolTipText(Messages.getString("MBLogComposite.exportLog.tooltip")); //$NON-NLS-1$
        // SWT.END with horizontal grab pushes the button to the trailing edge of the toolbar row.
        GridData exportLogBtnGD = new GridData(SWT.END, SWT.BEGINNING, true,
                false);

        exportLogBtn.setLayoutData(exportLogBtnGD);
    }

    private void addListener() {
        if (exportLogBtn != null) {
            exportLogBtn.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e) {
                    FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
                    dialog.setFilterExtensions(new String[] { "*.log" });//$NON-NLS-1$
                    if (lastExportDirectory != null) {
                        dialog.setFilterPath(lastExportDirectory);
                    }
                    // open returns null when the dialog is cancelled, in which case nothing is
                    // written.
                    String path = dialog.open();
                    if (path != null) {
                        // ".log" is appended only when the chosen path contains no dot at all. For
                        // example, "run" becomes "run.log", while "run.txt" or "/my.dir/run" is
                        // kept unchanged.
                        if (path.indexOf('.') == -1 && !path.endsWith(".log")) {//$NON-NLS-1$
                            path += ".log";//$NON-NLS-1$
                        }
                        File outputFile = new Path(path).toFile();
                        // Writes the full text currently shown, as returned by getLog, to the
                        // absolute path of the chosen file.
                        ILogHandler logHandler = new LogFileHandler(outputFile.getAbsolutePath());
                        logHandler.writeLog(getLog());
                        // The parent folder is stored so the next save dialog starts in it.
                        lastExportDirectory = outputFile.getParent();
                    }
                }
            });
        }
    }

    @Override
    public void logChanged(String newLog) {
        logText.setText(newLog);
        logText.setTopIndex(logText.getLineCount());
    }

    public String getLog() {
        return logText.getText();
    }

}

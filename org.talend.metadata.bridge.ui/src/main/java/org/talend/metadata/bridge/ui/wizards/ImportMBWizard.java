/*
 * Shows the main page, then the log page, on an import entity. Finish hands the entity to the
 * current studio-side bridge's performFinishForImport; only when that succeeds are the settings
 * saved under that bridge's id. A failure is logged, shown in an error box, and keeps the wizard
 * open.
 */
package org.talend.metadata.bridge.ui.wizards;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.utils.MetadataBridgeUtils;

/**
 * Import wizard: the other tool's bridge and its parameters, then the run into the import temp project; Finish
 * imports the converted items into the repository.
 */
public class ImportMBWizard extends ImportExportMBWizard {

    public ImportMBWizard() {
        super(true);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // The base init loads the import settings and the manager first.
        super.init(workbench, selection);
        setWindowTitle(Messages.getString("ImportMetadataBridgeWizard.title")); //$NON-NLS-1$
    }

    @Override
    public void addPages() {
        addPage(new ImportExportMBMainWizardPage(isImport, importExportEntity));
        addPage(new ImportExportMBLogWizardPage(isImport, importExportEntity));
    }

    @Override
    public boolean performFinish() {
        try {
            bridgeOperationManager.getMetadataBridge().performFinishForImport(getShell(), importExportEntity);
        } catch (Exception e) {
            ExceptionHandler.process(e);
            // String.valueOf shows "null" for an exception that has no message instead of failing.
            MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(e.getMessage()));
            return false;
        }
        // Saved under the bridge that ran the import, which the next init restores.
        MetadataBridgeUtils.saveSettings(importExportEntity, isImport, bridgeOperationManager.getMetadataBridge().getTalendBridgeId());
        return true;
    }
}

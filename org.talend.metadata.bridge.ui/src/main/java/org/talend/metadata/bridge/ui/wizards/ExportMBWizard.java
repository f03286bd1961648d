/*
 * Sets up the export wizard by passing false as the import flag to the shared base. Its three
 * pages follow in order: parameters, main, then log. On finish, the bridge configuration held by
 * the singleton manager is destroyed, and then the settings are saved under the bridge id from the
 * wizard's own operation manager.
 */
package org.talend.metadata.bridge.ui.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.utils.MetadataBridgeUtils;

public class ExportMBWizard extends ImportExportMBWizard {

    public ExportMBWizard() {
        super(false);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        setWindowTitle(Messages.getString("ExportMetadataBridgeWizard.title")); //$NON-NLS-1$
    }

    @Override
    public boolean performFinish() {
        MetadataBridgeManager.getInstance().destroy();// destroy the bridge configuration when finish button pushed
        String talendBridgeId = this.bridgeOperationManager.getMetadataBridge().getTalendBridgeId();
        MetadataBridgeUtils.saveSettings(importExportEntity, isImport, talendBridgeId);
        return true;
    }

    public void addPages() {
        // The parameter page is added first, so it chooses the bridge manager that the later pages
        // use.
        ExportMBParamsWizardPage exportMBParamsPage = new ExportMBParamsWizardPage(importExportEntity);
        addPage(exportMBParamsPage);
        ImportExportMBMainWizardPage mainPage = new ImportExportMBMainWizardPage(isImport, importExportEntity);
        addPage(mainPage);
        // status
        ImportExportMBLogWizardPage logWizardPage = new ImportExportMBLogWizardPage(isImport, importExportEntity);
        addPage(logWizardPage);
    }

}

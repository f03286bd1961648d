/*
 * Holds the one entity and the current BridgeOperationManager that every page of a run shares.
 * init loads this direction's saved settings into the entity, restores the saved studio-side
 * manager or falls back to the default one, and sets the log level. Pages then read and replace
 * the manager through the accessors. When the wizard sits in a WizardDialog, a page-changing
 * listener makes the page being left copy its values into the entity.
 */
package org.talend.metadata.bridge.ui.wizards;

import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.model.ImportExportEntity;
import org.talend.metadata.bridge.ui.utils.MetadataBridgeUtils;

/**
 * Base of the import and export wizards. It starts from the saved settings of its direction, with the saved
 * studio-side bridge or the default one, and stores a page's parameters before the next page shows.
 */
public abstract class ImportExportMBWizard extends Wizard implements IImportWizard, IExportWizard {

    protected boolean isImport;

    /**
     * Made with the wizard, filled by init and then by the pages.
     */
    protected IImportExportEntity importExportEntity = new ImportExportEntity();

    protected BridgeOperationManager bridgeOperationManager;

    public ImportExportMBWizard(boolean isImport) {
        this.isImport = isImport;
        setNeedsProgressMonitor(true);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        MetadataBridgeUtils.loadSettings(importExportEntity, isImport);
        // Only this direction's top saved settings are used to restore the manager.
        bridgeOperationManager = MetadataBridgeUtils.loadBridgeOperationManager(
                MetadataBridgeUtils.getTopImportOrExportSettings(isImport), isImport);
        // The fallback means the pages can use the manager without a null check.
        if (bridgeOperationManager == null) {
            bridgeOperationManager = MetadataBridgeManager.getInstance().getDefaultOperationManager();
        }
        importExportEntity.setLogLevel(MetadataBridgeUtils.getLogLevel());
    }

    @Override
    public void setContainer(IWizardContainer wizardContainer) {
        super.setContainer(wizardContainer);
        // Only a WizardDialog offers page-changing events; in any other container the pages do not
        // store their values when left.
        if (wizardContainer instanceof WizardDialog) {
            ((WizardDialog) wizardContainer).addPageChangingListener(new IPageChangingListener() {

                @Override
                public void handlePageChanging(PageChangingEvent event) {
                    // The page being left stores its values, and this happens before the next page
                    // is shown and runs changedToCurrentPage, so that page reads up-to-date
                    // values.
                    if (event.getCurrentPage() instanceof AbstractImportExportMBWizardPage) {
                        ((AbstractImportExportMBWizardPage) event.getCurrentPage()).updateImportExportParameters();
                    }
                }
            });
        }
    }

    public BridgeOperationManager getBridgeOperationManager() {
        return bridgeOperationManager;
    }

    public void setBridgeOperationManager(BridgeOperationManager bridgeOperationManager) {
        this.bridgeOperationManager = bridgeOperationManager;
    }

    public IImportExportEntity getImportExportEntity() {
        return importExportEntity;
    }
}

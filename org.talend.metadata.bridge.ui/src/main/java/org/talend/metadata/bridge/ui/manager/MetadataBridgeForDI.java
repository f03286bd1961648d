/*
 * Supplies the DI flavour of the metadata bridge. Before an export conversion it writes the
 * selected items and their process dependencies into an emptied temporary project folder. For
 * import, performFinishForImport runs after conversion: it patches the project file in the import
 * temp root, switches perspective, then imports the items. Parameter editing uses a cell editor
 * factory that only inherits base behaviour.
 */
package org.talend.metadata.bridge.ui.manager;

import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.process.ProcessUtils;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.interfaces.AMetadataBridge;
import org.talend.metadata.bridge.ui.interfaces.AParamCellEditorFactory;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.utils.MBPathUtil;
import org.talend.metadata.bridge.ui.utils.TalendImportUtil;
import org.talend.repository.local.ExportItemUtil;

/**
 * Token read by BridgeOperationManager when it builds the local driver.
 */
public class MetadataBridgeForDI extends AMetadataBridge {

    private static String OEM_PARTNER_TOKEN = "<OEM_PARTNER_TOKEN>";

    /**
     * Sets the id, name and partner token on the base class fields.
     */
    public MetadataBridgeForDI() {
        talendBridgeId = "Talend";
        talendBridgeName = Messages.getString("MetadataBridgeForDI.talendBridgeDI"); //$NON-NLS-1$
        oemPartnerToken = OEM_PARTNER_TOKEN;
    }

    @Override
    public void beforeExecuteConvert(IImportExportEntity importExportEntity, boolean isImport) throws Exception {
        // Only the export direction needs studio items on disk beforehand; imports do nothing
        // here.
        if (!isImport) {
            // need export from talend studio
            exportTalendItems(importExportEntity);
        }
    }

    @Override
    public void afterExecuteConvert(IImportExportEntity importExportEntity, boolean isImport) throws Exception {
        super.afterExecuteConvert(importExportEntity, isImport);
    }

    /**
     * @param importExportEntity
     * @throws Exception
     */
    private void exportTalendItems(IImportExportEntity importExportEntity) throws Exception {
        // The copy lets dependencies be appended without changing the list held by the entity. An
        // empty selection skips the export entirely and leaves the temp folder untouched.
        List<Item> selectedItems = new ArrayList<>(importExportEntity.getExportItems());
        if (selectedItems != null && !selectedItems.isEmpty()) {
            // Dependencies are resolved from the original selection and added to the same list, so
            // the export carries everything the selected processes need.
            Collection<IRepositoryViewObject> allProcessDependencies = ProcessUtils.getAllProcessDependencies(selectedItems);
            for (IRepositoryViewObject repositoryObject : allProcessDependencies) {
                selectedItems.add(repositoryObject.getProperty().getItem());
            }
            try {
                ExportItemUtil exportItemUtil = new ExportItemUtil();
                String tempProjectRootPath = MBPathUtil.getExportTempProjectRoot();
                File tempProjectRoot = new File(tempProjectRootPath);
                // The folder is emptied first so files from an earlier export do not end up in
                // this conversion.
                MBPathUtil.emptyFolder(tempProjectRoot);
                // NullProgressMonitor means there is no progress display and no cancellation.
                exportItemUtil.exportItems(tempProjectRoot, selectedItems, true, new NullProgressMonitor());

            } catch (Exception e) {
                // Any export failure is rethrown with a localized message, keeping the original as
                // the cause.
                throw new Exception(Messages.getString("ExportMBParamsWizardPage.exportExecution.errorMsg"), e);
            }
        }
    }

    @Override
    public AParamCellEditorFactory createParamCellEditorFactory(StructuredViewer viewer,
            GetBridgeInformationResponseBridgeParameter model, Map<String, String> parametersMap,
            IImportExportEntity importExportEntity) {
        return new ParamCellEditorFactoryForDI(viewer, model, parametersMap, importExportEntity);
    }

    @Override
    public void performFinishForImport(Shell shell, IImportExportEntity importExportEntity) throws Exception {
        // The project file is replaced before importing, so the import reads the patched file.
        String importTempProjectRoot = MBPathUtil.getImportTempProjectRoot();
        // need to replace a property file
        TalendImportUtil.replaceTalendProjectFile(importTempProjectRoot);
        TalendImportUtil.switchToPerspective("org.talend.rcp.perspective"); //$NON-NLS-1$
        TalendImportUtil.importItems(shell, importTempProjectRoot, true);
    }
}

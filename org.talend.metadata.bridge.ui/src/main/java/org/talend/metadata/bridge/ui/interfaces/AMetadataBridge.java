package org.talend.metadata.bridge.ui.interfaces;

import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;

import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Shell;
import org.talend.metadata.bridge.ui.utils.MBParameterUtil;

/**
 * A studio-side bridge: which engine bridge stands for the studio, the token its driver is made with, the parameters
 * the wizards fill themselves (and so hide), and what runs around a conversion.
 */
public abstract class AMetadataBridge {

    protected String talendBridgeId;

    protected String talendBridgeName;

    protected String oemPartnerToken;

    private Set<String> excludeParameters;

    public String getTalendBridgeId() {
        return talendBridgeId;
    }

    public String getTalendBridgeName() {
        return talendBridgeName;
    }

    public String getOemPartnerToken() {
        return oemPartnerToken;
    }

    public Set<String> getExcludeParameters() {
        return excludeParameters;
    }

    public void setExcludeParameters(Set<String> excludeParameters) {
        this.excludeParameters = excludeParameters;
    }

    /**
     * The studio bridge's import-side parameters that the export fills itself.
     */
    public Map<String, String> getTalendImportBridgeDefaultParameters(IImportExportEntity importExportEntity) {
        return MBParameterUtil.getTalendImportBridgeDefaultParameters();
    }

    public void beforeExecuteConvert(IImportExportEntity importExportEntity, boolean isImport) throws Exception {
    }

    public void afterExecuteConvert(IImportExportEntity importExportEntity, boolean isImport) throws Exception {
    }

    public abstract AParamCellEditorFactory createParamCellEditorFactory(StructuredViewer viewer,
            GetBridgeInformationResponseBridgeParameter model, Map<String, String> parametersMap,
            IImportExportEntity importExportEntity);

    public abstract void performFinishForImport(Shell shell, IImportExportEntity importExportEntity) throws Exception;
}

package org.talend.metadata.bridge.ui.manager;

import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;

import java.util.Map;

import org.eclipse.jface.viewers.StructuredViewer;
import org.talend.metadata.bridge.ui.interfaces.AParamCellEditorFactory;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;

/**
 * Used by MetadataBridgeForDI.createParamCellEditorFactory for each parameter row. It adds no
 * behaviour of its own: viewer, parameter model, parameter map and entity go straight to
 * AParamCellEditorFactory, which supplies all editor logic.
 */
public class ParamCellEditorFactoryForDI extends AParamCellEditorFactory {

    /**
     * @param viewer
     * @param model
     * @param parametersMap
     * @param importExportEntity
     */
    public ParamCellEditorFactoryForDI(StructuredViewer viewer, GetBridgeInformationResponseBridgeParameter model,
            Map<String, String> parametersMap, IImportExportEntity importExportEntity) {
        super(viewer, model, parametersMap, importExportEntity);
    }

}

package org.talend.metadata.bridge.ui.utils;

import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponse;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameterPossibleValue;
import MITI.sf.client.axis.gen.TypeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;

/**
 * 
 * to handle Metadata Bridge parameters. use to merge/get parameters from UI, and also get information from
 * Server and so on.
 * 
 * 
 */
public class MBParameterUtil {

    public static final String EMPTY = ""; //$NON-NLS-1$

    public static final String SLASH = "/"; //$NON-NLS-1$

    public static final String BACKSLASH = "\\"; //$NON-NLS-1$

    public static final String DEFAULT_DATA_FORMAT = "dd-MM-yyyy : common format #1"; //$NON-NLS-1$

    /**
     * True only when the id appears in the Talend bridge id collection of the shared manager
     * instance.
     */
    public static boolean isTalendBridge(String bridgeId) {
        return MetadataBridgeManager.getInstance().getTalendBridgeIds().contains(bridgeId);
    }

    /**
     * get default parameters when import from talend to bridge.
     * 
     * @return
     */
    public static Map<String, String> getTalendImportBridgeDefaultParameters() {
        // Each call builds a fresh map from getCommonParameters, so callers can add or change
        // entries without affecting other callers.
        Map<String, String> parameters = MBParameterUtil.getCommonParameters();
        // set <Talend project directory> parameter default value with <Talend export temporary directory>
        parameters.put("Project directory", MBPathUtil.getExportTempProjectPath()); //$NON-NLS-1$
        return parameters;
    }

    /**
     * get default parameters when export to talend from bridge.
     * 
     * @return
     */
    public static Map<String, String> getTalendExportBridgeDefaultParameters() {
        Map<String, String> parameters = MBParameterUtil.getCommonParameters();
        // set <Talend project directory> parameter default value with <Talend import temporary directory>
        parameters.put("Project directory", MBPathUtil.getImportTempProjectRoot()); //$NON-NLS-1$
        return parameters;
    }

    /**
     * The studio directory is shared by import and export defaults; only "Project directory"
     * differs between the two.
     */
    private static Map<String, String> getCommonParameters() {
        Map<String, String> parametersMap = new HashMap<String, String>();
        // set <Talend studio directory> parameter default value with the studio installation path
        parametersMap.put("Talend Studio directory", MBPathUtil.getProductPath()); //$NON-NLS-1$
        return parametersMap;
    }

    /**
     * 
     * remove all entry with blank or null value, normal need to call following the expression merge the
     * parameters(recoveredParas and newParas).
     * 
     * <pre>
     * parameters.putAll(newParas);
     * </pre>
     * 
     * @param parameters
     */
    public static void removeEmptyParameters(Map<String, String> parameters) {
        // A null map is ignored rather than treated as an error.
        if (parameters == null) {
            return;
        }
        // Removes through the iterator so the map can be changed while it is being walked; a blank
        // value is null, empty or whitespace only.
        for (Iterator<java.util.Map.Entry<String, String>> iterator = parameters.entrySet().iterator(); iterator.hasNext();) {
            java.util.Map.Entry<String, String> next = iterator.next();
            String value = next.getValue();
            if (StringUtils.isBlank(value)) {
                iterator.remove();
            }
        }
    }

    /**
     * The Talend Date format
     * 
     * @param operationManager
     * @return
     * @throws BridgeServerException
     */
    public static String[] getTalendDataFormats(BridgeOperationManager operationManager) throws BridgeServerException {
        // No manager or no driver gives an empty array, and the server is not contacted.
        if (operationManager == null || operationManager.getBridgeDriver() == null) {
            return new String[0];
        }
        GetBridgeInformationResponseBridgeParameter dataFormatParameter = null;
        try {
            GetBridgeInformationResponse bridgeInfo = operationManager.getBridgeDriver().getBridgeInfo(
                    operationManager.getMetadataBridge().getTalendBridgeId(), DirectionType.EXPORT);

            // Matches on the display name and keeps the first match; if no parameter has that
            // name, an empty array is returned.
            for (GetBridgeInformationResponseBridgeParameter bridgeParameter : bridgeInfo.getBridgeParameter()) {
                String paramName = bridgeParameter.getDisplayName();

                if ("The Date format".equals(paramName)) { //$NON-NLS-1$
                    dataFormatParameter = bridgeParameter;
                    break;
                }
            }
            if (dataFormatParameter != null) {
                return getPossibleParamValues(dataFormatParameter);
            }

        } catch (Exception e) {
            // Every failure, including runtime ones from the server call, reaches the caller as a
            // BridgeServerException.
            throw new BridgeServerException(e);
        }
        return new String[0];
    }

    /**
     * Keeps the server's order of possible values; null possible values give an empty array.
     */
    public static String[] getPossibleParamValues(GetBridgeInformationResponseBridgeParameter parameter) {
        List<String> values = new ArrayList<String>();
        GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValue = parameter.getPossibleValue();
        if (possibleValue != null) {
            for (GetBridgeInformationResponseBridgeParameterPossibleValue poss : possibleValue) {
                values.add(poss.get_value());
            }
        }
        return values.toArray(new String[0]);

    }

    /**
     * get the value of the possible value whose identifier is the given id. boolean parameters return the id itself.
     * 
     * @param parameter
     * @param id
     * @return
     */
    public static String getParamDefaultValueById(GetBridgeInformationResponseBridgeParameter parameter, String id) {
        // Returns null for null input, for a missing possible-value list, or when no identifier
        // matches.
        if (parameter == null || id == null) {
            return null;
        }
        TypeType paramType = parameter.getType();
        // A boolean parameter has no lookup table here, so the id itself serves as the value.
        if (TypeType.BOOLEAN.equals(paramType)) {
            return id;
        } else {
            GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValue = parameter.getPossibleValue();
            if (possibleValue != null) {
                for (GetBridgeInformationResponseBridgeParameterPossibleValue poss : possibleValue) {
                    if (id.equals(poss.getIdentifier())) {
                        return poss.get_value();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a backslash path from type folder, item folder and label: folder "f/g", item path
     * "sub" and label "lbl" give "f\g\sub\lbl". Returns null when the item has no repository type.
     */
    public static String getItemPath(Item item) {
        ERepositoryObjectType type = ERepositoryObjectType.getItemType(item);
        if (type == null) {
            return null;
        }

        String path = type.getFolder();

        String folder = item.getState().getPath();
        // A blank item folder is skipped so no empty segment is added.
        if (StringUtils.isNotBlank(folder)) {
            path += BACKSLASH + folder;
        }
        path += BACKSLASH + item.getProperty().getLabel();
        // windows and linux path compatible
        path = path.replace(SLASH, BACKSLASH);
        return path;

    }

    /**
     * A miss, a null array or a null value all give 0, the same as a match in the first slot, so
     * the first entry is chosen by default.
     */
    public static int getArrayIndex(String[] array, String toFind) {
        if (array == null || toFind == null) {
            return 0;
        }
        for (int i = 0; i < array.length; i++) {
            if (toFind.equals(array[i])) {
                return i;
            }
        }
        return 0;
    }
}

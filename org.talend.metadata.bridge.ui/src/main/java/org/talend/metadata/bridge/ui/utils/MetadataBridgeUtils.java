/*
 * Runs a metadata bridge conversion that reads Talend repository items through the "Talend" import
 * bridge and writes them through the "MicrosoftExcel" export bridge. It also saves and restores
 * wizard settings. exportMetadataBridge builds the entity with initImportExportEntity, which
 * merges preset parameters with the bridge server's parameter lists through updateParameters, and
 * then passes it to execute. Both steps look up the manager registered under "Talend" in
 * MetadataBridgeManager, so without that registration the entity gets no parameters and the run
 * returns false. saveSettings and loadSettings use the same BridgeSettingsCache keys: parameters
 * are stored as "key=value" strings and export items as repository ids.
 */
package org.talend.metadata.bridge.ui.utils;

import MITI.sf.client.axis.gen.BridgeParameterValue;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.metadata.bridge.ui.MetadataBridgePlugin;
import org.talend.metadata.bridge.ui.cache.BridgeSettingsCache;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.interfaces.AMetadataBridge;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.log.BridgeLog;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.model.ImportExportEntity;
import org.talend.repository.model.IProxyRepositoryFactory;

public class MetadataBridgeUtils {

    /**
     * Separator between key and value in each stored parameter entry; getParametersArray joins on
     * it and getParametersMap splits on it.
     */
    public static final String EQUALS = "="; //$NON-NLS-1$

    /**
     * Exports a single item. The result is false when no "Talend" manager or bridge is registered,
     * or when any exception is raised during the run. Otherwise it is the result of
     * executeImportExport.
     */
    public static boolean exportMetadataBridge(Item exportItem, String exportItemName, String exportFile) {
        ImportExportEntity entity = initImportExportEntity(exportItemName, exportFile);
        entity.setExportItems(Arrays.asList(exportItem));
        return execute(entity);
    }
    
    /**
     * Checks the connection through the manager registered under "Talend". That manager is null
     * when no such id is registered.
     */
    public static boolean checkBridgeConnection() {
        BridgeOperationManager bom = getCurrentOperationManager("Talend"); //$NON-NLS-1$
        return MBServerCheckUtil.checkMBConnection(bom, false);
    }

    /**
     * Builds an entity that reads Talend project items and writes them through the
     * "MicrosoftExcel" bridge. If the bridge server cannot supply a direction's parameter list,
     * the error is handled here and that direction's parameters stay unset; without a registered
     * "Talend" bridge both stay unset. The entity is still returned.
     */
    public static ImportExportEntity initImportExportEntity(String exportItemName, String exportFile) {
        // 1.1 creating importExportEntity
        ImportExportEntity importExportEntity = new ImportExportEntity();
        // getLogLevel picks one of two levels from the plugin's debug preference.
        importExportEntity.setLogLevel(getLogLevel());
        importExportEntity.setCurrentBridgeId("MicrosoftExcel"); //$NON-NLS-1$
        importExportEntity.setExportBridgeId("MicrosoftExcel"); //$NON-NLS-1$
        importExportEntity.setImportBridgeId("Talend"); //$NON-NLS-1$
        importExportEntity.setCurrentDirectionType(DirectionType.EXPORT);
        importExportEntity.setLog(new BridgeLog());
        importExportEntity.setImportFilesLocal(true);
        importExportEntity.setExportFilesLocal(true);

        // 1.2 setting import parameters
        Map<String, String> importParameters = MBParameterUtil.getTalendImportBridgeDefaultParameters();
        // Only a non-empty name overrides the "Project items" default. Null or "" keeps the
        // defaults unchanged.
        if (StringUtils.isNotEmpty(exportItemName)) {
            importParameters.put("Project items", exportItemName); //$NON-NLS-1$
        }
        BridgeOperationManager bom = getCurrentOperationManager("Talend"); //$NON-NLS-1$
        if (bom == null) {
            return importExportEntity;
        }
        try {
            // The server's IMPORT parameter list for "Talend" decides which keys are filled. For
            // each listed key the preset value wins, otherwise the server default is used.
            Map<String, String> parametersMap = updateParameters(bom.getBridgeParameters("Talend", DirectionType.IMPORT), //$NON-NLS-1$
                    importParameters);
            importExportEntity.setImportParameters(parametersMap);
        } catch (BridgeServerException e) {
            ExceptionHandler.process(e);
        }

        // 1.3 setting export parameters
        Map<String, String> exportParameters = MBParameterUtil.getTalendExportBridgeDefaultParameters();
        // Unlike the import side, a given export file replaces all export defaults with the single
        // "File" entry. The other keys are then filled from the server defaults in
        // updateParameters.
        if (StringUtils.isNotEmpty(exportFile)) {
            exportParameters.clear();
            exportParameters.put("File", exportFile); //$NON-NLS-1$
        }
        try {
            // The same "Talend" manager supplies the parameter list of the "MicrosoftExcel" export
            // bridge.
            Map<String, String> parametersMap = updateParameters(
                    bom.getBridgeParameters("MicrosoftExcel", DirectionType.EXPORT), exportParameters); //$NON-NLS-1$
            importExportEntity.setExportParameters(parametersMap);
        } catch (BridgeServerException e) {
            ExceptionHandler.process(e);
        }

        return importExportEntity;
    }
    
    /**
     * The entity must already carry its bridge ids and parameters, as built by
     * initImportExportEntity or loadSettings.
     */
    public static boolean execute(ImportExportEntity entity) {
        try {
            // 2.1 executing import export process
            BridgeOperationManager bom = getCurrentOperationManager("Talend"); //$NON-NLS-1$
            if (bom == null) {
                return false;
            }

            AMetadataBridge metadataBridge = bom.getMetadataBridge();
            if (metadataBridge == null) {
                return false;
            }
            // The bridge's pre-conversion hook runs before the temp project root is emptied and
            // before the import and export run.
            metadataBridge.beforeExecuteConvert(entity, false);

            // empty the temp folder
            MBPathUtil.emptyFolder(new File(MBPathUtil.getImportTempProjectRoot()));

            return bom.executeImportExport(entity);
        } catch (BridgeServerException e) {
            ExceptionHandler.process(e);
            return false;
        } catch (Exception e1) { // catch other exceptions
            ExceptionHandler.process(e1);
            return false;
        }
    }

    /**
     * load settings into the IImportExportEntity instance
     * 
     * @param importExportEntity IImportExportEntity instance
     * @param isImport the flag to identify if it comes from import
     */
    public static void loadSettings(IImportExportEntity importExportEntity, boolean isImport) {
        // Missing parameter arrays load as empty maps. The talend bridge id is saved but not
        // restored here. A saved export item that is no longer in the repository is left out.
        BridgeSettingsCache settingsCache = BridgeSettingsCache.getInstance();
        IDialogSettings topSettings = getTopImportOrExportSettings(isImport);
        importExportEntity.setImportBridgeId(topSettings.get(BridgeSettingsCache.IMPORT_BRIDGE));
        importExportEntity.setExportBridgeId(topSettings.get(BridgeSettingsCache.EXPORT_BRIDGE));
        // Stored ids are resolved to the latest repository version of each item.
        importExportEntity.setExportItems(getExportItems(topSettings.getArray(BridgeSettingsCache.EXPORT_ITEMS)));

        IDialogSettings importParametersSettings = settingsCache.getImportParametersSettings(topSettings);
        String[] importParametersArray = importParametersSettings.getArray(BridgeSettingsCache.IMPORT_PARAMETERS);
        importExportEntity.setImportParameters(getParametersMap(importParametersArray));

        IDialogSettings exportParametersSettings = settingsCache.getExportParametersSettings(topSettings);
        String[] exportParametersArray = exportParametersSettings.getArray(BridgeSettingsCache.EXPORT_PARAMETERS);
        importExportEntity.setExportParameters(getParametersMap(exportParametersArray));
    }

    /**
     * save value of importExportEntity into BridgeSettingsCache
     * 
     * @param importExportEntity
     * @param isImport
     * @param talendBridgeId
     */
    public static void saveSettings(IImportExportEntity importExportEntity, boolean isImport, String talendBridgeId) {
        // Writes the same keys that loadSettings reads. TALEND_BRIDGE is written only for imports,
        // and loadBridgeOperationManager reads it back.
        BridgeSettingsCache settingsCache = BridgeSettingsCache.getInstance();
        // get top dialog settings
        IDialogSettings topSettings = getTopImportOrExportSettings(isImport);
        // put values to dialog settings
        if (isImport) {
            topSettings.put(BridgeSettingsCache.TALEND_BRIDGE, talendBridgeId);
        }
        topSettings.put(BridgeSettingsCache.IMPORT_BRIDGE, importExportEntity.getImportBridgeId());
        topSettings.put(BridgeSettingsCache.EXPORT_BRIDGE, importExportEntity.getExportBridgeId());
        // Export items are stored as property ids, so the entity's export item list must not be
        // null.
        topSettings.put(BridgeSettingsCache.EXPORT_ITEMS, getExportItemsIdArray(importExportEntity));

        IDialogSettings importParametersSettings = settingsCache.getImportParametersSettings(topSettings);
        importParametersSettings.put(BridgeSettingsCache.IMPORT_PARAMETERS,
                getParametersArray(importExportEntity.getImportParameters()));
        IDialogSettings exportParametersSettings = settingsCache.getExportParametersSettings(topSettings);
        exportParametersSettings.put(BridgeSettingsCache.EXPORT_PARAMETERS,
                getParametersArray(importExportEntity.getExportParameters()));
    }

    /**
     * Returns 6 when the BRIDGE_DEBUG_MODE preference is true and 0 otherwise. No other level is
     * produced.
     */
    public static int getLogLevel() {
        IPreferenceStore prefStore = MetadataBridgePlugin.getDefault().getPreferenceStore();
        boolean isDebug = prefStore.getBoolean("BRIDGE_DEBUG_MODE"); //$NON-NLS-1$
        if (isDebug) {
            return 6;
        } else {
            return 0;
        }
    }

    /**
     * to get top dialog settings
     * 
     * @param isImport
     * @return IDialogSettings
     */
    public static IDialogSettings getTopImportOrExportSettings(boolean isImport) {
        BridgeSettingsCache settingsCache = BridgeSettingsCache.getInstance();
        IDialogSettings topSettings = null;
        if (isImport) {
            topSettings = settingsCache.getImportSettings();
        } else {
            topSettings = settingsCache.getExportSettings();
        }
        return topSettings;
    }

    /**
     * convert settings of parameters into Map
     * 
     * @param parametersArray
     * @return Map<String, String>
     */
    public static Map<String, String> getParametersMap(String[] parametersArray) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (parametersArray != null) {
            for (String parameter : parametersArray) {
                String[] parameterArray = parameter.split(EQUALS, 2);
                if (parameterArray.length == 2) {
                    paramsMap.put(parameterArray[0], parameterArray[1]);
                }
            }
            return paramsMap;
        } else {
            return paramsMap;
        }
    }

    /**
     * convert parameters Map into array for settings
     * 
     * @param parameters
     * @return
     */
    public static String[] getParametersArray(Map<String, String> parameters) {
        // Entries with a null key or value are skipped. A value that contains "=" is kept, because
        // getParametersMap splits each entry at its first "=" only.
        List<String> paramsList = new ArrayList<String>();
        Iterator<Entry<String, String>> paramIterator = parameters.entrySet().iterator();
        while (paramIterator.hasNext()) {
            Entry<String, String> parameter = paramIterator.next();
            String key = parameter.getKey();
            String value = parameter.getValue();
            if (key != null && value != null) {
                paramsList.add(key + EQUALS + value);
            }
        }
        // Entry order follows the map's iteration order.
        return paramsList.toArray(new String[0]);
    }

    /**
     * get export items array for settings
     * 
     * @param importExportEntity
     * @return
     */
    public static String[] getExportItemsIdArray(IImportExportEntity importExportEntity) {
        List<String> ids = new ArrayList<String>();
        List<Item> items = importExportEntity.getExportItems();
        for (Item item : items) {
            ids.add(item.getProperty().getId());
        }
        return ids.toArray(new String[0]);
    }

    /**
     * get the repository's items of the saved export items ids
     * 
     * @param itemIds
     * @return
     */
    public static List<Item> getExportItems(String[] itemIds) {
        List<Item> items = new ArrayList<Item>();
        if (itemIds != null) {
            IProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();
            for (String itemId : itemIds) {
                try {
                    IRepositoryViewObject repositoryObject = factory.getLastVersion(itemId);
                    if (repositoryObject != null) {
                        items.add(repositoryObject.getProperty().getItem());
                    }
                } catch (PersistenceException e) {
                    ExceptionHandler.process(e);
                }
            }
        }
        return items;
    }

    /**
     * loading bridge operation manager according id
     * 
     * @param topSettings
     * @param isImport
     * @return
     */
    public static BridgeOperationManager loadBridgeOperationManager(IDialogSettings topSettings, boolean isImport) {
        String bridgeId = null;
        if (isImport) {
            bridgeId = topSettings.get(BridgeSettingsCache.TALEND_BRIDGE);
        } else {
            bridgeId = topSettings.get(BridgeSettingsCache.IMPORT_BRIDGE);
        }
        if (StringUtils.isNotEmpty(bridgeId)) {
            return MetadataBridgeManager.getInstance().getMetadataBridgeIdMap().get(bridgeId);
        }
        return null;
    }

    /**
     * get current operation manager
     */
    public static BridgeOperationManager getCurrentOperationManager(String talendBridgeId) {
        if (StringUtils.isNotEmpty(talendBridgeId)) {
            return MetadataBridgeManager.getInstance().getMetadataBridgeIdMap().get(talendBridgeId);
        }
        return null;
    }

    /**
     * Starts from a copy of initParamsMap, so initParamsMap must not be null, and preset keys
     * missing from the server list are kept. Each server parameter is keyed by its display name.
     * For example, with init {"File":"out"} and server parameters "File" and "Sheet", where
     * "Sheet" has the default "x", the result is
     * {"File":"out","Sheet":getParamDefaultValueById(Sheet,"x")}.
     */
    public static Map<String, String> updateParameters(List<GetBridgeInformationResponseBridgeParameter> newParameters,
            Map<String, String> initParamsMap) {
        Map<String, String> parametersMap = new HashMap<String, String>(initParamsMap);
        if (newParameters != null) {
            for (GetBridgeInformationResponseBridgeParameter parameter : newParameters) {
                String value = null;
                String paramName = parameter.getDisplayName();
                if (initParamsMap != null && initParamsMap.get(paramName) != null) { // use current value if not null
                    value = initParamsMap.get(paramName);
                } else { // otherwise use the default value
                    BridgeParameterValue defaultValObj = parameter.getDefaultValue();
                    if (defaultValObj != null) {
                        String defaultVal = defaultValObj.get_value();
                        if (defaultVal != null) {
                            value = MBParameterUtil.getParamDefaultValueById(parameter, defaultVal);
                        }
                    }
                }
                // A parameter with neither a preset value nor a default is stored with a null
                // value. getParametersArray skips that entry when the settings are saved.
                parametersMap.put(paramName, value);
            }
            return parametersMap;
        } else {
            return parametersMap;
        }
    }
}

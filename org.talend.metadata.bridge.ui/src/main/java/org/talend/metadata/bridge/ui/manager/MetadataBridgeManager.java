package org.talend.metadata.bridge.ui.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Priority;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.metadata.bridge.ui.extentionpoint.MetadataBridgeInstanceExtention;
import org.talend.metadata.bridge.ui.interfaces.AMetadataBridge;

/**
 * Singleton that holds registered bridges in registration order and at most one operation manager,
 * and so one driver, per bridge.
 */
public class MetadataBridgeManager {

    private static MetadataBridgeManager instance;

    private Set<AMetadataBridge> metadataBridges = new LinkedHashSet<AMetadataBridge>();

    // keep each single driver here and one key should only map one BridgeOperationManager
    private Map<AMetadataBridge, BridgeOperationManager> bridgeOperationManagerMap = new LinkedHashMap<AMetadataBridge, BridgeOperationManager>();

    private MetadataBridgeManager() {
    }

    /**
     * Return the singleton instance
     *
     * @return
     */
    public static MetadataBridgeManager getInstance() {
        // Lazily created; the bridges from the extension point are registered on first access.
        if (instance == null) {
            instance = new MetadataBridgeManager();
            List<AMetadataBridge> bridges = MetadataBridgeInstanceExtention.getRegistedMetadataBridge();
            for (AMetadataBridge bridge : bridges) {
                instance.registMetadataBridge(bridge);
            }
        }
        return instance;
    }

    /**
     * add the metadata bridge and operation manager into the sets
     */
    public void registMetadataBridge(AMetadataBridge metadataBridge) {
        // Equal bridges are registered once; a repeat call does nothing.
        if (metadataBridges.contains(metadataBridge)) {
            return;
        }

        metadataBridges.add(metadataBridge);

        // create the bridge operation manager in the map
        addBridgeOperationManagerToMap(metadataBridge);
    }

    /**
     * Unregister the metadata bridge instance and dispose the driver of its operation manager.
     */
    public void unregistMetadataBridge(AMetadataBridge metadataBridge) {
        // Unknown bridges are ignored.
        if (!metadataBridges.contains(metadataBridge)) {
            return;
        }

        BridgeOperationManager operationManager = bridgeOperationManagerMap.remove(metadataBridge);
        if (operationManager != null) {
            // Releases the driver; the operation manager leaves the manager map with it.
            operationManager.disposeDriver();
        }

        metadataBridges.remove(metadataBridge);
    }

    /**
     * Get the metadata bridge operation managers with map for quick access, using bridge id as key
     *
     * @return
     */
    public Map<String, BridgeOperationManager> getMetadataBridgeIdMap() {
        return getMetadataBridgeMap(true);
    }

    /**
     * Get the map with bridge name as key.
     *
     * name is similar as the bridge id, if the name equals the id, we should only keep one in the outside map
     *
     * @return
     */
    public Map<String, BridgeOperationManager> getMetadataBridgeLabelMap() {
        return getMetadataBridgeMap(false);
    }

    public Map<String, BridgeOperationManager> getMetadataBridgeMap(boolean isUseId) {
        // Each call returns a new map, but the operation managers in it are shared and reused.
        Map<String, BridgeOperationManager> operationMap = new HashMap<String, BridgeOperationManager>();
        for (AMetadataBridge metadataBridge : metadataBridges) {
            String key = null;
            if (isUseId) {
                key = metadataBridge.getTalendBridgeId();
            } else {
                key = metadataBridge.getTalendBridgeName();
            }
            // On a key clash the bridge registered first wins, because the set keeps registration
            // order.
            if (operationMap.containsKey(key)) {
                // one key should only map one operation manager
                continue;
            }
            BridgeOperationManager operationManager = addBridgeOperationManagerToMap(metadataBridge);
            operationMap.put(key, operationManager);
        }
        return operationMap;
    }

    /**
     * Add the operation manager into the bridge-operationManager map to make them keep unique.
     */
    private BridgeOperationManager addBridgeOperationManagerToMap(AMetadataBridge metadataBridge) {
        // Get-or-create, so repeated calls never create a second manager, or driver, for one
        // bridge.
        BridgeOperationManager operationManager = bridgeOperationManagerMap.get(metadataBridge);
        if (operationManager == null) {
            operationManager = new BridgeOperationManager(metadataBridge);
            bridgeOperationManagerMap.put(metadataBridge, operationManager);
        }
        return operationManager;
    }

    public BridgeOperationManager getDefaultOperationManager() {
        // Takes the first manager in map order; with no registered bridges, next() throws
        // NoSuchElementException.
        return getBridgeOperationManagers().iterator().next();
    }

    /**
     * get all the specific bridge operation managers.
     */
    public Collection<BridgeOperationManager> getBridgeOperationManagers() {
        if (bridgeOperationManagerMap.isEmpty()) {
            // init manager map
            initBridgeOperationManagers();
        }
        // Live view of the map values, so later changes to the map show through it.
        return bridgeOperationManagerMap.values();
    }

    public List<String> getTalendBridgeIds() {
        List<String> bridgeIds = new ArrayList<String>(metadataBridges.size());
        for (AMetadataBridge metadataBridge : metadataBridges) {
            bridgeIds.add(metadataBridge.getTalendBridgeId());
        }
        return bridgeIds;
    }

    private void initBridgeOperationManagers() {
        // Old drivers are released before their managers are replaced.
        destroy();

        for (AMetadataBridge metadataBridge : metadataBridges) {
            // create the operation manager and keep it
            BridgeOperationManager operationManager = new BridgeOperationManager(metadataBridge);
            bridgeOperationManagerMap.put(metadataBridge, operationManager);
        }
    }

    public static void destroyIfExist() {
        if (instance != null) {
            instance.destroy();
        }
    }

    /**
     * Dispose the drivers of all operation managers and clear the operation manager map.
     */
    public void destroy() {
        // dispose the driver resources

        for (BridgeOperationManager operationManager : bridgeOperationManagerMap.values()) {
            if (operationManager != null) {
                try {
                    // Each dispose is guarded so one failure does not stop the rest.
                    operationManager.disposeDriver();
                } catch (Throwable e) {
                    // ignore to continue dispose others
                    ExceptionHandler.process(e, Priority.WARN);
                }
            }
        }
        // Cleared so the next getBridgeOperationManagers() call rebuilds the managers.
        bridgeOperationManagerMap.clear();

    }
}

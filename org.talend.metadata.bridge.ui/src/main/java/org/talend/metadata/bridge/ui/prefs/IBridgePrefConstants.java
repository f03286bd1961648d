package org.talend.metadata.bridge.ui.prefs;

/**
 * Keys into the plugin preference store. Changing a key's string value orphans settings already
 * saved under the old key.
 */
public class IBridgePrefConstants {

    public static final String MB_PREF_ID = "org.talend.metadata.bridge.ui.prefs.BridgePreferencePage"; //$NON-NLS-1$

    /**
     * run in embedded mode or not.
     */
    public static final String BRIDGE_IS_EMBEDDED = "BRIDGE_IS_EMBEDDED"; //$NON-NLS-1$

    public static final String BRIDGE_IS_LOCAL = "BRIDGE_IS_LOCAL"; //$NON-NLS-1$

    public static final String BRIDGE_INSTALL_DIR = "BRIDGE_INSTALL_DIR"; //$NON-NLS-1$

    /**
     * BridgePreferencePage always stores this as false, so only the initializer default or another
     * writer decides it.
     */
    public static final String BRIDGE_IS_REMOTE = "BRIDGE_IS_REMOTE"; //$NON-NLS-1$

    /**
     * if isRemote this param is enabled.
     */
    public static final String BRIDGE_SERVER_URL = "BRIDGE_SERVER_URL"; //$NON-NLS-1$

    /**
     * metadata bridge temp folder
     */
    public static final String BRIDGE_TEMP_FOLDER = "BRIDGE_TEMP_FOLDER"; //$NON-NLS-1$

    /**
     * log folder for bridge
     */
    public static final String BRIDGE_LOG_FOLDER = "BRIDGE_LOG_FOLDER"; //$NON-NLS-1$

    public static final String BRIDGE_DEBUG_MODE = "BRIDGE_DEBUG_MODE"; //$NON-NLS-1$

}

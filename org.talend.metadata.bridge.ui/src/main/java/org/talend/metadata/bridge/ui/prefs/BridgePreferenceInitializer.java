/*
 * Registers the default value for each bridge preference key in the plugin's preference store, so
 * reads return these values until the user saves their own. The preference page reads these
 * defaults back when the user restores defaults. The install directory default is a fixed
 * Windows-style path.
 */
package org.talend.metadata.bridge.ui.prefs;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.talend.metadata.bridge.ui.MetadataBridgePlugin;
import org.talend.metadata.bridge.ui.utils.MBPathUtil;

public class BridgePreferenceInitializer extends AbstractPreferenceInitializer {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences() {
        IPreferenceStore store = MetadataBridgePlugin.getDefault().getPreferenceStore();
        store.setDefault(IBridgePrefConstants.BRIDGE_IS_EMBEDDED, true);
        store.setDefault(IBridgePrefConstants.BRIDGE_IS_LOCAL, false);
        store.setDefault(IBridgePrefConstants.BRIDGE_INSTALL_DIR, "C:\\Program Files\\Talend\\Metadata Bridge"); //$NON-NLS-1$
        store.setDefault(IBridgePrefConstants.BRIDGE_IS_REMOTE, false);
        store.setDefault(IBridgePrefConstants.BRIDGE_SERVER_URL, "http://localhost:19980/MIMBWebServices/"); //$NON-NLS-1$
        // The temp and log folder defaults come from MBPathUtil when the initializer runs, not
        // from fixed strings.
        store.setDefault(IBridgePrefConstants.BRIDGE_TEMP_FOLDER, MBPathUtil.getDefaultBridgeTempFolder());
        store.setDefault(IBridgePrefConstants.BRIDGE_LOG_FOLDER, MBPathUtil.getDefaultBridgeLogsFolder());
        store.setDefault(IBridgePrefConstants.BRIDGE_DEBUG_MODE, false);
    }
}

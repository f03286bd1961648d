/*
 * Lazily creates one shared instance that hands out JFace dialog-settings sections. It creates any
 * missing section on first request, so callers get a section back instead of null. The global,
 * import and export root sections sit under the plugin's own dialog settings. Parameter sections
 * and any other named section are nested under a parent section the caller supplies.
 */
package org.talend.metadata.bridge.ui.cache;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.talend.metadata.bridge.ui.MetadataBridgePlugin;

public class BridgeSettingsCache {

    private static BridgeSettingsCache instance = null;

    private static String GLOBAL_SETTINGS = "GLOBAL_SETTINGS"; //$NON-NLS-1$

    private static String IMPORT_SETTINGS = "IMPORT_SETTINGS"; //$NON-NLS-1$

    private static String EXPORT_SETTINGS = "EXPORT_SETTINGS"; //$NON-NLS-1$

    /**
     * These are public section names callers can pass to getDialogSettings to key their own nested
     * sections.
     */
    public static String IMPORT_PARAMETERS = "IMPORT_PARAMETERS"; //$NON-NLS-1$

    public static String EXPORT_PARAMETERS = "EXPORT_PARAMETERS"; //$NON-NLS-1$

    public static String TALEND_BRIDGE = "TALEND_BRIDGE"; //$NON-NLS-1$

    public static String IMPORT_BRIDGE = "IMPORT_BRIDGE"; //$NON-NLS-1$

    public static String EXPORT_BRIDGE = "EXPORT_BRIDGE"; //$NON-NLS-1$

    public static String EXPORT_ITEMS = "EXPORT_ITEMS"; //$NON-NLS-1$

    private BridgeSettingsCache() {

    }

    /**
     * Synchronized so two threads making the first call at the same time cannot each build a
     * separate instance.
     */
    public static synchronized BridgeSettingsCache getInstance() {
        if (instance == null) {
            instance = new BridgeSettingsCache();
        }
        return instance;
    }

    public IDialogSettings getGlobalSettings() {
        return getRootDialogSettings(GLOBAL_SETTINGS);
    }

    public IDialogSettings getImportSettings() {
        return getRootDialogSettings(IMPORT_SETTINGS);
    }

    public IDialogSettings getExportSettings() {
        return getRootDialogSettings(EXPORT_SETTINGS);
    }

    public IDialogSettings getImportParametersSettings(IDialogSettings parentSettings) {
        return getDialogSettings(parentSettings, IMPORT_PARAMETERS);
    }

    public IDialogSettings getExportParametersSettings(IDialogSettings parentSettings) {
        return getDialogSettings(parentSettings, EXPORT_PARAMETERS);
    }

    /**
     * Returns the named child of parentSettings, adding an empty one when it is absent. Repeated
     * calls with the same name reuse that section rather than adding duplicates. parentSettings
     * must be non-null.
     */
    public IDialogSettings getDialogSettings(IDialogSettings parentSettings, String settingName) {
        IDialogSettings section = parentSettings.getSection(settingName);
        if (section == null) {
            section = parentSettings.addNewSection(settingName);
        }
        return section;
    }

    /**
     * Root sections are resolved against the dialog settings of the plugin's default instance, so
     * every root name maps to a direct child of that tree.
     */
    private IDialogSettings getRootDialogSettings(String settingName) {
        IDialogSettings settings = MetadataBridgePlugin.getDefault().getDialogSettings();
        return getDialogSettings(settings, settingName);
    }

}

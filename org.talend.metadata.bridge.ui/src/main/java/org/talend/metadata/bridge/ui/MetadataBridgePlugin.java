package org.talend.metadata.bridge.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the plug-in; its preference store and dialog settings hold the bridge preferences and the wizards'
 * settings.
 */
public class MetadataBridgePlugin extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "org.talend.metadata.bridge.ui"; //$NON-NLS-1$

    private static MetadataBridgePlugin plugin;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    public static MetadataBridgePlugin getDefault() {
        return plugin;
    }
}

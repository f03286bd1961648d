/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** Activator of the host studio bundle. */
public class RepositoryPlugin extends AbstractUIPlugin {

    private static RepositoryPlugin plugin;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    public static RepositoryPlugin getDefault() {
        return plugin;
    }
}

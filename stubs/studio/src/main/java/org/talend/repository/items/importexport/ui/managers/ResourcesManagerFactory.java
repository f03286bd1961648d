/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.items.importexport.ui.managers;

import org.talend.repository.items.importexport.manager.ResourcesManager;

public class ResourcesManagerFactory {

    private static final ResourcesManagerFactory INSTANCE = new ResourcesManagerFactory();

    public static ResourcesManagerFactory getInstance() {
        return INSTANCE;
    }

    public ResourcesManager createResourcesManager() {
        return new ResourcesManager();
    }
}

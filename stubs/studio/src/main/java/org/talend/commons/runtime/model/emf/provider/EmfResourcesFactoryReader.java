/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.runtime.model.emf.provider;

import java.util.HashSet;
import java.util.Set;

/** Keeps the loading options in force while items are read. */
public class EmfResourcesFactoryReader {

    public static final EmfResourcesFactoryReader INSTANCE = new EmfResourcesFactoryReader();

    private final Set<ResourceOption> options = new HashSet<ResourceOption>();

    public void addOption(ResourceOption option) {
        options.add(option);
    }

    public void removOption(ResourceOption option) {
        options.remove(option);
    }
}

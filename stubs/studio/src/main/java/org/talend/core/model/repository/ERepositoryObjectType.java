/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.repository;

import java.util.LinkedHashMap;
import java.util.Map;

import org.talend.core.model.properties.Item;

/** The kinds of repository objects; a kind of item is known by its type folder. */
public class ERepositoryObjectType {

    private static final Map<String, ERepositoryObjectType> BY_FOLDER = new LinkedHashMap<String, ERepositoryObjectType>();

    public static final ERepositoryObjectType PROCESS = new ERepositoryObjectType("Job Designs", "process", true); //$NON-NLS-1$ //$NON-NLS-2$

    public static final ERepositoryObjectType METADATA_CONNECTIONS = new ERepositoryObjectType("Db Connections", "metadata", true); //$NON-NLS-1$ //$NON-NLS-2$

    public static final ERepositoryObjectType METADATA_CON_TABLE = new ERepositoryObjectType("Table", null, false); //$NON-NLS-1$

    public static final ERepositoryObjectType GENERATED = new ERepositoryObjectType("Generated", null, false); //$NON-NLS-1$

    private final String label;

    private final String folder;

    private final boolean resourceItem;

    private ERepositoryObjectType(String label, String folder, boolean resourceItem) {
        this.label = label;
        this.folder = folder;
        this.resourceItem = resourceItem;
        if (folder != null) {
            BY_FOLDER.put(folder, this);
        }
    }

    public static ERepositoryObjectType getItemType(Item item) {
        return getTypeByFolder(item.getTypeFolder());
    }

    /** The type of a type folder; a folder no type names is a kind of its own. */
    public static synchronized ERepositoryObjectType getTypeByFolder(String folder) {
        ERepositoryObjectType type = BY_FOLDER.get(folder);
        return type != null ? type : new ERepositoryObjectType(folder, folder, true);
    }

    public String getFolder() {
        return folder;
    }

    public String getLabel() {
        return label;
    }

    public boolean isResourceItem() {
        return resourceItem;
    }

    @Override
    public String toString() {
        return label;
    }
}

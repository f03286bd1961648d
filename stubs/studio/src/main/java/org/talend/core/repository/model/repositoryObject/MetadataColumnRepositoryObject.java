/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.repository.model.repositoryObject;

import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.RepositoryViewObject;

/** A column of a metadata table; this host's items have none. */
public class MetadataColumnRepositoryObject extends RepositoryViewObject {

    public MetadataColumnRepositoryObject(Item item) {
        super(item);
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.repository;

import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;

/** The view of an item; an item whose "deleted" property is true stands in the recycle bin. */
public class RepositoryViewObject implements IRepositoryViewObject {

    private final Item item;

    public RepositoryViewObject(Item item) {
        this.item = item;
    }

    public Property getProperty() {
        return item.getProperty();
    }

    public String getLabel() {
        return item.getProperty().getLabel();
    }

    public boolean isDeleted() {
        return Boolean.parseBoolean(item.getProperty().getValues().get("deleted")); //$NON-NLS-1$
    }

    public ERepositoryObjectType getRepositoryObjectType() {
        return ERepositoryObjectType.getItemType(item);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RepositoryViewObject && item.equals(((RepositoryViewObject) obj).item);
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }
}

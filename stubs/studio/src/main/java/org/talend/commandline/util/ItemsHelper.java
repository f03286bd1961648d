/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline.util;

import java.util.ArrayList;
import java.util.List;

import org.talend.commandline.client.filter.ItemFilter;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;

public class ItemsHelper {

    /** Every object of the current project that the filter accepts (all of them for a null filter). */
    public List<IRepositoryViewObject> getAllObjects(ItemFilter filter) throws PersistenceException {
        List<IRepositoryViewObject> objects = new ArrayList<IRepositoryViewObject>();
        for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance().getAll()) {
            if (filter == null || filterAcceptItem(filter, object.getProperty().getItem())) {
                objects.add(object);
            }
        }
        return objects;
    }

    public boolean filterAcceptItem(ItemFilter filter, Item item) {
        return filter.accept(item.getProperty().getLabel());
    }
}

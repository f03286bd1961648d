/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.process;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;

public class ProcessUtils {

    /**
     * The items the given items need, directly or through others: an item names them by id in its "dependencies"
     * property, separated by ';'. The given items themselves are left out.
     */
    public static Collection<IRepositoryViewObject> getAllProcessDependencies(List<Item> items) {
        Map<String, IRepositoryViewObject> all = new HashMap<String, IRepositoryViewObject>();
        for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance().getAll()) {
            all.put(object.getProperty().getId(), object);
        }
        Map<String, IRepositoryViewObject> found = new LinkedHashMap<String, IRepositoryViewObject>();
        Deque<Item> toVisit = new ArrayDeque<Item>(items);
        while (!toVisit.isEmpty()) {
            String dependencies = toVisit.pop().getProperty().getValues().get("dependencies"); //$NON-NLS-1$
            for (String id : dependencies == null ? new String[0] : dependencies.trim().split("\\s*;\\s*")) { //$NON-NLS-1$
                IRepositoryViewObject object = all.get(id);
                if (object != null && !items.contains(object.getProperty().getItem()) && !found.containsKey(id)) {
                    found.put(id, object);
                    toVisit.push(object.getProperty().getItem());
                }
            }
        }
        return found.values();
    }
}

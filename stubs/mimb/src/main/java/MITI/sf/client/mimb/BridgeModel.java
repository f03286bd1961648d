/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.mimb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The model a bridge reads and another writes: a named set of items, each with its type folder, its folder path and
 * its properties (at least "id" and "label").
 */
class BridgeModel {

    String name;

    final List<ModelItem> items = new ArrayList<ModelItem>();

    static class ModelItem {

        String type;

        String path = ""; //$NON-NLS-1$

        final Map<String, String> properties = new LinkedHashMap<String, String>();

        String getLabel() {
            return properties.get("label"); //$NON-NLS-1$
        }

        /** Path in the studio's form: type, folders and label joined by backslashes. */
        String getItemPath() {
            String itemPath = type + (path.isEmpty() ? "" : "\\" + path) + "\\" + getLabel(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return itemPath.replace('/', '\\');
        }
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.properties;

import java.util.LinkedHashMap;
import java.util.Map;

/** An item's properties as its file holds them; "id" and "label" are always there. */
public class Property {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    private Item item;

    public String getId() {
        return values.get("id"); //$NON-NLS-1$
    }

    public String getLabel() {
        return values.get("label"); //$NON-NLS-1$
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Map<String, String> getValues() {
        return values;
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.items.importexport.handlers.model;

import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;

/** An item file to import; it is valid when the project can take it. */
public class ImportItem {

    private final Item item;

    private final boolean valid;

    public ImportItem(Item item, boolean valid) {
        this.item = item;
        this.valid = valid;
    }

    public Property getProperty() {
        return item.getProperty();
    }

    public boolean isValid() {
        return valid;
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.items.importexport.wizard.models;

import java.util.ArrayList;
import java.util.List;

import org.talend.repository.items.importexport.handlers.model.ImportItem;

public class ImportNodesBuilder {

    private final List<ImportItem> items = new ArrayList<ImportItem>();

    public void clear() {
        items.clear();
    }

    public void addItems(List<ImportItem> newItems) {
        items.addAll(newItems);
    }

    public ImportItem[] getAllImportItemRecords() {
        return items.toArray(new ImportItem[0]);
    }
}

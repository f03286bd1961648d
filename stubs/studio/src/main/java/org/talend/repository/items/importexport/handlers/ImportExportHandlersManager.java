/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.items.importexport.handlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.model.utils.RepositoryManagerHelper;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.ProjectManager;
import org.talend.repository.items.importexport.handlers.model.ImportItem;
import org.talend.repository.items.importexport.manager.ResourcesManager;
import org.talend.repository.ui.views.IRepositoryView;

/** Adds collected item files to the current project. */
public class ImportExportHandlersManager {

    /** An item is valid when the project has no item of its id, or when overwriting. */
    public List<ImportItem> populateImportingItems(ResourcesManager resourcesManager, boolean overwrite,
            IProgressMonitor monitor, boolean needCheck) {
        Map<String, Item> existing = existingItems();
        List<ImportItem> items = new ArrayList<ImportItem>();
        for (Item item : resourcesManager.getItems()) {
            items.add(new ImportItem(item, overwrite || !existing.containsKey(item.getProperty().getId())));
        }
        return items;
    }

    /** Writes each item into the project, in place of an item of the same id, then refreshes the repository view. */
    public void importItemRecords(IProgressMonitor monitor, ResourcesManager resourcesManager, List<ImportItem> items,
            boolean overwrite, ImportItem[] allItems, Object destinationPath) {
        Map<String, Item> existing = existingItems();
        monitor.beginTask("Import items", items.size()); //$NON-NLS-1$
        try {
            for (ImportItem importItem : items) {
                Item old = existing.get(importItem.getProperty().getId());
                if (old != null && overwrite) {
                    old.getFile().delete();
                }
                importItem.getProperty().getItem().writeTo(ProjectManager.getInstance().getCurrentProject().getFolder());
                monitor.worked(1);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            monitor.done();
        }
        Display.getDefault().syncExec(() -> {
            IRepositoryView view = RepositoryManagerHelper.findRepositoryView();
            if (view != null) {
                view.refresh();
            }
        });
    }

    private static Map<String, Item> existingItems() {
        Map<String, Item> existing = new HashMap<String, Item>();
        for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance().getAll()) {
            existing.put(object.getProperty().getId(), object.getProperty().getItem());
        }
        return existing;
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.items.importexport.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.properties.Item;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.ProjectManager;

/**
 * Collects the item files of a folder to import: each project folder (one that holds talend.project) below it, or
 * the folder itself when none does.
 */
public class ResourcesManager {

    private final List<Item> items = new ArrayList<Item>();

    public void collectPath2Object(File root) {
        List<File> projects = new ArrayList<File>();
        File[] children = root.listFiles(f -> new File(f, ProjectManager.PROJECT_FILE).isFile());
        if (new File(root, ProjectManager.PROJECT_FILE).isFile() || children == null || children.length == 0) {
            projects.add(root);
        } else {
            projects.addAll(List.of(children));
        }
        for (File project : projects) {
            items.addAll(ProxyRepositoryFactory.readItems(project));
        }
    }

    public List<Item> getItems() {
        return items;
    }

    public void closeResource() {
        items.clear();
    }
}

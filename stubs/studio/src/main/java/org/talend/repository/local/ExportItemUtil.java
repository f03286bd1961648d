/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.local;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.talend.core.model.properties.Item;
import org.talend.repository.ProjectManager;
import org.talend.utils.io.FilesUtils;

/** Writes items, in the project's layout, into a project folder below a root folder. */
public class ExportItemUtil {

    public void exportItems(File root, Collection<Item> items, boolean exportAllVersions, IProgressMonitor monitor)
            throws Exception {
        File projectFolder = new File(root, ProjectManager.getInstance().getCurrentProject().getTechnicalLabel());
        monitor.beginTask("Export items", items.size()); //$NON-NLS-1$
        for (Item item : items) {
            item.writeTo(projectFolder);
            monitor.worked(1);
        }
        File projectFile = new File(ProjectManager.getInstance().getCurrentProject().getFolder(), ProjectManager.PROJECT_FILE);
        if (projectFile.isFile() && !Files.exists(new File(projectFolder, ProjectManager.PROJECT_FILE).toPath())) {
            FilesUtils.copyFile(projectFile, new File(projectFolder, ProjectManager.PROJECT_FILE));
        }
        monitor.done();
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.runtime.Platform;

/**
 * Finds the current project: the first folder of the workspace (the instance location) that holds a talend.project
 * file, or the one named by the system property "talend.project". A workspace with none gets an empty project.
 */
public class ProjectManager {

    public static final String PROJECT_FILE = "talend.project"; //$NON-NLS-1$

    private static final ProjectManager INSTANCE = new ProjectManager();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public synchronized Project getCurrentProject() {
        File workspace = new File(Platform.getInstanceLocation().getURL().getFile());
        String name = System.getProperty("talend.project"); //$NON-NLS-1$
        File[] folders = workspace.listFiles(f -> new File(f, PROJECT_FILE).isFile());
        if (name == null && folders != null && folders.length > 0) {
            Arrays.sort(folders);
            return new Project(folders[0]);
        }
        File folder = new File(workspace, name == null ? "LOCAL_PROJECT" : name); //$NON-NLS-1$
        File projectFile = new File(folder, PROJECT_FILE);
        if (!projectFile.isFile()) {
            folder.mkdirs();
            try {
                Files.writeString(projectFile.toPath(), "technicalLabel=" + folder.getName() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Project(folder);
    }
}

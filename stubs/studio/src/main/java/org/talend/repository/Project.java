/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository;

import java.io.File;

/** The current project: a folder of the workspace, named by its technical label. */
public class Project {

    private final File folder;

    Project(File folder) {
        this.folder = folder;
    }

    public String getTechnicalLabel() {
        return folder.getName();
    }

    public String getLabel() {
        return folder.getName();
    }

    public File getFolder() {
        return folder;
    }
}

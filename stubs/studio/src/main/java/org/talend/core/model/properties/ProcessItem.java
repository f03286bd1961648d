/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.properties;

import java.io.File;

/** A job: an item under the "process" folder. */
public class ProcessItem extends Item {

    ProcessItem(String path, File file) {
        super("process", path, file); //$NON-NLS-1$
    }
}

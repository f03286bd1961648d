/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FilesUtils {

    public static void copyFile(File source, File target) throws IOException {
        target.getParentFile().mkdirs();
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}

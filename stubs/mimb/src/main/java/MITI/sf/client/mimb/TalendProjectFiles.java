/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.mimb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The studio side: a project folder whose items are "<label>.item" property files under a type folder ("process/...")
 * and the item's folders.
 */
class TalendProjectFiles {

    static final String ITEM_EXTENSION = ".item"; //$NON-NLS-1$

    static BridgeModel read(String projectDirectory) throws IOException {
        File project = new File(String.valueOf(projectDirectory));
        if (projectDirectory == null || !project.isDirectory()) {
            throw new FileNotFoundException("Project directory not found: " + projectDirectory); //$NON-NLS-1$
        }
        BridgeModel model = new BridgeModel();
        model.name = project.getName();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(project.toPath())) {
            files = walk.filter(p -> p.toString().endsWith(ITEM_EXTENSION)).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            Path relative = project.toPath().relativize(file);
            if (relative.getNameCount() < 2) {
                continue; // items live under a type folder
            }
            BridgeModel.ModelItem item = new BridgeModel.ModelItem();
            item.type = relative.getName(0).toString();
            item.path = relative.getNameCount() > 2 ? relative.subpath(1, relative.getNameCount() - 1).toString()
                    .replace(File.separatorChar, '/') : ""; //$NON-NLS-1$
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(file)) {
                properties.load(in);
            }
            for (String key : properties.stringPropertyNames()) {
                item.properties.put(key, properties.getProperty(key));
            }
            model.items.add(item);
        }
        return model;
    }

    static void write(BridgeModel model, String projectDirectory) throws IOException {
        if (projectDirectory == null || projectDirectory.trim().isEmpty()) {
            throw new FileNotFoundException("No project directory given"); //$NON-NLS-1$
        }
        File project = new File(projectDirectory, model.name == null ? "project" : model.name); //$NON-NLS-1$
        for (BridgeModel.ModelItem item : model.items) {
            File folder = new File(new File(project, item.type), item.path);
            folder.mkdirs();
            Properties properties = new Properties();
            for (Map.Entry<String, String> entry : item.properties.entrySet()) {
                properties.setProperty(entry.getKey(), entry.getValue());
            }
            try (OutputStream out = Files.newOutputStream(new File(folder, item.getLabel() + ITEM_EXTENSION).toPath())) {
                properties.store(out, null);
            }
        }
    }
}

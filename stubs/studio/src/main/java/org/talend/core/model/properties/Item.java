/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.properties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

/**
 * An item of a project: the file "<type folder>/<path>/<label>.item" of property lines. Process items stand under
 * "process".
 */
public class Item {

    public static final String EXTENSION = ".item"; //$NON-NLS-1$

    private final Property property = new Property();

    private final String typeFolder;

    private final ItemState state;

    private final File file;

    protected Item(String typeFolder, String path, File file) {
        this.typeFolder = typeFolder;
        this.state = new ItemState(path);
        this.file = file;
        property.setItem(this);
    }

    /** Reads the item file at the given place below a project folder; null when it is not an item. */
    public static Item read(File projectFolder, File file) throws IOException {
        Path relative = projectFolder.toPath().relativize(file.toPath());
        if (relative.getNameCount() < 2 || !file.getName().endsWith(EXTENSION)) {
            return null;
        }
        String type = relative.getName(0).toString();
        String path = relative.getNameCount() > 2 ? relative.subpath(1, relative.getNameCount() - 1).toString()
                .replace(File.separatorChar, '/') : ""; //$NON-NLS-1$
        Item item = "process".equals(type) ? new ProcessItem(path, file) : new Item(type, path, file); //$NON-NLS-1$
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            properties.load(in);
        }
        for (String key : properties.stringPropertyNames()) {
            item.property.getValues().put(key, properties.getProperty(key));
        }
        return item.property.getId() == null || item.property.getLabel() == null ? null : item;
    }

    /** Writes this item in the same layout below another project folder, and gives the new file. */
    public File writeTo(File projectFolder) throws IOException {
        File folder = new File(new File(projectFolder, typeFolder), state.getPath());
        folder.mkdirs();
        File target = new File(folder, property.getLabel() + EXTENSION);
        Properties properties = new Properties();
        for (Map.Entry<String, String> entry : property.getValues().entrySet()) {
            properties.setProperty(entry.getKey(), entry.getValue());
        }
        try (OutputStream out = Files.newOutputStream(target.toPath())) {
            properties.store(out, null);
        }
        return target;
    }

    public Property getProperty() {
        return property;
    }

    public ItemState getState() {
        return state;
    }

    public String getTypeFolder() {
        return typeFolder;
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Item && String.valueOf(property.getId()).equals(((Item) obj).property.getId());
    }

    @Override
    public int hashCode() {
        return String.valueOf(property.getId()).hashCode();
    }
}

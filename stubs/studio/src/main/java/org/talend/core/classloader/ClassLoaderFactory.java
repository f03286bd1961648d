/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.classloader;

/** Class loaders registered by index; this host registers none. */
public class ClassLoaderFactory {

    public static ClassLoader getClassLoader(String index) {
        return null;
    }
}

package org.talend.metadata.bridge.ui.manager;

import org.talend.core.classloader.ClassLoaderFactory;

public class MBClassLoaderFactory {

    private static final String MB_CLASSLOADER_INDEX = "MB_CLASSLOADER_INDEX"; //$NON-NLS-1$

    /**
     * Returns the class loader registered for the metadata bridge, or the class loader of this class if none is
     * registered.
     * 
     * @return
     */
    public static ClassLoader getClassLoader() {
        // Falls back to the loader of this class when none is registered under the key.
        Object classLoader = ClassLoaderFactory.getClassLoader(MB_CLASSLOADER_INDEX);
        if (classLoader == null) {
            classLoader = MBClassLoaderFactory.class.getClassLoader();
        }
        // Whatever is registered under the key must be a ClassLoader, or this cast throws
        // ClassCastException.
        return (ClassLoader) classLoader;
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core;

/** Registry of the studio's optional services; this host registers none. */
public class GlobalServiceRegister {

    private static final GlobalServiceRegister INSTANCE = new GlobalServiceRegister();

    public static GlobalServiceRegister getDefault() {
        return INSTANCE;
    }

    public boolean isServiceRegistered(Class<?> service) {
        return false;
    }

    public Object getService(Class<?> service) {
        return null;
    }
}

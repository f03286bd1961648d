/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.properties;

/** Where an item stands below its type folder ("" or "a/b"), and whether it is locked. */
public class ItemState {

    private final String path;

    private boolean locked;

    public ItemState(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}

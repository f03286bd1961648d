/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

/** A bridge of the catalog: its id and display name. */
public class BridgeType {

    private final String id;

    private final String displayName;

    public BridgeType(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}

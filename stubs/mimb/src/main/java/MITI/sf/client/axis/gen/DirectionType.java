/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

/** Side of a bridge: IMPORT reads a model, EXPORT writes one. */
public enum DirectionType {
    IMPORT, EXPORT;

    public String getValue() {
        return name();
    }
}

/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sdk;

/** Element type codes of a browsed directory structure. */
public class MIRElementType {

    public static final short FOLDER = 1;

    public static final short CONTENT = 2;
}

/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

/** Kind of a bridge parameter's value; REPOSITORY_SUBSET is filled by browsing the bridge's source. */
public enum TypeType {
    STRING, PASSWORD, BOOLEAN, ENUMERATED, FILE, DIRECTORY, REPOSITORY_SUBSET;

    public String getValue() {
        return name();
    }
}

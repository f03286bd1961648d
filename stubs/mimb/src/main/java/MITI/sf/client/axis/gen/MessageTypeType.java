/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

/** Severity of a log message. */
public enum MessageTypeType {
    ERROR, WARNING, INFO, DEBUG;

    public String getValue() {
        return name();
    }
}

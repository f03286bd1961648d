/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

public enum ValidationLevelType {
    NONE, BASIC
}

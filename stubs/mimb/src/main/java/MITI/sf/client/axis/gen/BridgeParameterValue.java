/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

/** A parameter's default value: the identifier of a possible value, or the value itself. */
public class BridgeParameterValue {

    private final String value;

    public BridgeParameterValue(String value) {
        this.value = value;
    }

    public String get_value() {
        return value;
    }
}

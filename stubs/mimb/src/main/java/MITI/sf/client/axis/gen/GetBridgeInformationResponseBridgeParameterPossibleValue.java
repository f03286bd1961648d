/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

public class GetBridgeInformationResponseBridgeParameterPossibleValue {

    private final String identifier;

    private final String value;

    public GetBridgeInformationResponseBridgeParameterPossibleValue(String identifier, String value) {
        this.identifier = identifier;
        this.value = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String get_value() {
        return value;
    }
}

/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

/** One parameter of a bridge side, as the catalog describes it. */
public class GetBridgeInformationResponseBridgeParameter {

    private final String displayName;

    private final TypeType type;

    private final boolean mandatory;

    private final BridgeParameterValue defaultValue;

    private final GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValue;

    private final String description;

    public GetBridgeInformationResponseBridgeParameter(String displayName, TypeType type, boolean mandatory,
            BridgeParameterValue defaultValue, GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValue,
            String description) {
        this.displayName = displayName;
        this.type = type;
        this.mandatory = mandatory;
        this.defaultValue = defaultValue;
        this.possibleValue = possibleValue;
        this.description = description;
    }

    /** The parameter's id is its display name. */
    public String getId() {
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public TypeType getType() {
        return type;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public BridgeParameterValue getDefaultValue() {
        return defaultValue;
    }

    public GetBridgeInformationResponseBridgeParameterPossibleValue[] getPossibleValue() {
        return possibleValue;
    }

    public String getDescription() {
        return description;
    }
}

/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

public class GetBridgeInformationResponse {

    private final String description;

    private final GetBridgeInformationResponseBridgeParameter[] bridgeParameter;

    public GetBridgeInformationResponse(String description, GetBridgeInformationResponseBridgeParameter[] bridgeParameter) {
        this.description = description;
        this.bridgeParameter = bridgeParameter;
    }

    public String getDescription() {
        return description;
    }

    public GetBridgeInformationResponseBridgeParameter[] getBridgeParameter() {
        return bridgeParameter;
    }
}

/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

public class GetBridgeListResponse {

    private final BridgeType[] bridge;

    public GetBridgeListResponse(BridgeType[] bridge) {
        this.bridge = bridge;
    }

    public BridgeType[] getBridge() {
        return bridge;
    }
}

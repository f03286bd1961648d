/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.pendo.properties;

public class PendoMetadataBridgeProperties implements IPendoDataProperties {

    private String actionType;

    private String bridgeType;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBridgeType(String bridgeType) {
        this.bridgeType = bridgeType;
    }

    @Override
    public String toString() {
        return "action=" + actionType + ", bridge=" + bridgeType; //$NON-NLS-1$ //$NON-NLS-2$
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.pendo;

public enum TrackEvent {
    METADATA_BRIDGE
}

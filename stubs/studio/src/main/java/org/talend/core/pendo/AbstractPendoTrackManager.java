/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.pendo;

import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.pendo.properties.IPendoDataProperties;

/** Sends usage events; this host has no tracking service and logs the event instead. */
public abstract class AbstractPendoTrackManager {

    public abstract TrackEvent getTrackEvent();

    public abstract IPendoDataProperties collectProperties();

    public void sendTrackToPendo() {
        ExceptionHandler.log("Track " + getTrackEvent() + ": " + collectProperties()); //$NON-NLS-1$ //$NON-NLS-2$
    }
}

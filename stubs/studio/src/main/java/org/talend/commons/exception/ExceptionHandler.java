/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.exception;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/** Logs what the plug-in reports. */
public class ExceptionHandler {

    private static final Logger LOG = Logger.getLogger(ExceptionHandler.class);

    public static void process(Throwable ex) {
        process(ex, Priority.ERROR);
    }

    public static void process(Throwable ex, Priority priority) {
        LOG.log(priority, ex.getMessage(), ex);
    }

    public static void log(String message) {
        LOG.info(message);
    }
}

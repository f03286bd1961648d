/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.token;

import org.talend.commons.exception.ExceptionHandler;

/** Records the user's actions; this host logs them. */
public class RepositoryActionLogger {

    public static void logAction(String action) {
        ExceptionHandler.log("Action: " + action); //$NON-NLS-1$
    }
}

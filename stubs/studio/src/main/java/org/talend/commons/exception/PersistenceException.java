/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.exception;

public class PersistenceException extends Exception {

    private static final long serialVersionUID = 1L;

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}

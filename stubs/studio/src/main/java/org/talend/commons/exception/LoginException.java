/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.exception;

public class LoginException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public LoginException(String message) {
        super(message);
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline;

public class ParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParserException(String message) {
        super(message);
    }
}

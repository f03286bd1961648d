package org.talend.metadata.bridge.ui.exceptions;

/**
 * A failure while importing items into the studio's repository.
 */
public class TalendImportException extends Exception {

    private static final long serialVersionUID = 1L;

    public TalendImportException(Throwable cause) {
        super(cause);
    }
}

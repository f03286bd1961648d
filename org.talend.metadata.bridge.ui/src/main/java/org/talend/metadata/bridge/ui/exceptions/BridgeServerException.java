package org.talend.metadata.bridge.ui.exceptions;

/**
 * A failure of the bridge engine: its driver could not be made, or one of its calls failed.
 */
public class BridgeServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public BridgeServerException(Throwable cause) {
        super(cause);
    }
}

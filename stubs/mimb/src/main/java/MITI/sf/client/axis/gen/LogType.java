/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

/** A batch of log messages handed to a Log. */
public class LogType {

    private final MessageType[] message;

    public LogType(MessageType... message) {
        this.message = message;
    }

    public MessageType[] getMessage() {
        return message;
    }
}

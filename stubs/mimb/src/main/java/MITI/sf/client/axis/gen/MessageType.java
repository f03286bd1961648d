/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis.gen;

import java.util.Calendar;

/** One log message: timestamp, severity, code, text and an optional stack trace. */
public class MessageType {

    private final Calendar timestamp = Calendar.getInstance();

    private final MessageTypeType type;

    private final String code;

    private final String value;

    private final String stackTrace;

    public MessageType(MessageTypeType type, String code, String value, String stackTrace) {
        this.type = type;
        this.code = code;
        this.value = value;
        this.stackTrace = stackTrace;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public MessageTypeType getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String get_value() {
        return value;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}

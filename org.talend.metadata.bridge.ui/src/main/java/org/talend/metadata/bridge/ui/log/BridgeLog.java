/*
 * Gathers bridge log messages into one growing text buffer and pushes the full text to registered
 * listeners on the workbench display thread. printMimbLog appends each incoming message and then
 * notifies. clearLogs empties the buffer and notifies as well. Listeners are added and removed
 * directly on a plain list.
 */
package org.talend.metadata.bridge.ui.log;

import MITI.sf.client.axis.Log;
import MITI.sf.client.axis.gen.LogType;
import MITI.sf.client.axis.gen.MessageType;
import MITI.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.PlatformUI;
import org.talend.metadata.bridge.ui.listeners.ILogListener;

/**
 * Collects the MIMB log messages and notifies the registered listeners on the UI thread.
 */
public class BridgeLog extends Log {

    private List<ILogListener> listenerList = new ArrayList<ILogListener>();

    private StringBuffer logStringBuffer = new StringBuffer();

    /*
     * (non-Javadoc)
     * @see MITI.sf.client.axis.Log#printMimbLog(MITI.sf.client.axis.gen.LogType)
     */
    @Override
    public void printMimbLog(LogType logElement) {
        // A batch with no message array adds nothing, so listeners are not notified.
        if (logElement.getMessage() == null) {
            return;
        }
        for (int i = 0; i < logElement.getMessage().length; i++) {
            MessageType message = logElement.getMessage()[i];

            // Each message becomes one CRLF-terminated line of the form "date [type code] text",
            // for example a message of code 12 gives "<date> [<type> 12] <text>".
            logStringBuffer.append(DateUtil.formatSimpleDate(message.getTimestamp().getTimeInMillis(), false));
            logStringBuffer.append(" [" + message.getType().getValue() + " " + message.getCode() + "] ");
            logStringBuffer.append(message.get_value());
            logStringBuffer.append("\r\n");

            // The stack trace gets its own line only when it is non-null and non-empty, so
            // messages without one add no blank line.
            if (message.getStackTrace() != null && message.getStackTrace().length() > 0) {
                logStringBuffer.append(message.getStackTrace());
                logStringBuffer.append("\r\n");
            }
        }
        // Called once per batch, not once per message.
        propagateLogChange();
    }

    /**
     * Notifies the listeners of the current log content asynchronously on the display thread.
     */
    private void propagateLogChange() {
        // With no listeners, nothing is posted to the display queue.
        if (listenerList.size() == 0) {
            return;
        }
        // The runnable reads the buffer when it runs, not when it is posted, so a listener may
        // already see text appended after this call.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

            @Override
            public void run() {
                for (ILogListener logListener : listenerList) {
                    logListener.logChanged(logStringBuffer.toString());
                }
            }
        });
    }

    public void addListener(ILogListener listener) {
        listenerList.add(listener);
    }

    public void removeListener(ILogListener listener) {
        listenerList.remove(listener);
    }

    public void clearLogs() {
        // Clearing an already empty buffer sends no notification.
        if (logStringBuffer.length() > 0) {
            logStringBuffer.delete(0, logStringBuffer.length());
            propagateLogChange();
        }
    }
}

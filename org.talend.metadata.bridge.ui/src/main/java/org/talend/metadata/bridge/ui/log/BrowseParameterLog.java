/*
 * Writes bridge log messages straight to the console instead of keeping them. It uses the same
 * "date [type code] text" line format as BridgeLog. Stack traces go to standard error, so they may
 * interleave out of order with the standard output lines.
 */
package org.talend.metadata.bridge.ui.log;

import MITI.sf.client.axis.Log;
import MITI.sf.client.axis.gen.LogType;
import MITI.sf.client.axis.gen.MessageType;
import MITI.util.DateUtil;

public class BrowseParameterLog extends Log {

    @Override
    public void printMimbLog(LogType logElement) {
        // A null message array prints nothing.
        if (logElement.getMessage() == null) {
            return;
        }
        for (int i = 0; i < logElement.getMessage().length; i++) {
            MessageType message = logElement.getMessage()[i];
            System.out.print(DateUtil.formatSimpleDate(message.getTimestamp().getTimeInMillis(), false));
            System.out.print(" [" + message.getType().getValue() + " " + message.getCode() + "] ");

            System.out.println(message.get_value());

            if (message.getStackTrace() != null && message.getStackTrace().length() > 0) {
                System.err.println(message.getStackTrace());
            }
        }
    }

}

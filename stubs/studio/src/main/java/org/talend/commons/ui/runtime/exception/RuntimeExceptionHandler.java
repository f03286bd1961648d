/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.ui.runtime.exception;

import org.talend.commons.exception.ExceptionHandler;

public class RuntimeExceptionHandler {

    public static void process(Throwable ex) {
        ExceptionHandler.process(ex);
    }
}

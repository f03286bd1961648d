package org.talend.metadata.bridge.ui.handlers;

/**
 * Takes a whole log text somewhere.
 */
public interface ILogHandler {

    public void writeLog(String log);
}

/*
 * Receives log text: BridgeLog passes its whole accumulated buffer on every change.
 */
package org.talend.metadata.bridge.ui.listeners;

public interface ILogListener {

    public void logChanged(String logStr);

}

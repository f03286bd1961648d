/*
 * Tests whether the bridge server answers by asking the operation manager for its import bridge
 * types. A BridgeServerException counts as a failed connection: it is logged and, if asked, shown
 * in an error dialog with the full stack trace. warnAndSwitchToPref separately shows a yes/no
 * warning and opens the bridge preference page on yes. The dialog methods take the active
 * workbench window's shell, so they need the UI thread and an open window.
 */
package org.talend.metadata.bridge.ui.utils;

import MITI.sf.client.axis.gen.DirectionType;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.ui.swt.dialogs.ErrorDialogWidthDetailArea;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;

public class MBServerCheckUtil {

    /**
     * Shortcut that always shows the error dialog on failure.
     */
    public static boolean checkMBConnection(BridgeOperationManager bridgeOperationManager) {
        return checkMBConnection(bridgeOperationManager, true);
    }

    public static boolean checkMBConnection(BridgeOperationManager bridgeOperationManager, boolean prompt) {
        boolean connectOK = true;
        try {
            // The returned types are discarded because the call only probes the server. Only
            // BridgeServerException is caught, so other exceptions reach the caller.
            bridgeOperationManager.getBridgeTypes(DirectionType.IMPORT);
        } catch (BridgeServerException e) {
            if (prompt) {
                promptConnectionException(e);
            }
            ExceptionHandler.process(e);
            connectOK = false;
        }
        return connectOK;
    }

    private static void promptConnectionException(Exception exception) {
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        new ErrorDialogWidthDetailArea(shell, "org.talend.metadata.bridge.ui", //$NON-NLS-1$
                Messages.getString("MBServerCheckUtil.checkConnection.failMsg"), //$NON-NLS-1$
                ExceptionUtils.getFullStackTrace(exception));

    }

    public static void warnAndSwitchToPref() {
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        MessageDialog warningDialog = new MessageDialog(shell, Messages.getString("MBServerCheckUtil.warn.title"), null, //$NON-NLS-1$
                Messages.getString("MBServerCheckUtil.warn.msg"), MessageDialog.WARNING, new String[] { IDialogConstants.YES_LABEL, //$NON-NLS-1$
                        IDialogConstants.NO_LABEL }, 0) {

            @Override
            protected int getShellStyle() {
                // SWT.SHEET asks for a sheet-style modal dialog on platforms that support one.
                return super.getShellStyle() | SWT.SHEET;
            }

        };
        // open returns the index of the pressed button, and index 0 is Yes because YES_LABEL is
        // listed first.
        if (warningDialog.open() == 0) {
            // Yes
            PreferenceDialog pDialog = PreferencesUtil.createPreferenceDialogOn(shell,
                    "org.talend.metadata.bridge.ui.prefs.BridgePreferencePage", null, null); //$NON-NLS-1$
            pDialog.open();
        }
    }

}

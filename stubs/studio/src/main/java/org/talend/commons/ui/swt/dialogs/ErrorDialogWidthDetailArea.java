/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.ui.swt.dialogs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/** Opens at once an error dialog whose details show the given text, one line a row. */
public class ErrorDialogWidthDetailArea {

    public ErrorDialogWidthDetailArea(Shell shell, String pluginId, String mainMessage, String detailMessage) {
        MultiStatus status = new MultiStatus(pluginId, IStatus.ERROR, mainMessage, null);
        for (String line : String.valueOf(detailMessage).split("\\r?\\n")) { //$NON-NLS-1$
            status.add(new Status(IStatus.ERROR, pluginId, line));
        }
        ErrorDialog.openError(shell, null, mainMessage, status);
    }
}

package org.talend.metadata.bridge.ui.interfaces;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that picks elements for a parameter; after OK, getResultString gives the parameter's new value.
 */
public abstract class AbstractRepositorySelectionDialog extends Dialog {

    public AbstractRepositorySelectionDialog(Shell parentShell) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    public abstract String getResultString();
}

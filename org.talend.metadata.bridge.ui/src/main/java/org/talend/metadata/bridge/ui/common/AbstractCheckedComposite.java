/*
 * Base SWT composite that keeps a validation level and message. It notifies a single listener each
 * time a subclass updates them, so the containing page can react to the latest check.
 */
package org.talend.metadata.bridge.ui.common;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.talend.metadata.bridge.ui.listeners.ICheckListener;

public abstract class AbstractCheckedComposite extends Composite {
    
    private ICheckListener listener;
    
    private int statusLevel = IStatus.OK; 

    private String status;
    
    public AbstractCheckedComposite(Composite parent, int style) {
        super(parent, style);
    }
    
    public void setListener(ICheckListener listener) {
        this.listener = listener;
    }

    /**
     * Both fields are set before the listener is called, so getStatus and getStatusLevel already
     * return the new values inside checkPerformed. With no listener set, only the state changes.
     */
    protected void updateStatus(int level, String statusLabelText) {
        this.statusLevel = level;
        this.status = statusLabelText;
        if (listener != null) {
            listener.checkPerformed(this);
        }
    }
    
    /**
     * Only the ERROR level counts; WARNING, INFO and OK all return false.
     */
    public boolean isStatusOnError() {
        if (this.statusLevel == IStatus.ERROR) {
            return true;
        } 
        return false;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    public int getStatusLevel() {
        return this.statusLevel;
    }
}

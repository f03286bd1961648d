/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.ui.views;

import org.eclipse.jface.viewers.TreeViewer;

public interface IRepositoryView {

    String VIEW_ID = "org.talend.repository.cnf.view"; //$NON-NLS-1$

    TreeViewer getViewer();

    void refresh();
}

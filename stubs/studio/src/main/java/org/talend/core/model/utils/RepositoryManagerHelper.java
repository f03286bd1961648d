/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.utils;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.repository.ui.views.IRepositoryView;

public class RepositoryManagerHelper {

    /** The repository view of the active page, shown if it was not; null without a window. */
    public static IRepositoryView findRepositoryView() {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
            window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
        }
        IWorkbenchPage page = window == null ? null : window.getActivePage();
        if (page == null) {
            return null;
        }
        try {
            return (IRepositoryView) page.showView(IRepositoryView.VIEW_ID);
        } catch (PartInitException e) {
            ExceptionHandler.process(e);
            return null;
        }
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.rcp;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.talend.repository.ui.views.IRepositoryView;

/**
 * The studio's workbench: perspective org.talend.rcp.perspective with the repository view, and a File menu with an
 * "additions" group, Preferences and Exit.
 */
public class StudioApplication implements IApplication {

    public static final String PERSPECTIVE_ID = "org.talend.rcp.perspective"; //$NON-NLS-1$

    @Override
    public Object start(IApplicationContext context) throws Exception {
        Display display = PlatformUI.createDisplay();
        try {
            int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {

                @Override
                public String getInitialWindowPerspectiveId() {
                    return PERSPECTIVE_ID;
                }

                @Override
                public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
                    configurer.setTitle("Studio"); //$NON-NLS-1$
                    return new WorkbenchWindowAdvisor(configurer) {

                        @Override
                        public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
                            return new MenuAdvisor(actionBarConfigurer);
                        }
                    };
                }
            });
            return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
        } finally {
            display.dispose();
        }
    }

    @Override
    public void stop() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        IWorkbench workbench = PlatformUI.getWorkbench();
        workbench.getDisplay().syncExec(() -> {
            if (!workbench.getDisplay().isDisposed()) {
                workbench.close();
            }
        });
    }

    static class MenuAdvisor extends ActionBarAdvisor {

        MenuAdvisor(IActionBarConfigurer configurer) {
            super(configurer);
        }

        @Override
        protected void fillMenuBar(IMenuManager menuBar) {
            IWorkbenchWindow window = getActionBarConfigurer().getWindowConfigurer().getWindow();
            MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE); //$NON-NLS-1$
            file.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
            file.add(new Separator());
            // Only Preferences and Exit are added; the studio's File menu holds many more actions.
            for (ActionFactory factory : new ActionFactory[] { ActionFactory.PREFERENCES, ActionFactory.QUIT }) {
                ActionFactory.IWorkbenchAction action = factory.create(window);
                register(action);
                file.add(action);
            }
            menuBar.add(file);
        }
    }

    /** The studio's perspective: the repository view on the left of the editor area. */
    public static class Perspective implements IPerspectiveFactory {

        @Override
        public void createInitialLayout(IPageLayout layout) {
            // Only the repository view is laid out; the studio's perspective also places other
            // views around the editor area.
            layout.addView(IRepositoryView.VIEW_ID, IPageLayout.LEFT, 0.35f, layout.getEditorArea());
        }
    }
}

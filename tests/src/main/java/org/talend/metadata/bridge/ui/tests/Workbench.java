package org.talend.metadata.bridge.ui.tests;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.talend.repository.ProjectManager;

/**
 * Helpers of the in-workbench tests: wait for the window, run on the UI thread, make item files.
 */
public class Workbench {

    public static void waitForWindow() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
                return;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no workbench window");
    }

    public static <T> T ui(Callable<T> callable) throws Exception {
        waitForWindow();
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        Display.getDefault().syncExec(() -> {
            try {
                result.set(callable.call());
            } catch (Throwable e) {
                error.set(e);
            }
        });
        if (error.get() instanceof Error) {
            throw (Error) error.get();
        } else if (error.get() != null) {
            throw (Exception) error.get();
        }
        return result.get();
    }

    /** Writes a process item file into the current project. */
    public static void processItem(String path, String id, String label) throws IOException {
        File folder = new File(new File(ProjectManager.getInstance().getCurrentProject().getFolder(), "process"), path);
        folder.mkdirs();
        Files.writeString(new File(folder, label + ".item").toPath(), "id=" + id + "\nlabel=" + label + "\n");
    }

    /** Opens, without blocking, the wizard the registry holds under the id, as the commands do. */
    public static WizardDialog openWizard(IWizardRegistry registry, String id) throws Exception {
        IWorkbenchWizard wizard = registry.findWizard(id).createWizard();
        wizard.init(PlatformUI.getWorkbench(), null);
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    /** Presses the enabled button with the given label, as a click does; false when there is none. */
    public static boolean press(Control control, String label) {
        if (control instanceof Button && label.equals(((Button) control).getText()) && control.isEnabled()) {
            control.notifyListeners(SWT.Selection, new Event());
            return true;
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                if (press(child, label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first control of the given class in a control's tree. */
    public static <T> T find(Control control, Class<T> type) {
        List<T> all = findAll(control, type, new ArrayList<T>());
        return all.isEmpty() ? null : all.get(0);
    }

    /** The controls of the given class in a control's tree, in tree order. */
    public static <T> List<T> findAll(Control control, Class<T> type, List<T> found) {
        if (type.isInstance(control)) {
            found.add(type.cast(control));
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                findAll(child, type, found);
            }
        }
        return found;
    }

    public static IWizard wizard(WizardDialog dialog) {
        return dialog.getCurrentPage().getWizard();
    }
}

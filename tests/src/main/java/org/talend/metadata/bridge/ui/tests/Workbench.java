package org.talend.metadata.bridge.ui.tests;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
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
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        Display.getDefault().syncExec(() -> {
            try {
                result.set(callable.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Writes a process item file into the current project. */
    public static void processItem(String path, String id, String label) throws IOException {
        File folder = new File(new File(ProjectManager.getInstance().getCurrentProject().getFolder(), "process"), path);
        folder.mkdirs();
        Files.writeString(new File(folder, label + ".item").toPath(), "id=" + id + "\nlabel=" + label + "\n");
    }
}

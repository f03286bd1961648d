/*
 * Imports Talend items from a file path into the current repository and selects them in the
 * repository view. It also offers helpers for the project file template and for switching
 * perspectives. importItems registers an EMF option, collects resources from the path and calls
 * populateItems, which fills the static nodesBuilder under a progress dialog and keeps only valid
 * records. It then unlocks those items and runs the import in a second progress dialog.
 * nodesBuilder is shared state: populateItems clears it, the import step reads all its records,
 * and importItems clears it again at the end, so import calls must not overlap.
 */
package org.talend.metadata.bridge.ui.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.osgi.framework.Bundle;
import org.talend.commons.runtime.model.emf.provider.EmfResourcesFactoryReader;
import org.talend.commons.runtime.model.emf.provider.ResourceOption;
import org.talend.commons.runtime.model.repository.ERepositoryStatus;
import org.talend.commons.ui.runtime.exception.RuntimeExceptionHandler;
import org.talend.core.model.properties.Item;
import org.talend.core.model.utils.RepositoryManagerHelper;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.repository.seeker.RepositorySeekerManager;
import org.talend.metadata.bridge.ui.exceptions.TalendImportException;
import org.talend.repository.items.importexport.handlers.ImportExportHandlersManager;
import org.talend.repository.items.importexport.handlers.model.ImportItem;
import org.talend.repository.items.importexport.manager.ResourcesManager;
import org.talend.repository.items.importexport.ui.managers.ResourcesManagerFactory;
import org.talend.repository.items.importexport.wizard.models.ImportNodesBuilder;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.ui.views.IRepositoryView;
import org.talend.utils.io.FilesUtils;

public class TalendImportUtil {

    private static final String TALEND_PROJECT_FILE = "talend.project"; //$NON-NLS-1$

    private static final String RESOURCES_PATH = "resources/"; //$NON-NLS-1$

    /**
     * Shared by every call. It holds the records of the current import only between populateItems
     * and the finally block of importItems.
     */
    private static ImportNodesBuilder nodesBuilder = new ImportNodesBuilder();

    /**
     * Collects the valid items to import from the given resources.
     * 
     * @param importManager
     * @param resourcesManager
     * @param shell
     * @param overwrite
     * @return
     * @throws TalendImportException
     */
    private static List<ImportItem> populateItems(final ImportExportHandlersManager importManager,
            final ResourcesManager resourcesManager, Shell shell, final boolean overwrite) throws TalendImportException {
        final List<ImportItem> selectedItemRecords = new ArrayList<ImportItem>();
        nodesBuilder.clear();
        if (resourcesManager != null) {
            // Any failure is wrapped in InvocationTargetException so that the dialog can pass it
            // back to the caller.
            IRunnableWithProgress op = new IRunnableWithProgress() {

                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        List<ImportItem> items = importManager.populateImportingItems(resourcesManager, overwrite,
                                monitor, true);
                        nodesBuilder.addItems(items);
                    } catch (Exception e) {
                        throw new InvocationTargetException(e);
                    }
                }
            };
            try {
                // Runs forked and cancelable. A cancellation or a wrapped failure surfaces here
                // and becomes a TalendImportException.
                new ProgressMonitorDialog(shell).run(true, true, op);
            } catch (Exception e) {
                throw new TalendImportException(e);
            }
        }

        // Includes invalid records, which the loop below removes. With a null resourcesManager the
        // builder was just cleared, so the result is empty.
        final ImportItem[] allImportItemRecords = nodesBuilder.getAllImportItemRecords();
        selectedItemRecords.addAll(Arrays.asList(allImportItemRecords));

        for (Iterator<ImportItem> itemIterator = selectedItemRecords.iterator(); itemIterator.hasNext();) {
            ImportItem item = itemIterator.next();
            if (!item.isValid()) {
                itemIterator.remove();
            }
        }

        return selectedItemRecords;
    }

    /**
     * @param shell
     * @param path
     * @param overwrite
     */
    public static boolean importItems(Shell shell, String path, final boolean overwrite) throws TalendImportException {
        final File srcFile = new File(path);
        ResourceOption importOption = ResourceOption.DEMO_IMPORTATION;
        final ImportExportHandlersManager importManager = new ImportExportHandlersManager();
        final ResourcesManager resourcesManager = ResourcesManagerFactory.getInstance().createResourcesManager();

        final List<String> itemIds = new ArrayList<String>();
        try {
            // This option must be removed again, which the finally block does on every path.
            EmfResourcesFactoryReader.INSTANCE.addOption(importOption);

            // Resources must be collected from the path before populateItems can build records
            // from them.
            resourcesManager.collectPath2Object(srcFile);
            final List<ImportItem> items = populateItems(importManager, resourcesManager, shell, overwrite);

            // for job resource unlock
            for (ImportItem itemRecord : items) {
                Item item = itemRecord.getProperty().getItem();
                itemIds.add(item.getProperty().getId());
                IProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();
                // Unlocks items whose own state is locked and also items that the repository
                // reports as LOCK_BY_USER.
                if (item.getState().isLocked()) {
                    factory.unlock(item);
                }
                ERepositoryStatus status = factory.getStatus(item);
                if (status != null && status == ERepositoryStatus.LOCK_BY_USER) {
                    factory.unlock(item);
                }
            }

            IRunnableWithProgress iRunnableWithProgress = new IRunnableWithProgress() {

                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    // Passes the full record set from nodesBuilder along with the valid items, so
                    // the builder must not be cleared before this runs.
                    importManager.importItemRecords(monitor, resourcesManager, items, overwrite,
                            nodesBuilder.getAllImportItemRecords(), null);
                }
            };
            new ProgressMonitorDialog(shell).run(true, true, iRunnableWithProgress);
        } catch (Exception e) {
            throw new TalendImportException(e);
        } finally {
            if (resourcesManager != null) {
                resourcesManager.closeResource();
            }
            nodesBuilder.clear();
            EmfResourcesFactoryReader.INSTANCE.removOption(importOption);
        }

        // Reached only when the import did not throw. The result is then always true.
        doSelection(itemIds);
        return true;
    }

    /**
     * Selects the repository nodes of the given item ids.
     * 
     * @param itemIds
     */
    public static void doSelection(List<String> itemIds) {
        // select the created or modified items in repository
        List<IRepositoryNode> nodes = new ArrayList<IRepositoryNode>();
        RepositorySeekerManager repSeekerManager = RepositorySeekerManager.getInstance();
        for (String itemId : itemIds) {
            IRepositoryNode repoViewNode = repSeekerManager.searchRepoViewNode(itemId);
            if (null != repoViewNode) {
                nodes.add(repoViewNode);
            }
        }
        IRepositoryView repositoryView = RepositoryManagerHelper.findRepositoryView();
        repositoryView.getViewer().setSelection(new StructuredSelection(nodes));
    }

    /**
     * Does nothing if the bundled template cannot be located. A copy failure is printed and
     * thrown to the caller.
     */
    public static void replaceTalendProjectFile(String projectRootPath) throws IOException {
        File talendProjectFileTemplate = getTalendProjectFileTemplate();
        if (talendProjectFileTemplate == null) {
            return;
        }

        File talendProjectFile = findTalendProjectFile(projectRootPath);

        // The existing file is deleted first, so the template copy becomes the new talend.project.
        if (talendProjectFile.exists()) {
            talendProjectFile.delete();
        }
        try {
            FilesUtils.copyFile(talendProjectFileTemplate, talendProjectFile);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * find talend.project file in the project folder
     * 
     * @param projectRootPath
     * @return
     */
    private static File findTalendProjectFile(String projectRootPath) {
        File projectRoot = new File(projectRootPath);

        File[] files = projectRoot.listFiles();
        File projectFolder = files[0];
        File talendProjectFile = new File(projectFolder, TALEND_PROJECT_FILE);
        return talendProjectFile;
    }

    /**
     * Resolves resources/talend.project inside this plugin's bundle to a file URL. A resolution
     * error is handled here and results in null.
     */
    private static File getTalendProjectFileTemplate() {
        Bundle bundle = Platform.getBundle("org.talend.metadata.bridge.ui"); //$NON-NLS-1$
        URL url = null;
        String talendProFilePath = RESOURCES_PATH + "talend.project"; //$NON-NLS-1$
        try {
            url = FileLocator.toFileURL(FileLocator.find(bundle, new Path(talendProFilePath), null));
        } catch (IOException e1) {
            RuntimeExceptionHandler.process(e1);
        }
        if (url != null) {
            return new File(url.getPath());
        }
        return null;
    }

    /**
     * Does nothing when the perspective is already active. Otherwise it shows the perspective in
     * the active workbench window.
     */
    public static void switchToPerspective(String perspectiveId) throws WorkbenchException {
        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        if (perspectiveId.equals(workbenchWindow.getActivePage().getPerspective().getId())) {
            return;
        }
        workbenchWindow.getWorkbench().showPerspective(perspectiveId, workbenchWindow);
    }
}

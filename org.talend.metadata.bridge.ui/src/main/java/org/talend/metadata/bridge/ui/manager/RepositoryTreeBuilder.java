/*
 * Builds an in-memory tree of IRepositoryTreeModel nodes from the directory listing a metadata
 * bridge driver returns for a browse request. build has the driver write the listing to a
 * temporary XML file, loads it by reflection with classes from a separate bridge class loader, and
 * walks folders and contents depth-first, copying id, name, native type and element type into new
 * RepositoryTreeModel nodes. The thread's context class loader is set to the bridge loader for the
 * walk, swapped back to the caller's loader while each node is created, and restored at the end.
 * buildWithProgress wraps build in a progress dialog.
 */
package org.talend.metadata.bridge.ui.manager;

import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.mimb.MimbDriver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;
import org.talend.core.utils.ReflectionUtils;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.log.BrowseParameterLog;
import org.talend.metadata.bridge.ui.model.IRepositoryTreeModel;
import org.talend.metadata.bridge.ui.model.RepositoryTreeModel;
import org.talend.metadata.bridge.ui.utils.MBPathUtil;

public class RepositoryTreeBuilder {

    /**
     * Runs build on a forked thread inside a cancelable ProgressMonitorDialog parented to the
     * active workbench window's shell, so it needs that window to exist. Any failure reaches the
     * caller as BridgeServerException.
     */
    public static IRepositoryTreeModel buildWithProgress(final MimbDriver driver, final String bridgeId,
            final DirectionType direction, final Map<String, String> options, final String browseParameterId)
            throws BridgeServerException {
        // A one-element array lets the anonymous runnable hand its result back, because it can
        // only capture final locals.
        final IRepositoryTreeModel[] result = new IRepositoryTreeModel[1];
        IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {

            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                monitor.beginTask(Messages.getString("RepositoryTreeBuilder.build.progress.msg"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$

                try {
                    result[0] = RepositoryTreeBuilder.build(driver, bridgeId, direction, options, browseParameterId);
                } catch (Exception e) {
                    // run may only throw InvocationTargetException or InterruptedException, so
                    // other failures are wrapped; dialog.run rethrows them to the catch below.
                    throw new InvocationTargetException(e);
                } finally {
                    monitor.done();
                }
            }
        };

        ProgressMonitorDialog dialog = new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                .getShell());
        try {
            dialog.run(true, true, runnableWithProgress);
        } catch (Exception e) {
            result[0] = null;
            throw new BridgeServerException(e);
        }
        return result[0];
    }

    /**
     * Returns an empty root when the driver's browse call reports false; otherwise the root's
     * direct children are the listing's top-level folders and contents. Options with null or
     * zero-length values are removed from the caller's own map before the call.
     */
    public static IRepositoryTreeModel build(final MimbDriver driver, final String bridgeId,
            final DirectionType direction, final Map<String, String> options, final String browseParameterId)
            throws BridgeServerException {
        IRepositoryTreeModel root = new RepositoryTreeModel();

        File tmpFile = null;
        try {
            File tempFolder = new File(MBPathUtil.getDefaultBridgeTempFolder());
            // The driver writes into a uniquely named browse*.xml file; the finally block deletes
            // it on every path, including the early empty return and exceptions.
            tmpFile = File.createTempFile("browse", ".xml", tempFolder); //$NON-NLS-1$ //$NON-NLS-2$

            // Removing through the iterator drops entries mid-loop without a
            // ConcurrentModificationException.
            for (Iterator<Map.Entry<String, String>> iterator = options.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, String> next = iterator.next();
                String value = next.getValue();
                if (StringUtils.isEmpty(value)) {
                    iterator.remove();
                }
            }
            // Call to the browse functionality of the driver retrieving data
            // from the spec
            // DirectoryStructure
            if (driver.browse(bridgeId, direction, null, options, browseParameterId, true, tmpFile.getAbsolutePath(),
                    new BrowseParameterLog(), 6) == false) {
                return root;
            }
            Object xmiManager = null;
            // Kept so model nodes can be created under the caller's loader and so the finally
            // block can restore it.
            ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
            try {
                ClassLoader mbClassLoader = MBClassLoaderFactory.getClassLoader();
                Thread.currentThread().setContextClassLoader(mbClassLoader);

                Object[] os = new Object[] { null, tmpFile };
                // The constructor is looked up with MIRLogger loaded from the bridge loader,
                // because a Class from another loader would not match the signature; the logger
                // argument is null and the second is the temp file.
                xmiManager = ReflectionUtils.newInstance("MITI.sdk.mix.MIRMixManager", mbClassLoader, os, //$NON-NLS-1$
                        new Class[] { Class.forName("MITI.util.log.MIRLogger", true, mbClassLoader), File.class }); //$NON-NLS-1$

                Object directory = ReflectionUtils.invokeMethod(xmiManager, "loadDirectoryStructure", new Object[] {}, //$NON-NLS-1$
                        new Class[] {});
                @SuppressWarnings("unchecked")
                Iterator<Object> folderContentIterator = (Iterator<Object>) ReflectionUtils.invokeMethod(directory,
                        "getFolderContentIterator", new Object[] {}, new Class[] {}); //$NON-NLS-1$
                // At the top level only folders and contents become nodes; other element types are
                // skipped.
                while (folderContentIterator.hasNext()) {
                    Object fc = folderContentIterator.next();
                    if (isFolder(mbClassLoader, fc)) {
                        scanFolder(currentClassLoader, mbClassLoader, fc, root);
                    } else if (isContent(mbClassLoader, fc)) {
                        createAndAddRepositoryTreeModel(currentClassLoader, mbClassLoader, root, fc);
                    }
                }
            } finally {
                Thread.currentThread().setContextClassLoader(currentClassLoader);
            }
        } catch (Exception e) {
            throw new BridgeServerException(e);
        } finally {
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
        }

        return root;
    }

    /**
     * Adds rootFolder as a node under parentModel, then recurses: contents become leaf children
     * and nested folders repeat this step. Each item from the referenced-folder iterator is added
     * as one child, without checking its type or descending into it.
     */
    private static void scanFolder(ClassLoader currentClassLoader, ClassLoader mbClassLoader, Object rootFolder,
            Object parentModel) throws SecurityException, NoSuchMethodException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchFieldException {
        Object folderModel = createAndAddRepositoryTreeModel(currentClassLoader, mbClassLoader, parentModel, rootFolder);

        @SuppressWarnings("unchecked")
        Iterator<Object> folderContentIterator = (Iterator<Object>) ReflectionUtils.invokeMethod(rootFolder,
                "getFolderContentIterator", new Object[] {}, new Class[] {}); //$NON-NLS-1$
        while (folderContentIterator.hasNext()) {
            Object content = folderContentIterator.next();
            // Content is tested before folder here, the reverse of the order in build; an element
            // matching neither is skipped.
            if (isContent(mbClassLoader, content)) {
                createAndAddRepositoryTreeModel(currentClassLoader, mbClassLoader, folderModel, content);
            } else if (isFolder(mbClassLoader, content)) {
                scanFolder(currentClassLoader, mbClassLoader, content, folderModel);
            }
        }
        @SuppressWarnings("unchecked")
        Iterator<Object> referencedFolderContentIterator = (Iterator<Object>) ReflectionUtils.invokeMethod(rootFolder,
                "getReferencedFolderContentIterator", new Object[] {}, new Class[] {}); //$NON-NLS-1$
        while (referencedFolderContentIterator.hasNext()) {
            Object content = referencedFolderContentIterator.next();
            createAndAddRepositoryTreeModel(currentClassLoader, mbClassLoader, folderModel, content);
        }
    }

    private static boolean isContent(ClassLoader classLoader, Object fc) throws ClassNotFoundException,
            SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException, NoSuchFieldException {
        return isTheType(classLoader, fc, "CONTENT"); //$NON-NLS-1$
    }

    private static boolean isFolder(ClassLoader classLoader, Object fc) throws ClassNotFoundException,
            SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException, NoSuchFieldException {
        return isTheType(classLoader, fc, "FOLDER"); //$NON-NLS-1$
    }

    /**
     * Reads the static field named typeToCheck from MIRElementType through the bridge loader and
     * passes its value to the element's isInstanceOf(short). For example, isFolder resolves
     * MIRElementType.FOLDER and returns whatever isInstanceOf reports for it.
     */
    private static boolean isTheType(ClassLoader classLoader, Object fc, String typeToCheck)
            throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException, NoSuchFieldException {
        Class<?> elementTypeClass = Class.forName("MITI.sdk.MIRElementType", true, classLoader); //$NON-NLS-1$
        Object typeVal = elementTypeClass.getField(typeToCheck).get(null);
        return (Boolean) ReflectionUtils.invokeMethod(fc, "isInstanceOf", new Object[] { typeVal }, //$NON-NLS-1$
                new Class[] { short.class });
    }

    /**
     * Returns the new, already linked node, or null when a content element has a non-null nativeId
     * of length zero, which is then not added. Folders skip this check, so a folder with such an
     * id still becomes a node, and a null id is stored as given.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object createAndAddRepositoryTreeModel(ClassLoader currentClassLoader, ClassLoader mbClassLoader,
            Object parentModel, Object content) throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, IllegalAccessException, InvocationTargetException, ClassNotFoundException,
            NoSuchFieldException {
        if (isContent(mbClassLoader, content)) {
            Object nativeId = ReflectionUtils.invokeMethod(content, "getNativeId", new Object[] {}, new Class[] {}); //$NON-NLS-1$
            if (nativeId != null) {
                int nativeIdLength = (Integer) ReflectionUtils.invokeMethod(nativeId, "length", new Object[] {}, //$NON-NLS-1$
                        new Class[] {});
                if (nativeIdLength == 0) {
                    return null; // contents with an empty nativeId are not added
                }
            }
        }
        String nativeId = (String) ReflectionUtils.invokeMethod(content, "getNativeId", new Object[] {}, new Class[] {}); //$NON-NLS-1$
        String name = (String) ReflectionUtils.invokeMethod(content, "getName", new Object[] {}, new Class[] {}); //$NON-NLS-1$
        String nativeType = (String) ReflectionUtils.invokeMethod(content, "getNativeType", new Object[] {}, new Class[] {}); //$NON-NLS-1$
        short elementType = (Short) ReflectionUtils.invokeMethod(content, "getElementType", new Object[] {}, new Class[] {}); //$NON-NLS-1$
        return createRepositoryTreeModel(currentClassLoader, mbClassLoader, parentModel, nativeId, name, nativeType, elementType);
    }

    /**
     * The context loader is set to the caller's loader while the node is built and linked, then
     * set to mbClassLoader, which relies on the caller having installed that loader, as build
     * does.
     */
    private static Object createRepositoryTreeModel(ClassLoader currentClassLoader, ClassLoader mbClassLoader,
            Object parentModel, String nativeId, String name, String nativeType, short elementType) {
        Thread.currentThread().setContextClassLoader(currentClassLoader);
        IRepositoryTreeModel model = null;
        try {
            IRepositoryTreeModel parent = (IRepositoryTreeModel) parentModel;
            model = new RepositoryTreeModel();
            model.setId(nativeId);
            model.setName(name);
            model.setType(nativeType);
            model.setElementType(elementType);

            parent.addChild(model);
        } finally {
            Thread.currentThread().setContextClassLoader(mbClassLoader);
        }
        return model;
    }
}

/*
 * Builds the file-system locations the bridge feature relies on: the embedded bridge folder inside
 * an OSGi bundle, the product directory, the workspace project directory, temporary import and
 * export project folders, and log files. The temp and log roots come from the plugin preference
 * store, which falls back to the store default when the user value is empty. Import, export and
 * log paths are each that root plus a fixed child name joined with the platform separator. Of the
 * methods here, only the default temp and logs folders and emptyFolder touch the disk; the rest
 * compute strings.
 */
package org.talend.metadata.bridge.ui.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.ui.runtime.exception.RuntimeExceptionHandler;
import org.talend.metadata.bridge.ui.MetadataBridgePlugin;
import org.talend.metadata.bridge.ui.constants.IMetadataBridgesConstants;
import org.talend.repository.ProjectManager;
import org.talend.repository.RepositoryPlugin;

/**
 * 
 * to handle the path. all things about path of metadata bridge should be here.
 * 
 * 
 */
public class MBPathUtil {

    public static final String SEMICOLON = ";"; //$NON-NLS-1$

    public static final String LOG_EXTENSION = ".log"; //$NON-NLS-1$

    /**
     * Glob that matches any file ending in the log extension, giving "*.log".
     */
    public static final String LOG_EXTENSION_REGX = "*" + LOG_EXTENSION; //$NON-NLS-1$

    public static final String EXPORT_FOLDER = "talend_export"; //$NON-NLS-1$

    public static final String IMPORT_FOLDER = "talend_import"; //$NON-NLS-1$

    public static final String EXPORT_LOG_FILE = "export.log"; //$NON-NLS-1$

    public static final String IMPORT_LOG_FILE = "import.log"; //$NON-NLS-1$

    public static final String LOGS_FOLDER = "logs"; //$NON-NLS-1$

    public static final String BRIDGE_TMP_FOLDER = "talend_bridge"; //$NON-NLS-1$

    public static final String DEFAULT_INSTALL_DIRECTORY = "C:\\Program Files\\Talend\\Metadata Bridge"; //$NON-NLS-1$

    public static final String DEFAULT_SERVER_URL = "http://localhost:19980/MIMBWebServices/"; //$NON-NLS-1$

    private static final String BRIDGE_CONTENT_PLUGIN_ID = "org.talend.metadata.bridge.content"; //$NON-NLS-1$

    private static final String BRIDGE_PATH = "bridge"; //$NON-NLS-1$

    /**
     * Resolves the "bridge" entry of the content bundle to a file URL; FileLocator.toFileURL can
     * extract bundle content to a cache, so the result is a plain directory. An IOException is
     * passed to the runtime handler and null is returned, so callers must handle null.
     */
    public static String getEmbeddedBridgePath() {
        URL url = null;
        Bundle b = Platform.getBundle(BRIDGE_CONTENT_PLUGIN_ID);
        try {
            url = FileLocator.toFileURL(FileLocator.find(b, new Path(BRIDGE_PATH), null));
        } catch (IOException e) {
            RuntimeExceptionHandler.process(e);
        }
        if (url != null) {
            // url.getPath() drops the file scheme, and wrapping it in File turns it into an
            // absolute platform path.
            return new File(url.getPath()).getAbsolutePath();
        }
        return null;
    }

    /**
     * 
     * get the studio path. Debug mode will return the DEBUG_PRODUCT_BUILD_PATH which defined in the constant class
     * IMetadataBridgesConstants<br>
     * 
     * @return absolute path always.
     */
    public static String getProductPath() {
        String path = null;

        BundleContext bundleContext = RepositoryPlugin.getDefault().getBundle().getBundleContext();
        // The osgi.dev property is present when the runtime is launched from a development
        // environment, so it selects the debug build path over the install location.
        if (bundleContext.getProperty("osgi.dev") != null) { //$NON-NLS-1$
            // debug mode launch
            path = IMetadataBridgesConstants.DEBUG_PRODUCT_BUILD_PATH;

            ExceptionHandler.log(MBPathUtil.class.getCanonicalName() + ": use a product instance to debug, path: " //$NON-NLS-1$
                    + path);
            return new File(path).getAbsolutePath();
        } else {
            // common launch
            path = Platform.getInstallLocation().getURL().getPath();
            return new File(path).getAbsolutePath();
        }

    }

    /**
     * The workspace (instance location) path is joined with the current project's technical label;
     * for workspace "/ws/" and label DEMO, "/ws//DEMO" is normalized by File to "/ws/DEMO".
     */
    public static String getProjectPath() {
        String wsPath = Platform.getInstanceLocation().getURL().getFile();
        String projectLabel = ProjectManager.getInstance().getCurrentProject().getTechnicalLabel();
        String projectPath = wsPath + File.separatorChar + projectLabel;
        projectPath = new File(projectPath).getAbsolutePath();
        return projectPath;
    }

    /**
     * An empty user value falls back to the store's registered default, so when nothing was
     * entered the result is whatever default the store holds.
     */
    private static String getTempProjectRoot() {
        IPreferenceStore preferenceStore = MetadataBridgePlugin.getDefault().getPreferenceStore();
        String tmpFolder = preferenceStore.getString("BRIDGE_TEMP_FOLDER"); //$NON-NLS-1$
        if (StringUtils.isEmpty(tmpFolder)) {
            tmpFolder = preferenceStore.getDefaultString("BRIDGE_TEMP_FOLDER"); //$NON-NLS-1$
        }
        return tmpFolder;
    }

    public static String getImportTempProjectRoot() {
        String tempProjectRoot = getTempProjectRoot();
        // With root "/tmp/b" on Unix this gives "/tmp/b/talend_import". Unlike the log paths, the
        // result is not made absolute, so a relative preference value stays relative.
        tempProjectRoot = tempProjectRoot.concat(File.separator).concat(IMPORT_FOLDER);
        return tempProjectRoot;
    }

    public static String getExportTempProjectRoot() {
        String tempProjectRoot = getTempProjectRoot();
        tempProjectRoot = tempProjectRoot.concat(File.separator).concat(EXPORT_FOLDER);
        return tempProjectRoot;
    }

    /**
     * Adds the project technical label under the export root, giving root/talend_export/LABEL; the
     * import root stops at talend_import without a project level.
     */
    public static String getExportTempProjectPath() {
        String tempProjectRoot = getExportTempProjectRoot();
        String projectLabel = ProjectManager.getInstance().getCurrentProject().getTechnicalLabel();
        tempProjectRoot = tempProjectRoot.concat(File.separator).concat(projectLabel);
        return tempProjectRoot;
    }

    /**
     * Uses the same empty-value fallback to the store default as the temp root.
     */
    private static String getLogRoot() {
        IPreferenceStore preferenceStore = MetadataBridgePlugin.getDefault().getPreferenceStore();
        String logFolder = preferenceStore.getString("BRIDGE_LOG_FOLDER"); //$NON-NLS-1$
        if (StringUtils.isEmpty(logFolder)) {
            logFolder = preferenceStore.getDefaultString("BRIDGE_LOG_FOLDER"); //$NON-NLS-1$
        }
        return logFolder;
    }

    /**
     * 
     * get the log which is same as exported or imported.
     * 
     * @param isImport
     * @return
     */
    public static String getLogFile(boolean isImport) {
        String logPath = null;
        if (isImport) {
            logPath = getImportLogFile();
        } else {
            logPath = getExportLogFile();
        }
        return logPath;
    }

    public static String getImportLogFile() {
        String logRoot = getLogRoot();
        // For log root "C:\logs" this gives "C:\logs\import.log"; getAbsolutePath resolves a
        // relative root against the working directory.
        return new File(logRoot.concat(File.separator).concat(IMPORT_LOG_FILE)).getAbsolutePath();
    }

    public static String getExportLogFile() {
        String logRoot = getLogRoot();
        return new File(logRoot.concat(File.separator).concat(EXPORT_LOG_FILE)).getAbsolutePath();
    }

    public static String getDefaultBridgeLogsFolder() {
        // A single mkdir is enough here because getDefaultBridgeTempFolder has already created the
        // parent folder with mkdirs.
        String folderPath = getDefaultBridgeTempFolder().concat(File.separator).concat(LOGS_FOLDER);
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder.getAbsolutePath();
    }

    public static String getDefaultBridgeTempFolder() {
        String tmpDirPath = StringUtils.trimToEmpty(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
        File bridgeTmpFolder = new File(tmpDirPath, BRIDGE_TMP_FOLDER);
        // mkdirs creates any missing parents and makes no change when the folder already exists,
        // so this runs on every call.
        bridgeTmpFolder.mkdirs();
        return bridgeTmpFolder.getAbsolutePath();
    }

    /**
     * Deletes a folder's contents recursively and keeps the folder itself. A missing folder is
     * created with its parents, and the method then returns because there is nothing to delete. It
     * throws when creation fails or when listFiles returns null, which happens for a non-directory
     * or an unreadable one.
     */
    public static void emptyFolder(File toEmpty) throws Exception {
        if (!toEmpty.exists()) {
            boolean mk = toEmpty.mkdirs();
            if (!mk) {
                throw new Exception("File: " + toEmpty.getAbsolutePath() + " create failed !"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return;
        } else {
            File[] files = toEmpty.listFiles();
            if (files == null) {
                throw new Exception("File: " + toEmpty.getAbsolutePath() + " access denied !"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            for (File current : files) {
                if (current.isDirectory()) {
                    // Subfolders are emptied first because File.delete only removes a directory
                    // that is empty.
                    emptyFolder(current);
                }
                current.delete();
            }
        }
    }

}

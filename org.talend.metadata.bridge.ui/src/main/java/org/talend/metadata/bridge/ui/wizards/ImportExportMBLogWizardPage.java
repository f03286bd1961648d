/*
 * Shows the last wizard page, which runs the import or export as soon as the page becomes current
 * and streams the bridge log into a log composite. init creates the log with the composite as a
 * listener, gives it to the entity, and prepares a file handler for the direction's log path. On
 * entry the page clears the log, calls the bridge's pre-conversion hook, runs the operation in the
 * wizard container, and calls the post-conversion hook only on success; on failure it sets an
 * error message instead. The log text is written to the file after every run. createControl must
 * come before changedToCurrentPage, because init builds the log there.
 */
package org.talend.metadata.bridge.ui.wizards;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.metadata.bridge.ui.common.MBLogComposite;
import org.talend.metadata.bridge.ui.handlers.ILogHandler;
import org.talend.metadata.bridge.ui.handlers.LogFileHandler;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.interfaces.AMetadataBridge;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.log.BridgeLog;
import org.talend.metadata.bridge.ui.manager.PendoMetadataBridgeManager;
import org.talend.metadata.bridge.ui.utils.MBPathUtil;
import org.talend.repository.token.RepositoryActionLogger;

public class ImportExportMBLogWizardPage extends AbstractImportExportMBWizardPage {

    private MBLogComposite logComposite;

    private BridgeLog metadataBridgeLog;

    private ILogHandler logHandler;

    protected ImportExportMBLogWizardPage(boolean isImport, IImportExportEntity importExportEntity) {
        super("ImportExportMBLogWizardPage", isImport, importExportEntity); //$NON-NLS-1$
        if (isImport) {
            setTitle(Messages.getString("MBLogWizardPage.import.title")); //$NON-NLS-1$
        } else {
            setTitle(Messages.getString("MBLogWizardPage.export.title")); //$NON-NLS-1$
        }
    }

    @Override
    public void createControl(Composite parent) {
        Composite comp = createRootComposite(parent);
        logComposite = new MBLogComposite(comp, Messages.getString("MBLogWizardPage.log.desc"), true); //$NON-NLS-1$
        logComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        setControl(comp);
        init();
    }

    private void init() {
        // The page starts incomplete; changedToCurrentPage updates its status after the run.
        setPageComplete(false);
        metadataBridgeLog = new BridgeLog();
        metadataBridgeLog.addListener(logComposite);
        importExportEntity.setLog(metadataBridgeLog);
        // init log handler
        String logPath = MBPathUtil.getLogFile(isImport);
        logHandler = new LogFileHandler(logPath);
    }

    /**
     * 
     * @return false if exception inside
     */
    private boolean executeImportOrExport() {
        // Carries the result out of the runnable, which the container forks; it starts false, so
        // the method returns false if the run never sets it.
        final AtomicBoolean result = new AtomicBoolean();
        try {
            // The first argument forks the work off the UI thread, and the second lets the user
            // cancel it.
            getWizard().getContainer().run(true, true, new IRunnableWithProgress() {

                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    String taskName = null;
                    if (isImport) {
                        taskName = Messages.getString("MBLogWizardPage.executeImportOrExport.import"); //$NON-NLS-1$
                    } else {
                        taskName = Messages.getString("MBLogWizardPage.executeImportOrExport.export"); //$NON-NLS-1$
                    }
                    monitor.beginTask(taskName, IProgressMonitor.UNKNOWN);
                    try {
                        // make sure folder is empty
                        MBPathUtil.emptyFolder(new File(MBPathUtil.getImportTempProjectRoot()));
                        // executing
                        result.set(mbWizard.getBridgeOperationManager().executeImportExport(importExportEntity));
                    } catch (Exception e) {
                        // Any failure while emptying the temp folder or executing is reported here
                        // rather than thrown out of run, so the container call still returns
                        // normally.
                        result.set(false);
                        ExceptionHandler.process(e);
                    } finally {
                        monitor.done();
                    }
                }
            });
            // send action logs
            trackEvent();
        } catch (Exception e) {
            // Reached when the container throws or when tracking fails; tracking is then skipped
            // and the result keeps its last value.
            ExceptionHandler.process(e);
        } finally {
            // The log is saved whether the run succeeded, failed or threw.
            logHandler.writeLog(logComposite.getLog());
        }
        return result.get();
    }

    private void trackEvent() {
        // Builds the action name from the direction and bridge id, e.g. an import with bridge id
        // abc gives "import.MetadataBridge.abc".
        String action = isImport ? "import.MetadataBridge." + importExportEntity.getImportBridgeId() : "export.MetadataBridge." + //$NON-NLS-1$ //$NON-NLS-2$
                importExportEntity.getExportBridgeId();
        RepositoryActionLogger.logAction(action);
        // send pendo action logs
        PendoMetadataBridgeManager pendoManager = new PendoMetadataBridgeManager(isImport, importExportEntity);
        pendoManager.sendTrackToPendo();
    }

    @Override
    protected void changedToCurrentPage() {
        // Clearing first keeps a rerun, after going back and forward again, from appending to the
        // previous run's log.
        metadataBridgeLog.clearLogs();
        try {
            AMetadataBridge metadataBridge = getWizard().getBridgeOperationManager().getMetadataBridge();
            metadataBridge.beforeExecuteConvert(importExportEntity, isImport);
            boolean executeResult = executeImportOrExport();
            if (!executeResult) {
                setErrorMessage(Messages.getString("MBLogWizardPage.execution.errorMsg")); //$NON-NLS-1$
            } else {
                metadataBridge.afterExecuteConvert(importExportEntity, executeResult);
                setErrorMessage(null);
            }
        } catch (Exception e) {
            // Catches failures from the bridge hooks or the manager lookup; executeImportOrExport
            // handles its own exceptions.
            setErrorMessage(e.getMessage());
        }
        updatePageStatus();
    }

}

/*
 * Opens a workbench wizard, chosen by the id given at construction, from a registry the subclass
 * supplies. It first runs a metadata bridge connection check and, if that fails, shows a warning
 * instead. Otherwise it creates the wizard on the active window and opens it in a dialog.
 */
package org.talend.metadata.bridge.ui.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.utils.MBServerCheckUtil;

public abstract class AbstractMBCommand extends AbstractHandler {

    /**
     * Key passed to findWizard; if no wizard has this id, execute opens nothing.
     */
    private String bridgeId;

    public AbstractMBCommand(String bridgeId) {
        this.bridgeId = bridgeId;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Runs before any window or wizard lookup, so a failed check stops all later steps.
        if (!MBServerCheckUtil.checkMBConnection(MetadataBridgeManager.getInstance().getDefaultOperationManager(), false)) {
            MBServerCheckUtil.warnAndSwitchToPref();
            return null;
        }
        IWorkbenchWindow activeWorkbenchWindow = HandlerUtil.getActiveWorkbenchWindow(event);
        if (activeWorkbenchWindow == null) {
            return null;
        }

        IWizardRegistry wizardRegistry = getWizardRegistry();
        IWizardDescriptor descriptor = wizardRegistry.findWizard(bridgeId);
        if (descriptor != null) {
            IWizard wizard = null;
            try {
                wizard = descriptor.createWizard();
            } catch (CoreException e) {
                // A creation failure is logged and wizard stays null, so no dialog opens.
                ExceptionHandler.process(e);
            }
            // Only IWorkbenchWizard types are opened; any other wizard type is skipped without a
            // message.
            if (wizard != null && wizard instanceof IWorkbenchWizard) {
                IWorkbenchWizard workbenchWizard = (IWorkbenchWizard) wizard;
                // The wizard is initialized with the workbench and a null selection before the
                // dialog is built.
                workbenchWizard.init(activeWorkbenchWindow.getWorkbench(), null);

                WizardDialog wd = new WizardDialog(activeWorkbenchWindow.getShell(), workbenchWizard);
                wd.setTitle(wizard.getWindowTitle());
                wd.open();
            }
        }

        return null;
    }

    /**
     * Subclasses choose the registry in which the bridge id is searched.
     */
    protected abstract IWizardRegistry getWizardRegistry();
}

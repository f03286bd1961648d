/*
 * Opens the export metadata bridge wizard. It passes that wizard's id to the base command and
 * supplies the workbench's export wizard registry to look it up in.
 */
package org.talend.metadata.bridge.ui.commands;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;

/**
 * Export metadata bridge command
 * 
 */
public class ExportMBCommand extends AbstractMBCommand {

    private static final String EXPORT_METADATA_BRIDGE_WIZ_ID = "org.talend.metadata.bridge.ui.wizards.ExportMBWizard"; //$NON-NLS-1$

    public ExportMBCommand() {
        super(EXPORT_METADATA_BRIDGE_WIZ_ID);
    }

    @Override
    protected IWizardRegistry getWizardRegistry() {
        return PlatformUI.getWorkbench().getExportWizardRegistry();
    }
}

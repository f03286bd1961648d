/*
 * Opens the import metadata bridge wizard. It passes that wizard's id to the base command and
 * supplies the workbench's import wizard registry to resolve it from.
 */
package org.talend.metadata.bridge.ui.commands;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;

/**
 * ImportMBCommand for running Import metadata Bridge wizard
 * 
 */
public class ImportMBCommand extends AbstractMBCommand {

    private static final String IMPORT_METADATA_BRIDGE_WIZ_ID = "org.talend.metadata.bridge.ui.wizards.ImportMBWizard"; //$NON-NLS-1$

    public ImportMBCommand() {
        super(IMPORT_METADATA_BRIDGE_WIZ_ID);
    }

    @Override
    protected IWizardRegistry getWizardRegistry() {
        return PlatformUI.getWorkbench().getImportWizardRegistry();
    }

}

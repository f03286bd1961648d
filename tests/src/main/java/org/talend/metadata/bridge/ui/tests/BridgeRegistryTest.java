package org.talend.metadata.bridge.ui.tests;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeForDI;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;

public class BridgeRegistryTest {

    @Test
    public void pluginXmlBridgeAndWizardsAreRegistered() throws Exception {
        Workbench.waitForWindow();
        BridgeOperationManager talend = MetadataBridgeManager.getInstance().getMetadataBridgeIdMap().get("Talend");
        assertNotNull(talend);
        assertTrue(talend.getMetadataBridge() instanceof MetadataBridgeForDI);
        assertNotNull(PlatformUI.getWorkbench().getExportWizardRegistry()
                .findWizard("org.talend.metadata.bridge.ui.wizards.ExportMBWizard"));
        assertNotNull(PlatformUI.getWorkbench().getImportWizardRegistry()
                .findWizard("org.talend.metadata.bridge.ui.wizards.ImportMBWizard"));
    }
}

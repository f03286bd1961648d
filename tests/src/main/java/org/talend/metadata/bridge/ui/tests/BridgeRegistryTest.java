/*
 * Checks the bridge registry in two ways. The first test checks what plugin.xml contributes: a
 * "Talend" bridge backed by MetadataBridgeForDI, plus the export and import wizards. The second
 * test unregisters that bridge, which removes its operation manager, and then checks that an
 * export through it fails. The bridge is registered again in a finally block, because the manager
 * is a shared singleton and later tests in the same workbench look up "Talend". The closing
 * assertion shows that re-registering builds a new operation manager instead of restoring the old
 * one.
 */
package org.talend.metadata.bridge.ui.tests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.talend.core.model.properties.Item;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeForDI;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.utils.MetadataBridgeUtils;

public class BridgeRegistryTest {

    @Test
    public void pluginXmlBridgeAndWizardsAreRegistered() throws Exception {
        // Waits for the workbench window before the manager and the wizard registries are read.
        Workbench.waitForWindow();
        BridgeOperationManager talend = MetadataBridgeManager.getInstance().getMetadataBridgeIdMap().get("Talend");
        assertNotNull(talend);
        // The "Talend" id must map to the DI bridge, not just to some bridge.
        assertTrue(talend.getMetadataBridge() instanceof MetadataBridgeForDI);
        assertNotNull(PlatformUI.getWorkbench().getExportWizardRegistry()
                .findWizard("org.talend.metadata.bridge.ui.wizards.ExportMBWizard"));
        assertNotNull(PlatformUI.getWorkbench().getImportWizardRegistry()
                .findWizard("org.talend.metadata.bridge.ui.wizards.ImportMBWizard"));
    }

    @Test
    public void unregisteredBridgeLeavesTheManagersAndItsExportFails() throws Exception {
        // Item id "_reg1" with label "registryJob"; the export below names it by its folder path
        // "process\registryJob".
        Workbench.processItem("", "_reg1", "registryJob");
        MetadataBridgeManager manager = MetadataBridgeManager.getInstance();
        BridgeOperationManager talend = manager.getMetadataBridgeIdMap().get("Talend");
        // This changes the singleton manager for every later test, so the finally block must put
        // the bridge back even when an assertion fails.
        manager.unregistMetadataBridge(talend.getMetadataBridge());
        try {
            assertFalse(manager.getBridgeOperationManagers().contains(talend));
            Item item = ProxyRepositoryFactory.getInstance().getLastVersion("_reg1").getProperty().getItem();
            // With its bridge gone, the export reports failure by returning false; the assertion
            // depends on it not throwing.
            assertFalse(MetadataBridgeUtils.exportMetadataBridge(item, "process\\registryJob", "registryJob.xlsx"));
        } finally {
            manager.registMetadataBridge(talend.getMetadataBridge());
        }
        // Re-registering wraps the same bridge in a fresh BridgeOperationManager, so the map now
        // holds a different object than the one taken before.
        assertNotSame(talend, manager.getMetadataBridgeIdMap().get("Talend"));
    }
}

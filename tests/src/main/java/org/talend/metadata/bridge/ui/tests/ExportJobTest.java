/*
 * Drives the export wizard through its pages like a user would and inspects the workbook it
 * writes. Item labels are searched for in the workbook's shared strings, so one test can show that
 * two chosen items were written and an unchosen one was not. Another test shows that a blank
 * mandatory File keeps the page in error. A third shows that a reopened wizard takes the file path
 * and the chosen item ids from saved settings, and still exports after one id has vanished and the
 * temp project has been emptied.
 */
package org.talend.metadata.bridge.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.metadata.bridge.ui.cache.BridgeSettingsCache;
import org.talend.metadata.bridge.ui.common.ParameterInput;
import org.talend.metadata.bridge.ui.common.ParametersComposite;
import org.talend.metadata.bridge.ui.dialog.TalendItemSelectionDialog;
import org.talend.metadata.bridge.ui.model.ImportExportEntity;
import org.talend.metadata.bridge.ui.utils.MBPathUtil;
import org.talend.metadata.bridge.ui.utils.MetadataBridgeUtils;
import org.talend.metadata.bridge.ui.wizards.ImportExportMBWizard;
import org.talend.repository.model.RepositoryNode;

public class ExportJobTest {

    /**
     * The same wizard id that BridgeRegistryTest finds in the export wizard registry.
     */
    private static final String EXPORT_WIZARD = "org.talend.metadata.bridge.ui.wizards.ExportMBWizard";

    private static WizardDialog open() throws Exception {
        return Workbench.openWizard(PlatformUI.getWorkbench().getExportWizardRegistry(), EXPORT_WIZARD);
    }

    /**
     * The map held by the page's ParametersComposite, where ParameterInput also puts values.
     */
    private static Map<String, String> parameters(WizardDialog dialog) {
        return Workbench.find(dialog.getCurrentPage().getControl(), ParametersComposite.class).getParametersMap();
    }

    /**
     * An xlsx is a zip, and its cell texts are stored in xl/sharedStrings.xml, so a plain contains
     * check on that entry tells which labels were written.
     */
    private static String sharedStrings(File xlsx) throws Exception {
        try (ZipFile zip = new ZipFile(xlsx)) {
            return new String(zip.getInputStream(zip.getEntry("xl/sharedStrings.xml")).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void exportsTwoChosenItemsToWorkbook() throws Exception {
        Workbench.processItem("", "_exp1", "exportedOne");
        Workbench.processItem("sub", "_exp2", "exportedTwo");
        Workbench.processItem("", "_exp3", "leftOut");
        File xlsx = new File(MBPathUtil.getDefaultBridgeTempFolder(), "export-test.xlsx");
        // Removing any earlier file ensures that the workbook read afterwards comes from this run.
        xlsx.delete();
        Workbench.ui(() -> {
            WizardDialog dialog = open();
            ImportExportMBWizard wizard = (ImportExportMBWizard) Workbench.wizard(dialog);
            // "Project items": the item selection dialog, with two items checked
            TalendItemSelectionDialog items = new TalendItemSelectionDialog(dialog.getShell(), wizard.getImportExportEntity());
            // Without blocking, open returns at once, so the test can drive the dialog that is
            // still open.
            items.setBlockOnOpen(false);
            items.open();
            // A fresh root reflects the items made above, so findNode can locate them by id.
            ProjectRepositoryNode root = new ProjectRepositoryNode();
            items.setRepositoryNodes(List.<RepositoryNode> of(root.findNode("_exp1"), root.findNode("_exp2")));
            items.setCheckedNodes();
            // Firing Selection on the default button stands in for pressing OK; after that,
            // getResultString holds the choice.
            items.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
            ParameterInput.set(dialog.getCurrentPage().getControl(), "Project items", items.getResultString());
            assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.NEXT_LABEL));
            ParameterInput.set(dialog.getCurrentPage().getControl(), "File", xlsx.getPath());
            assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.NEXT_LABEL));
            // The last page must show no error before Finish is pressed.
            assertNull(dialog.getCurrentPage().getErrorMessage());
            assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.FINISH_LABEL));
            return null;
        });
        String strings = sharedStrings(xlsx);
        assertTrue(strings.contains("exportedOne") && strings.contains("exportedTwo"), strings);
        assertFalse(strings.contains("leftOut"), strings);
        // The count in the log matches the two checked items; leftOut was never selected.
        assertTrue(Files.readString(new File(MBPathUtil.getExportLogFile()).toPath()).contains("wrote 2 item(s)"));
    }

    @Test
    public void blankMandatoryFileKeepsPageInError() throws Exception {
        Workbench.ui(() -> {
            // Saving an empty entity first makes File start blank, whatever settings an earlier
            // test left behind.
            MetadataBridgeUtils.saveSettings(new ImportExportEntity(), false, "Talend");
            WizardDialog dialog = open();
            try {
                assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.NEXT_LABEL));
                // The first Next succeeds, but the page it reaches reports the blank File.
                assertEquals("The parameter \"File\" is mandatory.", dialog.getCurrentPage().getErrorMessage());
                // Next is refused while the error stands.
                assertFalse(Workbench.press(dialog.getShell(), IDialogConstants.NEXT_LABEL));
                // a null list keeps the rows shown, and their check
                ParametersComposite composite = Workbench.find(dialog.getCurrentPage().getControl(), ParametersComposite.class);
                composite.updateParameters(null, null);
                // checkMandatoryParameters returns the same text that the page shows as its error.
                assertEquals("The parameter \"File\" is mandatory.", composite.checkMandatoryParameters());
            } finally {
                // The wizard is never finished in this test, so it is closed here, even after a
                // failed assertion.
                dialog.close();
            }
            return null;
        });
    }

    @Test
    public void reopenedWizardStartsFromSavedSettings() throws Exception {
        Workbench.processItem("", "_saved1", "savedOne");
        Workbench.processItem("kept", "_saved2", "savedTwo");
        File xlsx = new File(MBPathUtil.getDefaultBridgeTempFolder(), "saved.xlsx");
        ImportExportEntity saved = new ImportExportEntity();
        saved.setImportBridgeId("Talend");
        saved.setExportBridgeId("MicrosoftExcel");
        saved.getExportParameters().put("File", xlsx.getPath());
        // The same false flag is given to saveSettings and to getTopImportOrExportSettings below.
        MetadataBridgeUtils.saveSettings(saved, false, "Talend");
        // the chosen items, one of them since deleted; then the temp project changes, as another export does
        MetadataBridgeUtils.getTopImportOrExportSettings(false).put(BridgeSettingsCache.EXPORT_ITEMS,
                new String[] { "_saved1", "_gone", "_saved2" });
        MBPathUtil.emptyFolder(new File(MBPathUtil.getExportTempProjectRoot()));
        Workbench.ui(() -> {
            WizardDialog dialog = open();
            // No value is set on any page, so the File parameter and the items come only from the
            // saved settings.
            assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.NEXT_LABEL));
            assertEquals(xlsx.getPath(), parameters(dialog).get("File"));
            assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.NEXT_LABEL));
            assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.FINISH_LABEL));
            return null;
        });
        String strings = sharedStrings(xlsx);
        // Both items that still exist are written; the missing "_gone" id and the emptied temp
        // project do not stop the export.
        assertTrue(strings.contains("savedOne") && strings.contains("savedTwo"), strings);
    }
}

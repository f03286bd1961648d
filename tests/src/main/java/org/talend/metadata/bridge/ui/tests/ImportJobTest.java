/*
 * Drives the bridge import wizard inside a running workbench. workbook() has the bridge driver
 * turn a two-item project folder into an Excel file, and openWithFile() opens the wizard
 * registered under IMPORT_WIZARD, puts a path in the File parameter and presses Next. One test
 * finishes the wizard and checks both the repository and the view's selection; the other gives a
 * path that does not exist and expects a page error.
 */
package org.talend.metadata.bridge.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.sf.client.axis.gen.ValidationLevelType;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.talend.core.model.utils.RepositoryManagerHelper;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.metadata.bridge.ui.common.ParameterInput;
import org.talend.metadata.bridge.ui.log.BridgeLog;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.repository.model.IRepositoryNode;

public class ImportJobTest {

    private static final String IMPORT_WIZARD = "org.talend.metadata.bridge.ui.wizards.ImportMBWizard";

    /** Makes a workbook of two process items of another project, through the engine. */
    static File workbook() throws Exception {
        File other = new File(Files.createTempDirectory("other").toFile(), "OTHER");
        // mkdirs builds OTHER, process and process/imported at once; Files.writeString creates no
        // parent folders, so both writes below need them.
        new File(other, "process/imported").mkdirs();
        Files.writeString(new File(other, "process/importedOne.item").toPath(), "id=_imp1\nlabel=importedOne\n");
        Files.writeString(new File(other, "process/imported/importedTwo.item").toPath(), "id=_imp2\nlabel=importedTwo\n");
        // The workbook sits beside OTHER in the temp folder, outside the project directory that
        // the bridge reads.
        File xlsx = new File(other.getParentFile(), "other.xlsx");
        // The Talend bridge reads the folder given as "Project directory" and the MicrosoftExcel
        // bridge writes "File"; a false result fails the test before any wizard opens.
        assertTrue(MetadataBridgeManager.getInstance().getDefaultOperationManager().getBridgeDriver().executeImportExport("Talend",
                null, Map.of("Project directory", other.getPath()), true, "MicrosoftExcel", null, Map.of("File", xlsx.getPath()),
                true, null, ValidationLevelType.BASIC, new BridgeLog(), 0));
        return xlsx;
    }

    private static WizardDialog openWithFile(String file) throws Exception {
        WizardDialog dialog = Workbench.openWizard(PlatformUI.getWorkbench().getImportWizardRegistry(), IMPORT_WIZARD);
        ParameterInput.set(dialog.getCurrentPage().getControl(), "File", file);
        // assertTrue fails when the dialog's tree holds no enabled Next button.
        assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.NEXT_LABEL));
        return dialog;
    }

    @Test
    public void importsWorkbookItemsIntoRepositoryAndSelectsThem() throws Exception {
        File xlsx = workbook();
        Workbench.ui(() -> {
            WizardDialog dialog = openWithFile(xlsx.getPath());
            assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.FINISH_LABEL));
            return null;
        });
        List<String> ids = ProxyRepositoryFactory.getInstance().getAll().stream().map(o -> o.getProperty().getId())
                .collect(Collectors.toList());
        // The id list is the failure message, so a miss shows what the repository does hold.
        assertTrue(ids.contains("_imp1") && ids.contains("_imp2"), ids.toString());
        // Labels are sorted so the check accepts both items selected in any order.
        List<String> selected = Workbench.ui(() -> ((List<?>) ((IStructuredSelection) RepositoryManagerHelper.findRepositoryView()
                .getViewer().getSelection()).toList()).stream().map(n -> ((IRepositoryNode) n).getLabel()).sorted()
                        .collect(Collectors.toList()));
        assertEquals(List.of("importedOne", "importedTwo"), selected);
    }

    @Test
    public void missingSourceFileEndsInPageError() throws Exception {
        Workbench.ui(() -> {
            WizardDialog dialog = openWithFile("/no/such/workbook.xlsx");
            try {
                assertEquals("The conversion failed: see the log.", dialog.getCurrentPage().getErrorMessage());
                // press returns false when no enabled Finish is found, so this checks that Finish
                // stays disabled after the failed conversion.
                assertFalse(Workbench.press(dialog.getShell(), IDialogConstants.FINISH_LABEL));
            } finally {
                // Closing in finally keeps the non-blocking dialog from staying open over later
                // tests when an assertion fails.
                dialog.close();
            }
            return null;
        });
    }
}

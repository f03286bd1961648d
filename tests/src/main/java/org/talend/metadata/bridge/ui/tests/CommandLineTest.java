/*
 * Drives the bridgeExcelExport command through CommandLineApplication.run and compares its
 * returned text. A label filter must export exactly one workbook per matching process item, named
 * after the item's label. The second test checks the exact error texts for a missing -d directory,
 * for a filter that matches nothing, and for a run in which one item's workbook cannot be written.
 */
package org.talend.metadata.bridge.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.talend.commandline.CommandLineApplication;
import org.talend.metadata.bridge.ui.commandline.command.BridgeExcelExportCommand;

public class CommandLineTest {

    @Test
    public void exportsEachMatchingProcessToItsWorkbook() throws Exception {
        // "label=cmd*" matches cmdFirst and cmdSecond, the latter in folder "cl", but not
        // otherJob; the folder does not appear in the file name.
        Workbench.processItem("", "_cmd1", "cmdFirst");
        Workbench.processItem("cl", "_cmd2", "cmdSecond");
        Workbench.processItem("", "_cmd3", "otherJob");
        File dir = Files.createTempDirectory("cmd").toFile();
        // The command's own text is turned into an argument array by dropping the quotes and
        // splitting on spaces.
        String line = new BridgeExcelExportCommand("label=cmd*", dir.getPath()).writeToString();
        assertEquals("OK", CommandLineApplication.run(line.replace("'", "").split(" ")));
        // File.list gives no fixed order, so the names are sorted before the comparison.
        String[] files = dir.list();
        Arrays.sort(files);
        assertEquals(List.of("cmdFirst.xlsx", "cmdSecond.xlsx"), List.of(files));
    }

    @Test
    public void missingDirectoryNoMatchAndAFailedItemEndInTheirMessages() throws Exception {
        // The missing -d is reported even though the filter would match items.
        assertEquals("Error: The option -d <directory> is required.",
                CommandLineApplication.run(new String[] { "bridgeExcelExport", "-filter", "label=cmd*" }));
        // A filter that matches nothing ends with its own message before anything is exported.
        assertEquals("Error: No process item matches the filter.", CommandLineApplication.run(
                new String[] { "bridgeExcelExport", "-filter", "label=nothingLikeThis", "-d", Files.createTempDirectory("none").toString() }));
        // the first item's workbook cannot be written, the second's can
        Workbench.processItem("a", "_half1", "halfFirst");
        Workbench.processItem("", "_half2", "halfSecond");
        File dir = Files.createTempDirectory("half").toFile();
        // A directory named halfFirst.xlsx stands where that workbook must go. The run then
        // returns the error text even though only one of the two items fails.
        new File(dir, "halfFirst.xlsx").mkdir();
        assertEquals("Error: The export to Excel failed.", CommandLineApplication.run(
                new String[] { "bridgeExcelExport", "-filter", "label=half*", "-d", dir.getPath() }));
    }
}

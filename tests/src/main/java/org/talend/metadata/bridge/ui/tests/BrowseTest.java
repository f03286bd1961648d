/*
 * Builds repository trees from an Excel workbook through the default bridge driver and the
 * "MicrosoftExcel" bridge in import direction. The first test flattens the tree into indented
 * lines to check its folders, contents and their path ids. The second test checks that a workbook
 * path that does not exist, or no File option at all, yields a root with no children rather than
 * an error.
 */
package org.talend.metadata.bridge.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.mimb.MimbDriver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.manager.RepositoryTreeBuilder;
import org.talend.metadata.bridge.ui.model.IRepositoryTreeModel;

public class BrowseTest {

    /**
     * Walks the tree depth first, adding one line per child, so the root itself is never listed.
     * Each line gives the kind, name and id, with two more spaces of indent per level: importedTwo
     * sits three levels down, so its line starts with four spaces.
     */
    private static void describe(IRepositoryTreeModel node, String indent, List<String> lines) {
        for (IRepositoryTreeModel child : node.getChildren()) {
            lines.add(indent + (child.isFolder() ? "folder " : "content ") + child.getName() + " " + child.getId());
            describe(child, indent + "  ", lines);
        }
    }

    @Test
    public void buildsWorkbookTreeOfFoldersAndContents() throws Exception {
        MimbDriver driver = MetadataBridgeManager.getInstance().getDefaultOperationManager().getBridgeDriver();
        // The copy makes the options mutable, which a Map.of map alone is not; "Items" starts
        // empty.
        Map<String, String> options = new HashMap<String, String>(Map.of("File", ImportJobTest.workbook().getPath(), "Items", ""));
        // This build runs inside Workbench.ui, while the build calls in the next test are made
        // directly on the test thread.
        IRepositoryTreeModel root = Workbench.ui(() -> RepositoryTreeBuilder.buildWithProgress(driver, "MicrosoftExcel",
                DirectionType.IMPORT, options, "Items"));
        List<String> lines = new ArrayList<String>();
        describe(root, "", lines);
        // Ids are the folder path joined with backslashes from the top folder. Inside "process",
        // the folder "imported" is listed before the content "importedOne".
        assertEquals(List.of("folder process process", "  folder imported process\\imported",
                "    content importedTwo process\\imported\\importedTwo", "  content importedOne process\\importedOne"), lines);
    }

    @Test
    public void browseOfMissingWorkbookGivesEmptyTree() throws Exception {
        MimbDriver driver = MetadataBridgeManager.getInstance().getDefaultOperationManager().getBridgeDriver();
        // A File option naming a workbook that does not exist gives an empty root rather than an
        // exception.
        assertTrue(RepositoryTreeBuilder.build(driver, "MicrosoftExcel", DirectionType.IMPORT,
                new HashMap<String, String>(Map.of("File", "/no/such.xlsx")), "Items").getChildren().isEmpty());
        // The same holds when the File option is missing altogether.
        assertTrue(RepositoryTreeBuilder.build(driver, "MicrosoftExcel", DirectionType.IMPORT, new HashMap<String, String>(),
                "Items").getChildren().isEmpty());
    }
}

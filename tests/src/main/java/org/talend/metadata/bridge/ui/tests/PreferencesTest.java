/*
 * Checks that values saved through the bridge preference page change the bridge's behaviour.
 * store() fills the page on the UI thread and presses OK. One test points the install location at
 * an empty folder, expects the connection check to fail, then restores embedded mode and expects
 * it to pass; the other checks that log file paths follow the chosen log folder.
 */
package org.talend.metadata.bridge.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.prefs.IBridgePrefConstants;
import org.talend.metadata.bridge.ui.utils.MBPathUtil;
import org.talend.metadata.bridge.ui.utils.MBServerCheckUtil;

public class PreferencesTest {

    /** Opens the bridge page, sets the location mode and the texts (install, temp, log folders) given, presses OK. */
    private static void store(String modeLabelKey, String... texts) throws Exception {
        Workbench.ui(() -> {
            PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), IBridgePrefConstants.MB_PREF_ID, null, null);
            dialog.setBlockOnOpen(false);
            dialog.open();
            for (Button button : Workbench.findAll(dialog.getShell(), Button.class, new ArrayList<Button>())) {
                if ((button.getStyle() & SWT.RADIO) != 0) {
                    // A radio is selected when its text is the localized label for the key, or,
                    // for "local", when it has no text; && binds before ||.
                    button.setSelection(Messages.getString(modeLabelKey).equals(button.getText())
                            || modeLabelKey.equals("local") && button.getText().isEmpty());
                    // setSelection sends no Selection event in SWT, so the event is fired by hand
                    // and the page's listeners react to the new mode.
                    button.notifyListeners(SWT.Selection, new Event());
                }
            }
            List<Text> fields = Workbench.findAll(dialog.getShell(), Text.class, new ArrayList<Text>());
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] != null) {
                    // The texts go to the last three Text fields in tree order: with five fields,
                    // texts[0] goes to index 2 and texts[2] to index 4; a null keeps that field's
                    // value.
                    fields.get(fields.size() - 3 + i).setText(texts[i]);
                }
            }
            // Either label may be on the closing button; || skips the second press once the first
            // succeeds.
            assertTrue(Workbench.press(dialog.getShell(), IDialogConstants.OK_LABEL)
                    || Workbench.press(dialog.getShell(), "Apply and Close"));
            return null;
        });
    }

    @Test
    public void connectionCheckFollowsTheStoredLocation() throws Exception {
        File empty = Files.createTempDirectory("no-engine").toFile();
        try {
            store("local", empty.getPath());
            assertFalse(MBServerCheckUtil.checkMBConnection(MetadataBridgeManager.getInstance().getDefaultOperationManager(), false));
        } finally {
            // Restoring in finally leaves embedded mode for later tests even when the assertion
            // fails.
            store("BridgePreferencePage.embeddedBtn.label");
        }
        assertTrue(MBServerCheckUtil.checkMBConnection(MetadataBridgeManager.getInstance().getDefaultOperationManager(), false));
    }

    @Test
    public void runsLogToTheChosenLogFolder() throws Exception {
        File logs = Files.createTempDirectory("bridge-logs").toFile();
        // The two nulls leave the install and temp fields as they are, so only the last field, the
        // log folder, changes.
        store("BridgePreferencePage.embeddedBtn.label", null, null, logs.getPath());
        assertEquals(new File(logs, "export.log").getAbsolutePath(), MBPathUtil.getLogFile(false));
        assertEquals(new File(logs, "import.log").getAbsolutePath(), MBPathUtil.getLogFile(true));
    }
}

/*
 * Each call to getCellEditor builds a new editor for the one parameter in model. It picks the kind
 * of editor first by the parameter's display name and then by its type, and seeds it from
 * parametersMap, keyed by that display name. Every dialog-backed kind is built by
 * createDialogCellEditor with a ValueDialog callback, and a null from the callback leaves the cell
 * unchanged. The listener added at the end is the only path that writes back. The browse case
 * takes the engine driver from the caller's BridgeOperationManager.
 */
package org.talend.metadata.bridge.ui.interfaces;

import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.TypeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.model.properties.Item;
import org.talend.core.repository.seeker.RepositorySeekerManager;
import org.talend.metadata.bridge.ui.constants.ITalendBridgeParameters;
import org.talend.metadata.bridge.ui.dialog.RepositorySelectionDialog;
import org.talend.metadata.bridge.ui.dialog.TalendItemSelectionDialog;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.utils.MBParameterUtil;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.model.RepositoryNode;

/**
 * Makes the cell editor of one bridge parameter, by its type: text, password, boolean and enumerated combos, file
 * and directory dialogs, the studio's item selection for "Project items", and browsing for a repository subset. An
 * applied value goes into the parameters map and the table.
 */
public abstract class AParamCellEditorFactory {

    /**
     * Fixed choices for a boolean parameter; the combo's selected index maps back into this array,
     * so index 0 gives "true".
     */
    private static final String[] BOOLEAN_VALUES = new String[] { "true", "false" }; //$NON-NLS-1$ //$NON-NLS-2$

    protected StructuredViewer viewer;

    /**
     * The engine's description of the parameter being edited; its display name, not its id, is the
     * key into parametersMap.
     */
    protected GetBridgeInformationResponseBridgeParameter model;

    /**
     * Applied values are written straight into this map, so the caller sees them without copying
     * back; the browse dialog gets only a copy.
     */
    protected Map<String, String> parametersMap;

    protected IImportExportEntity importExportEntity;

    public AParamCellEditorFactory(StructuredViewer viewer, GetBridgeInformationResponseBridgeParameter model,
            Map<String, String> parametersMap, IImportExportEntity importExportEntity) {
        this.viewer = viewer;
        this.model = model;
        this.parametersMap = parametersMap;
        this.importExportEntity = importExportEntity;
    }

    public CellEditor getCellEditor(final BridgeOperationManager operationManager, Composite parent) {
        final String name = model.getDisplayName();
        // A parameter not yet in the map starts as an empty text, so text and dialog editors are
        // never seeded with null.
        String value = parametersMap.get(name) == null ? "" : parametersMap.get(name); //$NON-NLS-1$
        final CellEditor cellEditor;
        TypeType type = model.getType();
        // Matched by name before any type check, so "Project items" gets the studio item picker
        // whatever type the engine reports for it.
        if (ITalendBridgeParameters.PROJECT_ITEMS.equals(name)) {
            cellEditor = createDialogCellEditor(parent, value, control -> {
                TalendItemSelectionDialog dialog = new TalendItemSelectionDialog(control.getShell(), importExportEntity);
                List<RepositoryNode> nodes = new ArrayList<RepositoryNode>();
                // Each export item is looked up in the repository view by its property id; an item
                // not found as a RepositoryNode is left out of the list handed to the dialog.
                for (Item item : importExportEntity.getExportItems()) {
                    IRepositoryNode node = RepositorySeekerManager.getInstance().searchRepoViewNode(item.getProperty().getId());
                    if (node instanceof RepositoryNode) {
                        nodes.add((RepositoryNode) node);
                    }
                }
                dialog.setRepositoryNodes(nodes);
                // create comes before setCheckedNodes, so the dialog's controls exist when the
                // nodes are checked.
                dialog.create();
                dialog.setCheckedNodes();
                // Cancel gives null, and DialogCellEditor then applies nothing and keeps the old
                // value.
                return dialog.open() == Window.OK ? dialog.getResultString() : null;
            });
        } else if (TypeType.REPOSITORY_SUBSET.equals(type)) {
            cellEditor = createDialogCellEditor(parent, value, control -> browse(operationManager, control));
        } else if (TypeType.FILE.equals(type)) {
            cellEditor = createDialogCellEditor(parent, value, control -> {
                // On export the chosen file is a target, so a save dialog is used; any other
                // direction gets an open dialog. The dialog starts at the stored value.
                FileDialog dialog = new FileDialog(control.getShell(), isExportSide() ? SWT.SAVE : SWT.OPEN);
                dialog.setFileName(parametersMap.get(name));
                return dialog.open();
            });
        } else if (TypeType.DIRECTORY.equals(type)) {
            cellEditor = createDialogCellEditor(parent, value, control -> {
                DirectoryDialog dialog = new DirectoryDialog(control.getShell());
                // The chooser starts at the stored path; a cancel returns null, so nothing is
                // applied.
                dialog.setFilterPath(parametersMap.get(name));
                return dialog.open();
            });
        } else if (TypeType.BOOLEAN.equals(type) || TypeType.ENUMERATED.equals(type)) {
            // Enumerated choices come from the engine's parameter model; a boolean uses the fixed
            // pair.
            final String[] items = TypeType.BOOLEAN.equals(type) ? BOOLEAN_VALUES : MBParameterUtil.getPossibleParamValues(model);
            cellEditor = new ComboBoxCellEditor(parent, items, SWT.READ_ONLY) {

                @Override
                protected Object doGetValue() {
                    // The combo holds a selection index, turned back into the item text here so
                    // the map only gets strings or null. Example: items {"true","false"} with
                    // index 1 give "false"; no selection, index -1, gives null.
                    int index = (Integer) super.doGetValue();
                    return index < 0 ? null : items[index];
                }
            };
            // The stored text is turned into an index, since the combo's value is an Integer, not
            // the text.
            cellEditor.setValue(MBParameterUtil.getArrayIndex(items, value));
        } else {
            // Every other type, password included, is free text; SWT.PASSWORD only masks the typed
            // characters.
            cellEditor = new TextCellEditor(parent, TypeType.PASSWORD.equals(type) ? SWT.PASSWORD : SWT.NONE);
            cellEditor.setValue(value);
        }
        // Whatever the kind of editor, applying stores its value under the display name and
        // refreshes the viewer so the row shows it. Cancel and validity changes are ignored, so
        // the map stays untouched.
        cellEditor.addListener(new ICellEditorListener() {

            public void applyEditorValue() {
                // The cast holds because each editor above gives a String or null: text editors
                // hold text, the combo override returns an item or null, and dialog editors hold
                // the seeded text or a dialog's String result.
                parametersMap.put(name, (String) cellEditor.getValue());
                viewer.refresh();
            }

            public void cancelEditor() {
            }

            public void editorValueChanged(boolean oldValidState, boolean newValidState) {
            }
        });
        return cellEditor;
    }

    private boolean isExportSide() {
        // Any direction other than EXPORT, a null one included, counts as the import side.
        return DirectionType.EXPORT.equals(importExportEntity.getCurrentDirectionType());
    }

    /**
     * Opens the bridge's browse of its source for this parameter, with the other parameters as options.
     */
    private String browse(BridgeOperationManager operationManager, Control control) {
        try {
            // The dialog gets a copy of the map, so browsing cannot change the values the table
            // shows; the parameter's id and model say which parameter is browsed. getBridgeDriver
            // can throw BridgeServerException, which is logged and then treated like a cancel.
            RepositorySelectionDialog dialog = new RepositorySelectionDialog(control.getShell(),
                    operationManager.getBridgeDriver(), importExportEntity.getCurrentBridgeId(),
                    importExportEntity.getCurrentDirectionType(), new HashMap<String, String>(parametersMap), model.getId(), model);
            return dialog.open() == Window.OK ? dialog.getResultString() : null;
        } catch (BridgeServerException e) {
            ExceptionHandler.process(e);
            return null;
        }
    }

    /**
     * Shows a dialog for a cell and returns the chosen text, or null to keep the current value.
     */
    private interface ValueDialog {

        String open(Control control);
    }

    /**
     * The editor's button calls openDialogBox with the editor's control, which forwards to the
     * callback; the value is set here so the cell shows it before any dialog opens.
     */
    private static CellEditor createDialogCellEditor(Composite parent, String value, final ValueDialog valueDialog) {
        CellEditor cellEditor = new DialogCellEditor(parent) {

            @Override
            protected Object openDialogBox(Control cellEditorWindow) {
                return valueDialog.open(cellEditorWindow);
            }
        };
        cellEditor.setValue(value);
        return cellEditor;
    }
}

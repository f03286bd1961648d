/*
 * Shows a metadata bridge's parameters in a three-column table (required marker, name, value)
 * above a read-only help text, split by a vertical sash, and keeps the entered values in
 * parametersMap keyed by display name. updateParameters loads the parameter list and initial
 * values, refreshes the table and runs the mandatory check. A mouse click on a row's value cell
 * opens a cell editor built by the bridge's factory, and applying that editor re-runs the check,
 * which reports OK or ERROR through the superclass's updateStatus. Parameters whose display names
 * are in the bridge's exclude set are hidden from the table and skipped by the check.
 */
package org.talend.metadata.bridge.ui.common;

import MITI.sf.client.axis.gen.BridgeParameterValue;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.TypeType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.utils.MBParameterUtil;
import org.talend.metadata.bridge.ui.wizards.AbstractImportExportMBWizardPage;

public class ParametersComposite extends AbstractCheckedComposite {

    /**
     * Used as the blank title of the required column, as the shown value when a parameter has no
     * entry, and to clear the help text.
     */
    private static final String EMPTY = "";

    /**
     * Shown in the first column for mandatory parameters only.
     */
    private static final String REQUIRED_CHAR = "*";

    private String title;

    private SashForm paramSash;

    private TableViewer parameterTableViewer;

    private Table parameterTable;

    /**
     * The single open editor, or null when none is open; each mouse down closes it before possibly
     * opening a new one.
     */
    private CellEditor cellEditor;

    /**
     * Held so deactivateCellEditor can remove the same listener that createEditorListener
     * registered.
     */
    private ICellEditorListener cellEditorListener;

    private Text helpText;

    /**
     * Null until updateParameters receives a non-null list; checkMandatoryParameters iterates it.
     */
    private List<GetBridgeInformationResponseBridgeParameter> bridgeParameters;

    /**
     * Values keyed by parameter display name; entries may be null. The same map instance is handed
     * to the cell editor factory and returned by getParametersMap.
     */
    private Map<String, String> parametersMap = new HashMap<String, String>();

    private IImportExportEntity importExportEntity;

    private AbstractImportExportMBWizardPage wizardPage;

    public ParametersComposite(AbstractImportExportMBWizardPage wizardPage, Composite parent, String title,
            IImportExportEntity importExportEntity) {
        super(parent, SWT.NONE);
        this.wizardPage = wizardPage;
        this.title = title;
        this.importExportEntity = importExportEntity;

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        setLayout(gridLayout);

        // The title label is created before the sash so it sits above it, and listeners are added
        // last because they need parameterTable to exist.
        createTitleField();
        createParameterFields();
        addListeners();
    }

    private void createTitleField() {
        // With no title, no label is made and the sash is the composite's only child.
        if (title == null) {
            return;
        }
        Label paramDescLabel = new Label(this, SWT.NONE);
        paramDescLabel.setText(title);
        GridData paramDescGD = new GridData(GridData.FILL_HORIZONTAL);
        paramDescLabel.setLayoutData(paramDescGD);
    }

    private void createParameterFields() {
        paramSash = new SashForm(this, SWT.VERTICAL | SWT.SMOOTH);
        GridData sashGridData = new GridData(GridData.FILL_BOTH);
        paramSash.setLayoutData(sashGridData);
        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        paramSash.setLayout(layout);

        createParameterTable();
        createHelpField();

        // Two weights for the two children created just above, in order: table gets 75 percent of
        // the height, help text 25.
        paramSash.setWeights(new int[] { 75, 25 });
    }

    private void createParameterTable() {
        Composite tableComposite = new Composite(paramSash, SWT.NONE);
        tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        tableComposite.setLayout(tableColumnLayout);

        // SINGLE selection means the selection listener's first element is the only selected
        // parameter.
        parameterTableViewer = new TableViewer(tableComposite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
        parameterTableViewer.setContentProvider(ArrayContentProvider.getInstance());

        parameterTable = parameterTableViewer.getTable();
        parameterTable.setHeaderVisible(true);
        parameterTable.setLinesVisible(true);
        parameterTable.setLayoutData(new GridData(GridData.FILL_BOTH));
        parameterTableViewer.addFilter(new ViewerFilter() {

            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                GetBridgeInformationResponseBridgeParameter bridgeParameter = (GetBridgeInformationResponseBridgeParameter) element;
                // The exclude set is fetched from the bridge each time a row is filtered and
                // matched against the display name.
                Set<String> excludeParameters = wizardPage.getWizard().getBridgeOperationManager().getMetadataBridge().getExcludeParameters();
                if(excludeParameters != null && excludeParameters.contains(bridgeParameter.getDisplayName())){
                    return false;
                }
                return true;
            }
        });
        // Column 0; the weights 5, 40 and 55 share the width in those proportions, with 5, 80 and
        // 100 pixels as minimums.
        TableViewerColumn requiredColumn = createTableViewerColumn(parameterTableViewer, tableColumnLayout, EMPTY, 5, 5, true);
        requiredColumn.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                GetBridgeInformationResponseBridgeParameter bridgeParameter = (GetBridgeInformationResponseBridgeParameter) element;
                return bridgeParameter.isMandatory() ? REQUIRED_CHAR : EMPTY;
            }
        });
        TableViewerColumn paramNameColumn = createTableViewerColumn(parameterTableViewer, tableColumnLayout,
                Messages.getString("ParametersComposite.parameterTable.column.paramName"), 40, 80, true);
        paramNameColumn.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                GetBridgeInformationResponseBridgeParameter bridgeParameter = (GetBridgeInformationResponseBridgeParameter) element;
                return bridgeParameter.getDisplayName();
            }
        });

        // Column 2; the mouse handler and the TableEditor refer to this column by that index.
        TableViewerColumn paramValueColumn = createTableViewerColumn(parameterTableViewer, tableColumnLayout,
                Messages.getString("ParametersComposite.parameterTable.column.paramValue"), 55, 100, true);
        paramValueColumn.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                GetBridgeInformationResponseBridgeParameter bridgeParameter = (GetBridgeInformationResponseBridgeParameter) element;
                // A missing or null map entry shows as an empty cell.
                String paramValue = parametersMap.get(bridgeParameter.getDisplayName());
                paramValue = paramValue == null ? EMPTY : paramValue;
                if (TypeType.PASSWORD.equals(bridgeParameter.getType())) {
                    // The regex "." turns each character into an asterisk, so "abc1" shows as
                    // "****" and only the length stays visible.
                    paramValue = paramValue.replaceAll(".", "*");

                }
                return paramValue;
            }
        });
    }

    private void createHelpField() {
        Composite helpComposite = new Composite(paramSash, SWT.NONE);
        helpComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout helpGridLayout = new GridLayout();
        helpGridLayout.marginHeight = 0;
        helpGridLayout.marginWidth = 0;
        helpComposite.setLayout(helpGridLayout);

        helpText = new Text(helpComposite, SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        helpText.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    private TableViewerColumn createTableViewerColumn(TableViewer viewer, TableColumnLayout tableColumnLayout, String columnTitle,
            int weight, int minimumWidth, boolean resizable) {
        TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
        TableColumn column = viewerColumn.getColumn();
        column.setText(columnTitle);
        tableColumnLayout.setColumnData(viewerColumn.getColumn(), new ColumnWeightData(weight, minimumWidth, resizable));
        return viewerColumn;
    }

    private void addListeners() {

        parameterTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                Object selectObj = selection.getFirstElement();
                if (selectObj != null) {
                    GetBridgeInformationResponseBridgeParameter bridgeParameter = (GetBridgeInformationResponseBridgeParameter) selectObj;
                    String description = bridgeParameter.getDescription();
                    // A parameter without a description leaves the previous help text in place.
                    if (description != null) {
                        setHelpContent(bridgeParameter.getDescription());
                    }
                }
            }
        });

        // One TableEditor is reused for every editor activation on this table.
        final TableEditor tableEditor = new TableEditor(parameterTable);
        parameterTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDown(MouseEvent e) {
                Point pt = new Point(e.x, e.y);

                TableItem item = parameterTable.getItem(pt);

                // Any open editor is closed on every click, even one outside the value column, so
                // clicking elsewhere ends editing.
                if (cellEditor != null && !cellEditor.getControl().isDisposed()) {
                    deactivateCellEditor(tableEditor);
                }

                if (item != null && !item.isDisposed()) {
                    // Only a click inside the value cell's bounds opens an editor; a click on the
                    // marker or name column just selects the row.
                    Rectangle rect = item.getBounds(2);// only edit value column
                    if (rect.contains(pt)) {
                        activateCellEditor(item, parameterTable, tableEditor);
                    }
                }
            }
        });

    }

    /**
     * A null message from the mandatory check means all required values are present.
     */
    protected void checkParameters() {
        String errorMessage = checkMandatoryParameters();
        if (errorMessage == null) {
            updateStatus(IStatus.OK, null);
        } else {
            updateStatus(IStatus.ERROR, errorMessage);
        }
    }

    private void activateCellEditor(TableItem item, Table tree, final TableEditor tableEditor) {
        // The row's data is the parameter element the viewer bound to it; without it there is
        // nothing to edit.
        GetBridgeInformationResponseBridgeParameter parameter = (GetBridgeInformationResponseBridgeParameter) item.getData();
        if (parameter == null) {
            return;
        }
        BridgeOperationManager operationManager = wizardPage.getWizard().getBridgeOperationManager();
        // A new factory is requested from the bridge for each activation, given the viewer, the
        // parameter, the shared value map and the import/export entity.
        cellEditor = operationManager
                .getMetadataBridge()
                .createParamCellEditorFactory(parameterTableViewer, parameter, parametersMap, importExportEntity)
                .getCellEditor(operationManager, parameterTable);
        cellEditor.activate();

        Control control = cellEditor.getControl();
        // An editor with no control cannot be placed in the cell, so it is deactivated and dropped
        // without registering a listener.
        if (control == null) {
            cellEditor.deactivate();
            cellEditor = null;
            return;
        }

        this.cellEditor.addListener(createEditorListener(tableEditor));
        CellEditor.LayoutData layout = cellEditor.getLayoutData();
        // Copies the editor's own layout hints so the TableEditor sizes the control as the editor
        // asks.
        tableEditor.horizontalAlignment = layout.horizontalAlignment;
        tableEditor.grabHorizontal = layout.grabHorizontal;
        tableEditor.minimumWidth = layout.minimumWidth;

        // Places the control over column 2 of the clicked row, then gives it focus so typing goes
        // to it.
        tableEditor.setEditor(control, item, 2);
        cellEditor.setFocus();
    }

    private void deactivateCellEditor(final TableEditor tableEditor) {
        // Detaches any control from the table first, whether or not an editor is open.
        tableEditor.setEditor(null, null, 2);
        if (cellEditor != null) {
            cellEditor.deactivate();
            cellEditor.removeListener(cellEditorListener);
            cellEditor.dispose();
            cellEditor = null;
        }

    }

    private ICellEditorListener createEditorListener(final TableEditor tableEditor) {
        // Each call makes a new listener and stores it in the field, so the field always matches
        // the editor last activated.
        cellEditorListener = new ICellEditorListener() {

            public void cancelEditor() {
                deactivateCellEditor(tableEditor);
            }

            public void editorValueChanged(boolean oldValidState, boolean newValidState) {
            }

            // Applying a value only re-runs the mandatory check; the editor stays until the next
            // click or a cancel.
            public void applyEditorValue() {
                checkParameters();
            }
        };
        return cellEditorListener;
    }

    public void updateParameters(List<GetBridgeInformationResponseBridgeParameter> newParameters, Map<String, String> initParamsMap) {
        // With a null list the table input, parametersMap and bridgeParameters are left as they
        // were.
        if (newParameters == null) {
            return;
        }
        this.bridgeParameters = newParameters;

        for (GetBridgeInformationResponseBridgeParameter parameter : newParameters) {
            String value = null;
            String paramName = parameter.getDisplayName();
            // Value priority: a non-null entry in initParamsMap, else the parameter's default
            // converted by MBParameterUtil, else null. For example, a parameter with a default and
            // no init entry gets the converted default.
            if (initParamsMap != null && initParamsMap.get(paramName) != null) {
                value = initParamsMap.get(paramName);
            } else {
                BridgeParameterValue defaultValObj = parameter.getDefaultValue();
                if (defaultValObj != null) {
                    String defaultVal = defaultValObj.get_value();
                    if (defaultVal != null) {
                        value = MBParameterUtil.getParamDefaultValueById(parameter, defaultVal);
                    }
                }
            }
            // A null value is stored too, overwriting any earlier value for that name.
            parametersMap.put(paramName, value);
        }

        // Resets the table input, clears the help text and updates the status so the page reflects
        // the new parameters at once.
        parameterTableViewer.setInput(newParameters);
        setHelpContent(EMPTY);
        checkParameters();
    }

    /**
     * Returns the live map, so later edits show through it.
     */
    public Map<String, String> getParametersMap() {
        return parametersMap;
    }

    public void setHelpContent(String content) {
        helpText.setText(content);
    }

    /**
     * Check Mandatory Parameters
     * 
     * @return whether each mandatory param has value, if not return error message
     */
    public String checkMandatoryParameters() {
        // Requires updateParameters to have been called with a non-null list, since that is the
        // only place bridgeParameters is set.
        for (GetBridgeInformationResponseBridgeParameter bridgeParameter : bridgeParameters) {
            String paramDisplayName = bridgeParameter.getDisplayName();
            // Uses the same exclude set as the table filter, so a hidden parameter never blocks
            // the page.
            Set<String> excludeParameters = wizardPage.getWizard().getBridgeOperationManager().getMetadataBridge().getExcludeParameters();
            if (excludeParameters != null && excludeParameters.contains(paramDisplayName)) {
                continue;
            }
            // Blank covers null, empty and whitespace-only values such as "  "; the first failing
            // parameter in list order is named in the message.
            if (bridgeParameter.isMandatory() && StringUtils.isBlank(parametersMap.get(paramDisplayName))) {
                return Messages.getString("ParamCellEditorFactory.check.mandatoryParameters", paramDisplayName);
            }
        }

        return null;
    }
}

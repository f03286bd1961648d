/*
 * Dialog that shows a checkable tree of repository nodes fetched through a MIMB bridge driver and
 * returns the IDs of the nodes the user picks. The constructor stores the driver, bridge ID,
 * direction, options and browse parameter. createDialogArea passes them to
 * RepositoryTreeBuilder.buildWithProgress to get the tree root, and builds a side column of check
 * and expand buttons. When OK is pressed, okPressed copies the checked non-folder nodes into
 * checkedNodes, and getResultString joins their IDs with semicolons. getResultString therefore
 * returns an empty string until OK has been pressed.
 */
package org.talend.metadata.bridge.ui.dialog;

import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.mimb.MimbDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.interfaces.AbstractRepositorySelectionDialog;
import org.talend.metadata.bridge.ui.manager.RepositoryTreeBuilder;
import org.talend.metadata.bridge.ui.model.IRepositoryTreeModel;
import org.talend.metadata.bridge.ui.providers.RepositorySelectionViewProvider;

public class RepositorySelectionDialog extends AbstractRepositorySelectionDialog {

    private MimbDriver driver;

    private String bridgeId;

    private DirectionType direction;

    private Map<String, String> options;

    private String browseParameterId;

    private GetBridgeInformationResponseBridgeParameter parameter;

    private ContainerCheckedTreeViewer viewer;

    private Tree tree;

    private IRepositoryTreeModel treeRoot;

    /**
     * Filled only by okPressed; it stays empty if the dialog is cancelled.
     */
    private List<IRepositoryTreeModel> checkedNodes = new ArrayList<IRepositoryTreeModel>();

    public RepositorySelectionDialog(Shell parentShell, MimbDriver driver, String bridgeId, DirectionType direction,
            Map<String, String> options, String browseParameterId, GetBridgeInformationResponseBridgeParameter parameter) {
        super(parentShell);
        // Adds maximize, minimize and resize to the default dialog style, and blocks input to the
        // whole application while the dialog is open.
        setShellStyle(getShellStyle() | SWT.MAX | SWT.MIN | SWT.RESIZE | SWT.APPLICATION_MODAL);

        this.driver = driver;
        this.bridgeId = bridgeId;
        this.direction = direction;
        this.options = options;
        this.browseParameterId = browseParameterId;
        this.parameter = parameter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
     * .Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns: the tree takes the left cell and the button column the right.
        GridLayoutFactory.swtDefaults().numColumns(2).margins(15, 15).spacing(10, 10).applyTo(composite);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(composite);

        createItemTreeField(composite);

        createButtons(composite);

        return composite;
    }

    private void createItemTreeField(Composite composite) {
        Composite treeComposite = new Composite(composite, SWT.NONE);
        treeComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        TreeColumnLayout treeColumnLayout = new TreeColumnLayout();
        treeComposite.setLayout(treeColumnLayout);

        // A container viewer keeps parents in step with their children: checking a folder checks
        // its descendants, and a partly checked parent is shown grayed.
        viewer = new ContainerCheckedTreeViewer(treeComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        // Hash lookup lets setChecked find the tree item for a model object quickly, so the
        // model's equals and hashCode must stay stable while the tree is shown.
        viewer.setUseHashlookup(true);
        tree = viewer.getTree();
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);

        // Weights 150 and 100 split the width 60/40 between the node and type columns; neither
        // column shrinks below 100 or 80 pixels.
        createTreeColumn(treeColumnLayout, Messages.getString("RepositorySelectionDialog.column.node"), 150, 100, true); //$NON-NLS-1$
        createTreeColumn(treeColumnLayout, Messages.getString("RepositorySelectionDialog.column.type"), 100, 80, true); //$NON-NLS-1$

        RepositorySelectionViewProvider provider = new RepositorySelectionViewProvider();
        viewer.setContentProvider(provider);
        viewer.setLabelProvider(provider);

        // If the bridge call fails, the error is reported and treeRoot stays null. The viewer then
        // gets a null input and shows nothing, and selectAllNodes becomes a no-op.
        try {
            treeRoot = RepositoryTreeBuilder.buildWithProgress(driver, bridgeId, direction, options, browseParameterId);
        } catch (BridgeServerException e) {
            ExceptionHandler.process(e);
        }
        viewer.setInput(treeRoot);
        // Level 2 shows the root's direct children on open.
        viewer.expandToLevel(2);
    }

    private TreeColumn createTreeColumn(TreeColumnLayout treeColumnLayout, String columnTitle, int weight, int minimumWidth,
            boolean resizable) {
        TreeColumn treeColumn = new TreeColumn(tree, SWT.LEFT);
        treeColumn.setText(columnTitle);
        treeColumnLayout.setColumnData(treeColumn, new ColumnWeightData(weight, minimumWidth, resizable));
        return treeColumn;
    }

    /**
     * Builds a single-column stack of buttons, placed at the top of the dialog's right cell.
     */
    private void createButtons(Composite composite) {
        Composite buttonComposite = new Composite(composite, SWT.NONE);
        GridLayoutFactory.swtDefaults().margins(0, 25).applyTo(buttonComposite);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.BEGINNING).applyTo(buttonComposite);

        // select all button
        Button selectAllBtn = new Button(buttonComposite, SWT.PUSH);
        selectAllBtn.setText(Messages.getString("ImportExportMBWizard.btn.selectAll")); //$NON-NLS-1$
        selectAllBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                selectAllNodes(true);
            }
        });
        setButtonLayoutData(selectAllBtn);

        // deselect all button
        Button deselectAllBtn = new Button(buttonComposite, SWT.PUSH);
        deselectAllBtn.setText(Messages.getString("ImportExportMBWizard.btn.deselectAll")); //$NON-NLS-1$
        deselectAllBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                selectAllNodes(false);
            }
        });
        setButtonLayoutData(deselectAllBtn);

        // expand all button
        Button expandBtn = new Button(buttonComposite, SWT.PUSH);
        expandBtn.setText(Messages.getString("ImportExportMBWizard.btn.expandAll")); //$NON-NLS-1$
        expandBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                viewer.expandAll();
            }
        });
        setButtonLayoutData(expandBtn);

        // collapse all button
        Button collapseBtn = new Button(buttonComposite, SWT.PUSH);
        collapseBtn.setText(Messages.getString("ImportExportMBWizard.btn.collapseAll")); //$NON-NLS-1$
        collapseBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                viewer.collapseAll();
            }
        });
        setButtonLayoutData(collapseBtn);
    }

    /**
     * selectAll true checks every node and false clears every node, starting from the root.
     */
    private void selectAllNodes(boolean selectAll) {
        if (treeRoot != null) {
            selectNodes(treeRoot, selectAll);
        }
    }

    /**
     * Walks the whole model, not only the expanded tree items, so collapsed nodes are checked too.
     * getChildren must return a non-null list; an empty list ends the recursion.
     */
    private void selectNodes(IRepositoryTreeModel node, boolean select) {
        viewer.setChecked(node, select);

        List<IRepositoryTreeModel> children = node.getChildren();
        for (IRepositoryTreeModel child : children) {
            selectNodes(child, select);
        }
    }

    /**
     * The container viewer also reports folders that are checked or grayed because of their
     * children, so folders are skipped here and only leaf items reach the result.
     */
    @Override
    protected void okPressed() {
        // keep only the checked non-folder nodes
        Object[] checkedElements = this.viewer.getCheckedElements();
        if (checkedElements != null && checkedElements.length > 0) {
            for (Object checkedElement : checkedElements) {
                // The cast relies on the content provider supplying only IRepositoryTreeModel
                // elements.
                IRepositoryTreeModel node = (IRepositoryTreeModel) checkedElement;
                if (!node.isFolder()) {
                    checkedNodes.add(node);
                }
            }
        }
        // The superclass closes the dialog with the OK return code only after checkedNodes is
        // filled, so callers can read the result afterwards.
        super.okPressed();
    }

    @Override
    public String getResultString() {
        StringBuffer itemNames = new StringBuffer();
        for (int i = 0; i < checkedNodes.size(); i++) {
            IRepositoryTreeModel model = checkedNodes.get(i);
            String id = model.getId();
            if (id != null) {
                if (itemNames.length() > 0) {
                    itemNames.append(";"); //$NON-NLS-1$
                }
                itemNames.append(id);
            }
        }
        return itemNames.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.window.Window#initializeBounds()
     */
    @Override
    protected void initializeBounds() {
        // After the default sizing, the dialog is placed again for its final size and clamped to
        // the display, so a large tree cannot push it off screen.
        super.initializeBounds();
        Point size = this.getShell().getSize();
        Point location = this.getInitialLocation(size);
        this.getShell().setBounds(
                getConstrainedShellBounds(new Rectangle(location.x, location.y, size.x, size.y)));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
     * .swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, so Enter confirms the selection.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

}

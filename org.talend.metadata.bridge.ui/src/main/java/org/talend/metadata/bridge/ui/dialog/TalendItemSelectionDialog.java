/*
 * Dialog for picking Talend repository items from a filtered checkbox tree. When OK is pressed, it
 * gathers the checked nodes, walks into their children through the tree's content provider, and
 * maps each node to its Item keyed by property ID, so each item is kept only once. getResultString
 * passes the selected items to the IImportExportEntity and returns their item paths joined by
 * semicolons. A viewer filter hides column nodes, connection table nodes, object-less children of
 * connection nodes and generated content, plus whatever the registered review filters reject.
 * Nodes can be pre-checked with setRepositoryNodes followed by setCheckedNodes; the second call
 * needs the viewer, so it must come after the dialog area has been created.
 */
package org.talend.metadata.bridge.ui.dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.hadoop.IHadoopClusterService;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IExtendedRepositoryNodeHandler;
import org.talend.core.model.repository.IRepositoryReviewFilter;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.model.repository.RepositoryContentManager;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.core.repository.model.repositoryObject.MetadataColumnRepositoryObject;
import org.talend.core.ui.advanced.composite.FilteredCheckboxTree;
import org.talend.metadata.bridge.ui.interfaces.AbstractRepositorySelectionDialog;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.utils.MBParameterUtil;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.model.IRepositoryNode.ENodeType;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.viewer.ui.provider.RepoCommonViewerProvider;

public class TalendItemSelectionDialog extends AbstractRepositorySelectionDialog {

    private FilteredCheckboxTree filteredCheckboxTree;

    private CheckboxTreeViewer itemsViewer;

    private IImportExportEntity importExportEntity;

    /**
     * Replaced in okPressed; it stays empty if the dialog is cancelled.
     */
    private List<Item> selectedItems = new ArrayList<Item>();

    /**
     * Nodes that setCheckedNodes will check; the list is replaced, not copied, by
     * setRepositoryNodes.
     */
    private List<RepositoryNode> repositoryNodes = new ArrayList<RepositoryNode>();

    public TalendItemSelectionDialog(Shell parentShell, IImportExportEntity importExportEntity) {
        super(parentShell);
        this.importExportEntity = importExportEntity;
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
        Composite container = (Composite) super.createDialogArea(parent);

        GridLayoutFactory.swtDefaults().numColumns(2).applyTo(container);
        // The hint asks for a preferred size of 500 by 400 pixels.
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL)//
                .grab(true, true).hint(500, 400).applyTo(container);

        createTreeViewer(container);

        createSelectionButton(container);

        return container;
    }

    @Override
    protected void okPressed() {
        // A set, so a node reported both as a checked leaf and as a checked viewer element is kept
        // once.
        Set<Object> checkedElements = new HashSet<Object>();

        Object[] leafNodes = this.filteredCheckboxTree.getCheckedLeafNodes();
        for (Object obj : leafNodes) {
            checkedElements.add(obj);
        }

        Object[] elementArray = this.itemsViewer.getCheckedElements();
        for (Object obj : elementArray) {
            if (obj instanceof IRepositoryNode) {
                IRepositoryNode checkedNode = (IRepositoryNode) obj;
                // ignore folder nodes and ProjectRepositoryNode
                if (!isRepositoryFolder(checkedNode) && !(checkedNode instanceof ProjectRepositoryNode)) {
                    checkedElements.add(obj);
                }
            } else {
                // Objects that are not repository nodes, such as extended types, are kept here and
                // resolved later through the extended node handlers.
                checkedElements.add(obj);
            }
        }
        Object[] elements = checkedElements.toArray();
        // Keying by property ID removes items reached through more than one node; the resulting
        // list follows HashMap order, not tree order.
        Map<String, Item> itemsMap = new HashMap<String, Item>();
        collectNodes(itemsMap, elements);
        selectedItems = new ArrayList<Item>(itemsMap.values());

        super.okPressed();
    }

    /**
     * Tells whether the node is a simple, stable system or system folder.
     * 
     * @param node
     * @return
     */
    private static boolean isRepositoryFolder(IRepositoryNode node) {
        // True only for simple, stable system and system folders; every other node type counts as
        // content.
        ENodeType nodeType = node.getType();
        if (nodeType == ENodeType.SIMPLE_FOLDER || nodeType == ENodeType.STABLE_SYSTEM_FOLDER
                || nodeType == ENodeType.SYSTEM_FOLDER) {
            return true;
        }
        return false;
    }

    /**
     * Collects the items of the given objects and of their children, keyed by property id.
     * 
     * @param items
     * @param objects
     */
    private void collectNodes(Map<String, Item> items, Object[] objects) {
        for (Object object : objects) {
            if (object instanceof IRepositoryNode) {
                IRepositoryNode repositoryNode = (IRepositoryNode) object;
                IRepositoryViewObject repositoryObject = repositoryNode.getObject();
                if (repositoryObject != null) {
                    ERepositoryObjectType type = repositoryObject.getRepositoryObjectType();
                    if (type.isResourceItem()) {
                        Item item = repositoryObject.getProperty().getItem();
                        items.put(item.getProperty().getId(), item);
                    }
                } else {
                    IRepositoryNode parent = repositoryNode.getParent();
                    if (parent != null) {
                        IRepositoryViewObject reposViewObj = parent.getObject();
                        if (reposViewObj != null) {
                            Item item = parent.getObject().getProperty().getItem();
                            items.put(item.getProperty().getId(), item);
                        }
                    }
                }
                // filter out the Hadoop clusters node
                if (filteredCheckboxTree != null && !isHadoopClusterNode(repositoryNode)) {
                    IContentProvider contentProvider = filteredCheckboxTree.getViewer().getContentProvider();
                    if (contentProvider instanceof ITreeContentProvider) {
                        // Descends only into nodes the viewer filter would also show, using the
                        // viewer's own content provider, so the collected children match the
                        // tree's structure.
                        if (filterRepositoryNode(repositoryNode)) {
                            Object[] children = ((ITreeContentProvider) contentProvider).getChildren(repositoryNode);
                            collectNodes(items, children);
                        }
                    }
                }
            } else {
                // check extended types
                for (IExtendedRepositoryNodeHandler nodehandler : RepositoryContentManager.getExtendedNodeHandler()) {
                    Property property = nodehandler.getProperty(object);
                    if (property != null) {
                        items.put(property.getId(), property.getItem());
                    }
                }
            }
        }
    }

    /**
     * Returns false when no Hadoop cluster service is registered, so every node is treated as an
     * ordinary node.
     */
    private boolean isHadoopClusterNode(IRepositoryNode repositoryNode) {
        IHadoopClusterService hadoopClusterService = null;
        if (GlobalServiceRegister.getDefault().isServiceRegistered(IHadoopClusterService.class)) {
            hadoopClusterService = (IHadoopClusterService) GlobalServiceRegister.getDefault().getService(
                    IHadoopClusterService.class);
        }
        if (hadoopClusterService != null) {
            return hadoopClusterService.isHadoopClusterNode(repositoryNode);
        }
        return false;
    }

    /**
     * Sets the nodes to be pre-checked.
     * 
     * @param repositoryNodes
     */
    public void setRepositoryNodes(List<RepositoryNode> repositoryNodes) {
        this.repositoryNodes = repositoryNodes;
    }

    /**
     * Needs itemsViewer, so it must run after createDialogArea. A null or empty list checks
     * nothing, and the tree is collapsed in every case.
     */
    public void setCheckedNodes() {
        if (repositoryNodes != null && repositoryNodes.size() != 0) {
            this.itemsViewer.setCheckedElements(repositoryNodes.toArray());
        }
        itemsViewer.collapseAll();
    }

    private void createTreeViewer(Composite itemComposite) {
        filteredCheckboxTree = new FilteredCheckboxTree(itemComposite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL) {

            /*
             * (non-Javadoc)
             * 
             * @see org.talend.core.ui.advanced.composite.FilteredCheckboxTree#doCreateTreeViewer
             * (org.eclipse.swt.widgets.Composite, int)
             */
            @Override
            protected CheckboxTreeViewer doCreateTreeViewer(Composite parentComp, int style) {

                // The viewer comes from the shared repository checkbox provider, so its content
                // and labels match the repository view.
                RepoCommonViewerProvider provider = RepoCommonViewerProvider.CHECKBOX;
                CheckboxTreeViewer viewer = (CheckboxTreeViewer) provider.createViewer(parentComp);
                return viewer;
            }

            @Override
            protected void refreshCompleted() {
                // Runs after the filtered tree refreshes: it opens three levels, then restores the
                // check marks.
                getViewer().expandToLevel(3);
                restoreCheckedElements();
            }

            @Override
            protected boolean isNodeCollectable(TreeItem item) {
                // Only RepositoryNodes of type METADATA_CONNECTIONS are collectable; every other
                // item returns false.
                Object obj = item.getData();
                if (obj instanceof RepositoryNode) {
                    RepositoryNode node = (RepositoryNode) obj;
                    ERepositoryObjectType type = node.getObjectType();
                    if (type == ERepositoryObjectType.METADATA_CONNECTIONS) {
                        return true;
                    }
                }
                return false;
            }
        };
        itemsViewer = filteredCheckboxTree.getViewer();

        itemsViewer.addFilter(new ViewerFilter() {

            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                // Elements that are not RepositoryNodes skip the node check and go straight to the
                // review filters. The first rejection hides the element.
                boolean select = true;
                if (element instanceof RepositoryNode) {
                    select = filterRepositoryNode((RepositoryNode) element);
                }
                if (!select) {
                    return select;
                }
                for (IRepositoryReviewFilter filter : RepositoryContentManager.getRepositoryReviewFilters()) {
                    // Each registered review filter is asked with the "repository_review" key; all
                    // of them must accept the element for it to stay visible.
                    boolean shallSelect = filter.filter(viewer, parentElement, element, "repository_review");
                    if (!shallSelect) {
                        return shallSelect;
                    }
                }
                return select;
            }
        });

    }

    public void addCheckStateListener(ICheckStateListener listener) {
        this.itemsViewer.addCheckStateListener(listener);
    }

    public void removeCheckStateListener(ICheckStateListener listener) {
        this.itemsViewer.removeCheckStateListener(listener);
    }

    private boolean filterRepositoryNode(IRepositoryNode node) {
        // Rejects null nodes, column objects and METADATA_CON_TABLE nodes. Object-less nodes are
        // also rejected when their parent holds a METADATA_CONNECTIONS object, or when their
        // content type is GENERATED. For example, an object-less folder under a connection node is
        // hidden, while the connection node itself stays.
        if (node == null) {
            return false;
        }
        IRepositoryViewObject object = node.getObject();
        if (object != null) {

            if (object instanceof MetadataColumnRepositoryObject) {
                return false;
            }
            if (node.getObjectType() == ERepositoryObjectType.METADATA_CON_TABLE) {
                return false;
            }
        }

        if (object == null) {
            if (node.getParent() != null && node.getParent().getObject() != null) {
                if (node.getParent().getObjectType() == ERepositoryObjectType.METADATA_CONNECTIONS) {
                    return false;
                }
            }
        }

        if (object == null) {
            if (ERepositoryObjectType.GENERATED.equals(node.getContentType())) {
                return false;
            }
        }

        return true;
    }

    private void createSelectionButton(Composite itemComposite) {
        Composite buttonComposite = new Composite(itemComposite, SWT.NONE);
        GridLayoutFactory.swtDefaults().margins(0, 25).applyTo(buttonComposite);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.BEGINNING).applyTo(buttonComposite);

        // select all button
        Button selectAll = new Button(buttonComposite, SWT.PUSH);
        // The ampersand makes S the keyboard mnemonic for the button.
        selectAll.setText("&Select All");
        selectAll.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                itemsViewer.setAllChecked(true);
            }
        });
        setButtonLayoutData(selectAll);

        // deselect all button
        Button deselectAll = new Button(buttonComposite, SWT.PUSH);
        deselectAll.setText("&Deselect All");
        deselectAll.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                itemsViewer.setAllChecked(false);
            }
        });
        setButtonLayoutData(deselectAll);

        // expand all button
        Button expandBtn = new Button(buttonComposite, SWT.PUSH);
        expandBtn.setText("Expand All");
        expandBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                itemsViewer.expandAll();
            }
        });
        setButtonLayoutData(expandBtn);

        // collapse all button
        Button collapseBtn = new Button(buttonComposite, SWT.PUSH);
        collapseBtn.setText("Collapse All");
        collapseBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                itemsViewer.collapseAll();
            }
        });
        setButtonLayoutData(collapseBtn);
    }

    @Override
    public String getResultString() {
        importExportEntity.setExportItems(selectedItems);
        return getItemsNamesStr(selectedItems);
    }

    private String getItemsNamesStr(List<Item> items) {
        StringBuffer itemNames = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            // A separator is added before every item after the first, even when the path is null,
            // so a null path leaves an empty slot. For example, paths "a", null, "b" give "a;;b".
            if (i > 0) {
                itemNames.append(";"); //$NON-NLS-1$
            }
            Item item = items.get(i);
            String itemPath = MBParameterUtil.getItemPath(item);
            if (itemPath != null) {
                itemNames.append(itemPath);
            }
        }
        return itemNames.toString();
    }

}

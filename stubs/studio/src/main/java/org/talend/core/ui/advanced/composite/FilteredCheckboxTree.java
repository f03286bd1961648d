/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.ui.advanced.composite;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A filter text over a checkbox tree: typing keeps the elements whose label, or a descendant's, contains the text.
 * Checks survive filtering.
 */
public class FilteredCheckboxTree extends Composite {

    private final Text filterText;

    private final CheckboxTreeViewer viewer;

    private final Set<Object> checkedElements = new LinkedHashSet<Object>();

    public FilteredCheckboxTree(Composite parent, int treeStyle) {
        super(parent, SWT.NONE);
        setLayout(new GridLayout());
        setLayoutData(new GridData(GridData.FILL_BOTH));
        filterText = new Text(this, SWT.SEARCH | SWT.BORDER);
        filterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        viewer = doCreateTreeViewer(this, treeStyle);
        viewer.addCheckStateListener(event -> rememberChecks());
        viewer.addFilter(new ViewerFilter() {

            @Override
            public boolean select(Viewer v, Object parentElement, Object element) {
                return matches(element, filterText.getText().trim().toLowerCase());
            }
        });
        // The tree is refiltered at once on every change of the text; the studio's tree refreshes
        // from a delayed job instead.
        filterText.addModifyListener(e -> {
            rememberChecks();
            viewer.refresh();
            refreshCompleted();
        });
    }

    private boolean matches(Object element, String pattern) {
        if (pattern.isEmpty() || ((ILabelProvider) viewer.getLabelProvider()).getText(element).toLowerCase().contains(pattern)) {
            return true;
        }
        for (Object child : ((ITreeContentProvider) viewer.getContentProvider()).getChildren(element)) {
            if (matches(child, pattern)) {
                return true;
            }
        }
        return false;
    }

    private void rememberChecks() {
        for (Object element : viewer.getCheckedElements()) {
            checkedElements.add(element);
        }
        for (TreeItem item : allItems(viewer.getTree().getItems(), new ArrayList<TreeItem>())) {
            if (!item.getChecked() && item.getData() != null) {
                checkedElements.remove(item.getData());
            }
        }
    }

    protected CheckboxTreeViewer doCreateTreeViewer(Composite parent, int style) {
        return new CheckboxTreeViewer(parent, style);
    }

    protected void refreshCompleted() {
    }

    /** Whether a checked node that has children is collected like a leaf. */
    protected boolean isNodeCollectable(TreeItem item) {
        return false;
    }

    protected void restoreCheckedElements() {
        viewer.setCheckedElements(checkedElements.toArray());
    }

    /** The data of the checked tree items that have no children, or that isNodeCollectable accepts. */
    public Object[] getCheckedLeafNodes() {
        viewer.expandAll();
        List<Object> leaves = new ArrayList<Object>();
        for (TreeItem item : allItems(viewer.getTree().getItems(), new ArrayList<TreeItem>())) {
            if (item.getChecked() && !item.getGrayed() && (item.getItemCount() == 0 || isNodeCollectable(item))) {
                leaves.add(item.getData());
            }
        }
        return leaves.toArray();
    }

    private static List<TreeItem> allItems(TreeItem[] items, List<TreeItem> all) {
        for (TreeItem item : items) {
            all.add(item);
            allItems(item.getItems(), all);
        }
        return all;
    }

    public CheckboxTreeViewer getViewer() {
        return viewer;
    }
}

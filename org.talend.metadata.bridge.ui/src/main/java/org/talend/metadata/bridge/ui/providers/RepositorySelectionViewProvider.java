/*
 * Serves as both the label provider and the tree content provider for a viewer of
 * IRepositoryTreeModel nodes. Each element passed in is cast to IRepositoryTreeModel, so any other
 * type throws ClassCastException. Column 0 shows a folder or file icon with the node's name, and
 * column 1 shows the type for non-folders only. The top-level elements are the children of the
 * input node, and getParent always returns null.
 */
package org.talend.metadata.bridge.ui.providers;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.talend.metadata.bridge.ui.model.IRepositoryTreeModel;

public class RepositorySelectionViewProvider extends LabelProvider implements ITableLabelProvider,
        ITreeContentProvider {

    private static final String EMPTY = "";

    /**
     * The shared images are fetched when the provider is created, so a running workbench is
     * required at that point.
     */
    private ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();

    public Image getColumnImage(Object element, int columnIndex) {
        if (columnIndex == 0) {
            IRepositoryTreeModel model = (IRepositoryTreeModel) element;
            if (model.isFolder()) {
                return sharedImages.getImage(ISharedImages.IMG_OBJ_FOLDER);
            } else {
                return sharedImages.getImage(ISharedImages.IMG_OBJ_FILE);
            }
        }

        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        IRepositoryTreeModel model = (IRepositoryTreeModel) element;

        if (columnIndex == 0) {
            return StringUtils.trimToEmpty(model.getName());
        } else if (columnIndex == 1 && !model.isFolder()) {
            return StringUtils.trimToEmpty(model.getType());
        }
        return EMPTY;
    }

    public Object[] getChildren(Object parentElement) {
        IRepositoryTreeModel model = (IRepositoryTreeModel) parentElement;
        // The children list is copied into a fresh array on every call.
        return model.getChildren().toArray();
    }

    public Object getParent(Object element) {
        return null;
    }

    public boolean hasChildren(Object element) {
        Object[] children = getChildren(element);
        // Returns true only when the node has at least one child, so empty folders show no expand
        // arrow.
        return children != null && children.length != 0;
    }

    public Object[] getElements(Object inputElement) {
        return getChildren(inputElement);
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }
}

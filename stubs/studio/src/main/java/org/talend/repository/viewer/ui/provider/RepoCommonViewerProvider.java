/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.viewer.ui.provider;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.repository.model.IRepositoryNode;

/** Makes tree viewers over the current project's repository nodes, plain or with check boxes. */
public enum RepoCommonViewerProvider {
    NORMAL, CHECKBOX;

    public StructuredViewer createViewer(Composite parent) {
        // This stub builds a plain SWT tree viewer with its own content and label providers, where
        // the studio gives a viewer of the common navigator framework.
        TreeViewer viewer = this == CHECKBOX ? new ContainerCheckedTreeViewer(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL)
                : new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL);
        viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        viewer.setContentProvider(new ITreeContentProvider() {

            public Object[] getElements(Object input) {
                return getChildren(input);
            }

            public Object[] getChildren(Object parentElement) {
                return ((IRepositoryNode) parentElement).getChildren().toArray();
            }

            public Object getParent(Object element) {
                return ((IRepositoryNode) element).getParent();
            }

            public boolean hasChildren(Object element) {
                return !((IRepositoryNode) element).getChildren().isEmpty();
            }
        });
        viewer.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                return ((IRepositoryNode) element).getLabel();
            }

            @Override
            public Image getImage(Object element) {
                return PlatformUI.getWorkbench().getSharedImages().getImage(
                        ((IRepositoryNode) element).getObject() == null ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
            }
        });
        viewer.setInput(new ProjectRepositoryNode());
        viewer.expandAll();
        return viewer;
    }
}

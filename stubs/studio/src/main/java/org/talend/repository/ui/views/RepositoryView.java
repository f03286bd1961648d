/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.ui.views;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.repository.viewer.ui.provider.RepoCommonViewerProvider;

/** The repository view: the current project's items in their type folders and folders. */
public class RepositoryView extends ViewPart implements IRepositoryView {

    private TreeViewer viewer;

    private ProjectRepositoryNode root;

    @Override
    public void createPartControl(Composite parent) {
        viewer = (TreeViewer) RepoCommonViewerProvider.NORMAL.createViewer(parent);
        root = (ProjectRepositoryNode) viewer.getInput();
        getSite().setSelectionProvider(viewer);
    }

    public TreeViewer getViewer() {
        return viewer;
    }

    public ProjectRepositoryNode getRoot() {
        return root;
    }

    public void refresh() {
        root = new ProjectRepositoryNode();
        viewer.setInput(root);
        viewer.expandAll();
    }

    @Override
    public void setFocus() {
        viewer.getControl().setFocus();
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.repository.seeker;

import org.talend.core.model.utils.RepositoryManagerHelper;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.ui.views.IRepositoryView;
import org.talend.repository.ui.views.RepositoryView;

/** Finds an item's node in the repository view. */
public class RepositorySeekerManager {

    private static final RepositorySeekerManager INSTANCE = new RepositorySeekerManager();

    public static RepositorySeekerManager getInstance() {
        return INSTANCE;
    }

    public IRepositoryNode searchRepoViewNode(String itemId) {
        IRepositoryView view = RepositoryManagerHelper.findRepositoryView();
        return view instanceof RepositoryView ? ((RepositoryView) view).getRoot().findNode(itemId) : null;
    }
}

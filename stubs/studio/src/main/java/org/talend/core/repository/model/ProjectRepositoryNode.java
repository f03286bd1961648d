/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.repository.model;

import java.util.List;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.RepositoryNode;

/** The root of the repository tree: a system folder per item type, the item's folders below it, then the items. */
public class ProjectRepositoryNode extends RepositoryNode {

    public ProjectRepositoryNode() {
        super(null, null, ENodeType.STABLE_SYSTEM_FOLDER, null, ProjectManager.getInstance().getCurrentProject().getLabel());
        for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance().getAll()) {
            if (object.isDeleted()) {
                continue;
            }
            ERepositoryObjectType type = object.getRepositoryObjectType();
            RepositoryNode folder = getFolder(type.getLabel(), ENodeType.SYSTEM_FOLDER, type);
            String path = object.getProperty().getItem().getState().getPath();
            for (String segment : path.isEmpty() ? new String[0] : path.split("/")) { //$NON-NLS-1$
                folder = folder.getFolder(segment, ENodeType.SIMPLE_FOLDER, type);
            }
            new RepositoryNode(object, folder, ENodeType.REPOSITORY_ELEMENT, type, object.getLabel());
        }
    }

    /** The node of the item with the given id, or null. */
    public RepositoryNode findNode(String itemId) {
        return find(this, itemId);
    }

    private static RepositoryNode find(RepositoryNode node, String itemId) {
        if (node.getObject() != null && itemId.equals(node.getObject().getProperty().getId())) {
            return node;
        }
        for (Object child : node.getChildren()) {
            RepositoryNode found = find((RepositoryNode) child, itemId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

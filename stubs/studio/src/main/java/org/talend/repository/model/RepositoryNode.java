/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;

/** A node of the repository tree: a type folder, a folder or an item. Equal nodes stand at the same place. */
public class RepositoryNode implements IRepositoryNode {

    private final IRepositoryViewObject object;

    private final RepositoryNode parent;

    private final ENodeType type;

    private final ERepositoryObjectType contentType;

    private final String label;

    private final List<IRepositoryNode> children = new ArrayList<IRepositoryNode>();

    public RepositoryNode(IRepositoryViewObject object, RepositoryNode parent, ENodeType type,
            ERepositoryObjectType contentType, String label) {
        this.object = object;
        this.parent = parent;
        this.type = type;
        this.contentType = contentType;
        this.label = label;
        // This stub adds each new node to its parent's children as it is built; in the studio,
        // callers add a node to its parent's children themselves.
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public IRepositoryViewObject getObject() {
        return object;
    }

    public IRepositoryNode getParent() {
        return parent;
    }

    public ENodeType getType() {
        return type;
    }

    public ERepositoryObjectType getObjectType() {
        return object == null ? null : object.getRepositoryObjectType();
    }

    public ERepositoryObjectType getContentType() {
        return contentType;
    }

    public List<IRepositoryNode> getChildren() {
        return children;
    }

    public String getLabel() {
        return label;
    }

    /** The folder child of this node with the given label, made when missing. */
    public RepositoryNode getFolder(String folderLabel, ENodeType folderType, ERepositoryObjectType folderContent) {
        for (IRepositoryNode child : children) {
            if (child.getObject() == null && child.getLabel().equals(folderLabel)) {
                return (RepositoryNode) child;
            }
        }
        return new RepositoryNode(null, this, folderType, folderContent, folderLabel);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RepositoryNode) || obj.getClass() != getClass()) {
            return false;
        }
        RepositoryNode node = (RepositoryNode) obj;
        return Objects.equals(label, node.label) && type == node.type && Objects.equals(object, node.object)
                && Objects.equals(parent, node.parent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, type, parent);
    }

    @Override
    public String toString() {
        return label;
    }
}

/*
 * Declares a node of the repository browse tree: id, name, native type and short element type,
 * with isContent and isFolder queries and operations to read and add child nodes.
 */
package org.talend.metadata.bridge.ui.model;

import java.util.List;

public interface IRepositoryTreeModel {

    public String getId();

    public void setId(String id);

    public String getName();

    public void setName(String name);

    public String getType();

    public void setType(String type);

    public short getElementType();

    public void setElementType(short elementType);

    public boolean isContent();

    public boolean isFolder();

    public List<IRepositoryTreeModel> getChildren();

    public boolean hasChildren();

    public void addChild(IRepositoryTreeModel child);

    public void addChildren(List<IRepositoryTreeModel> children);
}

/*
 * A plain mutable node: setters fill it, children are kept in insertion order, and only the
 * element type decides whether it is a folder or content.
 */
package org.talend.metadata.bridge.ui.model;

import MITI.sdk.MIRElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the browse tree; folder or content by its element type.
 */
public class RepositoryTreeModel implements IRepositoryTreeModel {

    private String id;

    private String name;

    private String type;

    /**
     * An engine element-type code, compared with MIRElementType constants; a code matching neither
     * constant makes the node neither folder nor content.
     */
    private short elementType;

    /**
     * Starts empty and is never null, so hasChildren is false until a child is added; getChildren
     * returns this live list, not a copy.
     */
    private List<IRepositoryTreeModel> children = new ArrayList<IRepositoryTreeModel>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public short getElementType() {
        return elementType;
    }

    public void setElementType(short elementType) {
        this.elementType = elementType;
    }

    public boolean isContent() {
        return elementType == MIRElementType.CONTENT;
    }

    public boolean isFolder() {
        return elementType == MIRElementType.FOLDER;
    }

    public List<IRepositoryTreeModel> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public void addChild(IRepositoryTreeModel child) {
        children.add(child);
    }

    /**
     * Appends after the existing children in the given order; duplicates are kept.
     */
    public void addChildren(List<IRepositoryTreeModel> newChildren) {
        children.addAll(newChildren);
    }
}

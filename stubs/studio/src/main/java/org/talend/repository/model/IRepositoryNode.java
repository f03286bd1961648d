/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.model;

import java.util.List;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;

public interface IRepositoryNode {

    enum ENodeType {
        SYSTEM_FOLDER, STABLE_SYSTEM_FOLDER, SIMPLE_FOLDER, REPOSITORY_ELEMENT
    }

    IRepositoryViewObject getObject();

    IRepositoryNode getParent();

    ENodeType getType();

    ERepositoryObjectType getObjectType();

    ERepositoryObjectType getContentType();

    List<IRepositoryNode> getChildren();

    String getLabel();
}

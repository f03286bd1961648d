/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.hadoop;

import org.talend.repository.model.IRepositoryNode;

public interface IHadoopClusterService {

    boolean isHadoopClusterNode(IRepositoryNode node);
}

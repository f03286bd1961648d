/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.repository;

import java.util.Collections;
import java.util.List;

/** Extensions of the repository's content; this host has none. */
public class RepositoryContentManager {

    public static List<IExtendedRepositoryNodeHandler> getExtendedNodeHandler() {
        return Collections.emptyList();
    }

    public static List<IRepositoryReviewFilter> getRepositoryReviewFilters() {
        return Collections.emptyList();
    }
}

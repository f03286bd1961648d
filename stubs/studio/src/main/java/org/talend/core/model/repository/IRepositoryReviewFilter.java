/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.repository;

import org.eclipse.jface.viewers.Viewer;

public interface IRepositoryReviewFilter {

    boolean filter(Viewer viewer, Object parentElement, Object element, String viewId);
}

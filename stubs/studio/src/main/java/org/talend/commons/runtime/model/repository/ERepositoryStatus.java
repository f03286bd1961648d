/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.runtime.model.repository;

public enum ERepositoryStatus {
    DEFAULT, LOCK_BY_USER, LOCK_BY_OTHER
}

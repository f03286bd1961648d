/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.model.repository;

import org.talend.core.model.properties.Property;

public interface IExtendedRepositoryNodeHandler {

    Property getProperty(Object node);
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.runtime.model.emf.provider;

public enum ResourceOption {
    DEMO_IMPORTATION
}

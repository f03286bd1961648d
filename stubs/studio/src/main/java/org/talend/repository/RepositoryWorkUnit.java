/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository;

import org.talend.commons.exception.LoginException;
import org.talend.commons.exception.PersistenceException;

/** A piece of work run against the repository. */
public abstract class RepositoryWorkUnit<T> {

    private final String name;

    private boolean avoidUnloadResources;

    public RepositoryWorkUnit(String name, Object owner) {
        this.name = name;
    }

    protected abstract void run() throws LoginException, PersistenceException;

    public void executeRun() throws PersistenceException {
        run();
    }

    public void setAvoidUnloadResources(boolean avoidUnloadResources) {
        this.avoidUnloadResources = avoidUnloadResources;
    }

    public String getName() {
        return name;
    }
}

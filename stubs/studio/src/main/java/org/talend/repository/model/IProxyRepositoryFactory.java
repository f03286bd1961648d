/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.repository.model;

import java.util.List;

import org.talend.commons.exception.PersistenceException;
import org.talend.commons.runtime.model.repository.ERepositoryStatus;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.repository.RepositoryWorkUnit;

public interface IProxyRepositoryFactory {

    List<IRepositoryViewObject> getAll();

    IRepositoryViewObject getLastVersion(String id) throws PersistenceException;

    void unlock(Item item);

    ERepositoryStatus getStatus(Item item);

    void executeRepositoryWorkUnit(RepositoryWorkUnit<?> workUnit) throws PersistenceException;
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.core.repository.model;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.runtime.model.repository.ERepositoryStatus;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.model.repository.RepositoryViewObject;
import org.talend.repository.ProjectManager;
import org.talend.repository.RepositoryWorkUnit;
import org.talend.repository.model.IProxyRepositoryFactory;

/** The repository of the current project, read from its item files each time it is asked. */
public class ProxyRepositoryFactory implements IProxyRepositoryFactory {

    private static final ProxyRepositoryFactory INSTANCE = new ProxyRepositoryFactory();

    public static ProxyRepositoryFactory getInstance() {
        return INSTANCE;
    }

    public List<IRepositoryViewObject> getAll() {
        List<IRepositoryViewObject> objects = new ArrayList<IRepositoryViewObject>();
        for (Item item : readItems(ProjectManager.getInstance().getCurrentProject().getFolder())) {
            objects.add(new RepositoryViewObject(item));
        }
        return objects;
    }

    /** The item with the given id, or null. */
    public IRepositoryViewObject getLastVersion(String id) {
        for (IRepositoryViewObject object : getAll()) {
            if (id.equals(object.getProperty().getId())) {
                return object;
            }
        }
        return null;
    }

    /** The items below a project folder, in path order. */
    public static List<Item> readItems(File projectFolder) {
        List<Item> items = new ArrayList<Item>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(projectFolder.toPath())) {
            files = walk.filter(p -> p.toString().endsWith(Item.EXTENSION)).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            ExceptionHandler.process(e);
            return items;
        }
        for (Path file : files) {
            try {
                Item item = Item.read(projectFolder, file.toFile());
                if (item != null) {
                    items.add(item);
                }
            } catch (IOException e) {
                ExceptionHandler.process(e);
            }
        }
        return items;
    }

    public void unlock(Item item) {
        item.getState().setLocked(false);
    }

    /**
     * Only LOCK_BY_USER or DEFAULT come back, read from the in-memory flag; the studio's factory
     * also reports other statuses, such as for deleted items.
     */
    public ERepositoryStatus getStatus(Item item) {
        return item.getState().isLocked() ? ERepositoryStatus.LOCK_BY_USER : ERepositoryStatus.DEFAULT;
    }

    /**
     * Runs the unit directly on the calling thread, without the studio's repository transaction
     * around it.
     */
    public void executeRepositoryWorkUnit(RepositoryWorkUnit<?> workUnit) throws PersistenceException {
        workUnit.executeRun();
    }
}

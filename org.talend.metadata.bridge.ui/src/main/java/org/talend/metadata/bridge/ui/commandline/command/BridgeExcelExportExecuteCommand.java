/*
 * Runs the bridge Excel export on the server side. setValues copies the filter and directory
 * options from the parsed command line into the server command. execute then runs a repository
 * work unit that does four things: it checks the bridge connection, selects non-deleted process
 * items matching the filter, exports each one to a .xlsx file named after its label, and reports
 * the outcome. Success is logged with the directory. Any failure is handed to the exception
 * handler and rethrown as IllegalArgumentException.
 */
package org.talend.metadata.bridge.ui.commandline.command;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli2.CommandLine;
import org.apache.commons.cli2.Option;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.Path;
import org.talend.commandline.ParserException;
import org.talend.commandline.client.filter.ItemFilter;
import org.talend.commandline.command.execute.AbstractExecuteCommand;
import org.talend.commandline.filter.ItemFilterParser;
import org.talend.commandline.util.ItemsHelper;
import org.talend.commandline.util.LogHelper;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.LoginException;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.utils.MBParameterUtil;
import org.talend.metadata.bridge.ui.utils.MetadataBridgeUtils;
import org.talend.repository.RepositoryWorkUnit;
import org.talend.repository.model.IProxyRepositoryFactory;

public class BridgeExcelExportExecuteCommand extends AbstractExecuteCommand {

    @Override
    public void setValues(CommandLine commandline, Option command) throws Exception {
        // The server command must already be set, because the option values are copied into it.
        checkServerCommand();
        if (commandline != null && command != null) {
            setOptionValue(commandline, BridgeExcelExportCommandDefine.FILTER);
            setOptionValue(commandline, BridgeExcelExportCommandDefine.DIRECTORY, true, true,
                    new IllegalArgumentException(Messages.getString("BridgeExcelExportExecuteCommand.checkOption.directory.message"))); //$NON-NLS-1$
        }
    }

    @Override
    public BridgeExcelExportCommand getServerCommand() {
        return (BridgeExcelExportCommand) super.getServerCommand();
    }

    @Override
    public Object execute() throws Exception {

        // Preconditions run in order (server command set, environment initialized, user logged in)
        // before any repository access.
        checkServerCommand();
        checkInitialized();
        checkLogged();

        IProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();
        // The export runs inside a work unit executed by the proxy repository factory rather than
        // inline.
        RepositoryWorkUnit<Object> repositoryWorkUnit = new RepositoryWorkUnit<Object>("", this) {
            @Override
            protected void run() throws LoginException, PersistenceException {
                try {
                    BridgeExcelExportCommand exportCommand = getServerCommand();
                    boolean mbSuccess = false;

                    // The bridge connection is checked before any item lookup, so an unreachable
                    // bridge fails the command before filtering starts.
                    checkBridge();

                    List<Item> exportItems = getExportItems(exportCommand.getFilter());
                    // Each item is written to <directory><label>.xlsx, so items with the same
                    // label target the same file. One failed item fails the whole export.
                    mbSuccess = !exportItems.isEmpty();
                    // `&=` always evaluates its right side, so every item is attempted even after
                    // a failure. For example, results true then false leave mbSuccess false, with
                    // both exports run.
                    for (Item item : exportItems) {
                        String mbName = item.getProperty().getLabel();
                        String bridgePath = MBParameterUtil.getItemPath(item);
                        String bridgeFileName = getExportFilePath(mbName, exportCommand.getDirectory());
                        mbSuccess &= MetadataBridgeUtils.exportMetadataBridge(item, bridgePath, bridgeFileName);
                    }
                    // With no matching items, mbSuccess stays false and afterExportWork raises the
                    // "not existed" message instead of the generic failure.
                    afterExportWork(mbSuccess, exportCommand, exportItems);
                } catch (Exception e) {
                    // Every exception, including the ones afterExportWork throws, is logged here
                    // and then wrapped, so callers see a single exception type.
                    ExceptionHandler.process(e);
                    throw new IllegalArgumentException(e);
                }
            }

            // Turns the outcome into an info log line or an exception. It distinguishes "nothing
            // matched" from "at least one export returned false".
            private void afterExportWork(boolean mbSuccess, BridgeExcelExportCommand exportCommand, List<Item> exportItems)
                    throws Exception {

                if (mbSuccess) {
                    LogHelper.info(Messages.getString("BridgeExcelExportExecuteCommand.export.successful", exportCommand.getDirectory())); //$NON-NLS-1$

                } else {
                    if (exportItems.isEmpty()) {
                        throw new Exception(Messages.getString("BridgeExcelExportExecuteCommand.export.item.notExisted")); //$NON-NLS-1$
                    } else {
                        throw new Exception(Messages.getString("BridgeExcelExportExecuteCommand.export.failed")); //$NON-NLS-1$
                    }
                }
            }

            private void checkBridge() throws Exception {
                if (!MetadataBridgeUtils.checkBridgeConnection()) {
                    throw new Exception(Messages.getString("BridgeExcelExportExecuteCommand.checkBridgeConnection.fail")); //$NON-NLS-1$ 
                }
            }
        };
        repositoryWorkUnit.setAvoidUnloadResources(true);
        factory.executeRepositoryWorkUnit(repositoryWorkUnit);

        // Always returns null; the result is reported only through the log or an exception.
        return null;
    }

    /**
     * A null filter string means no filtering: all objects are fetched and every non-deleted one
     * is a candidate. Otherwise the string is parsed, and a ParserException propagates on bad
     * input. The parsed filter is passed to the fetch and checked again per item. Only ProcessItem
     * instances are kept; others are logged by label and skipped.
     */
    public List<Item> getExportItems(String itemsNames) throws PersistenceException, ParserException {
        List<Item> list = new ArrayList<Item>();

        ItemFilter filter = null;
        if (itemsNames != null) {
            filter = new ItemFilterParser().parse(itemsNames);
        }
        ItemsHelper itemsHelper = new ItemsHelper();
        List<IRepositoryViewObject> allObjects = itemsHelper.getAllObjects(filter);
        for (IRepositoryViewObject object : allObjects) {
            if (object.isDeleted()) {
                continue; // do not export deleted
            }
            if (filter == null || itemsHelper.filterAcceptItem(filter, object.getProperty().getItem())) {
                if (object.getProperty().getItem() instanceof ProcessItem) {
                    ProcessItem item = (ProcessItem) object.getProperty().getItem();
                    list.add(item);
                } else {
                    ExceptionHandler.log(object.getLabel() + " is not a ProcessItem"); //$NON-NLS-1$
                }
            }
        }
        return list;
    }

    /**
     * A non-empty directory is converted to portable form, given a trailing slash, and created if
     * absent. For example, "/data/out" with label "job1" gives "/data/out/job1.xlsx".
     */
    private String getExportFilePath(String bridgeName, String bridgeDirectory) {
        if (StringUtils.isNotEmpty(bridgeDirectory)) {
            bridgeDirectory = Path.fromOSString(bridgeDirectory).toPortableString();
            // The trailing slash lets the plain concatenation below join the directory and file
            // name into one path.
            if (!bridgeDirectory.endsWith("/")) { //$NON-NLS-1$
                bridgeDirectory = bridgeDirectory + "/"; //$NON-NLS-1$
            }

            File fileDirectory = new File(bridgeDirectory);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
        }

        return bridgeDirectory + bridgeName + ".xlsx"; //$NON-NLS-1$
    }
}

/*
 * Holds the optional item filter and target directory for the bridge Excel export as stored
 * values, and renders them into a command string.
 */
package org.talend.metadata.bridge.ui.commandline.command;

import org.talend.commandline.client.command.extension.AbstractServerCommand;
import org.talend.commandline.client.util.CommandStringBuilder;

public class BridgeExcelExportCommand extends AbstractServerCommand {

    public BridgeExcelExportCommand() {
        super();
    }

    /**
     * Stores both arguments under the FILTER and DIRECTORY keys from the define class. The getters
     * read them back by the same keys.
     */
    public BridgeExcelExportCommand(String filter, String directory) {
        this();
        setValue(BridgeExcelExportCommandDefine.FILTER, filter);
        setValue(BridgeExcelExportCommandDefine.DIRECTORY, directory);
    }

    /**
     * Starts from the command name and adds the filter and d options only for non-null values. For
     * example, a null filter with directory "/data/out" yields only the d option.
     */
    @Override
    public String writeToString() {
        CommandStringBuilder commandStringBuilder = new CommandStringBuilder(BridgeExcelExportCommandDefine.COMMAND_NAME);
        String filter = getFilter();
        if (filter != null) {
            commandStringBuilder.addOptionWithArgument(BridgeExcelExportCommandDefine.FILTER_SHORT, filter);
        }
        String directory = getDirectory();
        if (directory != null) {
            commandStringBuilder.addOptionWithArgument(BridgeExcelExportCommandDefine.DIRECTORY_SHORT, directory);
        }
        return commandStringBuilder.toString();
    }

    public String getFilter() {
        return (String) getValue(BridgeExcelExportCommandDefine.FILTER);
    }

    public String getDirectory() {
        return (String) getValue(BridgeExcelExportCommandDefine.DIRECTORY);
    }

}

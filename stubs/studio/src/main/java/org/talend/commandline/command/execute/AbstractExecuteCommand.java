/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline.command.execute;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.cli2.CommandLine;
import org.apache.commons.cli2.Option;
import org.eclipse.core.runtime.Platform;
import org.talend.commandline.client.command.extension.AbstractServerCommand;
import org.talend.repository.ProjectManager;

/**
 * What runs a command: it takes the parsed values into its server command, then executes. The host hands it the
 * server command and the options of the command's registration, by key.
 */
public abstract class AbstractExecuteCommand {

    private AbstractServerCommand serverCommand;

    private final Map<String, Option> options = new HashMap<String, Option>();

    public abstract void setValues(CommandLine commandline, Option command) throws Exception;

    public abstract Object execute() throws Exception;

    public AbstractServerCommand getServerCommand() {
        return serverCommand;
    }

    public void setServerCommand(AbstractServerCommand serverCommand) {
        this.serverCommand = serverCommand;
    }

    public Map<String, Option> getOptions() {
        return options;
    }

    protected void setOptionValue(CommandLine commandline, String key) throws Exception {
        setOptionValue(commandline, key, true, false, null);
    }

    /** Takes the option's argument (or, for a flag, whether it is given); a mandatory one that is missing throws. */
    protected void setOptionValue(CommandLine commandline, String key, boolean hasArgument, boolean mandatory,
            Exception missing) throws Exception {
        Option option = options.get(key);
        Object value = null;
        if (option != null && commandline.hasOption(option)) {
            value = hasArgument ? commandline.getValue(option) : Boolean.TRUE;
        }
        if (value == null && mandatory) {
            throw missing != null ? missing : new IllegalArgumentException("Missing option " + key); //$NON-NLS-1$
        }
        serverCommand.setValue(key, value);
    }

    protected void checkServerCommand() {
        if (serverCommand == null) {
            throw new IllegalStateException("No server command"); //$NON-NLS-1$
        }
    }

    /** The command line is initialised once it has a workspace. */
    protected void checkInitialized() {
        if (Platform.getInstanceLocation() == null || !Platform.getInstanceLocation().isSet()) {
            throw new IllegalStateException("The command line has no workspace"); //$NON-NLS-1$
        }
    }

    /** The command line is logged on once it has a current project. */
    protected void checkLogged() {
        if (ProjectManager.getInstance().getCurrentProject() == null) {
            throw new IllegalStateException("Not logged on to a project"); //$NON-NLS-1$
        }
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline.client.util;

/** Builds a command line: the command's name, then "-option 'argument'" pairs. */
public class CommandStringBuilder {

    private final StringBuilder builder;

    public CommandStringBuilder(String commandName) {
        builder = new StringBuilder(commandName);
    }

    public void addOptionWithArgument(String option, String argument) {
        builder.append(" -").append(option).append(" '").append(argument.replace("'", "'\\''")).append('\''); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli2.CommandLine;
import org.apache.commons.cli2.Group;
import org.apache.commons.cli2.Option;
import org.apache.commons.cli2.builder.ArgumentBuilder;
import org.apache.commons.cli2.builder.DefaultOptionBuilder;
import org.apache.commons.cli2.builder.GroupBuilder;
import org.apache.commons.cli2.commandline.Parser;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.talend.commandline.client.command.extension.AbstractServerCommand;
import org.talend.commandline.command.execute.AbstractExecuteCommand;

/**
 * The studio's command line: runs the command given as arguments, or else each line of standard input. A command is
 * found through the extension point org.talend.studio.commands, which names its server and execute classes and its
 * options.
 */
public class CommandLineApplication implements IApplication {

    @Override
    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        List<String> lines = new ArrayList<String>();
        List<String> words = new ArrayList<String>(List.of(args));
        words.remove("-clearPersistedState"); //$NON-NLS-1$
        if (!words.isEmpty()) {
            lines.add(String.join(" ", words)); //$NON-NLS-1$
        } else {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                lines.add(line);
            }
        }
        for (String line : lines) {
            System.out.println(run(split(line)));
        }
        return IApplication.EXIT_OK;
    }

    @Override
    public void stop() {
    }

    private static String[] split(String line) {
        List<String> words = new ArrayList<String>();
        Matcher matcher = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(\\S+)").matcher(line); //$NON-NLS-1$
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
        }
        return words.toArray(new String[0]);
    }

    /** Parses and runs one command; gives "OK" or the error's message. */
    public static String run(String[] words) {
        try {
            for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.talend.studio.commands")) { //$NON-NLS-1$
                if (!element.getAttribute("name").equals(words[0])) { //$NON-NLS-1$
                    continue;
                }
                AbstractServerCommand serverCommand = (AbstractServerCommand) element.createExecutableExtension("serverCommand"); //$NON-NLS-1$
                AbstractExecuteCommand executeCommand = (AbstractExecuteCommand) element.createExecutableExtension("executeCommand"); //$NON-NLS-1$
                executeCommand.setServerCommand(serverCommand);
                GroupBuilder group = new GroupBuilder().withName(words[0]);
                for (IConfigurationElement optionElement : element.getChildren("option")) { //$NON-NLS-1$
                    Option option = new DefaultOptionBuilder().withShortName(optionElement.getAttribute("name")) //$NON-NLS-1$
                            .withArgument(new ArgumentBuilder().withMinimum(1).withMaximum(1).create()).create();
                    executeCommand.getOptions().put(optionElement.getAttribute("key"), option); //$NON-NLS-1$
                    group.withOption(option);
                }
                Group options = group.create();
                Parser parser = new Parser();
                parser.setGroup(options);
                CommandLine commandLine = parser.parse(List.of(words).subList(1, words.length).toArray(new String[0]));
                executeCommand.setValues(commandLine, options);
                executeCommand.execute();
                return "OK"; //$NON-NLS-1$
            }
            return "Unknown command: " + words[0]; //$NON-NLS-1$
        } catch (Throwable e) {
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            return "Error: " + cause.getMessage(); //$NON-NLS-1$
        }
    }
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline.util;

/** Prints a command's messages on the command line's output. */
public class LogHelper {

    public static void info(String message) {
        System.out.println(message);
    }
}

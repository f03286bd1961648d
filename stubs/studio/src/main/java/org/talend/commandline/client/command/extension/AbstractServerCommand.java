/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline.client.command.extension;

import java.util.HashMap;
import java.util.Map;

/** A command's values, by key, and the command line that gives them. */
public abstract class AbstractServerCommand {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public abstract String writeToString();
}

/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline.client.filter;

import java.util.List;
import java.util.regex.Pattern;

/** Accepts an item whose label matches one of its patterns. */
public class ItemFilter {

    private final List<Pattern> labelPatterns;

    public ItemFilter(List<Pattern> labelPatterns) {
        this.labelPatterns = labelPatterns;
    }

    public boolean accept(String label) {
        return labelPatterns.stream().anyMatch(p -> p.matcher(label).matches());
    }
}

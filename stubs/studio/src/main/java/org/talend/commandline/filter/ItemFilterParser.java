/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commandline.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.talend.commandline.ParserException;
import org.talend.commandline.client.filter.ItemFilter;

/** Parses "label=GLOB [or label=GLOB ...]", where GLOB takes * and ? as wildcards. */
public class ItemFilterParser {

    public ItemFilter parse(String filter) throws ParserException {
        List<Pattern> patterns = new ArrayList<Pattern>();
        for (String term : filter.trim().split("\\s+or\\s+")) { //$NON-NLS-1$
            String[] keyValue = term.trim().split("=", 2); //$NON-NLS-1$
            if (keyValue.length != 2 || !"label".equals(keyValue[0].trim()) || keyValue[1].trim().isEmpty()) { //$NON-NLS-1$
                throw new ParserException("Bad filter term '" + term + "': expected label=GLOB"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            StringBuilder regex = new StringBuilder();
            for (char c : keyValue[1].trim().toCharArray()) {
                regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c))); //$NON-NLS-1$ //$NON-NLS-2$
            }
            patterns.add(Pattern.compile(regex.toString()));
        }
        return new ItemFilter(patterns);
    }
}

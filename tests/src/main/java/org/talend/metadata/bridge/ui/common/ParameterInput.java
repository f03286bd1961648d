package org.talend.metadata.bridge.ui.common;

import org.eclipse.swt.widgets.Control;
import org.talend.metadata.bridge.ui.tests.Workbench;

/**
 * Test helper: applies a parameter value as its cell editor does (the value into the map, then the composite's
 * check).
 */
public class ParameterInput {

    public static void set(Control page, String name, String value) {
        ParametersComposite composite = Workbench.find(page, ParametersComposite.class);
        composite.getParametersMap().put(name, value);
        composite.checkParameters();
    }
}

package org.talend.metadata.bridge.ui.extentionpoint;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.metadata.bridge.ui.interfaces.AMetadataBridge;

/**
 * Reads the studio-side bridges contributed to the extension point org.talend.metadata.bridge.ui.metadataBridge, in
 * the registry's order; a contribution whose class cannot be made is logged and skipped.
 */
public class MetadataBridgeInstanceExtention {

    public static final String EXTENSION_POINT_ID = "org.talend.metadata.bridge.ui.metadataBridge"; //$NON-NLS-1$

    public static List<AMetadataBridge> getRegistedMetadataBridge() {
        List<AMetadataBridge> bridges = new ArrayList<AMetadataBridge>();
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
            try {
                bridges.add((AMetadataBridge) element.createExecutableExtension("class")); //$NON-NLS-1$
            } catch (CoreException e) {
                ExceptionHandler.process(e);
            }
        }
        return bridges;
    }
}

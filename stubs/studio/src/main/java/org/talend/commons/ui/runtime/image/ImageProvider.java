/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.ui.runtime.image;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class ImageProvider {

    public static Image getImage(EImage image) {
        return PlatformUI.getWorkbench().getSharedImages().getImage(image.sharedImage);
    }
}

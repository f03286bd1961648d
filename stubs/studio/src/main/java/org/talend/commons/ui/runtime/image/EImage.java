/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.ui.runtime.image;

import org.eclipse.ui.ISharedImages;

/** Images of the studio, mapped onto the workbench's shared images. */
public enum EImage {
    EXPORT_ICON(ISharedImages.IMG_ETOOL_SAVEAS_EDIT);

    final String sharedImage;

    EImage(String sharedImage) {
        this.sharedImage = sharedImage;
    }
}

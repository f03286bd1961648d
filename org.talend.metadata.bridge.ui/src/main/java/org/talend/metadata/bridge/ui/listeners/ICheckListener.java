/*
 * Declares a single callback that is handed the AbstractCheckedComposite a check was performed on.
 */
package org.talend.metadata.bridge.ui.listeners;

import org.talend.metadata.bridge.ui.common.AbstractCheckedComposite;

public interface ICheckListener {

    public void checkPerformed(AbstractCheckedComposite checkComposite);
}

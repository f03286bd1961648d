/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.ui.swt.formtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** A label and a combo in a grid row. */
public class LabelledCombo {

    private final Label label;

    private final Combo combo;

    public LabelledCombo(Composite parent, String labelText, String toolTip, String[] items, int horizontalSpan,
            boolean fill, int style) {
        label = new Label(parent, SWT.NONE);
        label.setText(labelText);
        combo = new Combo(parent, SWT.BORDER | style);
        combo.setItems(items);
        combo.setToolTipText(toolTip);
        GridData data = new GridData(fill ? GridData.FILL_HORIZONTAL : SWT.NONE);
        data.horizontalSpan = horizontalSpan;
        combo.setLayoutData(data);
    }

    public void select(int index) {
        combo.select(index);
    }

    public String getText() {
        return combo.getText();
    }

    public void setItems(String[] items) {
        combo.setItems(items);
    }

    public void addModifyListener(ModifyListener listener) {
        combo.addModifyListener(listener);
    }

    /** Hides the row and lets the grid leave no room for it. */
    public void setHideWidgets(boolean hide) {
        for (Control control : new Control[] { label, combo }) {
            control.setVisible(!hide);
            GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData() : new GridData();
            data.exclude = hide;
            control.setLayoutData(data);
        }
    }

    public Combo getCombo() {
        return combo;
    }
}

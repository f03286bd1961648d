/* Stand-in for the host studio: written for this project from what the plug-in calls. */
package org.talend.commons.ui.swt.formtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** A label, a text and a browse button that fills the text from a directory dialog (while the text is editable). */
public class LabelledDirectoryField {

    private final Text text;

    public LabelledDirectoryField(Composite parent, String labelText) {
        new Label(parent, SWT.NONE).setText(labelText);
        text = new Text(parent, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button browse = new Button(parent, SWT.PUSH);
        browse.setText("..."); //$NON-NLS-1$
        browse.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (!text.getEditable()) {
                    return;
                }
                DirectoryDialog dialog = new DirectoryDialog(text.getShell());
                dialog.setFilterPath(text.getText());
                String path = dialog.open();
                if (path != null) {
                    text.setText(path);
                }
            }
        });
    }

    public Text getTextControl() {
        return text;
    }

    public void setText(String value) {
        text.setText(value);
    }
}

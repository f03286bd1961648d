/*
 * Keeps the wizard, the entity and at most one parameters composite, and ties the page's status to
 * that composite. Showing the page calls the subclass's changedToCurrentPage, and every check in
 * the composite recomputes the error message and completeness. Bridge calls go through the
 * wizard's current BridgeOperationManager, so a page always uses the studio-side bridge chosen
 * last in the wizard.
 */
package org.talend.metadata.bridge.ui.wizards;

import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.metadata.bridge.ui.common.AbstractCheckedComposite;
import org.talend.metadata.bridge.ui.common.ParametersComposite;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.listeners.ICheckListener;

/**
 * A page of the import/export wizards. It runs changedToCurrentPage each time it shows, and its parameters
 * composite's status decides its error message and completeness.
 */
public abstract class AbstractImportExportMBWizardPage extends WizardPage {

    /**
     * Chooses the import or the export parameters and direction in subclasses.
     */
    protected boolean isImport;

    protected IImportExportEntity importExportEntity;

    /**
     * Set in setWizard; the same object getWizard returns, kept with its concrete type.
     */
    protected ImportExportMBWizard mbWizard;

    private ParametersComposite parametersComposite;

    protected AbstractImportExportMBWizardPage(String pageName, boolean isImport, IImportExportEntity importExportEntity) {
        super(pageName);
        this.isImport = isImport;
        this.importExportEntity = importExportEntity;
    }

    @Override
    public void setWizard(IWizard newWizard) {
        super.setWizard(newWizard);
        // The cast requires that the page is only added to an ImportExportMBWizard; any other
        // wizard makes it throw ClassCastException.
        mbWizard = (ImportExportMBWizard) newWizard;
    }

    @Override
    public ImportExportMBWizard getWizard() {
        return (ImportExportMBWizard) super.getWizard();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Only on showing, not on hiding, so leaving the page does not reload anything.
        if (visible) {
            changedToCurrentPage();
        }
    }

    protected Composite createRootComposite(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        // Three columns, which subclasses fill with their rows and spans.
        comp.setLayout(new GridLayout(3, false));
        comp.setLayoutData(new GridData(GridData.FILL_BOTH));
        return comp;
    }

    protected ParametersComposite createParametersComposite(Composite parent, String title, int horizontalSpan) {
        // Only the most recently created composite is read by updatePageStatus.
        parametersComposite = new ParametersComposite(this, parent, title, importExportEntity);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = horizontalSpan;
        data.heightHint = 300;
        parametersComposite.setLayoutData(data);
        // Every check in the composite re-evaluates the page, so Next and Finish follow the
        // parameters' status.
        parametersComposite.setListener(new ICheckListener() {

            public void checkPerformed(AbstractCheckedComposite checkComposite) {
                updatePageStatus();
            }
        });
        return parametersComposite;
    }

    /**
     * The bridge's parameters on one side; a failure shows as the page's error and gives an empty list.
     */
    protected List<GetBridgeInformationResponseBridgeParameter> fetchBridgeParameters(String bridgeId, DirectionType direction) {
        try {
            return getWizard().getBridgeOperationManager().getBridgeParameters(bridgeId, direction);
        } catch (BridgeServerException e) {
            ExceptionHandler.process(e);
            // The exception only wraps the engine's failure, so the cause's message is shown when
            // there is one.
            setErrorMessage(e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
            // An empty list lets the caller still build an empty parameters table.
            return new ArrayList<GetBridgeInformationResponseBridgeParameter>();
        }
    }

    /**
     * Runs each time the page shows.
     */
    protected abstract void changedToCurrentPage();

    /**
     * Stores the page's values into the entity before the wizard leaves the page.
     */
    protected void updateImportExportParameters() {
    }

    protected void updatePageStatus() {
        // Without a composite the current error message stays as it is; with one, its status
        // replaces any earlier error, including one set by fetchBridgeParameters.
        if (parametersComposite != null) {
            setErrorMessage(parametersComposite.isStatusOnError() ? parametersComposite.getStatus() : null);
        }
        // Complete exactly when no error message is left.
        setPageComplete(getErrorMessage() == null);
    }
}

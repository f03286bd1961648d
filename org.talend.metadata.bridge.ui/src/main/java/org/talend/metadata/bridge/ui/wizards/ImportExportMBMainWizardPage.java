/*
 * Builds, from top to bottom, the studio-bridge combo, the other tool's bridge combo, a read-only
 * description and the parameters table, all read from the wizard's current BridgeOperationManager.
 * Picking a bridge, or showing the page, runs updateBridge: it points the entity at that bridge
 * and direction, clears the studio bridge's excluded parameters, and reloads the description and
 * the parameters with the saved values. Leaving the page stores the chosen bridge and parameters
 * for this side. On import it also makes the studio bridge the export side, with its default
 * parameters.
 */
package org.talend.metadata.bridge.ui.wizards;

import MITI.sf.client.axis.gen.BridgeType;
import MITI.sf.client.axis.gen.DirectionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.ui.swt.formtools.LabelledCombo;
import org.talend.metadata.bridge.ui.common.ParametersComposite;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.utils.MBParameterUtil;
import org.talend.metadata.bridge.ui.utils.MetadataBridgeUtils;

/**
 * The other tool's bridge: for export the bridges that write (the studio's left out), for import those that read,
 * with the chosen one's description and parameters. On import the studio-side bridge is chosen here too, when there
 * is more than one.
 */
public class ImportExportMBMainWizardPage extends AbstractImportExportMBWizardPage {

    /**
     * Built on every page but hidden unless this is an import with more than one studio-side
     * bridge.
     */
    private LabelledCombo talendBridgesCombo;

    /**
     * Label to operation manager; its key order is the combo's order.
     */
    private Map<String, BridgeOperationManager> talendBridges;

    private LabelledCombo bridgesCombo;

    private Text descriptionText;

    private ParametersComposite parametersComposite;

    protected ImportExportMBMainWizardPage(boolean isImport, IImportExportEntity importExportEntity) {
        super("ImportExportMBMainWizardPage", isImport, importExportEntity); //$NON-NLS-1$
        setTitle(Messages.getString(isImport ? "ImportExportMBMainWizardPage.import.title" //$NON-NLS-1$
                : "ImportExportMBMainWizardPage.export.title")); //$NON-NLS-1$
        // Read once, when the page is made.
        talendBridges = MetadataBridgeManager.getInstance().getMetadataBridgeLabelMap();
    }

    private DirectionType getDirection() {
        return isImport ? DirectionType.IMPORT : DirectionType.EXPORT;
    }

    @Override
    public void createControl(Composite parent) {
        Composite comp = createRootComposite(parent);
        String[] talendBridgeArray = talendBridges.keySet().toArray(new String[0]);
        talendBridgesCombo = new LabelledCombo(comp, Messages.getString("ImportExportMBMainWizardPage.talendBridgeId"), "", //$NON-NLS-1$ //$NON-NLS-2$
                talendBridgeArray, 2, true, SWT.READ_ONLY);
        // Preselects the current manager's bridge by matching its name against the labels.
        talendBridgesCombo.select(MBParameterUtil.getArrayIndex(talendBridgeArray,
                mbWizard.getBridgeOperationManager().getMetadataBridge().getTalendBridgeName()));
        talendBridgesCombo.setHideWidgets(!isImport || talendBridges.size() <= 1);
        // Choosing another label swaps the wizard's manager, so all later calls from this and the
        // other pages go to the new one.
        talendBridgesCombo.addModifyListener(e -> mbWizard.setBridgeOperationManager(talendBridges.get(talendBridgesCombo.getText())));

        List<String> bridgeIds = new ArrayList<String>();
        try {
            // Bridges come from the current manager for this direction; the studio's own bridges
            // are filtered out.
            for (BridgeType bridge : mbWizard.getBridgeOperationManager().getBridgeTypes(getDirection())) {
                if (!MBParameterUtil.isTalendBridge(bridge.getId())) {
                    bridgeIds.add(bridge.getId());
                }
            }
        } catch (BridgeServerException e) {
            // On failure the combo stays empty and the page shows the cause's message.
            ExceptionHandler.process(e);
            setErrorMessage(e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
        }
        String[] bridgeArray = bridgeIds.toArray(new String[0]);
        bridgesCombo = new LabelledCombo(comp, Messages.getString("ImportExportMBMainWizardPage.bridgeId"), "", bridgeArray, 2, //$NON-NLS-1$ //$NON-NLS-2$
                true, SWT.READ_ONLY);
        // The id saved for this direction is preselected.
        String savedId = isImport ? importExportEntity.getImportBridgeId() : importExportEntity.getExportBridgeId();
        bridgesCombo.select(MBParameterUtil.getArrayIndex(bridgeArray, savedId));
        // Each choice reloads the description and the parameters.
        bridgesCombo.addModifyListener(e -> updateBridge());

        Label descLabel = new Label(comp, SWT.NONE);
        descLabel.setText(Messages.getString("ImportExportMBMainWizardPage.description")); //$NON-NLS-1$
        // Read-only wrapped text that fills the two columns after its label.
        descriptionText = new Text(comp, SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        GridData descData = new GridData(GridData.FILL_HORIZONTAL);
        descData.horizontalSpan = 2;
        descData.heightHint = 50;
        descriptionText.setLayoutData(descData);

        // Spans all three columns of the root composite.
        parametersComposite = createParametersComposite(comp, Messages.getString("ImportExportMBMainWizardPage.paramDescLabel"), 3); //$NON-NLS-1$
        setControl(comp);
    }

    @Override
    protected void changedToCurrentPage() {
        // Showing the page reloads from the selected entry, so coming back from a later page
        // brings back the values stored when this page was left.
        updateBridge();
    }

    private void updateBridge() {
        String bridgeId = bridgesCombo.getText();
        // The cell editors and the browse dialog read this id and direction.
        importExportEntity.setCurrentBridgeId(bridgeId);
        importExportEntity.setCurrentDirectionType(getDirection());
        // The exclusions are reset to an empty set on every bridge change.
        mbWizard.getBridgeOperationManager().getMetadataBridge().setExcludeParameters(new HashSet<String>());
        try {
            // String.valueOf shows "null" instead of failing when the engine gives no description;
            // a failure is only logged and the old text stays.
            descriptionText.setText(String.valueOf(mbWizard.getBridgeOperationManager().getBridgeDescription(bridgeId, getDirection())));
        } catch (BridgeServerException e) {
            ExceptionHandler.process(e);
        }
        Map<String, String> savedParameters = isImport ? importExportEntity.getImportParameters() : importExportEntity.getExportParameters();
        // The table gets the engine's parameters for this bridge and the values saved for this
        // side.
        parametersComposite.updateParameters(fetchBridgeParameters(bridgeId, getDirection()), savedParameters);
        // Run last, so the composite's status replaces any error from the fetch.
        updatePageStatus();
    }

    @Override
    protected void updateImportExportParameters() {
        // Called by the wizard's page-changing listener before the next page shows.
        String bridgeId = bridgesCombo.getText();
        if (isImport) {
            importExportEntity.setImportBridgeId(bridgeId);
            importExportEntity.setImportParameters(parametersComposite.getParametersMap());
            // Files are marked local on both sides.
            importExportEntity.setImportFilesLocal(true);
            // the studio side writes into the import temp project
            String talendBridgeId = mbWizard.getBridgeOperationManager().getMetadataBridge().getTalendBridgeId();
            importExportEntity.setExportBridgeId(talendBridgeId);
            // The studio bridge's export parameters are fetched from the engine and filled with
            // the studio's default export values.
            importExportEntity.setExportParameters(MetadataBridgeUtils.updateParameters(
                    fetchBridgeParameters(talendBridgeId, DirectionType.EXPORT), MBParameterUtil.getTalendExportBridgeDefaultParameters()));
            importExportEntity.setExportFilesLocal(true);
        } else {
            // On export only this side is stored; the import side is not touched here.
            importExportEntity.setExportBridgeId(bridgeId);
            importExportEntity.setExportParameters(parametersComposite.getParametersMap());
            importExportEntity.setExportFilesLocal(true);
        }
    }
}

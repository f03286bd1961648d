/*
 * Builds the export wizard's first page, where the user picks a bridge from a combo and edits its
 * parameters; the page fetches and stores those parameters under the import direction. The combo
 * lists the keys of the label-to-manager map loaded in the constructor. Choosing another entry
 * swaps the wizard's bridge operation manager and refreshes the parameter composite. Each refresh
 * excludes the bridge's default import parameters from the composite, then adds those defaults to
 * the composite's parameter map, so the map given to the entity holds both edited and default
 * values. createControl must run before changedToCurrentPage or the listener, because both use the
 * composite and its map.
 */
package org.talend.metadata.bridge.ui.wizards;

import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.talend.commons.ui.swt.formtools.LabelledCombo;
import org.talend.metadata.bridge.ui.common.ParametersComposite;
import org.talend.metadata.bridge.ui.i18n.Messages;
import org.talend.metadata.bridge.ui.interfaces.AMetadataBridge;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.manager.BridgeOperationManager;
import org.talend.metadata.bridge.ui.manager.MetadataBridgeManager;
import org.talend.metadata.bridge.ui.utils.MBParameterUtil;

public class ExportMBParamsWizardPage extends AbstractImportExportMBWizardPage {

    private ParametersComposite parametersComposite;

    /**
     * Taken from the composite in createFields; defaults are merged into it, and it is handed
     * whole to the entity as the import parameters.
     */
    private Map<String, String> parametersMap = null;

    private List<GetBridgeInformationResponseBridgeParameter> currentBridgeParameters;

    private LabelledCombo talendBridgesCombo;

    /**
     * Maps each combo label to its operation manager; the keys fill the combo and the combo text
     * looks up the selected manager.
     */
    private Map<String, BridgeOperationManager> talendBridges;

    protected ExportMBParamsWizardPage(IImportExportEntity importExportEntity) {
        super("ExportMBParamsWizardPage", false, importExportEntity); //$NON-NLS-1$
        setTitle(Messages.getString("ExportMBParamsWizardPage.title")); //$NON-NLS-1$
        init();
    }

    public void createControl(Composite parent) {
        Composite comp = createRootComposite(parent);
        createFields(comp);
        addListeners();
        setControl(comp);
    }

    private void createFields(Composite parent) {
        // tool combo
        String[] talendBridgeArray = this.talendBridges.keySet().toArray(new String[0]);
        talendBridgesCombo = new LabelledCombo(parent, Messages.getString("ImportExportMBMainWizardPage.talendBridgeId"), "", //$NON-NLS-1$ //$NON-NLS-2$
                talendBridgeArray, 1, true, SWT.READ_ONLY);
        // Stays on the first entry when the wizard has no manager yet; otherwise the current
        // bridge's name is located in the label array.
        int selectedIndex = 0;
        BridgeOperationManager operationManager = mbWizard.getBridgeOperationManager();
        if (operationManager != null) {
            selectedIndex = MBParameterUtil.getArrayIndex(talendBridgeArray,
                    operationManager.getMetadataBridge().getTalendBridgeName());
        }
        talendBridgesCombo.select(selectedIndex);
        // With zero or one bridge there is nothing to choose, so the combo widgets are hidden.
        if (this.talendBridges.size() <= 1) {
            talendBridgesCombo.setHideWidgets(true);
        }
        // update bridge and get information
        refreshBridgeOperationManager();
        // The refresh above sets the wizard's manager from the combo text, so the bridge read here
        // is the selected one.
        AMetadataBridge metadataBridge = getWizard().getBridgeOperationManager().getMetadataBridge();
        Map<String, String> excludeParameters = metadataBridge.getTalendImportBridgeDefaultParameters(importExportEntity);
        // The exclusions are set on the bridge before the composite is created, so the composite
        // is built with them in place.
        metadataBridge.setExcludeParameters(excludeParameters.keySet());
        parametersComposite = createParametersComposite(parent,
                Messages.getString("ExportMBParamsWizardPage.paramDescLabel"), 3); //$NON-NLS-1$
        parametersMap = parametersComposite.getParametersMap();
    }

    @Override
    protected void changedToCurrentPage() {
        // The page always works in the import direction, whatever the wizard's own flag is.
        importExportEntity.setCurrentBridgeId(getWizard().getBridgeOperationManager().getMetadataBridge().getTalendBridgeId());
        importExportEntity.setCurrentDirectionType(DirectionType.IMPORT);
        updateBridgeParameters();
        updatePageStatus();
    }

    private void updateBridgeParameters() {
        AMetadataBridge metadataBridge = getWizard().getBridgeOperationManager().getMetadataBridge();
        currentBridgeParameters = fetchBridgeParameters(metadataBridge.getTalendBridgeId(), DirectionType.IMPORT);
        Map<String, String> defaultParameters = metadataBridge.getTalendImportBridgeDefaultParameters(importExportEntity);
        metadataBridge.setExcludeParameters(defaultParameters.keySet());
        // The entity's stored import parameters are passed in alongside the freshly fetched
        // definitions.
        parametersComposite.updateParameters(currentBridgeParameters, importExportEntity.getImportParameters());
        // add default values to final map
        parametersMap.putAll(defaultParameters);
    }

    @Override
    protected void updateImportExportParameters() {
        importExportEntity.setImportBridgeId(getWizard().getBridgeOperationManager().getMetadataBridge().getTalendBridgeId());
        importExportEntity.setImportParameters(parametersMap);
        importExportEntity.setImportFilesLocal(true);
    }

    protected void addListeners() {
        talendBridgesCombo.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Parameters are reloaded only when the selection really maps to a different
                // manager.
                if (refreshBridgeOperationManager()) {
                    updateBridgeParameters();
                }
            }
        });
    }

    private void init() {
        this.talendBridges = MetadataBridgeManager.getInstance().getMetadataBridgeLabelMap();
    }

    /**
     * Compares managers by reference and returns true only on a change, e.g. reselecting the same
     * label finds the same object, returns false and leaves the entity untouched. On a change it
     * also records the new bridge id as the entity's import bridge id.
     */
    private boolean refreshBridgeOperationManager() {
        boolean changed = false;
        BridgeOperationManager operationManager = this.talendBridges.get(talendBridgesCombo.getText());
        if (mbWizard.getBridgeOperationManager() != operationManager) {
            mbWizard.setBridgeOperationManager(operationManager);
            // update import/export entity
            importExportEntity.setImportBridgeId(operationManager.getMetadataBridge().getTalendBridgeId());
            changed = true;
        }
        return changed;
    }

}

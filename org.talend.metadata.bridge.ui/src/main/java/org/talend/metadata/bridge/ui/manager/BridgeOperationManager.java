package org.talend.metadata.bridge.ui.manager;

import MITI.sf.client.axis.Log;
import MITI.sf.client.axis.gen.BridgeType;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponse;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.GetBridgeListResponse;
import MITI.sf.client.axis.gen.ValidationLevelType;
import MITI.sf.client.mimb.LocalMimbDriver;
import MITI.sf.client.mimb.MimbDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.talend.metadata.bridge.ui.MetadataBridgePlugin;
import org.talend.metadata.bridge.ui.exceptions.BridgeServerException;
import org.talend.metadata.bridge.ui.interfaces.AMetadataBridge;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;
import org.talend.metadata.bridge.ui.utils.MBPathUtil;

/**
 * This class manages the bridge driver and implements operations for Bridge side. <br/>
 * You can invoke the method {@link BridgeOperationManager#getBridgeDriver(String)} to initiate the bridge driver which
 * is used for bridge operations.
 */
public class BridgeOperationManager {

    /**
     * Cached by getBridgeDriver() and reset to null by disposeDriver().
     */
    private MimbDriver driver = null;

    private IPreferenceStore prefStore = MetadataBridgePlugin.getDefault().getPreferenceStore();

    private AMetadataBridge metadataBridge;

    /**
     * Initialize bridge operation manager for the specific metadata bridge.
     * 
     * @param metadataBridge
     */
    public BridgeOperationManager(AMetadataBridge metadataBridge) {
        this.metadataBridge = metadataBridge;
    }

    /**
     * 
     * Get the driver from the default settings and asure only one driver for a session.
     * 
     * @return
     */
    public MimbDriver getBridgeDriver() throws BridgeServerException {
        // At most one driver per manager until disposeDriver() clears it.
        if (driver != null) {
            return driver;
        }
        String bridgeHomeDir = null;
        // The embedded setting wins over the local one. If neither is set, a null home directory
        // is passed on.
        boolean isEmbedded = prefStore.getBoolean("BRIDGE_IS_EMBEDDED"); //$NON-NLS-1$
        if (isEmbedded) {
            bridgeHomeDir = MBPathUtil.getEmbeddedBridgePath();
        } else {
            boolean isLocal = prefStore.getBoolean("BRIDGE_IS_LOCAL"); //$NON-NLS-1$
            if (isLocal) {
                bridgeHomeDir = prefStore.getString("BRIDGE_INSTALL_DIR"); //$NON-NLS-1$
            }
        }
        driver = getBridgeDriver(bridgeHomeDir);
        return driver;
    }

    /**
     * Get the bridge driver.
     * 
     * @param bridgeHomeDir is the location of the local bridge installation
     * @return the bridge driver instance.
     * @throws BridgeServerException
     */
    public MimbDriver getBridgeDriver(String bridgeHomeDir) throws BridgeServerException {
        // Unlike getBridgeDriver(), this builds a new driver on every call and does not cache it.
        try {
            return new LocalMimbDriver(bridgeHomeDir, metadataBridge.getOemPartnerToken());
        } catch (Exception e) {
            // Any failure while creating the driver, checked or not, reaches callers as
            // BridgeServerException.
            throw new BridgeServerException(e);
        }
    }

    /**
     * Releases the current bridge driver, if any.
     */
    public void disposeDriver() {
        if (driver != null) {
            try {
                // A failing deinit is ignored so the field is still cleared and the next call
                // builds a new driver.
                driver.deinit();
            } catch (Exception ex) {
                // do nothing
            }
            driver = null;
        }
    }

    /**
     * Execute the import/export with the specified parameters.
     * 
     * @param importExportEntity includes parameters required by executing import/export
     * @return is successful or not
     * @throws BridgeServerException
     */
    public boolean executeImportExport(IImportExportEntity importExportEntity) throws BridgeServerException {
        String importBridgeId = importExportEntity.getImportBridgeId();
        String exportBridgeId = importExportEntity.getExportBridgeId();

        boolean areImportFilesLocal = importExportEntity.isImportFilesLocal();
        boolean areExportFilesLocal = importExportEntity.isExportFilesLocal();

        Map<String, String> importParameters = importExportEntity.getImportParameters();
        Map<String, String> exportParameters = importExportEntity.getExportParameters();

        Log metadataBridgeLog = importExportEntity.getLog();
        int logLevel = importExportEntity.getLogLevel();
        try {
            // Uses the cached session driver, creating it on first use.
            MimbDriver driver = getBridgeDriver();
            // The validation level is always BASIC here.
            return driver.executeImportExport(importBridgeId, null, importParameters, areImportFilesLocal,
                    exportBridgeId, null, exportParameters, areExportFilesLocal, null, ValidationLevelType.BASIC,
                    metadataBridgeLog, logLevel);
        } catch (Exception ex) {
            throw new BridgeServerException(ex);
        }
    }

    /**
     * Get all supported bridge types as import or export made.
     * 
     * @param direction is the flag to point out import or export side
     * @return
     * @throws BridgeServerException
     */
    public BridgeType[] getBridgeTypes(DirectionType direction) throws BridgeServerException {
        try {
            MimbDriver driver = getBridgeDriver();
            GetBridgeListResponse listResponse = driver.getBridgeList(direction);
            // Returns the response array as it is, without copying or filtering.
            return listResponse.getBridge();
        } catch (Exception ex) {
            throw new BridgeServerException(ex);
        }
    }

    /**
     * Get bridge description from the specific bridge and the specific import/export side.
     * 
     * @param bridgeId talend bridge id
     * @param direction as import or export
     * @return
     * @throws BridgeServerException
     */
    public String getBridgeDescription(String bridgeId, DirectionType direction) throws BridgeServerException {
        try {
            MimbDriver driver = getBridgeDriver();
            GetBridgeInformationResponse bridgeInfo = driver.getBridgeInfo(bridgeId, direction);
            // If the bridge info is null, the resulting NullPointerException is wrapped in
            // BridgeServerException.
            return bridgeInfo.getDescription();
        } catch (Exception ex) {
            throw new BridgeServerException(ex);
        }
    }

    /**
     * Get all the parameters from the specific bridge and import/export side.
     * 
     * @param bridgeId talend bridge id
     * @param direction as import or export
     * @return
     * @throws BridgeServerException
     */
    public List<GetBridgeInformationResponseBridgeParameter> getBridgeParameters(String bridgeId, DirectionType direction)
            throws BridgeServerException {
        // Copies into a new list, so callers may modify it without touching the response.
        List<GetBridgeInformationResponseBridgeParameter> bridgeParameters = new ArrayList<GetBridgeInformationResponseBridgeParameter>();
        try {
            MimbDriver driver = getBridgeDriver();
            GetBridgeInformationResponse bridgeInfo = driver.getBridgeInfo(bridgeId, direction);
            GetBridgeInformationResponseBridgeParameter[] bridgeParametersArray = bridgeInfo.getBridgeParameter();
            // A null parameter array throws NullPointerException here, which is wrapped in
            // BridgeServerException.
            for (GetBridgeInformationResponseBridgeParameter bridgeParameter : bridgeParametersArray) {
                bridgeParameters.add(bridgeParameter);
            }
            return bridgeParameters;
        } catch (Exception ex) {
            throw new BridgeServerException(ex);
        }
    }

    /**
     * Get the metadataBridge.
     * 
     * @return the metadataBridge
     */
    public AMetadataBridge getMetadataBridge() {
        return this.metadataBridge;
    }

    /**
     * Sets the metadataBridge.
     * 
     * @param metadataBridge the metadataBridge to set
     */
    public void setMetadataBridge(AMetadataBridge metadataBridge) {
        this.metadataBridge = metadataBridge;
    }
}

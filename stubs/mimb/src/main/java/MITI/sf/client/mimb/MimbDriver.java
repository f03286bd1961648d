/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.mimb;

import MITI.sf.client.axis.Log;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponse;
import MITI.sf.client.axis.gen.GetBridgeListResponse;
import MITI.sf.client.axis.gen.ValidationLevelType;

import java.util.Map;

/** What a bridge engine offers: its catalog, conversions and browsing. */
public interface MimbDriver {

    GetBridgeListResponse getBridgeList(DirectionType direction) throws Exception;

    GetBridgeInformationResponse getBridgeInfo(String bridgeId, DirectionType direction) throws Exception;

    boolean executeImportExport(String importBridgeId, String importBridgeVersion, Map<String, String> importParameters,
            boolean importFilesLocal, String exportBridgeId, String exportBridgeVersion, Map<String, String> exportParameters,
            boolean exportFilesLocal, String modelName, ValidationLevelType validationLevel, Log log, int logLevel)
            throws Exception;

    boolean browse(String bridgeId, DirectionType direction, String bridgeVersion, Map<String, String> options,
            String browseParameterId, boolean filesLocal, String outputFile, Log log, int logLevel) throws Exception;

    void deinit() throws Exception;
}

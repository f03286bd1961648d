/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.mimb;

import MITI.sf.client.axis.Log;
import MITI.sf.client.axis.gen.BridgeParameterValue;
import MITI.sf.client.axis.gen.BridgeType;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponse;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameterPossibleValue;
import MITI.sf.client.axis.gen.GetBridgeListResponse;
import MITI.sf.client.axis.gen.LogType;
import MITI.sf.client.axis.gen.MessageType;
import MITI.sf.client.axis.gen.MessageTypeType;
import MITI.sf.client.axis.gen.TypeType;
import MITI.sf.client.axis.gen.ValidationLevelType;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An engine that runs in this process. Its home folder holds catalog.txt, the list of bridges and their parameters:
 * lines "B|id|name|description" and "P|bridge|IMPORT, EXPORT or BOTH|name|type|mandatory (0/1)|default|possible
 * values (id=value;...)|description".
 */
public class LocalMimbDriver implements MimbDriver {

    private static final String CATALOG = "catalog.txt"; //$NON-NLS-1$

    private static final int DETAIL_LEVEL = 6;

    private static final String TALEND = "Talend"; //$NON-NLS-1$

    private static final String PROJECT_DIRECTORY = "Project directory"; //$NON-NLS-1$

    private static final String FILE = "File"; //$NON-NLS-1$

    private final String oemToken;

    private final Map<String, String[]> bridges = new LinkedHashMap<String, String[]>();

    private final Map<String, List<GetBridgeInformationResponseBridgeParameter>> parameters = new LinkedHashMap<String, List<GetBridgeInformationResponseBridgeParameter>>();

    public LocalMimbDriver(String home, String oemToken) throws Exception {
        this.oemToken = oemToken;
        File catalog = new File(String.valueOf(home), CATALOG);
        if (home == null || !catalog.isFile()) {
            throw new FileNotFoundException("No bridge engine found in " + home + " (missing " + CATALOG + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        for (String line : Files.readAllLines(catalog.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1); //$NON-NLS-1$
            if (f.length == 4 && "B".equals(f[0])) { //$NON-NLS-1$
                bridges.put(f[1], f);
            } else if (f.length == 9 && "P".equals(f[0])) { //$NON-NLS-1$
                List<GetBridgeInformationResponseBridgeParameterPossibleValue> possible = new ArrayList<GetBridgeInformationResponseBridgeParameterPossibleValue>();
                for (String pair : f[7].isEmpty() ? new String[0] : f[7].split(";")) { //$NON-NLS-1$
                    String[] idValue = pair.split("=", 2); //$NON-NLS-1$
                    possible.add(new GetBridgeInformationResponseBridgeParameterPossibleValue(idValue[0], idValue[1]));
                }
                GetBridgeInformationResponseBridgeParameter parameter = new GetBridgeInformationResponseBridgeParameter(f[3],
                        TypeType.valueOf(f[4]), "1".equals(f[5]), f[6].isEmpty() ? null : new BridgeParameterValue(f[6]), //$NON-NLS-1$
                        possible.isEmpty() ? null : possible.toArray(new GetBridgeInformationResponseBridgeParameterPossibleValue[0]),
                        f[8]);
                for (DirectionType direction : DirectionType.values()) {
                    if ("BOTH".equals(f[2]) || direction.name().equals(f[2])) { //$NON-NLS-1$
                        parameters.computeIfAbsent(f[1] + direction, k -> new ArrayList<GetBridgeInformationResponseBridgeParameter>())
                                .add(parameter);
                    }
                }
            }
        }
    }

    public String getOemToken() {
        return oemToken;
    }

    @Override
    public GetBridgeListResponse getBridgeList(DirectionType direction) {
        List<BridgeType> list = new ArrayList<BridgeType>();
        for (String[] bridge : bridges.values()) {
            list.add(new BridgeType(bridge[1], bridge[2]));
        }
        return new GetBridgeListResponse(list.toArray(new BridgeType[0]));
    }

    @Override
    public GetBridgeInformationResponse getBridgeInfo(String bridgeId, DirectionType direction) {
        String[] bridge = bridges.get(bridgeId);
        if (bridge == null) {
            throw new IllegalArgumentException("Unknown bridge: " + bridgeId); //$NON-NLS-1$
        }
        List<GetBridgeInformationResponseBridgeParameter> list = parameters.getOrDefault(bridgeId + direction,
                new ArrayList<GetBridgeInformationResponseBridgeParameter>());
        return new GetBridgeInformationResponse(bridge[3],
                list.toArray(new GetBridgeInformationResponseBridgeParameter[0]));
    }

    @Override
    public boolean executeImportExport(String importBridgeId, String importBridgeVersion, Map<String, String> importParameters,
            boolean importFilesLocal, String exportBridgeId, String exportBridgeVersion, Map<String, String> exportParameters,
            boolean exportFilesLocal, String modelName, ValidationLevelType validationLevel, Log log, int logLevel) {
        try {
            message(log, MessageTypeType.INFO, "MIMB_I0001", "Import bridge " + importBridgeId + " started", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            BridgeModel model = read(importBridgeId, importParameters, log, logLevel);
            message(log, MessageTypeType.INFO, "MIMB_I0002", "Import bridge read " + model.items.size() + " item(s)", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (modelName != null) {
                model.name = modelName;
            }
            message(log, MessageTypeType.INFO, "MIMB_I0003", "Export bridge " + exportBridgeId + " started", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            checkParameters(exportBridgeId, DirectionType.EXPORT, exportParameters);
            if (TALEND.equals(exportBridgeId)) {
                TalendProjectFiles.write(model, exportParameters.get(PROJECT_DIRECTORY));
            } else {
                ExcelWorkbooks.write(model, exportParameters.get(FILE), exportParameters.get("Sheet password")); //$NON-NLS-1$
            }
            for (BridgeModel.ModelItem item : model.items) {
                if (logLevel >= DETAIL_LEVEL) {
                    message(log, MessageTypeType.DEBUG, "MIMB_D0001", "Wrote " + item.getItemPath(), null); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            message(log, MessageTypeType.INFO, "MIMB_I0004", "Export bridge wrote " + model.items.size() + " item(s)", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return true;
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            if (logLevel >= DETAIL_LEVEL) {
                e.printStackTrace(new PrintWriter(trace));
            }
            message(log, MessageTypeType.ERROR, "MIMB_E0001", e.getMessage(), trace.toString()); //$NON-NLS-1$
            return false;
        }
    }

    @Override
    public boolean browse(String bridgeId, DirectionType direction, String bridgeVersion, Map<String, String> options,
            String browseParameterId, boolean filesLocal, String outputFile, Log log, int logLevel) {
        try {
            Map<String, String> readOptions = new LinkedHashMap<String, String>(options);
            readOptions.remove(browseParameterId);
            List<String[]> items = new ArrayList<String[]>();
            for (BridgeModel.ModelItem item : read(bridgeId, readOptions, log, logLevel).items) {
                items.add(new String[] { item.type, item.path, item.getLabel(), item.getItemPath() });
            }
            MIRMixManager.writeDirectoryStructure(items, new File(outputFile));
            return true;
        } catch (Exception e) {
            message(log, MessageTypeType.ERROR, "MIMB_E0002", e.getMessage(), null); //$NON-NLS-1$
            return false;
        }
    }

    @Override
    public void deinit() {
        bridges.clear();
        parameters.clear();
    }

    /**
     * Reads the model with the import side of a bridge. Where a REPOSITORY_SUBSET parameter holds ';'-separated item
     * paths, only those items are read.
     */
    private BridgeModel read(String bridgeId, Map<String, String> options, Log log, int logLevel) throws Exception {
        checkParameters(bridgeId, DirectionType.IMPORT, options);
        BridgeModel model = TALEND.equals(bridgeId) ? TalendProjectFiles.read(options.get(PROJECT_DIRECTORY))
                : ExcelWorkbooks.read(options.get(FILE));
        Set<String> chosen = new HashSet<String>();
        for (GetBridgeInformationResponseBridgeParameter parameter : getBridgeInfo(bridgeId, DirectionType.IMPORT)
                .getBridgeParameter()) {
            String value = options.get(parameter.getDisplayName());
            if (parameter.getType() == TypeType.REPOSITORY_SUBSET && value != null && !value.trim().isEmpty()) {
                chosen.addAll(Arrays.asList(value.split(";"))); //$NON-NLS-1$
            }
        }
        if (!chosen.isEmpty()) {
            model.items.removeIf(item -> !chosen.contains(item.getItemPath()));
        }
        if (logLevel >= DETAIL_LEVEL) {
            for (BridgeModel.ModelItem item : model.items) {
                message(log, MessageTypeType.DEBUG, "MIMB_D0002", "Read " + item.getItemPath(), null); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return model;
    }

    private void checkParameters(String bridgeId, DirectionType direction, Map<String, String> values) {
        for (GetBridgeInformationResponseBridgeParameter parameter : getBridgeInfo(bridgeId, direction).getBridgeParameter()) {
            String value = values == null ? null : values.get(parameter.getDisplayName());
            if (parameter.isMandatory() && (value == null || value.trim().isEmpty())) {
                throw new IllegalArgumentException("The mandatory parameter '" + parameter.getDisplayName() + "' of bridge " //$NON-NLS-1$ //$NON-NLS-2$
                        + bridgeId + " is not set"); //$NON-NLS-1$
            }
        }
    }

    private static void message(Log log, MessageTypeType type, String code, String text, String stackTrace) {
        if (log != null) {
            log.printMimbLog(new LogType(new MessageType(type, code, text, stackTrace)));
        }
    }
}

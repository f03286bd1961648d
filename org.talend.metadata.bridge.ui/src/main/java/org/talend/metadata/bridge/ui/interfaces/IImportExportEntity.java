/*
 * A run fills it in steps: the main page sets the bridge and parameters for each side, and the
 * parameter editors read the current bridge id and direction to know which side they edit.
 */
package org.talend.metadata.bridge.ui.interfaces;

import MITI.sf.client.axis.Log;
import MITI.sf.client.axis.gen.DirectionType;

import java.util.List;
import java.util.Map;

import org.talend.core.model.properties.Item;

/**
 * What an import or export run needs: the bridges on both sides, their parameters, the studio items to export, and
 * the log.
 */
public interface IImportExportEntity {

    /**
     * The bridge whose parameters are edited right now; the main page sets it together with the
     * current direction each time the page shows or a bridge is picked.
     */
    public String getCurrentBridgeId();

    public void setCurrentBridgeId(String currentBridgeId);

    public DirectionType getCurrentDirectionType();

    public void setCurrentDirectionType(DirectionType currentDirectionType);

    public String getImportBridgeId();

    public void setImportBridgeId(String importBridgeId);

    public String getExportBridgeId();

    public void setExportBridgeId(String exportBridgeId);

    public boolean isImportFilesLocal();

    public void setImportFilesLocal(boolean importFilesLocal);

    public boolean isExportFilesLocal();

    public void setExportFilesLocal(boolean exportFilesLocal);

    public Map<String, String> getImportParameters();

    public void setImportParameters(Map<String, String> importParameters);

    public Map<String, String> getExportParameters();

    public void setExportParameters(Map<String, String> exportParameters);

    /**
     * The studio items to export; the "Project items" editor looks each one up in the repository
     * view by its property id.
     */
    public List<Item> getExportItems();

    public void setExportItems(List<Item> exportItems);

    public Log getLog();

    public void setLog(Log log);

    public int getLogLevel();

    public void setLogLevel(int logLevel);
}

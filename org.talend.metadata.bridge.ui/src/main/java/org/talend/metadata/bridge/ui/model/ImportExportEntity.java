/*
 * Mutable holder for the settings of a metadata bridge import or export: separate bridge ids,
 * local-file flags and parameter maps for each side, a current bridge id and direction, repository
 * items to export, and a log with its level. Getters return the stored objects themselves and
 * setters store the references they are given, so a caller that changes a returned map or list
 * changes this entity's state.
 */
package org.talend.metadata.bridge.ui.model;

import MITI.sf.client.axis.Log;
import MITI.sf.client.axis.gen.DirectionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.properties.Item;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;

public class ImportExportEntity implements IImportExportEntity {

    /**
     * Kept apart from importBridgeId and exportBridgeId; setting one here never updates the
     * others.
     */
    private String currentBridgeId;

    private DirectionType currentDirectionType;

    private String importBridgeId;

    private String exportBridgeId;

    private boolean importFilesLocal;

    private boolean exportFilesLocal;

    /**
     * Starts as an empty map, so getImportParameters returns non-null until a setter stores null.
     */
    private Map<String, String> importParameters = new HashMap<String, String>();

    private Map<String, String> exportParameters = new HashMap<String, String>();

    /**
     * Starts empty; setExportItems replaces the whole list instead of adding to it.
     */
    private List<Item> exportItems = new ArrayList<Item>();

    private Log log;

    /**
     * Stays 0 until setLogLevel is called; this class gives the values no meaning.
     */
    private int logLevel;

    public String getCurrentBridgeId() {
        return currentBridgeId;
    }

    public void setCurrentBridgeId(String currentBridgeId) {
        this.currentBridgeId = currentBridgeId;
    }

    public DirectionType getCurrentDirectionType() {
        return currentDirectionType;
    }

    public void setCurrentDirectionType(DirectionType currentDirectionType) {
        this.currentDirectionType = currentDirectionType;
    }

    public String getImportBridgeId() {
        return importBridgeId;
    }

    public void setImportBridgeId(String importBridgeId) {
        this.importBridgeId = importBridgeId;
    }

    public String getExportBridgeId() {
        return exportBridgeId;
    }

    public void setExportBridgeId(String exportBridgeId) {
        this.exportBridgeId = exportBridgeId;
    }

    public boolean isImportFilesLocal() {
        return importFilesLocal;
    }

    public void setImportFilesLocal(boolean importFilesLocal) {
        this.importFilesLocal = importFilesLocal;
    }

    public boolean isExportFilesLocal() {
        return exportFilesLocal;
    }

    public void setExportFilesLocal(boolean exportFilesLocal) {
        this.exportFilesLocal = exportFilesLocal;
    }

    public Map<String, String> getImportParameters() {
        return importParameters;
    }

    public void setImportParameters(Map<String, String> importParameters) {
        this.importParameters = importParameters;
    }

    public Map<String, String> getExportParameters() {
        return exportParameters;
    }

    public void setExportParameters(Map<String, String> exportParameters) {
        this.exportParameters = exportParameters;
    }

    public List<Item> getExportItems() {
        return exportItems;
    }

    public void setExportItems(List<Item> exportItems) {
        this.exportItems = exportItems;
    }

    public Log getLog() {
        return log;
    }

    public void setLog(Log log) {
        this.log = log;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

}

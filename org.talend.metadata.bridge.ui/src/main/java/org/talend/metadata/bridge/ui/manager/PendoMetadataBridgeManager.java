/*
 * Builds the usage-tracking record for one bridge run under the metadata bridge event. The
 * direction flag and entity are fixed at construction. collectProperties reads the entity each
 * time it is called.
 */
package org.talend.metadata.bridge.ui.manager;

import org.talend.core.pendo.AbstractPendoTrackManager;
import org.talend.core.pendo.TrackEvent;
import org.talend.core.pendo.properties.IPendoDataProperties;
import org.talend.core.pendo.properties.PendoMetadataBridgeProperties;
import org.talend.metadata.bridge.ui.interfaces.IImportExportEntity;

public class PendoMetadataBridgeManager extends AbstractPendoTrackManager {

    private boolean isImport;

    private IImportExportEntity importExportEntity;

    public PendoMetadataBridgeManager(boolean isImport, IImportExportEntity importExportEntity) {
        this.isImport = isImport;
        this.importExportEntity = importExportEntity;
    }

    @Override
    public TrackEvent getTrackEvent() {
        return TrackEvent.METADATA_BRIDGE;
    }

    @Override
    public IPendoDataProperties collectProperties() {
        PendoMetadataBridgeProperties properties = new PendoMetadataBridgeProperties();
        // The same flag picks both the action label and the bridge id: true gives "import" plus
        // the import bridge id, and false gives "export" plus the export bridge id.
        properties.setActionType(isImport ? "import" : "export"); //$NON-NLS-1$ //$NON-NLS-2$
        properties.setBridgeType(isImport ? this.importExportEntity.getImportBridgeId() : this.importExportEntity
                .getExportBridgeId());
        return properties;
    }
}

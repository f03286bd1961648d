/*
 * Constant identifiers shared by the bridge UI: two bridge IDs, the Talend perspective ID and a
 * debug build path.
 */
package org.talend.metadata.bridge.ui.constants;

public interface IMetadataBridgesConstants {

    /**
     * Talend bridge ID
     */
    public static final String TALEND_BRIDGE_ID = "Talend";

    /**
     * Microsoft Excel bridge ID
     */
    public static final String MICROSOFTEXCEL_BRIDGE_ID = "MicrosoftExcel";

    /**
     * Null unless the debug.product.build.path system property is set; it is read once, when the
     * interface is initialized.
     */
    public static final String DEBUG_PRODUCT_BUILD_PATH = System.getProperty("debug.product.build.path");

    public static final String TALEND_DI_PERSPECTIVE_ID = "org.talend.rcp.perspective";

}

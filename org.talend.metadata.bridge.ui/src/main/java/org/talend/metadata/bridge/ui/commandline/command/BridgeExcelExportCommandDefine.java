/*
 * Shared constants for the command: its name, the keys its values are stored under, and the short
 * option names written into the command string.
 */
package org.talend.metadata.bridge.ui.commandline.command;

public class BridgeExcelExportCommandDefine {

    public static final String COMMAND_NAME = "bridgeExcelExport"; //$NON-NLS-1$

    public static final String FILTER = "FILTER"; //$NON-NLS-1$

    public static final String FILTER_SHORT = "filter"; //$NON-NLS-1$

    public static final String DIRECTORY = "DIRECTORY"; //$NON-NLS-1$

    public static final String DIRECTORY_SHORT = "d"; //$NON-NLS-1$
}

package org.talend.metadata.bridge.ui.constants;

/**
 * Names of Talend bridge parameters. The values are readable strings with spaces and mixed case,
 * so any lookup by these keys must match them character for character.
 */
public interface ITalendBridgeParameters {

    /**
     * The parameter of Talend installed location.
     */
    public static final String TALEND_STUDIO_DIRECTORY = "Talend Studio directory";

    /**
     * The parameter of current project directory.
     */
    public static final String PROJECT_DIRECTORY = "Project directory";

    /**
     * The parameter of the items under the project to be scanned.
     */
    public static final String PROJECT_ITEMS = "Project items";

    /**
     * The parameter to specify a Job Context.
     */
    public static final String JOB_CONTEXT = "Job Context";

    /**
     * The parameter to misc.
     */
    public static final String MISCELLANEOUS = "Miscellaneous";

    /**
     * The parameter The Date format.
     */
    public static final String THE_DATE_FORMAT = "The Date format";

    public static final String DATA_FILES_DIRECTORY = "Data files directory";

    public static final String GENERATE_DATA_FILES = "Generate data files";

}

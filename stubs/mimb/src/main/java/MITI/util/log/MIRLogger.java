/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.util.log;

/** Logger handed to the model readers; null means no logging. */
public class MIRLogger {
}

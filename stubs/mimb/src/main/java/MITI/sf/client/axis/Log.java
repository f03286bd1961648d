/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sf.client.axis;

import MITI.sf.client.axis.gen.LogType;

/** Receiver of the engine's log messages. */
public abstract class Log {

    public abstract void printMimbLog(LogType logElement);
}

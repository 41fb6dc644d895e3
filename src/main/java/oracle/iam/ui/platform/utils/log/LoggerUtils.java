/*
 * Reads the stack at call time: frame 0 is createLogger itself and frame 1 its caller, whose class
 * names the logger.
 */
package oracle.iam.ui.platform.utils.log;

import oracle.adf.share.logging.ADFLogger;

/**
 * Makes the logger of the class that calls it (named after that class).
 */
public class LoggerUtils {

    private LoggerUtils() {
    }

    public static ADFLogger createLogger() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // When the stack is too short to hold a caller, the logger is named after LoggerUtils.
        String name = stack.length > 1 ? stack[1].getClassName() : LoggerUtils.class.getName();
        return ADFLogger.createADFLogger(name);
    }
}

/*
 * Logs to a java.util.logging logger that may be null, and every call does nothing when it is.
 */
package oracle.iam.oimupgrade.standalone.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the upgrade's log.
 */
public final class WriteLog {

    private WriteLog() {
    }

    public static void write(Logger logger, Throwable e) {
        if (logger != null) {
            // String.valueOf turns a null message into the text null, and the exception is
            // attached so its stack trace is logged.
            logger.log(Level.SEVERE, String.valueOf(e.getMessage()), e);
        }
    }

    public static void writeMessage(Logger logger, Level level, String message) {
        if (logger != null) {
            logger.log(level, message);
        }
    }
}

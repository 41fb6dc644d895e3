/*
 * Builds a java.util.logging logger that writes through a file handler to a new file. The file's
 * name carries its creation time down to the millisecond.
 */
package oracle.iam.oimupgrade.standalone.utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * The upgrade's log: a file oimupgrade_<time>.log in the log folder. getLogger is null when the
 * file cannot be made.
 */
public class UpgradeLogger {

    private Logger logger;

    private String logFileName;

    public UpgradeLogger(String logFolder) {
        // The name runs from year to milliseconds, so two loggers made for the same folder in the
        // same millisecond get the same file name.
        logFileName = new File(logFolder, "oimupgrade_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".log")
            .getAbsolutePath();
        try {
            FileHandler handler = new FileHandler(logFileName);
            handler.setFormatter(new SimpleFormatter());
            // The logger name includes the file name's hash, so each file gets its own logger.
            // Records still reach the parent handlers as well.
            logger = Logger.getLogger("oracle.iam.oimupgrade." + logFileName.hashCode());
            logger.addHandler(handler);
        } catch (IOException e) {
            // On failure the logger stays null. WriteLog treats a null logger as a reason to do
            // nothing.
            logger = null;
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public String getLogFileName() {
        return logFileName;
    }
}

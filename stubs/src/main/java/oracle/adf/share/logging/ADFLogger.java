/*
 * Stand-in for the web framework's ADFLogger (Oracle-made, not served): a java.util.logging logger with
 * the framework's ERROR and TRACE levels; only the members this project calls.
 */
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class ADFLogger extends Logger {
    public static final Level ERROR = Level.SEVERE;
    public static final Level TRACE = Level.FINEST;

    protected ADFLogger(String name) {
        super(name, null);
    }

    public static ADFLogger createADFLogger(String name) {
        LogManager manager = LogManager.getLogManager();
        synchronized (ADFLogger.class) {
            Logger existing = manager.getLogger(name);
            if (existing instanceof ADFLogger) {
                return (ADFLogger)existing;
            }
            ADFLogger logger = new ADFLogger(name);
            if (existing == null) {
                manager.addLogger(logger);
            } else {
                logger.setParent(existing);
            }
            return logger;
        }
    }

    public static ADFLogger createADFLogger(Class cls) {
        return createADFLogger(cls.getName());
    }

    public boolean isFine() {
        return isLoggable(Level.FINE);
    }

    public void severe(Throwable t) {
        log(Level.SEVERE, String.valueOf(t), t);
    }

    public void severe(String sourceClass, String sourceMethod, String msg, Throwable t) {
        logp(Level.SEVERE, sourceClass, sourceMethod, msg, t);
    }

    public void warning(String msg, Throwable t) {
        log(Level.WARNING, msg, t);
    }

    public void info(String msg, Throwable t) {
        log(Level.INFO, msg, t);
    }

    public void fine(String msg, Throwable t) {
        log(Level.FINE, msg, t);
    }

    public void severe(String msg, Throwable t) {
        log(Level.SEVERE, msg, t);
    }

    /** A message at the informational level. */
    public void log(String msg) {
        log(Level.INFO, msg);
    }

    public void info(String sourceClass, String sourceMethod, String msg) {
        logp(Level.INFO, sourceClass, sourceMethod, msg);
    }

    public void info(String sourceClass, String sourceMethod, String msg, Object param) {
        logp(Level.INFO, sourceClass, sourceMethod, msg, param);
    }

    public void fine(String sourceClass, String sourceMethod, String msg) {
        logp(Level.FINE, sourceClass, sourceMethod, msg);
    }

    public void fine(Throwable t) {
        log(Level.FINE, t.toString(), t);
    }

    public void info(Throwable t) {
        log(Level.INFO, t.toString(), t);
    }

    public void warning(Throwable t) {
        log(Level.WARNING, t.toString(), t);
    }

    public void warning(String sourceClass, String sourceMethod, String msg) {
        logp(Level.WARNING, sourceClass, sourceMethod, msg);
    }

    public void warning(String sourceClass, String sourceMethod, String msg, Throwable t) {
        logp(Level.WARNING, sourceClass, sourceMethod, msg, t);
    }

    /** A message with {0}, {1} ... placeholders filled from the parameters. */
    public void info(String msg, Object... params) {
        log(Level.INFO, msg, params);
    }
}

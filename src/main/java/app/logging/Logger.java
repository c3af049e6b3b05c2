package app.logging;

import app.log.LoggerNames;
import app.log.StderrLogger;

/**
 * Logging facade. The implementation class is named by LoggerNames.loggerName and created once;
 * StderrLogger is used when that class cannot be instantiated.
 */
public abstract class Logger {
    private static Logger logger = null;

    public static final Logger getLogger(Class cl) {
        if (logger == null) {
            initializeLogger();
        }
        return logger.getLogger();
    }

    private static synchronized void initializeLogger() {
        if (logger != null) {
            return;
        }
        try {
            logger = (Logger) Class.forName(LoggerNames.loggerName).newInstance();
        } catch (Exception e) {
            logger = new StderrLogger();
            logger.warn("Could not instantiate logger " + LoggerNames.loggerName + " using default");
        }
    }

    public abstract void error(Object message);

    public abstract void warn(Object message);

    public abstract void warn(Object message, Throwable cause);

    public abstract Logger getLogger();

    public abstract void setQuiet(boolean value);
}

/*
 * Holds StderrLogger's fully qualified class name as a constant.
 */
package app.log;

public final class LoggerNames {
    public final static String loggerName = StderrLogger.class.getName();
}

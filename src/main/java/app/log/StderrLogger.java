/*
 * A Logger that writes to System.err. Errors always print with an "Error: " prefix. Both warn
 * overloads print nothing while quiet is set through setQuiet. getLogger returns this same
 * instance.
 */
package app.log;

import app.logging.Logger;

public final class StderrLogger extends Logger {
    public boolean quiet = false;

    @Override
    public final void error(Object message) {
        System.err.print("Error: ");
        System.err.println(message);
    }

    @Override
    public final void warn(Object message) {
        if (!quiet) {
            System.err.print("Warning:  ");
            System.err.println(message);
        }
    }

    @Override
    public final void warn(Object message, Throwable cause) {
        if (!quiet) {
            System.err.print("Warning:  ");
            System.err.println(message);
            // Throwable.printStackTrace also writes to standard error, after the message line.
            cause.printStackTrace();
        }
    }

    @Override
    public final Logger getLogger() {
        return this;
    }

    @Override
    public final void setQuiet(boolean value) {
        this.quiet = value;
    }
}

/*
 * Builds a log text from the current call stack, keeping only frames of the server's own packages.
 */
package oracle.iam.platform.authopss.util;

/**
 * The calls of the server's own code that led to an authorization check, for the log.
 */
public class StackTraceFilter {

    public String getFilteredStackTrace() {
        StringBuilder trace = new StringBuilder("Authorization check from");
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            String className = frame.getClassName();
            // Drops frames of the authorization package, including this method's own, so the text
            // starts at the code that asked; with no matching frame only the heading remains.
            if ((className.startsWith("oracle.iam.") || className.startsWith("com.selmedor."))
                && !className.startsWith("oracle.iam.platform.authopss.")) {
                trace.append("\n\tat ").append(frame);
            }
        }
        return trace.toString();
    }
}

/*
 * Each getter builds a new Throwable to read the live stack, so the answer depends on who calls
 * it, not on where the instance was made.
 */
package oracle.iam.ui.platform.utils.log;

/**
 * The place a log record comes from: getCn and getMn give the class and method that call them, so a
 * class keeps one LogLocation and each logp call names where it is made.
 */
public class LogLocation {

    /**
     * Must be reached directly from getCn or getMn; any extra call level between them shifts the
     * frame index.
     */
    private static StackTraceElement caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0: caller(), 1: getCn/getMn, 2: the code that logs
        return stack.length > 2 ? stack[2] : stack[stack.length - 1];
    }

    public String getCn() {
        return caller().getClassName();
    }

    public String getMn() {
        return caller().getMethodName();
    }
}

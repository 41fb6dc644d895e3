/*
 * Mutable holder of a transaction callback's outcome; both fields start null, so a null result
 * alone does not mean success.
 */
package oracle.iam.platform.tx;

/**
 * What a transaction callback gave: its result, or the exception it threw.
 */
public class OIMTransactionResult<T> {

    private T result;

    private Throwable exception;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}

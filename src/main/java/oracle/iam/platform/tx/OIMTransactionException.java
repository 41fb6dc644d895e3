/*
 * Unchecked exception wrapping what a transaction callback threw.
 */
package oracle.iam.platform.tx;

/**
 * A checked exception thrown inside a transaction callback, handed on unchecked.
 */
public class OIMTransactionException extends RuntimeException {

    public OIMTransactionException(Throwable cause) {
        super(cause);
    }
}

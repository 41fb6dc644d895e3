/*
 * Unchecked, as it extends RuntimeException, so it can surface from methods that do not declare
 * it; takes a message and an optional cause.
 */
package oracle.iam.identity.exception;

/**
 * The attribute and value given as a search key match more than one entity.
 */
public class SearchKeyNotUniqueException extends RuntimeException {

    public SearchKeyNotUniqueException(String message) {
        super(message);
    }

    public SearchKeyNotUniqueException(String message, Throwable cause) {
        super(message, cause);
    }
}

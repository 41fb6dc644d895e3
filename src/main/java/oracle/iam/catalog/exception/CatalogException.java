/*
 * Checked exception for catalog failures, built from a message, a cause or both, each passed
 * straight to Exception.
 */
package oracle.iam.catalog.exception;

/**
 * A catalog service operation failed.
 */
public class CatalogException extends Exception {

    public CatalogException(String message) {
        super(message);
    }

    public CatalogException(Throwable cause) {
        super(cause);
    }

    public CatalogException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Contract for server exceptions that expose the error code keying their message.
 */
package oracle.iam.platformservice.exception;

/**
 * An exception of the server that carries an error code (the key of its message in the message bundles).
 */
public interface OIMGenericExceptionIntf {
    String getErrorCode();
}

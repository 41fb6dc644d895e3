/*
 * A UserManagerException, so it is checked and its message is also kept as the single OIMError in
 * getErrors.
 */
package oracle.iam.identity.exception;

/**
 * A proxy would act for a user who is, in the same period, a proxy of the proxy.
 */
public class RecursiveProxyException extends UserManagerException {

    public RecursiveProxyException(String message) {
        super(message);
    }

    public RecursiveProxyException(Throwable cause) {
        super(cause);
    }

    public RecursiveProxyException(String message, Throwable cause) {
        super(message, cause);
    }
}

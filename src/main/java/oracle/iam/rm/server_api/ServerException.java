/*
 * Declares a checked exception for server operations, built with or without a message and carrying
 * no extra state.
 */
package oracle.iam.rm.server_api;

/**
 * <p>General failure of a role-manager server operation; the more specific server failures
 * extend it.</p>
 */
public class ServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerException() {
        super();
    }

    public ServerException(String msg) {
        super(msg);
    }
}

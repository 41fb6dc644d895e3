package oracle.iam.rm.server_api;

/**
 * <p>Thrown if a user is invalid.</p>
 */
public class InvalidUserException extends ServerException {
    /**
     * Signals that the user is invalid.
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>Constructs an invalid user exception with the specified message.</p>
     */
    public InvalidUserException(String msg) {
        super(msg);
    }
}

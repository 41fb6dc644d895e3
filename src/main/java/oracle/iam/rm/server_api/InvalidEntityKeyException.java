package oracle.iam.rm.server_api;

/**
 * <p>Thrown if an entity key is known to be invalid.</p>
 */
public class InvalidEntityKeyException extends ServerException {
    /**
     * Signals an entity key that is known to be invalid on the server.
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>Constructs an invalid entity key exception with the specified message.</p>
     */
    public InvalidEntityKeyException(String msg) {
        super(msg);
    }
}

package oracle.iam.rm.server_api;

import javax.security.auth.login.LoginException;

/**
 * <p>Thrown in order to indicate that a user cannot be authenticated
 * because a maximum number of logins was reached.</p>
 */
public class MaxLoginException extends LoginException {
    /**
     * A LoginException subtype, so callers catching LoginException also receive this case.
     */
    private static final long serialVersionUID = 1L;

    public MaxLoginException(String msg) {
        super(msg);
    }
}

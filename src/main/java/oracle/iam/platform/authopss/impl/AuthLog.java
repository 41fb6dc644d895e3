/*
 * Holds one shared java.util.logging logger named after the authorization package; the private
 * constructor prevents instances.
 */
package oracle.iam.platform.authopss.impl;

import java.util.logging.Logger;

/**
 * The logger of the authorization service.
 */
public final class AuthLog {

    public static final Logger LOGGER = Logger.getLogger("oracle.iam.platform.authopss");

    private AuthLog() {
    }
}

/*
 * Holds the one shared java.util.logging logger, named oracle.iam.request, for the request engine.
 */
package oracle.iam.request.impl;

import java.util.logging.Logger;

/**
 * The logger of the request engine.
 */
public final class RequestLogger {

    public static final Logger LOGGER = Logger.getLogger("oracle.iam.request");

    private RequestLogger() {
    }
}

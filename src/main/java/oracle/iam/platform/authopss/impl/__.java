/*
 * Holds one logger whose dotted name makes it a child of AuthLog.LOGGER in the java.util.logging
 * hierarchy.
 */
package oracle.iam.platform.authopss.impl;

import java.util.logging.Logger;

/**
 * The logger of the package (its name is the package name).
 */
public final class __ {

    public static final Logger LOGGER = Logger.getLogger("oracle.iam.platform.authopss.impl");

    private __() {
    }
}

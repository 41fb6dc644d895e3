/*
 * Holds one shared Logger named after the datavalidator package; the private constructor keeps the
 * class from being instantiated.
 */
package oracle.iam.requestactions.plugins.datavalidator;

import java.util.logging.Logger;

/**
 * The logger of the package (its name is the package name).
 */
public final class __ {

    public static final Logger LOGGER = Logger.getLogger("oracle.iam.requestactions.plugins.datavalidator");

    private __() {
    }
}

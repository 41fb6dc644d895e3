/*
 * Holds one shared Logger named after the package for its classes; the private constructor keeps
 * the class from being instantiated.
 */
package oracle.iam.requestactions.eventhandlers;

import java.util.logging.Logger;

/**
 * The logger of the package (its name is the package name).
 */
public final class __ {

    public static final Logger LOGGER = Logger.getLogger("oracle.iam.requestactions.eventhandlers");

    private __() {
    }
}

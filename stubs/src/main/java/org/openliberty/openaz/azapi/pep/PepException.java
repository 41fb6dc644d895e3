/*
 * Stand-in for the OpenAz authorization API (package org.openliberty.openaz.azapi.pep): a
 * decision could not be made.
 */
package org.openliberty.openaz.azapi.pep;

public class PepException extends Exception {

    public PepException(String message) {
        super(message);
    }
}

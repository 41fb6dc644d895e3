/*
 * Stand-in for the OpenAz authorization API (package org.openliberty.openaz.azapi.pep): a request
 * to the policy decision point.
 */
package org.openliberty.openaz.azapi.pep;

public interface PepRequest {

    PepResponse decide() throws PepException;
}

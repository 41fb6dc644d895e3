/*
 * Stand-in for the OpenAz authorization API (package org.openliberty.openaz.azapi.pep): the
 * decision; a query's answer lists the actions found (getAction).
 */
package org.openliberty.openaz.azapi.pep;

public interface PepResponse {

    boolean allowed() throws PepException;

    Object getAction() throws PepException;
}

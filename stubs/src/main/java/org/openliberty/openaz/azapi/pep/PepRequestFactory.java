/*
 * Stand-in for the OpenAz authorization API (package org.openliberty.openaz.azapi.pep): makes
 * decision requests for a subject.
 */
package org.openliberty.openaz.azapi.pep;

import java.util.Map;

import javax.security.auth.Subject;

import org.openliberty.openaz.azapi.constants.PepRequestQueryType;

public interface PepRequestFactory {

    PepRequest newPepRequest(Subject subject, String action, String resource, Map<String, Object> environment)
        throws PepException;

    PepRequest newQueryPepRequest(Subject subject, Map<String, Object> environment, String scope,
                                  PepRequestQueryType queryType) throws PepException;
}

/*
 * Stand-in for the OpenAz authorization API (package org.openliberty.openaz.azapi.constants, no
 * registry serves it): the kinds of answer a query request asks for.
 */
package org.openliberty.openaz.azapi.constants;

public enum PepRequestQueryType {
    RETURN_ONLY_ALLOWED_RESULTS,
    RETURN_ONLY_DENIED_RESULTS
}

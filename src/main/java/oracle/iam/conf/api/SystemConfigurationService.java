/*
 * Looks up system properties by keyword for signed-in and anonymous callers. In the shown
 * implementation the anonymous lookup returns null for a missing keyword, while the plain lookup
 * throws.
 */
package oracle.iam.conf.api;

import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;

/**
 * The system configuration service: system properties by keyword. A keyword that names no
 * property fails with a SystemConfigurationServiceException whose cause is a
 * NoSuchSystemPropertyExistException.
 */
public interface SystemConfigurationService {

    SystemProperty getSystemProperty(String keyword) throws SystemConfigurationServiceException;

    /**
     * The same lookup for a caller that has not logged in; only properties open to such callers
     * are given.
     */
    SystemProperty getSystemPropertiesForUnauthenticatedUsers(String keyword) throws SystemConfigurationServiceException;
}

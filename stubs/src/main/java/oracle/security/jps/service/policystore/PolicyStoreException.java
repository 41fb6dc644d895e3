/*
 * Stand-in for the platform security services' policy store (package
 * oracle.security.jps.service.policystore): the store failed.
 */
package oracle.security.jps.service.policystore;

import oracle.security.jps.JpsException;

public class PolicyStoreException extends JpsException {

    public PolicyStoreException(String message) {
        super(message);
    }
}

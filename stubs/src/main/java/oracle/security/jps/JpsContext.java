/*
 * Stand-in for the platform security services' context (package oracle.security.jps): the one
 * service its callers ask it for, the credential store, is a store kept in this JVM.
 */
package oracle.security.jps;

import oracle.security.jps.service.credstore.CredentialStore;

public class JpsContext
{
    JpsContext()
    {
    }

    /**
     * The service of the given type; only the credential store is served here.
     */
    public <T> T getServiceInstance(Class<T> serviceClass)
    {
        if (serviceClass == CredentialStore.class)
            return serviceClass.cast(new CredentialStore());
        throw new IllegalArgumentException("No security service of type " + serviceClass.getName() + " here");
    }
}

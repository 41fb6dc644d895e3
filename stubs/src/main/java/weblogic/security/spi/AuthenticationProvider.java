/*
 * Stand-in for the application server's authentication provider SPI (package weblogic.security.spi):
 * what the server calls on a provider it loads: initialize it with its MBean, read its description,
 * take the JAAS configuration entries of its login module (for password logins and for identity
 * assertion), its principal validator and identity asserter, and shut it down.
 */
package weblogic.security.spi;

import javax.security.auth.login.AppConfigurationEntry;

import weblogic.management.security.ProviderMBean;

public interface AuthenticationProvider
{
    void initialize(ProviderMBean mbean, SecurityServices securityServices);

    String getDescription();

    void shutdown();

    AppConfigurationEntry getLoginModuleConfiguration();

    AppConfigurationEntry getAssertionModuleConfiguration();

    PrincipalValidator getPrincipalValidator();

    IdentityAsserter getIdentityAsserter();
}

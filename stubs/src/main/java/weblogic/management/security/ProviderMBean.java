/*
 * Stand-in for the application server's security provider MBean (package
 * weblogic.management.security): the configuration the server hands a security provider when it
 * initializes it; its description and version.
 */
package weblogic.management.security;

public interface ProviderMBean
{
    String getDescription();

    String getVersion();
}

/*
 * Stand-in for the application server's security services handed to a provider at initialize
 * (package weblogic.security.spi); the server's provider here uses none of them.
 */
package weblogic.security.spi;

public interface SecurityServices
{
}

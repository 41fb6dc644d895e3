/*
 * Stand-in for the application server's identity asserter type (package weblogic.security.spi); the
 * server's provider supplies none.
 */
package weblogic.security.spi;

/**
 * Empty here, while the server's asserter declares assertIdentity.
 */
public interface IdentityAsserter
{
}

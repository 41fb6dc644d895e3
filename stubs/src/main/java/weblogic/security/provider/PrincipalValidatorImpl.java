/*
 * Stand-in for the application server's own principal validator (package
 * weblogic.security.provider), the one that validates its WLSUserImpl and WLSGroupImpl principals;
 * an authentication provider hands it to the server.
 */
package weblogic.security.provider;

import weblogic.security.spi.PrincipalValidator;

public class PrincipalValidatorImpl implements PrincipalValidator
{
}

/*
 * Stand-in for the application server's principal validator type (package weblogic.security.spi),
 * which an authentication provider hands the server for the principals its login module makes.
 */
package weblogic.security.spi;

/**
 * Empty here, unlike the server's SPI, where a validator has validate, sign and
 * getPrincipalBaseClass.
 */
public interface PrincipalValidator
{
}

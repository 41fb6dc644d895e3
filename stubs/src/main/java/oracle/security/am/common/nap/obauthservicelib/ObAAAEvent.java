/*
 * Stand-in for the access server SDK's ObAAAEvent (Oracle-made, not served): the audit event of an authentication.
 */
package oracle.security.am.common.nap.obauthservicelib;

public class ObAAAEvent {
}

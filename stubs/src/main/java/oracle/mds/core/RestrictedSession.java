/*
 * Stand-in for the metadata services' restricted session (package oracle.mds.core): the view of a
 * session that a customization class is handed when the store asks it for its layer values.
 */
package oracle.mds.core;

public class RestrictedSession
{
}

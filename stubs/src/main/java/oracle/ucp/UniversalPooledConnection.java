/*
 * Stand-in for the connection pool library's pooled connection (package oracle.ucp): the
 * wrapper the pool lends and takes back, around the physical connection its factory opened.
 */
package oracle.ucp;

public interface UniversalPooledConnection
{
    Object getPhysicalConnection();
}

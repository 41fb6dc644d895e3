/*
 * Stand-in for the connection pool library's description of the connection a borrower asks for
 * (package oracle.ucp). The pool here does not match connections by labels, so it reads nothing
 * from it: it only hands it on to the connection factory.
 */
package oracle.ucp;

public interface ConnectionRetrievalInfo
{
}

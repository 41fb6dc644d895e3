/*
 * Stand-in for the isolation levels of the platform's metadata services (package oracle.mds.core):
 * how a metadata session sees documents that others change. Here documents are read from files,
 * so every session reads what is stored when it loads a document.
 */
package oracle.mds.core;

public enum IsolationLevel
{
    READ_COMMITTED
}

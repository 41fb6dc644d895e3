/*
 * Stand-in for the connection pool library's connection factory base (package
 * oracle.ucp.common): the pool asks it to open a physical connection, to wrap one for pooling and
 * to close one.
 */
package oracle.ucp.common;

import oracle.ucp.ConnectionRetrievalInfo;
import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.UniversalPooledConnection;

public abstract class ConnectionFactoryAdapterBase
{
    public ConnectionFactoryAdapterBase()
    {
    }

    public abstract Object createConnection(ConnectionRetrievalInfo retrievalInfo)
        throws UniversalConnectionPoolException;

    public abstract UniversalPooledConnection createPooledConnection(Object connection,
        ConnectionRetrievalInfo retrievalInfo) throws UniversalConnectionPoolException;

    public abstract void closeConnection(Object connection) throws UniversalConnectionPoolException;
}

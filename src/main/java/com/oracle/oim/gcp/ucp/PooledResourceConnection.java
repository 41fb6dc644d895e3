/*
 * Holds a single physical connection. The constructor receives the pool and retrieval info in the
 * form UCP uses, but keeps only the physical connection, which is final and so fixed for the
 * wrapper's life.
 */
package com.oracle.oim.gcp.ucp;

import oracle.ucp.ConnectionRetrievalInfo;
import oracle.ucp.UniversalPooledConnection;
import oracle.ucp.common.UniversalConnectionPoolImpl;

/**
 * The pool's wrapper of one physical ResourceConnection: the pool lends and takes back the
 * wrapper, and the borrower is handed the physical connection inside it. All connections of a
 * pool are alike (no labels), so the wrapper keeps the physical connection alone.
 */
public class PooledResourceConnection implements UniversalPooledConnection {

    private final Object physicalConnection;

    public PooledResourceConnection(Object physicalConnection, UniversalConnectionPoolImpl pool,
                                    ConnectionRetrievalInfo retrievalInfo) {
        this.physicalConnection = physicalConnection;
    }

    /**
     * Returns the very object passed to the constructor, every time.
     */
    public Object getPhysicalConnection() {
        return physicalConnection;
    }
}

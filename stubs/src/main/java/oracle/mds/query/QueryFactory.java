/*
 * Stand-in for the query factory of the platform's metadata services (package oracle.mds.query).
 */
package oracle.mds.query;

import oracle.mds.core.MDSInstance;

public class QueryFactory
{
    private QueryFactory()
    {
    }

    public static DocumentQuery createDocumentQuery(MDSInstance store, Condition condition)
    {
        return new DocumentQuery(store, condition);
    }

    public static DocumentQuery createDocumentQuery(oracle.mds.core.MDSSession session, Condition condition)
    {
        return new DocumentQuery(session.getMDSInstance(), condition);
    }
}

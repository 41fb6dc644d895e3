/*
 * Stand-in for a query condition of the platform's metadata services (package oracle.mds.query):
 * a test a document of the store passes or fails; conditions combine with and().
 */
package oracle.mds.query;

import oracle.mds.core.MDSInstance;

public abstract class Condition
{
    /** Whether the document of this absolute name in the store passes. */
    abstract boolean matches(MDSInstance store, String absoluteName);

    public Condition and(final Condition other)
    {
        final Condition first = this;
        return new Condition()
        {
            boolean matches(MDSInstance store, String absoluteName)
            {
                return first.matches(store, absoluteName) && other.matches(store, absoluteName);
            }
        };
    }
}

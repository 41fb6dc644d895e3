/*
 * Stand-in for an element condition of the platform's metadata services (package
 * oracle.mds.query): documents that hold an element of the given name (and namespace, when one
 * is given). A document that does not parse holds none.
 */
package oracle.mds.query;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.MDSException;

public class ElementCondition extends Condition
{
    private final QueryItem item;

    ElementCondition(QueryItem item)
    {
        this.item = item;
    }

    boolean matches(MDSInstance store, String absoluteName)
    {
        try
        {
            return item.isIn(store.read(absoluteName));
        } catch (MDSException e)
        {
            return false;
        }
    }
}

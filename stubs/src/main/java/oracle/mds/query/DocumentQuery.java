/*
 * Stand-in for a document query of the platform's metadata services (package oracle.mds.query):
 * the documents of a store that pass a condition, in name order.
 */
package oracle.mds.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.core.MDSInstance;

public class DocumentQuery
{
    private final MDSInstance store;
    private final Condition condition;

    DocumentQuery(MDSInstance store, Condition condition)
    {
        this.store = store;
        this.condition = condition;
    }

    public Iterator<DocumentResult> execute()
    {
        List<DocumentResult> results = new ArrayList<DocumentResult>();
        for (String name : store.listDocuments())
        {
            if (condition.matches(store, name))
                results.add(new DocumentResult(name));
        }
        return results.iterator();
    }

    /** Documents of every type are searched (the store holds no other kind of object). */
    public void queryAllDocumentTypes(boolean all)
    {
    }
}

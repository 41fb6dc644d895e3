/*
 * Runs a document query for the condition against the metadata instance and walks the results in
 * order, loading each document until one has tag as its root. The first such document is returned;
 * null means that no result qualified.
 */
package oracle.iam.platform.utils.md;

import java.util.Iterator;

import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.SessionOptions;
import oracle.mds.exception.MDSException;
import oracle.mds.query.Condition;
import oracle.mds.query.DocumentResult;
import oracle.mds.query.QueryFactory;
import oracle.mds.query.QueryItem;

import org.w3c.dom.Document;

/**
 * Reading schema documents from the metadata store.
 */
public class MetadataUtils {

    private MetadataUtils() {
    }

    /**
     * The first document of the store that passes condition and whose root element is tag (the
     * schema element of an xsd), loaded in a READ_COMMITTED session; null when there is none.
     * location and name are the folder and file the condition was made for, named in the error
     * when the document does not load.
     */
    public static Document getXsdDocument(MDSInstance mdsInstance, QueryItem tag, Condition condition,
                                          String location, String name) throws MDSException {
        Iterator<DocumentResult> results = QueryFactory.createDocumentQuery(mdsInstance, condition).execute();
        while (results.hasNext()) {
            DocumentResult result = results.next();
            Document document;
            try {
                // A new READ_COMMITTED session is opened for each result; a failure to load ends
                // the whole search rather than skipping that result.
                document = mdsInstance.createSession(new SessionOptions(IsolationLevel.READ_COMMITTED, null, null), null)
                        .getMetadataObject(result.getMOName().getMDSReference().getMOReference()).getDocument();
            } catch (MDSException e) {
                // The new MDSException carries only the original's message, prefixed with
                // location/name, and not the original as its cause.
                throw new MDSException("Cannot load the schema " + location + "/" + name + ": " + e.getMessage());
            }
            if (tag.isRootOf(document)) {
                return document;
            }
        }
        return null;
    }
}

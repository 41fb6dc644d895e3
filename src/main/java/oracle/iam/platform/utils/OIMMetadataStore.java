/*
 * Loads a named XML document from metadata/ on the class path and parses it with the platform's
 * DocumentBuilderFactory, returning a new DOM on each call with no caching.
 */
package oracle.iam.platform.utils;

import java.io.IOException;
import java.io.InputStream;

import oracle.iam.platform.Platform;

import org.w3c.dom.Document;

/**
 * The server's metadata documents, by name: the XML files under metadata/ on the class path.
 */
public class OIMMetadataStore {

    private static final String METADATA_DIR = "metadata/";

    public OIMMetadataStore() {
    }

    /**
     * The named document (a leading "/" is ignored). A document that is not there, or does not
     * parse, is thrown as IllegalStateException.
     */
    public Document findDocument(String name) {
        // With "/users.xml" or "users.xml" the path is metadata/users.xml; a null name throws
        // NullPointerException here.
        String path = METADATA_DIR + (name.startsWith("/") ? name.substring(1) : name);
        InputStream in = OIMMetadataStore.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("No metadata document " + name);
        }
        try {
            return Platform.getDocumentBuilderFactory().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the metadata document " + name, e);
        } finally {
            try {
                // The stream is closed whether parsing succeeds or fails; a failure to close is
                // dropped so it cannot hide the document or the parse error.
                in.close();
            } catch (IOException e) {
                // the document has been read, or its failure is being reported
            }
        }
    }
}

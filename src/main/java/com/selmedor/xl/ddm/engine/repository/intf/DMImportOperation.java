/*
 * Contract for post-import steps: each implementation receives the objects an import wrote, that
 * import's cache and the imported DOM document.
 */
package com.selmedor.xl.ddm.engine.repository.intf;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Work the map lists under &lt;post-import-classes&gt;: run after an import with the objects it
 * wrote, the import's cache and the document imported.
 */
public interface DMImportOperation {

    public void postImport(List<SchemaInstanceIntf> importedObjects, ICache cache, Document doc);
}

/*
 * Stand-in for the ADF design-time PageDefinitionService (Oracle-made, not served): makes page
 * definitions as documents of the current metadata store session.
 */
package oracle.adfdt.model;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;

import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.PageDefinitionDocument;

import oracle.mds.core.MDSSession;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PageDefinitionService {
    static final String UI_MODEL_NAMESPACE = "http://xmlns.oracle.com/adfm/uimodel";

    /**
     * A new page definition of that dotted name (a.b.XPageDef is the document /a/b/XPageDef.xml),
     * with empty parameters, executables and bindings, in place of one of that name; it is written
     * when the session is flushed.
     */
    public PageDefinition createPageDefinition(String name) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElementNS(UI_MODEL_NAMESPACE, "pageDefinition");
            root.setAttribute("id", name.substring(name.lastIndexOf('.') + 1));
            root.setAttribute("Package", name.substring(0, Math.max(name.lastIndexOf('.'), 0)));
            for (String child : new String[] { "parameters", "executables", "bindings" }) {
                root.appendChild(doc.createElementNS(UI_MODEL_NAMESPACE, child));
            }
            doc.appendChild(root);
            MDSSession session = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
            String path = "/" + name.replace('.', '/') + ".xml";
            try {
                session.deleteMetadataObject(session.getMOReference(path));
            } catch (oracle.mds.core.MetadataNotFoundException e) {
                // a new page definition
            }
            session.createMetadataObject(path, doc);
            return new PageDefinitionDocument(doc);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the page definition " + name, e);
        }
    }
}

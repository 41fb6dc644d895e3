/*
 * Part of the stand-in for the business-components framework (Oracle-made, not served): writes a
 * definition made at run time (a session or personalization definition) as an XML document into the
 * metadata store session of the current request, under the path of its full name.
 */
package oracle.jbo.server;

import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;

import oracle.jbo.JboException;

import oracle.mds.core.MDSSession;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class DefXml {
    /** The namespace of the framework's definition documents. */
    static final String NAMESPACE = "http://xmlns.oracle.com/bc4j";

    private DefXml() {
    }

    /** A new document whose root element has that tag and the name attributes of the definition. */
    static Document newDocument(String tag, String name, String fullName) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElementNS(DefXml.NAMESPACE, tag);
            root.setAttribute("Name", name);
            if (fullName != null) {
                root.setAttribute("FullName", fullName);
            }
            doc.appendChild(root);
            return doc;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    /** An attribute element with its Java type and properties. */
    static Element attribute(Document doc, AttributeDefImpl attr) {
        Element e = doc.createElementNS(DefXml.NAMESPACE, attr instanceof ViewAttributeDefImpl ? "ViewAttribute" : "Attribute");
        e.setAttribute("Name", attr.getName());
        e.setAttribute("Type", attr.getJavaType().getName());
        for (Object o : attr.getProperties().entrySet()) {
            Map.Entry entry = (Map.Entry)o;
            Element p = doc.createElementNS(DefXml.NAMESPACE, "Property");
            p.setAttribute("Name", String.valueOf(entry.getKey()));
            p.setAttribute("Value", String.valueOf(entry.getValue()));
            e.appendChild(p);
        }
        doc.getDocumentElement().appendChild(e);
        return e;
    }

    /** The store path of a definition: its full name with slashes, under the prefix ("" or "/persdef"). */
    static String path(String prefix, String fullName) {
        return prefix + "/" + fullName.replace('.', '/') + ".xml";
    }

    /** Puts the document into the current metadata session (replacing one of that path). */
    static void save(String path, Document doc) {
        Object session = ADFContext.getCurrent().getMDSSessionAsObject();
        if (!(session instanceof MDSSession)) {
            throw new JboException("No metadata session to save " + path);
        }
        MDSSession mds = (MDSSession)session;
        try {
            try {
                mds.deleteMetadataObject(mds.getMOReference(path));
            } catch (oracle.mds.core.MetadataNotFoundException e) {
                // a new document
            }
            mds.createMetadataObject(path, doc);
        } catch (Exception e) {
            throw new JboException(e);
        }
    }
}

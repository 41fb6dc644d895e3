/*
 * Stand-in for the business-components framework's ViewLinkDefImpl (Oracle-made, not served): a
 * link of two view definitions over an association, made at run time, known by its full name once resolved.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

public class ViewLinkDefImpl {
    private static final Map<String, ViewLinkDefImpl> DEFS = new HashMap<String, ViewLinkDefImpl>();

    private final String name;
    private String fullName;
    private final AssociationEnd sourceEnd = new AssociationEnd();
    private final AssociationEnd destinationEnd = new AssociationEnd();
    private org.w3c.dom.Document xml;
    private String baseAssociationName;

    public void setBaseAssociationName(String baseAssociationName) {
        this.baseAssociationName = baseAssociationName;
    }

    /** A view link (type 1: a session definition) of that name. */
    public ViewLinkDefImpl(int type, String name) {
        this.name = name;
    }

    /** The view link of that full name; NoDefException when none is known. */
    public static synchronized ViewLinkDefImpl findDefObject(String fullName) {
        // Only definitions resolved in this run are found here, while the framework's
        // findDefObject also loads an unknown name from its XML metadata before it throws
        // NoDefException.
        ViewLinkDefImpl def = DEFS.get(fullName);
        if (def == null) {
            throw new oracle.jbo.NoDefException("View link not found: " + fullName);
        }
        return def;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public AssociationEnd getSourceEnd() {
        return sourceEnd;
    }

    public AssociationEnd getDestinationEnd() {
        return destinationEnd;
    }

    /** Resolves the view link: known by its full name from now on. */
    public void resolveDefObject() {
        synchronized (ViewLinkDefImpl.class) {
            DEFS.put(fullName, this);
        }
    }

    public void writeXMLContents() {
        xml = DefXml.newDocument("ViewLink", name, fullName);
        if (baseAssociationName != null) {
            xml.getDocumentElement().setAttribute("Association", baseAssociationName);
        }
        sourceEnd.write(xml, "ViewLinkDefEnd");
        destinationEnd.write(xml, "ViewLinkDefEnd");
    }

    public void saveXMLContents() {
        DefXml.save(DefXml.path("", fullName), xml);
    }
}

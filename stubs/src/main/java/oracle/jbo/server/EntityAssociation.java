/*
 * Stand-in for the business-components framework's EntityAssociation (Oracle-made, not served): an
 * association of two entity definitions made at run time, known by its full name once resolved.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

public class EntityAssociation {
    private static final Map<String, EntityAssociation> DEFS = new HashMap<String, EntityAssociation>();

    private final String name;
    private String fullName;
    private final AssociationEnd sourceEnd = new AssociationEnd();
    private final AssociationEnd destinationEnd = new AssociationEnd();
    private org.w3c.dom.Document xml;

    /** An association (type 1: a session definition) of that name. */
    public EntityAssociation(int type, String name) {
        this.name = name;
    }

    /** The association of that full name; NoDefException when none is known. */
    public static synchronized EntityAssociation findDefObject(String fullName) {
        EntityAssociation def = DEFS.get(fullName);
        if (def == null) {
            throw new oracle.jbo.NoDefException("Association not found: " + fullName);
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

    /** Resolves the association: known by its full name from now on. */
    public void resolveDefObject() {
        synchronized (EntityAssociation.class) {
            DEFS.put(fullName, this);
        }
    }

    public void writeXMLContents() {
        xml = DefXml.newDocument("Association", name, fullName);
        sourceEnd.write(xml, "AssociationEnd");
        destinationEnd.write(xml, "AssociationEnd");
    }

    public void saveXMLContents() {
        DefXml.save(DefXml.path("", fullName), xml);
    }
}

/*
 * Stand-in for the business-components framework's AssociationEnd (Oracle-made, not served): one end
 * of an association or view link: its owner definition, cardinality and key attributes.
 */
package oracle.jbo.server;

public class AssociationEnd {
    private Object owner;
    private int cardinality = -1;
    private AttributeDefImpl[] attributeDefImpls = new AttributeDefImpl[0];

    AssociationEnd() {
    }

    public void setOwner(EntityDefImpl owner) {
        this.owner = owner;
    }

    public void setOwner(ViewDefImpl owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }

    public void setCardinality(int cardinality) {
        this.cardinality = cardinality;
    }

    public int getCardinality() {
        return cardinality;
    }

    public void setAttributeDefImpls(AttributeDefImpl[] attributeDefImpls) {
        this.attributeDefImpls = attributeDefImpls;
    }

    public AttributeDefImpl[] getAttributeDefImpls() {
        return attributeDefImpls;
    }

    /** The full name of the owner definition. */
    String ownerName() {
        if (owner instanceof EntityDefImpl) {
            return ((EntityDefImpl)owner).getFullName();
        }
        return owner instanceof ViewDefImpl ? ((ViewDefImpl)owner).getFullName() : null;
    }

    /** Writes the end as an element of the document's root. */
    void write(org.w3c.dom.Document doc, String tag) {
        org.w3c.dom.Element e = doc.createElementNS(DefXml.NAMESPACE, tag);
        e.setAttribute("Owner", String.valueOf(ownerName()));
        e.setAttribute("Cardinality", String.valueOf(cardinality));
        for (AttributeDefImpl attr : attributeDefImpls) {
            org.w3c.dom.Element a = doc.createElementNS(DefXml.NAMESPACE, "AttrArray");
            a.setAttribute("Name", attr == null ? "" : attr.getName());
            e.appendChild(a);
        }
        doc.getDocumentElement().appendChild(e);
    }
}

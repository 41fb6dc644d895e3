/*
 * Stand-in for the business-components framework's PDefEntityObject (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

/** The persistent (customised) part of an entity definition: the attributes added at run time. */
public class PDefEntityObject {
    private final ArrayList<AttributeDefImpl> attributeDefs = new ArrayList<AttributeDefImpl>();

    /** The persistent definition set on the (loaded) entity definition of the name, or null. */
    public static PDefEntityObject findDefObject(String fullName) {
        EntityDefImpl def = EntityDefImpl.loadedDef(fullName);
        return def == null ? null : (PDefEntityObject)def.getPersDef();
    }

    public ArrayList<AttributeDefImpl> getAttributeDefs() {
        return attributeDefs;
    }

    private String fullName;
    private org.w3c.dom.Document xml;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEditable(boolean editable) {
    }

    /** The copy changes are made on: this definition itself. */
    public Object getEditObject() {
        return this;
    }

    /** Adds an attribute of that column to the personalization. */
    public AttributeDefImpl addAttribute(String attrName, String columnName, Class javaType, boolean persistent) {
        // The persistent argument is ignored, and every added attribute gets a ColumnName
        // property, unlike the framework, where a non-persistent attribute is transient.
        AttributeDefImpl def = new AttributeDefImpl(attrName, attributeDefs.size(), javaType);
        def.setProperty("ColumnName", columnName);
        attributeDefs.add(def);
        return def;
    }

    public int getAttributeIndexOf(String attrName) {
        for (int i = 0; i < attributeDefs.size(); i++) {
            if (attributeDefs.get(i).getName().equals(attrName)) {
                return i;
            }
        }
        return -1;
    }

    public oracle.jbo.AttributeDef getAttributeDef(int index) {
        return index >= 0 && index < attributeDefs.size() ? attributeDefs.get(index) : null;
    }

    /** Resolves the personalization on its entity definition, whose persistent part it becomes. */
    public void resolveDefObject() {
        EntityDefImpl def = EntityDefImpl.findDefObject(fullName);
        def.setPersDef(this);
    }

    /** Writes the personalization as an Entity document of the added attributes. */
    public void writeXMLContents() {
        xml = DefXml.newDocument("Entity", fullName.substring(fullName.lastIndexOf('.') + 1), fullName);
        for (AttributeDefImpl attr : attributeDefs) {
            DefXml.attribute(xml, attr);
        }
    }

    /** Saves the written document into the metadata store session, under /persdef. */
    public void saveXMLContents() {
        DefXml.save(DefXml.path("/persdef", fullName), xml);
    }
}

/*
 * Stand-in for the business-components framework's EntityDefImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;

/** An entity definition: name, attributes and the entity class whose instances hold the rows. */
public class EntityDefImpl {
    private final String name;
    private final Class entityClass;
    private final List<AttributeDefImpl> attrs = new ArrayList<AttributeDefImpl>();
    private PDefEntityObject persDef;
    private String fullName;

    public EntityDefImpl(String name, Class entityClass) {
        this.name = name;
        this.entityClass = entityClass;
    }

    private static final java.util.Map<String, EntityDefImpl> DEFS = new java.util.HashMap<String, EntityDefImpl>();

    /**
     * The entity definition read from {@code <full name with slashes>.xml} on the class path:
     * {@code <Entity ComponentClass="..."><Attribute Name="..." Type="..." PrimaryKey="true"><Property
     * Name="OIM_ATTRIBUTE" Value="..."/></Attribute></Entity>}.
     */
    public static synchronized EntityDefImpl findDefObject(String fullName) {
        EntityDefImpl def = DEFS.get(fullName);
        if (def == null) {
            org.w3c.dom.Element root = ViewDefImpl.load(fullName);
            String simple = fullName.substring(fullName.lastIndexOf('.') + 1);
            def = new EntityDefImpl(simple, ViewDefImpl.classOf(root.getAttribute("ComponentClass"), EntityImpl.class));
            org.w3c.dom.NodeList list = root.getElementsByTagName("Attribute");
            for (int i = 0; i < list.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element)list.item(i);
                AttributeDefImpl attr = def.addAttribute(e.getAttribute("Name"),
                                                         ViewDefImpl.classOf(e.getAttribute("Type"), String.class));
                ViewDefImpl.readProperties(e, attr);
            }
            def.fullName = fullName;
            DEFS.put(fullName, def);
        }
        return def;
    }

    static synchronized EntityDefImpl loadedDef(String fullName) {
        return DEFS.get(fullName);
    }

    /** The definition of the named entity itself (no customised subtype). */
    public static EntityDefImpl findDefObjectNoSub(String fullName) {
        return findDefObject(fullName);
    }

    public String getFullName() {
        return fullName != null ? fullName : name;
    }

    public int getAttributeIndexOf(String attrName) {
        AttributeDefImpl def = findAttributeDefImpl(attrName);
        return def == null ? -1 : def.getIndex();
    }

    public AttributeDef[] getAttributeDefs() {
        return getAttributeDefImpls();
    }

    /** Definitions read from the class path never change at run time. */
    public boolean isDirty() {
        return false;
    }

    public String getName() {
        return name;
    }

    public AttributeDefImpl addAttribute(String attrName, Class javaType) {
        AttributeDefImpl def = new AttributeDefImpl(attrName, attrs.size(), javaType);
        attrs.add(def);
        return def;
    }

    public int getAttributeCount() {
        return attrs.size();
    }

    public AttributeDefImpl findAttributeDefImpl(String attrName) {
        for (AttributeDefImpl def : attrs) {
            if (def.getName().equals(attrName)) {
                return def;
            }
        }
        return null;
    }

    public AttributeDefImpl getAttributeDefImpl(String attrName) {
        return findAttributeDefImpl(attrName);
    }

    public AttributeDefImpl getAttributeDefImpl(int index) {
        return index >= 0 && index < attrs.size() ? attrs.get(index) : null;
    }

    public AttributeDef getAttributeDef(int index) {
        return getAttributeDefImpl(index);
    }

    public AttributeDefImpl[] getAttributeDefImpls() {
        return attrs.toArray(new AttributeDefImpl[attrs.size()]);
    }

    public Object getPersDef() {
        return persDef;
    }

    public void setPersDef(PDefEntityObject persDef) {
        this.persDef = persDef;
    }

    /** Creates an entity of this definition (the entity class's no-argument constructor). */
    public EntityImpl createInstance() {
        try {
            EntityImpl entity = (EntityImpl)(entityClass == null ? EntityImpl.class : entityClass).newInstance();
            entity.init(this);
            return entity;
        } catch (InstantiationException e) {
            throw new oracle.jbo.JboException(e);
        } catch (IllegalAccessException e) {
            throw new oracle.jbo.JboException(e);
        }
    }
}

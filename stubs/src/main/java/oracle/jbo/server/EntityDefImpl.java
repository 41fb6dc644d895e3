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
    private String name;
    private Class entityClass;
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

    private String aliasName;
    private String source;
    private String sourceType;
    private int bindingStyle;
    private final java.util.Map<String, String> assocAccessors = new java.util.LinkedHashMap<String, String>();
    private org.w3c.dom.Document xml;

    /** A definition made at run time (type 1: a session definition) of that name. */
    public EntityDefImpl(int type, String name) {
        this(name, EntityImpl.class);
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setRowClass(Class rowClass) {
        this.entityClass = rowClass;
    }

    public void setBindingStyle(int bindingStyle) {
        this.bindingStyle = bindingStyle;
    }

    /** Adds an attribute of that column; primary key and mandatory as given. */
    public AttributeDefImpl addAttribute(String attrName, String columnName, Class javaType, boolean persistent,
                                         boolean primaryKey, boolean mandatory) {
        // The persistent argument is ignored, so every attribute added here keeps the
        // ATTR_PERSISTENT kind. The framework instead makes an attribute added with persistent
        // false a transient one.
        AttributeDefImpl def = addAttribute(attrName, javaType);
        def.setPrimaryKey(primaryKey);
        def.setMandatory(mandatory);
        def.setProperty("ColumnName", columnName);
        return def;
    }

    /** Adds an accessor to the rows of an association of that full name. */
    public void addAssocAccessor(String accessorName, String assocFullName, Class accessorClass) {
        assocAccessors.put(accessorName, assocFullName);
    }

    public AttributeDef findAttributeDef(String attrName) {
        return findAttributeDefImpl(attrName);
    }

    /** Resolves the definition: its attributes are numbered in order. */
    public void resolveDefObject() {
        for (int i = 0; i < attrs.size(); i++) {
            attrs.get(i).setIndex(i);
        }
    }

    /** Makes the definition known by its full name for this run. */
    public void registerSessionDefObject() {
        synchronized (EntityDefImpl.class) {
            DEFS.put(fullName, this);
        }
    }

    /** Writes the definition as an Entity document. */
    public void writeXMLContents() {
        xml = DefXml.newDocument("Entity", name, fullName);
        org.w3c.dom.Element root = xml.getDocumentElement();
        root.setAttribute("ComponentClass", entityClass.getName());
        if (source != null) {
            root.setAttribute("DBObjectName", source);
        }
        if (sourceType != null) {
            root.setAttribute("DBObjectType", sourceType);
        }
        for (AttributeDefImpl attr : attrs) {
            DefXml.attribute(xml, attr);
        }
        for (java.util.Map.Entry<String, String> accessor : assocAccessors.entrySet()) {
            org.w3c.dom.Element e = xml.createElementNS(DefXml.NAMESPACE, "AccessorAttribute");
            e.setAttribute("Name", accessor.getKey());
            e.setAttribute("Association", accessor.getValue());
            root.appendChild(e);
        }
    }

    /** Saves the written document into the metadata store session. */
    public void saveXMLContents() {
        DefXml.save(DefXml.path("", fullName), xml);
    }
}

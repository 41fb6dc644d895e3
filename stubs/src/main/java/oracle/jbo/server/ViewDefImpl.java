/*
 * Stand-in for the business-components framework's ViewDefImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.JboException;
import oracle.jbo.common.VariableImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A view definition: its attributes, the view object and row classes, the entity it is based on, its
 * access mode and view accessors. Read from {@code <full name with slashes>.xml} on the class path:
 * <pre>
 * &lt;ViewObject ComponentClass="..." RowClass="..." AccessMode="0" Entity="pkg.SomeEO"&gt;
 *   &lt;ViewAttribute Name="..." Type="java.lang.String" PrimaryKey="true" EntityAttrName="..." ColumnName="..." LOVName="..."&gt;
 *     &lt;Property Name="..." Value="..."/&gt;
 *   &lt;/ViewAttribute&gt;
 *   &lt;ViewAccessor Name="..."&gt;&lt;Param Name="..." Expression="..."/&gt;&lt;/ViewAccessor&gt;
 *   &lt;ViewCriteria Name="..."&gt;&lt;ViewCriteriaItem ViewAttribute="..." Operator="="/&gt;&lt;/ViewCriteria&gt;
 * &lt;/ViewObject&gt;
 * </pre>
 */
public class ViewDefImpl {
    private static final Map<String, ViewDefImpl> DEFS = new HashMap<String, ViewDefImpl>();

    private String fullName;
    private Class componentClass = ViewObjectImpl.class;
    private Class rowClass = ViewRowImpl.class;
    private EntityDefImpl entityDef;
    private byte accessMode;
    private String query;
    private String selectClause;
    private final List<ViewAttributeDefImpl> attrs = new ArrayList<ViewAttributeDefImpl>();
    private final Map<String, ViewAccessorDef> accessors = new LinkedHashMap<String, ViewAccessorDef>();

    public ViewDefImpl(String fullName) {
        this.fullName = fullName;
    }

    public static synchronized ViewDefImpl findDefObject(String fullName) {
        ViewDefImpl def = DEFS.get(fullName);
        if (def == null) {
            // Reads only this stub's own XML format from the context class path, not the
            // framework's metadata store. A missing resource throws NoDefException, and the result
            // is cached in DEFS for the JVM's lifetime.
            Element root = load(fullName);
            def = new ViewDefImpl(fullName);
            def.read(root);
            DEFS.put(fullName, def);
        }
        return def;
    }

    static Element load(String fullName) {
        String res = fullName.replace('.', '/') + ".xml";
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(res);
        if (in == null) {
            throw new oracle.jbo.NoDefException("Definition not found: " + res);
        }
        try {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                return doc.getDocumentElement();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    static Class classOf(String name, Class dflt) {
        if (name == null || name.length() == 0) {
            return dflt;
        }
        try {
            return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JboException(e);
        }
    }

    static void readProperties(Element e, AttributeDefImpl def) {
        NodeList props = e.getElementsByTagName("Property");
        for (int i = 0; i < props.getLength(); i++) {
            Element p = (Element)props.item(i);
            def.setProperty(p.getAttribute("Name"), p.getAttribute("Value"));
        }
        def.setPrimaryKey("true".equals(e.getAttribute("PrimaryKey")));
        if ("false".equals(e.getAttribute("Updateable"))) {
            def.setUpdateable(false);
        }
    }

    private void read(Element root) {
        componentClass = classOf(root.getAttribute("ComponentClass"), ViewObjectImpl.class);
        rowClass = classOf(root.getAttribute("RowClass"), ViewRowImpl.class);
        if (root.getAttribute("AccessMode").length() > 0) {
            accessMode = Byte.parseByte(root.getAttribute("AccessMode"));
        }
        if (root.getAttribute("Entity").length() > 0) {
            entityDef = EntityDefImpl.findDefObject(root.getAttribute("Entity"));
        }
        NodeList list = root.getElementsByTagName("ViewAttribute");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            ViewAttributeDefImpl def =
                addAttribute(e.getAttribute("Name"), classOf(e.getAttribute("Type"), String.class));
            readProperties(e, def);
            if (e.getAttribute("ColumnName").length() > 0) {
                def.setColumnName(e.getAttribute("ColumnName"));
            }
            if (e.getAttribute("LOVName").length() > 0) {
                def.setLOVName(e.getAttribute("LOVName"));
            }
            if (entityDef != null) {
                String entAttr = e.getAttribute("EntityAttrName");
                def.setEntityAttributeDef(entityDef.findAttributeDefImpl(entAttr.length() > 0 ? entAttr :
                                                                         def.getName()));
            }
        }
        list = root.getElementsByTagName("ViewAccessor");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            ViewAccessorDef va = new ViewAccessorDef(e.getAttribute("Name"));
            NodeList params = e.getElementsByTagName("Param");
            for (int j = 0; j < params.getLength(); j++) {
                Element p = (Element)params.item(j);
                va.getBoundParameterList().add(new VariableImpl(p.getAttribute("Name"),
                                                                p.getAttribute("Expression")));
            }
            accessors.put(va.getName(), va);
        }
        criteriaElements = root.getElementsByTagName("ViewCriteria");
    }

    /** The named view criteria of the definition: one row of items (attribute, operator), values unset. */
    private NodeList criteriaElements;

    public oracle.jbo.AttributeDef getAttributeDef(int index) {
        return index >= 0 && index < attrs.size() ? attrs.get(index) : null;
    }

    public int getAttributeIndexOf(String attrName) {
        for (ViewAttributeDefImpl def : attrs) {
            if (def.getName().equals(attrName)) {
                return def.getIndex();
            }
        }
        return -1;
    }

    public String getFullName() {
        return fullName;
    }

    public ViewAttributeDefImpl addAttribute(String name, Class javaType) {
        ViewAttributeDefImpl def = new ViewAttributeDefImpl(name, attrs.size(), javaType);
        attrs.add(def);
        return def;
    }

    public ViewAttributeDefImpl[] getViewAttributeDefImpls() {
        return attrs.toArray(new ViewAttributeDefImpl[attrs.size()]);
    }

    public EntityDefImpl getEntityDef() {
        return entityDef;
    }

    public void setEntityDef(EntityDefImpl entityDef) {
        this.entityDef = entityDef;
    }

    public byte getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(byte accessMode) {
        this.accessMode = accessMode;
    }

    public Class getRowClass() {
        return rowClass;
    }

    public void setComponentClass(Class componentClass) {
        this.componentClass = componentClass;
    }

    public void setRowClass(Class rowClass) {
        this.rowClass = rowClass;
    }

    public String getQuery() {
        // Returns only what setQuery stored. The query is never built from the entity usages or
        // attributes, unlike the framework, which generates the SQL for an entity-based view.
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getSelectClause() {
        return selectClause;
    }

    public void setSelectClause(String selectClause) {
        this.selectClause = selectClause;
    }

    public ViewAccessorDef lookupViewAccessorDef(String name) {
        return accessors.get(name);
    }

    /**
     * Creates a view object of this definition: its class's no-argument constructor, then create(). The
     * attributes of the definition's personalization ({@link PDefViewObject}) it lacks are added first, each
     * based on its entity's attribute, which the entity's personalization ({@link PDefEntityObject}) adds.
     */
    public ViewObjectImpl createViewObject(String name, ApplicationModuleImpl am) {
        PDefEntityObject edef = entityDef == null ? null : (PDefEntityObject)entityDef.getPersDef();
        for (int i = 0; edef != null && i < edef.getAttributeDefs().size(); i++) {
            AttributeDefImpl custom = edef.getAttributeDefs().get(i);
            if (entityDef.findAttributeDefImpl(custom.getName()) == null) {
                entityDef.addAttribute(custom.getName(), custom.getJavaType()).getProperties().putAll(custom.getProperties());
            }
        }
        PDefViewObject pdef = PDefViewObject.findDefObject(fullName);
        for (int i = 0; pdef != null && i < pdef.getAttributeDefs().size(); i++) {
            ViewAttributeDefImpl custom = pdef.getAttributeDefs().get(i);
            if (getAttributeIndexOf(custom.getName()) == -1) {
                ViewAttributeDefImpl def = addAttribute(custom.getName(), custom.getJavaType());
                def.getProperties().putAll(custom.getProperties());
                Object entAttr = custom.getProperty("EntityAttrName");
                def.setEntityAttributeDef(entityDef == null ? null
                                          : entityDef.findAttributeDefImpl(entAttr != null ? entAttr.toString() : def.getName()));
            }
        }
        try {
            ViewObjectImpl vo = (ViewObjectImpl)componentClass.newInstance();
            vo.init(this, name, am);
            for (int i = 0; criteriaElements != null && i < criteriaElements.getLength(); i++) {
                Element e = (Element)criteriaElements.item(i);
                oracle.jbo.ViewCriteria vc = new oracle.jbo.ViewCriteria(e.getAttribute("Name"), vo);
                oracle.jbo.ViewCriteriaRow row = vc.createViewCriteriaRow();
                NodeList items = e.getElementsByTagName("ViewCriteriaItem");
                for (int j = 0; j < items.getLength(); j++) {
                    Element item = (Element)items.item(j);
                    row.setOperator(item.getAttribute("ViewAttribute"), item.getAttribute("Operator"));
                }
                vc.add(row);
                vo.getViewCriteriaManager().putViewCriteria(vc.getName(), vc);
            }
            vo.create();
            return vo;
        } catch (InstantiationException e) {
            throw new JboException(e);
        } catch (IllegalAccessException e) {
            throw new JboException(e);
        }
    }

    private String name;
    private final Map<String, String> entityUsages = new LinkedHashMap<String, String>();
    private final Map<String, String> viewLinkAccessors = new LinkedHashMap<String, String>();
    private Document xml;

    /** A definition made at run time (type 1: a session definition) of that name. */
    public ViewDefImpl(int type, String name) {
        this(name);
        this.name = name;
    }

    public String getName() {
        return name != null ? name : fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * This setter and the flag setters below store nothing here. In the framework, these settings
     * are kept on the definition and shape how the query is built and bound.
     */
    public void setUseGlueCode(boolean useGlueCode) {
    }

    public void setIterMode(int iterMode) {
    }

    public void setBindingStyle(int bindingStyle) {
    }

    public void setSelectClauseFlags(int flags) {
    }

    public void setFromClauseFlags(int flags) {
    }

    /** Bases the view on the entity definition of that full name, used under that name. */
    public void addEntityUsage(String usageName, String entityFullName, boolean readOnly, boolean reference) {
        // readOnly and reference are ignored. Only the first usage's entity becomes entityDef;
        // later usages are just recorded for writeXMLContents.
        entityUsages.put(usageName, entityFullName);
        if (entityDef == null) {
            entityDef = EntityDefImpl.findDefObject(entityFullName);
        }
    }

    /** Adds a view attribute for each attribute of the entity usage. */
    public void addAllEntityAttributes(String usageName) {
        EntityDefImpl def = EntityDefImpl.findDefObject(entityUsages.get(usageName));
        for (AttributeDefImpl entAttr : def.getAttributeDefImpls()) {
            if (getAttributeIndexOf(entAttr.getName()) == -1) {
                ViewAttributeDefImpl attr = addAttribute(entAttr.getName(), entAttr.getJavaType());
                attr.setEntityAttributeDef(entAttr);
                attr.getProperties().putAll(entAttr.getProperties());
            }
        }
    }

    /** Adds an accessor to the rows of a view link of that full name. */
    public void addViewLinkAccessor(String accessorName, String viewLinkFullName, Class accessorClass) {
        // accessorClass is ignored and no accessor attribute is added to the view rows. The name
        // is only recorded for writeXMLContents.
        viewLinkAccessors.put(accessorName, viewLinkFullName);
    }

    /** Resolves the definition: its attributes are numbered in order. */
    public void resolveDefObject() {
        for (int i = 0; i < attrs.size(); i++) {
            attrs.get(i).setIndex(i);
        }
    }

    /** Makes the definition known by its full name for this run. */
    public void registerSessionDefObject() {
        synchronized (ViewDefImpl.class) {
            DEFS.put(fullName, this);
        }
    }

    /** Writes the definition as a ViewObject document. */
    public void writeXMLContents() {
        xml = DefXml.newDocument("ViewObject", getName(), fullName);
        Element root = xml.getDocumentElement();
        root.setAttribute("ComponentClass", componentClass.getName());
        root.setAttribute("RowClass", rowClass.getName());
        for (Map.Entry<String, String> usage : entityUsages.entrySet()) {
            Element e = xml.createElementNS(DefXml.NAMESPACE, "EntityUsage");
            e.setAttribute("Name", usage.getKey());
            e.setAttribute("Entity", usage.getValue());
            root.appendChild(e);
        }
        for (ViewAttributeDefImpl attr : attrs) {
            DefXml.attribute(xml, attr);
        }
        for (Map.Entry<String, String> accessor : viewLinkAccessors.entrySet()) {
            Element e = xml.createElementNS(DefXml.NAMESPACE, "ViewLinkAccessor");
            e.setAttribute("Name", accessor.getKey());
            e.setAttribute("ViewLink", accessor.getValue());
            root.appendChild(e);
        }
    }

    /** Saves the written document into the metadata store session. */
    public void saveXMLContents() {
        DefXml.save(DefXml.path("", fullName), xml);
    }

    public List<ViewAttributeDefImpl> getAttributeDefImplList() {
        return attrs;
    }
}

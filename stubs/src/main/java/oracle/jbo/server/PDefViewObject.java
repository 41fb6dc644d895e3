/*
 * Stand-in for the business-components framework's PDefViewObject (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;

/**
 * The persistent (customised) part of a view definition: the attributes added at run time, kept per
 * view definition name in this JVM; none until a customisation registers one.
 */
public class PDefViewObject {
    private static final Map<String, PDefViewObject> DEFS = new HashMap<String, PDefViewObject>();

    private final List<ViewAttributeDefImpl> attributeDefs = new ArrayList<ViewAttributeDefImpl>();

    /** The persistent definition registered for the view definition, or null. */
    public static synchronized PDefViewObject findDefObject(String fullName) {
        // Finds only definitions registered by resolveDefObject in this JVM, unlike the framework,
        // which loads personalizations from the metadata store.
        return DEFS.get(fullName);
    }

    static synchronized void register(String fullName, PDefViewObject def) {
        DEFS.put(fullName, def);
    }

    public int getAttributeIndexOf(String attrName) {
        for (int i = 0; i < attributeDefs.size(); i++) {
            if (attributeDefs.get(i).getName().equals(attrName)) {
                return i;
            }
        }
        return -1;
    }

    public AttributeDef getAttributeDef(int index) {
        return index >= 0 && index < attributeDefs.size() ? attributeDefs.get(index) : null;
    }

    private String fullName;
    private final List<ViewAccessorDef> viewAccessorDefs = new ArrayList<ViewAccessorDef>();
    private final List<oracle.jbo.common.ListBindingDef> listBindingDefs = new ArrayList<oracle.jbo.common.ListBindingDef>();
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

    public List<ViewAttributeDefImpl> getAttributeDefs() {
        return attributeDefs;
    }

    /** Adds a view attribute over the attribute of that name in the entity usage. */
    public ViewAttributeDefImpl addEntityAttribute(String attrName, String entityUsageName, String entityAttrName,
                                                   boolean persistent) {
        // The type is always String and persistent is ignored. The framework instead takes the
        // type from the entity attribute the view attribute is based on.
        ViewAttributeDefImpl def = new ViewAttributeDefImpl(attrName, attributeDefs.size(), String.class);
        def.setProperty("EntityUsage", entityUsageName);
        def.setProperty("EntityAttrName", entityAttrName);
        attributeDefs.add(def);
        return def;
    }

    /** The definitions' manager: this definition's view definition. */
    public Object getDefManager() {
        return ViewDefImpl.findDefObject(fullName);
    }

    public Object getDefScope() {
        return fullName;
    }

    public void addViewAccessorDef(ViewAccessorDef def) {
        viewAccessorDefs.add(def);
    }

    public void addListBindingDef(oracle.jbo.common.ListBindingDef def) {
        listBindingDefs.add(def);
    }

    public List<oracle.jbo.common.ListBindingDef> getListBindingDefs() {
        return listBindingDefs;
    }

    /** Resolves the personalization: known by its view definition's name from now on. */
    public void resolveDefObject() {
        for (int i = 0; i < attributeDefs.size(); i++) {
            // Indexes are renumbered from 0 before registering, so getAttributeIndexOf and
            // getAttributeDef keep agreeing with list positions.
            attributeDefs.get(i).setIndex(i);
        }
        register(fullName, this);
    }

    /** Writes the personalization as a ViewObject document of the added attributes, accessors and lists. */
    public void writeXMLContents() {
        xml = DefXml.newDocument("ViewObject", fullName.substring(fullName.lastIndexOf('.') + 1), fullName);
        for (ViewAttributeDefImpl attr : attributeDefs) {
            org.w3c.dom.Element e = DefXml.attribute(xml, attr);
            if (attr.getLOVName() != null) {
                e.setAttribute("LOVName", attr.getLOVName());
            }
        }
        for (ViewAccessorDef accessor : viewAccessorDefs) {
            org.w3c.dom.Element e = xml.createElementNS(DefXml.NAMESPACE, "ViewAccessor");
            e.setAttribute("Name", accessor.getName());
            e.setAttribute("ViewObjectName", accessor.getViewDefFullName());
            xml.getDocumentElement().appendChild(e);
        }
        for (oracle.jbo.common.ListBindingDef list : listBindingDefs) {
            org.w3c.dom.Element e = xml.createElementNS(DefXml.NAMESPACE, "ListBinding");
            e.setAttribute("Name", list.getName());
            e.setAttribute("ListVOName", list.getListVOName());
            xml.getDocumentElement().appendChild(e);
        }
    }

    /** Saves the written document into the metadata store session, under /persdef. */
    public void saveXMLContents() {
        DefXml.save(DefXml.path("/persdef", fullName), xml);
    }

    /** The list binding of the name, null if the personalization has none. */
    public oracle.jbo.common.ListBindingDef findListBindingDef(String name) {
        for (oracle.jbo.common.ListBindingDef def : listBindingDefs) {
            if (name.equals(def.getName())) {
                return def;
            }
        }
        return null;
    }

    /** The view accessor of the name, null if the personalization has none. */
    public ViewAccessorDef findViewAccessorDef(String name) {
        for (Object def : viewAccessorDefs) {
            if (name.equals(((ViewAccessorDef)def).getName())) {
                return (ViewAccessorDef)def;
            }
        }
        return null;
    }
}

/*
 * Reads one API attribute entry into flags and strings for the API repository. loadAttributes
 * first lets the base class read the shared flags, then reads the API-specific ones. It turns
 * empty attribute values into null through text and loads the setter's class by reflection. The
 * name and identifier flags feed isNamePresent and getUniqueIdentifierAttrName, which
 * ApiSchemaMetaData scans across its attributes.
 */
package com.selmedor.xl.ddm.repositories.api.datatypes.schema;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;

import org.w3c.dom.Element;

/**
 * One attribute of an API object (an &lt;attribute&gt; of its map entry). Its value is read
 * through the object's getter ("api-call"), through the handler ("getter-required") or written
 * whole ("serializable"); it may belong to another attribute ("attribute-of"), carry the text of
 * an XML attribute to parse ("parsing-required", "attribute-value-of", "mds-namespace",
 * "xpath-query"), mark the object's name ("name") or identifier ("unique-identifier"), and name
 * the class its setter takes ("class").
 */
public class ApiAttributesMetaData extends SchemaColumnElement implements ApiAttributesMetaDataIntf {

    private boolean apiCall;
    private boolean serializable;
    private boolean getterRequired;
    private boolean parsingRequired;
    private boolean oldValueType;
    /**
     * Hides the inherited protected String field name: inside this class, name means the flag,
     * while getName still returns the attribute's name.
     */
    private boolean name;
    private boolean uniqueIdentifier;
    private String attributeOf;
    private String attributeValueOf;
    private String mdsNamespace;
    private String xpathQueryString;
    private Class klass;

    public ApiAttributesMetaData(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public void loadAttributes(Element element) {
        super.loadAttributes(element);
        // The same type attribute has already set the object type in super.loadAttributes; here it
        // also becomes the value type that getValueFromString uses.
        if (element.getAttribute("type").length() > 0) {
            setType(element.getAttribute("type"));
        }
        // Flags are reassigned on every call; only a case-insensitive "true" sets them.
        apiCall = "true".equalsIgnoreCase(element.getAttribute("api-call"));
        serializable = "true".equalsIgnoreCase(element.getAttribute("serializable"));
        getterRequired = "true".equalsIgnoreCase(element.getAttribute("getter-required"));
        parsingRequired = "true".equalsIgnoreCase(element.getAttribute("parsing-required"));
        oldValueType = "true".equalsIgnoreCase(element.getAttribute("old-value-type"));
        name = "true".equalsIgnoreCase(element.getAttribute("name-attribute"));
        uniqueIdentifier = "true".equalsIgnoreCase(element.getAttribute("unique-identifier"));
        setLastUpdated("true".equalsIgnoreCase(element.getAttribute("last-updated")));
        setNonExportable("true".equalsIgnoreCase(element.getAttribute("non-exportable")));
        attributeOf = text(element, "attribute-of");
        attributeValueOf = text(element, "attribute-value-of");
        mdsNamespace = text(element, "mds-namespace");
        xpathQueryString = text(element, "xpath-query");
        String dependency = text(element, "dependency");
        // Without a dependency attribute the dependent flag is left untouched, which is false for
        // a new instance.
        if (dependency != null) {
            setDependent(true);
            setDependencyName(dependency);
        }
        String className = text(element, "class");
        if (className != null) {
            // A class that cannot be found becomes an IllegalArgumentException naming the class
            // and the attribute, so a bad map entry stops loading.
            try {
                // "long": a setter taking the primitive (Trigger.setRepeatInterval)
                klass = "long".equals(className) ? long.class : Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("Unknown class " + className + " of attribute " + getName(), e);
            }
        }
    }

    /**
     * DOM getAttribute answers an empty string for an absent attribute; both absent and empty map
     * to null, so callers need to test only for null.
     */
    private static String text(Element element, String attribute) {
        String value = element.getAttribute(attribute);
        return value.length() > 0 ? value : null;
    }

    public boolean isApiCall() {
        return apiCall;
    }

    public boolean isSerializable() {
        return serializable;
    }

    public boolean isGetterRequired() {
        return getterRequired;
    }

    public boolean isParsingRequired() {
        return parsingRequired;
    }

    public boolean isOldValueType() {
        return oldValueType;
    }

    public boolean isNamePresent() {
        return name;
    }

    /**
     * The attribute's name when it identifies the object, else null.
     */
    public String getUniqueIdentifierAttrName() {
        // Example: an attribute named Key flagged unique-identifier answers Key; without the flag
        // it answers null.
        return uniqueIdentifier ? getName() : null;
    }

    public String getAttributeOf() {
        return attributeOf;
    }

    public String getAttributeValueOf() {
        return attributeValueOf;
    }

    public String getMdsNamespace() {
        return mdsNamespace;
    }

    public String getXpathQueryString() {
        return xpathQueryString;
    }

    public Class getKlass() {
        return klass;
    }
}

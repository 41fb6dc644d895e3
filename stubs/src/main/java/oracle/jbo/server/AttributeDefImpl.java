/*
 * Stand-in for the business-components framework's AttributeDefImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.Hashtable;

import oracle.jbo.AttributeDef;

/** An attribute definition: name, index, Java type, key flag and custom properties. */
public class AttributeDefImpl implements AttributeDef {
    private final String name;
    private int index;
    private Class javaType;
    private boolean primaryKey;
    private boolean updateable = true;
    private final Hashtable properties = new Hashtable();
    private Object defaultValue;

    public AttributeDefImpl(String name, int index, Class javaType) {
        this.name = name;
        this.index = index;
        this.javaType = javaType == null ? String.class : javaType;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public Class getJavaType() {
        return javaType;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean isUpdateable() {
        return updateable;
    }

    public void setUpdateable(boolean updateable) {
        this.updateable = updateable;
    }

    /** The attribute's label: its LABEL property, else its name (no resource bundles here). */
    public String getLabel(oracle.jbo.LocaleContext locale) {
        Object label = properties.get("LABEL");
        return label != null ? label.toString() : name;
    }

    public Object getProperty(String name) {
        return name == null ? null : properties.get(name);
    }

    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Hashtable getProperties() {
        return properties;
    }

    public String toString() {
        return name;
    }

    private boolean mandatory;
    private boolean queriable = true;
    private int precision;
    private int scale;

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isQueriable() {
        return queriable;
    }

    public void setQueriable(boolean queriable) {
        this.queriable = queriable;
    }

    /** 0: read only; any other value: updateable. */
    public void setUpdateableFlag(byte flag) {
        setUpdateable(flag != 0);
    }

    public void setPrecisionScale(int precision, int scale) {
        this.precision = precision;
        this.scale = scale;
    }

    public int getPrecision() {
        return precision;
    }

    public static final byte ATTR_PERSISTENT = 0;
    public static final byte ATTR_ASSOCIATED_ROWITERATOR = 5;

    private byte attributeKind = ATTR_PERSISTENT;

    public byte getAttributeKind() {
        return attributeKind;
    }

    public void setAttributeKind(byte attributeKind) {
        this.attributeKind = attributeKind;
    }

    /** The column the attribute is read from: its name unless a view attribute names another. */
    public String getColumnName() {
        // Unlike the framework's AttributeDefImpl, which gives the database column the attribute
        // is mapped to, this stub always gives the attribute name. It does so even when a
        // ColumnName property names another column, such as the one EntityDefImpl.addAttribute
        // sets, so a query built from it reads a column named after the attribute.
        return name;
    }

    public String getColumnNameForQuery() {
        return getColumnName();
    }
}

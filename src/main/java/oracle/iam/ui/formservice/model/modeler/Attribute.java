/*
 * Describes one form field as a mutable value object: a name and a data type fixed at
 * construction, plus display text, a default value, a length, a lookup and a set of flags.
 * DataType maps a field's variant type to the Java class and the type property of a model
 * attribute. DisplayHint lists how the field can be shown, and Property holds the property names
 * written onto the model attribute. BooleanHelper shows the flow: it reads an Attribute's name and
 * persistent flag and writes CHECKBOX's type and Property names onto a view attribute.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.io.Serializable;

/**
 * An attribute of a generated form: its name, data type and how it is shown. The form service turns
 * it into an entity attribute and a view attribute of the form's model (BC4JModelGenerator), whose
 * properties carry the names below.
 */
public class Attribute implements Serializable {

    /** The data types of form attributes: the Java class of the model attribute and its type property. */
    public enum DataType {
        TEXT(String.class, "Text"),
        /**
         * Every numeric variant type that oimValueOf recognises, Double and Float among them, ends
         * up here with the Long class.
         */
        LONG(Long.class, "Number"),
        DATE(java.sql.Timestamp.class, "Date"),
        /**
         * BOOLEAN and CHECKBOX share the Boolean class but differ in their type property.
         * oimValueOf only ever returns CHECKBOX for a Boolean field, and BooleanHelper writes
         * CHECKBOX's type.
         */
        BOOLEAN(Boolean.class, "Boolean"),
        CHECKBOX(Boolean.class, "Checkbox");

        /**
         * A raw Class, used as the Java class of the generated model attribute.
         */
        private final Class dataTypeClass;
        private final String jboType;

        private DataType(Class dataTypeClass, String jboType) {
            this.dataTypeClass = dataTypeClass;
            this.jboType = jboType;
        }

        public Class getDataTypeClass() {
            return dataTypeClass;
        }

        /** The attribute type property of the model attribute (AttributeType). */
        public String asJboType() {
            return jboType;
        }

        /** The data type of a process form field of that variant type (String, Long, Date, Boolean ...). */
        public static DataType oimValueOf(String variantType) {
            // A missing variant type is treated as text rather than causing a failure.
            if (variantType == null) {
                return TEXT;
            }
            // Matching ignores case, so "long", "LONG" and "Long" all give LONG, as do "integer"
            // and "Short".
            if ("Long".equalsIgnoreCase(variantType) || "Integer".equalsIgnoreCase(variantType) ||
                "Short".equalsIgnoreCase(variantType) || "Double".equalsIgnoreCase(variantType) ||
                "Float".equalsIgnoreCase(variantType) || "Byte".equalsIgnoreCase(variantType)) {
                return LONG;
            }
            if ("Date".equalsIgnoreCase(variantType)) {
                return DATE;
            }
            if ("Boolean".equalsIgnoreCase(variantType)) {
                // Boolean fields become CHECKBOX, never BOOLEAN, so they are shown as check boxes.
                return CHECKBOX;
            }
            // Any other name, for example "String" or an unknown type, falls back to TEXT.
            return TEXT;
        }
    }

    /** How the attribute is shown; its control type property is the lower-case name. */
    public enum DisplayHint {
        TEXT,
        CHOICE,
        INPUT_TEXT_LOV,
        PASSWORD,
        CHECK_BOX;

        /** The hint of a control type property value, or null when none has that name. */
        public static DisplayHint fromValue(String value) {
            // Compares each constant's name ignoring case. "check_box" gives CHECK_BOX and
            // "Input_Text_Lov" gives INPUT_TEXT_LOV. A null value matches nothing, because
            // equalsIgnoreCase is false for null, so the result is null.
            for (DisplayHint hint : values()) {
                if (hint.name().equalsIgnoreCase(value)) {
                    return hint;
                }
            }
            return null;
        }
    }

    /** The names of the model attribute properties the form service sets. */
    public enum Property {
        /**
         * Constant names are Java identifiers, while the strings are the real property keys. Write
         * getName(), not name(), onto a model attribute, as BooleanHelper does.
         */
        EXTNCUSTOM("ExtnCustom"),
        REF_ATTR_NAME("oimRefAttrName"),
        TOOLTIPID("TOOLTIP_ResId"),
        ENCRYPTED("Encrypted"),
        SECRET("Secret"),
        BULK_UPDATABLE("oimBulkUpdate"),
        ATTRIBUTE_TYPE("AttributeType"),
        DISPLAYWIDTH("DisplayWidth"),
        LOOKUPTYPE("LookupType"),
        ATTR_INTERNAL_USE("ATTR_INTERNAL_USE"),
        DISPLAYHINT("DISPLAYHINT"),
        CONTROLTYPE("CONTROLTYPE");

        private final String name;

        private Property(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Set only by the constructor; there is no setter, so the name cannot change later.
     */
    private String name;
    /**
     * Like name, fixed at construction and with no setter.
     */
    private DataType dataType;
    private String displayName;
    private String description;
    private String helpText;
    /**
     * Typed as Serializable so the whole Attribute stays serializable. Its text form is what
     * getCheckboxDefaultValue reads.
     */
    private Serializable defaultValue;
    /**
     * Zero until set; no range is checked here.
     */
    private int length;
    /**
     * Kept as text, not as a number, and passed on without parsing.
     */
    private String displayWidth;
    private String lookupCode;
    private String refAttrName;
    private DisplayHint displayHint;
    /**
     * The only flag that starts true. BooleanHelper passes it to addEntityAttribute when it has to
     * add the view attribute.
     */
    private boolean persistent = true;
    /**
     * This and every flag below start false until their setter is called.
     */
    private boolean mandatory;
    private boolean searchable;
    private boolean readOnly;
    private boolean encrypted;
    private boolean bulkUpdatable;
    private boolean keyField;
    private boolean createOnly;
    private boolean itresource;

    /**
     * Neither argument is checked. A null dataType is stored as is and shows as null in toString.
     */
    public Attribute(String name, DataType dataType) {
        this.name = name;
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public Serializable getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Serializable defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The default of a check box: true when the default value is "true" or "1". */
    public Boolean getCheckboxDefaultValue() {
        // trim strips surrounding whitespace, so " TRUE " still counts. A null default yields
        // null, which fails both tests below.
        String value = defaultValue == null ? null : defaultValue.toString().trim();
        // Worked cases: "true", "TRUE" and "1" give TRUE; "yes", "0", "2", "" and null give FALSE.
        // The result is never null.
        return Boolean.valueOf("true".equalsIgnoreCase(value) || "1".equals(value));
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(String displayWidth) {
        this.displayWidth = displayWidth;
    }

    public String getLookupCode() {
        return lookupCode;
    }

    public void setLookupCode(String lookupCode) {
        this.lookupCode = lookupCode;
    }

    public String getRefAttrName() {
        return refAttrName;
    }

    public void setRefAttrName(String refAttrName) {
        this.refAttrName = refAttrName;
    }

    public DisplayHint getDisplayHint() {
        return displayHint;
    }

    public void setDisplayHint(DisplayHint displayHint) {
        this.displayHint = displayHint;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isBulkUpdatable() {
        return bulkUpdatable;
    }

    public void setBulkUpdatable(boolean bulkUpdatable) {
        this.bulkUpdatable = bulkUpdatable;
    }

    public boolean isKeyField() {
        return keyField;
    }

    public void setKeyField(boolean keyField) {
        this.keyField = keyField;
    }

    public boolean isCreateOnly() {
        return createOnly;
    }

    public void setCreateOnly(boolean createOnly) {
        this.createOnly = createOnly;
    }

    public boolean isItresource() {
        return itresource;
    }

    public void setItresource(boolean itresource) {
        this.itresource = itresource;
    }

    /**
     * Shows only the name and the data type, for example Attribute[email, TEXT].
     */
    public String toString() {
        return "Attribute[" + name + ", " + dataType + "]";
    }

    private boolean multiSelectPicklist;

    public void setMultiSelectPicklist(boolean multiSelectPicklist) {
        this.multiSelectPicklist = multiSelectPicklist;
    }
}

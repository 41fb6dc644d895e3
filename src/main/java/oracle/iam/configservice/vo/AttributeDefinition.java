/*
 * Mutable, serializable bean describing one attribute, with a getter and a setter for each
 * property and no checks of its own. ConfigManagerImpl fills only the properties backed by
 * CONFIG_ATTRIBUTE columns and writes back the same subset; the rest, such as the default value,
 * MLS, multi-valued, description and directory name, hold only what a caller sets.
 * ConfigManagerImpl builds new objects on every read, so a change to one reaches storage only
 * through addAttribute or updateAttribute.
 */
package oracle.iam.configservice.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The definition of one attribute of an entity (user, role, organization): its name, the column
 * that holds it, how it is shown and checked, and the lookup its values come from.
 */
public class AttributeDefinition implements Serializable {

    private String name;
    private String displayName;
    private String backendName;
    /**
     * The stored data type; ConfigManagerImpl copies it into type when reading and, when it is
     * null on writing, derives "number" or "string" from the display type.
     */
    private String backendType;
    /**
     * Compared ignoring case with Constants.DisplayType names, such as NUMBER, when the backend
     * type is derived.
     */
    private String displayType;
    private Object defaultValue;
    private String encryption;
    /**
     * Null means no size is set; ConfigManagerImpl reads a NULL MAX_SIZE as null, not as 0.
     */
    private Integer maxSize;
    /**
     * Stored in the CUSTOM column as "1" or "0"; getAttributes filters on it for
     * Properties.CUSTOM.
     */
    private boolean customAttribute;
    private boolean readOnly;
    private boolean required;
    private boolean visible = true; // shown on the pages; the configuration service reads each stored row's own
    private boolean MLS;
    private boolean multiRepresented;

    /**
     * setPossibleValues sets it together with possibleValues, but setLookupCode changes it alone
     * and leaves the map as it was.
     */
    private String lookupCode;
    private String category;

    /**
     * Starts empty but is replaced as a whole by setPossibleValues, which may store null, as
     * ConfigManagerImpl does.
     */
    private Map<String, String> possibleValues = new HashMap<String, String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBackendName() {
        return backendName;
    }

    public void setBackendName(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendType() {
        return backendType;
    }

    public void setBackendType(String backendType) {
        this.backendType = backendType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public boolean isCustomAttribute() {
        return customAttribute;
    }

    public void setCustomAttribute(boolean customAttribute) {
        this.customAttribute = customAttribute;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMLS() {
        return MLS;
    }

    public void setMLS(boolean MLS) {
        this.MLS = MLS;
    }

    public boolean isMultiRepresented() {
        return multiRepresented;
    }

    public void setMultiRepresented(boolean multiRepresented) {
        this.multiRepresented = multiRepresented;
    }

    public String getLookupCode() {
        return lookupCode;
    }

    /**
     * Sets the lookup the attribute's values come from, with its codes and their meanings.
     */
    public void setPossibleValues(String lookupCode, Map<String, String> possibleValues) {
        this.lookupCode = lookupCode;
        // The map is kept as given, not copied, so later changes the caller makes to it show here.
        this.possibleValues = possibleValues;
    }

    /** The name of the category the attribute is shown in. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    private boolean systemControlled;
    /**
     * Set from BACKEND_TYPE along with backendType; ConfigManagerImpl does not write it back, so
     * changing only this field does not persist.
     */
    private String type;
    private boolean multiValued;

    /** True for an attribute the server sets itself (a user may not edit it). */
    public boolean isSystemControlled() {
        return systemControlled;
    }

    public void setSystemControlled(boolean systemControlled) {
        this.systemControlled = systemControlled;
    }

    /** The data type of the attribute's values (String, Date, Number ...). */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    private String description;
    private String ldapName;
    /**
     * Not set by ConfigManagerImpl, which fills userSearchable from the visible flag instead.
     */
    private boolean searchable;
    private boolean userSearchable;
    private boolean bulkUpdatable;
    /**
     * Starts as an empty set; ConfigManagerImpl replaces it with a LinkedHashSet in stored order
     * when the column has a value.
     */
    private java.util.Set<String> summaryAttrs = new java.util.HashSet<String>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The name of the attribute in the directory the users are synchronized with. */
    public String getLdapName() {
        return ldapName;
    }

    public void setLdapName(String ldapName) {
        this.ldapName = ldapName;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public boolean isUserSearchable() {
        return userSearchable;
    }

    public void setUserSearchable(boolean userSearchable) {
        this.userSearchable = userSearchable;
    }

    public boolean isBulkUpdatable() {
        return bulkUpdatable;
    }

    public void setBulkUpdatable(boolean bulkUpdatable) {
        this.bulkUpdatable = bulkUpdatable;
    }

    /** For an attribute that refers to another entity: the attributes of it shown in summaries. */
    public java.util.Set<String> getSummaryAttrs() {
        // Returns the live set, so adding to it changes this definition.
        return summaryAttrs;
    }

    public void setSummaryAttrs(java.util.Set<String> summaryAttrs) {
        // Kept as given, without copying; ConfigManagerImpl does not store this set when writing.
        this.summaryAttrs = summaryAttrs;
    }

    /**
     * Leaves every property at its default: null strings and sizes, false flags except visible, an
     * empty value map and an empty summary set.
     */
    public AttributeDefinition() {
    }

    public AttributeDefinition(String name) {
        this.name = name;
    }

    public void setLookupCode(String lookupCode) {
        this.lookupCode = lookupCode;
    }
}

/*
 * Catalog of extra attribute properties, each with a key, a widget type, an editable flag and the
 * attribute data types it applies to. Static tables map an entity type to the properties it
 * supports and a data type label to a Java type name. Callers choose a property list by entity
 * type, then filter it for each attribute with isAttributePropertyAllowed.
 */
package oracle.iam.ui.common.model.syscat.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum AdditionalMetaData {
    BULKUPDATE("oimBulkUpdate", "checkbox", true, new String[] { "java.lang.String", "java.lang.Boolean", "oracle.jbo.domain.Number", "oracle.jbo.domain.Date", "Picklist" }),
    LDAPSYNCATTRNAME("ldapSyncAttrName", "inputtext", true, new String[] { "java.lang.String", "java.lang.Boolean", "oracle.jbo.domain.Number", "oracle.jbo.domain.Date", "Picklist" }),
    SEARCHABLE_PICKLIST("searchablePicklist", "checkbox", false, new String[] { "Picklist" }),
    ENCRYPTED("oimEncrypted", "checkbox", false, new String[] { "java.lang.String" }),
    ENTITLEMENT("oimEntitlement", "checkbox", true, new String[] { "java.lang.String", "Picklist" });
    private static final long serialVersionUID = 1L;
    private static final Map<String, String> javaDataTypeMapping;
    static {
        javaDataTypeMapping = new HashMap<String, String>();
        javaDataTypeMapping.put("Text", "java.lang.String");
        javaDataTypeMapping.put("Checkbox", "java.lang.Boolean");
        javaDataTypeMapping.put("Number", "oracle.jbo.domain.Number");
        javaDataTypeMapping.put("Date", "oracle.jbo.domain.Date");
        javaDataTypeMapping.put("Picklist", "Picklist");
    }

    private String key;
    private String wdigetType;
    private boolean editable;
    private String[] allowedAttrDataTypes;
    private String backendName;
    private static final List<AdditionalMetaData> USER_ATTR_PROPS;
    private static final List<AdditionalMetaData> RESOURCE_ATTR_PROPS;
    private static final List<AdditionalMetaData> ROLE_ATTR_PROPS;
    private static final List<AdditionalMetaData> ORG_ATTR_PROPS;
    private static final List<AdditionalMetaData> CATALOG_ATTR_PROPS;
    static {
        USER_ATTR_PROPS = new ArrayList<AdditionalMetaData>();
        RESOURCE_ATTR_PROPS = new ArrayList<AdditionalMetaData>();
        ROLE_ATTR_PROPS = new ArrayList<AdditionalMetaData>();
        ORG_ATTR_PROPS = new ArrayList<AdditionalMetaData>();
        CATALOG_ATTR_PROPS = new ArrayList<AdditionalMetaData>();

        USER_ATTR_PROPS.add(ENCRYPTED);
        USER_ATTR_PROPS.add(SEARCHABLE_PICKLIST);
        USER_ATTR_PROPS.add(BULKUPDATE);
        USER_ATTR_PROPS.add(LDAPSYNCATTRNAME);
        RESOURCE_ATTR_PROPS.add(ENCRYPTED);
        RESOURCE_ATTR_PROPS.add(ENTITLEMENT);
        RESOURCE_ATTR_PROPS.add(BULKUPDATE);
        RESOURCE_ATTR_PROPS.add(SEARCHABLE_PICKLIST);
        ROLE_ATTR_PROPS.add(SEARCHABLE_PICKLIST);
        ORG_ATTR_PROPS.add(SEARCHABLE_PICKLIST);
    }

    private static final Map<String, List<AdditionalMetaData>> ENT_ATTR_PROPS;
    static {
        ENT_ATTR_PROPS = new HashMap<String, List<AdditionalMetaData>>();
        ENT_ATTR_PROPS.put("USER", USER_ATTR_PROPS);
        ENT_ATTR_PROPS.put("RESOURCE", RESOURCE_ATTR_PROPS);
        ENT_ATTR_PROPS.put("ROLE", ROLE_ATTR_PROPS);
        ENT_ATTR_PROPS.put("ORGANIZATION", ORG_ATTR_PROPS);
        ENT_ATTR_PROPS.put("CATALOG", CATALOG_ATTR_PROPS);

    }

    AdditionalMetaData(String key, String widgetType, boolean isEditable, String[] allowedAttrDataTypes) {
        this.key = key;
        this.backendName = key;
        this.wdigetType = widgetType;
        this.editable = isEditable;
        this.allowedAttrDataTypes = allowedAttrDataTypes;
    }

    public static List<AdditionalMetaData> getAdditionalMetaDataByEntityType(String entityType) {
        // Matching ignores case and surrounding spaces, so " role " finds the ROLE list. A null or
        // unknown type gets a new empty list, never null. A known type returns the shared static
        // list, so any change to that list shows up in later calls.
        List<AdditionalMetaData> props = (entityType != null) ? ENT_ATTR_PROPS.get(entityType.trim().toUpperCase()) : null;
        return (props != null) ? props : new ArrayList<AdditionalMetaData>();
    }

    public static AdditionalMetaData getAdditionalMetaDataByKey(String key) {
        // Scans the constants in declaration order and returns the first whose key equals the
        // argument exactly. Returns null when nothing matches, including for a null key.
        AdditionalMetaData retVal = null;
        for (AdditionalMetaData am : AdditionalMetaData.values()) {
            if (am.getKey().equals(key)) {
                retVal = am;
                break;
            }
        }
        return retVal;
    }

    /**
     * Keys are case-sensitive: "Checkbox" yields "java.lang.Boolean", while "checkbox" or any
     * unlisted label yields null.
     */
    public static String toJavaDataType(String dataType) {
        return javaDataTypeMapping.get(dataType);
    }


    public String getKey() {
        return key;
    }

    public String getWdigetType() {
        return wdigetType;
    }

    public boolean isEditable() {
        return editable;
    }

    public String[] getAllowedAttrDataTypes() {
        return allowedAttrDataTypes;
    }

    public String getBackendName() {
        return backendName;
    }

    public boolean isAttributePropertyAllowed(String attrDataType) {
        // Example: ENTITLEMENT allows "java.lang.String" and "Picklist", so a "java.lang.Boolean"
        // attribute gets false. A null data type never matches and also gets false.
        for (String allowedDataType : this.allowedAttrDataTypes) {
            if (allowedDataType.equals(attrDataType)) {
                return true;
            }
        }
        return false;
    }
}

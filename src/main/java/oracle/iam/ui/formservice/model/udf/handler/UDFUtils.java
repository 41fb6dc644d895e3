/*
 * Turns a loosely typed parameter map that describes a user-defined field into an
 * AttributeDefinition for the config service, and activates form versions. The three getXxxValue
 * readers each fetch one key and fall back to a default on a missing key, a null value or any
 * conversion error, so callers never see an exception from them. The role, organization and user
 * builders set a category and an uppercased backend name, then pass the definition to
 * populateAttrDefWithGenericProps, which maps the "Type" key to display and backend types. The
 * modify path uses the same readers but leaves types, encryption and size as they are.
 */
package oracle.iam.ui.formservice.model.udf.handler;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.ui.common.model.syscat.view.AdditionalMetaData;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

class UDFUtils {

  /**
   * Returns the value only when it is a non-null String; a value of another type fails the cast,
   * the exception is caught and the default is returned, so an Integer 5 under the key yields
   * defaultValue, not "5".
   */
  static String getStringValue(Map<String, Object> params, String attribute, String defaultValue) {
    try {
      if (params!=null && params.containsKey(attribute)) {
        String value = (String) params.get(attribute);
        if (value!=null) {
          return value;
        }
        else {
          return defaultValue;
        }
      }
      return defaultValue;
    }
    catch (Exception e) {
      return defaultValue;
    }
  }
  
  /**
   * Accepts any value whose toString() parses as an int, so both Integer 12 and the string "12"
   * give 12, while "12.5" or "abc" throws NumberFormatException inside the try and yields
   * defaultValue.
   */
  static Integer getIntegerValue(Map<String, Object> params, String attribute, 
                                 Integer defaultValue) {
    try {
      if (params!=null && params.containsKey(attribute)) {
        Object value = params.get(attribute);
        if (value==null) {
          return defaultValue;
        }
        Integer intValue = Integer.valueOf(value.toString());
        if (value!=null) {
          return intValue;
        }
        else {
          return defaultValue;
        }
      }
      return defaultValue;
    }
    catch (Exception e) {
      return defaultValue;
    }
  }
  
  /**
   * Uses Boolean.valueOf on the value's string form, which is true only for "true" in any letter
   * case; a present non-null value such as "yes" or "1" therefore gives false rather than the
   * default, while a missing key or a null value gives defaultvalue. The result is never null.
   */
  static Boolean getBooleanValue(Map<String, Object> params, String attribute, boolean defaultvalue) {
    try {
      if (params!=null && (params.containsKey(attribute) && params.get(attribute)!=null)) {
        Boolean value = Boolean.valueOf(params.get(attribute).toString());
        if (value!=null) {
          return value;
        }
      }
      return defaultvalue;
    }
    catch (Exception e) {
      return defaultvalue;
    }
  }

  
  /**
   * Pairs each field kind with a widget id, with one set of widget names for the _RESOURCE
   * constants and another for the _USER constants; several constants share an id, such as
   * TextField for TEXT_WIDGET_RESOURCE, NUMBER_WIDGET_RESOURCE and LOOKUP_RESOURCE.
   */
  static enum FieldTypes {
    BOOLEAN_WIDGET_RESOURCE("CheckBox"), CHECKBOX_WIDGET_RESOURCE("CheckBox"), BOOLEAN_WIDGET_USER("checkbox"),
     TEXT_WIDGET_RESOURCE("TextField"), TEXT_WIDGET_USER("Text"), NUMBER_WIDGET_RESOURCE("TextField"),
     NUMBER_WIDGET_USER("Text"), DATE_WIDGET_RESOURCE("DateFieldDlg"), DATE_WIDGET_USER("Date"),
     PICKLIST_WIDGET_RESOURCE("LookupField"), PICKLIST_WIDGET_USER("Lov"),
     LOOKUP_RESOURCE("TextField"), ENCRYPTED_RESOURCE("PasswordField"),
    LOOKUP_WIDGET_USER("Text"), LOOKUP_WIDGET_RESOURCE("Text");

    private String id;

    private FieldTypes(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }
  }

  /**
   * Maps field kinds to the name of the value type they hold (boolean, String, Integer or Date);
   * it has no ENCRYPTED_RESOURCE or LOOKUP_RESOURCE constant, so valueOf with those names throws
   * IllegalArgumentException.
   */
  static enum VariantTypes {
    BOOLEAN_WIDGET_RESOURCE("boolean"), CHECKBOX_WIDGET_RESOURCE("boolean"), TEXT_WIDGET_RESOURCE("String"),
     NUMBER_WIDGET_RESOURCE("Integer"), DATE_WIDGET_RESOURCE("Date"),
     PICKLIST_WIDGET_RESOURCE("String"), LOOKUP_WIDGET_RESOURCE("String"),
     NUMBER_WIDGET_USER("Integer"), BOOLEAN_WIDGET_USER("boolean"), TEXT_WIDGET_USER("String"),
     DATE_WIDGET_USER("Date"), PICKLIST_WIDGET_USER("String"), LOOKUP_WIDGET_USER("String");

    private String id;

    private VariantTypes(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }
  }

  /**
   * The backend name is the prefix plus attrName, uppercased as a whole, so "dept" becomes
   * "ROLE_UDF_DEPT"; the generic properties from params are applied afterwards.
   */
  static AttributeDefinition toRoleAttributeDefinition(String attrName,
                                                       Map<String, Object> params) {
    final String category = "Basic Role Information";
    String backendName = "role_udf_" + attrName;

    AttributeDefinition ad = new AttributeDefinition(attrName);
    ad.setCategory(category);
    ad.setBackendName(backendName.toUpperCase());
    populateAttrDefWithGenericProps(ad, params);
    return ad;
  }

  /**
   * Same as the role variant with the organization category and an "ACT_UDF_" backend prefix: the
   * attribute's column, as a field of the organization form (ACT) names it.
   */
  static AttributeDefinition toOrgAttributeDefinition(String attrName,
                                                      Map<String, Object> params) {
    final String category = "Basic Organization Information";
    String backendName = "act_udf_" + attrName;

    AttributeDefinition ad = new AttributeDefinition(attrName);
    ad.setCategory(category);
    ad.setBackendName(backendName.toUpperCase());
    populateAttrDefWithGenericProps(ad, params);
    return ad;
  }

  /**
   * User variant: category "Basic User Information", and attrName "dept" gives the backend name
   * "USR_UDF_DEPT".
   */
  static AttributeDefinition toUserAttributeDefinition(String attrName,
                                                       Map<String, Object> params) {
    final String category = "Basic User Information";
    String backendName = "usr_udf_" + attrName;

    AttributeDefinition ad = new AttributeDefinition(attrName);
    ad.setCategory(category);
    ad.setBackendName(backendName.toUpperCase());
    populateAttrDefWithGenericProps(ad, params);
    return ad;
  }

  /**
   * Reads every property before changing ad, then sets the rest without conditions, so absent keys
   * write defaults into ad: bulk update and searchable default to true, and read-only, MLS and
   * required default to false.
   */
  static void populateAttrDefWithGenericProps(AttributeDefinition ad, Map<String, Object> params) {

    boolean bulkUpdatable = getBooleanValue(params, AdditionalMetaData.BULKUPDATE.getKey(), true);
    boolean readOnly = getBooleanValue(params, "readOnly", false);
    // The encryption setting is stored as the name of the ENCRYPT or CLEAR constant, not as a
    // boolean.
    String encryption =
        getBooleanValue(params, AdditionalMetaData.ENCRYPTED.getKey(), false).booleanValue() ?
        Constants.Encryption.ENCRYPT.toString() : Constants.Encryption.CLEAR.toString();
    String maxSize = getStringValue(params, "DisplayWidth", null);
    boolean searchable = getBooleanValue(params, "Searchable", true);
    String defaultValue = getStringValue(params, "DefaultValue", null);
    boolean mls = getBooleanValue(params, "mls", false);
    boolean required = getBooleanValue(params, "Required", false);
    String displayType =
        getStringValue(params, "Type", Constants.DisplayType.TEXT.toString());
    String lookupCode =
        getStringValue(params, "LookupTypeMeaning", "");
    String description =
        getStringValue(params, "Description", "");
    String ldapSyncAttrName = getStringValue(params, "ldapSyncAttrName", null);
    
    // The LDAP name changes only when the key carries a value, so an existing LDAP name survives a
    // map without that key.
    if (ldapSyncAttrName!=null)
        ad.setLdapName(ldapSyncAttrName);

    Map<String, String> lcs = new HashMap<String, String>();
    // The raw type is stored first and the branches below replace it for four recognised values;
    // any other value, such as "Text", stays as given and no backend type is set.
    ad.setDisplayType(displayType);

    // Example: "Date" gives backend type "Date" and the DATE_ONLY display type; only the Picklist
    // branch copies the lookup code.
    if (displayType.equals("Date")) {
      ad.setBackendType(displayType);
      ad.setDisplayType(Constants.DisplayType.DATE_ONLY.toString());
    } else if (displayType.equals("Picklist")) {
      ad.setBackendType("Lov");
      ad.setDisplayType("Lov");
      ad.setLookupCode(lookupCode);
    } else if (displayType.equals("Lookup")) {
      ad.setBackendType("Text");
      ad.setDisplayType("Text");
    } else if (displayType.equals("Checkbox")) {
      ad.setBackendType("Boolean");
      ad.setDisplayType(Constants.DisplayType.CHECKBOX.toString());
    }

    ad.setReadOnly(readOnly);
    ad.setEncryption(encryption);
    // DisplayWidth is parsed outside the readers' try blocks, so a non-numeric string such as
    // "wide" makes Integer.parseInt throw NumberFormatException out of this method; a missing key
    // leaves the max size null.
    ad.setMaxSize(maxSize==null ? null : Integer.parseInt(maxSize));
    ad.setSearchable(searchable);
    // One flag drives both the searchable and the user-searchable setting.
    ad.setUserSearchable(searchable);
    ad.setBulkUpdatable(bulkUpdatable);
    ad.setDefaultValue(defaultValue);
    ad.setCustomAttribute(true);
    ad.setMLS(mls);
    ad.setRequired(required);
    ad.setDescription(description);
  }

  // Applies only the modifiable properties; encryption, backend name and display type
  // are left unchanged. The lookup code is set only for picklists.
  static void populateAttrDefWithGenericPropsForModify(AttributeDefinition ad,
                                                       Map<String, Object> params) {

    // Keys absent from params reset these settings to their defaults instead of keeping ad's
    // current values; only the LDAP name is kept when its key is missing.
    boolean searchable = getBooleanValue(params, "Searchable", true);
    String defaultValue = getStringValue(params, "DefaultValue", null);
    boolean mls = getBooleanValue(params, "mls", false);
    boolean required = getBooleanValue(params, "Required", false);
    String lookupCode =
        getStringValue(params, "LookupTypeMeaning", "");
    String description =
        getStringValue(params, "Description", "");
    boolean bulkUpdatable = getBooleanValue(params, AdditionalMetaData.BULKUPDATE.getKey(), true);
    boolean readOnly = getBooleanValue(params, "readOnly", false);
    String displayType =
        getStringValue(params, "Type", Constants.DisplayType.TEXT.toString());
    String ldapSyncAttrName = getStringValue(params, "ldapSyncAttrName", null);
    
    if (ldapSyncAttrName!=null)
        ad.setLdapName(ldapSyncAttrName);
    ad.setReadOnly(readOnly);
    ad.setSearchable(searchable);
    ad.setBulkUpdatable(bulkUpdatable);
    ad.setDefaultValue(defaultValue);
    // Forces the custom flag on; callers that must keep a non-custom attribute's flag go through
    // updateAttrDefWithGenericProps.
    ad.setCustomAttribute(true);
    ad.setMLS(mls);
    ad.setRequired(required);
    ad.setDescription(description);

    if (displayType.equals("Picklist")) {
      ad.setLookupCode(lookupCode);
    }

  }

  /**
   * Reads isCustomAttribute before the modify pass, which always sets it to true, and writes it
   * back afterwards, so a non-custom attribute stays non-custom; swapping these steps would turn
   * it into a custom one.
   */
  static void updateAttrDefWithGenericProps(AttributeDefinition ad, Map<String, Object> params) {
    boolean isCustom = ad.isCustomAttribute();
    populateAttrDefWithGenericPropsForModify(ad, params);
    ad.setCustomAttribute(isCustom);
  }

  /**
   * Activates the given form versions, keyed by form key.
   */
  static void activatePendingResourceForms(Map<Long, Integer> newForm) {
    // The first checked exception from activateFormVersion stops the loop and is rethrown as
    // OIMRuntimeException; entries already activated in earlier iterations are not rolled back,
    // and the map's iteration order decides which entries those are.
    tcFormDefinitionOperationsIntf formDef = OIMClientFactory.gettcFormDefinitionOperationsIntf();
    try {
      for (Map.Entry<Long, Integer> entry : newForm.entrySet()) {
        formDef.activateFormVersion(entry.getKey(), entry.getValue()); 
      }

    } catch (tcAPIException e) {
      throw new OIMRuntimeException(e);
    } catch (tcFormNotFoundException e) {
      throw new OIMRuntimeException(e);
    } catch (tcVersionNotDefinedException e) {
      throw new OIMRuntimeException(e);
    }

  }

}

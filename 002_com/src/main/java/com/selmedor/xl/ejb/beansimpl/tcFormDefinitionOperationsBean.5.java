package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.AttributeReference;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.FormMetaData;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.platform.Platform;

/**
 * Session bean for reading form definitions; all database access goes through getDataBase() from
 * tcBaseUtility.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements javax.ejb.SessionBean, tcFormDefinitionOperationsIntf{

    private static Logger logger = Logger.getLogger("Xellerate.APIs");


    /**
     * Builds the field list of a form version as data set rows, one per field, in the column
     * layout of msFormFieldsQuery. USR and UGP forms are built from the config service attributes;
     * any other form merges its sdc fields with the attributes from FormManagementMetaData. Both
     * paths store the result under the same cache key format.
     */
    private tcDataSetData getFormFieldsData(long plFormKey, int plVersion) throws tcAPIException, tcFormNotFoundException {

        final String METHOD_NAME = "tcFormDefinitionOperationsBean/getFormFieldsData";

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                METHOD_NAME));

        boolean isUserForm = false;

        boolean isGroupForm = false;

        // Fields of the given form and version whose sdc_default is empty or zero,
        // together with their visible, required, discriminator and lookup code properties.
        String msFormFieldsQuery = new StringBuilder()
                .append("SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, ")
                .append("sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, SDC_DEFAULT_VALUE, sdc_order, ")
                .append("sdc_profile_enabled, sdc_encrypted,  sdc_rowver,sdc_version, ")
                .append("sdpv.sdp_property_value as Editable,  ")
                .append("sdpr.sdp_property_value as Optional,  ")
                .append("sdpd.sdp_property_value as Discriminable,  ")
                .append("sdpv.sdp_property_value as Visible , ")
                .append("sdplkv.sdp_property_value as LookupCode ")
                .append("FROM sdk, sdc LEFT OUTER JOIN sdp_visible_v sdpv on sdc.sdc_key=sdpv.sdc_key ")
                .append("LEFT OUTER JOIN sdp_required_v sdpr on sdc.sdc_key=sdpr.sdc_key  ")
                .append("LEFT OUTER JOIN sdp_discriminator_v sdpd on sdc.sdc_key=sdpd.sdc_key  ")
                .append("LEFT OUTER JOIN sdp_lookupcode_v sdplkv  on sdc.sdc_key=sdplkv.sdc_key ")
                .append("WHERE sdc.sdk_key=sdk.sdk_key and  ")
                .append("(sdc.sdc_default is null or sdc.sdc_default='0') and  ")
                .append("sdc.sdc_version=").append(plVersion)
                .append(" and ").append(" sdk.sdk_key=").append(plFormKey).append(" ")
                .append("ORDER BY sdc_order asc, sdc.sdc_key asc").toString();

        tcDataSet moFormFieldsDataSet;

         // Getting Form key for forms like user and role
        try {
            String msUserRoleFormKeyQuery = "select sdk_key , sdk_name from sdk "
                    + "where sdk_name ='USR' or sdk_name = 'UGP' ";

            // The query text is used as its own key in the FormDefinition cache, so the USR and
            // UGP keys may come from the cache rather than the database.
            tcDataSet moUserRoleFormKeyDataSet = CacheUtil.getSetCachedQuery(getDataBase(),
                    msUserRoleFormKeyQuery, msUserRoleFormKeyQuery, "FormDefinition");

            // Both USR and UGP must exist exactly once; any other row count stops the call with
            // tcFormNotFoundException, even for forms that are neither.
            if ((moUserRoleFormKeyDataSet.getRowCount()) != 2) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, "Form with name USR or UGP not present"));
                throw new tcFormNotFoundException("Form with name USR or UGP not present");
            }

            String sdk_name = "";
            int sdk_key = 0;

            int row = moUserRoleFormKeyDataSet.getRowCount();

            // At most one flag ends up set, and only if plFormKey matches one of the two keys; if
            // neither matches, the generic path below is taken.
            for (int i = 0; i < row; i++) {
                moUserRoleFormKeyDataSet.goToRow(i);
                sdk_name = moUserRoleFormKeyDataSet.getString("sdk_name");
                sdk_key = moUserRoleFormKeyDataSet.getInt("sdk_key");

                if ("USR".equals(sdk_name) && sdk_key == plFormKey) {
                    isUserForm = true;
                } else if ("UGP".equals(sdk_name) && sdk_key == plFormKey) {
                    isGroupForm = true;
                }
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
                    "An error occured while while retriving the definition of form: "
                            + "Form with name USR or UGP"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
                    e.getMessage()), e);
            throw new tcAPIException("An error occured while while retriving the definition of form: "
                    + "Form with name USR or UGP ");
        }
        // Logic for USR form and UGP form present here
        if (isUserForm || isGroupForm) {

            tcDataSet moMetaFormFieldsDataSet;
            try {
                moMetaFormFieldsDataSet = new tcDataSet();
                // Returns no rows; only the column layout of the result is used.
                String fieldQuery = "SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, "
                        + "sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, SDC_DEFAULT_VALUE, "
                        + "sdc_order, sdc_profile_enabled, sdc_encrypted, "
                        + " sdc_rowver,sdc_version, sdpv.sdp_property_value as Editable,  "
                        + "sdpr.sdp_property_value as Optional,  "
                        + "sdpd.sdp_property_value as Discriminable,  "
                        + "sdpv.sdp_property_value as Visible , "
                        + "sdplkv.sdp_property_value as LookupCode "
                        + " FROM sdk, sdc LEFT OUTER JOIN sdp_visible_v sdpv "
                        + "on sdc.sdc_key=sdpv.sdc_key "
                        + "LEFT OUTER JOIN sdp_required_v sdpr on sdc.sdc_key=sdpr.sdc_key "
                        + " LEFT OUTER JOIN sdp_discriminator_v sdpd on sdc.sdc_key=sdpd.sdc_key "
                        + " LEFT OUTER JOIN sdp_lookupcode_v sdplkv "
                        + " on sdc.sdc_key=sdplkv.sdc_key"
                        + "  WHERE 1=2 ";

                moMetaFormFieldsDataSet.setQuery(getDataBase(), fieldQuery);
                moMetaFormFieldsDataSet.executeQuery();

                Map<String, AttributeDefinition> attrs = null;
                // Key is the database URL plus form key and version, e.g. form 12 version 3 gives
                // "<url>|Form.MetaData.12.3". The generic path builds the same key, so both paths
                // share one cache entry per form version.
                String msMetaCacheKey = getDataBase().getURL() + "|Form.MetaData."
                        + plFormKey + "." + plVersion;


                // backend_name is not in fieldQuery; it exists only in rows built on this path.
                moMetaFormFieldsDataSet.addColumn(new tcColumn("backend_name", "backend_name", 10, 0, 0, 0, false));

                tcDataSetData moMetaFormFieldsDataSetData = (tcDataSetData) CacheUtil.
                        getCachedObject(msMetaCacheKey, "FormDefinition");

                //Retrieving details of system fields from OIM
                ConfigManager configMgr = (ConfigManager) Platform.getService(oracle.iam.configservice.api.ConfigManager.class);

                String lookupKey = null;
                String sdcKeyVal = null;
                try {
                    // Any form that is not USR here is UGP, so it reads the ROLE entity's
                    // attributes.
                    if (isUserForm) {
                        attrs = configMgr.getAttributes(Constants.Entity.USER);
                    } else {
                        attrs = configMgr.getAttributes(Constants.Entity.ROLE);

                    }
                }
                catch (NoSuchEntityException e) {
                    // Only the message of a config service error is passed on; the cause is not
                    // kept.
                    throw new tcAPIException(e.getMessage());
                }
                catch (AccessDeniedException e) {
                    throw new tcAPIException(e.getMessage());
                }
                catch (ConfigManagerException e) {
                    throw new tcAPIException(e.getMessage());
                }
                Map<String, String> mapAttr = getMap(attrs);

                Map<String, String> sdcKey = getKey(plFormKey, plVersion);

                String attrName = null;

                // One row per attribute, in the iteration order of the returned map; every row
                // gets sdc_order -1, so the order column carries no position on this path.
                for (String attr : attrs.keySet()) {
                    attrName = attr;

                    AttributeDefinition ad = attrs.get(attrName);
                    // The upper-cased backend name is the lookup key into both getKey and getMap
                    // results.
                    sdcKeyVal = ad.getBackendName().toUpperCase();
                    if (ad.isCustomAttribute()) {
                        // A custom attribute must have an entry in the getKey map; if it has none,
                        // Long.parseLong gets null and throws NumberFormatException, which no
                        // catch here handles.
                        moMetaFormFieldsDataSet.setLong("sdc_key",
                                Long.parseLong(sdcKey.get(sdcKeyVal)));
                    } else {
                        moMetaFormFieldsDataSet.setLong("sdc_key", -1L);   //setting to -1 if it is not custom attribute
                    }
                    moMetaFormFieldsDataSet.setLong("sdk_key", plFormKey);
                    lookupKey = ad.getBackendName().toUpperCase();
                    if (mapAttr.containsKey(lookupKey)) {
                        moMetaFormFieldsDataSet.setString("sdc_name", mapAttr.get(lookupKey));
                    } else {
                        moMetaFormFieldsDataSet.setString("sdc_name", ad.getBackendName());
                    }

                    moMetaFormFieldsDataSet.setString("backend_name", ad.getBackendName());

                    String lookupCode = ad.getLookupCode();
                    // LookupCode is written only for a non-empty code; otherwise the row keeps
                    // whatever the column already holds.
                    if (null != lookupCode && !lookupCode.equals("")) {
                        moMetaFormFieldsDataSet.setString("LookupCode", lookupCode);
                    }

                    moMetaFormFieldsDataSet.setString("sdc_variant_type", ad.getBackendType());

                    if (ad.getMaxSize() != null) {
                        moMetaFormFieldsDataSet.setInt("sdc_sql_length", ad.getMaxSize());
                    }
                    moMetaFormFieldsDataSet.setString("sdc_label", ad.getName());
                    moMetaFormFieldsDataSet.setString("sdc_field_type", ad.getDisplayType());
                    if (ad.getDefaultValue() != null) {
                        moMetaFormFieldsDataSet.setString("SDC_DEFAULT_VALUE",
                                ad.getDefaultValue().toString());
                    }
                    moMetaFormFieldsDataSet.setInt("sdc_order", -1);  //set to -1 by default
                    moMetaFormFieldsDataSet.setString("sdc_profile_enabled", "");

                    // Any encryption setting other than null or CLEAR, in any case, marks the
                    // field as encrypted.
                    if (ad.getEncryption() != null && !ad.getEncryption().equalsIgnoreCase("CLEAR")) {
                        moMetaFormFieldsDataSet.setString("sdc_encrypted",
                                "true");
                    } else {
                        moMetaFormFieldsDataSet.setString("sdc_encrypted",
                                "false");
                    }
                    moMetaFormFieldsDataSet.setString("sdc_rowver", "0");
                    moMetaFormFieldsDataSet.setInt("sdc_version", 0);

                    // Editable is the inverse of read-only, and Optional below is the inverse of
                    // required.
                    if (ad.isReadOnly()) {
                        moMetaFormFieldsDataSet.setString("Editable",
                                "false");
                    } else {
                        moMetaFormFieldsDataSet.setString("Editable",
                                "true");
                    }
                    if (ad.isRequired()) {
                        moMetaFormFieldsDataSet.setString("Optional",
                                "false");
                    } else {
                        moMetaFormFieldsDataSet.setString("Optional",
                                "true");
                    }
                    if (ad.isVisible()) {
                        moMetaFormFieldsDataSet.setString("Visible",
                                "true");
                    } else {
                        moMetaFormFieldsDataSet.setString("Visible",
                                "false");
                    }
                    // Values are written into the current row first and insertRow then opens the
                    // next one, so the loop ends on a row with no values.
                    moMetaFormFieldsDataSet.insertRow();
                }
                // Drops that trailing empty row left by the last insertRow.
                moMetaFormFieldsDataSet.deleteRow();

                // Replaces the value read from the cache above; this path always rebuilds and
                // re-caches the rows.
                moMetaFormFieldsDataSetData = moMetaFormFieldsDataSet.getDataSetData();

                //Caching the object
                CacheUtil.
                        putObjectIntoCache(msMetaCacheKey, moMetaFormFieldsDataSetData, "FormDefinition");
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
                return moMetaFormFieldsDataSetData;
            } catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, "An error occured while while retriving "
                                + "the definition of form: " + plFormKey + " version: " + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, e.getMessage()), e);
                throw new tcAPIException("An error occured while while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion + e.getMessage());
            } catch (tcClientDataAccessException e) {
                logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                        METHOD_NAME, "An error occured while retriving "
                                + "the definition of form: " + plFormKey + " version: " + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
                        e.getMessage()), e);
                throw new tcAPIException("An error occured while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion + e.getMessage());
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                        METHOD_NAME, "while retriving "
                                + "the definition of form: " + plFormKey + " version: "
                                + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, e.getMessage()), e);
                throw new tcAPIException("An error occured while while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion + e.getMessage());
            }

        } else {
            try {
                List moFormAttributes = null;
                int mnPDFCount;
                // Query to test if form key passed is present or not.
                String msValidateFormKeyQuery = "select sdk_key from sdk where sdk_key=" + plFormKey;
                tcDataSet moValidateFormKeyDataSet = CacheUtil.
                        getSetCachedQuery(getDataBase(), msValidateFormKeyQuery,
                                msValidateFormKeyQuery, "FormDefinition");

                if (moValidateFormKeyDataSet.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            METHOD_NAME, "Form with key " + plFormKey + " not present"));
                    throw new tcFormNotFoundException("Form with key " + plFormKey + " not present");
                }

                String msCacheKey = getDataBase().getURL() + "|Form.MetaData."
                        + plFormKey + "." + plVersion;
                tcDataSetData moFormFieldsDataSetData = (tcDataSetData) CacheUtil.
                        getCachedObject(msCacheKey, "FormDefinition");
                // A cached result is returned only after the form key has been checked to exist.
                if (moFormFieldsDataSetData != null) {
                    return moFormFieldsDataSetData;
                }

                moFormFieldsDataSet = new tcDataSet();
                moFormFieldsDataSet.setQuery(getDataBase(), msFormFieldsQuery);
                moFormFieldsDataSet.executeQuery();

                int mnUDFCount = moFormFieldsDataSet.getRowCount();

                FormManagementMetaData moFMMD = FormManagementMetaData.getInstance();
                FormMetaData moFMD = moFMMD.getForm(Long.toString(plFormKey));

                if (moFMD != null) {
                    moFormAttributes = moFMD.getAttributes();
                    mnPDFCount = moFormAttributes.size();
                } else {
                    mnPDFCount = 0;
                }

                // A form with no fields is not an error; the method still returns an empty data
                // set.
                if (mnUDFCount == 0 && mnPDFCount == 0) {
                    logger.warn(LoggerMessages.getMessage("DataInfoDebug",
                            METHOD_NAME, "Form with key " + plFormKey + "does not have any fields defined."));
                }

                // When metadata attributes exist, sdc fields are numbered after them. With 3
                // attributes, sdc rows get orders 4, 5, 6, … while the attributes below get 1 to
                // 3.
                for (int i = 0; i < mnUDFCount; i++) {
                    moFormFieldsDataSet.goToRow(i);

                    if (mnPDFCount > 0) {
                        moFormFieldsDataSet.setInt("sdc_order", mnPDFCount + i + 1);
                    }

                    // The query fills Optional from sdp_required_v, so the value is inverted here:
                    // required "true" gives Optional "false", and anything else, blank included,
                    // gives "true".
                    String msRequired = moFormFieldsDataSet.getString("Optional");

                    if (msRequired.trim().equalsIgnoreCase("true")) {
                        moFormFieldsDataSet.setString("Optional", "false");
                    } else {
                        moFormFieldsDataSet.setString("Optional", "true");
                    }

                    String msVisible = moFormFieldsDataSet.getString("Visible");

                    // Editable is read from the same sdp_visible_v value as Visible, so a field
                    // with no visible property becomes both visible and editable.
                    if (msVisible.trim().equals("")) {
                        moFormFieldsDataSet.setString("Visible", "true");
                        moFormFieldsDataSet.setString("Editable", "true");
                    }
                }

                // With no sdc rows, the first attribute is written into the existing row without
                // insertRow, so the data set has to be marked non-empty for that row to count.
                if (mnUDFCount == 0 && mnPDFCount > 0) {
                    moFormFieldsDataSet.getDataSetData().ibEmpty = false;
                }

                for (int i = 0; i < mnPDFCount; i++) {
                    AttributeReference mAttrRef = (AttributeReference) moFormAttributes.get(i);

                    Attribute moFormAttribute = mAttrRef.getAttribute();

                    // The first attribute reuses the current row only when the query returned no
                    // rows; otherwise every attribute gets a new row.
                    if (i != 0 || mnUDFCount != 0) {
                        moFormFieldsDataSet.insertRow();
                    }

                    // Attribute names must be numeric; a non-numeric name throws
                    // NumberFormatException, which is not caught here.
                    moFormFieldsDataSet.setLong("sdc_key",
                            Long.parseLong(moFormAttribute.getName()));
                    moFormFieldsDataSet.setLong("sdk_key", plFormKey);
                    moFormFieldsDataSet.setString("sdc_name", moFormAttribute.getMap());

                    String lookupCode = moFormAttribute.getLookupCode();

                    if (lookupCode != null && !lookupCode.equals("")) {
                        moFormFieldsDataSet.setString("LookupCode", lookupCode);
                    }

                    // A missing variantType becomes an empty string rather than being left unset.
                    if (moFormAttribute.getProperty("variantType") == null) {
                        moFormFieldsDataSet.setString("sdc_variant_type", "");
                    } else {
                        moFormFieldsDataSet.setString("sdc_variant_type",
                                moFormAttribute.getProperty("variantType"));
                    }

                    moFormFieldsDataSet.setInt("sdc_sql_length",
                            moFormAttribute.getDataLength());
                    moFormFieldsDataSet.setString("sdc_label", moFormAttribute.
                            getLabel());
                    moFormFieldsDataSet.setString("sdc_field_type",
                            moFormAttribute.getDisplayComponentType());
                    // Metadata attributes never carry a default value, and always come first in
                    // order, starting at 1.
                    moFormFieldsDataSet.setString("SDC_DEFAULT_VALUE", "");
                    moFormFieldsDataSet.setInt("sdc_order", i + 1);
                    moFormFieldsDataSet.setString("sdc_profile_enabled", "");

                    if (moFormAttribute.isEncrypted()) {
                        moFormFieldsDataSet.setString("sdc_encrypted", "true");
                    } else {
                        moFormFieldsDataSet.setString("sdc_encrypted", "false");
                    }

                    moFormFieldsDataSet.setString("sdc_rowver", "0");
                    moFormFieldsDataSet.setInt("sdc_version", 0);

                    if (mAttrRef.isEditable()) {
                        moFormFieldsDataSet.setString("Editable", "true");
                    } else {
                        moFormFieldsDataSet.setString("Editable", "false");
                    }

                    if (mAttrRef.isOptional()) {
                        moFormFieldsDataSet.setString("Optional", "true");
                    } else {
                        moFormFieldsDataSet.setString("Optional", "false");
                    }

                    // Metadata attributes are always visible; only Editable and Optional follow
                    // the attribute reference.
                    moFormFieldsDataSet.setString("Visible", "true");
                }

                moFormFieldsDataSetData = moFormFieldsDataSet.getDataSetData();

                CacheUtil.putObjectIntoCache(msCacheKey, moFormFieldsDataSetData, "FormDefinition");

                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
                return moFormFieldsDataSetData;
            } catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, "An error occured while while retriving "
                                + "the definition of form: " + plFormKey + " version: " + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, e.getMessage()), e);
                // The cause is logged above but its message is not added to the thrown exception
                // on this path.
                throw new tcAPIException("An error occured while while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion);
            } catch (tcClientDataAccessException e) {
                logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                        METHOD_NAME, "An error occured while retriving "
                                + "the definition of form: " + plFormKey + " version: " + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
                        e.getMessage()), e);
                throw new tcAPIException("An error occured while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion);
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                        METHOD_NAME, "while retriving "
                                + "the definition of form: " + plFormKey + " version: "
                                + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, e.getMessage()), e);
                throw new tcAPIException("An error occured while while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion);
            }
        }
    }


    /**
     * Returns the encoded values of the field type lookup, one per row, in query order; if the
     * lookup has no values, the array is empty, not null.
     */
    public String[] getFormFieldTypes() throws tcAPIException {
        tcDataSet moDataSet = new tcDataSet();
        String msQueryString = "select lkv.lkv_encoded as FormTypes "
                + "from lku lku, lkv lkv where lku.lku_key=lkv.lku_key " +
                "and lku.LKU_TYPE_STRING_KEY='Lookup.Structure Utility.AdditionalColumns.FieldType'";
        String[] msaFormTypes = null;

        try {
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
            // The array is sized from the row count before the loop, so each row fills exactly one
            // slot.
            msaFormTypes = new String[moDataSet.getRowCount()];
            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                moDataSet.goToRow(i);
                msaFormTypes[i] = moDataSet.getString("FormTypes");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormFieldTypes",
                    "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormFieldTypes",
                    e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        return msaFormTypes;
    }


    /**
     * Wraps the rows from getFormVersionsData with the current database into a result set.
     */
    @Override
    public tcResultSet getFormVersions(long plFormKey) throws tcAPIException,
            tcFormNotFoundException {
        return new tcMetaDataSet(getFormVersionsData(plFormKey),
                getDataBase());
    }

}

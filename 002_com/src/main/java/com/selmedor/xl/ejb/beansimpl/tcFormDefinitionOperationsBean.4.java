package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.AttributeReference;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.FormMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import oracle.iam.configservice.vo.AttributeDefinition;

/**
 * Session bean serving form definitions. It merges database-defined fields with metadata-defined
 * fields and caches the result under the "FormDefinition" region.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements
        SessionBean, tcFormDefinitionOperationsIntf {

    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * @param plFormKey represents the key of the form to be retrieved
     * @param plFormUDFKey represents the key of the form's user defined fields
     * @return tcDataSetData object
     * @throws tcAPIException  will be thrown  if there is an error in retriving form definition
     * @throws  tcFormNotFoundException if form is not present
     */
    private tcDataSetData getFormFieldsAttestationData(long plFormKey, long plFormUDFKey) throws tcAPIException, tcFormNotFoundException {
        // This name is used only as a label in log messages.
        final String ADAPTER_NAME = "getFormFieldsData";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/" + ADAPTER_NAME));
        
        try {
        	List moFormAttributes = null;
            String msValidateFormKeyQuery = "select sdk_key from sdk where sdk_key=" + plFormUDFKey;
            
            tcDataSet moValidateFormKeyDataSet = CacheUtil.getSetCachedQuery(this.getDataBase(), msValidateFormKeyQuery, msValidateFormKeyQuery, "FormDefinition");
            // This check runs before the cache lookup, so a missing sdk row raises
            // tcFormNotFoundException even when merged data is cached.
            if (moValidateFormKeyDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                        "Form with key " + plFormKey + " not present"));
                throw new tcFormNotFoundException(
                        "Form with key " + plFormUDFKey + " not present");
            }
            String msFormFieldsQuery = "SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, sdc_variant_type, " +
                    "sdc_sql_length, sdc_label, sdc_field_type, " +
                    "SDC_DEFAULT_VALUE, sdc_order, sdc_profile_enabled, sdc_encrypted, " +
                    " sdc_rowver,sdc_version, sdpv.sdp_property_value as Editable, sdprv.sdp_property_value as Recursive, " +
                    " sdpr.sdp_property_value as Optional, " +
                    " sdpv.sdp_property_value as Visible , sdplkv.sdp_property_value as LookupCode " +
                    "FROM sdk, sdc LEFT OUTER JOIN sdp_visible_v sdpv on sdc.sdc_key=sdpv.sdc_key" +
                    " LEFT OUTER JOIN sdp_required_v sdpr on sdc.sdc_key=sdpr.sdc_key " +
                    " LEFT OUTER JOIN sdp_lookupcode_v sdplkv  on sdc.sdc_key=sdplkv.sdc_key " +
                    " LEFT OUTER JOIN sdp_recursive_v sdprv  on sdc.sdc_key=sdprv.sdc_key" +
                    " WHERE sdc.sdk_key=sdk.sdk_key and  (sdc.sdc_default is null or sdc.sdc_default='0') and  sdc.sdc_version=0 and  "
                    + "sdk.sdk_key=" + plFormUDFKey + " " +
                    "ORDER BY sdc_order asc, sdc.sdc_key asc";

            // The cache key holds the database URL and plFormKey, but the field query filters on
            // plFormUDFKey. Anything stored here must be built for the same pair of keys.
            String msCacheKey = this.getDataBase().getURL() + "|Form.MetaData." + plFormKey + ".0";

            // On a hit the stored object is returned as it is. The merge below runs only on a
            // miss, and its result is what line 195 stores.
            tcDataSetData moFormFieldsDataSetData = (tcDataSetData) CacheUtil.getCachedObject(msCacheKey, "FormDefinition");

            if (moFormFieldsDataSetData != null)
                return moFormFieldsDataSetData;

            tcDataSet moFormFieldsDataSet = new tcDataSet();
            moFormFieldsDataSet.setQuery(this.getDataBase(), msFormFieldsQuery);
            moFormFieldsDataSet.executeQuery();

            // Check if UDF is present
            int mnUDFCount = moFormFieldsDataSet.getRowCount();

            FormManagementMetaData moFMMD = FormManagementMetaData.getInstance();
            // The metadata form is looked up by plFormKey as text. A null result means the form
            // has no metadata fields.
            FormMetaData moFMD = moFMMD.getForm(Long.toString(plFormKey));

            int mnPDFCount = 0;

            if (moFMD != null) {
                // Check if PDF is present
            	moFormAttributes = moFMD.getAttributes();
                mnPDFCount = moFormAttributes.size();
            }
            // UDF = 0 && PDF = 0
            if ((mnUDFCount == 0) && (mnPDFCount == 0)) {
                logger.info(LoggerMessages.getMessage("DataInfoDebug",
                        "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                        "Form with key " + plFormKey + "does not have any fields defined."));
                throw new tcAPIException("Form with key " + plFormKey
                        + " does not have any fields defined.");
            }
            // UDF > 0 && PDF = 0  No data in PDF
            // UDF = 0 && PDF > 0  No data in UDF

            // Add PDF data into UDF dataset based the order
            // If PDF data is present ..

            for (int i = 0; i < mnUDFCount; i++) {

                moFormFieldsDataSet.goToRow(i);

                if (mnPDFCount > 0) {
                    // Make UDF order greater than PDF so that PDF will be first
                    moFormFieldsDataSet.setInt("sdc_order", mnPDFCount + i + 1);
                }
                // convert to positive value for editor
                String msRequired = moFormFieldsDataSet.getString("Optional").trim();

                if (msRequired.equalsIgnoreCase("true")) {
                    moFormFieldsDataSet.setString("Optional", "false");
                } else {
                    moFormFieldsDataSet.setString("Optional", "true");
                }
                // Default to visible and editable when no visibility is set
                String msVisible = moFormFieldsDataSet.getString("Visible");
                // Editable and Visible both come from sdpv in the query. An empty value means that
                // view had no row, so both default to "true".
                if (msVisible.trim().equals("")) {
                    moFormFieldsDataSet.setString("Visible", "true");
                    moFormFieldsDataSet.setString("Editable", "true");
                }
            }

            //Check for the condition where  UDF count is 0 
            if ((mnUDFCount == 0) && (mnPDFCount > 0)) {
                // With no UDF rows the data set is flagged empty; clearing the flag lets the loop
                // below write the first metadata field into the current row without calling
                // insertRow, which it skips only for i == 0.
                moFormFieldsDataSet.getDataSetData().ibEmpty = false;
            }

            // Append one row per metadata-defined field; the first reuses the empty row when there are no UDFs
            for (int i = 0; i < mnPDFCount; i++) {
                // Every element of the attribute list must be an AttributeReference, or this cast
                // fails.
                AttributeReference mAttrRef = (AttributeReference) moFormAttributes.get(i);
                Attribute moFormAttribute = mAttrRef.getAttribute();
                if (!((i == 0) && (mnUDFCount == 0))) {
                    moFormFieldsDataSet.insertRow();
                }
                // The attribute name must parse as a long. A NumberFormatException is not caught
                // by the handlers below.
                moFormFieldsDataSet.setLong("sdc_key", Long.parseLong(moFormAttribute.getName()));
                moFormFieldsDataSet.setLong("sdk_key", plFormKey);
                moFormFieldsDataSet.setString("sdc_name",(moFormAttribute.getMap()));

                String lookupCode = moFormAttribute.getLookupCode();
                if (lookupCode != null && !lookupCode.equals("")) {
                    moFormFieldsDataSet.setString("LookupCode", lookupCode);
                }
                
                // A missing variantType is stored as an empty string, not left unset.
                if(moFormAttribute.getProperty("variantType") == null)
                    moFormFieldsDataSet.setString("sdc_variant_type","");
                else
                    moFormFieldsDataSet.setString("sdc_variant_type",moFormAttribute.getProperty("variantType"));
                moFormFieldsDataSet.setInt("sdc_sql_length", moFormAttribute.getDataLength());
                moFormFieldsDataSet.setString("sdc_label", moFormAttribute.getLabel());
                moFormFieldsDataSet.setString("sdc_field_type", moFormAttribute.getDisplayComponentType());
                moFormFieldsDataSet.setString("SDC_DEFAULT_VALUE", "");
                // Metadata fields take orders 1..mnPDFCount in the order of the attribute list.
                moFormFieldsDataSet.setInt("sdc_order", i + 1);

                moFormFieldsDataSet.setString("sdc_profile_enabled", "");
                if (moFormAttribute.isEncrypted()) {
                    moFormFieldsDataSet.setString("sdc_encrypted", "true");
                } else {
                    moFormFieldsDataSet.setString("sdc_encrypted", "false");
                }

                moFormFieldsDataSet.setString("sdc_rowver", "0");
                // Version 0 matches the sdc_version=0 filter used for the UDF rows.
                moFormFieldsDataSet.setInt("sdc_version", 0);
               
                if(mAttrRef.isEditable())
                    moFormFieldsDataSet.setString("Editable", "true");
                else
                    moFormFieldsDataSet.setString("Editable","false");
                
                if((mAttrRef.isOptional()))
                    moFormFieldsDataSet.setString("Optional", "true");
                else
                    moFormFieldsDataSet.setString("Optional","false");
                
                
                if(mAttrRef.isRecursive())
                    moFormFieldsDataSet.setString("Recursive", "true");
                else
                    moFormFieldsDataSet.setString("Recursive","false");
                
                moFormFieldsDataSet.setString("Visible", "true");
            }

            moFormFieldsDataSetData = moFormFieldsDataSet.getDataSetData();
            CacheUtil.putObjectIntoCache(msCacheKey, moFormFieldsDataSetData, "FormDefinition");

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME));

            return moFormFieldsDataSetData;
        } catch (tcDataSetException ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                    "An error occured while while retriving the definition of form: " + plFormKey + " version: 0"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME, ex.getMessage()), ex);
            throw new tcAPIException("An error occured while while retriving the definition of form: " + plFormKey + " version: 0");
        } catch (tcClientDataAccessException ex) {
            logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                    "An error occured while retriving the definition of form: " + plFormKey + " version: 0"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME, ex.getMessage()), ex);
            throw new tcAPIException("An error occured while retriving the definition of form: " + plFormKey + " version: 0");
        } catch (tcDataAccessException ex) {
            logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                    "while retriving the definition of form: " + plFormKey + " version: 0"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                    ex.getMessage()), ex);
            throw new tcAPIException("An error occured while while retriving the definition of form: " + plFormKey + " version: 0");
        }
    } 

    /**
     * Maps upper-cased SDC_NAME to SDC_KEY for one form version. If two names match after
     * upper-casing, the later row wins.
     */
    private Map<String, String> getKey(long plFormKey, int plVersion) throws tcAPIException {
        Map<String, String> map = new HashMap<String, String>();
        try {

            tcDataSet mapDataSet = new tcDataSet();
            String mapKeyQuery = "select SDC_KEY, upper(SDC_NAME) as SDC_NAME from SDC where SDC_VERSION = " + plVersion + " and SDK_KEY = " + plFormKey;
            mapDataSet.setQuery(this.getDataBase(), mapKeyQuery);
            mapDataSet.executeQuery();
            // The map is filled from the cached query result for this SQL text.
            mapDataSet = CacheUtil.getSetCachedQuery(this.getDataBase(), mapKeyQuery, mapKeyQuery, "FormDefinition");
            for (int i = 0; i < mapDataSet.getRowCount(); i++) {
                mapDataSet.goToRow(i);
                map.put(mapDataSet.getString("SDC_NAME"), mapDataSet.getString("SDC_KEY"));
            }
            return map;
        } catch (tcDataSetException e) {
            throw new tcAPIException(e.getMessage());
        }
    }

    /**
     * Maps upper-cased LKU_FIELD to LKU_TYPE_STRING_KEY for the backend names of the given
     * attributes. Duplicate fields keep the last row read.
     */
    private Map<String, String> getMap(Map<String, AttributeDefinition> attrs) throws tcAPIException {
        List<String> msMemberOf = new ArrayList<String>();
        Map<String, String> map = new HashMap<String, String>();
        try {
            StringBuffer mapKeyQuery = new StringBuffer();
            tcDataSet mapDataSet = new tcDataSet();
            mapKeyQuery.append("select upper(LKU_FIELD) as LKU_FIELD , LKU_TYPE_STRING_KEY from lku where ");
            Iterator<String> attrsDef = attrs.keySet().iterator();
            while (attrsDef.hasNext()) {
                AttributeDefinition ad = attrs.get(attrsDef.next());
                // Escape quotes so the name stays a single SQL string literal
                String backendName = ad.getBackendName();
                if (backendName != null) {
                    backendName = backendName.replace("'", "''");
                }
                // Both sides are upper-cased, so the match ignores case.
                msMemberOf.add("upper('" + backendName + "')");
            }
            mapKeyQuery = mapKeyQuery.append(APIUtils.getInClause(msMemberOf, "LKU_FIELD", false));
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), mapKeyQuery.toString());
            statement.execute();
            mapDataSet = CacheUtil.getSetCachedQuery(this.getDataBase(), mapKeyQuery.toString(), mapKeyQuery.toString(), "FormDefinition");
            mapDataSet = statement.getDataSet();
            for (int i = 0; i < mapDataSet.getRowCount(); i++) {
                mapDataSet.goToRow(i);
                map.put(mapDataSet.getString("LKU_FIELD"), mapDataSet.getString("LKU_TYPE_STRING_KEY"));
            }
            return map;
        } catch (tcDataSetException e) {
            throw new tcAPIException(e.getMessage());
        } catch (tcDataAccessException e) {
            throw new tcAPIException(e.getMessage());
        }
    }
}

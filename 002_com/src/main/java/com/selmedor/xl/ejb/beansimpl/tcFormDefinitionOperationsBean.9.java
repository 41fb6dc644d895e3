package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.CustomizedLookupQueries;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import javax.ejb.SessionBean;

/**
 * Session bean that reads form field lookup values and data flow mappings. Each lookup is built as
 * a SQL string and run through tcDataSet.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcFormDefinitionOperationsIntf {
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * Doubles single quotes so that a value can sit inside a '...' SQL literal; for example,
     * O'Brien becomes O''Brien. A null value is returned as null. The numeric keys in this class
     * are longs, so they are concatenated without escaping.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public tcDataSetData getFormFieldLookupValuesDataForContext(long plFormFieldKey, String orcKey, String obiKey, String reqesterKey, String objKey, String pkgKey, String orgKey, int orcTarget) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext"));
        String msQuery = null;
        tcDataSet moCheck = new tcDataSet();
        tcDataSet moDataSet = new tcDataSet();
        String type = null;

        try {
            FormManagementMetaData fmmd = FormManagementMetaData.getInstance();
            Attribute attr = null;

            //check if the field attr is already in the MetaData
            attr = fmmd.getAttribute(Long.toString(plFormFieldKey));

            // A field found in the cached metadata is answered from its stored lookup query alone.
            // The database fallback below is not consulted for it.
            if (attr != null) {
                msQuery = attr.getLookupQuery();
                if (msQuery.equals("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Lookup Query for form field with name '" + plFormFieldKey + "' has not been set.")));
                    throw new tcAPIException(("Lookup Query for form field with name '" + plFormFieldKey + "' has not been set."));
                }

                moDataSet.setQuery(getDataBase(), msQuery);
                moDataSet.executeQuery();
                return moDataSet.getDataSetData();
            } else {
                //Start backup Code
                msQuery = ("select sdc_key from sysadm.sdc where sdc_key=" + plFormFieldKey);
                moCheck.setQuery(getDataBase(), msQuery);
                moCheck.executeQuery();
                if (moCheck.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Form Field with key " + plFormFieldKey + " not present")));
                    throw new tcFormFieldNotFoundException(("Form Field with key " + plFormFieldKey + " not present"));
                }

                msQuery = ("select sdc_key, sdk_key, sdc_field_type from sysadm.sdc where sdc_key=" + plFormFieldKey + " and sdc_field_type in " + "('LookupField','ComboBox','ITResourceLookupField')");
                moCheck.setQuery(getDataBase(), msQuery);
                moCheck.executeQuery();
                if (moCheck.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Form Field with key " + plFormFieldKey + " is not a lookup field")));
                    throw new tcNotLookupFieldException(("Form Field with key " + plFormFieldKey + " is not a lookup field"));
                }
                // moCheck still holds the result of the field-type query here. The type must be
                // read before moCheck is reused for the property queries below.
                if (moCheck.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")) {
                    // The field's "Type" property holds an svd_key. The query returns the
                    // non-soft-deleted IT resources of that server type, with the type columns
                    // added to each row.
                    msQuery = ("select svr.svr_key, svr.svr_name, svd.svd_key, svd.svd_svr_type " + "from svr svr, svd svd, sdp sdp " + "where svr.svr_is_soft_delete is null and svd.svd_is_soft_delete is null and " + "svr.svd_key=svd.svd_key and svd.svd_key=sdp.sdp_property_value and " + "sdp.sdc_key=" + plFormFieldKey + " and sdp.sdp_property_name='Type'");
                    moCheck.setQuery(getDataBase(), msQuery);
                    moCheck.executeQuery();
                    return moCheck.getDataSetData();
                } else if (moCheck.getString("sdc_field_type").equalsIgnoreCase("LookupField")) {
                    msQuery = ("select sdp_key,sdp_property_name,sdp_property_value from sysadm.sdp sdp" + " where " + "sdp.sdc_key=" + plFormFieldKey + " and " + "sdp_property_name='Lookup Code'");
                    moCheck.setQuery(getDataBase(), msQuery);
                    moCheck.executeQuery();
                    // A "Lookup Code" property takes precedence. The "Lookup Query" property is
                    // read only when no Lookup Code was found for the field.
                    if (!moCheck.isNull("sdp_property_name")) {
                        // The lookup code comes from stored form data and is placed inside a
                        // quoted SQL literal, so it is escaped. A LookupField with a lookup code
                        // returns decoded values.
                        msQuery = ("select distinct  lkv.lkv_decoded from sysadm.lkv lkv, sysadm.lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + escapeLiteral(moCheck.getString("sdp_property_value")) + "'");
                        moDataSet.setQuery(getDataBase(), msQuery);
                        moDataSet.executeQuery();
                    } else {
                        msQuery = ("select sdp_key,sdp_property_name,sdp_property_value from sysadm.sdp sdp" + " where " + "sdp.sdc_key=" + plFormFieldKey + " and " + "sdp_property_name='Lookup Query'");
                        moCheck.setQuery(getDataBase(), msQuery);
                        moCheck.executeQuery();
                        if (moCheck.isNull("sdp_property_name")) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set.")));
                            throw new tcAPIException(("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
                        }
                        String unresolvedQuery = "";
                        unresolvedQuery = moCheck.getString("sdp_property_value");
                        CustomizedLookupQueries tcCust = null;

                        // the first context key that is set decides how the lookup query is resolved
                        if (null != orcKey && !orcKey.equals("")) {
                            tcCust = new CustomizedLookupQueries(this.getDataBase(), unresolvedQuery, orcKey, "Process");
                        } else if (null != obiKey && !obiKey.equals("")) {
                            tcCust = new CustomizedLookupQueries(this.getDataBase(), unresolvedQuery, obiKey, "Object");
                        } else if (null != reqesterKey && !reqesterKey.equals("")) {
                            tcCust.SetRequestorKey(reqesterKey);
                        } else if (null != objKey && !objKey.equals("")) {
                            tcCust.SetObjectKey(objKey);
                        } else if (null != pkgKey && !pkgKey.equals("")) {
                            tcCust.SetProcessKey(pkgKey);
                        } else if (null != orgKey && !orgKey.equals("")) {
                            tcCust.SetOrganizationKeyKey(orgKey);
                        } else if (-1 != orcTarget && 0 != orcTarget) {
                            tcCust.SetOrcTraget(orcTarget);
                        }
                        String resolvedQuery = tcCust.resolveQuery();
                        moDataSet.setQuery(getDataBase(), resolvedQuery);
                        moDataSet.executeQuery();
                    }
                    return moDataSet.getDataSetData();
                } else {
                    msQuery = ("select sdp_key,sdp_property_name,sdp_property_value from sysadm.sdp sdp" + " where " + "sdp.sdc_key=" + plFormFieldKey + " and " + "sdp_property_name='Lookup Code'");
                    moCheck.setQuery(getDataBase(), msQuery);
                    moCheck.executeQuery();
                    if (moCheck.isNull("sdp_property_name")) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set.")));
                        throw new tcAPIException(("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
                    }
                    // ComboBox fields return encoded lookup values, unlike LookupField, which
                    // returns decoded ones.
                    msQuery = ("select distinct lkv.lkv_encoded from sysadm.lkv lkv, sysadm.lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + escapeLiteral(moCheck.getString("sdp_property_value")) + "'");
                    moDataSet.setQuery(getDataBase(), msQuery);
                    moDataSet.executeQuery();
                    return moDataSet.getDataSetData();
                }
                //end Backup code
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", "Error occurred while getting form field lookup values."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting form field lookup values.");
        }
    }

    /**
     * Follows the field's "Type" property to its IT resource server type, skipping soft-deleted
     * svr and svd rows. If several IT resources share the type, the value is read from the first
     * row.
     */
    public String getITResourceServerType(long plFormFieldKey) throws tcAPIException, tcPropertyNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getITResourceServerType"));

        try {
            tcDataSet moDataSet = new tcDataSet();
            String msQuery = ("select svd.svd_svr_type from svr svr, svd svd, sdp sdp" + " where svr.svr_is_soft_delete is null and svd.svd_is_soft_delete is null and " + "svr.svd_key=svd.svd_key and svd.svd_key=sdp.sdp_property_value and " + "sdp.sdc_key=" + plFormFieldKey + " and sdp.sdp_property_name='Type'");
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            // No matching row, including a field without a "Type" property, raises
            // tcPropertyNotFoundException rather than returning null.
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getITResourceServerType", "ITResource Server Type does not exist."));
                throw new tcPropertyNotFoundException("ITResource Server Type does not exist.");
            } else {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcFormDefinitionOperationsBean/getITResourceServerType", "svd_svr_type", ("" + moDataSet.getString("svd_svr_type"))));
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcFormDefinitionOperationsBean/getITResourceServerType"));

                return moDataSet.getString("svd_svr_type");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getITResourceServerType", "Query execution was unsuccessful."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getITResourceServerType", e.getMessage()), e);
            throw new tcAPIException("getITResourceServerType Query execution was unsuccessful.");
        }
    }

    public tcResultSet getDataFlow(long plObjectKey) throws tcAPIException, tcObjectNotFoundException {
        return new tcMetaDataSet(getDataFlowData(plObjectKey), getDataBase());
    }

    /**
     * Checks that the object exists first, so that an unknown key raises
     * tcObjectNotFoundException. An existing object with no mappings returns an empty result.
     */
    private tcDataSetData getDataFlowData(long plObjectKey) throws tcAPIException, tcObjectNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getDataFlowData"));
        try {
            StringBuffer query = new StringBuffer();
            tcDataSet moDataSet = new tcDataSet();
            String msQuery = ("select obj_key, obj_order_for from obj where obj_key=" + plObjectKey);
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getDataFlowData", "Object with key '" + plObjectKey + "' does not exist."));
                throw new tcObjectNotFoundException(("Object with key '" + plObjectKey + "' does not exist."));
            }
            query.append("select odf.tos_key, odf.odf_source_name, odf.odf_target_name, ");
            query.append("odf.obj_key, odf.odf_source_child_name, odf.odf_target_child_name ");
            // Only mappings flagged '0' are returned for an object. The flag column is not
            // selected here.
            query.append("from odf where odf.odf_metadata_flag='0' and odf.obj_key=");
            query.append(plObjectKey);
            moDataSet.setQuery(getDataBase(), query.toString());
            moDataSet.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/getDataFlowData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getDataFlowData", "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getDataFlowData", e.getMessage()), e);
            throw new tcAPIException("getDataFlow Query execution was unsuccessful");
        }
    }

    public tcResultSet getDataFlowForProcess(long plProcessKey) throws tcAPIException, tcProcessNotFoundException {
        return new tcMetaDataSet(getDataFlowForProcessData(plProcessKey), getDataBase());
    }

    /**
     * Checks that the process exists first, then gathers the data flow rows of all its tos entries
     * and filters out rows whose fields do not resolve.
     */
    private tcDataSetData getDataFlowForProcessData(long plProcessKey) throws tcAPIException, tcProcessNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getDataFlowForProcessData"));
        try {
            StringBuffer query = new StringBuffer();
            tcDataSet moDataSet = new tcDataSet();
            tcDataSet moSubDataSet = new tcDataSet();
            String msQuery = ("select pkg_key from pkg where pkg_key=" + plProcessKey);
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getDataFlowForProcessData", "Process with key '" + plProcessKey + "' does not exist."));
                throw new tcProcessNotFoundException(("Process with key '" + plProcessKey + "' does not exist."));
            }
            query.append("select odf.tos_key, odf.odf_source_name, odf.odf_target_name, ");
            query.append("odf.obj_key, odf.odf_source_child_name, odf.odf_target_child_name, odf.odf_metadata_flag ");
            query.append("from odf odf, tos tos where odf.tos_key=tos.tos_key and tos.pkg_key=");
            query.append(plProcessKey);
            moDataSet.setQuery(getDataBase(), query.toString());
            moDataSet.executeQuery();
            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                moDataSet.goToRow(i);
                String metadataCode = moDataSet.getString("odf_metadata_flag");
                String sourceField = moDataSet.getString("odf_source_name");
                String targetField = moDataSet.getString("odf_target_name");
                // Only rows flagged "0" are checked against form definitions. Rows with any other
                // flag are returned unchanged, and the flag column is selected so callers can tell
                // them apart.
                if (metadataCode.equals("0")) {
                    // A row survives only if both its source and target names match form fields in
                    // their form's active version. The IN list matches rows, not distinct names,
                    // so a source equal to its target counts 1, and a name present in two active
                    // forms pushes the count to 3; both cases drop the row.
                    msQuery = ("select count(*) as counter from sdc sdc, sdk sdk where sdc.sdk_key=sdk.sdk_key and sdc.sdc_version=sdk.sdk_active_version and sdc.sdc_name in ('" + escapeLiteral(sourceField) + "','" + escapeLiteral(targetField) + "')");
                    moSubDataSet.setQuery(getDataBase(), msQuery);
                    moSubDataSet.executeQuery();
                    if (moSubDataSet.getInt("counter") != 2) {
                        // deleteRow shifts later rows up by one, so i-- makes the next pass
                        // re-read the same index. For example, with 5 rows and row 2 deleted, the
                        // old row 3 becomes row 2 and is checked next. getRowCount is re-read on
                        // each pass, so the loop stops at the new end.
                        moDataSet.deleteRow();
                        i--;
                    }
                }
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/getDataFlowForProcessData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getDataFlowForProcessData", "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getDataFlowForProcessData", e.getMessage()), e);
            throw new tcAPIException("getDataFlowForProcess Query execution was unsuccessful");
        }
    }
}

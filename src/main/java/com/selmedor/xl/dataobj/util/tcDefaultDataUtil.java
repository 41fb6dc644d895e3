/*
 * Fills a form data set with starting values for its fields and keeps the keys used to find them.
 * The six-argument constructor stores the provider and the TOS, OBI, ORC and user keys, then runs
 * setDefaultData. That method resolves the object key, reads the form's field list, and stops
 * early when the form's own table already has a row. Otherwise it gathers values into a map keyed
 * by field key: first from mappings out of the parent instance, then from sibling ORC rows, then
 * from attribute rows for the activity, its ancestors through getParentAAPValue, or the field
 * default. It then writes them into the data set and keeps that set in a field.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

/**
 * This class is used to set default values of Attributes
 */
public class tcDefaultDataUtil {

    /**
     * A null TOS key makes the first query of setDefaultData throw, and a blank one throws there
     * too, because it is parsed without the blank-to-0 mapping used by the later queries.
     */
    private transient String isTosKey;
    /**
     * A null OBI key selects the TOS-based branch of each query in setDefaultData. A non-null one
     * selects the OBI-based branch, where no activity attribute rows are read.
     */
    private transient String isObiKey;
    /**
     * No setter or constructor sets this. setDefaultData derives it from the TOS row or the OBI
     * row, and getParentAAPValue reads it, so it stays null on an instance made with the
     * one-argument constructor.
     */
    private transient String isObjKey;
    /**
     * When null, both mapping steps of setDefaultData are skipped. With a null OBI key, though,
     * the activity lookup still calls trim on it, so the pass ends in the catch.
     */
    private transient String isOrcKey;
    /**
     * Only whether this is empty matters: it chooses whether the parent instance key is read from
     * oiu or from oio.
     */
    private transient String isUsrKey;
    private tcDataProvider ioDb;
    /**
     * Holds the data set last filled by setDefaultData. It is stored at the end even after a
     * logged failure, but not when the method returned early because data already existed.
     */
    private tcDataSet ioDs;

    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * Constructor
     * @param providedDataProvider
     */
    public tcDefaultDataUtil(tcDataProvider providedDataProvider)
    {
    // No keys are set and nothing is filled. On such an instance the object key stays null, so
    // getParentAAPValue returns null whatever activity it is given.
    setDataProvider(providedDataProvider);
    }

    /**
     * Constructor with arguments; fills the form data set with its default values
     * @param providedDataProvider
     * @param providedFormDataSet
     * @param providedTosKey
     * @param providedObiKey
     * @param providedOrcKey
     * @param providedUsrKey
     */    public tcDefaultDataUtil(tcDataProvider providedDataProvider,
       tcDataSet providedFormDataSet,
       String providedTosKey,
       String providedObiKey,
       String providedOrcKey,
       String providedUsrKey)
    {
        // The provider and keys must be in place before setDefaultData runs, since its queries
        // read them from the fields rather than from arguments.
        setDataProvider(providedDataProvider);
        setTosKey(providedTosKey);
        setObiKey(providedObiKey);
        setOrcKey(providedOrcKey);
        setUsrKey(providedUsrKey);

        // Fills the given data set in place. Failures are logged inside, so construction does not
        // fail because of them.
        setDefaultData(providedFormDataSet);
    }

    /**
     * Set the TOS key
     * @param providedTosKey
     */    public void setTosKey(String providedTosKey)
    {
    // Changing a key afterwards does not refill the form, since setDefaultData runs only from the
    // constructor.
    isTosKey = providedTosKey;
    }

    /**
     * Get the TOS key
     * @return TOS key
     */    public String getTosKey()
    {
    return isTosKey;
    }

    /**
     * Set the Object Instance (OBI) key
     * @param providedObiKey
     */    public void setObiKey(String providedObiKey)
    {
    isObiKey = providedObiKey;
    }

    /**
     * Get the Object Instance (OBI) key
     * @return Object Instance key
     */    public String getObiKey()
    {
    return isObiKey;
    }

    /**
     * Set the ORC key
     * @param providedOrcKey
     */    public void setOrcKey(String providedOrcKey)
    {
    isOrcKey = providedOrcKey;
    }

    /**
     * Get the ORC key
     * @return ORC key
     */    public String getOrcKey()
    {
    return isOrcKey;
    }

    /**
     * Set the User key
     * @param providedUsrKey
     */    public void setUsrKey(String providedUsrKey)
    {
    isUsrKey = providedUsrKey;
    }

    /**
     * Get the User key
     * @return User key
     */    public String getUsrKey()
    {
    return isUsrKey;
    }

    /**
     * Set the DB Connection
     * @param providedDataProvider
     */    public void setDataProvider(tcDataProvider providedDataProvider)
    {
    ioDb = providedDataProvider;
    }

    /**
     * Get the DB Connection
     * @return DB Connection
     */    public tcDataProvider getDatabase()
    {
    return ioDb;
    }

    /**
     * Set the formDataSet
     * @param providedFormDataSet
     */    public void setFormDataSet(tcDataSet providedFormDataSet)
    {
    ioDs = providedFormDataSet;
    }

    /**
     * Get the formDataSet
     * @return formDataSet
     */
    public tcDataSet getFormDataSet()
    {
    // Null until setDefaultData reaches its end, so it is also null when the form already held
    // data and the method returned early.
    return ioDs;
    }

    /**
     * Sets the default Data of form
     * @param formDataSet
     */
    private void setDefaultData(tcDataSet formDataSet)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDefaultDataUtil/setDefaultData"));

        boolean autoSave;
        String xlObjectQuery;
        tcDataSet xlObjectDataSet;
        String objectChangedQuery;
        tcDataSet objectChangedDataSet;
        HashMap valueHolder;
        HashMap valueHolderName;
        String objectFormQuery;
        String parentFormQuery;
        tcDataSet parentFormDataSet;
        String checkDefaultDataQuery;
        String actKey;
        String parentOrcKey;
        tcDataSet defaultCheckDataSet;
        tcDataSet defaultMappingDataSet;
        String mappingsQuery;
        tcDataSet defaultMappingWithLookupCode;
        String odfValsQuery;
        String ldkQuery;
        tcDataSet defaultMappingQueryTNObj;
        tcDataSet parentObjectDataSet;
        String defaultParentQuery;
        tcDataSet defaultFormObjectQueryDataSet;
        tcDataSet defaultApplicationObjecttQueryDataSet;
        String defaultApplicationObjectQuery;
        int ii;
        String sDKKey;
        String sAPKey;
        String noLookupCode;
        tcDataSet svrNameTifDS;
        HashMap svrNameTifHS;
        int lookupFieldCount;

        try
        {
            // This can only be set in the TOS branch below. With an OBI key it stays false, so
            // existing data always stops the OBI path.
            autoSave = false;

            if (isObiKey == null) {
                xlObjectQuery = "select obj_key,tos_autosave from tos tos,pkg pkg where pkg.pkg_key = tos.pkg_key and tos_key = "+toKeyLiteral(isTosKey);
                xlObjectDataSet = new tcDataSet();
                xlObjectDataSet.setQuery(getDatabase(), xlObjectQuery);
                xlObjectDataSet.executeQuery();

                isObjKey = xlObjectDataSet.getString("obj_key");
                // A tos_autosave of "1" lets the fill go on even when the form table already holds
                // a row for this ORC key.
                autoSave = xlObjectDataSet.getString("tos_autosave").equals("1")? true :false;
            }
            else {
                objectChangedQuery = "select obj_key from obi obi where obi_key = "+toKeyLiteral(isObiKey);
                objectChangedDataSet = new tcDataSet();
                objectChangedDataSet.setQuery(getDatabase(), objectChangedQuery);
                objectChangedDataSet.executeQuery();
                isObjKey = objectChangedDataSet.getString("obj_key");
            }

            // valueHolder maps a field's sdc_key to its chosen value, which is a String, a date or
            // a timestamp. valueHolderName maps sdc_name to sdc_key, so mapping targets given by
            // name can be turned into keys.
            valueHolder = new HashMap();
            valueHolderName = new HashMap();

            // Both branches choose the same columns; only the FROM and WHERE parts below differ.
            if (isObiKey == null) {
                objectFormQuery = "select sdc.sdk_key,sdc_key, sdc_name, sdc_default_value, sdc_field_type, sdc_variant_type ";
            }
            else {
                objectFormQuery = "select sdc.sdk_key,sdc_key, sdc_name, sdc_default_value, sdc_field_type, sdc_variant_type ";
            }

            if (isObiKey == null) {
                objectFormQuery = objectFormQuery + " from sdc sdc, tos tos,sdk sdk ";
                // Takes fields from the active version of the form linked to the TOS row whose
                // sdc_default is '0', in sdc_order order. A blank key is replaced by 0 so
                // toKeyLiteral can parse it.
                objectFormQuery = objectFormQuery + " where sdc.sdc_version=sdk.sdk_active_version and sdc.sdk_key=sdk.sdk_key  and tos.tos_key= "+toKeyLiteral(isTosKey.trim().equals("")?"0":isTosKey);
                objectFormQuery = objectFormQuery +"  and tos.sdk_key=sdc.sdk_key and sdc.sdc_default='0' order by sdc_order" ;
            }
            else {
                // Here the form is the one linked to the object of the OBI row.
                objectFormQuery = objectFormQuery +" from sdc sdc,sdk sdk, obi obi,obj obj";
                objectFormQuery = objectFormQuery +" where sdc.sdc_version = sdk.sdk_active_version and sdc.sdk_key =  sdk.sdk_key  and obj.obj_key=obi.obj_key";
                objectFormQuery = objectFormQuery+" and obi.obi_key = "+toKeyLiteral(isObiKey.trim().equals("")?"0":isObiKey);
                objectFormQuery = objectFormQuery + " and obj.sdk_key=sdc.sdk_key and sdc.sdc_default='0' order by sdc_order";
            }

            // The field list is queried once. Each later loop walks its rows with goToRow, and the
            // loops rely on the same row order.
            tcDataSet formObjectQueryDataSet = new tcDataSet();
            formObjectQueryDataSet.setQuery(getDatabase(), objectFormQuery);
            formObjectQueryDataSet.executeQuery();

            //SDK_NAME for USR/ORC Fields
            if (isObiKey == null)
            {
                parentFormQuery = "select sdk_name from sdk sdk,";
                parentFormQuery = parentFormQuery + " tos tos where tos.sdk_key=sdk.sdk_key";
                parentFormQuery = parentFormQuery +" and tos.tos_key="+toKeyLiteral(isTosKey.trim().equals("")?"0":isTosKey);
            }
            else {
                parentFormQuery = "select sdk_name from sdk sdk,";
                parentFormQuery = parentFormQuery +" obi obi,obj obj where obj.obj_key=obi.obj_key";
                parentFormQuery = parentFormQuery +" and obi.obi_key = "+toKeyLiteral(isObiKey.trim().equals("")?"0":isObiKey);
                parentFormQuery = parentFormQuery +" and obj.sdk_key=sdk.sdk_key";
            }

            // Gives the form's sdk_name, which the check below uses as a table name.
            parentFormDataSet = new tcDataSet();
            parentFormDataSet.setQuery(getDatabase(), parentFormQuery);
            parentFormDataSet.executeQuery();

            actKey = null;
            // The activity key is read only on the TOS path. On the OBI path actKey stays null and
            // the attribute lookups that use it are skipped.
            if (isObiKey == null) {
                defaultCheckDataSet = new tcDataSet();
                defaultCheckDataSet.setQuery(getDatabase(), "select act_key from orc where orc_key= "+toKeyLiteral(isOrcKey.trim().equals("")?"0":isOrcKey)+" ");
                defaultCheckDataSet.executeQuery();
                actKey = defaultCheckDataSet.getSqlText("act_key");
            }

            // Nothing to do when the form already holds data (unless auto-saved)
            if (isObiKey == null) {
                // Counts rows in the form's own table for this ORC key. Example: a count of 1 with
                // autoSave false returns at once, while with autoSave true the fill continues.
                checkDefaultDataQuery = "select count(*) as counter from "+parentFormDataSet.getString("sdk_name")+" where orc_key= "+toKeyLiteral(isOrcKey.trim().equals("")?"0":isOrcKey)+" ";
                defaultCheckDataSet = new tcDataSet();
                defaultCheckDataSet.setQuery(getDatabase(), checkDefaultDataQuery);
                defaultCheckDataSet.executeQuery();
                if (defaultCheckDataSet.getInt("counter") > 0 && !autoSave) {
                    // This return leaves before setFormDataSet, so the stored data set is not
                    // updated and the argument is left untouched.
                    return;
                }
            }
            else {
                checkDefaultDataQuery = "select count(*) as counter from "+parentFormDataSet.getString("sdk_name")+" where obi_key= "+toKeyLiteral(isObiKey);
                defaultCheckDataSet = new tcDataSet();
                defaultCheckDataSet.setQuery(getDatabase(), checkDefaultDataQuery);
                defaultCheckDataSet.executeQuery();
                // On the OBI path any existing row stops the fill, because autoSave is always
                // false here.
                if (defaultCheckDataSet.getInt("counter") > 0) {
                    return;
                }
            }

            // If two fields share a name, the later row in sdc_order wins.
            for (int currentRow=0; currentRow<formObjectQueryDataSet.getRowCount(); currentRow++)  {
                formObjectQueryDataSet.goToRow(currentRow);
                valueHolderName.put(formObjectQueryDataSet.getString("sdc_name"),formObjectQueryDataSet.getString("sdc_key"));
            }

            // Get data from Parent Object Instance

            if (isOrcKey !=null){
                defaultMappingDataSet = new tcDataSet();

                mappingsQuery = "select srcsdk.sdk_name as srcsdk_name, snksdk.sdk_name as snksdk_name, odf_source_name as srcsdc_name, odf_target_name as snksdc_name from odf odf, tos tos, pkg pkg, obj obj,sdk srcsdk, sdk snksdk where odf.tos_key="+toKeyLiteral(isTosKey.trim().equals("")?"0":isTosKey);

                mappingsQuery = mappingsQuery+" and odf.obj_key=pkg.obj_key and pkg.obj_key=obj.obj_key";
                mappingsQuery = mappingsQuery+" and tos.pkg_key=pkg.pkg_key and srcsdk.sdk_key=obj.sdk_key";
                mappingsQuery = mappingsQuery+" and snksdk.sdk_key=tos.sdk_key";
                mappingsQuery = mappingsQuery+" and odf.odf_source_child_name is null and odf.odf_target_child_name is null";
                mappingsQuery = mappingsQuery+" and (odf.odf_metadata_flag is null or odf.odf_metadata_flag=0)";

                defaultMappingDataSet.setQuery(getDatabase(),mappingsQuery);
                defaultMappingDataSet.executeQuery();

                parentObjectDataSet = new tcDataSet();
                // A non-empty user key reads the parent instance from oiu, otherwise from oio.
                // Only the obi_key of the row the data set is on is used below.
                if (isUsrKey !=null && !isUsrKey.equals("")){

                    parentObjectDataSet.setQuery(getDatabase(), "select oiu.obi_key from oiu oiu where oiu.orc_key="+toKeyLiteral(isOrcKey.trim().equals("")?"0":isOrcKey));
                }
                else{
                    parentObjectDataSet.setQuery(getDatabase(), "select oio.obi_key from oio oio where oio.orc_key="+toKeyLiteral(isOrcKey.trim().equals("")?"0":isOrcKey));
                }
                parentObjectDataSet.executeQuery();

                if (defaultMappingDataSet.getRowCount() > 0) {
                    for (int currentRow=0; currentRow<defaultMappingDataSet.getRowCount(); currentRow++) {
                        defaultMappingDataSet.goToRow(currentRow);
                        // A target name that is not a field on this form gives a null key. The
                        // data set still receives the value under that name, and valueHolder
                        // stores it under null.
                        sDKKey = (String) valueHolderName.get(defaultMappingDataSet.getString("snksdc_name"));

                        defaultFormObjectQueryDataSet = new tcDataSet();
                        // Reads the mapped source column from the source form's table for the
                        // parent instance. The table and column names come straight from the
                        // mapping row.
                        defaultFormObjectQueryDataSet.setQuery(getDatabase(), "select "+defaultMappingDataSet.getString("srcsdc_name")+" from "+defaultMappingDataSet.getString("srcsdk_name")+" where obi_key="+parentObjectDataSet.getSqlText("obi_key"));
                        defaultFormObjectQueryDataSet.executeQuery();

                        // Empty source values are skipped, which leaves the field to the later
                        // steps.
                        if (!defaultFormObjectQueryDataSet.getString(defaultMappingDataSet.getString("srcsdc_name")).equals("")) {
                            // Counts fields with the source name whose type is
                            // ITResourceLookupField; the count only picks a branch below.
                            noLookupCode = "select count(sdk_key) as cnt from sdc where sdc_name =? and sdc_field_type=?";
                            PreparedStatementUtil preparedStatementSIF = new PreparedStatementUtil();
                            preparedStatementSIF.setStatement(getDatabase(), noLookupCode);
                            preparedStatementSIF.setString(1, defaultMappingDataSet.getString("srcsdc_name"));
                            preparedStatementSIF.setString(2, "ITResourceLookupField");
                            preparedStatementSIF.execute();
                            defaultMappingWithLookupCode = preparedStatementSIF.getDataSet();

                            // Values here go into the data set at once and into valueHolder too.
                            // As a result, the last loop writes them again and step two does not
                            // look them up.
                            if (defaultFormObjectQueryDataSet.getSqlType(defaultMappingDataSet.getString("srcsdc_name")) == 91) {
                                formDataSet.setDate(defaultMappingDataSet.getString("snksdc_name"), defaultFormObjectQueryDataSet.getDate(defaultMappingDataSet.getString("srcsdc_name")));
                                valueHolder.put(sDKKey, defaultFormObjectQueryDataSet.getDate(defaultMappingDataSet.getString("srcsdc_name")));
                            } else if (defaultFormObjectQueryDataSet.getSqlType(defaultMappingDataSet.getString("srcsdc_name")) == 93) {
                                formDataSet.setTimestamp(defaultMappingDataSet.getString("snksdc_name"), defaultFormObjectQueryDataSet.getTimestamp(defaultMappingDataSet.getString("srcsdc_name")));
                                valueHolder.put(sDKKey, defaultFormObjectQueryDataSet.getTimestamp(defaultMappingDataSet.getString("srcsdc_name")));
                            } else {
                                // Both branches show and store the same text. The lookup branch
                                // also reads the server name for that key, which it uses only in
                                // log lines.
                                if (defaultMappingWithLookupCode.getInt("cnt") > 0) {
                                    formDataSet.setDisplayText(defaultMappingDataSet.getString("snksdc_name"), defaultFormObjectQueryDataSet.getString(defaultMappingDataSet.getString("srcsdc_name")));
                                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDefaultDataUtil/setDefaultData", "svr key field", defaultMappingDataSet.getString("srcsdc_name")));
                                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDefaultDataUtil/setDefaultData", "svr key value", defaultFormObjectQueryDataSet.getString(defaultMappingDataSet.getString("srcsdc_name"))));
                                    svrNameTifDS = new tcDataSet();
                                    svrNameTifDS.setQuery(getDatabase(),"select svr_name from svr  where svr_key ="+defaultFormObjectQueryDataSet.getSqlText(defaultMappingDataSet.getString("srcsdc_name")));
                                    svrNameTifDS.executeQuery();
                                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDefaultDataUtil/setDefaultData", "svr name field", defaultMappingDataSet.getString("srcsdc_name")));
                                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDefaultDataUtil/setDefaultData", "svr name value", svrNameTifDS.getString("svr_name")));
                                    valueHolder.put(sDKKey, defaultFormObjectQueryDataSet.getString(defaultMappingDataSet.getString("srcsdc_name")));
                                } else {
                                    formDataSet.setDisplayText(defaultMappingDataSet.getString("snksdc_name"), defaultFormObjectQueryDataSet.getString(defaultMappingDataSet.getString("srcsdc_name")));
                                    valueHolder.put(sDKKey, defaultFormObjectQueryDataSet.getString(defaultMappingDataSet.getString("srcsdc_name")));
                                }
                            }

                        }


                    }
                }
            }
            // Step two takes pdf mappings from the package of the ORC row's parent, limited to
            // this TOS as sink. The source field is read from other ORC rows that share this row's
            // parent and package instance.
            if (isOrcKey !=null){
                defaultMappingQueryTNObj = new tcDataSet();
                defaultParentQuery = "select pdf_source_name as pdf_source_field, pdf_source_table, pdf_target_name as pdf_sink_field from pdf where pkh_key in (select pkh_key from pkh where pkg_key in (select pkg_key from orc where ORC_KEY in (select orc_parent_key from orc where orc_key= "+toKeyLiteral(isOrcKey.trim().equals("")?"0":isOrcKey)+" )) )";
                defaultParentQuery = defaultParentQuery +" and pdf_tos_sink_key="+toKeyLiteral(isTosKey.trim().equals("")?"0":isTosKey);
                defaultMappingQueryTNObj.setQuery(getDatabase(), defaultParentQuery);
                defaultMappingQueryTNObj.executeQuery();

                defaultApplicationObjecttQueryDataSet = new tcDataSet();
                defaultApplicationObjectQuery = "select orc_package_instance_key, orc_parent_key  from orc where orc_key= "+toKeyLiteral(isOrcKey.trim().equals("")?"0":isOrcKey)+" ";

                defaultApplicationObjecttQueryDataSet.setQuery(getDatabase(), defaultApplicationObjectQuery);
                defaultApplicationObjecttQueryDataSet.executeQuery();
                // These two values are joined into the sibling query below just as getSqlText
                // returns them, not through toKeyLiteral.
                sAPKey = defaultApplicationObjecttQueryDataSet.getSqlText("orc_package_instance_key");
                parentOrcKey = defaultApplicationObjecttQueryDataSet.getSqlText("orc_parent_key");
                for (ii=0; ii<defaultMappingQueryTNObj.getRowCount(); ii++) {
                    defaultMappingQueryTNObj.goToRow(ii);
                    odfValsQuery = defaultMappingQueryTNObj.getString("pdf_source_field");
                    ldkQuery = defaultMappingQueryTNObj.getString("pdf_source_table");
                    sDKKey = (String) valueHolderName.get(defaultMappingQueryTNObj.getString("pdf_sink_field"));

                    // Step one has precedence: a field already in valueHolder is not looked up
                    // again here.
                    if (!valueHolder.containsKey(sDKKey)) {
                        defaultMappingDataSet = new tcDataSet();
                        // The current ORC row is excluded, so any value found comes from a sibling
                        // row.
                        defaultMappingDataSet.setQuery(getDatabase(), "select "+odfValsQuery+" from "+ldkQuery+" where orc_key in (select orc_key from orc where orc_parent_key="+parentOrcKey+" and orc_package_instance_key="+sAPKey+" ) and orc_key!= "+toKeyLiteral(isOrcKey.trim().equals("")?"0":isOrcKey)+" ");
                        defaultMappingDataSet.executeQuery();

                        // Unlike step one, nothing is written to the data set here; the last loop
                        // does that.
                        if (!defaultMappingDataSet.getString(odfValsQuery).equals("")) {
                            if (defaultMappingDataSet.getSqlType(odfValsQuery) == 91) {
                                valueHolder.put(sDKKey, defaultMappingDataSet.getDate(odfValsQuery));
                            } else if (defaultMappingDataSet.getSqlType(odfValsQuery) == 93) {
                                valueHolder.put(sDKKey, defaultMappingDataSet.getTimestamp(odfValsQuery));
                            } else {
                                valueHolder.put(sDKKey, defaultMappingDataSet.getString(odfValsQuery));
                            }
                        }
                    }
                }
            }

            // Maps each server key found by name back to that name, for logging in the last loop.
            svrNameTifHS = new HashMap();
            // Step three handles each field still without a value. It tries an attribute row for
            // the current activity, then the same attribute on ancestor activities, then the
            // field's sdc_default_value.
            for (int currentRow=0; currentRow<formObjectQueryDataSet.getRowCount(); currentRow++)  {
                formObjectQueryDataSet.goToRow(currentRow);
                sDKKey = formObjectQueryDataSet.getString("sdc_key");
                if (!valueHolder.containsKey(sDKKey)) {
                    defaultMappingDataSet = new tcDataSet();
                    // parentFormQuery is reused as the candidate value. Starting it at "" makes
                    // the OBI path fall straight through to the field default.
                    parentFormQuery = "";
                    if (isObiKey == null) {
                        // Rows whose aap_value is a single space are excluded, so such a value
                        // counts as unset.
                        defaultMappingDataSet.setQuery(getDatabase(), "select aap_value, aap.act_key from aap aap where obj_key="+isObjKey+" and aap_columnname="+formObjectQueryDataSet.getSqlText("sdc_name")+" and aap.aap_value!=' ' and aap.sdk_key="+formObjectQueryDataSet.getSqlText("sdk_key")+" and act_key= "+actKey);
                        defaultMappingDataSet.executeQuery();
                        parentFormQuery = defaultMappingDataSet.getString("aap_value");
                    }
                    if (parentFormQuery.equals("")) {
                        // Example: activity 7 has no row, its parent 4 has none either, and 4's
                        // parent 2 holds "abc". getParentAAPValue climbs from 7 to 4 to 2 and
                        // returns "abc". If it returns null or blank, the field default is used
                        // instead.
                        if (isObiKey == null) {
                            //inherit from parent
                            parentFormQuery = getParentAAPValue(actKey, formObjectQueryDataSet.getSqlText("sdk_key"), formObjectQueryDataSet.getString("sdc_name"));
                        }
                        if (parentFormQuery == null || parentFormQuery.trim().equals("")) {
                            parentFormQuery = formObjectQueryDataSet.getString("sdc_default_value");
                        }
                    }

                    // When every source gives a blank value, the field stays out of valueHolder
                    // and the last loop does not touch it.
                    if (parentFormQuery != null && !parentFormQuery.trim().equals("")) {
                        // A lookup value is taken as a server name, and if a server has that name
                        // its key replaces the value. Example: "host1" with svr_key 12 becomes
                        // "12", and "12" maps back to "host1". An unknown name stays as it is.
                        if (formObjectQueryDataSet.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")) {
                            PreparedStatementUtil svrKeyStatement = new PreparedStatementUtil();
                            svrKeyStatement.setStatement(getDatabase(), "select svr_key from svr where svr_name=?");
                            svrKeyStatement.setString(1, parentFormQuery);
                            svrKeyStatement.execute();
                            svrNameTifDS = svrKeyStatement.getDataSet();
                            if (!svrNameTifDS.isEmpty()) {
                                String svrName = parentFormQuery;
                                parentFormQuery = svrNameTifDS.getString("svr_key");
                                svrNameTifHS.put(parentFormQuery, svrName);
                            }
                        }

                        // Date and timestamp text is parsed by tcDateFormatter.unformat. If that
                        // throws or returns null, the outer catch ends the pass.
                        if (formObjectQueryDataSet.getString("sdc_variant_type").equalsIgnoreCase("Date")) {
                            Date d=tcDateFormatter.unformat(parentFormQuery);
                            valueHolder.put(sDKKey, new java.sql.Date(d.getTime()));
                        } else if (formObjectQueryDataSet.getString("sdc_variant_type").equalsIgnoreCase("Timestamp")) {
                            Date d=tcDateFormatter.unformat(parentFormQuery);
                            valueHolder.put(sDKKey, new java.sql.Timestamp(d.getTime()));
                        } else {
                            valueHolder.put(sDKKey, parentFormQuery);
                        }
                    }
                }
            }

            // Step four writes each stored value into the data set by field name. lookupFieldCount
            // only counts lookup fields for the log.
            lookupFieldCount = 0;
            for (int currentRow=0; formObjectQueryDataSet.getRowCount()>currentRow; currentRow++) {
                formObjectQueryDataSet.goToRow(currentRow);
                if (valueHolder.containsKey(formObjectQueryDataSet.getString("sdc_key"))) {
                    if (formObjectQueryDataSet.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")){
                        // The field is shown with the server key, not the server name, as its
                        // text.
                        String svrKey = (String)valueHolder.get(formObjectQueryDataSet.getString("sdc_key"));
                        formDataSet.setDisplayText(formObjectQueryDataSet.getString("sdc_name"),svrKey);
                        logger.info("tcDefaultDataUtil/setDefaultData: STEP 4");
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDefaultDataUtil/setDefaultData", "svr key field", formObjectQueryDataSet.getString("sdc_name")));
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDefaultDataUtil/setDefaultData", "svr key value", svrKey));
                        // Failures in this logging block are swallowed, so they cannot stop the
                        // loop.
                        try {
                            if (svrNameTifHS.containsKey(svrKey)){
                                logger.info("tcDefaultDataUtil/setDefaultData: STEP 4");
                                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDefaultDataUtil/setDefaultData", "svr name", (new StringBuffer()).append("").append(lookupFieldCount).toString()));
                                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDefaultDataUtil/setDefaultData", "svr name value", (String) svrNameTifHS.get(svrKey)));
                            }
                        }
                        catch (Exception e){
                            //Nothing to do
                        }
                        lookupFieldCount++;
                    } else if (formObjectQueryDataSet.getString("sdc_variant_type").equalsIgnoreCase("Date")){
                        // A mapped value may arrive as a date, a timestamp or text; text is
                        // written as display text and any date value is narrowed to a
                        // java.sql.Date.
                        Object dateValue = valueHolder.get(formObjectQueryDataSet.getString("sdc_key"));
                        if (dateValue instanceof String) {
                            formDataSet.setDisplayText(formObjectQueryDataSet.getString("sdc_name"),(String)dateValue);
                        } else {
                            java.sql.Date date = dateValue == null ? null : new java.sql.Date(((Date)dateValue).getTime());
                            formDataSet.setDate(formObjectQueryDataSet.getString("sdc_name"),date);
                        }
                    }
                    else if (formObjectQueryDataSet.getString("sdc_variant_type").equalsIgnoreCase("Timestamp")){
                        // The cast expects a Timestamp or null. Any other stored type throws
                        // ClassCastException, which the outer catch logs, and later fields stay
                        // unwritten.
                        java.sql.Timestamp timestamp = (java.sql.Timestamp)valueHolder.get(formObjectQueryDataSet.getString("sdc_key"));
                        formDataSet.setTimestamp(formObjectQueryDataSet.getString("sdc_name"),timestamp);
                    } else {
                        // Other fields are written as text, so the cast likewise needs a String or
                        // null.
                        formDataSet.setDisplayText(formObjectQueryDataSet.getString("sdc_name"),(String)valueHolder.get(formObjectQueryDataSet.getString("sdc_key")));
                    }
                }
            }
        } catch (Exception exception) {
            // Failures are only logged. The method then goes on to store the data set as far as it
            // was filled.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDefaultDataUtil/setDefaultData", exception.getMessage()), exception);
        }

        // Reached after normal completion or a caught failure, but not after the early returns
        // above.
        setFormDataSet(formDataSet);

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDefaultDataUtil/setDefaultData"));
    }

    /**
     * Looks up the attribute value up the chain of parent activities
     */
    public String getParentAAPValue(String actKey, String sDKKey, String paramDataSource) {
        // Recurses one activity level per call. It looks for the attribute on the parent of
        // actKey, not on actKey itself, since the caller has already checked actKey.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDefaultDataUtil/getParentAAPValue"));

        String autosaveQuery2;
        tcDataSet autosaveQuery2tcDS;
        tcDataSet aapDataSet;
        PreparedStatementUtil preparedStatementPU;
        try {
            preparedStatementPU = new PreparedStatementUtil();
            preparedStatementPU.setStatement(getDatabase(), "select parent_key from act where act_key=?");
            // A blank activity key is read as 0. A null one throws on trim, and the catch returns
            // null.
            preparedStatementPU.setLong(1, Long.parseLong((actKey.trim().equals(""))?"0":actKey));
            preparedStatementPU.execute();
            autosaveQuery2tcDS = preparedStatementPU.getDataSet();
            // An activity without a parent ends the climb with null.
            if (autosaveQuery2tcDS.getString("parent_key").equals("")) {
                return null;
            }
            autosaveQuery2 = "select aap_key,aap_value from aap aap where obj_key=? and aap_columnname=? and act_key=? and aap.sdk_key=?";

            preparedStatementPU = new PreparedStatementUtil();
            preparedStatementPU.setStatement(getDatabase(),autosaveQuery2);
            // Uses the object key left by setDefaultData. While that key is null this throws, and
            // the method returns null.
            preparedStatementPU.setLong(1, Long.parseLong((isObjKey.trim().equals(""))?"0":isObjKey));
            preparedStatementPU.setString(2, paramDataSource);
            preparedStatementPU.setLong(3, autosaveQuery2tcDS.getLong("parent_key"));
            preparedStatementPU.setLong(4, Long.parseLong((sDKKey.trim().equals(""))?"0":sDKKey));
            preparedStatementPU.execute();

            aapDataSet = preparedStatementPU.getDataSet();
            // With no row on the parent, the climb goes one level higher, passing the parent as
            // the new activity.
            if (aapDataSet.getString("aap_key").equals("")) {
                return getParentAAPValue(autosaveQuery2tcDS.getString("parent_key"), sDKKey, paramDataSource);
            }

            // A row whose value is blank stops the climb with null instead of looking further up.
            if (aapDataSet.getString("aap_value").trim().equals("")) {
                return null;
            }
            return aapDataSet.getString("aap_value");

        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDefaultDataUtil/getParentAAPValue", exception.getMessage()), exception);

        }
        // Reached only after a caught failure.
        return null;
    }

    /**
     * Renders a numeric key as an SQL literal
     */
    private static String toKeyLiteral(String key) {
        // Parsing and reprinting leaves only a number in the SQL text, so " 0042 " becomes "42". A
        // blank, non-numeric or out-of-range string throws NumberFormatException, and null throws
        // NullPointerException.
        return String.valueOf(Long.parseLong(key.trim()));
    }
}

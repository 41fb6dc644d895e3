package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for object queries. Each method builds SQL from the keys it is given and returns
 * the rows as a tcMetaDataSet bound to the current database.
 */
public class tcObjectOperationsBean extends tcBaseUtility
    implements SessionBean, tcObjectOperationsIntf
{
    //Logger
    private static Logger resMgmtLogger = Logger.getLogger(
                            "Xellerate.ResourceManagement");
    private static Logger objMgmtLogger = Logger.getLogger(
                            "Xellerate.ObjectManagement");


    /**
     * @param objectKey
     * @return <code>tcResultSet</code> object containing the information about
     *          processes for an object.
     * @exception tcAPIException
     * @exception tcObjectNotFoundException*/
    public tcResultSet getProcessesForObject(long objectKey)
                                throws tcAPIException, tcObjectNotFoundException {
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject"));

        String query = null;
        ArrayList msMemberOf = null;
        tcDataSet processDataSet;
        try {
            query = "select obj_key, obj_name from obj where obj_key = " + objectKey ;
            tcDataSet tmpDataSet = new tcDataSet();
            tmpDataSet.setQuery(getDataBase(), query);
            tmpDataSet.executeQuery();
            // A primary-key lookup should give exactly one row. Zero rows means the key does not
            // exist, so the caller gets tcObjectNotFoundException rather than an empty result set.
            if (tmpDataSet.getRowCount() != 1) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/getProcessesForObject",
                    "Object with key = " + objectKey + " does not exist"));
                throw new tcObjectNotFoundException("Object with key = " + objectKey +
                " does not exist");
            }

            // Any failure while reading the login user's groups is turned into tcAPIException with
            // its own message here, so the outer handler never reports it as a query error.
            try {
                msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                        getDataBase(), getDataBase().getUser()), "ugp_key");
            } catch (Exception e) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject",
                "Error while getting group list for login user"));
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject", e.getMessage() ), e);
                throw new tcAPIException("Error while getting group list for login user");
            }


            query = null;
            // Only processes granted through a pug row to one of the login user's groups are
            // returned. DISTINCT applies to the whole selected row. A process granted to several
            // of the user's groups with different pug_write or pug_delete values therefore appears
            // once for each distinct combination.
            query = "select distinct(pkg.pkg_key), pkg.pkg_name, pkg.pkg_obj_default, "
                + "pkg.pkg_type, tos.tos_key, tos.sdk_key, tos.tos_autosave, "
                + "tos.tos_auto_prepop, pug.pug_write, pug.pug_delete " + "from pkg pkg, tos tos, "
                + "pug pug, ugp ugp where pkg.obj_key =" + objectKey
                + " and pkg.pkg_key = tos.pkg_key "
                + "and pug.ugp_key=ugp.ugp_key and pug.pkg_key=pkg.pkg_key "
                + APIUtils.getInClause(msMemberOf, "ugp.ugp_key", true);
            processDataSet = new tcDataSet();
            processDataSet.setQuery(getDataBase(), query);
            processDataSet.executeQuery();
        } catch (tcObjectNotFoundException e) {
            throw e;
        } catch (Exception e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject",
                "Error occurred while getting the process definitions of an object"));
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject", e.getMessage() ), e);
            throw new tcAPIException("Error occurred while getting the process definitions " +
                 "of an object");
        }

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject"));

        return new tcMetaDataSet(processDataSet, getDataBase());
    }

    /**
     * @param objectKey
     * @return <code>tcResultSet</code> object containing the information about
     *         service accounts that belong to the specified resource
     * @exception tcAPIException
     * @exception tcObjectNotFoundException*/
    public tcResultSet getServiceAccountList(long objectKey, Map filterMap)
            throws tcObjectNotFoundException, tcAPIException {

        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getServiceAccountList"));

        // filterMap is handed to the data set as extra criteria. The object key is concatenated
        // into every query below.
        try {
            tcDataSet dataSet = new tcDataSet();
            boolean objectTablePresent = false;
            boolean processTablePresent = false;
            String objectTableName      = null;
            String processTableName     = null;

            StringBuffer objectTableQuery = new StringBuffer();
            objectTableQuery.append("select sdk.sdk_name from obj obj, sdk sdk ");
            objectTableQuery.append("where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
            objectTableQuery.append(objectKey);
            dataSet.setQuery(getDataBase(), objectTableQuery.toString());
            dataSet.executeQuery();
            if (dataSet.getRowCount() > 0){
                objectTablePresent = true;
                dataSet.goToRow(0);
                objectTableName = dataSet.getString("sdk_name");
            }

            dataSet = new tcDataSet();
            StringBuffer processTableQuery = new StringBuffer();
            processTableQuery.append("select sdk.sdk_name ");
            processTableQuery.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
            processTableQuery.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
            processTableQuery.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
            processTableQuery.append(objectKey);
            dataSet.setQuery(getDataBase(), processTableQuery.toString());
            dataSet.executeQuery();
            // Only the first row's form name is used. If the object has several processes with
            // forms, the first returned row decides which table is joined.
            if (dataSet.getRowCount() > 0){
                processTablePresent = true;
                dataSet.goToRow(0);
                processTableName = dataSet.getString("sdk_name");
            }

            //Create query for dataset
            dataSet = new tcDataSet();
            StringBuffer mainQuery = new StringBuffer();
            mainQuery.append("SELECT obi.obi_key, usr.usr_login, usr.usr_key, usr.usr_last_name, ");
            mainQuery.append("usr.usr_first_name, orc.orc_tos_instance_key, ost.ost_status, ");
            mainQuery.append("oiu.orc_key, oiu.oiu_key, ");
            mainQuery.append("obj.sdk_key AS OBJECTFORMKEY, tos.sdk_key AS PROCESSFORMKEY ");
            if(objectTablePresent){
                mainQuery.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
            }
            if(processTablePresent){
                mainQuery.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
            }
            mainQuery.append("from obj obj, tos tos, pkg pkg, usr usr, ost ost, obi obi ");
            // This outer join must follow "obi obi" directly because its ON clause refers to
            // obi.obi_key. In a comma-separated FROM list, a join can only see tables in its own
            // join chain.
            if (objectTablePresent) {
                mainQuery.append("left outer join ");
                mainQuery.append(objectTableName);
                mainQuery.append(" objtab on objtab.obi_key=obi.obi_key ");
            }
            // orc is outer-joined to oiu here so the process form table can be chained onto orc in
            // the same join.
            mainQuery.append(", oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");
            if (processTablePresent) {
                mainQuery.append("left outer join ");
                mainQuery.append(processTableName);
                mainQuery.append(" proctab on proctab.orc_key=orc.orc_key ");
            }
            mainQuery.append("where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
            mainQuery.append("and oiu.ost_key=ost.ost_key ");
            mainQuery.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key ");
            mainQuery.append("and pkg.pkg_key=tos.pkg_key and orc.pkg_key=pkg.pkg_key ");
            mainQuery.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
            mainQuery.append(objectKey);
            // Only assignments flagged as service accounts are returned.
            mainQuery.append(" and oiu.oiu_serviceaccount=1");

            dataSet.setQuery(getDataBase(), mainQuery.toString(), filterMap, true);
            dataSet.executeQuery();

            // When no form table was joined, the matching instance-key column is added empty
            // afterwards. The result therefore always has both OBJECTFORMINSTANCEKEY and
            // PROCESSFORMINSTANCEKEY.
            if (!objectTablePresent) {
                //Add column for obi keys
                tcColumn obiKeyColumn = new tcColumn("OBJECTFORMINSTANCEKEY",
                    "column for obi keys", 8, 0, 0, 0, false);
                dataSet.addColumn(obiKeyColumn);
            }
            if (!processTablePresent) {
                //Add column for orc keys
                tcColumn orcKeyColumn = new tcColumn("PROCESSFORMINSTANCEKEY",
                    "column for orc keys", 8, 0, 0, 0, false);
                dataSet.addColumn(orcKeyColumn);
            }


        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcObjectOperationsBean/getServiceAccountList"));

        return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
       } catch (tcDataSetException dse) {
               resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/getServiceAccountList",
                        "Error occurred while finding users associated with this object"));

               resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcObjectOperationsBean/getServiceAccountList",
                                   dse.getMessage() ) ,dse);
               throw new tcAPIException("Error occurred while finding users associated with"
                                         + "this object");
           }
    }




        /**
         * Returns objects orderable for users (obj_order_for='U') that have a default process and
         * are linked through oug to one of the login user's groups. The result is optionally
         * limited to objects already provisioned to a named organization or user, and is sorted by
         * obj_name.
         */
        public tcResultSet findProvisionableObjects(Map moAttributeMap)
           throws tcAPIException
       {
           resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                       "tcObjectOperationsBean/findProvisionableObjects"));

           tcDataSet moDataSet = new tcDataSet();
           String msUsrDefCols = null;
           boolean objectTypePresent = false;
           boolean orgNamePresent    = false;
           boolean userLoginPresent  = false;
           String  orgName  = null;
           String  userLogin= null;
           // The organization and user-ID keys are removed from the caller's own map, so the map
           // passed in is changed. These keys become subquery joins instead of generic column
           // filters.
           if (moAttributeMap.containsKey("Organizations.Organization Name")) {
                    orgNamePresent = true;
                    orgName = (String)moAttributeMap.get("Organizations.Organization Name");
                   resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
               "tcObjectOperationsBean/findProvisionableObjects", "Organizations.Organization Name",
           (String)orgName));
                    moAttributeMap.remove("Organizations.Organization Name");
           }
           if (moAttributeMap.containsKey("Users.User ID")) {
                    userLoginPresent = true;
                    userLogin = (String)moAttributeMap.get("Users.User ID");
                   resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                       "tcObjectOperationsBean/findProvisionableObjects", "Users.User ID",
                        (String)userLogin));
                    moAttributeMap.remove("Users.User ID");
           }
           // Objects.Type stays in the map. Its presence only drops the default exclusion of
           // 'System' objects.
           if (moAttributeMap.containsKey("Objects.Type")) {
                    objectTypePresent = true;
           }
           try
           {
               // get the UDF table name for the obj table
               msUsrDefCols = moDataSet.getColumnNames(getDataBase(), "obj");

               // for prepare an in clause
               ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                                       getDataBase().getUser()), "ugp_key");

               StringBuffer msQueryString =  new StringBuffer(1024);
               msQueryString.append("select obj.obj_key,obj.obj_name,obj.sdk_key,sdk.sdk_name,");
               msQueryString.append("sdk.sdk_form_description,obj.obj_order_for,obj.obj_auto_prepop, obj.obj_type,");
               msQueryString.append("obj.obj_allow_multiple,obj.obj_self_request_allowed,obj.obj_autosave,");
               msQueryString.append("obj.obj_allowall,obj.obj_rowver,obj.obj_note,obj.obj_autolaunch,");
               msQueryString.append("obj.obj_objadminonly, obj.obj_initial_recon_date ");
               // No comma is added before this string. When it is not empty, it has to start with
               // its own separator to keep the select list valid.
               msQueryString.append(msUsrDefCols);
               msQueryString.append(" from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key ");
               msQueryString.append(" where  obj.obj_key in(select distinct obj.obj_key from ");
               // The FROM list must match the join conditions added below. obi is shared by the
               // organization and the user joins, so it is listed once if either is present.
               if (orgNamePresent || userLoginPresent) msQueryString.append("obi obi, ");
               if (orgNamePresent) msQueryString.append("oio oio, act act, ");
               if (userLoginPresent) msQueryString.append("oiu oiu, usr usr, ");
               msQueryString.append("oug oug, obj obj, pkg pkg ");
               if ((orgNamePresent) || (userLoginPresent)) {
                    msQueryString.append(" where obi.obj_key=obj.obj_key and oug.obj_key=obj.obj_key ");
               } else {
                msQueryString.append(" where oug.obj_key=obj.obj_key ");
               }
               msQueryString.append(" and pkg.obj_key=obj.obj_key and (pkg.pkg_obj_default is not null and pkg.pkg_obj_default='1') ");
               msQueryString.append(" and obj.obj_order_for='U' ");
               if (!objectTypePresent) msQueryString.append(" and obj.obj_type != 'System' ");
               msQueryString.append(" " + APIUtils.getInClause(msMemberOf, "oug.ugp_key")+" ");

               if (orgNamePresent) {
                    msQueryString.append(" and act.act_key=oio.act_key and oio.obi_key=obi.obi_key");
                    // The name is compared with LIKE after escaping single quotes, so '%' or '_'
                    // in the value act as wildcards.
                    msQueryString.append(" and act.act_name like '" + StringUtil.escapeSingleQuoteForDBUse(orgName)+"'");
               }
               if (userLoginPresent) {
                    msQueryString.append(" and usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key");
                    // The login is matched the same way, with LIKE and single quotes escaped.
                    msQueryString.append(" and usr.usr_login like '" +StringUtil.escapeSingleQuoteForDBUse(userLogin)+"'");
               }
               msQueryString.append(") ");
               // Using the filterMap to construct query string
               tcMapping[] attribs;
               String filterMapCriteriaStr = "";
               attribs = getColumnNameMap(getMapping(moAttributeMap));
           if (((attribs != null) && (attribs.length > 0)))
           {
                   // Construct filter query string using case insensitive query
                   StringBuffer filterMapStr = new StringBuffer();
                   for (int i = 0; i < attribs.length; i++) {
                       filterMapStr.append(" and ");
                       filterMapStr.append("UPPER(");
                       // A name whose fourth character is '_' is taken to start with its
                       // three-letter table alias. For example "obj_name" becomes
                       // UPPER(obj.obj_name) and other names stay unqualified. A name shorter than
                       // four characters fails here with StringIndexOutOfBoundsException.
                       if (attribs[i].name.charAt(3) == '_') {
                           String table = attribs[i].name.substring(0, 3);
                           filterMapStr.append(table);
                           filterMapStr.append('.');
                       }
                       filterMapStr.append(attribs[i].name);
                       filterMapStr.append(") ");

                       // Both sides are uppercased so matching ignores case. A '*' turns the test
                       // into LIKE with '*' mapped to '%'. For example obj_name "ad*" gives " and
                       // UPPER(obj.obj_name) like 'AD%'", while "ad" gives "='AD'".
                       String value = attribs[i].value.toUpperCase();
                       if (value.indexOf("*") != -1)
                       {
                           // only use the like condition if there is a '*' in the string
                           // otherwise use the equals
                           filterMapStr.append(" like '");
                           value = StringUtil.escapeSingleQuoteForDBUse(value);
                           filterMapStr.append(value.replace('*', '%'));
                           filterMapStr.append('\'');
                       } else {
                           filterMapStr.append("='");
                           filterMapStr.append(StringUtil.escapeSingleQuoteForDBUse(value));
                           filterMapStr.append('\'');
                       }
                   }
                   filterMapStr.append(' ');
                   filterMapCriteriaStr = filterMapStr.toString();
           }

           if (!(filterMapCriteriaStr.equalsIgnoreCase(""))) {
               msQueryString.append(filterMapCriteriaStr);
           }

           moDataSet.setQuery(getDataBase(),msQueryString.toString(), moAttributeMap, true);
           moDataSet.executeQuery();

           //Sort the obj_key, so it can easily filter out the duplicate record
           moDataSet.sort("obj_key", true);

           // Remove duplicate rows
           if(orgNamePresent || userLoginPresent) {
               int count = 0;
               // This depends on the obj_key sort just above, which makes equal keys adjacent. The
               // counter only advances when the next key differs. After deleteRow, the same row is
               // compared with its new neighbour, leaving one row per key.
               while(count < moDataSet.getRowCount() - 1){
                   moDataSet.goToRow(count);
                   moDataSet.setString("sdk_name", "");
                   moDataSet.setString("sdk_key", "");
                   moDataSet.setString("sdk_form_description", "");
                   long firstKey = moDataSet.getLong("obj_key");
                   moDataSet.goToRow(count + 1);
                   long secondKey = moDataSet.getLong("obj_key");
                   if(firstKey == secondKey) {
                       moDataSet.deleteRow();
                   }else {
                       count++;
                   }
               }
           }

           // The final order is by name. It is applied only after the duplicate pass, which needed
           // obj_key order.
           moDataSet.sort("obj_name", true);

           } catch (tcDataSetException e) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findProvisionableObjects", "Query execution was unsuccessful"));
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/findProvisionableObjects", e.getMessage() ), e);
                throw new tcAPIException("Query execution was unsuccessful");
           } catch (tcDataAccessException e) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findProvisionableObjects", "Could not get logon user / group membership"));
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/findProvisionableObjects", e.getMessage() ), e);
                throw new tcAPIException("Could not get logon user / group membership");
           } catch (tcClientDataAccessException e) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findProvisionableObjects", "Could not get logon user / group membership"));
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findProvisionableObjects", e.getMessage() ), e);
            throw new tcAPIException("Could not get logon user / group membership");
           }

           resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                       "tcObjectOperationsBean/findProvisionableObjects"));

           return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
       }

        /**
         * Returns true only when the object is allowed for every organization given, either
         * through obj_allowall='1' or an acp row for that organization. An empty array gives true.
         * Any exception gives false instead of propagating.
         */
        private boolean objectAllowedForOrgs(long objKey, long[] orgKeys) {

        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                        "tcObjectOperationsBean/objectAllowedForOrgs"));
          tcDataSet tmpDataSet = new tcDataSet();

          try {
              for (int i = 0; i < orgKeys.length; i++) {
                  // One data set is reused with a new query for each organization. The first
                  // organization with no matching row ends the check.
                  tmpDataSet.setQuery(getDataBase(),
                                      "select obj.obj_key, obj.obj_name from obj obj" +
                                      " left outer join acp acp on acp.obj_key=obj.obj_key" +
                                      " where (obj.obj_allowall='1' or acp.act_key=" +
                                      orgKeys[i] + ") and obj.obj_key=" + objKey);
                  tmpDataSet.executeQuery();
                  if (tmpDataSet.getRowCount() <= 0) {
                      objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcObjectOperationsBean/objectAllowedForOrgs"));
                      return false;
                  }
              }
          } catch (Exception e) {
              objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/objectAllowedForOrgs",
                        e.getMessage() ), e);
              return false;
          }
          objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcObjectOperationsBean/objectAllowedForOrgs"));
          return true;
        }

       }

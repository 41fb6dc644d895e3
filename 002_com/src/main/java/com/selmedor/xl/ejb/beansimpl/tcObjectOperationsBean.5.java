package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.ejb.SessionBean;

public class tcObjectOperationsBean  extends tcBaseUtility
    implements SessionBean, tcObjectOperationsIntf {

    private static Logger resMgmtLogger =
            Logger.getLogger("Xellerate.ResourceManagement");
    private static Logger objMgmtLogger =
            Logger.getLogger("Xellerate.ObjectManagement");

    public tcResultSet
            getAssociatedUsersForRequest(String actionType, long objectKey,
                                         Map attributeMap)
            throws tcObjectNotFoundException, tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getAssociatedUsersForRequest"));
        try {
            String udFilter = "";

            Set<String> retColumnSet = new HashSet<String>();

            retColumnSet.add("usr_login");
            retColumnSet.add("usr_key");
            retColumnSet.add("usr_display_name");
            retColumnSet.add("usr_last_name");
            retColumnSet.add("usr_first_name");
            retColumnSet.add("usr_status");

            Set<String> unAuthTargetFieldSet =
                    this.getUnAuthorizedTargetFieldSet(attributeMap,retColumnSet);

            tcDataSet dataSet = new tcDataSet();
            StringBuffer queryBuf;
            String statusCondition;
            boolean objectTablePresent = false, processTablePresent = false;
            String objectTableName = null, processTableName = null;
            String processAndObjectTableKeys = "";

            // determine the table name that goes with this object
            queryBuf = new StringBuffer();
            statusCondition =
                    APIUtils.getStatusCondition(getDataBase(), actionType,
                            APIUtils.EMPTY_STRING_ARRAY,
                            APIUtils.EMPTY_STRING_ARRAY );
            queryBuf.append(
              "select sdk.sdk_key, sdk.sdk_name from obj obj, sdk sdk ");
            queryBuf.append(
                    "where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
            queryBuf.append(objectKey);
            dataSet.setQuery(getDataBase(), queryBuf.toString());
            dataSet.executeQuery();

            if(dataSet.getRowCount() > 0) {
                objectTablePresent = true;
                dataSet.goToRow(0);
                objectTableName = dataSet.getString("sdk_name");
                processAndObjectTableKeys = dataSet.getString("sdk_key");
            }

            dataSet = new tcDataSet();
            queryBuf = new StringBuffer();
            queryBuf.append("select sdk.sdk_key, sdk.sdk_name ");
            queryBuf.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
            queryBuf.append("where obj.obj_key=pkg.obj_key and ");
            queryBuf.append("pkg.pkg_key=tos.pkg_key ");
            queryBuf.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
            queryBuf.append(objectKey);
            dataSet.setQuery(getDataBase(), queryBuf.toString());
            dataSet.executeQuery();

            if(dataSet.getRowCount() > 0) {
                processTablePresent = true;
                dataSet.goToRow(0);
                processTableName = dataSet.getString("sdk_name");
                if (processAndObjectTableKeys.length() > 0){
                    processAndObjectTableKeys = processAndObjectTableKeys + ",";
                }
                processAndObjectTableKeys = processAndObjectTableKeys
                        + dataSet.getString("sdk_key");
            }

            if (processAndObjectTableKeys.length()> 0) {
                udFilter = this.getUDTableAttributeFilter(
                        processAndObjectTableKeys,attributeMap);
            }

            dataSet = new tcDataSet();
            queryBuf = new StringBuffer();
            queryBuf.append("SELECT obi.obi_key, ");

            queryBuf.append(this.getSelectClause(retColumnSet,
                    unAuthTargetFieldSet,"usr"));
            queryBuf.append(" orc.orc_tos_instance_key, ost.ost_status, ");
            queryBuf.append("oiu.orc_key, ");
            queryBuf.append("obj.sdk_key AS OBJECTFORMKEY, "
                    + "tos.sdk_key AS PROCESSFORMKEY ");
            if (objectTablePresent) {
                queryBuf.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
            }
            if (processTablePresent) {
                queryBuf.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
            }
            queryBuf.append("from obj obj, tos tos, pkg pkg, usr usr, "
                    + "ost ost, obi obi ");
            if (objectTablePresent) {
                queryBuf.append("left outer join ");
                queryBuf.append(objectTableName);
                queryBuf.append(" objtab on objtab.obi_key=obi.obi_key ");
            }
            queryBuf.append(", oiu oiu left outer join orc orc " + 
                    "on oiu.orc_key=orc.orc_key ");
            if (processTablePresent) {
                queryBuf.append("left outer join ");
                queryBuf.append(processTableName);
                queryBuf.append(" proctab on proctab.orc_key=orc.orc_key ");
            }
            queryBuf.append("where usr.usr_key=oiu.usr_key and "
                    + "oiu.obi_key=obi.obi_key ");
            queryBuf.append("and oiu.ost_key=ost.ost_key ");
            queryBuf.append(statusCondition);
            queryBuf.append("and obi.obj_key=obj.obj_key "
                    + "and pkg.obj_key=obj.obj_key and "
                    + "orc.pkg_key=pkg.pkg_key ");
            queryBuf.append("and pkg.pkg_key=tos.pkg_key "
                    + "and orc.tos_key=tos.tos_key ");
            queryBuf.append(
                    "and pkg.pkg_type='Provisioning' and obi.obj_key=");
            queryBuf.append(objectKey);
            queryBuf.append(' ');
            queryBuf.append(udFilter.toString());
            
            dataSet.setQuery(getDataBase(), queryBuf.toString(),
                    attributeMap, true);
            dataSet.executeQuery();

            
            if(! objectTablePresent) {
                tcColumn obiKeyColumn =
                        new tcColumn("OBJECTFORMINSTANCEKEY",
                                "column for obi keys",
                        8, 0,
                        0, 0, false);
                dataSet.addColumn(obiKeyColumn);
            }
            if(! processTablePresent) {
                tcColumn orcKeyColumn =
                        new tcColumn("PROCESSFORMINSTANCEKEY",
                                "column for orc keys",
                        8, 0,
                        0, 0, false);
                dataSet.addColumn(orcKeyColumn);
            }
            resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcObjectOperationsBean/getAssociatedUsers"));
            return new tcMetaDataSet(dataSet.getDataSetData(),getDataBase());

        }
        catch (tcDataSetException dse) {
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users "
                    + "associated with this object"));
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()),dse);
            throw new tcAPIException("Error occurred while finding users "
                    + "associated withthis object");
        } catch (tcDataAccessException dse) {
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users "
                    + "associated with this object"));
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()),dse);
            throw new tcAPIException("Error occurred while finding users associated withthis object");
        }
 
    }
    
    public tcResultSet
            getAssociatedOrganizations(long objectKey, Map attributeMap)
            throws tcObjectNotFoundException, tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug", "tcObjectOperationsBean"
                + "/getAssociatedOrganizations"));
        try {
            tcDataSet dataSet = new tcDataSet();
            StringBuffer queryBuf;

            boolean objectTablePresent = false, processTablePresent = false;
            String objectTableName = null, processTableName = null;
            queryBuf = new StringBuffer();

            queryBuf.append(
                    "select sdk.sdk_key, sdk.sdk_name "
                    + "from obj obj, sdk sdk ");
            queryBuf.append(
                    "where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
            queryBuf.append(objectKey);
            dataSet.setQuery(getDataBase(), queryBuf.toString());
            dataSet.executeQuery();
            String processAndObjectTableKeys = "";
            String udFilter = "";

            if(dataSet.getRowCount() > 0) {
                objectTablePresent = true;
                dataSet.goToRow(0);
                objectTableName = dataSet.getString("sdk_name");
                processAndObjectTableKeys = dataSet.getString("sdk_key");
            }

            dataSet = new tcDataSet();
            queryBuf = new StringBuffer();
            queryBuf.append("select sdk.sdk_key, sdk.sdk_name ");
            queryBuf.append(
                    "from obj obj, pkg pkg, tos tos, sdk sdk ");
            queryBuf.append(
                    "where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
            queryBuf.append(
                    "and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
            queryBuf.append(objectKey);
            dataSet.setQuery(getDataBase(), queryBuf.toString());
            dataSet.executeQuery();

            if(dataSet.getRowCount() > 0) {
                processTablePresent = true;
                dataSet.goToRow(0);
                processTableName = dataSet.getString("sdk_name");
                if (processAndObjectTableKeys.length() > 0){
                    processAndObjectTableKeys = processAndObjectTableKeys + ",";
                }
                processAndObjectTableKeys = processAndObjectTableKeys
                        + dataSet.getString("sdk_key");
            }

            if (processAndObjectTableKeys.length()> 0) {
                udFilter = this.getUDTableAttributeFilter(
                        processAndObjectTableKeys,attributeMap);
            }

            dataSet = new tcDataSet();
            queryBuf = new StringBuffer();
            queryBuf.append("SELECT distinct obi.obi_key, act.act_name, " + 
                    "act.act_key, ");           
            queryBuf.append("orc.orc_tos_instance_key, ost.ost_status, " + 
                    "oio.orc_key, ");
            queryBuf.append("obj.sdk_key AS OBJECTFORMKEY, " + 
                    "tos.sdk_key AS PROCESSFORMKEY ");
            if (objectTablePresent) {
                queryBuf.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
            }
            if (processTablePresent) {
                queryBuf.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
            }
            queryBuf.append("from obj obj, tos tos, pkg pkg, act act, " + 
                    "ost ost, obi obi ");
            if (objectTablePresent) {
                queryBuf.append("left outer join ");
                queryBuf.append(objectTableName);
                queryBuf.append(" objtab on objtab.obi_key=obi.obi_key ");
            }
            queryBuf.append(", oio oio left outer join orc orc " + 
                    "on oio.orc_key=orc.orc_key ");
            if (processTablePresent) {
                queryBuf.append("left outer join ");
                queryBuf.append(processTableName);
                queryBuf.append(" proctab on proctab.orc_key=orc.orc_key ");
            }
            queryBuf.append("where act.act_key=oio.act_key and "
                    + "oio.obi_key=obi.obi_key ");
            queryBuf.append("and oio.ost_key=ost.ost_key ");
            queryBuf.append("and obi.obj_key=obj.obj_key "
                    + "and pkg.obj_key=obj.obj_key ");
            queryBuf.append("and pkg.pkg_key=tos.pkg_key ");
            queryBuf.append(
                    "and pkg.pkg_type='Provisioning' and obi.obj_key=");
            queryBuf.append(objectKey);
            queryBuf.append(' ');
            queryBuf.append(udFilter);
            objMgmtLogger.debug(LoggerMessages.getMessage(
                    "DataMethodDebug", "tcObjectOperationsBean"
                    + ":getAssociatedOrganizations", 
                    "mainQuery", queryBuf.toString()));
           
            dataSet.setQuery(getDataBase(), queryBuf.toString(),
                             attributeMap, true);
            dataSet.executeQuery();            
            if(! objectTablePresent) {
                tcColumn obiKeyColumn =
                        new tcColumn("OBJECTFORMINSTANCEKEY",
                                "column for obi keys",
                        8, 0,
                        0, 0, false);
                dataSet.addColumn(obiKeyColumn);
            }
            if(! processTablePresent) {
                tcColumn orcKeyColumn =
                        new tcColumn("PROCESSFORMINSTANCEKEY",
                                "column for orc keys",
                        8, 0,
                        0, 0, false);
                dataSet.addColumn(orcKeyColumn);
            }
            resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcObjectOperationsBean/getAssociatedOrganizations"));
            return new tcMetaDataSet(dataSet.getDataSetData(),getDataBase());

        }
        catch (tcDataSetException dse) {
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean"
                    + "/getAssociatedOrganizations", 
                    "Error occurred while finding users associated with this object"));
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean"
                    + "/getAssociatedOrganizations", dse.getMessage()),dse);
            throw new tcAPIException("Error occurred while finding users associated withthis object");
        } catch (tcDataAccessException dse) {
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean"
                    + "/getAssociatedOrganizations", 
                    "Error occurred while finding users associated with this object"));
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean"
                    + "/getAssociatedOrganizations", dse.getMessage()),dse);
            throw new tcAPIException("Error occurred while finding users associated withthis object");
        }
 
    }

    private String getUDTableAttributeFilter(String processAndObjectTableKeys,
                                             Map attributeMap)
            throws tcDataSetException, tcDataAccessException {
        Hashtable udtable = new Hashtable();
        String msKey = null;
        String msValue = null;
        StringBuffer udColumnNames = new StringBuffer(25);
        tcDataSet dataSet = new tcDataSet();
        StringBuffer udFilter = new StringBuffer(100);
        if (attributeMap != null) {
            Iterator i = attributeMap.keySet().iterator();
            while (i.hasNext()) {
                msKey = (String) i.next();
                if (!msKey.toUpperCase().startsWith("UD_")) {
                    continue;
                }
                msValue = msKey.toUpperCase();
                udtable.put(msValue, msKey);
                if (udColumnNames.length() > 0) {
                    udColumnNames.append(',');
                }
                udColumnNames.append('\'');
                udColumnNames.append(StringUtil.escapeSingleQuoteForDBUse(msValue));
                udColumnNames.append('\'');
            }
        }

        if (udColumnNames.length() == 0) {
            return "";
        }
        StringBuffer query = new StringBuffer();
        query.append("select distinct sdk.sdk_key, sdk.sdk_name, " + 
                "sdk.sdk_type, sdc_name ");
        query.append("from sdh,sdk,sdc where sdh.sdh_parent_key in (");
        query.append(processAndObjectTableKeys);
        query.append(") " + 
                "and sdh.sdh_child_key=sdk.sdk_key and sdc.sdk_key" + 
                "=sdk.sdk_key ");
        query.append("and sdc.sdc_name in (");
        query.append(udColumnNames);
        query.append(") union all ");
        query.append("select distinct sdk.sdk_key, sdk.sdk_name, " + 
                "sdk.sdk_type, sdc_name ");
        query.append("from sdk,sdc where sdk.sdk_key" + 
                "=sdc.sdk_key and sdk.sdk_key in (");
        query.append(processAndObjectTableKeys);
        query.append(") and sdc.sdc_name in (");
        query.append(udColumnNames);
        query.append(')');

        dataSet.setQuery(getDataBase(),query.toString());
        dataSet.executeQuery();

        StringTokenizer moTokenizer = null;
        String msToken = null;
        String sdkName = null;
        String sdkKey = null;
        String sdkType = null;
        String sdcName = null;
        String tableKey = null;
        for (int i=0; i<dataSet.getRowCount(); i++) {
            dataSet.goToRow(i);
            sdkKey = dataSet.getString("sdk_key");
            sdkName = dataSet.getString("sdk_name");
            sdkType = dataSet.getString("sdk_type");
            sdcName = dataSet.getString("sdc_name");

            msKey = (String) udtable.get(sdcName);
            msValue =  (String) attributeMap.get(msKey);
            // '*' wildcards become SQL '%' wildcards
            msValue = msValue.replace('*','%');
            

            if ( sdkType.equals("P") ) {
                udFilter.append(" and orc.orc_key in(");
                tableKey = "orc_key";
            }
            else {
                udFilter.append(" and obi.obi_key in(");
                tableKey = "obi_key";
            }
            udFilter.append("select ");
            udFilter.append(tableKey);
            udFilter.append(" from ");
            udFilter.append(sdkName);
            udFilter.append(" where ");
            String delimiter = "|";
            String useOldDelimiter = tcServerProperties.getValue("XL.UseSemiColonAsDelimiter", "FALSE");
            if (useOldDelimiter != null && useOldDelimiter.equalsIgnoreCase("true")) {
                delimiter = ";";
            }
            
            moTokenizer = new StringTokenizer(msValue,delimiter);
            if(moTokenizer.countTokens() > 1) {
                while (moTokenizer.hasMoreTokens()) {
                    msToken =
			moTokenizer.nextToken().trim().toUpperCase();
                    udFilter.append("UPPER(");
                    udFilter.append(sdcName);
                    udFilter.append(") like '");
                    udFilter.append(StringUtil.escapeSingleQuoteForDBUse(msToken));
                    udFilter.append('\'');
                    if (moTokenizer.hasMoreTokens()) {
                        udFilter.append(" or ");
                    }
                }
            }
            else {
                udFilter.append("UPPER(");
                udFilter.append(sdcName);
                udFilter.append(") like '");
                udFilter.append(StringUtil.escapeSingleQuoteForDBUse(msValue).toUpperCase());
                udFilter.append('\'');
            }
            udFilter.append(") ");
            attributeMap.remove(msKey);
        }

        return udFilter.toString();
    }
}

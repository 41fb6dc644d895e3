package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;

import oracle.iam.configservice.vo.AttributeDefinition;

public class tcObjectOperationsBean extends tcBaseUtility implements SessionBean, tcObjectOperationsIntf
{
	private static Logger resMgmtLogger = Logger.getLogger("Xellerate.ResourceManagement");//getting logger object

	public tcResultSet getAssociatedUsers(long objectKey, Map attributeMap) throws tcObjectNotFoundException, tcAPIException
	{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAssociatedUsers"));//Logging information
		try {
			tcDataSet dataSet             = new tcDataSet();
		    boolean objectTablePresent    = false;
		    boolean processTablePresent   = false;
		    String objectTableName        = null;
		    String processTableName       = null;
		    String processAndObjectTableKeys = "";
		    StringBuffer objectTableQuery    = new StringBuffer();
		    String udFilter                  = "";

            // Get the name of the child table for the Object and check if it exists
		    objectTableQuery.append("select sdk.sdk_key, sdk.sdk_name from obj obj, sdk sdk ");
		    objectTableQuery.append("where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
		    objectTableQuery.append(objectKey);

		    dataSet.setQuery(getDataBase(), objectTableQuery.toString());
		    dataSet.executeQuery();

		    if (dataSet.getRowCount() > 0) {
		    	objectTablePresent        = true;
		    	dataSet.goToRow(0);
		    	objectTableName           = dataSet.getString("sdk_name");
                processAndObjectTableKeys = dataSet.getString("sdk_key");
		    }

		    dataSet = new tcDataSet();

            // Get the name of the child table for the Process and check if it exists
		    StringBuffer processTableQuery = new StringBuffer();
		    processTableQuery.append("select sdk.sdk_key, sdk.sdk_name ");
		    processTableQuery.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
            processTableQuery.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
		    processTableQuery.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
		    processTableQuery.append(objectKey);

		    dataSet.setQuery(getDataBase(), processTableQuery.toString());
		    dataSet.executeQuery();

			if (dataSet.getRowCount() > 0) {
				processTablePresent = true;
				dataSet.goToRow(0);

                processTableName          = dataSet.getString("sdk_name");

                if (processAndObjectTableKeys.length() > 0) {
                    processAndObjectTableKeys = processAndObjectTableKeys + ",";
                }
                processAndObjectTableKeys = processAndObjectTableKeys + dataSet.getString("sdk_key");
			}

            if (processAndObjectTableKeys.length() > 0) {
                udFilter = getUDTableAttributeFilter(processAndObjectTableKeys, attributeMap);
            }

            // Perform the query
            dataSet = new tcDataSet();

            StringBuffer mainQuery = new StringBuffer();
            mainQuery.append("SELECT obi.obi_key, usr.usr_login, usr.usr_key, usr.usr_display_name, usr.usr_last_name, ");
            mainQuery.append("usr.usr_first_name, usr.usr_status, orc.orc_tos_instance_key, ost.ost_status, " );
		    mainQuery.append("oiu.orc_key, ");
		    mainQuery.append("obj.sdk_key AS OBJECTFORMKEY, tos.sdk_key AS PROCESSFORMKEY ");

		    if (objectTablePresent) {
			   mainQuery.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
		    }

		    if (processTablePresent) {
			   mainQuery.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
		    }

		    mainQuery.append("from obj obj, tos tos, pkg pkg, usr usr, ost ost, obi obi ");

		    if (objectTablePresent) {
			  mainQuery.append("left outer join ");
			  mainQuery.append(objectTableName);
			  mainQuery.append(" objtab on objtab.obi_key=obi.obi_key ");
		    }

		    mainQuery.append(", oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");

		    if (processTablePresent) {
			  mainQuery.append("left outer join ");
			  mainQuery.append(processTableName);
			  mainQuery.append(" proctab on proctab.orc_key=orc.orc_key ");
	    	}

		    mainQuery.append("where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
            mainQuery.append("and oiu.ost_key=ost.ost_key ");
            mainQuery.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key and orc.pkg_key=pkg.pkg_key ");
		    mainQuery.append("and pkg.pkg_key=tos.pkg_key and (orc.tos_key=tos.tos_key or ost.ost_status = 'Waiting' or ost.ost_status = 'Revoked') ");
            mainQuery.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
		    mainQuery.append(objectKey);
		    mainQuery.append(' ');
		    mainQuery.append(udFilter.toString());

		    dataSet.setQuery(getDataBase(), mainQuery.toString(), attributeMap, true);
		    dataSet.executeQuery();

		    if (!objectTablePresent) {
			  tcColumn obiKeyColumn = new tcColumn("OBJECTFORMINSTANCEKEY", "column for obi keys", 8, 0, 0, 0, false);
			  dataSet.addColumn(obiKeyColumn);
		    }

		    if (!processTablePresent) {
	  	      tcColumn orcKeyColumn = new tcColumn("PROCESSFORMINSTANCEKEY", "column for orc keys", 8, 0, 0, 0, false);
	 		  dataSet.addColumn(orcKeyColumn);
		    }
            resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getAssociatedUsers"));//Logging information
           
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException dse) {
        	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"));		
        	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()), dse);
           throw new tcAPIException("Error occurred while finding users associated with" + "this object");
        } catch (tcDataAccessException dse) {
        	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"));//Logging information
        	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while finding users associated with" + "this object");
        }
    }

public tcResultSet getAssociatedUsers(String actionType, long objectKey, Map attributeMap) throws tcObjectNotFoundException, tcAPIException { 
	resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAssociatedUsers"));//Logging information
	try {
		tcDataSet dataSet             = new tcDataSet();
        boolean objectTablePresent    = false;
        boolean processTablePresent   = false;
        String objectTableName        = null;
        String processTableName       = null;
        String processAndObjectTableKeys = "";
        StringBuffer objectTableQuery    = new StringBuffer();
        String udFilter                  = "";
        String statusCondition = APIUtils.getStatusCondition(getDataBase(), actionType, APIUtils.EMPTY_STRING_ARRAY, APIUtils.EMPTY_STRING_ARRAY);

        // Get the name of the child table for the Object and check if it exists
        objectTableQuery.append("select sdk.sdk_key, sdk.sdk_name from obj obj, sdk sdk ");
        objectTableQuery.append("where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
        objectTableQuery.append(objectKey);

        dataSet.setQuery(getDataBase(), objectTableQuery.toString());
        dataSet.executeQuery();

        if (dataSet.getRowCount() > 0) {
    	   objectTablePresent              = true;
    	   dataSet.goToRow(0);
    	   objectTableName                 = dataSet.getString("sdk_name");
           processAndObjectTableKeys = dataSet.getString("sdk_key");
        }


        dataSet = new tcDataSet();

        // Get the name of the child table for the Process and check if it exists
        StringBuffer processTableQuery = new StringBuffer();
        processTableQuery.append("select sdk.sdk_key, sdk.sdk_name ");
        processTableQuery.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
        processTableQuery.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
        processTableQuery.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
        processTableQuery.append(objectKey);

        dataSet.setQuery(getDataBase(), processTableQuery.toString());
        dataSet.executeQuery();

        if (dataSet.getRowCount() > 0) {
		    processTablePresent   = true;
		    dataSet.goToRow(0);
		    processTableName          = dataSet.getString("sdk_name");
            if (processAndObjectTableKeys.length() > 0) {
                processAndObjectTableKeys = processAndObjectTableKeys + ",";
            }
            processAndObjectTableKeys = processAndObjectTableKeys + dataSet.getString("sdk_key");
		}

		if (processAndObjectTableKeys.length() > 0) {
			    udFilter = getUDTableAttributeFilter(processAndObjectTableKeys, attributeMap);
		}
		// get UserEntityUDFs from metadata and build the select and where clause
		dataSet = new tcDataSet();
		StringBuffer usrUdfColumnsForSelectClause = new StringBuffer();
		StringBuffer usrUdfColumnsForWhereClause = new StringBuffer();
		Map<String, AttributeDefinition>userAttrDefs= APIUtils.getUserEntityUDFs();
		if(userAttrDefs !=null && userAttrDefs.size()>0){
			Set<String > userAttrs= new HashSet<String>(userAttrDefs.keySet());
			if(userAttrs.size()>0){
				AttributeDefinition userAttrDef;
				String backendColName;
				String userAttrName;
				Iterator ite= userAttrs.iterator();
				while(ite.hasNext()){
					userAttrName = (String)ite.next();
					if(attributeMap.containsKey(userAttrName)){
						userAttrDef = userAttrDefs.get(userAttrName);
						if(userAttrDef!=null){
							backendColName = userAttrDef.getBackendName();
							usrUdfColumnsForSelectClause.append(",");
							usrUdfColumnsForSelectClause.append(backendColName);
							usrUdfColumnsForWhereClause.append(" and ");
							usrUdfColumnsForWhereClause.append(backendColName);
							usrUdfColumnsForWhereClause.append(" like ");
							// escape single quotes so the value stays inside the SQL literal
							usrUdfColumnsForWhereClause.append("'"+String.valueOf(attributeMap.get(userAttrName)).replace("'", "''")+"'");
							attributeMap.remove(userAttrName);
						}
					}
				}
			}
			
		}
		// Perform the query
        StringBuffer mainQuery = new StringBuffer();
        mainQuery.append("SELECT obi.obi_key, usr.usr_login, usr.usr_key, usr.usr_display_name, usr.usr_last_name,usr.usr_manager_key, ");
        mainQuery.append("usr.usr_country,usr.usr_dept_no,usr.usr_common_name,usr.usr_emp_no,usr.usr_fax,usr.usr_gen_qualifier,usr.usr_hire_date,");
        mainQuery.append("usr.usr_locality_name,usr.usr_mobile,usr.usr_pager,usr.usr_postal_address,usr.usr_home_postal_address,usr.usr_postal_code,usr.usr_po_box,");
        mainQuery.append("usr.usr_home_phone,usr.usr_state,usr.usr_street,usr.usr_telephone_number,usr.usr_title,usr.usr_initials,");
        mainQuery.append("usr.usr_first_name, usr.usr_status, orc.orc_tos_instance_key, ost.ost_status, " );
	    mainQuery.append("oiu.orc_key, ");
	    mainQuery.append("obj.sdk_key AS OBJECTFORMKEY, tos.sdk_key AS PROCESSFORMKEY ");

	    if (objectTablePresent) {
		   mainQuery.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
	    }

	    if (processTablePresent) {
		   mainQuery.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
	    }
	    mainQuery.append(usrUdfColumnsForSelectClause.toString());
	    mainQuery.append("  from obj obj, tos tos, pkg pkg, usr usr, ost ost, obi obi ");

	    if (objectTablePresent) {
		  mainQuery.append("left outer join ");
		  mainQuery.append(objectTableName);
		  mainQuery.append(" objtab on objtab.obi_key=obi.obi_key ");
	    }

	    mainQuery.append(", oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");

	    if (processTablePresent) {
		  mainQuery.append("left outer join ");
		  mainQuery.append(processTableName);
		  mainQuery.append(" proctab on proctab.orc_key=orc.orc_key ");
    	}

	    mainQuery.append("where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
        mainQuery.append("and oiu.ost_key=ost.ost_key ");

        mainQuery.append(statusCondition);

        mainQuery.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key and orc.pkg_key=pkg.pkg_key ");
	    mainQuery.append("and pkg.pkg_key=tos.pkg_key and orc.tos_key=tos.tos_key ");
        mainQuery.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
	    mainQuery.append(objectKey);
	    mainQuery.append(' ');
	    mainQuery.append(udFilter.toString());
	    mainQuery.append(usrUdfColumnsForWhereClause);
	    dataSet.setQuery(getDataBase(), mainQuery.toString(), attributeMap, true);
	    dataSet.executeQuery();

	    if (!objectTablePresent) {
		  tcColumn obiKeyColumn = new tcColumn("OBJECTFORMINSTANCEKEY", "column for obi keys", 8, 0, 0, 0, false);
		  dataSet.addColumn(obiKeyColumn);
	    }

	    if (!processTablePresent) {
  	      tcColumn orcKeyColumn = new tcColumn("PROCESSFORMINSTANCEKEY", "column for orc keys", 8, 0, 0, 0, false);
 		  dataSet.addColumn(orcKeyColumn);
	    }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getAssociatedUsers"));//logging information
        
		return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());

    } catch (tcDataSetException dse) {
        resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"));		
    	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()), dse);
       throw new tcAPIException("Error occurred while finding users associated with" + "this object");
    } catch (tcDataAccessException dse) {
    	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"));//Logging information
    	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()), dse);
        throw new tcAPIException("Error occurred while finding users associated with" + "this object");
     }
   
}

}

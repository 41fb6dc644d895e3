package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AccessPolicyResourceData;
import com.selmedor.xl.vo.PolicyChildTableRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import javax.ejb.SessionBean;

public class tcAccessPolicyOperationsBean extends tcBaseUtility implements SessionBean, tcAccessPolicyOperationsIntf {
	private static Logger logger = Logger.getLogger("Xellerate.Policies");
	
	/**
	 * Returns true only if every key of data matches, ignoring case, a column name of the form at
	 * this version. An empty map gives true, and any error gives false.
	 */
	private boolean checkColumnsInSDC(long sdkKey, long version, java.util.HashMap data) {
		try {
			String query = "select sdc_key, sdc_name from sdc where sdk_key=" + sdkKey + " and sdc_version=" + version;
			tcDataSet tmpDS = new tcDataSet();
			tmpDS.setQuery(getDataBase(), query);
			tmpDS.executeQuery();
			java.util.Iterator itr = data.keySet().iterator();
			while (itr.hasNext()) {
				String columnName = (String) itr.next();
				boolean found = false;
				// The column list is queried once and scanned for each key.
				for (int i = 0; i < tmpDS.getRowCount(); i++) {
					tmpDS.goToRow(i);
					String sdcColName = tmpDS.getString("sdc_name");
					if (sdcColName.equalsIgnoreCase(columnName)) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/checkColumnsInSDC",e.getMessage()),e);
			return false;
		}
		
	}
	
	
	//This method will adjust the POC records with incorrect record number
	private void adjustChildRecordNmbers(String polKey, String objKey, String parentKey,String childKey) throws tcAPIException{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/adjustChildRecordNmbers"));	
		try{
			//Get the maximum record number associated to the policy
			tcDataSet moData = new tcDataSet();
			moData.setQuery(getDataBase(),"select max(poc_record_number) as max from poc where pol_key ="+ polKey + " and obj_key=" + objKey + " and poc_parent_sdk_key=" + parentKey + " and sdk_key=" + childKey);
			moData.executeQuery();
			int maxRecNumber;
			if (moData.getRowCount() == 1) {
				maxRecNumber = moData.getInt("max");
			}else{
				maxRecNumber = 0;
			}
			
			moData=null;
			moData = new tcDataSet();
		
			String query = "select distinct poc_record_number from poc where pol_key =" + polKey + " and obj_key=" + objKey + " and poc_parent_sdk_key=" + parentKey+ " and sdk_key=" + childKey;
			moData.setQuery(getDataBase(), query);
			moData.executeQuery();
			
			int numRecords = moData.getRowCount();
			
			moData=null;
			moData = new tcDataSet();
			
			query = "";
			query ="select poc_key, pol_key, obj_key, sdk_key, poc_field_name, poc_record_number, poc_field_value, poc_rowver, poc_parent_sdk_key from poc where obj_key="+ objKey + " and poc_parent_sdk_key=" + parentKey+ " and sdk_key=" + childKey + " and pol_key="+polKey +" order by poc_record_number"; 
			
			moData.setQuery(getDataBase(), query);
			moData.executeQuery();
			int curRecNum;
			// Record numbers are compacted only when the highest number differs from the count of
			// distinct numbers. For example, numbers 1, 3, 3, 4 give max 4 and 3 distinct, so 3
			// becomes 2 and 4 becomes 3.
			if(maxRecNumber != numRecords){
				int j = 0;
				for(int i=1;i<=numRecords;i++){
			
					moData.goToRow(j);
					curRecNum = moData.getInt("poc_record_number");
					// The rows were read before any update and are ordered by record number, so
					// the target number i is always below curRecNum and already free.
					if(curRecNum != i){
						String updateQuery = "update poc set poc_record_number="+ i + " where poc_record_Number="+curRecNum+" and obj_key="+ objKey + " and poc_parent_sdk_key=" + parentKey+ " and sdk_key=" + childKey + " and pol_key="+polKey; 
						getDataBase().writeStatement(updateQuery);
					} 		
					//Go to the next record number
					moData.goToRow(j++);
					// Skips the remaining rows that share the record number just handled, so each
					// distinct number is renumbered once.
					while((curRecNum == moData.getInt("poc_record_number")) && (j < moData.getRowCount())){
						moData.goToRow(j++);					
					}
				}
			}
		}catch(Exception e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/adjustChildRecordNmbers","Error occured while adjusting the record number of child table policy data"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/adjustChildRecordNmbers",e.getMessage()),e);
			throw new tcAPIException("Error occured while adjusting the record number of child table policy data");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/adjustChildRecordNmbers"));
	}
	
	private String getCommaDelimitedString(ArrayList array) {
		StringBuffer retval = new StringBuffer();
		// A null list gives null, and an empty list gives an empty string.
		if(array == null) return null;
		for (int i = 0; i < array.size(); i++) {
			retval.append(array.get(i));
			retval.append(",");
		}
		if(retval.length() == 0) return "";
		// Drops the trailing comma. For example, [5, 7] becomes "5,7".
		return retval.substring(0, retval.length() - 1);
	}
	
	 /*This method returns the Array List containing all the applicable parent
     *IT Resource of a perticular IT Resourse whose object key is provided
     */
	private java.util.ArrayList getAllParentResources(long provChildObjKeys)
	{
		java.util.ArrayList  al = new java.util.ArrayList();
		String msParentResQuery="Select obd_parent_key from obd " +
					   "where  obd_child_key =" + provChildObjKeys;
		tcDataSet objParentkeyDS=new tcDataSet();
		objParentkeyDS.setQuery(getDataBase(),msParentResQuery);
		try{
			objParentkeyDS.executeQuery();
			int currentMaxIndex =0;
			for(int k=0;k< objParentkeyDS.getRowCount() ;k++){
				objParentkeyDS.goToRow(k);
				//Fetch the Object Key of parent and add to the list
				Long parentKey = new Long(objParentkeyDS.getString("obd_parent_key"));
				// A parent already in the list is not added again, but its ancestors are still
				// looked up.
				if(!al.contains(parentKey))
					al.add(currentMaxIndex,parentKey);
				//Check the Parents of all the obtained Object Key
				
				java.util.ArrayList alParentsParent  = getAllParentResources(parentKey.longValue());
				if(alParentsParent != null && alParentsParent.size() > 0)
					for(int k1=0;k1<alParentsParent.size();k1++){
						if(!al.contains(alParentsParent.get(k1)))
						al.add(currentMaxIndex+k1,alParentsParent.get(k1));
					}
				currentMaxIndex++;	
			}
		}catch(tcDataSetException e){
			// On a query error the keys gathered so far are returned.
			e.printStackTrace();
		}
		
		//returning the list consisting of parent object keys
		return al;
	}
	
		private String[] getVlauesFromKeySet(String[] keySet, Hashtable table) {
		String[] values = new String[keySet.length];

		for (int i = 0; i < keySet.length; i++) {
			// Each value sits at the same index as its key, and a key missing from the table gives
			// null.
			values[i] = (String) table.get(keySet[i]);
		}

		return values;
	}

	private boolean isNullOrEmpty(String s) {
		// A string of only whitespace counts as empty.
		if ((s == null) || (s.trim().length() == 0))
			return true;
		else
			return false;
	}
	

	
	public void updateAllDataSpecifiedForObject(long policyKey,
			long objectKey, long formKey, AccessPolicyResourceData resourceData)
			throws tcPolicyNotFoundException, tcObjectNotAssignedException,
			tcAPIException {

		boolean isRetrofitFlagSet = false;

		try {
			
			tcDataSet moData = new tcDataSet();
			String query = "select pol_key, pol_retrofit_policy from pol where pol_key=" + policyKey + " and pol_retrofit_policy=1";
			moData.setQuery(getDataBase(), query);
			moData.executeQuery();
			// Runs before the stored data are removed, so it sees the data as they were before
			// this update.
			evaluateChange(policyKey, objectKey, formKey, resourceData);
			// remove the data specified for form in this version
			removeDataSpecifiedForObjectInternal(policyKey, objectKey, formKey);
			// add the data specified for form in this version
			setDataSpecifiedForObject(policyKey, objectKey, formKey,
					resourceData);
		} catch (tcDataSetException e) {
			// Marks the transaction for rollback, so a failure after the removal does not leave
			// the form data deleted.
			getSessionContext().setRollbackOnly();
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAllDataSpecifiedForObject","Error occurred while updating the data for a form in policy " + policyKey));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAllDataSpecifiedForObject",e.getMessage()),e);
			throw new tcAPIException("Error occurred while updating the data for a form in policy " + policyKey);
			
		} catch (tcAPIException e) {
			getSessionContext().setRollbackOnly();
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAllDataSpecifiedForObject","Error occurred while updating the data for a form in policy " + policyKey));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAllDataSpecifiedForObject",e.getMessage()),e);
			throw e;
		} 
	}
	
	public tcResultSet getAccessPolicyByResourceName(String objName)
		throws tcAPIException, tcObjectNotFoundException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getAccessPolicyByResourceName"));
		String query		                = null;
		tcDataSet objDataSet                    = null;
		PreparedStatementUtil pstmt             = null;
		try{
			query = "select obj_key from obj where obj_name =?";
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), query);
			pstmt.setString(1,objName);
			pstmt.execute(1);
			tcDataSet objkeyDS=pstmt.getDataSet();
			// An unknown resource name raises tcObjectNotFoundException, which neither catch below
			// handles, so it reaches the caller unchanged.
			if (objkeyDS.getRowCount()== 0) 
			{
                   			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getAccessPolicyByResourceName", "Resource Object not found with name : " + objName));
				throw new tcObjectNotFoundException(
						"Resource object does not exist");
			}
			// The inner join on usr leaves out policies whose creator key has no usr row.
			query = "select pol.POL_KEY , pol.POL_NAME , usr.USR_LOGIN , pol.POL_DESCRIPTION " +
				" from pol , usr where usr.USR_KEY = pol.POL_CREATEBY and pol.POL_KEY in " +
				"   ( select pol_key from pop where pop.OBJ_KEY in "+
				"  ( select obj.obj_key from obj where obj.obj_name =? ))";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setString(1,objName);
			statement.execute();
			objDataSet =statement.getDataSet();
		
		} 
		catch (tcDataSetException dse) 
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getAccessPolicyByResourceName", "Error occurred while getting Resource Objects mapped to access policies " + dse.getMessage()),dse);
			throw new tcAPIException("FETCHING_ACCESS_POLICY_ERROR", "Error occurred while getting Resource Objects mapped to access policies " + objName);
		}
		catch (tcDataAccessException dse) 
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getAccessPolicyByResourceName", "Error occurred while getting Resource Objects mapped to access policies " + dse.getMessage()),dse);
			throw new tcAPIException("FETCHING_ACCESS_POLICY_ERROR", "Error occurred while getting Resource Objects mapped to access policies " + objName);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getAccessPolicyByResourceName"));
		return new tcMetaDataSet(objDataSet,getDataBase()); 
	}
	
	/**
	 * Marks for removal every child table record of the resource's default form in the policy
	 * whose given field holds the given value, and updates the policy data if any record matched.
	 * @param polKey key of the access policy
	 * @param objKey key of the resource object
	 * @param formFldName name of the child form field
	 * @param formFldValue value the field must hold for the record to be removed
	 * @throws tcPolicyNotFoundException
	 * @throws tcAPIException
	 * @return true if a matching record was found and the policy was updated, false otherwise
	 */
	public boolean removeEntitlementFromPolicy(java.lang.Long polKey,
			java.lang.Long objKey, java.lang.String formFldName,
			java.lang.String formFldValue) throws tcPolicyNotFoundException,
			tcAPIException {
		try {

			long childformKey = 0;
			long parentformKey = 0;
			boolean retFlag = false;
			try {
				PreparedStatementUtil fieldStmt = new PreparedStatementUtil();
				fieldStmt.setStatement(getDataBase(),
						"select sdk_key from sdc where sdc_name = ?");
				fieldStmt.setString(1, formFldName);
				fieldStmt.execute();
				tcDataSet ds = fieldStmt.getDataSet();
				// Takes the first form holding a field of this name. If none does, the exception
				// below reports it as a tcAPIException.
				ds.goToRow(0);
				childformKey = ds.getLong("sdk_key");

				ds
						.setQuery(
								getDataBase(),
								"select sdk.sdk_key from sdk, obj,tos,pkg where obj.obj_key=pkg.obj_key and tos.pkg_key=pkg.pkg_key and tos.sdk_key=sdk.sdk_key and obj.obj_key="
										+ objKey + "and pkg.pkg_obj_default='1'");
				ds.executeQuery();
				ds.goToRow(0);
				parentformKey = ds.getLong("sdk_key");
			} catch (Exception e) {
				throw new tcAPIException(
						"Error retrieving form details for field name:"
								+ formFldName);
			}
			AccessPolicyResourceData aprd = getDataSpecifiedForObject(polKey
					.longValue(), objKey.longValue(), parentformKey);
			PolicyChildTableRecord[] childRecords = aprd
					.getChildTableRecords(String.valueOf(childformKey));
			PolicyChildTableRecord recToBeDeleted = null;
			boolean updateRequired = false;
			for (int i = 0; i < childRecords.length; i++) {
				//mark the record action to be 'add' so that it is kept
				childRecords[i].setAction("Add");
				HashMap recordData = childRecords[i].getRecordData();
				String val = (String) recordData.get(formFldName);
				// The match is exact and case-sensitive. Records without this field are kept.
				if (val != null && val.equals(formFldValue)) {
					//mark the record for removal
					childRecords[i].setAction("Delete");
					updateRequired = true;
				}
			}
			// When nothing matched, the policy data is left untouched and false is returned.
			if (updateRequired) {
				updateAllDataSpecifiedForObject(polKey.longValue(), objKey
						.longValue(), parentformKey, aprd);
			}
			return updateRequired;

		} catch (tcPolicyNotFoundException pnfe) {
			throw new tcPolicyNotFoundException("Access Policy with key "
					+ polKey + "not provided.");
		} catch (tcObjectNotAssignedException onae) {
			//ignore
			return false;
		}

	}
}

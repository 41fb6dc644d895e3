package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AccessPolicyResourceData;
import java.util.ArrayList;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean that manages access policies: policy creation and the queries
 * that list assigned and unassigned objects and groups.
 */
public class tcAccessPolicyOperationsBean extends tcBaseUtility
implements SessionBean, tcAccessPolicyOperationsIntf{

	private static int CHILD_RECORD_THRESHOLD_FOR_BULK = 500;

	private static final int BULK_BATCH_SIZE = 1000;

	private static Logger logger = Logger.getLogger("Xellerate.Policies");
	
	private static final String policyByKeyQuery = "select pol_key, pol_name from pol where pol_key=?";

	private static final String userByKeyQuery = "select usr_key from usr where usr_key=?";

	/**
	 * Nine placeholders, bound in this order: POL_KEY, OBJ_KEY, SDK_KEY, POC_PARENT_SDK_KEY,
	 * POC_RECORD_NUMBER, POC_FIELD_NAME, POC_FIELD_VALUE, POC_CREATEBY, POC_UPDATEBY. None of the
	 * other columns is bound. POC_KEY comes from poc_seq, POC_DATA_LEVEL is always null, both
	 * timestamps are sysdate and the row version is a fixed literal. Inserting a bound column
	 * shifts every later index.
	 */
	private static String BULK_INSERT_QUERY = "INSERT INTO POC (POC_KEY, POL_KEY,OBJ_KEY, SDK_KEY, POC_PARENT_SDK_KEY, POC_RECORD_NUMBER, POC_FIELD_NAME, POC_FIELD_VALUE, POC_DATA_LEVEL, POC_CREATE, POC_CREATEBY, POC_UPDATE, POC_UPDATEBY,POC_ROWVER ) VALUES ( poc_seq.nextval, ? ,? ,? ,? ,? ,? ,?,null, sysdate,?, sysdate, ?, hextoraw('0000000000000000'))";

	/**
	 * This ends in "WHERE ", so a condition must be appended before it is run. On its own it is
	 * not valid SQL.
	 */
	private static String BULK_DELETE_QUERY = "DELETE FROM POC WHERE ";

	/**
	 * There is no filter: every policy is returned, sorted by name in ascending order.
	 */
	private static final String policyByAttributesQuery = "select pol_key, pol_priority, pol_name, pol_description, pol_owner, pol_owner_type, pol_update, pol_updateby, pol_rowver, pol_note, pol_create, pol_createby, pol_request, pol_retrofit_policy from pol order by pol_name asc ";

	/**
	 * "1=2" matches no row, so this yields only the column layout of pol and never any data.
	 */
	private static final String polTableColoumns = "SELECT pol_key, pol_priority, pol_name, pol_description, pol_note, pol_request,pol_retrofit_policy, pol_owner, pol_owner_type FROM pol where 1=2";

	private static final String roleByKeyQuery = "select ugp_key from ugp where ugp_key=?";

	public tcAccessPolicyOperationsBean() {
		super("Access Policy API Class");
	}
	
	/**
	 * @function ejbCreate
	 * @purpose Empty ejb create function for the design class
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * @function getUnassignedObjects
	 * @param policyKey
	 * @return tcResultSet
	 * @description Get objects which are not assigned to a given policy
	 */
	public tcResultSet getUnassignedObjects(long policyKey) throws
	tcPolicyNotFoundException, tcAPIException{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getUnassignedObjects"));

		String query = null;
		tcDataSet objDataSet = null;
		tcDataSet polkeyDS = null;
		try{

			// The existence check requires exactly one matching row. Zero rows means no policy has
			// this key.
			query = "select pol_key from pol where pol_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			polkeyDS = statement.getDataSet();
			if(polkeyDS.getRowCount() != 1){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/getUnassignedObjects",
						"Access Policy not found with policy key: "+policyKey));
				
				throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);
			}
		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getUnassignedObjects",
					"Error occurred while verifying policy key"));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getUnassignedObjects",e.getMessage()),e);

			throw new tcAPIException("Error occurred while verifying policy key");
		}
		
		// This runs only after the policy key has been confirmed, since the block above either
		// passes or throws.
		try{

			// System objects are excluded. The subquery joins obj to pop on obj_key, so it can
			// never yield a null key. A null there would make NOT IN reject every row.
			query = "select obj_key, obj_name, obj_order_for, obj_allow_multiple, obj_self_request_allowed, obj_allowall, obj_autolaunch, obj_update, obj_updateby, obj_create, obj_createby, obj_type obj_rowver, obj_note, obj_autosave,  obj_objadminonly, obj_auto_prepop from obj where obj_type!='System' and  obj_key not in(select pop.obj_key from obj, pop  where obj.obj_key = pop.obj_key and pol_key=?)";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			objDataSet = statement.getDataSet();

		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getUnassignedObjects",
					"Error occurred while getting objects to assign to policy "+policyKey));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getUnassignedObjects",e.getMessage()),e);

			throw new tcAPIException("Error occurred while getting objects to assign to policy "+policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getUnassignedObjects"));
		return new tcMetaDataSet(objDataSet, getDataBase());
	}

	/**
	 * @function getAssignableObjects
	 * @return tcResultSet
	 * @description Get objects which can be assigned to a policy
	 */
	public tcResultSet getAssignableObjects() throws tcAPIException{

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAccessPolicyOperationsBean/getAssignableObjects"));
		String query = null;
		tcDataSet objDataSet = null;
		try{
			// This uses the same columns and System filter as getUnassignedObjects but has no
			// policy filter. Objects already assigned to some policy are listed too.
			query = "select obj_key, obj_name, obj_order_for, obj_allow_multiple, obj_self_request_allowed, obj_allowall, obj_autolaunch, obj_update, obj_updateby, obj_create, obj_createby, obj_type obj_rowver, obj_note, obj_autosave,  obj_objadminonly, obj_auto_prepop from obj where obj_type!='System' ";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.execute();
			objDataSet = statement.getDataSet();
		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignableObjects",
					"Error occurred while getting objects for policy"));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignableObjects",e.getMessage()),e);

			throw new tcAPIException("Error occurred while getting objects for policy");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAccessPolicyOperationsBean/getAssignableObjects"));
		return new tcMetaDataSet(objDataSet, getDataBase());
	}


	/**
	 * @function getAssignedObjects
	 * @param policyKey
	 * @return tcResultSet
	 * @description Get objects which are assigned to a given policy
	 */
	public tcResultSet getAssignedObjects(long policyKey) throws
	tcPolicyNotFoundException, tcAPIException{

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getAssignedObjects"));
		String query = null;
		tcDataSet objDataSet = null;
		tcDataSet polkeyDS = null;

		try{

			query = "select pol_key from pol where pol_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			polkeyDS = statement.getDataSet();
			if(polkeyDS.getRowCount() != 1){
				
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/getAssignedObjects",
						"Access Policy not found with policy key: "+policyKey));
				
				throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);
			}
		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignedObjects",
					"Error occurred while verifying policy key"));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignedObjects",e.getMessage()),e);

			throw new tcAPIException("Error occurred while verifying policy key");
		}

		try{
			// The last column is named by POLICY_NLA_ACTION_FLAG and spliced in as SQL text rather
			// than bound. That constant must therefore hold a bare column name of pop.
			query = "select obj.obj_key, obj_name, obj_order_for, obj_allow_multiple, "+
                                " obj_self_request_allowed, obj_allowall, obj_autolaunch, "+ 
                                " obj_update, obj_updateby, obj_create, obj_createby, obj_type, "+
                                " obj_rowver, obj_note, obj_autosave, "+ 
                                " obj_objadminonly, "+ 
                                " obj_auto_prepop, pop_update, pop_updateby, pop_rowver, pop_note "+
                                " pop_create, pop_createby, pop_denial, "+POLICY_NLA_ACTION_FLAG+
                                " from obj, pop where obj.obj_key = pop.obj_key and pol_key=? ";
                       
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			objDataSet = statement.getDataSet();

		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignedObjects",
					"Error occurred while getting assigned objects in policy "+policyKey));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignedObjects",e.getMessage()),e);

			throw new tcAPIException("Error occurred while getting assigned objects in policy "+policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getAssignedObjects"));
		return new tcMetaDataSet(objDataSet, getDataBase());
	}

	/**
	 * @function getUnassignedGroups
	 * @param policyKey
	 * @return tcResultSet
	 * @description Get groups which are not assigned to a given policy
	 */
	public tcResultSet getUnassignedGroups(long policyKey) throws tcAPIException,tcPolicyNotFoundException{

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getUnassignedGroups"));
		String query = null;
		tcDataSet objDataSet = null;
		tcDataSet polkeyDS = null;

		try{

			query = "select pol_key from pol where pol_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			polkeyDS = statement.getDataSet();
			if(polkeyDS.getRowCount() != 1){

				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/getUnassignedGroups",
						"Access Policy not found with policy key: "+policyKey));
				
				throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);
			}
		}
		catch (Exception e) {
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getUnassignedGroups",
					"Error occurred while verifying policy key"));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getUnassignedGroups",e.getMessage()),e);

			throw new tcAPIException("Error occurred while verifying policy key");
		}

		try{
			// As with objects, the join on ugp_key keeps nulls out of the NOT IN subquery. When
			// the policy has no pog rows, every group is returned.
			query = "select ugp_key, ugp_name, ugp_update, ugp_updateby, ugp_rowver,  ugp_note, ugp_email, ugp_create, ugp_createby from ugp where ugp_key not in(select ugp.ugp_key  from ugp ugp, pog pog where ugp.ugp_key = pog.ugp_key  and pog.pol_key=?)";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			objDataSet = statement.getDataSet();
		}
		catch (Exception e) {
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getUnassignedGroups",
					"Error occurred while getting groups to assign to policy "+policyKey));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getUnassignedGroups",e.getMessage()),e);

			throw new tcAPIException("Error occurred while getting groups to assign to policy "+policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getUnassignedGroups"));
		return new tcMetaDataSet(objDataSet, getDataBase());
	}

	/**
	 * @function getAssignableGroups
	 * @return tcResultSet
	 * @description Get groups which can be assigned to a policy
	 */
	public tcResultSet getAssignableGroups() throws tcAPIException{

		String query = null;
		tcDataSet objDataSet = new tcDataSet();

		try{
			// Every group is listed, with no filter by policy.
			query = "select ugp_key, ugp_name, ugp_update, ugp_updateby, ugp_rowver, ugp_note, ugp_email, ugp_create, ugp_createby from ugp";
			objDataSet = null;
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.execute();
			objDataSet = statement.getDataSet();
		}
		catch (Exception e) {
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignableGroups",
					"Error occurred while getting groups for policy"));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignableGroups",e.getMessage()),e);

			throw new tcAPIException("Error occurred while getting groups for policy");
		}

		return new tcMetaDataSet(objDataSet, getDataBase());
	}


	/**
	 * @function getAssignedGroups
	 * @param policyKey
	 * @return tcResultSet
	 * @description Get groups which are assigned to a given policy
	 */
	public tcResultSet getAssignedGroups(long policyKey) throws tcAPIException, tcPolicyNotFoundException {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getAssignedGroups"));
		String query = null;
		tcDataSet objDataSet = new tcDataSet();

		try{
			query = "select pol_key from pol where pol_key=?";
			tcDataSet polkeyDS = null;
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			polkeyDS = statement.getDataSet();
			if(polkeyDS.getRowCount() != 1){
				
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/getAssignedGroups",
						"Access Policy not found with policy key: "+policyKey));
				
				throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);
			}
		}
		catch (Exception e) {
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignedGroups",
					"Error occurred while verifying policy key"));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignedGroups",e.getMessage()),e);

			throw new tcAPIException("Error occurred while verifying policy key");
		}

		try{
			// Each row carries the group columns together with the pog link columns for this
			// policy.
			query = "select ugp.ugp_key, ugp.ugp_name, ugp_update, ugp_updateby,  ugp_rowver, ugp_note, ugp_email, ugp_create, ugp_createby,  pog.pol_key, pog.pog_rowver, pog_update, pog_updateby,  pog_note, pog_create, pog_createby from ugp, pog  where ugp.ugp_key = pog.ugp_key and pol_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			try{
				statement.execute();
			}catch(tcDataAccessException e){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/getAssignedGroups",e.getMessage()),e);
			}
			objDataSet = statement.getDataSet();
		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignedGroups",
					"Error occurred while getting assigned groups in policy "+policyKey));
			
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getAssignedGroups",e.getMessage()),e);

			throw new tcAPIException("Error occurred while getting assigned groups in policy "+policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getAssignedGroups"));

		return new tcMetaDataSet(objDataSet, getDataBase());
	}

	
	/**
	 * This is the boolean overload. Each true becomes REVOKE and each false becomes DISABLE,
	 * keeping array positions, before delegating to the overload that takes an action array. A
	 * null revokeObjectIfNotApply throws NullPointerException. An empty one passes an empty action
	 * array.
	 */
	public long createAccessPolicy(Map attributeList, long[] provObjKeys,
			boolean[] revokeObjectIfNotApply,long[] denyObjKeys, long[] groupKeys)
			throws tcObjectNotFoundException, tcGroupNotFoundException,
			tcInvalidAttributeException, tcAPIException {
		
			ArrayList<PolicyNLAObjectActionType> actionIfPolNotApplyList = new ArrayList<PolicyNLAObjectActionType>();
			// add(i, ...) always appends, because at step i the list already holds exactly i
			// entries.
			for(int i=0; i<revokeObjectIfNotApply.length; i++){
				if(revokeObjectIfNotApply[i])
					actionIfPolNotApplyList.add(i, tcAccessPolicyOperationsIntf.PolicyNLAObjectActionType.REVOKE);
				else
					actionIfPolNotApplyList.add(i, tcAccessPolicyOperationsIntf.PolicyNLAObjectActionType.DISABLE);
			}
			// The target array has exactly the list's length, so toArray fills and returns this
			// same array rather than allocating a new one.
			PolicyNLAObjectActionType[] actionIfPolNAArray = new PolicyNLAObjectActionType[revokeObjectIfNotApply.length];
			actionIfPolNAArray = actionIfPolNotApplyList.toArray(actionIfPolNAArray);
			return createAccessPolicy(attributeList, provObjKeys, actionIfPolNAArray,denyObjKeys,groupKeys);
	}
	
	/**
	 * The policy is created first, and resourceData is attached only afterwards, because
	 * setDataSpecifiedForObjects needs the new policy key. Null or empty resourceData skips that
	 * step. A tcPolicyNotFoundException from either call is rethrown as tcAPIException carrying
	 * its toString text.
	 */
	public long createAccessPolicy(Map attributeList, long[] provObjKeys,
			PolicyNLAObjectActionType[] actionIfPolNotApply,long[] denyObjKeys, long[] groupKeys, 
			AccessPolicyResourceData[] resourceData)
			throws tcObjectNotFoundException, tcGroupNotFoundException,
			tcInvalidAttributeException, tcObjectNotAssignedException, tcAPIException {
		
	   long key = 0;
	   try{
		   key = createAccessPolicy(attributeList, provObjKeys, actionIfPolNotApply,denyObjKeys,groupKeys);
	   
		   if(resourceData != null && resourceData.length > 0){
			   setDataSpecifiedForObjects(key,resourceData);
		   }
		   return key;
	   }
	   catch(tcPolicyNotFoundException e){
		   logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				   "tcAccessPolicyOperationsBean/createAccessPolicy",e.getMessage()),e);
		   throw new tcAPIException(e.toString());
	   }
	
	}

	public static String REVOKE = "1";
	public static String DISABLE = "2";
	
	/**
	 * This is a pop column name selected in getAssignedObjects. It is concatenated into the SQL
	 * text, so it must stay a plain identifier.
	 */
	public static String POLICY_NLA_ACTION_FLAG = "pop_revoke_object";
}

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
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcPOG;
import com.selmedor.xl.dataobj.tcPOL;
import com.selmedor.xl.dataobj.tcPOP;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import java.sql.Timestamp;
import Thor.API.Exceptions.tcBulkException;
import java.util.HashMap;
import java.util.Hashtable;
import Thor.API.Exceptions.tcAlreadyMemberException;
import Thor.API.Exceptions.tcUserNotFoundException;
import com.selmedor.xl.dataobj.tcPOF;
import java.util.Iterator;
import oracle.iam.accesspolicy.api.AccessPolicyServiceInternal;
import oracle.iam.platform.Platform;
import Thor.API.Exceptions.tcColumnNotFoundException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcPOC;
import com.selmedor.xl.vo.PolicyChildTableRecord;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Session bean that manages access policies: policy creation and the queries
 * that list assigned and unassigned objects and groups.
 */
public class tcAccessPolicyOperationsBean extends tcBaseUtility
implements SessionBean, tcAccessPolicyOperationsIntf{

	/**
	 * Record-count cutoff per child table in setDataSpecifiedForObject. Arrays with fewer than 500
	 * records go through addOrDeleteChildTableRecords one entity at a time. Arrays of 500 or more
	 * go through bulkdAddOrDeleteChildTableRecords, after which updateUserPolicies runs for the
	 * policy.
	 */
	private static int CHILD_RECORD_THRESHOLD_FOR_BULK = 500;

	private static final int BULK_BATCH_SIZE = 1000;

	private static Logger logger = Logger.getLogger("Xellerate.Policies");
	
	private static final String policyByKeyQuery = "select pol_key, pol_name from pol where pol_key=?";

	private static final String userByKeyQuery = "select usr_key from usr where usr_key=?";

	/**
	 * Insert used by the bulk child-table writer over a raw JDBC connection. The nine placeholders
	 * are bound in this order: policy key, object key, child form key, parent form key, record
	 * number, field name, field value, then the current user twice for the create-by and update-by
	 * columns. The database supplies the key from poc_seq and both timestamps from sysdate, and
	 * poc_data_level is written as null.
	 */
	private static String BULK_INSERT_QUERY = "INSERT INTO POC (POC_KEY, POL_KEY,OBJ_KEY, SDK_KEY, POC_PARENT_SDK_KEY, POC_RECORD_NUMBER, POC_FIELD_NAME, POC_FIELD_VALUE, POC_DATA_LEVEL, POC_CREATE, POC_CREATEBY, POC_UPDATE, POC_UPDATEBY,POC_ROWVER ) VALUES ( poc_seq.nextval, ? ,? ,? ,? ,? ,? ,?,null, sysdate,?, sysdate, ?, hextoraw('0000000000000000'))";

	/**
	 * Only the prefix of a delete. bulkdAddOrDeleteChildTableRecords appends an IN clause over the
	 * collected poc keys before running it, so this string must end ready for a condition.
	 */
	private static String BULK_DELETE_QUERY = "DELETE FROM POC WHERE ";

	private static final String policyByAttributesQuery = "select pol_key, pol_priority, pol_name, pol_description, pol_owner, pol_owner_type, pol_update, pol_updateby, pol_rowver, pol_note, pol_create, pol_createby, pol_request, pol_retrofit_policy from pol order by pol_name asc ";

	/**
	 * The always-false 1=2 filter returns no rows, so running this yields only the column list of
	 * the selected pol columns.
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

			// The policy must come back as exactly one row. A missing policy throws
			// tcPolicyNotFoundException, but that throw sits inside this try, so the catch below
			// rethrows it as a tcAPIException with the "verifying policy key" message. Callers
			// therefore see tcAPIException for an unknown key.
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
		
		try{

			// Returns every non-System resource that has no pop row for this policy. Because
			// pop_denial is not filtered, resources the policy denies count as assigned and are
			// left out as well.
			query = "select obj_key, obj_name, obj_order_for, obj_allow_multiple, obj_self_request_allowed, obj_allowall, obj_autolaunch, obj_update, obj_updateby, obj_create, obj_createby, obj_type, obj_rowver, obj_note, obj_autosave,  obj_objadminonly, obj_auto_prepop from obj where obj_type!='System' and  obj_key not in(select pop.obj_key from obj, pop  where obj.obj_key = pop.obj_key and pol_key=?)";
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
		// Both the data set and the database handle go into the tcMetaDataSet. Every query method
		// in this bean returns its rows in this wrapped form.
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
			// Unlike getUnassignedObjects, this list ignores policies completely. It is every obj
			// row except type 'System', so resources already on some policy are included.
			query = "select obj_key, obj_name, obj_order_for, obj_allow_multiple, obj_self_request_allowed, obj_allowall, obj_autolaunch, obj_update, obj_updateby, obj_create, obj_createby, obj_type, obj_rowver, obj_note, obj_autosave,  obj_objadminonly, obj_auto_prepop from obj where obj_type!='System' ";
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

			// Same existence check as getUnassignedObjects. A missing policy still surfaces as
			// tcAPIException, because the catch below wraps the tcPolicyNotFoundException thrown
			// inside this try.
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
			// Joins obj with pop for the policy, so each row carries the resource columns plus
			// that assignment's audit columns. It also carries pop_denial and the
			// pop_revoke_object action column that POLICY_NLA_ACTION_FLAG names. Denied and
			// provisioned assignments both appear and are told apart by pop_denial.
			query = "select obj.obj_key, obj_name, obj_order_for, obj_allow_multiple, "+
                                " obj_self_request_allowed, obj_allowall, obj_autolaunch, "+ 
                                " obj_update, obj_updateby, obj_create, obj_createby, obj_type, "+
                                " obj_rowver, obj_note, obj_autosave, "+ 
                                " obj_objadminonly, "+ 
                                " obj_auto_prepop, pop_update, pop_updateby, pop_rowver, pop_note, "+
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

			// Confirms the policy exists before listing groups. A missing key is wrapped into
			// tcAPIException by the catch below, as in the object queries.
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
			// Groups with a pog row for this policy are excluded, so the result holds exactly the
			// groups that can still be attached to it.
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
			// Reads every ugp row with no filter. The policy-independent counterpart of
			// getUnassignedGroups.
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
			// The existence check runs inside the outer try, so a tcPolicyNotFoundException thrown
			// here reaches the caller as tcAPIException.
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
			// Returns each group on the policy, with the pog audit columns and row version
			// alongside the group's own columns.
			query = "select ugp.ugp_key, ugp.ugp_name, ugp_update, ugp_updateby,  ugp_rowver, ugp_note, ugp_email, ugp_create, ugp_createby,  pog.pol_key, pog.pog_rowver, pog_update, pog_updateby,  pog_note, pog_create, pog_createby from ugp, pog  where ugp.ugp_key = pog.ugp_key and pol_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query);
			statement.setLong(1, policyKey);
			// A tcDataAccessException from execute is only logged here. getDataSet is then read
			// anyway, and only a failure at that point reaches the outer catch.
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

	
	public long createAccessPolicy(Map attributeList, long[] provObjKeys,
			boolean[] revokeObjectIfNotApply,long[] denyObjKeys, long[] groupKeys)
			throws tcObjectNotFoundException, tcGroupNotFoundException,
			tcInvalidAttributeException, tcAPIException {
		
			// Maps each flag to an action by position: true becomes REVOKE and false becomes
			// DISABLE. For example, {true, false} yields {REVOKE, DISABLE}. The indexed add at i
			// equals a plain append, because the list grows by one on each pass.
			ArrayList<PolicyNLAObjectActionType> actionIfPolNotApplyList = new ArrayList<PolicyNLAObjectActionType>();
			for(int i=0; i<revokeObjectIfNotApply.length; i++){
				if(revokeObjectIfNotApply[i])
					actionIfPolNotApplyList.add(i, tcAccessPolicyOperationsIntf.PolicyNLAObjectActionType.REVOKE);
				else
					actionIfPolNotApplyList.add(i, tcAccessPolicyOperationsIntf.PolicyNLAObjectActionType.DISABLE);
			}
			PolicyNLAObjectActionType[] actionIfPolNAArray = new PolicyNLAObjectActionType[revokeObjectIfNotApply.length];
			// toArray fills the presized array and returns it. That array then has the same length
			// and order as revokeObjectIfNotApply.
			actionIfPolNAArray = actionIfPolNotApplyList.toArray(actionIfPolNAArray);
			return createAccessPolicy(attributeList, provObjKeys, actionIfPolNAArray,denyObjKeys,groupKeys);
	}
	
	/**
	 * Creates the policy through the main overload, then writes form data for each entry in
	 * resourceData. The form data is written only after the policy, its pop rows and its pog rows
	 * are saved, because setDataSpecifiedForObject needs the new policy key and existing
	 * assignments.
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
			   // A resource that is in resourceData but not among the provisioned keys makes
			   // setDataSpecifiedForObject throw tcObjectNotAssignedException, which propagates
			   // from here unchanged.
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

	/**
	 * Value written into the pop_revoke_object column for a REVOKE action.
	 */
	public static String REVOKE = "1";
	/**
	 * Value written into the pop_revoke_object column for a DISABLE action.
	 */
	public static String DISABLE = "2";
	
	/**
	 * Column name of the per-assignment action flag. It is spliced into the getAssignedObjects and
	 * assignObjects queries and set on each provisioned tcPOP in createAccessPolicy.
	 */
	public static String POLICY_NLA_ACTION_FLAG = "pop_revoke_object";

    /**
     * Core creation path, in this order: check the argument lengths, check and default the two
     * flags, copy attributes onto a new tcPOL, validate every resource and group key, save the
     * policy, then save a pop row per provisioned resource and parent, a pop row per denied
     * resource, and a pog row per group. Nothing is written until all validation passes. A failed
     * save part-way through throws, leaving earlier rows to the surrounding transaction.
     */
    public long createAccessPolicy(Map attributeList, long[] provObjKeys,
                                   PolicyNLAObjectActionType[] actionIfPolNotApply, long[] denyObjKeys, long[] groupKeys)
            throws tcObjectNotFoundException, tcGroupNotFoundException,
            tcInvalidAttributeException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/createAccessPolicy"));

        // Two parallel lists: provObjKeysWithParent holds the deduplicated resource keys plus
        // their parent resources, and objActionIfPolNotApply holds the action for the key at the
        // same index. Every insert is made into both lists at the same position, which keeps the
        // pairing intact.
        ArrayList provObjKeysWithParent = new ArrayList();
        ArrayList objActionIfPolNotApply = new ArrayList();
        ArrayList ArrayValues = new ArrayList();
        ArrayList objValues = new ArrayList();
        tcDataSet allColumns = new tcDataSet();
        tcMapping[] paoMapping;
        String query;
        // Each provisioned key needs exactly one action. For example, two keys with three actions
        // are rejected before anything else is checked.
        if (provObjKeys.length != actionIfPolNotApply.length) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    "provObjKeys is not the same size as actionIfPolNotApply"));
            throw new tcAPIException("provObjKeys is not the same size as actionIfPolNotApply");
        }

        String strRetroFitFlag;
        String strByRequestFlag;

        // The policy is built with no key and an empty version array, which here leads to an
        // insert on save(). clearErrors empties the bean's error collection before this entity
        // starts reporting into it, so only errors from this call are seen.
        tcPOL policy = new tcPOL(
                (tcOrbServerObject)getDataBase(), null, new byte[0]);
        this.clearErrors();
        policy.addErrorReceiver(this);

        // A missing retrofit flag is written into the caller's map as "0", so the caller's Map is
        // changed and must be mutable.
        if (!attributeList.containsKey("Access Policies.Retrofit Flag"))
            attributeList.put("Access Policies.Retrofit Flag", "0");
        else {
            strRetroFitFlag = attributeList.get("Access Policies.Retrofit Flag").toString();
            // The value is compared through toString, so an Integer 1 passes as "1" but a Boolean
            // true becomes "true" and is rejected.
            if (strRetroFitFlag != null && (!strRetroFitFlag.equals("1") && !strRetroFitFlag.equals("0"))) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "The value for attribute 'Access Policies.Retrofit Flag' can be be " +
                                "0" + " or " + "1" + ". The value passed is " +
                                strRetroFitFlag));
                throw new tcInvalidAttributeException("The value for attribute" +
                        " 'Access Policies.Retrofit Flag' can be be " + "0" +
                        " or " + "1" + ". The value passed is " + strRetroFitFlag);
            }
        }

        // A missing By Request flag is likewise defaulted to "0" in the caller's map.
        if (!attributeList.containsKey("Access Policies.By Request"))
            attributeList.put("Access Policies.By Request", "0");
        else {
            strByRequestFlag = attributeList.get("Access Policies.By Request").toString();
            if (strByRequestFlag != null && (!strByRequestFlag.equals("1") && !strByRequestFlag.equals("0"))) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "The value for attribute 'Access Policies.By Request' can be be " +
                                "0" + " or " + "1" + ". The value passed is " +
                                strByRequestFlag));
                throw new tcInvalidAttributeException(
                        "The value for attribute 'Access Policies.By Request' can be be " +
                                "0" + " or " + "1" + ". The value passed is " + strByRequestFlag);
            }
            // This check runs only when the flag was supplied. A request-based policy must
            // provision at least one resource, so "1" with an empty provObjKeys is rejected.
            if (strByRequestFlag.equals("1") && provObjKeys.length == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Access Policies.By Request' flag cannot be " + "1" +
                                " if no resources are selected to be provisioned by the policy."));
                throw new tcInvalidAttributeException(
                        "The value for attribute 'Access Policies.By Request' cannot be " +
                                "1" + " if no resources are selected to be provisioned by the policy ");
            }
        }

        // Each resulting entry carries a column name and a string value. The loop below checks
        // each name against the pol columns returned by the metadata query.
        paoMapping = this.getColumnNameMap(getMapping(attributeList));

        try {

            // Attributes can target only these seven pol columns. Any other column, including the
            // owner columns, fails the name check below.
            query = "SELECT pol_key, pol_priority, pol_name, pol_description, " +
                    "pol_note, pol_request, pol_retrofit_policy " +
                    "FROM pol where 1=2";

            PreparedStatementUtil statement = new PreparedStatementUtil();

            statement.setStatement(getDataBase(), query);
            try {
                // An execute failure is only logged. The code then reads the data set, and if it
                // holds no columns, the name loop does not run at all.
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
            }

            allColumns = statement.getDataSet();
            String mapName;

            for (int mnLoop = 0; mnLoop < paoMapping.length; mnLoop++) {

                mapName = paoMapping[mnLoop].name;

                // A match breaks out early. Reaching the last column index without a match means
                // the attribute name is unknown, and it is rejected before any value is set.
                for (int i = 0; i < allColumns.getColumnCount(); i++) {
                    if (mapName.equalsIgnoreCase(allColumns.getColumnName(i))) {
                        break;
                    } else if (i == allColumns.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "\'" + mapName + "\' is " +
                                        "not a valid attribute name."));
                        throw new tcInvalidAttributeException("\'" +
                                mapName + "\' is " +
                                "not a valid attribute name.");
                    }
                }
                // The value is parsed with Timestamp.valueOf, which accepts only the yyyy-mm-dd
                // hh:mm:ss[.fffffffff] form. A malformed value throws IllegalArgumentException,
                // which escapes this method unchanged, because only tcDataSetException is caught
                // further out.
                int iType = policy.getDataType(mapName);

                // 4 is the timestamp data type
                if (iType == 4) {
                    policy.setTimestamp(mapName,
                            Timestamp.valueOf(paoMapping[mnLoop].value));
                } else {
                    policy.setString(mapName, paoMapping[mnLoop].value);}

            }

            // Check if the object keys specified are valid.
            try {
                String str = getCommaDelimitedString(provObjKeys);
                int currentMaxIndex = 0;


                // Each provided key is added first, then its ancestors from the obd hierarchy. A
                // key already in the list is not added again, so for duplicate keys the first
                // occurrence's action wins.
                for (int i = 0; i < provObjKeys.length; i++) {

                    ArrayList al;

                    if (!provObjKeysWithParent.contains(new Long(provObjKeys[i]))) {
                        provObjKeysWithParent.add(currentMaxIndex, new Long(provObjKeys[i]));
                        objActionIfPolNotApply.add(currentMaxIndex, actionIfPolNotApply[i]);
                    }


                    // Parent resources take the action of the child that brought them in. Trace
                    // for key A with parents P1 and P2 on an empty list: A goes in at 0, giving
                    // [A]; P1 goes in at 0, giving [P1, A]; the index becomes 1, and P2 goes in at
                    // 2, giving [P1, A, P2].
                    al = this.getAllParentResources(provObjKeys[i]);

                    if (al != null && al.size() > 0) {
                        for (int k = 0; k < al.size(); k++) {
                            if (!provObjKeysWithParent.contains(al.get(k))) {
                                provObjKeysWithParent.add(currentMaxIndex + k, al.get(k));
                                objActionIfPolNotApply.add(currentMaxIndex + k, actionIfPolNotApply[i]);
                            }
                            currentMaxIndex++;
                        }
                    }
                }

                str = this.getCommaDelimitedString(provObjKeysWithParent);
                if (str != null && str.length() > 0) {
                    query = "select obj_key from obj where obj_key in (" + str
                            + ")";

                    tcDataSet objkeyDS = new tcDataSet();
                    objkeyDS.setQuery(getDataBase(), query);
                    objkeyDS.executeQuery();
                    // The IN query returns each existing key once, and the list is already
                    // deduplicated, so the count matches only when every key, parents included,
                    // exists in obj.
                    if (objkeyDS.getRowCount() != provObjKeysWithParent.size()) {
                        logger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: " + str));
                        throw new tcObjectNotFoundException(
                                "One or more object keys not found: " + str);
                    }
                }

                str = this.getCommaDelimitedString(denyObjKeys);
                if (str != null && str.length() > 0) {
                    query = "select obj_key from obj where obj_key in (" + str
                            + ")";

                    tcDataSet objkeyDS = new tcDataSet();
                    objkeyDS.setQuery(getDataBase(), query);
                    objkeyDS.executeQuery();
                    // denyObjKeys is not deduplicated, so a key listed twice makes the row count
                    // fall short of the array length and is reported as not found.
                    if (objkeyDS.getRowCount() != denyObjKeys.length) {
                        logger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: " + str));
                        throw new tcObjectNotFoundException(
                                "One or more object keys not found: " + str);
                    }
                }
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Error occurred while validating object keys"));
                logger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
                throw new tcAPIException(
                        "Error occurred while validating object keys");
            }

            //Check if the group keys specified are valid
            try {
                String str = getCommaDelimitedString(groupKeys);
                if (str != null && str.length() > 0) {
                    query = "select ugp_key from ugp where ugp_key in (" + str
                            + ")";

                    tcDataSet usgkeyDS = new tcDataSet();
                    usgkeyDS.setQuery(getDataBase(), query);
                    usgkeyDS.executeQuery();
                    // A repeated group key also makes the count differ. The
                    // tcGroupNotFoundException thrown here is turned into tcAPIException by the
                    // catch below.
                    if (usgkeyDS.getRowCount() != groupKeys.length) {
                        logger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: " + str));
                        throw new tcGroupNotFoundException(
                                "One or more object keys not found: " + str);
                    }
                }
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Error occurred while validating group keys"));
                logger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
                throw new tcAPIException(
                        "Error occurred while validating group keys");
            }


            // The first error takes priority over the first rejection. Only that single entry's
            // description is passed on, and a failure with neither becomes a generic message.
            if (!policy.save()) {

                tcError[] maoErrors = policy.getErrors();
                tcError[] maoRejections = policy.getRejections();
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "maoErrors: " +
                                    maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "maoRejections: " +
                                    maoRejections[0].isDescription));
                    throw new tcAPIException(maoRejections[0].isDescription);
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "Error occurred while creating policy."));
                    throw new tcAPIException(
                            "Error occurred while creating policy.");
                }

            }


            // The key is read from the entity after save() and is used as the parent of every pop
            // and pog row written below.
            long policyKey = policy.getLong("pol_key");
            String policyName = policy.getString("pol_name");


            if (provObjKeysWithParent != null && provObjKeysWithParent.size() > 0) {
                for (int i = 0; i < provObjKeysWithParent.size(); i++) {
                    tcPOP objectPolicy =
                            new tcPOP((tcOrbServerObject)getDataBase(),
                                    ((Long)
                                            provObjKeysWithParent.get(i)).toString(),
                                    Long.toString(policyKey), new byte[0]);
                    // "0" marks a provisioned, not denied, assignment. Parents pulled in above are
                    // written the same way as the keys the caller listed.
                    objectPolicy.setString("pop_denial", "0");
                    // The enum action becomes the stored flag value, REVOKE as "1" and DISABLE as
                    // "2". Any other action value throws, and the assignments saved before this
                    // one stay in place.
                    if (objActionIfPolNotApply.get(i).equals(PolicyNLAObjectActionType.REVOKE)) {
                        objectPolicy.setString(POLICY_NLA_ACTION_FLAG,
                                REVOKE);
                    } else if (objActionIfPolNotApply.get(i).equals(PolicyNLAObjectActionType.DISABLE)) {
                        objectPolicy.setString(POLICY_NLA_ACTION_FLAG,
                                DISABLE);
                    } else {
                        throw new tcAPIException("Invalid state when policy no longer applies");
                    }
                    if (!objectPolicy.save()) {

                        tcError[] maoErrors = objectPolicy.getErrors();
                        tcError[] maoRejections = objectPolicy.getRejections();
                        if (maoErrors.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: " +
                                            maoErrors[0].isDescription));
                            throw new tcAPIException(
                                    maoErrors[0].isDescription);
                        } else if (maoRejections.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: " +
                                            maoRejections[0].isDescription));
                            throw new tcAPIException(
                                    maoRejections[0].isDescription);
                        } else {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "Error occurred while assigning provisioning objects to policy."));
                            throw new tcAPIException(
                                    "Error occurred while assigning provisioning objects to policy.");
                        }
                    }
                }

                // The resource names are read only to write an audit log line. Any failure here is
                // logged and swallowed, so it never fails the creation.
                try {
                    StringBuffer objNameList = new StringBuffer();
                    query = "select obj_key, obj_name from obj where obj_key in ("
                            + getCommaDelimitedString(provObjKeysWithParent)
                            + ")";
                    tcDataSet objDs = new tcDataSet();
                    objDs.setQuery(getDataBase(), query);
                    objDs.executeQuery();
                    for (int i = 0; i < objDs.getRowCount(); i++) {
                        objDs.goToRow(i);
                        if (objNameList.length() != 0) {
                            objNameList.append(',');
                        }
                        objNameList.append(objDs.getString("obj_name"));
                    }

                    if (objNameList.length() > 0) {

                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "AccessPolProvObjAddInfo",
                                ""));
                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "policyName",
                                policyName));
                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "objNameList",
                                objNameList.toString()));
                        logger.info(LoggerMessages.getMessage(
                                "AccessPolProvObjAddInfo",
                                policyName,
                                objNameList.toString()));

                    }
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            e.getMessage()), e);
                }

            }

            // Denied resources get pop_denial "1" and no action flag, because no action applies to
            // a resource the policy withholds.
            if (denyObjKeys != null && denyObjKeys.length > 0) {
                for (int i = 0; i < denyObjKeys.length; i++) {
                    // Create the policy denied object assignment.
                    tcPOP objectPolicy =
                            new tcPOP((tcOrbServerObject)getDataBase(),
                                    Long.toString(denyObjKeys[i]),
                                    Long.toString(policyKey), new byte[0]);
                    // set denial to true
                    objectPolicy.setString("pop_denial", "1");

                    // save the assignment. If it fails then throw errors/rejections
                    if (!objectPolicy.save()) {

                        tcError[] maoErrors = objectPolicy.getErrors();
                        tcError[] maoRejections = objectPolicy.getRejections();
                        if (maoErrors.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: " +
                                            maoErrors[0].isDescription));
                            // Unlike the other save failures in this method, this one keeps the
                            // entity error's code and severity as well as its description.
                            tcAPIException apiException = new tcAPIException();
                            apiException.SetErrorCode(maoErrors[0].isCode);
                            apiException.SetMessage(maoErrors[0].isDescription);
                            apiException.setSeverity(maoErrors[0].isSeverity);
                            throw apiException;
                        } else if (maoRejections.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: " +
                                            maoRejections[0].isDescription));
                            tcAPIException apiException = new tcAPIException();
                            apiException.SetErrorCode(maoRejections[0].isCode);
                            apiException.SetMessage(maoRejections[0].isDescription);
                            apiException.setSeverity(maoRejections[0].isSeverity);
                            throw apiException;
                        } else {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "Error occurred while assigning denied objects to policy."));
                            throw new tcAPIException(
                                    "Error occurred while assigning denied objects to policy.");
                        }

                    }
                }

                try {
                    StringBuffer objNameList = new StringBuffer();
                    query = "select obj_key, obj_name from obj where obj_key in ("
                            + getCommaDelimitedString(denyObjKeys) + ")";
                    tcDataSet objDs = new tcDataSet();
                    objDs.setQuery(getDataBase(), query);
                    objDs.executeQuery();
                    for (int i = 0; i < objDs.getRowCount(); i++) {
                        objDs.goToRow(i);
                        if (objNameList.length() != 0) {
                            objNameList.append(',');
                        }
                        objNameList.append(objDs.getString("obj_name"));
                    }

                    if (objNameList.length() > 0) {

                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "AccessPolDeniedObjAddInfo",
                                ""));
                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "policyName",
                                policyName));
                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "objNameList",
                                objNameList.toString()));
                        logger.info(LoggerMessages.getMessage(
                                "AccessPolDeniedObjAddInfo",
                                policyName,
                                objNameList.toString()));

                    }
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            e.getMessage()), e);
                }
            }

            // tcPOG takes the policy key first and the group key second. tcPOP takes them the
            // other way round.
            if (groupKeys != null && groupKeys.length > 0) {

                for (int i = 0; i < groupKeys.length; i++) {
                    tcPOG groupPolicy = new tcPOG((tcOrbServerObject)getDataBase(),
                            Long.toString(policyKey), Long.toString(groupKeys[i]), new byte[0]);


                    // save the assignment. If it fails then throw errors/rejections
                    if (!groupPolicy.save()) {

                        tcError[] maoErrors = groupPolicy.getErrors();
                        tcError[] maoRejections = groupPolicy.getRejections();
                        if (maoErrors.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: " +
                                            maoErrors[0].isDescription));
                            throw new tcAPIException(maoErrors[0].isDescription);
                        } else if (maoRejections.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: " +
                                            maoRejections[0].isDescription));
                            throw new tcAPIException(maoRejections[0].isDescription);
                        } else {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "Error occurred while assigning group to policy."));
                            throw new tcAPIException(
                                    "Error occurred while assigning group to policy.");
                        }
                    }
                }

            }

            // This runs even when groupKeys is null or empty. Any failure in this logging block is
            // only logged, so it cannot fail the creation.
            try {
                StringBuffer groupNameList = new StringBuffer();
                query = "select ugp_key, ugp_name from ugp where ugp_key in ("
                        + getCommaDelimitedString(groupKeys) + ")";
                tcDataSet groupDs = new tcDataSet();
                groupDs.setQuery(getDataBase(), query);
                groupDs.executeQuery();
                for (int i = 0; i < groupDs.getRowCount(); i++) {
                    groupDs.goToRow(i);
                    if (groupNameList.length() != 0) {
                        groupNameList.append(',');
                    }
                    groupNameList.append(groupDs.getString("ugp_name"));
                }

                if (groupNameList.length() > 0) {

                    logger.debug(LoggerMessages.getMessage(
                            "DataMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "AccessPolGrpAddInfo",
                            ""));
                    logger.debug(LoggerMessages.getMessage(
                            "DataMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "policyName",
                            policyName));
                    logger.debug(LoggerMessages.getMessage(
                            "DataMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "groupNameList",
                            groupNameList.toString()));
                    logger.info(LoggerMessages.getMessage(
                            "AccessPolGrpAddInfo",
                            policyName,
                            groupNameList.toString()));

                }
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
            }
            // The return happens inside the try, so the finally below still detaches the bean from
            // the policy's errors.
            return policyKey;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    "Error occurred while trying to execute a dataset query."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    e.getMessage()), e);
            throw new tcAPIException(
                    "Error occurred while trying to execute a dataset query.");
        } finally {
            // Runs on every exit, normal or thrown, so the tcPOL stops reporting into this bean.
            policy.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy"));
        }
    }

    /**
     * Same as the resource-data overload above, except that the boolean flags are first turned
     * into actions (true to REVOKE, false to DISABLE), as in the plain boolean overload.
     */
    public long createAccessPolicy(Map attributeList, long[] provObjKeys, boolean[] revokeObjectIfNotApply, long[] denyObjKeys, long[] groupKeys, AccessPolicyResourceData[] resourceData) throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException, tcObjectNotAssignedException, tcAPIException {
    	long key = 0;
    	try {
    	//convert the boolean array to PolicyNLAObjectActionType
    	
	    	ArrayList<PolicyNLAObjectActionType> actionIfPolNotApplyList = new ArrayList<PolicyNLAObjectActionType>();
	    	for(int i =0; i <revokeObjectIfNotApply.length; i++){
	    		if(revokeObjectIfNotApply[i]) {
	    			actionIfPolNotApplyList.add(i, PolicyNLAObjectActionType.REVOKE);
	    		}else {
	    			actionIfPolNotApplyList.add(i, PolicyNLAObjectActionType.DISABLE);
	    		}
	    	}
	    	
	    	PolicyNLAObjectActionType [] actionIfPolNAArray = new PolicyNLAObjectActionType[revokeObjectIfNotApply.length];
	    	actionIfPolNAArray = actionIfPolNotApplyList.toArray(actionIfPolNAArray);
	       
	    	
	    	key = createAccessPolicy(attributeList, provObjKeys, actionIfPolNAArray, denyObjKeys, groupKeys);
        
	    	if (resourceData != null && resourceData.length > 0) {
	    		// This runs only after the policy and all its assignments are saved, because the
	    		// form data is keyed by the new policy key.
	    		setDataSpecifiedForObjects(key, resourceData);
	    	}
    	} catch(tcPolicyNotFoundException e){
    		logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", e.getMessage()), e);            
    		throw new tcAPIException(e.toString());
    	}
        
    	return key;
    }

    public void updateAccessPolicy(tcResultSet accessPolicyResultSet, Map attributeList) throws tcPolicyNotFoundException, tcInvalidAttributeException, tcAPIException {
        logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy"));
        tcDataSet allColumns=new tcDataSet();
        try{
            // The result set must be a tcMetaDataSet positioned on the row to update. pol_key and
            // pol_rowver are read from its current row.
            tcDataSet policyDS=new tcDataSet(((tcMetaDataSet) accessPolicyResultSet).getDataSetData());
            String query="";
                //check if policy exist
                try{
                    query="select pol_key from pol where pol_key=?";
                    tcDataSet polkeyDS=null;
                    PreparedStatementUtil statement=new PreparedStatementUtil();
                    statement.setStatement(getDataBase(), query);
                    // The key is bound as the string read from the caller's row, not as a long.
                    statement.setString(1,policyDS.getString("pol_key"));                
                    try {
                        statement.execute();
                    } catch (tcDataAccessException e) {
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", e.getMessage()), e);                    
                    }
                    polkeyDS=statement.getDataSet();
                    if(polkeyDS.getRowCount()!=1){                    
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy",
                                "Access Policy not found with policy key: "+policyDS.getString("pol_key")));
                        // This throw is inside the try, so the catch below turns a missing policy
                        // into tcAPIException.
                        throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyDS.getString("pol_key"));                
                    }                
                }catch(Exception e){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy","Error occurred while verifying policy key"));
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", e.getMessage()), e);                    
                    throw new tcAPIException("Error occurred while verifying policy key");
                }            
            // The entity is opened with the row version the caller read, so it updates that
            // existing policy rather than inserting one.
            tcPOL policy = new tcPOL((tcOrbServerObject)getDataBase(), policyDS.getString("pol_key"), policyDS.getByteArray("pol_rowver"));
            clearErrors();
            policy.addErrorReceiver(this);
            query = "SELECT pol_key, pol_priority, pol_name, pol_description, pol_note, pol_request,pol_retrofit_policy FROM pol where 1=2";
            allColumns.setQuery(getDataBase(), query);
            allColumns.executeQuery();
            PreparedStatementUtil statement=new PreparedStatementUtil();
            statement.setStatement(getDataBase(), query);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", e.getMessage()), e);
            }
            allColumns=statement.getDataSet();
            // Unlike creation, update adds no defaults to the map. A flag is validated only if
            // present, and By Request "1" is not checked against the assigned resources.
            if( attributeList.containsKey("Access Policies.Retrofit Flag")){
                String strRetroFitFlag = attributeList.get("Access Policies.Retrofit Flag").toString();
                if(strRetroFitFlag != null && !strRetroFitFlag.equals("1") && !strRetroFitFlag.equals("0")){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy",
                            "The value for attribute 'Access Policies.Retrofit Flag' can be be 0 or 1. The value passed is "+ strRetroFitFlag));
                    throw new tcInvalidAttributeException("The value for attribute 'Access Policies.Retrofit Flag' can be be 0 or 1. The value passed is "+ strRetroFitFlag);
                }
            }

            if( attributeList.containsKey("Access Policies.By Request")){
                String strByRequestFlag = attributeList.get("Access Policies.By Request").toString();
                if(strByRequestFlag != null && !strByRequestFlag.equals("1") && !strByRequestFlag.equals("0")){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy",
                            "The value for attribute 'Access Policies.By Request' can be be 0 or 1. The value passed is "+ strByRequestFlag));
                    throw new tcInvalidAttributeException("The value for attribute 'Access Policies.By Request' can be be 0 or 1. The value passed is "+ strByRequestFlag);
                }
            }
            tcMapping[] paoAttributeList = getColumnNameMap(getMapping(attributeList));
            for(int mnLoop = 0; mnLoop < paoAttributeList.length; mnLoop++){
                String mapName = paoAttributeList[mnLoop].name;
                // The loop condition ends on the first column whose name matches. Reaching the
                // last index without a match rejects the attribute before the entity is changed.
                for(int i = 0; i < allColumns.getColumnCount() && !mapName.equalsIgnoreCase(allColumns.getColumnName(i)); i++)
                {
                    if(i == allColumns.getColumnCount()-1) {
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", "'" + mapName + "' is " + "not a valid attribute name."));
                        throw new tcInvalidAttributeException("'" + mapName + "' is " + "not a valid attribute name.");
                    }
                }
                // data type 4 is a timestamp column
                if(policy.getDataType(mapName) == 4)
                {
                    // A null or empty value for a timestamp column is written as an empty string,
                    // so such a column can be cleared. Any other value must parse with
                    // Timestamp.valueOf.
                    if(paoAttributeList[mnLoop].value == null || paoAttributeList[mnLoop].value.equals(""))
                        policy.setString(mapName, "");
                    else
                        policy.setTimestamp(mapName, Timestamp.valueOf(paoAttributeList[mnLoop].value));
                } else {
                    policy.setString(mapName, paoAttributeList[mnLoop].value);
                }
            }
            if(!policy.save())
            {
                tcError maoErrors[] = policy.getErrors();
                tcError maoRejections[] = policy.getRejections();
                // There is no finally block here, so the receiver is detached on this failure path
                // and again at 1147 on success.
                policy.removeErrorReceiver(this);
                if(maoErrors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "maoErrors: " + maoErrors[0].isDescription));
                    // Unlike creation, update keeps the error code alongside the description.
                    throw new tcAPIException(maoErrors[0].isCode, maoErrors[0].isDescription);
                }
                if(maoRejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "maoRejections: " + maoRejections[0].isDescription));
                    throw new tcAPIException(maoRejections[0].isCode, maoRejections[0].isDescription);
                } else
                {
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "Error occurred while updating policy."));                
                    throw new tcAPIException("Error occurred while updating policy.");
                }
            }
            policy.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage ("LeftMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy"));
        }catch(tcDataSetException e){
            logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy","Error occurred while updating policy."));
            logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", e.getMessage()), e);                            
            throw new tcAPIException("Error occurred while updating policy.");
        }
        return;
    }

    public void assignObjects(long policyKey, long[] objectKeys, Map attributeList) throws tcPolicyNotFoundException, tcBulkException, tcInvalidAttributeException, tcAPIException {
        logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "tcAccessPolicyOperationsBean/assignObjects"));
        String polName=null;
        HashMap errors=new HashMap();
        Hashtable errorCodes=new Hashtable();
        Hashtable errorSeverity=new Hashtable();
        tcDataSet allColumns=new tcDataSet();
        // A null or empty key array returns at once without checking the policy, so an unknown
        // policy key then raises nothing.
        if(objectKeys != null && objectKeys.length != 0){
            try{
                String query="";
                //check if policy exist
                try{
                    query="select pol_key,pol_name from pol where pol_key=?";
                    tcDataSet polkeyDS=null;
                    PreparedStatementUtil statement=new PreparedStatementUtil();
                    statement.setStatement(getDataBase(), query);
                    statement.setLong(1,policyKey);                
                    try {
                        statement.execute();
                    } catch (tcDataAccessException e) {
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);                    
                    }
                    polkeyDS=statement.getDataSet();
                    if(polkeyDS.getRowCount()!=1){                    
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects",
                                "Access Policy not found with policy key: "+policyKey));
                        throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);                
                    }
                    // The policy name is kept only for the audit log line written after the
                    // assignments.
                    polName=polkeyDS.getString("pol_name");
                }catch(Exception e){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred while verifying policy key"));
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);
                    throw new tcAPIException("Error occurred while verifying policy key");
                }            
                // Only these three pop columns can be set through attributeList. Any other name
                // fails the check below before any assignment is made.
                query = "SELECT pop_note, pop_denial, "
                        +POLICY_NLA_ACTION_FLAG	
                        +" FROM pop where 1=2";
                PreparedStatementUtil statement=new PreparedStatementUtil();
                statement.setStatement(getDataBase(), query);
                statement.execute();
                allColumns=statement.getDataSet();
                tcMapping[] paoAttributeList = getColumnNameMap(getMapping(attributeList));
                for(int mnLoop = 0; mnLoop < paoAttributeList.length; mnLoop++){
                    String mapName = paoAttributeList[mnLoop].name;
                    for(int i = 0; i < allColumns.getColumnCount() && !mapName.equalsIgnoreCase(allColumns.getColumnName(i)); i++){
                        if(i == allColumns.getColumnCount()-1) {
                            logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "'" + mapName + "' is " + "not a valid attribute name."));
                            throw new tcInvalidAttributeException("'" + mapName + "' is " + "not a valid attribute name.");
                        }
                    }
                    if (mapName.equalsIgnoreCase("pol_key")){
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "Policy key should not be supplied as an attribute."));                    
                        throw new tcAPIException ("Policy key should not be supplied as an attribute.");
                    }
                    if (mapName.equalsIgnoreCase("obj_key")){
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "Object key should not be supplied as an attribute."));                    
                        throw new tcAPIException ("Object key should not be supplied as an attribute.");
                    }
                }
                // Each resource is saved on its own, and a failure is recorded instead of thrown,
                // so the rest are still attempted. All failures are reported together at the end.
                for(int i=0; i<objectKeys.length;i++){
                    tcPOP policyObj = new tcPOP((tcOrbServerObject)getDataBase(), Long.toString(objectKeys[i]), Long.toString(policyKey), new byte[0]);
                    // The bean's error list is cleared for each resource, so an entity's errors do
                    // not carry over to the next.
                    clearErrors();
                    policyObj.addErrorReceiver(this);
                    for(int j = 0; j < paoAttributeList.length; j++){
                        String mapName = paoAttributeList[j].name;
                        // data type 4 is a timestamp column
                        if(policyObj.getDataType(mapName) == 4){
                            if(paoAttributeList[j].value == null || paoAttributeList[j].value.equals(""))
                                policyObj.setString(mapName, "");
                            else
                                policyObj.setTimestamp(mapName, Timestamp.valueOf(paoAttributeList[j].value));
                        } else {
                            policyObj.setString(mapName, paoAttributeList[j].value);
                        }
                    }
                    if(!policyObj.save()){
                        tcError maoErrors[] = policyObj.getErrors();
                        tcError maoRejections[] = policyObj.getRejections();
                        policyObj.removeErrorReceiver(this);
                        if(maoErrors.length > 0){
                            // Failures are keyed by Long.toString of the resource key. The log
                            // step below finds them by comparing that text with obj_key as read
                            // back from the database.
                            errors.put(Long.toString(objectKeys[i]),maoErrors[0].isDescription);
                            errorCodes.put(Long.toString(objectKeys[i]),maoErrors[0].isCode);
                            errorSeverity.put(Long.toString(objectKeys[i]),maoErrors[0].isSeverity);
                        }else if(maoRejections.length > 0){
                            errors.put(Long.toString(objectKeys[i]),maoRejections[0].isDescription);
                            errorCodes.put(Long.toString(objectKeys[i]),maoRejections[0].isCode);
                            errorSeverity.put(Long.toString(objectKeys[i]),maoRejections[0].isSeverity);
                        }else{
                            // The generic branch stores only a message, so this key has no code or
                            // severity entry and gets null in those positions of the
                            // tcBulkException.
                            errors.put(Long.toString(objectKeys[i]),"Error occurred while assigning object to policy.");
                            logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred while assigning object to policy."));                            
                        }
                    }
                    policyObj.removeErrorReceiver(this);
                }
                //log the names of the objects assigned without errors
                try
                {
                    StringBuffer objNameList = new StringBuffer();
                    // Only resources that saved cleanly are named in the log. Any failure of the
                    // log query is caught and logged.
                    query = "select obj_key, obj_name from obj where obj_key in (" + getCommaDelimitedString(objectKeys)+ ")";
                    tcDataSet objDs = new tcDataSet();
                    objDs.setQuery(getDataBase(),query);
                    objDs.executeQuery();
                    for(int i=0; i < objDs.getRowCount(); i++)
                    {
                        objDs.goToRow(i);
                        String objKey = objDs.getString("obj_key");
                        if (!errors.containsKey(objKey))
                        {
                            if (objNameList.length() != 0)
                            {
                                objNameList.append(',');
                            }
                            objNameList.append(objDs.getString("obj_name"));

                        }
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "AccessPolProvObjAddInfo", ""));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "polName", polName));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "objNameList", objNameList.toString()));
                    logger.info(LoggerMessages.getMessage("AccessPolProvObjAddInfo", polName, objNameList.toString()));
                    
                } catch (Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects",  e.getMessage()), e);
                }
                if(errors.size()>0){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred assigning one or more objects to policy"));
                    // keySet and values come from the same unchanged HashMap, so they iterate in
                    // matching order, and index k of each array refers to the same resource. Codes
                    // and severities are then looked up in that same key order.
                    String [] keyArray = (String[]) errors.keySet().toArray(new String[0]);
                    throw new tcBulkException("Error occurred assigning one or more objects to policy", (String[]) errors.keySet().toArray(new String[0]), (String[]) errors.values().toArray(new String[0]), getVlauesFromKeySet(keyArray,errorCodes),getVlauesFromKeySet(keyArray,errorSeverity));
                }
            }catch(tcDataSetException e){
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred while assigning object to policy."));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);
                // Data-set and data-access failures in the steps above are turned into a single
                // generic tcAPIException. Any per-resource failures recorded so far are not
                // reported in that case.
                throw new tcAPIException("Error occurred while assigning object to policy.");
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred while assigning object to policy."));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);
                throw new tcAPIException("Error occurred while assigning object to policy.");
            }        
        }
        return;
    }
		
	public void assignGroups(long policyKey, long[] groupKeys) throws
			tcPolicyNotFoundException, tcBulkException, tcAPIException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcAccessPolicyOperationsBean/assignGroups"));
		Hashtable tableErorrs = new Hashtable();
                Hashtable tableErrorCodes = new Hashtable();
                Hashtable tableErrorSeverity = new Hashtable();
                String policyName = null;

		// As in assignObjects, an empty or null key array returns before the policy is checked.
		if ((groupKeys == null) || (groupKeys.length == 0)) {
		   return;
                }
		String query;
		try {
			//verify existence of policy
			query = "select pol_key, pol_name from pol where pol_key=?";
			tcDataSet polkeyDS = null;
		// A failed execute is only logged, so the row-count check below then treats an empty data
		// set as a missing policy.
		PreparedStatementUtil stmt = new PreparedStatementUtil();
		stmt.setStatement(getDataBase(), query);
		stmt.setLong(1, policyKey);
			try {
				stmt.execute();
			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/assignGroups", e.getMessage()), e);
			}
			polkeyDS = stmt.getDataSet();
			if (polkeyDS.getRowCount() != 1) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/assignGroups", "Access Policy not found with policy key: "+ policyKey));
			       throw new tcPolicyNotFoundException(
				"Access Policy not found with policy key: "+ policyKey);
		    	}			
			policyName = polkeyDS.getString("pol_name");

		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/assignGroups", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/assignGroups", e.getMessage()), e);
		       throw new tcAPIException("Error occurred while verifying policy key");
		}
                // Each group is saved separately, with errors collected instead of thrown, so one
                // failing group does not stop the others.
                for (int i=0; i<groupKeys.length; i++) {
			tcPOG pog = new tcPOG((tcOrbServerObject)getDataBase(),
					Long.toString(policyKey), Long.toString(groupKeys[i]),
					new byte[0]);
			clearErrors();
			pog.addErrorReceiver(this);

			if (!pog.save()) {
				tcError[] mao_errors = pog.getErrors();
				tcError[] mao_rejections = pog.getRejections();
				pog.removeErrorReceiver(this);

				if (mao_errors.length > 0) {
					tableErorrs.put(Long.toString(groupKeys[i]), mao_errors[0].isDescription);
					tableErrorCodes.put(Long.toString(groupKeys[i]), mao_errors[0].isCode);
					tableErrorSeverity.put(Long.toString(groupKeys[i]), mao_errors[0].isSeverity);

				} else if (mao_rejections.length > 0) {
					tableErorrs.put(Long.toString(groupKeys[i]), mao_rejections[0].isDescription);
					tableErrorCodes.put(Long.toString(groupKeys[i]), mao_rejections[0].isCode);
					tableErrorSeverity.put(Long.toString(groupKeys[i]), mao_rejections[0].isSeverity);
				} else {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcAccessPolicyOperationsBean/assignGroups", "Error occurred while assigning group to policy."));
					tableErorrs.put(Long.toString(groupKeys[i]), "Error occurred while assigning group to policy.");
				}

			}
			pog.removeErrorReceiver(this);
		}
                // Names only the groups that saved cleanly, by matching ugp_key text against the
                // failure table's keys. The log step cannot fail the call.
                try {
                    StringBuffer nameList = new StringBuffer();
                    query = "select ugp_key, ugp_name from ugp where ugp_key in ("
                    + getCommaDelimitedString(groupKeys) + ")";
                    tcDataSet remoteDS = new tcDataSet();
                    remoteDS.setQuery(getDataBase(), query);
                    remoteDS.executeQuery();
                    for (int i = 0; i < remoteDS.getRowCount(); i++) {
                        remoteDS.goToRow(i);
                        String key = remoteDS.getString("ugp_key");
                        if (!tableErorrs.containsKey(key)) {
                            if (nameList.length() != 0) {
                                nameList.append(',');
                            }
                            nameList.append(remoteDS.getString("ugp_name"));
                        }
                    }
                    if (nameList.length() > 0) {
                        logger.info(LoggerMessages.getMessage(
                                "AccessPolGrpAddInfo", policyName, nameList.toString()));
                    }
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/assignGroups", e.getMessage()),
                            e);
                    
                }
		// All per-group failures come back together in one tcBulkException whose arrays are
		// aligned by group key.
		if (tableErorrs.size() > 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/assignGroups", "Error occurred assigning one or more groups to policy"));
			String[] keyArray = (String[])tableErorrs.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred assigning one or more groups to policy",
			(String[])tableErorrs.keySet().toArray(new String[0]),
			(String[])tableErorrs.values().toArray(new String[0]),
			getVlauesFromKeySet(keyArray, tableErrorCodes),
			getVlauesFromKeySet(keyArray, tableErrorSeverity));
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcAccessPolicyOperationsBean/assignGroups"));

	}

	public void unAssignObjects(long policyKey, long[] objectKeys) throws
			tcPolicyNotFoundException, tcAPIException, tcBulkException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcAccessPolicyOperationsBean/unAssignObjects"));
		
		Hashtable tableErorrs = new Hashtable();
                Hashtable tableErrorCodes = new Hashtable();
                Hashtable tableErrorSeverity = new Hashtable();
                String polName = null;

		// Empty or null input returns before the policy is checked.
		if ((objectKeys == null) || (objectKeys.length == 0)) {
		
		    return;
		}
              try {
			//verify existence of policy
			String query = "select pol_key, pol_name from pol where pol_key=?";
			tcDataSet polkeyDS = null;
			PreparedStatementUtil stmt = new PreparedStatementUtil();
			stmt.setStatement(getDataBase(), query);
			stmt.setLong(1, policyKey);
			try {
				stmt.execute();
			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/unAssignGroups", e.getMessage()), e);
			}
			polkeyDS = stmt.getDataSet();
			if (polkeyDS.getRowCount() != 1) {
				
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/unAssignObjects", "Access Policy not found with policy key: "+ policyKey));
			       throw new tcPolicyNotFoundException(
				"Access Policy not found with policy key: "+ policyKey);
		    	}
			polName = polkeyDS.getString("pol_name");

		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", e.getMessage()), e);
		       throw new tcAPIException("Error occurred while verifying policy key");
		}


		try {
			// Only resources actually assigned to the policy come back, with their row versions. A
			// requested key with no pop row is skipped without any error.
			String query = "select pol_key, obj_key, pop_rowver from pop where pol_key="
					+ policyKey + " and obj_key in (" + getCommaDelimitedString(objectKeys)
					+ ")";
			tcDataSet pg = new tcDataSet();
			pg.setQuery(getDataBase(), query);
			pg.executeQuery();
			String objKey = null;
			for (int i = 0 ; i < pg.getRowCount(); i++) {
				pg.goToRow(i);
				objKey = pg.getString("obj_key");
				tcPOP pop = new tcPOP((tcOrbServerObject)getDataBase(), objKey,
						pg.getString("pol_key"), pg.getByteArray("pop_rowver"));
				clearErrors();
				pop.addErrorReceiver(this);
				// The entity is opened with the stored row version, so delete acts on that exact
				// assignment row.
				if (!pop.delete()) {
					tcError[] mao_errors = pop.getErrors();
					tcError[] mao_rejections = pop.getRejections();
					pop.removeErrorReceiver(this);

					if (mao_errors.length > 0) {
						tableErorrs.put(objKey, mao_errors[0].isDescription);
						tableErrorCodes.put(objKey, mao_errors[0].isCode);
						tableErrorSeverity.put(objKey, mao_errors[0].isSeverity);
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignObjects", "maoErrors: " + mao_errors[0].isDescription));
					} else if (mao_rejections.length > 0) {
						tableErorrs.put(objKey, mao_rejections[0].isDescription);
						tableErrorCodes.put(objKey, mao_rejections[0].isCode);
						tableErrorSeverity.put(objKey, mao_rejections[0].isSeverity);
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignObjects", "maoRejections: " + mao_rejections[0].isDescription));
					} else {
						tableErorrs.put(objKey, "Error occurred while assigning object to policy.");
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred while assigning object to policy."));
					}
				} 
				pop.removeErrorReceiver(this);
			}
                        try {
                            StringBuffer nameList = new StringBuffer();
                            // Unlike assignObjects, this log line names every requested resource,
                            // including ones whose delete failed or that were never assigned.
                            query = "select obj_key, obj_name from obj where obj_key in ("
                                    + getCommaDelimitedString(objectKeys) + ")";
                            tcDataSet remoteDS = new tcDataSet();
                            remoteDS.setQuery(getDataBase(), query);
                            remoteDS.executeQuery();
                            for (int i = 0; i < remoteDS.getRowCount(); i++) {
                                remoteDS.goToRow(i);                                
                                if (nameList.length() != 0) {
                                    nameList.append(',');
                                }
                                nameList.append(remoteDS.getString("obj_name"));
                            }
                           
                            logger.debug(LoggerMessages.getMessage(
                                    "DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "AccessPolObjRemoveInfo", ""));
                            
                            logger.debug(LoggerMessages.getMessage(
                                    "DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "polName", polName));
                            
                            logger.debug(LoggerMessages.getMessage(
                                    "DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "objNameList", nameList.toString()));
                            logger.info(LoggerMessages.getMessage(
                                    "AccessPolObjRemoveInfo", polName, nameList.toString()));
                        } catch (Exception e) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/unAssignObjects", e.getMessage()),
                                    e);
                            
                        }            
		} catch (Exception e) {
			// Any failure in this block, including a data-set error on the assignment query, is
			// reported under the "verifying policy key" message.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", e.getMessage()), e);
		        throw new tcAPIException("Error occurred while verifying policy key");
		}
	
		// The per-resource failures are reported together, keyed by obj_key text, with aligned
		// codes and severities.
		if (tableErorrs.size() > 0) {  
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred assigning one or more objects to policy"));
			String[] keyArray = (String[])tableErorrs.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred assigning one or more objects to policy", 
			(String[])tableErorrs.keySet().toArray(new String[0]), 
			(String[])tableErorrs.values().toArray(new String[0]),
			getVlauesFromKeySet(keyArray, tableErrorCodes), 
			getVlauesFromKeySet(keyArray, tableErrorSeverity));
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcAccessPolicyOperationsBean/unAssignObjects"));

	}


	public void unAssignGroups(long policyKey, long[] groupKeys) throws
			tcPolicyNotFoundException, tcAPIException, tcBulkException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcAccessPolicyOperationsBean/unAssignGroups"));
		Hashtable tableErorrs = new Hashtable();
                Hashtable tableErrorCodes = new Hashtable();
                Hashtable tableErrorSeverity = new Hashtable();
                String polName = null;
                StringBuffer groupList = new StringBuffer();
                // Empty or null input returns before the policy is checked.
                if ((groupKeys == null) || (groupKeys.length == 0)) {
                    return;
                }

		try {
			String query;
			try {
                        //verify existence of policy
			query = "select pol_key, pol_name from pol where pol_key=?";
			tcDataSet polkeyDS = null;
		PreparedStatementUtil stmt = new PreparedStatementUtil();
		stmt.setStatement(getDataBase(), query);
		stmt.setLong(1, policyKey);
			try {
				stmt.execute();
			} catch (tcDataAccessException e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/unAssignGroups", e.getMessage()), e);
			}
			polkeyDS = stmt.getDataSet();
			if (polkeyDS.getRowCount() != 1) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcAccessPolicyOperationsBean/unAssignGroups", "Access Policy not found with policy key: "+ policyKey));
			       throw new tcPolicyNotFoundException(
				"Access Policy not found with policy key: "+ policyKey);
		    	}
			polName = polkeyDS.getString("pol_name");
                } catch (Exception e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/unAssignGroups", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/unAssignGroups", e.getMessage()), e);
                        throw new tcAPIException("Error occurred while verifying policy key");
                }


			// Joining ugp supplies each group's name for the log. Only groups that have a pog row
			// for this policy are returned and deleted, and other requested keys are skipped
			// silently.
			query = "select pol_key, ugp.ugp_key, ugp.ugp_name, pog_rowver from pog,ugp where pog.ugp_key=ugp.ugp_key and pol_key="
					+ policyKey + " and ugp.ugp_key in (" + getCommaDelimitedString(groupKeys)
					+ ")";
			tcDataSet pg = new tcDataSet();
			pg.setQuery(getDataBase(), query);
			pg.executeQuery();
			String ugpKey = null;
			for (int i = 0; i < pg.getRowCount(); i++) {
				pg.goToRow(i);
				ugpKey = pg.getString("ugp_key");
				tcPOG pog = new tcPOG((tcOrbServerObject)getDataBase(),
						pg.getString("pol_key"), ugpKey, pg.getByteArray("pog_rowver"));
				clearErrors();
				pog.addErrorReceiver(this);
				// Successful deletes add the group name to groupList, which is logged after the
				// loop. Failures go into the three tables keyed by ugp_key.
				if (!pog.delete()) {
					tcError[] mao_errors = pog.getErrors();
					tcError[] mao_rejections = pog.getRejections();
					pog.removeErrorReceiver(this);

					if (mao_errors.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignGroups", "maoErrors: " + mao_errors[0].isDescription));
						tableErorrs.put(ugpKey, mao_errors[0].isDescription);
						tableErrorCodes.put(ugpKey, mao_errors[0].isCode);
						tableErrorSeverity.put(ugpKey, mao_errors[0].isSeverity);
					} else if (mao_rejections.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignGroups", "maoRejections: " + mao_rejections[0].isDescription));
						tableErorrs.put(ugpKey, mao_rejections[0].isDescription);
						tableErrorCodes.put(ugpKey, mao_rejections[0].isCode);
						tableErrorSeverity.put(ugpKey, mao_rejections[0].isSeverity);
					} else {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcAccessPolicyOperationsBean/unAssignGroups", "Error occurred while assigning object to policy."));
						tableErorrs.put(ugpKey, "Error occurred while assigning object to policy.");
					}
				} else {
					if (groupList.length() > 0) {
						groupList.append(',');
					}
					groupList.append(pg.getString("ugp_name"));
				}
				pog.removeErrorReceiver(this);
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignGroups", "Error occurred while verifying policy key"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/unAssignGroups", e.getMessage()), e);
		        throw new tcAPIException("Error occurred while verifying policy key");
		}
		if (groupList.length() > 0) {
		logger.info(LoggerMessages.getMessage("AccessPolGrpRemoveInfo",
			polName, groupList.toString()));
		}
		// Reached only when the loop completed. The per-group failures collected there come back
		// as one tcBulkException.
		if (tableErorrs.size() > 0) {
			String[] keyArray = (String[])tableErorrs.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred assigning one or more objects to policy", 
			(String[])tableErorrs.keySet().toArray(new String[0]), 
			(String[])tableErorrs.values().toArray(new String[0]),
			getVlauesFromKeySet(keyArray, tableErrorCodes), 
			getVlauesFromKeySet(keyArray, tableErrorSeverity));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcAccessPolicyOperationsBean/unAssignGroups"));

	}

   public tcResultSet findAccessPolicies(Map attributeList)
      throws tcAPIException
   {

      // Log entry
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/findAccessPolicies"));

      tcDataSet moDataSet = new tcDataSet();
      // The attribute map goes to tcDataSet.setQuery together with this base query. The result
      // keeps the name ordering.
      String   query  = "select pol_key, pol_priority, pol_name, pol_description, pol_update, pol_updateby, " +
                         "pol_rowver, pol_note, pol_create, pol_createby, pol_request, pol_retrofit_policy " +
                         "from pol ORDER BY POL_NAME ASC ";
      try
      {
         // Set the query and execute
         moDataSet.setQuery(getDataBase(), query, attributeList, true);
         moDataSet.executeQuery();
      }
      catch (tcDataSetException e)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/findAccessPolicies", "Query execution was unsuccessful"));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/findAccessPolicies", e.getMessage()), e);
         throw new tcAPIException("Query execution was unsuccessful");
      }
      // Log and exit method
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/findAccessPolicies"));
      // The result is rebuilt from the data set's raw data, not from the data set itself as in the
      // other query methods.
      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
   }

   // getDataSpecifiedForObject() will return the data specified for an object.
   public AccessPolicyResourceData getDataSpecifiedForObject(long policyKey, long objectKey, long formKey)
          throws tcPolicyNotFoundException,
                 tcAPIException,
                 tcObjectNotAssignedException
   {
      // Builds the form data for one resource and form in four reads: existence of the policy and
      // the assignment, the form definition, the parent field values from pof, and then each child
      // table's poc rows grouped into records.
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject"));
      PreparedStatementUtil   statement = null;
      try
      {
         tcDataSet   tmpDS = null;
         // query to check for the existence of a policy
         String query = "select pol_key, pol_rowver from pol where pol_key=?";
         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         statement.setLong(1, policyKey);
         try
         {
            statement.execute();
         } catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         tmpDS = statement.getDataSet();
         // This checks for zero rows rather than exactly one. Because the throw is not wrapped by
         // a generic catch here, callers receive tcPolicyNotFoundException itself.
         if (tmpDS.getRowCount() == 0)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", "Access Policy not found with policy key: "+policyKey));
            throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);
         }
         tmpDS = null;
         // query to check the assignment of a resource to a policy
         query = "select pop.pol_key, pop.obj_key, obj.obj_name from pop pop, obj obj "+
                         "where pop.pol_key =? and pop.obj_key=? and obj.obj_key=?";
         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         // objectKey is bound twice, to filter pop and to fetch the resource's name from obj in
         // the same query.
         statement.setLong(1, policyKey);
         statement.setLong(2, objectKey);
         statement.setLong(3, objectKey);
         try
         {
            statement.execute();
         } catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         tmpDS = statement.getDataSet();
         if (tmpDS.getRowCount() == 0)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", "Object with key = "+objectKey+" is not assigned to policy = "+policyKey));
            throw new tcObjectNotAssignedException("Object with key = "+objectKey+" is not assigned to policy = "+policyKey);
         }
         tcDataSet   sdKData = null;
         // query to get the details of the form
         query = "select sdk_key, sdk_name, sdk_type, sdk_active_version from sdk "+
                         "where sdk_key=?";

         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         statement.setLong(1, formKey);
         try
         {
            statement.execute();
         } catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         sdKData = statement.getDataSet();
         // The resource name comes from the assignment query's current row, and the form name and
         // type come from the sdk row.
         AccessPolicyResourceData   object = new AccessPolicyResourceData(objectKey, tmpDS.getString("obj_name"), formKey, sdKData.getString("sdk_name"), sdKData.getString("sdk_type"));
         tmpDS = null;
         // query to get the form data
         query = "select pof_key,  pof_field_name, pof_field_value, pof_rowver "+
                          "from pof where obj_key=? and sdk_key=? and pol_key=?";
         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         statement.setLong(1, objectKey);
         statement.setLong(2, formKey);
         statement.setLong(3, policyKey);
         try
         {
            statement.execute();
         } catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         tmpDS = statement.getDataSet();
         // Now we will add fields and it's data to a map
         HashMap   parnetData = new HashMap();
         // Parent field values go into a map keyed by pof_field_name. A field name that appears
         // twice keeps only the last value read.
         for (int i=0; i<tmpDS.getRowCount(); i++)
         {
            tmpDS.goToRow(i);
            tcDataSet   sdcData = null;
            query = "select sdc_key, sdc_field_type from sdc where sdc_name=? and sdk_key=? "+
                             "and sdc_version=?";
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), query);
            statement.setString(1, tmpDS.getString("pof_field_name"));
            statement.setLong(2, formKey);
            statement.setString(3, sdKData.getString("sdk_active_version"));
            try
            {
               statement.execute();
            } catch (tcDataAccessException e)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
            }
            sdcData = statement.getDataSet();
            parnetData.put(tmpDS.getString("pof_field_name"), tmpDS.getString("pof_field_value"));
         }
         object.setFormData(parnetData);
         // now we will check for child tables
         tcDataSet   moSdhDs = null, childDataSet = null;
         String   msSdkChildKey = "", msSdkChildName = "";
         query = "select sdh.sdh_child_key, sdh.sdh_child_version, sdk.sdk_name, sdk.sdk_form_description from sdk sdk, sdh sdh where "+
                       "sdh.sdh_child_key=sdk.sdk_key and "+
                       "sdh.sdh_parent_version=? and sdh.sdh_parent_key=?";
         // Child forms are found through sdh for the parent form's active version, so child tables
         // tied only to other versions are not read.
         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         statement.setString(1, sdKData.getString("sdk_active_version"));
         statement.setLong(2, formKey);
         try
         {
            statement.execute();
         }
         catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         moSdhDs = statement.getDataSet();
         for (int mnRow = 0; mnRow < moSdhDs.getRowCount(); mnRow++)
         {
            moSdhDs.goToRow(mnRow);
            msSdkChildKey = moSdhDs.getSqlText("sdh_child_key");
            msSdkChildName = moSdhDs.getSqlText("sdk_name");
            query = "select poc_key, pol_key, obj_key, sdk_key, poc_field_name, poc_record_number, poc_field_value, poc_rowver, poc_parent_sdk_key from poc "+
                             "where obj_key=? and poc_parent_sdk_key=? and sdk_key=? and pol_key=? order by poc_record_number";

            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), query);
            statement.setLong(1, objectKey);
            statement.setLong(2, formKey);
            statement.setString(3, msSdkChildKey);
            statement.setLong(4, policyKey);
            try
            {
               statement.execute();
            } catch (tcDataAccessException e)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
            }
            childDataSet = statement.getDataSet();

            // Rows arrive sorted by record number and each change of number starts a new record.
            // For example, rows numbered 1, 1, 2 produce {Record Number=1, two fields} and {Record
            // Number=2, one field}.
            int   recNumber = -1;
            HashMap   childRecord = new HashMap();
            for (int i=0; i<childDataSet.getRowCount(); i++)
            {
               childDataSet.goToRow(i);
               if (recNumber != childDataSet.getInt("poc_record_number"))
               {
                  // Nothing is pending before the first row, so a record is written out only from
                  // the second group onward. The last group is written after the loop.
                  if (i != 0)
                  {
                     object.addChildTableRecord(msSdkChildKey, msSdkChildName, "", childRecord);
                     childRecord = new HashMap();
                  }
                  recNumber = childDataSet.getInt("poc_record_number");
                  // The record number is stored as text under the key "Record Number", next to the
                  // field values.
                  childRecord.put("Record Number", Integer.toString(recNumber));
               }
               query = "select sdc_key, sdc_field_type from sdc where sdc_name=? and sdk_key=? "+
                                "and sdc_version=?";
               statement = new PreparedStatementUtil();
               statement.setStatement(getDataBase(), query);
               statement.setString(1, childDataSet.getString("poc_field_name"));
               statement.setString(2, childDataSet.getString("sdk_key"));
               statement.setString(3, moSdhDs.getString("sdh_child_version"));
               try
               {
                  statement.execute();
               } catch (tcDataAccessException e)
               {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
               }
               statement.getDataSet();
               childRecord.put(childDataSet.getString("poc_field_name"), childDataSet.getString("poc_field_value"));
            }
            // Writes out the final record. A child table with no rows adds nothing.
            if (!childRecord.isEmpty())
               object.addChildTableRecord(msSdkChildKey, msSdkChildName, "", childRecord);
         }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject"));
         return object;
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", "Error occurred while getting the data Specified for a form in policy "+policyKey));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", ex.getMessage()), ex);
         throw new tcAPIException("Error occurred while getting the data Specified for a form in policy "+policyKey);
      }
   }

    /**
     * This method allows the client to set the data specifications of a form being used by a given object in a given policy.
     *
     * @param  policyKey long-primary key of the policy for which you want to set the policy data
     * @param  objectKey long-primary key of the object for which you want to set the policy data
     * @param  formKey long-primary key of the form for which you want to set the policy data
     * @param  resourceData AccessPolicyResourceData-container to hold the form data and the chld table
     *
     * @exception  tcPolicyNotFoundException thrown when the policy defined with the key specified does not exist
     * @exception  tcObjectNotAssignedException thrown when the object defined with the key specified is not assigned to
     * the policy defined by the policyKey
     * @exception tcAPIException thrown when a system related error occurs for any reason
     */

    public void setDataSpecifiedForObject(long policyKey, long objectKey, long formKey,
                                          AccessPolicyResourceData resourceData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException {
        // Writes one resource's form data: confirm the policy and the assignment, load the
        // existing pof rows, reject unknown columns, then insert, update or delete one pof row per
        // field. Each child table is then handed to a writer by record count. Discriminator fields
        // may not be changed or left empty.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject"));
        PreparedStatementUtil statement = null;
        tcDataSet tmpDS = null;
        String query = "";
        try {
            query = "select pol_key, pol_rowver from pol where pol_key =? ";
            statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), query);
            statement.setLong(1, policyKey);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                              e.getMessage()), e);
            }
            tmpDS = statement.getDataSet();
            // Checks for zero rows. The throw is not one of the types caught at the end, so
            // callers get tcPolicyNotFoundException itself.
            if (tmpDS.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                       "Access Policy not found with policy key: " + policyKey));
                throw (new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey));
            }
            tmpDS = null;

            // make sure the policy includes the object
            query = "select pol_key, obj_key from pop where pol_key =? and obj_key=?";
            statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), query);
            statement.setLong(1, policyKey);
            statement.setLong(2, objectKey);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                              e.getMessage()), e);
            }
            tmpDS = statement.getDataSet();
            if (tmpDS.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                       "Object with key = " + objectKey + " is not assigned to policy = " +
                                                       policyKey));
                // Form data can be set only for a resource already on the policy.
                throw (new tcObjectNotAssignedException("Object with key = " + objectKey +
                                                        " is not assigned to policy = " + policyKey));
            }
            tmpDS = null;

            // get the POF data
            tmpDS = new tcDataSet();
            query =
                    "select pof_key,  pof_field_name, pof_field_value, pof_rowver from pof where obj_key=? and sdk_key=? and pol_key=?";
            statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), query);
            statement.setLong(1, objectKey);
            statement.setLong(2, formKey);
            statement.setLong(3, policyKey);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                              e.getMessage()), e);
            }
            // Existing pof rows for this resource, form and policy. getColumnIndex later looks up
            // each incoming field among them by name.
            tmpDS = statement.getDataSet();
            HashMap parentData = resourceData.getFormData();
            Iterator iter = parentData.keySet().iterator();

            // get active version

            query = "select sdk_key, sdk_active_version from sdk where sdk_key=?";
            statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), query);
            statement.setLong(1, formKey);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                              e.getMessage()), e);
            }
            tcDataSet sdKData = statement.getDataSet();

            // Every incoming column must exist in sdc for the form's active version. The whole
            // call is rejected before any field is written.
            if (checkColumnsInSDC(formKey, sdKData.getLong("sdk_active_version"), parentData) == false) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                       " One or more columns in the form data do not exists in the database"));
                throw new tcAPIException(" One or more columns in the form data do not exists in the database");
            }

            while (iter.hasNext()) {
                String columnName = (String) iter.next();
                String value = null;
                query =
                        "select sdc_key, sdc_field_type, sdc_variant_type from sdc where UPPER(sdc_name)=? and sdk_key=? and sdc_version=?";
                statement = new PreparedStatementUtil();
                statement.setStatement(this.getDataBase(), query);
                // The sdc name is matched upper-cased on both sides, so field names in any letter
                // case are accepted.
                statement.setString(1, columnName.toUpperCase());
                statement.setLong(2, formKey);
                statement.setString(3, sdKData.getString("sdk_active_version"));

                try {
                    statement.execute();
                } catch (tcDataAccessException e) {
                    logger.error(
                        LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                  e.getMessage()), e);
                }
                tcDataSet sdcData = statement.getDataSet();
                // A field counts as a discriminator only when its sdp property is "true" and the
                // multiple-account property is enabled.
                boolean isDiscriminable = evaluateDiscriminator(sdcData.getString("sdc_key"));
                String sdcVariantType = sdcData.getString("sdc_variant_type");
                if (sdcVariantType.equalsIgnoreCase("Date") && !this.isNullOrEmpty((String) parentData.get(columnName))) {
                    // dates without a time part are stored as midnight
                    try {
                        // A full timestamp string is normalised through Timestamp.toString. A
                        // plain yyyy-mm-dd makes valueOf throw, and the retry below turns it into
                        // yyyy-mm-dd 00:00:00.0.
                        value = Timestamp.valueOf((String) parentData.get(columnName)).toString();
                    } catch (java.lang.IllegalArgumentException ex) {
                        value = Timestamp.valueOf(parentData.get(columnName) + " 00:00:00.000000000").toString();
                    }
                } else {
                    value = (String) parentData.get(columnName);
                }
                tcPOF moPOF = null;
                int ind;
                // Leaves tmpDS on the matching pof row. A value equal to the stored one, ignoring
                // case, causes no write.
                if ((ind = getColumnIndex(columnName, tmpDS)) >= 0) {
                    tmpDS.goToRow(ind);
                    if (!value.equalsIgnoreCase(tmpDS.getString("pof_field_value"))) {

                        // A discriminator whose value differs from the stored one fails the call,
                        // and the catch below marks the transaction rollback-only.
                        if (isDiscriminable) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                   "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                                   "The discriminator field " + columnName +
                                                                   " value is different than the existing one"));
                            throw new tcAPIException("The discriminator field " + columnName +
                                                     " value is different than the existing one");
                        }
                        // The existing row is reopened with its key and row version. A non-empty
                        // value updates it, and an empty value deletes that field's row.
                        moPOF =
                                new tcPOF(this, tmpDS.getString("pof_key"), Long.toString(policyKey), Long.toString(objectKey),
                                          Long.toString(formKey), tmpDS.getByteArray("pof_rowver"));

                        // handle the deletes here
                        if (!value.equals("")) {
                            moPOF.setString("pof_field_name", columnName);
                            moPOF.setString("pof_field_value", value);
                            moPOF.save();
                        } else {
                            moPOF.delete();
                        }
                    }
                } else {
                    // A field with no stored row is inserted only when it has a value. An empty
                    // non-discriminator field is skipped, and an empty discriminator is an error.
                    if (value != null && !value.equals("")) {
                        moPOF = new tcPOF(this, "", Long.toString(policyKey), Long.toString(objectKey), Long.toString(formKey), null);
                        moPOF.setString("pof_field_name", columnName);
                        moPOF.setString("pof_field_value", value);
                        moPOF.save();
                    } else if (isDiscriminable) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                               "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                               "The discriminator field " + columnName + " is empty"));
                        throw new tcAPIException("The discriminator field " + columnName + " is empty");
                    }
                }
            }

            // handle the child table

            iter = null;

            HashMap childRecords = resourceData.getChildTables();
            iter = childRecords.keySet().iterator();
            while (iter.hasNext()) {
                String childTablekey = (String) iter.next();
                // Each child table is handled separately by its record count. For example, 499
                // records go row by row and 500 go through the batch path.
                if (resourceData.getChildTableRecords(childTablekey).length < CHILD_RECORD_THRESHOLD_FOR_BULK) {
                    addOrDeleteChildTableRecords(resourceData.getChildTableRecords(childTablekey), Long.toString(policyKey),
                                                 Long.toString(objectKey), Long.toString(formKey), childTablekey);
                } else {
                    bulkdAddOrDeleteChildTableRecords(resourceData.getChildTableRecords(childTablekey),
                                                      Long.toString(policyKey), Long.toString(objectKey), Long.toString(formKey),
                                                      childTablekey);
                    // Only the batch path calls updateUserPolicies, after its rows are written.
                    updateUserPolicies(Long.toString(policyKey));
                }

            }


        } catch (tcDataSetException e) {
            // Marking the container transaction rollback-only undoes the pof and poc writes this
            // call already made. The failure is then rethrown as tcAPIException.
            this.getSessionContext().setRollbackOnly();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                   "Error occurred while setting the data for a form in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                   e.getMessage()), e);
            throw new
                    tcAPIException("Error occurred while setting the data for a form in policy " + policyKey);
        } catch (tcAPIException e) {
            this.getSessionContext().setRollbackOnly();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                   "Error occurred while setting the data for a form in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                   e.getMessage()), e);
            // Rethrown as is, after being logged and after the transaction is marked
            // rollback-only.
            throw (e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject"));
    }

    private void updateUserPolicies(String polKey) {
        try {
            tcDataSet moData = new tcDataSet();
            // The key is concatenated straight into the SQL, and the retrofit flag is read from
            // the policy's first row.
            moData.setQuery(this.getDataBase(), "select pol_retrofit_policy from pol where pol_key=" + polKey);
            moData.executeQuery();
            String retrofit = moData.getString("pol_retrofit_policy");
            // Only a retrofit policy, with flag "1", asks the access-policy service to mark its
            // members for re-evaluation. Any failure here is logged and does not fail the caller.
            if (retrofit != null && retrofit.equals("1")) {
                AccessPolicyServiceInternal accessPolicyServiceInternal = (AccessPolicyServiceInternal)Platform.getService(AccessPolicyServiceInternal.class);
                accessPolicyServiceInternal.setPolicyEvaluationRequiredForPolicyMembers(polKey);
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOC/updateUserPolicies", e.getMessage()), e);
        }
    }

    /**
    * This method can be used by the client to get all the Forms for which data has been already been set for a given policy.
    * The result set contains the sdk_key and obj_key of each such form.
    *
    * @param  policyKey long-primary key of the access policy for which you want to the information
    *
    * @exception  tcPolicyNotFoundException thrown if the access policy with given key does not exist
    * @exception  tcAPIException thrown is a non-API related exception occurs
    */

    public tcResultSet getDataSpecifiedFor(long policyKey) throws tcPolicyNotFoundException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor"));
        tcDataSet returnDataSet = new tcDataSet();
        try {
            // check to see whether policy exists
            String query = "select pol_key, pol_rowver from pol where pol_key = " + policyKey;
            tcDataSet tmpDS = new tcDataSet();
            tmpDS.setQuery(this.getDataBase(), query);
            tmpDS.executeQuery();
            if (tmpDS.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                                                       "Access Policy not found with policy key: " + policyKey));
                throw (new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey));
            }
            // Pairs each non-denied resource on the policy with the forms reached through its
            // packages (pkg to tos to sdk). The second UNION branch carries 1=2, so it adds no
            // rows.
            query =
                new StringBuilder().append("SELECT DISTINCT ").append("sdk.sdk_key, ").append(" obj.obj_key ").
                append(" FROM sdk sdk, ").append("  obj obj, ").append("  pop pop, ").append("  pkg pkg, ").append("  tos tos ").
                append(" WHERE((pop.obj_key = obj.obj_key ").append(" AND tos.pkg_key = pkg.pkg_key ").append(" AND pkg.obj_key = obj.obj_key ").
                append(" AND tos.sdk_key = sdk.sdk_key ").append(" AND(pop.pop_denial = '0' OR pop.pop_denial IS NULL))) ").
                append(" AND pol_key =  ").append(policyKey).append(" UNION ").append(" SELECT DISTINCT ").
                append("sdk.sdk_key, ").append("  obj.obj_key ").append(" FROM sdk sdk, ").append("  obj obj, ").append("  pop pop ").
                append(" WHERE(pop.obj_key = obj.obj_key ").append(" AND obj.sdk_key = sdk.sdk_key ").
                append(" AND 1=2 ").append(" AND(pop.pop_denial = '0' OR pop.pop_denial IS NULL)) ").
                append(" AND pol_key = ").append(policyKey).toString();
            returnDataSet.setQuery(this.getDataBase(), query);
            returnDataSet.executeQuery();
            for (int i = 0; i < returnDataSet.getRowCount(); i++) {
                returnDataSet.goToRow(i);
                String sdkKey = returnDataSet.getString("sdk_key");
                String objKey = returnDataSet.getString("obj_key");
                // Parent field rows for this form, resource and policy.
                String pofQuery =
                        "select pof_key from pof where sdk_key=" + sdkKey + " and obj_key =" + objKey + " and pol_key=" +
                        policyKey;
                tcDataSet pofDataSet = new tcDataSet();
                pofDataSet.setQuery(this.getDataBase(), pofQuery);
                pofDataSet.executeQuery();

                // Child rows are matched by poc_parent_sdk_key, because poc rows hold the child
                // form in sdk_key and the parent form in poc_parent_sdk_key.
                String pocQuery =
                        "select poc_key from poc where poc_parent_sdk_key=" + sdkKey + " and obj_key =" + objKey +
                        " and pol_key=" + policyKey;
                tcDataSet pocDataSet = new tcDataSet();
                pocDataSet.setQuery(this.getDataBase(), pocQuery);
                pocDataSet.executeQuery();
                // drop forms that have neither field nor child table data
                if (pofDataSet.getRowCount() == 0 && pocDataSet.getRowCount() == 0) {
                    // Forms with neither field nor child data are removed. The i-- revisits index
                    // i, which the loop relies on to hold the next row after deleteRow.
                    returnDataSet.deleteRow();
                    i--;
                }


            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                                                   "Error occurred while getting forms for which data has been specified in policy " +
                                                   policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                                                   e.getMessage()), e);
            throw (new tcAPIException("Error occurred while getting forms for which data has been specified in policy " +
                                      policyKey));


        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor"));
        return (new tcMetaDataSet(returnDataSet, this.getDataBase()));
    }

    public tcResultSet evaluatePolicyEffect(long userKey, long groupKey) throws tcUserNotFoundException, tcAPIException,
                                                                                tcAlreadyMemberException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect"));
        tcDataSet returnDataSet = new tcDataSet();
        try {
            // check to see whether user exists
            String query = "select usr_key, usr_login from usr where usr_key =" + userKey;
            tcDataSet tmpDataSet = new tcDataSet();
            tmpDataSet.setQuery(this.getDataBase(), query);
            tmpDataSet.executeQuery();
            if (tmpDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                       "User with key = " + userKey + " not found"));
                throw (new tcUserNotFoundException("User with key = " + userKey + " not found"));
            }
            tmpDataSet = null;

            // check to see that user is not already a member of this group
            tmpDataSet = new tcDataSet();
            // A user already in the group is rejected with tcAlreadyMemberException, since the
            // effect of joining is only computed for new members.
            query = "select count(*) as counter from usg where usr_key=" + userKey + "and ugp_key=" + groupKey;
            tmpDataSet.setQuery(this.getDataBase(), query);
            tmpDataSet.executeQuery();
            if (tmpDataSet.getInt("counter") > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                       "User with key = " + userKey + " is already a member of group=" +
                                                       groupKey));
                throw (new tcAlreadyMemberException("User with key = " + userKey + " is already a member of group=" + groupKey));
            }
            // handle denials here
            query = "select pog.pol_key, pop.obj_key from pog pog, pop pop where pog.ugp_key=" + groupKey +
                    " and pog.pol_key = pop.pol_key and (pop.pop_denial = '0' or pop.pop_denial is null)";
            // Lists every non-denied policy-resource pair that the group's policies would bring.
            // One row is produced per policy per resource.
            returnDataSet.setQuery(this.getDataBase(), query);
            returnDataSet.executeQuery();
            // drop objects the user already holds in a launch dependent status
            for (int i = 0; i < returnDataSet.getRowCount(); i++) {
                query = null;
                tmpDataSet = null;
                tmpDataSet = new tcDataSet();
                returnDataSet.goToRow(i);
                String objKey = returnDataSet.getString("obj_key");
                // Looks for an instance of this resource held by the user in a status whose
                // ost_launch_dependent is '1'. Such pairs are removed from the result.
                query =
                        new StringBuilder().append("select oiu.oiu_key from oiu oiu, obi obi, ost ost where  oiu.obi_key = obi.obi_key and obi.obj_key = ").append(objKey).append(" and oiu.usr_key=").append(userKey).append(" and oiu.ost_key = ost.ost_key").append(" and ost.ost_launch_dependent = '1'").toString();
                tmpDataSet.setQuery(this.getDataBase(), query);
                tmpDataSet.executeQuery();
                if (tmpDataSet.getRowCount() > 0) {
                    // The i-- has the loop test index i again after deleteRow, relying on the next
                    // row moving into that position.
                    returnDataSet.deleteRow();
                    i--;
                }
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                   "Error occurred while evaluating the policy effect of making user part of a new group"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                   e.getMessage()), e);
            throw new
                    tcAPIException("Error occurred while evaluating the policy effect of making user part of a new group");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect"));
        return (new tcMetaDataSet(returnDataSet, this.getDataBase()));
    }

    public int getLowestPriority() throws tcAPIException {
        try {
            // The largest pol_priority number is returned as the lowest priority, so a higher
            // number means lower priority.
            String query = "select max(pol_priority) as min from pol";
            tcDataSet tmpDataSet = new tcDataSet();
            tmpDataSet.setQuery(this.getDataBase(), query);
            tmpDataSet.executeQuery();
            // A single row is expected from the aggregate. Any other count returns 0.
            if (tmpDataSet.getRowCount() != 1) {
                return 0;
            }
            return tmpDataSet.getInt("min");
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getLowestPriority",
                                                   "Error occurred while getting the lowest priority of the policies"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getLowestPriority",
                                                   e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the lowest priority of the policies");
        }
    }

	@Override
	public AccessPolicyResourceData[] getDataSpecifiedForObjects(
			long policyKey) throws tcPolicyNotFoundException, tcAPIException {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug",
				"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects"));
		AccessPolicyResourceData[] objects = null;
		try {
			// Retrieve the forms specified for the policy and load the data of each one
			tcResultSet tmpResultSet = getDataSpecifiedFor(policyKey);
			// One entry per form that getDataSpecifiedFor found data for. Each entry is filled by
			// getDataSpecifiedForObject using the object and form keys read through their
			// result-set names.
			objects = new AccessPolicyResourceData[tmpResultSet.getRowCount()];
			for (int i = 0; i < tmpResultSet.getRowCount(); i++) {
				tmpResultSet.goToRow(i);
				objects[i] = this
						.getDataSpecifiedForObject(policyKey, tmpResultSet
								.getLongValue("Objects.Key"), tmpResultSet
								.getLongValue("Structure Utility.Key"));
			}
		} catch (tcColumnNotFoundException e) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
					"Error occurred while getting the data Specified for forms in policy "
							+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting the data Specified for forms in policy "
							+ policyKey);
		} catch (tcObjectNotAssignedException e) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
					"Error occurred while getting the data Specified for forms in policy "
							+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting the data Specified for forms in policy "
							+ policyKey);
		}
		logger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects"));
		return objects;
	}

	@Override
	public void setDataSpecifiedForObjects(long policyKey,
			AccessPolicyResourceData[] resourceData)
			throws tcPolicyNotFoundException, tcObjectNotAssignedException,
			tcAPIException {
		// Entries are written in array order and the first failure stops the loop. That failure
		// has already marked the transaction rollback-only, so earlier entries are undone with it.
		for (int i = 0; i < resourceData.length; i++) {
			long objKey = resourceData[i].getObjectKey();
			long formKey = resourceData[i].getFormDefinitionKey();
			this.setDataSpecifiedForObject(policyKey, objKey, formKey,
					resourceData[i]);
		}
	}

	@Override
	public void removeDataSpecifiedForObject(long policyKey, long objectKey, long formKey) throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException {
		// The three-argument evaluateChange confirms the policy and the assignment first, so the
		// delete runs only for a resource that is assigned.
		evaluateChange(policyKey, objectKey,  formKey);
		removeDataSpecifiedForObjectInternal(policyKey, objectKey, formKey);
	}

	private void removeDataSpecifiedForObjectInternal(long policyKey, long objectKey, long formKey) throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal"));
		// The internal remove checks the policy and the assignment again, then deletes every pof
		// and poc row for this form. It is also used by updateAllDataSpecifiedForObject before the
		// data is written again.
		String query = "select pol_key, pol_rowver from pol where pol_key = "
			+ policyKey;
		try {
			tcDataSet tmpDS = new tcDataSet();
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			if (tmpDS.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal",
						"Access Policy not found with policy key: " + policyKey));
				throw new tcPolicyNotFoundException(
						"Access Policy not found with policy key: " + policyKey);
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			query = "select pop.pol_key, pop.obj_key, obj.obj_name from pop pop, obj obj where pop.pol_key = " +
			policyKey + " and pop.obj_key=" + objectKey + " and obj.obj_key=" + objectKey;
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			if (tmpDS.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal",
										"Object with key = "
												+ objectKey
												+ " is not assigned to policy = "
												+ policyKey));
				throw new tcObjectNotAssignedException("Object with key = "
						+ objectKey + " is not assigned to policy = "
						+ policyKey);
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			// Deletes the parent field rows one entity at a time, each opened with its stored row
			// version.
			query = "select pof_key, pol_key, obj_key, sdk_key, pof_rowver from pof where " +
			"pol_key=" + policyKey + " and obj_key = " + objectKey + " and sdk_key =" + formKey;
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			for(int i=0;i<tmpDS.getRowCount();i++){
				tmpDS.goToRow(i);
				tcPOF POFObj = new tcPOF(this,tmpDS.getString("pof_key"), tmpDS.getString("pol_key"), tmpDS.getString("obj_key"),
						tmpDS.getString("sdk_key"), tmpDS.getByteArray("pof_rowver"));
				POFObj.delete();
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			// Child rows are selected by poc_parent_sdk_key, so every child table under this
			// parent form is cleared.
			query = "select poc_key, pol_key, obj_key, sdk_key, poc_parent_sdk_key, poc_rowver from poc where " +
			"pol_key=" + policyKey + " and obj_key = " + objectKey + " and poc_parent_sdk_key =" + formKey;
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			for(int i=0;i<tmpDS.getRowCount();i++){
				tmpDS.goToRow(i);
				tcPOC POCObj = new tcPOC(this,tmpDS.getString("poc_key"), tmpDS.getString("pol_key"), tmpDS.getString("obj_key"),
						tmpDS.getString("sdk_key"), tmpDS.getString("poc_parent_sdk_key"), tmpDS.getByteArray("poc_rowver"));
				POCObj.delete();
			}
		} catch (tcDataSetException e) {
			// Marks the transaction rollback-only, so deletions already made in this call are
			// undone when the data-set error is rethrown.
			this.getSessionContext().setRollbackOnly();
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal",
									"Error occurred while deleting the data for a form in policy "
											+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while deleting the data for a form in policy "
							+ policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal"));
	}

	private boolean isEnhanced(){
		// Reads the XL.AllowAPBasedMultipleAccountProvisioning setting, defaulting to "FALSE".
		// Only a case-insensitive "true" enables it.
		String accessPolicyMultipleResourceEnhancement =
			APIUtils.getPTYProperty(getDataBase(), "XL.AllowAPBasedMultipleAccountProvisioning", "FALSE");
		if(accessPolicyMultipleResourceEnhancement.equalsIgnoreCase("true")){
			return true;
		}
		return false;
	}

	private boolean evaluateDiscriminator(String sdcKey) throws tcDataSetException{
		// Reads the discriminator property for a field. Only a non-blank value equal to "true"
		// while isEnhanced() is true makes the field a discriminator. Any other value, a blank, or
		// the setting being off gives false.
		String query = "select sdp_property_value from sdp_discriminator_v where sdc_key=? ";
		PreparedStatementUtil statement = new PreparedStatementUtil();
		statement.setStatement(this.getDataBase(), query);
		statement.setString(1, sdcKey);
		try {
			// A failed execute is only logged, and the property is then read from whatever data
			// set the statement holds.
			statement.execute();
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAccessPolicyOperationsBean/evaluateDiscriminator", e.getMessage()), e);
		}
		tcDataSet sdcdData = statement.getDataSet();
		String sdpValue = sdcdData.getString("sdp_property_value");
		if(sdpValue != null && !sdpValue.trim().equals("")){
			if(isEnhanced() && sdpValue.equalsIgnoreCase("true")){
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Performs setDataSpecifiedForObject's checks without writing: the policy and the assignment
	 * exist, every column exists in sdc, and no discriminator value differs from its stored pof
	 * value. updateAllDataSpecifiedForObject runs this before deleting anything, so a bad update
	 * fails while the old data is still in place.
	 */
	private void evaluateChange(long policyKey, long objectKey, long formKey, AccessPolicyResourceData resourceData) throws tcAPIException, tcObjectNotAssignedException, tcPolicyNotFoundException{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAccessPolicyOperationsBean/evaluateChange"));
		PreparedStatementUtil statement = null;
		String query = "select pol_key, pol_rowver from pol where pol_key =?";
		try {
			tcDataSet tmpDS = null;
			statement = new PreparedStatementUtil();
			statement.setStatement(this.getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			tmpDS = statement.getDataSet();
			if (tmpDS.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAccessPolicyOperationsBean/evaluateChange",
						"Access Policy not found with policy key: " + policyKey));
				throw new tcPolicyNotFoundException(
						"Access Policy not found with policy key: " + policyKey);
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			query = "select pol_key, obj_key from pop where pol_key =? and obj_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(this.getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.setLong(2, objectKey);
			statement.execute();
			tmpDS = statement.getDataSet();
			if (tmpDS.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAccessPolicyOperationsBean/evaluateChange",
										"Object with key = "
												+ objectKey
												+ " is not assigned to policy = "
												+ policyKey));
				throw new tcObjectNotAssignedException("Object with key = "
						+ objectKey + " is not assigned to policy = "
						+ policyKey);
			}
			tmpDS = null;
			query = "select pof_key,  pof_field_name, pof_field_value, pof_rowver from pof where obj_key=? and sdk_key=? and pol_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(this.getDataBase(), query);
			statement.setLong(1, objectKey);
			statement.setLong(2, formKey);
			statement.setLong(3, policyKey);
			statement.execute();
			tmpDS = statement.getDataSet();
			HashMap parentData = resourceData.getFormData();
			Iterator iter = parentData.keySet().iterator();
			tcDataSet sdKData = new tcDataSet();
			sdKData.setQuery(this.getDataBase(), "select sdk_key, sdk_active_version from sdk where sdk_key="+formKey);
			sdKData.executeQuery();
			if(!this.checkColumnsInSDC(formKey, sdKData.getLong("sdk_active_version"), parentData)){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluateChange", " One or more columns in the form data do not exists in the database"));
				throw new tcAPIException(" One or more columns in the form data do not exists in the database");
			}
			while(iter.hasNext()){
				String columnName = (String)iter.next();
				String value = null;
				// Matches sdc_name exactly, whereas setDataSpecifiedForObject compares upper-cased
				// names.
				query = "select sdc_key, sdc_field_type, sdc_variant_type from sdc where sdc_name=? and sdk_key=? and sdc_version=?";
				statement = new PreparedStatementUtil();
				statement.setStatement(this.getDataBase(),query);
				statement.setString(1, columnName);
				statement.setLong(2, formKey);
				statement.setString(3, sdKData.getString("sdk_active_version"));
				statement.execute();
				tcDataSet sdcData = statement.getDataSet();
				boolean isDiscriminable = evaluateDiscriminator(sdcData.getString("sdc_key"));
				String sdcVariantType = sdcData.getString("sdc_variant_type");
				if (sdcVariantType.equalsIgnoreCase("Date") && !isNullOrEmpty((String)parentData.get(columnName))) {
					try {
						value = Timestamp.valueOf((String)parentData.get(columnName)).toString();
					} catch (java.lang.IllegalArgumentException ex) {
						// Date given without a time part
						value = Timestamp.valueOf(parentData.get(columnName) + " 00:00:00.000000000").toString();
					}
				} else {
					value = (String) parentData.get(columnName);
				}
				int ind;
				if((ind = getColumnIndex(columnName, tmpDS)) >=0){
					tmpDS.goToRow(ind);
					// Only a changed discriminator is an error here. Ordinary fields may differ,
					// since they are rewritten afterwards.
					if(!value.equalsIgnoreCase(tmpDS.getString("pof_field_value")) && isDiscriminable){
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluateChange","The discriminator field " + columnName + " value is different than the existing one"));
						throw new tcAPIException("The discriminator field " + columnName + " value is different than the existing one");
					}
				}
			}
		} catch (tcDataSetException e) {
			// Marks the transaction rollback-only before the error is rethrown as tcAPIException.
			this.getSessionContext().setRollbackOnly();
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcAccessPolicyOperationsBean/evaluateChange",
									"Error occurred while setting the data for a form in policy "
											+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/evaluateChange",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while setting the data for a form in policy "
							+ policyKey);
		} catch (tcDataAccessException e) {
			this.getSessionContext().setRollbackOnly();
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcAccessPolicyOperationsBean/evaluateChange",
									"Error occurred while setting the data for a form in policy "
											+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/evaluateChange",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while setting the data for a form in policy "
							+ policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAccessPolicyOperationsBean/evaluateChange"));
	}

	/**
	 * Checks that the policy exists and that the resource is assigned to it, using concatenated
	 * SQL. removeDataSpecifiedForObject calls it before deleting.
	 */
	private void evaluateChange(long policyKey, long objectKey, long formKey) throws tcAPIException, tcObjectNotAssignedException, tcPolicyNotFoundException{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAccessPolicyOperationsBean/evaluateChange"));
		String query = "select pol_key, pol_rowver from pol where pol_key = "
			+ policyKey;
		try {
			tcDataSet tmpDS = new tcDataSet();
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			if (tmpDS.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAccessPolicyOperationsBean/evaluateChange",
						"Access Policy not found with policy key: " + policyKey));
				throw new tcPolicyNotFoundException(
						"Access Policy not found with policy key: " + policyKey);
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			query = "select pol_key, obj_key from pop where pol_key = " +
			policyKey + " and obj_key=" + objectKey;
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			if (tmpDS.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAccessPolicyOperationsBean/evaluateChange",
										"Object with key = "
												+ objectKey
												+ " is not assigned to policy = "
												+ policyKey));
				throw new tcObjectNotAssignedException("Object with key = "
						+ objectKey + " is not assigned to policy = "
						+ policyKey);
			}
			tcDataSet sdKData = new tcDataSet();
			sdKData.setQuery(this.getDataBase(), "select sdk_key, sdk_active_version from sdk where sdk_key="+formKey);
			sdKData.executeQuery();
		} catch (tcDataSetException e) {
			this.getSessionContext().setRollbackOnly();
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcAccessPolicyOperationsBean/evaluateChange",
									"Error occurred while setting the data for a form in policy "
											+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/evaluateChange",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while setting the data for a form in policy "
							+ policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAccessPolicyOperationsBean/evaluateChange"));
	}

      private void setRetrofitFlag(long policyKey, String flag)
                            throws tcPolicyNotFoundException,
                                   tcAPIException
      {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag"));

        // Reads the current flag and row version. The update below reopens the policy with that
        // version.
        String query = "select pol_key, pol_rowver, pol_retrofit_policy from pol where pol_key = " + policyKey;
        byte[] rowver = null;
        String retrofitFlag = null;

        try
        {
          tcDataSet polkeyDS = new tcDataSet();
          polkeyDS.setQuery(getDataBase(), query);
          polkeyDS.executeQuery();

          if (polkeyDS.getRowCount() != 1)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "Access Policy not found with policy key: "+policyKey));
            throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);
          }

          rowver = polkeyDS.getByteArray("pol_rowver");
          retrofitFlag = polkeyDS.getString("pol_retrofit_policy");

          // When the stored flag already equals the requested one, nothing is written.
          if (retrofitFlag.equals(flag))
          {
           return;
          }
        }

        catch (Exception e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "Error occurred while verifying policy key"));
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", e.getMessage()), e);
          throw new tcAPIException("Error occurred while verifying policy key");
        }

        tcPOL policyDS = new tcPOL((tcOrbServerObject) getDataBase(), Long.toString(policyKey), rowver);
        clearErrors();
        policyDS.addErrorReceiver(this);

        // Only the retrofit column is changed on the existing policy row.
        policyDS.setString("pol_retrofit_policy", flag);

        if (!policyDS.save())
        {
          tcError[] maoErrors = policyDS.getErrors();
          tcError[] maoRejections = policyDS.getRejections();
          policyDS.removeErrorReceiver(this);

          if (maoErrors.length > 0)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "maoErrors: "+maoErrors[0].isDescription));
            throw new tcAPIException(maoErrors[0].isDescription);
          }

          if (maoRejections.length > 0)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "maoRejections: "+maoRejections[0].isDescription));
            throw new tcAPIException(maoRejections[0].isDescription);
          }

          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "Error occurred while assigning object to policy."));
          throw new tcAPIException("Error occurred while assigning object to policy.");
        }

        policyDS.removeErrorReceiver(this);

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag"));
      }

      /**
       * Writes child-table records one entity at a time. It first finds the parent form's active
       * version and, through sdh, the matching child form version. Each record's columns are
       * checked against that child version. An Add record is inserted with the next record number,
       * and a Delete record removes every row holding that number. Numbering is then compacted.
       */
      private void addOrDeleteChildTableRecords(PolicyChildTableRecord records[], String polKey, String objKey, String parentKey, String childKey)
                                         throws tcAPIException
      {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords"));

        PreparedStatementUtil statement = null;

        try
        {
          String query = "select sdk_key, sdk_active_version from sdk where sdk_key=?";

          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, parentKey);
          statement.execute();

          tcDataSet parentTableData = statement.getDataSet();

          // The child version comes from the sdh row whose parent version is the parent form's
          // active version, so the columns are checked against the child form actually in use.
          query = "select sdh_child_version from sdh where sdh_parent_key=? and sdh_child_key=? and sdh_parent_version=?";
          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, parentKey);
          statement.setString(2, childKey);
          statement.setString(3, parentTableData.getString("sdk_active_version"));
          statement.execute();

          tcDataSet sdKData = statement.getDataSet();

          for (int j = 0; j < records.length; j++)
          {
            HashMap row = records[j].getRecordData();

            // A record with any unknown column stops the whole method. Records processed before it
            // have already been written.
            if (!checkColumnsInSDC(Long.parseLong(childKey), sdKData.getLong("sdh_child_version"), row))
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "One or more columns specified for child table rows do not exists in the database"));
              throw new tcAPIException("One or more columns specified for child table rows do not exists in the database");
            }

            String action = records[j].getAction();

            if (action.equalsIgnoreCase("Add"))
            {
              int nextRecNumber;
              // The maximum is read again for each Add record, so consecutive Adds get increasing
              // numbers. For example, with a stored maximum of 3, two Adds become records 4 and 5.
              query = "select max(poc_record_number) as max from poc where pol_key =? and obj_key=? and poc_parent_sdk_key=? and sdk_key=?";
              statement = new PreparedStatementUtil();
              statement.setStatement(getDataBase(), query);
              statement.setString(1, polKey);
              statement.setString(2, objKey);
              statement.setString(3, parentKey);
              statement.setString(4, childKey);
              statement.execute();

              tcDataSet morecNumData = statement.getDataSet();

              if (morecNumData.getRowCount()  == 1)
              {
                nextRecNumber = morecNumData.getInt("max") + 1;
              }
              else
              {
                nextRecNumber = 1;
              }

              Iterator itr = row.keySet().iterator();

              while (itr.hasNext())
              {

                String columnName = (String) (itr.next());
                String value = null;

                query = "select sdc_key, sdc_field_type, sdc_variant_type from sdc where sdc_name=? and sdk_key=? and sdc_version=?";
                statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), query);
                statement.setString(1, columnName);
                statement.setString(2, childKey);
                statement.setString(3, sdKData.getString("sdh_child_version"));
                statement.execute();

                tcDataSet sdcData = statement.getDataSet();
                String sdcVariantType = sdcData.getString("sdc_variant_type");


                // Dates follow the same rule as the parent fields: a full timestamp is normalised,
                // and a bare date gets a midnight time part.
                if (sdcVariantType.equalsIgnoreCase("Date") && !isNullOrEmpty((String) row.get(columnName)))
                {
                  try
                  {
                    value = Timestamp.valueOf((String) row.get(columnName)).toString();
                  }
                  catch (IllegalArgumentException ex)
                  {
                   value = Timestamp.valueOf(row.get(columnName) + " 00:00:00.000000000").toString();
                  }
                }
                else
                  value = (String) row.get(columnName);

                // Each non-empty field becomes its own poc row carrying the record's number. Empty
                // fields are not stored.
                if (value != null && !value.equals(""))
                {
                  tcPOC moPOC = new tcPOC(this, "", polKey, objKey, childKey, parentKey, null);
                  moPOC.setString("poc_field_name", columnName);
                  moPOC.setString("poc_field_value", value);
                  moPOC.setInt("poc_record_number", nextRecNumber);
                  moPOC.save();
                }
              }
            }

            // Delete uses the record number as stored before this call. New Adds take numbers
            // above the old maximum, so they cannot collide with a Delete in the same array.
            if (action.equalsIgnoreCase("Delete") &&
                records[j].getRecordNumber() != -1)
            {
              int recNumber = records[j].getRecordNumber();
              query = "select poc_key, poc_field_name, poc_field_value, poc_rowver from poc where obj_key=? and sdk_key=? and pol_key=? and poc_parent_sdk_key=? and poc_record_number=?";
              statement = new PreparedStatementUtil();
              statement.setStatement(getDataBase(), query);
              statement.setString(1, objKey);
              statement.setString(2, childKey);
              statement.setString(3, polKey);
              statement.setString(4, parentKey);
              statement.setLong(5, recNumber);
              statement.execute();

              tcDataSet moData = statement.getDataSet();

              if (moData.getRowCount() != 0)
              {
                for (int i = 0; i < moData.getRowCount(); i++)
                {
                  moData.goToRow(i);
                  tcPOC moPOC = new tcPOC(this, moData.getString("poc_key"), polKey, objKey, parentKey, childKey, moData.getByteArray("poc_rowver"));
                  moPOC.delete();
                }
              }
            }
          }

          // Runs after all adds and deletes, so gaps left by deleted records are closed.
          adjustChildRecordNmbers(polKey, objKey, parentKey, childKey);
        }
        catch (Exception e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "Error occured while adding/deleting a child table policy data"));
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", e.getMessage()), e);
          throw new tcAPIException("Error occured while adding/deleting a child table policy data");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords"));
      }


     /**
      * Batch variant for large child tables. It reads the form versions and the current maximum
      * record number once, queues each non-empty field as a JDBC batch insert on a connection of
      * its own, collects the poc keys of Delete records for a single IN-clause delete, and then
      * compacts the numbering.
      */
     private void bulkdAddOrDeleteChildTableRecords(PolicyChildTableRecord records[], String polKey, String objKey, String parentKey, String childKey)
                                         throws tcAPIException
      {
        long start = System.currentTimeMillis();

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords"));

        PreparedStatementUtil statement = null;
        HashMap childRecords=null;
        Iterator iter = null;

        Connection connection=null;
        PreparedStatement insertPrepStatement=null;
        PreparedStatementUtil deletePrepStatement=new PreparedStatementUtil();

        try
        {
          // The inserts use this separate operational-datasource connection, while the lookups and
          // the delete go through getDataBase().
          connection=Platform.getOperationalDS().getConnection();
          insertPrepStatement=connection.prepareStatement(BULK_INSERT_QUERY);

         int totalRecords=records.length;
         int insertCounter=0;
         int deleteCounter=0;
         List<String> pocKeyList=new ArrayList<String>();

          String query = "select sdk_key, sdk_active_version from sdk where sdk_key=?";

          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, parentKey);
          statement.execute();

          tcDataSet parentTableData = statement.getDataSet();

          query = "select sdh_child_version from sdh where sdh_parent_key=? and sdh_child_key=? and sdh_parent_version=?";
          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, parentKey);
          statement.setString(2, childKey);
          statement.setString(3, parentTableData.getString("sdk_active_version"));
          statement.execute();

          tcDataSet sdKData = statement.getDataSet();
          // Record numbers here count up from the stored maximum, one per Add record.
          query = "select max(poc_record_number) as max from poc where pol_key =? and obj_key=? and poc_parent_sdk_key=? and sdk_key=?";
          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, polKey);
          statement.setString(2, objKey);
          statement.setString(3, parentKey);
          statement.setString(4, childKey);
          statement.execute();
          tcDataSet morecNumData = statement.getDataSet();
          // Numbering starts at the stored maximum, or 0 when no single row comes back. Each Add
          // record increments it once before its fields are queued.
          int nextRecNumber = (morecNumData.getRowCount() == 1) ? morecNumData.getInt("max") : 0;

          for (int j = 0; j < records.length; j++)
          {
            HashMap row = records[j].getRecordData();

            if (!checkColumnsInSDC(Long.parseLong(childKey), sdKData.getLong("sdh_child_version"), row))
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "One or more columns specified for child table rows do not exists in the database"));
              throw new tcAPIException("One or more columns specified for child table rows do not exists in the database");
            }

            String action = records[j].getAction();

            if (action.equalsIgnoreCase("Add"))
            {
              nextRecNumber++;
              Iterator itr = row.keySet().iterator();

              while (itr.hasNext())
              {
                // The counter rises for every field, including empty ones that are never queued.
                // Flushes therefore follow the count of fields seen, not of rows queued.
                insertCounter++;
                String columnName = (String) (itr.next());
                String value = null;

                query = "select sdc_key, sdc_field_type, sdc_variant_type from sdc where sdc_name=? and sdk_key=? and sdc_version=?";
                statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), query);
                statement.setString(1, columnName);
                statement.setString(2, childKey);
                statement.setString(3, sdKData.getString("sdh_child_version"));
                statement.execute();

                tcDataSet sdcData = statement.getDataSet();
                String sdcVariantType = sdcData.getString("sdc_variant_type");


                if (sdcVariantType.equalsIgnoreCase("Date") && !isNullOrEmpty((String) row.get(columnName)))
                {
                  try
                  {
                    value = Timestamp.valueOf((String) row.get(columnName)).toString();
                  }
                  catch (IllegalArgumentException ex)
                  {
                   value = Timestamp.valueOf(row.get(columnName) + " 00:00:00.000000000").toString();
                  }
                }
                else
                  value = (String) row.get(columnName);

                if (value != null && !value.equals(""))
                {
                  insertPrepStatement.setString(1, polKey);
                  insertPrepStatement.setString(2, objKey);
                  insertPrepStatement.setString(3, childKey);
                  insertPrepStatement.setString(4, parentKey);
                  insertPrepStatement.setLong(5, nextRecNumber);
                  insertPrepStatement.setString(6, columnName);
                  insertPrepStatement.setString(7, value);
                  insertPrepStatement.setString(8, getDataBase().getUser());
                  insertPrepStatement.setString(9, getDataBase().getUser());

                  insertPrepStatement.addBatch();

                  // flush the pending inserts periodically
                  if (insertCounter % 1000 == 999)
                  {
                    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: executing batch with insertCounter: " + insertCounter));
                    // Sends the queued inserts when the count reaches 999, 1999, 2999 and so on.
                    insertPrepStatement.executeBatch();
                  }
                }
              }
            }

            if (action.equalsIgnoreCase("Delete") &&
                records[j].getRecordNumber() != -1)
            {
              int recNumber = records[j].getRecordNumber();
              query = "select poc_key, poc_field_name, poc_field_value, poc_rowver from poc where obj_key=? and sdk_key=? and pol_key=? and poc_parent_sdk_key=? and poc_record_number=?";
              statement = new PreparedStatementUtil();
              statement.setStatement(getDataBase(), query);
              statement.setString(1, objKey);
              statement.setString(2, childKey);
              statement.setString(3, polKey);
              statement.setString(4, parentKey);
              statement.setLong(5, recNumber);
              statement.execute();

              tcDataSet moData = statement.getDataSet();

              if (moData.getRowCount() != 0)
              {
                for (int i = 0; i < moData.getRowCount(); i++)
                {
                  deleteCounter++;
                  moData.goToRow(i);
                  pocKeyList.add(moData.getString("poc_key"));

                  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: Adding poc_key in List to delete in batch with deleteCounter: " + deleteCounter));
                }
              }
            }
          }

          if (insertCounter > 0)
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: executing last batch with insertCounter: " + insertCounter));

          // Always runs once more to send whatever is still queued after the loop.
          insertPrepStatement.executeBatch();

          if (deleteCounter > 0 && pocKeyList.size() > 0)
          {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: deleting records with deleteCounter: " + deleteCounter));
            // All collected poc keys go into one IN clause, so every Delete record is removed by a
            // single statement.
            String inClause = APIUtils.getInClauseForString(pocKeyList, "poc_key", false, true);
            query = BULK_DELETE_QUERY + inClause;

            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: deleting records with query: " + query));
            deletePrepStatement.setStatement(getDataBase(), query);
            deletePrepStatement.execute();
          }

          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: adjusting child record number for pol_key: "  + polKey + " objKey: "  + objKey + " parentKey: "  + parentKey + " childKey: " + childKey));
          // Compaction runs after both the batch inserts and the delete have been executed.
          adjustChildRecordNmbers(polKey, objKey, parentKey, childKey);
        }
        catch (Exception e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "Error occured while adding/deleting a child table policy data"));
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", e.getMessage()), e);
          throw new tcAPIException("Error occured while adding/deleting a child table policy data");
        }
        finally
        {
        // Closes the connection and then the insert statement. A SQLException from either is
        // ignored.
        try
        {
          if(connection!=null)
            connection.close();

          if(insertPrepStatement!=null)
            insertPrepStatement.close();
        }
        catch(SQLException sqle)
        {
        }
        }

        long end = System.currentTimeMillis();
        String elapsedTime = APIUtils.covertMilliSecToReadbleFormat(end - start);

        // The elapsed time goes both to standard output and to the debug log.
        System.out.println("tcAccessPolicyOperationsBean.bulkdAddOrDeleteChildTableRecords():elapsedTime: "  + elapsedTime);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLookupOperationsBean/addBulkLookupValues: Time to execute: "  + elapsedTime));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords"));
      }


   /**
    * Returns the row index of the pof row whose field name matches, ignoring case, or -1. The data
    * set is left on that row for the caller. An exception is logged and yields -1 if no match was
    * found yet.
    */
   private int getColumnIndex( String colName, tcDataSet Data )
   {
      int rc = -1;
      try
      {
         for( int i = 0; i < Data.getRowCount(); ++i )
         {
            Data.goToRow( i );
            if( Data.getString( "pof_field_name" ).equalsIgnoreCase( colName ) )
            {
               rc = i;
               break;
            }
         }
      }
      catch( Exception e )
      {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getColumnIndex", e.getMessage()),e);
      }
      return rc;
   }
	
	/**
	 * Loads every sdc name for the form version, then checks each data key against them, ignoring
	 * case. The first missing key returns false, an empty map returns true, and any exception is
	 * logged and returns false.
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
			// Parsing and reprinting the key turns text such as "012" into "12" and throws on
			// non-numeric text before the key is placed in the SQL below.
			childKey = Long.toString(Long.parseLong(childKey));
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
			// When the maximum equals the number of distinct record numbers, the numbers are taken
			// to be 1..n already and nothing is changed. For example, numbers {1, 3, 4} give a
			// maximum of 4 against 3 distinct numbers, so 3 becomes 2 and 4 becomes 3.
			if(maxRecNumber != numRecords){
				int j = 0;
				for(int i=1;i<=numRecords;i++){
			
					moData.goToRow(j);
					curRecNum = moData.getInt("poc_record_number");
					// The groups are visited in ascending order and moved down to i. Every number
					// still to be visited is greater than i, so an update never merges two
					// records.
					if(curRecNum != i){
						String updateQuery = "update poc set poc_record_number="+ i + " where poc_record_Number="+curRecNum+" and obj_key="+ objKey + " and poc_parent_sdk_key=" + parentKey+ " and sdk_key=" + childKey + " and pol_key="+polKey; 
						getDataBase().writeStatement(updateQuery);
					} 		
					//Go to the next record number
					j++;
					// Skips the remaining rows of the current record number, so j lands on the
					// first row of the next record.
					while(j < moData.getRowCount()){
						moData.goToRow(j);
						if(curRecNum != moData.getInt("poc_record_number")) break;
						j++;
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
	
	/**
	 * Joins list elements with commas. A null list returns null and an empty one returns "", which
	 * callers test before building an IN clause. For example, [3, 7] becomes "3,7,", and the last
	 * comma is then cut off.
	 */
	private String getCommaDelimitedString(ArrayList array) {
		StringBuffer retval = new StringBuffer();
		if(array == null) return null;
		for (int i = 0; i < array.size(); i++) {
			retval.append(array.get(i));
			retval.append(",");
		}
		if(retval.length() == 0) return "";
		return retval.substring(0, retval.length() - 1);
	}
	
	 /*This method returns the Array List containing all the applicable parent
     *IT Resource of a perticular IT Resourse whose object key is provided
     */
	private java.util.ArrayList getAllParentResources(long provChildObjKeys)
	{
		// Follows obd child-to-parent links, recursing into each parent to collect every ancestor
		// once. A data-set failure prints the stack trace and returns the keys gathered so far.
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
				if(!al.contains(parentKey))
					al.add(currentMaxIndex,parentKey);
				//Check the Parents of all the obtained Object Key
				
				java.util.ArrayList alParentsParent  = getAllParentResources(parentKey.longValue());
				// The grandparents found by recursion are inserted after the current parent and
				// are skipped if already present.
				if(alParentsParent != null && alParentsParent.size() > 0)
					for(int k1=0;k1<alParentsParent.size();k1++){
						if(!al.contains(alParentsParent.get(k1)))
						al.add(currentMaxIndex+k1,alParentsParent.get(k1));
					}
				currentMaxIndex++;	
			}
		}catch(tcDataSetException e){
			e.printStackTrace();
		}
		
		//returning the list consisting of parent object keys
		return al;
	}
	
		/**
		 * Returns the table values in the order of keySet. A key with no entry yields null at its
		 * position.
		 */
		private String[] getVlauesFromKeySet(String[] keySet, Hashtable table) {
		String[] values = new String[keySet.length];

		for (int i = 0; i < keySet.length; i++) {
			values[i] = (String) table.get(keySet[i]);
		}

		return values;
	}

	/**
	 * Only whitespace counts as empty, so "  " is treated like null.
	 */
	private boolean isNullOrEmpty(String s) {
		if ((s == null) || (s.trim().length() == 0))
			return true;
		else
			return false;
	}
	

	
	/**
	 * Replaces a resource's form data. evaluateChange first rejects any changed discriminator and
	 * unknown columns, then every stored pof and poc row for the form is deleted, and resourceData
	 * is written in full. A failure marks the transaction rollback-only, so the deletion is undone
	 * with it.
	 */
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
			// Validation runs before the removal, so a rejected update leaves the stored data
			// untouched.
			evaluateChange(policyKey, objectKey, formKey, resourceData);
			// remove the data specified for form in this version
			removeDataSpecifiedForObjectInternal(policyKey, objectKey, formKey);
			// add the data specified for form in this version
			setDataSpecifiedForObject(policyKey, objectKey, formKey,
					resourceData);
		} catch (tcDataSetException e) {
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
			// A resource name with no obj row raises tcObjectNotFoundException. That exception is
			// not among the types caught below, so it reaches the caller directly.
			query = "select obj_key from obj where obj_name =?";
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), query);
			pstmt.setString(1,objName);
			pstmt.execute(1);
			tcDataSet objkeyDS=pstmt.getDataSet();
			if (objkeyDS.getRowCount()== 0) 
			{
                   			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getAccessPolicyByResourceName", "Resource Object not found with name : " + objName));
				throw new tcObjectNotFoundException(
						"Resource object does not exist");
			}
			// Returns each policy that assigns the named resource, including denied assignments,
			// with the creator's login. The inner join on usr drops policies whose pol_createby
			// has no usr row.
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
			// Both failure types are reported with the code FETCHING_ACCESS_POLICY_ERROR and the
			// resource name.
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
				// The child form is the form of the first sdc row with this field name. No row, or
				// a failure of either lookup, becomes a tcAPIException naming the field.
				PreparedStatementUtil fieldStmt = new PreparedStatementUtil();
				fieldStmt.setStatement(getDataBase(),
						"select sdk_key from sdc where sdc_name = ?");
				fieldStmt.setString(1, formFldName);
				fieldStmt.execute();
				tcDataSet ds = fieldStmt.getDataSet();
				ds.goToRow(0);
				childformKey = ds.getLong("sdk_key");

				// The parent form is the one reached through the resource's default package
				// (pkg_obj_default '1').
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
			// Loads the stored data for the resource's default form. If the resource is not on the
			// policy, the catch at the end returns false.
			AccessPolicyResourceData aprd = getDataSpecifiedForObject(polKey
					.longValue(), objKey.longValue(), parentformKey);
			PolicyChildTableRecord[] childRecords = aprd
					.getChildTableRecords(String.valueOf(childformKey));
			PolicyChildTableRecord recToBeDeleted = null;
			boolean updateRequired = false;
			// Matching is exact and case-sensitive on the field's value.
			for (int i = 0; i < childRecords.length; i++) {
				//mark the record action to be 'add' so that it is kept
				childRecords[i].setAction("Add");
				HashMap recordData = childRecords[i].getRecordData();
				String val = (String) recordData.get(formFldName);
				if (val != null && val.equals(formFldValue)) {
					//mark the record for removal
					childRecords[i].setAction("Delete");
					updateRequired = true;
				}
			}
			// updateAllDataSpecifiedForObject clears the stored rows and writes the data back.
			// Records marked Add are inserted again, and a Delete record finds nothing left to
			// remove, so matching records disappear.
			if (updateRequired) {
				updateAllDataSpecifiedForObject(polKey.longValue(), objKey
						.longValue(), parentformKey, aprd);
			}
			return updateRequired;

		} catch (tcPolicyNotFoundException pnfe) {
			// The original not-found exception is replaced by one with a new message naming the
			// key.
			throw new tcPolicyNotFoundException("Access Policy with key "
					+ polKey + "not provided.");
		} catch (tcObjectNotAssignedException onae) {
			//ignore
			return false;
		}

	}
}

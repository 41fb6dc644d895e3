/*
 * Guards the lifecycle of a form-table row tied to an object instance (obi_key), reporting every
 * failure through handleError. Before insert it fills a blank obi_key from isObiKey, then checks
 * required form fields, runs the superclass pre-insert and checks the password policy, in that
 * order. After insert it loads the instance's row version and may run the object's form-filled
 * step. Before update it first checks approval status for request-created instances, or the System
 * Validation task status otherwise, then repeats the insert checks. isOperationAllowed lets a
 * request's target user insert and defers every other decision to the superclass.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.util.tcPasswordUtilities;
import com.selmedor.xl.orb.dataobj._tcObjectItemInfoIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 * Abstract form data object whose rows hang off an obi row; the form table it works on comes from
 * the inherited isTableName.
 */
public abstract class tcObjectItemInfo extends tcTableDataObj implements _tcObjectItemInfoIntfOperations
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Fallback instance key used by eventPreInsert when the row's own obi_key is blank; both
     * constructors set it to an empty string, so unless it is assigned, a blank obi_key ends in an
     * error.
     */
    protected String     isObiKey;
	/**
	 * When true (the default) eventPostInsert calls objectFormFilled on the new instance; setting
	 * it false skips that step and nothing else.
	 */
	protected boolean    callObjectFormFilled = true;
	public tcObjectItemInfo()
	{
		super();
		// An empty string rather than null, so the trim() call in eventPreInsert always has a
		// value to work on.
		isObiKey = "";
	}

	public tcObjectItemInfo(tcOrbServerObject Server)
	{
		super(Server);
		isObiKey = "";
	}

	/**
	 * Each check below returns early on failure, so the superclass pre-insert runs only for a
	 * complete form, and the password policy is checked only after it.
	 */
	protected void eventPreInsert()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectItemInfo/eventPreInsert"));
		try
		{
			// Example: obi_key "" and isObiKey "42" sets obi_key to "42" and goes on; both blank
			// reports an error and stops before any field or password check.
			if(getString("obi_key").trim().equals(""))
			{
				if(isObiKey.trim().equals(""))
				{
					logger.error(LoggerMessages.getMessage("ObjInskeyisnull","tcObjectItemInfo/eventPreInsert"));
					handleError("DOBJ.GEN_ERROR", new String[]{
						"The object instance key is null."
					}, new String[0]);
					return;
				} else
				{
					setString("obi_key", isObiKey);
				}
			}
			if(!checkRequiredFields())
			{
				return;
			}else
			{
				super.eventPreInsert();
				if(!checkPasswordPolicy())
				{
					return;
				}
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/eventPreInsert",e.getMessage()),e);
			// Any exception in the steps above, including one from the superclass pre-insert, is
			// reported as a general error rather than passed on.
			handleError("DOBJ.GEN_ERROR", new String[] {
				"Exception occurred in Event Pre Insert of tcObjectItemInfo."
			}, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/eventPreInsert"));
	}

	protected void eventPostInsert()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectItemInfo/eventPostInsert"));
		try
			{
				// Reads obi_rowver so the tcOBI below is built with the row version currently
				// stored for this instance.
				String obiSQL = "select obi.obi_key, obi_rowver from obi obi where obi.obi_key = ?";
				PreparedStatementUtil obiUtil = new PreparedStatementUtil();
				obiUtil.setStatement(getDataBase(), obiSQL);
				obiUtil.setInt(1, getInt("obi_key"));
				obiUtil.execute();
				tcDataSet obiDataSet = obiUtil.getDataSet();
				// The instance key is passed as a string while the query above binds it with
				// getInt, so obi_key has to hold a numeric value.
				tcOBI obi = new tcOBI(this, getString("obi_key"), obiDataSet.getByteArray("obi_rowver"));

				if(callObjectFormFilled)
					{
					obi.objectFormFilled();
					}
				
			}
			catch(Exception e)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/eventPostInsert",e.getMessage()),e);
				handleError("DOBJ.GEN_ERROR", new String[] {
					"Error occurred in Event Post Insert of tcObjectItemInfo, contact system administrator."
				}, new String[0], e);
			}
		// Outside the try block, so the superclass post-insert runs even when loading or notifying
		// the instance failed.
		super.eventPostInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/eventPostInsert"));
	}

	protected void eventPreUpdate()
	{
		logger.debug(LoggerMessages.getMessage("EnteerdMethodDebug","tcObjectItemInfo/eventPreUpdate"));
		// Request-created instances are blocked by approval status; all others by the state of
		// their System Validation task.
		if(fromRequest())
		{

			checkProcessComplete();
		}else {
			checkProvisioning();
		}
		// The same order as eventPreInsert: required fields, then the superclass pre-update, then
		// the password policy.
		if(!checkRequiredFields())
		{
			return;
		}else
		{
			super.eventPreUpdate();
			if(!checkPasswordPolicy())
			{
				return;
			}
			else
			{
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/eventPreUpdate"));
				return;
			}
		}
	}

	//validate the object/user form when insert or update
	protected boolean checkRequiredFields()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectItemInfo/checkRequiredFields"));
		try
		{
			tcDataSet rs;
			String tSQL = "";
			PreparedStatementUtil pUtil = new PreparedStatementUtil();
			// Finds the form definition key: for "xl.ud_aduser" the upper-cased name
			// "XL.UD_ADUSER" is cut at "UD_" to "UD_ADUSER" and looked up in sdk by name; a table
			// name without "UD_" is resolved through the instance's object in obi and obj.
			String uIteName=isTableName.toUpperCase();
			int index=uIteName.indexOf("UD_");
			if (index!=-1){
				uIteName=uIteName.substring(index);
				tSQL = "select sdk_key from sdk where sdk_name=?";
				pUtil.setStatement(getDataBase(), tSQL);
				pUtil.setString(1, uIteName);
			}else	
				{
				tSQL =
				"select sdk_key from obi obi, obj obj "+
				"where obj.obj_key=obi.obj_key and "+
				"obi.obi_key=?";
				pUtil.setStatement(getDataBase(), tSQL);
				pUtil.setString(1, getString("obi_key"));
			}
		    pUtil.execute();
		    rs = pUtil.getDataSet();
			// Exactly one sdk row is required; zero or several rows report the form as not found.
			// The overload taking the sdk key returns null when all required fields are filled, or
			// the text of what is missing.
			if(rs.getRowCount() == 1)
			{
				String errorText = checkRequiredFields(rs.getSqlText("sdk_key"));
				if(errorText == null)
				{
					return true;
				}
				else{
					// During an autosave missing data only yields false, with nothing logged or
					// reported.
					if (isAutoSave()){
						return false;
					}
					else{
						logger.error(LoggerMessages.getMessage("DataMissErrr","tcObjectItemInfo/checkRequiredFields"));
						handleError("DOBJ.OBJECT_FORM_REQUIRED_DATA_MISSING",new String[]{errorText}, new String[0]);
					}
				}
			}
			else
			{
				handleError("DOBJ.USER_DEFINED_FORM_NOT_FOUND");
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/checkRequiredFields",e.getMessage()),e);
			handleError("DOBJ.EXCEPTION_VALIDATING_REQ_FIELDS", e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/checkRequiredFields"));
		// Every path except a complete form ends here with false, including the not-found and
		// exception paths.
		return false;
	}

	/**
	 * True only when the instance row carries a non-empty req_key; an error while querying is
	 * reported and yields false.
	 */
	protected boolean fromRequest()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectItemInfo/fromRequest"));
		boolean hasRequest = false;
		try{
			String scemasql = "select req_key from obi where obi_key="+getSqlText("obi_key");
			tcDataSet rs = new tcDataSet();
			rs.setQuery(getDataBase(), scemasql);
			rs.executeQuery();
			if((rs.getString("req_key ") != null) && (rs.getString("req_key ").length() > 0))
				hasRequest = true;
		} catch(Exception e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/fromRequest",e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred in tcObjectItemInfo, contact system administrator."
			}, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/fromRequest"));
		return hasRequest;
	}

	protected void checkProcessComplete()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectItemInfo/checkProcessComplete"));
		try
			{
				// Two separate prefix matches: a status such as "Approved by manager" hits this
				// query, while "Not Approved" does not start with "Approved" and is caught only by
				// the second query below.
				String schemasql1 = "select obi_status from obi where obi_status like 'Approved%' and " +
									" obi_key = ?";

				PreparedStatementUtil pUtil1 = new PreparedStatementUtil();
				pUtil1.setStatement(getDataBase(), schemasql1);
				pUtil1.setInt(1, getInt("obi_key"));
				pUtil1.execute();
				tcDataSet rs1 = pUtil1.getDataSet();

				if (!rs1.isEmpty())
					handleError("DOBJ.GEN_ERROR", new String[] {
						"The object status is Approved. Update is not allowed"
						}, new String[0]);
				else
				{
					String schemasql2 = "select obi_status from obi where obi_status like 'Not Approved%' and " +
									" obi_key = ?";

					PreparedStatementUtil pUtil2 = new PreparedStatementUtil();
					pUtil2.setStatement(getDataBase(), schemasql2);
					pUtil2.setInt(1, getInt("obi_key"));
					pUtil2.execute();
					tcDataSet rs2 = pUtil2.getDataSet();
					// When neither query matches, the update is allowed and nothing is reported.
					if (!rs2.isEmpty())
					{
					    logger.error(LoggerMessages.getMessage("UpdnotAllowed","tcObjectItemInfo/checkProcessComplete"));
						handleError("DOBJ.GEN_ERROR",new String[] {"The object status is Not Approved. Update is not allowed"}, new String[0]);
					}
				}
			}
			catch(Exception e)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/checkProcessComplete",e.getMessage()),e);
				handleError("DOBJ.GEN_ERROR", new String[] {
					"Error occurred in check process complete of tcObjectItemInfo, contact system administrator."
				}, new String[0], e);
			}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/checkProcessComplete"));	
	}

	protected void checkProvisioning()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectItemInfo/checkProvisioning"));
		try
		{
			// Looks for the System Validation task of the order reached through oiu; only when no
			// row is found is the same search repeated through oio.
			String schemasql = "select sch_status from obi obi,oiu oiu,orc orc,osi osi,sch sch,mil mil "+
								"where obi.obi_key = oiu.obi_key and oiu.orc_key  = orc.orc_key and "+
								"orc.orc_key = osi.orc_key and osi.sch_key = sch.sch_key and osi.mil_key = mil.mil_key "+
								"and mil_name='System Validation' and obi.obi_key ="+getSqlText("obi_key");

			tcDataSet rs = new tcDataSet();
			rs.setQuery(getDataBase(), schemasql);
			rs.executeQuery();
			
			if(!rs.isEmpty())
			{
				// Any status other than "P" blocks the update; with several matching tasks only
				// the first row returned is checked.
				if(!rs.getString("sch_status").equals("P"))
				{
					logger.error(LoggerMessages.getMessage("SysValTskIsNotPen","tcObjectItemInfo/checkProcessComplete"));
					handleError("DOBJ.GEN_ERROR", new String[]{"System Validation task is not pending. Update is not allowed"}, new String[0]);
				}
			}
			else
			{
				String Bug5140schemasql = "select sch_status from obi obi,oio oio,orc orc,osi osi,sch sch,mil mil "+
								"where obi.obi_key = oio.obi_key and oio.orc_key  = orc.orc_key and "+
								"orc.orc_key = osi.orc_key and osi.sch_key = sch.sch_key and osi.mil_key = mil.mil_key "+
								"and mil_name='System Validation' and obi.obi_key ="+getSqlText("obi_key");

				tcDataSet Bug5140rs = new tcDataSet();
				Bug5140rs.setQuery(getDataBase(), Bug5140schemasql);
				Bug5140rs.executeQuery();

				// In this fallback branch the status is read without first checking whether the
				// query returned a row.
				if(!Bug5140rs.getString("sch_status").equals("P"))
				{
					logger.error(LoggerMessages.getMessage("SysValTskIsNotPen","tcObjectItemInfo/checkProcessComplete"));
					handleError("DOBJ.GEN_ERROR", new String[]{"System Validation task is not pending. Update is not allowed"}, new String[0]);
				}
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/checkProvisioning",e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred in tcObjectItemInfo, contact system administrator."
			}, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/checkProvisioning"));
	}

	/**
	 * Builds the query for the events bound to the data object named by getUDDataObjName; obi
	 * appears only through the obi_key filter, so the instance limits no join.
	 */
	protected String getEventQueryBase()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectItemInfo/getEventQueryBase"));
		String returnValue = "select evt.evt_key,evt.evt_name, "
			+ "evt.evt_package from dob dob, evt evt, dvt dvt, obi obi "
			+ " where dob.dob_key=dvt.dob_key " + " and dvt.evt_key=evt.evt_key "
			+ " and obi.obi_key=" + getSqlText("obi_key") + " and dob.dob_name='"
			+ getUDDataObjName() + "'";
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/getEventQueryBase"));
		return returnValue;
	}

	private boolean checkPasswordPolicy()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectItemInfo/checkPasswordPolicy"));
		// Drops a schema prefix: "XL.UD_ADUSER" becomes "UD_ADUSER", and a name without a dot is
		// used whole.
		int period_pos=isTableName.indexOf(".");
		if(period_pos==-1)
			period_pos=0;
		else
			period_pos++;
		String tableName=isTableName.substring(period_pos,isTableName.length());
		
		ArrayList userDefinedFields = new ArrayList();
		try
		{
			String query = "";
			PreparedStatementUtil pUtil = new PreparedStatementUtil();
			//If this row holds a form version, the UDFs of that version are used,
			//else those of the active version.
			
			query = "select "+tableName+"_VERSION from "+tableName+"  where OBI_KEY=?";
			pUtil.setStatement(getDataBase(),query);	
			pUtil.setInt(1,getInt("obi_key"));
			pUtil.execute();
			// No form row yet for this instance means the field list of the form's active version
			// is used; otherwise that of the version stored in the row.
			if (pUtil.getDataSet().isEmpty()){
				query = "select sdc_name from sdc where sdk_key = (select sdk_key from sdk where sdk_name=?) and sdc_version = (select sdk_active_version from sdk where sdk_name=?)";
				pUtil.setStatement(getDataBase(),query);
				pUtil.setString(1,tableName);
				pUtil.setString(2,tableName);	
			}else{
				query = "select sdc_name from sdc where sdk_key = (select sdk_key from sdk where sdk_name=?) and sdc_version = (select "+tableName+"_VERSION from "+tableName+"  where OBI_KEY=?)";
				pUtil.setStatement(getDataBase(),query);						
				pUtil.setString(1,tableName);
				pUtil.setInt(2,getInt("obi_key"));

			}
			pUtil.execute();
			tcDataSet sdkSDCSet =pUtil.getDataSet();
			if(sdkSDCSet.getRowCount() > 0)
			{
				for (int i = 0;i < sdkSDCSet.getRowCount();i++) 
				{
					sdkSDCSet.goToRow(i);
					userDefinedFields.add(sdkSDCSet.getString("sdc_name"));
				}
			}
			// Forms without a password field pass at once; if building the field list throws, the
			// error is only logged, the list stays empty and the policy check below still runs.
			if(!userDefinedFields.contains(tableName+"_PASSWORD")){
				return true;
			}
		}catch(Exception e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/checkPasswordPolicy",e.getMessage()),e);
		}
		String processPassword = getString(tableName+"_password");
		tcPasswordUtilities pwdUtils = new tcPasswordUtilities(getDataBase());
		String userKey = "";
		String objectKey = "";
		String policy = "";
		String userLogin = "";
		String firstName = "";
		String lastName = "";
		boolean UserLevelData=true;
		try
		{
			tcDataSet entitlementSet = null;
			String entitlementQuery = "";
			// Picks where the affected user comes from: request target users (rqu) for a request,
			// or the instance's oiu rows otherwise.
			if(fromRequest()){

				String provQuery =
					" select obi.obi_key,rqo.req_key,req.req_target_type from obi obi,rqo rqo ,req req where "
				+ "rqo.obi_key=obi.obi_key and rqo.req_key=req.req_key and obi.obi_key ="
				+ getSqlText("obi_key");

				tcDataSet provSet = new tcDataSet();
				provSet.setQuery(getDataBase(), provQuery);
				provSet.executeQuery();

				// A request whose target type is "o" (any case) is checked at no user level, so
				// the method returns true below without a policy check.
				if (provSet.getString("req_target_type").equalsIgnoreCase("o"))
				{
				entitlementQuery =
					"select rqa.act_key,obi.obj_key from obi obi,rqo rqo, rqa rqa where rqo.obi_key=obi.obi_key"
					+ " and rqo.req_key=rqa.req_key and obi.obi_key="
					+ getSqlText("obi_key");
				UserLevelData=false;
				}
				else
				{
				entitlementQuery =
				"select rqu.usr_key,obi.obj_key from obi obi,rqo rqo, rqu rqu where rqo.obi_key=obi.obi_key "
				+ "and rqo.req_key=rqu.req_key and obi.obi_key=" + getSqlText("obi_key");
				}
			}else{

				entitlementQuery = "select oiu.usr_key,obi.obj_key from obi obi,oiu oiu where oiu.obi_key=obi.obi_key and obi.obi_key="
					+ getSqlText("obi_key");
				entitlementSet = new tcDataSet();
				entitlementSet.setQuery(getDataBase(), entitlementQuery);
				entitlementSet.executeQuery();
				// A non-request instance with no oiu row also skips the policy check.
				if (entitlementSet.getRowCount()==0)
				{
				UserLevelData=false;
				}
			}
			
			
			if (!UserLevelData)
			return true;
			// The entitlement query runs again here for both paths, and its first row supplies
			// obj_key further down.
			entitlementSet = new tcDataSet();
			entitlementSet.setQuery(getDataBase(), entitlementQuery);
			entitlementSet.executeQuery();
			
			if(UserLevelData)
			{
				if (!entitlementSet.isEmpty()) {
					// One entitled user is used directly; with several,
					// pwdUtils.getLastUpdatedUser chooses which usr_key to check against.
					if (entitlementSet.getRowCount()==1) {
						userKey = entitlementSet.getString("usr_key");
					}
					else {
						userKey = pwdUtils.getLastUpdatedUser(entitlementSet);
					}
				}
	
				String getUserDetailsQuery =
					"select usr.usr_login, usr.usr_first_name, usr.usr_last_name from usr usr where usr.usr_key=?";
				PreparedStatementUtil userUtil = new PreparedStatementUtil();
				userUtil.setStatement(getDataBase(), getUserDetailsQuery);
				userUtil.setString(1, userKey);
				userUtil.execute();
				tcDataSet getUserDetailsSet = userUtil.getDataSet();
	
				// These details feed only the full check below, which can compare the password
				// with the user's login and names.
				userLogin = getUserDetailsSet.getString("usr_login");
				firstName = getUserDetailsSet.getString("usr_first_name");
				lastName = getUserDetailsSet.getString("usr_last_name");
	
			}
			
			objectKey = entitlementSet.getString("obj_key");
		}	
		catch(Exception ce)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/checkPasswordPolicy",ce.getMessage()),ce);
			handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred in checkPasswordPolicy of tcObjectItemInfo object, contact system administrator."
			}, new String[0], ce);
		}

		// The policy is looked up even after an error above, using whatever keys were set; a null
		// or empty policy means there is nothing to enforce and the password passes.
		policy = pwdUtils.getPolicy(userKey, objectKey);
		if (!((policy == null) || (policy.equalsIgnoreCase("")))) {
			// "-1" is how getPolicy signals that the lookup itself failed.
			if (policy.equals("-1")) {
				logger.error(LoggerMessages.getMessage("Queryforthepolicyfailed","tcObjectItemInfo/checkPasswordPolicy"));

				handleError("DOBJ.GEN_ERROR", new String[] {
					"Querying for the policies failed."
				}, new String[0]);
				return false;
			}
			String processResult;
			// The check used depends on what is known: a login field on the form, else a resolved
			// user with login and names, else the password alone.
			if(userDefinedFields.contains(tableName+"_login")){
				processResult = pwdUtils.checkProcessPasswordUserID(policy, processPassword,getString(tableName+"_login"));
			}
			else if(userKey != null && !userKey.equals(""))
			{
				processResult = pwdUtils.checkProcessPasswordFull(policy, processPassword, userLogin, firstName, lastName);
			}
			else
				{
				processResult = pwdUtils.checkProcessPassword(policy, processPassword);
			}
			// A null result means the check could not be run, which is reported apart from a
			// policy violation.
			if(processResult == null)
			{
				logger.error(LoggerMessages.getMessage("Errincheckpwdpolicy","tcObjectItemInfo/checkPasswordPolicy"));

				handleError("DOBJ.GEN_ERROR", new String[] {
					"There was an error checking the password policy."
				}, new String[0]);
				return false;
			}
			// a non-empty result lists the policy violations
			if(!processResult.trim().equals("")){
				logger.error(LoggerMessages.getMessage("pwddoesnotsatpolicy","tcObjectItemInfo/checkPasswordPolicy"));

				handleError("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY", new String[] {
					processResult
				}, new String[0]);
				return false;
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectItemInfo/checkPasswordPolicy"));
			return true;
		}
		return true;
	}
	
	/**Checks whether the given operation(action) is allowed for this object.
	 * If the instance comes from a request, the user the request was made for
	 * may always insert; everything else is decided by the superclass.
	 */
	public boolean isOperationAllowed(String action) throws Exception{
		
		try{
			// The request's target user is taken from the first rqu row only; if it matches the
			// logged-in user and the action is SEL_INSERT_ALLOW, the grant is cached in
			// ihOperationAllowed before returning.
			tcOBI callWorkFlowmanager = null;
			if(fromRequest())
			{
				String provUserQuery = 	"select rqu.usr_key,obi.obj_key from obi obi,rqo rqo, rqu rqu where rqo.obi_key=obi.obi_key "
				+ "and rqo.req_key=rqu.req_key and obi.obi_key=" + getSqlText("obi_key");

				tcDataSet rs = new tcDataSet();
				rs.setQuery(getDataBase(), provUserQuery);
				rs.executeQuery();
				
				String currentLoggedInUser = getDataBase().getUser();

				if( (currentLoggedInUser.equals(rs.getString("usr_key")))  && (action.equalsIgnoreCase("SEL_INSERT_ALLOW")) ){

					ihOperationAllowed.put(action, new Boolean(true));
					return true;
				}
			}	
		}
		catch(Exception ce)
		{
			// A failure here is reported, and the decision still falls through to the superclass.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectItemInfo/isOperationAllowed",ce.getMessage()),ce);
			handleError("DOBJ.GEN_ERROR", new String[] {
				"Error occurred  tcObjectItemInfo object, contact system administrator."
			}, new String[0], ce);
		}
		return super.isOperationAllowed(action);
		
	}


}

/*
 * Decides which stored rule applies to a user, request, provisioning instance or task, and
 * evaluates single rules for forms. Each public entry point reads candidate rule keys ordered by
 * priority and loads a context of keys into instance fields: request, object, act, milestone,
 * package, target user, requester, object instance and process instance. It then asks the private
 * isRule to test each candidate until one holds. That isRule loads the rule's elements and builds
 * one SQL query per element from its attribute source and the context fields. It hands the rows to
 * evalElement and combines the element results with the rule's AND or OR operator. The context
 * lives in fields shared by all methods, so clearVars resets most of it after a match or on
 * leaving, and the form isRule reads its context only once per instance.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

/**
 * Holds one evaluation context at a time in its fields, so each result depends on what earlier
 * calls on the same instance left in them.
 */
public class tcRuleEvaluator {
	private tcDataProvider ioDb;
	/**
	 * Context keys are kept as decimal strings and spliced directly into SQL text; an empty string
	 * means not known, which the query builders and fallbacks test with equals("").
	 */
	private String isSqlReqKey						 	    = "";
	/**
	 * Request action; a value other than empty or Add makes any element that reads form data end
	 * the whole rule with false.
	 */
	private String isReqAction								    = "";
	private String isSqlObjKey						 	    = "";
	private String isSqlActKey						 	    = "";
	private String isSqlMilKey						 	    = "";
	private String isSqlPkgKey						 	    = "";
	/**
	 * Target user for user-profile queries; when empty, the User Profile Data path falls back to
	 * the requester.
	 */
	private String isSqlTargetUsrKey					    = "";
	private String isSqlRequestorUsrKey				    = "";
	/**
	 * Object-instance and process-instance keys used by form queries; clearVars leaves both
	 * untouched.
	 */
	private String isSqlObiKey						 	    = "";
	private String isSqlOrcKey						 	    = "";
	/**
	 * Running result of the private isRule loop, combined element by element with the rule
	 * operator.
	 */
	private boolean ibRuleValue					 	= false;
	/**
	 * Set once the form isRule has loaded its context; nothing in this class resets it, so later
	 * form evaluations on the same instance reuse that context.
	 */
	private boolean ibContextSet					 	= false;
	private static Logger logger = Logger.getLogger("Xellerate.Adapters");
	/**
	 * Read once when the class loads from the RuleDebug setting, default false; it gates every dbg
	 * message.
	 */
	private static boolean debug = ConfigurationClient.getConfigurationClient().getBoolean("RuleDebug", false);

	/**
	 * Every query in this class runs through this data provider.
	 */
	public tcRuleEvaluator(tcDataProvider dbc) {
		ioDb = dbc;
	}

	/******************************************************************************/
	/***Comment: returns a list of password policy rules in ascending order of
	/***priority for the passed user key.
	/******************************************************************************/
	public String[] findPasswordPolicyRules(String isUsrKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/findPasswordPolicyRules"));
		try {
			// toKey turns padded or zero-led keys into canonical form, e.g. " 0042" becomes "42";
			// a non-numeric key throws NumberFormatException, which the catch turns into a null
			// result.
			isUsrKey = toKey(isUsrKey);
			tcDataSet ls = new tcDataSet();
			// The query does not use the user key; it lists the rules tied to one object chosen by
			// name, lowest priority value first, and the user only enters through the target user
			// field.
			ls.setQuery(ioDb,"select rpw.rul_key from rpw rpw, obj obj where "
			+ "rpw.obj_key=obj.obj_key and obj.obj_name='Xellerate User' order by "
			+ "rpw.rpw_priority");
			ls.executeQuery();
			int rowCount = ls.getRowCount();
			// No candidate rules gives null, not an empty array, so callers must handle null.
			if(rowCount==0) {
				return null;
		   	}

			Vector rules = new Vector();
			for(int i=0;i<rowCount;i++) {
				// Set on every row because clearVars after a match empties the target user, and
				// each later candidate still needs it.
				this.isSqlTargetUsrKey = isUsrKey;
		    	ls.goToRow(i);
				// Every matching rule is collected, not just the first; a match resets the context
				// through clearVars, while a non-match leaves it as the evaluation left it.
				if (isRule(ls.getSqlText("rul_key"))) {
		    		rules.add(ls.getSqlText("rul_key"));
		    		clearVars();
		    	}
			}

			if (rules.size()==0) {
				return null;
			}

			// Copies the matches in the order found, which is the priority order of the query.
			int arrSize = rules.size();
			String ruleKeys[] = new String[arrSize];
	        for (int i=0;i<arrSize;i++) {
	        	ruleKeys[i] = (String)rules.get(i);
	    	}
	        return ruleKeys;

		} catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/findPasswordPolicyRules", ae.getMessage()), ae);
		}
		// Only an exception reaches this point, since every normal path returns inside the try;
		// the context is cleared and null returned.
		clearVars();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/findPasswordPolicyRules"));
		return null;
	}

	/******************************************************************************/
	/***Comment: returns a rule when executed return true for the passed scope
	/***and user target.
	/******************************************************************************/
	public String findPasswordPolicyRule(String isUsrKey,String isObjKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/findPasswordPolicyRule"));
		try {
			isUsrKey = toKey(isUsrKey);
			isObjKey = toKey(isObjKey);
			tcDataSet ls = new tcDataSet();
			// Rules are limited to the passed object key and tried in ascending priority.
			ls.setQuery(ioDb,"select rpw.rul_key from rpw rpw where "
			+ "rpw.obj_key="+ isObjKey + " order by rpw.rpw_priority");
			ls.executeQuery();
			int rowCount = ls.getRowCount();
			if(rowCount==0) {
				return null;
		   	}

			for(int i=0;i<rowCount;i++) {
				// Re-set per row because a match clears it; the first rule that holds is returned,
				// so lower priority values win.
				this.isSqlTargetUsrKey = isUsrKey;
		    	ls.goToRow(i);
				if (isRule(ls.getSqlText("rul_key"))) {
		    	    clearVars();
		    		return ls.getSqlText("rul_key");
		    	}
			}

		} catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/findPasswordPolicyRule", ae.getMessage()), ae);
		}
		// Reached when no candidate holds or an exception occurs; both give null.
		clearVars();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/findPasswordPolicyRule"));
		return null;
	}

	/******************************************************************************/
	/***Comment: returns a list of Group membership rules in ascending order of
	/***priority for the passed user key.
	/******************************************************************************/
	public String[] findGroupMembershipRules(String isUsrKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/findGroupMembershipRules"));
		try {
			isUsrKey = toKey(isUsrKey);
			tcDataSet ls = new tcDataSet();
			// This query has no ORDER BY, so the returned array follows whatever row order the
			// database gives, and every group membership rule is tested against the user.
			ls.setQuery(ioDb,"select rgp.rul_key from rgp rgp");
			ls.executeQuery();
			int rowCount = ls.getRowCount();
			if(rowCount==0) {
				return null;
		   	}

			Vector rules = new Vector();
			for(int i=0;i<rowCount;i++) {
				this.isSqlTargetUsrKey = isUsrKey;
		    	ls.goToRow(i);
				// All matching rules are collected; a match clears the context, which is why the
				// target user is reassigned at the top of each pass.
				if (isRule(ls.getSqlText("rul_key"))) {
		    		rules.add(ls.getSqlText("rul_key"));
		    		clearVars();
		    	}
			}

			if (rules.size()==0) {
				return null;
			}

			int arrSize = rules.size();
			String ruleKeys[] = new String[arrSize];
	        for (int i=0;i<arrSize;i++) {
	        	ruleKeys[i] = (String)rules.get(i);
	    	}

	        return ruleKeys;

		} catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/findGroupMembershipRules", ae.getMessage()), ae);
		}
		// Reached only through the catch; the result is null.
		clearVars();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/findGroupMembershipRules"));
		return null;
	}

	/******************************************************************************/
	/***Comment: returns the Approval Process Determination rule for the passed
	/***request key.
	/******************************************************************************/
	public String findApprovalProcessDeterminationRule(String asReqKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/findApprovalProcessDeterminationRule"));
		isSqlReqKey = asReqKey;
		try {
			// The normalized key replaces the raw one before any query uses it; a non-numeric key
			// throws, and the exit path clears the context and returns an empty string.
			isSqlReqKey = toKey(asReqKey);
			//read the request action and the requester
			    String sql = "select req.req_obj_action,rqh.rqh_createby "
			    + " from req req, rqh rqh where "
			    + "rqh.req_key=req.req_key  and rqh.rqh_status='Request Received' and req.req_key="+isSqlReqKey;
				// Reads the request action and its creator from the history row in status Request
				// Received; the first row supplies both, and they become the action gate and the
				// requester for element evaluation.
				tcDataSet ds = new tcDataSet();
			    ds.setQuery(ioDb, sql);
				ds.executeQuery();
				isReqAction = ds.getString("req_obj_action");
				isSqlRequestorUsrKey = ds.getString("rqh_createby");
			tcDataSet ls = new tcDataSet();
			String sql1= "select rop.rul_key,obj.obj_key from rop rop, "
			+ "obj obj where rop.obj_key=obj.obj_key and obj.obj_name='Request' and rop.rop_type='A' order by "
			+ "rop.rop_priority";
			// The candidate list is global, not tied to the request, and is read through CacheUtil
			// with the SQL text as its own cache key in the RuleDefinition region.
			ls = CacheUtil.getSetCachedQuery(ioDb,sql1,sql1,"RuleDefinition");
			int rowCount = ls.getRowCount();
			// An empty rule list gives an empty string rather than null, unlike the
			// password-policy methods.
			if (rowCount == 0) {
				clearVars();
				return "";
			}
			// Taken once from the first row before the loop; every row joins the same object name,
			// so the key serves all candidates.
			isSqlObjKey = ls.getSqlText("obj_key");
			for (int i = 0; i < rowCount; i++) {
				ls.goToRow(i);
				// Candidates are tried in ascending priority and the first one that holds wins.
				if (isRule(ls.getSqlText("rul_key"))) {
					clearVars();
					return ls.getSqlText("rul_key");
				}
			}
		} catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/findApprovalProcessDeterminationRule", ae.getMessage()), ae);
		}
		clearVars();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/findApprovalProcessDeterminationRule"));
		return "";
	}

	/******************************************************************************/
	/***Comment: returns the Approval Process Determination rule for the passed
	/***object instance key and request action.
	/******************************************************************************/
	public String findApprovalProcessDeterminationRule(String isReqKey,String isObiKey,String isAction) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/findApprovalProcessDeterminationRule"));
		// The caller's action is kept, so the private isRule will not query the request for it;
		// the raw keys are replaced by normalized ones right below.
		isSqlReqKey = isReqKey;
		isReqAction = isAction;
		isSqlObiKey = isObiKey;
		try {
			isSqlReqKey = toKey(isReqKey);
			isSqlObiKey = toKey(isObiKey);
			tcDataSet ls = new tcDataSet();
			// Candidates are the type A rules of the object behind the passed object instance, in
			// ascending priority.
			String sql = "select rop.rul_key,obi.obj_key from rop rop, "
			+ "obi obi where rop.obj_key=obi.obj_key and obi.obi_key="+isSqlObiKey+" and rop.rop_type='" + "A" + "' order by "
			+ "rop.rop_priority";
			ls.setQuery(ioDb,sql);
			ls.executeQuery();
			int rowCount = ls.getRowCount();
			if (rowCount == 0) {
				clearVars();
				return "";
			}

			// The object key comes from the first row; all rows share it because they are filtered
			// by a single object instance.
			isSqlObjKey = ls.getSqlText("obj_key");
		    tcDataSet rqhQ = new tcDataSet();
			// The requester is the creator of the request's Request Received history row.
			rqhQ.setQuery(ioDb,"select rqh.rqh_createby from rqh rqh where rqh.rqh_status='Request Received' and " +
					"rqh.req_key="+isSqlReqKey);
			rqhQ.executeQuery();
			isSqlRequestorUsrKey = rqhQ.getString("rqh_createby");

			// The first rule that holds is returned after clearing the context; if none holds, the
			// method falls through to an empty string.
			for (int i = 0; i < rowCount; i++) {
				ls.goToRow(i);
				if (isRule(ls.getSqlText("rul_key"))) {
					clearVars();
					return ls.getSqlText("rul_key");
				}
			}

		} catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/findApprovalProcessDeterminationRule", ae.getMessage()), ae);
		}
		clearVars();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/findApprovalProcessDeterminationRule"));
		return "";
	}

	/******************************************************************************/
	/***Comment: returns the Process Determination rule for the passed user
	/* provisioning object instance.
	/******************************************************************************/
	public String findUserProvisioningProcessDeterminationRule(String asOiuKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/findUserProvisioningProcessDeterminationRule"));
		try {
			asOiuKey = toKey(asOiuKey);
			// Joins the user provisioning row to its object instance and to the type P rules of
			// that instance's object, also fetching the instance's request key, in ascending
			// priority.
			String sql = "select rop.rul_key,obi.obi_key,obi.obj_key, "
						 +"oiu.usr_key,oiu.oiu_createby, obi.req_key from rop rop, oiu oiu,obi obi"
					     + " where oiu.obi_key=obi.obi_key  and obi.obj_key=rop.obj_key and oiu.oiu_key=" +asOiuKey
					     +" and rop.rop_type='" + "P" + "' "
					     +" order by rop.rop_priority";
			tcDataSet ls = new tcDataSet();
			ls.setQuery(ioDb,sql);
			ls.executeQuery();
			int rowCount = ls.getRowCount();
			tcDataSet ds = new tcDataSet();
			// The fallback selects the same join without obi.req_key; if it finds rows, the
			// request key field is not set from the instance.
			if(rowCount==0) {
				//retry without the request key
				String sql2= " select rop.rul_key,obi.obi_key,obi.obj_key, "
					 + "oiu.usr_key, oiu.oiu_createby from rop rop, oiu oiu,obi obi"
					 + " where oiu.obi_key=obi.obi_key and oiu.oiu_key=" +asOiuKey
					 + " and rop.rop_type='" + "P" + "' "
					 + " and rop.obj_key=obi.obj_key order by rop.rop_priority";
				ds = new tcDataSet();
				ds.setQuery(ioDb,sql2);
				ds.executeQuery();

				rowCount = ds.getRowCount();
				if(rowCount==0) {
					ds = null;
					// No rules either way gives an empty string; this call has not set any context
					// field yet.
					return "";
				}
				ls = ds;
				isSqlRequestorUsrKey = ds.getString("oiu_createby");
				isSqlObiKey = ls.getSqlText("obi_key");
			}
			else {
				// Request, requester and object instance come from the first row; the rows differ
				// only by rule.
				isSqlReqKey =ls.getSqlText("req_key");
				isSqlRequestorUsrKey = ls.getString("oiu_createby");
				isSqlObiKey = ls.getSqlText("obi_key");
			}
			isSqlObjKey = ls.getSqlText("obj_key");
			// The target user is the user on the provisioning row, so user-profile elements test
			// that user rather than the requester.
			isSqlTargetUsrKey = ls.getSqlText("usr_key");

			// Tries the rules in priority order and returns the first that holds.
			for (int i = 0; i < rowCount; i++) {
				ls.goToRow(i);
				if (isRule(ls.getSqlText("rul_key"))) {
					clearVars();
					return ls.getSqlText("rul_key");
				}
			}

		} catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/findUserProvisioningProcessDeterminationRule", ae.getMessage()), ae);
		}
		clearVars();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/findUserProvisioningProcessDeterminationRule"));
		return "";
	}

	/******************************************************************************/
	/***Comment: returns the Process Determination rule for the passed user org
	/*** provisioning object instance.
	/******************************************************************************/
	public String findOrgProvisioningProcessDeterminationRule(String asOioKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/findOrgProvisioningProcessDeterminationRule"));
		try {
			asOioKey = toKey(asOioKey);
			// Same flow as the user provisioning case, but it starts from an organization
			// provisioning row, whose act key becomes the organization the rule tests.
			String sql = "select rop.rul_key,obi.obi_key,obi.obj_key,obi.req_key,oio.act_key, "
			           +"oio.oio_createby from rop rop,oio oio,obi obi where oio.obi_key=obi.obi_key  and obi.obj_key=rop.obj_key and oio.oio_key=" +asOioKey
					     +" and rop.rop_type='" + "P" + "' "
					     +" order by rop.rop_priority";
		    tcDataSet ls = new tcDataSet();
			ls.setQuery(ioDb,sql);
			ls.executeQuery();
			int rowCount = ls.getRowCount();
			tcDataSet ds = new tcDataSet();
			// The fallback drops obi.req_key from the select; with no rows at all the result is an
			// empty string.
			if(rowCount==0) {
				//retry without the request key
				String sql2= " select rop.rul_key,obi.obi_key,obi.obj_key, "
					 + "oio.act_key, oio.oio_createby from rop rop, oio oio,obi obi"
					 + " where oio.obi_key=obi.obi_key and oio.oio_key=" +asOioKey
					 + " and rop.rop_type='" + "P" + "' "
					 + " and rop.obj_key=obi.obj_key order by rop.rop_priority";
				
				ds = new tcDataSet();
				ds.setQuery(ioDb,sql2);
				ds.executeQuery();
				rowCount = ds.getRowCount();
				if(rowCount==0) {
					ds = null;
					return "";
				}
				ls = ds;
					
				isSqlRequestorUsrKey = ds.getString("oio_createby");
				isSqlObiKey = ls.getSqlText("obi_key");
			
			}
			else {
				isSqlReqKey =  ls.getSqlText("req_key");
				isSqlRequestorUsrKey = ls.getString("oio_createby");
				isSqlObiKey = ls.getSqlText("obi_key");
			}
			isSqlObjKey = ls.getSqlText("obj_key");
			// The act key feeds getOrgInfoQuery, which answers Request Target Information elements
			// of Organization Provisioning rules and of Task Assignment rules with no target user.
			isSqlActKey = ls.getSqlText("act_key");

			// Tries the rules in priority order and returns the first that holds.
			for (int i = 0; i < rowCount; i++) {
				ls.goToRow(i);
				if (isRule(ls.getSqlText("rul_key"))) {
					clearVars();
					return ls.getSqlText("rul_key");
				}
			}

		} catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/findOrgProvisioningProcessDeterminationRule", ae.getMessage()), ae);
		}
		clearVars();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/findOrgProvisioningProcessDeterminationRule"));
		return "";
	}

	/******************************************************************************/
	/***Comment: returns the first task assignment rule of the task that holds
	/***for the passed process instance.
	/******************************************************************************/
	public String findTaskAssignmentRule(String isUsrKey,String asMilKey,String isOrcKey,String asObiKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/findTaskAssignmentRule"));
		// The raw process-instance key is stored as given and never normalized; only process form
		// queries read it later.
		isSqlOrcKey = isOrcKey;
		isSqlObiKey = asObiKey;
		tcDataSet ls = new tcDataSet() ;
		try {
			// The passed user is the requester; a non-numeric user key throws and the method
			// returns an empty string.
			isSqlRequestorUsrKey = toKey(isUsrKey);
			asObiKey = toKey(asObiKey);
			isSqlObiKey = asObiKey;
			PreparedStatementUtil ls1 = new PreparedStatementUtil();
			// Each row is one assignment rule of the milestone joined with the single
			// process-instance row, so the process columns repeat on every row and only rul_key
			// and priority vary.
			ls1.setStatement(ioDb, "select rml.rul_key,orc.orc_key, rml.mil_key, orc.act_key, orc.usr_key, orc.pkg_key," +
					"orc.orc_target,rml.rml_priority from rml rml, orc orc where rml.mil_key=? and orc.orc_key=? " +
					"order by rml.rml_priority");
			// Long.parseLong throws NumberFormatException on a null, blank or non-numeric key,
			// which the catch turns into an empty result.
			ls1.setLong(1,Long.parseLong(asMilKey));

			ls1.setLong(2,Long.parseLong(isOrcKey));

			ls1.execute();
			ls = ls1.getDataSet();
			int rowCount = ls.getRowCount();
			dbg("xxxrowcount " + ls.getRowCount());
			// No rules means an empty string; this path skips clearVars, so the requester and
			// object-instance fields set above stay on the instance.
			if(rowCount == 0) {
				//no assignment rules for this task
				dbg("XXXXXXXXXXXX  usr " +isUsrKey+ " mil " + asMilKey+ " orc " +isOrcKey);
				return "";
			}
			else {
				dbg("xxxrowcounttt " + ls.getRowCount());
				// setReqData fills request, object and requester from the process target; a target
				// outside 0 to 3 throws Unknown ORC target and the method returns an empty string.
				ls.goToRow(0);
				setReqData(isOrcKey, asObiKey,  ls.getInt("orc_target"));
				// If setReqData found no object, it is taken from the milestone's package via
				// getObjFromMilKey, which gives an empty string when none is found.
				if (isSqlObjKey.equals("")) {
					isSqlObjKey=getObjFromMilKey(asMilKey);
				}

				dbg("target = " + ls.getString("orc_target"));
				// target = 0 = user
				if (!ls.isNull("orc_target") && (ls.getInt("orc_target") == 0))  {
					dbg ("user target");
					isSqlTargetUsrKey=ls.getString("usr_key");
					dbg ("user target key = " + isSqlTargetUsrKey);
				}

				// The act, milestone and package keys let Request Target, Task Information and
				// Process Information elements build their queries.
				isSqlActKey = ls.getString("act_key");
				isSqlMilKey = ls.getString("mil_key");
				isSqlPkgKey = ls.getString("pkg_key");

				// The first rule in priority order that holds is returned after clearing the
				// context.
				for (int i = 0; i < rowCount; i++) {
					ls.goToRow(i);
					if (this.isRule(ls.getString("rul_key"))) {
						clearVars();
						return ls.getString("rul_key");
					}
				}
			}

		} catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/findTaskAssignmentRule", ae.getMessage()), ae);
		}
		clearVars();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/findTaskAssignmentRule"));
		return "";
	}

	/******************************************************************************/
	/***Comment: evaluates the rule with the passed user as requester.
	/******************************************************************************/
	public boolean isRule(String isRuleKey,String isUsrKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/isRule"));
		try {

			// Normalizes the user key; this user becomes the requester for the evaluation.
			isUsrKey = toKey(isUsrKey);
			// Looks for a request-object row created by this user, joined to the user to get the
			// user's act key.
			String sql = "select rqo.req_key, rqo.obj_key,usr.act_key from rqo rqo, usr usr where rqo.rqo_createby=usr.usr_key and "
				+ "rqo.rqo_createby=" + isUsrKey;
			tcDataSet ds = new tcDataSet();
			ds.setQuery(ioDb,sql);
			ds.executeQuery();
			// Only the first row is used; with none, the request, object and act keys stay as they
			// were before the call.
			if ( !ds.isEmpty()) {
				isSqlReqKey = ds.getSqlText("req_key");
				isSqlObjKey = ds.getSqlText("obj_key");
				isSqlActKey = ds.getSqlText("act_key");
			}
			isSqlRequestorUsrKey = isUsrKey;
			dbg ("user requestor key = " + isSqlTargetUsrKey);
			// The context is cleared after evaluating, so later calls start from empty fields
			// except the object and process instance keys.
			boolean a=isRule(isRuleKey);
			clearVars();
			return a;

		}
		catch (Exception ae) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/isRule", ae.getMessage()), ae);
			 clearVars();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/isRule"));
		}
		return false;
	}

	/******************************************************************************/
	/***Comment: evaluates the rule for a form; the context is read only once
	/***per instance.
	/******************************************************************************/
	public boolean isRule(String isRuleKey,String asFormKey,int aiType,String asDescriptionKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/isRule"));
		// lsOrcKey stays empty unless a process row is looked up, and liAssignment stays -1 unless
		// orc_target is read; both steer the later steps.
		String    lsOrcKey  = "",lsSql = "";
		int    liAssignment = -1;
		tcDataSet ls = new tcDataSet();

		try {
		     // The context is loaded only on the first call; later calls with different form keys
		     // are evaluated against the first call's context, because nothing clears
		     // ibContextSet.
		     if (!ibContextSet) {
		     	// Type 3 reads the process row named by the form key, type 4 reads the process row
		     	// behind an object instance, and any other type runs no query here.
		     	if (aiType ==  3) {               //An orchestration type
					lsOrcKey = toKey(asFormKey);
		     		lsSql    = "select orc_target,usr_key,act_key,pkg_key,orc_createby"
					        +  " from orc where orc_key="+lsOrcKey;
					ls.setQuery(ioDb,lsSql);
		    		ls.executeQuery();
		     	}   else if (aiType ==  4){      //An Object Instance type
		     		asFormKey = toKey(asFormKey);
		     		lsSql =  "select orc.orc_key,orc.orc_target,orc.usr_key,orc.act_key,"
		     				+ " orc.orc_createby,orc.pkg_key"
							+  " from obi obi,orc orc"
							+  " where orc.orc_key=obi.orc_key and obi.obi_key="+asFormKey;
					ls.setQuery(ioDb,lsSql);
    				ls.executeQuery();
    				lsOrcKey = ls.getSqlText("orc_key");
    			}


    			// The process creator becomes the requester.
    			isSqlRequestorUsrKey = ls.getSqlText("orc_createby");

		     	dbg("Form type: " + aiType);
		     	dbg("orc_key: " + lsOrcKey);

		     	// An object instance without a process row falls back to its request-object row
		     	// for the request and object keys; no target is read on this path, so liAssignment
		     	// stays -1.
		     	if (aiType == 4 && ls.isEmpty()) {
		     		tcDataSet rs = new tcDataSet();
		     		String sql = "select rqo.req_key, rqo.obj_key from rqo rqo where rqo.obi_key="+ asFormKey;
					rs.setQuery(ioDb,sql);
					rs.executeQuery();
					if ( !rs.isEmpty()) {
						isSqlReqKey = rs.getSqlText("req_key");
						isSqlObjKey = rs.getSqlText("obj_key");
					}
		     	} else if (aiType != 5) {
			     	if (!ls.isNull("orc_target")) liAssignment = ls.getInt("orc_target");
			     	setReqData(lsOrcKey,liAssignment);
		     	}
		     	// If the object key is still unknown, type 4 looks up the object by the form's sdk
		     	// key, and other types go through the package of the sdk's tos row.
		     	if (isSqlObjKey.equals("") && aiType!=5) {
		     		asDescriptionKey = toKey(asDescriptionKey);
					tcDataSet rs = new tcDataSet();
		     		if (aiType==4) {
						rs.setQuery(ioDb,
					    		"select obj_key from obj where sdk_key="+asDescriptionKey);
		     		} else {
		     			rs.setQuery(ioDb,
		     		    		"select pkg.obj_key from pkg pkg,tos tos where pkg.pkg_key=tos.pkg_key and tos.sdk_key="+asDescriptionKey);
		     		}
                    rs.executeQuery();
					if ( !rs.isEmpty()) {
						isSqlObjKey = rs.getSqlText("obj_key");
					}
			    }
			    dbg ("target = " + liAssignment);
				// target = 0 = user
				if (liAssignment == 0)  {
				     isSqlTargetUsrKey=ls.getSqlText("usr_key");
					 dbg("user target key = " + isSqlTargetUsrKey);
				}

			   // Act and package keys exist only when a process row was read.
			   if(!lsOrcKey.equals("")) {
			     isSqlActKey = ls.getSqlText("act_key");
			     isSqlPkgKey = ls.getSqlText("pkg_key");
			   }
			   ibContextSet = true;
			}
			// Each call evaluates against the stored context, and this method never calls
			// clearVars.
			return isRule(isRuleKey);

		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/isRule", e.getMessage()), e);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/isRule"));
		}
		return false;
	}

	/******************************************************************************/
	/***Comment: evaluates the elements of the rule, combining them with the
	/***rule operator and recursing into child rules.
	/******************************************************************************/
	private boolean isRule(String rulKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/isRule"));
		try {
			boolean lbTemp   = false;
			int    liRowCount   = 0;
			// Normalizes the rule key so that the cache keys built from the SQL text match
			// regardless of padding or leading zeros.
			rulKey = toKey(rulKey);
			// One row per element in rue_sequence order, each repeating the parent rule's
			// operator, type, subtype and name.
			String lsSql     = "select rue.rue_child_rul_key,rue.rue_attribute, "
						+ "rue.rue_operation, rue.rue_value,rue.rue_attribute_source, "
						+ "rue.rue_attribute_source_sdk_key,rul.rul_operator,rul.rul_type, "
						+ "rul.rul_subtype,rul.rul_name from rue rue,rul rul where rue.rul_key="+rulKey
						+ " and rul.rul_key=rue.rul_key"
						+ " order by rue.rue_sequence";
			tcDataSet rueCQ = new tcDataSet();
			// Element lists are read through CacheUtil keyed by the SQL text in the RuleDefinition
			// region, the same region used for candidate lists.
			rueCQ= CacheUtil.getSetCachedQuery(ioDb,lsSql,lsSql,"RuleDefinition");
			liRowCount = rueCQ.getRowCount();
			// no elements: only the Default rule holds
			if (liRowCount == 0)  {
				lsSql = "select rul.rul_name from rul rul where rul.rul_key="+rulKey;
				tcDataSet ruleCQ= CacheUtil.getSetCachedQuery(ioDb,lsSql,lsSql,"RuleDefinition");
				String name = ruleCQ.getString("rul_name");
				if(name.equalsIgnoreCase("Default"))
					return true;
				else
					return false;
			}

			// The operator is taken from the first element row; all rows carry the same rule
			// operator.
			String lsOperator = rueCQ.getString("rul_operator");

			tcDataSet rs = null;
			for (int i = 0; i<liRowCount; i++) {
				rueCQ.goToRow(i);
				// A non-empty child rule key makes the element's value the result of evaluating
				// that rule recursively with the same context fields.
				if (!rueCQ.isNull("rue_child_rul_key") && !rueCQ.getString("rue_child_rul_key").equals("")) {
			    	lbTemp = isRule(rueCQ.getSqlText("rue_child_rul_key"));
			    } else {
				   String lsColumn   = rueCQ.getString("rue_attribute");
			       String lsSdkName	 = ""    ;
				   // An element with a source form key needs object data, so the form's name is
				   // looked up after checking the request action.
				   if (!rueCQ.isNull("rue_attribute_source_sdk_key")) {
						// When a request is known but its action is not, the action is read from
						// the request once and kept for later elements.
						if(!((isSqlReqKey == null) || isSqlReqKey.equals("")) && (isReqAction == null || isReqAction.equals("")) ){
							tcDataSet reqActionQ = new tcDataSet();
							reqActionQ.setQuery(ioDb,"select req_obj_action from req req where req_key = " +isSqlReqKey);
							reqActionQ.executeQuery();
							isReqAction = reqActionQ.getString("req_obj_action");
						}

						// Any known action other than Add ends the whole evaluation with false,
						// not just this element; an empty or null action passes.
						if ( !((isReqAction == null) || isReqAction.equals("") || (isReqAction.equalsIgnoreCase("Add")))) {
							logger.info("Rule Element evaluates to false, since it requires object data, and this has none as the request is not of type \'Add\'");
							return false;
						}
						tcDataSet ts = new tcDataSet();
						ts.setQuery(ioDb,  "select sdk_key,sdk_name from sdk where " +
										   "sdk_key=" + rueCQ.getString("rue_attribute_source_sdk_key"));
						ts.executeQuery();
						lsSdkName = ts.getString("sdk_name");

						dbg("isRule() - SDK name: " + lsSdkName);
				   } // end if

				   dbg("isRule() - Column name: " +lsColumn );

				   // The table prefix is the text before the first underscore, e.g. usr_login
				   // gives usr; a column without an underscore makes substring throw, which the
				   // catch turns into false.
				   String lsTable = lsColumn.substring(0, lsColumn.indexOf("_"));
				   String attributeSource = rueCQ.getString("rue_attribute_source");
				   String rulType = rueCQ.getString("rul_type");
				   String rulSubtype = rueCQ.getString("rul_subtype");

				   // Some columns do not live in the table their prefix names: req_createby,
				   // manager_full_name and mil_default_assignee are read as usr, parent_key as
				   // act, and obj_key from Process Information as pkg.
				   if (lsColumn.equalsIgnoreCase("req_createby") || lsColumn.equalsIgnoreCase("manager_full_name") || lsColumn.equalsIgnoreCase("mil_default_assignee"))
				   		lsTable = "usr";
				   else if (lsColumn.equalsIgnoreCase("parent_key")) {
				   		lsTable = "act";

				   }
				   else if (lsColumn.equalsIgnoreCase("obj_key") && attributeSource.equals("Process Information")) {
					   lsTable = "pkg";
				   }

				   String lsQuery = "";

				   dbg("isRule() - Table name: " + lsTable);
				   dbg("isRule() - Attribute Source: " + attributeSource);
				   dbg("isRule() - Rule Type : " + rulType);
				   dbg("isRule() - Rule subtype : " + rulSubtype);

				   rs = new tcDataSet();
				   // Dispatch goes by attribute source and is checked in order, so a Request
				   // Target Information element of a User Provisioning rule takes the user-profile
				   // query even when the rule type is Task Assignment.
				   if(attributeSource.equals("User Profile Data")) {
					   // With no target user known, the requester stands in as the user being
					   // tested.
					   if(isSqlTargetUsrKey.equals(""))
							isSqlTargetUsrKey = isSqlRequestorUsrKey;
					   lsQuery = getUserProfileQuery(lsTable,lsColumn);
				   }
				   else if(attributeSource.equals("Request Target Information") && rulSubtype.equals("User Provisioning"))	{
					   if(isSqlTargetUsrKey.equals(""))
							isSqlTargetUsrKey = isSqlRequestorUsrKey;
					   lsQuery = getUserProfileQuery(lsTable,lsColumn);
				   }
				   else if(attributeSource.equals("Requester Information"))
				   		lsQuery = getReqUserProfileQuery(lsTable,lsColumn);
				   else if(attributeSource.equals("Request Information"))
						lsQuery = getRequestInfoQuery(lsTable,lsColumn);
				   else if(attributeSource.equals("Object Information"))
				        lsQuery = getObjectInfoQuery(lsTable,lsColumn);
				   else if(attributeSource.equals("Task Information"))
				        lsQuery = getTaskInfoQuery(lsTable,lsColumn);
				   else if(attributeSource.equals("Process Information"))
				        lsQuery = getProcInfoQuery(lsTable,lsColumn);
				   else if(attributeSource.equals("Request Details"))
						lsQuery = getRequestDetailsQuery(lsTable,lsColumn);
				   else if(attributeSource.equals("Object Data Information") || attributeSource.equals("Process Data Information"))
						lsQuery = getFormInfoQuery(lsSdkName,lsColumn);
				   else if(attributeSource.equals("Request Target Information") && rulSubtype.equals("Organization Provisioning"))
						lsQuery = getOrgInfoQuery(lsTable,lsColumn);
				   else if(attributeSource.equals("Request Target Information") && rulType.equals("Task Assignment"))	{
					   // Task Assignment targets test the organization when no target user was
					   // set, and the user otherwise.
					   if(isSqlTargetUsrKey.equals(""))
					   		lsQuery = getOrgInfoQuery(lsTable,lsColumn);
					   else
					   		lsQuery = getUserProfileQuery(lsTable,lsColumn);
				   }
				   dbg("isRule() - Query : " + lsQuery);
				   // An empty query means the source, table or needed key was not handled; the
				   // exception sends the evaluation to the catch, which returns false.
				   if(!lsQuery.equals("")) {
					   rs.setQuery(ioDb, lsQuery);
					   rs.executeQuery();
					   // rue_operation picks equals (0) or not equals (1); evalElement compares
					   // rue_value with the column in every fetched row.
					   lbTemp = evalElement(lsColumn,rueCQ.getInt("rue_operation"),rueCQ.getString("rue_value"),rs);
				   }
				   else {
				       throw new Exception("Unable to determine the data source of the specified attribute.");
				   }
				}
				dbg("isRule() - Element Value(mbElementValue): " +lbTemp );
				// Ends early when AND meets false or OR meets true, or when the rule has a single
				// element. For example, AND over true, false sets ibRuleValue to true at the first
				// element and returns false at the second. OR over false, true returns true at the
				// second element.
				if ( isShortCircut(lbTemp,lsOperator) || (i==0 && liRowCount==1) ) {
                    dbg("isRule()::isShorCircuit - Element Value: " + lbTemp);
					ibRuleValue = lbTemp;
					return lbTemp;
				}
				if (i==0) {
                   ibRuleValue =lbTemp ;
                } else {
					// An operator other than AND or OR makes every rule with two or more elements
					// false.
					if (lsOperator.equals("AND"))
					ibRuleValue =  ibRuleValue && lbTemp;
					else if (lsOperator.equals("OR"))
					ibRuleValue = ibRuleValue || lbTemp ;
					else
					ibRuleValue = false;
                    if(isShortCircut(ibRuleValue,lsOperator) ) {
						dbg("isRule()::can the rule be short circuited - rule Value: " + ibRuleValue);
						return ibRuleValue;
					}
				}// end if
			}// end for

            dbg("isRule() before return - rule Value: " + ibRuleValue);
			// Reached when no element triggered a short circuit, e.g. an AND rule whose elements
			// were all true.
			return ibRuleValue;
		}
		catch(Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/isRule", e.getMessage()), e);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/isRule"));
		}
		// Any exception during evaluation, including a bad key or an unknown data source, makes
		// the rule false.
		return false;
	}

	/**
	 * Short-circuit test: AND stops on false and OR stops on true; operator names are matched
	 * case-sensitively, so lower-case operators never short-circuit.
	 */
	private boolean isShortCircut(boolean back, String operator){
		if (operator.equals("AND") && !back) return true;
		if (operator.equals("OR") && back) return true;
		return false;
	}

	/******************************************************************************/
	/***Comment: compares the rule value with the column value of each row;
	/***operation 0 holds when a row matches, operation 1 when none matches.
	/******************************************************************************/
	private boolean evalElement(String columnName,int operation, String columnValue,tcDataSet dbDS) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/evalElement"));
		boolean result = false;
		// Names of 30 or more characters are cut to 29, matching the alias getRequestDetailsQuery
		// gives its column, so getString finds it.
		if (columnName.length() >= 30)
			columnName = columnName.substring(0,29);
		// The default when no row decides: false for equals, true for not equals, false for any
		// other operation.
		if (operation==0) result = false;
		else if (operation==1) result = true;
		else result = false;
		try {
		   // manager_full_name always holds, whatever the value or the operation.
		   if (columnName.equalsIgnoreCase("manager_full_name")) {
		   	return true;
		   }
		   else {
			  // No rows means false, even for not equals.
			  if (dbDS.isEmpty()) return false;
		      int iCount = dbDS.getRowCount();
			  String dbValue = "";
			  String lsKey = "";
			for (int i =0; i<iCount; i++) {
				dbDS.goToRow(i);
				dbValue = dbDS.getString(columnName);

				dbg("evalElement() - DB value(initially) : " + dbValue);

				// Key columns are turned into names before comparing: act keys to act_name through
				// the cache, obj_key to obj_name, and user keys to usr_login, so rule values hold
				// names and logins.
				if (columnName.equalsIgnoreCase("parent_key") || columnName.equalsIgnoreCase("act_key")) {
					lsKey = dbDS.getSqlText(columnName);
					String lsSql =  "select act_name from act where act_key="+lsKey;
					tcDataSet lsRs = CacheUtil.getSetCachedQuery(ioDb,lsSql,"ACT_NAME."+lsKey,"OrgnizationName");
					// A missing act row makes the element false.
					if (lsRs.isEmpty()) return false;
					dbValue = lsRs.getString("act_name");
				} else if (columnName.equalsIgnoreCase("obj_key")) {
					lsKey = dbDS.getSqlText(columnName);
					String lsSql = "select obj_name from obj where obj_key=" + lsKey;
					String cacheKey = "select obj_name from obj where obj_key=" + lsKey;
				    dbValue = CacheUtil.getSetCachedQuery(ioDb,lsSql,cacheKey,"ObjectDefinition").getString("obj_name");
				} else if(columnName.equalsIgnoreCase("req_createby") || columnName.equalsIgnoreCase("mil_default_assignee") || columnName.equalsIgnoreCase("usr_manager_key")) {
					lsKey = dbDS.getSqlText(columnName);
					String lsSql = "select usr_login from usr where usr_key="+lsKey;
					tcDataSet rs = new tcDataSet();
					rs.setQuery(ioDb,lsSql);
					rs.executeQuery();
					// A user row with a null login compares as an empty string.
					if (rs.isNull("usr_login"))
						dbValue = "";
					else
						dbValue = (rs.getString("usr_login"));
				}
				// Each row is compared without case. With value Sales and rows HR, sales, equals
				// returns true at the second row and not equals returns false there. With rows HR,
				// IT, not equals returns the default true.
				if(operation==0) {
				  if(columnValue.equalsIgnoreCase(dbValue))
				    return columnValue.equalsIgnoreCase(dbValue);
				}
				else if (operation==1) {
				  if(columnValue.equalsIgnoreCase(dbValue))
				    return !columnValue.equalsIgnoreCase(dbValue);
				}
				else return false;
			} // end for loop
		   }// end else
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/evalElement", e.getMessage()), e);

			// Any failure during a lookup or comparison makes the element false.
			return false;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/evalElement"));
		return result;
	}

	/**
	 * Builds the query that reads the column for the target user, skipping Deleted users; an
	 * unknown table gives an empty string, which the private isRule treats as an error.
	 */
	private String getUserProfileQuery(String tableName,String column) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/getUserProfileQuery"));
		String lsQuery = "";
		// manager_full_name reads only the name parts of an Active user; evalElement never
		// compares them, since it returns true for this column.
		if (column.equalsIgnoreCase("manager_full_name")) {

			lsQuery = "select usr_first_name,usr_middle_name, usr_last_name from usr usr where usr.usr_status='Active' and "
			 	    + "usr.usr_key="+isSqlTargetUsrKey;
		}
		else if (tableName.equalsIgnoreCase("usr") || tableName.equalsIgnoreCase("act")) {
			// The usr and act prefixes both read the column from the user row.
			lsQuery = "select "+column+" from usr usr where usr.usr_status!='Deleted'"
			 		+" and usr.usr_key="+isSqlTargetUsrKey;
		}
		else if (tableName.equalsIgnoreCase("loc")) {
			// Location columns are reached through the user's uln and sit rows.
			lsQuery = "select "+column+" from loc loc,uln uln, sit sit,"
					+" usr usr where usr.usr_key=uln.usr_key and uln.sit_key=sit.sit_key"
					+" and loc.loc_key=sit.loc_key  and usr.usr_status!='Deleted'"
			 		+" and usr.usr_key="+isSqlTargetUsrKey;
		}
		else if (tableName.equalsIgnoreCase("ugp")) {
			// Group columns can return several rows, one per group, and evalElement scans all of
			// them.
			lsQuery = "select "+column+" from ugp ugp,usg usg,usr usr"
					+" where ugp.ugp_key=usg.ugp_key and usr.usr_key=usg.usr_key"
					+" and usr.usr_status!='Deleted'"
			 	    + " and usr.usr_key="+isSqlTargetUsrKey;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/getUserProfileQuery"));
		return lsQuery;
	}

	/**
	 * Builds the requester's query: without a request key it tests the requester key directly, and
	 * with one it tests the request's creator through req_createby.
	 */
	private String getReqUserProfileQuery(String tableName,String column) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/getReqUserProfileQuery"));
		String lsQuery = "";
		if(isSqlReqKey.equals("") ) {
			// manager_full_name uses the target user key, not the requester, in both branches.
			if (column.equalsIgnoreCase("manager_full_name")) {
				lsQuery = "select usr_first_name,usr_middle_name, usr_last_name from usr usr where usr.usr_status='Active' and "
			 	    + "usr.usr_key="+isSqlTargetUsrKey;
			}
			else if (tableName.equalsIgnoreCase("usr") || tableName.equalsIgnoreCase("act")) {
				lsQuery = "select "+column+" from usr usr"
				+" where usr.usr_status!='Deleted' and usr.usr_key="+isSqlRequestorUsrKey;
			}
			else if (tableName.equalsIgnoreCase("loc")) {
				lsQuery = "select "+column+" from loc loc,uln uln, "
						+" sit sit, usr usr where usr.usr_key=uln.usr_key "
						+" and uln.sit_key=sit.sit_key and loc.loc_key=sit.loc_key "
						+" and usr.usr_status!='Deleted' and usr.usr_key="+isSqlRequestorUsrKey;
			}
			else if (tableName.equalsIgnoreCase("ugp")) {
				lsQuery = "select "+column+" from ugp ugp,usg usg, "
						+" usr usr where ugp.ugp_key=usg.ugp_key and usr.usr_key=usg.usr_key"
						+" and usr.usr_status!='Deleted' and usr.usr_key="+isSqlRequestorUsrKey;
			}
		}
		else {
			if (column.equalsIgnoreCase("manager_full_name")) {
				lsQuery = "select usr_first_name,usr_middle_name, usr_last_name from usr usr where usr.usr_status='Active' and "
			 	    + "usr.usr_key="+isSqlTargetUsrKey;
			}
			else if (tableName.equalsIgnoreCase("usr") || tableName.equalsIgnoreCase("act")) {
				lsQuery = "select "+column+" from usr usr,req req"
				+" where usr.usr_key=req.req_createby and usr.usr_status!='Deleted'"
				+" and req.req_key="+isSqlReqKey;
			}
			else if (tableName.equalsIgnoreCase("loc")) {
				lsQuery = "select "+column+" from loc loc,usr usr,uln uln,"
						+" sit sit,  req req  where usr.usr_key=uln.usr_key"
						+" and uln.sit_key=sit.sit_key and loc.loc_key=sit.loc_key"
						+" and usr.usr_key=req.req_createby and usr.usr_status!='Deleted'"
						+" and req.req_key="+isSqlReqKey;
			}
			else if (tableName.equalsIgnoreCase("ugp")) {
				lsQuery = "select "+column+" from ugp ugp,usg usg,"
						+" usr usr, req req where ugp.ugp_key=usg.ugp_key and"
						+" usg.usr_key=req.req_createby and usr.usr_key=usg.usr_key"
						+" and usr.usr_status!='Deleted' and req.req_key="+isSqlReqKey;
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/getReqUserProfileQuery"));
		return lsQuery;
	}

	/**
	 * Object information reads only from obj, and only when an object key is known; otherwise the
	 * empty query makes the element fail.
	 */
	private String getObjectInfoQuery(String tableName,String column) {
		String lsQuery = "";
		if (isSqlObjKey.equals(""))
			return "";
		else if (tableName.equalsIgnoreCase("obj") ) {
			lsQuery = "select "+column+" from obj obj where obj.obj_key="+isSqlObjKey;
		}
		return lsQuery;
	}

	/**
	 * Process information reads the column from the package set by the task or form context; other
	 * tables give an empty query.
	 */
	private String getProcInfoQuery(String tableName,String column) {
		String lsQuery = "";
		if (tableName.equalsIgnoreCase("pkg") ) {
			lsQuery = "select "+column+" from pkg pkg where pkg.pkg_key="+isSqlPkgKey;
		}
		return lsQuery;
	}

	/**
	 * Task information reads from the milestone key set by findTaskAssignmentRule; other tables
	 * give an empty query.
	 */
	private String getTaskInfoQuery(String tableName,String column) {
		String lsQuery = "";
		if (tableName.equalsIgnoreCase("mil") ) {
			lsQuery = "select "+column+" from mil mil where mil.mil_key="+isSqlMilKey;
		}
		return lsQuery;
	}

	/******************************************************************************/
	/***Comment: builds the query on a process form (by orc key) or an object
	/***form (by obi key), depending on the form type.
	/******************************************************************************/
	private String getFormInfoQuery(String asSdkName,String column) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/getFormInfoQuery"));
		String lsSdkType = "";
		try {
			// The form name is used both to look up its type here and as the table to query below.
			String lsSql    = "select sdk_active_version,sdk_type from sdk where sdk_name = '" + asSdkName + "'";
			tcDataSet ls =new tcDataSet();
			ls.setQuery(ioDb,lsSql);
			ls.executeQuery();
			lsSdkType = ls.getString("sdk_type");
			}
			catch (Exception e) {
			// A failed lookup leaves the type empty, so no query is built.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/getFormInfoQuery", e.getMessage()), e);
		}

		String lsQuery = "";
		// Type P forms are read by process-instance key and type O forms by object-instance key,
		// both compared after upper-casing and trimming; any other type yields an empty query.
		if (lsSdkType.toUpperCase().trim().equals("P"))
			lsQuery = "select "+ column + " from " + asSdkName + " where orc_key = " + isSqlOrcKey;
		else if ( lsSdkType.toUpperCase().trim().equals("O"))
		lsQuery = "select "+column+" from "+asSdkName+" where obi_key = " + isSqlObiKey;
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/getFormInfoQuery"));
		return lsQuery;
	}

	/**
	 * Request columns, including req_createby mapped to usr, are read from the request row.
	 */
	private String getRequestInfoQuery(String tableName,String column) {
		String lsQuery = "";
		if (tableName.equalsIgnoreCase("req") || tableName.equalsIgnoreCase("usr"))
			lsQuery = "select "+column+" from req where req_key="+isSqlReqKey;
		return lsQuery;
	}

	/**
	 * Organization columns are read from the act row whose key the context holds.
	 */
	private String getOrgInfoQuery(String tableName,String column) {
		String lsQuery = "";
		if (tableName.equalsIgnoreCase("act"))
			lsQuery = "select "+column+" from act act where act.act_key="+isSqlActKey;
		return lsQuery;
	}

	/******************************************************************************/
	/***Comment: the attribute name follows the first '_' of the column; the
	/***alias is cut to 29 characters.
	/******************************************************************************/
	private String getRequestDetailsQuery(String tableName,String column) {
		String lsQuery 	 = "";
		String lsColAlias = column;
		if (lsColAlias.length() >= 30)
			lsColAlias = lsColAlias.substring(0,29);
		// Column rqd_Department gives attribute name Department and alias rqd_Department; a column
		// longer than 29 characters is aliased by its first 29, matching evalElement's cut.
		if (tableName.equalsIgnoreCase("rqd"))
			lsQuery = "select rqd.rqd_attr_value as \""+lsColAlias+"\" from rqd rqd where rqd.req_key=" + isSqlReqKey
	    					+" and rqd.rqd_attr_name='"+column.substring(column.indexOf("_")+1)+"'";
		return lsQuery;
	}

	/**
	 * Null or blank keys come back unchanged, and others are parsed as long and printed again,
	 * e.g. " 007" gives "7"; a non-numeric key throws NumberFormatException.
	 */
	private static String toKey(String asKey) {
		if (asKey == null || asKey.trim().length() == 0)
			return asKey;
		return String.valueOf(Long.parseLong(asKey.trim()));
	}

	/**
	 * Resets the per-evaluation context. It does not touch isSqlObiKey, isSqlOrcKey
	 * or ibContextSet, so those keep their values across later calls on the same instance.
	 */
	private void clearVars() {
		// Fields go back to empty strings rather than null, which the equals("") checks elsewhere
		// rely on.
		isSqlReqKey						 	    = "";
		isReqAction								    = "";
		isSqlObjKey						 	    = "";
		isSqlActKey						 	    = "";
		isSqlMilKey						 	    = "";
		isSqlPkgKey						 	    = "";
		isSqlTargetUsrKey					    = "";
		isSqlRequestorUsrKey				    = "";
		ibRuleValue					 	    = false;
	}

	/******************************************************************************/
	/***Comment: reads request, object and requester keys for the passed process
	/***instance and object instance, by ORC target.
	/******************************************************************************/
	private void setReqData(String orcKey, String obiKey, int target ) throws Exception {
		// Used by findTaskAssignmentRule; each case reads the first row of its query, and an
		// unknown target throws.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/setReqData"));
		tcDataSet rs = new tcDataSet();
	    switch (target) {
	    	case 0:
		        //user target: take the request, else the direct provisioning record
		         dbg ("request for a user object ");
		         PreparedStatementUtil ls = new PreparedStatementUtil();
				 // Reads the request-object row of the object instance; a null, blank or
				 // non-numeric obiKey makes Long.parseLong throw.
				 ls.setStatement(ioDb,"select req_key,obj_key from rqo where rqo.obi_key=?");
				 ls.setLong(1, Long.parseLong(obiKey));
				 ls.execute();
				 tcDataSet rs1 = ls.getDataSet();

		         dbg ("user target: REQ row count: " + rs1.getRowCount());

		         // With a request, the request and object come from it; otherwise the instance was
		         // provisioned directly, and the provisioning row supplies requester and object.
		         if(!rs1.isNull("req_key")){
			         isSqlReqKey = rs1.getSqlText("req_key");
			         isSqlObjKey = rs1.getSqlText("obj_key");
			     } else {  //possible direct update
			         dbg ("direct provisioning(user) ");
			     	 tcDataSet rs2 = new tcDataSet();
					 rs2.setQuery(ioDb,"select oiu.oiu_createby,obi.obj_key from oiu oiu, obi obi where oiu.obi_key = obi.obi_key and "+
					 				   "oiu.obi_key="+obiKey);
				     rs2.executeQuery();
				     if(!rs2.isNull("oiu_createby")) {
				     	isSqlRequestorUsrKey = rs2.getSqlText("oiu_createby");
				     	dbg ("direct provisioning(user) - requestor usr key=" + isSqlRequestorUsrKey);
				     }
				     if(!rs2.isNull("obj_key")) {
				     	isSqlObjKey = rs2.getSqlText("obj_key");
				     	dbg ("direct provisioning(user) - object key=" + isSqlObjKey);
				     }

			     }
	    		break;
	    	case 1:
	    		//org target: without an object instance, look it up through the parent process
	    	    String uKey = null;
	    	    // Without an object instance, the parent process, or this process when it has
	    	    // none, locates the oio row, and its obi_key is used from here on.
	    	    if (obiKey==null || obiKey.equals("") ) {
	    	    	rs.setQuery(ioDb,"select orc_parent_key from orc where orc_key="+orcKey);
	    	    	rs.executeQuery();
	    	    	if (!rs.isNull("orc_parent_key"))
	    	    		uKey = rs.getSqlText("orc_parent_key");
	    	    	else {
	    	    		uKey = orcKey;
	    	    	}
	    	    	rs.setQuery(ioDb,"select obi_key from oio where orc_key="+uKey);
	    	    	rs.executeQuery();
	    	    	obiKey = rs.getSqlText("obi_key");
	    	    }
	    	    rs.setQuery(ioDb,"select req_key,obj_key from rqo where obi_key="+obiKey);
	    	    rs.executeQuery();

	    	    dbg ("org target: REQ row count: " + rs.getRowCount());
		        // Same request-or-direct rule as the user case, using the oio row.
		        if(!rs.isNull("req_key")){
		         isSqlReqKey = rs.getSqlText("req_key");
		         isSqlObjKey = rs.getSqlText("obj_key");
		        } else {  //possible direct update
		         dbg ("direct provisioning(org) ");
		     	 tcDataSet rs2 = new tcDataSet();
				 rs2.setQuery(ioDb,"select oio.oio_createby,obi.obj_key from oio oio, obi obi where oio.obi_key = obi.obi_key and "+
				 				   "oio.obi_key="+obiKey);
			     rs2.executeQuery();
			     if(!rs2.isNull("oio_createby")) {
			     	isSqlRequestorUsrKey = rs2.getSqlText("oio_createby");
			     	dbg ("direct provisioning(org) - requestor usr key=" + isSqlRequestorUsrKey);
			     }
			     if(!rs2.isNull("obj_key")) {
			     	isSqlObjKey = rs2.getSqlText("obj_key");
			     	dbg ("direct provisioning(org) - object key=" + isSqlObjKey);
			     }
			    }
		    	break;
	    	 case 2:
	    	    //set from request for approvals - obiKey denotes object instance,which
	    	    //will end up with the request key.
	    	    rs.setQuery(ioDb,"select req_key,obj_key from rqo where obi_key="+obiKey);
	    	    rs.executeQuery();
	    	    dbg ("approval REQ row count: " + rs.getRowCount());
		        isSqlReqKey = rs.getSqlText("req_key");
		        isSqlObjKey = rs.getSqlText("obj_key");
		        break;
	    	 case 3:
	    	    // Target 3 finds the request whose orc_key is this process and sets only the
	    	    // request key.
	    	    rs.setQuery(ioDb,"select req.req_key from req req " +
	    	    				" where req.orc_key="+orcKey);
	    	    rs.executeQuery();
	    	    dbg ("standard approval REQ row count: " + rs.getRowCount());
		        isSqlReqKey = rs.getSqlText("req_key");
		        break;
	    	 default:
		       // Any other target fails the caller's evaluation.
		       throw new Exception ("Unknown ORC target");
	    }
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/setReqData"));
	}

	/******************************************************************************/
	/***Comment: reads request, object and requester keys for the passed process
	/***instance, by ORC target.
	/******************************************************************************/
	private void setReqData(String asOrcKey,  int aiTarget ) throws Exception {
		// Used by the form isRule; handles the same four targets, but every lookup goes by
		// process-instance key.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/setReqData"));
		tcDataSet rs = new tcDataSet();
		String sql;
		switch (aiTarget) {
	    	case 0:
		        //user target: take the request, else the direct provisioning record
		         dbg ("request for a user object ");
				sql = "select oiu.req_key,obi.obj_key from obi obi, oiu oiu where "
				+ " oiu.obi_key=obi.obi_key and oiu.orc_key="+asOrcKey;
				// User-target lookups are read through CacheUtil with the SQL text as key in the
				// RuleDefinition region.
				rs = CacheUtil.getSetCachedQuery(ioDb,sql,sql,"RuleDefinition");

		         dbg ("user target: REQ row count: " + rs.getRowCount());
		         // With a request, the request and object come from it; otherwise the direct
		         // provisioning row supplies requester and object.
		         if(!rs.isNull("req_key")){
			         isSqlReqKey = rs.getSqlText("req_key");
			         isSqlObjKey = rs.getSqlText("obj_key");
			     } else {  //possible direct update
			         dbg ("direct provisioning(user) ");
			     	 tcDataSet rs2 = new tcDataSet();
					 rs2.setQuery(ioDb,"select oiu.oiu_createby,obi.obj_key from oiu oiu, obi obi where oiu.obi_key=obi.obi_key and "+
					 				   "oiu.orc_key="+asOrcKey);
				     rs2.executeQuery();
				     if(!rs2.isNull("oiu_createby")) {
				     	isSqlRequestorUsrKey = rs2.getSqlText("oiu_createby");
				     	dbg ("direct provisioning(user) - requestor usr key=" + isSqlRequestorUsrKey);
				     }
				     if(!rs2.isNull("obj_key")) {
				     	isSqlObjKey = rs2.getSqlText("obj_key");
				     	dbg ("direct provisioning(user) - object key=" + isSqlObjKey);
				     }
			    }
	    		break;
	    	case 1:
	    		//org target: take the request, else the direct provisioning record
	    		sql = "select oio.req_key,obi.obj_key from obi obi, oio oio"
				    + " where  oio.obi_key=obi.obi_key and oio.orc_key="+asOrcKey;
				// Org-target lookups use the same cached read as the user case, through the oio
				// row.
				rs = CacheUtil.getSetCachedQuery(ioDb,sql,sql,"RuleDefinition");
	    	    dbg ("org target: REQ row count: " + rs.getRowCount());
		        if(!rs.isNull("req_key")){
		         isSqlReqKey = rs.getSqlText("req_key");
		         isSqlObjKey = rs.getSqlText("obj_key");
		        } else {  //possible direct update
		         dbg ("direct provisioning(org) ");
		     	 tcDataSet rs2 = new tcDataSet();
				 rs2.setQuery(ioDb,"select oio.oio_createby,obi.obj_key from oio oio, obi obi where oio.obi_key=obi.obi_key and "+
				 				   "oio.orc_key="+asOrcKey);
			     rs2.executeQuery();
			     if(!rs2.isNull("oio_createby")) {
			     	isSqlRequestorUsrKey = rs2.getSqlText("oio_createby");
			     	dbg ("direct provisioning(org) - requestor usr key=" + isSqlRequestorUsrKey);
			     }
			     if(!rs2.isNull("obj_key")) {
			     	isSqlObjKey = rs2.getSqlText("obj_key");
			     	dbg ("direct provisioning(org) - object key=" + isSqlObjKey);
			     }
			    }
		    	break;
	    	case 2:
	    	    //approval: request and object come from the object instance of the process
	    	    rs.setQuery(ioDb,"select obi.req_key,obi.obj_key from obi obi where obi.orc_key="+asOrcKey);
	    	    rs.executeQuery();
	    	    dbg ("approval REQ row count: " + rs.getRowCount());
		        isSqlReqKey = rs.getSqlText("req_key");
		        isSqlObjKey = rs.getSqlText("obj_key");
		        break;
	    	 case 3:
	    	    rs.setQuery(ioDb,"select req.req_key from req req " +
	    	    				" where req.orc_key="+asOrcKey);
	    	    rs.executeQuery();
	    	    dbg ("standard approval REQ row count: " + rs.getRowCount());
		        isSqlReqKey = rs.getSqlText("req_key");
		        break;
	    	 default:
		       // Any other target, including -1 from a null orc_target, fails the form evaluation.
		       throw new Exception ("Unknown ORC target");
	    }
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/setReqData"));
	}

	/**
	 * Finds the object whose package holds the milestone's task, through mil, tos and pkg; an
	 * empty string means none was found or the query failed.
	 */
	private String getObjFromMilKey(String asMilKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRuleEvaluator/getObjFromMilKey"));
		try {
			tcDataSet ls = new tcDataSet();
			String lsSql    = "select obj_key from mil mil,tos tos, pkg pkg where mil.tos_key=tos.tos_key"
			+" and tos.pkg_key=pkg.pkg_key and mil.mil_key="+asMilKey;
			ls.setQuery(ioDb,lsSql);
			ls.executeQuery();
			if ( !ls.isEmpty()) {
				return ls.getSqlText("obj_key");
			}

		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRuleEvaluator/getObjFromMilKey", e.getMessage()), e);
		}
		 logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRuleEvaluator/getObjFromMilKey"));
		return "";
	}

	/**
	 * Writes the message at info level inside a banner, and only when RuleDebug was true at class
	 * load.
	 */
	public static void dbg(String message){
		   if(debug)
			logger.info("====== "+message+" =======");
 	}


}

/*
 * Represents one row of the rqz table, which ties a request to obj, usr and obi keys, and rules on
 * whether the current database user may change it. The row key and row version go to the
 * superclass, while the link keys live in fields that are pushed into the columns before an insert
 * and pulled back from them before an update or delete. isOperationAllowed reads the req row and
 * the user's group memberships and remembers each verdict per operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRQZIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcRQZ extends tcTableDataObj
	implements _tcRQZIntfOperations
{
	private static Logger logger;
	protected String isRqzKey;
	/**
	 * Copied into the row by setValues and refreshed from it by setVariables; isReqKey also
	 * selects the req row checked by isOperationAllowed.
	 */
	protected String isReqKey;
	protected String isObjKey;
	/**
	 * This rqz column is separate from the usr_key that isOperationAllowed reads from the req
	 * table.
	 */
	protected String isUsrKey;
	protected String isObiKey;
	
	static 
	{
		logger = Logger.getLogger("Xellerate.Server");
	}
	
	public tcRQZ()
	{
		// Each constructor sets the table and key-column names the superclass relies on.
		isTableName = "rqz";
		isKeyName = "rqz_key";
		isRqzKey = null;
		isReqKey = null;
		isObjKey = null;
		isUsrKey = null;
		isObiKey = null;
	}
	
	protected tcRQZ(tcOrbServerObject serverObject)
	{
		super(serverObject);
		isTableName = "rqz";
		isKeyName = "rqz_key";
		isRqzKey = null;
		isReqKey = null;
		isObjKey = null;
		isUsrKey = null;
		isObiKey = null;
	}
	
	public tcRQZ(tcOrbServerObject serverObject, String rqzKey, String reqKey, String objKey, String usrKey, String obiKey, byte rowVersion[])
	{
		super(serverObject);
		isTableName = "rqz";
		isKeyName = "rqz_key";
		isRqzKey = null;
		isReqKey = null;
		isObjKey = null;
		isUsrKey = null;
		isObiKey = null;
		initialize(rqzKey, reqKey, objKey, usrKey, obiKey, rowVersion);
	}
	
	public void RQZ_initialize(String rqzKey, String reqKey, String objKey, String usrKey, String obiKey, byte rowVersion[])
	{
		initialize(rqzKey, reqKey, objKey, usrKey, obiKey, rowVersion);
	}
	
	public void initialize(String rqzKey, String reqKey, String objKey, String usrKey, String obiKey, byte rowVersion[])
	{
		super.initialize(rqzKey, rowVersion);
		isRqzKey = rqzKey;
		isReqKey = reqKey;
		isObjKey = objKey;
		isUsrKey = usrKey;
		isObiKey = obiKey;
	}
	
	protected void eventPreInsert()
	{
		// Fields go into the columns first, so the superclass pre-insert step sees them.
		setValues();
		super.eventPreInsert();
	}
	
	protected void eventPreUpdate()
	{
		// Pulls the stored link keys into the fields before the superclass pre-update step.
		setVariables();
		super.eventPreUpdate();
	}
	
	protected void eventPreDelete()
	{
		setVariables();
		super.eventPreDelete();
	}
	
	protected void setValues()
	{
		setString("req_key", isReqKey);
		setString("obj_key", isObjKey);
		setString("usr_key", isUsrKey);
		setString("obi_key", isObiKey);
	}
	
	protected void setVariables()
	{
		isReqKey = getString("req_key");
		isObjKey = getString("obj_key");
		isUsrKey = getString("usr_key");
		isObiKey = getString("obi_key");
	}

	// Allowed for the request's user, its creator before submission, or groups with write access on the request or its queues.
	public boolean isOperationAllowed(String operation)
		throws Exception
	{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQZ/isOperationAllowed"));
		// Rows under a parent data object are always allowed, uncached.
		if (ioParentDataObj != null)
			return true;
		Boolean cached = null;
		ArrayList groupKeys = null;
		// A cached verdict for the same operation string returns at once.
		if ((cached = (Boolean)ihOperationAllowed.get(operation)) != null)
			return cached.booleanValue();
		// Example: " 9 " yields 9 in the query; null yields the literal null.
		String reqKey = toKeyLiteral(isReqKey);
		tcDataSet requestSet = new tcDataSet();
		requestSet.setQuery(getDataBase(), "SELECT usr_key, req_createby, req_stage_flag FROM req WHERE req_key=" + reqKey);
		requestSet.executeQuery();
		if (getDataBase().getUser().equals(requestSet.getString("usr_key")))
		{
			ihOperationAllowed.put(operation, new Boolean(true));
			return true;
		}
		if (getDataBase().getUser().equals(requestSet.getString("req_createby")))
		{
			int stageFlag = 0;
			stageFlag = requestSet.getInt("req_stage_flag");
			// A creator wins only while req_stage_flag is 0 or below and the operation isn't
			// SEL_UPDATE_ALLOW: stage 0 with SEL_INSERT_ALLOW gives true, stage 2 goes on to the
			// group checks.
			if (stageFlag > 0 || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
				;
			else
			{
				ihOperationAllowed.put(operation, new Boolean(true));
				return true;
			}
		}
		groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
		String rugColumn = "";
		String qumColumn = "";
		// Other operation names get false and are not cached.
		if (!operation.equalsIgnoreCase("SEL_INSERT_ALLOW") && !operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") && !operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
			return false;
		rugColumn = "rug_write";
		qumColumn = "qum_write";
		boolean allowed = false;
		tcDataSet groupSet = new tcDataSet();
		// Counts rug rows granting write on this request to any of the user's groups.
		groupSet.setQuery(getDataBase(), "SELECT count(*) as count FROM rug WHERE req_key=" + reqKey + " " + APIUtils.getInClause(groupKeys, "ugp_key") + " and " + rugColumn + "='1'");
		groupSet.executeQuery();
		if (groupSet.getInt("count") > 0)
			allowed = true;
		if (!allowed)
		{
			tcDataSet queueSet = new tcDataSet();
			// Checked only after the rug test fails: write access through a queue linked to the
			// request by rqe.
			queueSet.setQuery(getDataBase(), "SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key=" + reqKey + " " + APIUtils.getInClause(groupKeys, "qum.ugp_key") + " and qum." + qumColumn + "='1'");
			queueSet.executeQuery();
			if (queueSet.getInt("count") > 0)
				allowed = true;
		}
		ihOperationAllowed.put(operation, new Boolean(allowed));
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQZ/isOperationAllowed"));
		return allowed;
	}

	private static String toKeyLiteral(String key)
	{
		if (key == null)
			return "null";
		// Trims and reparses the key, so " 007 " gives 7; non-numeric text throws
		// NumberFormatException.
		return String.valueOf(Long.parseLong(key.trim()));
	}
}

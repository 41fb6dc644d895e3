/*
 * Represents one row of the rqy table, which links a request to obj, act and obi keys, and decides
 * whether the current database user may change it. initialize hands the row key and row version to
 * the superclass and keeps the link keys in fields. Before an insert the fields are written to the
 * columns; before an update or delete they are read back. isOperationAllowed checks the req row
 * and the user's groups, caching each answer per operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRQYIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcRQY extends tcTableDataObj
	implements _tcRQYIntfOperations
{
	private static Logger logger;
	protected String isRqyKey;
	/**
	 * Link keys copied to the row by setValues and back by setVariables; isReqKey also picks the
	 * req row that isOperationAllowed reads.
	 */
	protected String isReqKey;
	protected String isObjKey;
	protected String isActKey;
	protected String isObiKey;
	
	static 
	{
		logger = Logger.getLogger("Xellerate.Server");
	}
	
	public tcRQY()
	{
		// Every constructor sets the table and key-column names that the superclass works with.
		isTableName = "rqy";
		isKeyName = "rqy_key";
		isRqyKey = null;
		isReqKey = null;
		isObjKey = null;
		isActKey = null;
		isObiKey = null;
	}
	
	protected tcRQY(tcOrbServerObject serverObject)
	{
		super(serverObject);
		isTableName = "rqy";
		isKeyName = "rqy_key";
		isRqyKey = null;
		isReqKey = null;
		isObjKey = null;
		isActKey = null;
		isObiKey = null;
	}
	
	public tcRQY(tcOrbServerObject serverObject, String rqyKey, String reqKey, String objKey, String actKey, String obiKey, byte rowVersion[])
	{
		super(serverObject);
		isTableName = "rqy";
		isKeyName = "rqy_key";
		isRqyKey = null;
		isReqKey = null;
		isObjKey = null;
		isActKey = null;
		isObiKey = null;
		initialize(rqyKey, reqKey, objKey, actKey, obiKey, rowVersion);
	}
	
	public void RQY_initialize(String rqyKey, String reqKey, String objKey, String actKey, String obiKey, byte rowVersion[])
	{
		initialize(rqyKey, reqKey, objKey, actKey, obiKey, rowVersion);
	}
	
	public void initialize(String rqyKey, String reqKey, String objKey, String actKey, String obiKey, byte rowVersion[])
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQY/initialize"));
		super.initialize(rqyKey, rowVersion);
		isRqyKey = rqyKey;
		isReqKey = reqKey;
		isObjKey = objKey;
		isActKey = actKey;
		isObiKey = obiKey;
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQY/initialize"));
	}
	
	protected void eventPreInsert()
	{
		// Columns are filled before the superclass pre-insert step runs, so that step sees the new
		// link keys.
		setValues();
		super.eventPreInsert();
	}
	
	protected void eventPreUpdate()
	{
		// Reloads the fields from the row so later steps, including isOperationAllowed, read the
		// stored link keys.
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
		setString("act_key", isActKey);
		setString("obi_key", isObiKey);
	}
	
	protected void setVariables()
	{
		isReqKey = getString("req_key");
		isObjKey = getString("obj_key");
		isActKey = getString("act_key");
		isObiKey = getString("obi_key");
	}

	// Allowed for the request's user, its creator before submission, or groups with write access on the request or its queues.
	public boolean isOperationAllowed(String operation)
		throws Exception
	{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQY/isOperationAllowed"));
		// A row attached to a parent data object is always allowed, and this answer is not cached.
		if (ioParentDataObj != null)
			return true;
		Boolean cached = null;
		ArrayList groupKeys = null;
		// A cache hit skips every query below.
		if ((cached = (Boolean)ihOperationAllowed.get(operation)) != null)
			return cached.booleanValue();
		// Example: isReqKey " 17 " becomes 17 in the SQL; a null key becomes the literal null,
		// which matches no row in SQL.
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
			// The creator passes only when req_stage_flag is 0 or less and the operation is not
			// SEL_UPDATE_ALLOW; stage 0 with SEL_DELETE_ALLOW returns true, while stage 1 falls
			// through to the group checks.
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
		// Any operation other than insert, update or delete is refused without caching.
		if (!operation.equalsIgnoreCase("SEL_INSERT_ALLOW") && !operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") && !operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
			return false;
		rugColumn = "rug_write";
		qumColumn = "qum_write";
		boolean allowed = false;
		tcDataSet groupSet = new tcDataSet();
		// First check: a group of the user that holds rug_write on this request.
		groupSet.setQuery(getDataBase(), "SELECT count(*) as count FROM rug WHERE req_key=" + reqKey + " " + APIUtils.getInClause(groupKeys, "ugp_key") + " and " + rugColumn + "='1'");
		groupSet.executeQuery();
		if (groupSet.getInt("count") > 0)
			allowed = true;
		if (!allowed)
		{
			tcDataSet queueSet = new tcDataSet();
			// Runs only if the first check fails: a group with qum_write on any queue that rqe
			// links to the request.
			queueSet.setQuery(getDataBase(), "SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key=" + reqKey + " " + APIUtils.getInClause(groupKeys, "qum.ugp_key") + " and qum." + qumColumn + "='1'");
			queueSet.executeQuery();
			if (queueSet.getInt("count") > 0)
				allowed = true;
		}
		ihOperationAllowed.put(operation, new Boolean(allowed));
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQY/isOperationAllowed"));
		return allowed;
	}

	private static String toKeyLiteral(String key)
	{
		// Returns the plain decimal form, so " 042 " gives 42; a non-numeric key throws
		// NumberFormatException.
		if (key == null)
			return "null";
		return String.valueOf(Long.parseLong(key.trim()));
	}

}

/*
 * Keeps one row of the rio table, which links a request to an object, an action and two further
 * keys, and ties its insert, update and delete hooks to the request's state. Keys come in through
 * initialize and are written to the row before insert, or read back from the row before update and
 * delete. Inserts and deletes are refused once the request's stage flag is past 2. After an
 * insert, the matching rqy rows are deleted. After a delete that leaves no rio row for the same
 * request, object and action, an rqy row is saved again. isOperationAllowed decides selection
 * rights from request ownership, group rights and queue rights, and caches each answer per
 * operation.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRIOIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcRIO extends tcTableDataObj
	implements _tcRIOIntfOperations
{
	/**
	 * Shared by all instances and set once in the static block below.
	 */
	private static Logger logger;
	/**
	 * Foreign-key values for the row, filled by initialize before an insert or by setVariables
	 * from the stored row.
	 */
	protected String isRioKey;
	protected String isReqKey;
	protected String isObjKey;
	protected String isActKey;
	protected String isOioKey;
	protected String isObiKey;
	/**
	 * Starts as true in every constructor; when false, updateRQYList returns at once, so a delete
	 * does not bring back the rqy row.
	 */
	private boolean ibDeleteActions;

	static 
	{
		logger = Logger.getLogger("Xellerate.Server");
	}

	/**
	 * Keys stay null until initialize is called.
	 */
	public tcRIO()
	{
		super();
		ibDeleteActions = true;
		isTableName = "rio";
		isKeyName = "rio_key";
		isRioKey = null;
		isReqKey = null;
		isObjKey = null;
		isActKey = null;
		isOioKey = null;
		isObiKey = null;
	}

	protected tcRIO(tcOrbServerObject object)
	{
		super(object);
		ibDeleteActions = true;
		isTableName = "rio";
		isKeyName = "rio_key";
		isRioKey = null;
		isReqKey = null;
		isObjKey = null;
		isActKey = null;
		isOioKey = null;
		isObiKey = null;
	}

	/**
	 * The nulls set just above are at once replaced by initialize.
	 */
	public tcRIO(tcOrbServerObject object, String rioKey, String reqKey, String objKey, String actKey, String oioKey, String obiKey, byte rowVersion[])
	{
		super(object);
		ibDeleteActions = true;
		isTableName = "rio";
		isKeyName = "rio_key";
		isRioKey = null;
		isReqKey = null;
		isObjKey = null;
		isActKey = null;
		isOioKey = null;
		isObiKey = null;
		initialize(rioKey, reqKey, objKey, actKey, oioKey, obiKey, rowVersion);
	}

	public void RIO_initialize(String rioKey, String reqKey, String objKey, String actKey, String oioKey, String obiKey, byte rowVersion[])
	{
		initialize(rioKey, reqKey, objKey, actKey, oioKey, obiKey, rowVersion);
	}

	/**
	 * Only rioKey and rowVersion go to the superclass to identify the row; the other keys are kept
	 * for setValues.
	 */
	public void initialize(String rioKey, String reqKey, String objKey, String actKey, String oioKey, String obiKey, byte rowVersion[])
	{
		super.initialize(rioKey, rowVersion);
		isRioKey = rioKey;
		isReqKey = reqKey;
		isObjKey = objKey;
		isActKey = actKey;
		isOioKey = oioKey;
		isObiKey = obiKey;
	}

	/**
	 * setValues must run first because checkRequestStage reads req_key from the row. When the
	 * check fails, handleError has already reported it and the superclass hook is skipped.
	 */
	protected void eventPreInsert()
	{
		setValues();
		if(!checkRequestStage())
			return;
		else
			super.eventPreInsert();
	}

	protected void eventPreUpdate()
	{
		// Refreshes the key fields from the stored row so later steps use the row's current
		// values.
		setVariables();
		super.eventPreUpdate();
	}

	protected void eventPreDelete()
	{
		// Loads the keys before the stage check; the check itself reads req_key from the row.
		setVariables();
		if(!checkRequestStage())
			return;
		else
			super.eventPreDelete();
	}

	protected void eventPostInsert()
	{
		// Runs only after the row exists, so the rio row takes the place of the matching rqy
		// entries.
		removeFromRQYList();
		super.eventPostInsert();
	}

	protected void eventPostUpdate()
	{
		checkCompleted();
		super.eventPostUpdate();
	}

	protected void eventPostDelete()
	{
		updateRQYList();
		super.eventPostDelete();
	}

	protected void setValues()
	{
		setString("req_key", isReqKey);
		setString("obj_key", isObjKey);
		setString("act_key", isActKey);
		setString("oio_key", isOioKey);
		setString("obi_key", isObiKey);
		// Each new row starts as not completed; checkCompleted acts only when this later changes
		// to "1".
		setString("rio_completed", "0");
	}

	protected void setVariables()
	{
		isReqKey = getString("req_key");
		isObjKey = getString("obj_key");
		isActKey = getString("act_key");
		isOioKey = getString("oio_key");
		isObiKey = getString("obi_key");
	}

	/**
	 * Returns false, after reporting through handleError, when the request's stage flag is above 2
	 * or the lookup throws. A flag of 2 passes and a flag of 3 is refused.
	 */
	private boolean checkRequestStage()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIO/checkRequestStage"));
		try
		{
			tcDataSet requestData = new tcDataSet();
			requestData.setQuery(getDataBase(), (new StringBuffer()).append("select req_stage_flag from req where req_key=").append(getString("req_key")).toString());
			requestData.executeQuery();
			if(requestData.getInt("req_stage_flag") > 2)
			{
				logger.error(LoggerMessages.getMessage("CanntChangeSelectionserror", "tcRIO/checkRequestStage"));
				handleError("DOBJ.GEN_ERROR", new String[] {
"Cannot change selections as request has been created."
				}, new String[0]);
				return false;
			}
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIO/checkRequestStage", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
"Error occurred checking Request stage."
			}, new String[0], exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIO/checkRequestStage"));
		return true;
	}

	private void removeFromRQYList()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIO/removeFromRQYList"));
		try
		{
			tcDataSet requestObjects = new tcDataSet();
			// Matches on the cached fields, which setValues wrote into the row during pre-insert.
			requestObjects.setQuery(getDataBase(), (new StringBuffer()).append("select rqy.obi_key,rqy.rqy_key, rqy.req_key, rqy.obj_key, rqy.act_key, rqy.rqy_rowver from rqy rqy where rqy.req_key=").append(isReqKey).append(" and rqy.obj_key=").append(isObjKey).append(" and rqy.act_key=").append(isActKey).toString());
			requestObjects.executeQuery();
			for(int i = 0; i < requestObjects.getRowCount(); i++)
			{
				// Positions the data set before each getString, so every rqy row found is loaded
				// and deleted in turn.
				requestObjects.goToRow(i);
				(new tcRQY(this, requestObjects.getString("rqy_key"), requestObjects.getString("req_key"), requestObjects.getString("obj_key"), requestObjects.getString("act_key"), requestObjects.getString("obi_key"), requestObjects.getByteArray("rqy_rowver"))).delete();
			}

		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIO/removeFromRQYList", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
"Error occurred removing object from resolution list."
			}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIO/removeFromRQYList"));
	}

	/**
	 * Compares the pending value with the stored one and acts only on a change to "1"; then it
	 * asks the request to check whether it is complete.
	 */
	private void checkCompleted()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIO/checkCompleted"));
		try
		{
			String currentCompleted = getCurrentString("rio_completed");
			String completed = getString("rio_completed");
			// If the pending value is null this throws, and the catch below reports it.
			if(completed.equals(currentCompleted))
				return;
			if(completed.equals("1"))
			{
				tcDataSet requestData = new tcDataSet();
				requestData.setQuery(getDataBase(), (new StringBuffer()).append("select req.req_key, req.req_rowver, req.req_stage_flag from req req where req.req_key=").append(getSqlText("req_key")).toString());
				requestData.executeQuery();
				// A request whose stage flag is 7 is not checked again.
				if(requestData.getInt("req_stage_flag") != 7)
					(new tcREQ(this, requestData.getString("req_key"), requestData.getByteArray("req_rowver"))).checkRequestCompleted();
			}
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIO/checkCompleted", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
"Error occurred checking if completed."
			}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIO/checkCompleted"));
	}

	private void updateRQYList()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIO/updateRQYList"));
		if(!ibDeleteActions)
			return;
		try
		{
			tcDataSet countData = new tcDataSet();
			// Counts the rio rows still left for the deleted row's request, object and action.
			countData.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from rio where req_key=").append(getString("req_key")).append(" and obj_key=").append(getString("obj_key")).append(" and act_key=").append(getString("act_key")).toString());
			countData.executeQuery();
			// For example, with three matching rio rows, deleting one leaves a count of 2 and
			// nothing happens. Deleting the last one gives 0, and a new rqy row with a null key
			// and an empty row version is saved.
			if(countData.getInt("count") == 0)
				(new tcRQY(this, null, getString("req_key"), getString("obj_key"), getString("act_key"), getString("obi_key"), new byte[0])).save();
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIO/updateRQYList", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
"Error occurred updating resolution list."
			}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIO/updateRQYList"));
	}

	/**
	 * Returns true at once for a child of another data object. Otherwise it checks, in order,
	 * whether the user owns the request, whether the user created it, and then group and queue
	 * write rights.
	 */
	public boolean isOperationAllowed(String operation)
		throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIO/isOperationAllowed"));
		if(ioParentDataObj != null)
			return true;
		boolean allowed = false;
		Boolean cached = null;
		cached = (Boolean)ihOperationAllowed.get(operation);
		// Cached answers are keyed by operation name and reused for later calls on this object.
		if(cached != null)
			return cached.booleanValue();
		tcDataSet queryResult = new tcDataSet();
		queryResult.setQuery(getDataBase(), (new StringBuffer()).append("SELECT usr_key, req_createby, req_stage_flag FROM req WHERE req_key=").append(isReqKey).toString());
		queryResult.executeQuery();
		// The request's usr_key user is allowed every operation.
		if(getDataBase().getUser().equals(queryResult.getString("usr_key")))
		{
			ihOperationAllowed.put(operation, new Boolean(true));
			return true;
		}
		// The request's creator may change selections until the request has been submitted
		if(!getDataBase().getUser().equals(queryResult.getString("req_createby")) || queryResult.getInt("req_stage_flag") > 0 || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
	        // Reached when the user did not create the request, or its stage flag is above 0, or
	        // the operation is SEL_UPDATE_ALLOW.
	        Object obj = null;
	        // Collects the ugp_key of every group the current user belongs to.
	        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
	        String rugColumn = "";
	        String qumColumn = "";
	        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW") || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
	        {
	            rugColumn = "rug_write";
	            qumColumn = "qum_write";
	            queryResult = new tcDataSet();
	            // First test: a rug row for this request and one of the user's groups with write
	            // set.
	            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM rug WHERE req_key=").append(isReqKey).append(" ").append(APIUtils.getInClause(groupKeys, "ugp_key")).append(" and ").append(rugColumn).append("='1'").toString());
	            queryResult.executeQuery();
	            if(queryResult.getInt("count") > 0)
	                allowed = true;
	            if(!allowed)
	            {
	                queryResult = new tcDataSet();
	                // Second test, used only if the first fails: write rights on any queue the
	                // request is placed on through rqe, held by one of the user's groups.
	                queryResult.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key=").append(isReqKey).append(" ").append(APIUtils.getInClause(groupKeys, "qum.ugp_key")).append(" and qum.").append(qumColumn).append("='1'").toString());
	                queryResult.executeQuery();
	                if(queryResult.getInt("count") > 0)
	                    allowed = true;
	            }
	            ihOperationAllowed.put(operation, new Boolean(allowed));
	            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIO/isOperationAllowed"));
	            return allowed;
	        } else
	        {
	            // Any other operation name is refused, and this refusal is not cached.
	            return false;
	        }
		} else
	    {
	        // The creator of a request whose stage flag is 0 or below is allowed insert and
	        // delete.
	        ihOperationAllowed.put(operation, new Boolean(true));
	        return true;
	    }
	}

	public void setDeleteActions(boolean deleteActions)
	{
		ibDeleteActions = deleteActions;
	}

}

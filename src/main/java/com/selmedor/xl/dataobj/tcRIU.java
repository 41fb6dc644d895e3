/*
 * Keeps one riu row, which ties a request to an object and a user along with oiu and obi keys, and
 * keeps the rqz table in step with it. Pre-insert copies the held keys into columns and pre-delete
 * reads them back; both refuse the change once the request's stage flag exceeds 2. After an
 * insert, matching rqz rows are deleted. After a delete, one is re-created when no riu row is left
 * for that request, object and user. After an update that marks the row completed, the request is
 * asked to check its own completion, and isOperationAllowed grants access from the request's
 * owner, creator, stage and group rights.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRIUIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcRIU extends tcTableDataObj
	implements _tcRIUIntfOperations
{
	private static Logger logger;
	protected String isRiuKey;
	protected String isReqKey;
	protected String isObjKey;
	protected String isUsrKey;
	protected String isOiuKey;
	protected String isObiKey;
	/**
	 * When false, deleting a row no longer re-creates its rqz entry in updateRQZList; it is true
	 * by default and changed only through setDeleteActions.
	 */
	private boolean ibDeleteActions;

	static 
	{
		logger = Logger.getLogger("Xellerate.Server");
	}

	/**
	 * Each constructor sets the table and key names and clears every held key; only the full
	 * constructor then loads values through initialize.
	 */
	public tcRIU()
	{
		super();
		ibDeleteActions = true;
		isTableName = "riu";
		isKeyName = "riu_key";
		isRiuKey = null;
		isReqKey = null;
		isObjKey = null;
		isUsrKey = null;
		isOiuKey = null;
		isObiKey = null;
	}

	protected tcRIU(tcOrbServerObject object)
	{
		super(object);
		ibDeleteActions = true;
		isTableName = "riu";
		isKeyName = "riu_key";
		isRiuKey = null;
		isReqKey = null;
		isObjKey = null;
		isUsrKey = null;
		isOiuKey = null;
		isObiKey = null;
	}

	/**
	 * Names and fields are reset first and initialize runs last, so the passed keys are not
	 * overwritten by the null defaults.
	 */
	public tcRIU(tcOrbServerObject object, String riuKey, String reqKey, String objKey, String usrKey, String oiuKey, String obiKey, byte rowVersion[])
	{
		super(object);
		ibDeleteActions = true;
		isTableName = "riu";
		isKeyName = "riu_key";
		isRiuKey = null;
		isReqKey = null;
		isObjKey = null;
		isUsrKey = null;
		isOiuKey = null;
		isObiKey = null;
		initialize(riuKey, reqKey, objKey, usrKey, oiuKey, obiKey, rowVersion);
	}

	public void RIU_initialize(String riuKey, String reqKey, String objKey, String usrKey, String oiuKey, String obiKey, byte rowVersion[])
	{
		initialize(riuKey, reqKey, objKey, usrKey, oiuKey, obiKey, rowVersion);
	}

	/**
	 * The row key and version go to the parent; the other keys are only held in fields until
	 * setValues writes them to columns during pre-insert.
	 */
	public void initialize(String riuKey, String reqKey, String objKey, String usrKey, String oiuKey, String obiKey, byte rowVersion[])
	{
		super.initialize(riuKey, rowVersion);
		isRiuKey = riuKey;
		isReqKey = reqKey;
		isObjKey = objKey;
		isUsrKey = usrKey;
		isOiuKey = oiuKey;
		isObiKey = obiKey;
	}

	/**
	 * Columns are filled before the stage check because that check reads req_key from the row, not
	 * from the field; a failed check skips the parent pre-insert.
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
		// Refreshes the held keys from the row with no stage check, so an update goes ahead at any
		// request stage.
		setVariables();
		super.eventPreUpdate();
	}

	protected void eventPreDelete()
	{
		// Keys are read back from the row, then a request past stage 2 stops the delete before the
		// parent pre-delete runs.
		setVariables();
		if(!checkRequestStage())
			return;
		else
			super.eventPreDelete();
	}

	protected void eventPostInsert()
	{
		// Relies on the held fields filled by setValues or initialize to find rqz rows for the
		// same request, object and user.
		removeFromRQZList();
		super.eventPostInsert();
	}

	protected void eventPostUpdate()
	{
		checkCompleted();
		super.eventPostUpdate();
	}

	protected void eventPostDelete()
	{
		// Runs after the row is gone, so the count taken in updateRQZList no longer includes it.
		updateRQZList();
		super.eventPostDelete();
	}

	protected void setValues()
	{
		setString("req_key", isReqKey);
		setString("obj_key", isObjKey);
		setString("usr_key", isUsrKey);
		setString("oiu_key", isOiuKey);
		setString("obi_key", isObiKey);
		// Every new row starts as not completed; checkCompleted reacts only when a later update
		// changes this to 1.
		setString("riu_completed", "0");
	}

	protected void setVariables()
	{
		isReqKey = getString("req_key");
		isObjKey = getString("obj_key");
		isUsrKey = getString("usr_key");
		isOiuKey = getString("oiu_key");
		isObiKey = getString("obi_key");
	}

	/**
	 * Returns true unless the request's req_stage_flag exceeds 2 or the lookup throws; both
	 * failures call handleError and return false. Example: a flag of 3 rejects the change, while 2
	 * lets it through.
	 */
	private boolean checkRequestStage()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIU/checkRequestStage"));
		try
		{
			tcDataSet stageSet = new tcDataSet();
			stageSet.setQuery(getDataBase(), (new StringBuffer()).append("select req_stage_flag from req where req_key=").append(getString("req_key")).toString());
			stageSet.executeQuery();
			if(stageSet.getInt("req_stage_flag") > 2)
			{
				logger.error(LoggerMessages.getMessage("CanntChangeSelectionserror", "tcRIU/checkRequestStage"));
				handleError("DOBJ.GEN_ERROR", new String[] {
"Cannot change selections as request has been created."
				}, new String[0]);
				return false;
			}
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIU/checkRequestStage", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
"Error occurred checking Request stage."
			}, new String[0], exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIU/checkRequestStage"));
		return true;
	}

	private void checkCompleted()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIU/checkCompleted"));
		try
		{
			// Compares the stored value with the pending one; an unchanged flag, or any change to
			// a value other than 1, does nothing.
			String currentCompleted = getCurrentString("riu_completed");
			String completed = getString("riu_completed");
			if(completed.equals(currentCompleted))
				return;
			if(completed.equals("1"))
			{
				tcDataSet requestSet = new tcDataSet();
				requestSet.setQuery(getDataBase(), (new StringBuffer()).append("select req.req_key, req.req_rowver, req.req_stage_flag from req req where req.req_key=").append(getSqlText("req_key")).toString());
				requestSet.executeQuery();
				// A request whose stage flag is 7 is left alone; for any other stage, a tcREQ
				// loaded with the current row version checks whether the request is now complete.
				if(requestSet.getInt("req_stage_flag") != 7)
					(new tcREQ(this, requestSet.getString("req_key"), requestSet.getByteArray("req_rowver"))).checkRequestCompleted();
			}
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIU/checkCompleted", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
"Error occurred checking if completed."
			}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIU/checkCompleted"));
	}

	private void removeFromRQZList()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIU/removeFromRQZList"));
		try
		{
			tcDataSet rqzRows = new tcDataSet();
			// Each matching rqz row is loaded with its own row version and deleted one at a time.
			rqzRows.setQuery(getDataBase(), (new StringBuffer()).append("select rqz.obi_key, rqz.rqz_key, rqz.req_key, rqz.obj_key, rqz.usr_key, rqz.rqz_rowver from rqz rqz where rqz.req_key=").append(isReqKey).append(" and rqz.obj_key=").append(isObjKey).append(" and rqz.usr_key=").append(isUsrKey).toString());
			rqzRows.executeQuery();
			for(int i = 0; i < rqzRows.getRowCount(); i++)
			{
				rqzRows.goToRow(i);
				(new tcRQZ(this, rqzRows.getString("rqz_key"), rqzRows.getString("req_key"), rqzRows.getString("obj_key"), rqzRows.getString("usr_key"), rqzRows.getString("obi_key"), rqzRows.getByteArray("rqz_rowver"))).delete();
			}

		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIU/removeFromRQZList", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
"Error occurred removing object from resolution list."
			}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIU/removeFromRQZList"));
	}

	private void updateRQZList()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIU/updateRQZList"));
		// Returns before any query when delete actions were turned off.
		if(!ibDeleteActions)
			return;
		try
		{
			tcDataSet countSet = new tcDataSet();
			countSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from riu where req_key=").append(getString("req_key")).append(" and obj_key=").append(getString("obj_key")).append(" and usr_key=").append(getString("usr_key")).toString());
			countSet.executeQuery();
			// A count of 0 means the deleted row was the last riu row for this request, object and
			// user, so a new rqz row is saved with no key and an empty row version.
			if(countSet.getInt("count") == 0)
				(new tcRQZ(this, null, getString("req_key"), getString("obj_key"), getString("usr_key"), getString("obi_key"), new byte[0])).save();
		}
		catch(Exception exception)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIU/updateRQZList", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
"Error occurred updating resolution list."
			}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIU/updateRQZList"));
	}

	/**
	 * A parent data object allows everything without caching; otherwise a cached answer for the
	 * operation is returned, and the request's own user is allowed and cached at once.
	 */
	public boolean isOperationAllowed(String operation)
		throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRIU/isOperationAllowed"));
		if(ioParentDataObj != null)
			return true;
		boolean allowed = false;
		Boolean cached = null;
		cached = (Boolean)ihOperationAllowed.get(operation);
		if(cached != null)
			return cached.booleanValue();
		tcDataSet querySet = new tcDataSet();
		querySet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT usr_key, req_createby, req_stage_flag FROM req WHERE req_key=").append(isReqKey).toString());
		querySet.executeQuery();
		if(getDataBase().getUser().equals(querySet.getString("usr_key")))
		{
			ihOperationAllowed.put(operation, new Boolean(true));
			return true;
		}
		// The request's creator may change selections until the request has been submitted
		if(!getDataBase().getUser().equals(querySet.getString("req_createby")) || querySet.getInt("req_stage_flag") > 0 || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
	        Object obj = null;
	        // Rights come from the user's groups: first write access on this request in rug, then
	        // write access through qum rows whose que_key the request holds in rqe. Example: one
	        // rug row for a member group with rug_write '1' counts 1 and allows the operation.
	        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
	        String rugColumn = "";
	        String qumColumn = "";
	        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW") || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
	        {
	            rugColumn = "rug_write";
	            qumColumn = "qum_write";
	            querySet = new tcDataSet();
	            querySet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM rug WHERE req_key=").append(isReqKey).append(" ").append(APIUtils.getInClause(groupKeys, "ugp_key")).append(" and ").append(rugColumn).append("='1'").toString());
	            querySet.executeQuery();
	            if(querySet.getInt("count") > 0)
	                allowed = true;
	            if(!allowed)
	            {
	                querySet = new tcDataSet();
	                querySet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key=").append(isReqKey).append(" ").append(APIUtils.getInClause(groupKeys, "qum.ugp_key")).append(" and qum.").append(qumColumn).append("='1'").toString());
	                querySet.executeQuery();
	                if(querySet.getInt("count") > 0)
	                    allowed = true;
	            }
	            ihOperationAllowed.put(operation, new Boolean(allowed));
	            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRIU/isOperationAllowed"));
	            return allowed;
	        } else
	        {
	            // Any other operation is refused, and unlike the group answer this refusal is not
	            // cached.
	            return false;
	        }
		} else
	    {
	        // Reached only by the request's creator while its stage flag is at most 0 and the
	        // operation is not SEL_UPDATE_ALLOW.
	        ihOperationAllowed.put(operation, new Boolean(true));
	        return true;
	    }
	}

	public void setDeleteActions(boolean deleteActions)
	{
		ibDeleteActions = deleteActions;
	}

}

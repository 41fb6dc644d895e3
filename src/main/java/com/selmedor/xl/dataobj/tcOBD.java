/*
 * Data object for obd rows that link a parent obj to a child obj, keyed by obd_parent_key and
 * obd_child_key. Before an insert it requires both objects to have the same obj_type. It also
 * rejects a link that would close a loop, found by walking up the existing parent links from the
 * new parent. For an object with no parent, insert, update and delete rights come from the user's
 * groups having oug_write on the parent object. These answers are cached per operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcOBDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcOBD extends tcLinkDataObj
    implements _tcOBDIntfOperations
{

	private static Logger logger;

	public tcOBD()
	{
	    isTableName = "obd";
	}

	protected tcOBD(tcOrbServerObject iParentDataObj)
	{
	    super(iParentDataObj);
	    isTableName = "obd";
	}

	/**
	 * Key order must match names(): parent first, then child.
	 */
	public tcOBD(tcOrbServerObject iParentDataObj, String iObd_Parent_Key, String iObd_Child_Key, byte iRowVer[])
	{
	    super(iParentDataObj);
	    isTableName = "obd";
	    String keyValues[] = {
	        iObd_Parent_Key, iObd_Child_Key
	    };
	    initialize(keyValues, iRowVer);
	}

	protected void names()
	{
	    isKeyNames = (new String[] {
	        "obd_parent_key", "obd_child_key"
	    });
	}

	protected void eventPreInsert()
	{
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBD/eventPreInsert"));
	    // Runs before the key columns are read into the queries below.
	    setKeyValues();
	    try
	    {
	        String query = (new StringBuffer()).append("select obj.obj_key,obj_type from obj obj where obj.obj_key=").append(getSqlText("obd_parent_key")).toString();
	        tcDataSet iDataSet = new tcDataSet();
	        iDataSet.setQuery(getDataBase(), query);
	        iDataSet.executeQuery();
	        // Taken from the parent lookup and compared against the child object's obj_type.
	        String parentType = iDataSet.getString("obj_type");
	        query = (new StringBuffer()).append("select obj.obj_key,obj_type from obj obj where obj.obj_key=").append(getSqlText("obd_child_key")).toString();
	        tcDataSet secondDataSet = new tcDataSet();
	        secondDataSet.setQuery(getDataBase(), query);
	        secondDataSet.executeQuery();
	        if(!secondDataSet.getString("obj_type").equals(parentType))
	            handleError("DOBJ.GEN_ERROR", new String[] {
	                "Parent and Child should be the same type"
	            }, new String[0]);
	        // Arguments go child first, then parent. A true result means the new child is the new
	        // parent itself or one of its ancestors.
	        if(checkCircularDependency(getSqlText("obd_child_key"), getSqlText("obd_parent_key")))
	        {
	            logger.error(LoggerMessages.getMessage("CyDepenExists", "tcOBD/eventPreInsert"));
	            handleError("DOBJ.GEN_ERROR", new String[] {
	                "Cyclic Dependencies Exists"
	            }, new String[0]);
	        }
	    }
	    catch(Exception e)
	    {
	        handleError("DOBJ.GEN_ERROR", new String[] {
	            "Error occurred in Event Pre Insert of RBD object, contact system administrator."
	        }, new String[0], e);
	        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBD/eventPreInsert", e.getMessage()), e);
	    }
	    super.eventPreInsert();
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBD/eventPreInsert"));
	}

	/**
	 * Walks obd rows upward from obd_parent_key, trying each existing parent of it in turn;
	 * reaching obd_child_key means the new link would form a loop. For example, with an existing
	 * link where A is the parent of B, inserting B as parent of A calls (A, B), finds parent A for
	 * child B, and then (A, A) returns true. It returns false once every ancestor has been tried
	 * without a match, or after an error.
	 */
	private boolean checkCircularDependency(String obd_child_key, String obd_parent_key)
	{
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBD/checkCircularDependency"));
	    if(obd_child_key.equals(obd_parent_key))
	        return true;
	    try
	    {
	        tcDataSet iDataSet = new tcDataSet();
	        iDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select obd_parent_key from obd obd where obd_child_key=").append(obd_parent_key).append("").toString());
	        iDataSet.executeQuery();
	        for(int i = 0; i < iDataSet.getRowCount(); i++)
	        {
	            iDataSet.goToRow(i);
	            if(checkCircularDependency(obd_child_key, iDataSet.getString("obd_parent_key")))
	                return true;
	        }

	    }
	    catch(Exception e)
	    {
	        handleError("DOBJ.GEN_ERROR", new String[] {
	            "Error occurred in checkCircularDependency of RBD object, contact system administrator."
	        }, new String[0], e);
	        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBD/checkCircularDependency", e.getMessage()), e);
	    }
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBD/checkCircularDependency"));
	    return false;
	}

	public boolean isOperationAllowed(String pOperationName)
	    throws Exception
	{
	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBD/isOperationAllowed"));
	    // Objects created with a parent data object skip the check.
	    if(ioParentDataObj != null)
	        return true;
	    boolean result = false;
	    tcDataSet iDataSet = null;
	    Boolean cached;
	    // Answers are cached per operation name in ihOperationAllowed.
	    if((cached = (Boolean)ihOperationAllowed.get(pOperationName)) != null)
	    {
	        result = cached.booleanValue();
	        return result;
	    }
	    ArrayList ugpList = null;
	    tcDataSet iUserMembership = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
	    ugpList = APIUtils.dataSetToArrayList(iUserMembership, "ugp_key");
	    String writeColumn = "";
	    // Any other operation name returns false and is not cached.
	    if(!pOperationName.equalsIgnoreCase("SEL_INSERT_ALLOW") && !pOperationName.equalsIgnoreCase("SEL_UPDATE_ALLOW") && !pOperationName.equalsIgnoreCase("SEL_DELETE_ALLOW"))
	        return false;
	    iDataSet = new tcDataSet();
	    // Counts oug rows that give one of the user's groups write access ('1') on the parent
	    // object. Only the parent object's rights are checked.
	    iDataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM oug WHERE oug_write='1' AND obj_key=").append(getSqlText("obd_parent_key")).append(" ").append(APIUtils.getInClause(ugpList, "ugp_key")).toString());
	    iDataSet.executeQuery();
	    if(iDataSet.getInt("count") > 0)
	        result = true;
	    else
	        result = false;
	    ihOperationAllowed.put(pOperationName, new Boolean(result));
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBD/isOperationAllowed"));
	    return result;
	}

	static 
	{
	    logger = Logger.getLogger("Xellerate.Server");
	}
}

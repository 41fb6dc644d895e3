package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.tcAdapterDataMap;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;

/**
 * Resolves adapter variables from organization, process, resource object and requester data of the
 * current schedule item.
 */
public abstract class tcAdpEvent extends tcBaseEvent
{
	private static Logger logger = Logger.getLogger("Xellerate.Adapters");
	/**
	 * Adapter name reported in the exceptions this class raises.
	 */
	public String isAdpName = "";
	private tcAdapterDataMap ioDataMap;
	private String sTempMapOldValue = "0";

	/**
	 * Requires lsSvd to be a Long key of exactly one svr row whose trimmed svd_key equals lsType;
	 * otherwise throws INTERNAL_ERROR naming fromWhere. A non-Long value fails the cast.
	 */
	private void verifyServer(Object lsSvd, String lsType, String fromWhere) throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/verifyServer"));

		if ((lsSvd == null))
		{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/verifyServer", "Could not determine IT Resource Key for variable " + fromWhere));
			throw new tcAdapterTaskException("", "", "INTERNAL_ERROR", "Could not determine IT Resource Key for variable " + fromWhere, "Contact System Administrator");
		}
		
		long llSvdKey = ((Long) lsSvd).longValue();

		tcDataSet loSvrDataset = new tcDataSet();
		loSvrDataset.setQuery(getDataBase(), "select svd_key from svr where svr_key = " + llSvdKey);
		loSvrDataset.executeQuery();
		if (loSvrDataset.getRowCount() != 1)
		{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/verifyServer", "Could not determine IT Resource Key for variable " + fromWhere));
			throw new tcAdapterTaskException("", "", "INTERNAL_ERROR", "Could not determine IT Resource Key for variable " + fromWhere, "Contact System Administrator");
		}

		if (!loSvrDataset.getString("SVD_KEY").trim().equals(lsType))
		{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/verifyServer", "IT Resource Type mismatch found for Adapter variable " + fromWhere +
                         "Verify that IT Resource selected on Process Form matches IT Resource type selected for variable"));
			throw new tcAdapterTaskException("", "", "INTERNAL_ERROR", "IT Resource Type mismatch found for Adapter variable " + fromWhere, "Verify that IT Resource selected on Process Form matches IT Resource type selected for variable");
		}
	}
	
	/**
	 * Returns the qualifier's value from the organization on the process instance, or its parent's
	 * name for "Organization Parent". An empty or null map value falls back to the data map
	 * column. Results are trimmed, null becomes "", and any failure is rethrown as DATA_ERROR.
	 */
	public String getOrganizationInfo(String lsQualifier, String lsMapValue) throws Exception, tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getOrganizationInfo"));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getOrganizationInfo", "Qualifier", lsQualifier));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getOrganizationInfo", "Map Value", lsMapValue));

		Hashtable lhInfo = new Hashtable();
		tcDataSet loDataSet = new tcDataSet();
		String lsSQL = null;
		String lsRetVal = null;
        
        try
        {
		    // With "1" the value comes from the osi_note field of the data object instead of the
		    // act row. This field starts as "0" and is private.
		    if (sTempMapOldValue.equals("1"))
            {
                if (lsQualifier.equals("Organization Parent"))
                    return getParentName( getDataObject().getSqlText("osi_note") );
                else
                    return getDataObject().getSqlText("osi_note");
            }
            else
            {
                lsSQL = "select * from act act, orc orc where act.act_key = orc.act_key and orc.orc_key = " + getDataObject().getString("orc_key");            
                loDataSet.setQuery(getDataBase(), lsSQL);
                loDataSet.executeQuery();
                // Only the first row is read.
                loDataSet.goToRow(0);
                
                if (lsQualifier.equals("Organization Parent"))
                    lsRetVal = getParentName(loDataSet.getString("parent_key"));
                else
                {
                    String lsColumn = lsMapValue;
                    if (lsColumn == null || lsColumn.equals(""))
                        lsColumn = ioDataMap.getOrganizationColumn(lsQualifier);
                    lsRetVal = loDataSet.getString(lsColumn).trim();
                }
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getOrganizationInfo", e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getOrganizationInfo", "Error retrieving organization info: " + lsQualifier));
            throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Error retrieving organization info: " + lsQualifier, "");
        }

		if (lsRetVal == null) lsRetVal = "";
		
		DEBUG("getOrganizationInfo:: returning: " + lsRetVal);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getOrganizationInfo", "returning:sRetVal", lsRetVal));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getOrganizationInfo"));

		return lsRetVal;
	}
	
    private Hashtable ihProcessInfo;
    /**
     * Returns the process name or type for the package of the current milestone.
     */
    public String getProcessInfo(String psProcessQualifier) throws Exception, tcAdapterTaskException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getProcessInfo"));
        try
        {
            // The table is built once per event and reused, so later calls never re-query. It is
            // assigned before the query runs, so a failed load leaves it empty and later calls
            // return "" without retrying.
            if (ihProcessInfo == null)
            {
                ihProcessInfo = new Hashtable();
                tcDataSet loData = new tcDataSet();
                String lsSQL = "select pkg.pkg_type, pkg.pkg_name " +
                               "from pkg pkg, tos tos, mil mil " +
                               "where pkg.pkg_key=tos.pkg_key " +
                                 "and tos.tos_key = mil.tos_key " +
                                 "and mil.mil_key = " + getDataObject().getSqlText("mil_key");
                loData.setQuery(getDataBase(), lsSQL);
                loData.executeQuery();
                loData.goToRow(0);
                
                // Only "Name" and "Type" are stored; any other qualifier yields "".
                ihProcessInfo.put("Name", loData.getString(ioDataMap.getProcessColumn("Name")));
                ihProcessInfo.put("Type", loData.getString(ioDataMap.getProcessColumn("Type")));
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getProcessInfo", "Error getting process info for " + psProcessQualifier + ". "));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getProcessInfo", e.getMessage()), e);
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Error getting process info for " + psProcessQualifier + ". " + e.getMessage(), "");
        }
		String sReturn = (String)ihProcessInfo.get(psProcessQualifier);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getProcessInfo", "returning:sReturn", sReturn));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getProcessInfo", "psProcessQualifier", psProcessQualifier));
		if (sReturn == null)
			sReturn = "";
		
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getProcessInfo"));

        return sReturn;
    }
    
    /**
     * Returns the mapped field of the resource object behind the current milestone. The nested
     * select must yield at most one obj_key.
     */
    public Object getResourceObjectInfo(String psMapEntry, String psMapValue, String psMapMap) throws Exception, tcAdapterTaskException
    {
        try
        {
            tcDataSet loData = new tcDataSet();
            String lsSQL = "select * from obj obj where obj_key = (select obj_key " +
                           "from pkg pkg, tos tos, mil mil " +
                           "where pkg.pkg_key=tos.pkg_key " +
                             "and tos.tos_key = mil.tos_key " +
                             "and mil.mil_key = " + getDataObject().getSqlText("mil_key") + ")";
            loData.setQuery(getDataBase(), lsSQL);
            loData.executeQuery();
            
            Object loRetObj = getDataSetFieldValue(loData, psMapValue, psMapMap);
            
            return loRetObj;
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getResourceObjectInfo", "Error retrieving Resource Object info: " + psMapValue));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getResourceObjectInfo", e.getMessage()), e);
            throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Error retrieving Resource Object info: " + psMapValue, "");
        }
    }

	/**
	 * Returns the requester organization's field; null when no target exists or any step fails.
	 */
	public Object getRequesterOrganization(String lsQualifier, String lsColumn, String lsMapMap)
	{
		Object lsRetVal = null;
		Object lsActKey = null;
		tcScheduleItem loOBI = (tcScheduleItem) getDataObject();
		
		tcDataSet loActivityDataSet = new tcDataSet();		
		String lsSQL = null,lsOBIKey=null;
		
		lsOBIKey = loOBI.getObiKey();
		
		// An empty OBI key means there is no object instance, so the request and resource are
		// found through the process instance.
		if(!lsOBIKey.equals(""))
		{
			lsSQL = "Select OBJ_ORDER_FOR from obj where obj_key in (select obj_key from obi where obi_key ="+lsOBIKey+")";
		}
		else
		{
			lsSQL = "select obj.OBJ_ORDER_FOR "+
					"from obj obj, pkg pkg, tos tos, sdk sdk "+
					"where tos.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and obj.sdk_key=sdk.sdk_key and tos_key IN (select tos_key from orc where orc_key ="+loOBI.getOrcKey()+")";
		}
		loActivityDataSet.setQuery(getDataBase(), lsSQL);
		
		String lsReqTarget = null; 
		try {
			loActivityDataSet.executeQuery();
			// "O" means the resource is ordered for an organization, so the organization is taken
			// from the request. Otherwise it is the organization of the target user.
			if (loActivityDataSet.getString("OBJ_ORDER_FOR").equalsIgnoreCase("O"))
			{
				if(!lsOBIKey.equals(""))
					lsSQL = "Select act_key from rqa where req_key in ( select distinct rqo.req_key from rqo where rqo.obi_key = "+lsOBIKey+")";
				else
					lsSQL = "Select act_key from rqa where req_key in ( select distinct req_key from orc where orc_key = "+loOBI.getOrcKey()+")";
			
				loActivityDataSet.setQuery(getDataBase(), lsSQL);
				loActivityDataSet.executeQuery();
				lsActKey = loActivityDataSet.getString("act_key");
				// A request with no organization falls back to the organization on the process
				// instance.
				if (lsActKey.equals(""))
				{
					//Fall back to the organization on the process instance
					lsSQL = "Select act_key from orc where orc_key = " + getDataObject().getSqlText("orc_key");
					loActivityDataSet.setQuery(getDataBase(), lsSQL);
					loActivityDataSet.executeQuery();
					lsActKey = loActivityDataSet.getString("act_key");
				}
			}
			else //lsReqTarget can also be -1, which means that this is the originating user for the process.
			{
				lsReqTarget = getRequestTarget();
				//lsReqTarget can be null, this means that the target row was found but was rule based.
				if(lsReqTarget == null)
					return null;
				if(lsReqTarget.equals("-1")){
					lsSQL = "select usr.usr_key  from usr usr, orc orc" +
						" where usr.usr_key = orc.usr_key and orc.orc_key = " + getDataObject().getSqlText("orc_key");
					loActivityDataSet.setQuery(getDataBase(), lsSQL);
					loActivityDataSet.executeQuery();
					lsReqTarget = loActivityDataSet.getString("usr_key");
				}
				lsSQL = "select act_key from usr where usr_key ="+lsReqTarget;
				loActivityDataSet.setQuery(getDataBase(), lsSQL);
				loActivityDataSet.executeQuery();
				lsActKey = loActivityDataSet.getString("act_key");
			}
			lsSQL = "select * from act where act_key = " + lsActKey;
			loActivityDataSet.setQuery(getDataBase(), lsSQL);
			loActivityDataSet.executeQuery();
			loActivityDataSet.goToRow(0);

			if (lsColumn == null || lsColumn.equals(""))
				lsRetVal = loActivityDataSet.getString(ioDataMap.getOrganizationColumn(lsQualifier));
			else
				lsRetVal = getDataSetFieldValue(loActivityDataSet, lsColumn, lsMapMap);
			
			return lsRetVal;

		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRequesterOrganization", e.getMessage()), e);
			return null;
		}
		
	}
	
	/**
	 * Finds the user the request targets, or "-1" for the process instance user, or null when the
	 * rule matches nobody.
	 */
	String getRequestTarget()
	{
		tcDataSet loActivityDataSet = new tcDataSet();		

		String lsSQL = null;
		tcScheduleItem loOBI = (tcScheduleItem) getDataObject();
		String lsOBIKey=null;
		// "-1" is the default result and means the user on the process instance. Every exception
		// is logged and swallowed, so callers get "-1", or whatever was set before the failure,
		// instead of an error.
		String lsReqTarget = "-1";
		Object lsReqKey = "";
	
		
			lsOBIKey = loOBI.getObiKey();
			
				try{
					if(!lsOBIKey.equals(""))
					{
						lsSQL = "Select usr_key,req_key from rqu where req_key in ( select distinct rqo.req_key from rqo where rqo.obi_key = "+lsOBIKey+")";
					}
					else
					{
						lsSQL = "Select usr_key,req_key from rqu where req_key in ( select distinct req_key from orc where orc_key = "+loOBI.getOrcKey()+")";
					}
					
					loActivityDataSet.setQuery(getDataBase(), lsSQL);

					loActivityDataSet.executeQuery();
					lsReqKey = loActivityDataSet.getString("req_key");
					
					lsSQL = "select pkg.pkg_type from pkg pkg, orc orc where pkg.pkg_key = orc.pkg_key"+
							" and orc.orc_key = "+loOBI.getOrcKey();
					tcDataSet loPkg = new tcDataSet();
	
					loPkg.setQuery(getDataBase(), lsSQL);
					loPkg.executeQuery();
					//For an approval task the user on the request is the target
					if(loPkg.getString("pkg_type").equals("Approval"))
					{
						lsSQL = "select usr_key "+
								"from rqu where req_key = " + lsReqKey;
						tcDataSet loUser = new tcDataSet();
						loUser.setQuery(getDataBase(), lsSQL);
						loUser.executeQuery();
						lsReqTarget = loUser.getString("usr_key");
						return lsReqTarget;
					}	
				
					// Narrowing runs only when the request has users; the rule is looked up by the
					// schedule item's rule key.
					if(loActivityDataSet.getRowCount()!=0)
					{
						//Narrow the target down by the rule's requester attribute
						lsSQL = "Select RUE_ATTRIBUTE, RUE_VALUE, RUE_OPERATION, RUE_ATTRIBUTE_SOURCE from rue where  rul_key = "+loOBI.isRuleKey;
						loActivityDataSet.setQuery(getDataBase(), lsSQL);
						loActivityDataSet.executeQuery();
	
						if(loActivityDataSet.getString("RUE_ATTRIBUTE_SOURCE").equals("Requester Information"))
						{
							String lsRueAttribute = loActivityDataSet.getString("RUE_ATTRIBUTE").trim();
							// The attribute is spliced into the SQL as a column name, so only
							// identifier-like text is accepted; anything else fails as DATA_ERROR,
							// which the catch below logs before the method returns.
							if (!lsRueAttribute.matches("[A-Za-z_][A-Za-z0-9_$#.]*"))
								throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Invalid rule attribute: " + lsRueAttribute, "");
							// The value sits inside single quotes, so embedded quotes are doubled;
							// a null value becomes an empty literal.
							String lsRueValue = quoteLiteral(loActivityDataSet.getString("RUE_VALUE"));
							// "0" is equality; any other operation code is treated as not-equal.
							if(loActivityDataSet.getString("RUE_OPERATION").equals("0")) // Operation of EQUALS
							{
								lsSQL = "Select usr_key from usr where usr_key in (Select usr_key from rqu " +
										"where req_key =" + lsReqKey + " and "+lsRueAttribute+"= '" + lsRueValue + "')";
							}
							else
							{
								lsSQL = "Select usr_key from usr where usr_key in (Select usr_key from rqu " +
										"where req_key =" + lsReqKey + " and "+lsRueAttribute+"!= '" + lsRueValue + "')";
							}
							loActivityDataSet.setQuery(getDataBase(), lsSQL);
							loActivityDataSet.executeQuery();
							lsReqTarget = loActivityDataSet.getString("usr_key");
							// null means the rule matched no requested user; callers return null
							// in that case instead of falling back.
							if(lsReqTarget.equals(""))
								lsReqTarget = null;
						}
					}
				}
				catch (Exception e) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRequestTarget", e.getMessage()), e);
				}
		return lsReqTarget;
	}
	
	/**
	 * Doubles each single quote for use inside a SQL string literal, e.g. O'Neil becomes O''Neil;
	 * null gives "".
	 */
	private static String quoteLiteral(String psValue)
	{
		return psValue == null ? "" : psValue.replace("'", "''");
	}
	
	/**
	 * Returns the mapped field of the request target user, or that user's manager key for
	 * "Manager"; null when the target is null.
	 */
	public Object getRequesterUser(String lsQualifier, String lsColumn, String lsMapMap) throws Exception, tcAdapterTaskException
	{
		String lsReqTarget = getRequestTarget();
		
		if(lsReqTarget==null)
			return null;
		
		tcDataSet loUserDataSet = new tcDataSet();
		String lsSQL = "";

		// getting DS based on the target user key
		
		if(lsReqTarget.equals("-1")){
			lsSQL = "select * from usr usr, orc orc" +
					" where usr.usr_key = orc.usr_key and orc.orc_key = " + getDataObject().getSqlText("orc_key");
		
		} else {
			lsSQL = "select * from usr where usr_key = "+lsReqTarget;
		}
		loUserDataSet.setQuery(getDataBase(), lsSQL);
		loUserDataSet.executeQuery();
		String lsUserKey = loUserDataSet.getString("usr_key");
		tcDataSet loUserDS = new tcDataSet();

		//if qualifier is "Manager" then get the info for the manager instead of the requester
		if( lsQualifier.equals("Manager"))
		{
			loUserDS.setQuery(getDataBase(), "SELECT usr_manager_key FROM usr WHERE usr_key="+lsUserKey);
			loUserDS.executeQuery();
			return loUserDS.getString("usr_manager_key");
		}
		
		if (lsColumn == null || lsColumn.equals(""))
			lsColumn = ioDataMap.getUserColumn(lsQualifier);

		return getDataSetFieldValue(loUserDataSet, lsColumn, lsMapMap);
	}
	
	/**
	 * Returns the mapped field of the request's creator, falling back to the process instance user
	 * when no creator is recorded. Only the first query's failure is wrapped as DATA_ERROR; later
	 * failures propagate.
	 */
	public Object getRequesterInfo(String lsQualifier, String lsColumn, String lsMapMap) throws Exception, tcAdapterTaskException
	{
		
		tcDataSet loActivityDataSet = new tcDataSet();		

		String lsSQL = null;
		tcScheduleItem loOBI = (tcScheduleItem) getDataObject();
		String lsOBIKey=null;
		Object lsReqTarget = null;
	
		
			lsOBIKey = loOBI.getObiKey();
			
				if(!lsOBIKey.equals(""))
				{
					lsSQL = "Select REQ_CREATEBY from req where req_key in ( select distinct rqo.req_key from rqo where rqo.obi_key = "+lsOBIKey+")";
				}
				else
				{
					lsSQL = "Select REQ_CREATEBY from req where req_key = "+loOBI.getReqKey();
				}
				
				loActivityDataSet.setQuery(getDataBase(), lsSQL);
				
				try{
					loActivityDataSet.executeQuery();
					lsReqTarget = loActivityDataSet.getString("REQ_CREATEBY");
				}
				
				catch (Exception e) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRequesterInfo", "Error retrieving user info: " + lsQualifier));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRequesterInfo", e.getMessage()), e);
					throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Error retrieving user info: " + lsQualifier, "");
				}
				
				//No creator recorded: fall back to the user on the process instance
				if(lsReqTarget.equals(""))
				{
					lsSQL = "select * from usr usr, orc orc" +
							" where usr.usr_key = orc.usr_key and orc.orc_key = " + getDataObject().getSqlText("orc_key");
					loActivityDataSet.setQuery(getDataBase(), lsSQL);
					loActivityDataSet.executeQuery();
					
				} else {
					lsSQL = "select * from usr where usr_key = "+lsReqTarget;
					loActivityDataSet.setQuery(getDataBase(), lsSQL);
					loActivityDataSet.executeQuery();
				}
				tcDataSet loUserDS = new tcDataSet();
        		//if qualifier is "Manager" then return the login of the request's creator
                if( lsQualifier.equals("Manager"))
                {
                    loUserDS.setQuery(getDataBase(), "SELECT usr_login FROM usr WHERE usr_key="+lsReqTarget);
                    loUserDS.executeQuery();
                    return loUserDS.getString("usr_login");
                }


				if (lsColumn == null || lsColumn.equals(""))
					lsColumn = ioDataMap.getUserColumn(lsQualifier);

				return getDataSetFieldValue(loActivityDataSet, lsColumn, lsMapMap);
	}
	
}

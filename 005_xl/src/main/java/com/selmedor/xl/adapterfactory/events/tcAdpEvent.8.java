package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.dataobj.util.tcApplicationLookup;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.net.URL;
import java.sql.Date;
import java.util.Arrays;
import java.util.Vector;

/**
 * Base for adapter events. Holds the adapter's key, name and type, and the last return value,
 * which the update methods write into task fields, form fields and IT resource parameters.
 */
public abstract class tcAdpEvent extends tcBaseEvent {

    private static Logger logger=Logger.getLogger("Xellerate.Adapters");
	public String isAdpKey="";
	public String isAdpName="";
	private String isAdpType="";
    private String sAdpRetVal="";
	private Vector vIsConstructed;
	private Vector vEntityTypes;



    private void updateITAssetParam(long plSvrKey,String psSpdKey, String psColumnName)
							throws Exception, tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcAdpEvent/updateITAssetParam"));

		try
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITAssetParam", "plSvrKey", plSvrKey + ""));

			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITAssetParam", "psSpdKey", psSpdKey));

			tcDataSet data = new tcDataSet();
			String sQuery = "select * from svp svp, spd spd where " +
							"svp.svr_key = " + plSvrKey + " and svp.spd_key = " + psSpdKey + " and " +
							"spd.spd_key = svp.spd_key";
			data.setQuery(getDataBase(), sQuery);
			data.executeQuery();

			// Expects the join to return at least one row for this server and parameter. Row 0 is
			// the one updated, keyed by svp_key.
			data.goToRow(0);
			String spdFieldName = data.getString("spd_field_name").trim();
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITAssetParam", "SPD FIELD NAME", spdFieldName));

			Vector vPostUpdate = new Vector();
			vPostUpdate.addElement("svp_key");
			// Writes the adapter's return value into SVP_FIELD_VALUE.
			updateDataSetValuePost(data,"SVP", vPostUpdate, "SVP_FIELD_VALUE",sAdpRetVal);
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateITAssetParam", e.getMessage()), e);
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateITAssetParam", "Error encountered while updating IT Asset Parameter"));
			throw new tcAdapterTaskException(isAdpName,"",e.getMessage(),"Error encountered while updating IT Asset Parameter","");
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateITAssetParam"));
	}

	//	Determine whether the variable that is passed in is
	//	the name of a field in a dataset that is formed by
	//	concatenating various fields.
	private boolean isConstructed(String pString)
	{

		if (vIsConstructed.contains(pString))
			return true;
		else
			return false;
	}

	//	The indication is added that a Field is group of fields.
	private void isConstructed(String pString,boolean construct)
	{

		// Appends without checking for an existing entry. Duplicates do not change the result of
		// contains.
		vIsConstructed.addElement(pString);
	}


	private boolean isEntityAdapter(String type)
	{

		if(vEntityTypes.contains(type))
			return true;
		else
			return false;
	}

	private boolean isSDKDataObject()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcAdpEvent/isSDKDataObject"));

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/isSDKDataObject",
			"Current Class = " + getDataObject().getClass().getName() + ", Parent Class = " +
			getDataObject().getClass().getSuperclass().getName(), ""));
		// Only the direct superclass is compared. A class two or more levels below tcOrderItemInfo
		// is not treated as an order item info object.
		String sParent = getDataObject().getClass().getSuperclass().getName().trim();
		if(sParent.equals("com.selmedor.xl.dataobj.tcOrderItemInfo"))
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/isSDKDataObject",
				"This is an Order Item Info Data Object", ""));
			return true;
		}
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/isSDKDataObject",
			"This is not an Order Item Info Data Object", ""));
		return false;
	}

	private Vector getSDKDataObjectKeys()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcAdpEvent/getSDKDataObjectKeys"));

		Vector vApplicationValues=new Vector();
		String sClassName = getDataObject().getClass().getName().trim();
		String sShortClassName = sClassName.substring(sClassName.lastIndexOf(".") +1,
			sClassName.length());
		// Drops the first two characters of the short class name to get the table name, so a data
		// object class "pkg.tcABC" is looked up as "ABC". The short name must be at least two
		// characters long, or substring throws.
		String sTabName = sShortClassName.substring(2, sShortClassName.length());
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getSDKDataObjectKeys",
			"Table Name", sTabName));

		try
		{
			tcDataSet data = new tcDataSet();
			data.setQuery(getDataBase(), "select * from sdk sdk, sdc sdc " +
				"where sdc.sdk_key = sdk.sdk_key and sdk.sdk_name = " +
				"'" + sTabName + "' and " +
				"sdc.sdc_name like '%_key'");
			data.executeQuery();
			// "orc_key" goes in only after the query has run. If setQuery or executeQuery fails,
			// the list comes back empty. If a row read fails, only the rows read so far are
			// returned.
			vApplicationValues.addElement("orc_key");
			for(int i = 0; i < data.getRowCount(); i++)
			{
				data.goToRow(i);
				vApplicationValues.addElement(data.getString("sdc_name").trim());
			}
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getSDKDataObjectKeys", e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getSDKDataObjectKeys"));

		return vApplicationValues;

	}

	private boolean isAdapterUnMapped()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcAdpEvent/isAdapterUnMapped"));

		String sQuery = "";

		// "T" checks task mappings (mav) for this mil_key. "A" is delegated to getAdpStatus. Every
		// other type checks data object mappings (dav) by getDobName().
		if(isAdpType.equals("T"))
		{
		sQuery = "select * from adv where adp_key = " + isAdpKey +
					" and adv_map_to in ('Resolve at runtime', 'USED') " +
					"and adv_key not in (select adv.adv_key from mav mav, adv adv where "+
					"mav.mil_key = " + getDataObject().getSqlText("mil_key") + " and " +
					"mav.adv_key = adv.adv_key and adv.adp_key = " + isAdpKey + ")";
		}
		else if(isAdpType.equals("A"))
		{

			return getAdpStatus(isAdpKey,getDataObject().getSqlText("mil_key"));
		}
		else
		{
		sQuery = "select * from adv where adp_key = " + isAdpKey +
					" and adv_map_to in ('Resolve at runtime', 'USED') " +
					"and adv_key not in (select adv.adv_key from dav dav, dob dob, adv adv where " +
					"dav.dob_key = dob.dob_key and dob.dob_name = " + "'" + getDobName() + "'" + " " +
				     "and dav.adv_key = adv.adv_key and adv.adp_key = " + isAdpKey + ")";
		}


		try
		{
			// Results are cached in the "AdapterInformation" group under the adapter name plus
			// ".AdapterMapped". For adapter "X" the key is "X.AdapterMapped".
			String cacheKey = isAdpName + ".AdapterMapped";

			tcDataSet unMappedDataSet = CacheUtil.getSetCachedQuery(getDataBase(), sQuery,cacheKey,"AdapterInformation");

			// Any row means a variable marked 'Resolve at runtime' or 'USED' has no mapping, so
			// the adapter counts as unmapped. A query failure returns false, which means mapped.
			if(unMappedDataSet.getRowCount() > 0)
			{
				return true;
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/isAdapterUnMapped", e.getMessage()), e);
			return false;
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcAdpEvent/isAdapterUnMapped"));

		return false;

	}


	public URL[] getURLs(String isAppServLoc, String classLoadName) throws Exception, tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getURLs"));
		tcApplicationLookup applookup =   new tcApplicationLookup(getDataBase());
		URL[] aURLs;
		if(classLoadName.toUpperCase().endsWith("*.CLASS"))
		{
			aURLs= applookup.getClassFileUrlsArray(isAppServLoc);
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getURLs", "aURLS", Arrays.asList(aURLs).toString()));
			return aURLs;
		}
		else
		{
			 aURLs= applookup.getJarUrlsArray(isAppServLoc,classLoadName);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getURLs"));
		return aURLs;
	}


	public String getReason(String isTaskName, Exception e)
	{
		String rString;

		// An empty task name leaves the task out of the text. A null message from the exception
		// appears as "null".
		if(isTaskName.equals(""))
			rString = "Exception " + e.toString() + " was thrown in adapter \"" + isAdpName + "\". ";
		else
			rString = "Exception " + e.toString() + " was thrown in task " + isTaskName + " of adapter " + " \"" + isAdpName + "\". ";

		rString = rString + "The Adapter Response was \"" + e.getMessage() + "\"\n";

		rString = rString + "\n\n";

		return rString;
	}

	private String getParentName(String sActKey)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getParentName"));
		// A null or empty key returns "" without querying.
		if(sActKey==null || sActKey.equals("")) {
			return "";
		}

		String sActName = "";
		try
		{
			tcDataSet data = new tcDataSet();
			data.setQuery(getDataBase(), "select act_name from act where " +
				"act_key = " + sActKey);
			data.executeQuery();

			// Reads the current row without goToRow. On any error the name stays "".
			sActName = (data.getString("act_name")).trim();

		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getParentName", e.getMessage()), e);
		}

		if(sActName == null)
			sActName = "";

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getParentName", "returning:sActName", sActName));
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getParentName"));

		return sActName;
	}


	private void updateTaskInfo(String isFieldName)
							throws Exception,tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/updateTaskInfo"));
		try
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateTaskInfo", "Qualifier", isFieldName));
			tcDataSet data = new tcDataSet();

			// Built from the data object's current sch, orc and mil keys and its sch and osi row
			// versions.
			tcScheduleItem op = new tcScheduleItem(getDataObject(),getDataObject().getSqlText(
				"sch_key"),getDataObject().getSqlText("orc_key"),
				getDataObject().getSqlText("mil_key"),
				getDataObject().getByteArray("sch_rowver"),
				getDataObject().getByteArray("osi_rowver"));
			op.addErrorReceiver(getDataObject());

			// Only the qualifiers "Note" and "Reason" set a field. Any other qualifier saves the
			// schedule item with nothing changed.
			if(isFieldName.equals("Note"))
				op.setString("sch_note",sAdpRetVal);
			else if(isFieldName.equals("Reason"))
				op.setString("sch_reason",sAdpRetVal);

			String isKey="";

			if(isAdpKey!=null)
				isKey=isAdpKey;

			// The "Adapter" reason is pushed before save() and popped after it, so it brackets the
			// save.
			AuditEngine auditEngine=AuditEngine.getAuditEngine(getDataBase());
			// isAdpKey must hold a number. A null key becomes "" and parseLong throws. That
			// exception is rethrown below as tcAdapterTaskException.
			auditEngine.pushReason("Adapter",Long.parseLong(isKey));
			op.save();
			auditEngine.popReason();
			op.removeErrorReceiver(getDataObject());
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateTaskInfo", "An error occurred while updating the " + isFieldName + " field of tcSchedulteItem"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateTaskInfo", e.getMessage()), e);
			throw new tcAdapterTaskException(isAdpName,"",e.getMessage(),"An error occurred while updating the " + isFieldName + " field of tcSchedulteItem","");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateTaskInfo"));
	}

	public Date initDate(String isDate)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/initDate"));
		try
		{
			// Only the exact text "System Date" yields the current time. Any other text is parsed
			// with the database's date format. A parse failure or a null argument returns null.
			if(isDate.equals("System Date"))
			{
				long currTime = System.currentTimeMillis();
				return new Date(currTime);
			}
			else
			{
				java.util.Date myDate = tcDateFormatter.unformat(isDate, getDataBase());

				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/initDate", "Date", myDate.toGMTString()));

				Date rsDate = new Date(myDate.getTime());

				logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/initDate", "returning:Date", rsDate.toGMTString()));
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/initDate"));

				return rsDate;
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/initDate", e.getMessage()), e);
			return null;
		}

	}

	private void updateITResource(String psSpdKey,String psServerColumn)
							throws Exception, tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/updateITResource"));

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITResource", "psSpdKey", psSpdKey));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITResource", "psServerColumn", psServerColumn));

		// A key of "0" counts as no selection, the same as null or empty.
		if(psSpdKey==null || psSpdKey.equals("") || psSpdKey.equals("0"))
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateITResource", "IT Resource Parameter selection missing."));
			throw new tcAdapterTaskException(isAdpName,"","DATA_ERROR","IT Resource Parameter selection missing.","");
		}

		// When the chosen parameter is the "Server Key" itself, the return value goes into the
		// process form column. Otherwise it goes into that server's parameter value.
		if(isServerKeyRequest(psSpdKey))
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITResource", "updateITResource:: updating Server Key. Value: " + sAdpRetVal, ""));
			updateProcessFormFieldValue(psServerColumn, sAdpRetVal);
		}
		else
		{
			// The form column must hold a Long, and 0 is taken to mean no server is set.
			long lSvrKey = ((Long)getDataSetFieldValue(null,psServerColumn,"")).longValue();

			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITResource", "server key", lSvrKey + ""));

			if(lSvrKey == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateITResource", "Could not get server key from " + psServerColumn));
				throw new tcAdapterTaskException(isAdpName,"","DATA_ERROR","Could not get server key from " + psServerColumn,"");
			}

			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITResource", "Calling updateITAssetParam", ""));

			updateITAssetParam(lSvrKey, psSpdKey, psServerColumn);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateITResource"));
		return;
	}

	private boolean isDecrypted(String sType, String sAttr)
	{
		return false;
	}

	private String getRetValString(Object poRetVal)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getRetValString"));

		String sRetVal = "";

		// A null return value becomes an empty string, not "null".
		if(poRetVal == null)
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRetValString", "Object is null, returning", ""));
			return "";
		}

		String sClass = poRetVal.getClass().getName().trim();

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRetValString", "class", sClass));

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRetValString", "poRetVal.toString()", poRetVal.toString()));

		// Any class whose name ends in "Date" is cast to java.util.Date and turned into epoch
		// milliseconds. The epoch itself becomes "0".
		if(sClass.endsWith("Date"))
		{
			java.util.Date dDate = (java.util.Date)poRetVal;
			sRetVal = "" + dDate.getTime();
		}
		else
			sRetVal = poRetVal.toString();

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRetValString", "Returning:sRetVal", sRetVal));
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getRetValString"));

		return sRetVal;
	}

	public Object returnVal(Object obj)
	{
		// Maps null to an empty string and returns other objects unchanged.
		if(obj==null)
		return "";
		else
		return obj;
	}


	public void adapterError(tcAdapterTaskException e)
	{
		String str=e.toString();
		String str1=e.getTask()+"";
		String str2=e.getMessage()+"";
		String str3=e.getReason()+"";
		String str4=e.getRemedy()+"";

		String error = "ADP.RUNTIME_ERROR";
		// Argument order is adapter name, task, message, reason, and the exception text. The
		// remedy is passed separately. Appending "" turns null parts into "null".
		String[] args={this.isAdpName,str1,str2,str3,str};

		String[] pMsgArg={str4};

		handleError(error, args, pMsgArg, e);
	}


	public void adapterError(Exception e)
	{
		String str=e.toString();
		String str1="";
		String str2=e.getMessage()+"";

		String error = "ADP.RUNTIME_ERROR";

		// A plain exception has no task or reason, so those slots are empty.
		String[] args={this.isAdpName,str1,str2,"",str};
		String[] pMsgArg={""};

		handleError(error, args, pMsgArg, e);
	}



	private boolean isServerKeyRequest(String psSpdKey)
	{
		try
		{
			tcDataSet data = new tcDataSet();
			data.setQuery(getDataBase(), "select spd_field_name from " +
				"spd where spd_key = " + psSpdKey);
			data.executeQuery();

			// The match is case-insensitive after trimming. A query failure returns false, so the
			// caller falls through to the server parameter path.
			if(!(data.getString("spd_field_name").trim().equalsIgnoreCase("Server Key")))
				return false;
			else
				return true;
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/isServerKeyRequest", e.getMessage()), e);
			return false;
		}
	}

    private String getDobName()
    {
        String obj;
        obj = getDataObject().getUDDataObjName();
        // Prefers the user-defined data object name and falls back to the fully qualified class
        // name.
        if(obj == null || obj.equals(""))
            obj = getDataObject().getClass().getName();
        return obj.trim();
    }

	   private boolean getAdpStatus(String isAdp,String isMilKey) {

		   boolean bFlag=false;

		   try{

			   tcDataSet isQueryResults=new tcDataSet();
			   tcDataSet dsMapForm=new tcDataSet();

			   //Get the adp_status.
			   isQueryResults.setQuery(getDataBase(),"SELECT adp_status FROM adp WHERE adp_key= "+isAdp);
			   isQueryResults.executeQuery();
			   // Reads the current row without goToRow. Any status other than "OK", trimmed and
			   // case-sensitive, returns true at once.
			   String isAdpStatus=isQueryResults.getString("adp_status").trim();

			   // Any status other than OK is reported as unmapped
			   if(!isAdpStatus.equals("OK"))
				   return true;

			   //Get the output adapter variables of the adapter's tasks.
			   isQueryResults.setQuery(getDataBase(),"SELECT ADM.adm_adv_key FROM ADP , ADT, ATP, ADM WHERE ADP.ADP_KEY = "+isAdp+
				   " AND ADP.ADP_KEY = ADT.ADP_KEY"+" AND ADT.ADT_KEY = ATP.ADT_KEY"+
				   " AND ATP.ATP_IN_OUT_FLAG = 'Output'"+" AND ATP.ATP_KEY = ADM.ATP_KEY");

			   isQueryResults.executeQuery();


			   // The data object must be a tcScheduleItem. A ClassCastException here is not caught
			   // by the tcDataSetException handler below.
			   String eveKey=((tcScheduleItem)getDataObject()).isRuleKey;
			   // Each output variable key is added as one more OR term. With keys 5 and 7 the
			   // clause ends "adv_map_to = 'Resolve at runtime' or adv.adv_key = 5 or adv.adv_key
			   // = 7 )".
			   String isWhereClause="select adv_key, adv_name, adv_data_type,adv_desc from adv where adp_key = "+"'"+isAdp+"'"+" and ( adv.adv_map_to = 'Resolve at runtime' ";
			   for(int i=0;i<isQueryResults.getRowCount();i++){
				   isQueryResults.goToRow(i);
				   isWhereClause=isWhereClause+" or adv.adv_key = " +isQueryResults.getString("adm_adv_key");
			   }

			   isWhereClause=isWhereClause+" )";

			   isQueryResults.setQuery(getDataBase(),isWhereClause);
			   isQueryResults.executeQuery();

			   dsMapForm = new tcDataSet();

			   for(int i = 0 ; i < isQueryResults.getRowCount(); i++)
			   {
				   isQueryResults.goToRow(i);
				   dsMapForm.setQuery(getDataBase(),"SELECT spd_key,mav_map_to,mav_map_qualifier from mav where rml_key IN (select rml_key from rml where rul_key = "+eveKey+" and mil_key = "+isMilKey+" ) and adv_key = '"+isQueryResults.getString("adv_key")+"'"+" and mil_key = '"+isMilKey+"'");

				   dsMapForm.executeQuery();

				   if(dsMapForm.getRowCount()==0){
					   bFlag=false;
				   }
				   else if(! (isValidMapping(dsMapForm.getString("mav_map_to"),dsMapForm.getString("mav_map_qualifier"),dsMapForm.getString("spd_key")))){
						 bFlag=false;
					 }

			   }

		   }
		   catch(tcDataSetException e)
		   {
			   logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getAdpStatus", e.getMessage()), e);
			   bFlag = false;
		   }

		   return bFlag;
		}
			private boolean isValidMapping(String mapTo,String qualifier,String spdKey)
			{

				// Only "IT Resources" mappings need a parameter key. Every other target is
				// accepted.
				if(mapTo.equals("IT Resources")){
				  if(spdKey == null || spdKey.equals("")){
					 return false;
				  }
				}

				return true;

			}

	}

package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.tcAdapterDataMap;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Date;
import java.text.DateFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.security.auth.login.LoginContext;

/**
 * Base for adapter events. initAdapter loads the adapter's key, type, name and event name and
 * resets per-run state; it must return true before the adapter is run.
 */
public abstract class tcAdpEvent extends tcBaseEvent
{

	private static Logger logger = Logger.getLogger("Xellerate.Adapters");
	public String isAdpKey = "";
	public String isAdpName = "";
	private String isAdpType = "";
	private String isMilKey = "";

	private Hashtable ihRunTimeVariables;
	private Hashtable ihProcessInfo;
	private Hashtable ihWSURL;
	private Hashtable ihChildKeyMap;

	// Column positions within an adapter variable mapping row
	private int VAR_KEY_IDX = 0;
	private int VAR_MAPTO_IDX = 1;
	private int VAR_MAPQUALIFIER_IDX = 2;
	private int VAR_MAPVALUE_IDX = 3;
	private int VAR_TYPE_IDX = 4;
	private int VAR_SVRKEY_IDX = 5;
	private int VAR_SVDKEY_IDX = 6;
	private int VAR_SPDKEY_IDX = 7;
	private int VAR_MAP_OLD_VALUE_IDX = 8;
	private int VAR_MAP_CHILD_TABLE_NAME_IDX = 9;
	/**
	 * Count of columns in a mapping row, one more than the highest index above.
	 */
	private int VAR_MAX_IDX = 10;

	private String sAdpRetVal = "";
	private String isProcessTable = "";
	private String isObjectTable = "";
	private String sAdpRetValType = "";
	private String isEvtName = "";
	private Vector vEncryptedFields;
	private Vector vIsConstructed;
	private String sOutColName = "";
	private Vector vEntityTypes;

	private boolean ibHasProcessForm;
	private tcAdapterDataMap ioDataMap;
	private boolean ibDebug;
	LoginContext lc = null;

	public String isKeyType;
	public String isKeyValue;
	private String sTempMapOldValue = "0";

	/**
	 * Key type and value stay null until a caller sets them.
	 */
	public tcAdpEvent()
	{
		ibHasProcessForm = false;
		ibDebug = false;
		isAdpKey = "";
		isAdpName = "";
		isAdpType = "";

		isKeyType = null;
		isKeyValue = null;

	}

	/**
	 * Closes the current schedule item with the given status and data, and stamps the actual end
	 * time. Any failure, including an adapter key that is not a number, is logged and rethrown as
	 * tcAdapterTaskException.
	 */
	public void updateSchItem(String status, String schData, String reason) throws tcAdapterTaskException
	{


		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAdpEvent/updateSchItem"));
		try
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/updateSchItem","event",isEvtName));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/updateSchItem","New Status",status));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/updateSchItem","SchData",schData));
			logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/updateSchItem","Reason",reason));

			// A null data or reason is treated as empty, so no reason gets written.
			if (schData == null)
				schData = "";
			if (reason == null)
				reason = "";
			new tcDataSet();
				tcScheduleItem schedule = new tcScheduleItem(
				getDataObject(),
				getDataObject().getString("sch_key"),
				getDataObject().getString("orc_key"),
				getDataObject().getString("mil_key"),
				getDataObject().getByteArray("sch_rowver"),
				getDataObject().getByteArray("osi_rowver")
			);

			schedule.addErrorReceiver(getDataObject());
			schedule.setString("sch_status", status);
			String truncatedData;
			if (schData.length() > 100)
				truncatedData = schData.substring(0, 99);
			else
				truncatedData = schData;
			schedule.setString("sch_data", truncatedData);
			// End time comes from the database server clock, while the reason date below comes
			// from the local JVM clock.
			schedule.setDate("sch_actual_end", new Date(getDataBase().getServerTime()));

			if (!reason.equals(""))
			{
				// The reason is prefixed with today's date in the default locale's format, giving
				// "<date>: <reason>. ".
				java.util.Date today = new java.util.Date(System.currentTimeMillis());
				DateFormat oDateFormat = DateFormat.getDateInstance();
				String sToday = oDateFormat.format(today);
				schedule.setString("sch_reason", (new StringBuffer()).append(sToday).append(": ").append(reason).append(". ").toString());
			}


			// A null adapter key becomes "", so Long.parseLong throws and the update fails through
			// the catch block.
			String tempAdpKey = "";

			if(this.isAdpKey != null)
			{
				tempAdpKey = this.isAdpKey;
			}

			// The audit reason is pushed only around the save, so the save is recorded against
			// this adapter's key.
			AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
			ae.pushReason("Adapter", Long.parseLong(tempAdpKey));
			schedule.save();
			ae.popReason();
			schedule.removeErrorReceiver(getDataObject());

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAdpEvent/updateSchItem"));
		}
		catch (Exception x)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/updateSchItem",x.getMessage()),x);
			throw new tcAdapterTaskException(this.isAdpName, "", x.getMessage(), "An error occurred while updating the milestone status", "");
		}
	}
	/**
	 * True only for exactly "1" or "true" in any case. Null, empty, " 1" or "yes" give false.
	 */
	private boolean getbooleanFromString(String source)
	{
		if(source == null || source.length() == 0){
			return false;
		}
		else if(source.equals("1") || source.equalsIgnoreCase("TRUE")){
			return true;
		}
		else {
			return false;
		}
	}

	private Boolean getBooleanFromString(String source)
	{
		if(source == null || source.length() == 0){
			return new Boolean(false);
		}
		else if(source.equals("1") || source.equalsIgnoreCase("TRUE")){
			return new Boolean(true);
		}
		else{
			return new Boolean(false);
		}
	}



	/**
	 * Looks up the adapter by name and passes on to the key-based initAdapter. Throws if no
	 * adapter has this name or its event key is empty.
	 */
	public boolean initAdapter(String adpName) throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/initAdapter"));
		// Quotes in the name are doubled so the name stays a single SQL literal
		String sqlAdpName = adpName == null ? null : adpName.replace("'", "''");
		String sql = "select adp_key, adp.evt_key, adp_name, adp_type, adp_status, evt_name from adp adp left outer join evt on adp.evt_key = evt.evt_key where adp_name = '" + sqlAdpName + "'";
		// The cache key uses the raw name, so repeated calls for one name reuse the cached result.
		String sHashKey = adpName+".AdapterKeys";
		tcDataSet oAdapterKeysDataSet = CacheUtil.getSetCachedQuery(getDataBase(), sql, sHashKey, "AdapterInformation");

		if(oAdapterKeysDataSet.getRowCount() == 0)
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/initAdapter", isAdpName,"INVALID_DATA"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter","Adapter Not Found: "+adpName));
			throw new tcAdapterTaskException(this.isAdpName, "", "INVALID_DATA", "Adapter Not Found: "+adpName, "Recompile Adapter");
		}

		String evtKey = oAdapterKeysDataSet.getString("evt_key");
		if(evtKey == null || evtKey.equals("")){
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/initAdapter", isAdpName,"INVALID_DATA"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter","Missing evt_key"));
			throw new tcAdapterTaskException(this.isAdpName, "", "INVALID_DATA", "Missing evt_key", "Recompile Adapter");
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/initAdapter"));
		return initAdapter(oAdapterKeysDataSet.getString("adp_key"), oAdapterKeysDataSet.getString("evt_name"), oAdapterKeysDataSet.getString("adp_type"));
	}

	/**
	 * Returns false without throwing when the adapter is not usable here: its status is not OK, it
	 * has unmapped variables, or it does not fit the data object type. Adapter types other than T,
	 * A, R and E throw.
	 */
	public boolean initAdapter(String adpKey, String evtName, String adpType) throws Exception, tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/initAdapter"));
		this.isAdpKey = adpKey;
		this.isAdpType = adpType;
		this.isEvtName = evtName;
		logger.info(LoggerMessages.getMessage("AdpaterStaringExecution", this.isEvtName));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/initAdapter", "isEvtName", this.isEvtName));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","Adapter Type", this.isAdpType));
		tcDataSet oTempDataSet = new tcDataSet();

		try
		{
			String sCacheQuery = "select adp_name, adp_status from adp where adp_key = " + this.isAdpKey;
			String sHashKey = "Adapter."+adpKey+".StatusAndName";
			oTempDataSet = CacheUtil.getSetCachedQuery(getDataBase(), sCacheQuery, sHashKey, "AdapterInformation");

			String sAdapterStatus = oTempDataSet.getString("adp_status");
			// Status is trimmed before it is compared with "OK", so padded values still match.
			sAdapterStatus = sAdapterStatus.trim();
			this.isAdpName = oTempDataSet.getString("adp_name");
			this.isAdpName = this.isAdpName.trim();

			boolean ibBadAdapter = false;
			String sExceptionMessage = "";

			if (!sAdapterStatus.equals("OK"))
			{
 				handleError("ADP.ADAPTER_UNAVAILABLE");
				sExceptionMessage ="The adapter you are trying to run, " + this.isEvtName + ", does not have OK status.";
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/initAdapter", "ADP.ADAPTER_UNAVAILABLE" + sExceptionMessage));
				ibBadAdapter = true;
			}
			else if (isAdapterUnMapped())
			{
				// Task adapters report the milestone and package the mapping is missing for
				if (this.isAdpType.equals("T") || this.isAdpType.equals("A"))
				{
					PreparedStatementUtil oPrepStmntUtil = new PreparedStatementUtil();
					oPrepStmntUtil.setStatement(getDataBase(), "select mil_name, pkg.pkg_type, pkg.pkg_name from mil, pkg, tos where mil.mil_key=? and mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key");
					oPrepStmntUtil.setLong(1, this.getDataObject().getLong("mil_key"));
					oPrepStmntUtil.execute();
					String milName = oPrepStmntUtil.getDataSet().getString("mil_name");
					String pkgType = oPrepStmntUtil.getDataSet().getString("pkg_type");
					String pkgName = oPrepStmntUtil.getDataSet().getString("pkg_name");
					// The provisioning and approval messages need the milestone and package names,
					// and approval also needs the request key from the data object.
					if(pkgType.equals("Provisioning"))
					{

						handleError("ADP.INCOMPLETE_MAPPING_FOR_PROV_TASK",new String[] {this.isAdpName, milName},new String[0]);
					}
					else if(pkgType.equals("Approval"))
					{
						String reqKey = this.getDataObject().getString("req_key");
						handleError("ADP.INCOMPLETE_MAPPING_FOR_APP_TASK",new String[] {this.isAdpName, milName, pkgName, reqKey},new String[0]);
					}
					else
					{
						handleError("ADP.INCOMPLETE_MAPPING",new String[] {this.isAdpName},new String[0]);
					}
				}
				else
				{
					handleError("ADP.INCOMPLETE_MAPPING",new String[] {this.isAdpName},new String[0]);
				}
				ibBadAdapter = true;
				sExceptionMessage = "The adapter you are trying to run, " + this.isEvtName + ", has unmapped variables";
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/initAdapter",sExceptionMessage));


			}

			if (ibBadAdapter)
			{
				// For task adapters the milestone is also rejected with the message, so the task
				// does not stay pending.
				if (this.isAdpType.equals("T") || this.isAdpType.equals("A"))
				{
					rejectMilestone(sExceptionMessage);
					return false;
				}
				else
				{
					return false;
				}
			}
			if (this.isAdpType.equals("T") || this.isAdpType.equals("A"))
			{
				String tosKey = getDataObject().getString("tos_key");
				this.isProcessTable = getProcessTable(tosKey);
				// The object table is looked up only when the task's process has no process table.
				if (this.isProcessTable.equals(""))
				{
					this.isObjectTable = getObjectTable(tosKey);
				}

				this.isMilKey = getDataObject().getString("mil_key");

				logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","Tos Key", tosKey));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","Process Table", this.isProcessTable));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","Object Table", this.isObjectTable));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","Mil Key", this.isMilKey));
			}
			else
			{
				if (!this.isAdpType.equals("R") && !this.isAdpType.equals("E"))
				{

					logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter", this.isAdpName, "INVALID_DATA"));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter","Invalid Adapter Type: " + this.isAdpType));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter","Invalid Adapter Type", "Reselect Adapter Type and Recompile"));
					throw new tcAdapterTaskException(this.isAdpName, "", "INVALID_DATA", "Invalid Adapter Type: " + this.isAdpType, "Reselect Adapter Type and Recompile");
				}
			}
			// From here on the event name and per-run state are set before the data object check,
			// so a false return below still leaves them set.
			setEventName(this.isEvtName);
			// Cached runtime values from an earlier run are cleared so that they are loaded again
			// for this adapter.
			ihRunTimeVariables = null;
			ihProcessInfo = null;
			ihWSURL = null;
			vIsConstructed = new Vector();
			vEncryptedFields = null;
			ioDataMap = new tcAdapterDataMap(getDataBase());

			vEntityTypes  = new Vector();
			vEntityTypes.addElement("E");
			vEntityTypes.addElement("R");


			String className =(((Object)getDataObject()).getClass()).getName();
			logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","This adapter is running on", className));
			// A schedule item can only run task adapters (T or A). Any other data object needs an
			// adapter type that isEntityAdapter accepts.
			if(className.endsWith("tcScheduleItem"))
			{
				if(!this.isAdpType.equals("T") && !this.isAdpType.equals("A"))
				{
					logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","Wrong adapter type for Milestone", this.isAdpType));
					this.handleError("ADP.ADAPTER_UNAVAILABLE");
					return false;
				}
			}
			else if(!isEntityAdapter(this.isAdpType))
			{
				logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter",this.isAdpType+" is wrong adapter type for Data Object "+className, ""));
				this.handleError("ADP.ADAPTER_UNAVAILABLE");
				return false;
			}
		}
		catch(tcAdapterTaskException tatex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter",tatex.getMessage()),tatex);
			throw tatex;
		}
		catch(Exception x)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter",x.getMessage()),x);
			throw new tcAdapterTaskException(this.isAdpName, "", x.getMessage(), "Error initializing adapter", "");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/initAdapter"));
		return true;
	}
	public String getAdpType()
	{
	 return this.isAdpType;
	}




}

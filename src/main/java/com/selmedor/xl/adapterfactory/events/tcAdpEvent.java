/*
 * Runs an adapter against its current data object, in three phases. initAdapter loads the adapter
 * row, checks its status and mappings, and for task adapters finds the process or object form
 * table and the milestone. During the run, getRunTimeValue resolves each named adapter variable
 * from a mapping table built once per initialization; the source can be literals, the data object,
 * form tables, child tables, request, user, organization, task or IT resource data. Afterwards
 * setAdpRetVal stores the return value as text and finalizeAdapter writes it to every mapped
 * target and updates the schedule item's status. Several fields are shared between these phases,
 * so initAdapter must run first.
 */
package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.client.tcClientServerData;
import com.selmedor.xl.client.tcClientServerDataSingle;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcLinkDataObj;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.dataobj.tcUDObject;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.util.tcAdapterDataMap;
import com.selmedor.xl.dataobj.util.tcAdapterTaskException;
import com.selmedor.xl.dataobj.util.tcApplicationLookup;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.dataobj.util.tcITResource;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.net.URL;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.security.auth.login.LoginContext;

public abstract class tcAdpEvent extends tcBaseEvent
{

	/**
	 * One logger for all instances. Every method reports entry, data and failures through it using
	 * LoggerMessages keys.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Adapters");
	/**
	 * Adapter key as text, set by initAdapter. It is spliced into mapping queries and parsed with
	 * Long.parseLong for the audit reason pushed before each save, so it must hold a number by
	 * then.
	 */
	public String isAdpKey = "";
	/**
	 * Trimmed adapter name read in initAdapter. It is passed as the first argument of most
	 * tcAdapterTaskException instances and into handleError messages, so errors raised before
	 * initialization carry whatever value it holds then.
	 */
	public String isAdpName = "";
	/**
	 * One-letter adapter type. "T" and "A" run on a schedule item (task adapters) and "E" and "R"
	 * run on a data object (entity adapters); initAdapter rejects any other letter.
	 */
	private String isAdpType = "";
	/**
	 * Milestone key copied from the data object by initAdapter for task adapters only; the mapping
	 * queries splice it in as a number.
	 */
	private String isMilKey = "";

	/**
	 * Cache from variable name to its mapping row. It stays null until the first lookup, is filled
	 * all at once by getRunTimeVariableMappings, and is reset to null by initAdapter so a reused
	 * instance does not see another adapter's mappings.
	 */
	private Hashtable ihRunTimeVariables;
	/**
	 * Lazily filled cache holding the milestone package's "Name" and "Type"; initAdapter resets it
	 * to null.
	 */
	private Hashtable ihProcessInfo;
	private Hashtable ihWSURL;
	/**
	 * Cache from child table name to a two-element array {child row key, old value string} read
	 * from osi. It is created on first use and, unlike the other caches, is not reset by
	 * initAdapter.
	 */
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
	 * Length of a mapping row. The row vector is sized to this before setElementAt, so slots 0 to
	 * 9 exist; a new slot needs this raised as well.
	 */
	private int VAR_MAX_IDX = 10;

	/**
	 * Adapter return value as text, set by setAdpRetVal and written out by the finalize methods.
	 * Truncation for a mapped field length replaces it in place, so later mapping rows in the same
	 * finalize pass see the shortened value.
	 */
	private String sAdpRetVal = "";
	// The table name that the process form refers to
	private String isProcessTable = "";
	// The table name that the object form refers to
	private String isObjectTable = "";
	private String sAdpRetValType = "";
	/**
	 * Event name passed to initAdapter. It is handed to setEventName and returned for the "Event
	 * Name" adapter reference.
	 */
	private String isEvtName = "";
	private Vector vEncryptedFields;
	private Vector vIsConstructed;
	/**
	 * Output column name cached by getOutColumn; an empty string means it has not been looked up
	 * yet.
	 */
	private String sOutColName = "";
	/**
	 * Adapter types treated as entity adapters, filled with "E" and "R" by initAdapter and read by
	 * isEntityAdapter.
	 */
	private Vector vEntityTypes;

	/**
	 * Set by getProcessTable: true when the task's tos row names a form sdk key, false otherwise.
	 */
	private boolean ibHasProcessForm;
	/**
	 * Maps qualifier names such as organization, user or process attributes to column names. It is
	 * created per initialization, bound to the current database.
	 */
	private tcAdapterDataMap ioDataMap;
	/**
	 * Gates the DEBUG helper; it starts false.
	 */
	private boolean ibDebug;
	LoginContext lc = null;

	/**
	 * Key type and value set through setKeyType and setKeyValue. Both start as null.
	 */
	public String isKeyType;
	public String isKeyValue;
	/**
	 * Holds the old-value mapping of the most recently resolved variable (1 - yes, 0 - no). Every
	 * getRunTimeValue call overwrites it.
	 */
	private String sTempMapOldValue = "0";

	/**
	 * Only clears identity fields; the caches, data map and entity type list are set up by
	 * initAdapter, which must run before variables are resolved.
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
	 * Saves the current schedule item with a new status, truncated result data, the server's end
	 * time and an optional dated reason. The save is bracketed by an audit reason naming this
	 * adapter. Any failure, including a non-numeric adapter key, is rethrown as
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

			// Null data and reason become empty strings so the length and equals checks below
			// cannot throw on them.
			if (schData == null)
				schData = "";
			if (reason == null)
				reason = "";
			new tcDataSet();
				// A fresh tcScheduleItem is built from the current data object's schedule, process
				// instance and milestone keys plus both row versions, so the save is checked
				// against the row versions the data object holds.
				tcScheduleItem schedule = new tcScheduleItem(
				getDataObject(),
				getDataObject().getString("sch_key"),
				getDataObject().getString("orc_key"),
				getDataObject().getString("mil_key"),
				getDataObject().getByteArray("sch_rowver"),
				getDataObject().getByteArray("osi_rowver")
			);

			// The data object receives errors raised while this item saves; it is detached again
			// once the save returns.
			schedule.addErrorReceiver(getDataObject());
			schedule.setString("sch_status", status);
			String truncatedData;
			// Long data is cut down: a 150-character value is stored as its first 99 characters,
			// while a value of 100 characters or fewer is stored unchanged.
			if (schData.length() > 100)
				truncatedData = schData.substring(0, 99);
			else
				truncatedData = schData;
			schedule.setString("sch_data", truncatedData);
			// The end time comes from the database server's clock, not the JVM's.
			schedule.setDate("sch_actual_end", new Date(getDataBase().getServerTime()));

			// A non-empty reason is stored as "<today>: <reason>. ", with today's date taken from
			// the JVM clock in the default locale's date format. An empty reason leaves sch_reason
			// untouched.
			if (!reason.equals(""))
			{
				java.util.Date today = new java.util.Date(System.currentTimeMillis());
				DateFormat oDateFormat = DateFormat.getDateInstance();
				String sToday = oDateFormat.format(today);
				schedule.setString("sch_reason", (new StringBuffer()).append(sToday).append(": ").append(reason).append(". ").toString());
			}


			// An empty or null adapter key stays "", and Long.parseLong("") throws
			// NumberFormatException, which the catch below turns into tcAdapterTaskException.
			String tempAdpKey = "";

			if(this.isAdpKey != null)
			{
				tempAdpKey = this.isAdpKey;
			}

			// The audit reason is pushed just before the save and popped right after it, so the
			// change is recorded against this adapter.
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
			// Every failure becomes the same task exception, keeping only the original message.
			throw new tcAdapterTaskException(this.isAdpName, "", x.getMessage(), "An error occurred while updating the milestone status", "");
		}
	}
	/**
	 * Only "1" and any-case "true" give true. Null, empty, "0", "yes" and every other text give
	 * false.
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

	/**
	 * Same rule as getbooleanFromString, but boxed. For example, "TRUE" gives Boolean true and "Y"
	 * gives false.
	 */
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
	 * Finds an adapter by name, confirms it has an event attached, and then delegates to the
	 * key-based initAdapter with that row's key, event name and type.
	 */
	public boolean initAdapter(String adpName) throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/initAdapter"));
		// Quotes in the name are doubled so the name stays a single SQL literal
		String sqlAdpName = adpName == null ? null : adpName.replace("'", "''");
		// The outer join keeps an adapter row even when it has no matching evt row; that case
		// leaves evt_key empty and is rejected below.
		String sql = "select adp_key, adp.evt_key, adp_name, adp_type, adp_status, evt_name from adp adp left outer join evt on adp.evt_key = evt.evt_key where adp_name = '" + sqlAdpName + "'";
		// The result is cached under "<name>.AdapterKeys" in the "AdapterInformation" group, so
		// later initializations of the same name look up that entry.
		String sHashKey = adpName+".AdapterKeys";
		tcDataSet oAdapterKeysDataSet = CacheUtil.getSetCachedQuery(getDataBase(), sql, sHashKey, "AdapterInformation");

		// No row for the name raises INVALID_DATA with a remedy of recompiling. isAdpName is not
		// yet set from this row, so the exception carries whatever name the instance already held.
		if(oAdapterKeysDataSet.getRowCount() == 0)
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/initAdapter", isAdpName,"INVALID_DATA"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter","Adapter Not Found: "+adpName));
			throw new tcAdapterTaskException(this.isAdpName, "", "INVALID_DATA", "Adapter Not Found: "+adpName, "Recompile Adapter");
		}

		// Reads the first row; an adapter without an event key cannot run and is rejected with the
		// same recompile remedy.
		String evtKey = oAdapterKeysDataSet.getString("evt_key");
		if(evtKey == null || evtKey.equals("")){
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/initAdapter", isAdpName,"INVALID_DATA"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter","Missing evt_key"));
			throw new tcAdapterTaskException(this.isAdpName, "", "INVALID_DATA", "Missing evt_key", "Recompile Adapter");
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/initAdapter"));
		// The return value is that of the full initialization: false for an unusable adapter, true
		// when ready.
		return initAdapter(oAdapterKeysDataSet.getString("adp_key"), oAdapterKeysDataSet.getString("evt_name"), oAdapterKeysDataSet.getString("adp_type"));
	}

	/**
	 * Prepares the instance to run one adapter. It returns false, without throwing, when the
	 * adapter is not OK, has unmapped variables or does not suit the data object's class; task
	 * adapters also reject their milestone in the first two cases. It throws for an unknown
	 * adapter type or any unexpected failure.
	 */
	public boolean initAdapter(String adpKey, String evtName, String adpType) throws Exception, tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/initAdapter"));
		// Key, type and event name are stored before any check because the error messages and
		// rejectMilestone's audit reason read them.
		this.isAdpKey = adpKey;
		this.isAdpType = adpType;
		this.isEvtName = evtName;
		logger.info(LoggerMessages.getMessage("AdpaterStaringExecution", this.isEvtName));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/initAdapter", "isEvtName", this.isEvtName));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","Adapter Type", this.isAdpType));
		tcDataSet oTempDataSet = new tcDataSet();

		try
		{
			// Status and name are read through the cache, keyed "Adapter.<key>.StatusAndName".
			String sCacheQuery = "select adp_name, adp_status from adp where adp_key = " + this.isAdpKey;
			String sHashKey = "Adapter."+adpKey+".StatusAndName";
			oTempDataSet = CacheUtil.getSetCachedQuery(getDataBase(), sCacheQuery, sHashKey, "AdapterInformation");

			String sAdapterStatus = oTempDataSet.getString("adp_status");
			// Both values are trimmed before use, so the status must equal "OK" exactly once
			// trailing spaces are removed.
			sAdapterStatus = sAdapterStatus.trim();
			this.isAdpName = oTempDataSet.getString("adp_name");
			this.isAdpName = this.isAdpName.trim();

			boolean ibBadAdapter = false;
			String sExceptionMessage = "";

			// Status is checked first; the mapping check runs only for an adapter whose status is
			// OK.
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
					// For task adapters, the milestone's name and its package's type and name are
					// fetched to choose the error message.
					PreparedStatementUtil oPrepStmntUtil = new PreparedStatementUtil();
					oPrepStmntUtil.setStatement(getDataBase(), "select mil_name, pkg.pkg_type, pkg.pkg_name from mil, pkg, tos where mil.mil_key=? and mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key");
					oPrepStmntUtil.setLong(1, this.getDataObject().getLong("mil_key"));
					oPrepStmntUtil.execute();
					String milName = oPrepStmntUtil.getDataSet().getString("mil_name");
					String pkgType = oPrepStmntUtil.getDataSet().getString("pkg_type");
					String pkgName = oPrepStmntUtil.getDataSet().getString("pkg_name");
					// A Provisioning package reports the adapter and milestone. An Approval
					// package also reports the package name and request key. Any other package
					// type gets the generic incomplete-mapping message.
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

			// For a bad adapter, task adapters set their schedule item to "R" with the message as
			// the reason before returning false. Entity adapters just return false after
			// handleError.
			if (ibBadAdapter)
			{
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
			// Task adapters resolve the process form table from the task's tos key. The object
			// form table is looked up only when there is no process form, so at most one of the
			// two is set here.
			if (this.isAdpType.equals("T") || this.isAdpType.equals("A"))
			{
				String tosKey = getDataObject().getString("tos_key");
				// getProcessTable returns "" when the tos row has no form sdk key; that empty
				// result is what triggers the object form lookup.
				this.isProcessTable = getProcessTable(tosKey);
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
				// After the task branch, only "R" and "E" are accepted; any other letter throws
				// INVALID_DATA telling the user to reselect the type and recompile.
				if (!this.isAdpType.equals("R") && !this.isAdpType.equals("E"))
				{

					logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter", this.isAdpName, "INVALID_DATA"));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter","Invalid Adapter Type: " + this.isAdpType));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpEvent/initAdapter","Invalid Adapter Type", "Reselect Adapter Type and Recompile"));
					throw new tcAdapterTaskException(this.isAdpName, "", "INVALID_DATA", "Invalid Adapter Type: " + this.isAdpType, "Reselect Adapter Type and Recompile");
				}
			}
			setEventName(this.isEvtName);
			// Clearing the caches here means mapping rows and process info are always re-read for
			// the adapter just initialized.
			ihRunTimeVariables = null;
			ihProcessInfo = null;
			ihWSURL = null;
			vIsConstructed = new Vector();
			vEncryptedFields = null;
			// The data map is bound to the current database and used by the organization, user and
			// process lookups.
			ioDataMap = new tcAdapterDataMap(getDataBase());

			// The entity type list is built here, so isEntityAdapter only works after this point.
			vEntityTypes  = new Vector();
			vEntityTypes.addElement("E");
			vEntityTypes.addElement("R");


			// A schedule item data object requires a task adapter, and any other data object
			// requires an entity adapter. For example, type "E" on a tcScheduleItem reports
			// ADP.ADAPTER_UNAVAILABLE and returns false without rejecting the milestone.
			String className =(((Object)getDataObject()).getClass()).getName();
			logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpEvent/initAdapter","This adapter is running on", className));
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


  /**
   * Returns the mapping row for one variable. On the first call after initAdapter, a single cached
   * query loads every mapping of this adapter for the current milestone, rule or data object into
   * ihRunTimeVariables. It returns null after rejecting the milestone when a row has no map-to
   * value, and throws when the name has no row.
   */
  private Vector getRunTimeVariableMappings(String sVarName) throws Exception, tcAdapterTaskException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getRunTimeVariableMappings"));

    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "adv name", sVarName));
    try {
      // The table is built only once per initialization; later calls go straight to the lookup at
      // the end.
      if (ihRunTimeVariables == null) {
        ihRunTimeVariables = new Hashtable();

        String sAdpType  = getAdpType();
        String strQuery  = "";

        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Getting runtime variables", ""));
        // Type "A" reads milestone mappings limited to rml rows of the schedule item's rule. Type
        // "T" reads every mapping of the milestone. Types "E" and "R" read data object mappings
        // for the name given by getDobName.
        if (sAdpType.equals("A")) {

                // Type "A" adapters need the data object to be a tcScheduleItem, since the rule
                // key is read from it.
                String sRuleKey = ((tcScheduleItem)getDataObject()).isRuleKey;

                strQuery = new StringBuffer().append("select adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key as adv_svd_key, mav_map_to \"map_to\", mav_map_qualifier \"map_qualifier\", mav_map_value \"map_value\", mav_map_old_value \"map_old_value\", mav_map_child_table_name \"map_child_table_name\", mav.spd_key, mav.svr_key from mil mil, mav mav, adv adv ").append(" where mil.mil_key = mav.mil_key and mav.adv_key = adv.adv_key and adv.adp_key = ").append(isAdpKey).append(" and mil.mil_key = ").append(isMilKey).append(" and mav.rml_key IN (select rml_key from rml where rul_key = ").append(sRuleKey).append(" and mil_key = ").append(isMilKey).append(")").toString();
        } else if (sAdpType.equals("T")) {
                strQuery = new StringBuffer().append("select adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key as adv_svd_key, mav_map_to \"map_to\", mav_map_qualifier \"map_qualifier\", mav_map_value \"map_value\", mav_map_old_value \"map_old_value\", mav_map_child_table_name \"map_child_table_name\", mav.spd_key, mav.svr_key from mil mil, mav mav, adv adv ").append(" where mil.mil_key = mav.mil_key and mav.adv_key = adv.adv_key and adv.adp_key = ").append(isAdpKey).append(" and mil.mil_key = ").append(isMilKey).toString();
        } else if (sAdpType.equals("E") || sAdpType.equals("R")) {
                // The entity query selects no server, parameter, old-value or child-table columns;
                // those row slots stay "" because they are only read for task types below.
                strQuery = new StringBuffer().append("select adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key as adv_svd_key, dav_map_to \"map_to\", dav_map_qualifier \"map_qualifier\", dav_map_value \"map_value\"").append(" from dob dob, dav dav, adv adv ").append(" where dob.dob_key = dav.dob_key and dav.adv_key = adv.adv_key and adv.adp_key = ").append(isAdpKey).append(" and dob.dob_name = '").append(getDobName()).append("'").toString();
        }
        // The full query text is the cache key, so each adapter, milestone, rule and data object
        // combination gets its own cached result.
        tcDataSet attrInfoDataSet = CacheUtil.getSetCachedQuery(getDataBase(), strQuery, strQuery, "AdapterInformation");
        String  sKey     = "";
        String  sAdvName = "";
        String  sVarDataType   = "";
        String  sMapTo  = "";
        String  sMapQualifier  = "";
        String  sMapValue  = "";
        boolean ITres = false;
        boolean bTask = false;
        bTask = sAdpType.equals("T");
        ITres = sAdpType.equals("A");
        Vector vAdpInfo = null;
        String sServerKey = "";
        String sITAssetParamKey = "";
        String sSvdKey = "";
        String sMapOldValue = "";
        String sMapChildTable = "";
        int i = 0;
        // Each result row becomes one entry keyed by variable name. If two rows share a name, the
        // later row replaces the earlier one.
        while (i < attrInfoDataSet.getRowCount()) {
                attrInfoDataSet.goToRow(i);
                sKey = new StringBuffer().append("").append(attrInfoDataSet.getString("adv_key")).toString();
                sVarDataType = attrInfoDataSet.getString("adv_data_type").trim();
                sAdvName = attrInfoDataSet.getString("adv_name").trim();
                sMapTo   = attrInfoDataSet.getString("map_to").trim();
                sMapQualifier = attrInfoDataSet.getString("map_qualifier").trim();
                sMapValue     = attrInfoDataSet.getString("map_value").trim();
                sSvdKey       = attrInfoDataSet.getString("adv_svd_key");
                sServerKey = "";
                sITAssetParamKey = "";
                sMapOldValue = "";
                sMapChildTable = "";
                // Server key, parameter key, old-value flag and child table only exist on task
                // mappings; entity rows keep "" for all four.
                if (bTask || ITres) {
                    sServerKey       = attrInfoDataSet.getString("svr_key");
                    sITAssetParamKey = attrInfoDataSet.getString("spd_key");
                    // A null or "0" parameter key is stored as "", which later means no IT asset
                    // parameter was chosen.
                    if (sITAssetParamKey == null || sITAssetParamKey.equals("0"))
                        sITAssetParamKey = "";
                    // The old-value flag is normalized to "" when null; getRunTimeValue later
                    // compares it with "1".
                    sMapOldValue     = attrInfoDataSet.getString("map_old_value");
                    if (sMapOldValue == null)
                        sMapOldValue = "";
                    sMapChildTable   = attrInfoDataSet.getString("map_child_table_name");
                    if (sMapChildTable == null)
                        sMapChildTable = "";
                }
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Var Key", sKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Var Name", sAdvName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "MapTo", sMapTo));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "qualifier", sMapQualifier));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "value", sMapValue));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "vartype", sVarDataType));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Map Old Value", sMapOldValue));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "Map Child Table Name", sMapChildTable));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "SvrKey", sServerKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "SvdKey", sSvdKey));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "SpdKey", sITAssetParamKey));
                // A row with no map-to value gets the same milestone or package specific error as
                // initAdapter. The milestone is then rejected and null returned. Rows read before
                // it stay in the non-null table, so the next call does not rebuild it.
                if (sMapTo.equals("") || sMapTo == null) {
                    if (isAdpType.equals("T") || isAdpType.equals("A")) {
                        PreparedStatementUtil getMilInfo = new PreparedStatementUtil();
                        getMilInfo.setStatement(getDataBase(), "select mil_name, pkg.pkg_type, pkg.pkg_name from mil, pkg, tos where mil.mil_key=? and mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key");
                        getMilInfo.setLong(1, getDataObject().getLong("mil_key"));
                        getMilInfo.execute();
                        String milName = getMilInfo.getDataSet().getString("mil_name");
                        String pkgType = getMilInfo.getDataSet().getString("pkg_type");
                        String pkgName = getMilInfo.getDataSet().getString("pkg_name");
                        if (pkgType.equals("Provisioning"))
                        	handleError("ADP.INCOMPLETE_MAPPING_FOR_PROV_TASK", new String[] { isAdpName, milName }, new String[0]);
                        else if (pkgType.equals("Approval"))
                        {
                            String reqKey = getDataObject().getString("req_key");
                            handleError("ADP.INCOMPLETE_MAPPING_FOR_APP_TASK", new String[] { isAdpName, milName, pkgName,reqKey }, new String[0]);
                        } else
                            handleError("ADP.INCOMPLETE_MAPPING", new String[] { isAdpName }, new String[0]);
                    } else {
                        handleError("ADP.INCOMPLETE_MAPPING", new String[] { isAdpName }, new String[0]);
                    }
                    String tempString = (new StringBuffer()).append("Runtime Variable ").append(sAdvName).append(" in adapter ").append(isAdpName).append(" was not mapped").toString();
                    logger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings",
                        "ADP.INCOMPLETE_MAPPING", tempString));
                    rejectMilestone(tempString);
                    return null;
                }
                // The row is sized first so setElementAt can place each value at its index
                // constant. The order of these calls does not matter, but the indexes must match
                // the reads in getRunTimeValue.
                vAdpInfo = new Vector();
                vAdpInfo.setSize(VAR_MAX_IDX);
                vAdpInfo.setElementAt(sKey, VAR_KEY_IDX);
                vAdpInfo.setElementAt(sMapTo, VAR_MAPTO_IDX);
                vAdpInfo.setElementAt(sMapQualifier, VAR_MAPQUALIFIER_IDX);
                vAdpInfo.setElementAt(sMapValue, VAR_MAPVALUE_IDX);
                vAdpInfo.setElementAt(sVarDataType, VAR_TYPE_IDX);
                vAdpInfo.setElementAt(sSvdKey, VAR_SVDKEY_IDX);
                vAdpInfo.setElementAt(sServerKey, VAR_SVRKEY_IDX);
                vAdpInfo.setElementAt(sITAssetParamKey, VAR_SPDKEY_IDX);
                vAdpInfo.setElementAt(sMapOldValue, VAR_MAP_OLD_VALUE_IDX);
                vAdpInfo.setElementAt(sMapChildTable, VAR_MAP_CHILD_TABLE_NAME_IDX);
                ihRunTimeVariables.put(sAdvName, vAdpInfo);
                i++;
        }
        logger.debug(LoggerMessages.getMessage(
                "DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings",
                "all mappings", ihRunTimeVariables.toString()));
      }

      // The lookup uses the exact variable name. An unknown name throws INTERNAL_ERROR; this
      // exception passes the adapter key, not the name, as its first argument.
      Vector vAdpInfo = (Vector)ihRunTimeVariables.get(sVarName);
      if (vAdpInfo == null) {
        logger.error(LoggerMessages.getMessage(
              "ErrorMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", (new StringBuffer())
              .append("No data available for variable ").append(sVarName).toString()));
        throw new tcAdapterTaskException(isAdpKey, "",
            "INTERNAL_ERROR", (new StringBuffer()).append("No data available for variable ").append(sVarName).toString(), "");
      }
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "returning", vAdpInfo.toString()));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", "adv name", sVarName));
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getRunTimeVariableMappings"));
      return vAdpInfo;
    } catch (tcAdapterTaskException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", e.getMessage()), e);
      throw e;
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRunTimeVariableMappings", e.getMessage()), e);
      throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Error getting run-time variables.", "");
    }
  }

/**
  * Get the value associated with a named adapter variable.
*/
  public Object getRunTimeValue(String sVarName)
  throws Exception, tcAdapterTaskException
  {
    // get the adv key
    Vector vAdpVar = getRunTimeVariableMappings(sVarName);
    // The adv key in slot 0 is parsed to an int; the overload called next finds the same row again
    // by name, and uses the key only for logging.
    String sKey    = (String)vAdpVar.elementAt(VAR_KEY_IDX);
    int    iKey    = Integer.parseInt(sKey);
    return getRunTimeValue(iKey, sVarName);
  }

  /**
  * Get the value associated with a named adapter variable.
*/
  public Object getRunTimeValue(int iKey, String sVarName)
  throws Exception, tcAdapterTaskException
  {
    // The value is found by variable name; the key argument appears only in this log line.
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getRunTimeValue"));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "adv_key", (new StringBuffer()).append("").append(iKey).toString()));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "variable", sVarName));

    String sMapTo  = "";
    String sMapQualifier  = "";
    String sMapValue  = "";
    String sVarDataType = "";
    String sServerKey = "";
    String sSvdKey = "";
    String sITAssetParamKey = "";
    String sMapOldValue = "";
    String sMapChildTable = "";

    // get the adp info

    Vector vAdpVar = getRunTimeVariableMappings(sVarName);

    // A null row means the mapping was incomplete and the milestone was already rejected, so the
    // value cannot be resolved and DATA_ERROR is thrown.
    if (vAdpVar == null) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRunTimeValue", (new StringBuffer())
          .append("Run time value could not be retrieved for : ").append(sVarName).toString()));
      throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", (new StringBuffer())
          .append("Run time value could not be retrieved for : ").append(sVarName).toString(), "");
    }
    // Every slot is trimmed; entity mappings hold "" in the task-only slots, so their trims yield
    // "".
    sMapTo           = ((String)vAdpVar.elementAt(VAR_MAPTO_IDX)).trim();
    sMapQualifier    = ((String)vAdpVar.elementAt(VAR_MAPQUALIFIER_IDX)).trim();
    sMapValue        = ((String)vAdpVar.elementAt(VAR_MAPVALUE_IDX)).trim();
    sServerKey       = ((String)vAdpVar.elementAt(VAR_SVRKEY_IDX)).trim();
    sVarDataType     = ((String)vAdpVar.elementAt(VAR_TYPE_IDX)).trim();
    sSvdKey          = ((String)vAdpVar.elementAt(VAR_SVDKEY_IDX)).trim();
    sITAssetParamKey = ((String)vAdpVar.elementAt(VAR_SPDKEY_IDX)).trim();
    sMapOldValue     = ((String)vAdpVar.elementAt(VAR_MAP_OLD_VALUE_IDX)).trim();
    sMapChildTable   = ((String)vAdpVar.elementAt(VAR_MAP_CHILD_TABLE_NAME_IDX)).trim();

    // The old-value flag of this variable is published to the shared field that
    // getDataSetFieldValue, getOrganizationInfo and getUserInfo read. It stays in force until the
    // next variable is resolved.
    sTempMapOldValue = sMapOldValue;
    logger.debug(LoggerMessages.getMessage( "DataMethodDebug", "tcAdpEvent/getRunTimeValue", "Variable Name", sVarName));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "MapTo", sMapTo));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sMapQualifier", sMapQualifier));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sMapValue", sMapValue));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sVarDataType", sVarDataType));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sMapOldValue", sMapOldValue));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRunTimeValue", "sMapChildTableName", sMapChildTable));

    // determine the data source

    // literal constants
    if (sMapTo.equals("Literal")) {
      if (sMapQualifier.equals("String"))      return sMapValue;
      if (sMapQualifier.equals("Integer"))     return new Integer(sMapValue);
      if (sMapQualifier.equals("Byte"))        return new Byte(sMapValue);
      if (sMapQualifier.equals("Short"))       return new Short(sMapValue);
      if (sMapQualifier.equals("Float"))       return new Float(sMapValue);
      if (sMapQualifier.equals("Double"))      return new Double(sMapValue);
      if (sMapQualifier.equals("Long"))        return new Long(sMapValue);
      // A literal date is parsed with the database's date format by tcDateFormatter and returned
      // as java.sql.Date.
      if (sMapQualifier.equals("Date")) {
               java.util.Date locDate = tcDateFormatter.unformat(sMapValue, getDataBase()) ;
               return new Date(locDate.getTime());
      }
      // A Boolean literal is true only for "1" or any-case "true".
      if (sMapQualifier.equals("Boolean"))     return new Boolean(getbooleanFromString(sMapValue));
      // A Character literal takes the first character; an empty value throws
      // StringIndexOutOfBoundsException.
      if (sMapQualifier.equals("Character"))   return new Character(sMapValue.charAt(0));

      // Any qualifier not matched above raises INTERNAL_ERROR.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRunTimeValue", (new StringBuffer())
          .append("Unrecognized literal type: ").append(sMapQualifier).toString()));
      throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
          (new StringBuffer()).append("Unrecognized literal type: ").append(sMapQualifier).toString(), "");
    } else if (sMapTo.equals("Entity Field")) {

      // Entity Field reads the field named by the map value straight from the current data object.
      return getDataObjFieldValue(sMapValue, sVarDataType);

    } else if (sMapTo.equals("Process Data")) {

      // Process Data reads from the named child table when there is one; otherwise it reads the
      // process form row for this process instance.
      Object result = null;
      if (sMapChildTable.length() != 0)
          result = getChildTableFieldValue(sMapChildTable, sMapValue, sVarDataType, sMapOldValue);
      else
          result = getDataSetFieldValue(null, sMapValue, sVarDataType);

      // For IT Resource variables, a missing value becomes Long 0 and a stored 0 is returned
      // without checks. Any other key must be a Long and is checked against the variable's server
      // type before it is returned.
      if (sVarDataType.equals("IT Resource")) {
          if (result == null) {
              return new Long(0);
          } else {
              Long svrKey = (Long)result;
              if (svrKey.longValue() == 0) {
                  return result;
              } else {
                  verifyServer(result, sSvdKey, sVarName);
              }
          }
      }
      return result;
    } else if (sMapTo.equals("Object Data")) {

      // Object Data reads the object form row for the schedule item's object instance.
      return getObjectFormFieldValue(sMapValue, sVarDataType);

    } else if (sMapTo.equals("Adapter References")) {

      // Adapter references hand back the live database handle, the data object itself, the event
      // name or the server's current time. An unknown qualifier returns null rather than throwing.
      if (sMapQualifier.equals("Database Reference"))
        return getDataBase();
      if (sMapQualifier.equals("Object Reference"))
        return getDataObject();
      if (sMapQualifier.equals("Event Name"))
        return isEvtName;
      if (sMapQualifier.equals("CURDATE"))
        return new java.util.Date(getDataBase().getServerTime());
      return null;

    } else if (sMapTo.equals("Request Info")) {
        // Request Info fields come from the request tied to the object instance, request key or
        // process instance.
        logger.debug((new StringBuffer())
                .append("Request Info mapqualifer =").append(sMapQualifier)
                   .append(" mapvalue=").append(sMapValue)
                   .append(" DataType =").append(sVarDataType)
                .toString());

        return getRequestInfo(sMapQualifier, sMapValue, sVarDataType);
    } else if (sMapTo.equals("Requester Info")) {

      // Requester Info resolves fields of the user who created the request.
      return getRequesterInfo(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("Request Target User")) {

      // Request Target User resolves fields of the user the request targets, as chosen by
      // getRequestTarget.
      return getRequesterUser(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("Request Target Organization")) {

      // Request Target Organization resolves fields of the target organization; it returns null
      // instead of throwing on any failure.
      return getRequesterOrganization(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("Organization Definition")) {

      // Organization Definition reads the organization linked to the process instance.
      return getOrganizationInfo(sMapQualifier, sMapValue);

    } else if (sMapTo.equals("Process Definition")) {

      // Process Definition returns the milestone package's "Name" or "Type".
      return getProcessInfo(sMapQualifier);

    } else if (sMapTo.equals("Resource Object Definition")) {

      // Resource Object Definition reads a column of the resource object behind the milestone's
      // package.
      return getResourceObjectInfo(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("User Definition")) {

      // User Definition reads the user linked to the process instance.
      return getUserInfo(sMapQualifier, sMapValue, sVarDataType);

    } else if (sMapTo.equals("Task Information")) {

      // Task Information reads schedule item fields; an unknown qualifier yields the text
      // "*ERROR*".
      return getTaskInfo(sMapQualifier);

    } else if (sMapTo.equals("IT Resource")) {

        // The key comes from the server key saved on the mapping row. Only task adapters have one,
        // so entity adapters keep 0 and always throw. An empty key becomes "0", then 0, which also
        // throws.
        long itResKey = 0;

        if (isAdpType.equals("T") || isAdpType.equals("A")) {
            if (sServerKey == null || sServerKey.equals(""))
                sServerKey = "0";
            itResKey = Long.parseLong(sServerKey);
        }
        if (itResKey == 0) {
            logger.error(LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcAdpEvent/getRunTimeValue", "IT Resource could not be determined"));
            throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
                  "IT Resource could not be determined", "Contact System Administrator");
        } else {
            // A non-zero key is checked against the variable's server type, then returned as a
            // Long.
            verifyServer(new Long(itResKey), sSvdKey, sVarName);
            return new Long(itResKey);
        }

   } else if (sMapTo.equals("IT Resources")) {
        // For task adapters the server key is read from the process form column named by the map
        // value; a String-typed variable gets text that is parsed to a long. Entity adapters treat
        // the map value itself as the key.
        long svrKey = 0;

        if (isAdpType.equals("T") || isAdpType.equals("A")) {
            if (sVarDataType.equals("String")) {
                String svrKeyString = (String)getDataSetFieldValue(null, sMapValue, sVarDataType);
                svrKey = Long.parseLong(svrKeyString);
            } else {
                svrKey = ((Long)getDataSetFieldValue(null, sMapValue, sVarDataType)).longValue();
            }
        } else {
            svrKey = Long.parseLong(sMapValue);
        }
        logger.debug(LoggerMessages.getMessage(
                "DataMethodDebug", "tcAdpEvent/getRunTimeValue",
                "Adv Data Type", sVarDataType));
        // A key of 0 means no server could be determined, which raises INTERNAL_ERROR.
        if (svrKey == 0) {
            logger.error(LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcAdpEvent/getRunTimeValue",
                  "Server Key could not be determined"));
                throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
                  "Server Key could not be determined", "Contact System Administrator");
        }

        // When the chosen parameter is the "Server Key" field, the key itself is returned as text,
        // for example 1045 becomes "1045". Otherwise the parameter's stored value is returned.
        if (isServerKeyRequest(sITAssetParamKey))
            return (new StringBuffer()).append("").append(svrKey).toString();

        // An empty parameter key, stored when the mapping had none or "0", cannot name a value to
        // read.
        if (sITAssetParamKey.equals("")) {
            logger.error(LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcAdpEvent/getRunTimeValue",
                  "No IT Asset Parameter specified"));
            throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
                  "No IT Asset Parameter specified", "");
        }

        return getITAssetParam(svrKey, sITAssetParamKey);
    } else {
        // A map-to value matching none of the branches raises INTERNAL_ERROR naming it.
        logger.error(LoggerMessages.getMessage(
            "ErrorMethodDebug", "tcAdpEvent/getRunTimeValue",
            (new StringBuffer()).append("Unexpected value for Map To variable: ").append(sMapTo).toString()));
        throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR",
          (new StringBuffer()).append("Unexpected value for Map To variable: ").append(sMapTo).toString(), "");
    }
  }



	/**
	 * Confirms that a server key names exactly one svr row and that this row's svd_key equals the
	 * expected type key. The first argument holds the server key as a Long and the second the
	 * expected svd key; the third is the variable name used in messages.
	 */
	private void verifyServer(Object lsSvd, String lsType, String fromWhere) throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/verifyServer"));

		if ((lsSvd == null))
		{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/verifyServer", "Could not determine IT Resource Key for variable " + fromWhere));
			throw new tcAdapterTaskException("", "", "INTERNAL_ERROR", "Could not determine IT Resource Key for variable " + fromWhere, "Contact System Administrator");
		}
		
		// A value that is not a Long throws ClassCastException here rather than a task exception.
		long llSvdKey = ((Long) lsSvd).longValue();

		tcDataSet loSvrDataset = new tcDataSet();
		loSvrDataset.setQuery(getDataBase(), "select svd_key from svr where svr_key = " + llSvdKey);
		loSvrDataset.executeQuery();
		// Zero rows and several rows are both treated as an undeterminable key.
		if (loSvrDataset.getRowCount() != 1)
		{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/verifyServer", "Could not determine IT Resource Key for variable " + fromWhere));
			throw new tcAdapterTaskException("", "", "INTERNAL_ERROR", "Could not determine IT Resource Key for variable " + fromWhere, "Contact System Administrator");
		}

		// The stored type is trimmed and compared as text, so "7" matches "7" but not "07".
		if (!loSvrDataset.getString("SVD_KEY").trim().equals(lsType))
		{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/verifyServer", "IT Resource Type mismatch found for Adapter variable " + fromWhere +
                         "Verify that IT Resource selected on Process Form matches IT Resource type selected for variable"));
			throw new tcAdapterTaskException("", "", "INTERNAL_ERROR", "IT Resource Type mismatch found for Adapter variable " + fromWhere, "Verify that IT Resource selected on Process Form matches IT Resource type selected for variable");
		}
	}
	
	/**
	 * Returns an organization attribute of the process instance's organization as text. When the
	 * current variable is flagged as an old value, it reads osi_note instead of the act row. Null
	 * becomes "" and any failure becomes DATA_ERROR.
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
		    // In old-value mode, osi_note holds the earlier value. For "Organization Parent" it is
		    // treated as a parent act key and turned into that organization's name.
		    if (sTempMapOldValue.equals("1"))
            {
                if (lsQualifier.equals("Organization Parent"))
                    return getParentName( getDataObject().getSqlText("osi_note") );
                else
                    return getDataObject().getSqlText("osi_note");
            }
            else
            {
                // The act row is joined through the process instance's act_key, and only its first
                // row is used.
                lsSQL = "select * from act act, orc orc where act.act_key = orc.act_key and orc.orc_key = " + getDataObject().getString("orc_key");            
                loDataSet.setQuery(getDataBase(), lsSQL);
                loDataSet.executeQuery();
                loDataSet.goToRow(0);
                
                // "Organization Parent" resolves the parent_key to a name, giving "" when the key
                // is empty or the lookup fails.
                if (lsQualifier.equals("Organization Parent"))
                    lsRetVal = getParentName(loDataSet.getString("parent_key"));
                else
                {
                    // A column named in the mapping wins; otherwise the data map supplies the
                    // column for the qualifier.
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

		// A missing value is returned as "" so callers never get null from this method.
		if (lsRetVal == null) lsRetVal = "";
		
		DEBUG("getOrganizationInfo:: returning: " + lsRetVal);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getOrganizationInfo", "returning:sRetVal", lsRetVal));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getOrganizationInfo"));

		return lsRetVal;
	}
    /**
     * Returns the milestone package's "Name" or "Type". Both are read in one query on the first
     * call and kept until the next initAdapter; any other qualifier yields "".
     */
    public String getProcessInfo(String psProcessQualifier) throws Exception, tcAdapterTaskException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getProcessInfo"));
        try
        {
            // The package is fixed by the milestone, so one query per initialization is enough.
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
                
                // The result columns come from ioDataMap's process mapping, keyed by the same
                // "Name" and "Type" labels callers pass.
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
		// For example, "Type" returns the stored package type, while "Owner" finds no entry and
		// becomes "".
		String sReturn = (String)ihProcessInfo.get(psProcessQualifier);
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getProcessInfo", "returning:sReturn", sReturn));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getProcessInfo", "psProcessQualifier", psProcessQualifier));
		if (sReturn == null)
			sReturn = "";
		
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getProcessInfo"));

        return sReturn;
    }
    
    /**
     * Reads one column of the resource object row that belongs to the milestone's package,
     * converted to the requested type. Failures become DATA_ERROR.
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
            
            // The conversion goes through getDataSetFieldValue, so an old-value variable gets the
            // schedule item's sch_note instead of this column.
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
	 * Resolves an attribute of the request's target organization. Objects ordered for
	 * organizations ("O") use the organization on the request, falling back to the process
	 * instance's. Other objects use the organization of the target user. Any failure is logged and
	 * null is returned.
	 */
	public Object getRequesterOrganization(String lsQualifier, String lsColumn, String lsMapMap)
	{
		Object lsRetVal = null;
		Object lsActKey = null;
		// The data object must be a tcScheduleItem for the object instance, process instance and
		// rule keys used below.
		tcScheduleItem loOBI = (tcScheduleItem) getDataObject();
		
		tcDataSet loActivityDataSet = new tcDataSet();		
		String lsSQL = null,lsOBIKey=null;
		
		lsOBIKey = loOBI.getObiKey();
		
		// With an object instance key, the resource object is found through obi. Without one, it
		// is found through the process instance's tos, package and object.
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
			// "O", compared without case, marks an object ordered for organizations, whose target
			// is the organization on the request.
			if (loActivityDataSet.getString("OBJ_ORDER_FOR").equalsIgnoreCase("O"))
			{
				if(!lsOBIKey.equals(""))
					lsSQL = "Select act_key from rqa where req_key in ( select distinct rqo.req_key from rqo where rqo.obi_key = "+lsOBIKey+")";
				else
					lsSQL = "Select act_key from rqa where req_key in ( select distinct req_key from orc where orc_key = "+loOBI.getOrcKey()+")";
			
				loActivityDataSet.setQuery(getDataBase(), lsSQL);
				loActivityDataSet.executeQuery();
				lsActKey = loActivityDataSet.getString("act_key");
				// An empty organization key on the request falls back to the process instance's
				// own organization.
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
				// Here "-1" means the process instance's user is the target, while null means a
				// rule-based filter matched nobody and nothing is returned.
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
			// The chosen act row supplies either the data map column for the qualifier or the
			// column named in the mapping.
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
	 * Returns the request target user key as text. The default "-1" means the caller should use
	 * the process instance's user. Approval packages return the request's first user, and
	 * rule-filtered lookups return the matching user or null when none matches. Errors are logged
	 * and the value reached so far is returned.
	 */
	String getRequestTarget()
	{
		tcDataSet loActivityDataSet = new tcDataSet();		

		String lsSQL = null;
		tcScheduleItem loOBI = (tcScheduleItem) getDataObject();
		String lsOBIKey=null;
		// "-1" is returned unchanged when no narrower target is found or an error occurs before
		// one is set.
		String lsReqTarget = "-1";
		Object lsReqKey = "";
	
		
			lsOBIKey = loOBI.getObiKey();
			
				try{
					if(!lsOBIKey.equals(""))
					{
						// Request users are found through the object instance's request when there
						// is one, otherwise through the process instance's request; only the first
						// row's request key is kept.
						lsSQL = "Select usr_key,req_key from rqu where req_key in ( select distinct rqo.req_key from rqo where rqo.obi_key = "+lsOBIKey+")";
					}
					else
					{
						lsSQL = "Select usr_key,req_key from rqu where req_key in ( select distinct req_key from orc where orc_key = "+loOBI.getOrcKey()+")";
					}
					
					loActivityDataSet.setQuery(getDataBase(), lsSQL);

					loActivityDataSet.executeQuery();
					lsReqKey = loActivityDataSet.getString("req_key");
					
					// The package of the process instance decides whether this is an approval
					// flow.
					lsSQL = "select pkg.pkg_type from pkg pkg, orc orc where pkg.pkg_key = orc.pkg_key"+
							" and orc.orc_key = "+loOBI.getOrcKey();
					tcDataSet loPkg = new tcDataSet();
	
					loPkg.setQuery(getDataBase(), lsSQL);
					loPkg.executeQuery();
					//For an approval task the user on the request is the target
					if(loPkg.getString("pkg_type").equals("Approval"))
					{
						// For an approval, the first user listed on the request is the target.
						lsSQL = "select usr_key "+
								"from rqu where req_key = " + lsReqKey;
						tcDataSet loUser = new tcDataSet();
						loUser.setQuery(getDataBase(), lsSQL);
						loUser.executeQuery();
						lsReqTarget = loUser.getString("usr_key");
						return lsReqTarget;
					}	
				
					// With request users present, the first rue row of the schedule item's rule
					// narrows the target when that row's attribute source is "Requester
					// Information".
					if(loActivityDataSet.getRowCount()!=0)
					{
						//Narrow the target down by the rule's requester attribute
						lsSQL = "Select RUE_ATTRIBUTE, RUE_VALUE, RUE_OPERATION, RUE_ATTRIBUTE_SOURCE from rue where  rul_key = "+loOBI.isRuleKey;
						loActivityDataSet.setQuery(getDataBase(), lsSQL);
						loActivityDataSet.executeQuery();
	
						if(loActivityDataSet.getString("RUE_ATTRIBUTE_SOURCE").equals("Requester Information"))
						{
							String lsRueAttribute = loActivityDataSet.getString("RUE_ATTRIBUTE").trim();
							// The rule attribute is spliced in as a column name, so it must look
							// like an identifier. For example, "usr_type" passes, but "usr type"
							// raises DATA_ERROR; that exception is caught and logged below, and
							// "-1" is returned.
							if (!lsRueAttribute.matches("[A-Za-z_][A-Za-z0-9_$#.]*"))
								throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Invalid rule attribute: " + lsRueAttribute, "");
							// The rule value is placed inside quotes, so its own quotes are
							// doubled first.
							String lsRueValue = quoteLiteral(loActivityDataSet.getString("RUE_VALUE"));
							// Only "0" means equals; every other operation code builds a
							// not-equals filter.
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
							// An empty match becomes null, telling callers the rule matched no
							// user.
							if(lsReqTarget.equals(""))
								lsReqTarget = null;
						}
					}
				}
				catch (Exception e) {
					// Any failure is only logged, so the method still returns the target reached
					// so far.
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRequestTarget", e.getMessage()), e);
				}
		return lsReqTarget;
	}
	
	/**
	 * Null becomes "" and each quote is doubled, so O'Brien becomes O''Brien.
	 */
	private static String quoteLiteral(String psValue)
	{
		return psValue == null ? "" : psValue.replace("'", "''");
	}
	
	/**
	 * Returns an attribute of the request's target user. "-1" uses the process instance's user,
	 * and null from getRequestTarget is returned as null. For "Manager" the manager's user key is
	 * returned as text; otherwise the mapped column is returned.
	 */
	public Object getRequesterUser(String lsQualifier, String lsColumn, String lsMapMap) throws Exception, tcAdapterTaskException
	{
		String lsReqTarget = getRequestTarget();
		
		// A rule that matched no user yields null instead of a lookup.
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
		// The first row's user key is what the manager lookup uses.
		String lsUserKey = loUserDataSet.getString("usr_key");
		tcDataSet loUserDS = new tcDataSet();

		//if qualifier is "Manager" then get the info for the manager instead of the requester
		if( lsQualifier.equals("Manager"))
		{
			// For "Manager" the manager's key is returned as stored, not a login.
			loUserDS.setQuery(getDataBase(), "SELECT usr_manager_key FROM usr WHERE usr_key="+lsUserKey);
			loUserDS.executeQuery();
			return loUserDS.getString("usr_manager_key");
		}
		
		// A column named in the mapping wins; otherwise the data map picks the column for the
		// qualifier.
		if (lsColumn == null || lsColumn.equals(""))
			lsColumn = ioDataMap.getUserColumn(lsQualifier);

		return getDataSetFieldValue(loUserDataSet, lsColumn, lsMapMap);
	}
	
	/**
	 * Returns an attribute of the user who created the request. When no creator is recorded, it
	 * uses the process instance's user. "Manager" returns the manager's login.
	 */
	public Object getRequesterInfo(String lsQualifier, String lsColumn, String lsMapMap) throws Exception, tcAdapterTaskException
	{
		
		tcDataSet loActivityDataSet = new tcDataSet();		

		String lsSQL = null;
		tcScheduleItem loOBI = (tcScheduleItem) getDataObject();
		String lsOBIKey=null;
		Object lsReqTarget = null;
	
		
			lsOBIKey = loOBI.getObiKey();
			
				// The request comes through the object instance when there is one; otherwise the
				// schedule item's request key names it directly.
				if(!lsOBIKey.equals(""))
				{
					lsSQL = "Select REQ_CREATEBY from req where req_key in ( select distinct rqo.req_key from rqo where rqo.obi_key = "+lsOBIKey+")";
				}
				else
				{
					lsSQL = "Select REQ_CREATEBY from req where req_key = "+loOBI.getReqKey();
				}
				
				loActivityDataSet.setQuery(getDataBase(), lsSQL);
				
				// Only this first query's failure is wrapped as DATA_ERROR; failures in later
				// queries propagate unchanged.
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
					// An empty creator falls back to the user joined to the process instance.
					lsSQL = "select * from usr usr, orc orc" +
							" where usr.usr_key = orc.usr_key and orc.orc_key = " + getDataObject().getSqlText("orc_key");
					loActivityDataSet.setQuery(getDataBase(), lsSQL);
					loActivityDataSet.executeQuery();
					
				} else {
					lsSQL = "select * from usr where usr_key = "+lsReqTarget;
					loActivityDataSet.setQuery(getDataBase(), lsSQL);
					loActivityDataSet.executeQuery();
				}
        		//if qualifier is "Manager" then return the login of the request creator's manager
                if( lsQualifier.equals("Manager"))
                {
                    // The manager's key is bound as a long parameter and the manager's login is
                    // returned.
                    PreparedStatementUtil loManagerStmt = new PreparedStatementUtil();
                    loManagerStmt.setStatement(getDataBase(), "SELECT usr_login FROM usr WHERE usr_key=?");
                    loManagerStmt.setLong(1, loActivityDataSet.getLong("usr_manager_key"));
                    loManagerStmt.execute();
                    return loManagerStmt.getDataSet().getString("usr_login");
                }


				// A column named in the mapping wins; otherwise the data map picks the column for
				// the qualifier.
				if (lsColumn == null || lsColumn.equals(""))
					lsColumn = ioDataMap.getUserColumn(lsQualifier);

				return getDataSetFieldValue(loActivityDataSet, lsColumn, lsMapMap);
	}



    /**
     * Returns request information requested by name
     *
     * @param  psInfoName        name of the requested information
     * @param  psMapValue        column to read
     * @param  psMapSourceDataType data type of the field
     * @return                   the requestInfo value
     */
     public Object getRequestInfo(String psInfoName, String psMapValue, String psMapSourceDataType) {

        // Request row choice: the object instance's request first, then the schedule item's
        // request key, else a request carrying the process instance key. Every failure returns
        // null.
        tcDataSet moReq = new tcDataSet();
        String moQuery;

        tcScheduleItem loScheduleItem = (tcScheduleItem) getDataObject();

        logger.debug("tcAdppEvent/getRequestInfo **req_key***" + loScheduleItem.getReqKey());
        logger.debug("tcAdppEvent/getRequestInfo *orc_key**" + loScheduleItem.getOrcKey());

        String lsObjectInstanceKey = loScheduleItem.getObiKey();
        if (!lsObjectInstanceKey.equals("")) {
            moQuery = "Select * from req where req_key in ( select distinct rqo.req_key from rqo where rqo.obi_key = " + lsObjectInstanceKey + ")";
        }
        else if (!loScheduleItem.getReqKey().equals("")) {
            moQuery = "Select * from req where req_key =" + loScheduleItem.getReqKey();
        }
        else {
            moQuery = "select * from req where orc_key =" + loScheduleItem.getOrcKey();
        }
        moReq.setQuery(getDataBase(), moQuery);
        try {
            moReq.executeQuery();
            // With no request row, "Task belongs to Request" gives false and Date types give null.
            // Other requests fall through to getDataSetFieldValue, which returns null for an empty
            // dataset unless old-value mode returns sch_note.
            if (moReq.getRowCount() == 0) {
                logger.debug("tcAdppEvent/getRequestInfo moReq count is 0");
                if (psInfoName.equals("Task belongs to Request")) {
                    return new Boolean(false);
                }
                else if (psMapSourceDataType.equals("Date")) {
                    return null;
                }
                else {
                    logger.debug("tcAdppEvent/getRequestInfo psMapValue=" + psMapValue + " psMapSourceDataType= " + psMapSourceDataType);

                    return getDataSetFieldValue(moReq, psMapValue, psMapSourceDataType);
                }
            }
            else {
                tcDataSet moReqUser = new tcDataSet();
                // Every "Requester..." qualifier loads the creator's user row. "Requester Manager"
                // then returns the manager's login, "Requester Organization" the organization
                // name, and any other such qualifier a mapped column of that user.
                if (psInfoName.startsWith("Requester")) {
                    String lsRequester = moReq.getString("req_createby");
                    moQuery = "SELECT * FROM usr WHERE usr_key=" + lsRequester;
                    moReqUser.setQuery(getDataBase(), moQuery);
                    moReqUser.executeQuery();
                    if (psInfoName.equals("Requester Manager")) {
                        tcDataSet lol = new tcDataSet();
                        moQuery = "SELECT usr_login FROM usr WHERE usr_key=" + moReqUser.getSqlText("usr_manager_key");
                        lol.setQuery(getDataBase(), moQuery);
                        lol.executeQuery();
                        return lol.getString("usr_login");
                    }
                    else if (psInfoName.equals("Requester Organization")) {
                        tcDataSet lol = new tcDataSet();
                        moQuery = "SELECT act_name FROM act WHERE act_key=" + moReqUser.getSqlText("act_key");
                        lol.setQuery(getDataBase(), moQuery);
                        lol.executeQuery();
                        return lol.getString("act_name");
                    }
                    else {
                        return getDataSetFieldValue(moReqUser, psMapValue, psMapSourceDataType);
                    }
                }
                else if (psInfoName.equals("Request Status")) {
                    // The status name is looked up from the request's ost_key.
                    String lsOst = moReq.getString("ost_key");
                    moQuery = "SELECT ost_status FROM ost WHERE ost_key=" + lsOst;
                    moReqUser.setQuery(getDataBase(), moQuery);
                    moReqUser.executeQuery();
                    return moReqUser.getString("ost_status");
                }
                else if (psInfoName.equals("Task belongs to Request")) {
                    // Finding a request row is what makes "Task belongs to Request" true.
                    return new Boolean(true);
                }
                else {

                    return getDataSetFieldValue(moReq, psMapValue, psMapSourceDataType);
                }
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getRequestInfo",e.getMessage()),e);
            return null;
        }
    }

    /**
     * Sets the key type
     *
     * @param  key the type of key
     */
    public void setKeyType(Object key) {

        // The argument must be a String or null; anything else throws ClassCastException.
        this.isKeyType = (String) key;
    }

    /**
     * Sets the key value
     *
     * @param  key the value of the key
     */
    public void setKeyValue(Object key) {
        this.isKeyValue = (String) key;
    }

    /**
     * Returns the user information for the requested field
     *
     * @param  psQualifier name of the field
     * @param  psUserColumn name of the user column
     * @param  psDataType data type of the field
     * @return             the userInfo value
     */
    public Object getUserInfo(String psQualifier, String psUserColumn, String psDataType) throws Exception, com.selmedor.xl.dataobj.util.tcAdapterTaskException {

        // Reads an attribute of the user tied to the process instance, or of the user it is
        // assigned to when no user is linked. In old-value mode the value comes from osi_note. All
        // failures become DATA_ERROR.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getUserInfo"));
        String lsOrc_Key = "";
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getUserInfo", "qualifier", psQualifier));
        try {
            tcDataSet oReq = new tcDataSet();
            String value = null;

            // The first attempt joins the user through the process instance's usr_key.
            StringBuffer lsQuery = new StringBuffer("select * from usr usr, orc orc where usr.usr_key = orc.usr_key and orc.orc_key = ");
            lsQuery.append(getDataObject().getSqlText("orc_key"));
            oReq.setQuery(getDataBase(), lsQuery.toString());
            oReq.executeQuery();
            oReq.getString("usr_key");

            // No linked user means the query is repeated with the user named in ORC_ASSIGNED_TO.
            if (oReq.getRowCount() == 0) {

                lsQuery.delete(0, lsQuery.length());
                lsQuery.append("select * from usr usr, orc orc where usr.usr_key=orc.ORC_ASSIGNED_TO AND orc.orc_key=");
                lsQuery.append(getDataObject().getSqlText("orc_key"));
                oReq.setQuery(getDataBase(), lsQuery.toString());
                oReq.executeQuery();
                oReq.getString("orc_assigned_to");

            }
            tcDataSet lol = new tcDataSet();
            // In old-value mode, osi_note holds the earlier value. For "Manager" it is treated as
            // a user key whose login is returned; any other qualifier converts the note text to
            // the requested type.
            if (sTempMapOldValue.equals("1")) {
                value = getDataObject().getString("osi_note");
                if (psQualifier.equals("Manager")) {
                    String lsResourceKey = getDataObject().getSqlText("osi_note");
                    lol.setQuery(getDataBase(), "SELECT usr_login FROM usr WHERE usr_key=" + lsResourceKey);
                    lol.executeQuery();
                    return lol.getString("usr_login");
                }
                else {

                    return convertToType(psDataType, value);
                }
            }
            else {
                // "Manager" returns the login of the current user's manager.
                if (psQualifier.equals("Manager")) {
                    lol.setQuery(getDataBase(), "SELECT usr_login FROM usr WHERE usr_key=" + oReq.getSqlText("usr_manager_key"));
                    lol.executeQuery();
                    return lol.getString("usr_login");
                }
                else {
                    // A column named in the mapping wins; otherwise the data map picks the column
                    // for the qualifier.
                    String lsColumnName = psUserColumn;
                    if (lsColumnName == null || lsColumnName.equals("")) {
                        lsColumnName = ioDataMap.getUserColumn(psQualifier);
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getUserInfo", "User Column", lsColumnName));
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getUserInfo"));
                    return getDataSetFieldValue(oReq, lsColumnName, psDataType);
                }
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getUserInfo", "Error retrieving user info: " + psQualifier));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getUserInfo", e.getMessage()), e);
            throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Error retrieving user info: " + psQualifier, "");
        }
    }

    /**
     * Returns the task information requested by name
     *
     * @param  psQualifier name of the task attribute
     * @return              the taskInfo value
     */
    private String getTaskInfo(String psQualifier) {

        // Most qualifiers read schedule item fields, trimmed. The two assignment lookups return ""
        // on error. An unknown qualifier returns the text "*ERROR*" instead of throwing.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getTaskInfo"));
        if (psQualifier.equals("Note")) {
            return getDataObject().getString("sch_note").trim();
        }
        else if (psQualifier.equals("Reason")) {
            return getDataObject().getString("sch_reason").trim();
        }
        else if (psQualifier.equals("Task Instance Key")) {
            return getDataObject().getString("sch_key").trim();
        }
        else if (psQualifier.equals("Task Status")) {
            return getDataObject().getString("sch_status").trim();
        }
        else if (psQualifier.equals("Assignment Type")) {
            return getDataObject().getString("osi_assign_type").trim();
        }
        else if (psQualifier.equals("Assigned To User")) {
            // The assigned user's key is turned into a login; a failed lookup is logged and
            // returns "".
            try {
                tcDataSet oTaskAttrDs = new tcDataSet();
                oTaskAttrDs.setQuery(getDataBase(), "SELECT usr_login FROM usr WHERE usr_key=" + getDataObject().getString("osi_assigned_to_usr_key"));
                oTaskAttrDs.executeQuery();
                return oTaskAttrDs.getString("usr_login");
            }
            catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getTaskInfo", e.getMessage()), e);
                return "";
            }
        }
        else if (psQualifier.equals("Assigned To Group")) {
            // The assigned group's key is turned into a group name; a failed lookup is logged and
            // returns "".
            try {
                tcDataSet oTaskAttrDs = new tcDataSet();
                oTaskAttrDs.setQuery(getDataBase(), "SELECT ugp_name FROM ugp WHERE ugp_key=" + getDataObject().getString("osi_assigned_to_ugp_key"));
                oTaskAttrDs.executeQuery();
                return oTaskAttrDs.getString("ugp_name");
            }
            catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getTaskInfo", e.getMessage()), e);
                return "";
            }
        }
        else {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getTaskInfo", "*ERROR*"));
            return "*ERROR*";
        }
    }

    /**
     * Returns the IT Resource object for the desired IT Resource key.
     *
     * @param  resourceKey the resource key identfying the IT Asset
     * @return              ITResource
     */
    public tcITResource getITResource(long resourceKey) {

        // Loads the resource for the given key from the current database and returns it.
        tcITResource lItRes = new tcITResource();
        lItRes.loadResource(getDataBase(), resourceKey);
        return lItRes;
    }

    /**
     * Returns the IT Asset attribute value for a particular IT Resource key
     * and attribute name.
     *
     * @param  resourceKey the resource key identfying the IT Asset
     * @param  psAttrName the IT Asset attribute name
     * @return             The IT Asset attribute value
     */
    public String getITAttrVal(long resourceKey, String psAttrName) throws Exception, com.selmedor.xl.dataobj.util.tcAdapterTaskException {

        // Returns the trimmed value of the parameter with this field name on the given server.
        // Zero or several matching rows are errors; the catch below rewraps them with the generic
        // message.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getITAttrVal"));
        String lsApAttrValue = "";
        try {
            tcDataSet oItAssetDs = new tcDataSet();
            // Quotes in the attribute name are doubled so it stays inside the SQL string literal
            String lsEscapedAttrName = psAttrName == null ? null : psAttrName.replace("'", "''");
            // The parameter is matched by its field name through spd, so the name must be exactly
            // what spd stores.
            String oQuery = "select svp_field_value from svp svp, spd spd where spd.spd_key = svp.spd_key and spd.spd_field_name = '" + lsEscapedAttrName + "' and svr_key = " + resourceKey;
            oItAssetDs.setQuery(getDataBase(), oQuery);
            oItAssetDs.executeQuery();
            int liRowCount = oItAssetDs.getRowCount();
            if (liRowCount == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAttrVal", "Could not find attibute value for IT Resource Key = " + resourceKey + " and attribute = " + psAttrName));
                throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Could not find attibute value for IT Resource Key = " + resourceKey + " and attribute = " + psAttrName, "");
            }
            else if (liRowCount > 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAttrVal", "Corrupted data found. IT Resource Key = " + resourceKey + " and attribute = " + psAttrName));
                throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Corrupted data found. IT Resource Key = " + resourceKey + " and attribute = " + psAttrName, "");
            }
            lsApAttrValue = oItAssetDs.getString("svp_field_value").trim();
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAttrVal", "Could not find IT asset value for Svr_key = " + resourceKey + " and attribute = " + psAttrName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAttrVal", e.getMessage()), e);
            throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", e.getMessage(), "Could not find IT asset value for Svr_key = " + resourceKey + " and attribute = " + psAttrName, "");
        }
        if (lsApAttrValue == null) {
            lsApAttrValue = "";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getITAttrVal"));
        return lsApAttrValue;
    }

    /**
     * Returns IT Asset attribute value for a particular IT Resource key
     * and OBJECT PARAMETER SPD Key.
     *
     * @param  resourceKey the value of the resource key
     * @param  psOaPSpdKey the spd key for object parameter
     * @return             the itAssetParm value
     */
    private String getITAssetParam(long resourceKey, String psOaPSpdKey) throws Exception, com.selmedor.xl.dataobj.util.tcAdapterTaskException {

        // Returns the trimmed value of one IT asset parameter, chosen by spd key, on the given
        // server. Zero or several rows are errors, rewrapped by the catch below.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getITAssetParam"));

        String lsApAttrValue = "";
        try {

            tcDataSet oItAssetDs = new tcDataSet();

            // Both keys are spliced in as numbers, so an empty spd key makes the query itself
            // fail, which also ends in the catch.
            String oQuery = "select svp_field_value from svp where spd_key = " + psOaPSpdKey + " and svr_key = " + resourceKey;
            oItAssetDs.setQuery(getDataBase(), oQuery);
            oItAssetDs.executeQuery();

            int liRowCount = oItAssetDs.getRowCount();
            if (liRowCount == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAssetParam", "Could not find IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey));
                throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Could not find IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey, "");
            }
            else if (liRowCount > 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAssetParam", "Corrupted data found for IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey));
                throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Corrupted data found for IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey, "");
            }

            lsApAttrValue = oItAssetDs.getString("svp_field_value").trim();
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAssetParam", e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getITAssetParam", "Could not find IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey));
            throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", e.getMessage(), "Could not find IT asset value for Svr_key = " + resourceKey + " and spd_key = " + psOaPSpdKey, "");
        }
        if (lsApAttrValue == null) {
            lsApAttrValue = "";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getITAssetParam"));
        return lsApAttrValue;
    }

    /**
     * Returns form field value converted to automatically JAVA data type
     * or the data type you supply.
     *
     * @param  psFieldName the field name
     * @param  psDataType the data type
     * @return             the objectFormFieldValue
     */
    private Object getObjectFormFieldValue(String psFieldName, String psDataType) {

        // Reads one field of the object form row for this object instance and returns it as a Java
        // value chosen by the field's variant type. Any failure, including an unknown type, is
        // logged and null is returned.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getObjectFormFieldValue"));
        try {
            // The object table is only set when the task has no process form; with an empty name
            // the query fails and null is returned.
            String lsQuery = "select * from " + isObjectTable + " where obi_key = " + ((tcScheduleItem) getDataObject()).getObiKey();
            tcDataSet moObjectDS = new tcDataSet();
            moObjectDS.setQuery(getDataBase(), lsQuery);
            moObjectDS.executeQuery();
            moObjectDS.goToRow(0);

            int liVariantType = moObjectDS.getDataType(psFieldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getObjectFormFieldValue", "Variant Type for " + psFieldName + " = " + liVariantType, ""));
            java.util.Date loDate;

            // The variant codes match the labelled switch in convertToType, for example 10 string,
            // 8 long and 3 byte array.
            switch (liVariantType) {
                case 10:
                    String lsValue = new String(moObjectDS.getString(psFieldName));
                    // An empty string stays "" whatever type was requested. Otherwise Character
                    // takes the first character and Boolean is true only for "1" or any-case
                    // "true".
                    if (lsValue.length() == 0) {
                        return "";
                    }
                    else if (psDataType.equals("Character")) {
                        return new Character(lsValue.charAt(0));
                    }
                    else if (psDataType.equals("Boolean")) {
                        return getBooleanFromString(lsValue);
                    }

                    return lsValue;

                // A long value is narrowed on request. For example, 70000 read as Short gives
                // 4464, and 3000000000 read as Integer gives -1294967296. String gives the decimal
                // text, and any other type keeps the Long.
                case 8:
                    Long loValue = new Long(moObjectDS.getLong(psFieldName));
                    if (psDataType.equals("Integer")) {
                        return new Integer(loValue.intValue());
                    }
                    else if (psDataType.equals("Short")) {
                        return new Short(loValue.shortValue());
                    }
                    else if (psDataType.equals("String")) {
                        return loValue.toString();
                    }
                    else {
                        return loValue;
                    }

                case 7:
                    return new Integer(moObjectDS.getInt(psFieldName));

                case 9:
                    return new Short(moObjectDS.getShort(psFieldName));

                case 6:
                    return new Float(moObjectDS.getFloat(psFieldName));

                case 5:
                    return new Double(moObjectDS.getDouble(psFieldName));

                case 2:
                    return new Byte(moObjectDS.getByte(psFieldName));

                case 1:
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getObjectFormFieldValue", "Value of boolean field moObjectDS.getBoolean = " + new Boolean(moObjectDS.getBoolean(psFieldName)), ""));
                    boolean lsBool = moObjectDS.getBoolean(psFieldName);
                    return new Boolean(lsBool);

                case 3:
                    byte[] loByVal = moObjectDS.getByteArray(psFieldName);

                    // A byte array requested as Byte yields its first byte, or null when empty;
                    // any other type gets the array itself.
                    if (psDataType.equals("Byte")) {
                        if (loByVal.length == 0) {
                            return null;
                        }
                        else {
                            return new Byte(loByVal[0]);
                        }
                    }
                    else {
                        return loByVal;
                    }

                // Timestamps and times are rebuilt from the field's long millisecond value, while
                // code 4 uses the dataset's own date.
                case 12:
                    loDate = new Timestamp(moObjectDS.getLong(psFieldName));
                    return loDate;

                case 4:
                    loDate = moObjectDS.getDate(psFieldName);
                    return loDate;

                case 11:
                    loDate = new Time(moObjectDS.getLong(psFieldName));
                    return loDate;
                // This exception is caught below, so an unknown type ends as null like any other
                // failure.
                default:
                    throw new com.selmedor.xl.dataobj.util.tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Unknown variant type: " + liVariantType + " for field " + psFieldName, "");
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getObjectFormFieldValue", e.getMessage()), e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getObjectFormFieldValue"));
            return null;
        }
    }

    /**
     * Obtains provisioning process form table field value converted to specified JAVA data type.
     *
     * @param  table_name the name of the table
     * @param  psFieldName the column name
     * @param  psMetaDataType   the meta data type desired by the caller
     * @return             the childFormFieldValue
     * @exception  Exception If the value cannot be cast to the data type
     */
    private Object getChildTableFieldValue(String table_name, String psFieldName, String psMetaDataType, String psMapOldVal) throws Exception {

        // Reads one column of the child table row that the current task operated on. With the
        // old-value flag "1", it takes the column's earlier value from the osi old value string
        // instead of the current row.
        Object val = null;

        if (ihChildKeyMap == null) {
            ihChildKeyMap = new Hashtable();
        }

        // Child key info is read from osi once per table name and reused for the rest of this
        // instance's life.
        String[] lsKeyInfo = (String[]) ihChildKeyMap.get(table_name);

        if (lsKeyInfo == null) {
            lsKeyInfo = getChildTableInfoFromOSI(table_name);
            ihChildKeyMap.put(table_name, lsKeyInfo);
        }

        // The key column is the table name plus "_KEY". For example, table UD_ROLE and key 12
        // query "UD_ROLE_KEY = 12"; this query runs even in old-value mode.
        String lsQuery = "select " + psFieldName + " from " + table_name + " where " + table_name + "_KEY = " + lsKeyInfo[0];
        tcDataSet lol = new tcDataSet();
        lol.setQuery(getDataBase(), lsQuery);
        lol.executeQuery();
        lol.goToRow(0);

        // In old-value mode, a column missing from the old string gives null. Null is returned
        // as-is for String and fails to parse for numeric types.
        if (psMapOldVal.equals("1")) {
            val = convertToType(psMetaDataType, getColumnValue(lsKeyInfo[1], psFieldName));
        }
        else {
            val = convertToType(lol, psFieldName, psMetaDataType);
        }

        return val;
    }

    /**
     * Gets value of a specific column from the child table old value string
     * @param psOldValString -- Old value string from the parent table
     * @param psColumnName -- Column name to get the value of
     * @return String with the value of the specific column, if any
     */
    private String getColumnValue(String psOldValString, String psColumnName){
        // Extracts a column's value from an encoded string of the form
        // NAME||value|||NAME2||value2|||. For example, with "FIRST||Ann|||LAST||Lee|||", column
        // LAST is found at index 10 and the value runs from 19 to 22, giving "Lee". An empty
        // string, a missing column or a missing closing "|||" all give null.
        String lsColumn = "||";
        String lsColumnDivider = "|||";
        if (psOldValString.length() == 0){
            return null;
        }
        String lsColumnCheck = psColumnName + lsColumn;
        int liColPos = 0;
        // Only the first column may start the string without the "|||" divider; any later one is
        // searched with the divider in front so "LAST" cannot match inside another name.
        if (!psOldValString.startsWith(lsColumnCheck)){
            lsColumnCheck = lsColumnDivider + lsColumnCheck;
            liColPos = psOldValString.indexOf(lsColumnCheck);
        }
        if (liColPos == -1){
            return null;
        }

        int liStartValuesPos = liColPos + lsColumnCheck.length();
        int liEndValuesPos = psOldValString.indexOf(lsColumnDivider, liStartValuesPos);
        if (liEndValuesPos == -1){
            return null;
        }
        return psOldValString.substring(liStartValuesPos, liEndValuesPos);
    }
    /**
     * Gets information from Object Status Information (OSI) table regarding
     * the child table operation: the key of the row affected by the operation and an
     * encoded string of all the column names and corresponding values that existed in
     * the childTableRow before the operation.
     *
     * @param table_name  The name of the table undergoing the operation
     * @return String array [childTableKey, oldValue]
     * @exception   Exception                          If child table information could not be found
     */
    private String[] getChildTableInfoFromOSI(String table_name)
         throws Exception {

        // Reads the first osi row for this process instance, schedule item and milestone. It
        // returns {OSI_CHILD_TABLE_KEY, OSI_CHILD_OLD_VALUE} for getChildTableFieldValue.
        String lsQuery =
            "select OSI_CHILD_TABLE_KEY, OSI_CHILD_OLD_VALUE from osi where orc_key = " +
            getDataObject().getString("orc_key") +
            " and sch_key = " + getDataObject().getString("sch_key") +
            " and mil_key = " + getDataObject().getString("mil_key");

        tcDataSet moOsiDS = new tcDataSet();
        moOsiDS.setQuery(getDataBase(), lsQuery);
        moOsiDS.executeQuery();
        moOsiDS.goToRow(0);

        String[] lsValues = new String[2];
        lsValues[0] = moOsiDS.getString("OSI_CHILD_TABLE_KEY");
        lsValues[1] = moOsiDS.getString("OSI_CHILD_OLD_VALUE");

        return lsValues;
    }



    /**
     * This just performs the checking and typing of the value.
     *
     * @param psDataType        the type that we want the value to be
     * @param psValue           the string we want converted
     * @return Object           the value expressed as the proper type
     * @exception Exception     conversion errors or an unrecognized type
     */
    private Object convertToType(String psDataType, String psValue) throws Exception {
        // Parses text into the named type. "String" returns the text unchanged, even null. Date
        // uses the database's date format and returns java.sql.Date. Boolean is true only for "1"
        // or any-case "true". An unknown type name throws INTERNAL_ERROR, and bad text throws the
        // parser's exception.
        Object oTemp = null;

        if (psDataType.equals("String")) {
            return psValue;
        } else if (psDataType.equals("Integer")) {
            oTemp = new Integer(psValue);
        } else if (psDataType.equals("Byte")) {
            oTemp = new Byte(psValue);
        } else if (psDataType.equals("Short")) {
            oTemp = new Short(psValue);
        } else if (psDataType.equals("Float")) {
            oTemp = new Float(psValue);
        } else if (psDataType.equals("Double")) {
            oTemp = new Double(psValue);
        } else if (psDataType.equals("Long")) {
            oTemp = new Long(psValue);
        } else if (psDataType.equals("Date")) {
            java.util.Date utilTemp = tcDateFormatter.unformat(psValue, getDataBase());

            oTemp = new java.sql.Date(utilTemp.getTime());
        } else if (psDataType.equals("Boolean")) {
            oTemp = new Boolean(getbooleanFromString(psValue));
        } else if (psDataType.equals("Character")) {
            // An empty string has no first character and throws StringIndexOutOfBoundsException.
            oTemp = new Character(psValue.charAt(0));
        } else {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/convertToType", "Unrecognized type: " + psDataType));
            throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", "Unrecognized type: " + psDataType, "");
        }

        return oTemp;
    }

    /**
     * Reads a field value from the given dataset and expresses it as the requested type.
     *
     * @param poDataSet        the dataset to read the value from
     * @param psFieldName      name of the field from dataset
     * @param psMapSourceDataType the type that we want the value to be
     *
     * @return the value from the dataset
     */
    private Object convertToType(tcDataSet poDataSet, String psFieldName, String psMapSourceDataType) throws Exception {
        // Converts a dataset column to a Java value by its variant type; only
        // getChildTableFieldValue uses this overload. Unlike getDataSetFieldValue, it has no
        // old-value shortcut and does not wrap errors.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/convertToType"));

        int varType = poDataSet.getDataType(psFieldName);
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/convertToType", "Variant Type for " + psFieldName + " = " + varType, ""));

        Object v = null;

        switch(varType) {

            case 1: // boolean

                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/convertToType",
                        "Value of boolean field poDataSet.getBoolean = " + new Boolean(poDataSet.getBoolean(psFieldName)),""));

                boolean bTemp = poDataSet.getBoolean(psFieldName);
                return bTemp ? Boolean.TRUE : Boolean.FALSE;

            case 2: // byte
                byte byteTemp = poDataSet.getByte(psFieldName);
                v = new Byte(byteTemp);
                break;

            case 3: { // byte array
                byte byteArrayTemp[] = poDataSet.getByteArray(psFieldName);

                if (psMapSourceDataType.equals("Byte")) {
                    if (byteArrayTemp.length == 0)
                        return null;
                    else
                        return new Byte(byteArrayTemp[0]);
                } else
                    return byteArrayTemp;
            }
            case 4: // date
                Date dTemp = poDataSet.getDate(psFieldName);
                return dTemp;

            case 5: // double
                double doubleTemp = poDataSet.getDouble(psFieldName);
                v = new Double(doubleTemp);
                break;

            case 6: // float
                float floatTemp = poDataSet.getFloat(psFieldName);
                v = new Float(floatTemp);
                break;

            case 7: // int
                int intTemp = poDataSet.getInt(psFieldName);
                v = new Integer(intTemp);
                break;

            // Long columns narrow like getObjectFormFieldValue: for example, 70000 as Short gives
            // 4464, and "String" gives the decimal text.
            case 8: // long
                Long longTemp = new Long(poDataSet.getLong(psFieldName));

                // Allow to convert to int from from long
                if (psMapSourceDataType.equals("Integer"))
                    return new Integer(longTemp.intValue());
                else if (psMapSourceDataType.equals("Short"))
                    return new Short(longTemp.shortValue());
                else if (psMapSourceDataType.equals("String"))
                    return longTemp.toString();
                else
                    return longTemp;

            case 9: // short
                short shortTemp = poDataSet.getShort(psFieldName);
                v = new Short(shortTemp);
                break;

            case 10: // string
                String stringTemp = new String(poDataSet.getString(psFieldName));

                if (stringTemp.length() == 0)
                    return "";

                if (psMapSourceDataType.equals("Character"))
                    return new Character(stringTemp.charAt(0));
                else if (psMapSourceDataType.equals("Boolean"))
                    return getBooleanFromString(stringTemp);
                else
                    return stringTemp;

            // Time columns come back as java.sql.Date built from their millisecond value.
            case 11: // time
                long timeTemp = poDataSet.getLong(psFieldName);
                v = new java.sql.Date(timeTemp);
                break;

            case 12: // timestamp
                Date tsTemp = poDataSet.getDate(psFieldName);
                return tsTemp;

            default:
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Unknown variant type: " + varType + " for field " + psFieldName));
                throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Unknown variant type: " + varType + " for field " + psFieldName, "");
        }

        return v;
    }

    /**
     * Reads a field value from the given dataset, or from the process table when no dataset is given.
     *
     * @param poDataSet        if you want to get this value from a dataset, pass the dataset here
     * @param psFieldName      name of the field from dataset
     * @param psMapSourceDataType the type that we want the value to be
     *
     * @return the value from the database
     */
    private Object getDataSetFieldValue(tcDataSet poDataSet, String psFieldName, String psMapSourceDataType) throws Exception, tcAdapterTaskException {
        // Converts a column to the requested Java type, reading from the given dataset or, when
        // null, from the process form row of this process instance. With the old-value flag set,
        // it returns sch_note instead. An empty dataset gives null, and every failure becomes
        // ADAPTER_ERROR naming the process table.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getDataSetFieldValue"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "psFieldName", psFieldName));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "psMapSourceDataType", psMapSourceDataType));

        try {
            tcDataSet oTempDS = null;

            // sch_note holds the map's old value
            if (sTempMapOldValue.equals("1")) {
                // Old-value mode ignores the dataset, column and type; the schedule item's
                // sch_note text is always returned.
                return this.getDataObject().getString("sch_note");
            }

            // With no dataset given, the process form row for this process instance is read;
            // isProcessTable must have been set by initAdapter.
            if (poDataSet == null) {
                logger.debug("tcAdpEvent/getDataSetFieldValue poDataSet is null");

                String sName = "";
                sName = "select * from " + isProcessTable + " where orc_key = " + this.getDataObject().getString("orc_key");

                oTempDS = new tcDataSet();
                oTempDS.setQuery(getDataBase(), sName);

                oTempDS.executeQuery();
                oTempDS.goToRow(0);
            } else
                oTempDS = poDataSet;

            // An empty dataset returns null, which callers such as getRequestInfo rely on.
            if (oTempDS.getRowCount() <= 0)
                return null;

            int varType = oTempDS.getDataType(psFieldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Variant Type for " + psFieldName + " = " + varType, ""));

            switch(varType) {

                case 1: // boolean

                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue",
                            "Value of boolean field moProcessDS.getBoolean = " + new Boolean(oTempDS.getBoolean(psFieldName)),""));

                    boolean bTemp = oTempDS.getBoolean(psFieldName);
                    return new Boolean(bTemp);

                case 2: // byte
                    byte byteTemp = oTempDS.getByte(psFieldName);
                    return new Byte(byteTemp);

                case 3: { // byte array
                    byte byteArrayTemp[] = oTempDS.getByteArray(psFieldName);
                    if (psMapSourceDataType.equalsIgnoreCase("Byte"))
                    {
                        if (byteArrayTemp.length == 0)
                            return null;
                        else
                            return new Byte(byteArrayTemp[0]);
                    } else
                        return byteArrayTemp;
                }
                // Date columns convert to their text for "String", stay a date for "Date" or
                // "Object", and become milliseconds for "Long". Any other requested type raises
                // DATA_ERROR.
                case 4: // date
                    if (psMapSourceDataType.equalsIgnoreCase("String")) {
                        return oTempDS.getDate(psFieldName).toString();
                    } else if (psMapSourceDataType.equals("Date") || psMapSourceDataType.equals("Object"))
                    {
                        return oTempDS.getDate(psFieldName);
                    } else if (psMapSourceDataType.equals("Long")) {
                        return new Long(oTempDS.getLong(psFieldName));
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Could not convert date value to the given " + psMapSourceDataType + " type"));
                        throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Could not convert date value to the given " + psMapSourceDataType + " type", "");
                    }

                case 5: // double
                    double doubleTemp = oTempDS.getDouble(psFieldName);
                    return new Double(doubleTemp);

                case 6: // float
                    float floatTemp = oTempDS.getFloat(psFieldName);
                    return new Float(floatTemp);

                case 7: // int
                    int intTemp = oTempDS.getInt(psFieldName);
                    return new Integer(intTemp);

                // Long columns narrow on request: for example, 3000000000 as "Integer" or "int"
                // gives -1294967296. "Short" and "String" are matched without case, and anything
                // else, including "", keeps the Long that updateITResource casts.
                case 8: // long
                    Long longTemp = new Long(oTempDS.getLong(psFieldName));

                    // Allow to convert to int from long
                    if (psMapSourceDataType.equals("Integer") || psMapSourceDataType.equals("int"))
                        return new Integer(longTemp.intValue());
                    else if (psMapSourceDataType.equalsIgnoreCase("Short"))
                        return new Short(longTemp.shortValue());
                    else if (psMapSourceDataType.equalsIgnoreCase("String"))
                        return longTemp.toString();
                    else
                        return longTemp;

                case 9: // short
                    short shortTemp = oTempDS.getShort(psFieldName);

                    return new Short(shortTemp);

                // Empty text stays "". Otherwise "Character" or "char" takes the first character
                // and Boolean is true only for "1" or any-case "true".
                case 10: // string
                    String stringTemp = new String(oTempDS.getString(psFieldName));

                    if (stringTemp.length() == 0)
                        return "";

                    if (psMapSourceDataType.equals("Character") || psMapSourceDataType.equals("char"))
                        return new Character(stringTemp.charAt(0));
                    else if (psMapSourceDataType.equalsIgnoreCase("Boolean"))
                        return getBooleanFromString(stringTemp);
                    else
                        return stringTemp;

                case 11: // time
                    long timeTemp = oTempDS.getLong(psFieldName);
                    return new java.sql.Date(timeTemp);

                // Timestamps come back as text when "String" is requested and as the dataset's
                // date otherwise.
                case 12: // timestamp
                    DEBUG("case TIMESTAMP");
                    if (psMapSourceDataType.equalsIgnoreCase("String")) {
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "case TIMESTAMP...1", ""));
                        return oTempDS.getDate(psFieldName).toString();
                    } else {
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataSetFieldValue", "case TIMESTAMP...2", ""));
                        return oTempDS.getDate(psFieldName);
                    }
                    
                default:
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Unknown variant type: " + varType + " for field " + psFieldName));
                    throw new tcAdapterTaskException(isAdpName, "", "DATA_ERROR", "Unknown variant type: " + varType + " for field " + psFieldName, "");
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", "Adapter Execution Error: could not get value for " + psFieldName + ", Table = " + isProcessTable));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataSetFieldValue", e.getMessage()), e);

            throw new tcAdapterTaskException(isAdpName, "", "ADAPTER_ERROR", "Adapter Execution Error: could not get value for " + psFieldName + ", Table = " + isProcessTable, "");
        }
    }

    /**
     * Updates a field at the process form level
     * This method updates the process table field specified by psFieldName with the value specified by psNewValue
     *
     * @param psFieldName name of the field
     * @param psNewValue  value to set the field to in the data set
     *
     */
    private void updateProcessFormFieldValue(String psFieldName, String psNewValue) throws Exception, tcAdapterTaskException {
        // Writes a text value into one field of each process form row of this process instance,
        // saving through updateDataSetValuePost with orc_key and the form's own key as row keys.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/updateProcessFormFieldValue"));
        String sNewFieldValue;

        sNewFieldValue = psNewValue;

        try {
            String sName = "";
            sName = "select * from " + isProcessTable + " where orc_key = " + this.getDataObject().getString("orc_key");

            tcDataSet oTempDS = new tcDataSet();
            oTempDS.setQuery(getDataBase(), sName);
            oTempDS.executeQuery();

            // Every matching row is updated and saved in turn, not just the first.
            for (int i = 0; i < oTempDS.getRowCount(); i++) {
                oTempDS.goToRow(i);

                String sKeyName = "";
                // The form's key column is the lowercase table name plus "_key", for example
                // UD_ROLE gives ud_role_key.
                sKeyName = isProcessTable.toLowerCase() + "_key";

                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", "FieldName", psFieldName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", "Field Value", sNewFieldValue));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", "Key Name", sKeyName));

                Vector vTemp = new Vector();
                vTemp.addElement("orc_key");
                vTemp.addElement(sKeyName);

                updateDataSetValuePost(oTempDS, isProcessTable, vTemp, psFieldName, sNewFieldValue);

                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateProcessFormFieldValue"));
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateProcessFormFieldValue"));
            return;
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", "Adapter error encountered while updating " + psFieldName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateProcessFormFieldValue", ex.getMessage()), ex);
            throw new tcAdapterTaskException(isAdpName, "", ex.getMessage(), "Adapter error encountered while updating " + psFieldName, "");
        }
    }

    /**
     * Updates a field at the object form level
     * This method updates the object table field
     * specified by psFieldName with the value specified by psNewValue
     *
     * @param psFieldName name of the field
     * @param psNewValue  value to set the field to in the data set
     *
     */
    private void updateObjectFormFieldValue(String psFieldName, String psNewValue) throws Exception, tcAdapterTaskException {
        // Writes a text value into one field of the object form row for this object instance and
        // saves it. Only the first row is used, with obi_key and the form's own key as row keys.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/updateObjectFormFieldValue"));
        String sNewFieldValue;

        sNewFieldValue = psNewValue;

        try {
            String sName = "";
            sName = "select * from " + isObjectTable + " where obi_key = " + ((tcScheduleItem) getDataObject()).getObiKey();

            tcDataSet oTempDS = new tcDataSet();
            oTempDS.setQuery(getDataBase(), sName);
            oTempDS.executeQuery();
            oTempDS.goToRow(0);

            String sKeyName = isObjectTable.toLowerCase() + "_key";

            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", "FieldName", psFieldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", "Field Value", sNewFieldValue));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", "Key Name", sKeyName));

            Vector vTemp = new Vector();
            vTemp.addElement("obi_key");
            vTemp.addElement(sKeyName);

            updateDataSetValuePost(oTempDS, isObjectTable, vTemp, psFieldName, sNewFieldValue);

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/updateObjectFormFieldValue"));
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", "Adapter error encountered while updating " + psFieldName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateObjectFormFieldValue", ex.getMessage()), ex);
            throw new tcAdapterTaskException(isAdpName, "", ex.getMessage(), "Adapter error encountered while updating " + psFieldName, "");
        }

        return;
    }

    /**
     * This method determines whether the output field of the data object has been changed manually.
     *
     * @return           True if the value was changed, False if the value was not changed.
     * @exception        Database errors.
     */
    public boolean isManualChange() throws Exception, tcAdapterTaskException {
        // Reports whether the output column of the data object differs between its get and
        // getCurrent values, using the getter that matches the column's variant type. Byte arrays
        // and unknown types count as unchanged, and failures become a task exception.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/isManualChange"));
        String sDataObjName = "";
        boolean bManualChange = false;

        // The output column is found once through getOutColumn and then reused from the cache.
        sDataObjName = getOutColumn();

        try {
            switch(getDataObject().getDataType(sDataObjName))
            {

                case 1: // boolean

                    if (getDataObject().getBoolean(sDataObjName) != getDataObject().getCurrentBoolean(sDataObjName))
                        bManualChange = true;
                    break;

                case 2: // byte

                    if (getDataObject().getByte(sDataObjName) != getDataObject().getCurrentByte(sDataObjName))
                        bManualChange = true;
                    break;

                case 4: // date

                    // Dates are compared null-safely: both null is unchanged, and only one null
                    // counts as changed.
                    if (getDataObject().getDate(sDataObjName) == null ? getDataObject().getCurrentDate(sDataObjName) != null : !getDataObject().getDate(sDataObjName).equals(getDataObject().getCurrentDate(sDataObjName)))
                        bManualChange = true;
                    break;

                case 5: // double

                    if (getDataObject().getDouble(sDataObjName) != getDataObject().getCurrentDouble(sDataObjName))
                        bManualChange = true;
                    break;

                case 6: // float

                    if (getDataObject().getFloat(sDataObjName) != getDataObject().getCurrentFloat(sDataObjName))
                        bManualChange = true;
                    break;

                case 7: // int

                    if (getDataObject().getInt(sDataObjName) != getDataObject().getCurrentInt(sDataObjName))
                        bManualChange = true;
                    break;

                case 8: // long

                    if (getDataObject().getLong(sDataObjName) != getDataObject().getCurrentLong(sDataObjName))
                        bManualChange = true;
                    break;

                case 9: // short

                    if (getDataObject().getShort(sDataObjName) != getDataObject().getShort(sDataObjName))
                        bManualChange = true;
                    break;

                case 10: // string

                    if (getDataObject().getString(sDataObjName).equals(getDataObject().getCurrentString(sDataObjName)) == false)
                        bManualChange = true;
                    break;

                case 11: // time

                    if (getDataObject().getLong(sDataObjName) != getDataObject().getCurrentLong(sDataObjName))
                        bManualChange = true;
                    break;

                case 12: // timestamp
                    if (getDataObject().getLong(sDataObjName) != getDataObject().getCurrentLong(sDataObjName))
                        bManualChange = true;
                    break;

                default:
                    break;
            } // switch
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/isManualChange", "Adapter error encountered while getting value for " + sDataObjName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/isManualChange", ex.getMessage()), ex);
            throw new tcAdapterTaskException(isAdpName, "", ex.getMessage(), "Adapter error encountered while getting value for " + sDataObjName, "");
        }

        if (bManualChange == true)
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/isManualChange", "Output field was manually changed.", ""));

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/isManualChange"));
        return bManualChange;
    }

    /**
     * Get a field value from the data object;
     * Handle all the variant types
     *
     * @param psFieldName     name of the field
     * @param psFieldDataType the adapter field data type
     *
     */
    private Object getDataObjFieldValue(String psFieldName, String psFieldDataType) throws Exception, tcAdapterTaskException{
        // Returns a field of the current data object as a Java value chosen by its variant type
        // and the adapter's data type. Byte arrays and unknown types give null, and any failure
        // becomes a task exception.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getDataObjFieldValue"));

        try {
            int variant = getDataObject().getDataType(psFieldName);

            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue", "field", psFieldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue", "field data type", psFieldDataType));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue", "variant", variant + ""));

            switch(variant)
            {

                case 1: // boolean
                    return new Boolean(getDataObject().getBoolean(psFieldName));

                case 2: // byte
                    return new Byte(getDataObject().getByte(psFieldName));

                case 3: // byte array
                    return null;

                case 4: // date
                    return getDataObject().getDate(psFieldName);

                case 5: // double
                    return new Double(getDataObject().getDouble(psFieldName));

                case 6: // float
                    return new Float(getDataObject().getFloat(psFieldName));

                case 7: // int
                    return new Integer(getDataObject().getInt(psFieldName));

                // Long fields narrow on request, as in the other converters: for example, 70000 as
                // Short gives 4464.
                case 8: // long
                    Long longTemp = new Long(getDataObject().getLong(psFieldName));

                    if (psFieldDataType.equals("Integer"))
                        return new Integer(longTemp.intValue());
                    else if (psFieldDataType.equals("Short"))
                        return new Short(longTemp.shortValue());
                    else if (psFieldDataType.equals("String"))
                        return longTemp.toString();
                    else
                        return longTemp;

                case 9: // short
                    return new Short(getDataObject().getShort(psFieldName));

                // String fields are trimmed first. Boolean is true only for "1" or any-case
                // "true", Character gives a space for empty text, and "Database" parses the text
                // as a Long, so " 42 " becomes 42.
                case 10: { // string
                    String stringTemp = (getDataObject().getString(psFieldName)).trim();

                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue",
                            "variant type = 10 (String), DataType = " + psFieldDataType + ", String value = " + stringTemp, ""));

                    if (psFieldDataType.equals("Boolean")) {
                        Boolean bValue = getBooleanFromString(stringTemp);

                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue",
                                "Returning Boolean value", bValue.toString()));
                        return bValue;
                    } else if (psFieldDataType.equals("Character")) {
                        if (stringTemp.length() == 0)
                            return new Character(' ');
                        else
                            return new Character(stringTemp.charAt(0));
                    } else if (psFieldDataType.equals("Database")) {
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getDataObjFieldValue",
                                "Parsing " + stringTemp + " to Long", ""));
                        return new Long(stringTemp);
                    } else
                        return stringTemp;
                }
                // Time fields come back as java.sql.Date built from their milliseconds.
                case 11: // time
                     return new java.sql.Date(getDataObject().getTime(psFieldName).getTime());

                case 12: // timestamp
                     java.util.Date dateTemp = getDataObject().getDate(psFieldName);
                     return dateTemp;

                default:
                    break;
            } // switch
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataObjFieldValue", "Adapter Execution Error:: getDataObjFieldValue: error getting value for " + psFieldName));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getDataObjFieldValue", ex.getMessage()), ex);
            throw new tcAdapterTaskException(isAdpName, "", ex.getMessage(), "Adapter Execution Error:: getDataObjFieldValue: error getting value for " + psFieldName, "");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpEvent/getDataObjFieldValue"));
        return null;
    }



    /**
     * Writes the adapter return value into a data object field. In a pre event it sets the value
     * on the data object; in a post event it updates the stored row through
     * updateDataSetValuePost. When neither applies, nothing is written.
     */
    private void updateDataObjectFieldValue(String sAdpFieldName)
            throws Exception, tcAdapterTaskException {
        logger
                .debug(LoggerMessages.getMessage(
                        "EnteredMethodDebug",
                        "tcAdpEvent/updateDataObjectFieldValue"));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcAdpEvent/updateDataObjectFieldValue", "Field Name",
                sAdpFieldName));
        try {
            String sAdpValue = sAdpRetVal;
            // Before the data object is saved, setting the field on it is enough, since its own
            // save will store the value.
            if (getDataObject().isPreEvent()) {
                setDataObjFieldValue(sAdpFieldName);
            } else
                if (getDataObject().isPostEvent()) {
                    // In a post event, the data object's extracted data is the default row to
                    // update.
                    tcDataSet tcd = new tcDataSet();
                    tcd.setDataSetData(getDataObject().extractDataSetData());
                    if (getDataObject().isPostEvent()
                            && (((Object) (getDataObject())) instanceof tcTableDataObj)
                            && (getDataObject().isInserting() || getDataObject()
                                    .isUpdating())) {
                        // For an inserting or updating table data object, the stored row is
                        // re-read by its single key so the update works on the row as saved.
                        tcTableDataObj td = (tcTableDataObj) ((Object) (getDataObject()));
                        tcDataSet tcdStoredRow = new tcDataSet();
                        String sTmpSql = (new StringBuffer()).append("SELECT * FROM ").append(
                                td.getTableName()).append(" WHERE ").append(
                                td.getKeyName()).append("=").append(
                                getDataObject().getString(td.getKeyName())).toString();
                        tcdStoredRow.setQuery(getDataBase(), sTmpSql);
                        tcdStoredRow.executeQuery();
                        tcd = tcdStoredRow;
                    } else
                        if (getDataObject().isPostEvent()
                                && (((Object) (getDataObject())) instanceof tcLinkDataObj)
                                && (getDataObject().isInserting() || getDataObject()
                                        .isUpdating())) {
                            // Link data objects have two keys, both used to re-read the stored
                            // row.
                            tcLinkDataObj ld = (tcLinkDataObj) ((Object) (getDataObject()));
                            String[] saKeyNames = ld.getKeyNames();
                            String[] saKeyValues = ld.getKeyValues();
                            tcDataSet tcdStoredRow = new tcDataSet();
                            String sTmpSql = (new StringBuffer()).append("SELECT * FROM ").append(
                                    ld.getTableName()).append(" WHERE ").append(
                                    saKeyNames[0]).append("=").append(
                                    saKeyValues[0]).append(" AND ").append(
                                    saKeyNames[1]).append("=").append(
                                    saKeyValues[1]).toString();
                            tcdStoredRow.setQuery(getDataBase(), sTmpSql);
                            tcdStoredRow.executeQuery();
                            tcd = tcdStoredRow;
                        }
                    logger.debug(LoggerMessages.getMessage(
                            "DataMethodDebug",
                            "tcAdpEvent/updateDataObjectFieldValue",
                            (new StringBuffer()).append(
                                    "Extracted Data Set has ").append(
                                    tcd.getRowCount()).append(" rows")
                                    .toString(), ""));
                    // The table name comes from the data object's class. For example, a class
                    // named tcUSR in any package gives "USR".
                    String sObjectClassname = ((Object) (getDataObject()))
                            .getClass().getName();
                    // Table name is the simple class name without its "tc" prefix
                    String sTableName = sObjectClassname.substring(sObjectClassname
                            .lastIndexOf('.') + 3, sObjectClassname.length());
                    // User-defined process or object classes take their real table name from the
                    // data object instead of the class name.
                    if (sTableName.equalsIgnoreCase("UDPROCESS")
                            || sTableName.equalsIgnoreCase("UDOBJECT")) {
                        if (((Object) (getDataObject())) instanceof tcLinkDataObj) {
                            sTableName = ((tcLinkDataObj) ((Object) (getDataObject())))
                                    .getTableName();
                        } else
                            if (((Object) (getDataObject())) instanceof tcTableDataObj) {
                                sTableName = ((tcTableDataObj) ((Object) (getDataObject())))
                                        .getTableName();
                            }
                    }
                    // Order item data objects use orc_key plus the form's key columns; other
                    // objects use "<table>_key".
                    Vector vKeyNames = new Vector();
                    if (isSDKDataObject()) {
                        vKeyNames = getSDKDataObjectKeys();
                    } else {
                        vKeyNames
                                .addElement((new StringBuffer()).append(
                                        sTableName.toLowerCase()).append("_key")
                                        .toString());
                    }
                    // The table name is passed upper case, which updateDataSetValuePost needs to
                    // spot "UD_" tables.
                    updateDataSetValuePost(tcd, sTableName
                            .toUpperCase(), vKeyNames, sAdpFieldName,
                            sAdpValue);
                }
        } catch (tcAdapterTaskException ae) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/updateDataObjectFieldValue",
                    ae.getMessage()), ae);
            throw ae;
        } catch (Exception e) {
            logger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcAdpEvent/updateDataObjectFieldValue",
                                    (new StringBuffer())
                                            .append(
                                                    "Adapter Execution Error:: updateDataObject: error updating ")
                                            .append(sAdpFieldName).toString()));

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/updateDataObjectFieldValue", e.getMessage()),
                    e);
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(),
                    (new StringBuffer())
                            .append(
                                    "Adapter Execution Error:: updateDataObject: error updating ")
                            .append(sAdpFieldName).toString(), "");

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdpEvent/updateDataObjectFieldValue"));
    }

    /**
     * Parses the return value text into the data object field's variant type and sets it on the
     * data object without saving. Byte array fields are skipped, and unknown types throw
     * INTERNAL_ERROR.
     */
    private void setDataObjFieldValue(String sAdpFieldName)
            throws Exception, tcAdapterTaskException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAdpEvent/setDataObjFieldValue"));
        String sAdpValue = sAdpRetVal;
        try {
            int nVariant = getDataObject().getDataType(sAdpFieldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", "field", sAdpFieldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", "Value", sAdpValue));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", "variant",
                    (new StringBuffer()).append("").append(nVariant)
                            .toString()));
            switch (nVariant) {
            // The text is set as it is; numeric cases below parse it and throw
            // NumberFormatException for bad text, which becomes a task exception.
            case 10:
                getDataObject().setString(sAdpFieldName, sAdpValue);
                break;

            case 2:
                getDataObject().setByte(sAdpFieldName, Byte.parseByte(sAdpValue));
                break;

            case 9:
                getDataObject().setShort(sAdpFieldName, Short
                        .parseShort(sAdpValue));
                break;

            case 7:
                getDataObject().setInt(sAdpFieldName, Integer
                        .parseInt(sAdpValue));
                break;

            case 6:
                getDataObject()
                        .setFloat(sAdpFieldName, Float.parseFloat(sAdpValue));
                break;

            case 5:
                getDataObject().setDouble(sAdpFieldName, Double
                        .parseDouble(sAdpValue));
                break;

            case 8:
                getDataObject()
                        .setLong(sAdpFieldName, Long.parseLong(sAdpValue));
                break;

            // Dates are rebuilt from millisecond text, matching how getRetValString turns a Date
            // return value into text.
            case 4:
                getDataObject().setDate(sAdpFieldName,
                        new Date(Long.parseLong(sAdpValue)));
                break;

            // Times are parsed with the database's date format instead of from milliseconds.
            case 11:
                java.util.Date dtTmp = tcDateFormatter.unformat(sAdpValue, getDataBase());
                Time tmTmp = new Time(dtTmp.getTime());
                getDataObject().setTime(sAdpFieldName, tmTmp);
                break;

            // Boolean.parseBoolean is true only for any-case "true", so "1" sets false here even
            // though the read side treats "1" as true.
            case 1:
                getDataObject().setBoolean(sAdpFieldName,
                        Boolean.parseBoolean(sAdpValue));
                break;

            // Timestamps are rebuilt from millisecond text.
            case 12:
                getDataObject().setTimestamp(sAdpFieldName,
                        new Timestamp(Long.parseLong(sAdpValue)));
                break;

            case 3:
                return;

            default:
                logger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcAdpEvent/setDataObjFieldValue",
                                        "Adapter Execution Error:: setDataObjFieldValue. Unrecognized variant type."));
                throw new tcAdapterTaskException(
                        isAdpName,
                        "",
                        "INTERNAL_ERROR",
                        "Adapter Execution Error:: setDataObjFieldValue. Unrecognized variant type.",
                        "");

            }
        } catch (tcAdapterTaskException tte) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", tte.getMessage()), tte);
            throw tte;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/setDataObjFieldValue", e.getMessage()), e);
            logger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcAdpEvent/setDataObjFieldValue",
                                    "Adapter Execution Error:: setDataObjFieldValue. No further information is available."));
            throw new tcAdapterTaskException(
                    isAdpName,
                    "",
                    e.getMessage(),
                    "Adapter Execution Error:: setDataObjFieldValue. No further information is available.",
                    "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdpEvent/setDataObjFieldValue"));
    }

    /**
     * Sets one field of a dataset row from text according to its variant type and saves that row.
     * UD_ process forms are saved as tcUDProcess, UD_ object forms as tcUDObject, and any other
     * table through the generic client/server save of the data object class named after it. Any
     * failure becomes a task exception.
     */
    private void updateDataSetValuePost(tcDataSet tcD, String sTableName,
            Vector vKeyName, String sAdpFieldName, String sAdpValue)
            throws Exception, tcAdapterTaskException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAdpEvent/updateDataSetValuePost"));
        try {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "Table Name",
                    sTableName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "Field Name",
                    sAdpFieldName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "Value", sAdpValue));
            int nVariant = tcD.getDataType(sAdpFieldName);
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "variant",
                    (new StringBuffer()).append("").append(nVariant)
                            .toString()));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "keys", vKeyName
                            .toString()));
            // The same text parsing as setDataObjFieldValue, except that timestamps here are
            // parsed with the database's date format.
            switch (nVariant) {
            case 10:
                tcD.setString(sAdpFieldName, sAdpValue);
                break;

            case 2:
                tcD.setByte(sAdpFieldName, Byte.parseByte(sAdpValue));
                break;

            case 9:
                tcD.setShort(sAdpFieldName, Short.parseShort(sAdpValue));
                break;

            case 7:
                tcD.setInt(sAdpFieldName, Integer.parseInt(sAdpValue));
                break;

            case 6:
                tcD.setFloat(sAdpFieldName, Float.parseFloat(sAdpValue));
                break;

            case 5:
                tcD.setDouble(sAdpFieldName, Double.parseDouble(sAdpValue));
                break;

            case 8:
                tcD.setLong(sAdpFieldName, Long.parseLong(sAdpValue));
                break;

            case 4:
                tcD.setDate(sAdpFieldName, new Date(Long.parseLong(sAdpValue)));
                break;

            case 11:
                java.util.Date dtTmp = tcDateFormatter.unformat(sAdpValue, getDataBase());
                Time tmTmp = new Time(dtTmp.getTime());
                tcD.setTime(sAdpFieldName, tmTmp);
                break;

            case 1:
                tcD.setBoolean(sAdpFieldName, Boolean.parseBoolean(sAdpValue));
                break;

            case 12:
                java.util.Date dtTmp1 = tcDateFormatter.unformat(sAdpValue, getDataBase());
                Timestamp tTmp = new Timestamp(dtTmp1.getTime());
                tcD.setTimestamp(sAdpFieldName, tTmp);
                break;

            // Byte array fields return without setting or saving anything.
            case 3:
                return;

            // Other variant codes leave the row unchanged but still continue to the save.
            default:
                break;

            }
            // Key values are read in the same order as the key names, for example ["orc_key",
            // "ud_role_key"] gives those two column values.
            Vector vKeyValues = new Vector();
            for (Enumeration e = vKeyName.elements(); e.hasMoreElements(); vKeyValues
                    .addElement(tcD.getString((String) e.nextElement())))
                ;
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", "Key Values",
                    vKeyValues.toString()));
            String[] saKeyNames = new String[vKeyValues.size()];
            vKeyValues.copyInto(saKeyNames);
            // Row version and key columns are named from the lowercase table, for example UD_ROLE
            // gives ud_role_rowver and ud_role_key.
            String sRowVer = (new StringBuffer()).append(sTableName.toLowerCase())
                    .append("_rowver").toString();
            String sKey = (new StringBuffer()).append(sTableName.toLowerCase())
                    .append("_key").toString();
            // The prefix check is case sensitive, so callers pass the table name upper case.
            if (sTableName.startsWith("UD_")) {
                // The sdk row's type tells a process form ("P") from an object form ("O"); other
                // types are rejected.
                tcDataSet tcdSdkType = new tcDataSet();
                tcdSdkType.setQuery(getDataBase(), (new StringBuffer())
                        .append("SELECT SDK_TYPE FROM sdk WHERE sdk_name='")
                        .append(sTableName).append("'").toString());
                tcdSdkType.executeQuery();
                String sRequestKey = "";
                // The adapter key becomes the audit reason; it must parse as a long.
                if (isAdpKey != null) {
                    sRequestKey = isAdpKey;
                }
                AuditEngine instance = AuditEngine.getAuditEngine(getDataBase());
                if (tcdSdkType.getString("sdk_type").equalsIgnoreCase("P")) {
                    // The process form is rebuilt with its other non-empty key columns as parents
                    // and its row version from the dataset.
                    Vector vData = getUDProcessData(sTableName, sKey, tcD
                            .getSqlText("orc_key"));
                    String[] saKey = (String[]) vData.elementAt(0);
                    String[] saVal = (String[]) vData.elementAt(1);
                    tcUDProcess tcud = new tcUDProcess(getDataObject(),
                            sTableName, tcD.getString("orc_key"), sKey, tcD
                                    .getString(sKey), saKey, saVal, tcD
                                    .getByteArray(sRowVer));
                    // The value is set again on the form wrapper, as a millisecond date for date
                    // fields and as text for all others.
                    if (tcD.getDataType(sAdpFieldName) == 4) {
                        tcud.setDate(sAdpFieldName, new Date(Long
                                .parseLong(sAdpValue)));
                    } else {
                        tcud.setString(sAdpFieldName, sAdpValue);
                    }
                    // The audit reason is pushed for the save and popped whether the save fails or
                    // succeeds; a failed save raises DATABASE_ERROR.
                    instance.pushReason("Adapter", Long.parseLong(sRequestKey));
                    if (!tcud.save()) {
                        instance.popReason();
                        logger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcAdpEvent/updateDataSetValuePost",
                                                (new StringBuffer())
                                                        .append(
                                                                "Adapter Execution Error: error on save to the ")
                                                        .append(sTableName)
                                                        .append(" table.")
                                                        .toString()));
                        throw new tcAdapterTaskException(isAdpName, "",
                                "DATABASE_ERROR",
                                (new StringBuffer())
                                        .append(
                                                "Adapter Execution Error: error on save to the ")
                                        .append(sTableName).append(" table.")
                                        .toString(), "");
                    }
                    instance.popReason();
                } else
                    if (tcdSdkType.getString("sdk_type").equalsIgnoreCase(
                            "O")) {
                        // The object form wrapper gets its parent keys as longs and its row
                        // version from a fresh read of the table.
                        Vector vData = getUDObjectData(sTableName, sKey, tcD
                                .getSqlText("obi_key"));
                        String[] saKey = (String[]) vData.elementAt(0);
                        long[] laVal = (long[]) vData.elementAt(1);
                        byte[] baRowver = (byte[]) vData.elementAt(2);
                        tcUDObject tcud = new tcUDObject(getDataObject(),
                                sTableName, sKey, tcD.getLong(sKey), saKey,
                                laVal, baRowver);
                        if (tcD.getDataType(sAdpFieldName) == 4) {
                            tcud.setDate(sAdpFieldName, new Date(Long
                                    .parseLong(sAdpValue)));
                        } else {
                            tcud.setString(sAdpFieldName, sAdpValue);
                        }
                        instance.pushReason("Adapter", Long.parseLong(sRequestKey));
                        if (!tcud.save()) {
                            instance.popReason();
                            logger
                                    .error(LoggerMessages
                                            .getMessage(
                                                    "ErrorMethodDebug",
                                                    "tcAdpEvent/updateDataSetValuePost",
                                                    (new StringBuffer())
                                                            .append(
                                                                    "Adapter Execution Error: error on post-update of field  ")
                                                            .append(
                                                                    sAdpFieldName)
                                                            .append(
                                                                    " for the ")
                                                            .append(sTableName)
                                                            .append(" table.")
                                                            .toString()));
                            throw new tcAdapterTaskException(isAdpName, "",
                                    "DATABASE_ERROR",
                                    (new StringBuffer())
                                            .append(
                                                    "Adapter Execution Error: error on post-update of field  ")
                                            .append(sAdpFieldName).append(
                                                    " for the ").append(
                                                    sTableName).append(
                                                    " table.").toString(), "");
                        }
                        instance.popReason();
                    } else {
                        logger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcAdpEvent/updateDataSetValuePost",
                                                (new StringBuffer())
                                                        .append(
                                                                "Adapter Execution Error: Do not support object type ")
                                                        .append(
                                                                tcdSdkType
                                                                        .getString("sdk_type"))
                                                        .append(
                                                                " for user defined table ")
                                                        .append(sTableName)
                                                        .append(".")
                                                        .toString()));
                        throw new tcAdapterTaskException(isAdpName, "",
                                "DATABASE_ERROR",
                                (new StringBuffer())
                                        .append(
                                                "Adapter Execution Error: Do not support object type ")
                                        .append(tcdSdkType
                                                .getString("sdk_type"))
                                        .append(
                                                " for user defined table ")
                                        .append(sTableName).append(".")
                                        .toString(), "");
                    }
            } else {
                // Non-UD tables are saved through the data object class named after the table, for
                // example "USR" gives tcUSR in the data object package, keyed by the key values
                // gathered above.
                String sClassName = (new StringBuffer())
                        .append("com.selmedor.xl.dataobj.tc").append(
                                sTableName.toUpperCase()).toString();
                tcClientServerData tccsd = new tcClientServerData(
                        getDataObject());
                tcClientServerDataSingle tccsds = new tcClientServerDataSingle(
                        tccsd);
                tccsds.initialize(sClassName, tcD, saKeyNames, tcD
                        .getByteArray(sRowVer));
                if (!tccsds.save()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAdpEvent/updateDataSetValuePost", (new StringBuffer())
                                    .append(
                                            "Adapter Execution Error: updateDataObjFieldValuePost: error updating ")
                                    .append(sAdpFieldName).toString()));
                    throw new tcAdapterTaskException(isAdpName, "",
                            "DATABASE_ERROR", (new StringBuffer())
                                    .append(
                                            "Adapter Execution Error: updateDataObjFieldValuePost: error updating ")
                                    .append(sAdpFieldName).toString(), "");
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", (new StringBuffer())
                            .append(
                                    "Adapter Execution Error: updateDataObjFieldValuePost: error updating ")
                            .append(sAdpFieldName).toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAdpEvent/updateDataSetValuePost", e.getMessage()), e);
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(),
                    (new StringBuffer())
                            .append(
                                    "Adapter Execution Error: updateDataObjFieldValuePost: error updating ")
                            .append(sAdpFieldName).toString(), "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAdpEvent/updateDataSetValuePost"));
    }

    /**
     * Collects the parent key columns of a process form row for this process instance. Every
     * column ending in "_KEY" other than the form's own key and with a non-empty value goes into
     * two parallel arrays of names and text values, returned in a Vector.
     */
    private Vector getUDProcessData(String sTableName, String sKey,
            String sOrcKey) throws Exception {
        tcDataSet td = new tcDataSet();
        String sTmpSql = (new StringBuffer()).append("SELECT * FROM ").append(sTableName).append(
                " WHERE orc_key=").append(sOrcKey).toString();
        td.setQuery(getDataBase(), sTmpSql);
        td.executeQuery();
        Vector vTempKeys = new Vector();
        Vector vTempValues = new Vector();
        // For example, columns UD_ROLE_KEY, ORC_KEY and UD_ROLE_NAME, with sKey ud_role_key, yield
        // only ORC_KEY, since the own key is matched without case.
        for (int i = 0; i < td.getColumnCount(); i++) {
            if (!td.getColumnName(i).toUpperCase().endsWith("_KEY")
                    || td.getColumnName(i).equalsIgnoreCase(sKey)
                    || td.getString(td.getColumnName(i)).equals("")
                    || td.getColumnName(i).equals(""))
                continue;
            vTempKeys.add(td.getColumnName(i));
            vTempValues.add(td.getString(td.getColumnName(i)));
        }

        String[] saKeys = new String[vTempKeys.size()];
        String[] saValues = new String[vTempValues.size()];
        for (int i = 0; i < vTempValues.size(); i++) {
            saKeys[i] = (String) vTempKeys.elementAt(i);
            saValues[i] = (String) vTempValues.elementAt(i);
        }

        Vector vDataToReturn = new Vector();
        vDataToReturn.add(saKeys);
        vDataToReturn.add(saValues);
        return vDataToReturn;
    }

    /**
     * Like getUDProcessData, but for an object form found by obi_key. Key values are parsed to
     * longs, so non-numeric key text throws. The form's upper-case ROWVER column is added as a
     * third element.
     */
    private Vector getUDObjectData(String sTableName, String sKey,
            String sObiKey) throws Exception {
        tcDataSet td = new tcDataSet();
        String sTmpSql = (new StringBuffer()).append("SELECT * FROM ").append(sTableName).append(
                " WHERE obi_key=").append(sObiKey).toString();
        td.setQuery(getDataBase(), sTmpSql);
        td.executeQuery();
        Vector vTempKeys = new Vector();
        Vector vTempValues = new Vector();
        for (int i = 0; i < td.getColumnCount(); i++) {
            if (!td.getColumnName(i).toUpperCase().endsWith("_KEY")
                    || td.getColumnName(i).equalsIgnoreCase(sKey)
                    || td.getString(td.getColumnName(i)).equals("")
                    || td.getColumnName(i).equals(""))
                continue;
            vTempKeys.add(td.getColumnName(i));
            vTempValues.add(td.getString(td.getColumnName(i)));
        }

        String[] saKeys = new String[vTempKeys.size()];
        long[] laValues = new long[vTempValues.size()];
        for (int i = 0; i < vTempValues.size(); i++) {
            saKeys[i] = (String) vTempKeys.elementAt(i);
            laValues[i] = Long.parseLong((String) vTempValues.elementAt(i));
        }

        Vector vDataToReturn = new Vector();
        vDataToReturn.add(saKeys);
        vDataToReturn.add(laValues);
        byte abRowver[] = td.getByteArray((new StringBuffer()).append(
                sTableName.toUpperCase()).append("_ROWVER").toString());
        vDataToReturn.add(abRowver);
        return vDataToReturn;
    }



    /**
     * Returns values of the "Remote Manager" server attached as a child of the given server. Rows
     * are ordered by field name descending, so slot 0 holds the value whose field name sorts last.
     * Errors are logged and the array is returned.
     */
    public String[] getRemoteManagerInfo(long lITResourceKey)
        throws tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/getRemoteManagerInfo";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        String sRMInfo[] = new String[2];
        try
        {
            StringBuffer query = null;
            tcDataSet mRM1 = new tcDataSet();
            query = new StringBuffer("SELECT svp.svp_field_value FROM svd svd, spd spd, svp svp\t WHERE spd.svd_key=svd.svd_key and  spd.spd_key=svp.spd_key and svd.svd_svr_type='Remote Manager' AND svp.svr_key in(SELECT svr.svr_child_key FROM svr svr WHERE svr.svr_key=").append(lITResourceKey).append(") ORDER BY spd.spd_field_name DESC");
            mRM1.setQuery(getDataBase(), query.toString());
            mRM1.executeQuery();
            if(mRM1.getRowCount() < 1)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "No Remote Manager associated with current IT Resource."));
                throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", "No Remote Manager associated with current IT Resource.", "");
            }
            for(int i = 0; i < mRM1.getRowCount(); i++)
            {
                mRM1.goToRow(i);
                sRMInfo[i] = mRM1.getString("svp_field_value");
            }

        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
        return sRMInfo;
    }

    /**
     * Writes the adapter return value to every target mapped for the "Adapter return value"
     * variable on this milestone, then sets the schedule item's status. A Response Code mapping
     * stores the value as the task's result data; without one the milestone is completed, except
     * for type "A".
     */
    private void finalizeProcessAdapter()
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/finalizeProcessAdapter";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        boolean bResponseCodeMapped = false;
        String sQuery = "select mav.spd_key,mav.mav_map_child_table_name, mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, mav.mav_field_length from mav mav, mil mil, adv adv where mav.mil_key = mil.mil_key and mil.mil_key = " + getDataObject().getString("mil_key") + " and mav.adv_key = adv.adv_key and adv.adv_name = 'Adapter return value' " + "and adv.adp_key = " + isAdpKey;
        try
        {
            String CacheKey = sQuery;
            // Mapping rows are cached under the query text.
            tcDataSet mav = CacheUtil.getSetCachedQuery(getDataBase(), sQuery, CacheKey, "AdapterInformation");
            String sMapTo1 = "";
            int maxRows = 0;
            int i = 0;
            for(maxRows = mav.getRowCount(); i < maxRows; i++)
            {
                mav.goToRow(i);
                sMapTo1 = mav.getString("mav_map_to").trim();
                String sQualifier = mav.getString("mav_map_qualifier").trim();
                String sValue = mav.getString("mav_map_value").trim();
                String sSPDKey = mav.getString("spd_key");
                String sChildTableName = mav.getString("mav_map_child_table_name");
                int iLen = mav.getInt("mav_field_length");
                // A child table on a mapping row replaces isProcessTable for this row, later rows
                // and any later use on this instance.
                if(sChildTableName.length() > 0)
                    isProcessTable = sChildTableName;
                // A positive field length shortens the shared return value in place. For example,
                // length 5 turns "abcdefgh" into "abcde", and later rows see "abcde" even if their
                // length is 0.
                if(iLen > 0)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, (new StringBuffer()).append("Truncating ").append(sValue).append(" to ").append(iLen).append(" characters").toString(), ""));
                    if(sAdpRetVal.length() > iLen)
                        sAdpRetVal = sAdpRetVal.substring(0, iLen);
                }
                if(sMapTo1.equals("Organization Definition"))
                    updateOrganizationInfo(sQualifier);
                else
                if(sMapTo1.equals("User Definition"))
                    updateUserInfo(sQualifier);
                else
                if(sMapTo1.equals("Process Data"))
                    updateProcessFormFieldValue(sValue, sAdpRetVal);
                else
                if(sMapTo1.equals("Object Data"))
                    updateObjectFormFieldValue(sValue, sAdpRetVal);
                else
                if(sMapTo1.equals("Task Information"))
                    updateTaskInfo(sQualifier);
                else
                if(sMapTo1.equals("IT Resources"))
                    updateITResource(sSPDKey, sValue);
                else
                if(sMapTo1.equals("Response Code"))
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, "Mapped to Response Code", ""));
                    // An empty return value is stored as the text "null" so the response code is
                    // never blank.
                    if(sAdpRetVal.equals(""))
                        sAdpRetVal = "null";
                    // The status argument is empty, so sch_status is set to "" while sch_data
                    // receives the response code.
                    updateSchItem("", sAdpRetVal, "");
                    bResponseCodeMapped = true;
                } else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, (new StringBuffer()).append("Adapter Execution Error: Invalid value for Map To: ").append(sMapTo1).toString()));
                    throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", (new StringBuffer()).append("Adapter Execution Error::finalizeProcessAdapter: Invalid value for Map To: ").append(sMapTo1).toString(), "");
                }
            }

            // Without a response code mapping the milestone is completed, except for type "A" adapters
            if(!bResponseCodeMapped)
            {
                // Only the absence of a Response Code row leads to completion here; a task adapter
                // of type "T" is marked "C".
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, "No Response Code specified. Updating milestone status to Completed", ""));
                if(!isAdpType.equals("A"))
                    updateSchItem("C", "", "");
            }
        }
        catch(tcAdapterTaskException tc)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, tc.getMessage()), tc);
            throw tc;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Adapter Execution Error: No additional information is available."));
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Adapter Execution Error::finalizeProcessAdapter: No additional information is available.", "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
        return;
    }

    /**
     * Finds the data object column that the adapter's return value is mapped to as an Entity Field
     * and caches its name. Zero or several such mappings raise INTERNAL_ERROR, reported through
     * the catch with the finalizeEntityAdapter message.
     */
    private String getOutColumn()
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/getOutColumn";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        // A cached name is returned at once; only the first call queries.
        if(!sOutColName.equals(""))
            return sOutColName;
        String sQuery = "select dav.dav_map_to, dav.dav_map_qualifier, dav.dav_map_value from dav dav, dob dob, adv adv where dav.dav_map_to = 'Entity Field' and dav.dob_key = dob.dob_key and dob.dob_name = '" + getDobName() + "' and dav.adv_key = adv.adv_key and adv.adv_name = 'Adapter return value' " + "and adv.adp_key = " + isAdpKey;
        try
        {
            tcDataSet dav = new tcDataSet();
            dav.setQuery(getDataBase(), sQuery);
            dav.executeQuery();
            int iRowCount = dav.getRowCount();
            if(iRowCount == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Adapter Execution Error: no output column found"));
                throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", "Adapter Execution Error:: getOutColumn: no output column found", "");
            }
            if(iRowCount != 1)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Adapter Execution Error: too many output columns found"));
                throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", "Adapter Execution Error:: getOutColumn: too many output columns found", "");
            }
            dav.goToRow(0);
            String nsCol = dav.getString("dav_map_qualifier").trim();
            dav.getString("dav_map_value");
            // The column is taken from the mapping's qualifier, trimmed.
            sOutColName = nsCol;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Unknown Adapter Execution Error in finalizeEntityAdapter."));
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Unknown Adapter Execution Error in finalizeEntityAdapter.", "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
        return sOutColName;
    }

    /**
     * Writes the adapter return value to each target mapped for an entity adapter's "Adapter
     * return value" variable on this data object: a data object field, the organization or the
     * user. No mapping means nothing is written; any other map-to value raises INTERNAL_ERROR.
     */
    private void finalizeEntityAdapter()
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/finalizeEntityAdapter";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        String sQuery = "select dav.dav_map_to, dav.dav_map_qualifier, dav.dav_map_value, dav.dav_field_length from dav dav, dob dob, adv adv where dav.dob_key = dob.dob_key and dob.dob_name = '" + getDobName() + "' and adv.adp_key = " + isAdpKey + " and dav.adv_key = adv.adv_key and adv.adv_name = 'Adapter return value'";
        try
        {
            // The cache key is built from the adapter name and the data object name, under the
            // AdapterInformation group.
            String CacheKey = (new StringBuffer()).append(isAdpName).append(".").append(getDobName()).append(".EntityAdapterReturnMapping").toString();
            // Mappings are cached per adapter name and data object name.
            tcDataSet dav = CacheUtil.getSetCachedQuery(getDataBase(), sQuery, CacheKey, "AdapterInformation");
            String sMapTo = "";
            int maxRows = 0;
            if(dav.getRowCount() == 0)
            {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, "No Return Value mapping defined", ""));
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
                return;
            }
            int i = 0;
            for(maxRows = dav.getRowCount(); i < maxRows; i++)
            {
                dav.goToRow(i);
                sMapTo = dav.getString("dav_map_to").trim();
                String sQualifier = dav.getString("dav_map_qualifier").trim();
                String sValue = dav.getString("dav_map_value").trim();
                int iLen = dav.getInt("dav_field_length");
                // As for task adapters, a positive field length shortens the shared return value
                // in place for this and later rows.
                if(iLen > 0)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, (new StringBuffer()).append("Truncating ").append(sValue).append(" to ").append(iLen).append(" characters").toString(), ""));
                    if(sAdpRetVal.length() > iLen)
                        sAdpRetVal = sAdpRetVal.substring(0, iLen);
                }
                // An Entity Field mapping writes into the data object field named by the
                // qualifier.
                if(sMapTo.equals("Entity Field"))
                    updateDataObjectFieldValue(sQualifier);
                else
                if(sMapTo.equals("Organization Definition"))
                    updateOrganizationInfo(sQualifier);
                else
                if(sMapTo.equals("User Definition"))
                {
                    updateUserInfo(sQualifier);
                } else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, (new StringBuffer()).append("Adapter Execution Error: Invalid Map To value: ").append(sMapTo).toString()));
                    throw new tcAdapterTaskException(isAdpName, "", "INTERNAL_ERROR", (new StringBuffer()).append("Adapter Execution Error:: finalizeEntityAdapter: Invalid Map To value: ").append(sMapTo).toString(), "");
                }
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Unknown error in finalizeEntityAdapter"));
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Unknown error in finalizeEntityAdapter", "");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
        return;
    }

    /**
     * Chooses the finalize path by adapter type; unknown types do nothing. setAdpRetVal must run
     * first, since both paths write the stored return value.
     */
    public void finalizeAdapter()
        throws Exception, tcAdapterTaskException
    {
        if(isAdpType.equals("T") || isAdpType.equals("A"))
            finalizeProcessAdapter();
        else
        if(isAdpType.equals("E") || isAdpType.equals("R"))
            finalizeEntityAdapter();
    }

    /**
     * Stores the adapter's result as text for the finalize methods; the second argument is not
     * read.
     */
    public void setAdpRetVal(Object oRetVal, String sBehaviour)
    {
        String sHeader = "tcAdpEvent/setAdpRetVal";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", sHeader));
        sAdpRetVal = getRetValString(oRetVal);
        DEBUG((new StringBuffer()).append("Setting Adapter Return Value to ").append(sAdpRetVal).toString());
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", sHeader, (new StringBuffer()).append("Setting Adapter Return Value to ").append(sAdpRetVal).toString(), ""));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", sHeader));
    }

    /**
     * Returns the object form table name of the task's resource object, found through tos,
     * package, object and sdk. Failures are logged and null is returned.
     */
    private String getObjectTable(String sProcTOSKey)
    {
        String sTableName = null;
        try
        {
            String sQuery = (new StringBuffer()).append("select sdk.sdk_name, sdk.sdk_type from sdk sdk, obj obj, pkg pkg, tos tos").append(" where tos.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and obj.sdk_key=sdk.sdk_key and tos_key=").append(sProcTOSKey).toString();
            tcDataSet mObjectTableQuery = new tcDataSet();
            mObjectTableQuery.setQuery(getDataBase(), sQuery);
            mObjectTableQuery.executeQuery();
            sTableName = mObjectTableQuery.getString("sdk_name");
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getObjectTable", ex.getMessage()), ex);
        }
        return sTableName;
    }

    /**
     * Returns the trimmed process form table name for the task's tos, or "" when the tos has no
     * form; it also sets ibHasProcessForm. Failures become a task exception.
     */
    private String getProcessTable(String sProcTOSKey)
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/getProcessTable";
        String sTableName = "";
        try
        {
            tcDataSet sdk = new tcDataSet();
            // getSdkKey gives null for a missing or blank key, which marks the task as having no
            // process form.
            String sSdkKey = getSdkKey(sProcTOSKey);
            if(sSdkKey == null)
                ibHasProcessForm = false;
            else
            {
                ibHasProcessForm = true;
                String sQuery = (new StringBuffer()).append("select sdk_name from sdk sdk where sdk_key = ").append(sSdkKey).toString();
                sdk.setQuery(getDataBase(), sQuery);
                sdk.executeQuery();
                sdk.goToRow(0);
                sTableName = sdk.getString("sdk_name").trim();
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, "Adapter Execution Error: error while retrieving process table"));
            throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), "Adapter Execution Error:: getProcessTable: error while retrieving process table", "");
        }
        return sTableName;
    }

    /**
     * Reads the form sdk key of a tos row. Blank or null gives null; failures are logged and the
     * value read so far is returned.
     */
    private String getSdkKey(String sProcTOSKey)
    {
        String sSdkKey = null;
        try
        {
            tcDataSet tos = new tcDataSet();
            // The tos key is placed in quotes as a string literal.
            tos.setQuery(getDataBase(), (new StringBuffer()).append("SELECT sdk_key, pkg_key FROM tos WHERE tos_key='").append(sProcTOSKey).append("'").toString());
            tos.executeQuery();
            sSdkKey = tos.getString("sdk_key");
            if(sSdkKey == null || sSdkKey.trim().equals(""))
                return null;
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/getSdkKey", ex.getMessage()), ex);
        }
        return sSdkKey;
    }

    /**
     * Logs with a "DEBUG: " prefix only while ibDebug is true.
     */
    private void DEBUG(String sMsg)
    {
        if(ibDebug)
            logger.debug((new StringBuffer()).append("DEBUG: ").append(sMsg).toString());
    }

    /**
     * Marks the schedule item rejected ("R") and stores the message as its dated reason. A null
     * message is replaced with a generic one.
     */
    public void rejectMilestone(String sErrMessage)
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "";
        if(sErrMessage != null)
            sErrMessage = sErrMessage;
        else
            sErrMessage = "Exception encountered while running adapter. No additional information available.";
        updateSchItem("R", "", sErrMessage);
    }

    /**
     * Writes the return value into the process instance organization's column that the data map
     * gives for the qualifier, saved through the tcACT data object. It does nothing unless the
     * data object is an order item or a schedule item.
     */
    private void updateOrganizationInfo(String sDataCol)
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/updateOrganizationInfo";
        String sClassName = getDataObject().getClass().getName().trim();
        if(isSDKDataObject() || sClassName.equals("com.selmedor.xl.dataobj.tcScheduleItem"))
            try
            {
                String sObjectTableName = "ACT";
                tcDataSet oOrgDataSet = new tcDataSet();
                // The organization row is joined through the process instance, and only the first
                // row is updated.
                String sQuery = (new StringBuffer()).append("select * from act act, orc orc where act.act_key = orc.act_key and orc.orc_key = ").append(getDataObject().getSqlText("orc_key")).toString();
                oOrgDataSet.setQuery(getDataBase(), sQuery);
                oOrgDataSet.executeQuery();
                oOrgDataSet.goToRow(0);
                Vector vKeyCol = new Vector();
                vKeyCol.addElement("act_key");
                // The key list holds only act_key, used by the generic save of the "ACT" table.
                updateDataSetValuePost(oOrgDataSet, sObjectTableName, vKeyCol, ioDataMap.getOrganizationColumn(sDataCol), sAdpRetVal);
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, (new StringBuffer()).append("Adapter Execution Error: error updating ").append(sDataCol).toString()));
                throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), (new StringBuffer()).append("Adapter Execution Error:: updateOrganizationInfo: error updating ").append(sDataCol).toString(), "");
            }
    }

    /**
     * Writes the return value into the process instance user's column that the data map gives for
     * the qualifier, saved through the tcUSR data object. It does nothing unless the data object
     * is an order item or a schedule item.
     */
    private void updateUserInfo(String sDataCol)
        throws Exception, tcAdapterTaskException
    {
        String sHeader = "tcAdpEvent/updateUserInfo";
        String sClassName = getDataObject().getClass().getName().trim();
        if(isSDKDataObject() || sClassName.equals("com.selmedor.xl.dataobj.tcScheduleItem"))
            try
            {
                String sObjectTableName = "USR";
                tcDataSet oUserDataSet = new tcDataSet();
                String sQuery = (new StringBuffer()).append("select * from usr usr, orc orc where usr.usr_key = orc.usr_key and orc.orc_key = ").append(getDataObject().getSqlText("orc_key")).toString();
                oUserDataSet.setQuery(getDataBase(), sQuery);
                oUserDataSet.executeQuery();
                oUserDataSet.goToRow(0);
                Vector vKeyCol = new Vector();
                vKeyCol.addElement("usr_key");
                // The key list holds only usr_key, used by the generic save of the "USR" table.
                updateDataSetValuePost(oUserDataSet, sObjectTableName, vKeyCol, ioDataMap.getUserColumn(sDataCol), sAdpRetVal);
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", sHeader, (new StringBuffer()).append("Adapter Execution Error: error updating ").append(sDataCol).toString()));
                throw new tcAdapterTaskException(isAdpName, "", e.getMessage(), (new StringBuffer()).append("Adapter Execution Error:: updateUserInfo: error updating ").append(sDataCol).toString(), "");
            }
    }





    /**
     * Stores the return value as the value of one IT asset parameter (svp row) of the given
     * server, found by server key and spd key and saved through the generic SVP save.
     */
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
			// The join to spd supplies the field name, which is only logged.
			String sQuery = "select * from svp svp, spd spd where " +
							"svp.svr_key = " + plSvrKey + " and svp.spd_key = " + psSpdKey + " and " +
							"spd.spd_key = svp.spd_key";
			data.setQuery(getDataBase(), sQuery);
			data.executeQuery();

			data.goToRow(0);
			String spdFieldName = data.getString("spd_field_name").trim();
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITAssetParam", "SPD FIELD NAME", spdFieldName));

			Vector vPostUpdate = new Vector();
			vPostUpdate.addElement("svp_key");
			// SVP is not a "UD_" table, so updateDataSetValuePost saves it through the data object
			// class named after it, keyed by svp_key.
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

		vIsConstructed.addElement(pString);
	}


	/**
	 * Needs the type list built by initAdapter; it is true only for "E" and "R".
	 */
	private boolean isEntityAdapter(String type)
	{

		if(vEntityTypes.contains(type))
			return true;
		else
			return false;
	}

	/**
	 * Treats a data object as an order item object only when its direct superclass is
	 * tcOrderItemInfo; a class two levels below it counts as false.
	 */
	private boolean isSDKDataObject()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcAdpEvent/isSDKDataObject"));

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/isSDKDataObject",
			"Current Class = " + getDataObject().getClass().getName() + ", Parent Class = " +
			getDataObject().getClass().getSuperclass().getName(), ""));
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

	/**
	 * Builds the key list for an order item object's table: orc_key first, then every sdc column
	 * of that table whose name matches the '%_key' pattern. The table name is the class name
	 * without its package and "tc" prefix. Errors are logged and the list built so far is
	 * returned.
	 */
	private Vector getSDKDataObjectKeys()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcAdpEvent/getSDKDataObjectKeys"));

		Vector vApplicationValues=new Vector();
		String sClassName = getDataObject().getClass().getName().trim();
		String sShortClassName = sClassName.substring(sClassName.lastIndexOf(".") +1,
			sClassName.length());
		// For example, a class named tcUD_ROLE gives table "UD_ROLE".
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

	/**
	 * Reports whether any variable that must be mapped lacks a mapping for this milestone or data
	 * object. Variables marked "Resolve at runtime" or "USED" count. Type "A" delegates to
	 * getAdpStatus, and errors count as mapped.
	 */
	private boolean isAdapterUnMapped()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcAdpEvent/isAdapterUnMapped"));

		String sQuery = "";

		if(isAdpType.equals("T"))
		{
		// Task adapters look for such variables with no mav row on the current milestone.
		sQuery = "select * from adv where adp_key = " + isAdpKey +
					" and adv_map_to in ('Resolve at runtime', 'USED') " +
					"and adv_key not in (select adv.adv_key from mav mav, adv adv where "+
					"mav.mil_key = " + getDataObject().getSqlText("mil_key") + " and " +
					"mav.adv_key = adv.adv_key and adv.adp_key = " + isAdpKey + ")";
		}
		else if(isAdpType.equals("A"))
		{

			// Type "A" mappings depend on the schedule item's rule, so getAdpStatus performs the
			// check.
			return getAdpStatus(isAdpKey,getDataObject().getSqlText("mil_key"));
		}
		else
		{
		// Entity adapters look for such variables with no dav row on this data object.
		sQuery = "select * from adv where adp_key = " + isAdpKey +
					" and adv_map_to in ('Resolve at runtime', 'USED') " +
					"and adv_key not in (select adv.adv_key from dav dav, dob dob, adv adv where " +
					"dav.dob_key = dob.dob_key and dob.dob_name = " + "'" + getDobName() + "'" + " " +
				     "and dav.adv_key = adv.adv_key and adv.adp_key = " + isAdpKey + ")";
		}


		try
		{
			// Results are cached in the "AdapterInformation" group with the query text as the key,
			// so each milestone or data object gets its own entry.
			String cacheKey = sQuery;

			tcDataSet unMappedDataSet = CacheUtil.getSetCachedQuery(getDataBase(), sQuery,cacheKey,"AdapterInformation");

			// Any unmapped row marks the adapter as unmapped.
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


	/**
	 * Returns URLs for loading adapter classes from a location. A name ending in "*.class", in any
	 * case, gives the class file URLs of the location; any other name gives the jar URLs for that
	 * name.
	 */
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


	/**
	 * Builds a readable failure message naming the exception, the task when given and the adapter,
	 * then the exception's message. For example, task "T1" of adapter "A" gives "Exception <e> was
	 * thrown in task T1 of adapter  "A". The Adapter Response was "<msg>"" followed by three line
	 * breaks.
	 */
	public String getReason(String isTaskName, Exception e)
	{
		String rString;

		if(isTaskName.equals(""))
			rString = "Exception " + e.toString() + " was thrown in adapter \"" + isAdpName + "\". ";
		else
			rString = "Exception " + e.toString() + " was thrown in task " + isTaskName + " of adapter " + " \"" + isAdpName + "\". ";

		rString = rString + "The Adapter Response was \"" + e.getMessage() + "\"\n";

		rString = rString + "\n\n";

		return rString;
	}

	/**
	 * Returns the trimmed name of the organization with the given key. A null or empty key, or a
	 * failed lookup, gives "".
	 */
	private String getParentName(String sActKey)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getParentName"));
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


	/**
	 * Saves the return value into the schedule item's note or reason, according to the qualifier,
	 * under an audit reason for this adapter. Any other qualifier saves the item unchanged.
	 * Failures become a task exception.
	 */
	private void updateTaskInfo(String isFieldName)
							throws Exception,tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/updateTaskInfo"));
		try
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateTaskInfo", "Qualifier", isFieldName));
			tcDataSet data = new tcDataSet();

			// The item is rebuilt from the data object's keys and both row versions, as in
			// updateSchItem.
			tcScheduleItem op = new tcScheduleItem(getDataObject(),getDataObject().getSqlText(
				"sch_key"),getDataObject().getSqlText("orc_key"),
				getDataObject().getSqlText("mil_key"),
				getDataObject().getByteArray("sch_rowver"),
				getDataObject().getByteArray("osi_rowver"));
			op.addErrorReceiver(getDataObject());

			if(isFieldName.equals("Note"))
				op.setString("sch_note",sAdpRetVal);
			else if(isFieldName.equals("Reason"))
				op.setString("sch_reason",sAdpRetVal);

			String isKey="";

			if(isAdpKey!=null)
				isKey=isAdpKey;

			AuditEngine auditEngine=AuditEngine.getAuditEngine(getDataBase());
			// The adapter key must parse as a long for the audit reason, as elsewhere.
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

	/**
	 * Turns a date literal into java.sql.Date. "System Date" gives the JVM's current time; other
	 * text is parsed with the database's date format, and a parse failure gives null.
	 */
	public Date initDate(String isDate)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/initDate"));
		try
		{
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

	/**
	 * Stores the return value on an IT resource. If the chosen parameter is "Server Key", the
	 * value goes into the process form column; otherwise it updates that parameter on the server
	 * whose key the column holds. A missing parameter or a server key of 0 raises DATA_ERROR.
	 */
	private void updateITResource(String psSpdKey,String psServerColumn)
							throws Exception, tcAdapterTaskException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/updateITResource"));

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITResource", "psSpdKey", psSpdKey));
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITResource", "psServerColumn", psServerColumn));

		// Null, empty and "0" all mean no parameter was selected in the mapping.
		if(psSpdKey==null || psSpdKey.equals("") || psSpdKey.equals("0"))
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdpEvent/updateITResource", "IT Resource Parameter selection missing."));
			throw new tcAdapterTaskException(isAdpName,"","DATA_ERROR","IT Resource Parameter selection missing.","");
		}

		if(isServerKeyRequest(psSpdKey))
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/updateITResource", "updateITResource:: updating Server Key. Value: " + sAdpRetVal, ""));
			// The return value itself becomes the server key stored on the process form.
			updateProcessFormFieldValue(psServerColumn, sAdpRetVal);
		}
		else
		{
			// The column is read with no requested type, so it must be a long field for this cast
			// to Long to succeed.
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

	/**
	 * Turns a return value into text for storage: null gives "". Any class whose name ends in
	 * "Date", such as java.util.Date or java.sql.Date, gives its milliseconds, for example "1000".
	 * Everything else, including Timestamp, uses toString.
	 */
	private String getRetValString(Object poRetVal)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpEvent/getRetValString"));

		String sRetVal = "";

		if(poRetVal == null)
		{
			logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRetValString", "Object is null, returning", ""));
			return "";
		}

		String sClass = poRetVal.getClass().getName().trim();

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRetValString", "class", sClass));

		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAdpEvent/getRetValString", "poRetVal.toString()", poRetVal.toString()));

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

	/**
	 * Null gives ""; any other value is returned unchanged.
	 */
	public Object returnVal(Object poValue)
	{
		if(poValue==null)
		return "";
		else
		return poValue;
	}


	/**
	 * Reports a task exception as ADP.RUNTIME_ERROR with the adapter name, task, message, reason
	 * and exception text as arguments, and the remedy as the message argument. Null parts become
	 * the text "null" through string concatenation.
	 */
	public void adapterError(tcAdapterTaskException e)
	{
		String sExceptionText=e.toString();
		String sTask=e.getTask()+"";
		String sMessage=e.getMessage()+"";
		String sReason=e.getReason()+"";
		String sRemedy=e.getRemedy()+"";

		String error = "ADP.RUNTIME_ERROR";
		String[] args={this.isAdpName,sTask,sMessage,sReason,sExceptionText};

		String[] pMsgArg={sRemedy};

		handleError(error, args, pMsgArg, e);
	}


	/**
	 * Reports any other exception as ADP.RUNTIME_ERROR with an empty task, reason and remedy.
	 */
	public void adapterError(Exception e)
	{
		String sExceptionText=e.toString();
		String sTask="";
		String sMessage=e.getMessage()+"";

		String error = "ADP.RUNTIME_ERROR";

		String[] args={this.isAdpName,sTask,sMessage,"",sExceptionText};
		String[] pMsgArg={""};

		handleError(error, args, pMsgArg, e);
	}



	/**
	 * True when the parameter's field name is "Server Key", ignoring case; any exception is logged
	 * and treated as false.
	 */
	private boolean isServerKeyRequest(String psSpdKey)
	{
		try
		{
			tcDataSet data = new tcDataSet();
			data.setQuery(getDataBase(), "select spd_field_name from " +
				"spd where spd_key = " + psSpdKey);
			data.executeQuery();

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

    /**
     * Uses the data object's user-defined name when it has one, otherwise its full class name,
     * trimmed; mapping queries match this text against dob_name.
     */
    private String getDobName()
    {
        String sDobName;
        sDobName = getDataObject().getUDDataObjName();
        if(sDobName == null || sDobName.equals(""))
            sDobName = getDataObject().getClass().getName();
        return sDobName.trim();
    }

	   /**
	    * Mapping check for type "A" adapters. It returns true when the adapter's status is not OK,
	    * or when any variable marked "Resolve at runtime" or used as a task output has no valid
	    * mav row for the schedule item's rule on this milestone. Data set errors give false.
	    */
	   private boolean getAdpStatus(String isAdp,String isMilKey) {

		   boolean bFlag=false;

		   try{

			   tcDataSet isQueryResults=new tcDataSet();
			   tcDataSet dsMapForm=new tcDataSet();

			   //Get the adp_status.
			   isQueryResults.setQuery(getDataBase(),"SELECT adp_status FROM adp WHERE adp_key= "+isAdp);
			   isQueryResults.executeQuery();
			   String isAdpStatus=isQueryResults.getString("adp_status").trim();

			   // Any status other than OK is reported as unmapped
			   if(!isAdpStatus.equals("OK"))
				   return true;

			   //Get the output adapter variables of the adapter's tasks.
			   isQueryResults.setQuery(getDataBase(),"SELECT ADM.adm_adv_key FROM ADP , ADT, ATP, ADM WHERE ADP.ADP_KEY = "+isAdp+
				   " AND ADP.ADP_KEY = ADT.ADP_KEY"+" AND ADT.ADT_KEY = ATP.ADT_KEY"+
				   " AND ATP.ATP_IN_OUT_FLAG = 'Output'"+" AND ATP.ATP_KEY = ADM.ATP_KEY");

			   // These are the adapter variables that receive task outputs, so they need mappings
			   // as well.
			   isQueryResults.executeQuery();


			   String eveKey=((tcScheduleItem)getDataObject()).isRuleKey;
			   // Each output variable adds an OR term. For example, keys 11 and 12 give "(
			   // adv.adv_map_to = 'Resolve at runtime'  or adv.adv_key = 11 or adv.adv_key = 12
			   // )".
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
				   // Each variable's mapping is looked up under the rml rows of the current rule
				   // and milestone.
				   dsMapForm.setQuery(getDataBase(),"SELECT spd_key,mav_map_to,mav_map_qualifier from mav where rml_key IN (select rml_key from rml where rul_key = "+eveKey+" and mil_key = "+isMilKey+" ) and adv_key = '"+isQueryResults.getString("adv_key")+"'"+" and mil_key = '"+isMilKey+"'");

				   dsMapForm.executeQuery();

				   // The loop does not stop early; one missing or invalid mapping is enough to
				   // return true.
				   if(dsMapForm.getRowCount()==0){
					   bFlag=true;
				   }
				   else if(! (isValidMapping(dsMapForm.getString("mav_map_to"),dsMapForm.getString("mav_map_qualifier"),dsMapForm.getString("spd_key")))){
						 bFlag=true;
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
			/**
			 * Only "IT Resources" mappings need a parameter key; every other mapping counts as
			 * valid.
			 */
			private boolean isValidMapping(String mapTo,String qualifier,String spdKey)
			{

				if(mapTo.equals("IT Resources")){
				  if(spdKey == null || spdKey.equals("")){
					 return false;
				  }
				}

				return true;

			}
}

/*
 * Resolves named attributes of users, organizations, resource objects and processes into values
 * read from database rows, using static attribute-to-column maps and per-instance cached query
 * results. Each public get*Info method picks a process branch (form type 3, keyed by an orc key)
 * or an object branch (form type 4, keyed by object and user keys). The branch queries through the
 * instance's data provider, caches the data set under a string key built from the method name and
 * its arguments, and reads one column of the first row. The four mapping tables are static and
 * shared by every instance, and initMappings fills them lazily, reading user-defined columns
 * through whichever instance first needs them. Instances are shared per context object through a
 * synchronized, reference-counted repository: registerContext creates or reuses one, and
 * unregisterContext releases it.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Enumeration;
import java.util.Hashtable;

public class tcAdapterDataMap {

	private static Logger logger;
	/**
	 * Static maps from display attribute names to column names, shared by all instances; they
	 * start empty here and are filled by initMappings on first use, so a caller reading one
	 * directly before then sees it empty.
	 */
	public static Hashtable ihProcessDef;
	public static Hashtable ihObjectDef;
	public static Hashtable ihOrganizationDef;
	public static Hashtable ihUserDef;
	/**
	 * Separates the object key from the user key inside cache keys: object "1" with user "23"
	 * gives "…1^23", while object "12" with user "3" gives "…12^3", so the two never share an
	 * entry.
	 */
	public static String PARAM_DELIMITER = "^";

	/**
	 * Maps each context object to its shared mapper; every change to this table is made inside a
	 * synchronized block on it.
	 */
	private static Hashtable coAdapterRepository = new Hashtable();

	private tcDataProvider ioDataProvider;
	/**
	 * Per-instance cache of query results and looked-up names, keyed by strings that begin with
	 * the name of the method that built the entry, so entries of different lookups cannot collide.
	 */
	private DataCache ioDataCache = new DataCache();
	/**
	 * Starts at one because the registration that creates the mapper is itself counted;
	 * unregisterContext removes the mapper once this drops to zero.
	 */
	private long ilReferenceCounter = 1;
	/**
	 * Counts of cache lookups that found nothing and that found an entry, kept by
	 * getInformationFromCache.
	 */
	private int inCacheMiss;
	private int inCacheSuccess;

	static {
		ihProcessDef = new Hashtable();
		ihObjectDef = new Hashtable();
		ihOrganizationDef = new Hashtable();
		ihUserDef = new Hashtable();
		logger = Logger.getLogger("Xellerate.Adapters");
	}

	public tcAdapterDataMap(tcDataProvider adataprovider) {
		ioDataProvider = adataprovider;
	}

	/**
	 * Fills each of the four static maps only if it is still empty, so one call from any accessor
	 * prepares all of them. The organization and user maps also get one entry per user-defined
	 * column of ACT and USR, mapping the key returned by tcStructureUtil to the column name in its
	 * tcColumnMetaData, read through this instance's data provider.
	 */
	private void initMappings() {
		if (ihProcessDef.isEmpty()) {
			ihProcessDef = new Hashtable();
			ihProcessDef.put("Name", "pkg_name");
			ihProcessDef.put("Type", "pkg_type");
		}
		if (ihObjectDef.isEmpty()) {
			ihObjectDef = new Hashtable();
			ihObjectDef.put("Object Name", "obj_name");
			ihObjectDef.put("Object Type", "obj_type");
			ihObjectDef.put("Object Target Type", "obj_order_for");
		}
		if (ihOrganizationDef.isEmpty()) {
			ihOrganizationDef = new Hashtable();
			ihOrganizationDef.put("Organization Name", "act_name");
			ihOrganizationDef.put("Organization ID", "act_key");
			ihOrganizationDef.put("Organization Type", "act_cust_type");
			ihOrganizationDef.put("Organization Status", "act_status");
			ihOrganizationDef.put("Organization Parent ID", "parent_key");
			Hashtable actUserDefinedCols = tcStructureUtil.getUserDefinedCols(ioDataProvider, "ACT");
			String sACTProp;
			// The loop's update clause runs after the body, so each pass first reads the next key
			// into sACTProp and only then stores its column name; an empty table of user-defined
			// columns adds nothing.
			for (Enumeration edfCol = actUserDefinedCols.keys(); edfCol.hasMoreElements(); ihOrganizationDef.put(sACTProp,
				((tcColumnMetaData)actUserDefinedCols.get(sACTProp)).getColName()))
				sACTProp = (String)edfCol.nextElement();

		}
		if (ihUserDef.isEmpty()) {
			ihUserDef = new Hashtable();
			ihUserDef.put("User Key", "usr_key");
			ihUserDef.put("Request Key", "req_key");
			ihUserDef.put("Identity", "usr_fss");
			ihUserDef.put("User Login", "usr_login");
			ihUserDef.put("Role", "usr_emp_type");
			ihUserDef.put("Password", "usr_password");
			ihUserDef.put("First Name", "usr_first_name");
			ihUserDef.put("Middle Initial", "usr_middle_name");
			ihUserDef.put("Last Name", "usr_last_name");
			ihUserDef.put("Disabled", "usr_disabled");
			ihUserDef.put("Type", "usr_type");
			ihUserDef.put("User Status", "usr_status");
			ihUserDef.put("Manager", "usr_manager_key");
			ihUserDef.put("Organization", "act_key");
			ihUserDef.put("Start Date", "usr_start_date");
			ihUserDef.put("End Date", "usr_end_date");
			ihUserDef.put("Provisioning Date", "usr_provisoning_date");
			ihUserDef.put("Deprovisioning Date", "usr_deprovisioning_date");
			ihUserDef.put("Provisioned Date", "usr_provisioned_date");
			ihUserDef.put("Deprovisioned Date", "usr_deprovisioned_date");
			ihUserDef.put("Email Address", "usr_email");
			// Two attribute names lead to the same email column, so either spelling resolves.
			ihUserDef.put("Email", "usr_email");
			Hashtable usrUserDefinedCols = tcStructureUtil.getUserDefinedCols(ioDataProvider, "USR");
			String sUSRProp;
			for (Enumeration euserDefCol = usrUserDefinedCols.keys(); euserDefCol.hasMoreElements(); ihUserDef.put(sUSRProp,
				((tcColumnMetaData)usrUserDefinedCols.get(sUSRProp)).getColName()))
				sUSRProp = (String)euserDefCol.nextElement();

		}
	}

	/**
	 * Returns the trimmed organization name for a parent key, or an empty string for a null or
	 * empty key. The name is cached per key, so later calls with the same key skip the query. Any
	 * exception during the query or the read is logged and yields an empty string instead of
	 * propagating.
	 */
	private String getParentName(String asParentKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterDataMap/getParentName"));
		if (asParentKey == null || asParentKey.equals(""))
			return "";
		String actParentName = "";
		try {
			Object parentKey;
			if ((actParentName = (String)getInformationFromCache((parentKey = new StringBuffer().append("getParentName").append(
				asParentKey).toString()))) == null) {
				tcDataSet loDataSet = new tcDataSet();
				loDataSet.setQuery(ioDataProvider, (new StringBuffer()).append("select act_name from act where act_key = ").append(
					asParentKey).toString());
				loDataSet.executeQuery();
				actParentName = loDataSet.getString("act_name").trim();
				putInformationInCache(parentKey, actParentName);
			}
		}
		catch (Exception loException) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getParentName", loException.getMessage()),
				loException);
		}
		// actParentName is still null here when the cache lookup missed and the query or read then
		// threw before it was assigned.
		if (actParentName == null)
			actParentName = "";
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterDataMap/getParentName"));
		return actParentName;
	}

	/**
	 * Form type 3 reads through the process branch using asProKey, 4 through the object branch
	 * using asObjectKey and asUserKey, and 5 throws; any other value returns an empty string
	 * without a query. Unlike getUserInfo and getResourceObjectInfo, errors from the object branch
	 * propagate unchanged.
	 */
	public Object getOrganizationInfo(String asAttrName, String asAttrColName, String asProKey, String asObjectKey, int aiFormType,
		String asUserKey) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterDataMap/getOrganizationInfo"));
		// The mappings must be filled before any lookup through ihOrganizationDef; otherwise get
		// returns null for every attribute and no column can be resolved.
		if (ihOrganizationDef.isEmpty())
			initMappings();
		Object info = null;
		if (aiFormType == 3)
			info = getProcessOrganizationInfo(asAttrName, asAttrColName, asProKey);
		else if (aiFormType == 4)
			info = getObjectOrganizationInfo(asAttrName, asAttrColName, asObjectKey, asUserKey);
		else if (aiFormType == 5) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getOrganizationInfo",
				"Pre-populate rule generator mappings for System forms is not supported"));
			throw new Exception("Pre-populate rule generator mappings for System forms is not supported");
		}
		if (info == null)
			info = "";
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterDataMap/getOrganizationInfo"));
		return info;
	}

	/**
	 * Reads the first row of the organization joined to the given orc row. "Organization Parent"
	 * is resolved through getParentName from the parent_key column; any other attribute reads
	 * asColumn, or the mapped column when asColumn is null or empty. Exceptions are caught and
	 * logged, so this method returns an empty string rather than throwing.
	 */
	private String getProcessOrganizationInfo(String asAttribute, String asColumn, String asORCKey) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterDataMap/getProcessOrganizationInfo"));
		Object loProcessInfo = null;
		String sResult = null;
		try {
			Object sKey;
			// The cast also applies to a cached value, so the entry stored under this key must be
			// a tcDataSet.
			if ((loProcessInfo = (tcDataSet)getInformationFromCache((sKey = new StringBuffer().append("getProcessOrganizationInfo")
				.append(asORCKey).toString()))) == null) {
				loProcessInfo = new tcDataSet();
				// toKey parses the orc key as a long before it is appended, so a non-numeric key
				// throws NumberFormatException here, which the catch below turns into an empty
				// result.
				String sQuery = new StringBuffer().append(
					"select * from act act, orc orc where act.act_key = orc.act_key and orc.orc_key = ").append(toKey(asORCKey)).toString();
				((tcDataSet)loProcessInfo).setQuery(ioDataProvider, sQuery);
				((tcDataSet)loProcessInfo).executeQuery();
				putInformationInCache(sKey, loProcessInfo);
			}
			((tcDataSet)loProcessInfo).goToRow(0);
			if (asAttribute.equals("Organization Parent")) {
				String sParentName = getParentName(((tcDataSet)loProcessInfo).getString("parent_key"));
				sResult = sParentName;
			} else {
				String sColumn = asColumn;
				// With no explicit column, the mapped name from ihOrganizationDef is used as the
				// column name for the read.
				if (sColumn == null || sColumn.equals(""))
					sColumn = ((String)ihOrganizationDef.get(asAttribute)).trim();
				String sValue = ((tcDataSet)loProcessInfo).getString(sColumn).trim();
				sResult = sValue;
			}
		}
		catch (Exception loException) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getProcessOrganizationInfo", loException
				.getMessage()), loException);
		}
		if (sResult == null)
			sResult = "";
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterDataMap/getProcessOrganizationInfo"));
		return sResult;
	}

	/**
	 * Picks the user whose organization is read. With an object key, this is the creator of the
	 * request linked to that object instance, or the user who last updated the object instance
	 * when no request row exists. With an empty object key, it is the user given by asUserKey.
	 * asObjectKey must not be null, since equals is called on it, and exceptions propagate to the
	 * caller.
	 */
	private String getObjectOrganizationInfo(String asAttribute, String asColumn, String asObjectKey, String asUserKey) throws Exception {
		tcDataSet loUserInfo = null;
		String sResult;
		if ((loUserInfo = (tcDataSet)getInformationFromCache((new StringBuffer()).append("getObjectOrganizationInfo")
			.append(asObjectKey).append(PARAM_DELIMITER).append(asUserKey).toString())) == null) {
			loUserInfo = new tcDataSet();
			if (!asObjectKey.equals("")) {
				(loUserInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM rqo rqo, req req,").append(
					"usr usr, act act WHERE usr.act_key=act.act_key AND req.req_createby=usr.usr_key ").append("AND rqo.req_key=req.req_key AND rqo.obi_key=").append(
					toKey(asObjectKey)).toString());
				(loUserInfo).executeQuery();
				// The fallback query reuses the same data set, so what gets cached is the result
				// of whichever of the two queries ran last.
				if ((loUserInfo).getRowCount() <= 0) {
					(loUserInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM act act, usr usr, obi obi").append(
						" WHERE act.act_key=usr.act_key AND usr.usr_key=obi.obi_updateby AND obi.obi_key=").append(toKey(asObjectKey)).toString());
					(loUserInfo).executeQuery();
				}
			} else {
				(loUserInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM usr usr, act act").append(
					" WHERE usr.act_key=act.act_key AND usr.usr_key=").append(toKey(asUserKey)).toString());
				(loUserInfo).executeQuery();
			}
			// This key repeats the one built for the lookup above; the two must stay identical, or
			// every call would miss the cache.
			putInformationInCache((new StringBuffer()).append("getObjectOrganizationInfo").append(asObjectKey).append(
				PARAM_DELIMITER).append(asUserKey).toString(), loUserInfo);
		}
		(loUserInfo).goToRow(0);
		if (asAttribute.equals("Organization Parent")) {
			String sParentName = getParentName((loUserInfo).getString("parent_key"));
			sResult = sParentName;
		} else {
			String sColumn = asColumn;
			if (sColumn == null || sColumn.equals(""))
				sColumn = ((String)ihOrganizationDef.get(asAttribute)).trim();
			String sValue = (loUserInfo).getString(sColumn).trim();
			sResult = sValue;
		}
		if (sResult == null)
			sResult = "";
		return sResult;
	}

	/**
	 * Dispatches on form type like getOrganizationInfo, but wraps every failure, including the
	 * form type 5 rejection, into a new exception whose message names only the attribute; the
	 * original is logged first with its stack trace.
	 */
	public Object getUserInfo(String asAttrName, String asAttrColName, String asProKey, String asObjectKey, int aiFormType,
		String asUserKey) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterDataMap/getUserInfo"));
		try {
			Object loUserInfo = null;
			if (ihUserDef.isEmpty())
				initMappings();
			if (aiFormType == 3)
				loUserInfo = getProcessUserInfo(asAttrName, asAttrColName, asProKey);
			else if (aiFormType == 4)
				loUserInfo = getObjectUserInfo(asAttrName, asAttrColName, asObjectKey, asUserKey);
			else if (aiFormType == 5) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getUserInfo",
					"Pre-populate rule generator mappings for System forms is not supported"));
				throw new Exception("Pre-populate rule generator mappings for System forms is not supported");
			}
			if (loUserInfo == null)
				loUserInfo = "";
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterDataMap/getUserInfo"));
			return loUserInfo;
		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getUserInfo", e.getMessage()), e);
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getUserInfo",
				(new StringBuffer()).append("Error retrieving user info: ").append(asAttrName).toString()));
			throw new Exception((new StringBuffer()).append("Error retrieving user info: ").append(asAttrName).toString());
		}
	}

	/**
	 * Reads the first row of the user joined to the given orc row. "Manager" returns the login of
	 * the user whose key is in usr_manager_key, cached per manager key and returned untrimmed. Any
	 * other attribute reads asColumn or the column mapped in ihUserDef, returned through getDate
	 * when getDataType reports 4 and as a trimmed string otherwise.
	 */
	private Object getProcessUserInfo(String asAttribute, String asColumn, String asORCKey) throws Exception {
		tcDataSet loProcessInfo = null;
		if ((loProcessInfo = (tcDataSet)getInformationFromCache((new StringBuffer()).append("getProcessUserInfo").append(asORCKey)
			.toString())) == null) {
			loProcessInfo = new tcDataSet();
			String sQuery = (new StringBuffer()).append(
				"select * from usr usr, orc orc where usr.usr_key = orc.usr_key and orc.orc_key = ").append(toKey(asORCKey)).toString();
			(loProcessInfo).setQuery(ioDataProvider, sQuery);
			(loProcessInfo).executeQuery();
			putInformationInCache((new StringBuffer()).append("getProcessUserInfo").append(asORCKey).toString(), loProcessInfo);
		}
		(loProcessInfo).goToRow(0);
		if (asAttribute.equals("Manager")) {
			// The manager key is taken as SQL text and appended directly, without passing through
			// toKey.
			String sManagerKey = (loProcessInfo).getSqlText("usr_manager_key");
			String sUserLogin;
			if ((sUserLogin = (String)getInformationFromCache((new StringBuffer()).append("getProcessUserInfo.Manager").append(
				sManagerKey).toString())) == null) {
				tcDataSet oDataSet = new tcDataSet();
				oDataSet.setQuery(ioDataProvider, (new StringBuffer()).append("SELECT usr_login FROM usr WHERE usr_key=").append(
					sManagerKey).toString());
				oDataSet.executeQuery();
				sUserLogin = oDataSet.getString("usr_login");
				putInformationInCache((new StringBuffer()).append("getProcessUserInfo.Manager").append(sManagerKey).toString(),
					sUserLogin);
			}
			return sUserLogin;
		}
		String sColumn = asColumn;
		if (sColumn == null || sColumn.equals(""))
			sColumn = ((String)ihUserDef.get(asAttribute)).trim();
		if (4 == (loProcessInfo).getDataType(sColumn))
			return (loProcessInfo).getDate(sColumn);
		else
			return (loProcessInfo).getString(sColumn).trim();
	}

	/**
	 * Chooses the user the same way as the organization lookup, except that with a request it
	 * takes the user in req_updateby rather than req_createby; with an empty object key only the
	 * usr table is queried, so only user columns can be read.
	 */
	private Object getObjectUserInfo(String asAttribute, String asColumn, String asObjectKey, String asUserKey) throws Exception {
		tcDataSet loUserInfo = null;
		if ((loUserInfo = (tcDataSet)getInformationFromCache((new StringBuffer()).append("getObjectUserInfo").append(asObjectKey)
			.append(PARAM_DELIMITER).append(asUserKey).toString())) == null) {
			loUserInfo = new tcDataSet();
			if (!asObjectKey.equals("")) {
				(loUserInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM usr usr, rqo rqo, req req").append(
					" WHERE req.req_key=rqo.req_key AND usr.usr_key=req.req_updateby AND rqo.obi_key=").append(toKey(asObjectKey)).toString());
				(loUserInfo).executeQuery();
				if ((loUserInfo).getRowCount() <= 0) {
					(loUserInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM usr usr, obi obi").append(
						" WHERE usr.usr_key=obi.obi_updateby AND obi.obi_key=").append(toKey(asObjectKey)).toString());
					(loUserInfo).executeQuery();
				}
			} else {
				(loUserInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM usr WHERE usr_key=").append(
					toKey(asUserKey)).toString());
				(loUserInfo).executeQuery();
			}
			putInformationInCache((new StringBuffer()).append("getObjectUserInfo").append(asObjectKey).append(PARAM_DELIMITER).append(
				asUserKey).toString(), loUserInfo);
		}
		(loUserInfo).goToRow(0);
		String sColumn = asColumn;
		if (sColumn == null || sColumn.equals(""))
			sColumn = ((String)ihUserDef.get(asAttribute)).trim();
		if (4 == (loUserInfo).getDataType(sColumn))
			return (loUserInfo).getDate(sColumn);
		else
			return (loUserInfo).getString(sColumn).trim();
	}

	/**
	 * Dispatches like getUserInfo and wraps failures the same way, with the same message text.
	 * initMappings fills ihObjectDef in the same call whenever that map is still empty.
	 */
	public Object getResourceObjectInfo(String asAttrName, String asAttrColName, String asProKey, String asObjectKey, int aiFormType,
		String asUserKey) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterDataMap/getResourceObjectInfo"));
		Object info = null;
		try {
			if (ihUserDef.isEmpty())
				initMappings();
			if (aiFormType == 3)
				info = getProcessResourceObjectInfo(asAttrName, asAttrColName, asProKey);
			else if (aiFormType == 4)
				info = getObjectResourceObjectInfo(asAttrName, asAttrColName, asObjectKey, asUserKey);
			else if (aiFormType == 5) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getResourceObjectInfo",
					"Pre-populate rule generator mappings for System forms is not supported"));
				throw new Exception("Pre-populate rule generator mappings for System forms is not supported");
			}
			if (info == null)
				info = "";
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterDataMap/getResourceObjectInfo"));
			return info;
		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getResourceObjectInfo", e.getMessage()), e);
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getResourceObjectInfo",
				(new StringBuffer()).append("Error retrieving user info: ").append(asAttrName).toString()));
			throw new Exception((new StringBuffer()).append("Error retrieving user info: ").append(asAttrName).toString());
		}
	}

	/**
	 * Reads the resource object linked to an object instance, first through its request, then
	 * directly through the object instance when no request row exists. An empty object key throws
	 * before any query, and asUserKey only affects the cache key, not the queries.
	 */
	private Object getObjectResourceObjectInfo(String asAttribute, String asColumn, String asObjectKey, String asUserKey)
		throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterDataMap/getObjectResourceObjectInfo"));
		tcDataSet loUserInfo = null;
		if ((loUserInfo = (tcDataSet)getInformationFromCache((new StringBuffer()).append("getObjectResourceObjectInfo").append(
			asObjectKey).append(PARAM_DELIMITER).append(asUserKey).toString())) == null) {
			loUserInfo = new tcDataSet();
			if (asObjectKey.equals("")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterDataMap/getObjectResourceObjectInfo",
					(new StringBuffer()).append("Error retrieving user info: ").append(asAttribute).toString()));
				throw new Exception((new StringBuffer()).append("Error retrieving user info: ").append(asAttribute).toString());
			}
			(loUserInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM obj obj, rqo rqo, req req").append(
				" WHERE req.req_key=rqo.req_key AND rqo.obj_key=obj.obj_key AND rqo.obi_key=").append(toKey(asObjectKey)).toString());
			(loUserInfo).executeQuery();
			if ((loUserInfo).getRowCount() <= 0) {
				(loUserInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM obj obj, obi obi").append(
					" WHERE obj.obj_key=obi.obj_key AND obi.obi_key=").append(toKey(asObjectKey)).toString());
				(loUserInfo).executeQuery();
			}
			putInformationInCache((new StringBuffer()).append("getObjectResourceObjectInfo").append(asObjectKey).append(
				PARAM_DELIMITER).append(asUserKey).toString(), loUserInfo);
		}
		(loUserInfo).goToRow(0);
		String sColumn = asColumn;
		if (sColumn == null || sColumn.equals(""))
			sColumn = ((String)ihObjectDef.get(asAttribute)).trim();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterDataMap/getObjectResourceObjectInfo"));
		if (4 == (loUserInfo).getDataType(sColumn))
			return (loUserInfo).getDate(sColumn);
		else
			return (loUserInfo).getString(sColumn).trim();
	}

	/**
	 * Reads the resource object behind the process of the given orc row by joining pkg to obj.
	 * Being public, it can be called without the form-type dispatch, so a caller passing an empty
	 * asColumn must make sure the mappings are filled first, for example through getObjectColumn.
	 */
	public Object getProcessResourceObjectInfo(String asAttribute, String asColumn, String asORCKey) throws Exception {
		tcDataSet loProcessInfo = null;
		if ((loProcessInfo = (tcDataSet)getInformationFromCache((new StringBuffer()).append("getProcessResourceObjectInfo").append(
			asORCKey).toString())) == null) {
			loProcessInfo = new tcDataSet();
			(loProcessInfo).setQuery(ioDataProvider, (new StringBuffer()).append("SELECT * FROM obj obj, pkg pkg,orc orc").append(
				" WHERE obj.obj_key=pkg.obj_key AND orc.pkg_key=pkg.pkg_key  AND orc.orc_key=").append(toKey(asORCKey)).toString());
			(loProcessInfo).executeQuery();
			putInformationInCache((new StringBuffer()).append("getProcessResourceObjectInfo").append(asORCKey).toString(),
				loProcessInfo);
		}
		(loProcessInfo).goToRow(0);
		String sColumn = asColumn;
		if (sColumn == null || sColumn.equals(""))
			sColumn = ((String)ihObjectDef.get(asAttribute)).trim();
		if (4 == (loProcessInfo).getDataType(sColumn))
			return (loProcessInfo).getDate(sColumn);
		else
			return (loProcessInfo).getString(sColumn).trim();
	}

	/**
	 * Each column getter fills the mappings on first use and returns null for an unknown
	 * attribute.
	 */
	public String getUserColumn(String asAttribute) {
		if (ihUserDef.isEmpty())
			initMappings();
		return (String)ihUserDef.get(asAttribute);
	}

	public String getProcessColumn(String asAttribute) {
		if (ihProcessDef.isEmpty())
			initMappings();
		return (String)ihProcessDef.get(asAttribute);
	}

	public String getObjectColumn(String asAttribute) {
		if (ihObjectDef.isEmpty())
			initMappings();
		return (String)ihObjectDef.get(asAttribute);
	}

	public String getOrganizationColumn(String asAttribute) {
		if (ihOrganizationDef.isEmpty())
			initMappings();
		return (String)ihOrganizationDef.get(asAttribute);
	}

	/**
	 * Returns the cached entry, or null when there is none, and counts the outcome as a hit or a
	 * miss.
	 */
	private Object getInformationFromCache(Object key) {
		Object cacheObject = ioDataCache.get(key);
		if (cacheObject == null)
			inCacheMiss++;
		else
			inCacheSuccess++;
		return cacheObject;
	}

	private Object putInformationInCache(Object key, Object value) {
		return ioDataCache.put(key, value);
	}

	/**
	 * Normalizes a numeric key before it goes into SQL: " 0042 " becomes "42", and null becomes
	 * the text null. Anything that does not parse as a long throws NumberFormatException.
	 */
	private static String toKey(String asKey) {
		if (asKey == null)
			return "null";
		return String.valueOf(Long.parseLong(asKey.trim()));
	}

	/**
	 * One mapper is shared per context object. A repeat registration increments the counter, and a
	 * new mapper starts at one.
	 */
	public static tcAdapterDataMap registerContext(tcOrbServerObject aoContext) throws Exception {
		tcAdapterDataMap loRetMap = null;
		// Lookup and insertion happen under one lock, so two concurrent registrations for the same
		// context share one mapper instead of each creating its own.
		synchronized (coAdapterRepository) {
			tcAdapterDataMap loOldMap = (tcAdapterDataMap)coAdapterRepository.get(aoContext);
			if (loOldMap != null) {
				loOldMap.ilReferenceCounter++;
				loRetMap = loOldMap;
			} else {
				// getDatabase runs before the put, so a context of an unsupported type throws and
				// leaves the repository unchanged.
				loRetMap = new tcAdapterDataMap(getDatabase(aoContext));
				coAdapterRepository.put(aoContext, loRetMap);
			}
		}
		return loRetMap;
	}

	/**
	 * Releases one registration. After two registerContext calls the counter is 2; the first
	 * release leaves 1 and keeps the mapper, and the second reaches 0 and removes it. A context
	 * that was never registered is ignored.
	 */
	public static void unregisterContext(tcPrePopulateUtility aoContext) {
		Object loOldMap = null;
		synchronized (coAdapterRepository) {
			loOldMap = (tcAdapterDataMap)coAdapterRepository.get(aoContext);
			if (loOldMap != null) {
				((tcAdapterDataMap)loOldMap).ilReferenceCounter--;
				if (((tcAdapterDataMap)loOldMap).ilReferenceCounter <= 0L)
					coAdapterRepository.remove(aoContext);
			}
		}
	}

	/**
	 * Neither registers nor counts; returns null when no mapper exists for the context.
	 */
	public static tcAdapterDataMap getMapper(tcOrbServerObject aoContext) {
		return (tcAdapterDataMap)coAdapterRepository.get(aoContext);
	}

	public static boolean hasMapper(tcOrbServerObject aoContext) {
		return coAdapterRepository.containsKey(aoContext);
	}

	/**
	 * Only tcPrePopulateUtility and tcDataObj contexts are supported, checked in that order; any
	 * other context throws with its string form in the message.
	 */
	private static tcDataProvider getDatabase(tcOrbServerObject aoContext) throws Exception {
		if (aoContext instanceof tcPrePopulateUtility)
			return ((tcPrePopulateUtility)aoContext).getDataBase();
		if (aoContext instanceof tcDataObj)
			return ((tcDataObj)aoContext).getDataBase();
		else
			throw new Exception((new StringBuffer()).append("Error while getting data provider from ").append(aoContext).append(
				".Expecting tcDataObject or tcPrePopulateUtility").toString());
	}

}

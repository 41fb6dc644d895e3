/*
 * Keeps rows of the sdk table consistent through the tcTableDataObj insert, update and delete
 * hooks. Insert stamps the shared schema name and a default latest version, then creates the
 * initial tcSDL entry, a tcDOB and tcWIN pair, and tcFUG grants. Update checks the auto
 * pre-populate flag, any pending version label error, reconciliation mappings and required
 * properties when sdk_active_version changes, then copies the description to the tcWIN and locks
 * the active tcSDL entry. createNewVersion raises sdk_latest_version and records a labelled tcSDL
 * row, and delete removes dependent tcSDC, tcWIN and tcDOB rows first.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.NolockParser;
import com.selmedor.xl.dataobj.util.tcSDCProperties;
import com.selmedor.xl.orb.dataobj._tcSDKIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 * Data object for one sdk row; the bypass flag, the pending label error and the cached permission
 * answers are per instance, while schemaName is shared by all instances.
 */
public class tcSDK extends tcTableDataObj implements _tcSDKIntfOperations
{
	/**
	 * When true, eventPreUpdate returns right after setting sdk_schema, eventPostInsert skips
	 * createSDL and assignAdmins, and eventPostUpdate skips locking the tcSDL entry; internal
	 * saves such as the one in addWinDobEntry turn it on to avoid running the checks again.
	 */
	private boolean ibBypassChecks = false;
	/**
	 * Set by createNewVersion when the label is empty or already used; the next eventPreUpdate on
	 * this instance raises it as DOBJ.GEN_ERROR, and no method here clears it.
	 */
	private String isVersionLabelError = null;
	static private Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Filled once from DirectDB by getSchemaName and then copied into sdk_schema on every insert
	 * and update.
	 */
	static public String schemaName;

    public tcSDK()
	{
		// Every constructor sets these two fields so the base class works on table sdk keyed by
		// sdk_key.
		isTableName = "sdk";
		isKeyName = "sdk_key";
    }

    protected tcSDK(tcOrbServerObject source)
    {
		super(source);
		isTableName = "sdk";
		isKeyName = "sdk_key";
    }

    public tcSDK(tcOrbServerObject source, String key, byte[] version)
        {
            super(source);
            isTableName = "sdk";
            isKeyName = "sdk_key";
            initialize(key, version);
        }

    /**
     * Same as the three-argument constructor, but also sets the bypass flag for this instance.
     */
    public tcSDK(tcOrbServerObject source, String key, byte[] version, boolean bypassChecks)
        {
            super(source);
            isTableName = "sdk";
            isKeyName = "sdk_key";
            initialize(key, version);
            ibBypassChecks = bypassChecks;
        }

    /**
     * Turns bypass on before a save, so the update hooks skip version and property validation.
     */
    public void preDUSave()
        {
            setBypassChecks(true);
        }

	/**
	 * Accepts null, whitespace-only, "0" or "1" in sdk_auto_prepop and reports anything else; trim
	 * is used only for the blank test, so " 1" or "yes" is rejected.
	 */
	protected void validateAutoPopulateFlag()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/validateAutoPopulateFlag"));

		if ((getString("sdk_auto_prepop") != null)
			&& (!getString("sdk_auto_prepop").equals("0")) && (!getString("sdk_auto_prepop").equals("1"))
			&& (!getString("sdk_auto_prepop").trim().equals("")))
		{
			handleError("DOBJ.GEN_ERROR",
			new String[]{"Error occurred while saving the Auto pre-populate field,"+
				"only '0' or '1' are valid values."},
					    new String[]{});
			logger.error(LoggerMessages.getMessage("NotAcceptedValue", "tcSDK/validateAutoPopulateFlag"));
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/validateAutoPopulateFlag"));

	}

    /**
     * Validates and fills defaults before super.eventPreInsert so the base insert sees the final
     * sdk_schema and sdk_latest_version values.
     */
    protected void eventPreInsert()
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/eventPreInsert"));

            validateAutoPopulateFlag();
            // CHECK IF schemaName DOES NOT EXIST THEN
            //     GET IT FROM DB
			if(schemaName == null){
            	getSchemaName();
            }
            // SET IT INTO THE REQUEST
            setString("sdk_schema", schemaName);
            // IF LATEST_VERSION IS NULL THEN
            //     SET IT TO 0
            if(isNull("sdk_latest_version")){
            	setInt("sdk_latest_version", 0);
        }
            super.eventPreInsert();

            // RETURN
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/eventPreInsert"));
        }

    /**
     * Static and synchronized, so the repeated null test lets only the first of several threads
     * that saw null query DirectDB.
     */
    static private synchronized void getSchemaName()
        {
            // IF IN NOT NULL THEN RETURN
            if(schemaName != null){
                return;
            }
            schemaName = DirectDB.getSchemaName();
        }

    /**
     * Always sets sdk_schema, then runs the version checks only when the bypass flag is off and
     * the active version really changes.
     */
    protected void eventPreUpdate()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/eventPreUpdate"));

		validateAutoPopulateFlag();

		if(schemaName == null){
			getSchemaName();
		}
		setString("sdk_schema",schemaName);
		// With bypass on, the method returns here, so neither the checks below nor
		// super.eventPreUpdate run.
		if (ibBypassChecks)
		{
			return;
		}
		// This error comes from an earlier createNewVersion call on the same instance, not from
		// this update.
		if (isVersionLabelError != null)
		{
			handleError("DOBJ.GEN_ERROR",
			new String[]{isVersionLabelError}, new String[]{});
			logger.error(LoggerMessages.getMessage("NewVersionErr", "tcSDK/eventPreUpdate"));
		}

		String currentVersion  = getCurrentString("sdk_active_version");
		String newVersion = getString("sdk_active_version");
		// The block is entered only when the stored value is non-null and the new value is
		// non-null and non-empty; for example stored "2" and new "3" enter, while a stored null or
		// a new "" falls through to super.eventPreUpdate at the end.
		if ( !((currentVersion == null) || (currentVersion.equals("") && newVersion == null) || (newVersion == null) || (newVersion.equals("")) )	)
		{
			// Validation runs only on a real change: "2" to "3" validates, while "3" to "3" goes
			// straight to super.eventPreUpdate.
			if ((!getCurrentString("sdk_active_version").equals(getString("sdk_active_version"))) || (isCurrentlyNull("sdk_active_version")) )
			{
				//CHECK FOR VALIDATION OF RECONCILIATION MAPPED FIELDS, AND CHECK FOR THE REQUIRED PROPERTIES OF THE FIELDS
				validateReconciliationFieldMappings();
				try
				{
					boolean isReqPropsSet = true;
					String currentActiveVer = "";
					// An empty string stands for the previous version when the stored value is
					// null.
					if (!isCurrentlyNull("sdk_active_version"))
					{
						currentActiveVer = getCurrentSqlText("sdk_active_version");
					}
					// A null result means every required property is set; otherwise the list names
					// the fields that lack one.
					ArrayList reqPropsNotSet = tcSDCProperties.hasReqPropsSet(
							getDataBase(),
							getSqlText("sdk_key"),
							currentActiveVer,
							getSqlText("sdk_active_version"));
					if (reqPropsNotSet == null)
						{	isReqPropsSet = true;	}
					else
						{	isReqPropsSet = false;	}
					if(!isReqPropsSet)
					{
						String message = " Required properties have NOT been set for "+
						"the following field(s):";
						// Each field is appended with a trailing comma, and the substring below
						// drops the last one, so fields A and B give "...field(s):A,B".
						for (int i=0; i<reqPropsNotSet.size(); i++)
						{
							message+=reqPropsNotSet.get(i)+",";
						}
						message = message.substring(0,message.length()-1);
						handleError("DOBJ.GEN_ERROR", new String[]{message},
																new String[] { });
						logger.error(LoggerMessages.getMessage("PropertyNotSet", "tcSDK/eventPreUpdate"));
					}
					if(isReqPropsSet)
					{
						// Lists each non-default field of the new active version, in sdc_order,
						// with its assigned properties; the LEFT OUTER JOIN keeps fields without
						// properties, and their sdp_property_name comes back null.
						tcSDCProperties sdp = new tcSDCProperties(getDataBase());
						tcDataSet sdcDS = new tcDataSet();
						StringBuffer query = new StringBuffer("")
						.append("select sdc.sdc_key,sdc.sdc_label,sdc.sdc_field_type, ")
						.append("sdp.sdp_property_name, sdp.sdp_property_value,")
						.append("lkv.lkv_decoded, sdc.sdc_order from lkv lkv,")
						.append("sdk sdk, sdc sdc LEFT OUTER JOIN sdp sdp on ")
						.append("sdc.sdc_key=sdp.sdc_key where sdk.sdk_key=")
						.append(getSqlText("sdk_key"))
						.append(" and sdk.sdk_key=sdc.sdk_key and sdc.sdc_version=")
						.append(getInt("sdk_active_version"))
						.append(" and (sdc.sdc_default IS NULL OR sdc.sdc_default='0')")
						.append(" and sdc.sdc_field_type=lkv.lkv_encoded")
						.append(" order by sdc.sdc_order");
						sdcDS.setQuery(getDataBase(), query.toString());
						sdcDS.executeQuery();
						sdcDS.getString("lkv_decoded");
						int invalidPropertyCounter=0;
						// Each row's property is checked against its field, and the loop stops at
						// the first invalid one, so at most one such error is raised per update.
						for (int x = 0; x < sdcDS.getRowCount(); x++)
						{
							sdcDS.goToRow(x);
							if (
									!(sdp.isValidPropertyForField(sdcDS.getString("sdp_property_name"),
									sdcDS.getString("sdc_key")))
								 )
							{
								invalidPropertyCounter++;
								// Invalid Property assigned
								handleError("DOBJ.SDP_INVALID_PROPERTY_ASSIGNMENT");
								logger.error(LoggerMessages.getMessage("InvalidAssignment", "tcSDK/eventPreUpdate"));
								// Break out of the loop from checking
								// further if one invalid property is found
								if (invalidPropertyCounter>0)
								{
									break;
								}
							}
						}
					}

						}
				catch (Exception e)
						{
							// Any failure in the required-property checks is logged and reported
							// as DOBJ.SDK_EXCEPTION_VALIDATING_REQ_PROPS, and the update still
							// goes on to super.eventPreUpdate.
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/eventPreUpdate", e.getMessage()), e);
					handleError("DOBJ.SDK_EXCEPTION_VALIDATING_REQ_PROPS");
				}
			}
			super.eventPreUpdate();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/eventPreUpdate"));
			return;
		}
		super.eventPreUpdate();
	}

	/**
	 * Makes two counts, and either one above zero raises an error: prf columns mapped for each sdh
	 * child that the child's fields lack at its version, and columns with a null prf.SDK_KEY that
	 * this sdk's fields lack at its stored latest version. Exceptions are only logged, so a failed
	 * query does not block the update.
	 */
	private void validateReconciliationFieldMappings() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/validateReconciliationFieldMappings"));
		try{

			tcDataSet sdh = new tcDataSet();
	    	StringBuffer sb = new StringBuffer("");
	    	sb.append("select sdh_child_key, sdh_child_version from sdh where sdh_parent_key=");
			sb.append(getSqlText("sdk_key")).append(" and sdh_parent_version=");
			sb.append(getInt("sdk_active_version"));
	    	sdh.setQuery(getDataBase(), sb.toString());
	    	sdh.executeQuery();
	    	tcDataSet checkFields = new tcDataSet();
	    	String childKey = null;
			String childActiveVersion = null;
			// Children come from sdh at the new active version, and an error can be raised once
			// for each child that fails.
			for(int axr = 0; axr<sdh.getRowCount(); axr++){
				sdh.goToRow(axr);
				childKey = sdh.getString("sdh_child_key");
				childActiveVersion = sdh.getString("sdh_child_version");
				checkFields = new tcDataSet();
				sb = new StringBuffer("");
				sb.append("SELECT COUNT(*) as total FROM prf prf,tos tos WHERE tos.sdk_key=");
				sb.append(getSqlText("sdk_key")).append(" AND tos.tos_key=prf.tos_key and prf.SDK_KEY = ");
				sb.append(childKey).append(" AND prf.PRF_COLUMNNAME is not null and prf_columnname NOT IN (SELECT sdc_name FROM ");
				sb.append("sdc sdc, sdk sdk WHERE sdk.sdk_key=sdc.sdk_key AND ");
				sb.append("sdc.sdc_version=").append(childActiveVersion).append(" AND sdk.sdk_key=").append(childKey).append(")");
		    	checkFields.setQuery(getDataBase(), sb.toString());
		    	checkFields.executeQuery();
		    	if(checkFields.getInt("total") > 0){
			    	//there are fields in the reconciliation fields mapping that are not in the newer version of the target
					handleError("DOBJ.GEN_ERROR",
						new String[]{"Newer version of the user defined form does not contain all of the fields that" +
								" are mapped for reconciliation."},
						new String[]{});
						logger.error(LoggerMessages.getMessage("NotAllFields", "tcSDK/validateReconciliationFieldMappings"));
			    	}
			}
			checkFields = new tcDataSet();
			sb = new StringBuffer();
			sb.append("SELECT COUNT(*) as total FROM prf prf,tos tos WHERE tos.sdk_key=");
			sb.append(getSqlText("sdk_key")).append(" AND tos.tos_key=prf.tos_key AND prf.SDK_KEY is null and prf_columnname NOT IN (SELECT sdc_name FROM ");
			sb.append("sdc sdc, sdk sdk WHERE sdk.sdk_key=sdc.sdk_key AND ");
			// This count compares against sdk_latest_version as stored in the table, not the
			// active version being saved, and leaves OIM_OBJECT_STATUS out.
			sb.append("sdc.sdc_version=sdk.sdk_latest_version AND sdk.sdk_key=");
			sb.append(getSqlText("sdk_key")).append(") AND prf_columnname != 'OIM_OBJECT_STATUS'");
	    	checkFields.setQuery(getDataBase(), sb.toString());
	    	checkFields.executeQuery();
	    	if(checkFields.getInt("total") > 0){
		    	//there are fields in the reconciliation field mapping that are not in the newer version of the target
				handleError("DOBJ.GEN_ERROR",
					new String[]{"Newer version of the user defined form does not contain all of the fields that" +
							" are mapped for reconciliation."},
					new String[]{});
					logger.error(LoggerMessages.getMessage("NotAllFields", "tcSDK/validateReconciliationFieldMappings"));
		    	}

		} catch (Exception e) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/validateRecociliationFieldMappings", e.getMessage()), e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/validateReconciliationFieldMappings"));
	}

	/**
	 * Copies a changed form description to the linked window, then either locks the tcSDL entry of
	 * the active version or resets the version numbers of an "S" type row.
	 */
	protected void eventPostUpdate()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/eventPostUpdate"));
		// When the form description changes, the window description
		// is updated with the same value
		String newDesc = getString("sdk_form_description");
		// Runs only when sdk_form_description differs from the stored value and win_key is
		// non-blank.
		if (!newDesc.equals(getCurrentString("sdk_form_description")))
		{
			String winKey = getString("win_key");
			if ((winKey != null) && (!winKey.trim().equals("")))
			{
				try
				{
					// The current win_rowver is read first because tcWIN is built from the key
					// together with the row version.
					tcDataSet winDS = new tcDataSet();
					winDS.setQuery(getDataBase(),
							"select win_rowver from win where win_key="+getSqlText("win_key")+"");
							winDS.executeQuery();
					tcWIN win = new tcWIN(this, winKey, winDS
							.getByteArray("win_rowver"));
					// While the receiver is registered, errors from the tcWIN save are delivered
					// to this object.
					win.addErrorReceiver(this); // Force the object to
					// handle error's under our
					// own conditions;
					win.setString("win_window_desc", newDesc);
					win.save();
					win.removeErrorReceiver(this);
				}
				catch (Exception e)
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/eventPostUpdate", e.getMessage()), e);
					handleError("DOBJ.SDK_WIN_DESC_FAILED", e);
				}

			}
		}
		//LOCK THE VERSION ENTRY OF THE ACTIVE VERSION.
		try
		{
			// With an active version and bypass off, the tcSDL row whose sdl_current_version
			// equals it gets sdl_lock "1"; because of the else, an "S" type row with an active
			// version is locked rather than reset.
			if(!isNull("sdk_active_version") && (!ibBypassChecks))
			{
				String sdlq =  new StringBuffer("select sdl_key,sdl_rowver from sdl sdl where sdk_key = ").
						   append(getSqlText("sdk_key")).
						   append(" ").
						   append("and sdl_current_version = ").
				   		   append(getInt("sdk_active_version")).toString();
				tcDataSet sdl = new tcDataSet();
				sdl.setQuery(getDataBase(),sdlq);
				sdl.executeQuery();
				tcSDL mysdl = new tcSDL(this, sdl.getString("sdl_key"), getString("sdk_key"),sdl.getByteArray("sdl_rowver"));
				mysdl.setString("sdl_lock", "1");
				mysdl.setString("sdk_key",getString("sdk_key"));
				mysdl.save();
			}
			//SETTING THE LATEST VERSION AND ACTIVE VERSION TO ZERO IF THE SDK IS
			//A SUBFORM TYPE
			else if( (!isNull("sdk_type")) && (getString("sdk_type").equals("S")) ){
				updateVersionNo();
			}
		}
		catch(Exception e){
			// Failures in locking or resetting are logged and reported as a generic error, and
			// super.eventPostUpdate still runs.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/eventPostUpdate", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR",
						new String[]{"Error occurred in Event Post Update of the SDK object, contact system administrator."},
						new String[] { }, e);
		}
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/eventPostUpdate"));
    }

    /**
     * The order is version entry, window entry, grants, base hook, then a reload of the
     * NolockParser table set when its property is on; bypass skips the version entry and the
     * grants, but addWinDobEntry always runs.
     */
    protected void eventPostInsert() {
		if (!ibBypassChecks)	{	createSDL();	}
		addWinDobEntry();
		if (!ibBypassChecks)	{	assignAdmins();	}
        super.eventPostInsert();
        if(NolockParser.isReadNoLockProperty()){
			NolockParser.reloadTableSet();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/eventPostInsert"));
		}


	}

    /**
     * Creates the tcDOB, its tcSEL grants and a "processform" tcWIN only when no window is yet
     * linked to a dob named after sdk_name, then writes win_key back to this row. Errors are only
     * logged, so the insert itself does not fail.
     */
    private void addWinDobEntry()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/addWinDobEntry"));

        try
        {
			String sdkName = getString("sdk_name");
			String windowDesc = getString("sdk_form_description");
			tcDataSet winCount = new tcDataSet();
			StringBuffer query =
			new StringBuffer("")
			.append("select count(dob.dob_key) as cnt from ")
			.append("dob dob, win win where dob_name='com.selmedor.xl.dataobj.tc")
			.append(sdkName == null ? null : sdkName.replace("'", "''")).append("' and  ")
			.append("win.dob_key = dob.dob_key");
			winCount.setQuery(getDataBase(), query.toString());
			winCount.executeQuery();
			int cnt = winCount.getInt("cnt");
			if (cnt == 0)
            {
                tcDOB dob = new tcDOB(this, "", new byte[0]);
				boolean saved = false;
                dob.setString("dob_name", "com.selmedor.xl.dataobj.tc"+ sdkName);
                saved = dob.save();
				// Group grants are attempted whatever save returned; the window is created only
				// when the tcDOB save returned true.
				String[] grpKeys = getGroupKeys();
				if (grpKeys != null)
				for (int ii=0; ii<grpKeys.length;ii++)
				{
				   // Each group the current user belongs to gets insert, update and delete allowed
				   // on the new tcDOB.
				   tcSEL sel = new tcSEL(this, "", grpKeys[ii], dob.getString("dob_key"), new byte[0]);
				   sel.setString("SEL_INSERT_ALLOW", "1");
				   sel.setString("SEL_UPDATE_ALLOW", "1");
				   sel.setString("SEL_DELETE_ALLOW", "1");;
				   sel.save();
				}
				if(saved)
				{
					tcWIN win = new tcWIN(this, null, null);
					win.setString("win_window_name", "tcfrm" + sdkName);
					win.setString("win_window_desc", windowDesc);
					win.setString("win_type", "processform");
					win.setString("dob_key", dob.getString("dob_key"));
					if (win.save())
					{
						// A second tcSDK, loaded with the current sdk_rowver and with bypass on,
						// stores win_key so its update hooks do not run the checks again.
						tcSDK sdkobj = new tcSDK(this,getString("sdk_key"),getByteArray("sdk_rowver"));
						sdkobj.setString("win_key",win.getString("win_key"));
						sdkobj.setBypassChecks(true);
						sdkobj.save();
					}
				}
			}
        }
        catch (Exception e)
        {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/addWinDobEntry", e.getMessage()), e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/addWinDobEntry"));
    }

    /**
     * Returns the ugp_key of every group of the current user, or null when the lookup throws
     * before the array is built.
     */
    private String[] getGroupKeys()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/getGroupKeys"));

        String[] groupKeys = null;

        try
		{
			tcDataSet groups = tcUSR.getMemberOf(getDataBase(),
				getDataBase().getUser());
			groupKeys = new String[groups.getRowCount()];
			for (int i = 0, n = groupKeys.length; i < n; i++)
			{
				groups.goToRow(i);
				groupKeys[i] = groups.getString("ugp_key");
			}
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/getGroupKeys", e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/getGroupKeys"));

		return groupKeys;
    }

    /**
     * The first tcSDL entry is labelled "Initial Version" and takes sdk_latest_version, which is 0
     * when eventPreInsert supplied the default.
     */
    public void createSDL()
    {
		tcSDL sdlObj = new tcSDL(this, null, getString("sdk_key"), null);
		sdlObj.setString("sdk_key", getString("sdk_key"));
		sdlObj.setString("sdl_label", "Initial Version");
		sdlObj.setInt("sdl_current_version", getInt("sdk_latest_version"));
		sdlObj.save();
    }


	/**
	 * Records a new labelled version; invalid labels raise no error here and are only stored in
	 * isVersionLabelError for the next eventPreUpdate.
	 */
	public void createNewVersion(int parentVersion, String label)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/createNewVersion"));

		try
		{
			// The MetaData cache category is purged first, whether or not the new version is
			// created.
			CacheUtil.purgeCategory("MetaData");
			boolean isValOK = true;
			// A null or empty label does not return early; the duplicate check below still runs
			// and can replace the message with "Label Name exists".
			if ((label == null) || (label.equals("")))
			{
				isValOK = false;
				isVersionLabelError = "Invalid Label Name";
			}

			//CHECK FOR VALIDATING THAT A VERISON LABEL CANNOT BE DUPLICATED FOR THE SAME SDK
			tcDataSet sdlDS = new tcDataSet();
			StringBuffer sdlQ = new StringBuffer("");
			// The label is matched as a quoted literal with any single quotes doubled.
			sdlQ.append("select sdl_label from sdl where sdk_key =  ").
				 append(getSqlText("sdk_key")).
				 append(" and sdl_label = '").
				 append(label == null ? null : label.replace("'", "''")).
				 append("'");
			sdlDS.setQuery(getDataBase(),sdlQ.toString());
			sdlDS.executeQuery();
			if (!sdlDS.isEmpty())
			{
				isValOK = false;
				isVersionLabelError = "Label Name exists";
			}
			if (isValOK)
			{
				// The latest version and row version are read fresh from the table and
				// incremented: a stored 3 gives 4, which is saved on the sdk row and becomes
				// sdl_current_version of the new entry, with parentVersion as its parent.
				tcDataSet sdkDS = new tcDataSet();
				StringBuffer sql = new StringBuffer("");
				sql.append("select sdk_latest_version,sdk_rowver from sdk where sdk_key = ").
				append(getSqlText("sdk_key"));
				sdkDS.setQuery(getDataBase(),sql.toString());
				sdkDS.executeQuery();
				int temp = sdkDS.getInt("sdk_latest_version");
				temp = temp + 1;
				// This save runs without bypass, so the full eventPreUpdate checks apply to it.
				tcSDK mySdk = new tcSDK(this,getSqlText("sdk_key"),sdkDS.getByteArray("sdk_rowver"));
				mySdk.setInt("sdk_latest_version", temp);
				mySdk.save();
				tcDataSet mySDL = new tcDataSet();
				mySDL.setQuery(getDataBase(),"select sdl_parent_version,sdl_current_version,sdl_label,sdk_key from sdl where 1=2");
				mySDL.executeQuery();
				tcSDL sdlObj = new tcSDL(this, null, getString("sdk_key"), null);
				sdlObj.setInt("sdl_parent_version", parentVersion);
				sdlObj.setInt("sdl_current_version",temp);
				sdlObj.setString("sdl_label", label);
				sdlObj.setString("sdk_key", getString("sdk_key"));
				sdlObj.save();

			}
		}
		catch(Exception e)
		{
			// Any failure is logged and reported as a generic error.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/createNewVersion", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR",
						new String[]{"Error occurred in createNewVersion of the SDK object, contact system administrator."},
						new String[] { }, e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/createNewVersion"));

    }

    /**
     * Grants write and delete to every group of the current user except ALL USERS, then makes sure
     * SYSTEM ADMINISTRATORS holds a grant too; errors are only logged.
     */
    private void assignAdmins()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/assignAdmins"));

		try
		{
			tcDataSet groups = new tcDataSet();
			groups.setQuery(getDataBase(),
			"SELECT * FROM ugp WHERE ugp_name !='ALL USERS' AND "+
			"ugp_key in(SELECT ugp_key FROM usg WHERE usr_key="+
			getDataBase().getUser()+")");
			groups.executeQuery();
			tcFUG fug = null;
			if (groups.getRowCount() > 0)
			{
				for (int i = 0; i < groups.getRowCount(); i++)
				{
					groups.goToRow(i);
					fug = new tcFUG(this, getString("sdk_key"),
						groups.getString("ugp_key"), new byte[0]);
					fug.setString("fug_write", "1");
					fug.setString("fug_delete", "1");
					fug.save();
				}
			}

			tcDataSet adminGroup = new tcDataSet();
			adminGroup.setQuery(getDataBase(),
				"SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
			adminGroup.executeQuery();

			tcDataSet fugDS = new tcDataSet();
			fugDS.setQuery(getDataBase(),
				"SELECT * FROM fug WHERE sdk_key="+getSqlText("sdk_key")+
				" AND ugp_key="+adminGroup.getSqlText("ugp_key"));
			fugDS.executeQuery();
			// The admin grant is added only when no fug row exists for this sdk and that group,
			// which avoids a duplicate when the user already belongs to it.
			if (fugDS.getRowCount() <= 0)
			{
				fug = new tcFUG(this, getString("sdk_key"),
					adminGroup.getString("ugp_key"), new byte[0]);
				fug.setString("fug_write", "1");
				fug.setString("fug_delete", "1");
				fug.save();
			}
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/assignAdmins", e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/assignAdmins"));

    }

	/**
	 * Rows with a parent object always pass, and inserts go to the base check; update and delete
	 * are answered from fug rows and cached per operation on this instance.
	 */
	public boolean isOperationAllowed(String operation) throws Exception
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/isOperationAllowed"));

		if (ioParentDataObj != null)	{	return true;	}
		if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
		{	return super.isOperationAllowed(operation);	}

		boolean allowed = false;
		ArrayList userGroups = null;
        	Boolean allowedObj = (Boolean) ihOperationAllowed.get(operation);

		// A cached answer is reused, so later grant changes are not seen by this instance.
		if (allowedObj != null)	{	return allowedObj.booleanValue();	}

		tcDataSet memberOf = tcUSR.getMemberOf(getDataBase(),
			getDataBase().getUser());
		userGroups = APIUtils.dataSetToArrayList(memberOf, "ugp_key");

		String ugpList = "";
		String allowField = "";
		// Update maps to fug_write and delete to fug_delete; any other operation returns false
		// without being cached.
		if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))

		{	allowField = "fug_write";	}
		else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
		{	allowField = "fug_delete";	}
		else	{	return false;	}

		tcDataSet fugTable = new tcDataSet();
		StringBuffer query = new StringBuffer("");
		// Counts fug rows for this sdk among the user's groups with the chosen flag set to '1'; a
		// single row is enough to allow the operation.
		query.append("SELECT count(*) as count FROM fug WHERE sdk_key=").
		append(getSqlText("sdk_key")).append(" ").
		append(APIUtils.getInClause(userGroups, "ugp_key")).
		append(" and ").append(allowField).append("='1'");

		fugTable.setQuery(getDataBase(), query.toString());
		fugTable.executeQuery();

		if (fugTable.getInt("count") > 0)
		{	allowed = true;	}
		else
		{	allowed = false;	}

		ihOperationAllowed.put(operation, new Boolean(allowed));

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/isOperationAllowed"));

		return allowed;
	}

	private void removeColumns()
	{
	}

    /**
     * Deletes the sdc rows of this sdk, then each linked win row and its dob, before
     * super.eventPreDelete so the dependents go first.
     */
    protected void eventPreDelete()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/eventPreDelete"));

		try
		{
			// Delete the field definitions of this form
			tcDataSet deleteSet = new tcDataSet();
			deleteSet.setQuery(getDataBase(),"SELECT * FROM sdc WHERE sdk_key="+getSqlText("sdk_key"));
			deleteSet.executeQuery();
			for(int i = 0; i < deleteSet.getRowCount() ;i++)
			{
				deleteSet.goToRow(i);
				tcSDC sdc = new tcSDC(this, deleteSet.getString("sdc_key"), deleteSet.getString("sdk_key"), deleteSet.getByteArray("sdc_rowver"));
				// Registering this object as the error receiver delivers the child's delete errors
				// to this object.
				sdc.addErrorReceiver(this); // Force the object to
				// handle error's under
				// our own conditions;
				sdc.delete();
				sdc.removeErrorReceiver(this);
			}
			// Delete the window object and the DOB object
			tcDataSet delWinDS = new tcDataSet();
			delWinDS.setQuery(getDataBase(),"SELECT * FROM win WHERE sdk_key="+getSqlText("sdk_key"));
			delWinDS.executeQuery();
			for(int i=0; i<delWinDS.getRowCount(); i++){
				delWinDS.goToRow(i);
				tcWIN win = new tcWIN(this, delWinDS.getString("win_key"), delWinDS.getByteArray("win_rowver"));
				win.addErrorReceiver(this); // Force the object to
				// handle error's under our
				// own conditions;
				win.delete();
				win.removeErrorReceiver(this);
			// Get the dob_key for the above dob object
				tcDataSet dobDS = new tcDataSet();
				// The dob is looked up through the dob_key stored on the window row and is deleted
				// with its current row version.
				dobDS.setQuery(getDataBase(),"SELECT dob_key, dob_rowver FROM dob WHERE dob_key="+delWinDS.getSqlText("dob_key"));
				dobDS.executeQuery();
				tcDOB dob = new tcDOB(this, dobDS.getSqlText("dob_key"), dobDS.getByteArray("dob_rowver"));
				dob.addErrorReceiver(this);
				dob.delete();
				dob.removeErrorReceiver(this);
			}
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/eventPreDelete", e.getMessage()), e);
			// Any failure while removing dependents is reported as a generic error before the base
			// delete hook runs.
			handleError("DOBJ.GEN_ERROR",
						new String[]{"Error occurred while deleting SDK entry"},
						new String[] { "Contact System Administrator" }, e);
		}

		super.eventPreDelete();

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/eventPreDelete"));
    }

    public void setBypassChecks(boolean bypass)
    {
        ibBypassChecks = bypass;

    }

   /**
    * Matches operation case-insensitively: view, update and delete count fug grants for the
    * caller's groups, with update also requiring fug_write and delete requiring fug_delete, and
    * insert goes to tcDataObj.hasPermission. A null or unknown operation returns false, and pk is
    * appended to the SQL as given.
    */
   public static boolean hasPermission(String pk,String referentObj, String operation, tcDataProvider ds) throws Exception
    {
      boolean hasPermission = false;
      if (operation!= null)
      {
        // Loads the ugp_key of every group of the data provider's user for the IN clauses below.
        ArrayList ugps = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(ds, ds.getUser()),
                          "ugp_key");
        if (operation.toLowerCase().equals("view")){

          String isPermissionQuery = "select count(*) as counter from fug where fug.ugp_key in( select fug.ugp_key from pug where "
                                      + APIUtils.getInClause(ugps, "fug.ugp_key", false)+
                                   " ) and fug.sdk_key = "+pk+" ";
          tcDataSet ds1 = new tcDataSet();
          ds1.setQuery(ds, isPermissionQuery);
          ds1.executeQuery();
          if (ds1.getInt("counter")!=0)
          {
              hasPermission = true;
          }
        }
        else if (operation.toLowerCase().equals("sel_insert_allow"))
        {
          hasPermission = tcDataObj.hasPermission(pk, referentObj, operation, ds);
        }
        else if (operation.toLowerCase().equals("sel_update_allow"))
        {
          // Check for fug_write attribute. If this is =1, permission granted
          String isPermissionQuery = "select count(*) as counter from fug where fug.ugp_key in( select fug.ugp_key from pug where "
                                      + APIUtils.getInClause(ugps, "fug.ugp_key", false)+
                                      " and fug_write = 1) and fug.sdk_key = "+pk+" ";
          tcDataSet ds1 = new tcDataSet();
          ds1.setQuery(ds, isPermissionQuery);
          ds1.executeQuery();
          if (ds1.getInt("counter")!=0)
          {
              hasPermission = true;
          }
        }
        else if (operation.toLowerCase().equals("sel_delete_allow"))
        {
          String isPermissionQuery = "select count(*) as counter from fug where fug.ugp_key in( select fug.ugp_key from pug where "
                                      + APIUtils.getInClause(ugps, "fug.ugp_key", false)+
                                      " and fug_delete = 1) and fug.sdk_key = "+pk+" ";
          tcDataSet ds1 = new tcDataSet();
          ds1.setQuery(ds, isPermissionQuery);
          ds1.executeQuery();
          if (ds1.getInt("counter")!=0)
          {
              hasPermission = true;
          }

        } //end of if of operation sel_delete_allow
      } // end of if of operation != null

      return hasPermission;
    } // end of hasPermission
	
	/**
	 * Sets both version columns to '0' through a direct SQL write, which skips the data object
	 * hooks; the sdk_type = 'S' test in the WHERE clause repeats the caller's guard, and errors
	 * are only logged.
	 */
	private void updateVersionNo()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSDK/updateVersionNo"));

		try
		{
			// update the sdk object to set the latest version and active
			// version to 0 if the sdk is a subform type
			String query = new StringBuffer("").append(
					"update sdk set sdk_active_version = '0', sdk_latest_version='0' where sdk_key = ")
				.append(getSqlText("sdk_key")).append(" and sdk_type = 'S'").toString();
			getDataBase().writeStatement(query);
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDK/updateVersionNo", e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSDK/updateVersionNo"));
	}

}

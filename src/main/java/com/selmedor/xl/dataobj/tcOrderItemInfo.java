/*
 * Base data object for rows of a process form table, each tied to one orc row through its orc_key
 * column. Before an insert it resolves that key, rejects a second row for the same orc on
 * non-child forms, checks required fields and applies the password policy. After inserts, updates
 * and deletes it completes the system validation milestone, copies instance source field values
 * onto the orc and qualifying ancestor orcs, and creates pending schedule items for matching
 * milestones. isOrcKey is filled in the pre hooks and read by the post hooks. The reconciliation
 * flag cuts most follow-up work short.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.tcPasswordUtilities;
import com.selmedor.xl.orb.dataobj._tcOrderItemInfoIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public abstract class tcOrderItemInfo extends tcTableDataObj implements _tcOrderItemInfoIntfOperations, tcOIIntf
{
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Trigger types matched literally against mil.mil_trigger_type in processChildTableChange;
	 * eventPostInsert, eventPostUpdate and eventPostDelete each pass the matching one.
	 */
	public static final String DELETE_TRIGGER_TYPE = "delete";
	public static final String INSERT_TRIGGER_TYPE = "insert";
    public static final String UPDATE_TRIGGER_TYPE = "update";
    
	/**
	 * Key of the orc row this form row belongs to. It stays empty until
	 * retrieveOrderContentItemInformation or eventPreUpdate fills it. It is passed through
	 * toNumericKey, so an empty or non-numeric value makes those queries throw
	 * NumberFormatException.
	 */
	protected String isOrcKey = "";
    /**
     * Stored by setInitialOstKey; subclasses can reach it because it is protected.
     */
    protected String isOstKey = "";
	/**
	 * When true, password policy checks, child table scheduling and field change scheduling are
	 * skipped, getEventQueryBase matches no rows, and the flag is passed on to the tcORC in
	 * completeCarrierBaseMilestone.
	 */
	private boolean ibReconciliationEvent = false;
	/**
	 * When true, completeCarrierBaseMilestone returns at once without touching the orc.
	 */
	private boolean ibChildTable = false;
    /**
     * Object handed to tcORC.setOIObj for ud_ tables in place of this; null means this object is
     * handed over.
     */
    private tcOIIntf ioOIObj = null;

	/**
	 * An empty isOrcKey makes retrieveOrderContentItemInformation take the key from the row's
	 * orc_key column instead of writing into it.
	 */
	public tcOrderItemInfo()
	{
        isOrcKey = "";
	}
    
	protected tcOrderItemInfo(tcOrbServerObject tcOrbObject)
	{
		// Server-side construction; the key still starts empty and is resolved by the pre hooks.
		super(tcOrbObject);
        isOrcKey = "";
	}

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/eventPreInsert"));
        
        // Runs before checkRequiredFields so that isOrcKey is filled, since the non-UD branch
        // there builds its query from isOrcKey.
        retrieveOrderContentItemInformation();
        
        // Missing required fields end the hook here, so the superclass pre-insert and the password
        // check never run for that row.
        if (!checkRequiredFields())
        {
            logger.error(LoggerMessages.getMessage("ProccformrequDataMissing", "tcOrderItemInfo/eventPreInsert"));
            
            handleError("DOBJ.PROCESS_FORM_REQUIRED_DATA_MISSING",
                new String[] { isTableName },
                new String[0]);
            return;
        }
        
        super.eventPreInsert();

        // Reconciliation rows are inserted without the password policy check.
        if(ibReconciliationEvent)
        	return;
        
        // checkPasswordPolicy reports its own errors through handleError; the false result only
        // stops the rest of this hook.
        if (!checkPasswordPolicy())
        	return;
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/eventPreInsert"));
    }
    
    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/eventPreUpdate"));
		
        // Unlike eventPreInsert, a failure here is not logged or reported; checkRequiredFields has
        // already raised any error it found.
        if (!checkRequiredFields())
           return;

        super.eventPreUpdate();
        // Refreshes isOrcKey from the row so that eventPostUpdate's status query and the schedule
        // items it builds use this row's orc.
        isOrcKey = getString("orc_key");

		if(ibReconciliationEvent)
			return;
        
        if (!checkPasswordPolicy())
        	return;
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/eventPreUpdate"));
    }
    
    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/eventPostInsert"));
        
        // Milestone completion and instance key copying run before the superclass post-insert and
        // also for reconciliation rows; only child table scheduling below is skipped for them.
        completeCarrierBaseMilestone();
        postInsertSetOrcTosInstanceKey();

        
        super.eventPostInsert();

        if(ibReconciliationEvent)
		    return;
        
        // Rows of a form attached as a child table schedule the milestones whose trigger type is
        // insert.
        if (isUDChildDataObject())
        {
            processChildTableChange(INSERT_TRIGGER_TYPE);
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/eventPostInsert"));
    }
    
    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/eventPostUpdate"));
        // Instance key values are copied to the orc chain before the superclass hook and
        // regardless of the reconciliation flag.
        postUpdateSetOrcTosInstanceKey();
        super.eventPostUpdate();
        if(ibReconciliationEvent)
        	return;
        // Child forms use trigger-type milestones; other forms schedule milestones named after the
        // changed field labels, below.
        if (isUDChildDataObject())
        {
            processChildTableChange(UPDATE_TRIGGER_TYPE);
        }
        else
        {
            try
            {
                tcDataSet loOrcData = new tcDataSet();
                // isOrcKey was set in eventPreUpdate; the status gates all task creation for this
                // update.
                loOrcData.setQuery(ioDataBase, "select orc_status from orc where orc_key=" + toNumericKey(isOrcKey) + "");
                loOrcData.executeQuery();
                String lsStatus = loOrcData.getString("orc_status");
                // Field change tasks are created only when the status is neither x nor px,
                // compared ignoring case.
                if (!lsStatus.equalsIgnoreCase("x") && !lsStatus.equalsIgnoreCase("px"))
                {
                    //prepare the statement
                    tcDataSet loFieldData = new tcDataSet();
                    // Lists the fields of the active version of the form linked to this orc's tos,
                    // skipping fields whose type is a single blank.
                    StringBuffer lbSB = new StringBuffer();
                    lbSB.append("select sdc_name,sdc_label,sdc_default_value, ");
                    lbSB.append("sdc_field_type, ");
                    //for the value of special field
                    lbSB.append("sdc_encrypted  ");
                    lbSB.append("from sdc sdc,tos tos,orc orc,sdk sdk ");
                    lbSB.append("where tos.tos_key=orc.tos_key and orc.orc_key=");
                    lbSB.append(toNumericKey(getSqlText("orc_key")));
                    lbSB.append(" and sdk.sdk_key = sdc.sdk_key and sdk.sdk_active_version=sdc.sdc_version ");
                    lbSB.append(" and tos.sdk_key=sdc.sdk_key and sdc.sdc_field_type!=' '");                
                    loFieldData.setQuery(ioDataBase, lbSB.toString());
                    loFieldData.executeQuery();
                  
                    tcDataSet loFormData = new tcDataSet();
                    StringBuffer lbSB1 = new StringBuffer();
                    lbSB1.append("select sdk_name from sdk sdk,tos tos, orc orc where tos.tos_key=orc.tos_key");
                    lbSB1.append(" and orc.orc_key=");
                    lbSB1.append(toNumericKey(getSqlText("orc_key")));
                    lbSB1.append(" and tos.sdk_key=sdk.sdk_key");
                    loFormData.setQuery(ioDataBase, lbSB1.toString() );
                    loFormData.executeQuery();

                    // store.Note.SpecialField defaults to "false"; only the exact text "true", in
                    // any case, lets password or encrypted field values be written into sch_note.
                    String cfgVal = ConfigurationClient.getConfigurationClient().getString(
                            "store.Note.SpecialField", "false");
                    AuditEngine auditEng = AuditEngine.getAuditEngine(getDataBase());
                
                    tcDataSet loMilData;  
                    // One pass per form field; a field counts as changed when getCurrentString and
                    // getString return different text for its name.
                    for (int j = 0; j<loFieldData.getRowCount();j++)
                    {
                        loFieldData.goToRow(j);
                        if (!getCurrentString(loFieldData.getString("sdc_name")).equals(getString(loFieldData.getString("sdc_name"))))
                        {
                            
                            loMilData = new tcDataSet();
                           		// The LIKE pattern is the field label followed by " Updated" and
                           		// anything else. For example, label "Email" matches milestones
                           		// "Email Updated" and "Email Updated Notify" of the same tos.
                           		loMilData.setQuery(ioDataBase, "select mil_key from mil mil,orc orc where mil_name LIKE '" + 
                                        loFieldData.getString("sdc_label")+ " Updated%'" + " and orc.tos_key = mil.tos_key and orc.orc_key=" + toNumericKey(getSqlText("orc_key")) + "");
                            loMilData.executeQuery();
                            for (int k=0;k<loMilData.getRowCount();k++)
                            {
                                loMilData.goToRow(k);
                                // Rows with an empty mil_key are skipped, so they never produce a
                                // schedule item.
                                if (!loMilData.getString("mil_key").equals(""))
                                {
                                    // A null first key and this orc's key make a new schedule item
                                    // for the found milestone. The tos, pkg, act and ord keys are
                                    // copied from the orc row, and the status is set to P.
                                    tcScheduleItem lsiTemp = new tcScheduleItem
                                    (
                                        this, (String)null, isOrcKey,
                                        loMilData.getString("mil_key"), new byte[0],
                                        new byte[0]
                                    );
                                    tcDataSet loOrc = new tcDataSet();
                                    loOrc.setQuery(ioDataBase, "select tos_key,pkg_key,act_key,ord_key from orc where orc_key=" +
                                                  toNumericKey(isOrcKey));
                                    loOrc.executeQuery();
                                    lsiTemp.setString("tos_key", loOrc.getString("tos_key"));
                                    lsiTemp.setString("pkg_key", loOrc.getString("pkg_key"));
                                    lsiTemp.setString("act_key", loOrc.getString("act_key"));
                                    lsiTemp.setString("ord_key", loOrc.getString("ord_key"));
                                    lsiTemp.setString("sch_status", "P");
                                    
                                    // Fields of type PasswordField or with sdc_encrypted 1 get the
                                    // note only when the config value is true; every other changed
                                    // field always carries its getCurrentString value in sch_note.
                                    if (loFieldData.getString("sdc_field_type").equalsIgnoreCase("PasswordField") ||
                                            loFieldData.getLong("sdc_encrypted") == 1)
                                    {
                                        if (cfgVal.equalsIgnoreCase("true"))
                                        {
                                            lsiTemp.setString("sch_note",
                                                getCurrentString(loFieldData.getString("sdc_name")));
                                        }
                                    } else{
                                        lsiTemp.setString("sch_note",
                                            getCurrentString(loFieldData.getString("sdc_name")));
                                    }
                                    
                                    // getDataBase().getUser() must parse as a long; otherwise the
                                    // NumberFormatException lands in the catch below and the
                                    // remaining fields are not processed.
                                    auditEng.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                                    
                                    lsiTemp.save();
                                    
                                    auditEng.popReason();
                                }
                            }
                        } 
                    }       
                }
            }
		    catch(Exception tbBasicException)
		    {
                // Any failure in this block is only logged; the update itself is not reported as
                // failed through handleError.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/eventPostUpdate",tbBasicException.getMessage()),tbBasicException);
		    }	
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/eventPostUpdate"));
    }
    
    /**
	 * @param triggerTypeObj
	 * 
	 * This method processes the child table updates
	 */
	protected void processChildTableChange(String triggerTypeObj)
	{
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/processChildTableChange"));
		// The upper-case name is matched as is against mil.mil_child_table_name and sdk.sdk_name,
		// and is used to build the key column name.
		String childTableName = getTableName().toUpperCase();

		try
		{			
			// Finds the milestones of this orc's tos whose trigger type and child table both
			// match; count is how many schedule items will be created.
			tcDataSet loMil = new tcDataSet();
			StringBuffer lbSB = new StringBuffer();
			lbSB.append("select mil_key from ");
			lbSB.append("mil mil, orc orc where ");
			lbSB.append("mil.mil_trigger_type = '").append(triggerTypeObj).append("'");
			lbSB.append(" and mil.mil_child_table_name = '").append(childTableName).append("'");
			lbSB.append(" and mil.tos_key = orc.tos_key ");
			lbSB.append(" and orc.orc_key = ").append(toNumericKey(getSqlText("orc_key")));
			loMil.setQuery(ioDataBase, lbSB.toString());			
			loMil.executeQuery();
			int count = loMil.getRowCount();
			
			boolean lbUpdate = false;
			StringBuffer lsOldValue = null;
			// The child row key comes from the column named after the table plus _KEY, for example
			// UD_PHONES gives UD_PHONES_KEY.
			String lsChildTableKey = getString(childTableName + "_KEY");
			// Both update and delete count as updates here, so only insert skips the old-value
			// snapshot.
			if (!(triggerTypeObj.equals(INSERT_TRIGGER_TYPE)))
			{
				lbUpdate = true;
			}
			// The snapshot query runs only when there is at least one milestone to schedule.
			if (lbUpdate && count > 0) 
			{
				//populate fields into sdc object
				tcDataSet loSdc = new tcDataSet();
				lbSB.setLength(0);
				lbSB.append("select sdc_name, sdc_variant_type from sdc sdc, sdk sdk ");
				lbSB.append(" where sdk.sdk_key = sdc.sdk_key and sdk.sdk_active_version = sdc.sdc_version ");
				lbSB.append(" and sdk.sdk_name = '").append(childTableName).append("'");
				lbSB.append(" and sdc.sdc_field_type!=' '");
				loSdc.setQuery( ioDataBase, lbSB.toString() );
				loSdc.executeQuery(); 
				
				int fieldCount = loSdc.getRowCount();
				lsOldValue = new StringBuffer();
				// Each field is written as name||value|||, so fields A=1 and B=x give
				// "A||1|||B||x|||", with a trailing pair delimiter.
				String lsFieldNameValDelim = "||";
				String lsNameValPairDelim = "|||";
				for (int k=0; k<fieldCount; k++)
				{
					loSdc.goToRow(k);
					String lsFieldName = loSdc.getString("sdc_name");		
					String lsFieldValue = getCurrentString(lsFieldName);
					// Non-empty Date fields are rewritten from getCurrentDate in the form
					// MM/dd/yyyy HH:mm:ss z, in the JVM default time zone. Empty dates stay empty.
					if (loSdc.getString("sdc_variant_type").equalsIgnoreCase("Date"))
					{
						if (!lsFieldValue.equals("")){
							java.text.SimpleDateFormat lFormat = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");
							lsFieldValue = lFormat.format(getCurrentDate(lsFieldName));								
						}
					}
					
					lsOldValue.append(lsFieldName);
					lsOldValue.append(lsFieldNameValDelim);					
					lsOldValue.append(lsFieldValue);
					lsOldValue.append(lsNameValPairDelim);			
				}
			}
			
			AuditEngine auditEng = AuditEngine.getAuditEngine(getDataBase());
			// One schedule item per matched milestone; the orc row is re-read on each pass to copy
			// its tos, pkg, act and ord keys.
			for (int i=0; i<count; i++)
			{
				loMil.goToRow(i);
				tcScheduleItem lsiTemp = new tcScheduleItem( this, (String)null, isOrcKey, 
																loMil.getString("mil_key"), 
																new byte[0], new byte[0] );
				tcDataSet loOrc = new tcDataSet();
				loOrc.setQuery(ioDataBase, "select tos_key,pkg_key,act_key,ord_key from orc where orc_key=" +
															toNumericKey(isOrcKey));
				loOrc.executeQuery();
				lsiTemp.setString("tos_key", loOrc.getString("tos_key"));
				lsiTemp.setString("pkg_key", loOrc.getString("pkg_key"));
				lsiTemp.setString("act_key", loOrc.getString("act_key"));
				lsiTemp.setString("ord_key", loOrc.getString("ord_key"));
				lsiTemp.setString("sch_status", "P");
				
				// Insert-triggered items carry only the child table key; update and delete items
				// also carry the snapshot built above.
				if (lbUpdate)
				{
					lsiTemp.setString("osi_child_old_value", lsOldValue.toString());
				}
				lsiTemp.setString("osi_child_table_key",lsChildTableKey);
				
				// The user id must parse as a long; otherwise the exception lands in the catch
				// below.
				auditEng.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
								
				// A failed save is reported, but the loop continues with the next milestone after
				// popping the audit reason.
				if (!lsiTemp.save())
				{
					logger.error(LoggerMessages.getMessage("Schditemsavefailed", "tcOrderItemInfo/processChildTableChange"));
					handleError("DOBJ.GEN_ERROR",
						new String[] { "Cannot schedule a task for child table change, schedule item save failed" },
						new String[0],
						null);
				}
				auditEng.popReason();
			}
		}
		catch (Exception tbBasicException)
		{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcOrderItemInfo/processChildTableChange",tbBasicException.getMessage()),tbBasicException);
			
			// Unlike the field change path in eventPostUpdate, failures here are also reported
			// through handleError, with the exception attached.
			handleError("DOBJ.GEN_ERROR",
						new String[] { "Failed to process child table change" },
						new String[0], 
                        tbBasicException);
		}
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/processChildTableChange"));
	}

    protected void eventPostDelete()
	{
		// The superclass post-delete runs first; reconciliation deletes then stop before any
		// delete-triggered milestone is scheduled.
		super.eventPostDelete();
		if(ibReconciliationEvent)
			return;
		
		// Only rows of child table forms schedule delete-triggered milestones.
		if (isUDChildDataObject())
		{
			processChildTableChange(DELETE_TRIGGER_TYPE);
		}
	}
    
    protected void completeCarrierBaseMilestone()
     {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/completeCarrierBaseMilestone"));
         // Nothing is completed when hasReject() is true or when setChildTableFlag(true) was
         // called.
         if (hasReject() == true)
             return;
         if (ibChildTable)
         	return;
         try
         {
             // orc_rowver is read fresh and passed to tcORC together with the key before the orc
             // is touched.
             String lsOrcKey = getString("orc_key");
             
             tcDataSet loOrcData = new tcDataSet();
             loOrcData.setQuery(ioDataBase, "select orc_rowver from orc where orc_key=" +
                 toNumericKey(lsOrcKey) + "");
             loOrcData.executeQuery();
             tcORC loOrc = new tcORC
             (
                 this, lsOrcKey, "", "", "",
                 loOrcData.getByteArray("orc_rowver")
             );

			 // The orc object inherits the reconciliation flag so that it can behave the same way.
			 loOrc.setReconciliationEvent(ibReconciliationEvent);
             
             // Only tables whose name starts with ud_, in any case, hand a tcOIIntf object to the
             // orc: ioOIObj when one was set, otherwise this.
             if (getTableName().toLowerCase().startsWith("ud_") || getTableName().toLowerCase().startsWith("ud_"))
             {
                 if(ioOIObj == null)
                 	loOrc.setOIObj(this);
                 else
                    loOrc.setOIObj(ioOIObj);
             }                 
             
             loOrc.completeSystemValidationMilestone();
         }
         catch (Exception exception)
         {
             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/completeCarrierBaseMilestone",exception.getMessage()),exception);
             // Any failure, including a missing orc row, is reported as
             // DOBJ.ORCTM_CBV_COMPLETE_FAILED with the exception attached.
             handleError("DOBJ.ORCTM_CBV_COMPLETE_FAILED", exception);
         }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/completeCarrierBaseMilestone"));
     }

    public void setInitialOstKey(String lsNewOst)
    {
        // Stores the value in isOstKey as given, without any check.
        isOstKey = lsNewOst;
    }

    public static void completeSystemValidationMilestone(tcORC iorc,tcDataProvider lbNewDatabase,String lsStatus) throws Exception
    {
        
    	// Delegates straight to the instance method on iorc; exceptions propagate to the caller.
    	iorc.completeSystemValidationMilestone();
    }

    protected String getEventQueryBase()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/getEventQueryBase"));
        
        // Selects the events linked through dvt to the data object named by getUDDataObjName. The
        // name is placed inside single quotes in the SQL text.
        String lbSB =
            "select evt.evt_key,evt.evt_name, evt.evt_package from "
            + "dob dob, evt evt, dvt dvt where "
            + "dob.dob_key= dvt.dob_key "
            + " and "
            + "dvt.evt_key=evt.evt_key "
            + " and "
            + "dob.dob_name='" + getUDDataObjName() + "'";

        // For reconciliation rows the always-false " and 1=2" is appended, so the query returns no
        // events.
        if (ibReconciliationEvent)
        {
        	lbSB =  lbSB + " and 1=2";
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/getEventQueryBase"));
        return lbSB;
    }

    // Returns true if DataObject is attached to a user defined child table panel
    // Returns false otherwise
    protected boolean isUDChildDataObject()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/isUDChildDataObject"));
        
        String lbSB;
        // Names not starting with ud_ return false without a query. The sdk name is the text after
        // the first dot, or the whole name when there is no dot, because indexOf gives -1 and the
        // substring starts at 0.
        String tableName = getTableName().toUpperCase();
        try
        {
        	if(tableName.toLowerCase().startsWith("ud_"))
			{
		        String sdkName = tableName.substring(tableName.indexOf(".")+1,tableName.length());
            	lbSB = "select count(sdh.sdh_parent_key) as cnt from sdh sdh, sdk sdk "
            	   + "where sdk.sdk_key=sdh.sdh_child_key "
                   + " and sdk.sdk_name='" + sdkName + "'";
                   
                // The count is cached under "sdhParentKeyCount" plus the sdk name in the
                // FormDefinition cache. A count above zero means the form appears as a child in
                // sdh.
                tcDataSet cachedDataSet = CacheUtil.getSetCachedQuery(getDataBase(), lbSB.toString(),
                                "sdhParentKeyCount" + sdkName, "FormDefinition");
                
                if ( cachedDataSet.getInt("cnt") > 0 )
                {
		            return true;
                }
			}
        }
        catch (Exception tcBasicException)
        {
            // After reporting the error, the method falls through and returns false.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/eisUDChildDataObject",tcBasicException.getMessage()),tcBasicException);
            handleError("DOBJ.GEN_ERROR",
                new String[] { "Cannot determine if the data object is attached to a user defined child table panel" },
                new String[0],
                tcBasicException);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/isUDChildDataObject"));
        return false;
    }
    
    protected void retrieveOrderContentItemInformation()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/retrieveOrderContentItemInformation"));
        
        // An empty isOrcKey is taken from the orc_key column. Otherwise the key set earlier is
        // written into that column, so the two always agree afterwards.
        if (isOrcKey.trim().equals(""))
        {
            // With no key in either place, DOBJ.UNSPECIFIED_ORC is reported and no lookup runs.
            if (getString("orc_key").trim().equals(""))
            {
                logger.error(LoggerMessages.getMessage("UnspecifieDORC", "tcOrderItemInfo/eventPreInsert"));
                
                handleError("DOBJ.UNSPECIFIED_ORC",
                    new String[] { getClass().getName() },
                    new String[0]);
                return;
            }
            
            isOrcKey = getString("orc_key");
        }
        else
        {
            setString("orc_key", isOrcKey);
        }
        
        try
        {
            // Non-child forms allow one row per orc. For example, an existing row with the same
            // orc_key gives a counter of 1 and the insert is refused. Child forms may hold many
            // rows per orc, so they skip this count.
            if (!isUDChildDataObject() )
            {
                tcDataSet loOrcData = new tcDataSet();
                loOrcData.setQuery(ioDataBase, "select count(*) as counter from " + getTableName() + " where orc_key=" + toNumericKey(isOrcKey) + "");
                loOrcData.executeQuery();
                if (loOrcData.getInt("counter")>0)
                {
                    handleError("DOBJ.SCHTM_SYSVAL_ERROR",
                                new String[] { "Entry for this process instance already exists" },
                                new String[0]);
                    return;
                }
            }

            // Reading the orc row confirms that the key can be queried. A non-numeric key or a
            // database error goes to the catch and is reported as DOBJ.ORC_RETRIEVAL_FAILED.
            tcDataSet loOrcData = new tcDataSet();
            loOrcData.setQuery
            (
                ioDataBase,
                "select tos_key, pkg_key, act_key, ord_key, orc_suppcode from " +
                "orc where orc_key=" + toNumericKey(isOrcKey) + ""
            );
            loOrcData.executeQuery();
        }
        catch (Exception jdbcException)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/retrieveOrderContentItemInformation",jdbcException.getMessage()),jdbcException);
            handleError("DOBJ.ORC_RETRIEVAL_FAILED",
                new String[] { getClass().getName(), isOrcKey },
                new String[0],
                jdbcException);
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/retrieveOrderContentItemInformation"));
    }

    protected void removeMilestones() throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/removeMilestones"));
        
        tcDataSet scheduleInstanceKeys = new tcDataSet();
        String lsSchedInstKey = null;
        // The join keeps every osi row of this orc whose milestone differs from the milestone
        // named System Validation on the same tos, so only System Validation entries survive.
        scheduleInstanceKeys.setQuery(ioDataBase, "select osi.sch_key " +
                         "from osi osi, mil mil where osi.orc_key=" +
                         toNumericKey(getSqlText("orc_key")) + " and " +
                         "osi.mil_key!=mil.mil_key and " +
                         "osi.tos_key=mil.tos_key and " +
                         "mil.mil_name='System Validation'");
        scheduleInstanceKeys.executeQuery();
        int ii;
        // Each schedule key is removed from osi first and then from sch.
        for (ii = 0; ii < scheduleInstanceKeys.getRowCount();ii++)
        {
            scheduleInstanceKeys.goToRow(ii);
            lsSchedInstKey = scheduleInstanceKeys.getString("sch_key");
            try
            {
                executeStatement("delete from osi where sch_key=" + lsSchedInstKey + "");
                executeStatement("delete from sch where sch_key=" + lsSchedInstKey + "");
            }
            catch (Exception jdbcException)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/removeMilestones",jdbcException.getMessage()),jdbcException);
                // A failed delete is reported with its sch_key, and the loop goes on with the next
                // key. A failure of the select itself propagates to the caller.
                handleError("DOBJ.ORCTM_MILESTONE_DELETE_FAILED",
                    new String[] { lsSchedInstKey },
                    new String[0],
                    jdbcException);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/removeMilestones"));
    }
    
    private void postInsertSetOrcTosInstanceKey()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/postInsertSetOrcTosInstanceKey"));
        
		// The panel name is the table name after the first dot, upper-cased, with a dot appended.
		// For example, UD_PHONES gives "UD_PHONES.", which must prefix the configured source
		// field, such as "UD_PHONES.UD_PHONES_NUMBER".
		String tableName = getTableName();
		int firstIndex = tableName.indexOf(".");
		String panelName = tableName.substring(firstIndex + 1);
		String panelName_UpperCase =  new StringBuffer().append(panelName.trim().toUpperCase()).append(".").toString();
        
        try
        {
            String lsOrcKey = toNumericKey(getString("orc_key"));
            String lsQueryForInstSrcField =
            new StringBuffer().append(
            "Select tos_instance_src_field from " +
            "tos tos, orc orc where tos.tos_key = ").append(
            "orc.tos_key and orc.orc_key =").append(lsOrcKey).append(
            "").toString();

            tcDataSet loInstSrcFieldDS = new tcDataSet();
            loInstSrcFieldDS.setQuery( getDataBase(), lsQueryForInstSrcField );
			loInstSrcFieldDS.executeQuery();

			// tos_instance_src_field names the form field whose value becomes this orc's
			// orc_tos_instance_key.
			String lsInstSrcField = loInstSrcFieldDS.getString("tos_instance_src_field");

			String lsOrcQuery = new StringBuffer().append("select pkg_key,orc_parent_key, orc_rowver from orc where orc_key=").append(lsOrcKey).append("").toString();
			tcDataSet orcDS = new tcDataSet();
			orcDS.setQuery(getDataBase(), lsOrcQuery);
			orcDS.executeQuery();

			// Only a source field on this panel, with a non-empty field name and a non-empty value
			// in this row, updates the orc. The orc is saved with the orc_rowver read just above.
			if (lsInstSrcField != null
				&& lsInstSrcField.startsWith(panelName_UpperCase))
			{
				String lsInstSrcFieldName =
					lsInstSrcField.substring(lsInstSrcField.indexOf(".") + 1);
				if (!lsInstSrcFieldName.trim().equals(""))
				{
					String lsInstSrcFieldValue = getString(lsInstSrcFieldName);
					if(!lsInstSrcFieldValue.trim().equals(""))
					{
						tcORC loOrc =
							new tcORC(
								this,
								lsOrcKey,
								"",
								"",
								"",
								orcDS.getByteArray("orc_rowver"));
						// This object is registered to receive the orc save errors, and is removed
						// again after the save.
						loOrc.addErrorReceiver(this);
						loOrc.setString("orc_tos_instance_key", lsInstSrcFieldValue);
						loOrc.save();
						loOrc.removeErrorReceiver(this);
					}
				}
			}
            
			// lsPackageKey starts as this orc's package key and grows as the parent chain is
			// walked.
			String lsPackageKey = orcDS.getString("pkg_key");
			String lsParentKey = orcDS.getString("orc_parent_key");
			// The walk climbs orc_parent_key links until a parent key is blank or the parent query
			// returns nothing.
			while (!lsParentKey.trim().equals(""))
			{
            	// A parent row is returned only when its package differs from the package named
            	// User; an empty result ends the walk.
            	String lsQueryParentOrc = new StringBuffer().append("select orc.pkg_key, orc_parent_key, orc_rowver from orc orc, pkg pkg where orc.orc_key=").append(lsParentKey).append(" and orc.pkg_key != pkg.pkg_key and pkg.pkg_name='User'").toString();

				tcDataSet parentOrcDS = new tcDataSet();
				parentOrcDS.setQuery(getDataBase(), lsQueryParentOrc);
				parentOrcDS.executeQuery();
				if (parentOrcDS.isEmpty())
				{
					lsParentKey = "";
					continue;
				}

				String lsQueryForInstSrcFieldPkg =
					new StringBuffer().append(
					"select pkg_tos_instance_src_field, pkg_tos_instance_src_hierarchy from pkg where pkg_key = ")
					.append(parentOrcDS.getSqlText("pkg_key")).toString();
					
				tcDataSet pkgInstDs = new tcDataSet();
				pkgInstDs.setQuery(getDataBase(), lsQueryForInstSrcFieldPkg);
				pkgInstDs.executeQuery();
				String lsInstSrcFieldPkg = pkgInstDs.getString("pkg_tos_instance_src_field");
				String lsInstSrcHierachyPkg = pkgInstDs.getString("pkg_tos_instance_src_hierarchy");

                    			
				// An ancestor's package takes the value only when its source field is on this
				// panel and its hierarchy text equals the package chain walked so far.
				if (lsInstSrcFieldPkg != null
					&& lsInstSrcFieldPkg.startsWith(panelName_UpperCase)
					&& lsInstSrcHierachyPkg != null
					&& lsInstSrcHierachyPkg.equals(lsPackageKey))
				{
                    String lsInstSrcFieldNamePkg = lsInstSrcFieldPkg.substring(lsInstSrcFieldPkg.indexOf(".") + 1);
                    if (!lsInstSrcFieldNamePkg.trim().equals(""))
					{
						String lsInstSrcFieldValuePkg = getString(lsInstSrcFieldNamePkg);
						if(!lsInstSrcFieldValuePkg.trim().equals(""))
						{
							tcORC loOrc =
								new tcORC(
									this,
									lsParentKey,
									"",
									"",
									"",
									parentOrcDS.getByteArray("orc_rowver"));
							loOrc.addErrorReceiver(this);
							loOrc.setString(
								"orc_tos_instance_key",
								lsInstSrcFieldValuePkg);
							loOrc.save();
							loOrc.removeErrorReceiver(this);
						}
					}
				}

				// Prepends the parent package. For example, own package 12 and parent package 7
				// give "7.12", so a grandparent's hierarchy must read "7.12" to match.
				lsPackageKey = new StringBuffer().append(parentOrcDS.getString("pkg_key")).append(".").append(lsPackageKey).toString();
				lsParentKey = parentOrcDS.getString("orc_parent_key");
			} 
        
        }
        catch (Exception lbException)
        {
            // Errors are only logged, so a failed copy never blocks the insert.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/postInsertSetOrcTosInstanceKey",lbException.getMessage()),lbException);
        }        
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/postInsertSetOrcTosInstanceKey"));
    }

    /**
     * Follows the same path as postInsertSetOrcTosInstanceKey, except that the orc and ancestors
     * are saved only when the field's getString and getCurrentString values differ after trimming.
     */
    private void postUpdateSetOrcTosInstanceKey()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/postUpdateSetOrcTosInstanceKey"));
        
		String tableName = getTableName();
		int firstIndex = tableName.indexOf(".");
		String panelName = tableName.substring(firstIndex + 1);
		String panelName_UpperCase =  new StringBuffer().append(panelName.trim().toUpperCase()).append(".").toString();
        
        try
        {
            String lsOrcKey = toNumericKey(getString("orc_key"));
            String lsQueryForInstSrcField =
            new StringBuffer().append(
            "Select tos_instance_src_field from " +
            "tos tos, orc orc where tos.tos_key = ").append(
            "orc.tos_key and orc.orc_key =").append(lsOrcKey).append(
            "").toString();

            tcDataSet loInstSrcFieldDS = new tcDataSet();
            loInstSrcFieldDS.setQuery( getDataBase(), lsQueryForInstSrcField );
			loInstSrcFieldDS.executeQuery();

			String lsInstSrcField = loInstSrcFieldDS.getString("tos_instance_src_field");

			String lsOrcQuery = new StringBuffer().append("select pkg_key,orc_parent_key, orc_rowver from orc where orc_key=").append(lsOrcKey).append("").toString();
			tcDataSet orcDS = new tcDataSet();
			orcDS.setQuery(getDataBase(), lsOrcQuery);
			orcDS.executeQuery();

			if (lsInstSrcField != null
				&& lsInstSrcField.startsWith(panelName_UpperCase))
			{
				String lsInstSrcFieldName =
					lsInstSrcField.substring(lsInstSrcField.indexOf(".") + 1);
				if (!lsInstSrcFieldName.trim().equals(""))
				{
					String lsInstSrcFieldValue = getString(lsInstSrcFieldName);
					String lsInstSrcFieldCurrentValue = getCurrentString(lsInstSrcFieldName);
					// Equal values, after trimming, leave the orc untouched. Unlike the insert
					// path, an empty new value can still be written when it differs from the other
					// one.
					if(!lsInstSrcFieldValue.trim().equals(lsInstSrcFieldCurrentValue.trim()))
					{
						tcORC loOrc =
							new tcORC(
								this,
								lsOrcKey,
								"",
								"",
								"",
								orcDS.getByteArray("orc_rowver"));
						loOrc.addErrorReceiver(this);
						loOrc.setString("orc_tos_instance_key", lsInstSrcFieldValue);
						loOrc.save();
						loOrc.removeErrorReceiver(this);
					}
				}
			}
			// The parent walk, the User package rule and the growing dotted package chain are the
			// same as in the insert version.
			String lsPackageKey = orcDS.getString("pkg_key");
			String lsParentKey = orcDS.getString("orc_parent_key");
			while (!lsParentKey.trim().equals(""))
			{
            	String lsQueryParentOrc = new StringBuffer().append("select orc.pkg_key, orc_parent_key, orc_rowver from orc orc, pkg pkg where orc.orc_key=").append(lsParentKey).append(" and orc.pkg_key != pkg.pkg_key and pkg.pkg_name='User'").toString();

				tcDataSet parentOrcDS = new tcDataSet();
				parentOrcDS.setQuery(getDataBase(), lsQueryParentOrc);
				parentOrcDS.executeQuery();
				if (parentOrcDS.isEmpty())
				{
					lsParentKey = "";
					continue;
				}

				String lsQueryForInstSrcFieldPkg =
					new StringBuffer().append(
					"select pkg_tos_instance_src_field, pkg_tos_instance_src_hierarchy from pkg where pkg_key = ")
					.append(parentOrcDS.getSqlText("pkg_key")).toString();
					
				tcDataSet pkgInstDs = new tcDataSet();
				pkgInstDs.setQuery(getDataBase(), lsQueryForInstSrcFieldPkg);
				pkgInstDs.executeQuery();
				String lsInstSrcFieldPkg = pkgInstDs.getString("pkg_tos_instance_src_field");
				String lsInstSrcHierachyPkg = pkgInstDs.getString("pkg_tos_instance_src_hierarchy");

                
				 			
				if (lsInstSrcFieldPkg != null
					&& lsInstSrcFieldPkg.startsWith(panelName_UpperCase)
					&& lsInstSrcHierachyPkg != null
					&& lsInstSrcHierachyPkg.equals(lsPackageKey))
				{
                    String lsInstSrcFieldNamePkg = lsInstSrcFieldPkg.substring(lsInstSrcFieldPkg.indexOf(".") + 1);
                    if (!lsInstSrcFieldNamePkg.trim().equals(""))
					{
						String lsInstSrcFieldValuePkg = getString(lsInstSrcFieldNamePkg);
						String lsInstSrcFieldCurrentValuePkg = getCurrentString(lsInstSrcFieldNamePkg);
                        
						// Ancestors are rewritten only when this row's source field value changed.
						if(!lsInstSrcFieldValuePkg.trim().equals(lsInstSrcFieldCurrentValuePkg.trim()))
						{
							tcORC loOrc =
								new tcORC(
									this,
									lsParentKey,
									"",
									"",
									"",
									parentOrcDS.getByteArray("orc_rowver"));
							loOrc.addErrorReceiver(this);
							loOrc.setString(
								"orc_tos_instance_key",
								lsInstSrcFieldValuePkg);
							loOrc.save();
							loOrc.removeErrorReceiver(this);
						}
					}
				}

				lsPackageKey = new StringBuffer().append(parentOrcDS.getString("pkg_key")).append(".").append(lsPackageKey).toString();
				lsParentKey = parentOrcDS.getString("orc_parent_key");
			} 
        
        }
        catch (Exception lbException)
        {
            // Failures are only logged, so the update is never stopped by them.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/postUpdateSetOrcTosInstanceKey",lbException.getMessage()),lbException);
        }        
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/postUpdateSetOrcTosInstanceKey"));
    }    
    
    // Method to check password policy
    private boolean checkPasswordPolicy()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/checkPasswordPolicy"));
        
        // the form name is the table name without its schema prefix
        int index = isTableName.indexOf(".");
        // For example, "SCHEMA.UD_X" gives index 7 and the object name "UD_X"; a name without a
        // dot keeps the whole name.
        index = index == -1?0:index+1;
        String objectName = isTableName.substring(index,isTableName.length());
        ArrayList al = null ;
        al = new ArrayList();
        try
        {
            // Collects the field names of the form's active version. If this fails, the list stays
            // empty and the policy check below is treated as not applicable.
            String query = "select sdc_name from sdc where sdk_key = (select sdk_key from sdk where sdk_name='"
                            + objectName + "') "
                            +" and sdc_version = (select sdk_active_version from sdk where sdk_name='"
                            + objectName + "')" ;
            tcDataSet rs = new tcDataSet();
            rs.setQuery(getDataBase(),query);
            rs.executeQuery();
        
            if ( rs.getRowCount() > 0)
            {
                for ( int i = 0 ; i < rs.getRowCount() ; i++)
                {
                    rs.goToRow(i);
                    al.add(rs.getString("sdc_name"));
                }
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/checkPasswordPolicy",e.getMessage()),e);
        }
        
        // Without a field named exactly objectName + "_PASSWORD", no policy applies and the check
        // passes.
        if ( al.contains(objectName+"_PASSWORD") != true)
        {
            return true;
        }
        
        String passwordValue = getString(objectName + "_password");
        tcPasswordUtilities pwdUtils = new tcPasswordUtilities(getDataBase());
        String usrKey = "";
        String orcKey = "";
        String login = "";
        try
        {
            // The package's obj_key is kept in orcKey, and both keys are handed to getPolicy.
            String query = "select usr_key,obj_key from orc orc,pkg pkg where orc.pkg_key = pkg.pkg_key and orc_key = " +
                        toNumericKey(getSqlText("orc_key")) ;
            tcDataSet rs = new tcDataSet();
            rs.setQuery(getDataBase(),query);
            rs.executeQuery();
            usrKey = rs.getString("usr_key");
            orcKey = rs.getString("obj_key");
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/checkPasswordPolicy",e.getMessage()),e);
            handleError(
                "DOBJ.GEN_ERROR",
                new String[] {"Error occurred in " +
                               "checkPasswordPolicy of tcOrderInemInfo object, contact " +
                               "system administrator."},
                new String[0],e);
        }
        try
        {
            // The login is looked up only when the package row gave a non-empty usr_key.
            if(usrKey != null && !"".equalsIgnoreCase(usrKey))
            {
                String query = "select usr_login from usr usr where usr.usr_key = " + usrKey;
                tcDataSet rs = new tcDataSet();
                rs.setQuery(getDataBase(),query);
                rs.executeQuery();
                login = rs.getString("usr_login");
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/checkPasswordPolicy",e.getMessage()),e);
            handleError(
                "DOBJ.GEN_ERROR",
                new String[] {"Error occurred in " +
                               "checkPasswordPolicy of tcOrderInemInfo object, contact " +
                               "system administrator."},
                new String[0],e);
        }
        String policy = pwdUtils.getPolicy(usrKey,orcKey);
        // A null or empty policy means no policy and passes. "-1" means the policy lookup failed
        // and is reported.
        if ( policy != null && !policy.equalsIgnoreCase("") )
        {
            if (policy.equals("-1"))
            {
                logger.error(LoggerMessages.getMessage("Queryforthepolicyfailed", "tcOrderItemInfo/checkPasswordPolicy"));
                handleError(
                    "DOBJ.GEN_ERROR",
                    new String[] { "Querying for the policies failed." },
                    new String[0]);
                return false;
            }
            // The orc_key text is parsed as a long for the check; a non-numeric key throws
            // NumberFormatException here.
            long ordKey = Long.parseLong(getSqlText("orc_key"));
            String errorMsg = null;
            // A form with an objectName + "_LOGIN" field is checked against that field's value;
            // otherwise the owner's usr_login is used.
            if( al.contains( objectName+"_LOGIN") == true)
            {
                errorMsg = pwdUtils.checkProcessPasswordUserID(policy,passwordValue,
                           getString(objectName + "_login"),ordKey);
            }
            else
            {
                errorMsg = pwdUtils.checkProcessPasswordUserID(policy,passwordValue,login,ordKey);
            }
            // A null result means the check itself failed, non-empty text lists the policy
            // violations, and empty text means the password passes.
            if (errorMsg == null)
            {
                logger.error(LoggerMessages.getMessage("Errincheckpwdpolicy", "tcOrderItemInfo/checkPasswordPolicy"));
                handleError(
                    "DOBJ.GEN_ERROR",
                    new String[] { "There was an error checking the password policy."},
                    new String[0]);
                return false;
            }
            else if (! errorMsg.trim().equals(""))
            {
                logger.error(LoggerMessages.getMessage("pwddoesnotsatpolicy", "tcOrderItemInfo/checkPasswordPolicy"));
                handleError("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY",
                            new String[] { errorMsg }, new String[0]);
                return false;
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/checkPasswordPolicy"));
            return true;
        }
        else
            return true;
    }
    // method to check the required fields depending on the package
    protected boolean checkRequiredFields ( )
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrderItemInfo/checkRequiredFields"));
        try
        {
            tcDataSet rs = new tcDataSet();
            // A table name containing UD_ looks up its form by the text from UD_ on, for example
            // "SCHEMA.UD_X" gives "UD_X", cached as "SDKKEY.UD_X". Other tables find the form
            // through the orc's package and isOrcKey.
            String tName = isTableName.toUpperCase();
            int udIndex = tName.indexOf("UD_");
            if ( udIndex != -1)
            {
                String lbSB = "select sdk_key from sdk where sdk_name='"
                               + tName.substring(udIndex) + "'";
                rs = CacheUtil.getSetCachedQuery(getDataBase(),lbSB.toString(),
                                "SDKKEY." + tName.substring(udIndex), "FormDefinition");
            }
            else
            {
                String lbSB = "select sdk_key from orc orc, tos tos where tos.pkg_key=orc.pkg_key"
                               + " and orc.orc_key=" + toNumericKey(isOrcKey);
                rs.setQuery(getDataBase(),lbSB.toString());
                rs.executeQuery();
            }
            // Exactly one form row is needed. Zero or several rows are reported as
            // DOBJ.USER_DEFINED_FORM_NOT_FOUND.
            if ( rs.getRowCount() == 1)
            {
                // The one-argument overload returns null when every required field is present, and
                // a message otherwise.
                String errMsg = checkRequiredFields(rs.getSqlText("sdk_key"));
                if ( errMsg != null)
                {
                    // Auto-save returns false without an error. Otherwise the message is reported
                    // and the method falls through to return false, so true comes only from a null
                    // message.
                    if ( isAutoSave() == true)
                        return false;
                    else
                        handleError("DOBJ.GEN_ERROR",
                        new String[] { errMsg },
                        new String[0]);
                }
                else
                    return true;
            }
            else
            {
                logger.error(LoggerMessages.getMessage("Usrdefformnotfound", "tcOrderItemInfo/checkPasswordPolicy"));
                handleError("DOBJ.USER_DEFINED_FORM_NOT_FOUND");
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrderItemInfo/checkRequiredFields",e.getMessage()),e);
            handleError("DOBJ.EXCEPTION_VALIDATING_REQ_FIELDS",e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrderItemInfo/checkRequiredFields"));
        return false;
    }
    

	public void setReconciliationFlag(boolean lbFlag)
	{
		// Read by every lifecycle hook; set it before save so that the pre and post hooks see it.
		ibReconciliationEvent = lbFlag;
	}

	public void setChildTableFlag(boolean b)
	{
		// Set before save so that completeCarrierBaseMilestone sees it.
		ibChildTable = b;
	}

	public void setOIObj(tcOIIntf OiObj)
	{
		// Used only when the table name starts with ud_; null restores the default of passing
		// this.
		ioOIObj = OiObj;		
	}
    
	public tcOIIntf getOIObj()
	{
		return ioOIObj;
	}

	// Renders a numeric key as a SQL numeric literal
	private static String toNumericKey(String key)
	{
		// Parsing and re-rendering drops blanks and leading zeros, for example " 0042 " gives
		// "42". Empty or non-numeric text throws NumberFormatException instead of reaching the
		// SQL.
		return String.valueOf(Long.parseLong(key.trim()));
	}
}

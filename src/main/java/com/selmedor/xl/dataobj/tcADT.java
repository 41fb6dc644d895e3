/*
 * Keeps the adapter task ("adt") table in step with its dependent rows and its owning adapter
 * ("adp"). Before an insert, eventPreInsert gives logic, error-handling and set-variable tasks a
 * unique random-suffixed name, checks that other task names are unique within the adapter, and
 * fills an empty adp_key from the key given at construction. Before a delete, eventPreDelete walks
 * the adt_parent_key tree depth first and removes each task's variable mappings, parameter
 * mappings, parameters and type-specific detail rows through their own data objects. After an
 * insert, update or delete, the adapter is set to "Recompile" unless the adapter deletion flag is
 * set.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataobj._tcADTIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Random;

public class tcADT extends tcTableDataObj
    implements _tcADTIntfOperations
{

    /**
     * Adapter key supplied at construction. It fills an empty adp_key on insert and is the only
     * key updateAdpStatus uses to find the adapter; the row's own adp_key is never read there. The
     * two shorter constructors set it to "".
     */
    protected String isAdpKey;
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * While true, updateAdpStatus leaves the adapter row untouched; it starts false in every
     * constructor and changes only through setAdapterDeletionPending.
     */
    private boolean ibAdapterDeletionPending;

    public tcADT()
    {
        ibAdapterDeletionPending = false;
        isTableName = "adt";
        isKeyName = "adt_key";
        isAdpKey = "";
    }

    protected tcADT(tcOrbServerObject theServerObject)
    {
        super(theServerObject);
        ibAdapterDeletionPending = false;
        isTableName = "adt";
        isKeyName = "adt_key";
        isAdpKey = "";
    }

    /**
     * Loads or prepares the task row through super.initialize and remembers anAdpKey;
     * removeAdtReferences uses this constructor to reach child tasks, passing the adapter key read
     * from each child's row.
     */
    public tcADT(tcOrbServerObject theServerObject, String theKey, String anAdpKey, byte abTimeStamp[])
    {
        super(theServerObject);
        ibAdapterDeletionPending = false;
        isTableName = "adt";
        isKeyName = "adt_key";
        initialize(theKey, anAdpKey, abTimeStamp);
    }

    public void ADT_initialize(String theKey, String anAdpKey, byte abTimeStamp[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/ADT_initialize"));
        initialize(theKey, anAdpKey, abTimeStamp);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/ADT_initialize"));
    }

    /**
     * Unlike tcADS.initialize, this stores anAdpKey exactly as given, with no substitution of ""
     * for null.
     */
    public void initialize(String theKey, String anAdpKey, byte abTimeStamp[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/initialize"));
        super.initialize(theKey, abTimeStamp);
        isAdpKey = anAdpKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/initialize"));
    }

    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escapeSqlLiteral(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Counts existing adt rows with the same name under the same adapter. The two type tests below
     * together cover every value of adt_type, so any count above zero returns false, whatever the
     * type. For example, inserting "Connect" when adapter 12 already has a task named "Connect"
     * gives total 1 and so false.
     */
    private boolean validateTaskName() throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/validateTaskName"));
        int iTaskCount = 0;
        tcDataSet taskDataSet = new tcDataSet();
        // The name goes in as a quoted literal with single quotes doubled, for example O'Neil
        // becomes 'O''Neil'; adp_key is appended in the form getSqlText returns.
        taskDataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT COUNT(*) as total FROM adt WHERE adt_name='").append(escapeSqlLiteral(getDataSet().getString("adt_name"))).append("' AND adp_key=").append(getDataSet().getSqlText("adp_key")).toString());
        taskDataSet.executeQuery();
        iTaskCount = taskDataSet.getInt("total");
        if(iTaskCount > 0 && (getDataSet().getString("adt_type").indexOf("LOGIC_") > -1 || getDataSet().getString("adt_type").indexOf("HANDLE_ERROR") > -1 || getDataSet().getString("adt_type").indexOf("SETVAR_TASK") > -1))
            return false;
        if(iTaskCount > 0 && getDataSet().getString("adt_type").indexOf("LOGIC_") == -1 && getDataSet().getString("adt_type").indexOf("HANDLE_ERROR") == -1 && getDataSet().getString("adt_type").indexOf("SETVAR_TASK") == -1)
            return false;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/validateTaskName"));
        return true;
    }

    // Logic, error-handling and set-variable tasks get a random suffix appended to their name until it is unique
    private boolean checkForLogicTask()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/checkForLogicTask"));
        // Returns true whenever the type matched and the name was changed, even if later retries
        // failed; eventPreInsert relies on this to skip its own uniqueness check for these types.
        boolean bTaskNameChanged = false;
        try
        {
            if(getDataSet().getString("adt_type").indexOf("LOGIC_") > -1 || getDataSet().getString("adt_type").indexOf("HANDLE_ERROR") > -1 || getDataSet().getString("adt_type").indexOf("SETVAR_TASK") > -1)
            {
                Random rNum = new Random();
                // nextInt can be negative, so "Check" may become "Check_48213" or "Check_-77120".
                getDataSet().setString("adt_name", (new StringBuffer()).append(getDataSet().getString("adt_name")).append("_").append(Integer.toString(rNum.nextInt())).toString());
                bTaskNameChanged = true;
            }
            // Each retry appends a further suffix to the already changed name, so a clash on
            // "Check_48213" leads to a name such as "Check_48213_9061". The return value of the
            // recursive call is ignored.
            if(bTaskNameChanged && !validateTaskName())
                checkForLogicTask();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/checkForLogicTask", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/checkForLogicTask"));
        return bTaskNameChanged;
    }

    /**
     * Runs the name logic, then fills adp_key, then calls the sequence hook, all before the
     * superclass pre-insert processing.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/eventPreInsert"));
        try
        {
            // Short-circuit order matters: for the three special types checkForLogicTask returns
            // true, so validateTaskName is not called a second time. For other types the name is
            // left alone and a duplicate is reported as AF.ADT_UNIQUE_NAME_REQUIRED.
            if(!checkForLogicTask() && !validateTaskName())
            {
                logger.error(LoggerMessages.getMessage("UniqueNameRequired", "tcADT/eventPreInsert"));
                handleError("AF.ADT_UNIQUE_NAME_REQUIRED");
            }
            // An adp_key already on the row wins; isAdpKey only fills an empty one, and if both
            // are empty DOBJ.ADT_NO_ADAPTER is raised.
            if (getString("adp_key").trim().equals(""))
            {
                if (!isAdpKey.trim().equals(""))
                	setString("adp_key", isAdpKey);
                else
                {
                    logger .error(LoggerMessages.getMessage("NoAdapter", "tcADT/eventPreInsert"));
                    handleError("DOBJ.ADT_NO_ADAPTER");
                }
            }
            setTaskSequence();
            super.eventPreInsert();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/eventPreInsert", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while saving task, contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/eventPreInsert"));
    }

    /**
     * Empty here and called from eventPreInsert just before the superclass step; a subclass can
     * override it to set the task's order.
     */
    public void setTaskSequence()
    {
    }

    /**
     * Inserting, updating or deleting a task changes what the adapter runs, so each post event
     * asks updateAdpStatus to mark the adapter for recompile.
     */
    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/eventPostInsert"));
        updateAdpStatus();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/eventPostInsert"));
    }

    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/eventPostUpdate"));
        updateAdpStatus();
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/eventPostUpdate"));
    }

    /**
     * Deletes descendant tasks first and then this task's dependent rows, so that they are gone
     * before the superclass removes this row. Exceptions are turned into a general error, but
     * super.eventPreDelete still runs afterwards.
     */
    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/eventPreDelete"));
        try
        {
            StringBuffer sbARDEntryQuery = new StringBuffer();
            // Selects only the direct children; deeper levels are reached by the recursion inside
            // deleteChildTask.
            sbARDEntryQuery.append("SELECT adt_name, adt_key, adt_type, adt_parent_key FROM adt WHERE adt_parent_key=");
            sbARDEntryQuery.append(getSqlText("adt_key"));
            tcDataSet taskDataSet = new tcDataSet();
            taskDataSet.setQuery(getDataBase(), sbARDEntryQuery.toString());
            taskDataSet.executeQuery();
            int iTaskCount = 0;
            if((iTaskCount = taskDataSet.getRowCount()) > 0)
            {
                for(int k = 0; k < iTaskCount; k++)
                {
                    taskDataSet.goToRow(k);
                    deleteChildTask(taskDataSet.getString("adt_key"), taskDataSet.getString("adt_type"), taskDataSet.getString("adt_parent_key"));
                }

            }
            // triggerFlag is false, so the dependent rows are cleared but this task's own adt row
            // is left for the delete already in progress.
            deleteTask(getString("adt_key"), taskDataSet.getString("adt_name"), taskDataSet.getString("adt_type"), false);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/eventPreDelete", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred during task delete process, contact system administrator."
            }, new String[0], e);
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/eventPreDelete"));
    }

    /**
     * Depth-first removal of a child task. For A with child B and grandchild C, deleting A calls
     * deleteChildTask(B), which calls deleteChildTask(C); C's rows and C itself are removed first,
     * then B's, and A's dependent rows last.
     */
    private void deleteChildTask(String strChildTaskKey, String strChildTaskType, String strChildTaskParentKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/deleteChildTask"));
        try
        {
            StringBuffer sbARDEntryQuery = new StringBuffer();
            sbARDEntryQuery.append("SELECT adt_name, adt_key, adt_type, adt_parent_key FROM adt WHERE adt_parent_key=");
            // The child key is appended as raw text, so it must be a plain numeric key.
            sbARDEntryQuery.append(strChildTaskKey);
            tcDataSet taskDataSet = new tcDataSet();
            taskDataSet.setQuery(getDataBase(), sbARDEntryQuery.toString());
            taskDataSet.executeQuery();
            int iTaskCount = 0;
            if((iTaskCount = taskDataSet.getRowCount()) > 0)
            {
                for(int k = 0; k < iTaskCount; k++)
                {
                    taskDataSet.goToRow(k);
                    deleteChildTask(taskDataSet.getString("adt_key"), taskDataSet.getString("adt_type"), taskDataSet.getString("adt_parent_key"));
                }

            }
            // triggerFlag is true here, so after its dependent rows the child's own adt row is
            // deleted as well, through removeAdtReferences.
            deleteTask(strChildTaskKey, taskDataSet.getString("adt_name"), taskDataSet.getString("adt_type"), true);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/deleteChildTask", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred during task delete process, contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/deleteChildTask"));
    }

    protected void eventPostDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/eventPostDelete"));
        updateAdpStatus();
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/eventPostDelete"));
    }

    /**
     * Looks up the adapter by isAdpKey and saves it with adp_status "Recompile" through tcADP,
     * using the stored row version. An adapter already in "Recompile" is not saved again. Failures
     * are logged and do not undo the task change.
     */
    private void updateAdpStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/updateAdpStatus"));
        try
        {
            tcDataSet adpDataSet = new tcDataSet();
            adpDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select adp_key, adp_status, adp_rowver from adp where adp_key = ").append(isAdpKey).toString());
            adpDataSet.executeQuery();
            // Skipped while an adapter deletion is pending, so no save is made on an adapter row
            // that is being deleted.
            if(!adpDataSet.getString("adp_status").trim().equals("Recompile") && !ibAdapterDeletionPending)
            {
                tcADP adp = new tcADP(this, adpDataSet.getString("adp_key"), adpDataSet.getByteArray("adp_rowver"));
                adp.setString("adp_status", "Recompile");
                adp.save();
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/updateAdpStatus", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/updateAdpStatus"));
    }

    /**
     * Only this setter changes the flag; it must be set before the delete or save whose post event
     * would otherwise update the adapter.
     */
    public void setAdapterDeletionPending(boolean adapterDeletionPending)
    {
        ibAdapterDeletionPending = adapterDeletionPending;
    }

    /**
     * Deletes every parameter (atp) row of the given task through tcATP. The key is quoted and
     * escaped, unlike the raw keys used by the remove methods, and errors here are only logged,
     * never reported through handleError.
     */
    public void ADT_deleteATPEntries(String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/ADT_deleteATPEntries"));
        try
        {
            tcDataSet atpDataSet = new tcDataSet();
            atpDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select atp_key, atp_rowver from atp where adt_key='").append(escapeSqlLiteral(taskID)).append("'").toString());
            atpDataSet.executeQuery();
            for(int count = 0; count < atpDataSet.getRowCount(); count++)
            {
                atpDataSet.goToRow(count);
                tcATP atp = new tcATP(this, atpDataSet.getString("atp_key"), taskID, atpDataSet.getByteArray("atp_rowver"));
                atp.delete();
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/ADT_deleteATPEntries", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/ADT_deleteATPEntries"));
    }

    /**
     * Clears the task's dependent rows in a fixed order. Each remove method catches its own errors
     * and reports them with handleError, so a failure in one does not stop the ones after it.
     * sTaskType is not used; task_name appears only in removeAdtReferences' error text.
     */
    private void deleteTask(String taskID, String task_name, String sTaskType, boolean triggerFlag)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/deleteTask"));
        try
        {
            tcDataProvider db = getDataBase();
            // The mav, rav and dav lookups join adm rows whose atp_key belongs to this task, so
            // they must run before removeAdmReferences and removeAtpReferences delete those rows,
            // or the joins would find nothing.
            removeMavEntries(db, taskID);
            removeRavEntries(db, taskID);
            removeDavEntries(db, taskID);
            // Adm rows are found through the atp subquery, so they are removed before the
            // parameters themselves.
            removeAdmReferences(db, taskID);
            removeAtpReferences(db, taskID);
            removeAdlReference(db, taskID);
            removeAduReference(db, taskID);
            removeAdsReference(db, taskID);
            removeAdjReference(db, taskID);
            // Only child tasks have their own adt row deleted here; the task being deleted by the
            // caller is handled by the caller's delete.
            if(triggerFlag)
            	removeAdtReferences(db, taskID, task_name);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/deleteTask", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/deleteTask"));
    }

    /**
     * Deletes parameter mappings on any task of this task's adapter (by the row's adp_key) whose
     * mapping points to this task as an 'Adapter Task'. That covers mappings held by sibling
     * tasks, not only this task's own parameters.
     */
    private void removeAdmReferences(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeAdmReferences"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer("select adm_key, adm_rowver from adm where atp_key in ");
            sbQueryString.append("(select atp_key from atp where adt_key in ");
            sbQueryString.append("(select adt_key from adt where adp_key = ");
            sbQueryString.append(getSqlText("adp_key"));
            sbQueryString.append(")) and adm_map_to = 'Adapter Task' and adm_adt_key = ");
            sbQueryString.append(taskID);
            tcDataSet admDataSet = new tcDataSet();
            admDataSet.setQuery(db, sbQueryString.toString());
            admDataSet.executeQuery();
            int count = admDataSet.getRowCount();
            for(int i = 0; i < count; i++)
            {
                admDataSet.goToRow(i);
                tcADM adm = new tcADM(this, admDataSet.getString("adm_key"), taskID, admDataSet.getByteArray("adm_rowver"));
                // This object is registered as error receiver only for the length of each delete
                // and removed again afterwards; the same pattern is used for every dependent
                // object below.
                adm.addErrorReceiver(this);
                // Each adm delete is told not to update the adapter status.
                adm.allowAdpStatusUpdate(false);
                adm.delete();
                adm.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeAdmReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred during task deletion process. Couldn't remove parameter mappings(ADM entry), contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeAdmReferences"));
    }

    /**
     * Deletes every parameter of the task, with the raw key appended; this must follow the adm,
     * mav, rav and dav removals that find their rows through atp.
     */
    private void removeAtpReferences(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeAtpReferences"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer("select atp_key, atp_rowver from atp where adt_key=");
            sbQueryString.append(taskID);
            tcDataSet atpDataSet = new tcDataSet();
            atpDataSet.setQuery(db, sbQueryString.toString());
            atpDataSet.executeQuery();
            int count = atpDataSet.getRowCount();
            for(int i = 0; i < count; i++)
            {
                atpDataSet.goToRow(i);
                tcATP atp = new tcATP(this, atpDataSet.getString("atp_key"), taskID, atpDataSet.getByteArray("atp_rowver"));
                atp.addErrorReceiver(this);
                atp.delete();
                atp.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeAtpReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred during task deletion process. Couldn't remove parameter(ATP entry), contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeAtpReferences"));
    }

    /**
     * Deletes the task's adl rows; the error text reports them as logic task mappings.
     */
    private void removeAdlReference(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeAdlReference"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer("select adl_key, adl_rowver from adl where adt_key=");
            sbQueryString.append(taskID);
            tcDataSet adlDataSet = new tcDataSet();
            adlDataSet.setQuery(db, sbQueryString.toString());
            adlDataSet.executeQuery();
            int total = adlDataSet.getRowCount();
            for(int i = 0; i < total; i++)
            {
                adlDataSet.goToRow(i);
                tcADL adl = new tcADL(this, adlDataSet.getString("adl_key"), taskID, adlDataSet.getByteArray("adl_rowver"));
                adl.addErrorReceiver(this);
                adl.delete();
                adl.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeAdlReference", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred during task deletion process. Couldn't remove logic task mappings(ADL entry), contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeAdlReference"));
    }

    /**
     * Deletes the task's adu rows, one tcADU delete per row found, with the same error receiver
     * handling.
     */
    private void removeAduReference(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeAduReference"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer("select adu_key, adu_rowver from adu where adt_key=");
            sbQueryString.append(taskID);
            tcDataSet aduDataSet = new tcDataSet();
            aduDataSet.setQuery(db, sbQueryString.toString());
            aduDataSet.executeQuery();
            int total = aduDataSet.getRowCount();
            for(int i = 0; i < total; i++)
            {
                aduDataSet.goToRow(i);
                tcADU adu = new tcADU(this, aduDataSet.getString("adu_key"), taskID, aduDataSet.getByteArray("adu_rowver"));
                adu.addErrorReceiver(this);
                adu.delete();
                adu.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeAduReference", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred during task deletion process. Couldn't remove Web Service task(ADT entry), contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeAduReference"));
    }

    /**
     * Deletes the task's stored-procedure details. Each tcADS is built with taskID as its adapter
     * task key, so the object has an adt key even if its row's adt_key cannot be read.
     */
    private void removeAdsReference(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeAdsReference"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer("select ads_key, ads_rowver from ads where adt_key=");
            sbQueryString.append(taskID);
            tcDataSet adsDataSet = new tcDataSet();
            adsDataSet.setQuery(db, sbQueryString.toString());
            adsDataSet.executeQuery();
            int total = adsDataSet.getRowCount();
            for(int i = 0; i < total; i++)
            {
                adsDataSet.goToRow(i);
                tcADS ads = new tcADS(this, adsDataSet.getString("ads_key"), taskID, adsDataSet.getByteArray("ads_rowver"));
                ads.addErrorReceiver(this);
                ads.delete();
                ads.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeAdsReference", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred during task deletion process. Couldn't remove Stored Procedure task(ADT entry), contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeAdsReference"));
    }

    /**
     * Deletes the task's adj rows; the error text names them as tasks using a Java API.
     */
    private void removeAdjReference(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeAdjReference"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer("select adj_key, adj_rowver from adj where adt_key=");
            sbQueryString.append(taskID);
            tcDataSet adjDataSet = new tcDataSet();
            adjDataSet.setQuery(db, sbQueryString.toString());
            adjDataSet.executeQuery();
            int total = adjDataSet.getRowCount();

            for(int i = 0; i < total; i++)
            {
                adjDataSet.goToRow(i);
                tcADJ adj = new tcADJ(this, adjDataSet.getString("adj_key"), taskID, adjDataSet.getByteArray("adj_rowver"));
                adj.addErrorReceiver(this);
                adj.delete();
                adj.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeAdjReference", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred during task deletion process. Couldn't remove task that is using a Java API(ADT entry), contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeAdjReference"));
    }

    /**
     * Reads the child's adp_key and row version and deletes the child through a new tcADT built
     * with that adapter key, so that object's adapter lookup uses the child's own adapter.
     */
    private void removeAdtReferences(tcDataProvider db, String taskID, String task_name)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeAdtReferences"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer("select adp_key, adt_rowver from adt where adt_key=");
            sbQueryString.append(taskID);
            tcDataSet adtDataSet = new tcDataSet();
            adtDataSet.setQuery(db, sbQueryString.toString());
            adtDataSet.executeQuery();
            tcADT adt = new tcADT(this, taskID, adtDataSet.getString("adp_key"), adtDataSet.getByteArray("adt_rowver"));
            adt.addErrorReceiver(this);
            adt.delete();
            adt.removeErrorReceiver(this);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeAdtReferences", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                (new StringBuffer()).append("Error occurred during task deletion process. Couldn't remove task  '").append(task_name).append("', contact system").append(" administrator.").toString()
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeAdtReferences"));
    }

    /**
     * Deletes mav rows whose adv_key is the target variable of an 'Adapter Variables' mapping on
     * one of this task's parameters. DISTINCT matters because several adm rows can map to the same
     * variable, and without it the join would return the same mav row more than once and delete it
     * again.
     */
    private void removeMavEntries(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeMavEntries"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer();
            sbQueryString.append("SELECT DISTINCT mav.mav_key, mav.adv_key, mav.mil_key, mav.mav_rowver FROM mav mav,adm adm ");
            sbQueryString.append("WHERE mav.adv_key=adm.adm_adv_key AND adm.adm_map_to ='Adapter Variables'");
            sbQueryString.append(" AND adm.atp_key IN (SELECT atp_key FROM atp WHERE adt_key=");
            sbQueryString.append(taskID);
            sbQueryString.append(")");
            tcDataSet mavDataSet = new tcDataSet();
            mavDataSet.setQuery(db, sbQueryString.toString());
            mavDataSet.executeQuery();
            int total = mavDataSet.getRowCount();
            for(int i = 0; i < total; i++)
            {
                mavDataSet.goToRow(i);
                tcMAV mav = new tcMAV(this, mavDataSet.getString("mav_key"), mavDataSet.getString("mil_key"), mavDataSet.getString("adv_key"), mavDataSet.getByteArray("mav_rowver"));
                mav.addErrorReceiver(this);
                mav.delete();
                mav.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeMavEntries", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while removing the adapter variable mappings for process task the current adapter is attached to, contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeMavEntries"));
    }

    /**
     * Same join as removeMavEntries against rav; each rav row is addressed by its sre_key and
     * adv_key pair rather than by a single key.
     */
    private void removeRavEntries(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeRavEntries"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer();
            sbQueryString.append("SELECT DISTINCT rav.adv_key, rav.sre_key, rav.rav_rowver FROM rav rav,adm adm ");
            sbQueryString.append("WHERE rav.adv_key=adm.adm_adv_key AND adm.adm_map_to ='Adapter Variables'");
            sbQueryString.append(" AND adm.atp_key IN (SELECT atp_key FROM atp WHERE adt_key=");
            sbQueryString.append(taskID);
            sbQueryString.append(")");
            tcDataSet ravDataSet = new tcDataSet();
            ravDataSet.setQuery(db, sbQueryString.toString());
            ravDataSet.executeQuery();
            int total = ravDataSet.getRowCount();
            for(int i = 0; i < total; i++)
            {
                ravDataSet.goToRow(i);
                tcRAV rav = new tcRAV(this, ravDataSet.getString("sre_key"), ravDataSet.getString("adv_key"), ravDataSet.getByteArray("rav_rowver"));
                rav.addErrorReceiver(this);
                rav.delete();
                rav.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeRavEntries", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while removing the adapter variable mappings for the rule the current adapter is attached to,contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeRavEntries"));
    }

    /**
     * Same join against dav; each dav row is addressed by its dob_key and adv_key pair.
     */
    private void removeDavEntries(tcDataProvider db, String taskID)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADT/removeDavEntries"));
        try
        {
            StringBuffer sbQueryString = new StringBuffer();
            sbQueryString.append("SELECT DISTINCT dav.adv_key, dav.dob_key, dav.dav_rowver FROM dav dav,adm adm ");
            sbQueryString.append("WHERE dav.adv_key=adm.adm_adv_key AND adm.adm_map_to ='Adapter Variables'");
            sbQueryString.append(" AND adm.atp_key IN (SELECT atp_key FROM atp WHERE adt_key=");
            sbQueryString.append(taskID);
            sbQueryString.append(")");
            tcDataSet davDataSet = new tcDataSet();
            davDataSet.setQuery(db, sbQueryString.toString());
            davDataSet.executeQuery();
            int total = davDataSet.getRowCount();
            for(int i = 0; i < total; i++)
            {
                davDataSet.goToRow(i);
                tcDAV dav = new tcDAV(this, davDataSet.getString("dob_key"), davDataSet.getString("adv_key"), davDataSet.getByteArray("dav_rowver"));
                dav.addErrorReceiver(this);
                dav.delete();
                dav.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADT/removeDavEntries", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while removing the adapter variable mappings for the entity the current adapter is attached to,contact system administrator."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADT/removeDavEntries"));
    }
}

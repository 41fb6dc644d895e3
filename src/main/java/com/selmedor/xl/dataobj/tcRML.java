/*
 * Keeps the rml links between a rule (rul_key) and a task (mil_key) in a dense per-task order held
 * in rml_priority, and derives each link's adapter status. Pre-insert puts a new link after the
 * task's highest priority. Post-update shifts the links between the two priority values by one
 * step, and post-delete closes the gap. Each moved sibling is opened as its own tcRML, flagged
 * with dontUpdatePriority so its save starts no further reordering, and saved. After an insert,
 * and after evt_key changes, setRmlKey rewrites adp_status from the adapter, its runtime variables
 * and the mav rows, or deletes those mav rows when evt_key is empty.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataobj._tcRMLIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRML extends tcLinkDataObj
    implements _tcRMLIntfOperations
{

    public tcRML()
    {
        ibDontUpdatePriority = false;
        ibDeleteDefaultAllowed = false;
        isTableName = "rml";
        isKeyName = "rml_key";
        setGenerateSystemKey(true);
    }

    protected tcRML(tcOrbServerObject parent)
    {
        super(parent);
        ibDontUpdatePriority = false;
        ibDeleteDefaultAllowed = false;
        isTableName = "rml";
        isKeyName = "rml_key";
        setGenerateSystemKey(true);
    }

    /**
     * key1 and key2 are the rul_key and mil_key values, in the order names() lists them, and every
     * caller in this class passes them that way.
     */
    public tcRML(tcOrbServerObject parent, String key1, String key2, byte rowver[])
    {
        super(parent);
        ibDontUpdatePriority = false;
        ibDeleteDefaultAllowed = false;
        isTableName = "rml";
        initialize(new String[] {
            key1, key2
        }, rowver);
        isKeyName = "rml_key";
        setGenerateSystemKey(true);
    }

    /**
     * Composite key of the link; its order must match the key arrays passed to initialize.
     */
    protected void names()
    {
        isKeyNames = new String[2];
        isKeyNames[0] = "rul_key";
        isKeyNames[1] = "mil_key";
    }

    protected void eventPreInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRML/eventPreInsert"));
        validation();
        // With an empty rule key the method returns after reporting the error, so neither the
        // priority nor the superclass hook runs.
        if (getString("RUL_KEY").trim().equals("")) {
        	logger.error(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/eventPreInsert"));
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                "Rule Must Be Populated"
            }, new String[0]);
            return;
        }
        try {
        	// The new link goes one past the task's current highest priority. For example, with
        	// links at 1, 2 and 3 it gets 4.
        	String query = "select max(rml_priority) as rml_priority from rml" + " where mil_key = " + toSqlLiteral(getString("mil_key")) + " order by rml_priority ";
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            // An empty max means the task has no links yet, so the first link gets priority 1.
            if (dataSet.getString("rml_priority").equals(""))
                setInt("rml_priority", 1);
            else
            	setInt("rml_priority", dataSet.getInt("rml_priority") + 1);
        }
        catch(Exception ex) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/eventPreInsert", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Pre Insert of the RML object, contact system administrator."
            }, new String[0], ex);
        }
        // Runs even after a failed priority lookup, since the catch only reports the error.
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRML/eventPreInsert"));
    }
    
    
    /**
     * Returns "Adapter Unavailable" unless the adapter for evt_key has status OK. It returns
     * "Mapping Incomplete" when any runtime-resolved adapter variable lacks a valid mav row for
     * rmlKey and this task, and "Ready" otherwise.
     */
    private String getAdpStatus(String rmlKey)
    throws tcDataSetException
     {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRML/getAdpStatus"));
        tcDataSet dsttemp = new tcDataSet();
        boolean notExist = false;

        tcDataSet dset = new tcDataSet();
        String query1 = "SELECT adp_status FROM adp WHERE evt_key= " + toSqlLiteral(getString("evt_key"));

        dset.setQuery(getDataBase(), query1);
        dset.executeQuery();

        // The status must equal OK exactly after trimming; any other value, empty included, ends
        // the check here.
        if(!dset.getString("adp_status").trim().equals("OK"))
            return "Adapter Unavailable";

        String query2 = "SELECT ADM.adm_adv_key FROM ADP , ADT, ATP, ADM WHERE ADP.EVT_KEY = " + toSqlLiteral(getString("evt_key")) + " AND ADP.ADP_KEY = ADT.ADP_KEY" + " AND ADT.ADT_KEY = ATP.ADT_KEY" +
                        " AND ATP.ATP_IN_OUT_FLAG = 'Output'" + " AND ATP.ATP_KEY = ADM.ATP_KEY";

        dset.setQuery(getDataBase(), query2);
        dset.executeQuery();

        // Adapter variables that must be mapped for this task
        int iAdapterFieldCount = 0;
        String adapterFieldQuery = "select adv_key, adv_name, adv_data_type,adv_desc from adv, adp";
        adapterFieldQuery = adapterFieldQuery + " where adv.adp_key = adp.adp_key and adp.evt_key = ";
        adapterFieldQuery = adapterFieldQuery + toSqlLiteral(getString("evt_key")) + " and adv.adv_map_to = 'Resolve at runtime' ";
        // This query replaces the dataset's rows, and the loop below walks only these adapter
        // variables.
        dset.setQuery(getDataBase(), adapterFieldQuery);
        dset.executeQuery();


        // The loop never stops early and notExist only ever turns true, so one gap is enough. For
        // example, with three variables and the second unmapped, the result is Mapping Incomplete.
        for(int i = 0; i < dset.getRowCount(); i++) {
            dset.goToRow(i);

            String query3 = "SELECT spd_key,mav_map_to,mav_map_qualifier from mav where rml_key = " + toSqlLiteral(rmlKey) + " and adv_key = " + toSqlLiteral(dset.getString("adv_key")) +
                            " and mil_key = " + toSqlLiteral(getString("mil_key"));
            dsttemp.setQuery(getDataBase(), query3);
            dsttemp.executeQuery();
            if(dsttemp.getRowCount() == 0)
                notExist = true;
            else
            if(!isValidMapping(dsttemp.getString("mav_map_to"), dsttemp.getString("mav_map_qualifier"), dsttemp.getString("spd_key")))
            	notExist = true;

        }

        if(notExist)
            return "Mapping Incomplete";
        else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/getAdpStatus"));
            return "Ready";
        }
    }


    // Quotes a value as a SQL string literal, doubling any embedded single quotes
    private static String toSqlLiteral(String value)
    {
        // A null value yields the empty literal ''. For example, O'Brien becomes 'O''Brien'.
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }

    /**
     * The only rejected case is a mapping to "IT Resources" without a spd_key; every other mapping
     * counts as valid.
     */
    private boolean isValidMapping(String sMapTo, String sMapQualifier, String spdKey)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRML/isValidMapping"));
        if(sMapTo.equals("IT Resources") && (spdKey == null || spdKey.equals("")))
            return false;
        else {
        	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/isValidMapping"));
        	return true;
        }
    }

    /**
     * Reads the stored rml_key and row version for this rule and task and opens a separate tcRML
     * with them. It then writes adp_status on that object and saves it. Failures are only logged,
     * not passed to handleError, so the insert or update that called this is not flagged.
     */
    void setRmlKey()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRML/setRmlKey"));
        try {
            String query1 = "select rml_rowver,rml_key from rml where rul_key = " + toSqlLiteral(getString("rul_key")) + " and mil_key = " + toSqlLiteral(getString("mil_key"));
            tcDataSet dData = new tcDataSet();
            dData.setQuery(getDataBase(), query1);
            dData.executeQuery();
            String sRmlKey = dData.getString("rml_key");
            byte rmlRowver[] = dData.getByteArray("rml_rowver");

            tcRML rmlnew = new tcRML(this,getSqlText("rul_key"),getSqlText("mil_key"), rmlRowver);

            // With an event key, the adapter status is filled in when it is empty or the event key
            // changed. Without one, the status is cleared and every mav row for this rule and task
            // is deleted.
            if (!getString("evt_key").equals("")) {
                String sAdpStatus = getString("adp_status").trim();
                // ibEvtKeyChanged is true only while eventPostUpdate calls this method, which
                // forces the status to be recomputed even when one is already stored.
                if (sAdpStatus.equals("") || sAdpStatus == null || ibEvtKeyChanged) {
                    rmlnew.setString("adp_status", getAdpStatus(sRmlKey));
                }
            } else {
                rmlnew.setString("adp_status",  "");
                String query2 = "select * from mav where mil_key = " + toSqlLiteral(getString("mil_key")) + " and rml_key = " + toSqlLiteral(sRmlKey);
                tcDataSet dset = new tcDataSet();
                dset.setQuery(getDataBase(), query2);
                dset.executeQuery();
                for(int i = 0; i < dset.getRowCount(); i++) {
                    dset.goToRow(i);
                    // Each mav row is opened by its key, task, adapter variable and row version,
                    // then deleted one at a time.
                    tcMAV mav = new tcMAV(this, dset.getString("mav_key"), dset.getString("mil_key"), dset.getString("adv_key"), dset.getByteArray("mav_rowver"));
                    mav.delete();
                }
            }
            // Saves in both branches, including when the status was left as it was.
            rmlnew.save();
        }
        catch(Exception ex) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/setRmlKey", ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRML/setRmlKey"));
    }
   



    /**
     * Order matters: the Default link is adjusted for the new link first, then the adapter status
     * is set. The rule and task names are looked up only for the info log, and failures there are
     * only logged.
     */
    public void eventPostInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRML/eventPostInsert"));
        updateDefaultPriority();
        setRmlKey();
        
        try{
            String ruleName, milName;
            ruleName = milName = null;
            String query = "select rul_name from rul where rul_key=" + toSqlLiteral(getString("rul_key"));
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            ruleName = dataSet.getString("rul_name");
            query = "select mil_name from mil where mil_key=" + toSqlLiteral(getString("mil_key"));
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            milName = dataSet.getString("mil_name");
            
            logger.info(LoggerMessages.getMessage("TaskAssignAssocInfo", ruleName, milName));
        }
        catch(Exception ex){
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/eventPostInsert", ex.getMessage()), ex);
        }
        
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/eventPostInsert"));
    }

    /**
     * When validatePriority fails, the method returns before the superclass hook.
     */
    public void eventPreUpdate()
    {
        validation();
        if (!validatePriority())
            return;
        super.eventPreUpdate();
    }

    protected void eventPostUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRML/eventPostUpdate"));
        // The flag is set only around this call, so setRmlKey recomputes the status even when one
        // is already stored.
        if (!getString("evt_key").equals(getCurrentString("evt_key"))) 
        {
            ibEvtKeyChanged = true;
            setRmlKey(); 
            ibEvtKeyChanged = false;
        }
        // Skipped when the priority is unchanged, or when this object is itself a sibling being
        // moved by another link's reorder, which stops saves from cascading.
        if (getCurrentInt("rml_priority") != getInt("rml_priority") && !ibDontUpdatePriority)
            try {
                // Moving to a larger number: siblings in the range above getCurrentInt up to
                // getInt each step down one number. With getCurrentInt 2 and getInt 4, the links
                // at 3 and 4 become 2 and 3.
                if (getInt("rml_priority") > getCurrentInt("rml_priority"))
                {
                    // The final clause leaves this link itself out of the rows to move.
                    String query = "select mil_key,rul_key,rml_rowver from rml where mil_key = " + toSqlLiteral(getString("mil_key")) + " and rml_priority <= " + getInt("rml_priority") + " and rml_priority > " + getCurrentInt("rml_priority") + " and (mil_key != " + toSqlLiteral(getString("mil_key")) + " or rul_key != " + toSqlLiteral(getString("rul_key")) + ")";
                    tcDataSet dataSet = new tcDataSet();
                    dataSet.setQuery(getDataBase(), query);
                    dataSet.executeQuery();
                    for(int i = 0; i < dataSet.getRowCount(); i++)
                    {
                        dataSet.goToRow(i);
                        tcRML rml = new tcRML(this, dataSet.getString("rul_key"), dataSet.getString("mil_key"), dataSet.getByteArray("rml_rowver"));
                        rml.increasePriority();
                        rml.dontUpdatePriority();
                        rml.save();
                    }

                } 
                else
                {
                    // Moving to a smaller number: siblings from getInt up to below getCurrentInt
                    // each step up one number. With getCurrentInt 4 and getInt 2, the links at 2
                    // and 3 become 3 and 4.
                    String query = "select mil_key,rul_key,rml_rowver from rml where mil_key = " + toSqlLiteral(getString("mil_key")) + " and rml_priority >= " + getInt("rml_priority") + " and rml_priority < " + getCurrentInt("rml_priority") + " and (mil_key != " + toSqlLiteral(getString("mil_key")) + " or rul_key != " + toSqlLiteral(getString("rul_key")) + ")";
                    tcDataSet dataSet = new tcDataSet();
                    dataSet.setQuery(getDataBase(), query);
                    dataSet.executeQuery();
                    for(int i = 0; i < dataSet.getRowCount(); i++)
                    {
                        dataSet.goToRow(i);
                        tcRML rml = new tcRML(this, dataSet.getString("rul_key"), dataSet.getString("mil_key"), dataSet.getByteArray("rml_rowver"));
                        rml.decreasePriority();
                        rml.dontUpdatePriority();
                        rml.save();
                    }
                }
                // After the siblings move, the Default link for the task is adjusted again.
                updateDefaultPriority();
            }
            catch(Exception ex)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/eventPostUpdate", ex.getMessage()), ex);
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred in event post update of the RML object, contact system administrator."
                }, new String[0], ex);
            }
        
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/eventPostUpdate"));
    }

    protected void eventPreDelete()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcMIL/eventPreDelete"));
        // The link whose rul_key is 1 can be deleted only after setDeleteDefaultAllowed(true);
        // otherwise an error is reported, and the superclass hook below still runs.
        if (getString("rul_key").equals("1") && !ibDeleteDefaultAllowed)
        {
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Default Rule cannot be deleted."
            }, new String[0]);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/eventPostDelete: Default Rule cannot be deleated"));
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRML/eventPreDelete"));
       
    }
    
    protected void eventPostDelete()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRML/eventPostDelete"));
        try
        {
            // Every later link of the task moves up one number to close the gap. Deleting the link
            // at 2 of 4 turns 3 and 4 into 2 and 3.
            String query = "select mil_key,rul_key,rml_rowver from rml where mil_key = " + toSqlLiteral(getString("mil_key")) + " and rml_priority > " + getInt("rml_priority");
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                tcRML rml = new tcRML(this, dataSet.getString("rul_key"), dataSet.getString("mil_key"), dataSet.getByteArray("rml_rowver"));
                rml.increasePriority();
                rml.dontUpdatePriority();
                rml.save();
            }

        }
        catch(Exception ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/eventPostDelete", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in event post update of the RML object, contact system administrator."
            }, new String[0], ex);
        }
       
        try{
            String ruleName, milName;
            ruleName = milName = null;
            // Names come from getCurrentString values and serve only the info log; failures are
            // only logged.
            String query = "select rul_name from rul where rul_key=" + toSqlLiteral(getCurrentString("rul_key"));
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            ruleName = dataSet.getString("rul_name");
            query = "select mil_name from mil where mil_key=" + toSqlLiteral(getCurrentString("mil_key"));
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            milName = dataSet.getString("mil_name");
            
            logger.info(LoggerMessages.getMessage("TaskAssignRemoveInfo", ruleName, milName));
        }
        catch(Exception ex){
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/eventPostDelete", ex.getMessage()), ex);
        }
        
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/eventPostDelete"));
    }
    
    /**
     * The flag is never reset on this object, so it is set only on short-lived sibling objects
     * that are saved once.
     */
    public void dontUpdatePriority()
    {
        ibDontUpdatePriority = true;
    }

    /**
     * A smaller number means a higher place, and 1 is the floor: 3 becomes 2, and 1 stays 1.
     */
    public void increasePriority()
    {
        int priorityOrder = getInt("rml_priority");
        if(priorityOrder > 1)
            setInt("rml_priority", priorityOrder - 1);
    }

    /**
     * Moves the link one number later, capped at the task's link count. With 4 links, 3 becomes 4
     * and 4 stays 4.
     */
    public void decreasePriority()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRML/decreasePriority"));
        try
        {
        	int priorityOrder = getInt("rml_priority");
        	String query = "select count(rul_key) as rml_priority from rml" + " where mil_key = " + toSqlLiteral(getString("mil_key"));
        	tcDataSet dataSet = new tcDataSet();
        	dataSet.setQuery(getDataBase(), query);
        	dataSet.executeQuery();
        	if (priorityOrder != dataSet.getInt("rml_priority"))
        		setInt("rml_priority", priorityOrder + 1);
        }
        catch(Exception ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/decreasePriority", ex.getMessage()), ex);
        	handleError("DOBJ.GEN_ERROR", 
        			new String[]{ "Error occurred in  decreasePriority of the RML object, contact system administrator." }, 
        			new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/decreasePriority"));
    }

    /**
     * Sets rml_priority to rulPriority, capped at the task's current highest priority. With a max
     * of 5, rulPriority 8 gives 5 and rulPriority 3 gives 3.
     */
    private void setPriority(int rulPriority)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRML/setPriority"));
        try
        {
            if(rulPriority < 1)
                setInt("rml_priority", 1);
            int priorityOrder = getInt("rml_priority");
            String query = "select max(rml_priority) as rml_priority from rml" + " where mil_key = " + toSqlLiteral(getString("mil_key"));
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            if(rulPriority > dataSet.getInt("rml_priority"))
                setInt("rml_priority", dataSet.getInt("rml_priority"));
            else
                setInt("rml_priority", rulPriority);
        }
        catch(Exception ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/setPriority", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in setPriority of the RML object, contact system administrator."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/setPriority"));
    }

    private void validation()
    {
    }

    /**
     * Finds this task's link to the rule named Default, then moves it one number later through
     * decreasePriority and saves it.
     */
    public void updateDefaultPriority()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRML/updateDefaultPriority"));
        try
        {
            String query = "select rml.rul_key,rml_rowver from rul rul,rml rml" + " where rml.rul_key = rul.rul_key and mil_key = " + toSqlLiteral(getString("mil_key")) + 
                           " and rul_name='" + "Default" + "'";
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            // An empty rul_key means the task has no Default link, so nothing is changed.
            if(!dataSet.getString("rul_key").equals(""))
            {
                tcRML rml = new tcRML(this, dataSet.getString("rul_key"), getSqlText("mil_key"), dataSet.getByteArray("rml_rowver"));
                rml.decreasePriority();
                rml.save();
            }
        }
        catch(Exception ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/updateDefaultPriority", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in update Default Rule Priority of the RML object, contact system administrator."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRML/updateDefaultPriority"));
    }

    private boolean validatePriority()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRML/validatePriority"));
        try
        {
        	String query = "select count(rul_key) as count from rml where mil_key = "+ toSqlLiteral(getString("mil_key"));
        	tcDataSet dataSet = new tcDataSet();
        	dataSet.setQuery(getDataBase(), query);
        	dataSet.executeQuery();
	        // A priority above the task's link count is rejected. With 3 links, priority 4 is
	        // refused and the method returns false.
	        if(getInt("rml_priority") > Integer.parseInt(dataSet.getString("count")))
	        {	
	        	logger.error(LoggerMessages.getMessage("Invalidpriorityvalues","tcRML/validatePriority"));
	        	handleError("DOBJ.GEN_ERROR", new String[] {
	                "Please enter valid priority values"
	            }, new String[0]);
	        	
	            return false;
	        }
        }
        catch(Exception ex)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRML/validatePriority", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Pre Update of the RML object, contact system administrator."
            }, new String[0], ex);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRML/validatePriority"));
        return true;
    }

    public void setDeleteDefaultAllowed(boolean ibDeleteDefaultAllowed)
    {
        this.ibDeleteDefaultAllowed = ibDeleteDefaultAllowed;
    }

    /**
     * Set through dontUpdatePriority on sibling objects so their post-update skips reordering.
     */
    private boolean ibDontUpdatePriority;
    private static Logger logger = Logger.getLogger("Xellerate.Rules");
    /**
     * Enables deleting the link whose rul_key is 1; set only through setDeleteDefaultAllowed.
     */
    private boolean ibDeleteDefaultAllowed;
    /**
     * True only while eventPostUpdate calls setRmlKey after evt_key changes.
     */
    private boolean ibEvtKeyChanged;
}

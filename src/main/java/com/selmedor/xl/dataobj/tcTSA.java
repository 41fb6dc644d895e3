/*
 * Keeps rows of the tsa table in step with the scheduler. After each insert, update or delete of a
 * row, the matching post-event hook gets a scheduler controller and sends it the row's
 * tsa_name/tsa_value pair for the task in tsk_key. The constructors only set the table name and
 * key column, and the one that takes a key and serialized data also loads state through
 * initialize. Pre-insert and pre-update add no checks of their own. Scheduler failures are not
 * rethrown: they are logged and reported through handleError.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcTSAIntfOperations;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.scheduler.interfaces.SchedulerController;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.Map;

public class tcTSA extends tcTableDataObj implements _tcTSAIntfOperations {

    // Logger
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Sets only the table and key names, so state must be loaded afterwards, for example through
     * TSA_initialize.
     */
    public tcTSA() {
        this.isTableName = "tsa";
        this.isKeyName   = "tsa_key";
    }

    protected tcTSA(tcOrbServerObject serverObject) {
        super(serverObject);
        this.isTableName = "tsa";
        this.isKeyName   = "tsa_key";
    }

    public tcTSA(tcOrbServerObject serverObject, String keyValue, byte[] serializedData){
        super(serverObject);
        this.isTableName = "tsa";
        this.isKeyName   = "tsa_key";
        // Runs only after super(serverObject) and after the table and key names are set, so the
        // given key is read against the tsa table.
        initialize(keyValue,serializedData);
    }
    /**
     * @param key  Value used to initialize state
     * @param data Ser. data used to initialize state
     * @summary Initializes the object from the given key value and serialized data.
     */
    public void TSA_initialize(String key,byte[] data) {
        // Routes through initialize, so any logic added there also applies to callers of this
        // alias.
        initialize(key,data);
    }

    /**
     * @param key  Value used to initialize state
     * @param data Ser. data used to initialize state
     * @summary Data object specific initialization and validation code.
     */
    public void initialize(String key,byte[] data) {
        super.initialize(key,data);
    }

    /**
     * @summary Data object specific preInsert logic
     */
    protected void eventPreInsert() {
      super.eventPreInsert();
    }

    /**
     * @summary Data object specific preUpdate logic
     */
    protected void eventPreUpdate() {
      super.eventPreUpdate();
    }


    /**
     * @summary Data object specific postUpdate logic
     */
    protected void eventPostUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSA:eventPostUpdate"));
        try {

            // The controller is looked up again on every call and is never cached in a field.
            SchedulerController theSchedulerEJB = SchedulerUtil.getSchedulerEJBInstance();
            Map schedulerAttributes = new HashMap();
            int taskKey = -1;
            taskKey     = this.getInt("tsk_key");
            // The map holds a single entry, mapping the attribute name to its value, so each
            // update changes one attribute of the task identified by tsk_key.
            schedulerAttributes.put(this.getString("tsa_name"), this.getString("tsa_value"));
            theSchedulerEJB.updateTaskAttributes(taskKey, schedulerAttributes);
        } catch (SchedulerGenericException ex) {
            // This branch comes before the general one so that the scheduler's own message reaches
            // the user instead of the fixed text below.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSA/eventPostUpdate", ex.getMessage()), ex);
            this.handleError("DOBJ.GEN_ERROR", new String[]{ex.getMessage()}, new String[]{});
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSA/eventPostUpdate", ex.getMessage()), ex);
            // Any other failure, such as in the controller lookup or in reading tsk_key, is
            // reported with a fixed message and is not rethrown.
            this.handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred updating attribute for scheduled task"},new String[]{});
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSA/eventPostUpdate"));

    }

   /**
    * @summary Data object specific postDelete logic
    */
   protected void eventPostDelete() {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSA:eventPostUpdate"));
       try {

           SchedulerController theSchedulerEJB = SchedulerUtil.getSchedulerEJBInstance();
           Map schedulerAttributes = new HashMap();
           int taskKey = -1;
           taskKey     = this.getInt("tsk_key");
           // The pair is built from the values this object holds when the post-delete hook runs,
           // so the scheduler is told which name and value the removed row carried.
           schedulerAttributes.put(this.getString("tsa_name"), this.getString("tsa_value"));
           theSchedulerEJB.deleteTaskAttributes(taskKey, schedulerAttributes);
       } catch (SchedulerGenericException ex) {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSA/eventPostDelete", ex.getMessage()), ex);
           this.handleError("DOBJ.GEN_ERROR", new String[]{ex.getMessage()}, new String[]{});
       } catch (Exception ex) {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSA/eventPostDelete", ex.getMessage()), ex);
           this.handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred deleting attributes in scheduled task"},new String[]{});
       }
       logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSA/eventPostDelete"));
   }

   /**
    * @summary Data object specific postInsert logic
    */
   protected void eventPostInsert() {
       logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSA:eventPostInsert"));
       try {

           SchedulerController theSchedulerEJB = SchedulerUtil.getSchedulerEJBInstance();
           Map schedulerAttributes = new HashMap();
           int taskKey = -1;
           taskKey     = this.getInt("tsk_key");
           schedulerAttributes.put(this.getString("tsa_name"), this.getString("tsa_value"));
           // Only the new row's pair is sent, so the task's other attributes are not resent on
           // insert.
           theSchedulerEJB.insertTaskAttributes(taskKey, schedulerAttributes);
       } catch (SchedulerGenericException ex) {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSA/eventPostInsert", ex.getMessage()), ex);
           this.handleError("DOBJ.GEN_ERROR", new String[]{ex.getMessage()}, new String[]{});
       } catch (Exception ex) {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSA/eventPostInsert", ex.getMessage()), ex);
           this.handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred inserting new attribute for scheduled task"},new String[]{});
       }
       logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSA/eventPostInsert"));

   }

}//end tcTSA

/*
 * Scheduled task that runs data collection for the current session only when the stored status is
 * INITIATED. It reads the session ID and status properties through DataCollectionUtil. When the
 * status matches, it obtains the data collection operations API and hands it the session ID; any
 * other status logs a warning and ends the run. Stop requests are checked before the reads and
 * around the API call. API and data access exceptions are logged and end the run.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.DataCollectionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.DataCollectionUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

public class DataCollectionTask extends SchedulerBaseTask {
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");


    protected void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionTask/execute"));
        String currentSessionID = "";
        String currentStatus="";
                DataCollectionOperationsIntf dataCollectOper = null;
        if (isStopped()) {
logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionTask/execute"));
         return;
        }
        try {
                          currentSessionID = DataCollectionUtil.getPTYPropertyNoCache (getDataBase(), "XL.DataCollectionSessionID");
                     currentStatus = DataCollectionUtil.getPTYPropertyNoCache (getDataBase(), "XL.DataCollectionStatus");
                logger.debug("Current session ID = "+currentSessionID);
            // Comparing from the literal means a null status takes the else branch instead of
            // throwing.
            if("INITIATED".equals(currentStatus)){
                dataCollectOper = (DataCollectionOperationsIntf) getUtility("Thor.API.Operations.DataCollectionOperationsIntf");
 // Stopping here returns before performDataCollectionForSession is called, so no collection is
 // started for the session.
 if (isStopped()){
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionTask/execute"));
                    return;
                }
                 dataCollectOper.performDataCollectionForSession(currentSessionID);
                     if (isStopped()){
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionTask/execute"));
                    return;
                }
             }
            else{
                // This path and the catch blocks return without writing the leaving-method debug
                // message that the stop paths write.
                logger.warn("Current session status is not INITIATED");
                logger.warn("Returning from DataCollectionTask");
                return;
            }
        }
        catch (tcAPIException apiex){
            logger.error("tcAPIException occured while performing data collection", apiex);
            return;
        }
        catch (tcDataSetException dse){
            logger.error("tcDataSetException occured while performing data collection", dse);
            return;
        }
        catch (tcDataAccessException dae){
            logger.error("tcDataAccessException occured while performing data collection", dae);
            return;
        }
logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionTask/execute"));
    }


}

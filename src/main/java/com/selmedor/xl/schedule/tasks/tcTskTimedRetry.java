/*
 * Creates retry schedule items for process tasks whose retry time has come. execute finds osi rows
 * joined to sch rows with status 'R', a positive retry counter and a retry time no later than the
 * date captured by init. It skips any row whose sch_key already appears in some osi row's
 * osi_retry_for. For each remaining row it asks the schedule task utility to create a new item for
 * the same orc_key and mil_key, with the counter lowered by one. The stop flag is checked between
 * queries and before each row, and a failure to create one item is logged without ending the loop.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.Hashtable;

public class tcTskTimedRetry extends SchedulerBaseTask{
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Set by init and read by execute as the retry cutoff, so init must run first, and the cutoff
     * is the time init ran rather than the time execute starts.
     */
    Date isCurrentDate;

    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskTimedRetry/init"));
        isCurrentDate = new Date(System.currentTimeMillis());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskTimedRetry/init"));
    }

    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskTimedRetry/execute"));
        tcDataSet moOsiDataSet = new tcDataSet();
        tcDataSet moDummyDataSet = new tcDataSet();
        tcDataSet milstoneData = new tcDataSet();
        try {
            
            if (isStopped()) {
                return;
            }
               
            // The 1=2 condition returns no rows. The query only gives the data set an osi_retry_on
            // column, so the cutoff date can be set on it and read back through getSqlText as
            // query text.
            moDummyDataSet.setQuery(getDataBase(), "select osi_retry_on from osi where 1=2");
            
            moDummyDataSet.executeQuery();
            if (isStopped()) {
                return;
            }

            moDummyDataSet.setDate("osi_retry_on", isCurrentDate);
            
            moOsiDataSet.setQuery(getDataBase(), new StringBuilder().append("select osi.sch_key, osi.mil_key, osi.orc_key, osi.osi_rowver, sch.sch_rowver,  osi.osi_retry_for, osi.osi_retry_on, osi.osi_retry_counter, sch.sch_note ").append(" from osi osi,sch sch where osi.osi_retry_on <=").append(moDummyDataSet.getSqlText("osi_retry_on")).append(" and osi.sch_key = sch.sch_key").append(" and sch.sch_status='R'").append(" and osi_retry_counter>0 order by osi.sch_key").toString());
            
            moOsiDataSet.executeQuery();
            if (isStopped()) {
                return;
            }
            int mnRowCount = moOsiDataSet.getRowCount();
            
            logger.debug("tcTskTimedRetry:execute:Number of Process tasks retrieved is="+mnRowCount);
            
            tcScheduleTaskOperationsIntf schedUtil = (tcScheduleTaskOperationsIntf)getUtility("Thor.API.Operations.tcScheduleTaskOperationsIntf");
            
            tcDataSet osiDataset = new tcDataSet();
            osiDataset.setQuery(getDataBase(), "select osi_retry_for, osi_retry_counter from osi where 1=2");
            osiDataset.executeQuery();
            
            Hashtable ht = new Hashtable();
           
           if (isStopped()) {
                return;
            }

            for (int i = 0; i < mnRowCount; i++) {
            	
            	if (isStopped()) {
                    return;
                }
                moOsiDataSet.goToRow(i);
                // Counts osi rows whose osi_retry_for points at the current sch_key, meaning a
                // retry was already created for it. Only a count of 0 leads to a new item, so
                // later runs do not create a second retry for the same task.
                milstoneData.setQuery(getDataBase(),"select count(*) as counter from osi osi,sch sch where osi.sch_key = sch.sch_key and osi_retry_for="+moOsiDataSet.getLong("sch_key"));
                milstoneData.executeQuery();
                if (isStopped()) {
                    return;
                }
                // No goToRow is needed here because the count query returns a single row.
                if(milstoneData.getInt("counter") <= 0){
                	 // ht is shared across rows, but both keys are overwritten before every
                	 // createScheduleItem call, so no value carries over from an earlier row.
                	 ht.put("osi_retry_for", String.valueOf(moOsiDataSet.getLong("sch_key")));
                     ht.put("sch_note", moOsiDataSet.getString("sch_note"));
                long ioRetryCount = moOsiDataSet.getLong("osi_retry_counter");
                if (isStopped()) {
                    return;
                }

                try {
                    // The new item's counter is one less than the current one; a counter of 3
                    // gives 2. Because the main query requires a counter above 0, an item created
                    // with 0 is never picked up for a further retry.
                    schedUtil.createScheduleItem(moOsiDataSet.getString("orc_key"), moOsiDataSet.getString("mil_key"), ht, ioRetryCount-1);
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskTimedRetry/execute", e.getMessage()), e);
                }
                }
            }
            
        } catch (tcDataSetException dse) {
            // A data set error ends the whole run, and rows not yet reached wait for a later run.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskTimedRetry/execute", dse.getMessage()), dse);
            logger.debug("PJ:tcTskTimedRetry:execute:DataSetexception has occured");
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskTimedRetry/execute", e.getMessage()), e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskTimedRetry/execute"));
    }

    public boolean stop() {
        logger.debug("tcTskTimedRetry:stop:Task being stopped");
        return true;
    }

}

package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.DuplicateAttestationProcessException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.Operations.AttestationDefinitionOperationsIntf;
import Thor.API.Operations.AttestationOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.attestation.AttestationScopeUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.sql.Date;
import java.util.Calendar;

/**
 * Description: This scheduler job finds the attestation process definitions
 * that are ready to for initiation and initiates the same. This is decided
 * based on the attribute apd_next_Start_time and a flag apd_status
 */
public class tcTskAttestation extends SchedulerBaseTask {
    static private Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    Date isCurrentDate;

    /**
     * Records the current time.
     */
    public void init() {
        // Set once in init, so every row in one run is compared against, and scheduled from, the
        // same time.
        this.isCurrentDate = new Date(System.currentTimeMillis());

    }

    /**
     * (non-Javadoc)
     * @see com.selmedor.xl.scheduler.tasks.SchedulerBaseTask#execute()
     */
    public void execute() {
        try {
            Date nextStartTime = null;
            PreparedStatementUtil statement = new PreparedStatementUtil();
            //Check if the Scheduler has stopped this process, if so do nothing and come out
            if (isStopped())
                return;
            //format the current time as SQL text
            tcDataSet dummyDataSet = new tcDataSet();
            // The query returns no rows (1=2). It only gives a column typed like
            // apd_next_start_time, so getSqlText can render the current date in this database's
            // own SQL date syntax.
            dummyDataSet.setQuery(getDataBase(),
                    "select apd_next_start_time from apd where 1=2");
            dummyDataSet.executeQuery();
            dummyDataSet.setDate("apd_next_start_time", isCurrentDate);
            statement = new PreparedStatementUtil();
            //The query to find if there are any job with the timer starting
            String msQuery = "select apd_key,apd_name, APD_ATTESTATION_DEFINITION, apd_last_start_time from " +
                    "apd where apd_next_start_time <=" +
                    dummyDataSet.getSqlText("apd_next_start_time") +
                    " and apd_status not in('Disabled', 'Deleted')";
            statement.setStatement(getDataBase(), msQuery);
            statement.execute();
            tcDataSet processData = statement.getDataSet();
            //Check if the Scheduler has stopped this process, if so do nothing and come out

            if (isStopped())
                return;
            AttestationOperationsIntf attestationUtil = (AttestationOperationsIntf)
                    getUtility(
                    "Thor.API.Operations.AttestationOperationsIntf");
            AttestationDefinitionOperationsIntf attestationDefUtil =
                    (AttestationDefinitionOperationsIntf)getUtility(
                    "Thor.API.Operations.AttestationDefinitionOperationsIntf");

            //loop through and call the method that initiates the tasks
            for (int i = 0; i < processData.getRowCount(); i++) {

                //reset the next start time for this row
                nextStartTime = null;
                processData.goToRow(i);

                //Check if the Scheduler has stopped this process, if so do nothing and come out
                if (isStopped())
                    return;
                String processDefXML =
                        processData.getString("APD_ATTESTATION_DEFINITION");

                AttestationProcessDefinitionVO processDefVO =
                        AttestationScopeUtil.getScopeDefinition(processDefXML);
                //skip processes scheduled once that already have a last start time
                if (processDefVO.getProcessScheduleType().equals("Once") &&
                        (processData.getString("apd_last_start_time") != null &&
                        !processData.getString("apd_last_start_time").equals(""))) {
                    continue;
                }
                String procName ;
                procName = processData.getString("apd_name");

                long procKey;
                procKey = processData.getLong("apd_key");

                // The process is started by name before its definition is reloaded by key. The
                // definition is then updated with the new schedule.
                try {
                try {
                    attestationUtil.initiateAttestationProcess(procName);
                } catch (Exception e) {
                    if (e instanceof RuntimeException)
                        throw e;
                    // The definition below is still updated, so the next start time advances.
                    if (logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
                }

                AttestationProcessDefinitionVO def = attestationDefUtil.getAttestationProcessDefinition(procKey);

                Calendar scheduleTime = Calendar.getInstance();
                // The next start is counted from the run's recorded time, not from the old next
                // start time. For example DefinedDays with frequency 7 run on the 1st gives the
                // 8th.
                scheduleTime.setTime(isCurrentDate);
                if (def.getProcessScheduleType().equals("Once")) {
                    //do nothing no NextStartTime For the same
                } else {
                    if (def.getProcessScheduleType().equals("DefinedDays")) {
                        //get the defined days from the definition
                        int days = def.getProcessScheduleFrequency();
                        //add the days to the current system time
                        scheduleTime.add(Calendar.DATE, days);
                        nextStartTime = new Date(scheduleTime.getTimeInMillis());
                    }
                    if (def.getProcessScheduleType().equals("DefinedMonths")) {
                        //get the defined months from the definition
                        int months = def.getProcessScheduleFrequency();
                        //add the months to the current system time
                        scheduleTime.add(Calendar.MONTH, months);
                        nextStartTime = new Date(scheduleTime.getTimeInMillis());
                    }
                    if (def.getProcessScheduleType().equals("DefinedYears")) {
                        //get the defined years from the definition
                        int years = def.getProcessScheduleFrequency();
                        //add the years to the current system time
                        scheduleTime.add(Calendar.YEAR, years);
                        nextStartTime = new Date(scheduleTime.getTimeInMillis());
                    }
              // For a schedule type other than the three handled, this stores null as the next
              // start time.
              def.setProcessNextStartTime(nextStartTime);
                }

                // The write happens for "Once" too, with its next start time unchanged.
                attestationDefUtil.updateAttestationDefinition(processData.getLong("apd_key"), def);
                } catch (Exception e) {
                    if (e instanceof RuntimeException)
                        throw e;
                    if (logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
                }
            }
        } catch (tcDataSetException e) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
        } catch (tcDataAccessException e) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
        } catch (tcAPIException e) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
        } catch (tcInvalidPermissionsException e) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
        } catch (AttestationProcessNotFoundException e) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
        }catch(DuplicateAttestationProcessException e)
        {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
        }
    }

    public boolean stop() {
        if (logger.isInfoEnabled())
            logger.info("tcTskTimedRetry:stop:Task being stopped");
        return true;
    }
}

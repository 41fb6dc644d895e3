/*
 * Starts every attestation process whose next start time has passed and whose status is neither
 * Disabled nor Deleted, then moves its next start time forward. init records the current date
 * once, and execute uses that date twice: as the cutoff in the due-process query and as the base
 * for each new start time. For each due row, execute initiates the process, reloads its
 * definition, computes the next start from the schedule type and frequency, and writes the
 * definition back. isStopped is checked before and after the query and on each row, so a stop
 * request ends the run without touching later rows.
 */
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
 * This is a Scheduler Task implementation that starts the attestation
 * processes that are due
 */
public class tcTskAttestation extends SchedulerBaseTask
{
	/** Logger instance to log the log message */
	private static Logger logger = Logger
		.getLogger("Xellerate.Scheduler.Task");

	/**
	 * Set once per run, so every process in one run is judged due and rescheduled against the same
	 * moment, not the time it happens to be initiated.
	 */
	Date isCurrentDate;
		
	
	/**
	 * Init method
	 * 
	 * This method will have the initialization code for the schedule task. It
	 * should initialize any member variables. The configuration parameters can
	 * be obtained using the getAttribute() method.
	 */
	public void init()
	{
		isCurrentDate = new Date( System.currentTimeMillis());
		
	}
	
	/**
	 * Execute method
	 * 
	 * This method will be called to actually execute the task
	 */
	public void execute()
	{
				try {
					PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
					if (isStopped())
		        {
		          return;
		        }
			
					tcDataSet ldTcDataSet = new tcDataSet();
									
					// The where 1=2 query returns no rows. It only gives the data set the column's
					// type, so that setDate and getSqlText can render isCurrentDate as a date
					// literal in the database's own syntax for the next query.
					String lsQuery = "select apd_next_start_time from apd where 1=2";
					
					ldTcDataSet.setQuery(getDataBase() , lsQuery );
			    ldTcDataSet.executeQuery();
					
					ldTcDataSet.setDate("apd_next_start_time",isCurrentDate);
					
					preparedStatementUtil = new PreparedStatementUtil();
					
					// The date literal is built into the text rather than bound as a parameter;
					// the status filter keeps Disabled and Deleted processes from being started
					// even when overdue.
					lsQuery = "select apd_key,apd_name, APD_ATTESTATION_DEFINITION, apd_last_start_time from apd where apd_next_start_time <=" + ldTcDataSet.getSqlText("apd_next_start_time") + " and apd_status not in('Disabled', 'Deleted')";

					preparedStatementUtil.setStatement(getDataBase(), lsQuery);
					preparedStatementUtil.execute();
					

					tcDataSet ldDataSet = preparedStatementUtil.getDataSet();					
					
					if (isStopped())
			    {
			        return;
			    }
					
					AttestationOperationsIntf attestation = (AttestationOperationsIntf) getUtility("Thor.API.Operations.AttestationOperationsIntf");
					
					
					AttestationDefinitionOperationsIntf definition = (AttestationDefinitionOperationsIntf) getUtility("Thor.API.Operations.AttestationDefinitionOperationsIntf");
					
					// Rows are handled one at a time. A failure to initiate one process is logged
					// and does not stop the loop, but a checked exception from the definition
					// calls below ends the run for all remaining rows.
					for(int j=0;j<ldDataSet.getRowCount();j++){
						Date ldNextStartTime = null;
						ldDataSet.goToRow(j);
						
						if (isStopped())
				    {
				        return;
				    }
						
						// a one-time process that has already been started is skipped
						if(AttestationScopeUtil.getScopeDefinition(ldDataSet.getString("APD_ATTESTATION_DEFINITION")).getProcessScheduleType().equals("Once") && (!(ldDataSet.getString("apd_last_start_time") == null || ldDataSet.getString("apd_last_start_time").equals("")))){
							// A skipped one-time process is neither initiated nor updated, so its
							// stored definition stays as it is.
							continue;
						}
						
						String apdName = ldDataSet.getString("apd_name");
						long apdKey = ldDataSet.getLong("apd_key");
						
					     try {
					       // Initiation goes by process name, while the definition is read and
					       // written by key.
					       attestation.initiateAttestationProcess(apdName);
					     } catch (Exception e) {
					       if (logger.isErrorEnabled())
					       {
					         logger.error(
					                 LoggerMessages.getMessage("DataError", e.toString()), e);
					       }
					     }
					     		
						  // Reloaded after initiation, so the update below writes back whatever
						  // state initiation left in the definition.
						  AttestationProcessDefinitionVO attestationProcDef = definition.getAttestationProcessDefinition(apdKey);

						  Calendar cal = Calendar.getInstance();
						  
						  cal.setTime(isCurrentDate);
						  
						    // Each schedule type adds its frequency to the run date in its own
						    // calendar unit. For example, DefinedDays with frequency 7 gives a
						    // start seven days after this run, and DefinedMonths with frequency 2
						    // gives the same day two months later. For Once, the next start time
						    // is left as stored.
						    if(!attestationProcDef.getProcessScheduleType().equals("Once")){
						    		if(attestationProcDef.getProcessScheduleType().equals("DefinedDays")) {
						    			cal.add(Calendar.DAY_OF_MONTH, attestationProcDef.getProcessScheduleFrequency());
						    			ldNextStartTime = new Date(cal.getTimeInMillis());
							    	}
						    		if(attestationProcDef.getProcessScheduleType().equals("DefinedMonths")) {
						    			cal.add(Calendar.MONTH, attestationProcDef.getProcessScheduleFrequency());
						    			ldNextStartTime = new Date(cal.getTimeInMillis());
						    		}
						    		if(attestationProcDef.getProcessScheduleType().equals("DefinedYears")) {
						    			cal.add(Calendar.YEAR, attestationProcDef.getProcessScheduleFrequency());
						    			ldNextStartTime = new Date(cal.getTimeInMillis());
						    		}
						    		
						    		// A schedule type other than the three matched above leaves
						    		// ldNextStartTime null, and null is what gets set.
						    		attestationProcDef.setProcessNextStartTime(ldNextStartTime);
						    }
						    // Runs after initiateAttestationProcess. If initiation throws, the
						    // error is logged, the definition is still updated and the remaining
						    // rows are processed in this run.
						    definition.updateAttestationDefinition(ldDataSet.getLong("apd_key"), attestationProcDef);
					}
					
					
				} catch (tcDataSetException e) {
					// Each of these handlers only logs. Whichever exception arrives, the loop is
					// left at the failing row, and rows not yet reached wait for the next run.
					if (logger.isErrorEnabled())
	        {
		        logger.error(
		                LoggerMessages.getMessage("DataError", e.toString()), e);
		      }
				}
				 catch (tcDataAccessException e) {
					 if (logger.isErrorEnabled())
	       {
		        logger.error(
		                LoggerMessages.getMessage("DataError", e.toString()), e);
		       }
				 		
				}
				 catch (tcAPIException e) {
					 if (logger.isErrorEnabled())
	       {
		        logger.error(
		                LoggerMessages.getMessage("DataError", e.toString()), e);
		       }
				 	
				}
				catch (tcInvalidPermissionsException e) {
					 if (logger.isErrorEnabled())
	       {
		        logger.error(
		                LoggerMessages.getMessage("DataError", e.toString()), e);
		       }
					 	
					}
				catch (AttestationProcessNotFoundException e) {
					 if (logger.isErrorEnabled())
	       {
		        logger.error(
		                LoggerMessages.getMessage("DataError", e.toString()), e);
		       }
					 	
					}
				catch (DuplicateAttestationProcessException e) {
					 if (logger.isErrorEnabled())
	       {
		        logger.error(
		                LoggerMessages.getMessage("DataError", e.toString()), e);
		       }
					 	
					}
	}
	
		/**
	 * Stop method
	 * 
	 * This method will be used to stop the schedule task if it is executing.
	 * 
	 * @return Indicates if the response from the task to stop.
	 */
	public boolean stop()
	  {
	    // Returns true without interrupting execute. Execute ends early only at its own isStopped
	    // checks.
	    if (logger.isInfoEnabled())
	    {
	        logger.info("tcTskTimedRetry:stop:Task being stopped");
	    }
	    return true;
	  }

}

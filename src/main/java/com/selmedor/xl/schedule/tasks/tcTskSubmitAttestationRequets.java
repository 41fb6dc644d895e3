/*
 * Runs as a scheduled task in two passes over the active APD rows. The first pass, in execute,
 * takes each row with a nonzero grace period, finds pending APT rows whose ATR execution time is
 * at least that many days old, gathers each such APT row's ATD keys and hands them to
 * updateResponses. The second pass, sendWarningEmail, always follows, even when the first pass
 * failed. It collects the keys of pending APT rows whose execution day falls one to three days
 * short of that cutoff and sends them all in one sendWarningEmails call. Each pass catches and
 * logs its own data and API errors.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.AttestationOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class tcTskSubmitAttestationRequets extends SchedulerBaseTask{
	
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    Date isCurrentDate;

    
    public void init()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskSubmitAttestationRequets/init"));
        isCurrentDate = new Date(System.currentTimeMillis());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskSubmitAttestationRequets/init"));

    }
    
    
    /**
     * Each of the three data sets is re-queried in place: the APD set once, the ATR/APT set once
     * per APD row, and the ATD set once per APT row.
     */
    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskSubmitAttestationRequets/execute"));
        tcDataSet moAPDDataSet = new tcDataSet();
        tcDataSet moAttestationDataSet = new tcDataSet();
        tcDataSet moATDDataSet = new tcDataSet();
        
        // The stop flag is checked only here and after the warning pass, never inside the loops,
        // so a stop request does not cut short a resubmission already under way.
        if (isStopped()) {
            return;
        }
       
        try {
        	String msAPDQuery = "SELECT APD_KEY, APD_GRACE_PERIOD FROM APD WHERE APD_STATUS = 'Active'";
        	moAPDDataSet.setQuery(getDataBase(), msAPDQuery);
        	moAPDDataSet.executeQuery();
        	
        	int mnRowCount = moAPDDataSet.getRowCount();
            logger.debug("tcTskSubmitAttestationRequets:execute:Number of Attestaion Process Found are "+mnRowCount);
            
            // With no active rows nothing is resubmitted, but control still falls through to
            // sendWarningEmail.
            if( mnRowCount <= 0){
                logger.debug("tcTskSubmitAttestationRequets:execute:No Attestation Process found ");
                
            }else{
            	
            	for( int cntAPD = 0 ; cntAPD <  mnRowCount ; cntAPD ++) {
            		
            		moAPDDataSet.goToRow(cntAPD);
            		int gracePeriod = (int) moAPDDataSet.getInt("APD_GRACE_PERIOD");
            		
            		// A grace period of 0 skips the row, so such processes are never resubmitted
            		// here; sendWarningEmail has no such check.
            		if( gracePeriod != 0 ) {
            			
            			String msAttestaionData;
            			// The cutoff is built per database. On Oracle both sides are truncated to
            			// whole days, so with grace 10 and a run on day D, any execution on D-10
            			// or earlier matches. The other branch compares full timestamps against
            			// now minus 10 days, so an execution on D-10 matches only if its time of
            			// day is not later than the run's.
            			if(getDataBase().getDatabaseProductName().equals("Oracle")){
            				msAttestaionData = " SELECT * FROM ATR ,APT  WHERE ATR.APD_KEY ="+moAPDDataSet.getString("APD_KEY")+" AND APT.ATR_KEY =  ATR.ATR_KEY " +
            						" AND TRUNC(ATR.ATR_EXECUTION_TIME) <= TRUNC(SYSDATE - "+ moAPDDataSet.getInt("APD_GRACE_PERIOD") + ") " +
                                         " AND APT.APT_STATUS='Pending'";
            			}else{

            				msAttestaionData = " SELECT * FROM ATR ,APT  WHERE ATR.APD_KEY ="+moAPDDataSet.getString("APD_KEY")+" AND APT.ATR_KEY =  ATR.ATR_KEY " +
            						" AND ATR.ATR_EXECUTION_TIME <= DATEADD (Dd, - "+ moAPDDataSet.getInt("APD_GRACE_PERIOD") +" , GETDATE()) " +
            								" AND APT.APT_STATUS='Pending'"; 
            			}
				        moAttestationDataSet.setQuery(getDataBase(), msAttestaionData);
				        moAttestationDataSet.executeQuery();
				        int mnAPTCount = moAttestationDataSet.getRowCount();
				        
				        // The APD set's cursor stays on row cntAPD throughout this loop because
				        // only the other two sets are moved, which is why APD_KEY can be read
				        // again for updateResponses.
				        for( int cntAPT = 0 ; cntAPT <  mnAPTCount ; cntAPT ++) {
				        	moAttestationDataSet.goToRow(cntAPT);
				        	moATDDataSet.setQuery(getDataBase(),"SELECT * FROM ATD WHERE APT_KEY ="+moAttestationDataSet.getString("APT_KEY"));
				        	moATDDataSet.executeQuery();
				        
				        	// The array is sized from the ATD row count, so an APT row with no ATD
				        	// rows is still passed to updateResponses with an empty array.
				        	String[] atd_key = new String[moATDDataSet.getRowCount()];
				        	for( int i = 0 ; i < moATDDataSet.getRowCount() ; i++) {
				        		moATDDataSet.goToRow(i);
				        		atd_key[i] = moATDDataSet.getString("ATD_KEY");
				        	}
				        	// getUtility is called once per APT row; updateResponses receives the
				        	// ATD keys together with the current APD and APT keys.
				        	AttestationOperationsIntf moAttestationIntf = (AttestationOperationsIntf) getUtility("Thor.API.Operations.AttestationOperationsIntf"); 
				        	moAttestationIntf.updateResponses(atd_key, moAPDDataSet.getString("APD_KEY"), moAttestationDataSet.getString("APT_KEY"));
				        
            			}
            		 }
            	}
            }
        }
        catch (tcDataSetException e) {
			// Any of these failures ends the resubmission pass at the row where it occurred, so
			// later rows are skipped in this run, but the warning pass below still runs.
			logger.error("Error while resubmitting the attestation process for delegation ", e);
			e.printStackTrace();
		} catch (tcAPIException e) {
			logger.error("Error while resubmitting the attestation process for delegation ", e);
			e.printStackTrace();
		} catch (tcDataAccessException e) {
			logger.error("Error while resubmitting the attestation process for delegation ", e);
			e.printStackTrace();
		} catch (tcClientDataAccessException e) {
			logger.error("Error while resubmitting the attestation process for delegation ", e);
			e.printStackTrace();
		}

        // Runs after the try block whatever its outcome.
        sendWarningEmail();
        if (isStopped()) {
            return;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskSubmitAttestationRequets/execute"));
		
	}

	

	/**
	 * Gathers APT keys from every active APD row into one list and sends a single batch, rather
	 * than making one call per process.
	 */
	private void sendWarningEmail() {
    	
		 tcDataSet moAPDDataSet = new tcDataSet();
	        tcDataSet moAttestationDataSet = new tcDataSet();
	        List lstAPT_Keys = new ArrayList();

	        try {
	        	String msAPDQuery = "SELECT APD_KEY, APD_GRACE_PERIOD FROM APD WHERE APD_STATUS = 'Active'";
	        	moAPDDataSet.setQuery(getDataBase(), msAPDQuery);
	        	moAPDDataSet.executeQuery();
	        	
	        	int mnRowCount = moAPDDataSet.getRowCount();
	            logger.debug("tcTskSubmitAttestationRequets:execute:Number of Attestaion Process Found are "+mnRowCount);
	            
	            // This return is the only path that skips sendWarningEmails; if APD rows exist but
	            // no APT rows match, it is still called with an empty list.
	            if( mnRowCount <= 0){
	                logger.debug("tcTskSubmitAttestationRequets:execute:No Attestation Process found ");
	                return;
	            }
	            	
	            	for( int cntAPD = 0 ; cntAPD <  mnRowCount ; cntAPD ++) {
	            		
	            		moAPDDataSet.goToRow(cntAPD);
	            		
	            		String msAttestaionData;
	           			// The three OR terms pick execution days exactly 3, 2 or 1 days after
	           			// today minus the grace period. Example: with grace 10 on day D they match
	           			// executions on D-7, D-8 and D-9, the days just before execute's cutoff of
	           			// D-10. A pending item is therefore warned about on each of the three days
	           			// before it is resubmitted.
	           			if(getDataBase().getDatabaseProductName().equals("Oracle")){
	           				
	           				msAttestaionData = " SELECT * FROM ATR ,APT  WHERE ATR.APD_KEY ="+moAPDDataSet.getString("APD_KEY")+" AND APT.ATR_KEY = ATR.ATR_KEY " +
                                    " AND( TRUNC(ATR.ATR_EXECUTION_TIME) = TRUNC(SYSDATE + 3 - "+moAPDDataSet.getInt("APD_GRACE_PERIOD") + ") " +
                                         " OR TRUNC(ATR.ATR_EXECUTION_TIME) = TRUNC(SYSDATE + 2 - "+moAPDDataSet.getInt("APD_GRACE_PERIOD") + ") " +
                                         " OR TRUNC(ATR.ATR_EXECUTION_TIME) = TRUNC(SYSDATE + 1 - "+moAPDDataSet.getInt("APD_GRACE_PERIOD") + ") " +
                                         " ) AND APT.APT_STATUS='Pending'"; 
            			}	else{

                        // The non-Oracle query gets whole-day equality by converting both the
                        // execution time and the shifted current date to date text in style 105,
                        // so the time of day drops out.
                        msAttestaionData = " SELECT * FROM ATR ,APT  WHERE ATR.APD_KEY ="+moAPDDataSet.getString("APD_KEY")+" AND APT.ATR_KEY = ATR.ATR_KEY " +
                                " AND(  CONVERT(nvarchar, ATR.ATR_EXECUTION_TIME ,105 ) = " +
                                " CONVERT(NVARCHAR , DATEADD (Dd,  + 3 -  " +
                                moAPDDataSet.getInt("APD_GRACE_PERIOD") + " , GETDATE()) , 105 ) " +
                                " OR CONVERT(nvarchar, ATR.ATR_EXECUTION_TIME ,105 ) = " +
                                " CONVERT(NVARCHAR , DATEADD (Dd,  + 2 - " +
                                moAPDDataSet.getInt("APD_GRACE_PERIOD") + " , GETDATE()) , 105 )" +
                                " OR CONVERT(nvarchar, ATR.ATR_EXECUTION_TIME ,105 ) = " +
                                " CONVERT(NVARCHAR , DATEADD (Dd,  + 1 - " +
                                moAPDDataSet.getInt("APD_GRACE_PERIOD") + " , GETDATE()) , 105 )" +
                                " ) AND APT.APT_STATUS='Pending'";

            			}
				        moAttestationDataSet.setQuery(getDataBase(), msAttestaionData);
				        moAttestationDataSet.executeQuery();
				        int mnAPTCount = moAttestationDataSet.getRowCount();
				        if( mnAPTCount <= 0){
	                logger.debug("tcTskSubmitAttestationRequets:execute:No Attestation Process found ");

	            }else{

				        // Keys from all APD rows accumulate in lstAPT_Keys across the outer loop.
				        for( int cntAPT = 0 ; cntAPT <  mnAPTCount ; cntAPT ++) {
				 
				        	moAttestationDataSet.goToRow(cntAPT);
				        	moAttestationDataSet.getString("APT_KEY");
				        	lstAPT_Keys.add(moAttestationDataSet.getString("APT_KEY"));
				        }
	            }
			    }
				  // Reached once per run, after every APD row has been scanned.
				  AttestationOperationsIntf  moAttestationIntf = (AttestationOperationsIntf) getUtility("Thor.API.Operations.AttestationOperationsIntf");
				  moAttestationIntf.sendWarningEmails(lstAPT_Keys);
	            
	        }
	        catch (tcDataSetException e) {
				// A failure aborts the whole batch, so no warnings are sent for the keys gathered
				// so far.
				logger.error("Error while sending the Warning email for attestation" , e);
				e.printStackTrace();
			}  catch (tcDataAccessException e) {
				logger.error("Error while sending the Warning email for attestation" , e);
				e.printStackTrace();
			} catch (tcClientDataAccessException e) {
				logger.error("Error while sending the Warning email for attestation" , e);
				e.printStackTrace();
			} catch (tcAPIException e) {
				logger.error("Error while sending the Warning email for attestation" , e);
				e.printStackTrace();
			}
			
	        
	    }

	

	

	/**
	 * Only logs and returns true; execute reacts to stopping solely through its isStopped checks.
	 */
	public boolean stop() {
        logger.debug("***tcTskSubmitAttestationRequets:stop:Task being stopped");
        return true;
    }

    
}

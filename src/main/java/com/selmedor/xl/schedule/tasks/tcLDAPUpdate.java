package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.tcIPlanetLB;

import java.util.Hashtable;

/**
 * Scheduled task that reads the properties of the IT resource named by the "Server" attribute and
 * hands them to tcIPlanetLB to process changes.
 */
public class tcLDAPUpdate extends SchedulerBaseTask {
	
    String isServerName;

    /**
     * Logger instance to log the log message
     */
    private static Logger logger = Logger
               .getLogger("Xellerate.Scheduler.Task");

    /**
     * Init method
     *
     * This method will have the initialization code for the 
     * schedule task. It should initialize any member
     * variables. The configuration parameters can be obtained 
     * using the getAttribute() method.
     */
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcLDAPUpdate/init"));
 
        // May be null when the attribute is not set. The query then matches the literal text null
        // rather than failing here.
        isServerName = getAttribute("Server");
          
        logger.debug("***tcLDAPUpdate:init: Server Name is : " + isServerName);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcLDAPUpdate/init"));

    }

    /**
     * Execute method
     * 
     * This method will be called to actually execute the task
     */
    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcLDAPUpdate/execute"));
        try {
        	Hashtable ioSvrProps = getSvrProperties(isServerName);
        	
        	// "svr_key" is added by getSvrProperties itself. The other keys are spd_field_name
        	// values, so a misspelt name yields null, not an error.
        	String svrKey = (String)ioSvrProps.get("svr_key");
        	String ldapHost = (String)ioSvrProps.get("Server Address");
        	String ldapRootcontext = (String)ioSvrProps.get("Root Context");
        	String ldapPrincipal = (String)ioSvrProps.get("PrincipalDN");
        	String ldapPrincipalPwd = (String)ioSvrProps.get("Admin Password");
        	// Read but not passed on. tcIPlanetLB receives only the values given to its
        	// constructor.
        	String isLastCheckTime = (String)ioSvrProps.get("Last Check Time");
        	tcIPlanetLB ldap = new tcIPlanetLB(ldapHost,ldapRootcontext,ldapPrincipal,ldapPrincipalPwd,svrKey,getDataBase());
        	ldap.processChange();
        }	
        catch(Exception e){
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcLDAPUpdate/execute", e.getMessage()), e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcLDAPUpdate/execute"));
    }
    
    /**
     * Returns field name to value for one server, plus the server key under "svr_key". Throws when
     * the server has no property rows.
     */
    private Hashtable getSvrProperties(String isServerName) throws Exception
    {
 	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcLDAPUpdate/getSvrProperties"));
 	
 	 
 	// Single quotes are doubled so a name containing an apostrophe stays inside the SQL string
 	// literal, e.g. O'Hare becomes 'O''Hare'.
 	String isQuery = "select svp.svr_key, spd.spd_field_name, svp_field_value from " + 
 		"svp svp, svr svr, spd spd where spd.spd_key=svp.spd_key and svp.svr_key=svr.svr_key " +
 		"and svr.svr_name='" + (isServerName == null ? null : isServerName.replace("'", "''")) + "'";
 	
 	tcDataSet ldSpdDetailDataSet = new tcDataSet();
 	
 	ldSpdDetailDataSet.setQuery(getDataBase(), isQuery);
 	
 	ldSpdDetailDataSet.executeQuery();
 	
 	if (ldSpdDetailDataSet.getRowCount() == 0)
 	{
 		throw new Exception("Server Name or Properties Not Found");
 	}
 	Hashtable loSvrProp = new Hashtable();
 	
 	// Read before any goToRow, so it comes from the dataset's initial row. Every row carries the
 	// same svr_key for one server name.
 	loSvrProp.put("svr_key", ldSpdDetailDataSet.getString("svr_key"));
 	
 	for (int i = 0; i < ldSpdDetailDataSet.getRowCount(); i++)
 	{
 		ldSpdDetailDataSet.goToRow(i);
 			
 		// A Hashtable rejects null keys and values, so a null field value makes put throw.
 		loSvrProp.put(ldSpdDetailDataSet.getString("spd_field_name"),
 					ldSpdDetailDataSet.getString("svp_field_value"));	
 	}
 	
 	logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcLDAPUpdate/getSvrProperties"));
 	
 	return loSvrProp;
 }

    /**
     * Stop method
     *
     * This method will be used to stop the schedule task if it
     * is executing.
     *
     * @return Indicates if the response from the task to stop.
     */
    public boolean stop()
    {
        return true;
    }
}

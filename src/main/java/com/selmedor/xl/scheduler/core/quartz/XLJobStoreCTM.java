/*
 * Quartz's container-managed JDBC job store, adjusted for this scheduler's database. On SQL Server
 * it replaces the row-locking query before the base store initializes. When initialization fails
 * for lack of a database connection, it logs a hint about the database settings and rethrows the
 * exception.
 */
package com.selmedor.xl.scheduler.core.quartz;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import org.quartz.SchedulerConfigException;
import org.quartz.impl.jdbcjobstore.JobStoreCMT;
import org.quartz.spi.ClassLoadHelper;
import org.quartz.spi.SchedulerSignaler;

public class XLJobStoreCTM extends JobStoreCMT 
{
	

	private Logger logger = Logger.getLogger("Xellerate.Server");
	
	public XLJobStoreCTM() 
	{
	
	}
	
	
	public void initialize(ClassLoadHelper loadHelper, SchedulerSignaler schedSignaler) throws SchedulerConfigException 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","XLJobStoreCTM/initialize"));
		// The configured type must be non-null; it is compared without regard to case.
		String dbType = SchedulerUtil.getSchedulerDatabaseType();
		// SQL Server takes the row lock through an UPDLOCK table hint
		if(dbType.equalsIgnoreCase("SQLServer"))
		{
			this.setSelectWithLockSQL("SELECT * FROM {0}LOCKS WITH (UPDLOCK) WHERE LOCK_NAME = ?");
		}
		
		try
		{
			// The base class reads the lock query during initialization, so the override has to be
			// set before this call.
			super.initialize(loadHelper, schedSignaler);
		}
		catch(SchedulerConfigException e)
		{
			Exception e1 = (Exception)e.getUnderlyingException();
			// Only a failure to connect gets the extra hint; every other configuration error is
			// rethrown unchanged.
			if(e1 != null && e1.getMessage().indexOf("Failed to obtain DB connection") != -1)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","XLJobStoreCTM/initialize","Error while connecting to Database. Please check if DirectDB settings are correct in Xellerate configuration file."));
			}
			throw e;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","XLJobStoreCTM/initialize"));
	}
}

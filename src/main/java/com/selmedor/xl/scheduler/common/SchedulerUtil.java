/*
 * Static helpers that connect the scheduler to its environment: they look up the scheduler EJB or
 * the local Scheduler, hand out DirectDB connections and finish them, build the Quartz property
 * set, and read single settings from ConfigurationClient with fixed defaults. Each getter reads
 * configuration afresh on every call and caches nothing. Order matters for DirectDB: direct mode
 * is switched on before a connection is taken, and the rollback flag is set before clear.
 */
package com.selmedor.xl.scheduler.common;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.core.SchedulerFactory;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.scheduler.interfaces.SchedulerController;
import com.selmedor.xl.scheduler.interfaces.SchedulerControllerHome;
import com.selmedor.xl.scheduler.interfaces.SchedulerControllerUtil;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.LocalConfiguration;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

public class SchedulerUtil {
	private static Logger logger=Logger.getLogger("Xellerate.Scheduler");
	private static DataSource ds;

	/**
	 * Reads the local scheduler configuration, picks the home lookup by appServerName (default
	 * "default"), then calls create on that home. Any exception from lookup or create, including a
	 * NullPointerException from a null home, is logged and becomes a SchedulerGenericException.
	 */
	public static SchedulerController getSchedulerEJBInstance()throws SchedulerGenericException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerUtil/getSchedulerEJBInstance"));
		SchedulerControllerHome schedulerControllerHome=null;
		SchedulerController schedulerController = null;
		Properties props = LocalConfiguration.getLocalSchedulerConfiguration();
		try {
			// The oracle setting looks up the home with no environment, so the container's default
			// JNDI context is used.
			if(ConfigurationClient.getConfigurationClient().getString("appServerName", "default").equals("oracle")){
				schedulerControllerHome = SchedulerControllerUtil.getHome(null);
			}else{
				schedulerControllerHome = SchedulerControllerUtil.getHome(props);
			}
			schedulerController = schedulerControllerHome.create();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerUtil/getSchedulerEJBInstance"));
			return schedulerController;
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","SchedulerUtil/getSchedulerEJBInstance",e.getMessage()),e);
			// The cause is logged but not chained, so callers only see this message.
			throw new SchedulerGenericException("Unable to get reference of Scheduler, One of the reasons can be Scheduler is not running.");
		}
	}


	/**
	 * Passes null straight to SchedulerFactory.getScheduler. Any exception is logged and replaced
	 * by a SchedulerGenericException with the same message that getSchedulerEJBInstance uses.
	 */
	public static Scheduler getSchedulerInstance() throws SchedulerGenericException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerUtil/getSchedulerInstanc"));
		SchedulerController schedulerController = null;
		try {
			Scheduler scheduler = SchedulerFactory.getScheduler(null);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerUtil/getSchedulerInstanc"));
			return scheduler;
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","SchedulerUtil/getSchedulerInstance",e.getMessage()),e);
			throw new SchedulerGenericException("Unable to get reference of Scheduler, One of the reasons can be Scheduler is not running.");
		}
	}

	/**
	 * Returns the core server configuration, not the local scheduler configuration that
	 * getSchedulerEJBInstance passes to the home lookup.
	 */
	public static Properties getXLJNDIEnvironment() throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerUtil/eventPreInsert"));
		Properties props = LocalConfiguration.getLocalCoreServerConfiguration();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerUtil/getSchedulerInstanc"));
		return props;
	}

	/**
	 * Unlike getNonManagedConnection, this does not switch DirectDB mode first, so it takes
	 * whatever mode DirectDB is already in.
	 */
	public static Connection getManagedConnection() throws Exception {
		return DirectDB.getConnection();
	}

	public static Connection getNonManagedConnection() throws Exception {
		// Switches DirectDB into direct mode first so the next connection bypasses the managed
		// data source.
		DirectDB.useDirectDB();
		return DirectDB.getConnection();
	}

	/**
	 * Clearing DirectDB ends the work; the commit is implied by not marking rollback first.
	 */
	public static void commitAndReturnConnection() {
		DirectDB.clear();
	}

	public static void rollbackAndReturnConnection() {
		// Rollback must be flagged before clear, or clear would treat the work as committed.
		DirectDB.setRollBackOnly();
		DirectDB.clear();
	}

	/**
	 * Builds a new Properties on every call in three layers: fixed Quartz keys, values from the
	 * Scheduler and DirectDB settings with defaults, then custom overrides. For example, if
	 * Scheduler.CustomProperties holds org.quartz.threadPool.threadCount=10, the result has 10
	 * whatever ThreadPoolSize says.
	 */
	public static Properties getSchedulerProperties() throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerUtil/getSchedulerProperties"));
		Properties props = new Properties();
		ConfigurationClient.ComplexSetting schedulerSettings = ConfigurationClient.getComplexSettingByPath("Scheduler");
		ConfigurationClient.ComplexSetting directDBSettings = ConfigurationClient.getComplexSettingByPath("DirectDB");
		props.put("org.quartz.scheduler.instanceName", "DefaultQuartzScheduler");
		props.put("org.quartz.scheduler.rmi.export", "false");
		props.put("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		// Pool sizes come from config as strings because Properties values are parsed by Quartz,
		// for example "5" threads.
		props.put("org.quartz.threadPool.threadCount", schedulerSettings.getString("ThreadPoolSize", "5"));
		props.put("org.quartz.threadPool.threadPriority", "5");
		props.put("org.quartz.scheduler.xaTransacted", "true");
		// The job store names two data sources, OracleDS for managed work and noTXDS for
		// non-transactional work, and each name must match an org.quartz.dataSource.<name> prefix
		// below or Quartz finds no definition for it.
		props.put("org.quartz.jobStore.class", "com.selmedor.xl.scheduler.core.quartz.XLJobStoreCTM");
		props.put("org.quartz.jobStore.nonManagedTXDataSource", "noTXDS");
		props.put("org.quartz.jobStore.driverDelegateClass", schedulerSettings.getString("DatabaseDeligate", "org.quartz.impl.jdbcjobstore.StdJDBCDelegate"));
		props.put("org.quartz.jobStore.dataSource", "OracleDS");
		props.put("org.quartz.jobStore.tablePrefix", "QRTZ_");
		props.put("org.quartz.dataSource.OracleDS.jndiURL","java:comp/env/jdbc/xlDS");
		// Properties is a Hashtable and rejects null values, so the driver, url, username and
		// password settings must each resolve to a value, or the put throws NullPointerException.
		props.put("org.quartz.dataSource.noTXDS.driver", directDBSettings.getString("driver", null));
		props.put("org.quartz.dataSource.noTXDS.URL", directDBSettings.getString("url", null));
		props.put("org.quartz.dataSource.noTXDS.user", directDBSettings.getString("username", null));
		props.put("org.quartz.dataSource.noTXDS.password", directDBSettings.getString("password", null));
		props.put("org.quartz.dataSource.noTXDS.maxConnections", schedulerSettings.getString("DataBasePoolSize", "2"));
		// Any non-empty value here turns the flag on in Quartz, so the text itself does not
		// matter.
		props.put("org.quartz.jobStore.dontSetAutoCommitFalse", "DONT_TURN_OFF_AUTO_COMMIT");
		// In a Quartz cluster each node needs its own instanceId, so the default "1" only suits a
		// single node.
		props.put("org.quartz.scheduler.instanceId", schedulerSettings.getString("InstanceId", "1"));
		// Quartz clustering follows the same Clustering setting that enables the multicast stop
		// channel.
		props.put("org.quartz.jobStore.isClustered", schedulerSettings.getString("Clustering", "false"));
		props.put("org.quartz.scheduler.classLoadHelper.class", "com.selmedor.xl.scheduler.core.quartz.QuartzSchedulerClassLoaderHelper");
		// Custom properties are copied last, so any key above can be overridden from
		// Scheduler.CustomProperties.
		Properties custom = ConfigurationClient.getComplexSettingByPath("Scheduler.CustomProperties").getAllSettings();
		Object key;
		// The put runs in the update clause, after next has assigned key, so each entry is copied
		// once.
		for (Iterator<?> keys=custom.keySet().iterator();keys.hasNext();props.put(key, custom.get(key))) {
			key = keys.next();
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerUtil/getSchedulerProperties"));
		return props;
	}

	/**
	 * When the setting is absent the scheduler is treated as starting on deployment.
	 */
	public static boolean getStartOnDeployment() {
		return ConfigurationClient.getConfigurationClient().getBoolean("Scheduler.StartOnDeployment", true);
	}

	public static String getJAASUserName() {
		return ConfigurationClient.getConfigurationClient().getString("Scheduler.XLUserName", "xelsysadm");
	}

	/**
	 * The name looked up is always java:comp/UserTransaction. A failure is logged with its cause,
	 * but the thrown SchedulerGenericException carries only a fixed message.
	 */
	public static UserTransaction getUserTrasaction() throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerUtil/getUserTrasaction"));
		try {
			String txName = "java:comp/UserTransaction";
			InitialContext jndi = new InitialContext();
			UserTransaction ut = (UserTransaction)jndi.lookup(txName);
			// The context is closed right after lookup; the returned UserTransaction stays usable
			// without it.
			jndi.close();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerUtil/getUserTrasaction"));
			return ut;
		} catch(Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","SchedulerUtil/getUserTrasaction",e.getMessage()),e);
			throw new SchedulerGenericException("UserTransactionHelper could not lookup/create UserTransaction.");
		}
	}

	/**
	 * The Weblogic getters each read one key under Scheduler.Weblogic and fall back to the literal
	 * default shown when it is unset.
	 */
	public static String getWeblogicDomainName() {
    	return ConfigurationClient.getConfigurationClient().getString("Scheduler.Weblogic.DomainName","xldomain");
    }

	public static String getWeblogicServerName() {
		return ConfigurationClient.getConfigurationClient().getString("Scheduler.Weblogic.ServerName","xlserver");
    }

    public static String getWeblogicSecurityPrincipal() {
    	return ConfigurationClient.getConfigurationClient().getString("Scheduler.Weblogic.SecurityPrincipal","xelsysadm");
    }

    /**
     * No default here, so callers get null when SecurityCredentials is not configured.
     */
    public static String getWeblogicSecurityCredentials() {
    	return ConfigurationClient.getConfigurationClient().getString("Scheduler.Weblogic.SecurityCredentials",null);
    }

    public static String getWeblogicProviderURL() {
    	return ConfigurationClient.getConfigurationClient().getString("Scheduler.Weblogic.providerURL","t3://localhost:7001");
    }

    public static String getSchedulerDatabaseType() {
    	// This is a separate key from the Quartz driverDelegateClass, so setting one does not
    	// change the other.
    	return ConfigurationClient.getConfigurationClient().getString("DataBaseType","oracle");
    }

    /**
     * Reads Scheduler.Users from the back-office setting rather than from the Scheduler path that
     * the other getters use.
     */
    public static String[] getSchedulerUsers() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerUtil/getSchedulerUsers"));
    	// Comma-separated list; for example "a,,b" gives two users because the tokenizer skips
    	// empty tokens.
    	String users = ConfigurationClient.getComplexSettingByPath("back-office").getString("Scheduler.Users","xelsysadm");
    	StringTokenizer st = new StringTokenizer(users,",");
    	// The array is sized by countTokens before any token is taken, so the loop reads exactly
    	// that many. Tokens are not trimmed, so "a, b" gives "a" and " b", and an empty value
    	// gives an empty array.
    	String[] result = new String[st.countTokens()];
    	for(int i=0;i<result.length;i++) {
    		result[i]=st.nextToken();
    	}
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerUtil/getSchedulerUsers"));
    	return result;
    }

    public static String getJndiName(){
    	// With no Scheduler.JNDIName set, callers get xellerate/Scheduler.
    	return ConfigurationClient.getConfigurationClient().getString("Scheduler.JNDIName","xellerate/Scheduler");
    }
}

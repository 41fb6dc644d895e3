/*
 * Upgrades the JRF layer of the WebLogic domain by running an operating-system-specific target
 * from the upgrade plugin's Ant build file. The constructor copies the logging directory, OIM
 * home, domain home and middleware home from the properties map into static fields, so every
 * instance shares whatever the latest construction set. doUpgrade logs around upgradeJRF, which
 * normalises the domain path, sets up AntUtil and picks the target.
 */
package oracle.iam.oimupgrade.standalone.feature.domainupgrade;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;
import oracle.iam.oimupgrade.standalone.OIMUpgradable;
import oracle.iam.oimupgrade.standalone.utils.AntUtil;
import oracle.iam.oimupgrade.standalone.utils.OSValidator;
import oracle.iam.oimupgrade.standalone.utils.WriteLog;

public class JRFUpgrade implements OIMUpgradable {
	private static String systemJaznLoc = null;
	private static String jpsCOnfigLoc = null;
	private static String mw_home = null;
	
	private static Logger m_logger;

	public JRFUpgrade() {
	}
	
	private static String domainLocation = "";
	private static String oimHomeDir = "";
	private static String outputReportFolder;
	private static String lineSeparator = null;
	
	private static HashMap<String,String> upgProperties = null;
	
	/**
	 * Must run before doUpgrade, because upgradeJRF reads the static fields it sets; a missing
	 * "domainHome" key leaves domainLocation null and makes the replace call in upgradeJRF throw a
	 * NullPointerException.
	 */
	public JRFUpgrade(HashMap<String,String> upgradeProperties,Logger logger){
		upgProperties = upgradeProperties;
		outputReportFolder = upgProperties.get("loggingDirectory");
		oimHomeDir = upgProperties.get("OIMHomeDirectory");
		m_logger = logger;
		domainLocation = upgProperties.get("domainHome");
		mw_home = upgProperties.get("middlewareHome");
	}
	
	private void upgradeJRF() throws OIMUpgradeException {
		
		// Turns backslashes into forward slashes before the path reaches Ant as DOMAINLOC, e.g.
		// C:\domains\base becomes C:/domains/base.
		domainLocation = domainLocation.replace('\\', '/');
		
		// The build file is looked up under <OIM home>/server/upgrade, and the whole properties
		// map plus the "JRF" label are handed over before any target runs.
		AntUtil antUtil =new AntUtil("oim-upgrade-plugin.xml", 
				oimHomeDir + File.separator + "server" + File.separator + "upgrade"
				,upgProperties,"JRF");		
		antUtil.setProperty("DOMAINLOC",domainLocation);
		
		if(OSValidator.isUnix()){
				
			AntUtil.runTarget("upgradeJRF-unix");
			
		} else if(OSValidator.isWindows()) {
			
			AntUtil.runTarget("upgradeJRF-win");
			
		} else {
			// On an unsupported OS only these messages are written; no exception is thrown, so
			// doUpgrade still ends normally.
			WriteLog.writeMessage(m_logger,ODLLevel.INFO,"******************** OS NOT SUPPORTED****************");
			WriteLog.writeMessage(m_logger,ODLLevel.INFO,"******************** UPGRADE JRF  CAN NOT BE RUN ****************");
		}
		
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," END: JRFUpgrade.upgradeJRF()");
		
	}
	
	@Override
	public void doUpgrade(Connection connection,Map<String,String> params,Logger logger) throws OIMUpgradeException {
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," START: JRFUpgrade.doUpgrade()");
		
		upgradeJRF();
		
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," END: JRFUpgrade.doUpgrade()");
		
	}

}

/*
 * Extends an existing domain with an OIM template jar by building a short script of domain
 * commands and running it through an OS-specific Ant target. doUpgrade does work only when params
 * is null: it reads sourceVersion from the properties map and combines it with the fixed
 * targetVersion to choose a jar under <OIM home>/common/templates/applications. For the 11.1.1.5.0
 * to 11.1.1.5.0 pair it first rebuilds that jar with prepareTemplatePatchedJar. It then calls
 * patchDomain unless the domain already looks patched. All state sits in static fields filled by
 * the constructor, so it has to be constructed before any other method is called.
 */
package oracle.iam.oimupgrade.standalone.feature.domainupgrade;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;
import oracle.iam.oimupgrade.standalone.OIMUpgradable;
import oracle.iam.oimupgrade.standalone.utils.AntUtil;
import oracle.iam.oimupgrade.standalone.utils.OSValidator;
import oracle.iam.oimupgrade.standalone.utils.UpgradeUtil;
import oracle.iam.oimupgrade.standalone.utils.WriteLog;

import org.python.util.InteractiveInterpreter;

/**
 * This class operates on the selected domain.
 */
public class OIMPatchClasspath implements OIMUpgradable {
	static InteractiveInterpreter interpreter = null;
	private static String oimSchemaUsername, oimSchemaPassword;
	private static String jdbcURL;
	private static String sourceVersion;
	/**
	 * Fixed target release; doUpgrade compares it together with sourceVersion to choose the
	 * template jar.
	 */
	private static String targetVersion = "11.1.1.5.0";
	private static Logger m_logger;
	
	private static final String JRFWSASYNCJMSMODULE_JMS_PATH = "/config/jms/jrfwsasyncjmsmodule-jms.xml";
	private static final String OIMAPPLICATIONDBDS_JDBC_PATH = "/config/jdbc/oimApplicationDBDS-jdbc.xml";

	public OIMPatchClasspath() {
	}
	
	/**
	 * Static and never reset, so a value chosen by one doUpgrade call stays for the next one when
	 * no version branch matches.
	 */
	private static String templateLocation = "";
	private static String domainLocation = "";
	private static String oimHomeDir = "";
	private static String outputReportFolder;
	private static String lineSeparator = null;
	
	private static HashMap<String,String> upgProperties = null;
	private static String mw_home = "";
	
	/**
	 * lineSeparator is taken from the system property here; patchDWDomain appends it after every
	 * script line, and StringBuffer appends the text "null" if it is null.
	 */
	public OIMPatchClasspath(HashMap<String,String> upgradeProperties,Logger logger){
		upgProperties = upgradeProperties;
		outputReportFolder = upgProperties.get("loggingDirectory"); 
		oimHomeDir = upgProperties.get("OIMHomeDirectory");
		m_logger = logger;
		jdbcURL = upgProperties.get("jdbcURL");
		oimSchemaUsername = upgProperties.get("OIMSchemaOwner");
		domainLocation = upgProperties.get("domainHome");
		lineSeparator = System.getProperty("line.separator");
		mw_home = upgProperties.get("middlewareHome");
	}

	private void patchDWDomain(String dwDomain, String dwtops1ExtendTemplate) throws OIMUpgradeException {
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," START: OIMPatchClassPath.patchDWDomain()");
		// Forward slashes keep backslashes out of the quoted paths in the generated script.
		dwDomain = dwDomain.replace('\\', '/');
		dwtops1ExtendTemplate = dwtops1ExtendTemplate.replace('\\', '/');
		
		StringBuffer buf = new StringBuffer();
		WriteLog.writeMessage(m_logger,ODLLevel.INFO,"dwDomain : " +dwDomain);
		WriteLog.writeMessage(m_logger,ODLLevel.INFO,"dwtops1ExtendTemplate : " +dwtops1ExtendTemplate);
		// Patch the domain

		buf.append("readDomain('");
		// Builds, e.g., readDomain('/u01/dom'), addTemplate('/u01/t.jar'), updateDomain(),
		// closeDomain(), exit(), one per line; the domain must be read before the template is
		// added and updated before it is closed, and a path containing a single quote would break
		// the quoting.
		buf.append(dwDomain);
		buf.append("')");
		buf.append(lineSeparator);
		buf.append("addTemplate('");
		buf.append(dwtops1ExtendTemplate);
		buf.append("')");
		buf.append(lineSeparator);
		buf.append("updateDomain()");
		buf.append(lineSeparator);
		buf.append("closeDomain()");
		buf.append(lineSeparator);
		buf.append("exit()");
		buf.append(lineSeparator);
		
		WriteLog.writeMessage(m_logger,ODLLevel.INFO,"buffer : " +buf.toString());
		
		// The script text travels as the last constructor argument with the "PatchClasspath"
		// label, and both paths are also set as the DOMAINLOC and TEMPLATEJARLOC properties.
		AntUtil antUtil =new AntUtil("oim-upgrade-plugin.xml", 
				oimHomeDir + File.separator + "server" + File.separator + "upgrade"
				,upgProperties,"PatchClasspath",buf.toString());
		
		antUtil.setProperty("DOMAINLOC",dwDomain);
		antUtil.setProperty("TEMPLATEJARLOC",dwtops1ExtendTemplate);
		
		if(OSValidator.isUnix()){	
			AntUtil.runTarget("upgradeClassPath-unix");
		} else if(OSValidator.isWindows()) {
			AntUtil.runTarget("upgradeClassPath-win");
		} else {
			// As in the other branches, an unsupported OS only logs and returns without error.
			WriteLog.writeMessage(m_logger,ODLLevel.INFO,"******************** OS NOT SUPPORTED****************");
			WriteLog.writeMessage(m_logger,ODLLevel.INFO,"******************** UPGRADE OPSS  CAN NOT BE RUN ****************");
		}
		
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," END: OIMPatchClassPath.patchDWDomain()");
	}
	
	/**
	 * Public entry that patches any given domain with any given template, but it still relies on
	 * the static fields the constructor set.
	 */
	public void patchDomain(String dwDomain, String dwtops1ExtendTemplate) throws OIMUpgradeException {
		patchDWDomain(dwDomain,  dwtops1ExtendTemplate);

		WriteLog.writeMessage(m_logger,ODLLevel.INFO, "Domain patching completed");
	}

	@Override
	public void doUpgrade(Connection connection,Map<String,String> params,Logger logger) throws OIMUpgradeException {
		
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," START: OIMPatchClassPath.doUpgrade()");
		
		// A non-null params map skips all patching and only logs the END message.
		if(params == null) {
			WriteLog.writeMessage(m_logger,ODLLevel.INFO,"oimHome directory: " +oimHomeDir);
			WriteLog.writeMessage(m_logger,ODLLevel.INFO,"domainlocation:" +domainLocation);
			sourceVersion = upgProperties.get("sourceVersion");
			WriteLog.writeMessage(m_logger,ODLLevel.INFO,"sourceVersion: " +sourceVersion);
			if ("11.1.1.3.0".equals(sourceVersion) && "11.1.2.0.0".equals(targetVersion)) {
				templateLocation = this.oimHomeDir + File.separator + "common" + File.separator + "templates"
						+ File.separator + "applications" + File.separator + "oracle.oim_11.1.1.3.0_template_patch.jar";
					
			}
			
			if ("11.1.1.3.0".equals(sourceVersion) && "11.1.1.5.0".equals(targetVersion)) {
				templateLocation = this.oimHomeDir + File.separator + "common" + File.separator + "templates"
						+ File.separator + "applications" + File.separator + "oracle.oim_11.1.1.3.0_template_patch.jar";
					
			}
			
			// Only this version pair rebuilds the jar before use, so the domain is patched with
			// the rebuilt archive.
			if ("11.1.1.5.0".equals(sourceVersion) && "11.1.1.5.0".equals(targetVersion)) {
				templateLocation = this.oimHomeDir + File.separator + "common" + File.separator + "templates"
						+ File.separator + "applications" + File.separator + "oracle.oim_11.1.1.3.0_template_ps1_upgrade_r2.jar";
					prepareTemplatePatchedJar(templateLocation);	
			}
			
			if (templateLocation != null) {
				
				// For source 11.1.1.3.0, finding "esapi" in bin/setDomainEnv.sh counts as already
				// patched and skips patchDomain; every other source version relies on
				// UpgradeUtil.templateAlreadyApplied instead.
				String fileName = domainLocation + "/bin/setDomainEnv.sh";
				if ("11.1.1.3.0".equals(sourceVersion)) {
					if (!UpgradeUtil.checkContainsString(fileName, "esapi")) {
	
						WriteLog.writeMessage(m_logger,ODLLevel.INFO, "Patching domain for OIM " + sourceVersion + " based deployment");
						patchDomain(domainLocation, templateLocation);
					}
				} else {
						if (!UpgradeUtil.templateAlreadyApplied(domainLocation)) {
							WriteLog.writeMessage(m_logger,ODLLevel.INFO, "Patching domain for OIM " + sourceVersion + " based deployment");
							patchDomain(domainLocation, templateLocation);
						}
					}
			}
		}
			
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," END: OIMPatchClassPath.doUpgrade()");
		
	}
	
	
	
	/**
	 * Backs up the jar under an _orig name, deletes it, removes <logging dir>/temp/META-INF and,
	 * if the delete worked, archives whatever the temp folder holds into a new jar under the
	 * original name.
	 */
	private void prepareTemplatePatchedJar(String templateLocation)
			throws OIMUpgradeException {
		
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," START: OIMPatchClassPat.prepareTemplatePatchedJar()");
		String templateJarDirectoryPath = this.oimHomeDir + File.separator + "common" + File.separator + "templates"
				+ File.separator + "applications" + File.separator;
		
		
		try {
			File orignalTemplateJar = new File(templateLocation);
			File orignalTemplateJarRenamed = new File(templateJarDirectoryPath + "oracle.oim_11.1.1.3.0_template_ps1_upgrade_r2_orig.jar");
			UpgradeUtil.copyFile(orignalTemplateJar,orignalTemplateJarRenamed);
		
			File temp = new File(outputReportFolder+ File.separator  +  "temp");
			String templateExractDir = temp.getAbsolutePath();
			
			// Deletion comes after the copy, so the original content survives in the _orig file
			// even if rebuilding fails.
			boolean success = orignalTemplateJar.delete();
			
			// The old META-INF is removed before archiving so the rebuilt jar does not pick up
			// that directory from the temp folder.
			if(UpgradeUtil.ifFileExists(outputReportFolder + File.separator  +  "temp" + File.separator  + "META-INF")){
				try {
					UpgradeUtil.delete(new File(outputReportFolder + File.separator  +  "temp" + File.separator  + "META-INF"));
				} catch (IOException e) {
					WriteLog.write(m_logger,e);
					throw new OIMUpgradeException("An error occured while deleting the meta-inf directory");
				}
			}
			
			// A failed delete is only logged: no exception is thrown and no new jar is built.
			// listFiles returns null if the temp folder does not exist.
			if(success) {
				File folder = new File(templateExractDir);
				File[] files = folder.listFiles();
				UpgradeUtil.createJarArchive(new File(templateJarDirectoryPath + "oracle.oim_11.1.1.3.0_template_ps1_upgrade_r2.jar"), folder, files);
				
			}
			else {
				WriteLog.writeMessage(m_logger,ODLLevel.ERROR,"oracle.oim_11.1.1.3.0_template_ps1_upgrade_r2.jar could not be renamed.");
			}
		} catch (IOException e){
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("An error occured while updating details for data source ApplicationDBDS");		
		} catch(SecurityException e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("An error occured while accessing temp directory");
			
		} catch (Exception e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("An error occured while copying oracle.oim_11.1.1.3.0_template_ps1_upgrade_r2.jar");
			
		}
		
		WriteLog.writeMessage(m_logger,ODLLevel.INFO," END: OIMPatchClassPat.prepareTemplatePatchedJar()");
	}
	
	private void getParamsFromMap(Map<String,String> params){
		oimHomeDir = params.get("OIMHomeDirectory"); //oimHome
		domainLocation = params.get("domainHome");	
		oimSchemaUsername =params.get("OIMSchemaOwner");
		oimSchemaPassword =params.get("OIMSchemaPassword");
		jdbcURL = params.get("jdbcURL");
	}
}

/*
 * Runs a command-line mid-tier upgrade. main takes directory paths from its arguments, and the
 * connection details from further arguments or from oim_upgrade_input.properties. It prompts for
 * the passwords, validates everything, then opens the OIM and MDS connections. Building the single
 * instance runs the preparation in order: read the source version, import version and merge-map
 * metadata into MDS, re-import LDAP-sync documents, and patch the datasource in an extracted
 * template. main then reads pending rows from upgrade_feature_state and gives each feature class
 * to upgradeFeature, which runs it by reflection and records its status; paramMap is the shared
 * parameter set for every feature and for cleanup.
 */
package oracle.iam.oimupgrade.standalone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;
import oracle.iam.oimupgrade.mdstransferlisteners.util.CommonUtil;
import oracle.iam.oimupgrade.pendingTransactionReport.util.PasswordInputHandler;
import oracle.iam.oimupgrade.standalone.utils.FeatureStateManager;
import oracle.iam.oimupgrade.standalone.utils.UpgradeLogger;
import oracle.iam.oimupgrade.standalone.utils.UpgradeReport;
import oracle.iam.oimupgrade.standalone.utils.UpgradeUtil;
import oracle.iam.oimupgrade.standalone.utils.WriteLog;

import org.apache.tools.ant.input.InputRequest;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OIMUpgrade {
	static String deltaJobsFile = "delta_jobs.xml";
	static String deltaDir = "deltadir";
	static String deltaDirPS1toPs2 = "deltadirps1ps2";
	static String middeWareHome = "";
	static String scriptHome = "";
	static String OOTBpoliciesHome = "";
	/**
	 * The instance main creates; building it is what runs init's preparation, so it is made only
	 * after the inputs, connections and feature-state manager exist.
	 */
	static OIMUpgrade dwps1UpgradeUtil = null;
	static String deltaPolicies = "_oes_policies.xml";
	static String jdbcURL = null;
	static String logHome = null;
	static String logs = "logs";
	static String mt = "MT";
	static String outputReportFolder = null;
	static String oimSchemaUsername = null;
	static String oimSchemaPassword = null;
	static String dbDriver = "oracle.jdbc.xa.client.OracleXADataSource";
	static String oimMDSSchemaPassword = null;
	static String oimMDSUserName = null;
	static String oimMDSJDBCUrl = null;
	static String oimMDSApplicationName = "oim";
	static String soaPortNumber = null;
	static String soaHostMachine = null;
	static String soaUserName = null;
	private static String soaPassWord = null;
	private static String adminUserName = null;
	private static String adminPassWord = null;
	private static String adminHostMachine = null;
	private static String adminPortNumber = null;
	static String WLServerDir = null;
	static String oimHomeDir = null;
	static String soaHomeDir = null;
	static String templateLocation = null;
	static String domainLocation = null;
	/**
	 * Connection to the OIM schema, opened in main; the source-version lookup, the feature query,
	 * the feature-state manager, every feature's doUpgrade and the summary all use it.
	 */
	static Connection oimConn = null;
	/**
	 * Connection to the MDS schema, used by ifDocumentExistInMDS to look up existing document
	 * paths.
	 */
	static Connection mdsConn = null;
	private static UpgradeLogger logger = null;
	private static Logger m_logger = null;
	private static String msg = "";
	/**
	 * Parameter set given to each feature's doUpgrade and constructor and to the cleanup handler;
	 * populateMap fills it from the static fields as they stand while the constructor runs.
	 */
	private static Map<String,String> paramMap;
	private static OIMUpgradable upg ;
	private static Properties properties ;
	/**
	 * Name of the public method each feature class must expose with parameters (Connection, Map,
	 * Logger).
	 */
	private static String METHOD_NAME = "doUpgrade";
	/**
	 * Records per-feature status; main creates it before the constructor, and upgradeFeature needs
	 * it set.
	 */
	private static FeatureStateManager fsm ;
	/**
	 * Read from the OIM schema in init; selects which upgrade_feature_state rows apply and whether
	 * template patching runs.
	 */
	private static String sourceVersion ;
	private static String reportDir = "oimUpgradeReportDir";
	/**
	 * MDS settings built in updateXmlMDS and merged last into paramMap, so on a shared key these
	 * values win over the earlier entries.
	 */
	private static HashMap<String, String> upgProperties = null;
	/**
	 * Helper bound to the MDS settings; updateXmlMDS sets it and updateLDAPSyncArtifacts reuses
	 * it, so the first must run before the second.
	 */
	UpgradeUtil upgradeUtil = null;

	/**
	 * The map must exist before init, because populateMap fills it during init.
	 */
	public OIMUpgrade() throws OIMUpgradeException {
		paramMap = new HashMap<String, String>();
		init();
	}

	/**
	 * The steps run in a fixed order. The source version is needed by updateXmlMDS and
	 * populateMap. updateXmlMDS must build upgProperties before populateMap merges it, and must
	 * set upgradeUtil before the LDAP-sync import. Any failure ends construction with an
	 * OIMUpgradeException.
	 */
	private void init() throws OIMUpgradeException{
		sourceVersion = UpgradeUtil.getSourceVersion(oimConn);
		try {
			properties = new Properties();
			// Relative path, so the file is read from the working directory; it supplies the patch
			// entries copied into paramMap.
			properties.load(new FileInputStream("oimupgrade.properties"));
		} catch (IOException e) {
			WriteLog.write(m_logger, e);
			throw new OIMUpgradeException("Error while loading the properties file");
		}
		updateXmlMDS();
		// Runs before prepareTemplatePatching, so paramMap keeps the templateLocation set in main
		// even when that method later assigns a different jar path to the field.
		populateMap();
		try {
			updateLDAPSyncArtifacts(getLdapArtifacts());
		} catch (Exception e) {
			WriteLog.write(m_logger, e);
			throw new OIMUpgradeException("Error while updating LDAP-SYNC metadatain MDS");
		}
		try {
			prepareTemplatePatching();
		} catch (Exception e) {
			WriteLog.write(m_logger, e);
			throw new OIMUpgradeException("Error while updating datasource details");
		}
	}

	/**
	 * Keys are the names feature classes read from the map, and values are copied as they are, so
	 * an input that is still null appears as a null value.
	 */
	private static void populateMap()
	{
		paramMap.put("sourceVersion",sourceVersion);
		paramMap.put("targetVersion","11.1.2.0.0");
		paramMap.put("schemaConnectionString","oim");
		paramMap.put("jdbcURL",jdbcURL);
		paramMap.put("OIMSchemaOwner",oimSchemaUsername);
		paramMap.put("OIMSchemaPassword",oimSchemaPassword);
		paramMap.put("MDSConnectionString",oimMDSJDBCUrl);
		paramMap.put("MDSSchemaOwner",oimMDSUserName);
		paramMap.put("MDSSchemaPassword",oimMDSSchemaPassword);
		paramMap.put("soaHostMachine", soaHostMachine);
		paramMap.put("soaPortNumber",soaPortNumber);
		paramMap.put("SOAUsername",soaUserName); 
		paramMap.put("SOAPassword",soaPassWord);
		paramMap.put("adminUsername", adminUserName);
		paramMap.put("adminPassword",adminPassWord);
		paramMap.put("adminHostMachine",adminHostMachine);
		paramMap.put("adminport",adminPortNumber);
		paramMap.put("loggingDirectory", outputReportFolder);
		paramMap.put("domainHome", domainLocation);
		paramMap.put("templateLocation", templateLocation);
		paramMap.put("deltaFilesLocationDWtoPS1", deltaDir);
		paramMap.put("deltaFilesLocationPS1toPS2", deltaDirPS1toPs2);
		paramMap.put("WeblogicServerDirectory", WLServerDir);
		paramMap.put("OIMHomeDirectory", oimHomeDir);
		paramMap.put("middlewareHome", middeWareHome);
		paramMap.put("soaHome", soaHomeDir);
		// Joins the log folder and reportDir; with a "/" separator, /u01/log/logs/MT gives
		// /u01/log/logs/MT/oimUpgradeReportDir, the same folder main creates and UpgradeReport
		// writes to.
		paramMap.put("reportDir", outputReportFolder+File.separator+reportDir);

		paramMap.put("oim_ps1_config_patch",properties.getProperty("oim.ps1.config.patch"));
		paramMap.put("oim_ps1_soacomposite_patch",properties.getProperty("oim.ps1.soacomposite.patch"));
		paramMap.put("oim_ps1_seedscheduledtask_patch",properties.getProperty("oim.ps1.seedscheduledtask.patch"));
		paramMap.put("oim_ps1_seedoespolicies_patch",properties.getProperty("oim.ps1.seedoespolicies.patch"));
		paramMap.put("oim_ps1_namespace_patch",properties.getProperty("oim.ps1.namespace.patch"));
		paramMap.put("oim_ps1_dbencryption_patch",properties.getProperty("oim.ps1.dbencryption.patch"));

		paramMap.put("oim.domainextension.patch",properties.getProperty("oim.domainextension.patch"));
		paramMap.put("oim.domainextension.jndiprovider.patch",properties.getProperty("oim.domainextension.jndiprovider.patch"));
		paramMap.put("oim.domainextension.classpath.patch",properties.getProperty("oim.domainextension.classpath.patch"));
		paramMap.put("oim.domainextension.opss.patch",properties.getProperty("oim.domainextension.opss.patch"));
		paramMap.put("oim.domainextension.ear.patch",properties.getProperty("oim.domainextension.ear.patch"));
		paramMap.put("oim.domainextension.jrf.patch",properties.getProperty("oim.domainextension.jrf.patch"));

		// Needs upgProperties already built by updateXmlMDS; putting it last lets those MDS
		// settings override any matching key.
		paramMap.putAll(upgProperties);
	}

	/**
	 * Expects at least five arguments: server directory, middleware home, log home, SOA home and
	 * OIM home. With more than five it reads indices 5 to 15, so it then needs all sixteen;
	 * otherwise the connection details come from the input properties file.
	 */
	public static void main(String[] args) throws Exception{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			WLServerDir = args[0];//Weblogic Server Directory
			middeWareHome = args[1];
			logHome = args[2];
			soaHomeDir = args[3];
			oimHomeDir = args[4];
			// With a "/" separator, log home /u01/log gives /u01/log/logs/MT; logs, MDS staging
			// folders, the template temp folder and the report directory all live under it.
			outputReportFolder = logHome+File.separator+logs+File.separator+mt;
			File outRepDir = new File(outputReportFolder);
			if(!outRepDir.exists())
				outRepDir.mkdirs();

			// Checked before the logger exists, so this failure can only be printed to the
			// console.
			if(!outRepDir.canWrite())
			{	
				System.out.println("The log directory "+ outputReportFolder + "does not have write permission ");
				return;
			}

			logger = new UpgradeLogger(outputReportFolder);

			// A null logger means logging could not start, and the run stops before any input is
			// read.
			if(null == logger.getLogger()){
				System.out.println("Problem in initiating Logger");
				return;
			}
			m_logger = logger.getLogger();
			m_logger.log(ODLLevel.NOTIFICATION, "logger initiated");
			m_logger.log(ODLLevel.NOTIFICATION, "Log file can be found at :" + logger.getLogFileName());
			// Keeps records off the parent handlers during the run; restored only at the end of a
			// successful run.
			m_logger.setUseParentHandlers(false);
			if(args.length>5)
			{
				jdbcURL = args[5];
				oimSchemaUsername = args[6];
				oimMDSJDBCUrl = args[7];
				oimMDSUserName = args[8];
				soaHostMachine = args[9];
				soaPortNumber = args[10];				
				soaUserName = args[11];
				adminHostMachine=args[12];
				adminPortNumber =args[13];
				adminUserName = args[14];
				domainLocation = args[15];
			}else{
				getInputsFromPropertiesFile();
			}

			// Passwords are always prompted for, whichever source supplied the other inputs.
			getPasswords();
			// The validator returns true when something is wrong, so true ends the run before the
			// upgrade connections are opened.
			if(validateInputsForOIMUpgrade()){
				return;
			}
			// Default template jar under the OIM home; prepareTemplatePatching replaces the field
			// for one source version.
			templateLocation = oimHomeDir+File.separator+"common"+File.separator+"templates"+File.separator+"applications"+File.separator+"oracle.oim_11.1.1.3.0_template_patch.jar";//Template Location

			// A failed connection is only logged; the field stays null for the steps that follow.
			try {
				oimConn = UpgradeUtil.getConnection(oimSchemaUsername, oimSchemaPassword ,jdbcURL );
			} catch (Exception e) {
				WriteLog.write(m_logger,e);
			}
			try {
				mdsConn = UpgradeUtil.getConnection(oimMDSUserName, oimMDSSchemaPassword, oimMDSJDBCUrl);
			} catch (Exception e) {
				WriteLog.write(m_logger,e);
			}


			try {
				// upgradeFeature needs this manager, so it is built before the constructor starts
				// the preparation.
				fsm = new FeatureStateManager(oimConn, logger.getLogger());
			} catch (Exception e) {
				WriteLog.write(m_logger, e);
				throw new OIMUpgradeException("An error occured duing upgrade.");
			}
			dwps1UpgradeUtil = new OIMUpgrade();
			// Picks this source version's features not yet upgraded, plus node-specific ones
			// whatever their status. A rerun retries features not marked upgraded and repeats the
			// node-specific ones.
			ps = oimConn.prepareStatement("select feature_id,feature_upgrade_class from upgrade_feature_state where oim_source_version=? and (is_feature_upgraded=? or is_node_specific=?)");
			ps.setString(1, sourceVersion);
			ps.setString(2, "N");
			ps.setString(3, "Y");
			rs = ps.executeQuery();
			// Created before features run, so features and the report can write into it.
			File repDir=new File(outputReportFolder+File.separator+reportDir);
			if(!repDir.exists()){
				repDir.mkdirs();
			}
			// Features run one at a time in result order, column 1 being the id and column 2 the
			// class. An OIMUpgradeException from one stops the loop and goes to the catch below.
			while(rs.next())
			{
				upgradeFeature(rs.getString(1), rs.getString(2));
			}
		} catch (Exception e) {
			// On any failure the summary report and cleanup still run before the error is rethrown
			// wrapped.
			UpgradeReport upgRep =  new UpgradeReport(oimConn, m_logger, outputReportFolder+File.separator+reportDir,sourceVersion);
			upgRep.generateSummaryReport();	
			OIMUpgradeCleanUp cleanUpHandler = new OIMUpgradeCleanUp((HashMap)paramMap,	m_logger );
			cleanUpHandler.clean();
			throw new OIMUpgradeException(e);
		}
		// Reached only when the try finished normally, so both objects are open here.
		rs.close();
		ps.close();
		UpgradeReport upgRep =  new UpgradeReport(oimConn, m_logger, outputReportFolder+File.separator+reportDir,sourceVersion);
		upgRep.generateSummaryReport();
		// Prints the per-feature status table and the closing instructions after UpgradeReport has
		// written its report.
		generateSummaryReport(oimConn,sourceVersion);
		OIMUpgradeCleanUp cleanUpHandler = new OIMUpgradeCleanUp((HashMap)paramMap,	m_logger );
		cleanUpHandler.clean();
		// Undoes the handler setting made after the logger was created.
		m_logger.setUseParentHandlers(true);
	}

	/**
	 * This will be called to do upgrade of individual feature
	 * @param featureID
	 * @param className
	 */
	public static void upgradeFeature(String featureID, String className) throws OIMUpgradeException{
		Class<?> upg = null;
		try {
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, " START: INVOCATION" + featureID + ":" + className);
			// The class named in upgrade_feature_state is loaded from the classpath. If it is
			// missing, the error is logged and printed and the method returns without marking the
			// feature, so the loop goes on and the summary shows it as not upgraded.
			upg = Class.forName(className);
			Class[] types = new Class[]{Connection.class, Map.class, java.util.logging.Logger.class};
			// Finds only a public doUpgrade with exactly these parameter types; otherwise
			// NoSuchMethodException ends the upgrade with an error.
			Method m = upg.getMethod(METHOD_NAME, types);
			// A feature that takes the upgrade's parameters when it is made gets them so.
			Object featureInstance;
			try {
				featureInstance = upg.getConstructor(HashMap.class, java.util.logging.Logger.class).newInstance((HashMap) paramMap, m_logger);
			} catch (NoSuchMethodException e) {
				// A class without the map-and-logger constructor must offer a public no-argument
				// constructor.
				featureInstance = upg.newInstance();
			}
			m.setAccessible(true);	
			// Every feature gets the same shared connection, map and logger.
			Object[] params = new Object[]{oimConn, paramMap, m_logger};
			System.out.println("Performing upgrade for " + featureID);
			// Exceptions thrown inside doUpgrade arrive wrapped in InvocationTargetException and
			// become an OIMUpgradeException, so the feature is not marked upgraded.
			m.invoke(featureInstance, params);
			// Reached only after doUpgrade returns; start and end timestamps are both taken now,
			// and the target version is fixed at 11.1.2.0.0.
			fsm.updateFeatureStatus(featureID, "UPGRADED", "Y", new Timestamp(System.currentTimeMillis()),new Timestamp(System.currentTimeMillis()),sourceVersion,"11.1.2.0.0",null);
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, " END: INVOCATION" + featureID + ":" + className);
		} catch (OIMUpgradeException e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("Error while performing upgrade.");
		} catch (ClassNotFoundException e) {
			WriteLog.write(m_logger,e);
			System.out.println("Class "+className+ "is not found.");
		} catch (IllegalAccessException e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("Error while performing upgrade.");
		} catch (InvocationTargetException e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("Error while performing upgrade.");
		} catch (InstantiationException e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("Error while performing upgrade.");
		} catch (NoSuchMethodException e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("Error while performing upgrade.");
		} catch (Exception e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("Error while performing upgrade.");
		}
	}

	/**
	 * This method should be called only for Upgrade of Oracle Identity Manager 11g Release 1 (11.1.1.5.0) to Oracle Identity Management 11g Release 2 (11.1.2.0)
	 */
	public static void prepareTemplatePatching() throws Exception{
		String methodName = "OIMUpgrade.prepareTemplatePatching();";
		// Any other source version leaves templateLocation as main set it and does nothing else.
		if("11.1.1.5.0".equals(sourceVersion))
		{
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "***********************************************");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Started ::"+methodName);
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "***********************************************");
			String templateJarDirectoryPath = oimHomeDir+File.separator+"common"+File.separator+"templates"+File.separator+"applications"+File.separator;
			templateLocation = templateJarDirectoryPath+"oracle.oim_11.1.1.3.0_template_ps1_upgrade_r2.jar";//Template Location

			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Template Location : "+ templateLocation);

			// If the jar is absent, the method ends without error and the datasource is not
			// changed.
			if(UpgradeUtil.ifFileExists(templateLocation))
			{
				// A temp folder from an earlier run is removed first so the extracted template
				// does not mix with old files.
				if(UpgradeUtil.ifFileExists(outputReportFolder+File.separator+"temp"))
				{	
					try {
						UpgradeUtil.delete(new File(outputReportFolder+File.separator+"temp"));
					} catch (IOException e) {
						WriteLog.write(m_logger,e);
						throw new OIMUpgradeException("An error occured while deleting the temp directory at the outputReportFolder location the contents will be over writen.");
					}
				}
				File temp = new File(outputReportFolder+File.separator+"temp");
				temp.mkdirs();
				String templateExractDir = temp.getAbsolutePath();
				WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Temp directory location : "+ templateExractDir);
				UpgradeUtil.unzip(templateLocation, templateExractDir);

				//Update url, user name and password of the datasource
				try {
					DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance(); 
					DocumentBuilder domBuilder = null;
					try {
						// Turns off external general and parameter entities and their expansion,
						// so the parse reads only the descriptor itself.
						domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						domFactory.setExpandEntityReferences(false);
						domBuilder = domFactory.newDocumentBuilder();
					} catch (ParserConfigurationException e) {
						WriteLog.write(m_logger,e);
						throw new OIMUpgradeException("An error occured while updating oim schema credentials in oimApplicationDBDS-jdbc.xml ");
					}
					// Path of the datasource descriptor inside the extracted template.
					String filestr =  templateExractDir+File.separator+"config"+File.separator+"jdbc"+File.separator+"oimApplicationDBDS-jdbc.xml";
					Document document=domBuilder.parse(new File(filestr));  
					NodeList nodeUrl = document.getElementsByTagName("url"); 	
					// Only the first url element is changed, and the input gets the thin-driver
					// prefix: host:1521/svc becomes jdbc:oracle:thin:@host:1521/svc.
					Node nUrl = nodeUrl.item(0);
					nUrl.setTextContent("jdbc:oracle:thin:@"+jdbcURL);
					WriteLog.writeMessage(m_logger, ODLLevel.INFO, "oimApplicationDBDS-jdbc.xml original url changed : "+ nUrl.getTextContent());
					NodeList  nodeUserName = document.getElementsByTagName("value");
					// The first value element in document order is taken as the user name entry.
					Node nUserName = nodeUserName.item(0);
					nUserName.setTextContent(oimSchemaUsername);
					WriteLog.writeMessage(m_logger, ODLLevel.INFO, "oimApplicationDBDS-jdbc.xml original value changed : "+ nUserName.getTextContent());
					NodeList nodePassword = document.getElementsByTagName("password-encrypted");
					Node nPassword = nodePassword.item(0);					
					// The entered password is placed as given into the first password-encrypted
					// element.
					nPassword.setTextContent(oimSchemaPassword);
					// Overwrites the descriptor inside the extracted folder; the jar itself is not
					// rewritten here.
					CommonUtil.write(document, templateExractDir+File.separator+"config"+File.separator+"jdbc", "oimApplicationDBDS-jdbc.xml");

					WriteLog.writeMessage(m_logger, ODLLevel.INFO, "***********************************************");
					WriteLog.writeMessage(m_logger, ODLLevel.INFO, "End ::"+methodName);
					WriteLog.writeMessage(m_logger, ODLLevel.INFO, "***********************************************");

				}catch (SAXException e) {
					WriteLog.write(m_logger,e);
					throw new OIMUpgradeException("An error occured while updating oim schema credentials in oimApplicationDBDS-jdbc.xml");
				} catch (IOException e) {
					WriteLog.write(m_logger,e);
					throw new OIMUpgradeException("An error occured while updating oim schema credentials in oimApplicationDBDS-jdbc.xml");
				}
			}
		}
	}

	/**
	 * Prints and logs each feature's IS_FEATURE_UPGRADED flag for the source version, then one of
	 * two closing messages. The success text appears only when no row has a flag other than Y.
	 * With no rows, or a null connection, it also appears, since the flag starts true.
	 */
	public static void generateSummaryReport(Connection conn, String sourceVersion) throws Exception{
		System.out.println("**************************************");
		System.out.println("Summary Report");
		System.out.println("**************************************");
		System.out.println("Feature ID :Upgraded");

		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "**************************************");
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Summary Report");
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "**************************************");
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Feature ID :Upgraded");

		ResultSet result=null;
		PreparedStatement ps = null;
		boolean canStartOIMServer = true ;
		HashMap<String, String> featureStatusMap = new HashMap<String, String>();
		try{
			String featureID = null;
			String featureStatus = null;
			if(null != conn){
				ps = conn.prepareStatement("select  FEATURE_ID ,IS_FEATURE_UPGRADED from UPGRADE_FEATURE_STATE where OIM_SOURCE_VERSION=?");
				ps.setString(1,sourceVersion);
				result =	ps.executeQuery();
				while(result.next()){
					featureID = result.getString("FEATURE_ID");
					featureStatus = result.getString("IS_FEATURE_UPGRADED");
					// A single flag other than Y, such as N, switches the closing message to the
					// failure text.
					if(!featureStatus.equals("Y")){
						canStartOIMServer =false;
					}
					featureStatusMap.put(featureID, featureStatus);
					System.out.println("**************************************");
					System.out.println(featureID+":"+featureStatus);
					System.out.println("**************************************");

					WriteLog.writeMessage(m_logger, ODLLevel.INFO, "**************************************");
					WriteLog.writeMessage(m_logger, ODLLevel.INFO, featureID+":"+featureStatus);
					WriteLog.writeMessage(m_logger, ODLLevel.INFO, "**************************************");

				}
			}
		}catch (SQLException E)
		{
			WriteLog.write(m_logger,E);
			throw E;
		}finally
		{
			try
			{
				// The empty catch also absorbs errors from closing, including when nothing was
				// opened because conn was null.
				result.close();
				ps.close();
			}
			catch (Exception e)
			{

			}
		}
		if(canStartOIMServer)
		{
			System.out.println("**************************************");
			System.out.println("OIMUpgrade utility successful. Plesae follow steps below : ");
			System.out.println("1. Re-start Admin and SOA server");
			System.out.println("2. Start OIM server");
			System.out.println("**************************************");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "**************************************");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "OIMUpgrade utility successful. Plesae follow steps below : ");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "1. Re-start Admin and SOA server");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "2. Start OIM server");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "**************************************");
		}
		else
		{
			System.out.println("**************************************");
			System.out.println("Upgrade Failed . Please check the logs for further deails.");
			System.out.println("Please re-run OIMUpgrade utility after fixing the problem. ");
			System.out.println("Avoid following any other step before successfully running OIMUpgrade utility");
			System.out.println("**************************************");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "**************************************");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Upgrade Failed . Please check the logs for further deails.");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Please re-run OIMUpgrade utility  after fixing the problem ");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Avoid following any other step before successfully running OIMUpgrade utility");
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "**************************************");
		}
	}

	/**
	 * Builds the MDS settings, creates the staging folders and imports the merge-class map. It
	 * then takes UpgradeVersionInfo.xml from the feature zip, writes it to the export folder, sets
	 * its sourceVersion and imports it. With log folder /x/logs/MT, staging goes to
	 * /x/logs/MT/mds_import/md2/metadata and /x/logs/MT/mds_export/md2/metadata.
	 */
	private void updateXmlMDS() throws OIMUpgradeException
	{
		upgProperties = new HashMap<String, String>();
		String importDir = outputReportFolder+File.separator+"mds_import";
		String exportDir = outputReportFolder+File.separator+"mds_export";

		File importDirfile = new File(importDir+"/md2/metadata");
		File exportDirfile = new File(exportDir+"/md2/metadata");
		if(!importDirfile.exists())
			importDirfile.mkdirs();
		if(!exportDirfile.exists())
			exportDirfile.mkdirs();
		upgProperties.put("exportDir", exportDir);
		upgProperties.put("importDir", importDir);
		upgProperties.put("mdsUserName", oimMDSUserName);
		upgProperties.put("mdsPassword", oimMDSSchemaPassword);
		// The MDS URL from the inputs gets the thin-driver prefix here, unlike the raw value
		// stored in paramMap as MDSConnectionString.
		upgProperties.put("mdsConnectString", "jdbc:oracle:thin:@"+oimMDSJDBCUrl);
		upgProperties.put("mdsApplication", "oim");
		upgradeUtil = new UpgradeUtil(upgProperties, m_logger);
		boolean notPresentInMDS = true;
		CommonUtil cu=new CommonUtil();
		// Copied from the classpath into the import folder; the MDS path then given to importMDS
		// matches its location beneath importDir/md2.
		cu.writeToFileSystemFromClassPath("metadata/mds-metadata-mergeclass-map.xml", importDir, "md2/metadata/iam-features-oimupgrade");
		upgradeUtil.importMDS("/metadata/iam-features-oimupgrade/mds-metadata-mergeclass-map.xml");
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance(); 
		DocumentBuilder domBuilder = null;
		try {
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domFactory.setExpandEntityReferences(false);
			domBuilder = domFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			WriteLog.write(m_logger,e);
			throw new OIMUpgradeException("An error occured while updating MDS");
		}
		String sourceVersionXSD = sourceVersion;
		if(notPresentInMDS)
		{
			//extract file from the feature zip and put in mds
			FileInputStream fin = null;
			boolean xmlfound=false;
			ZipInputStream zin =null;
			try {
				fin = new FileInputStream(oimHomeDir+"/server/features/iam-features-oimupgrade.zip");
				zin = new ZipInputStream(fin);
				ZipEntry ze = null;
				// Stops on the wanted entry, leaving the zip stream at that entry's contents so
				// the parser below reads just that entry.
				while ((ze = zin.getNextEntry()) != null) {
					if(ze.getName().equals("schema/UpgradeVersionInfo.xml")) {
						xmlfound=true;
						break;
					} 
				}
			} catch (FileNotFoundException e) {
				WriteLog.write(m_logger,e);
				throw new OIMUpgradeException("An error occured while updating MDS");
			} catch (IOException e) {
				WriteLog.write(m_logger,e);
				throw new OIMUpgradeException("An error occured while updating MDS");
			} 
			// If the zip has no such entry, nothing is written or imported and no error is raised.
			if(xmlfound)
			{
				String filestr =  exportDir+"/md2"+"/metadata/UpgradeVersionInfo.xml";
				File f=new File(filestr);
				if(!f.exists())
				{
					try {
						f.createNewFile();
					} catch (IOException e) {
						WriteLog.write(m_logger,e);
						throw new OIMUpgradeException("An error occured while updating MDS");
					}
				}
				Document document  = null;
				try {
					document = domBuilder.parse(zin);
					// The export copy is written before the edit, so it keeps the version text as
					// shipped in the zip.
					CommonUtil.write(document,exportDir+"/md2","metadata/UpgradeVersionInfo.xml");
					NodeList  nl = document.getElementsByTagName("sourceVersion");
					Node n = nl.item(0);
					// Only the first sourceVersion element is changed, to the version read from
					// the OIM schema; updateXML then writes and imports the edited copy.
					n.setTextContent(sourceVersionXSD);
					updateXML(importDir,document,upgradeUtil);
				}catch (SAXException e) {
					WriteLog.write(m_logger,e);
					throw new OIMUpgradeException("An error occured while updating MDS");
				} catch (IOException e) {
					WriteLog.write(m_logger,e);
					throw new OIMUpgradeException("An error occured while updating MDS");
				}

			}
		}
		else
		{
			//check the source version of the exported file
			try {
				String filestr =  exportDir+"/md2"+"/metadata/UpgradeVersionInfo.xml";
				if(new File(filestr).exists())
					System.out.println("exists");
				else
					System.out.println("not exists");
				Document document  = domBuilder.parse(new File(filestr));
				NodeList  nl = document.getElementsByTagName("sourceVersion");
				Node n = nl.item(0);
				System.out.println("text:"+n.getTextContent());
				if(n.getTextContent()==null || n.getTextContent().equals(""))
				{
					n.setTextContent(sourceVersionXSD);
					updateXML(importDir,document,upgradeUtil);
				}
				else if(!n.getTextContent().equals(sourceVersionXSD))
				{
					n.setTextContent(sourceVersionXSD);
					updateXML(importDir,document,upgradeUtil);
				}
			}catch (SAXException e) {
				WriteLog.write(m_logger,e);
				throw new OIMUpgradeException("An error occured while updating MDS");
			} catch (IOException e) {
				WriteLog.write(m_logger,e);
				throw new OIMUpgradeException("An error occured while updating MDS");
			}

		}
	}

	/**
	 * Writes the document to the import folder, creating the file first if absent, and imports it
	 * as /metadata/UpgradeVersionInfo.xml, the path matching its place under importDir/md2.
	 */
	private static void updateXML(String importDir,Document document, UpgradeUtil upgradeUtil) throws OIMUpgradeException {
		File f = new File(importDir+"/md2/metadata/UpgradeVersionInfo.xml");
		if(!f.exists())
		{
			try {
				f.createNewFile();
			} catch (IOException e) {
				WriteLog.write(m_logger,e);
				throw new OIMUpgradeException("An error occured while updating XML");
			}
		}
		CommonUtil.write(document,importDir+"/md2","metadata/UpgradeVersionInfo.xml");
		upgradeUtil.importMDS("/metadata/UpgradeVersionInfo.xml");
	}

	/**
	 * Reads the connection details from oim_upgrade_input.properties in the working directory, and
	 * any missing key leaves its field null. A read failure is logged and rethrown to main, whose
	 * catch runs the report and cleanup.
	 */
	private static void getInputsFromPropertiesFile() throws Exception
	{
		System.out.println("Getting the inputs from properties file..");
		Properties properties = new Properties();
		try {
			properties.load(new FileInputStream("oim_upgrade_input.properties"));
		} catch (IOException e) {
			WriteLog.write(m_logger,e);
			throw e;
		}
		jdbcURL = properties.getProperty("oim.jdbcurl");
		oimSchemaUsername = properties.getProperty("oim.oimschemaowner");
		oimMDSJDBCUrl = properties.getProperty("oim.oimmdsjdbcurl");
		oimMDSUserName = properties.getProperty("oim.mdsschemaowner");
		soaHostMachine = properties.getProperty("oim.soahostmachine");
		soaPortNumber = properties.getProperty("oim.soaportnumber");				
		soaUserName = properties.getProperty("oim.soausername");
		adminHostMachine=properties.getProperty("oim.adminhostname");
		adminPortNumber =properties.getProperty("oim.adminport");
		adminUserName = properties.getProperty("oim.adminUserName");
		domainLocation = properties.getProperty("oim.domain");
	}

	/**
	 * Prompts in a fixed order (OIM schema, MDS, admin, SOA); each answer goes to its own static
	 * field for validation and populateMap.
	 */
	private static void getPasswords() throws Exception
	{
		System.out.println("Enter Passwords");
		PasswordInputHandler pwdInputHandler = new PasswordInputHandler();

		InputRequest request = new InputRequest("OIM Schema Password");
		pwdInputHandler.handleInput(request);
		oimSchemaPassword = request.getInput();

		InputRequest mdsPassword = new InputRequest("MDS Password");
		pwdInputHandler.handleInput(mdsPassword);
		oimMDSSchemaPassword =mdsPassword.getInput();

		InputRequest weblogicPassword = new InputRequest("Weblogic Admin Password");
		pwdInputHandler.handleInput(weblogicPassword);
		adminPassWord =weblogicPassword.getInput();

		InputRequest soaPassword = new InputRequest("SOA Admin Password");
		pwdInputHandler.handleInput(soaPassword);
		soaPassWord =soaPassword.getInput();
	}

	/**
	 * Runs every check rather than stopping at the first, so each failing input is reported;
	 * returns true when at least one fails.
	 */
	private static boolean validateInputsForOIMUpgrade() throws Exception
	{
		boolean invalidInput = false;
		if(!ValidatorUpgradeUtil.validateSchemaDetails(oimSchemaUsername, oimSchemaPassword, jdbcURL, m_logger))
		{
			invalidInput = true;
			System.out.println("*******************************************");
		}
		if(!ValidatorUpgradeUtil.validateSchemaDetails(oimMDSUserName, oimMDSSchemaPassword, oimMDSJDBCUrl, m_logger))
		{
			invalidInput = true;
			System.out.println("*******************************************");
		}
		if(!ValidatorUpgradeUtil.validateWeblogicDetails(adminHostMachine, adminPortNumber, adminUserName, adminPassWord, m_logger))
		{
			invalidInput = true;
			System.out.println("Not able to connect to the admin server with Provided Information  Host : "+ adminHostMachine+" , User Name :"+ adminUserName +" , Port :"+ adminPortNumber);
			System.out.println("*******************************************");
			WriteLog.writeMessage(m_logger, ODLLevel.ERROR, "Not able to connect to the admin server with Provided Information Host : "+ adminHostMachine+" , User Name :"+ adminUserName +" , Port :"+ adminPortNumber);
		}
		if(!ValidatorUpgradeUtil.validateSOAServerDetails(soaHostMachine, soaPortNumber, soaUserName, soaPassWord, m_logger))
		{
			invalidInput = true;
			WriteLog.writeMessage(m_logger, ODLLevel.ERROR, "Not able to establish connection with SOA server with the detail Host : "+soaHostMachine + " , User Name : "+ soaUserName +" , Port :"+ soaPortNumber );
			System.out.println("*******************************************");
		}
		if(!ValidatorUpgradeUtil.validateDirectory(domainLocation))
		{
			invalidInput = true;
			System.out.println("Domain is not present at the location :"+ domainLocation);
			System.out.println("*******************************************");
			WriteLog.writeMessage(m_logger, ODLLevel.ERROR, "Domain is not present at the location : "+ domainLocation);
		}
		// The closing hint points to this run's log file.
		if(invalidInput){
			System.out.println("Not able to run the Mid-Tier Upgrade Using above data. " +
					"For more details please refer to the logs located at : "
					+ logger.getLogFileName());
		}
		return invalidInput;
	}

	/**
	 * Ten comma-separated names, four without a .xml suffix and six with it; each is later matched
	 * as an exact MDS path name.
	 */
	private static String getLdapArtifacts()
	{
		String ldapArtifacts ="LDAPUser,LDAPRole,LDAPRoleHierarchy,LDAPRoleMembership,RA_LDAPROLE.xml,"
				+ "RA_LDAPROLEHIERARCHY.xml,RA_LDAPROLEMEMBERSHIP.xml,RA_LDAPUSER.xml,RA_MLS_LDAPROLE.xml,RA_MLS_LDAPUSER.xml";
		return ldapArtifacts;
	}

	/**
	 * Needs mdsConn open; counts mds_paths rows whose PATH_NAME equals docName exactly and returns
	 * true for a count above zero.
	 */
	boolean ifDocumentExistInMDS(String docName) throws Exception
	{
		boolean exist = false;
		int count = 0;
		String docQuery = "select count(1) as count from mds_paths where PATH_NAME = ?";
		PreparedStatement ps = mdsConn.prepareStatement(docQuery);
		ps.setString(1,docName);
		ResultSet rs = ps.executeQuery();
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Verifying existence of  : "+ docName + " in MDS");
		if(rs.next()){
			count = rs.getInt(1);
		}
		if(count > 0)
		{
			exist = true;
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Doc : " + docName +" found in MDS");
		}
		rs.close();
		ps.close();
		return exist;
	}

	/**
	 * For each name already in MDS, copies the file from the OIM home's server/metadata/db folder
	 * into mds_import/md2/db and imports it as /db/name. Needs upgradeUtil from updateXmlMDS and
	 * mdsConn from main.
	 */
	private void updateLDAPSyncArtifacts(String ldapArtifacts) throws Exception
	{
		StringTokenizer st = new StringTokenizer(ldapArtifacts, ",");
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, " Count LDAP-SYNC Artifacts : "+ st.countTokens());
		String docName = "";
		String sourcePath = oimHomeDir+File.separator+"server"+File.separator+"metadata"+File.separator+"db";
		String targetPath = outputReportFolder+File.separator+"mds_import"+File.separator+"md2"+File.separator+"db";
		File targetDir = new File(targetPath);
		if(!targetDir.exists())
		{
			targetDir.mkdirs();
		}
		while(st.hasMoreTokens())
		{
			docName = st.nextToken();
			// Only documents already in MDS are replaced; a name with no matching path is skipped,
			// so these documents are never added where none existed.
			if(ifDocumentExistInMDS(docName))
			{
				WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Importing docName : " + docName + " to MDS");
				WriteLog.writeMessage(m_logger, ODLLevel.INFO," Source file path : "+ sourcePath+File.separator+docName );
				File source = new File(sourcePath+File.separator+docName);
				WriteLog.writeMessage(m_logger, ODLLevel.INFO," Target file path : "+ targetPath+File.separator+docName );
				File target = new File(targetPath+File.separator+docName);
				UpgradeUtil.copyFile(source,target);
				WriteLog.writeMessage(m_logger, ODLLevel.INFO,"Successfully copied "+docName+" at targetPath" );
				upgradeUtil.importMDS("/db/"+docName);
			}
		}
	}
}

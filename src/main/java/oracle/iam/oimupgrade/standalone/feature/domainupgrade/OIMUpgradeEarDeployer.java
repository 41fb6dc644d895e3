package oracle.iam.oimupgrade.standalone.feature.domainupgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;
import oracle.iam.oimupgrade.standalone.ValidatorUpgradeUtil;
import oracle.iam.oimupgrade.standalone.utils.WriteLog;

import weblogic.deploy.api.spi.DeploymentOptions;
import weblogic.deploy.api.spi.WebLogicDeploymentManager;
import weblogic.deploy.api.tools.SessionHelper;

/**
 * This class contains all the methods used to deploy the ears/libraries on the
 * configured target servers.
 */
public class OIMUpgradeEarDeployer {
	private ObjectName cfgMgr;
	private MBeanServerConnection connection;
	private JMXConnector connector;
	private static final ObjectName service;
	ObjectName cfgRoot = null;
	private String adminPassword;
	private String adminUserName;
	private String middlewareHome;
	private String soaHomeDir;
	private String oimHomeDir;
	private String hostName;
	private String portString;
	private String sourceVersion;
	private String targetVersion;
	private static Logger m_logger;

	private String protocol = "t3";
	private String outputReportFolder;
	private Properties properties;
	private WebLogicDeploymentManager deployManager;

	private String ORACLE_COMMON_DIR = "/oracle_common";
	private String objectNamePrefix = "com.bea:Name=";
	private String objectNameSuffixApplication = "Type=AppDeployment";
	private String objectNameSuffixLibrary = "Type=Library";
	private static String oimServerName = "";
	private static String soaServerName = "";
	private static String OIM_APP_NAME = "oim#11.1.1";
	private static String SOA_APP_NAME = "soa-infra";
	private String OIM_TARGET_NAME = "OIM";
	private String SOA_TARGET_NAME = "SOA";

	static {
		try {
			// This is a fixed, well-formed name, so a parse failure is treated as an
			// AssertionError.
			service = new ObjectName(
					"com.bea:Name=EditService,Type=weblogic.management.mbeanservers.edit.EditServiceMBean");
		} catch (MalformedObjectNameException e) {
			throw new AssertionError(e.getMessage());
		}
	}

	private DomainUpgradeUtil util;

	/**
	 * This method performs the deployment of ears on the target servers. It
	 * gets all the required information from the map of parameters passed to
	 * it.
	 * 
	 * @param con
	 *            The database connection
	 * @param map
	 *            The upgrade parameters
	 * @param logger
	 *            The logger to write to
	 * @throws OIMUpgradeException
	 */

	public void doUpgrade(Connection con, Map<String, String> map, Logger logger) throws OIMUpgradeException {
		m_logger = logger;
		util = new DomainUpgradeUtil(m_logger);
		getParamsFromMap(map);
		try {
			this.connection = util.getMBeanServerConnectionWLS(hostName, portString, adminUserName, adminPassword);
		} catch (Exception e) {
			throw new OIMUpgradeException("Exception encountered while initialising connection");
		}

		try {
			deployManager = SessionHelper.getDeploymentManager(protocol, hostName,
					portString, adminUserName, adminPassword);
		} catch (DeploymentManagerCreationException e) {
			WriteLog.write(m_logger, e);
			throw new OIMUpgradeException("Error in getting deployment manager.");
		} catch (Exception e) {
			WriteLog.write(m_logger, e);
			throw new OIMUpgradeException("Unknown error while getting deployment manager");
		}
		// This fills the static OIM and SOA server names from the EAR modules already deployed;
		// later target and path lookups compare against them.
		try {
			initializeServerNames(deployManager);
		} catch (Exception e) {
			WriteLog.write(m_logger, e);
			throw new OIMUpgradeException("Error while initializing server names");
		}

		DeploymentOptions options = new DeploymentOptions();
		List<FileDetails> fileList = null;
		// This step must follow initializeServerNames because getFileDetails resolves targets and
		// paths from the static OIM and SOA server names and from deployManager.
		try {
			fileList = getFileDetails();
		} catch (Exception e) {
			WriteLog.write(m_logger, e);
			throw new OIMUpgradeException("An error occured while getting the details of modules to deploy");
		}
		try {
			// A version pair matches at most one branch, so each run applies one upgrade path; a
			// pair matching none deploys nothing.
			if ("11.1.1.3.0".equals(sourceVersion) && "11.1.1.5.0".equals(targetVersion)) {
				upgradeDWtoPS1(options, fileList);
			}
			if ("11.1.1.3.0".equals(sourceVersion) && "11.1.2.0.0".equals(targetVersion)) {
				upgradeDWtoPS2(options, fileList);
			}
			if ("11.1.1.5.0".equals(sourceVersion)) {
				upgradePS1toPS2(options, fileList);
			}

		} catch (Throwable t) {
			t.printStackTrace();
			try {
				util.closeConnection(this.connection);
			} catch (Exception e) {
				WriteLog.write(logger, e);
			}
			throw new OIMUpgradeException("Error while upgrading the domain deployments", t);
		}

		try {
			util.closeConnection(this.connection);
		} catch (Exception e) {
			WriteLog.write(logger, e);
			throw new OIMUpgradeException("Error while releasing JMX resoruces", e.getCause());
		}
	}

	/**
	 * This method upgrades the default deployments from 11.1.1.3.0 to 11.1.1.5.0
	 * It gets the list of modules to be deployed from properties file and decides
	 * the handling based on the operation to be done (deploy or undeploy)
	 * @param options
	 * @param fileList
	 * @throws OIMUpgradeException
	 */
	private void upgradeDWtoPS1(final DeploymentOptions options, final List<FileDetails> fileList)
			throws OIMUpgradeException {
		// Only entries tagged 11.1.1.5.0 apply to this path.
		List<FileDetails> filteredList = new ArrayList<FileDetails>();
		for (FileDetails file : fileList) {
			if (file.getProductVersion().equals("11.1.1.5.0")) {
				filteredList.add(file);
			}
		}

		if (!filteredList.isEmpty()) {
			handleDomainUpgrade(options, filteredList);
		}

	}


	/**
	 * This method upgrades the default deployments from 11.1.1.3.0 to 11.1.2.0.0
	 * It gets the list of modules to be deployed from properties file and decides
	 * deployment/undeployment handling based on the operation to be done
	 * 
	 * @param options
	 * @param fileList
	 * @throws OIMUpgradeException
	 */
	private void upgradeDWtoPS2(final DeploymentOptions options, final List<FileDetails> fileList)
			throws OIMUpgradeException {
		List<FileDetails> filteredList = new ArrayList<FileDetails>();
		for (FileDetails file : fileList) {
			// Entries for both 11.1.1.5.0 and 11.1.2.0.0 apply, so both sets of changes are made
			// in one pass.
			if (file.getProductVersion().equals("11.1.1.5.0")
					|| file.getProductVersion().equals("11.1.2.0.0")) {
				filteredList.add(file);
			}
		}

		if (!filteredList.isEmpty()) {
			handleDomainUpgrade(options, filteredList);
		}
	}

	/**
	 * This method upgrades the default deployments from 11.1.1.5.0 (PS1) to 11.1.2.0.0 (PS2)
	 * It gets the list of modules to be deployed from properties file and decides
	 * deployment/undeployment handling based on the operation to be done
	 * 
	 * @param options
	 * @param fileList
	 * @throws OIMUpgradeException
	 */
	private void upgradePS1toPS2(final DeploymentOptions options, final List<FileDetails> fileList)
			throws OIMUpgradeException, Throwable {
		List<FileDetails> filteredList = new ArrayList<FileDetails>();
		for (FileDetails file : fileList) {
			if (file.getProductVersion().equals("11.1.2.0.0")) {
				filteredList.add(file);
			}
		}

		if (!filteredList.isEmpty()) {
			handleDomainUpgrade(options, filteredList);
		}
		// This runs even when the filtered list is empty, in which case it opens and activates an
		// edit session that makes no changes.
		changeDeploymentOrder(filteredList);
	}

	/**
	 * This method sets the deployment order for the deployed files. It gets the list
	 * of modules which have deployment order set in the properties file and sets
	 * the order of deployment
	 * 
	 * @param filteredList   list of modules which have deployment order set
	 * @throws Exception
	 */
	private void changeDeploymentOrder(List<FileDetails> filteredList) throws Exception {
		// All order changes share one edit session and are applied together by the single activate
		// at the end.
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Setting deployment order ......");
		startEditSession();
		StringBuffer objectName = new StringBuffer();
		StringBuffer objectNameSuffix = new StringBuffer();
		StringBuffer objectNameMid = new StringBuffer();
		for (FileDetails file : filteredList) {
			// The MBean name takes the form
			// "com.bea:Name=<name>#<spec>@<impl>,Type=AppDeployment", and "Type=Library" for JAR
			// modules.
			objectName.append(objectNamePrefix);
			WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Setting deployment order for :" + file.getName());
			objectNameMid = getCompleteFileName(file);
			objectName.append(objectNameMid.toString());
			objectName.append(",");
			if (file.getType().equals(ModuleType.EAR) || file.getType().equals(ModuleType.WAR)) {
				objectNameSuffix.append(objectNameSuffixApplication);
			} else if (file.getType().equals(ModuleType.EJB)) {
				objectNameSuffix.append(objectNameSuffixLibrary);
			}
			objectName.append(objectNameSuffix);
			ObjectName objectToUpdate = new ObjectName(objectName.toString());
			// A non-empty order must be an integer string, or parseInt throws
			// NumberFormatException.
			if (file.getDeploymentOrder() != null && file.getDeploymentOrder().length() != 0) {
				Attribute order = new Attribute("DeploymentOrder", Integer.parseInt(file.getDeploymentOrder()));
				connection.setAttribute(objectToUpdate, order);
				WriteLog.writeMessage(m_logger, ODLLevel.INFO,
						"Deployment order for :" + file.getName() + " set to " + Integer.parseInt(file.getDeploymentOrder()));
				// The three buffers are cleared in both branches so that the next file's name
				// starts empty.
				objectNameMid.delete(0, objectNameMid.length());
				objectNameSuffix.delete(0, objectNameSuffix.length());
				objectName.delete(0, objectName.length());
			} else {
				WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Deployment order not specified for :" + file.getName());
				objectNameMid.delete(0, objectNameMid.length());
				objectNameSuffix.delete(0, objectNameSuffix.length());
				objectName.delete(0, objectName.length());
			}
		}
		activate();
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Deployment order set sucessfully.");
	}

	/**
	 * This method adds the deployed module details in the report
	 * 
	 * @param name 
	 * @param deploymentPath
	 * @param deployTargets
	 * @param deploymentStatus
	 */
	private static void updateEarDeploymentList(String name, String deploymentPath, Target[] deployTargets,
			String deploymentStatus) {

		// Only the first target is reported, so deployTargets must hold at least one element.
		String deploymentTarget = deployTargets[0].getName();
		PatchDomainReportVO.earDeploymentDetailLst
				.add(new EARDeploymentDetailVO(name, deploymentPath, deploymentTarget, deploymentStatus));
	}

	/**
	 * This method decides handling of the module (deploy or undeploy) and creates the name of
	 * module with jar info
	 * 
	 * @param options
	 * @param fileList
	 * @throws OIMUpgradeException
	 */
	private void handleDomainUpgrade(final DeploymentOptions options, final List<FileDetails> fileList)
			throws OIMUpgradeException {
		// This replaces the report list on every call, so the report holds only the modules of the
		// most recent call.
		PatchDomainReportVO.earDeploymentDetailLst = new ArrayList<EARDeploymentDetailVO>();
		for (FileDetails file : fileList) {
			// The same options object is reused for every file, so each branch sets all four
			// library fields to clear what the previous file set.
			if (file.getType().equals(ModuleType.EAR) || file.getType().equals(ModuleType.WAR)) {
				options.setStageMode("nostage");
				options.setLibrary(false);
				options.setLibImplVersion(null);
				options.setLibSpecVersion(null);
			} else if (file.getType().equals(ModuleType.EJB)) {
				options.setStageMode(null);
				options.setLibrary(true);
				options.setLibImplVersion(file.getImplVersion());
				options.setLibSpecVersion(file.getSpecVersion());
			}
			String fileName = getCompleteFileName(file).toString();
			// Entries without targets are skipped and get no report row.
			if (file.getDeployTargets() != null) {
				// Any operation other than "deploy" (case ignored) is treated as undeploy.
				if (file.getOperation().equalsIgnoreCase("deploy")) {
					try {
						// A module already present on its targets is skipped and gets no report
						// row.
						if (!isdeployed(deployManager, fileName, file.getType(), file.getDeployTargets())) {

							// Each deployment runs in its own edit session and is activated before
							// the next file.
							startEditSession();
							WriteLog.writeMessage(m_logger, ODLLevel.INFO, "-------------------------Deploying "
									+ file.getName() + "------------------------------------------");
							deploy(deployManager, file.getName(), file.getSourcePath(), file.getDeployTargets(),
									options);
							activate();
							updateEarDeploymentList(file.getName(), file.getSourcePath(), file.getDeployTargets(), "Y");
						}
					} catch (Exception e) {
						WriteLog.write(m_logger, e);
						// The failed module is recorded as "N" before the exception ends the loop,
						// so later files in the list are not processed.
						updateEarDeploymentList(file.getName(), file.getSourcePath(), file.getDeployTargets(), "N");
						throw new OIMUpgradeException("Error while trying to deploy a module");
					}
				} else {
					try {
						undeploy(file.getName());
					} catch (Exception e) {
						WriteLog.write(m_logger, e);
						throw new OIMUpgradeException("Error while trying to undeploy a module");
					}
				}
			}

		}
	}

	private void upgradePS1ToPS2() {

	}

	/**
	 * This method undeploys an already deployed module
	 * 
	 * @param moduleName module name to be undeployed
	 * @throws Exception
	 */
	private void undeploy(String moduleName) throws Exception {
		// Only EJB-typed (library) modules on all domain targets are searched, and any module
		// whose ID starts with the name matches.
		List<TargetModuleID> list = new ArrayList<TargetModuleID>();
		try {
			TargetModuleID[] targetModuleIDs = deployManager.getAvailableModules(ModuleType.EJB,
					deployManager.getTargets());
			for (TargetModuleID tmid : targetModuleIDs) {
				if (tmid.getModuleID().startsWith(moduleName)) {
					list.add(tmid);
				}
			}
		} catch (TargetException e) {
			WriteLog.write(m_logger, e);
			throw e;
		}

		for (TargetModuleID tmid : list) {
			// The returned status is not checked; the fixed 20-second pause gives the server time
			// to finish each undeploy before the next one starts.
			ProgressObject processStatus = deployManager.undeploy(new TargetModuleID[] { tmid });
			DeploymentStatus deploymentStatus = processStatus.getDeploymentStatus();
			try {
				Thread.sleep(20000);
			} catch (InterruptedException ignored) {
			}
		}
	}

	/**
	 * This method starts an edit session
	 * @throws Exception
	 */
	public void startEditSession() throws Exception {
		try {
			// This stores the ConfigurationManager in the field; the next block looks it up again
			// into a local variable.
			cfgMgr = (ObjectName) connection.getAttribute(service, "ConfigurationManager");
		} catch (MBeanException e) {
			WriteLog.write(m_logger, e);
			throw e;
		} catch (AttributeNotFoundException e) {
			WriteLog.write(m_logger, e);
			throw e;
		} catch (InstanceNotFoundException e) {
			WriteLog.write(m_logger, e);
			throw e;
		} catch (ReflectionException e) {
			WriteLog.write(m_logger, e);
			throw e;
		} catch (IOException e) {
			WriteLog.write(m_logger, e);
			throw e;
		}
		try {
			ObjectName cfgMgr = (ObjectName) connection.getAttribute(service, "ConfigurationManager");

			// startEdit waits up to 60000 ms to acquire the edit lock and holds it for at most
			// 120000 ms. A null result means the lock could not be obtained.
			ObjectName domainConfigRoot = (ObjectName) connection.invoke(cfgMgr, "startEdit",
					new Object[] { new Integer(60000), new Integer(120000) },
					new String[] { "java.lang.Integer", "java.lang.Integer" });
			if (domainConfigRoot == null) {
				throw new Exception("Somebody else is editing already");
			}
		} catch (Exception e) {
			WriteLog.write(m_logger, e);
			throw e;
		}
	}

	/**
	 * This method activates an edit session. It must always follow a start edit
	 * session. It activates the changes made by the start edit session
	 * 
	 * @throws Exception
	 */
	public void activate() throws Exception {
		try {
			ObjectName cfgMgr = (ObjectName) connection.getAttribute(service, "ConfigurationManager");

			// The activation waits up to 120000 ms. It must follow a successful startEditSession
			// on the same connection.
			ObjectName task = (ObjectName) connection.invoke(cfgMgr, "activate", new Object[] { new Long(120000) },
					new String[] { "java.lang.Long" });

		} catch (Exception e) {
			WriteLog.write(m_logger, e);
			throw e;
		}
	}

	/**
	 * This method checks if the module is deployed
	 * 
	 * @param deployManager
	 * @param moduleName
	 * @param moduleType
	 * @return boolean indicating true if module is already deployed or not
	 * @throws Exception
	 */
	private static boolean isdeployed(WebLogicDeploymentManager deployManager, String moduleName, ModuleType moduleType,
			Target[] targets) throws Exception {
		try {
			TargetModuleID tmidArray[] = deployManager.getAvailableModules(moduleType, targets);

			for (TargetModuleID tmid : tmidArray) {
				// The match is by prefix, and deployment on any of the given targets counts. As a
				// side effect, this updates the static OIM or SOA server name with the target that
				// was found.
				if (tmid.getModuleID().startsWith(moduleName)) {
					String targetName = tmid.getTarget().getName();
					if (moduleName.startsWith(OIM_APP_NAME)) {
						oimServerName = targetName;
					} else if (moduleName.startsWith(SOA_APP_NAME)) {
						soaServerName = targetName;
					}
					return true;
				}
			}
		} catch (TargetException e) {
			WriteLog.write(m_logger, e);
			throw e;
		}
		return false;
	}

	/**
	 * This method initialises the server names
	 * 
	 * @param deployManager
	 * @throws Exception
	 */
	private static void initializeServerNames(WebLogicDeploymentManager deployManager) throws Exception {
		try {
			Target[] targets = deployManager.getTargets();
			TargetModuleID tmidArray[] = deployManager.getAvailableModules(ModuleType.EAR, targets);

			for (TargetModuleID tmid : tmidArray) {
				// If several modules match the same prefix, the last one sets the server name. If
				// none match, the name keeps its previous value, which is "" on the first run.
				if (tmid.getModuleID().startsWith(OIM_APP_NAME)) {
					oimServerName = tmid.getTarget().getName();
				} else if (tmid.getModuleID().startsWith(SOA_APP_NAME)) {
					soaServerName = tmid.getTarget().getName();
				}
			}
		} catch (TargetException e) {
			WriteLog.write(m_logger, e);
			throw e;
		}
	}

	/**
	 * This method gets the target on which module is deployed
	 * 
	 * @param deployManager
	 * @param moduleName
	 * @param moduleType
	 * @param targets
	 * @return Target[] array holding the target on which module has been deployed
	 * @throws Exception
	 */
	private static Target[] getTargetServer(WebLogicDeploymentManager deployManager, String moduleName,
			ModuleType moduleType, Target[] targets) throws Exception {
		// The array is sized to the input targets, but at most slot 0 is set because the first
		// match returns immediately.
		Target[] servers = new Target[targets.length];
		int i = 0;
		try {
			TargetModuleID tmidArray[] = deployManager.getAvailableModules(moduleType, targets);

			for (TargetModuleID tmid : tmidArray) {
				if (tmid.getModuleID().startsWith(moduleName)) {
					servers[i++] = tmid.getTarget();
					return servers;
				}
			}
		} catch (TargetException e) {
			WriteLog.write(m_logger, e);
			throw e;
		}
		return servers;
	}

	/**
	 * This method deploys the module.
	 * 
	 * @param deployManager
	 * @param applicationDisplayName
	 * @param fileName
	 * @param deployTargets
	 * @param options
	 * @throws Exception
	 */

	private static void deploy(final WebLogicDeploymentManager deployManager, final String applicationDisplayName,
			final String fileName, final Target[] deployTargets, final DeploymentOptions options) throws Exception {
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "\n Starting deployment of file " + fileName + ".....");
		// This sets the deployment name on the shared options object, which stays set for later
		// files.
		options.setName(applicationDisplayName);
		ProgressObject processStatus = null;
		try {
			processStatus = deployManager.deploy(deployTargets, new File(fileName), null, options);
		} catch (TargetException e) {
			WriteLog.write(m_logger, e);
			throw e;
		}

		// The status is read right after the call, so the logged state may still be in progress.
		// The 10-second pause below is the only wait before the session is activated.
		DeploymentStatus deploymentStatus = processStatus.getDeploymentStatus();
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "\n DeploymentStatus for" + fileName + ": " + deploymentStatus.getState());

		try {
			Thread.sleep(10000);
		} catch (InterruptedException ignored) {
		}
		if (processStatus.getDeploymentStatus().isFailed()) {
			throw new Exception("Deployment of " + fileName + " failed: "
					+ processStatus.getDeploymentStatus().getMessage());
		}
		WriteLog.writeMessage(m_logger, ODLLevel.INFO, "\n Deployment completed\n");
	}

	/**
	 * This method gets the list of modules from properties file. It handles the
	 * splitting up of elements and sets the according fields which is then used at
	 * the time of deployment
	 * 
	 * @return List<FileDetails> returns the list of modules and its deployment
	 *         details
	 */
	private List<FileDetails> getFileDetails() throws Exception {
		// If the file cannot be read the error is logged and an empty property set is used, so no
		// modules are returned.
		Properties properties = new Properties();
		try {
			properties.load(new FileInputStream("oimupgrade.properties"));
		} catch (IOException e) {
			WriteLog.write(m_logger, e);
		}
		List<FileDetails> fileList = new ArrayList<FileDetails>();

		// Only keys starting with "patch~domain" are read. Each value is comma separated as name,
		// target, type (JAR, EAR or WAR), spec version, impl version, deployment order, relative
		// path and product version, with an optional ninth operation field. Values with fewer than
		// eight fields fail here with an index error.
		for (Map.Entry entry : properties.entrySet()) {
			if (entry.getKey().toString().startsWith("patch~domain")) {
				WriteLog.writeMessage(m_logger, ODLLevel.INFO, "Processing : " + entry.getKey().toString());
				String values = entry.getValue().toString();
				String[] valueArray = values.split(",");
				String name = valueArray[0];
				Target[] deployTargets = getDeployTargets(valueArray[1]);
				ModuleType moduleType = null;
				// JAR entries are treated as EJB-typed modules and are deployed as libraries. Any
				// other type string leaves moduleType null.
				if (valueArray[2].equalsIgnoreCase("JAR")) {
					moduleType = ModuleType.EJB;
				} else if (valueArray[2].equalsIgnoreCase("EAR")) {
					moduleType = ModuleType.EAR;
				} else if (valueArray[2].equalsIgnoreCase("WAR")) {
					moduleType = ModuleType.WAR;
				}
				String libSpecVersion = valueArray[3];
				String libImplVersion = valueArray[4];
				String deploymentOrder = valueArray[5];
				// This relies on soaServerName being set already; it decides whether the SOA home
				// or the OIM home is searched first for the file.
				boolean isDeployedOnSoa = checkIfDeployedOnServer(moduleType, name, soaServerName);
				String path = getPath(valueArray[6], isDeployedOnSoa);

				String productVersion = valueArray[7];
				String operation = null;
				// A ninth field other than deploy or undeploy (case ignored), or a missing one,
				// falls back to "deploy".
				if (valueArray.length == 9) {
					if (valueArray[8] != null && (valueArray[8].equalsIgnoreCase("deploy")
							|| valueArray[8].equalsIgnoreCase("undeploy"))) {
						operation = valueArray[8];
					} else {
						operation = "deploy";
					}
				} else {
					operation = "deploy";
				}
				fileList.add(new FileDetails(name, deployTargets, moduleType, libSpecVersion, libImplVersion,
						deploymentOrder, path, operation, productVersion));
			}
		}
		return fileList;
	}

	/**
	 * This method checks if the module is deployed on the specified server
	 * 
	 * @param moduleType
	 * @param moduleName
	 * @param desiredServerName
	 * @return boolean indicating true if already deployed or else false
	 * @throws Exception
	 */
	private boolean checkIfDeployedOnServer(ModuleType moduleType, String moduleName, String desiredServerName)
			throws Exception {
		boolean isDeployedAtDesiredServer = false;
		Target[] targets = deployManager.getTargets();
		// If no target has the desired name, the single slot stays null when the lookup below
		// runs.
		Target[] desiredTarget = new Target[1];
		for (Target target : targets) {
			if (target.getName().equals(desiredServerName)) {
				desiredTarget[0] = target;
				break;
			}
		}
		TargetModuleID tmidArray[] = deployManager.getAvailableModules(moduleType, desiredTarget);

		for (TargetModuleID tmi : tmidArray) {
			if (tmi.getModuleID().startsWith(moduleName)) {
				isDeployedAtDesiredServer = true;
				break;
			}
		}
		return isDeployedAtDesiredServer;
	}

	/**
	 * This method validates the complete path to the file
	 * 
	 * @param filePath File path as mentioned in the properties file
	 * @param isDeployedOnSoa boolean indicating whether the module is deployed on SOA or not
	 * @return string path complete path to the file
	 * @throws OIMUpgradeException
	 */
	private String getPath(String filePath, boolean isDeployedOnSoa) throws OIMUpgradeException {
		String path = null;
		// Paths starting with "/oracle_common" resolve only against the middleware home, with no
		// fallback.
		if (filePath.startsWith(ORACLE_COMMON_DIR)) {
			path = getFileCompletePath(middlewareHome, filePath);
			return path;
		}
		// The preferred home is tried first and the other home second. A file found in neither
		// home raises OIMUpgradeException.
		if (isDeployedOnSoa) {
			path = getFileCompletePath(soaHomeDir, filePath);
			if (path == null) {
				path = getFileCompletePath(oimHomeDir, filePath);
			}
		} else {
			path = getFileCompletePath(oimHomeDir, filePath);
			if (path == null) {
				path = getFileCompletePath(soaHomeDir, filePath);
			}
		}
		if (path == null) {
			WriteLog.write(m_logger, new Exception("The file " + filePath + " was not found at the location provided."));
			throw new OIMUpgradeException("The file " + filePath + " was not found at the location provided.");
		}
		return path;
	}

	/**
	 * This method checks if file exists on the given complete path and retrieves
	 * its complete path
	 * 
	 * @param rootPath  root path of the directory where the file may be present
	 * @param filePath additional information of the location of the file
	 * @return String complete path
	 */
	private String getFileCompletePath(String rootPath, String filePath) {
		StringBuffer path = new StringBuffer();
		path.append(rootPath);
		// A single slash is added only when neither side supplies one. For example "/oim" and
		// "lib/a.jar" give "/oim/lib/a.jar", while "/oim/" and "/lib/a.jar" keep both slashes.
		if (!rootPath.endsWith("/") && !filePath.startsWith("/")) {
			path.append("/");
		}
		path.append(filePath);
		// The joined path is returned only if validateDirectory accepts it; otherwise the result
		// is null, which getPath treats as not found.
		if (ValidatorUpgradeUtil.validateDirectory(path.toString())) {
			return path.toString();
		}

		return null;
	}

	/**
	 * This method returns details of the server on which module is to be deployed
	 * 
	 * @param targetString
	 * @return Target[] array of Target objects
	 * @throws Exception
	 */
	public Target[] getDeployTargets(String targetString) throws Exception {
		// The result has one slot per colon-separated part, but only slot 0 is ever filled. For
		// example "OIM:SOA" gives a two-slot array holding the OIM server in slot 0 and null in
		// slot 1. OIM is checked before SOA.
		Target[] targets = deployManager.getTargets();
		String targetArray[] = targetString.split(":");
		Target deployTargetServers[] = new Target[targetArray.length];
		String serverName = "";
		if (targetString.indexOf(OIM_TARGET_NAME) > -1) {
			serverName = oimServerName;
		} else if (targetString.indexOf(SOA_TARGET_NAME) > -1) {
			serverName = soaServerName;
		}
		// If no target has the resolved server name, slot 0 stays null.
		for (Target target : targets) {
			if (target.getName().equals(serverName)) {
				deployTargetServers[0] = target;
			}
		}
		return deployTargetServers;
	}

	/**
	 * This method returns server name where module has been deployed
	 * 
	 * @param deployManager
	 * @param moduleName
	 * @param moduleType
	 * @param targets
	 * @return string server name
	 * @throws Exception
	 */
	private String getServerName(WebLogicDeploymentManager deployManager, String moduleName, ModuleType moduleType,
			Target[] targets) throws Exception {
		String serverName = "";
		try {
			TargetModuleID tmidArray[] = deployManager.getAvailableModules(moduleType, targets);
			// Every match is visited, so the last matching module decides the result. The static
			// server name is updated as a side effect; names outside OIM and SOA return "".
			for (TargetModuleID tmid : tmidArray) {
				if (tmid.getModuleID().startsWith(moduleName)) {
					String targetName = tmid.getTarget().getName();
					if (moduleName.startsWith(OIM_APP_NAME)) {
						oimServerName = targetName;
						serverName = targetName;
					} else if (moduleName.startsWith(SOA_APP_NAME)) {
						soaServerName = targetName;
						serverName = targetName;
					}
				}
			}
		} catch (TargetException e) {
			WriteLog.write(m_logger, e);
			throw e;
		}
		return serverName;
	}


	/**
	 * This method initializes and retrieves all the required input fields from the parameters passed to
	 * it
	 * 
	 * @param map  map of parameters
	 */
	private void getParamsFromMap(Map<String, String> map) {
		// Missing keys leave the fields null; later string calls on hostName, portString or the
		// home directories would then fail.
		adminUserName = map.get("adminUsername");
		adminPassword = map.get("adminPassword");
		middlewareHome = map.get("middlewareHome");
		hostName = map.get("adminHostMachine");
		portString = map.get("adminport");
		sourceVersion = map.get("sourceVersion");
		targetVersion = map.get("targetVersion");
		soaHomeDir = map.get("soaHome");
		oimHomeDir = map.get("OIMHomeDirectory");
	}


	/**
	 * This method forms the complete name of the module
	 * 
	 * @param file  module details
	 * @return StringBuffer complete name of the module
	 */
	private StringBuffer getCompleteFileName(FileDetails file) {
		StringBuffer objectNameMid = new StringBuffer();
		objectNameMid.append(file.getName());
		if (file.getSpecVersion() != null && file.getSpecVersion().length() > 0) {
			objectNameMid.append("#");
			objectNameMid.append(file.getSpecVersion());
		}
		if (file.getImplVersion() != null && file.getImplVersion().length() > 0) {
			objectNameMid.append("@");
			objectNameMid.append(file.getImplVersion());
		}
		return objectNameMid;
	}

	/**
	 * This holds one parsed properties entry. Name, type, targets, versions and path are fixed at
	 * construction.
	 */
	class FileDetails {
		private String name;
		private ModuleType type;
		private Target[] deployTargets;
		private String specVersion;
		private String implVersion;
		private String sourcePath;
		private String operation;
		private String productVersion;
		private String deploymentOrder;

		public FileDetails(String name, Target[] deployTargets, ModuleType type, String libSpecVersion,
				String libImplVersion, String deploymentOrder, String path, String operation,
				String productVersion) {
			this.name = name;
			this.deployTargets = deployTargets;
			this.type = type;
			this.specVersion = libSpecVersion;
			this.implVersion = libImplVersion;
			this.sourcePath = path;
			this.operation = operation;
			this.productVersion = productVersion;
			this.deploymentOrder = deploymentOrder;
		}

		public String getName() {
			return name;
		}

		public ModuleType getType() {
			return type;
		}

		public Target[] getDeployTargets() {
			return deployTargets;
		}

		public String getSpecVersion() {
			return specVersion;
		}

		public String getImplVersion() {
			return implVersion;
		}

		public String getSourcePath() {
			return sourcePath;
		}

		public void setOperation(String operation) {
			this.operation = operation;
		}

		public String getOperation() {
			return operation;
		}

		public void setProductVersion(String productVersion) {
			this.productVersion = productVersion;
		}

		public String getProductVersion() {
			return productVersion;
		}

		public void setDeploymentOrder(String deploymentOrder) {
			this.deploymentOrder = deploymentOrder;
		}

		public String getDeploymentOrder() {
			return deploymentOrder;
		}
	}

}

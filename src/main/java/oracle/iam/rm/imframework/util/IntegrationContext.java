/*
 * Loads the integration's configuration once per class load and routes incoming events to plugin
 * classes. A static initializer derives paths and schema URIs from the ORMINT_ROOT_DIR system
 * property, reads config/IMConfig.xml into shared policy and field maps, then reads every plugin
 * configuration file into a lookup keyed by event type. getNextEvent parses a message string into
 * an Event, and dispatch finds that event's handler configuration, loads the plugin class from the
 * plugins directory and hands it the event. Instances share all configuration through static
 * fields and hold only their own IM_Factory.
 */
package oracle.iam.rm.imframework.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.im_abstraction.IM_Factory;
import oracle.iam.rm.imframework.imconfig.ExportedFieldGroup;
import oracle.iam.rm.imframework.imconfig.Field;
import oracle.iam.rm.imframework.imconfig.IMConfiguration;
import oracle.iam.rm.imframework.imconfig.Parameter;
import oracle.iam.rm.imframework.imconfig.Policy;
import oracle.iam.rm.imframework.messageHandlers.plugins.Plugin;
import oracle.iam.rm.imframework.pluginconfig.HandlerConfiguration;
import oracle.iam.rm.imframework.util.xml.BeanMarshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/*
 * This class is not a singleton.  Nothing prevents multiple instances;
 * the configuration they share is held in static fields and read once.
 */

public class IntegrationContext implements IntegrationContextIntf {

    private static final Log LOG = LogFactory.getLog(IntegrationContext.class);
	/*
	 * An "IMRootDir" that contains the subdirectories listed below is expected
	 * to be a system property.  If not, the default IMRootDir
	 * value will be used.
	 */
	public  static final String IM_ROOT_DIR_DEFAULT = "c:\\ORMINT_HOME\\";
	/*
	 * The IM configuration schema name, expected to be in the schema
	 * subdirectory below.
	 */
	public  static final String IM_CONFIG_SCHEMA_DEFAULT = "oracle.iam.rm.imframework.imconfig_1_0.xsd";

	/**
	 * Joined onto the schema directory by setContextValues to form eventSchemaURI, which
	 * getNextEvent validates messages against.
	 */
	private static final String EVENT_SCHEMA_DEFAULT = "oracle.iam.rm.event.event_1_0.xsd";
	private static final String PLUGIN_CONFIG_SCHEMA_DEFAULT = "oracle.iam.rm.imframework.pluginconfig_1_0.xsd";
	/*
	 * A file name prefix for the files of user records waiting to be processed.
	 */
	public  static final String OUTPUT_FILE_PREFIX_DEFAULT = "userRecords";
	/**
	 * Default for the oimORMUser policy, kept when IMConfig.xml supplies no parameter with that
	 * id.
	 */
	private static final String USERNAME_DEFAULT = "ormSystem";
	/*
	 * The identity Management system in use.
	 */
	private static final String IM_DEFAULT = "oim";
	/*
	 * The required subdirectories.
	 */
	public  static final String IM_CONFIG_DIR = "config";
	public  static final String IM_BIN_DIR = "bin";
	public  static final String IM_SCHEMA_DIR = "schema";
	/*
	 * Plugin directories below the root directory.
	 */
	private static final String PLUGIN_CLASSDIR = "plugins";
	/**
	 * Every file in this subdirectory whose name ends in xml is read as a handler configuration.
	 */
	private static final String PLUGIN_CONFIGDIR = "pluginConfigDir";
	private static final String PLUGIN_SCHEMADIR = "pluginSchema";
	public static final String OUTPUT_DIR_DEFAULT = "outputdir";
	/*
	 * Default oim chunk size.
	 */
	public static final Integer OIM_DEFAULT_USER_CHUNK_SIZE = new Integer(1000);
	
	public  static final String USER_TABLE = "Users";
	/*
	 * These file URI's will apply to all instances of event dispatchers on a server.
	 */
	private static String eventSchemaURI = null;
	private static String imConfigSchemaURI = null;
	private static String pluginConfigSchemaURI = null;
	/**
	 * Once setContextValues has run this always ends with the file separator, so subdirectory
	 * names are appended to it directly.
	 */
	private static String imRootDir = null;
	private static String pluginClassDirPath = null;
	private static String pluginSchemaDir = null;
	/*
	 * A map of policies from the IM configuration file.
	 */
	private static Map policyMap = new HashMap();
	
	/*
	 * A map of table names to lists of fields.
	 */
	private static Map fieldMap = new HashMap();
	/*
	 * The full set of handlers read from the plugin configuration files.
	 */
	private static Map handlerLookup = new HashMap();

	/*
	 * Configuration and context information.
	 */
	private static Map contextValues = null;
	static {
		// Order matters: setContextValues sets the root directory and schema URIs that
		// readIMConfiguration needs, and a successful readIMConfiguration adds pluginConfigDir to
		// this same map through initializeConfiguration. All of this runs once, when the class is
		// loaded.
		contextValues = setContextValues();
		String IMConfigDir = (String)contextValues.get("IMConfigDir");
		readIMConfiguration(IMConfigDir, contextValues);
		// Null when the IM configuration was not read; the plugin configurations are then
		// skipped.
		String pluginConfigDir = (String)contextValues.get("pluginConfigDir");
		if (pluginConfigDir != null) {
			readPluginConfigurations(pluginConfigDir);
		} else {
			LOG.warn("Plugin configuration directory is not set; plugin configurations not read");
		}
	}
	
	/**
	 * The only per-instance state; it stays null until setIM_Factory is called.
	 */
	private IM_Factory IM_Factory = null;
	
	private static synchronized void readIMConfiguration(String configDir, Map context) {
		
		//don't read it if done already
		if (pluginConfigSchemaURI != null ) {
			// pluginConfigSchemaURI is set only by initializeConfiguration after a successful
			// parse, so a repeated call returns here.
			return;
		}
			
		File configDirectory = new File(configDir);
        if (!configDirectory.exists()) {
            LOG.warn("Directory does not exist: " + "configDir = " + 
				configDir + " configDirectory name " + 
				configDirectory.getAbsolutePath());
            return;
		}
        LOG.debug("readIMConfiguration " + "configDir = " + 
			configDir + " configDirectory name " + 
			configDirectory.getAbsolutePath());
		FilenameFilter filter = null;
		File[] configFiles = null;
		if (configDirectory.isDirectory()) {
			try {
				if (!configDirectory.canRead()) {
                    LOG.warn("Cannot read " + "configDir = " + 
						configDir + " configDirectory name " + 
						configDirectory.getAbsolutePath());
					return;
				}
			} catch (SecurityException se) {
                LOG.warn("SecurityException: Cannot read " + "configDir = " + 
					configDir + " configDirectory name " + 
					configDirectory.getAbsolutePath(), se);
				return;
			}

			filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// Exact, case-sensitive match, so at most one file is returned.
					return name.equals("IMConfig.xml");
				}
			};
			configFiles = configDirectory.listFiles(filter);
		} else {
            LOG.warn("Directory expected but found a file: " + configDir);
		}
		// configFiles is still null when configDir is a plain file, and listFiles also returns
		// null on an I/O error; an empty array just skips the loop.
		if (configFiles == null) {
            LOG.warn("No IM configuration files found in " + configDir);
			return;
		}
		for (int i = 0; i < configFiles.length; i++) {
			Reader configReader = null;
			try {
				if (configFiles[i].isDirectory()) {
                    LOG.warn("The IM configuration file is a directory: " + 
                        configFiles[i].getAbsolutePath());
					continue;
				}
				configReader = new FileReader(configFiles[i]);
			} catch (FileNotFoundException fnfe) {
                LOG.warn("Error reading a IM configuration file: " + 
                    configFiles[i], fnfe);

				continue;
			}
			try {
				IMConfiguration imconfig = null;
				try {
					// Validated against imConfigSchemaURI; a FileNotFoundException, such as a
					// missing schema, is only logged and leaves imconfig null, while other I/O,
					// parser and XML errors reach the outer catches.
					imconfig =
					(IMConfiguration)BeanMarshaller.unmarshal(IMConfiguration.class, 
																							configReader, 
																							new URL(imConfigSchemaURI));
				} catch (FileNotFoundException fnfe) {
                    LOG.warn("Couldn't find configuration schema file: " +
                             imConfigSchemaURI,fnfe);
				}
				// On success the plugin paths are recorded first, then policyMap and fieldMap are
				// replaced wholesale by newly built maps.
				if (imconfig == null) {
                    LOG.warn("IMConfiguration is null");
			} else {
					//Store the schema Uris.
					initializeConfiguration(context);
					//Store the global user policy map.
					policyMap = createPolicyMap(imconfig.getPolicies());
					//Store the global field-list map for table names.
					fieldMap = createFieldMap(imconfig.getOimMapping().getExportedFields());
					// Copied into contextValues so getUsername reads the user name from the
					// context map; ormEncrypt is null there unless a policy parameter with that id
					// was configured.
					contextValues.put("oimORMUser", policyMap.get("oimORMUser"));
					contextValues.put("ormEncrypt", policyMap.get("ormEncrypt"));					
				}
			} catch (ParserConfigurationException pce) {
                LOG.warn("Parser exception reading the integration configuration file: " + 
                    configFiles[i], pce);
			} catch (IOException ioe) {
                LOG.warn("I/O exception reading the integration configuration file: " + 
                    configFiles[i], ioe);
			} catch (SAXException se) {
                LOG.warn("XML exception reading the integration configuration file: " + 
                    configFiles[i], se);
			} catch (Exception e) {
                LOG.warn("General exception reading the integration configuration file: " + 
                    configFiles[i], e);
			}
		}
	}
	/**
	 * Map policies into a Map<String==IM attribute name, String==user attribute value>
	 * @param policies
	 * @return policyMap Map<String==IM attribute name, String==user attribute value>
	 */
	public static Map createPolicyMap(Policy[] policies) {
		Map policyMap = new HashMap();
		/*
		 * Put in default values. If user-specified values are supplied, these defaults
		 * will be modified.
		 */
		policyMap.put("oimORMUser", USERNAME_DEFAULT);
		// Relative path of the properties file, appended to c:\oim by default or to the oimRootdir
		// policy when given; e.g. with oimRootdir /opt/oim and separator '/', oimPropertydir
		// becomes /opt/oim/xellerate/DDTemplates/xlWebApp/classes/xlWebAdmin.properties.
		String oimPropertyFile = File.separator + "xellerate" + 
			File.separator +
			"DDTemplates" +
			File.separator +
			"xlWebApp" +
			File.separator + 
			"classes" + 
			File.separator +
			"xlWebAdmin.properties";
		policyMap.put("oimPropertydir", "c:\\oim" + oimPropertyFile);
		policyMap.put("oimUserChunkSize" , OIM_DEFAULT_USER_CHUNK_SIZE);

		// A null array yields only the three defaults.
		if (policies == null)
			return policyMap;
		// Parameters of all policies share one namespace, so a later parameter with the same id
		// replaces an earlier one or a default.
		for (int i = 0; i < policies.length; i++) {
			Parameter[] parameters = policies[i].getParameters();
			for (int j = 0; j < parameters.length; j++) {
				policyMap.put(parameters[j].getId(), parameters[j].getValue());
                LOG.debug("Policies: " + parameters[j].getId() + " = " + 
					parameters[j].getValue());
			}
		}
		// Checked after the loop so oimPropertydir follows oimRootdir wherever it appeared among
		// the parameters.
		String OIMRootDirFromConfig = (String) policyMap.get("oimRootdir");
		if (OIMRootDirFromConfig != null) {
			policyMap.put("oimPropertydir", OIMRootDirFromConfig + oimPropertyFile);					
		}
		return policyMap;
	}

	/**
	 * Builds a map from table name to the Set of its exported field names; a repeated table name
	 * replaces the earlier set rather than merging, duplicate field names collapse, and a null
	 * array gives an empty map.
	 */
	public static Map createFieldMap(ExportedFieldGroup[] exportedFields) {
		Map map = new HashMap();
		if (exportedFields == null)
			return map;
		for (int i = 0; i < exportedFields.length; i++) {
			ExportedFieldGroup group = exportedFields[i];
			String tableName = group.getTableName();
			Field[] fields = group.getExportedFields();
			Set fieldSet = new HashSet();
			for (int j = 0; j < fields.length; j++) {
				fieldSet.add(fields[j].getName());
			}
			map.put(tableName, fieldSet);
		}
		return map;
	}
	
	//
	// Fill a Map with context settings. 
	//
	private static synchronized Map setContextValues() {
		// Builds a new map from system properties and defaults and, as side effects, sets the
		// static imRootDir, imConfigSchemaURI and eventSchemaURI.
		Map context = new HashMap();
        imRootDir = System.getProperty("ORMINT_ROOT_DIR", IM_ROOT_DIR_DEFAULT);
		// Guarantees a trailing separator, e.g. with separator '/', ORMINT_ROOT_DIR=/opt/ormint
		// becomes /opt/ormint/ and IMConfigDir is /opt/ormint/config.
		if (!imRootDir.endsWith(File.separator)) {
			imRootDir = imRootDir + File.separator;
		}
		context.put("IMConfigDir",  imRootDir + IM_CONFIG_DIR);
		context.put("encryptionDir",  imRootDir + IM_BIN_DIR);
		String imConfigSchemaName = IM_CONFIG_SCHEMA_DEFAULT;
		imConfigSchemaURI = "file:///" +
			imRootDir.replace(':', '|') + IM_SCHEMA_DIR +
			File.separator + imConfigSchemaName;
		context.put("IMConfigSchema",  imConfigSchemaURI);
		String schemaName = EVENT_SCHEMA_DEFAULT;
		eventSchemaURI = "file:///" +
			imRootDir.replace(':', '|') + IM_SCHEMA_DIR + File.separator +
			schemaName;
		context.put("eventSchema", eventSchemaURI);
		//Set the IM type.
		String imSystem = System.getProperty("ORMINT_IMSYSTEM", IM_DEFAULT);
		context.put("im", imSystem);
	
		return context;
	}

	/**
	 * Derives the plugin schema URI and the plugin class, configuration, schema and output
	 * directories from imRootDir and records them in context; setting pluginConfigSchemaURI here
	 * is what marks the IM configuration as read for readIMConfiguration.
	 */
	private static synchronized void initializeConfiguration(Map context) {
		/*
		 * This Framework utilizes a plugin model to process Event requests.
		 * The plugin classes, configurations and schemas are expected in
		 * subdirectories of the root directory.
		 */
		String filename = "oracle.iam.rm.imframework.pluginconfig_1_0.xsd";
		pluginConfigSchemaURI = "file:///" +
			imRootDir.replace(':', '|') + IM_SCHEMA_DIR +
			File.separator + filename;
        LOG.debug("OIM-ORM Integration plugin config schema URI is " + 
			pluginConfigSchemaURI);
		context.put("pluginConfigSchema", pluginConfigSchemaURI);
		pluginClassDirPath = imRootDir + PLUGIN_CLASSDIR;
        LOG.debug("OIM-ORM Integration plugin class dir path is " +
			pluginClassDirPath);
		context.put("pluginDir", pluginClassDirPath);
		String pluginConfigDir = imRootDir + PLUGIN_CONFIGDIR;
            LOG.debug("OIM-ORM Integration plugin config dir is " +
			pluginConfigDir);
		context.put("pluginConfigDir", pluginConfigDir);
		pluginSchemaDir = imRootDir + PLUGIN_SCHEMADIR;
        LOG.debug("OIM-ORM Integration plugin schema dir is " + 
			pluginSchemaDir);
		context.put("pluginSchema", pluginSchemaDir);

		// outputDir is always this fixed default, so the stored outputDir is imRootDir plus
		// outputdir plus a separator.
		String outputDir = OUTPUT_DIR_DEFAULT;
		if (!outputDir.endsWith(File.separator)) {
			outputDir = outputDir + File.separator;
		}
        LOG.debug("IM output directory " + imRootDir + outputDir);
		context.put("outputDir",  imRootDir + outputDir);

		 
	}
	
	/**
	 * Parses each xml file in configDir as a HandlerConfiguration validated against
	 * pluginConfigSchemaURI and registers it in handlerLookup; a bad file is logged and skipped,
	 * so it does not stop the others from loading.
	 */
	private static synchronized void readPluginConfigurations(String configDir) {
		
		File configDirectory = new File(configDir);

        if (!configDirectory.exists()) {
            LOG.warn("Directory does not exist: " + "configDir = " + 
				configDir + " configDirectory name " + 
				configDirectory.getAbsolutePath());
           return;
		}
		FilenameFilter filter = null;
		File[] configFiles = null;
        LOG.debug("readPluginConfigurations " + "configDir = " + 
			configDir + " configDirectory path = " + 
			configDirectory.getAbsolutePath());
		if (configDirectory.isDirectory()) {
			try {
				if (!configDirectory.canRead()) {
                    LOG.warn("Cannot read " + "configDir = " + 
						configDir + " configDirectory name " + 
						configDirectory.getAbsolutePath());
					return;
				}
			} catch (SecurityException se) {
                LOG.warn("SecurityException: Cannot read " + "configDir = " + 
					configDir + " configDirectory name " + 
					configDirectory.getAbsolutePath(), se);
				return;
			}

			filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// Matches any name ending in xml, with or without a dot before it.
					return name.endsWith("xml");
				}
			};
			configFiles = configDirectory.listFiles(filter);
		} else {
            LOG.warn("Directory expected but found a file: " + configDir +
				" configDirectory path = " + 
				configDirectory.getAbsolutePath());

		}
		if (configFiles == null) {
            LOG.warn("No plugin configuration files found in " + configDir);
			return;
		}
		for (int i = 0; i < configFiles.length; i++) {
			Reader configReader = null;
			try {
				if (configFiles[i].isDirectory()) {
                    LOG.warn("The plugin configuration file is a directory: " + 
                        configFiles[i].getAbsolutePath());
					continue;
				}
				configReader = new FileReader(configFiles[i]);
			} catch (FileNotFoundException fnfe) {
                LOG.warn("Error reading a plugin configuration file: " + 
                    configFiles[i], fnfe);
				continue;
			}
			try {
				HandlerConfiguration config = null;
				try {
					// The IOException catch covers a missing or unreadable schema as well as file
					// read errors; either is logged and leaves config null.
					config =
					(HandlerConfiguration)BeanMarshaller.unmarshal(HandlerConfiguration.class, 
                        configReader,
                        new URL(pluginConfigSchemaURI));
				} catch (IOException ie) {
                    LOG.warn("Error reading the plugin configuration schema " + 
						pluginConfigSchemaURI,ie);
				}
				if (config == null) {
                    LOG.warn("handlerConfiguration is null");
				} else {
					// When two files declare the same event type, the one listed later replaces
					// the earlier, and listFiles guarantees no order.
					handlerLookup.put(config.getEventType(), config);
				}
			} catch (ParserConfigurationException pce) {
                LOG.warn("Parser exception reading a plugin configuration file: " + 
                    configFiles[i], pce);
			} catch (SAXException se) {
                LOG.warn("XML exception reading a plugin configuration file: " + 
                    configFiles[i], se);
			} catch (Exception e) {
                LOG.warn("General exception reading a plugin configuration file: " + 
                    configFiles[i], e);
			}
		}
	}

	/**
	 * Does nothing; the shared configuration was already read by the static initializer when the
	 * class was loaded.
	 */
	public IntegrationContext() {
	}

	/**
	 * The event id selects a HandlerConfiguration; its class is loaded by a new URLClassLoader
	 * built on each call, created through its no-argument constructor, given this context, then
	 * passed the event and the URL of its payload schema. Failures are logged rather than thrown,
	 * and nothing is returned.
	 */
	public void dispatch(Event event) {
		String eventTypeId = event.getEventId();
		//
		// Use a classloader to pick out classes associated with plugin XML files.
		//
		URL[] pluginClasspath = null;
		try {
			File pluginClassDir = new File(pluginClassDirPath);
			URL pluginClassUrl = pluginClassDir.toURL();
			pluginClasspath = new URL[] { pluginClassUrl };
	} catch (MalformedURLException me) {
            LOG.warn("Error creating a new classpath entry: " + me,me);
		}
		ClassLoader thisClassloader = getClass().getClassLoader();
		// The application's class loader is the parent, so classes it can already see resolve
		// through it before the plugin directory is searched.
		URLClassLoader pluginClassLoader = new URLClassLoader(pluginClasspath, thisClassloader);
		HandlerConfiguration pluginConfig = 
			(HandlerConfiguration) handlerLookup.get(eventTypeId);
		if (pluginConfig == null) {
             LOG.error("Couldn't find a plugin configuration file for the event type "
                 + eventTypeId + 
                 ".\nLook for a mismatch between the message type sent in the incoming message and that in the config file");

		} else {
			try {
				Class classObj = pluginClassLoader.loadClass(pluginConfig.getClassfile());
				Plugin handlerObj = (Plugin) classObj.newInstance();
				handlerObj.setIntegrationContext(this); 
				
				// The payload schema name from the plugin configuration is resolved inside
				// pluginSchemaDir.
				File schemaDir = new File(pluginSchemaDir + File.separator + pluginConfig.getPayloadSchema());
				URL payloadSchema = schemaDir.toURL();	
	            LOG.debug("payload schema: " + payloadSchema.toString());               
				handlerObj.handle(event, payloadSchema);
			} catch (MalformedURLException me) {
                LOG.warn("Error finding the schema path: " + me,me);				
			} catch (ClassNotFoundException ce) {
                LOG.warn("Error finding plugin class " +
                    pluginConfig.getClassfile() +
                    " in directory " +pluginClassDirPath, ce);
			} catch (InstantiationException ie) {
                LOG.warn("Couldn't create plugin class " + 
                    pluginConfig.getClassfile() + " in directory " +
                        pluginClassDirPath,ie);
			} catch (IllegalAccessException ie) {
                LOG.warn("Error accessing plugin class " + 
                    pluginConfig.getClassfile() + " in directory " +
                        pluginClassDirPath, ie);
			} catch (Exception e) {
                LOG.warn("General error utilizing plugin class ", e);

			}
		}
	}
	/**
	 * Read an Event from a message string
	 * 
	 * @param textMessage A JMS TextMessage must be unwrapped and read.  
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public Event getNextEvent(String textMessage) throws IOException,
			ParserConfigurationException, SAXException {
		// Unlike the configuration readers, parse and validation errors propagate to the caller.
		Event message =
			(Event)BeanMarshaller.unmarshal(Event.class,
                new StringReader(textMessage),
                new URL(eventSchemaURI));
		return message;
	}

	public String getPassword() {
		return (String) contextValues.get("password");
	}

	/**
	 * Set only from the oimORMUser policy after IMConfig.xml is read; null otherwise, since
	 * setContextValues stores no default for it.
	 */
	public String getUsername() {
		return (String) contextValues.get("oimORMUser");
	}



	/**
	 * Comes from the ORMINT_IMSYSTEM system property, defaulting to oim.
	 */
	public String getIdentityManagementSystemName() {
		return (String) contextValues.get("im");
    }

	/**
	 * The bin subdirectory of the root directory.
	 */
	public String getEncryptionDir() {
		return (String) contextValues.get("encryptionDir");
	}
	public void setIM_Factory(IM_Factory IM_Factory) {
		LOG.debug("setting IM_Factory to " + IM_Factory);
		this.IM_Factory =  IM_Factory;
	}
	public IM_Factory getIM_Factory() {
		LOG.debug("Getting IM_Factory value of " + this.IM_Factory);
		return this.IM_Factory;
	}
	/**
	 * Returns the shared static map itself, so changes made through it are seen by every instance.
	 */
	public Map getPolicyMap() {
		return policyMap;
	}
	/**
	 * Also the shared static map, keyed by table name with Sets of field names as values.
	 */
	public Map getFieldMap() {
		return fieldMap;
	}	
}

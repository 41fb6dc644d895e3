package oracle.iam.connectors.icfcommon;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.iam.connectors.icfcommon.service.ConfigurationService;
import oracle.iam.connectors.icfcommon.util.MapUtil;

import org.identityconnectors.common.Assertions;
import org.identityconnectors.common.IOUtil;
import org.identityconnectors.common.StringUtil;
import org.identityconnectors.common.logging.Log;

/**
 * Class representing resource configuration
 * 
 */

public final class ResourceConfig {
	
    private static final Log log = Log.getLog(ResourceConfig.class);
    
    private static final String CONFIGURATION_LOOKUP = "Configuration Lookup";
    private static final String CONNECTOR_SERVER_NAME = "Connector Server Name";
    private static final String OIL_SERVER_NAME = "Identity Gateway Name";
    private static final String ACTION_LANGUAGE = "Action Language";
    private static final String ACTION_FILE = "Action File";
    private static final String ACTION_TARGET = "Action Target";    
    private static final String INC_ATT_ANY_TYPE = "Any Incremental Recon Attribute Type";
    
	private final ITResource itResource;
	private final Lookup configLookup;
	private final ConfigurationService configService;
	private ITResource connectorServerITResource;
	private ITResource oilServerITResource;
    private final Map<String, Lookup> objectTypeConfigLookups = new HashMap<String, Lookup>();
    private final Map<String, Lookup> objectTypeLookups = new HashMap<String, Lookup>();

	/**
	 * Resolves the configuration lookup and both referenced IT resources when the object is built.
	 * Either referenced IT resource stays null when its parameter is blank.
	 */
	public ResourceConfig(final ITResource itResource, final ConfigurationService configService) {
		Assertions.nullCheck(itResource, "itResource");
		Assertions.nullCheck(configService, "configService");
		
		this.itResource = itResource;
		this.configService = configService;
		// The IT resource parameter "Configuration Lookup" holds the name of the main
		// configuration lookup, not its contents.
		configLookup = configService.getConfiguration(itResource.getValue(CONFIGURATION_LOOKUP));
		connectorServerITResource = getITResource(CONNECTOR_SERVER_NAME);
		oilServerITResource = getITResource(OIL_SERVER_NAME);
	}

	public ITResource getITResource() {
		return itResource;
	}

	public Lookup getConfigLookup() {
		return configLookup;
	}
	
	public ITResource getConnectorServerITResource() {
		return connectorServerITResource;
	}

	public ITResource getOILServerITResource() {
		return oilServerITResource;
	}

    /**
     * @param objectType
     * @return configuration for given object type. It assumes that lookup parameter with name objectType + ' Configuration Lookup' 
     * contains name of the lookup containing the configuration
     */
    public Lookup getObjectTypeConfigLookup(final String objectType) {
        // Cached per object type. On a miss, object type "User" reads the required key "User
        // Configuration Lookup" and loads the lookup it names.
        Lookup ret = objectTypeConfigLookups.get(objectType);
        if (ret == null) {
            final Lookup config = getConfigLookup();
            ret = configService.getConfiguration(config.getRequiredValue(objectType + " " + CONFIGURATION_LOOKUP));
            synchronized (objectTypeConfigLookups) {
                objectTypeConfigLookups.put(objectType, ret);
            }
        }
        return ret;
    }
    
    /**
     * @param objectType
     * @param configParameter parameter containing name of the particular lookup.
     * @return lookup given parameter. It uses config lookup of the given objectType. 
     * The configParameter will point to the lookup name and The method will return lookup 
     * with the name.
     */
    public Lookup getObjectTypeLookup(final String objectType, final String configParameter) {
        Lookup objConfig = getObjectTypeConfigLookup(objectType);
        final String lookupName = objConfig.getValue(configParameter);
        // The cache key joins object type and lookup name with "__". For example "User" and "L"
        // give "User__L", so one lookup name under two object types is cached twice.
        final String keyName = objectType + "__" + lookupName; 
        Lookup ret = objectTypeLookups.get(keyName);
        if (ret == null) {
            ret = configService.getLookup(lookupName);
            synchronized (objectTypeConfigLookups) {
                objectTypeLookups.put(keyName, ret);
            }
        }
        return ret;
    }
    
    /**
     * Prepares action for given object type and timing.
     * @param objectType
     * @param timing
     * @return new instance of Action or null if no action is configured for given object type and timing
     */
    public Action getAction(final String objectType, final Action.Timing timing) {
        final Lookup objectTypeConfig = getObjectTypeConfigLookup(objectType);
        final String timingName = timing.getName();
        
        // Keys are the timing name followed by a suffix. A timing named "T" reads "T Action
        // Language", "T Action File" and "T Action Target".
        final String language = objectTypeConfig.getValue(timingName + " " + ACTION_LANGUAGE);
        final String file = objectTypeConfig.getValue(timingName + " " + ACTION_FILE);
        final String target = objectTypeConfig.getValue(timingName + " " + ACTION_TARGET);
        
        Action action = null;
        
        try {
            // All three values must be non-blank, otherwise no action is built and null is
            // returned.
            if (StringUtil.isNotBlank(language) && StringUtil.isNotBlank(file) && StringUtil.isNotBlank(target)) {
                log.ok("Preparing action for language [{0}] file [{1}] target [{2}]", language, file, target);
                // The script is read as UTF-8 from the local file system. An IOException is only
                // logged, so the caller gets null rather than an error.
                final String scriptText = IOUtil.readFileUTF8(new File(file));
                action = new Action(language, scriptText, Action.Target.get(target), timing);
            } else {
                log.ok("No Action configured for resource [{0}], object type [{1}]", itResource.getName(), objectType);
            }
        } catch (IOException e) {
            log.warn("Invalid Action file configured [{0}]", file);
        }
        
        return action;
    }
   
    /**
     * Returns value of the property Any Incremental Recon Attribute Type
     * @return false if the property is not set
     */
    public boolean isAnyReconTokenType() {
        // A missing value is treated as false.
        final Boolean value = configLookup.getValue(INC_ATT_ANY_TYPE,Boolean.class);
        return value == null ? false : value;
    }

    /**
     * Returns IT resource referenced in given parameter;
     * @param paramName name of the parameter
     * @return referenced IT resource or null if the parameter is blank
     */
    private ITResource getITResource(final String paramName) {
        // A missing or blank parameter yields null instead of a lookup of the IT resource.
        final String conSrvResourceName = MapUtil.getValue(itResource.toMap(), paramName);
        if (StringUtil.isNotBlank(conSrvResourceName)) {
            return configService.getITResource(conSrvResourceName);
        } else {
            return null;
        }
    }

}

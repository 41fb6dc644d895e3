/*
 * Supplies OAM single sign-on settings and secrets to the rest of the UI layer. Settings come from
 * the ssoConfig element of an MDS document, read through the current ADF context's MDS session
 * into a static map shared by all callers. That map is reread on each getSSOConfig call until it
 * holds an ssoEnabled value of true or false. Passwords and the TAP partner key are fetched on
 * demand from the JPS credential store MBean under the oim map, giving null and a log entry when
 * the lookup fails. isTransferModeValid reads the shared map without loading it, so getSSOConfig
 * must run first for it to see the configured mode.
 */
package oracle.iam.ui.platform.sso.oam.impl;

import java.security.Key;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;
import oracle.mds.naming.InvalidReferenceException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This Util is used to provide set of common methods required for entire OAM SSO configuration
 */
public class OAMConfigUtil {
    
    /**
     * Filled only by readSSOConfig, one entry per child node of ssoConfig, and handed out as this
     * same instance by getSSOConfig.
     */
    private static Map<String, String> SSOConfig = new HashMap<String, String>();
    private static final String MULTI_TENANT_PROP = "oracle.multitenant.enabled";
    private static final String MT_SEPERATOR = "OIM.MTEntitySeperator";
    private static final String DEFAULT_MT_SEPERATOR = ".";
    private static ADFLogger logger = LoggerUtils.createLogger();
    /**
     * MDS path of the document whose ssoConfig element holds the settings.
     */
    private static String moName = "/db/oim-config.xml";
    /**
     * This property specifies name of XML formatted SSO config setting, currently stored in MDS.
     */
    public static final String SSO_CONFIG_TAG = "ssoConfig";
    
    // List of SSO MDS Config Property Key Tags
    public final static String SSO_ENABLED_FLAG = "ssoEnabled";
    public final static String COOKIE_EXPIRY_INTERVAL = "cookieExpiryInterval";
    public final static String TRANSFER_MODE = "transferMode";
    public final static String TAP_ENDPOINT_URL = "tapEndpointUrl";
    public final static String COOKIE_DOMAIN = "cookieDomain";
    public final static String OHS_WEBGATE_TYPE = "webgateType";
    public final static String ACCESS_GATE_ID = "accessGateID";
    public final static String ACCESS_SERVER_HOST = "accessServerHost";
    public final static String ACCESS_SERVER_PORT = "accessServerPort";
    public final static String NAP_VERSION = "napVersion";
    public final static String OAM_SERVER_VERSION = "version";
    
    //JPS Credential MBean related constants
    private final static String JPS_CRED_STORE_MBEAN = "com.oracle.jps:type=JpsCredentialStore";
    private final static String GET_GENERIC_CRED_OPERATION = "getGenericCredential";
    private final static String GET_PORTABLE_CRED_OPERATION = "getPortableCredential";
    private final static String OIM_CRED_MAP_NAME = "oim";
    private final static String OIM_TAP_PARTNER_KEY = "OIM_TAP_PARTNER_KEY";

    /**
     * Returns hashmap containing Key & Value pair of OAM SSO setting properties.
     * @return
     */
    public static Map<String, String> getSSOConfig() {
        // Check if Map contains SSO Setting properties.
        readSSOConfig();
        // The map is returned even when loading failed, so it may then be empty or partly filled.
        return SSOConfig;
    }
    
    /**
     * Returns access gate password stored in CSF.
     * @return
     * @throws Exception 
     */
    public static String getAccessGatePassword() throws Exception {
        // Like the two getters below, this returns null rather than throwing when the store lookup
        // fails or the entry has no password.
        return getPasswordCredential("SSOAccessKey");
    }

    /**
     * Returns keystore password stored in CSF.
     * @return
     * @throws Exception 
     */
    public static String getSSOKeystorePassword() throws Exception {
        return getPasswordCredential("SSOKeystoreKey");
    }

    /**
     * Returns global passphrase stored in CSF.
     * @return
     * @throws Exception 
     */
    public static String getSSOGlobalPassphrase() throws Exception {
        return getPasswordCredential("SSOGlobalPP");
    }
    
    /**
     * Returns true if the transferMode configured in SSO setting is valid.
     * @return
     */
    public static boolean isTransferModeValid() {
        String mode = SSOConfig.get(TRANSFER_MODE);
        // A null mode reaches getModeVal when the map was never loaded; a result of -1 is treated
        // as invalid.
        int modeVal = OAMPropertyConstants.getModeVal(mode);

        if (modeVal == -1){
          return false;
        } else{
         return true;
        }
    }
    
    
    /**
     * Logs the exception with its stack trace at INFO only when the logger's own level is INFO or
     * unset; any other level, FINE included, logs nothing.
     */
    public static void print_Stack_Trace(Exception e, Logger logger) {

        Level level = logger.getLevel();
        if (level == null) {
            level = Level.INFO;
        }
    
        if (level.equals(Level.INFO)) {
            String msg = "";
            if (e.getMessage() != null) {
                msg = e.getMessage();
            }
        
            logger.log(Level.INFO, msg, e);
        
        }
    
    }
    
    /**
     * Returns true (if MT is enabled) else false
     * @return 
     */
    public static boolean isMTEnabled() {

        // The system property wins over an environment variable of the same name; only a
        // case-insensitive "true" enables it, so "TRUE" counts while "yes" or an unset value does
        // not.
        String isMTEnv = System.getProperty(MULTI_TENANT_PROP);
        if (isMTEnv == null) {
            isMTEnv = System.getenv(MULTI_TENANT_PROP);
        }
        if ((isMTEnv == null) || !isMTEnv.equalsIgnoreCase("true")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Returns MT delimiter
     * @return
     */
    public static String getMTDelimiter() {
        return DEFAULT_MT_SEPERATOR;
    }
    
    /**
     * Reads SSO settings from MDS -> SSOConfigXML and loads settings into SSOConfig map
     */
    private static void readSSOConfig() {
        // If memory Map Object doesn't contain any SSO key-value pair.
        if (!((SSOConfig.get(SSO_ENABLED_FLAG) != null) &&
            ((SSOConfig.get(SSO_ENABLED_FLAG).equalsIgnoreCase("true")) ||
           (SSOConfig.get(SSO_ENABLED_FLAG).equalsIgnoreCase("false"))))) {
            // Use ADF Context to access its current MDSSession and lookup MDS
            MDSSession session = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
            // Reached when ssoEnabled is absent or holds something other than true or false; a
            // reread overwrites matching keys but never removes earlier ones.
            try {
                MOReference moRef = MOReference.create(moName);
                MetadataObject metadataObject = session.getMetadataObject(moRef);

                Document doc = metadataObject.getDocument();
                // Only the first ssoConfig element is used; if there is none, item(0) gives null
                // and getChildNodes throws, which the generic catch logs.
                Element configElement = (Element)doc.getElementsByTagName(SSO_CONFIG_TAG).item(0);
                NodeList list = configElement.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    // Each child node is stored under its node name, e.g.
                    // <ssoEnabled>true</ssoEnabled> gives ssoEnabled -> true; whitespace text
                    // nodes between elements are stored too, under "#text".
                    SSOConfig.put(node.getNodeName(), node.getTextContent());
                    logger.log(Level.FINE, "SSOConfig::key:: " + node.getNodeName() + " && value:: " +node.getTextContent() + "!!");
                }
            } catch (InvalidReferenceException e) {
                // Failures are logged and swallowed, leaving the map as it was before the failing
                // step.
                logger.log(Level.SEVERE, "InvalidReferenceException occurred while reading OIM SSO Config:: " + e);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occurred while reading OIM SSO Config:: " + e);
            }
        }
    }
    
    /**
     * Invokes getGenericCredential on the credential store MBean with the oim map and TAP partner
     * key name, both typed as String, and casts the result to Key; any failure, a wrong result
     * type included, yields null.
     */
    public static Key retrieveOIMTAPRegistrationKey() {
        Key key;
        try {
            PortableMBeanFactory portableMBeanFactory = new PortableMBeanFactory();
            MBeanServer platformMBeanServer = portableMBeanFactory.getPrivilegedMBeanServer();
            key =
                    (Key)platformMBeanServer.invoke(new ObjectName(JPS_CRED_STORE_MBEAN), GET_GENERIC_CRED_OPERATION, new Object[] {
                                                    OIM_CRED_MAP_NAME, OIM_TAP_PARTNER_KEY }, new String[] { String.class.getName(), String.class.getName() });
        } catch (Exception e) {
            key = null;
            logger.log(Level.SEVERE, "#####Exception occurred while reading OIM TAP partner key: " + e);
        }
        return key;
    }
    
    /**
     * Calls getPortableCredential for the named entry in the oim map and reads the "password" item
     * of the returned CompositeData as a string; a null result, a missing item or any exception
     * gives null.
     */
    private static String getPasswordCredential(String credentialName) {
        CompositeData PortableCred;
        String accessPassword = null;
        try {
            PortableMBeanFactory portableMBeanFactory = new PortableMBeanFactory();
            MBeanServer platformMBeanServer = portableMBeanFactory.getPrivilegedMBeanServer();
            PortableCred =
                    (CompositeData)platformMBeanServer.invoke(new ObjectName(JPS_CRED_STORE_MBEAN), GET_PORTABLE_CRED_OPERATION, new Object[] {
                                                              OIM_CRED_MAP_NAME, credentialName }, new String[] { String.class.getName(), String.class.getName() });
            if (PortableCred != null && PortableCred.get("password") != null) {
                accessPassword = PortableCred.get("password").toString();
            }
        } catch (Exception e) {
            accessPassword = null;
            logger.log(Level.SEVERE, "#####Exception occurred while reading " + credentialName + " credential: " + e);
        }
        return accessPassword;
    }
}

/*
 * Declares what an integration context provides. It defines string constants for configuration
 * entries (directories, schemas, credentials, the encryption flag, user chunk size) and default
 * transport settings. Its methods dispatch an Event, build the next Event from a String, expose
 * the username, password, encryption directory and system name, and hold an IM_Factory through a
 * set/get pair.
 */
package oracle.iam.rm.imframework.util;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.im_abstraction.IM_Factory;

import org.xml.sax.SAXException;

public interface IntegrationContextIntf  {

    static final String  IM_CONFIG_DIR_NAME                 = "IMConfigDir";
    static final String  OUTPUT_DIR                         = "outputDir";
    static final String  IM_CONFIG_SCHEMA_NAME              = "IMConfigSchema";
    static final String  EVENT_SCHEMA_NAME                  = "eventSchema";
    static final String  PLUGIN_CONFIG_SCHEMA_NAME          = "pluginConfigSchema";
    static final String  PLUGIN_SCHEMADIR_NAME              = "pluginSchema";
    static final String  PLUGIN_CONFIG_DIR_NAME             = "pluginConfigDir";
    static final String  PLUGIN_CLASSDIR_NAME               = "pluginDir";
    static final String  PASSWORD_KEY                       = "password";
    static final String  OIM_USERNAME_KEY                   = "oimORMUser";
    static final String  OIM_ROOTDIR                        = "oimRootdir";
    static final String  OIM_ROOTDIR_DEFAULT                = "c:\\oim";
    static final String  OIM_PROPERTY_DIR                   = "oimPropertydir";
    static final String  DO_SIGNATURE                       = "ormEncrypt";
    static final String  ENCRYPTION_DIR                     = "encryptionDir";
    static final String  IM                                 = "im";


    static final String  TRANSPORT_METHOD_DEFAULT           = "JMS";
    /**
     * These two JNDI names equal the defaults JMSUtil keeps when its constructor receives null.
     */
    static final String  ORM_CONNECTION_FACTORY_DEFAULT     =
        "external/srqueues/QueueConnectionFactory";
    static final String  ORM_EVENT_QUEUE_DEFAULT            =
        "external/srqueues/orm/IncomingEventQueue";
    static final String  ORM_SYSTEM_USERNAME_DEFAULT        = "admin";
    static final StringBuffer  ORM_SYSTEM_PASSWORD_DEFAULT          = new StringBuffer("admin");

    static final String  OIM_USER_CHUNK_SIZE                = "oimUserChunkSize";
    
    public void dispatch(Event anEvent);
    /**
     * The declared exceptions are those of the JAXP and SAX XML APIs, so implementations may parse
     * the argument as XML before returning an Event.
     */
    public Event getNextEvent(String nextEvent) throws IOException, ParserConfigurationException, SAXException;
    public String getPassword();
    public String getUsername();
    public String getEncryptionDir();
    public String getIdentityManagementSystemName();
    public void setIM_Factory(IM_Factory imf);
    public IM_Factory getIM_Factory();
    public Map getPolicyMap();
}

/*
 * Turns a user event into a message for ORM by reading that user's record, mapping it to person
 * data and sending it through a transport. The constructor sets up all shared state first. It
 * reads ORM admin credentials and JMS names from an IT resource named by a system property, builds
 * a transport from them, and loads an XML configuration into policy, field, privilege-table and
 * value-mapping maps. implementation() takes the user key from the event data and calls
 * crudPersonAsynch. That method finds the user, builds the person data, applies the policies and
 * passes the result to sendMessageToRoleManager, which serializes it, signs it if asked, and sends
 * it.
 */
package oracle.iam.rm.imframework.oimeventHandlers;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcPropertyOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataaccess.tcDataProvider;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import oracle.iam.rm.imframework.imconfig.IMConfiguration;
import oracle.iam.rm.imframework.imconfig.OIMMapping;
import oracle.iam.rm.imframework.util.IntegrationContext;
import oracle.iam.rm.imframework.util.IntegrationUtilities;
import oracle.iam.rm.imframework.util.JMSUtil;
import oracle.iam.rm.imframework.util.TransportUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base class runs the event through the overridden implementation(); everything it uses is
 * prepared once in the constructor.
 */
public class CreateOrUpdateUserEventHandler extends tcBaseEvent {

  private static final Log LOG = LogFactory.getLog(CreateOrUpdateUserEventHandler.class);

  /**
   * Message type name passed as the first argument to serialize for every user message sent.
   */
  public final static String RECONCILE_OIM_USER = "OIM_reconcile_user";

  /**
   * crudPersonAsynch returns either SUCCESS or SERVER_ERR.
   */
  public static final String SUCCESS = "SUCCESS";
	
  public static final String CREATE_ERR = "CREATE_ERR";
	
  public static final String LOGIN_ERR = "LOGIN_ERR";
	
  public static final String SERVER_ERR = "SERVER_ERR";
  
  /**
   * Used both as the field read from the event data and as the search key given to findUsers.
   */
  public static final String USER_KEY = "USR_KEY"; 
  
  private String ormAdmin;

  /**
   * Stays null if the IT resource has no ormPassword parameter; when signing is on, null is sent
   * in its place.
   */
  private StringBuffer ormPassword;
  
  /**
   * Stays null unless the transport method is exactly "JMS"; sendMessage would then throw, and
   * crudPersonAsynch catches that as SERVER_ERR.
   */
  private TransportUtil transportUtil = null;
  
  /**
   * Policy values read later are oimPropertydir, ormEncrypt, forceSynchronizationError and
   * oimORMUser; this map stays null if the configuration could not be read.
   */
  Map policyMap = null;

  /**
   * Its "Users" entry is the set of fields passed to findUserData.
   */
  Map fieldMap = null;

  Map privilegeTableMap = null;

  Map valueMappingLookup = null;

  private String itResourceName;
  
  private IMConfiguration localConfiguration;


  public CreateOrUpdateUserEventHandler() {

	// Check for ORMITResourceName from tcPropertyOperationsIntf
	tcITResourceInstanceOperationsIntf tcITResourceInstaOper = null;
	tcPropertyOperationsIntf tcPropInst = null;
	tcDataProvider dataProvider = getDataBase();
    HashMap hmFilterForITres = new HashMap();
    int rowCount = 0;
    // default JMS queue and connection factory
    String transportMethod = "JMS";
    String ormConnectionFactory = "external/srqueues/QueueConnectionFactory";
    String ormIncomingEventQueue = "external/srqueues/orm/IncomingEventQueue";

    try {
    	tcPropInst = (tcPropertyOperationsIntf)tcUtilityFactory.
                 getUtility(dataProvider,"Thor.API.Operations.tcPropertyOperationsIntf");
    	tcITResourceInstaOper = (tcITResourceInstanceOperationsIntf)tcUtilityFactory.
               getUtility(dataProvider,"Thor.API.Operations.tcITResourceInstanceOperationsIntf");

         itResourceName = tcPropInst.getPropertyValue("XL.ORMITResourceName");
         LOG.debug("Found the System Property 'XL.ORMITResourceName'=" + itResourceName);
 
         // Retrieve IT Resource based on the name defined in 'XL.ORMITResourceName'
         hmFilterForITres.put("IT Resources.Name", itResourceName);
         tcResultSet tcResultOfITRes = tcITResourceInstaOper.findITResourceInstances(hmFilterForITres);
         rowCount = tcResultOfITRes.getRowCount();
         // With no matching resource, ormAdmin and ormPassword stay null and the JMS defaults are
         // kept.
         if (rowCount < 1) {
             LOG.debug("No IT Resource found with the name: " + itResourceName);
         } else {
             LOG.debug("IT Resource found with the name: " + itResourceName);
             // Only the first matching row is used, even if several resources share the name.
             tcResultOfITRes.goToRow(0);

             //Retrieve Admin Prop values for the IT Resource
              long iTResourceKey = tcResultOfITRes.getLongValue("IT Resources.Key");
              tcResultOfITRes = tcITResourceInstaOper.getITResourceInstanceParameters(iTResourceKey);
             if ((tcResultOfITRes != null) && (tcResultOfITRes.getRowCount() > 0)) {
                 int iSizeOfITParms = tcResultOfITRes.getRowCount();
                 String sITResParamName = null;
                 // Parameter names are matched without regard to case; if a name appears twice,
                 // the later row wins.
                 for (int i = 0; i < iSizeOfITParms; i++) {
                     tcResultOfITRes.goToRow(i);
                     sITResParamName = tcResultOfITRes.getStringValue("IT Resources Type Parameter.Name");
                     if ("ormAdmin".equalsIgnoreCase(sITResParamName)) {
                         ormAdmin = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
                         LOG.debug("Using the ORM Admin ID:" + ormAdmin);
                     }
                     else if ("ormPassword".equalsIgnoreCase(sITResParamName))
                     {
                    	 ormPassword = new StringBuffer(tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value"));
                     }
                     else if ("ormTransportMethod".equalsIgnoreCase(sITResParamName))
                     {
                    	 transportMethod = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
                     }
                     else if ("ormJMSConnectionFactory".equalsIgnoreCase(sITResParamName))
                     {
                    	 ormConnectionFactory = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
                         LOG.debug("JMS Connection Factory used for ORM:" + ormConnectionFactory);
                     }
                     else if ("ormJMSQueue".equalsIgnoreCase(sITResParamName))
                     {
                    	 ormIncomingEventQueue = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
                         LOG.debug("JMS incoming event queue used when writing to ORM:" + ormIncomingEventQueue);
                     }
                 }
             }
         }
    } catch (tcITResourceNotFoundException resExcp) {
         LOG.info("Error invoking OIM API: " + resExcp.getLocalizedMessage() + resExcp);
    } catch (tcAPIException apiExcp) {
         LOG.info("Error invoking OIM API: " + apiExcp.getLocalizedMessage() + apiExcp);
    } catch (tcColumnNotFoundException colExcp) {
         LOG.info("A named column couldn't be referenced: " + colExcp.getLocalizedMessage() + colExcp);
    } catch (tcPropertyNotFoundException propExcp) {
         LOG.info("Error in getting the property : " + propExcp.getLocalizedMessage() + propExcp);
    } catch (tcDuplicatePropertyException duplExcp) {
         LOG.info("Found Duplicate Property: " + duplExcp.getLocalizedMessage() + duplExcp);
    }
	
    String imRootDir = IntegrationUtilities.getSystemProperty("ORMINT_ROOT_DIR","c:\\ORMINT_HOME\\");
	// Add a trailing slash to the directory if not there already
	if (!imRootDir.endsWith(File.separator))
		imRootDir = imRootDir + File.separator;
  
	String configDir = "config";
	String schemaDir = "schema";
	String configXsdSchema = IntegrationUtilities.getSystemProperty("ORMINT_CONFIG_SCHEMA","oracle.iam.rm.imframework.imconfig_1_0.xsd");
	  
	// Select Properties from the configuration file
	localConfiguration = IntegrationUtilities.readIMConfiguration(imRootDir, configDir, schemaDir, configXsdSchema);
	
	// Without a configuration or its OIM mapping, all four maps stay null.
	if(localConfiguration != null && localConfiguration.getOimMapping() != null)
	{
		policyMap = IntegrationContext.createPolicyMap(localConfiguration.getPolicies());
		OIMMapping oimMapping = localConfiguration.getOimMapping();
		fieldMap = IntegrationContext.createFieldMap(oimMapping.getExportedFields());
		privilegeTableMap = IntegrationUtilities.setPrivilegeTableMap(oimMapping.getPrivilegeTables());
		valueMappingLookup = IntegrationUtilities.setValueMappingLookup(oimMapping.getValueMappings());
	} else
	{
		LOG.info("readIMConfiguration returned NULL!");
	}
	
	// The comparison is case-sensitive, so "jms" leaves transportUtil null.
	if(transportMethod.equals("JMS"))
	 {
		transportUtil = new JMSUtil(ormConnectionFactory, ormIncomingEventQueue);
	 }
		
	setEventName("Create User Event Handler in Action...");
  }

  @SuppressWarnings("unchecked")
  protected void implementation() throws Exception {
	  
	// Retrieve the user key, used to look up all the info of the user
    long UserKey = this.getDataObject().getLong(USER_KEY);
    crudPersonAsynch(UserKey, false);
  }
	
  @SuppressWarnings("unchecked")
  public String crudPersonAsynch(long userKey, boolean deleted) {

    String retval = SUCCESS;
    
    tcDataProvider dataProvider = getDataBase();
    
    Map personData = new HashMap();
    
    // User lookups require a search criteria
    HashMap searchParams = new HashMap();
    // The key is searched as its decimal string, for example 1042 becomes "1042".
    searchParams.put(USER_KEY, new Long(userKey).toString());
    
    tcResultSet usersOIM;
    int rowCount = 0;
    try {
		usersOIM = ((tcUserOperationsIntf)tcUtilityFactory.
		        getUtility(dataProvider,"Thor.API.Operations.tcUserOperationsIntf")).findUsers(searchParams);
    
	    rowCount = usersOIM.getRowCount();
	    // Exactly one row is required; zero or several rows give SERVER_ERR and nothing is sent.
	    if (rowCount < 1) {
	      LOG.warn("No user found with key "+userKey);
	      retval = SERVER_ERR;
	    } else if (rowCount > 1) {
	      LOG.error("Multiple users found with key "+userKey);
	      retval = SERVER_ERR;
	    }
	    if (retval.equals(SUCCESS)) {
	    	// Get the AttributeValue from the result set using the AttributeType as the key 
	        String oimDirectory = (String)policyMap.get("oimPropertydir");
	        // Row 0 is the only row, since the count was checked to be 1.
	        personData.putAll(IntegrationUtilities.findUserData(usersOIM, 0, valueMappingLookup, (Set)fieldMap.get("Users"), oimDirectory));
	    }
    } catch (tcAPIException e) {
        LOG.warn("Error invoking OIM API: " + e.getLocalizedMessage(),e);
        retval = SERVER_ERR;
    } catch (tcColumnNotFoundException e) {
        LOG.warn("A named column couldn't be referenced: " + e.getLocalizedMessage(),e);
        retval = SERVER_ERR;
    }
    
    // Send the user to ORM only if all the personnel info was retrieved
    if (retval.equals(SUCCESS)) {						
  	  try {
			String ormSystemUsername = ormAdmin;
			boolean doSignature = false;
			// When ormEncrypt is true, the password is dropped from the message and a signature is
			// attached instead.
			if(policyMap.get("ormEncrypt") != null)
			{
				doSignature = (Boolean)policyMap.get("ormEncrypt");
			}

			StringBuffer password = ormPassword;
			if(doSignature)
			{
				password = null;
			}
			// A missing policy counts as false. When true, nothing is sent even though SUCCESS is
			// returned.
			Boolean forceSynchronizationError = (Boolean)policyMap.get("forceSynchronizationError");
			if(forceSynchronizationError == null || !forceSynchronizationError.booleanValue())
			{
				// exclude users from processing
				Set dontSendUsers = new HashSet();
				// Only the policy value is upper-cased, not the user ID. With policy "ormsys", a
				// user ID "ORMSYS" is skipped but "ormsys" would be sent.
				dontSendUsers.add(((String)policyMap.get("oimORMUser")).toUpperCase());
				String oimUserID = (String)personData.get("Users.User ID");
	  		  	LOG.debug("Sending changed user to ORM: " + oimUserID + ". Evaluating if it is the system user " + 
	  		  		policyMap.get("oimORMUser") + " (if so, will not be sent)");
				if(!dontSendUsers.contains(oimUserID))
				{
					sendMessageToRoleManager(ormSystemUsername, password, deleted, doSignature, personData);
				}
			}
    	} catch (Exception e) {
  		  LOG.error("General exception: " + e.getLocalizedMessage(),e);
  		  retval = SERVER_ERR;
  	  }
    }
    
    return retval;
  }

  private void sendMessageToRoleManager(String ormSystemUsername, StringBuffer password, boolean deleted, 
		  boolean doSignature, Map personData) throws Exception, NamingException {
      // The serialized message carries the admin name, the password (null when signing) and the
      // deleted flag.
      String personMessage = IntegrationUtilities.serialize(RECONCILE_OIM_USER, personData, ormSystemUsername, password, deleted);
		String signature = null;
		if(doSignature)
		{
			// The signature is computed over the exact serialized text, so the message must not
			// change between signing and sending.
			signature = IntegrationUtilities.createSignature(personMessage, null, ormSystemUsername);
		}
		transportUtil.sendMessage(personMessage, signature);
	}

}

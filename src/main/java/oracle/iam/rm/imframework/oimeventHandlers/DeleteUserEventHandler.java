/*
 * Looks up one user by key and sends that user's data to a role manager as a reconcile message
 * flagged as a deletion. The constructor reads the IT resource name from a system property and
 * takes admin credentials and JMS settings from that resource's parameters. It then loads the
 * integration configuration from the root directory and builds the policy, field, privilege-table
 * and value-mapping maps, and picks a transport. implementation reads USR_KEY from the event data
 * and calls crudPersonAsynch, which fetches the user, builds a field map and passes it to
 * sendMessageToRoleManager to serialize, optionally sign and send. Every later step depends on the
 * maps, credentials and transport set in the constructor; a setup failure is only logged and
 * leaves them null.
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
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import oracle.iam.rm.imframework.imconfig.IMConfiguration;
import oracle.iam.rm.imframework.imconfig.OIMMapping;
import oracle.iam.rm.imframework.util.EncryptionException;
import oracle.iam.rm.imframework.util.IntegrationContext;
import oracle.iam.rm.imframework.util.IntegrationUtilities;
import oracle.iam.rm.imframework.util.JMSUtil;
import oracle.iam.rm.imframework.util.TransportUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteUserEventHandler extends tcBaseEvent {
	
	// Initialise logger
	private static final Log LOG = LogFactory.getLog(DeleteUserEventHandler.class);
	
	// Constants
	public static final String ALTERNATE_JNDI_PATH = "external/srserver/ejb/orm/ServerEJB";
	/**
	 * Command name passed to IntegrationUtilities.serialize as the first argument of each outgoing
	 * message.
	 */
	public static final String RECONCILE_OIM_USER = "OIM_reconcile_user";
	/**
	 * Status strings for crudPersonAsynch; in this class it returns either SUCCESS or SERVER_ERR.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String CREATE_ERR = "CREATE_ERR";
	public static final String LOGIN_ERR = "LOGIN_ERR";
	public static final String SERVER_ERR = "SERVER_ERR";
	/**
	 * Serves both as the key read from the event data object and as the filter key for findUsers.
	 */
	public static final String USER_KEY = "USR_KEY";
	
	/**
	 * Filled from the IT resource parameter named ormAdmin; stays null if the resource or that
	 * parameter is not found.
	 */
	private String ormAdmin;
	/**
	 * Filled from the ormPassword parameter; it is sent with the message only when signing is off.
	 */
	private StringBuffer ormPassword;
	
	/**
	 * Set only when the transport method resolves to JMS; sendMessageToRoleManager calls it.
	 */
	private TransportUtil transportUtil = null;
	
	/**
	 * Built from the configuration policies; crudPersonAsynch reads the oimPropertydir, ormEncrypt
	 * and forceSynchronizationError entries.
	 */
	Map policyMap = null;
	
	/**
	 * Its Users entry holds the Set of exported fields that findUserData copies into the person
	 * map.
	 */
	Map fieldMap = null;
	
	Map privilegeTableMap = null;
	
	Map valueMappingLookup = null;
	
	private String userKey =  "1";
	
	/* Entity type */
	private String type = "User";
	
	/**
	 * IT Resource Name, read from the system property XL.ORMITResourceName.
	 */
	private String itResourceName;
	
/**
 * Parsed configuration; stays null if readIMConfiguration returns null, and then none of the maps
 * are built.
 */
private IMConfiguration localConfiguration;
	
	/**
	 * Constructor
	 */
	public DeleteUserEventHandler() {

		//Initialize the local variables
		tcITResourceInstanceOperationsIntf tcITResourceInstaOper = null;
		tcPropertyOperationsIntf tcPropInst = null;
		tcDataProvider  dataProvider = getDataBase();
		HashMap hmFilterForITres = new HashMap();
		tcResultSet tcResultOfITRes = null;
		int rowCount = 0;
		// Defaults for the transport, which IT resource parameters with matching names override.
		String transportMethod = "JMS";
		String connectionFactory = "external/srqueues/QueueConnectionFactory";
		String incomingEventQueue = "external/srqueues/orm/IncomingEventQueue";
		
	     try {
		          tcPropInst = (tcPropertyOperationsIntf)tcUtilityFactory.getUtility(dataProvider,"Thor.API.Operations.tcPropertyOperationsIntf");
		          tcITResourceInstaOper = (tcITResourceInstanceOperationsIntf)tcUtilityFactory.getUtility(dataProvider,"Thor.API.Operations.tcITResourceInstanceOperationsIntf");
		          // The property value names the IT resource whose parameters hold the credentials
		          // and JMS settings.
		          itResourceName = tcPropInst.getPropertyValue("XL.ORMITResourceName");
		          LOG.debug("Found the System Property 'XL.ORMITResourceName'="+itResourceName);
		          hmFilterForITres.put("IT Resources.Name",itResourceName);
		          tcResultOfITRes = tcITResourceInstaOper.findITResourceInstances(hmFilterForITres);
		          rowCount = tcResultOfITRes.getRowCount();
		         
		        // With no matching resource the credentials stay null and the defaults are kept,
		        // but configuration loading still runs.
		        if(rowCount < 1){
		            LOG.info("No IT Resource found with the name: "+itResourceName);
		        }else {
		            	LOG.debug("IT Resource found with the name: "+itResourceName);
		               // Only the first matching resource is used, even if several share the name.
		               tcResultOfITRes.goToRow(0);
		               long iTResourceKey  = tcResultOfITRes.getLongValue("IT Resources.Key");
		            	tcResultOfITRes = tcITResourceInstaOper.getITResourceInstanceParameters(iTResourceKey);
		                if(tcResultOfITRes != null && tcResultOfITRes.getRowCount() > 0){
		                	int iSizeOfITParms = tcResultOfITRes.getRowCount();  
		                	String sITResParamName = null;
		                	for(int i = 0; i < iSizeOfITParms; i++){
		                    	tcResultOfITRes.goToRow(i);
		                        sITResParamName = tcResultOfITRes.getStringValue("IT Resources Type Parameter.Name");
		                    
		                        // Parameter names are compared without regard to case, so ORMADMIN
		                        // and ormAdmin both match; unknown names are ignored.
		                        if("ormAdmin".equalsIgnoreCase(sITResParamName)){
		                    	    this.ormAdmin = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
		                            LOG.debug("Found the ORM Admin ID: " + this.ormAdmin);
		                        }else if("ormPassword".equalsIgnoreCase(sITResParamName)){
		                            this.ormPassword = new StringBuffer(tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value"));
		                        }else if("ormTransportMethod".equalsIgnoreCase(sITResParamName)){
		                        	transportMethod = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
		                        }else if("ormJMSConnectionFactory".equalsIgnoreCase(sITResParamName)){
		                        	connectionFactory = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
		                        	LOG.debug("JMS Connection Factory used for ORM:" + connectionFactory);
		                        }else if("ormJMSQueue".equalsIgnoreCase(sITResParamName)){
		                        	incomingEventQueue = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
		                        	LOG.debug("JMS incoming event queue used for ORM:" + incomingEventQueue);
		                        }
		                    }
		                }
		  }
	      } catch(tcITResourceNotFoundException resExcp){
	    	  // Each OIM failure is only logged, so construction goes on with whatever values were
	    	  // set before the exception plus the defaults.
	    	  LOG.info("Error invoking OIM API: "+ resExcp.getLocalizedMessage() + resExcp);
	      } catch (tcAPIException apiExcp) {
	    	  LOG.info("Error invoking OIM API: " + apiExcp.getLocalizedMessage() + apiExcp);
	      } catch (tcColumnNotFoundException colExcp) {
	    	  LOG.info("A named column couldn't be referenced: " + colExcp.getLocalizedMessage() + colExcp);
	      } catch(tcPropertyNotFoundException propExcp){
	    	  LOG.info("Error in getting the property : " + propExcp.getLocalizedMessage() + propExcp);
	      } catch(tcDuplicatePropertyException duplExcp) {
	    	  LOG.info("Found Duplicate Property: " + duplExcp.getLocalizedMessage() + duplExcp);
	      }
	     
	    //Initialize the configuration data and context

	     	// Retrieve the essential config location directories and schema name
				String imRootDir = IntegrationUtilities.getSystemProperty("ORMINT_ROOT_DIR", "c:\\ORMINT_HOME\\");
				
				// Root directory must end with / (unix) or \ (windows)
				if (!imRootDir.endsWith(File.separator)) {  
					// Add a separator character at the end to create a valid root directory
					imRootDir = imRootDir + File.separator;
				}
				
				// Read the configuration and reconstruct the configuration and mappings
				localConfiguration = IntegrationUtilities.readIMConfiguration(
						imRootDir, 
						"config", 
						"schema", 
						IntegrationUtilities.getSystemProperty("ORMINT_CONFIG_SCHEMA", "oracle.iam.rm.imframework.imconfig_1_0.xsd")
				);
				
				// Both the configuration and its OIM mapping must be present; otherwise all four
				// maps stay null.
				if (localConfiguration != null && localConfiguration.getOimMapping() != null) {
					// Create the context objects for relationships and direct field and lookup mappings
					policyMap = IntegrationContext.createPolicyMap(localConfiguration.getPolicies());
					OIMMapping oimMapping = localConfiguration.getOimMapping();
					
					privilegeTableMap = IntegrationUtilities.setPrivilegeTableMap(oimMapping.getPrivilegeTables());
					valueMappingLookup = IntegrationUtilities.setValueMappingLookup(oimMapping.getValueMappings());
					fieldMap = IntegrationContext.createFieldMap(oimMapping.getExportedFields());
					
					
				} else {
					LOG.info("readIMConfiguration returned NULL!");
				}
		
				// The comparison is case-sensitive, so only the exact value JMS creates a
				// transport.
				if (transportMethod.equals("JMS")) {
					transportUtil = new JMSUtil(connectionFactory, incomingEventQueue);
				}
				
				/* Set the event handler name */
				setEventName(" User Event Handler in Action...");

			}
	
	// Main method of the event handler
	protected void implementation() throws Exception{
		
		// Read the key of the deleted user and send its data to the role manager

		long UserKey= getDataObject().getLong(USER_KEY);

		// Always flags the user as deleted; the returned status is dropped, so failures show only
		// in the log.
		crudPersonAsynch(UserKey, true);

	}
	
	
	
	
	
	/**
	 * Finds the user whose USR_KEY matches, and on exactly one match copies the configured fields
	 * into personData. It then sends the message unless the policy forces a skip. API errors, a
	 * missing user, duplicate users and send failures all give SERVER_ERR; otherwise it returns
	 * SUCCESS.
	 */
	public String crudPersonAsynch(long userKey, boolean deleted){
		
		String retval = SUCCESS;
		String ormSystemUsername;
		tcDataProvider dataProvider = getDataBase();
		Map personData = new HashMap();
		
		HashMap searchParams = new HashMap();
		// The filter value is the key as a decimal string, for example 42 becomes "42".
		searchParams.put(USER_KEY,new Long(userKey).toString());
		
		tcResultSet usersOIM = null;
		tcUserOperationsIntf objUserProvision = null;
		int rowCount =0;		
		
		try
		{
			objUserProvision =(tcUserOperationsIntf) tcUtilityFactory.getUtility(dataProvider,"Thor.API.Operations.tcUserOperationsIntf");
			usersOIM = objUserProvision.findUsers(searchParams);
			rowCount = usersOIM.getRowCount();
			// Zero or several rows both give SERVER_ERR, so person data is filled only on a unique
			// match.
			if (rowCount < 1)
			{
	        	//No user  found
				LOG.warn("No user found with key "+userKey);
				retval = SERVER_ERR;
	  	  	}
			else if (rowCount > 1)
			{
	        	//Multiple users found
				LOG.error("Multiple users found with key "+userKey);
				retval = SERVER_ERR;
			}
			
			//Fill the User Hashmap
			if(retval.equals(SUCCESS))
			{
				// Passed to findUserData together with the value mappings and the Users field set.
				String oimDirectory = (String) policyMap.get("oimPropertydir");
				// Row 0 is the single match confirmed above.
				personData.putAll(IntegrationUtilities.findUserData(usersOIM, 0, valueMappingLookup, (Set) fieldMap.get("Users"), oimDirectory));
			}

		}
		
		catch (tcAPIException e)
		{
			LOG.warn("Error invoking OIM API: "+ e.getLocalizedMessage(),e);
			retval = SERVER_ERR;
		} 
		catch (tcColumnNotFoundException e)
		{
			LOG.warn("A named column couldn't be referenced: " + e.getLocalizedMessage(),e);
			retval = SERVER_ERR;
		}
		
		// Reached only after a unique user was found and its data copied without an API exception.
		if(retval.equals(SUCCESS))
		{
			boolean doSignature = false;
			if (this.policyMap.get("ormEncrypt")!=null)
			{
				// An ormEncrypt policy of true turns on signing; a missing entry leaves it off.
				doSignature = ((Boolean)this.policyMap.get("ormEncrypt")).booleanValue(); 
			}
			StringBuffer password = ormPassword;
			if (doSignature)
			{
				// When signing, the password is left out of the serialized message; the signature
				// built from the admin name takes its place.
				password = null;
			}
			//And call the API to send message
			try
			{
				ormSystemUsername = this.ormAdmin;
				
				// When this policy is true, nothing is sent and SUCCESS is returned at once.
				Boolean forceSynchronizationError = (Boolean)this.policyMap.get("forceSynchronizationError");
				
				if(forceSynchronizationError == null || !forceSynchronizationError.booleanValue())
					sendMessageToRoleManager(ormSystemUsername, password, deleted,doSignature,personData);
				else
					return SUCCESS;
			}
			catch (Exception e)
			{
				// Any failure while serializing, signing or sending becomes SERVER_ERR instead of
				// being thrown to implementation.
				LOG.error("General exception: " + e.getLocalizedMessage(), e);
				retval = SERVER_ERR;
			} 
		}
		
		return retval;

	}
	
	
	
	
	/**
	 * Serializes the person map into the reconcile command with the admin name, optional password
	 * and deletion flag. It then signs the result if asked and hands message and signature to the
	 * transport.
	 */
	private void sendMessageToRoleManager(String ormSystemUsername, StringBuffer password, boolean deleted, boolean doSignature, Map personData) throws Exception, NamingException, EncryptionException {

		//Build command string
		String personMessage = IntegrationUtilities.serialize(RECONCILE_OIM_USER, personData, ormSystemUsername, password, deleted);
		// Stays null when signing is off, and the transport gets a null signature.
		String signature = null;
		if (doSignature)
		{
			
			// The signature covers the exact serialized text, so it must be made after
			// serialization and before sending.
			signature = IntegrationUtilities.createSignature(personMessage,null,ormSystemUsername);
		}
		
		//And send message
		transportUtil.sendMessage(personMessage,signature);
		
	}
}

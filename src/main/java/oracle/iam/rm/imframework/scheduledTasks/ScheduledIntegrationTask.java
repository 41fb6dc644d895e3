package oracle.iam.rm.imframework.scheduledTasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import oracle.iam.rm.imframework.imconfig.IMConfiguration;
import oracle.iam.rm.imframework.imconfig.OIMMapping;
import oracle.iam.rm.imframework.util.EncryptionException;
import oracle.iam.rm.imframework.util.IntegrationContext;
import oracle.iam.rm.imframework.util.IntegrationContextIntf;
import oracle.iam.rm.imframework.util.IntegrationUtilities;
import oracle.iam.rm.imframework.util.JMSUtil;
import oracle.iam.rm.imframework.util.TransportUtil;
import oracle.iam.rm.imframework.util.partialordersort.CyclicInputException;
import oracle.iam.rm.imframework.util.partialordersort.PersonManagerPartialOrderHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * This class serves as the base class for the scheduled user export tasks.
 *
 */
public abstract class ScheduledIntegrationTask extends SchedulerBaseTask {
	private static final Log LOG = LogFactory
			.getLog(ScheduledIntegrationTask.class);
	
	// Operation name of the JMS messages sent for each user.
	public static final String RECONCILE_OIM_USER="OIM_reconcile_user";

	//	Credentials used when sending users from this application to ORM
	protected static String ormSystemUsername ="admin";
	protected static StringBuffer ormSystemPassword=IntegrationContextIntf.ORM_SYSTEM_PASSWORD_DEFAULT;
	protected static String ormITResourceName;
	
	// Privilege tables from the OIM mapping
	Map privilegeTableMap=null;
	
	// Value mappings from the OIM mapping
	Map valueMappingLookup=null;
	
	// Exported fields per table from the OIM mapping
	Map tableFieldMap=null;
	
	Map policyMap=null;

	protected TransportUtil transportUtil=null;
	private IMConfiguration localConfiguration;

	
	protected String outputPath = null;
	protected String alternateJNDIPath;
	protected String providerURL;
	protected String initialContextFactory;
	
	  /**
	   * This method is invoked when the scheduler initializes the task.
	   * 
	   */
	  public void initialize() {
		String connectionFactory="external/srqueues/QueueConnectionFactory"; 
		String incomingEventQueue="external/srqueues/orm/IncomingEventQueue";
				
		// The values read in this method are stored in static fields, so they are shared by every
		// instance of the task. Each call to initialize overwrites them.
		ormITResourceName = getAttribute("ORM_ITResource");

		// Now read ORM connector configuration out of xml file on disk
		String imRootDir=IntegrationUtilities.getSystemProperty("ORMINT_ROOT_DIR","c:\\ORMINT_HOME\\");

		// A separator is appended when missing, so that the configuration path can be built by
		// simple string joining.
		if (!imRootDir.endsWith(File.separator))
			imRootDir=imRootDir+File.separator;
		
		localConfiguration = IntegrationUtilities.readIMConfiguration(imRootDir,"config","schema",IntegrationUtilities.getSystemProperty("ORMINT_CONFIG_SCHEMA","oracle.iam.rm.imframework.imconfig_1_0.xsd"));

		//	 	get oimMapping
		OIMMapping oimMapping=localConfiguration.getOimMapping();
		
		//		get config properties values
		policyMap=IntegrationContext.createPolicyMap(localConfiguration.getPolicies());
		
		// Load privilege tables
		privilegeTableMap=IntegrationUtilities.setPrivilegeTableMap(oimMapping.getPrivilegeTables());
		
		// Load value mappings
		valueMappingLookup=IntegrationUtilities.setValueMappingLookup(oimMapping.getValueMappings());

		//Load user attribute fields
		tableFieldMap=IntegrationContext.createFieldMap(oimMapping.getExportedFields());
	
		// Read ORM connection parameters (admin ID, password, JMS and JNDI settings) from the IT resource, if present.
		tcITResourceInstanceOperationsIntf tcITResourceInstaOper = null;
	//	 use a hashmap to filter out ORM server parameters
	      HashMap hmFilterForITres = new HashMap();
	//      Access to the tcResultSet object that will be returned when the search is
	//      performed is needed to work with the data that is returned
	      tcResultSet tcResultOfITRes = null;
	      int rowCount = 0;

	// When the IT resource is missing or cannot be read, the default connection factory, queue and
	// credentials stay in place, and the JMS transport is still created with them.
	try
	      {
	//         Get object of tcITResourceInstanceOperationsIntf
	//          The Object will be used to search IT resources
	                  tcITResourceInstaOper
	                 = (tcITResourceInstanceOperationsIntf)getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");

	          // getUtility is called before this line. If it returns null, toString throws a
	          // NullPointerException, and none of the catches below handle it.
	          LOG.debug("tcITResourceInstaOper = " + tcITResourceInstaOper.toString() + " and ormITResourceName is " + ormITResourceName);
	//           Filter on the IT resource name

	          hmFilterForITres.put("IT Resources.Name", ormITResourceName);

	          tcResultOfITRes = tcITResourceInstaOper.findITResourceInstances
	                                               (hmFilterForITres);

	          rowCount = tcResultOfITRes.getRowCount();

	          if (rowCount < 1)
	          {
	        	  LOG.warn("No IT Resource found with the name: "
	                            + ormITResourceName
	                            + " - An IT Resource must be created to contain connection parameters for ORM");
	          } else {
	              LOG.debug("IT Resource found with the name: "
	                                + ormITResourceName );

	          // Only the first matching IT resource is used, even if more than one has the same
	          // name.
	          tcResultOfITRes.goToRow(0);

	        //   Get target resource key
	          long iTResourceKey = tcResultOfITRes.getLongValue("IT Resources.Key");
	          tcResultOfITRes =
	                    tcITResourceInstaOper.getITResourceInstanceParameters(iTResourceKey);
	          if (tcResultOfITRes != null && tcResultOfITRes.getRowCount() > 0)
	         {
	            int iSizeOfITParms = tcResultOfITRes.getRowCount();
	            String sITResParamName = null;
	            for (int i=0;i<iSizeOfITParms;i++){
	              tcResultOfITRes.goToRow(i);
	              sITResParamName =
	                tcResultOfITRes.getStringValue("IT Resources Type Parameter.Name");
	              // Parameter names are matched without regard to case. A parameter with an
	              // unknown name is ignored, and a parameter that appears twice keeps the value of
	              // the later row.
	              if ("ormAdmin".equalsIgnoreCase(sITResParamName))
	              {
	            	ormSystemUsername = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
	            	LOG.debug("Using the ORM Admin ID:"+ ormSystemUsername);
	              } else if ("ormPassword".equalsIgnoreCase(sITResParamName))
	              {
	            	  ormSystemPassword = new StringBuffer(tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value"));
	              } else if ("ormJMSConnectionFactory".equalsIgnoreCase(sITResParamName))
	              {
	            	  connectionFactory = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
	            	  LOG.debug("JMS Connection Factory used for ORM:"+ connectionFactory);
	              } else if ("ormJMSQueue".equalsIgnoreCase(sITResParamName))
	              {
	            	  incomingEventQueue = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
	            	  LOG.debug("JMS incoming event queue used for ORM:"+ incomingEventQueue);
	              } else if ("ormServerJNDI".equalsIgnoreCase(sITResParamName))
	              {
	            	  alternateJNDIPath = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
	            	  LOG.debug("JNDI path used for ORM API:"+ alternateJNDIPath);
	              } else if ("ormServerURL".equalsIgnoreCase(sITResParamName))
	              {
	            	  providerURL = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
	              } else if ("initialContextFactory".equalsIgnoreCase(sITResParamName))
	              {
	            	  initialContextFactory = tcResultOfITRes.getStringValue("IT Resources Type Parameter Value.Value");
	              }
	            }
	          }
	          }
	      } catch (tcITResourceNotFoundException resExcp){
	          LOG.info("Error invoking OIM API: "+ resExcp.getLocalizedMessage() +  resExcp);
	      } catch (tcAPIException apiExcp){
	    	  LOG.info("Error invoking OIM API: "+ apiExcp.getLocalizedMessage() +  apiExcp);
	      } catch (tcColumnNotFoundException colExcp){
	    	  LOG.info("A named column couldn't be referenced: " +  colExcp.getLocalizedMessage() +  colExcp);
	      }

		// Instantiate the JMS transport used to send messages to ORM.
		
		transportUtil=new JMSUtil(connectionFactory,incomingEventQueue);

		return;
	}
	

	  public boolean stop() {
		  return true;
	  }
	  
	  
	  /**
	   * Retrieve all OIM users and drop manager relationships to managers
	   * that are not active.
	   * Then do a partial order sort on the data and 
	   * return the person data so that managers come before their reports.
	   * 
	   * return List of maps of person data, Users.Key by Users.Key
	   *  
	   */
	  protected List retrieveUsersFromOIM() 
	  {
		  	  
		  List personList=new ArrayList();
	      
		  // The following 3 collections are used because when
		  //   the first is prepared, we can't easily tell whether the manager is an active user
		  //   until all users have been read.
		  
		  Map personManagerMap = new HashMap();
		  Map userIdPersonDataMap = new HashMap();
		  
		  Set activePersons=new HashSet();
		  
	      try {

	    	  // Within every chunk, any active user is loaded into active persons set.
	    	  fetchPersonData(personManagerMap, userIdPersonDataMap, activePersons);
	    	
	    	  //  So now we have the active persons set needed to check the managers.
	    	  Set persons = personManagerMap.keySet();
	    	  Iterator personIter=persons.iterator();
	    	  while (personIter.hasNext()) {
	    		String personKey = (String) personIter.next();
	    		String managerKey=(String) personManagerMap.get(personKey);
	    		
	    		// A manager key that is null, or that belongs to a user who is not active, is
	    		// replaced by "0". This leaves the person as a root for the partial order sort and
	    		// removes the manager link from the data sent on.
	    		if (!activePersons.contains(managerKey))
	    		{
	    			// Manager not active, so replace data in both maps.
	    			personManagerMap.put(personKey,"0");
	    			Map userData = (Map)userIdPersonDataMap.get(personKey);
	    			// The same map instance is already stored in userIdPersonDataMap, so the put
	    			// on the next line rebinds the entry to the object it already holds.
	    			userData.remove("Users.Manager Key");
	    			userIdPersonDataMap.put(personKey, userData);
	    		}    			
	    	}
	    	
	    	//  Now sort users and manager,and at ORM the manager will be found first.
	    	LOG.debug("Reconciliation: Now sorting "+personManagerMap.size()+" person-managers");
	    	// partialOrderSort throws CyclicInputException if the manager links form a loop. In
	    	// that case the catch below logs the cycle and personList is returned empty.
	    	Object[] personKeys =IntegrationUtilities.partialOrderSort(personManagerMap);
	    	LOG.debug("Reconciliation: Sorted "+personManagerMap.size()+" person-managers");
	    	
	    	// Object[] is a List of keys in the order given by the partial order sort.
		    PersonManagerPartialOrderHelper helper = new PersonManagerPartialOrderHelper();
	        // For each Person Manager, find the corresponding person.
	    	for (int i=0;i<personKeys.length;i++) { 
	    		String key=(String) helper.getId(personKeys[i]);
	    		// Persons with key 1, 2 and 3 are not sent
	    		int keyValue=Integer.parseInt(key);
	    		// Only keys greater than 3 are added, so users with keys 1, 2 and 3 are never part
	    		// of the returned list.
	    		if (keyValue>3)
		    		personList.add(userIdPersonDataMap.get(key));
	    	}
	      }
	      catch ( tcAPIException  e) {
	    	  LOG.warn("Error invoking OIM API: "+ e.getLocalizedMessage() ,  e);
	      } catch ( tcColumnNotFoundException  e) {
	    	  LOG.warn("A named column couldn't be referenced: " +  e.getLocalizedMessage() , e);
	      } catch (CyclicInputException e) {
	    	  logCyclicInputException(userIdPersonDataMap, e);
	      }
	      // If any OIM API error or column error occurs, an empty or partly filled list is
	      // returned instead of an exception.
	      return personList;
		
	}
	  
/** Fetch user data by paging through OIM database by chunks, used by reconciliation.
 * 
 * @param personManagerMap
 * @param userIdPersonDataMap
 * @param activePersons
 * @throws tcAPIException
 * @throws tcColumnNotFoundException
 */
	  private void fetchPersonData(Map personManagerMap,
			Map userIdPersonDataMap, Set activePersons)
			throws tcAPIException, tcColumnNotFoundException {
	    // The rownum/rnum wrapper is Oracle syntax. On other databases only " with (nolock)" is
	    // appended, to the end of the whole statement.
	    String midStringRN = "select * from (select rownum rnum, c.* from ";
		String midStringColumnNames = "(select a.usr_key, a.usr_status, a.usr_manager from usr a";
		String trailingStringPage=" )c where rownum <= ";
		String endQuery =  ") where rnum >= ";
		String sqlServerSuffix="";
		int chunkSize=IntegrationContext.OIM_DEFAULT_USER_CHUNK_SIZE;

    	// The policy value is used only when it is a positive Integer. Otherwise the default chunk
    	// size is kept.
    	Integer chunkSizeParam=(Integer)policyMap.get("oimUserChunkSize");				
    	if (chunkSizeParam!=null && chunkSizeParam.compareTo(new Integer(0))>0)
    		chunkSize=chunkSizeParam.intValue();
    	
		// Fetch data from user and list of manager keys
		int start=0;
		// end starts at chunkSize-1 while start starts at 0, so with a chunk size of 100 the first
		// page asks for rownum <= 99 and rnum >= 0, which gives 99 rows. Later pages cover rnum
		// 100..199, 200..299, and so on.
		int end=chunkSize-1;

		// Page through OIM database by chunks, because users tables may be large.
		tcDataProvider tcDataProvider = getDataBase();
	    // The database type is probed once, before paging starts. Every page query is then built
	    // with the same suffix.
	    boolean onOracle = testForOracle(tcDataProvider);
	    if(!onOracle)
	    	sqlServerSuffix=" with (nolock)";
	    	
		tcDataSet moDS = new com.selmedor.xl.dataobj.tcDataSet();
		boolean moreRows = true;
		int pageNum=0;

		// Paging stops when a page comes back empty. If executeQuery throws, the error is logged
		// and paging stops, leaving only the users fetched so far.
		while (moreRows) {
			pageNum++;
			moDS.setQuery(tcDataProvider, midStringRN + midStringColumnNames	+ trailingStringPage + end + endQuery + start + sqlServerSuffix);
			
			try {
				moDS.executeQuery();
				int chunkRowCount =moDS.getTotalRowCount();
				LOG.debug("Reconciliation: Fetched  "+chunkRowCount+" OIM users at page "+pageNum);
				if (chunkRowCount != 0) {

					for (int i = 0; i < chunkRowCount; i++) {
						moDS.goToRow(i);
						String userKey = moDS.getString("usr_key");
						String managerKey = moDS.getString("usr_manager");
						String userStatus = moDS.getString("usr_status");
						
						// The policy value and the localized "active" status string do not depend
						// on the row, yet they are looked up again for every row fetched.
						String oimDirectory =(String)policyMap.get("oimPropertydir");
						String oimLocalizedActiveStatusString=IntegrationUtilities.getOIMValueForProperty(	"global.resultSet.Users.Status.Active",
										"User.status.active",valueMappingLookup, oimDirectory);
						
						// Remember any active persons.
						if (oimLocalizedActiveStatusString.equalsIgnoreCase(userStatus)) {
							LOG.debug("Adding active user " + userKey + " status: "
									+ userStatus + " localize: "
									+ oimLocalizedActiveStatusString);
							activePersons.add(userKey);
						}
						// userKey is reference for where in the manager map entry is
						personManagerMap.put(userKey, managerKey);

						// Each record starts with only the user key and the manager key. The full
						// attributes are fetched later, one user at a time, by
						// fetchAndSendUserDataOneByOne.
						Map onePersonsData=new HashMap(2,1);
			    		onePersonsData.put("Users.Key", userKey);
						onePersonsData.put("Users.Manager Key", managerKey);

						// userKey is reference for where in the users maps entry is
						//   a partial user record
						userIdPersonDataMap.put(userKey, onePersonsData);
					}
					start += chunkSize;
					end += chunkSize;
				} else {
					moreRows = false;
				}

			} catch (tcDataSetException e) {
				LOG.error("Error accessing OIM database: "+e,e);
				moreRows = false;
			}
		}
		
		LOG.debug("Reconciliation: Fetched  "+personManagerMap.size()+" OIM users in "+pageNum+" pages ");
	}

	/** 
	  * Returns true if the database accepts an Oracle-only query.
	  */
	  private  boolean testForOracle(tcDataProvider tcDataProvider) {
		  com.selmedor.xl.dataobj.tcDataSet testSet = new com.selmedor.xl.dataobj.tcDataSet();
		  // This query runs only where a table named dual exists. Any exception, of any kind,
		  // leaves onOracle false.
		  String makeSQLServerBreakQuery="select count(*) from dual";
		  boolean onOracle=false;
		try {
			testSet.setQuery(tcDataProvider, makeSQLServerBreakQuery);
			testSet.executeQuery();
			onOracle=true;
		} catch (Exception e) {
		}
		  
		return onOracle;
	}


	  /**
	   * LogCyclicInputException logs exception about a manager cycle.
	   * 
	   * @param userIdPersonDataMap Map of person data by OIM user key
	   * @param e CyclicInputException that was caught
	   */
	private void logCyclicInputException(Map userIdPersonDataMap,
			CyclicInputException e) {
    	List personKeys=e.getCyclicPersonKeyList();
    	List personNames=new ArrayList();
    	Iterator iter =personKeys.iterator();
        while (iter.hasNext()) {
    		String personKey = (String) iter.next();
    		Map personData=(Map) userIdPersonDataMap.get(personKey);
    		// Each key in the cycle is looked up in userIdPersonDataMap. A key with no entry there
    		// would throw a NullPointerException while the error is being logged.
    		String oimUserKey = (String) personData.get("Users.Key");
    		personNames.add("("+oimUserKey+")");
        }
        LOG.error("User reconciliation failed because a cycle was detected in person manager relationships: "+ 
                personNames, e);
	}
	  
	  
	  /**
	   * Retrieve the user keys of every OIM user with the given status.
	   * 
	   * Returns a Set of Long encoded user keys, or null if the lookup failed.
	   *  
	   */
	  protected Set retrieveUserKeysFromOIM(String active) {
		  
	      HashMap searchParams = new HashMap();
	      searchParams.put("Users.Status", active);
	      
	      int rowCount = 0;
	      
	      // personSet stays null if the user search fails. Callers must handle null as well as an
	      // empty set.
	      Set personSet=null;

	      try {
			// Only the user key is needed
			  String[] returnedColumns={"Users.Key"};

			  tcResultSet usersOIM = ((tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf"))
	                    .findUsersFiltered(searchParams, returnedColumns);

			  rowCount = usersOIM.getRowCount();
	          personSet=new HashSet();
	          for (int i = 0; i < rowCount; i++) {
	        	  // Keys are stored as Long values, and sendUserDataFromKeys and
	        	  // sendDeletedUserData expect Long values.
	        	  Long userKey = IntegrationUtilities.findUserKey(usersOIM, i);
	              personSet.add(userKey);
	            }
	      } catch ( tcAPIException  e) {
	    	  LOG.warn("Error invoking OIM API: "+ e.getLocalizedMessage() ,  e);
	      } catch ( tcColumnNotFoundException  e) {
	    	  LOG.warn("A named column couldn't be referenced: " +  e.getLocalizedMessage() , e);
	      }
	      return personSet;
	}

	protected void sendUserData(Collection personList,
			String ormSystemUsername, StringBuffer ormSystemPassword)
			throws Exception {

		// deleted starts as true and is set to false only by an active user. It is never set back
		// to true, so once one person in the list is active, every person after that one is sent
		// as not deleted.
		boolean deleted = true;

		int actuallySent = 0;

		Set dontSendUsers = new HashSet();
		String dontSend=(String)policyMap.get("oimORMUser");
		LOG.debug("Sending "+personList.size()+" users. The OIM 'system user' not to send to ORM is "+dontSend);
		// toUpperCase throws a NullPointerException if the oimORMUser policy is missing. The check
		// further down compares this upper-case value with the user ID exactly as the user ID is
		// stored.
		dontSendUsers.add(dontSend.toUpperCase());

		boolean doSignature = false;
		// When ormEncrypt is true, the password is replaced by null in the serialized message, and
		// a signature built from the message is sent instead.
		if (policyMap.get("ormEncrypt") != null) {
			doSignature = ((Boolean) policyMap.get("ormEncrypt")).booleanValue();
			if (doSignature)
				ormSystemPassword = null;
		}

		Iterator iter = personList.iterator();
		while (iter.hasNext()) {
			Map personData = (Map) iter.next();
			String oimUserID = (String) personData.get("Users.User ID");
			String status = (String) personData.get("Users.Status");
			if (status != null && status.equalsIgnoreCase("Active"))
				deleted = false;
			LOG.debug("Evaluating whether to send user "+oimUserID+" with status "+status);
			if (!dontSendUsers.contains(oimUserID)) {
				sendMessageToRoleManager(ormSystemUsername, ormSystemPassword,
						deleted, doSignature, personData);
				actuallySent++;
			}
		} // next user in list
	}

/**
 * Fetch OIM user data for the supplied list of partial person records, and
 * then send serialized version to ORM.
 * 
 * @param personList
 * @param ormSystemUsername
 * @param ormSystemPassword
 * @throws Exception
 */
	protected void fetchAndSendUserDataOneByOne(List personList,
			String ormSystemUsername, StringBuffer ormSystemPassword)
			throws Exception {

		// This one map is reused for every user. put replaces the Users.Key value each time, so
		// only one filter is ever active.
		HashMap searchParams = new HashMap(1, 1);

		tcUserOperationsIntf oimUserOperationsUtility = (tcUserOperationsIntf) 
			getUtility("Thor.API.Operations.tcUserOperationsIntf");
	
		String oimDirectory = (String) policyMap.get("oimPropertydir");
		Set oimUserAttributeSet = (Set) tableFieldMap.get("Users");
		
		Iterator iter = personList.iterator();
		while (iter.hasNext()) {			
			Map personData = (Map)iter.next();	
			String oimUserKey = (String) personData.get("Users.Key");
			
			searchParams.put("Users.Key", oimUserKey);
			tcResultSet usersOIM = oimUserOperationsUtility
					.findUsers(searchParams);

			// A key that no longer matches any user is skipped without being logged. Each user
			// that is found is sent in a list of its own, so the deleted flag is worked out per
			// user.
			if (!usersOIM.isEmpty()) {
				Map onePersonsData = IntegrationUtilities.findUserData(usersOIM,
						0, this.valueMappingLookup, oimUserAttributeSet,
						oimDirectory);
				List onePersonList = new ArrayList(1);
				onePersonList.add(onePersonsData);
				// Get latest data from OIM and send to ORM

				sendUserData(onePersonList, ormSystemUsername,
						ormSystemPassword);
			}
	
		}
	}


/** Send a List of Long values as Users.Key attributes.
 * 
 * @param personList
 * @param ormSystemUsername
 * @param ormSystemPassword
 * @param deleted
 * @throws Exception
 */
	
	protected void sendUserDataFromKeys(Collection personList,
			String ormSystemUsername, StringBuffer ormSystemPassword, boolean deleted) throws Exception {

		boolean doSignature = false;
		if (policyMap.get("ormEncrypt") != null) {
			doSignature = ((Boolean) policyMap.get("ormEncrypt")).booleanValue();
			if (doSignature)
				ormSystemPassword = null;
		}

		Iterator iter = personList.iterator();
		while (iter.hasNext()) {
			Long oimKey = (Long) iter.next();
			Map personData = new HashMap();
			// The key is sent as a Long here. sendDeletedUserData puts it under USR_KEY as a
			// String instead.
			personData.put("Users.Key", oimKey);
			sendMessageToRoleManager(ormSystemUsername, ormSystemPassword, deleted, doSignature, personData);
		} 
	}


	private void sendMessageToRoleManager(String ormSystemUsername,
			StringBuffer ormSystemPassword, boolean deleted, boolean doSignature,
			Map personData) throws Exception, NamingException,
			EncryptionException {
		
		String personMessage = IntegrationUtilities.serialize(RECONCILE_OIM_USER,
				personData, ormSystemUsername, ormSystemPassword, deleted);
		String signature = null;
		if (doSignature)	
			signature = IntegrationUtilities.createSignature(personMessage,null,ormSystemUsername);
		
		transportUtil.sendMessage(personMessage, signature);
	}
	
/**
 * Send reconciliation events for users that have been deleted (so their ORM resources can be expired).
 * 
 * @param personKeyList
 * @param ormSystemUsername
 * @param ormSystemPassword
 * @param deleted
 * @throws Exception
 */
	
	protected void sendDeletedUserData(Collection personKeyList, String ormSystemUsername, StringBuffer ormSystemPassword, boolean deleted) throws Exception {
		LOG.info("Reconciling "+personKeyList.size()+ " deleted users...start");

		boolean doSignature = false;
		if (policyMap.get("ormEncrypt") != null) {
			doSignature = ((Boolean) policyMap.get("ormEncrypt")).booleanValue();
			if (doSignature)
				ormSystemPassword = null;
		}
		
		Iterator iter = personKeyList.iterator();
		while (iter.hasNext()) {
			Long oimUserKey = (Long) iter.next();
			Map personData = new HashMap();
			personData.put("USR_KEY", oimUserKey.toString());
			
			int rowCount = 0;
			try {
				tcResultSet usersOIM = ((tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf"))
		                    .findUsers(personData);
	
			  rowCount = usersOIM.getRowCount();
	   
			   //Log when none or more than one user is found
			   if (rowCount <1) {    
					  LOG.warn("No user found with key "+oimUserKey);
				  } else if (rowCount > 1) {    
					   LOG.error("Multiple users found with key "+oimUserKey);
				  } 
			     //Now retrieve dynamic fields and save all information in a map for later serialization
			   
			   String oimDirectory =(String)policyMap.get("oimPropertydir");
			     
			   personData.putAll(IntegrationUtilities.findUserData(
			    		usersOIM,
			    		0, 
			    		valueMappingLookup, 
			    		(Set)tableFieldMap.get("Users"),
			    		oimDirectory)
			    );
			   } catch ( tcAPIException  e) {
			    	  LOG.warn("Error invoking OIM API: "+ e.getLocalizedMessage() ,  e);
			   } catch ( tcColumnNotFoundException  e) {
			    	  LOG.warn("A named column couldn't be referenced: " +  e.getLocalizedMessage() , e);
			   }
			
			// The message is still sent when the lookup failed, and it then carries only USR_KEY.
			sendMessageToRoleManager(ormSystemUsername, ormSystemPassword, deleted, doSignature, personData);
		}
		LOG.info("Finished reconciling deleted users");
	}
	
	/**
	 * Retrieve the OIM groups whose role type is business role or IT role and
	 * return them as a map of ORM key to OIM key.
	 *  
	 */
	protected Map retrieveGroupsFromOIM() {
		  
	   // Build filter for any existing groups
	   HashMap searchParams = new HashMap();
	   int rowCount = 0;
	   Map groupSet= new HashMap();
	   
	   try {
		  // Business roles and IT roles are fetched in two separate searches. If an ORM key
		  // appears in both, the IT role's OIM key replaces the business role's.
		  searchParams.put("UGP_UDF_ROLETYPE", "businessRole");
          tcResultSet rolesOIM = ((tcGroupOperationsIntf)getUtility("Thor.API.Operations.tcGroupOperationsIntf"))
                    .findGroups(searchParams);

          rowCount = rolesOIM.getRowCount();
          LOG.debug("Retrieve all groups found a count of "+rowCount+" business roles on OIM.");
          
          for (int i = 0; i < rowCount; i++) {
        	IntegrationUtilities.GroupRecord groupRecord = IntegrationUtilities.findOIMGroupRecord(rolesOIM,i);      	  
            LOG.debug("retrieveGroupsFromOIM found OIM group key of "+groupRecord.getOimKey()+" and the ORM key of "+groupRecord.getOrmKey());
            groupSet.put(groupRecord.getOrmKey(), groupRecord.getOimKey());
          }
        
		  // The filter map is cleared before reuse so that the role-type filter holds only one
		  // value at a time.
		  searchParams.clear();
		  searchParams.put("UGP_UDF_ROLETYPE", "itRole");
        rolesOIM = ((tcGroupOperationsIntf)getUtility("Thor.API.Operations.tcGroupOperationsIntf"))
                  .findGroups(searchParams);

        rowCount = rolesOIM.getRowCount();
        LOG.debug("Retrieve all groups found a count of "+rowCount+" IT roles");
        
        for (int i = 0; i < rowCount; i++) {
      	  IntegrationUtilities.GroupRecord groupRecord = IntegrationUtilities.findOIMGroupRecord(rolesOIM,i);      	  
          LOG.debug("retrieveGroupsFromOIM found (ITRole) group key of "+groupRecord.getOimKey()+" and the ORM key of "+groupRecord.getOrmKey());
          groupSet.put(groupRecord.getOrmKey(), groupRecord.getOimKey());
        }
        
	   } catch ( tcAPIException  e) {
	    	  LOG.warn("Error invoking OIM API: "+ e.getLocalizedMessage() ,  e);
	    } catch ( tcColumnNotFoundException  e) {
	    	  LOG.warn("A named column couldn't be referenced: " +  e.getLocalizedMessage() , e);
	    } 
		  
		    return groupSet;   
	}

	
	 /** Delete OIM groups that represent roles no longer supported by ORM.
	  *  
	  * @param ormKeys Group keys already retrieved and found to be no longer supported by ORM
	  */
		protected void removeOIMGroups(long[] ormKeys) {

			// A null array or an empty array skips the API call completely.
			if (ormKeys!=null && ormKeys.length != 0) {
				LOG.debug("Removing "+ ormKeys.length+" groups (representing roles) from OIM groups");
				try {
					((tcGroupOperationsIntf) getUtility("Thor.API.Operations.tcGroupOperationsIntf"))
							.deleteGroups(ormKeys);
				} catch (tcAPIException e) {
					LOG.warn("Error invoking OIM API: "
							+ e.getLocalizedMessage() , e);
				} catch( tcGroupNotFoundException e) {					
					LOG.warn("remove OIM zombie groups couldn't find a group to delete: " +  e.getLocalizedMessage() , e);
				}
			}
		}
	  
}

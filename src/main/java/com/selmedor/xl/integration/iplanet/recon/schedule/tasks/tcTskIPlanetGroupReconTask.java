/*
 * Reconciles groups, or roles when the task's isRoleRecon attribute is yes, from an LDAP directory
 * into reconciliation events, running as a scheduled task. init reads the task attributes, a
 * configuration lookup, a constants lookup named inside it and the IT resource parameters, then
 * builds the LDAP helper; execute does nothing unless init reached its end. performReconciliation
 * searches for entries modified at or after a stored timestamp, and processBatch turns each
 * SearchResult into a field table through getAttrsforReconEvent and passes it to processChange,
 * which ensures an organization, creates the event and returns the entry's timestamp for writing
 * back to the IT resource. The field-mapping table and its per-run case cache are shared by these
 * steps, and the LDAP helper is released at the end of execute whenever it was built.
 */
package com.selmedor.xl.integration.iplanet.recon.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.Exceptions.tcEventDataReceivedException;
import Thor.API.Exceptions.tcEventNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.Operations.tcReconciliationOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.iPlanetITResource;
import com.selmedor.xl.integration.iplanet.util.tcUtilAttributeNameMap;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

/**
 * Scheduled task with a two-step lifecycle: init gathers configuration into fields and sets
 * isInitSuccess, then execute runs one reconciliation pass using those fields.
 */
public class tcTskIPlanetGroupReconTask extends SchedulerBaseTask {

    /**
     * Static, so it is shared by every instance of the task; getAttrsforReconEvent sets it to the
     * mapped field name of modifytimestamp, and processChange only uses it in a log message.
     */
    public static String mtsAttributeName = null;
    private static final String LOGGER_CLASS = "XL_INTG.SJSDS";
    /**
     * Marker that checkEmpty treats as "no value", matched ignoring case.
     */
    private static final String NONE_STRING = "[NONE]";

    public String OBJECTS_KEY;

    //LDAP Utility class object
    private tcUtilLDAPOperations  ldapOp;
    /**
     * LDAP attribute name (lookup code key) to target field name (decode), loaded from the "Field
     * Lookup Code" lookup on each reconciliation run; its keys are also the attributes requested
     * from the search.
     */
    private Hashtable             htFieldMap = null;
    /**
     * Cache from each lookup key to the exact spelling of that attribute in the search results;
     * emptied at the start of each run and filled from the first entry processed.
     */
    private HashMap               hmLDAPAttributes = null;


    private String  ITResourceName;
    /**
     * Last stored modify timestamp, read once in init from the IT resource parameter that matches
     * the recon type; "0", empty or [NONE] means no incremental point exists.
     */
    private String  sLDAPTimeStampAttribute;
    private String  sSearchBase;
    private String  sSearchfilter;
    /**
     * Names of target fields whose values are sent as multi-valued data, filled by
     * parseAndSetMultiValAttrs; null when the task attribute is empty, which makes every field
     * single-valued.
     */
    private Vector  vGroupMultiValAttrs;
    private String  principalID;
    private String  principalPassword;
    private String  serverName;
    private String  rootContext;
    /**
     * Upper-case copy of rootContext so removeRootContext can find it regardless of case.
     */
    private String  rootContextInCAPS;
    private String  portNo;
    private String  useSSL;
    private String  sSearchscope;
    private String  sGroupObjectName;
    private String  sisRoleRecon;
    /**
     * Chooses between group and role handling: the timestamp parameter in init and the name field
     * passed to processSingleOrg in processChange.
     */
    private boolean isRoleRecon = false;
    private String  sObjectName = sGroupObjectName;
    /**
     * Lower bound placed into the modifytimestamp part of the LDAP filter.
     */
    private String  sTimeStampForSearch;
    /**
     * SimpleDateFormat pattern from the configuration lookup, used both to parse the stored
     * timestamp and to format it again after adding one second.
     */
    private String  TARGET_TIMESTAMP_SEARCHFORMAT;
    /**
     * Starting timestamp used for a full reconciliation when no stored timestamp is usable.
     */
    private String  sFullReconTimeStamp;
    /**
     * Name of the IT resource parameter that setReconTimeStamp writes; init sets it to the same
     * parameter the stored timestamp was read from, so each run resumes from where the last one
     * saved.
     */
    private String  sTimeStampToSet = "";

    private String sConfigLookupDef;
    private String sConstantsLookupDef;
    private Hashtable ITResourceProperties;

    /**
     * Becomes true only when every step of init has completed; any exception leaves it false and
     * execute then returns at once.
     */
    private boolean isInitSuccess;
    // for logger
    private ConnectorLogger logger = new ConnectorLogger(LOGGER_CLASS);
    private String CLASS_NAME = this.getClass().getName();


    private  String FLD_NAME_PRINCIPAL_PASSWORD;
    private  String sAttributeMappingLookupCode;


    NamingEnumeration namingEnumeration = null;

	private tcLookupOperationsIntf tcLookOpsIntf;
	private tcITResourceInstanceOperationsIntf tcITResIntf;
	private tcReconciliationOperationsIntf tcReconIntf;
	private tcOrganizationOperationsIntf tcOrgIntf;
	private tcFormInstanceOperationsIntf tcFormIntf;
	private tcFormDefinitionOperationsIntf tcFormDefIntf;
	/**
	 * Configuration lookup contents; supplies the constants lookup name, the timestamp format and
	 * the full-recon timestamp, and is also passed to the LDAP helper.
	 */
	private HashMap hmConfig = null;
	/**
	 * Constants lookup contents; maps fixed keys such as IT_RES_SERVER_ADDRESS to the IT resource
	 * parameter names and LDAP attribute names actually used.
	 */
	private HashMap hmConstants = null;
	private String sGroupLookupDef = "";
	private String sOrganizationNameForGroupRecon;

	public tcTskIPlanetGroupReconTask() {
	}

	/**
	 * Initialization method. This method is called by Thor and it is responsible for any initialization before the schedule task is executed.
	 * It gets all the required utilities reference from the framework and intializes all other variables.
	 */
	public void init()
	{
		final String methodName = "init()";
		try {
            logger.debug(CLASS_NAME, methodName, ": Entered.");
			// Initialize Thor utilities

			//getting Thor Utilties
			tcFormIntf = (tcFormInstanceOperationsIntf)this.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
			tcLookOpsIntf = (tcLookupOperationsIntf)this.getUtility("Thor.API.Operations.tcLookupOperationsIntf");
			tcFormDefIntf = (tcFormDefinitionOperationsIntf)this.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
			tcITResIntf = (tcITResourceInstanceOperationsIntf)this.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
			tcOrgIntf = (tcOrganizationOperationsIntf)this.getUtility("Thor.API.Operations.tcOrganizationOperationsIntf");
			tcReconIntf = (tcReconciliationOperationsIntf)this.getUtility("Thor.API.Operations.tcReconciliationOperationsIntf");
			// Helper that reads lookups into maps; it needs the form and lookup interfaces
			// obtained just above, so the utilities must be fetched first.
			tcUtilAttributeNameMap  tcTargetMapping = new tcUtilAttributeNameMap(tcFormIntf, tcLookOpsIntf, tcFormDefIntf);

			 /* get the values configured in the Scheduled Task */
            sConfigLookupDef = super.getAttribute("ConfigurationLookup");

            // Order matters: the configuration lookup must be read before the constants lookup
            // because the constants lookup name is one of its entries under "iPlanetConstants".
            hmConfig         = tcTargetMapping.getTargetAttrMapping(sConfigLookupDef);
            sConstantsLookupDef = (String)hmConfig.get("iPlanetConstants");
            hmConstants = tcTargetMapping.getIntegrationAttributes(sConstantsLookupDef);

            ITResourceName = super.getAttribute("ITResourceName");
            sSearchBase  = super.getAttribute("SearchBase");

            sGroupObjectName = super.getAttribute("ResourceObjectName");
            sSearchfilter    = super.getAttribute("SearchFilter");
            sAttributeMappingLookupCode = super.getAttribute("Field Lookup Code");

            String sMultiValuedAttrs = super.getAttribute("MultiValued Attributes");
            // An empty, null or [NONE] attribute leaves vGroupMultiValAttrs null, so no field is
            // treated as multi-valued.
            if(!checkEmpty(sMultiValuedAttrs)){
          	  	parseAndSetMultiValAttrs(sMultiValuedAttrs);
            }

            sisRoleRecon   = super.getAttribute("isRoleRecon");


            // The attribute must be present: a null value throws here, the generic catch logs it
            // and init fails. Any value other than "yes" in any case selects group reconciliation.
            if(sisRoleRecon.equalsIgnoreCase("yes"))
            {
            	isRoleRecon = true;
            }
            else
            {
            	isRoleRecon = false;
            }

            // Resolves the named IT resource to its key and loads its parameters; htITRes is then
            // keyed by parameter names taken from the constants lookup.
            iplanetITRes = new iPlanetITResource(this,tcITResIntf,logger,hmConstants);
            lITResKey    = iplanetITRes.getITResourceKey(ITResourceName);
            iplanetITRes.intializeHTITRes(lITResKey);
            htITRes = iplanetITRes.getITResourceDetails();

            serverName  = (String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_ADDRESS"));
            portNo      = (String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_PORT"));
            rootContext = (String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_ROOTCONTEXT"));
            principalID = (String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_ADMINFQDN"));
            principalPassword = (String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_PASSWORD"));
            useSSL         = (String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_USESSL"));

            // SSL is on only when the parameter equals the constants lookup's "TRUE" decode,
            // ignoring case; otherwise bSSL keeps its default false. A missing parameter throws
            // here and init fails.
            if(((String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_USESSL"))).equalsIgnoreCase(
						((String)hmConstants.get("TRUE"))) ) {
				bSSL = true;
			}


            // Null checks come before the trim checks below, which would otherwise throw on a null
            // value; the SSL flag is not part of either check.
            if (serverName == null ||
 					portNo == null ||
 					rootContext == null ||
 					principalID == null ||
 					principalPassword == null )
 				throw new Exception ("Created With Null Arguments");
 			if (serverName.trim().length() == 0 ||
 					portNo.trim().length() == 0 ||
 					rootContext.trim().length() == 0 ||
 					principalID.trim().length() == 0 ||
 					principalPassword.trim().length() == 0 )
 				throw new Exception ("Created With empty Arguments");

 			logger.debug(CLASS_NAME,methodName,"Parameter Variables passed are: pServerName = [" + serverName + "], " +
 						"pPort = [" + portNo + "], " +
 						"pRootContext = [" + rootContext + "], " +
 						"pPrincipalDN = [" + principalID + "], " +
 						"pPrincipalPwd = [************], " +
 						"sslFlag = ["+ bSSL +"] ");

            // Read by a literal parameter name rather than through the constants lookup; YES or
            // TRUE in any case turns pooling on, anything else or a blank value leaves it off.
            String sPoolingSetting = (String) htITRes.get("Connection pooling supported");
            if (!isEmpty(sPoolingSetting) && (sPoolingSetting.equalsIgnoreCase("YES") || sPoolingSetting.equalsIgnoreCase("TRUE"))){
            	logger.debug(CLASS_NAME,methodName,"Connection Pooling has been enabled. Will  use Connection Pooling Service");
            	isPoolingEnabled = true;
            } else {
            	logger.debug(CLASS_NAME,methodName,"Connection Pooling has not been enabled. Will not use Connection Pooling Service");
            }

            // The data provider is read before the LDAP helper is built, so the helper receives
            // the current value.
            dataProvider= getDataBase();

            // Built last because it needs the connection values, SSL flag, data provider, pooling
            // flag and IT resource key gathered above; execute releases it in its finally block.
            ldapOp = new tcUtilLDAPOperations(serverName, portNo, rootContext, principalID, principalPassword, hmConfig, bSSL, dataProvider, isPoolingEnabled, lITResKey, htITRes);
            logger.debug(CLASS_NAME,methodName,"ldapUtils : " + ldapOp);

            rootContextInCAPS= rootContext.toUpperCase();

            // Reads the stored timestamp and records the parameter name to write back; for example
            // a role run reads and later updates "Role Reconciliation Time Stamp".
            if(isRoleRecon){
                sLDAPTimeStampAttribute = (String)htITRes.get("Role Reconciliation Time Stamp");
            	sTimeStampToSet         = "Role Reconciliation Time Stamp";
            }else {
            	sLDAPTimeStampAttribute = (String)htITRes.get("Group Reconciliation Time Stamp");
            	sTimeStampToSet         = "Group Reconciliation Time Stamp";
            }

            TARGET_TIMESTAMP_SEARCHFORMAT = (String)hmConfig.get("TimeStampSearchFormat");
            sFullReconTimeStamp = (String)hmConfig.get("FULLRECONTIMESTAMP");

            // Reached only when nothing above threw, so execute can rely on every field used by
            // the reconciliation being set.
            isInitSuccess = true;


			logger.debug(CLASS_NAME, methodName, ": Exit");

		}
        catch (tcDataSetException e) {
			// Failures are logged but not rethrown; the scheduler sees a normal return and
			// isInitSuccess stays false.
			logger.error(CLASS_NAME, methodName, ": DataSetException has occured");
			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
			logger.fatal(CLASS_NAME, methodName, ": Init Failed");
		}
		catch (Exception e) {
			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
			logger.fatal(CLASS_NAME, methodName, ": Init Failed");
		}
	}


   /**
    * This method is the main method that is called by Thor Scheduler when it executes the task. It basically performs a group reconciliation on iPlanet server.
    */
   public void execute(){

		final String methodName = "execute()";

        logger.debug(CLASS_NAME,methodName," : Entered");

		try {

			// Guards against running with half-initialized fields after a failed init; the finally
			// block still runs and releases ldapOp if it was built.
			if(!isInitSuccess){
				logger.fatal(CLASS_NAME,methodName," Variables not initialized properly. Terminating !!!!!!!!");
				return;
			}
			// Checked once here and again per entry in processBatch, so a stop request also ends a
			// batch that is already running.
			if(isStopped()) {
                logger.info(CLASS_NAME,methodName,"Reconcile Stopped Explicitly by pressing the stop check box");
                return;
            }

            logger.debug(CLASS_NAME,methodName,"Start of  Reconciliation.");

			performReconciliation();

            logger.debug(CLASS_NAME,methodName,"End of  Reconciliation.");

		}
		catch (Exception e) {
			// The exception itself is not logged here; performReconciliation already catches and
			// logs its own failures, so this mainly catches anything thrown outside it.
			logger.error(CLASS_NAME,methodName,"  failed.  Exception in execute() method.");
		}
		finally {
			// Runs on every exit path, including the early returns, so the LDAP connection or
			// pooled resource is given back after each execution.
			if (ldapOp != null) {
				ldapOp.release();
			}
        }
		logger.debug(CLASS_NAME,methodName,": exit");

	}//end of execute

 /**
  * One reconciliation pass: picks the timestamp bound, loads the field mapping, runs one filtered
  * search and hands all results to processBatch. All exceptions are logged and end the pass
  * without rethrowing.
  */
 private void performReconciliation (){
    	 final String methodName = "performReconciliation";
    	 ArrayList alEventAttrs = new ArrayList();
    	 logger.info(CLASS_NAME, methodName, "Start");
 		try{
			String sSearchScope = "";

			NamingEnumeration groupSearchResults = null;

			// Emptying the cache each run forces getAttrsforReconEvent to rebuild it from this
			// run's first entry.
			hmLDAPAttributes = new HashMap();
//			 Step 1 :  search filters
            String spw = sSearchfilter;

            // With no usable stored timestamp the configured full-recon timestamp is the bound, so
            // every entry matching the filter is reconciled.
            if (sLDAPTimeStampAttribute.equals("0") || checkEmpty(sLDAPTimeStampAttribute)){
            	sTimeStampForSearch = sFullReconTimeStamp;
            }else{
            	sTimeStampForSearch = sLDAPTimeStampAttribute;
                // The stored value is the timestamp of an entry already reconciled; since the
                // filter uses >=, adding one second keeps that entry from matching again. A stored
                // value that does not fit the configured format throws a ParseException and ends
                // this run.
                sTimeStampForSearch = addOneSecondToLastMTS(sTimeStampForSearch);
            }

			// Set the search base configured in the scheduled task
            sObjectName = sGroupObjectName;
            // The search starts at the SearchBase task attribute.
            sSearchScope = sSearchBase;

			// Step 2 :  set the search returned attributes
			String sIPlanetAttrKeys = null;
				// Field mapping lookup: LDAP attribute -> OIM field
                htFieldMap = getLookupValues(sAttributeMappingLookupCode);

				// The mapping keys become the list of attributes the search returns, so only
				// mapped attributes (plus what the helper adds) reach the event data.
				Object[] keyArray   = htFieldMap.keySet().toArray();
				String[] keys       = new String[keyArray.length];

				for(int i = 0; i < keyArray.length; i++){
					keys[i] = (String)keyArray[i];
				}

				// ANDs the configured filter with the timestamp bound; for a filter
				// "(objectclass=groupofnames)" and bound T the query is
				// "(&(objectclass=groupofnames)(modifytimestamp>=T))". The configured filter must
				// itself be a parenthesized LDAP filter.
				String compoundFilter = new String("(&"+spw+ "(modifytimestamp>="+sTimeStampForSearch+"))");

				logger.debug(CLASS_NAME, methodName," query: "+compoundFilter);

                // Returns a list of SearchResult objects, which processBatch casts each element
                // to; a null list is treated as "no entries found".
                ArrayList searchResultAl = ldapOp.search(sSearchScope, compoundFilter, true, keys, dataProvider);

				if (searchResultAl != null){//returned with results
					alEventAttrs = new ArrayList();

                    // processBatch has already saved each timestamp on the IT resource, so the
                    // returned value is only kept in this field.
                    sTimeStampForSearch = processBatch(searchResultAl);
				}
	    	    else{
					logger.info(CLASS_NAME,methodName, " DID NOT FIND ANY RECORDS after Modified Time Stamp " + sTimeStampForSearch);

	    	    }
		}
		catch(Exception e){
			logger.error(CLASS_NAME,methodName,e.getMessage());
			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
		}

        logger.info(CLASS_NAME, methodName, "Exit");
    }


	// Sends a reconciliation event for each search result and stores its modify
	// timestamp on the IT resource. Returns the last timestamp processed.
	private String processBatch(ArrayList searchResultAl) {

		final String methodName = "processBatch";

        logger.info(CLASS_NAME, methodName, "Exit");

		String mtsValue="";
		try{
			int size = searchResultAl.size();

			// Entries are handled in list order, and each entry's timestamp is saved after its
			// event, so the stored value is that of the last entry processed, not necessarily the
			// largest one.
			for(int i = 0; i < size; i++) {
				// Returns an empty string on stop; the timestamps of entries already processed
				// have been saved, so the next run resumes after the last of them.
				if(isStopped()) {
	                logger.info(CLASS_NAME,methodName,"Reconcile Stopped Explicitly by pressing the stop check box");
	                return "";
	            }
                Attributes searchAttributes = ((SearchResult)searchResultAl.get(i)).getAttributes();
				logger.debug(CLASS_NAME, methodName, "Reconciling user with attributes: " + searchAttributes);
				// The constants lookup names the attribute whose presence marks an entry for
				// DN-based organization handling; entries without it skip this block and go
				// straight to the event.
				if(searchAttributes.get((String)hmConstants.get("TARGET_LDAP_ATTRIBUTE")) != null){
                    String targetAttrValue = (String)searchAttributes.get((String)hmConstants.get("TARGET_LDAP_ATTRIBUTE")).get(0);
					// Keep only the first value of the attribute
                    searchAttributes.remove((String)hmConstants.get("TARGET_LDAP_ATTRIBUTE"));
                    // Replaces the attribute with a single-valued one holding only its first
                    // value, so later steps see a String rather than a Vector for it.
                    searchAttributes.put((String)hmConstants.get("TARGET_LDAP_ATTRIBUTE"), targetAttrValue);

                    if(searchAttributes.get((String)hmConstants.get("LDAP_ENTRY_DN")) != null){
					  // Drops every dc component and lowercases the DN; for
					  // "cn=Admins,ou=Groups,ou=Sales,dc=corp" this gives
					  // "cn=admins,ou=groups,ou=sales".
					  String rdnString = removeDomainFromName((String)searchAttributes.get((String)hmConstants.get("LDAP_ENTRY_DN")).get(0));
					  String olssOrgPath;
					  // Looks for an escaped comma (backslash-comma) inside a value; the tokenizer
					  // in removeDomainFromName splits on it but rejoins with a comma, so the
					  // escape stays in the string.
					  int startIdx = rdnString.lastIndexOf("\\,");


					  // With an escape, skip past it and then past the next comma: "cn=smith\,
					  // j,ou=groups" becomes " j,ou=groups" and then "ou=groups".
					  if(startIdx !=-1){
					    olssOrgPath = rdnString.substring(startIdx+2);
					    olssOrgPath = olssOrgPath.substring(olssOrgPath.indexOf(",")+1);
					  }else{
					    // Without an escape, everything after the first comma is the parent path:
					    // "cn=admins,ou=groups,ou=sales" gives "ou=groups,ou=sales". A DN with no
					    // comma yields the whole string, which starts with cn and is skipped
					    // below.
					    int ouPos = rdnString.indexOf(',');
					    olssOrgPath = rdnString.substring(ouPos + 1);
					  }

                      // A parent path that is itself a cn entry is not stored. The added attribute
                      // reaches the event only if the field mapping has a key matching
                      // "Organization Name" ignoring case.
                      if(!olssOrgPath.startsWith("cn"))
			            searchAttributes.put("Organization Name",olssOrgPath);
                    }
				}

                // processChange throws a RuntimeException on any event failure; that lands in the
                // generic catch below, ending the batch before this entry's timestamp is saved.
                String mts = processChange             (getAttrsforReconEvent(searchAttributes));
                       mtsValue=mts;
		               // Writes the timestamp after every entry, one IT resource lookup and update
		               // each, so progress survives a stop or failure part-way through. If
		               // processChange returned "0", "0" is stored and the next run does a full
		               // reconciliation.
		               setReconTimeStamp(mts,sTimeStampToSet);
            }

        }catch(NamingException e){
            logger.error(CLASS_NAME,methodName,e.getMessage());
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
        }
        catch(Exception e){
            // Any failure, including one from setReconTimeStamp, ends the loop; the entries after
            // it wait for the next run, and the last successful timestamp is returned.
            logger.error(CLASS_NAME,methodName,e.getMessage());
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
        }
		logger.setMethodFinishLog(CLASS_NAME, methodName);

		return mtsValue;
    }

    /**
     * Converts an entry's LDAP attributes into a table keyed by target field names, using
     * htFieldMap for the renaming, the per-run case cache for the LDAP spelling, and the
     * multi-valued list to decide between String and Vector values.
     */
    private Hashtable getAttrsforReconEvent(Attributes searchAttributes)throws Exception{
        final String methodName = "getAttrsforReconEvent";
        logger.setMethodStartLog(CLASS_NAME, methodName);

        Hashtable htRetHashtable = new Hashtable();
        try{
        Object temp =null;
        // First pass: copy every attribute into a plain table keyed by its LDAP id; a
        // NamingException part-way through leaves the attributes copied so far.
        for(NamingEnumeration attributes =searchAttributes.getAll();attributes.hasMoreElements();){
            Attribute attr = (Attribute)attributes.nextElement();
            String attrId= attr.getID();
            logger.debug(CLASS_NAME, methodName, " Attribute:" + attrId);
            // Attributes with several values become a Vector of all values; single values are cast
            // to String, so a non-String value throws a ClassCastException out of this method.
            if(attr.size()>1)
            {
                logger.debug(CLASS_NAME, methodName, "Found a multi-valued attribute:" + attrId);
                Vector children = new Vector();
                for(NamingEnumeration e = attr.getAll();e.hasMoreElements();)
                    children.addElement(e.nextElement());
                temp = children;
            }else
            {
                temp = (String)attr.get();
            }
            htRetHashtable.put(attrId,temp);
        }

        }catch(NamingException e){
			logger.error(CLASS_NAME,methodName,e.getMessage());
			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
		}

		Hashtable hsProcessedHashtable = htRetHashtable;

		/*----------------------------------------------------------------------------
						CASE INSENSITIVE CHECKS AND BUILDING OF hmLDAPAttributes HASHMAP
		   ----------------------------------------------------------------------------  */

			Hashtable htReconHashTable = new Hashtable();
			Enumeration enumKeysForProcessedHashtable =  htFieldMap.keys();

			// The cache is built only for the first entry of a run; later entries reuse the
			// spelling found then.
			if (hmLDAPAttributes.size() == 0){
				logger.debug(CLASS_NAME, methodName, "Case insensitive check: Initializing hashmap");

				while (enumKeysForProcessedHashtable.hasMoreElements()){

					String key =(String) enumKeysForProcessedHashtable.nextElement();
					String newkey =(String) htFieldMap.get(key);
					// Finds the attribute id in this entry that equals the lookup key ignoring
					// case; for key "cn" and an entry holding "CN" the cache maps cn to CN.
					String hshTempLDAPAttr = getAttributeFromAttrs(hsProcessedHashtable,key);
						logger.debug(CLASS_NAME, methodName,"key :" +key+ ":: newkey: "+newkey+ ":: LDAP attribute: "+hshTempLDAPAttr);

						if (hshTempLDAPAttr == ""){
						logger.debug(CLASS_NAME, methodName, " Unable to locate matching LDAP attribute for "+key);
						logger.debug(CLASS_NAME, methodName, " Setting it back to original value =>" + key);
						// When the first entry lacks the attribute, the lookup key's own spelling
						// is cached, so later entries are looked up under that exact case.
						hshTempLDAPAttr = key;
						}
							hmLDAPAttributes.put(key, hshTempLDAPAttr);
				}
			}else{
				logger.debug(CLASS_NAME, methodName, " Case insensitive check: HashMap has been initialized already. Skipping init.");
			}

		// Build the Recon Hash Table
        enumKeysForProcessedHashtable =  htFieldMap.keys();
		// Second pass: for every mapped attribute, copy its value from the entry into the result
		// under the target field name; attributes absent from the entry produce no field at all
		// rather than an empty value.
		while (enumKeysForProcessedHashtable.hasMoreElements()){
			// Get the next key
        String key = (String) enumKeysForProcessedHashtable.nextElement();
        String newkey = (String) htFieldMap.get(key);//oim attr name
        String hshTempLDAPAttr = "";

				// The cache is empty here only when the field mapping itself is empty, and then
				// this loop has nothing to iterate.
				if (hmLDAPAttributes.size() == 0 ){
						logger.error(CLASS_NAME, methodName, " Empty Hashmap found! Reverting to uncached behavior.. " );
						hshTempLDAPAttr = getAttributeFromAttrs(hsProcessedHashtable,key);
				}else{
						hshTempLDAPAttr = (String) hmLDAPAttributes.get(key);
				}

                logger.debug(CLASS_NAME, methodName,"key :" +key  + ":: newkey: "+newkey + ":: LDAP attribute: "+ hshTempLDAPAttr);

				if (hshTempLDAPAttr == ""){
					logger.warn(CLASS_NAME, methodName, "Unable to locate matching LDAP attribute for "+key);
				}

				  Object attrValObj = null;
				  Vector attrValVector = new Vector();

				  // Multi-valued fields are decided by the target field name, ignoring case; a
				  // single value is wrapped in a one-element Vector so modifyAttrs and
				  // processChange always get a Vector for it.
				  if(isMultiValAttribute(newkey)){
					  if(hsProcessedHashtable.get(hshTempLDAPAttr) != null){
					  if(hsProcessedHashtable.get(hshTempLDAPAttr) instanceof String){
						  attrValVector.add((String)hsProcessedHashtable.get(hshTempLDAPAttr));
						  htReconHashTable.put(newkey, attrValVector);
					  } else {
						  htReconHashTable.put(newkey, (Vector)hsProcessedHashtable.get(hshTempLDAPAttr));
					  }
					  }
				  } else {
					// For a single-valued field the cast expects a String; an attribute that
					// arrived with several values (a Vector) throws here, is logged, and the field
					// is left out of the event.
					try {

						if(hsProcessedHashtable.get(hshTempLDAPAttr) != null){
							String attrValue = (String)hsProcessedHashtable.get(hshTempLDAPAttr);

							if (attrValue == null){
								attrValue = "";
							}

			  				htReconHashTable.put(newkey, attrValue);
						}
					}catch (Exception e){
						logger.error(CLASS_NAME, methodName,e.getMessage());
						logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
					}
				  }

				// Records which target field carries the LDAP modify timestamp, for
				// processChange's log message.
				if(key.equalsIgnoreCase("modifytimestamp")){
                    mtsAttributeName=newkey;
				}
        }

		Hashtable returnValue = htReconHashTable;
		logger.setMethodFinishLog(CLASS_NAME, methodName);
		return returnValue;
    }


    /**
     * Returns the key of attrs that equals key ignoring case, or an empty string when there is none.
     */
    private String getAttributeFromAttrs(Hashtable attrs, String key){
        final String methodName = "getAttributeFromAttrs";
        logger.setMethodStartLog(CLASS_NAME, methodName);
		// Linear scan that returns the first key equal ignoring case; with two keys differing only
		// in case, which one is returned depends on the table's enumeration order.
		Enumeration LDAPKeys = attrs.keys();
		while (LDAPKeys.hasMoreElements()){
		//	Get the next key
			String ldapKey =(String)LDAPKeys.nextElement();
			if(ldapKey.equalsIgnoreCase(key)){
				return ldapKey;
			}
		}
		logger.setMethodFinishLog(CLASS_NAME, methodName);
		return "";
    }


    /**
     * Creates one reconciliation event for an entry and returns its modify timestamp, or "0" when
     * the event data has no "modifytimestamp" field. Failures are logged and rethrown, so the
     * caller does not save the timestamp.
     */
    private String processChange(Hashtable modifyReconEventData)
    {
    	final String methodName = "processChange";
    	logger.setMethodStartLog(CLASS_NAME, methodName);
        Object mtsTemp = null;
        String mtsValue = null;

         // Read by the literal field name, so a timestamp is found only when the field mapping's
         // decode for modifytimestamp is exactly "modifytimestamp"; otherwise "0" is returned.
         mtsTemp = modifyReconEventData.get("modifytimestamp");
       if (mtsTemp == null || mtsTemp == "" ){
          logger.debug(CLASS_NAME, methodName, "Could not get value for " + mtsAttributeName);
          mtsTemp = "0";
       }
       mtsValue = (String)mtsTemp;
       String groupName = null;
       // The group or role name field, chosen by the recon type, is what gets passed on as the
       // organization to ensure.
       if(!isRoleRecon){
          groupName = (String)modifyReconEventData.get("Group Name");
       }
       else{
          groupName = (String)modifyReconEventData.get("Role Name");
       }
       try
       {
          long eventKey=0;
          // Runs before the event is created so the organization exists when the event is
          // processed; its own failures are only logged and do not stop the event.
          processSingleOrg(groupName);
          // Must run before createReconciliationEvent: it removes the multi-valued fields from
          // modifyReconEventData, leaving only single values in the main event data.
          Hashtable multiAttrs =  modifyAttrs(modifyReconEventData);
          // Added after the multi-valued split, so this field always stays in the single-valued
          // event data.
          modifyReconEventData.put("IT Resource",ITResourceName);
          // With multi-valued data the event is created unfinished (false), filled value by value,
          // then finished; without it a single call creates and finishes the event.
          if(multiAttrs != null && multiAttrs.size()>0){
           logger.debug(CLASS_NAME, methodName,"Found multi valued attributes");
		   eventKey = tcReconIntf.createReconciliationEvent(sObjectName,modifyReconEventData,false);

           for(Enumeration e = multiAttrs.keys();e.hasMoreElements();){

             String attrName = (String)e.nextElement();

             logger.debug(CLASS_NAME, methodName, "Multi-valued attribute..."+ attrName);
             Vector childDataValues = (Vector)multiAttrs.get(attrName);

             // Start the data import of multi attributes data to Oim.
             tcReconIntf.providingAllMultiAttributeData(eventKey, attrName, true);

             // one value per call
             for (int i=0;i<childDataValues.size();i++){
	             HashMap temp = new HashMap();

	             temp.put(attrName, childDataValues.elementAt(i));
	             logger.debug(CLASS_NAME, methodName, " adding multiAttribute data: "+temp);
	             // Each value goes in its own one-entry map keyed by the attribute name, so a
	             // field with three values makes three calls.
	             tcReconIntf.addMultiAttributeData(eventKey, attrName, temp);
             }
           }
           // Finish the Recon event & import it into the Oim DB.
           tcReconIntf.finishReconciliationEvent(eventKey);
         }
         else{
         // single-valued data only: create and finish the event in one call
			 eventKey = tcReconIntf.createReconciliationEvent(sObjectName, modifyReconEventData, true);
         }
         logger.debug(CLASS_NAME, methodName, "reconciliation event " + eventKey);
       }
       catch(tcObjectNotFoundException e)
       {
    	  logger.error(CLASS_NAME, methodName, e.getMessage());
          logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
          // Every failure is logged and wrapped in a RuntimeException so processBatch stops before
          // saving this entry's timestamp.
          throw new RuntimeException(e);
       }
       catch(tcEventNotFoundException e)
       {
    	  logger.error(CLASS_NAME, methodName, e.getMessage());
          logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
          throw new RuntimeException(e);
       }
       catch(tcEventDataReceivedException e)
       {
    	  logger.error(CLASS_NAME, methodName, e.getMessage());
          logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
          throw new RuntimeException(e);
       }
       catch(Exception e)
       {
    	  logger.error(CLASS_NAME, methodName, e.getMessage());
          logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
          throw new RuntimeException(e);
       }
       logger.setMethodFinishLog(CLASS_NAME, methodName);
     return mtsValue;
    }


    /**
     * Ensures an organization with the given name exists, creating it as type "Company" when the
     * search finds none; null or blank names are skipped. Nothing is thrown to the caller.
     */
    private void processSingleOrg(String organization)
    {
    	final String methodName = "processSingleOrg";
        logger.setMethodStartLog(CLASS_NAME, methodName);
    	if(organization != null && organization.trim().length() > 0)
    	{
    		String orgkey = null;
    		boolean isOrgExist = false;

    		try{
    			HashMap hashmapData = new HashMap();
    			hashmapData.put("Organizations.Organization Name",organization);
    			// The same map serves as the search criteria and, with the type added below, as
    			// the creation data.
    			tcResultSet resultSet = tcOrgIntf.findOrganizations(hashmapData);
    			if(resultSet.isEmpty())
    			{
    				isOrgExist = false;
    			}
    			else
    			{
    				// More than one match is treated as an error: it is logged by the generic
    				// catch and no organization is created.
    				if(resultSet.getRowCount() > 1)
    				{
    					throw new Exception("Multiple organizations found");
    				}else {
    					resultSet.goToRow(0);
    					
    					// A single match that differs from the requested name even ignoring case
    					// leaves isOrgExist false, so a new organization is created.
    					if(resultSet.getStringValue("Organizations.Organization Name").equalsIgnoreCase(organization)) {
    						isOrgExist = true;
    					} 
    				}
    			}
    			if(!isOrgExist){
    				// Organizations created here always get the type "Company".
    				hashmapData.put("Organizations.Type","Company");
    				long  l = tcOrgIntf.createOrganization(hashmapData);
    				logger.debug(CLASS_NAME, methodName," : Organization "+ organization+" with key "+l+" created");
    			}
    		}
    		catch(tcAPIException e){
    			// Each exception type is logged the same way and swallowed, so reconciliation
    			// continues whether or not the organization could be found or created.
    			logger.error(CLASS_NAME, methodName, e.getMessage());
    			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
    		}catch(tcColumnNotFoundException e){
    			logger.error(CLASS_NAME, methodName, e.getMessage());
    			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
    		}catch(tcInvalidAttributeException e){
    			logger.error(CLASS_NAME, methodName, e.getMessage());
    			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
    		}catch(tcInvalidNameException e){
    			logger.error(CLASS_NAME, methodName, e.getMessage());
    			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
    		}catch(tcAttributeMissingException e){
    			logger.error(CLASS_NAME, methodName, e.getMessage());
    			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
    		}catch(tcDuplicateOrganizationException e){
    			logger.error(CLASS_NAME, methodName, e.getMessage());
    			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
    		}catch(Exception e){
    			logger.error(CLASS_NAME, methodName, e.getMessage());
    			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
    		}
    	}
    	else{
    		logger.debug(CLASS_NAME, methodName, "Organization does not exist");

    	}
    	logger.setMethodFinishLog(CLASS_NAME, methodName);
    }


    /**
     * Moves the configured multi-valued fields out of hashTable into a separate table of Vectors,
     * changing hashTable in place. Returns null when no multi-valued list is configured and an
     * empty table when none of the fields are present.
     */
    private Hashtable modifyAttrs(Hashtable hashTable)
    {
    	final String methodName = "modifyAttrs";
    	 logger.setMethodStartLog(CLASS_NAME, methodName);
        Hashtable mvAttributes = null;
        // Field names are matched with exact case here, whereas isMultiValAttribute ignores case;
        // a list entry whose case differs from the field name is not moved.
        Vector vIPlanetMultiValueAttributes = this.getMultiValAttrs();
        if(vIPlanetMultiValueAttributes != null)
        {
          mvAttributes = new Hashtable();
          for(int i = 0; i < vIPlanetMultiValueAttributes.size(); i++)
          {
            String attrMvtoCheck = (String)vIPlanetMultiValueAttributes.elementAt(i);
            logger.debug(CLASS_NAME, methodName, ":Multi-value attr:"+attrMvtoCheck);
            if(hashTable.get(attrMvtoCheck) != null)
            {
            	logger.debug(CLASS_NAME, methodName, ":Reading attribute value");
            /*get the multi value before removing from it*/
              if(hashTable.get(attrMvtoCheck) instanceof String)
              {
                //remove from hashHable single value attribute and add it to mul value attribute.
            	String stringToAdd = (String)hashTable.get(attrMvtoCheck);
            	logger.debug(CLASS_NAME, methodName, "Single value:"+attrMvtoCheck+"=>"+stringToAdd);
                // A single String value becomes a one-element Vector so processChange can treat
                // every multi-valued field alike.
                Vector singleMvVector = new Vector();
                singleMvVector.add(stringToAdd);
                mvAttributes.put(attrMvtoCheck, singleMvVector);
                hashTable.remove(attrMvtoCheck);
              }
              else{
            	  logger.debug(CLASS_NAME, methodName, "Reading mult-valued attribute");
                // Any non-String value is cast to Vector, which is what getAttrsforReconEvent
                // stores for multi-valued fields.
                mvAttributes.put(attrMvtoCheck,
                              (Vector)hashTable.get(attrMvtoCheck));
                hashTable.remove(attrMvtoCheck);
              }
           }
        }
    }
        logger.setMethodFinishLog(CLASS_NAME, methodName);
        return mvAttributes;
    }

    /**
     * Writes the given value into the named parameter of the IT resource found by ITResourceName;
     * failures are logged and rethrown so processBatch stops the batch.
     */
    private void setReconTimeStamp(String sLastUpdateTime, String field)
    throws Exception  {

        final String methodName = "setReconTimeStamp()" ;
        logger.debug(CLASS_NAME, methodName, "setReconTimeStamp(): entered " );
        tcITResourceInstanceOperationsIntf tcITResOpIntf;

        HashMap itResTSParameter = new HashMap();
        Hashtable findITResource = new Hashtable();
        tcResultSet itResultSet = null;

        long itResourceKey = 0;


        try {
            logger.debug(CLASS_NAME, methodName, "setReconTimeStamp(): last update time " + sLastUpdateTime );

            // Fetches the IT resource interface again instead of using the one stored by init.
            tcITResOpIntf = (tcITResourceInstanceOperationsIntf)this.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");

            // Find the IT Resource Key
            findITResource.put("IT Resources.Name", ITResourceName);
            itResultSet = tcITResOpIntf.findITResourceInstances(findITResource);
            // Assumes the name matches a resource; with no rows, moving to row 0 or reading the
            // key throws, which is logged and rethrown.
            itResultSet.goToRow(0);
            itResourceKey = itResultSet.getLongValue("IT Resources.Key");
            logger.debug(CLASS_NAME, methodName, "setReconTimeStamp(): itResourceKey is " + itResourceKey);

            itResTSParameter.put(field,sLastUpdateTime);

            // Only the single named parameter is in the map, so only that parameter is updated.
            tcITResOpIntf.updateITResourceInstanceParameters(itResourceKey, itResTSParameter);//update time stamp value

        }
        catch (Exception e) {
        	logger.error(CLASS_NAME, methodName, "setReconTimeStamp() error in setting reconciliation time," + e);
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
            throw e;
        }

        logger.debug(CLASS_NAME, methodName, "setReconTimeStamp(): exit ");
    }

    /**
     * Reads a lookup into code key to decode pairs; on any error the pairs read so far are
     * returned, possibly none, and the error is only logged.
     */
    private Hashtable getLookupValues( String sLookupName){

		String methodName = "getLookupValues";
		logger.setMethodStartLog(CLASS_NAME, methodName);
		Hashtable dataValues = new Hashtable();
		try {
			tcResultSet resultSet = tcLookOpsIntf.getLookupValues(sLookupName);
			for (int i = 0; i < resultSet.getRowCount(); i++) {
				resultSet.goToRow(i);
				// Hashtable rejects null keys and values, so a row with a null code or decode
				// throws, ending the read through the generic catch.
				dataValues.put(resultSet.getStringValue("Lookup Definition.Lookup Code Information.Code Key"), resultSet.getStringValue("Lookup Definition.Lookup Code Information.Decode"));
			}
		}
		catch(tcAPIException e){
			logger.error(CLASS_NAME, methodName, e.getMessage());
			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
		}catch(tcInvalidLookupException e){
			logger.error(CLASS_NAME, methodName, e.getMessage());
			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
		}catch(tcColumnNotFoundException e){
			logger.error(CLASS_NAME, methodName, e.getMessage());
			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
		}catch(Exception e){
			logger.error(CLASS_NAME, methodName, e.getMessage());
			logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
		}

		logger.setMethodFinishLog(CLASS_NAME, methodName);
		return dataValues;
	} //end of getLookupValues


	 /**
	  * Splits on commas and newlines without trimming: "member,owner" gives member and owner,
	  * while "member, owner" gives member and " owner" with a leading space. Empty tokens, as in
	  * "a,,b", are skipped. Replaces any earlier list.
	  */
	 public void parseAndSetMultiValAttrs(String multavallist)
	 {
		 String temp = "";
		 final String methodName = "parseAndSetMultiValAttrs";
		 vGroupMultiValAttrs = new Vector();
		 StringTokenizer tk = new StringTokenizer (multavallist,",\n");
		 while (tk.hasMoreTokens()) {
			 temp = "";
			 temp = tk.nextToken();
			 vGroupMultiValAttrs.add(temp);
		 }
	 }

	 /**
	  * Case-insensitive match against the parsed list; returns false when no list was configured.
	  */
	 public boolean isMultiValAttribute(String col){
		 String methodName="isMultiValAttribute";
		 boolean isMVAttr=false;
		 if(vGroupMultiValAttrs == null){
		      logger.setMethodFinishLog(CLASS_NAME, methodName);
			 return false;
		 }


		 Enumeration enm=vGroupMultiValAttrs.elements();
		 while (enm.hasMoreElements()){
			 if (((String)enm.nextElement()).equalsIgnoreCase(col)){
				 isMVAttr=true;
				 break;
			 }
		 }
		 if(isMVAttr == false)
			 return false;
		 else
			 logger.setMethodFinishLog(CLASS_NAME, methodName);
		 return true;
		}

	 /**
	  * Same reading as getLookupValues but into a HashMap, which accepts null values where a
	  * Hashtable would throw.
	  */
	 public HashMap getIntegrationAttributes(String sLookupName){

			String methodName = "getIntegrationAttributes";
			logger.setMethodStartLog(CLASS_NAME, methodName);
			HashMap dataValues = new HashMap();
			try {
				tcResultSet resultSet = tcLookOpsIntf.getLookupValues(sLookupName);
				for (int i = 0; i < resultSet.getRowCount(); i++) {
					resultSet.goToRow(i);
					dataValues.put(resultSet.getStringValue("Lookup Definition.Lookup Code Information.Code Key"), resultSet.getStringValue("Lookup Definition.Lookup Code Information.Decode"));
				}
			}
			catch(tcAPIException e){
				logger.error(CLASS_NAME, methodName, e.getMessage());
				logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
			}catch(tcInvalidLookupException e){
				logger.error(CLASS_NAME, methodName, e.getMessage());
				logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
			}catch(tcColumnNotFoundException e){
				logger.error(CLASS_NAME, methodName, e.getMessage());
				logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
			}catch(Exception e){
				logger.error(CLASS_NAME, methodName, e.getMessage());
				logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
			}

			logger.setMethodFinishLog(CLASS_NAME, methodName);
			return dataValues;
		} //end of getIntegrationAttributes


		 /**
		  * True for null, "" or [NONE] in any case; unlike isEmpty it does not trim, so "  "
		  * counts as a value.
		  */
		 public boolean checkEmpty(String s){

		        if( s == null || s.equals("") || s.equalsIgnoreCase(NONE_STRING) ){
		            return true;
		        }else {
		            return false;
		        }
		    }



		  /**
		   * Cuts the root context and the separator before it: with root "o=corp",
		   * "cn=Admins,ou=Groups,o=corp" becomes "cn=Admins,ou=Groups". A string starting with the
		   * root context makes the substring end negative; the exception is caught and the value
		   * returned unchanged, as it is for a null input.
		   */
		  public String removeRootContext(String gValue){

			String methodName = "removeRootContext()";
		    logger.debug(CLASS_NAME, methodName,"gValue =  " + gValue);

		    try {

			    int startIdx = gValue.toUpperCase().indexOf(rootContextInCAPS);

				if (startIdx > -1) {
				    // The end index is one less than the match, dropping the single character
				    // (normally a comma) that precedes the root context.
				    gValue = gValue.substring(0,startIdx-1);
				}
	        }catch( Exception e){
	            logger.debug(CLASS_NAME, methodName," Root context not found.  Returning as it is - " + gValue);
	        }


	        return gValue;
	    }


	  /**
	   * Lowercases the DN and rebuilds it without any component starting with "dc", separated by
	   * commas. The final substring removes the trailing comma, so the DN needs at least one other
	   * component; otherwise the end index is negative and it throws.
	   */
	  public static String removeDomainFromName(String dn)
	    {
	        String lowerName = dn.toLowerCase();
	        StringBuffer result = new StringBuffer();
	        java.util.StringTokenizer rdnTokenizer = new StringTokenizer(lowerName, ",");
	        do
	        {
	            if(!rdnTokenizer.hasMoreTokens())
	                break;
	            String rdn = rdnTokenizer.nextToken();
	            // Matches the text as it starts after the comma, so a component written with a
	            // leading space, such as " dc=corp", is kept.
	            if(!rdn.startsWith("dc"))
	            {
	                result.append(rdn);
	                result.append(',');
	            }
	        } while(true);
	        return result.toString().substring(0, result.length() - 1);
	    }

		/**
		 * Read by modifyAttrs to find the fields to split off.
		 */
		public Vector getMultiValAttrs() {
			return vGroupMultiValAttrs;
		}

		/**
		 * Replaces the list parsed from the task attribute; isMultiValAttribute and modifyAttrs
		 * both read the new list.
		 */
		public void setMultiValAttrs(Vector multiValAttrs) {
			this.vGroupMultiValAttrs = multiValAttrs;
		}


		/* Adds 1 second to the last stored modify timestamp */
		private String addOneSecondToLastMTS(String lastMTS) throws Exception{

			String methodName = "addOneSecondToLastMTS";

			logger.setMethodStartLog(CLASS_NAME, methodName);

			// The same pattern parses and formats, so the result keeps the stored value's layout;
			// only the seconds are advanced.
			SimpleDateFormat formater = new SimpleDateFormat(TARGET_TIMESTAMP_SEARCHFORMAT);

			Calendar ct = Calendar.getInstance();

			// Throws a ParseException when the stored value does not match the configured pattern;
			// the caller does not catch it locally.
			ct.setTime(formater.parse(lastMTS));

			// Calendar carries overflow into larger fields, so a value at 59 seconds becomes the
			// next minute at 00 seconds.
			ct.add(Calendar.SECOND, 1);

			logger.setMethodFinishLog(CLASS_NAME, methodName);

			return formater.format(ct.getTime());
		}

		/**
		 * True for null or a string that is only whitespace, because it trims before comparing.
		 */
		public boolean isEmpty(String s){

	        if( s == null || "".equals(s.trim())){
	            return true;
	        }else {
	            return false;
	        }
	    }


        /**
         * Set in init and passed both to the LDAP helper's constructor and to each search call.
         */
        tcDataProvider dataProvider;
        /**
         * IT resource parameters by name, loaded in init and used for the connection values,
         * pooling flag and stored timestamps.
         */
        private Hashtable htITRes;
        /**
         * IT resource key found in init from ITResourceName and passed to the LDAP helper.
         */
        private long lITResKey;
        private iPlanetITResource iplanetITRes;
        /**
         * Turned on in init only for a YES or TRUE pooling parameter, then passed to the LDAP
         * helper.
         */
        private boolean isPoolingEnabled;
        /**
         * Turned on in init only when the SSL parameter matches the constants lookup's "TRUE"
         * value.
         */
        private boolean bSSL;

}

/*
 * Scheduled task that finds directory entries whose change time is at or after a stored timestamp
 * and raises delete reconciliation events for the matching users, in either trusted or target
 * mode. init reads the task attributes, the configuration and constants lookups and the IT
 * resource parameters, then picks the mode and builds the LDAP helper. execute runs only when init
 * finished, and it releases the helper once the run ends. performPagedDeleteReconciliation counts
 * the matches, sets sort and virtual-list-view controls, searches, and passes the results to
 * performDeleteReconciliation. That method raises the events and writes the last change time back
 * to the IT resource, so the next run starts from there.
 */
package com.selmedor.xl.integration.iplanet.recon.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.Operations.tcReconciliationOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;

import javax.naming.ldap.SortControl;
import com.sun.jndi.ldap.ctl.VirtualListViewControl;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.iPlanetITResource;
import com.selmedor.xl.integration.iplanet.util.tcUtilAttributeNameMap;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.InvalidSearchControlsException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;

/**
 * The tcTskIPlanetDeleteUserReconciliation class defined here is invoked by scheduler.
 * It is developed to perform delete reconciliation during user deletion in iPlanet directory sever.
 * This task class performs delete reconciliation of user from trusted and target source
 * to set a deleted row in process for both the sources
 *
 */


public class tcTskIPlanetDeleteUserReconciliation extends SchedulerBaseTask
{

	private static final String LOGGER_CLASS = "XL_INTG.SJSDS";
	private String CONSTANT_SECURITY_PROTOCOL;

	private tcUtilLDAPOperations ldapOp;
	/**
	 * Set again for each target-mode entry from validateResourceObject, so it always holds the key
	 * found for sResourceObjectname during the current entry.
	 */
	private long lObjestKeyForResourceObject;
	private String ITResourceName;
	private tcUserOperationsIntf tcUserOp;
	private tcITResourceInstanceOperationsIntf tcITResIntf;

	private String reconAttrLookupDefn;
	private String sBatchSize;
	/**
	 * Parsed from the BatchSize task attribute in init. A value of 0 makes calculateBatchSize use
	 * the full match count.
	 */
	private int iBatchSize;

	private String sPrincipalID;
	private String sPrincipalPassword;
	
	private String sServerName;
	private String sRootContext;
	private String sPortNo;
	private String sUseSSL;


	private String sTrustedResourceObjectName;
	private String sTargetResourceObjectName;

	private String sResourceObjectname;
	private Hashtable ITResourceProperties;

	private String sConfigurationlookup;
	private String sConstantslookup;
	/**
	 * Configuration lookup entries. They supply the LDAP attribute names (targetuniqueid,
	 * changeTime, targetDn, ldapUserID), the status values and the name of the constants lookup.
	 */
	private HashMap hmConfig;
	/**
	 * Constants lookup entries. They supply the IT resource parameter names, the OIM column names
	 * and the mapping keys used in events.
	 */
	private HashMap hmConstants;

	private String sSearchBase;
	private String sSearchscope;
	private String sSearchFilter;

	private String sTrustedUniqueKey;
	private String sTargetUniqueKey;
	private String sTrustedOIMKey;
	private String sTargetOIMKey;

	private HashMap lookUpValues;

	/**
	 * True when a trusted resource object name is configured. That also applies when a target name
	 * is configured as well, because the trusted name wins.
	 */
	private boolean trustedSource;

	/**
	 * Set only after init has read every parameter and built the LDAP helper. Any exception before
	 * that leaves it false, so execute does nothing.
	 */
	private boolean isInitSuccess;

	private ConnectorLogger logger;

	private String CLASS_NAME;

	private String FLD_NAME_PRINCIPAL_PASSWORD;

	NamingEnumeration namingEnumeration;
	private tcReconciliationOperationsIntf moUtil;
	tcDataProvider dataProvider;
	
	/**
	 * Starts at "0" and is replaced in init by the last delete recon timestamp stored on the IT
	 * resource for the chosen mode.
	 */
	private String sTimestamp;
	private Hashtable htITRes;
	private long lITResKey;
	private iPlanetITResource iplanetITRes;
	/**
	 * Decides whether performPagedDeleteReconciliation closes the context and disconnects after
	 * its search. When pooling is on, both are left to the helper.
	 */
	private boolean isPoolingEnabled;
	private boolean bSSL;

	/**
	 * Sets up only logging and defaults. All configuration waits for init, which the scheduler
	 * must call before execute.
	 */
	public tcTskIPlanetDeleteUserReconciliation() {
		namingEnumeration = null;
		sTimestamp = "0";
		CLASS_NAME = getClass().getName();
		final String METHOD_NAME = "tcTskIPlanetDeleteUserReconciliation()";
		logger = new ConnectorLogger(LOGGER_CLASS);
		logger.debug(CLASS_NAME, METHOD_NAME, " IPLANET DELETE RECONCILIATION CLASS Instance Created");
	}


	/**
	 * Every failure is caught and logged here rather than thrown. A non-numeric BatchSize, a
	 * missing lookup entry or a null SSL flag all leave isInitSuccess false.
	 */
	public void init()
	{
		String methodName = "init()";
		
		tcFormInstanceOperationsIntf moFormIntf;
		tcLookupOperationsIntf moLookUpIntf;
		tcFormDefinitionOperationsIntf moFormDefIntf;

		try {
		

			logger.setMethodStartLog(CLASS_NAME, methodName);

			//Instantiate provisioning utilities
			moFormIntf = (tcFormInstanceOperationsIntf)getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
			moLookUpIntf = (tcLookupOperationsIntf)getUtility("Thor.API.Operations.tcLookupOperationsIntf");
			moFormDefIntf = (tcFormDefinitionOperationsIntf)getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
			// Reads lookups through the form, lookup and form-definition utilities. It turns the
			// configuration lookup into hmConfig and the constants lookup into hmConstants.
			tcUtilAttributeNameMap tcAttribute = new tcUtilAttributeNameMap(moFormIntf, moLookUpIntf, moFormDefIntf );


			tcUserOp = (tcUserOperationsIntf)super.getUtility("Thor.API.Operations.tcUserOperationsIntf");
			moUtil = (tcReconciliationOperationsIntf)getUtility("Thor.API.Operations.tcReconciliationOperationsIntf");

			tcITResIntf 					= (tcITResourceInstanceOperationsIntf)getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");

			//Obtaining the Values of The Task Attributes
			sBatchSize = super.getAttribute("BatchSize");
			iBatchSize = Integer.parseInt(sBatchSize);

			sConfigurationlookup = super.getAttribute("ConfigurationLookup");

			this.sSearchBase			= super.getAttribute("SearchBase");
			this.sSearchscope		= super.getAttribute("SearchScope");
			this.sSearchFilter		= super.getAttribute("SearchFilter");

			hmConfig = tcAttribute.getTargetAttrMapping(sConfigurationlookup);

			// The configuration lookup names the constants lookup, so hmConfig must be loaded
			// before hmConstants.
			sConstantslookup = (String)hmConfig.get("iPlanetConstants");

			hmConstants = tcAttribute.getIntegrationAttributes(sConstantslookup);

			//Parameters Specific to Delete Reconciliation
			ITResourceName			= super.getAttribute("ITResourceName");

			// The IT resource helper needs hmConstants, and its key must be resolved and
			// initialized before getITResourceDetails returns the parameter table.
			iplanetITRes = new iPlanetITResource(this, tcITResIntf, logger, hmConstants);

			lITResKey = iplanetITRes.getITResourceKey(ITResourceName);
	
			iplanetITRes.intializeHTITRes(lITResKey);

			htITRes = iplanetITRes.getITResourceDetails();

			sServerName = (String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_ADDRESS"));
			sPortNo = (String)htITRes.get((String)hmConstants.get("IT_RES_SERVER_PORT"));
			sRootContext = (String) htITRes.get((String)hmConstants.get("IT_RES_SERVER_ROOTCONTEXT"));
			sPrincipalID = (String) htITRes.get((String) hmConstants.get("IT_RES_SERVER_ADMINFQDN"));
			sPrincipalPassword = (String) htITRes.get((String) hmConstants.get("IT_RES_SERVER_PASSWORD"));
			String IsSSLenabled = (String)htITRes.get((String) hmConstants.get("IT_RES_SERVER_USESSL"));
			// SSL is on only when the parameter equals the constants lookup's TRUE value, ignoring
			// case. Otherwise bSSL keeps its default of false.
			if(IsSSLenabled.equalsIgnoreCase((String)hmConstants.get("TRUE"))){
				bSSL = true;
			}


			// A missing connection parameter ends init through the general catch, which leaves
			// isInitSuccess false.
			if(sServerName == null||sPortNo==null||sRootContext==null||sPrincipalID==null||sPrincipalPassword == null)
				throw new Exception("Created With Null Arguments");

			if(sServerName.trim().length()==0||sPortNo.trim().length()==0||sRootContext.trim().length()==0||sPrincipalID.trim().length()==0||sPrincipalID.trim().length()==0)
				throw new Exception("Created With empty Arguments");

			logger.debug(CLASS_NAME, methodName, "Parameter Variables passed are: " + "pServerName = [" + sServerName + "], " + "pPort = [" + sPortNo + "], "
					+ "pRootContext = [" + sRootContext + "], " + "pPrincipalDN = [" + sPrincipalID + "], " + "pPrincipalPwd = [************], " + "sslFlag = ["
					+ bSSL + "] ");

			// Pooling is enabled only for YES or TRUE in any case. A null, blank or other value
			// leaves it off.
			String sPoolingSupport = (String)htITRes.get("Connection pooling supported");
			if (isEmpty(sPoolingSupport)||(!sPoolingSupport.equalsIgnoreCase("YES")&&!sPoolingSupport.equalsIgnoreCase("TRUE"))){
				logger.debug(CLASS_NAME, methodName, "Connection Pooling has not been enabled. Will not use Connection Pooling Service");
			}else{
				logger.debug(CLASS_NAME, methodName, "Connection Pooling has been enabled. Will  use Connection Pooling Service");
				isPoolingEnabled = true;
			}

			// The helper receives the connection settings, hmConfig, the pooling flag and the IT
			// resource key. execute releases it in its finally block.
			ldapOp = new tcUtilLDAPOperations(sServerName, sPortNo, sRootContext, sPrincipalID,
					sPrincipalPassword, hmConfig, bSSL ,dataProvider, isPoolingEnabled,lITResKey, htITRes);
			logger.debug(CLASS_NAME, methodName,"ldapUtils : " + ldapOp);



			sTrustedResourceObjectName	= super.getAttribute("TrustedResourceObjectName");
			sTargetResourceObjectName 	= super.getAttribute("TargetResourceObjectName");




			// With neither resource object name set, init returns before isInitSuccess is set, so
			// execute will stop at once.
			if(sTrustedResourceObjectName == null && sTargetResourceObjectName == null){
				logger.fatal(CLASS_NAME, methodName, " Both Trusted and Target resource are null values. Terminating !!!!!!!!");
				return;
			}else if(sTrustedResourceObjectName == null)
			{
				trustedSource = false;
				sResourceObjectname = sTargetResourceObjectName;
			}
			else
			{
				trustedSource = true;
				sResourceObjectname = sTrustedResourceObjectName;
			}


			// Each mode keeps its own timestamp parameter, and setReconTimeStamp writes back to
			// the same one.
			if(trustedSource)
			{
				sTimestamp = (String) htITRes.get("Last Trusted Delete Recon TimeStamp");
			}
			else
				sTimestamp = (String) htITRes.get("Last Target Delete Recon TimeStamp");


			this.sTrustedUniqueKey = (String)hmConstants.get("TRUSTED_LDAP_ATTRIBUTE");

			this.sTargetUniqueKey = (String)hmConstants.get("TARGET_LDAP_ATTRIBUTE");

			this.sTrustedOIMKey = (String)hmConstants.get("TRUSTED_OIM_ATTRIBUTE");

			this.sTargetOIMKey = (String)hmConstants.get("TARGET_OIM_ATTRIBUTE");
			//end of Delete Reconciliation Parameters

			CONSTANT_SECURITY_PROTOCOL = (String) this.hmConstants.get("CONSTANT_SECURITY_PROTOCOL");




			isInitSuccess   =	true;

			this.dataProvider = getDataBase();

		} catch(tcDataSetException e) {
			logger.error(CLASS_NAME, methodName, ": DataSetException has occured");
			logger.fatal(CLASS_NAME, methodName, ": Init Failed");
		} catch(Exception e) {
			logger.fatal(CLASS_NAME, methodName, ": Init Failed");
		}
	}

	/**
	 * Exceptions from the reconciliation are logged, not rethrown. The helper is released on every
	 * path that gets past the init check.
	 */
	public void execute() {
		String methodName = "execute()";


		if(!this.isInitSuccess){
			logger.fatal(CLASS_NAME, methodName, ": Variables not initialized properly. Terminating !!!!!!!!");
			return;
		}

		try{
			performPagedDeleteReconciliation();
		}catch(Exception e){
			logger.error(CLASS_NAME, methodName, " : failed.  Exception in execute() method.");
			return;
		}
		finally
		{
			this.ldapOp.release();
		}
	}

	/**
	 * The search filter field is overwritten here with the change-time clause, so countRecord and
	 * the paged search both use the same combined filter.
	 */
	private void performPagedDeleteReconciliation()
	{
		String methodName = "performPagedDeleteReconciliation()";
		logger.setMethodStartLog(CLASS_NAME, methodName);

		LdapContext jndiContext = null;
		
			try {
				jndiContext = ldapOp.getLdapContext();

				// Only the unique id, the change time and the target DN are fetched, because
				// performDeleteReconciliation reads just these three attributes.
				SearchControls controls = new SearchControls();
//				set returning attributes
				controls.setReturningAttributes(new String[]{hmConfig.get("targetuniqueid").toString(), 
						hmConfig.get("changeTime").toString(), hmConfig.get("targetDn").toString()});
				//end of set returning attributes
				if(this.sSearchscope.equalsIgnoreCase("subtree")){
					// Any scope value other than subtree or onelevel leaves the SearchControls
					// default.
					controls.setSearchScope(SearchControls.SUBTREE_SCOPE);	
				}else if(this.sSearchscope.equalsIgnoreCase("onelevel")){
					controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
				}
				
				// Only entries changed since the last recorded timestamp
				this.sSearchFilter = "(&" + this.sSearchFilter + "(changeTime>="+this.sTimestamp+"))";
				logger.debug(CLASS_NAME, methodName, "got the attributes to be returned");

				int total = 0;
				int startIndex = 0;
				int batch = 0;
				// The combined filter is counted first. For example, a filter of
				// (objectclass=person) with timestamp 0 becomes
				// (&(objectclass=person)(changeTime>=0)), and jtotal is the number of entries it
				// matches.
				int jtotal = this.countRecord(this.sSearchBase, this.sSearchFilter, sServerName, this.sPortNo, sPrincipalID, sPrincipalPassword, hmConfig.get("targetDn").toString(), jndiContext);
				// For example, a batch size of 100 with 40 matches gives 40, a batch size of 0
				// gives 40, and a batch size of 25 gives 25.
				int effectivePS = this.calculateBatchSize(this.iBatchSize, jtotal);
				
				// Sorting on the change time is marked critical, so a server that cannot sort
				// fails the search instead of returning unsorted entries.
				SortControl sctl = new SortControl(new String[] { hmConfig.get("changeTime").toString() }, true);
				// The view starts at offset 0 with no entries before it and effectivePS-1 after,
				// which gives effectivePS entries per search. For example, 25 gives an after-count
				// of 24.
				jndiContext.setRequestControls(new Control [] {
						sctl,new VirtualListViewControl(startIndex, jtotal, 0, (effectivePS-1), true) });
				
				// The stop check is made before each search. Stopping returns at once, so no
				// timestamp is saved for the unfinished batch.
				while(true) {
					batch = batch + 1;
					logger.debug(CLASS_NAME, methodName, "Executing Batch Number: " + batch);
					if(!isStopped()) {
						NamingEnumeration namingEnumeration = jndiContext.search(this.sSearchBase, this.sSearchFilter, controls);

						try{
							// performDeleteReconciliation handles its own exceptions, so this
							// catch only sees errors it lets escape. The loop continues to the end
							// test either way.
							performDeleteReconciliation(effectivePS,namingEnumeration,trustedSource);
						}catch(Exception e){
							logger.error(CLASS_NAME, methodName, "Exception while getting the matched results during delete reconciliation");
						}

						// startIndex is not changed inside the loop, so the first pass already
						// meets this test and a single search covers the whole view.
						if ((startIndex == 0) || (startIndex >= jtotal)) {
							System.out.println("Got all the records into set!!!!!!!");
							break;
						}
					}else{
						logger.info(CLASS_NAME, methodName, "Reconcile Stopped Explicitly by pressing the stop check box");
						return;
					}
				}
			} catch (NamingException ex) {
				logger.error(CLASS_NAME, methodName, "Problem searching directory: " + ex);
			}catch (IOException ex) {
				logger.error(CLASS_NAME, methodName, "Problem searching directory: " + ex);
			}catch (Exception ex) {
				logger.error(CLASS_NAME, methodName, "Problem searching directory: " + ex);
			}finally {
				// With pooling off, the context and the helper's connection are closed here. With
				// pooling on, they stay open for the helper's pool.
				try {
					if (!isPoolingEnabled){
						jndiContext.close();
						ldapOp.disconnectFromLDAP();
					}
				} catch (Exception ex) {
					logger.error(CLASS_NAME, methodName, "Exception while closing intitial directory context");
					ex.printStackTrace();
				}
			}
			logger.setMethodFinishLog(CLASS_NAME, methodName);
	}

	/**
	 * Entries are processed in the server's sort order. Any exception, including a DN that cannot
	 * be parsed, ends the loop and skips the timestamp save for this batch.
	 */
	public void performDeleteReconciliation(int effectivePS,NamingEnumeration  nmEnum, boolean trustedSource)
	{
		String methodName = "performDeleteReconciliation()";
		logger.setMethodStartLog(CLASS_NAME, methodName);

		// Overwritten for each entry read, including entries that are skipped. With the ascending
		// sort, it ends as the newest change time in the batch.
		String latestChangeTime = null;

		SearchResult srSearchResult;
		Attributes attrs;
		try{
			while(nmEnum.hasMoreElements())
			{
				if(!isStopped())
				{
					srSearchResult = (SearchResult)(nmEnum.next());
					attrs = srSearchResult.getAttributes();
					latestChangeTime = attrs.get(hmConfig.get("changeTime").toString()).get().toString();
					Hashtable hsDiff = new Hashtable();
					logger.debug(CLASS_NAME, methodName, "IDNameInXL: " + this.sTrustedUniqueKey);
					//Only process entries whose target DN starts with the user ID attribute

					String targetDn = (attrs.get(hmConfig.get("targetDn").toString()).get()).toString();
					// Entries whose target DN does not begin with the configured user ID attribute
					// still update latestChangeTime but raise no event.
					if(targetDn.startsWith(hmConfig.get("ldapUserID").toString())) {
						//interpret userid from targetdn
						String userId = targetDn.substring(targetDn.indexOf("=")+1, targetDn.indexOf(this.sRootContext)-1);
						int extraStuff = userId.indexOf(",ou=");
						if(extraStuff>0) {
							userId = userId.substring(0, extraStuff);
						}
						// Trusted mode matches OIM users by user ID, while target mode matches
						// provisioned accounts by the directory's unique id.
						if(trustedSource){
							//Trusted Resource: look up the user in OIM and raise a delete event if it is active or disabled.
							logger.info(CLASS_NAME, methodName, "Reconciliation is configured in trusted mode");
							HashMap userSearch = new HashMap();
							userSearch.put((String)hmConstants.get("OIM_USERID_COLUMN"), userId);
							hsDiff.put(this.sTrustedOIMKey, userId);
							tcResultSet trustedResults = tcUserOp.findAllUsers(userSearch);
							// A user ID unknown to OIM is skipped without raising an event.
							if(trustedResults.getRowCount() == 0) continue;

							Map<String, Object> msingleEntry = new HashMap<String, Object>();

							String ITRes = getAttribute("ITResourceName");						
							msingleEntry.put(this.sTrustedOIMKey, userId);
							msingleEntry.put((String)hmConfig.get("oimServerName"), ITRes);
							// Reads the status column of the result set's current row. An event is
							// raised only for the active or disabled status values from the
							// configuration lookup.
							String status = trustedResults.getStringValue((String)hmConstants.get("OIM_STATUS_COLUMN"));
							if(status.equalsIgnoreCase((String)hmConfig.get("userstatusActive")) || status.equalsIgnoreCase((String)hmConfig.get("userstatusDisabled"))){
								logger.debug(CLASS_NAME, methodName, "Creating Trusted Delete Recon Event for the user" + userId);
								moUtil.createDeleteReconciliationEvent(this.sResourceObjectname, msingleEntry);
							}

						}else
						{
							logger.info(CLASS_NAME, methodName, "Reconciliation is configured in target mode");
							//Target Resource: find its entry in all already reconciled users.
							String uniqueId = attrs.get(hmConfig.get("targetuniqueid").toString()).get().toString();
							hsDiff.put(this.sTargetOIMKey, uniqueId);
							HashMap userSearch = new HashMap();
							userSearch.put((String)this.hmConstants.get("USER_NSUNIQUEID"), uniqueId);
							// The object utility and the resource object key are fetched again for
							// every entry, before the associated users are searched.
							tcObjectOperationsIntf tcObjectOps = (tcObjectOperationsIntf)getUtility("Thor.API.Operations.tcObjectOperationsIntf");
							this.lObjestKeyForResourceObject = this.validateResourceObject(tcObjectOps, this.sResourceObjectname);
							// Finds the users holding this resource object whose account unique id
							// matches. An empty result means nothing is raised.
							tcResultSet accountResults = tcObjectOps.getAssociatedUsers(this.lObjestKeyForResourceObject, userSearch);
							if(!accountResults.isEmpty())
							{
								Map<String, Object> msingleEntry = new HashMap<String, Object>();

								String ITRes = getAttribute("ITResourceName");
								// The event carries both the parsed user ID and the unique id, so
								// it can be matched on either key.
								msingleEntry.put(hmConstants.get("TRUSTED_OIM_ATTRIBUTE").toString(), userId);
								msingleEntry.put(this.sTargetOIMKey, uniqueId);
								msingleEntry.put((String)hmConfig.get("oimServerName"), ITRes);
								String status = accountResults.getStringValue((String)hmConstants.get("OBJECTSTATUS_COLUMN"));
								// Only provisioned, disabled or enabled account statuses raise a
								// target delete event. Other statuses are skipped.
								if(status.equalsIgnoreCase((String)hmConfig.get("userstatusProvisioned")) || status.equalsIgnoreCase((String)hmConfig.get("userstatusDisabled")) || status.equalsIgnoreCase((String)hmConfig.get("userstatusEnabled"))){
									logger.debug(CLASS_NAME, methodName, "Creating Target Delete Recon Event for the user" + userId);
									moUtil.createDeleteReconciliationEvent(this.sResourceObjectname, msingleEntry);
								}

							}
						}
					}
				}
				else
				{
					logger.info(CLASS_NAME, methodName, "Reconcile Stopped Explicitly by pressing the stop check box");
					return;
				}
			}
			// When the enumeration was empty the stored timestamp is kept. Any failure inside
			// setReconTimeStamp is swallowed there.
			if(latestChangeTime != null)
				this.setReconTimeStamp(latestChangeTime);
		}catch(InvalidSearchFilterException e)
		{
			logger.error(CLASS_NAME, methodName, "Invalid search filter exception");
		}catch(InvalidSearchControlsException ex)
		{
			logger.error(CLASS_NAME, methodName, "invalid search control exception");
		}catch(NamingException exp)
		{
			logger.error(CLASS_NAME, methodName, "naming exception");
		}catch(tcAPIException e)
		{
			logger.error(CLASS_NAME, methodName, "API Exception");
		}catch(tcObjectNotFoundException ex)
		{
			logger.error(CLASS_NAME, methodName, "object not found exception");
		}
		catch(Exception e)
		{
			logger.error(CLASS_NAME, methodName, e.toString());
		}
		logger.debug(CLASS_NAME, methodName, "and returning hashtable.");
	}

	/**
	 * Any failure, such as an unknown IT resource name or an empty result set, is swallowed, so
	 * the stored timestamp simply stays as it was.
	 */
	private void setReconTimeStamp(String latestChangeTime) throws Exception
	{
		String methodName = "setReconTimeStamp()";
		logger.setMethodStartLog(CLASS_NAME, methodName);
		try{

			Hashtable hsFindConnectors = new Hashtable();
			hsFindConnectors.put("IT Resources.Name", this.ITResourceName);

			tcResultSet trResultSet = this.tcITResIntf.findITResourceInstances(hsFindConnectors);

			// Takes the first IT resource with the matching name, which is the same resource that
			// init read its parameters from.
			trResultSet.goToRow(0);

			long lITResourceKey = trResultSet.getLongValue((String)this.hmConstants.get("ITRESOURCE_KEY"));

			HashMap hmFindConnectors = new HashMap();


			// The parameter written matches the one init read for the current mode, so each mode
			// moves only its own timestamp forward.
			if(this.trustedSource)
				hmFindConnectors.put("Last Trusted Delete Recon TimeStamp", latestChangeTime);
			else
				hmFindConnectors.put("Last Target Delete Recon TimeStamp", latestChangeTime);

			this.tcITResIntf.updateITResourceInstanceParameters(lITResourceKey, hmFindConnectors);


		}catch(Exception ex)
		{

		}
		logger.setMethodFinishLog(CLASS_NAME, methodName);
	}

	/**
	 * Returns the value for the key from lookUpValues. It throws when the map is null or empty, or
	 * when the key is absent.
	 */
	public String getLookUpValue(String valueToFetch) throws Exception {
		String methodName = "getLookUpValue()";
		logger.setMethodStartLog(CLASS_NAME, methodName);
		if(lookUpValues != null && !lookUpValues.isEmpty()) {
			if (lookUpValues.containsKey(valueToFetch)) {
				String value = (String)lookUpValues.get(valueToFetch);
				logger.debug(CLASS_NAME, methodName, " " + valueToFetch + " = " + value);
				logger.setMethodFinishLog(CLASS_NAME, methodName);
				return value;
			} else {
				logger.error(CLASS_NAME, methodName, " ["+valueToFetch+"] not available in LookUpvalue list named " + reconAttrLookupDefn);
				throw new Exception(CLASS_NAME + "getLookUpValue() [" + valueToFetch  + "] not available in LookUpvalue List ");
			}
		} else {
			logger.error(CLASS_NAME, methodName, " LookUpvalue list is empty for " + reconAttrLookupDefn);
			throw new Exception(CLASS_NAME + "getLookUpValue() LookUpvalue list is empty ");
		}
	}

	/**
	 * Caps the page size at the total and treats 0 as the full total. A total of 0 gives 0 for any
	 * non-negative page size.
	 */
	public int calculateBatchSize(int pageSize, int total) {
		String methodName = "calculateBatchSize()";
		logger.setMethodStartLog(CLASS_NAME, methodName);
		int effectivePageSize = 0;
		if(pageSize > total) {
			effectivePageSize = total;
		} else if(pageSize == 0) {
			effectivePageSize = total;
		} else  {
			effectivePageSize =  pageSize;
		}
		logger.setMethodFinishLog(CLASS_NAME, methodName);
		return effectivePageSize;
	}

	/**
	 * Counts the matches by reading every result, requesting only the DN attribute. On any
	 * exception, it returns the count reached so far, which is 0 if the search itself failed.
	 */
	public int countRecord(String sSearchBase, String sSearchFilter, String sServerName, String sPort,
			String sPrincipalID, String sPrincipalPassword, String targetDn, LdapContext a_sContainerRDN) {

		String methodName = "countRecord()";
		logger.setMethodStartLog(CLASS_NAME, methodName);
		int totalResults = 0;

		try
		{

			SearchControls controls = new SearchControls();
			// set returning attributes
			controls.setReturningAttributes(new String[]{targetDn});
			// Any scope other than subtree is counted one level deep, which matches the paged
			// search when the scope is onelevel.
			if(this.sSearchscope.equalsIgnoreCase("subtree")){
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			}else{
				controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			}
			logger.debug(CLASS_NAME, methodName, "Before search time: " + new Date(System.currentTimeMillis()) );
			NamingEnumeration results = a_sContainerRDN.search(sSearchBase, sSearchFilter, controls);
			while (results.hasMoreElements()) {
				results.next();
				totalResults = totalResults + 1;
			}
			logger.debug(CLASS_NAME, methodName, "TotalRecords from LDAP: " + totalResults);
			logger.debug(CLASS_NAME, methodName, "After search time: " + new Date(System.currentTimeMillis()) );
		}catch (Exception ex) {
			logger.error(CLASS_NAME, methodName, ex.getMessage());
			ex.printStackTrace();
		}

		return totalResults;
	}

	/**
	 * Returns the key of the resource object with this exact name, or 0 when the lookup does not
	 * yield exactly one row or the API call fails.
	 */
	private long validateResourceObject(tcObjectOperationsIntf moObjectIntf, String sResourceObjectName)
	{
		String methodName = "validateResourceObject()";
		logger.setMethodStartLog(CLASS_NAME, methodName);
		tcResultSet moResultSet;
		HashMap hmValidResourceObject = new HashMap();

		hmValidResourceObject.put("Objects.Name", sResourceObjectName);
		int i = 1;
		try{
			moResultSet = moObjectIntf.findObjects(hmValidResourceObject);
			if((moResultSet == null) || (moResultSet.getRowCount() == 1) ){
				moResultSet.goToRow(0);
				logger.setMethodFinishLog(CLASS_NAME, methodName);
				return moResultSet.getLongValue("Objects.Key");
			}else{
				return 0;
			}
		}
		catch(tcAPIException e){
			e.printStackTrace();
			return 0;
		}
		catch(tcColumnNotFoundException e){
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Treats null and whitespace-only strings as empty. For example, "  " gives true, while " x "
	 * gives false.
	 */
	public boolean isEmpty(String value){

		if ((value == null) ||("".equals(value.trim()))){
			return true;
		}

		return false;
	}

	
}

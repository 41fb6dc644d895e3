/*
 * Reads lookup entries from an LDAP directory on a schedule and writes them into one named lookup
 * code as code/decode pairs. init reads the scheduler parameters and the configuration lookup,
 * resolves the IT resource's connection details, and builds the LDAP helper held in ldapUtils.
 * execute must run after init and refuses to run while that helper is unset. execute searches the
 * configured context with the filter and fills the shared hmLkpData map from each result's two
 * attributes. reconcileLkpData then adds or updates each pair in the lookup, and the helper is
 * released when execute ends.
 */
package com.selmedor.xl.integration.iplanet.recon.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateLookupCodeException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.iPlanetITResource;
import com.selmedor.xl.integration.iplanet.util.tcUtilAttributeNameMap;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

public class tcTskIPlanetLookupReconciliation extends SchedulerBaseTask
{
    private tcITResourceInstanceOperationsIntf tcITResIntf;
    private String lkpCodeName;
    private String itResName;
    private String searchCtx;
    private String sSearchFilter;
    private String sAttrNameDecodeValueLookup;
    private String sAttrNameCodeValueLookup;
    private String reconMode;
    private String attrType;
    private tcUtilLDAPOperations ldapUtils;
    /**
     * Code-to-decode pairs built by execute. It stays null until an execute run gets past its
     * initialization check, and both lookup methods below treat null as nothing to do.
     */
    private HashMap hmLkpData = null;
    private String loggerTag = "XL_INTG.SJSDS";
    private ConnectorLogger logger = new ConnectorLogger(loggerTag);
    private String CLASS_NAME = this.getClass().getName();
    /**
     * Name of the configuration lookup. Its mapping supplies the "iPlanetConstants" entry that
     * locates hmConstants.
     */
    String sConfigLookupDef;
    private HashMap hmconfigMap;
    tcDataProvider dataProvider;
    private String sServer;
    /**
     * Maps constant names such as IT_RES_SERVER_ADDRESS to the keys under which htITRes stores
     * each connection field.
     */
    private HashMap hmConstants;
    private Hashtable htITRes;
    private long lITResKey;
    private iPlanetITResource iplanetITRes;
    /**
     * Set only when the IT resource's pooling entry reads YES or TRUE in any case.
     */
    private boolean isPoolingEnabled;
    private String sServerAddress;
    private boolean bSSL;
    private String sRootDN;
    private String sPrincipalDN;
    private String sPrincipalPwd;
    private String sPort;

    public void init()
    {
        String methodName = "init()";
        logger.setMethodStartLog(CLASS_NAME, methodName);

        try {
            // Read parameter values from scheduler task set up
            sConfigLookupDef = super.getAttribute("ConfigurationLookup");

            // Get all the tc API operation objects
            tcFormInstanceOperationsIntf formInstanceOps = (tcFormInstanceOperationsIntf) getUtility(
                    "Thor.API.Operations.tcFormInstanceOperationsIntf");
            tcLookupOperationsIntf lookupOps = (tcLookupOperationsIntf) getUtility(
                    "Thor.API.Operations.tcLookupOperationsIntf");
            tcFormDefinitionOperationsIntf formDefinitionOps = (tcFormDefinitionOperationsIntf) getUtility(
                    "Thor.API.Operations.tcFormDefinitionOperationsIntf");

            tcITResIntf = (tcITResourceInstanceOperationsIntf) getUtility(
                    "Thor.API.Operations.tcITResourceInstanceOperationsIntf");

            // Fetch User Attribute and Constansts Name Map
            tcUtilAttributeNameMap attrNameMap = new tcUtilAttributeNameMap(
                    formInstanceOps, lookupOps, formDefinitionOps);
            hmconfigMap = attrNameMap.getTargetAttrMapping(sConfigLookupDef);
            // hmconfigMap's "iPlanetConstants" entry names the lookup whose attributes become
            // hmConstants, the key map used for every IT resource field below.
            hmConstants = attrNameMap.getIntegrationAttributes((String) hmconfigMap.get(
                        "iPlanetConstants"));

            // Read all the scheduler parameter attributes
            lkpCodeName = getAttribute("LookupCodeName");
            itResName = getAttribute("ITResourceName");
            searchCtx = getAttribute("SearchContext");
            sSearchFilter = getAttribute("Lookup Search Filter");
            sAttrNameCodeValueLookup = getAttribute(
                    "AttrName for Code Value in Lookup");
            sAttrNameDecodeValueLookup = getAttribute(
                    "AttrName for Decode Value in Lookup");
            // The same data provider is handed to the LDAP helper and to each search call in
            // execute.
            dataProvider = getDataBase();
            reconMode = getAttribute("ReconMode");

            // Logging all the parameter values of the scheduler
            logger.debug(CLASS_NAME, methodName,
                "LookupCodeName : " + lkpCodeName);
            logger.debug(CLASS_NAME, methodName, "ITResourceName : " + itResName);
            logger.debug(CLASS_NAME, methodName, "SearchContext : " + searchCtx);
            logger.debug(CLASS_NAME, methodName,
                "Lookup Search Filter : " + sSearchFilter);
            logger.debug(CLASS_NAME, methodName,
                "AttrName for Code Value in Lookup : " +
                sAttrNameCodeValueLookup);
            logger.debug(CLASS_NAME, methodName,
                "AttrName for Decode Value in Lookup : " +
                sAttrNameDecodeValueLookup);
            logger.debug(CLASS_NAME, methodName, "ReconMode : " + reconMode);

            // Checking all the attributes are valid and not null.
            if ((lkpCodeName == null) || (itResName == null) ||
                    (searchCtx == null) || (sSearchFilter == null) ||
                    (sAttrNameCodeValueLookup == null) ||
                    (sAttrNameDecodeValueLookup == null) || (reconMode == null)) {
                logger.error(CLASS_NAME, methodName,
                    "Error: Empty or NULL paramter passed.");

                return;
            }

            // Get IT Resource Details
            iplanetITRes = new iPlanetITResource(this, tcITResIntf, logger,
                    hmConstants);

            // The key found from itResName is passed to intializeHTITRes before the details table
            // is read. The same key is later passed to the LDAP helper.
            lITResKey = iplanetITRes.getITResourceKey(itResName);
            iplanetITRes.intializeHTITRes(lITResKey);
            htITRes = iplanetITRes.getITResourceDetails();

            // Each connection field is read from htITRes through a key taken from hmConstants, not
            // through a fixed name.
            sServerAddress = (String) htITRes.get((String) hmConstants.get(
                        "IT_RES_SERVER_ADDRESS"));
            sPort = (String) htITRes.get((String) hmConstants.get(
                        "IT_RES_SERVER_PORT"));
            sRootDN = (String) htITRes.get((String) hmConstants.get(
                        "IT_RES_SERVER_ROOTCONTEXT"));
            sPrincipalDN = (String) htITRes.get((String) hmConstants.get(
                        "IT_RES_SERVER_ADMINFQDN"));
            sPrincipalPwd = (String) htITRes.get((String) hmConstants.get(
                        "IT_RES_SERVER_PASSWORD"));

            // bSSL stays false unless the use-SSL value equals, ignoring case, the string that
            // hmConstants maps under "TRUE".
            if (((String) htITRes.get((String) hmConstants.get(
                        "IT_RES_SERVER_USESSL"))).equalsIgnoreCase((String) hmConstants.get(
                        "TRUE"))) {
                bSSL = true;
            }

            // Null checks come first so the trim() calls below never run on null. Both kinds of
            // failure throw into the catch at the end of init, which leaves ldapUtils null.
            if ((sServerAddress == null) || (sPort == null) ||
                    (sRootDN == null) || (sPrincipalDN == null) ||
                    (sPrincipalPwd == null)) {
                throw new Exception("Created With Null Arguments");
            }

            if ((sServerAddress.trim().length() == 0) ||
                    (sPort.trim().length() == 0) ||
                    (sRootDN.trim().length() == 0) ||
                    (sPrincipalDN.trim().length() == 0) ||
                    (sPrincipalPwd.trim().length() == 0)) {
                throw new Exception("Created With empty Arguments");
            }

            // The password is masked so it never reaches the debug log.
            logger.debug(CLASS_NAME, methodName,
                "Parameter Variables passed are: pServerName = [" +
                sServerAddress + "], " + "pPort = [" + sPort + "], " +
                "pRootContext = [" + sRootDN + "], " + "pPrincipalDN = [" +
                sPrincipalDN + "], " + "pPrincipalPwd = [************], " +
                "sslFlag = [" + bSSL + "] ");

            //Determine if connection pooling will be used
            String poolingSetting = (String) htITRes.get(
                    "Connection pooling supported");

            // For example, "yes" or "True" enables pooling, while a null, blank or other value
            // such as "1" leaves it false.
            if (!isEmpty(poolingSetting) &&
                    (poolingSetting.equalsIgnoreCase("YES") ||
                    poolingSetting.equalsIgnoreCase("TRUE"))) {
                logger.debug(CLASS_NAME, methodName,
                    "Connection Pooling has been enabled. Will  use Connection Pooling Service");
                isPoolingEnabled = true;
            } else {
                logger.debug(CLASS_NAME, methodName,
                    "Connection Pooling has not been enabled. Will not use Connection Pooling Service");
            }

            // Making a connection with iPlanet Directory Server.
            ldapUtils = new tcUtilLDAPOperations(sServerAddress, sPort,
                    sRootDN, sPrincipalDN, sPrincipalPwd, hmconfigMap, bSSL,
                    dataProvider, isPoolingEnabled, lITResKey, htITRes);

            logger.debug(CLASS_NAME, methodName, "ldapUtils : " + ldapUtils);
        } catch (Exception e) {
            logger.error(CLASS_NAME, methodName, " : " + e.toString());
            e.printStackTrace();
        }

        logger.setMethodFinishLog(CLASS_NAME, methodName);
    } // end of init() method

    public void execute()
    {
        String methodName = "execute()";
        logger.setMethodStartLog(CLASS_NAME, methodName);

        // init left the LDAP helper unset (a missing parameter or an init error, logged there), so
        // the run fails with that cause.
        if (ldapUtils == null) {
            throw new IllegalStateException("Lookup reconciliation not initialized: a scheduler parameter is missing or init failed");
        }

        try {
            // A stop request before the run skips the search and the reconciliation, but the
            // finally block still releases the helper.
            if (!isStopped()) {
                logger.info(CLASS_NAME, methodName,
                    "Starting lookup Reconciliation for SearchFilter : " +
                    this.sSearchFilter);

                // Array of attributes to fetch as part of the ldap search
                String[] attrNames = {
                        this.sAttrNameCodeValueLookup,
                        this.sAttrNameDecodeValueLookup
                    };

                String searchBase = null;
                String filter = null;
                boolean searchSubtree = false;

                searchBase = searchCtx;
                filter = sSearchFilter;
                logger.debug(CLASS_NAME, methodName,
                    searchBase + "," + filter + "," + searchSubtree + "," +
                    attrNames);

                // Call the LDAP search method to fetch search results
                ArrayList searchResults = ldapUtils.search(searchCtx,
                        sSearchFilter, true, attrNames, dataProvider);

                logger.debug(CLASS_NAME, methodName,
                    "Search Result : " + searchResults);

                // Declare variables to be used in the search results processing
                SearchResult sr = null;
                Attributes attrs = null;
                Attribute attr = null;
                String lookupCodeKey = null;
                String lookupCodeValue = null;
                Object tmpLookupCodeKey = null;
                Object tmpLookupCodeValue = null;

                // Process each search result obtained above
                int numOfProvRecords = searchResults.size();
                String multiValuedAttrValue = null;
                Object temp = null;
                // The map is created anew on each run, so pairs from an earlier run do not carry
                // over.
                hmLkpData = new HashMap();

                for (int i = 0; i < numOfProvRecords; i++) {
                    // Getting the attributes list related to a single entry
                    sr = (SearchResult) searchResults.get(i);
                    attrs = sr.getAttributes();

                    // Fetching the Lookup code key from the attribute list
                    lookupCodeKey = null;

                    // An entry without the code attribute leaves lookupCodeKey null. It is logged
                    // here and skipped by the null check below.
                    if (attrs.get(this.sAttrNameCodeValueLookup) == null) {
                        logger.error(CLASS_NAME, methodName,
                            "Unable to add the lookup code key as " +
                            this.sAttrNameCodeValueLookup +
                            " is invalid or empty value in the target");
                    } else {
                        attr = attrs.get(this.sAttrNameCodeValueLookup);
                        // Only the first value of a multi-valued attribute is used; the same
                        // applies to the decode attribute.
                        lookupCodeKey = (String) attr.get(0);
                    }

                    // Fetching the Lookup code value from the attribute list
                    lookupCodeValue = null;

                    // When the decode attribute is missing, the code doubles as its decode, so a
                    // code value "sales" is stored as sales -> sales.
                    if (attrs.get(this.sAttrNameDecodeValueLookup) == null) {
                        logger.warn(CLASS_NAME, methodName,
                            "Using " + this.sAttrNameCodeValueLookup +
                            " attribute value in the lookup decode value as " +
                            this.sAttrNameDecodeValueLookup +
                            " is invalid or empty value in the target");
                        lookupCodeValue = lookupCodeKey;
                    } else {
                        attr = attrs.get(this.sAttrNameDecodeValueLookup);
                        lookupCodeValue = (String) attr.get(0);
                    }

                    // Preparing for LDAP record (hashmap of LDAP attribute
                    // values) to lookup data map
                    if (lookupCodeKey != null) {
                        hmLkpData.put(lookupCodeKey, lookupCodeValue);
                        lookupCodeKey = null;
                        lookupCodeValue = null;
                        tmpLookupCodeKey = null;
                        tmpLookupCodeValue = null;
                        multiValuedAttrValue = null;
                    }
                }

                // Calling function to reconcile lookup data.
                reconcileLkpData();
                logger.info(CLASS_NAME, methodName,
                    "Successfully completed lookup Reconciliation for SearchFilter : " +
                    this.sSearchFilter);
            }

            // A stop request seen after reconciliation returns without the finish log. The helper
            // is still released by the finally block.
            if (isStopped()) {
                return;
            }
        } catch (Exception e) {
            logger.error(CLASS_NAME, methodName,
                "Error in execute() method : " + e.toString());
            e.printStackTrace();
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());

            return;
        } finally {
            // The release covers success, stop and error paths alike.
            if (ldapUtils != null) {
                ldapUtils.release();
            }
        }

        logger.setMethodFinishLog(CLASS_NAME, methodName);
    } // end of execute() method

    /**
     * Rebuilds hmLkpData so that each key and value is the lower-cased decode value, falling back
     * to the code when the decode is null or empty. For example, {Sales -> "Sales Dept", hr -> ""}
     * becomes {"sales dept" -> "sales dept", "hr" -> "hr"}. Decode values that differ only in case
     * collapse into one entry.
     */
    private void processLkpData()
    {
        String methodName = "processLkpData()";
        logger.setMethodStartLog(CLASS_NAME, methodName);

        if (hmLkpData == null) {
            return;
        }

        HashMap hmTempLkpData = new HashMap();
        Iterator itTmpSuffix = null;
        Iterator it = null;
        String lookupVal = null;
        String lookupKey = null;

        it = hmLkpData.keySet().iterator();

        while (it.hasNext()) {
            lookupKey = (String) it.next();
            lookupVal = (String) hmLkpData.get(lookupKey);

            if ((lookupVal == null) || lookupVal.equals("")) {
                lookupVal = lookupKey;
            }

            hmTempLkpData.put(lookupVal.toLowerCase(), lookupVal.toLowerCase());
        }

        hmLkpData.clear();
        hmLkpData = (HashMap) hmTempLkpData.clone();
        logger.debug(CLASS_NAME, methodName, "hmLkpData " + hmLkpData);

        logger.setMethodFinishLog(CLASS_NAME, methodName);
    }

    /**
    * Reconciles the in-memory lookup data with the lookup data defined
    * in xellerate.
    */
    private void reconcileLkpData()
    {
        String methodName = "reconcileLkpData()";
        logger.setMethodStartLog(CLASS_NAME, methodName);

        String lkCode;
        tcLookupOperationsIntf lookupOps = null;

        // This is null only before any execute run has built the map.
        if (hmLkpData == null) {
            logger.info(CLASS_NAME, methodName,
                "No Lookup Data available to reconcile.");

            return;
        }

        try {
            lookupOps = (tcLookupOperationsIntf) getUtility(
                    "Thor.API.Operations.tcLookupOperationsIntf");

            // The comparison is case-sensitive, so only the exact string REFRESH removes the whole
            // lookup code, and with it every old value. A failed removal is logged, and the add
            // below still runs.
            if (reconMode.equals("REFRESH")) {
                try {
                    lookupOps.removeLookupCode(lkpCodeName);
                } catch (tcInvalidLookupException e) {
                    logger.error(CLASS_NAME, methodName,
                        "Error : " + e.toString());
                    logger.setStackTrace(e, CLASS_NAME, methodName,
                        e.getMessage());
                } catch (tcAPIException e) {
                    logger.error(CLASS_NAME, methodName,
                        "Error : " + e.toString());
                    logger.setStackTrace(e, CLASS_NAME, methodName,
                        e.getMessage());
                }
            }

            // The code is added on every run. In other modes it usually exists already, which
            // surfaces as tcDuplicateLookupCodeException and is logged at debug level only.
            lookupOps.addLookupCode(lkpCodeName);
        } catch (tcDuplicateLookupCodeException e) {
            logger.debug(CLASS_NAME, methodName, "Lookup Code already exists");
        } catch (tcAPIException e) {
            logger.error(CLASS_NAME, methodName, "Error : " + e.toString());
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
        }

        Iterator it = null;
        Object value = null;
        it = hmLkpData.keySet().iterator();

        // Each pair is added with the en/US locale. A failure on one entry is logged and does not
        // stop the remaining entries.
        while (it.hasNext()) {
            lkCode = (String) it.next();

            try {
                lookupOps.addLookupValue(lkpCodeName, lkCode,
                    (String) hmLkpData.get(lkCode), "en", "US");
            } catch (tcInvalidValueException e) {
                try {
                    // When adding reports tcInvalidValueException, the existing value is updated
                    // instead. lkCode is passed as both old and new code, so only the decode
                    // changes.
                    lookupOps.updateLookupValue(lkpCodeName, lkCode, lkCode,
                        (String) hmLkpData.get(lkCode), "en", "US");
                } catch (tcAPIException ex) {
                    logger.warn(CLASS_NAME, methodName,
                        "New value is same as existing value.");
                } catch (Exception ex) {
                    logger.error(CLASS_NAME, methodName,
                        "Error : " + ex.toString());
                    logger.setStackTrace(ex, CLASS_NAME, methodName,
                        ex.getMessage());
                }
            } catch (tcAPIException e) {
                logger.error(CLASS_NAME, methodName, "Error : " + e.toString());
                logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
            }
            catch(Exception e){
            	logger.error(CLASS_NAME, methodName, "Error : " + e.toString());
				logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
            }
        }

        logger.setMethodFinishLog(CLASS_NAME, methodName);
    }

    /**
     * Removes one leading occurrence of sTrim when sOrg starts with it. For example, ("ou=People",
     * "ou=") gives "People" and ("aab", "a") gives "ab". Null or empty inputs come back unchanged.
     */
    private String ltrim(String sOrg, String sTrim)
    {
        String methodName = "ltrim()";
        logger.setMethodStartLog(CLASS_NAME, methodName);

        if ((sOrg == null) || sOrg.equals("")) {
            return sOrg;
        }

        if ((sTrim != null) && !sTrim.equals("") && sOrg.startsWith(sTrim)) {
            logger.setMethodFinishLog(CLASS_NAME, methodName);

            return sOrg.substring(sTrim.length(), sOrg.length());
        } else {
            return sOrg;
        }
    }

    /**
     * Cuts at lastIndexOf, which equals the suffix start whenever endsWith holds. For example,
     * ("People,dc", "dc") gives index 7 and so "People,".
     */
    private String rtrim(String sOrg, String sTrim)
    {
        String methodName = "rtrim()";
        logger.setMethodStartLog(CLASS_NAME, methodName);

        if ((sOrg == null) || sOrg.equals("")) {
            return sOrg;
        }

        if ((sTrim != null) && !sTrim.equals("") && sOrg.endsWith(sTrim)) {
            logger.setMethodFinishLog(CLASS_NAME, methodName);

            return sOrg.substring(0, sOrg.lastIndexOf(sTrim));
        } else {
            return sOrg;
        }
    }

    /**
     * Whitespace-only text counts as empty as well, as init relies on when reading the pooling
     * setting.
     */
    public boolean isEmpty(String s)
    {
        if ((s == null) || "".equals(s.trim())) {
            return true;
        }

        return false;
    }
}

/*
 * Reconciles user entries from an LDAP directory into the platform, either as trusted-source
 * events that create or update platform users or as target-resource events for accounts on an
 * existing resource object. init() must run first: it loads the configuration and constants
 * lookups, the IT resource parameters and the attribute mappings into fields, and sets
 * isInitSuccess only if every step succeeds. execute() can first mirror organizational units as
 * platform organizations, then processChange() builds a filter bounded by the saved reconciliation
 * timestamp, counts the matches and pages through them with server-side sort and virtual list view
 * controls. Each entry becomes a tcTskLDAPRecord, is padded with empty values for unmapped fields
 * and goes to reconcileUser(); after each success the IT resource's saved timestamp moves to that
 * entry's timestamp.
 */
package com.selmedor.xl.integration.iplanet.recon.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.Operations.tcReconciliationOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;

import javax.naming.ldap.SortControl;
import com.sun.jndi.ldap.ctl.VirtualListViewControl;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.integration.iplanet.exception.BaseLDAPException;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.exception.NoInitialContextException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.iPlanetITResource;
import com.selmedor.xl.integration.iplanet.util.tcUtilAttributeNameMap;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.adapters.tcUtilLDAPOrganizationHierarchy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidSearchControlsException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;

public class tcTskIPlanetUserReconciliation extends SchedulerBaseTask {

    /**
     * Logger category passed to ConnectorLogger; every log call in this class goes through the one
     * logger built in the constructor.
     */
    private static final String LOGGER_CLASS = "XL_INTG.SJSDS";

    /**
     * Marker for "no value": placed in absent multivalued attributes and in a user's empty group
     * list, and treated as empty by checkEmpty() and getMultiAttrLdapNames().
     */
    private static final String NONE_STRING = "[NONE]";

    /**
     * Name of the group attribute that lists member DNs, read from the constants lookup; it
     * appears in the group search filter and is also the LDAP name of the group attribute added to
     * every record.
     */
    private String LDAP_GROUP_UNIQUEMEMBER;

    /**
     * Attribute name looked up in a record by updateXLOrganization(); it is also compared with the
     * part before "=" of that attribute's value to decide whether the RDN type must be swapped.
     */
    private String LDAP_ORGANIZATION;

    /**
     * RDN type that updateXLOrganization() puts in place of LDAP_ORGANIZATION before looking up
     * the target organization key.
     */
    private String LDAP_ORGANIZATION_UNIT;

    /**
     * Used as both the LDAP and the platform name of the extra record attribute that carries the
     * IT resource name.
     */
    private String RO_SERVERNAME;

    /**
     * Criteria key for finding a platform user by user ID, used in updateXLOrganization() and
     * modifyUserStatus().
     */
    private String XL_KEY_USERS_USER_ID;

    /**
     * Column read from user search results to get the numeric user key.
     */
    private String XL_KEY_USERS_KEY;

    /**
     * Column read from object search results to get an object key; checked against zero in
     * modifyUserStatus().
     */
    public String OBJECTS_KEY;

    /**
     * Serves both as a criteria key for finding the resource object by name and as the column
     * holding object names in a user's object lists.
     */
    private String XL_KEY_OBJECTS_NAME;

    /**
     * Column holding an organization key, used when caching the organization hierarchy and when
     * reading a user's current organization.
     */
    private String XL_KEY_ORGANIZATIONS_KEY;

    /**
     * Object type passed to getObjectsByTypeStatus() so that only application objects are checked.
     */
    private String XL_OBJECT_TYPE_APPLICATION;

    private Object LDAP_VERSION_KEY;

    private Object LDAP_CONTEXT_FACTORY_CLASS_VALUE;

    private static final String ERROR_INFO_SERVER_DETAILS = "LDAP Connection details are missing:";

    /**
     * Loaded from the constants lookup in init().
     */
    private String CONSTANT_SECURITY_PROTOCOL;

    /**
     * The interface used for performing operations on the LDAP directory.
     */
    private tcUtilLDAPOperations ldapOp;

    /**
     * Helper whose calculateBatchSize() turns the configured batch size and the counted records
     * into the page size for the VLV loop.
     */
    private tcTskIPlanetUtility reconutil;

    /**
     * Platform API handles; all of them are obtained by interface name in init(), so none may be
     * used before init() has run.
     */
    private tcUserOperationsIntf tcUserOp;

    private tcITResourceInstanceOperationsIntf tcITResIntf;

    private tcOrganizationOperationsIntf tcOrgOp;

    private tcObjectOperationsIntf objectIntf;

    /**
     * Reconciliation API used to test whether data changed (ignoreEvent, ignoreEventAttributeData)
     * and to create, fill and finish events.
     */
    private tcReconciliationOperationsIntf moUtil;

    /**
     * The IT Resource name.
     */
    private String ITResourceName;

    /**
     * Name of the lookup that maps platform fields to LDAP attributes, read from the IT resource
     * parameter "Recon Attribute Lookup Code".
     */
    private String reconAttrLookupDefn;

    /**
     * LDAP attribute holding each entry's modification time; it bounds the search filter, is the
     * server-side sort key and supplies the value saved after each reconciled entry.
     */
    private String sLDAPTimeStampAttribute;

    /**
     * DN under which users are searched; it is also the base for the organization search and is
     * appended to relative user names when looking up groups.
     */
    private String sSearchBase;

    /**
     * Filter from the task attribute, ANDed with the timestamp clause in processChange(); it must
     * be a complete parenthesized LDAP filter for that concatenation to stay valid.
     */
    private String sSearchfilter;

    /**
     * The single attribute requested by getUserPath().
     */
    private String ldapOrgDNPrefix;

    /**
     * Tokenizer kept as a field and replaced on each call to formatMoreGroupIfExists().
     */
    private StringTokenizer stringTokenizerEqualTo = null;

    /**
     * Fixed organization given to trusted events when the platform org structure option is not
     * "true".
     */
    private String sOrganization;

    /**
     * Xellerate Type and Role values copied unchanged into every trusted event by
     * filterDataforOIM().
     */
    private String sXellerate_type;

    private String sRole;

    /**
     * Raw task attribute; init() parses it into iBatchSize, so a non-numeric value makes init()
     * fail and execute() stop.
     */
    private String batchSize;

    /**
     * SimpleDateFormat pattern for directory timestamps, used by sdf and by
     * addOneSecondToLastMTS().
     */
    private String TARGET_TIMESTAMP_SEARCHFORMAT;

    /**
     * Lower bound used when no usable saved timestamp exists, which in effect asks for a full
     * reconciliation.
     */
    private String sFullReconTimeStamp;

    /**
     * First VLV target offset; init() sets it to 0.
     */
    private int iStartRecord;

    private int iBatchSize;

    private int iTotalNumberOfRecordsLimit;

    /**
     * Name of the attribute holding an entry's DN; its value is stored on the record, replaced by
     * the container DN in reconcileUser() and requested in the organization search.
     */
    private String ldapEntryDN;

    /**
     * Attribute name used to select entries by class in the group and organization filters.
     */
    private String ldapObjectClass;

    /**
     * Raw multivalued-field configuration of the form "childTable,field|childTable,field", parsed
     * by parseMultiAttrValues() and getMultiAttrLdapNames().
     */
    private String ldapMultiValAttr;

    /**
     * Attribute whose value decides enabled or disabled status; it is kept out of the event data
     * map and added as the last search attribute when configured.
     */
    private String ldapUserDisableAttr;

    private String ldapGroupObjectClass;

    private String ldapGroupDNPrefix;

    private String ldapRoleMemberName;

    /**
     * Attribute type that parseContainerDN() puts in front of the user ID to build the RDN it
     * strips from the entry DN.
     */
    private String ldapUserID;

    private String ldapOrgObjectClass;

    /**
     * Object class of the entries that performOrgReconciliation() turns into organizations.
     */
    private String ldapOrgUnitObjectClass;

    /**
     * Connection settings from the IT resource; init() rejects the run if any of them is null or
     * blank.
     */
    private String principalID;

    private String principalPassword;

    private String serverName;

    private String rootContext;

    /**
     * Upper-cased root context, so that removeRootContext() can match it without regard to case.
     */
    private String rootContextInCAPS;

    private String portNo;

    /**
     * Value of the IT resource parameter "SSL"; only the text "true", in any case, makes
     * countRecord() receive true.
     */
    private String useSSL;

    /**
     * Attribute whose first value becomes the record's user ID; it is also the only attribute
     * requested when counting.
     */
    private String userDNPrefix;

    /**
     * IT resource flag; "true", in any case, turns on organization reconciliation,
     * organization-based trusted data and user moves after target events.
     */
    private String useXLOrgStructure;

    /**
     * Task attribute; "subtree", in any case, searches the whole subtree and any other value
     * searches one level.
     */
    private String sSearchscope;

    /**
     * Lower bound of the timestamp clause, set in processChange() from the saved or
     * full-reconciliation timestamp.
     */
    private String sTimeStampForSearch;

    /**
     * Names of the IT resource parameters where the trusted and target timestamps are stored;
     * updateTimeStamp() writes back to these same names.
     */
    private String sTRUSTED_SOURCE_RECONCILIATION_TIME_STAMP;

    private String sTARGET_RESOURCE_RECONCILIATION_TIME_STAMP;

    /**
     * Saved timestamps read from the IT resource in init(); only the one for the active mode is
     * used.
     */
    private String sTrustedSourceReconciliationTimeStamp;

    private String sTargetResourceReconciliationTimeStamp;

    /**
     * Resource object names from task attributes; a non-null trusted name selects trusted mode
     * even when a target name is also given.
     */
    private String sTrustedResourceObjectName;

    private String sTargetResourceObjectName;

    /**
     * Status values from the constants lookup that modifyUserStatus() checks against and writes
     * into target event data.
     */
    private String USER_STATUS_PROVISIONED;

    private String USER_STATUS_ENABLED;

    private String USER_STATUS_DISABLED;

    private String USER_STATUS;

    private String USER_STATUS_PROVISIONING;

    /**
     * Name of the configuration lookup, taken from the task attribute; every other setting is
     * found through it.
     */
    private String sConfigLookupDef;

    /**
     * Name of the constants lookup, read from the configuration lookup's "iPlanetConstants" entry.
     */
    private String sConstantsLookupDef;

    /**
     * Configuration lookup entries (attribute names, formats, full-reconciliation timestamp),
     * loaded once in init().
     */
    private HashMap hmConfig;

    private HashMap hmConstants;

    private Hashtable ITResourceProperties;

    /**
     * Mapping lookup: keys that begin with "ldap" are skipped as settings; every other key is a
     * platform field name whose value is the LDAP attribute name.
     */
    private HashMap lookUpValues;

    /**
     * Reverse map from LDAP attribute to platform field, built with fieldMappings and used by
     * getXlFieldName().
     */
    private HashMap ldap_xl_mappings;

    /**
     * Child table name to the list of its child field names, built once by parseMultiAttrValues().
     */
    private HashMap multiAttributeFieldNames;

    /**
     * LDAP names of the attributes handled as multivalued; a record attribute whose name is in
     * this list keeps all of its values.
     */
    private List multiAttriLdapNames;

    /**
     * Pairs of platform field and LDAP attribute built from the mapping lookup; a non-null value
     * makes getFieldMappings() return it without rebuilding.
     */
    private ArrayList fieldMappings;

    /**
     * LDAP attribute names in mapping order; these are the search attributes and the fields
     * addEmptyLDAPValues() pads.
     */
    private ArrayList ldapFields;

    /**
     * Child field name to child table name, filled with multiAttributeFieldNames.
     */
    private HashMap childField_childTableMappings;

    /**
     * Set true only as the last step of init(); execute() does nothing while it is false.
     */
    private boolean isInitSuccess;

    /**
     * True when a trusted resource object name was given; selects trusted or target events and
     * which timestamp parameter is read and written.
     */
    private boolean trustedSource;

    private ConnectorLogger logger;

    private String CLASS_NAME = this.getClass().getName();

    private String FLD_NAME_PRINCIPAL_PASSWORD;

    /**
     * Formatter built in init() from the search format, used by parseTime() and returnDate().
     */
    private SimpleDateFormat sdf = null;

    /**
     * Lower-cased part of the search base in front of the root context, or empty when the base
     * starts with the root context.
     */
    private String userConMinusRootContext = "";

    /**
     * Lazily built cache from organization key to full hierarchy string; a null value means it has
     * not been loaded yet.
     */
    private Hashtable XLOrganizationKeyValues;

    /**
     * Set false in processChange() when no disable attribute is configured, so
     * getSearchAttributes() leaves that slot out.
     */
    private boolean checkUsrDisabled = true;

    /**
     * Leading clause of the getUserPath() filter; nothing in this class assigns it, so that filter
     * holds only the uid clause.
     */
    private String searchFilterForObjectClass = "";

    NamingEnumeration namingEnumeration = null;

    /**
     * Directory context taken from ldapOp at the start of paging; getUserGroupValue() searches
     * with it while batches run.
     */
    private DirContext directoryContext = null;

    /**
     * Becomes true once any record is reconciled and stays true for the rest of the run; the
     * paging loop moves its offset only when this is set.
     */
    private boolean isIncrementCount = false;

    /**
     * Running count of reconciled users; processBatch() stops once it reaches the counted total.
     */
    private int iNumberOfUsersReconciled;

    /**
     * Database handle from getDataBase(), passed to the LDAP searches.
     */
    tcDataProvider dataProvider;

    /**
     * IT resource parameter table, keyed by parameter name.
     */
    private Hashtable htITRes;

    private long lITResKey;

    /**
     * Helper that finds the IT resource key and loads its parameters.
     */
    private iPlanetITResource iplanetITRes;

    /**
     * True when the IT resource enables connection pooling; the LDAP contexts are then left open
     * after counting and paging.
     */
    private boolean isPoolingEnabled;

    /**
     * True only when the IT resource's SSL parameter matches the constants lookup's "TRUE" value,
     * ignoring case.
     */
    private boolean bSSL;

    /**
     * The no-arg constructor for this class. This also updates the required
     * logger information.
     */
    public tcTskIPlanetUserReconciliation() {
        String methodName = "tcTskIPlanetUserReconciliation()";

        // Created here, not in init(), so that init() can log its own failures.
        logger = new ConnectorLogger(LOGGER_CLASS);

        logger.debug(CLASS_NAME, methodName, " IPLANET RECONCILIATION CLASS Instance Created");
    }

    /**
     * This method is used to perform some required initializations prior to the
     * actual execution of the scheduled task.
     */
    public void init() {
        // Settings are gathered in dependency order: the configuration lookup name gives the
        // constants lookup, the IT resource parameters give the mapping lookup, and the mappings
        // must exist before the multivalued configuration is parsed. Any exception jumps to the
        // catch blocks below and leaves isInitSuccess false.
        String methodName = "init()";

        try {
            logger.debug(CLASS_NAME, methodName, ": Entered.");
            // Everything below depends on this lookup; an unknown name ends init() through the
            // catch.
            sConfigLookupDef = super.getAttribute("ConfigurationLookup");

            // Each API handle is fetched by interface name from the task base class.
            tcFormInstanceOperationsIntf formInstanceOps = (tcFormInstanceOperationsIntf) getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");

            tcLookupOperationsIntf lookupOps = (tcLookupOperationsIntf) getUtility("Thor.API.Operations.tcLookupOperationsIntf");

            tcFormDefinitionOperationsIntf formDefinitionOps = (tcFormDefinitionOperationsIntf) getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");

            tcUserOp = (tcUserOperationsIntf) super.getUtility("Thor.API.Operations.tcUserOperationsIntf");

            tcOrgOp = (tcOrganizationOperationsIntf) super.getUtility("Thor.API.Operations.tcOrganizationOperationsIntf");

            objectIntf = (tcObjectOperationsIntf) super.getUtility("Thor.API.Operations.tcObjectOperationsIntf");

            moUtil = (tcReconciliationOperationsIntf) getUtility("Thor.API.Operations.tcReconciliationOperationsIntf");

            tcITResIntf = (tcITResourceInstanceOperationsIntf) getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");

            // One mapping reader serves both the key-to-value configuration reads and the
            // integration-attribute reads.
            tcUtilAttributeNameMap map = new tcUtilAttributeNameMap(formInstanceOps, lookupOps, formDefinitionOps);

            hmConfig = map.getTargetAttrMapping(sConfigLookupDef);

            // -----------------------------------------------------------------------------
            sConstantsLookupDef = (String) hmConfig.get("iPlanetConstants");

            // The constants lookup is named inside the configuration lookup, so the configuration
            // lookup must be loaded first.
            hmConstants = map.getIntegrationAttributes(sConstantsLookupDef);

            // --------------
            TARGET_TIMESTAMP_SEARCHFORMAT = (String) hmConfig.get("TimeStampSearchFormat");

            // Status and key names come from the constants lookup, so a missing entry leaves its
            // field null rather than failing here.
            USER_STATUS_PROVISIONED = (String) hmConstants.get("USER_STATUS_PROVISIONED");

            USER_STATUS_ENABLED = (String) hmConstants.get("USER_STATUS_ENABLED");

            USER_STATUS_DISABLED = (String) hmConstants.get("USER_STATUS_DISABLED");

            USER_STATUS = (String) hmConstants.get("USER_STATUS");

            // Used in processChange() whenever no usable saved timestamp exists.
            sFullReconTimeStamp = (String) hmConfig.get("FULLRECONTIMESTAMP");

            USER_STATUS_PROVISIONING = (String) hmConstants.get("USER_STATUS_PROVISIONING");

            LDAP_GROUP_UNIQUEMEMBER = (String) hmConstants.get("LDAP_GROUP_UNIQUEMEMBER");

            LDAP_ORGANIZATION = (String) hmConstants.get("LDAP_ORGANIZATION");

            LDAP_ORGANIZATION_UNIT = (String) hmConstants.get("LDAP_ORGANIZATION_UNIT");

            RO_SERVERNAME = (String) hmConstants.get("RO_SERVERNAME");

            XL_KEY_USERS_USER_ID = (String) hmConstants.get("XL_KEY_USERS_USER_ID");

            XL_KEY_USERS_KEY = (String) hmConstants.get("XL_KEY_USERS_KEY");

            OBJECTS_KEY = (String) hmConstants.get("OBJECTS_KEY");

            XL_KEY_OBJECTS_NAME = (String) hmConstants.get("XL_KEY_OBJECTS_NAME");

            XL_KEY_ORGANIZATIONS_KEY = (String) hmConstants.get("XL_KEY_ORGANIZATIONS_KEY");

            XL_OBJECT_TYPE_APPLICATION = (String) hmConstants.get("XL_OBJECT_TYPE_APPLICATION");

            LDAP_VERSION_KEY = hmConstants.get("LDAP_VERSION_KEY");

            LDAP_CONTEXT_FACTORY_CLASS_VALUE = (String) hmConstants.get("LDAP_CONTEXT_FACTORY_CLASS_VALUE");

            CONSTANT_SECURITY_PROTOCOL = (String) hmConstants.get("CONSTANT_SECURITY_PROTOCOL");
            // Helper used later only for the batch size calculation.
            reconutil = new tcTskIPlanetUtility();

            // Task attributes chosen by the scheduler for this run; a null search base or scope
            // fails later, when it is first used.
            ITResourceName = super.getAttribute("ITResourceName");
            sSearchBase = super.getAttribute("SearchBase");
            sSearchscope = super.getAttribute("SearchScope");
            sTrustedResourceObjectName = super.getAttribute("TrustedResourceObjectName");
            sTargetResourceObjectName = super.getAttribute("TargetResourceObjectName");

            // Returning here leaves isInitSuccess false, so execute() stops at once.
            if (sTrustedResourceObjectName == null && sTargetResourceObjectName == null) {

                logger.fatal(CLASS_NAME, methodName, " Both Trusted and Target resource are null values. Terminating !!!!!!!!");
                return;
            } else if (sTrustedResourceObjectName == null) {
                trustedSource = false;
            } else {
                trustedSource = true;
            }

            sOrganization = super.getAttribute("Organization");
            sXellerate_type = super.getAttribute("Xellerate Type");
            sRole = super.getAttribute("Role");

            // The IT resource is resolved by name to a key, then its parameters are loaded into
            // htITRes.
            iplanetITRes = new iPlanetITResource(this, tcITResIntf, logger, hmConstants);

            lITResKey = iplanetITRes.getITResourceKey(ITResourceName);

            iplanetITRes.intializeHTITRes(lITResKey);

            htITRes = iplanetITRes.getITResourceDetails();

            // Parameter names come from the constants lookup: for example, the
            // IT_RES_SERVER_ADDRESS constant gives the name of the IT resource parameter that
            // holds the host.
            serverName = (String) htITRes.get((String) hmConstants.get("IT_RES_SERVER_ADDRESS"));

            portNo = (String) htITRes.get((String) hmConstants.get("IT_RES_SERVER_PORT"));

            rootContext = (String) htITRes.get((String) hmConstants.get("IT_RES_SERVER_ROOTCONTEXT"));

            principalID = (String) htITRes.get((String) hmConstants.get("IT_RES_SERVER_ADMINFQDN"));

            principalPassword = (String) htITRes.get((String) hmConstants.get("IT_RES_SERVER_PASSWORD"));
            // A missing SSL parameter leaves sslValue null, so the equalsIgnoreCase call throws
            // and the catch below marks init() as failed.
            String sslValue = (String) htITRes.get((String) hmConstants.get("IT_RES_SERVER_USESSL"));

            if (sslValue.equalsIgnoreCase((String) hmConstants.get("TRUE"))) {
                bSSL = true;
            }

            // The null check must come before the trim checks, which would otherwise throw
            // NullPointerException.
            if (serverName == null || portNo == null || rootContext == null || principalID == null || principalPassword == null) {
                throw new Exception("Created With Null Arguments");
            }

            if (serverName.trim().length() == 0 || portNo.trim().length() == 0 || rootContext.trim().length() == 0 || principalID.trim().length() == 0 || principalPassword.trim().length() == 0) {
                throw new Exception("Created With empty Arguments");
            }

            logger.debug(CLASS_NAME, methodName, "Parameter Variables passed are: pServerName = [" + serverName + "], " + "pPort = [" + portNo + "], " + "pRootContext = [" + rootContext + "], " + "pPrincipalDN = [" + principalID + "], " + "pPrincipalPwd = [************], " + "sslFlag = [" + bSSL + "] ");

            // Read by a fixed parameter name; "YES" or "TRUE", in any case, turns pooling on, and
            // anything else leaves it off.
            String connPooling = (String) htITRes.get("Connection pooling supported");

            if (!isEmpty(connPooling) && (connPooling.equalsIgnoreCase("YES") || connPooling.equalsIgnoreCase("TRUE"))) {
                logger.debug(CLASS_NAME, methodName, "Connection Pooling has been enabled. Will  use Connection Pooling Service");
                isPoolingEnabled = true;
            } else {
                logger.debug(CLASS_NAME, methodName, "Connection Pooling has not been enabled. Will not use Connection Pooling Service");
            }

            // Every later LDAP context, search and release goes through this object, which is
            // built with the connection settings and the pooling choice.
            ldapOp = new tcUtilLDAPOperations(serverName, portNo, rootContext, principalID, principalPassword, hmConfig, bSSL, dataProvider, isPoolingEnabled, lITResKey, htITRes);
            logger.debug(CLASS_NAME, methodName, "ldapUtils : " + ldapOp);
            // -----------------------------------------

            rootContextInCAPS = rootContext.toUpperCase();

            // Integer.parseInt throws NumberFormatException for a missing or non-numeric batch
            // size, which ends init() through the catch.
            batchSize = super.getAttribute("BatchSize");
            iBatchSize = Integer.parseInt(batchSize);
            iStartRecord = 0;
            sSearchfilter = super.getAttribute("SearchFilter");

            logger.debug(CLASS_NAME, methodName, "Starting from  Record ***********************" + iStartRecord);

            logger.debug(CLASS_NAME, methodName, "Total Record Limit***********************" + iTotalNumberOfRecordsLimit);
            // This separate "SSL" parameter, not bSSL, is what countRecord() receives.
            useSSL = (String) htITRes.get("SSL");
            reconAttrLookupDefn = (String) htITRes.get("Recon Attribute Lookup Code");
            // These parameter names are also the keys that updateTimeStamp() writes through
            // setReconTimeStamp().
            sTRUSTED_SOURCE_RECONCILIATION_TIME_STAMP = "Trusted Source Reconciliation Time Stamp";
            sTrustedSourceReconciliationTimeStamp = (String) htITRes.get(sTRUSTED_SOURCE_RECONCILIATION_TIME_STAMP);

            sTARGET_RESOURCE_RECONCILIATION_TIME_STAMP = "Target Resource Reconciliation Time Stamp";
            sTargetResourceReconciliationTimeStamp = (String) htITRes.get(sTARGET_RESOURCE_RECONCILIATION_TIME_STAMP);

            useXLOrgStructure = (String) htITRes.get("Use XL Org Structure");

            // The pattern must match the directory's timestamp text, because sdf and
            // addOneSecondToLastMTS() parse and format with it.
            sdf = new SimpleDateFormat(TARGET_TIMESTAMP_SEARCHFORMAT);

            // -----------------------------------------------------------------------------
            // Read Mapping defn lookup and create map
            // -----------------------------------------------------------------------------
            lookUpValues = map.getTargetAttrMapping(reconAttrLookupDefn);

            // Must come after lookUpValues is loaded; it fills fieldMappings, ldapFields and
            // ldap_xl_mappings in one pass.
            fieldMappings = getFieldMappings();

            // getLookUpValue() throws when the key is missing, which makes init() fail instead of
            // searching with a null attribute.
            sLDAPTimeStampAttribute = getLookUpValue("TimeStampAttrOfLDAP");
            ldapEntryDN = (String) hmConfig.get("ldapEntryDN");
            ldapObjectClass = (String) hmConfig.get("ldapObjectClass");
            ldapGroupObjectClass = (String) hmConfig.get("ldapGroupObjectClass");
            ldapGroupDNPrefix = (String) hmConfig.get("ldapGroupDNPrefix");
            ldapMultiValAttr = (String) hmConfig.get("ldapMultiValAttr");
            ldapUserDisableAttr = (String) hmConfig.get("ldapUserDisableAttr");
            // The first call builds and caches the child table maps; a null setting throws from
            // StringTokenizer and init() fails.
            parseMultiAttrValues(ldapMultiValAttr);
            userDNPrefix = (String) hmConfig.get("ldapUserDNPrefix");
            ldapRoleMemberName = (String) hmConfig.get("ldapRoleMemberName");
            ldapOrgObjectClass = (String) hmConfig.get("ldapOrgObjectClass");
            ldapOrgUnitObjectClass = (String) hmConfig.get("ldapOrgUnitObjectClass");
            ldapOrgDNPrefix = (String) hmConfig.get("ldapOrgDNPrefix");
            ldapUserID = (String) hmConfig.get("ldapUserID");

            // Assigned only here, after ldapOp has already been built.
            dataProvider = getDataBase();

            // Worked example: search base "ou=People,dc=example,dc=com" with root
            // "dc=example,dc=com" gives pos1 = 10, so the prefix becomes "ou=people"; a base equal
            // to the root gives pos1 = 0 and leaves the prefix empty.
            int pos1 = this.sSearchBase.toUpperCase().indexOf(rootContext.toUpperCase());

            if (pos1 > 0) {
                userConMinusRootContext = sSearchBase.substring(0, pos1 - 1).toLowerCase();
            }

            // Reached only when no earlier step threw.
            isInitSuccess = true;
            logger.debug(CLASS_NAME, methodName, ": Exit");
        } catch (tcDataSetException dse) {
            logger.error(CLASS_NAME, methodName, ": DataSetException has occured");
            logger.setStackTrace(dse, CLASS_NAME, methodName, dse.getMessage());
            logger.fatal(CLASS_NAME, methodName, ": Init Failed");
        } catch (Exception e) {
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
            logger.fatal(CLASS_NAME, methodName, ": Init Failed");
        }
    }

    /**
     * Runs organization reconciliation when configured, then user reconciliation; ldapOp is
     * released in every case once init() has succeeded.
     */
    public void execute() {
        String methodName = "execute()";
        logger.debug(CLASS_NAME, methodName, " execute(): Entered");

        // A failed init() leaves settings null, so running on would throw on first use.
        if (!isInitSuccess) {
            logger.fatal(CLASS_NAME, methodName, " Variables not initialized properly. Terminating !!!!!!!!");
            return;
        }

        try {
            // A missing "Use XL Org Structure" parameter leaves this null; the call then throws
            // NullPointerException, which the general catch below logs, and no users are
            // reconciled.
            if (useXLOrgStructure.equalsIgnoreCase("true")) {
                performOrgReconciliation();
            }
            processChange();

            // A stop request ends the run here without the completion message.
            if (isStopped()) {
                return;
            }
            logger.info(CLASS_NAME, methodName, "End of iPlanet User Reconciliation....");
        } catch (BaseLDAPException ble) {
            logger.info(CLASS_NAME, methodName, "  exit***********" + ble.getMessage());
        } catch (Exception e) {
            logger.error(CLASS_NAME, methodName, "  failed.  Exception in execute() method.");
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
        } finally {
            // Runs on success, on a stop request and on any caught error.
            ldapOp.release();
        }
        logger.debug(CLASS_NAME, methodName, ": exit");
    }

    /**
     * Works out the lower timestamp bound for the active mode, builds the search attributes and
     * filter, and hands them to analyzeTypeOfReconciliation().
     */
    private void processChange() throws Exception, BaseLDAPException {
        String methodName = "processChange()";
        logger.debug(CLASS_NAME, methodName, ": entered ");
        logger.info(CLASS_NAME, methodName, "Reconciliation Starts");
        logger.info(CLASS_NAME, methodName, "Proceeding to perform the reconciliation task");
        logger.info(CLASS_NAME, methodName, "Please wait.................................................");

        // An empty, "[NONE]" or "0" saved timestamp means full reconciliation from
        // sFullReconTimeStamp; otherwise the saved value is moved one second later because the
        // filter uses >= and the saved entry was already reconciled.
        if (trustedSource) {
            if (checkEmpty(sTrustedSourceReconciliationTimeStamp) || sTrustedSourceReconciliationTimeStamp.equals("0")) {
                sTimeStampForSearch = sFullReconTimeStamp;
            } else {
                sTimeStampForSearch = sTrustedSourceReconciliationTimeStamp;
                sTimeStampForSearch = addOneSecondToLastMTS(sTimeStampForSearch);
            }
        } else {
            if (checkEmpty(this.sTargetResourceReconciliationTimeStamp) || sTargetResourceReconciliationTimeStamp.equals("0"))
            {
                sTimeStampForSearch = sFullReconTimeStamp;
            } else {
                sTimeStampForSearch = sTargetResourceReconciliationTimeStamp;
                sTimeStampForSearch = addOneSecondToLastMTS(sTimeStampForSearch);
            }
        }

        // Without a disable attribute, getSearchAttributes() must not reserve a slot for it.
        if (checkEmpty(this.ldapUserDisableAttr)) {
            checkUsrDisabled = false;
        }

        String searchDN = new String(sSearchBase);
        logger.debug(CLASS_NAME, methodName, "processChanges(): searchDN = " + searchDN);
        // Must run before any record is built, since record building checks attribute names
        // against multiAttriLdapNames.
        getMultiAttrLdapNames(ldapMultiValAttr);
        // Depends on checkUsrDisabled having been settled just above.
        String sAttrs[] = getSearchAttributes();
        // Worked example: task filter "(objectclass=person)", attribute "modifytimestamp" and
        // bound T give "(&(objectclass=person)(modifytimestamp>=T))".
        String searchFilter = new String("(&" + this.sSearchfilter + "(" + this.sLDAPTimeStampAttribute + ">=" + sTimeStampForSearch + "))");
        logger.debug(CLASS_NAME, methodName, "The constructed searchfilter is: " + searchFilter);
        logger.debug(CLASS_NAME, methodName, "processChanges(): searchFilter = " + searchFilter);
        logger.debug(CLASS_NAME, methodName, "processChanges(): searchAttributes = " + sAttrs);
        logger.debug(CLASS_NAME, methodName, "processChanges(): searchFilter = " + searchFilter);
        logger.debug(CLASS_NAME, methodName, "processChanges(): searchAttributes = " + sAttrs);

        // Counting and paging both use this same filter, so the count and the VLV list size
        // describe the same entries.
        analyzeTypeOfReconciliation(sAttrs, searchFilter);

        logger.info(CLASS_NAME, methodName, "Reconciliation Ends");
        logger.info(CLASS_NAME, methodName, "processChanges(): exit ");

    }

    /*****************************************************************************/
    /* HELPER METHODS */
    /*****************************************************************************/

    private void addEmptyLDAPValues(tcTskLDAPRecord record) throws Exception {
        // For every mapped LDAP field the record lacks, adds an attribute with "" (single-valued)
        // or the single value "[NONE]" (multivalued), so that blank directory values still reach
        // the event and can clear platform data. Names are compared exactly, with case counting.
        String methodName = "addEmptyLDAPValues()";
        logger.debug(CLASS_NAME, methodName, "addEmptyLDAPValues(): entry ");

        int mainSize = ldapFields.size();
        List attrList = record.getAttributes();
        int size = attrList.size();
        List newEmptyAttrList = new ArrayList();

        for (int i = 0; i < mainSize; i++) {
            String attrName = (String) ldapFields.get(i);
            boolean found = false;

            // Linear scan over the record's attributes for each mapped field; a directory that
            // returns names in another case causes an extra empty attribute to be added.
            for (int j = 0; j < size; j++) {
                String innerMsg = ((tcTskLDAPAttribute) attrList.get(j)).getLdapAttributeName();
                if (attrName.equals(innerMsg)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                logger.debug(CLASS_NAME, methodName, "addEmptyLDAPValues(): adding newEmptyAttr - " + attrName);
                tcTskLDAPAttribute newEmptyAttr = new tcTskLDAPAttribute();

                newEmptyAttr.setLdapAttributeName(attrName);
                newEmptyAttr.setXlAttributeName(getXlFieldName(attrName));
                // Multivalued fields get "[NONE]" instead of an empty list, so the child table
                // comparison still has one row.
                if (multiAttriLdapNames.contains(attrName)) {
                    newEmptyAttr.setMultiValued(true);
                    newEmptyAttr.addLdapAttributeValue(NONE_STRING);
                    logger.debug(CLASS_NAME, methodName, "addEmptyLDAPValues(): newEmptyAttr is multivalued");
                } else {
                    newEmptyAttr.setLdapAttributeValue("");
                }

                newEmptyAttrList.add(newEmptyAttr);
            }
        }

        // Added after the scan so the inner loop never meets the attributes created in this call.
        record.getAttributes().addAll(newEmptyAttrList);

        logger.debug(CLASS_NAME, methodName, "addEmptyLDAPValues(): exit ");
    }

    /**
     * Builds the single-valued data map, then in trusted mode sends filtered data with an Active
     * or Disabled status; in target mode it adds status from modifyUserStatus(), compares parent
     * and child data, and creates and fills an event only if something changed. Any failure inside
     * the try comes out as a RuntimeException.
     */
    private void reconcileUser(tcTskLDAPRecord record) {
        String methodName = "reconcileUser()";
        logger.debug(CLASS_NAME, methodName, ": entered \n\n\n");

        String userId = record.getUserID();
        logger.debug(CLASS_NAME, methodName, "reconcileUser(): user id " + userId);

        HashMap data = new HashMap();
        List attrs = record.getAttributes();
        // Only single-valued attributes go into the parent data map, keyed by platform field name;
        // multivalued ones are handled as child rows below.
        for (int k = 0; k < attrs.size(); k++) {

            tcTskLDAPAttribute attr = (tcTskLDAPAttribute) attrs.get(k);
            if (!attr.isMultiValued()) {
                logger.debug(CLASS_NAME, methodName, "reconcileUser(): " + attr.getXlAttributeName() + " and " + attr.getLdapAttributeName());

                // Replaces the entry DN value with the container DN. record.getEntryDN() is only
                // set when the search returned the entry DN attribute.
                if (ldapEntryDN.equalsIgnoreCase(attr.getLdapAttributeName())) {
                    attr.setLdapAttributeValue(parseContainerDN(record.getUserID(), record.getEntryDN()));
                    logger.debug(CLASS_NAME, methodName, "reconcileUser(): Container DN after formatting = " + attr.getLdapAttributeValue());
                }

                // The disable attribute drives status only, so it is kept out of the mapped data.
                if (!attr.getLdapAttributeName().equalsIgnoreCase(ldapUserDisableAttr)) {
                    data.put(attr.getXlAttributeName(), attr.getLdapAttributeValue());
                }
            }
        }
        String values = "";
        logger.debug(CLASS_NAME, methodName, "updateUserStatus() User Id = " + record.getUserID());
        try {
            // Trusted mode: the event describes a platform user, not a resource account.
            if (trustedSource) {
                // Keeps only the fields whose names match mapping lookup keys, ignoring case, then
                // adds type, role and organization.
                HashMap filteredData = filterDataforOIM(data);
                List listAttrs = record.getAttributes();

                for (int k = 0; k < listAttrs.size(); k++) {
                    tcTskLDAPAttribute attr = (tcTskLDAPAttribute) listAttrs.get(k);
                    if (attr.getLdapAttributeName().equalsIgnoreCase(ldapUserDisableAttr)) {
                        values = attr.getLdapAttributeValue().trim();
                        logger.info(CLASS_NAME, methodName, "The value picked from the LDAP attribute " + ldapUserDisableAttr + " is: " + values);

                        break;
                    }
                }

                int hmSize = data.size();

                for (int k = 0; k < hmSize; k++) {
                    logger.debug(CLASS_NAME, methodName, "The " + k + "th attribute in the hashmap is: " + data.toString());
                }

                // A blank disable value is read as "false", so the user is Active.
                if (values.length() == 0) {
                    logger.debug(CLASS_NAME, methodName, "Length of login disabled attribute is blank so setting it to false");
                    values = "false";
                }

                // Any value other than "false", in any case (for example "TRUE"), marks the
                // trusted user Disabled.
                if (values.equalsIgnoreCase("false")) {
                    filteredData.put("status", "Active");
                } else {
                    filteredData.put("status", "Disabled");
                }

                // ignoreEvent skips unchanged data; the return keeps the trusted path from ever
                // reaching the target-event code.
                if (!moUtil.ignoreEvent(sTrustedResourceObjectName, filteredData)) {
                    logger.info(CLASS_NAME, methodName, "reconcileUser(): trusted recon event created for " + userId);
                    long eid = moUtil.createReconciliationEvent(sTrustedResourceObjectName, filteredData, true);

                    logger.debug(CLASS_NAME, methodName, "reconcileEmployee(): Reconciliation EventId for Trusted Employee :" + ITResourceName + ":" + eid);

                    return;
                } else {
                    logger.info(CLASS_NAME, methodName, "reconcileUser(): trusted recon event ignored for " + userId);
                }
            } else // Non Trusted
            {
                // Target mode: an event is created when either the parent data or any child table
                // data differs from what the platform holds.
                boolean eventIdCreated = false;
                boolean attrDataChanged = false;
                List attList = record.getAttributes();
                List listAttrs = record.getAttributes();

                for (int k = 0; k < listAttrs.size(); k++) {
                    tcTskLDAPAttribute attr = (tcTskLDAPAttribute) listAttrs.get(k);
                    if (attr.getLdapAttributeName().equalsIgnoreCase(ldapUserDisableAttr)) {
                        values = attr.getLdapAttributeValue().trim();
                        logger.info(CLASS_NAME, methodName, "The value picked from the LDAP attribute " + ldapUserDisableAttr + " is: " + values);

                        break;
                    }
                }

                // modifyUserStatus() may add a status entry to data and returns that same map, so
                // status holds both the attributes and the status.
                HashMap status;

                if (values.length() == 0) {
                    logger.debug(CLASS_NAME, methodName, "Length of login disabled attribute is blank so setting it to false");
                    status = modifyUserStatus(data, "false");
                } else {
                    status = modifyUserStatus(data, values);
                }

                // A false result from ignoreEvent means the parent fields changed.
                if (!moUtil.ignoreEvent(sTargetResourceObjectName, status)) {
                    eventIdCreated = true;
                }
                // Each multivalued attribute is turned into one-field rows and compared with its
                // child table.
                for (int k = 0; k < attList.size(); k++) {

                    tcTskLDAPAttribute attr = (tcTskLDAPAttribute) attList.get(k);

                    // check whether the multivalued data has changed
                    if (attr.isMultiValued()) {
                        List multiValues = attr.getLdapMultiValues();
                        logger.debug(CLASS_NAME, methodName, ": multiValues size == " + multiValues.size());
                        String childTable = getChildTableName(attr.getXlAttributeName());
                        logger.debug(CLASS_NAME, methodName, ": childTable == " + childTable);
                        HashMap[] multiValuePairs = new HashMap[multiValues.size()];
                        // The child field name is taken from the list's printed form: a list
                        // holding only "Group Name" prints as "[Group Name]", and removing the
                        // first and last characters gives "Group Name".
                        String targetMultiAttribute = multiAttributeFieldNames.get(childTable).toString();
                        String multiAttrName = targetMultiAttribute.substring(1, targetMultiAttribute.length() - 1);
                        for (int i = 0; i < multiValues.size(); i++) {
                            HashMap recons_data = new HashMap();
                            // Values are trimmed and lower-cased so the comparison ignores case
                            // and surrounding spaces.
                            recons_data.put(multiAttrName, ((String) multiValues.get(i)).trim().toLowerCase());

                            multiValuePairs[i] = recons_data;
                        }

                        // Any child table that differs is enough to force an event.
                        if (!moUtil.ignoreEventAttributeData(sTargetResourceObjectName, status, childTable, multiValuePairs)) {
                            attrDataChanged = true;
                        }
                    }
                }
                // Both flags come from comparisons against the platform, so an unchanged entry
                // creates no event.
                if (eventIdCreated || attrDataChanged) {
                    try {
                        long eventId = moUtil.createReconciliationEvent(sTargetResourceObjectName, status, false);
                        logger.info(CLASS_NAME, methodName, "reconcileUser(): target recon event created for " + userId);
                        for (int k = 0; k < attList.size(); k++) {
                            tcTskLDAPAttribute attr = (tcTskLDAPAttribute) attList.get(k);
                            if (attr.isMultiValued()) {
                                List multiValues = attr.getLdapMultiValues();
                                logger.debug(CLASS_NAME, methodName, "reconcileUser(): multiValues size == " + multiValues.size());
                                String childTable = getChildTableName(attr.getXlAttributeName());
                                logger.debug(CLASS_NAME, methodName, "reconcileUser(): childTable == " + childTable);
                                // Marks that the full set of child rows follows for this table
                                // before the rows are added one by one.
                                moUtil.providingAllMultiAttributeData(eventId, childTable, true);
                                for (int i = 0; i < multiValues.size(); i++) {
                                    String val = (String) multiValues.get(i);
                                    if (attr.getLdapAttributeName().equalsIgnoreCase(ldapRoleMemberName)) {
                                    }

                                    // Each value becomes one child row keyed by the platform
                                    // attribute name and lower-cased.
                                    HashMap multiData = new HashMap();
                                    multiData.put(attr.getXlAttributeName(), val.toLowerCase());
                                    moUtil.addMultiAttributeData(eventId, childTable, multiData);
                                }
                            }
                        }
                        // The event must be finished only after all child rows are added, or it
                        // would be processed without them.
                        moUtil.finishReconciliationEvent(eventId);
                        // trustedSource is always false in this branch, so this runs only on the
                        // org-structure flag; it moves the platform user to the directory
                        // organization once the event is done.
                        if ("true".equalsIgnoreCase(useXLOrgStructure) && !trustedSource) {
                            updateXLOrganization(record);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                } else {
                    logger.info(CLASS_NAME, methodName, "reconcileUser(): target recon event ignored for " + userId);
                }
            }
        } catch (Exception e) {
            // Wrapping in RuntimeException lets the caller treat any failure as "not reconciled"
            // without checked exceptions in the signature.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares the user's organization value in the directory with the user's current platform
     * organization hierarchy string and, if they differ, looks up the organization whose hierarchy
     * string matches and moves the user there. Nothing changes when the user or the target
     * organization is not found.
     */
    private void updateXLOrganization(tcTskLDAPRecord record) throws Exception {
        String methodName = "updateXLOrganization()";
        logger.debug(CLASS_NAME, methodName, "updateXLOrganization():  entered ");
        List attList = record.getAttributes();
        String values = "";

        // Only the first attribute named LDAP_ORGANIZATION is used; if there is none, the value
        // stays "".
        for (int k = 0; k < attList.size(); k++) {
            tcTskLDAPAttribute attr = (tcTskLDAPAttribute) attList.get(k);
            if (LDAP_ORGANIZATION.equalsIgnoreCase(attr.getLdapAttributeName())) {
                values = attr.getLdapAttributeValue().trim();
                break;
            }
        }

        logger.debug(CLASS_NAME, methodName, "updateXLOrganization() User Id = " + record.getUserID());
        logger.debug(CLASS_NAME, methodName, "updateXLOrganization() ldapOrgValue = " + values);

        tcOrgOp = (tcOrganizationOperationsIntf) super.getUtility("Thor.API.Operations.tcOrganizationOperationsIntf");

        HashMap criteria = new HashMap();
        // The platform user is found by user ID; the key and current organization key are read
        // from the result.
        criteria.put(this.XL_KEY_USERS_USER_ID, record.getUserID());

        tcResultSet rs = null;
        rs = tcUserOp.findUsers(criteria);
        long userKey = rs.getLongValue(this.XL_KEY_USERS_KEY);
        logger.debug(CLASS_NAME, methodName, "updateXLOrganization() userKey = " + userKey);

        // A key of 0 means no matching platform user.
        if (userKey == 0) {
            logger.debug(CLASS_NAME, methodName, "updateXLOrganization() User not found in xellerate. Nothing to update in xl.");
            return;
        }

        String longXLOrgName;
        // Turns the organization key into its cached hierarchy string; an unknown key gives "".
        longXLOrgName = getXLOrganizationName(rs.getStringValue(this.XL_KEY_ORGANIZATIONS_KEY));

        int length1 = longXLOrgName.indexOf("=");
        int length2 = values.indexOf("=");

        String sub1 = "", sub2 = "";
        String strTemp = "";
        sub1 = length2 < 0 ? "" : values.substring(0, length2);
        sub2 = this.LDAP_ORGANIZATION;

        // Worked example, with LDAP_ORGANIZATION = "o": a value "o=acme" and a platform name
        // "ou=acme" give strTemp "o=acme", which matches, so the user is not moved.
        if (sub1.equalsIgnoreCase(sub2)) {
            sub1 = longXLOrgName.substring(0, longXLOrgName.indexOf("="));
            sub2 = longXLOrgName.replaceFirst(sub1, this.LDAP_ORGANIZATION);
            strTemp = sub2;
        }

        // Either comparison matching, ignoring case, means the user is already in the right
        // organization.
        if (strTemp.equalsIgnoreCase(values)) {
            logger.debug(CLASS_NAME, methodName, "updateXLOrganization() xlOrgName and ldapOrgValue are same. Nothing to update in xl.");
            return;
        }
        if (longXLOrgName.equalsIgnoreCase(values)) {
            logger.debug(CLASS_NAME, methodName, "updateXLOrganization() xlOrgName and ldapOrgValue are same. Nothing to update in xl.");
            return;
        }

        sub1 = length2 < 0 ? "" : values.substring(0, length2);
        sub2 = this.LDAP_ORGANIZATION;
        String orgName = "";

        // Worked example, with LDAP_ORGANIZATION "o" and LDAP_ORGANIZATION_UNIT "ou": "o=acme" is
        // looked up as "ou=acme"; any other value is looked up as it stands.
        if (sub1.equalsIgnoreCase(sub2)) {
            sub1 = values.substring(0, values.indexOf("="));
            sub2 = values.replaceFirst(sub1, this.LDAP_ORGANIZATION_UNIT);
            orgName = sub2;
            orgName = this.getXLOrganizationKey(orgName);
        } else {
            orgName = values;
            orgName = getXLOrganizationKey(orgName);
        }

        // An empty key means no cached organization has this hierarchy string.
        if (orgName.length() == 0) {
            logger.error(CLASS_NAME, methodName, "updateXLOrganization() " + values + " is not available in xellerate. Cannot update xl.");
            return;
        }

        long userkeys[] = { userKey };
        // Keys are stored as text in the cache, so they are parsed back to long for the move call.
        long organizationKey = Long.parseLong(orgName);

        tcOrgOp.moveUsers(userkeys, organizationKey);

        logger.debug(CLASS_NAME, methodName, "updateXLOrganization():  Exit ");
    }

    /**
     * Reads every organization (empty criteria) and caches each key with its full hierarchy
     * string; getXLOrganizationName() and getXLOrganizationKey() both read from this cache.
     */
    private void setXLOrganizationKeyValues() throws Exception {
        String methodName = "setXLOrganizationKeyValues()";
        logger.debug(CLASS_NAME, methodName, "setXLOrganizationKeyValues():  entered ");

        XLOrganizationKeyValues = new Hashtable();
        HashMap criteria = new HashMap();
        tcResultSet rs = null;
        // With empty criteria the search matches all organizations, so the cache covers every one
        // that exists at load time.
        rs = tcOrgOp.findOrganizations(criteria);
        for (int i = 0; i < rs.getRowCount(); i++) {
            rs.goToRow(i);
            String theKey = rs.getStringValue(this.XL_KEY_ORGANIZATIONS_KEY);
            // A new hierarchy helper, with its own database handle, is made for each row.
            tcUtilLDAPOrganizationHierarchy orgHieq = new tcUtilLDAPOrganizationHierarchy(getDataBase());
            String theValue = orgHieq.getHierarchyString(theKey);
            logger.debug(CLASS_NAME, methodName, "setXLOrganizationKeyValues():  fullOrgHrchyName = " + theValue);
            XLOrganizationKeyValues.put(theKey, theValue);
            logger.debug(CLASS_NAME, methodName, "setXLOrganizationKeyValues():  Exit ");
        }
    }

    /**
     * Loads the cache on first use; null, empty or unknown keys all give "".
     */
    public String getXLOrganizationName(String key) throws Exception {
        String methodName = "getXLOrganizationName()";
        logger.debug(CLASS_NAME, methodName, "getXLOrganizationName():  Entered ");

        if (this.XLOrganizationKeyValues == null) {
            this.setXLOrganizationKeyValues();
        }

        logger.debug(CLASS_NAME, methodName, "getXLOrganizationName():  orgKey is = " + key);

        // containsKey runs before get so an unknown key gives "" rather than null.
        if (key == null || key.length() == 0 || !XLOrganizationKeyValues.containsKey(key)) {
            return "";
        }
        String theValue = (String) XLOrganizationKeyValues.get(key);
        logger.debug(CLASS_NAME, methodName, "getXLOrganizationName():  theValue is = " + theValue);
        return theValue;
    }

    /**
     * Reverse lookup by linear scan of the cache, ignoring case; if two organizations share a
     * hierarchy string, the key found first in the Hashtable's enumeration order wins.
     */
    public String getXLOrganizationKey(String value) throws Exception {
        String methodName = "getXLOrganizationKey()";
        if (XLOrganizationKeyValues == null) {
            setXLOrganizationKeyValues();
        }

        logger.debug(CLASS_NAME, methodName, ":  orgName is = " + value);

        // A null or empty name gives "", which updateXLOrganization() reads as not found.
        if (value == null || value.length() == 0)
            return "";
        // No reverse index exists, so each call walks every cached organization.
        Enumeration orgKeys = XLOrganizationKeyValues.keys();
        while (orgKeys.hasMoreElements()) {
            String theKey = (String) orgKeys.nextElement();
            if (value.equalsIgnoreCase((String) XLOrganizationKeyValues.get(theKey))) {
                logger.debug(CLASS_NAME, methodName, "getXLOrganizationKey():  theKey is = " + theKey);
                return theKey;
            }
        }
        logger.debug(CLASS_NAME, methodName, ":  theKey not found for = " + value);
        return "";
    }

    /**
     * Looks up the IT resource by name, takes the first row's key and writes searchTime into the
     * parameter named TIMESTAMPATTR, which is the value processChange() reads on the next run.
     */
    private void setReconTimeStamp(String searchTime, String TIMESTAMPATTR) throws Exception {
        String methodName = "setReconTimeStamp()";
        logger.debug(CLASS_NAME, methodName, "setReconTimeStamp(): entered ");
        try {
            logger.debug(CLASS_NAME, methodName, "setReconTimeStamp(): last update time " + searchTime);
            Hashtable searchCriteria = new Hashtable();
            searchCriteria.put("IT Resources.Name", ITResourceName);

            // Searches by the IT resource name rather than using lITResKey; the first returned row
            // is used.
            tcResultSet rs = tcITResIntf.findITResourceInstances(searchCriteria);
            rs.goToRow(0);
            long itResourceKey = rs.getLongValue("IT Resources.Key");
            logger.debug(CLASS_NAME, methodName, "setReconTimeStamp(): itResourceKey is " + itResourceKey);
            HashMap data = new HashMap();

            // Only the one timestamp parameter is sent; other parameters are left as they are.
            data.put(TIMESTAMPATTR, searchTime);
            tcITResIntf.updateITResourceInstanceParameters(itResourceKey, data);

        } catch (tcAPIException tcapie) {
            // Both handlers log and rethrow, so updateTimeStamp() sees each failure.
            logger.error(CLASS_NAME, methodName, "setReconTimeStamp() error in setting reconciliation time," + tcapie);
            logger.setStackTrace(tcapie, CLASS_NAME, methodName, tcapie.getMessage());
            throw tcapie;
        }

        catch (Exception e) {
            logger.error(CLASS_NAME, methodName, "setReconTimeStamp() error in setting reconciliation time," + e);
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
            throw e;
        }
        logger.debug(CLASS_NAME, methodName, "setReconTimeStamp(): exit ");
    }

    /**
     * Built once and cached: every mapping lookup key that does not begin with "ldap" gives one
     * pair, for example "User ID" to "uid", which adds "uid" to ldapFields and uid to "User ID" in
     * the reverse map.
     */
    private ArrayList getFieldMappings() throws Exception {
        String methodName = "getFieldMappings()";
        // The non-null check makes later calls return the cached list, so changes to the lookup
        // during a run are not picked up.
        if (this.fieldMappings != null) {
            return fieldMappings;
        }

        logger.debug(CLASS_NAME, methodName, "getFieldMappings(): entered ");
        ldapFields = new ArrayList();
        ldap_xl_mappings = new HashMap();
        fieldMappings = new ArrayList();
        String ldapFieldName = "", xlFieldName = "";
        Set set = lookUpValues.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            String iterValue = it.next().toString();
            // Keys beginning with "ldap" are settings, not field mappings.
            if (iterValue.startsWith("ldap"))
                continue;
            xlFieldName = iterValue;
            ldapFieldName = getLookUpValue(xlFieldName);

            // The three collections are filled together, so the same index and the same keys refer
            // to the same mapping in each.
            fieldMappings.add(new tcTskLDAPAttribute(xlFieldName, ldapFieldName));
            ldapFields.add(ldapFieldName);
            ldap_xl_mappings.put(ldapFieldName, xlFieldName);

        }
        logger.debug(CLASS_NAME, methodName, "getFieldMappings(): exit ");
        return fieldMappings;
    }

    /**
     * Unmapped LDAP attributes keep their LDAP name as the platform field name.
     */
    private String getXlFieldName(String ldapFieldName) throws Exception {

        String methodName = "getXlFieldName()";
        getFieldMappings();
        // getFieldMappings() is called first so the reverse map exists even if this runs before
        // init() has built it.
        return ldap_xl_mappings.containsKey(ldapFieldName) ? (String) ldap_xl_mappings.get(ldapFieldName) : ldapFieldName;
    }

    /**
     * Returns the mapped LDAP attributes in mapping order, plus the disable attribute in a final
     * extra slot when it is configured; for example, fields [uid, cn] with disable attribute
     * "disabledAttr" give [uid, cn, disabledAttr].
     */
    private String[] getSearchAttributes() throws Exception {
        String methodName = "getSearchAttributes()";
        getFieldMappings();
        String sAttrs[] = null;
        int firstVal = 1;

        // The extra slot is filled first, at the last index; the loop below fills the slots before
        // it.
        if (checkUsrDisabled) {
            sAttrs = new String[ldapFields.size() + firstVal];
            sAttrs[sAttrs.length - 1] = ldapUserDisableAttr;
            logger.debug(CLASS_NAME, methodName, "getSearchAttributes() Search Attributes " + sAttrs[0]);
        } else {
            sAttrs = new String[ldapFields.size()];
        }

        int size = ldapFields.size();

        // Copies field names into the leading slots, leaving any disable-attribute slot untouched.
        for (int k = 0; k < size; k++) {
            sAttrs[k] = (String) ldapFields.get(k);
            logger.debug(CLASS_NAME, methodName, "getSearchAttributes() Search Attributes " + sAttrs[k]);
        }
        return sAttrs;
    }

    /**
     * Parses entries of the form "childTable,field1,field2|..." into a map of
     * child table names to their field lists.
     */
    public HashMap parseMultiAttrValues(String multiValAttrs) {
        // Parsed once and cached. Example "GroupsTable,Group Name|RolesTable,Role Name" gives
        // {GroupsTable: [Group Name], RolesTable: [Role Name]} and child map Group Name to
        // GroupsTable; an entry with no comma gives a table with an empty list.
        String methodName = "parseMultiAttrValues()";
        // Later calls return the first result whatever argument they get.
        if (multiAttributeFieldNames != null) {
            return multiAttributeFieldNames;
        }

        logger.debug(CLASS_NAME, methodName, "parseMultiAttrValues(): entered ");

        multiAttributeFieldNames = new HashMap();
        childField_childTableMappings = new HashMap();

        String entryDelim = "|";
        // A null argument throws NullPointerException from the StringTokenizer constructor.
        StringTokenizer stFirst = new StringTokenizer(multiValAttrs, entryDelim);
        while (stFirst.hasMoreTokens()) {
            String valTemp = stFirst.nextToken();
            String fieldDelim = ",";
            StringTokenizer stCommaSeparated = new StringTokenizer(valTemp, fieldDelim);
            String key = "";
            ArrayList vec = new ArrayList();
            int i = 0;
            while (stCommaSeparated.hasMoreTokens()) {
                // The first comma token names the child table; every later token is a child field
                // mapped back to that table.
                if (i == 0) {
                    key = stCommaSeparated.nextToken().trim();
                } else {
                    String childField = stCommaSeparated.nextToken().trim();
                    vec.add(childField);
                    childField_childTableMappings.put(childField, key);
                }
                i++;
            }
            // A repeated table name replaces the earlier field list, while the earlier fields'
            // child-to-table entries remain.
            multiAttributeFieldNames.put(key.trim(), vec);

        }
        logger.debug(CLASS_NAME, methodName, ": exit ");
        return multiAttributeFieldNames;
    }

    /**
     * Cached like parseMultiAttrValues(): skips each entry's table name and turns each child
     * field, through the mapping lookup, into the LDAP attribute name that must be treated as
     * multivalued.
     */
    public List getMultiAttrLdapNames(String multiVal) throws Exception {
        if (multiAttriLdapNames != null) {
            return multiAttriLdapNames;
        }

        multiAttriLdapNames = new ArrayList();
        // Null, "" or "[NONE]" gives an empty list, so no attribute is treated as multivalued.
        if (multiVal == null || multiVal.equals("") || multiVal.equals(NONE_STRING)) {
            return multiAttriLdapNames;
        }
        String delim1 = "|";
        StringTokenizer stFirst = new StringTokenizer(multiVal, delim1);
        while (stFirst.hasMoreTokens()) {
            String valTemp = stFirst.nextToken();
            String delim2 = ",";
            StringTokenizer stCommaSeparated = new StringTokenizer(valTemp, delim2);
            String key = "";
            int i = 0;
            while (stCommaSeparated.hasMoreTokens()) {
                if (i == 0) {
                    key = stCommaSeparated.nextToken().trim();
                } else {
                    // A child field missing from the mapping lookup makes getLookUpValue() throw,
                    // which ends processChange().
                    key = getLookUpValue(stCommaSeparated.nextToken().trim());
                    multiAttriLdapNames.add(key);
                }

                i++;
            }
        }

        return multiAttriLdapNames;
    }

    /**
     * Returns "" when the maps are not built yet or the field is not a child field.
     */
    public String getChildTableName(String fieldName) {
        if (childField_childTableMappings == null || !childField_childTableMappings.containsKey(fieldName)) {
            return "";
        }
        String sValue = (String) childField_childTableMappings.get(fieldName);
        return sValue;
    }

    /**
     * Fails loudly rather than returning null: it throws when the mapping lookup is null or empty,
     * or lacks the key.
     */
    public String getLookUpValue(String key) throws Exception {

        String methodName = "getLookUpValue()";
        // Null and empty are both errors here because every caller needs a real attribute name.
        if (lookUpValues == null || lookUpValues.isEmpty()) {
            logger.error(CLASS_NAME, methodName, "getLookUpValue() LookUpvalue list is empty for " + reconAttrLookupDefn);
            throw new Exception(CLASS_NAME + "getLookUpValue() LookUpvalue list is empty ");
        } else if (!lookUpValues.containsKey(key)) {
            logger.error(CLASS_NAME, methodName, "getLookUpValue() [" + key + "] not available in LookUpvalue list named " + reconAttrLookupDefn);
            throw new Exception(CLASS_NAME + "getLookUpValue() [" + key + "] not available in LookUpvalue List ");
        }

        Object object = lookUpValues.get(key);
        logger.debug(CLASS_NAME, methodName, "getLookUpValue() " + key + " = " + (String) object);

        return (String) object;
    }

    /**
     * Finds the DNs of the groups whose member attribute holds this user, or returns a one-element
     * list holding "[NONE]" when there are none.
     */
    public ArrayList getUserGroupValue(String userID) throws InvalidSearchFilterException, InvalidSearchControlsException, InvalidConnectionInfoException, UnsupportedEncodingException, NamingException, Exception

    {
        String methodName = "getUserGroupValue()";
        logger.debug(CLASS_NAME, methodName, "getUserGroupValue() entered. userID " + userID);
        ArrayList retval = new ArrayList();
        // userID is the search result name, relative to the search base, so appending the base
        // gives the full member DN, such as "uid=jdoe" plus ",ou=people,dc=example,dc=com".
        String searchValue = userID + "," + this.sSearchBase;
        // Builds "(&(classAttr=groupClass)(memberAttr=fullDN))"; the DN is inserted unescaped.
        String searchFilter = new String("(&" + "(" + ldapObjectClass + "=" + ldapGroupObjectClass + ")" + "(" + this.LDAP_GROUP_UNIQUEMEMBER + "=" + searchValue + ")" + ")");
        logger.debug(CLASS_NAME, methodName, "getUserGroupValue() searchFilter in UserGroup Value = " + searchFilter);
        String[] returningAttribs = new String[1];
        returningAttribs[0] = "entrydn";
        // The search starts at the root context with directoryContext, which
        // pagingBatchingReconciliation() sets before any batch runs.
        ArrayList users = ldapOp.search(this.rootContext, searchFilter, false, returningAttribs, this.directoryContext, dataProvider);
        int no_of_records = users.size();
        logger.debug(CLASS_NAME, methodName, "getUserGroupValue() no of records : " + no_of_records);
        for (int i = 0; i < no_of_records; i++) {
            String groupName = ((SearchResult) users.get(i)).getName();
            // When the configured escape string occurs after the first character of the name, the
            // first and last characters are removed.
            if (groupName.indexOf((String) hmConfig.get("escapeCharacters")) > 0) {
                groupName = groupName.substring(1, groupName.length() - 1);
            }
            logger.debug(CLASS_NAME, methodName, "getUserGroupValue() groupName : " + groupName);
            // Names come back relative to the root context, so the root is appended to form full
            // group DNs.
            retval.add(groupName + "," + this.rootContext);
        }

        // "[NONE]" stands for no groups, so the child table comparison still has a row.
        if (no_of_records == 0) {
            retval.add(NONE_STRING);
        }
        return retval;
    }

    // Indicates the ID of an administrator while modifying the values of user
    // attributes.
    public String getAdminDN(String administratorID) {
        // Returns the text before the first comma, such as "cn=admin" from
        // "cn=admin,dc=example,dc=com"; without a comma, substring throws, and the catch returns
        // the input unchanged.
        String methodName = "getAdminDN()";
        String res = "";
        try {
            // A null argument also throws here and is caught, so null comes back.
            res = administratorID.substring(0, administratorID.indexOf(","));
        } catch (Exception e) {
            logger.error(CLASS_NAME, methodName, "getAdminDN() error parsing the principalID. Returning as it is - " + administratorID);
            return administratorID;
        }
        return res;
    }

    // iPlanet provides the complete DN of the user from the Root Context
    // So we need to parse the DN so as to get equivalent of Organization Unit
    // of Xellerate out of it
    public String parseOrganizationUnit(String gValue) {
        // Lower-cases the DN and drops its first RDN: with prefix "ou=people", "uid=jdoe,ou=sales"
        // becomes "ou=sales,ou=people".
        String methodName = "parseOrganizationUnit()";
        logger.debug(CLASS_NAME, methodName, "parseOrganizationUnit() gValue =  " + gValue);
        logger.debug(CLASS_NAME, methodName, "parseOrganizationUnit() this.userConMinusRootContext =  " + this.userConMinusRootContext);
        gValue = gValue.toLowerCase();
        String OrgDN = gValue;
        try {
            int pos1 = OrgDN.indexOf(",");
            // A DN of a single RDN gives just the prefix, which may be "".
            if (pos1 > -1) {
                OrgDN = OrgDN.substring(pos1 + 1);
                if (this.userConMinusRootContext.length() > 0) {
                    OrgDN = OrgDN + "," + this.userConMinusRootContext;
                }
                return OrgDN;
            } else {
                // Reached only when the lower-cased DN contains no comma.
                return this.userConMinusRootContext;
            }
        } catch (Exception e) {
            logger.debug(CLASS_NAME, methodName, "parseOrganizationUnit() error parsing the Organizational Unit. Returning as it is - " + OrgDN);
            return OrgDN;
        }

    }

    /**
     * Strips the user's own RDN from the entry DN by length: ldapUserID "uid", user "jdoe" and
     * entry "uid=jdoe,ou=people,dc=example,dc=com" give "ou=people,dc=example,dc=com". The method
     * assumes the entry DN begins with exactly that RDN, and both inputs are lower-cased.
     */
    public String parseContainerDN(String userID, String entryDN) {
        String methodName = "parseContainerDN()";
        logger.debug(CLASS_NAME, methodName, " UserID =  " + userID + "EntryDN = " + entryDN);
        userID = userID.toLowerCase();
        entryDN = entryDN.toLowerCase();
        String containerDN = this.rootContext;
        // The RDN is rebuilt only to measure its length; its text is never compared with the entry
        // DN.
        userID = this.ldapUserID + "=" + userID;
        try {
            int pos1 = userID.length();
            if (pos1 > 0) {
                // Skips the RDN and its following comma; a shorter entry DN throws
                // StringIndexOutOfBoundsException.
                containerDN = entryDN.substring(pos1 + 1, entryDN.length());

            }
        } catch (Exception e) {
            // On failure the root context is returned as the container.
            logger.debug(CLASS_NAME, methodName, "parseContainerDN() error parsing the ContainerDN Unit. Returning as it is - " + containerDN);
        }

        return (containerDN);
    }

    /**
     * Cuts the DN at the root context, ignoring case: with root "dc=example,dc=com",
     * "ou=people,dc=example,dc=com" gives pos1 10 and "ou=people"; a DN without the root is
     * returned unchanged.
     */
    public String removeRootContext(String gValue) {
        String methodName = "removeRootContext()";
        logger.debug(CLASS_NAME, methodName, "removeRootContext() gValue =  " + gValue);

        String OrgDN = gValue;
        try {
            // Compares the upper-cased DN with the upper-cased root so that case differences still
            // match.
            int pos1 = OrgDN.toUpperCase().indexOf(this.rootContextInCAPS);
            if (pos1 > -1) {
                // When the DN equals the root, pos1 is 0, substring(0, -1) throws, and the catch
                // returns the DN unchanged.
                OrgDN = OrgDN.substring(0, pos1 - 1);
            }
            return OrgDN;
        } catch (Exception e) {
            logger.debug(CLASS_NAME, methodName, "removeRootContext(). Root context not found.  Returning as it is - " + OrgDN);
            return OrgDN;
        }

    }

    /**
     * Formats with the search timestamp pattern; null in gives null out.
     */
    public String parseTime(Date value) {

        if (value == null)
            return null;
        return sdf.format(value);
    }

    /**
     * Parses with the search timestamp pattern; null or "" gives null, and a bad format is logged
     * and rethrown.
     */
    public Date returnDate(String value) throws ParseException {
        String methodName = "returnDate()";

        if (value == null || value.equals("")) {
            return null;
        }

        try {
            return sdf.parse(value);
        } catch (ParseException pe) {
            logger.error(CLASS_NAME, methodName, "returnDate() invalid date format = " + value);
            logger.setStackTrace(pe, CLASS_NAME, methodName, pe.getMessage());
            throw pe;
        }

    }

    /**
     * Splits the task filter on "=", takes the third piece, upper-cases it and splits it on
     * commas: "(a=b=c,d)" gives pieces "(a", "b", "c,d)" and returns ["C", "D)"]. It returns null
     * when the piece has no comma after its first character.
     */
    public String[] formatMoreGroupIfExists()
            throws InvalidSearchFilterException, InvalidSearchControlsException, InvalidConnectionInfoException, UnsupportedEncodingException, NamingException, Exception

    {
        String methodName = "formatMoreGroupIfExists()";
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        // StringTokenizer drops empty tokens, so "==" counts as a single delimiter.
        stringTokenizerEqualTo = new StringTokenizer(sSearchfilter, "=");
        while (stringTokenizerEqualTo.hasMoreTokens()) {
            arrayList.add(stringTokenizerEqualTo.nextToken());
        }
        logger.debug(CLASS_NAME, methodName, "length of string token:" + arrayList.size());
        // A filter with fewer than two "=" signs throws IndexOutOfBoundsException here.
        String groupValue = ((String) arrayList.get(2));
        groupValue = groupValue.toUpperCase();
        int pos1 = groupValue.indexOf(",");
        // A comma at index 0 does not count as a list separator.
        if (pos1 > 0) {
            logger.debug(CLASS_NAME, methodName, "checking whether multiple groups has been given in the recon query or not!!!!!!!!");
            ArrayList strGroupArray = new ArrayList();
            logger.debug(CLASS_NAME, methodName, "size of the string array:" + strGroupArray.size());
            StringTokenizer stringTokenizerComma = new StringTokenizer(groupValue, ",");
            while (stringTokenizerComma.hasMoreTokens()) {
                strGroupArray.add(stringTokenizerComma.nextToken());
            }
            logger.debug(CLASS_NAME, methodName, "size of the string array:" + strGroupArray.size());
            String[] ret = new String[strGroupArray.size()];
            for (int i = 0; i < strGroupArray.size(); i++) {
                logger.debug(CLASS_NAME, methodName, "traversing through the string array!!!!!!!!!!!!!");
                logger.debug(CLASS_NAME, methodName, "the value for stringtoken" + i + "is:" + (String) strGroupArray.get(i));
                ret[i] = (String) strGroupArray.get(i);
            }
            logger.debug(CLASS_NAME, methodName, "returning the string array" + ret);
            return ret;
        }

        return null;

    }

    /**
     * Searches under the root context for the user by uid and returns the name of the first match,
     * or "" when none is found.
     */
    public String getUserPath(String user_id)
            throws InvalidSearchFilterException, InvalidSearchControlsException, InvalidConnectionInfoException, UnsupportedEncodingException, NamingException, Exception

    {
        String methodName = "getUserPath()";
        logger.debug(CLASS_NAME, methodName, "getting the user path!!!!!");
        String path = "";
        String userID = user_id;
        // searchFilterForObjectClass is empty, so the filter is "(&(uid=value))"; the user ID is
        // inserted unescaped.
        String searchFilter = new String("(&" + searchFilterForObjectClass + "(uid=" + userID + "))");
        logger.debug(CLASS_NAME, methodName, "getUserRoleValue() searchFilter in UserRole Value = " + searchFilter);
        logger.debug(CLASS_NAME, methodName, "getUserRoleValue() searchFilter in UserRole Value = " + searchFilter);
        String[] returningAttribs = new String[1];
        returningAttribs[0] = ldapOrgDNPrefix;

        logger.debug(CLASS_NAME, methodName, "value ldapOrgDNPrefix" + returningAttribs[0]);
        // Only the ldapOrgDNPrefix attribute is requested, but only the result name is used.
        ArrayList searchResults = ldapOp.search(rootContext, searchFilter, false, returningAttribs, dataProvider);
        if (searchResults.size() > 0) {
            path = ((SearchResult) searchResults.get(0)).getName();
        }

        return path;
    }

    /**
     * Null, "" and "[NONE]" in any case count as empty; callers that also treat "0" as empty check
     * for it themselves.
     */
    public boolean checkEmpty(String attributeValue) {
        if (attributeValue == null || attributeValue.equals("") || attributeValue.equalsIgnoreCase(NONE_STRING)) {
            return true;
        }
        return false;
    }

    /**
     * Builds trusted-event data: each mapping lookup key takes the value of the user data key that
     * matches it ignoring case, stored under the lookup's spelling; then fixed type, role and an
     * organization are added.
     */
    public HashMap filterDataforOIM(HashMap userdata) {
        String methodName = "filterDataforOIM()";
        HashMap data = new HashMap();
        String containerDN = "";
        String organization = "";

        // An empty lookup gives no mapped fields, but type, role and organization are still added.
        if (lookUpValues.size() > 0) {
            Set set = lookUpValues.keySet();
            Set userDataKeys = userdata.keySet();
            String keyname = "";
            String valuename = "";

            for (Iterator it = set.iterator(); it.hasNext();) {
                keyname = it.next().toString();
                logger.debug(CLASS_NAME, methodName, "These values are in the xellerate... values are fethed from the newlookup table");

                for (Iterator ituserdata = userDataKeys.iterator(); ituserdata.hasNext();) {
                    valuename = ituserdata.next().toString();

                    // Matching ignores case, so the stored key follows the lookup even if the user
                    // data key differs in case.
                    if (keyname.equalsIgnoreCase(valuename)) {
                        logger.debug(CLASS_NAME, methodName, "Adding " + keyname + " and " + valuename + " to hashmap1");
                        logger.debug(CLASS_NAME, methodName, "value for " + valuename + " is: " + userdata.get(valuename));
                        data.put(keyname, userdata.get(valuename));

                        break;
                    }
                }
            }
        } else {
            logger.debug(CLASS_NAME, methodName, "Size is not greater than zero");
        }

        // These are the same for every trusted user in the run and come from task attributes.
        data.put("Xellerate Type", this.sXellerate_type);
        data.put("Role", this.sRole);

        // With the org structure on, the organization comes from the data's "Container DN" value;
        // a missing key throws NullPointerException, which reconcileUser() wraps.
        if ("true".equalsIgnoreCase(useXLOrgStructure)) {
            containerDN = userdata.get("Container DN").toString();
            String sub1 = containerDN.substring(0, containerDN.indexOf("=") + 1);
            organization = containerDN.replaceFirst(sub1, "");

            StringTokenizer st = new StringTokenizer(organization, ",");
            // Worked example: "ou=sales,ou=people" loses "ou=" to give "sales,ou=people", which
            // has two tokens, so "sales" is used; "ou=sales" gives "sales" directly.
            if (st.countTokens() > 1) {
                organization = st.nextToken();
            }
        } else {
            // Without the org structure, every trusted user goes to the organization named in the
            // task.
            organization = this.sOrganization;
        }

        data.put("Organization", organization);

        return data;
    }

    /**
     * This method is used to read all the orgazinations in LDAP Directory Tree
     */
    public void performOrgReconciliation() {

        // Searches the search base for organizational units, turns each DN into a name and parent
        // pair, then creates or updates them in the order the directory returned. Errors are
        // logged and not rethrown, so user reconciliation still runs.
        String methodName = "performOrgReconciliation()";
        logger.info(CLASS_NAME, methodName, "iPlanetRecon/performOrgReconciliation Start");

        // Filter of the form "(classAttr=orgUnitClass)"; only the entry DN attribute is requested.
        String filer = new String("(" + ldapObjectClass + "=" + ldapOrgUnitObjectClass + ")");
        String[] retAttrs = { ldapEntryDN };
        String searchBase1 = new String(this.sSearchBase);
        ArrayList sr = null;
        Vector orgInfo = new Vector();
        Attributes answer = null;
        Attribute attr = null;
        try {

            // All results are read before any organization is written.
            sr = ldapOp.search(searchBase1, filer, true, retAttrs, dataProvider);
            logger.debug(CLASS_NAME, methodName, "Number of organisation results" + sr.size());

            if (sr.size() == 0) {
                // No Organization
                logger.debug(CLASS_NAME, methodName, "iPlanetRecon/performOrgReconciliation:  Organization tree is not present on LDAP");
            } else {
                for (int a = 0; a < sr.size(); a++) {
                    String orgName = "";
                    String parentName = "";

                    SearchResult entry = ((SearchResult) sr.get(a));
                    answer = entry.getAttributes();
                    attr = answer.get(ldapEntryDN);

                    String fName = (String) attr.get();

                    // Worked example: "ou=Sales,ou=Europe,dc=example,dc=com" becomes
                    // "ou=sales,ou=europe", giving org "sales" and parent "europe";
                    // "ou=Europe,dc=example,dc=com" gives parent null.
                    fName = removeDomainFromName(fName);
                    logger.debug(CLASS_NAME, methodName, "srchResult.getName()***********************" + fName);

                    // Get orgName
                    orgName = getOrgName(fName);
                    logger.debug(CLASS_NAME, methodName, "orgName***********************" + orgName);

                    // Get parent org name
                    parentName = getParentOrg(fName);
                    logger.debug(CLASS_NAME, methodName, "parentName***********************" + parentName);
                    HashMap hash = new HashMap();
                    hash.put("orgName", orgName);
                    hash.put("parentName", parentName);
                    orgInfo.add(hash);
                }

                // A parent must already exist when its child is processed, or getOrgKey() gives 0
                // as the parent key.
                for (int a = 0; a < orgInfo.size(); a++) {
                    logger.debug(CLASS_NAME, methodName, "iPlanetRecon/performOrgReconciliation:  Create Organization tree");
                    createOrgHierarchy((HashMap) orgInfo.elementAt(a));

                }

            }

        } catch (Exception e)
        {
            // One bad entry stops the rest of the list, since the loops share this catch.
            logger.error(CLASS_NAME, methodName, "ErrorMethodDebug");
            e.printStackTrace();
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
        }

        logger.info(CLASS_NAME, methodName, "iPlanetRecon/performOrgReconciliation End");
    }

    /**
     * This method is used to create an organization in Xellerate, or to update
     * it if an organization with the same name already exists.
     */
    public void createOrgHierarchy(HashMap orgInfo) {

        // Looks up the organization by name; one exact match ignoring case is updated with type
        // and parent, and no match, or a match of a different name, creates a new organization.
        // Several matches throw and are logged.
        String methodName = "createOrgHierarchy()";

        Object orgName = orgInfo.get("orgName");
        logger.debug(CLASS_NAME, methodName, "iPlanetRecon/createOrgHierarchy: orgName create " + orgName.toString());

        Object parentName = orgInfo.get("parentName");
        logger.debug(CLASS_NAME, methodName, "iPlanetRecon/createOrgHierarchy: parent orgName create " + parentName);

        HashMap data = new HashMap();
        data.put("Organizations.Organization Name", orgName.toString());

        boolean orgExists = false;
        long orgID = 0;

        try {
            //check organization already available or not

            tcResultSet rs = tcOrgOp.findOrganizations(data);

            // An empty result means the organization is new.
            if (rs.isEmpty()) {
                logger.debug(CLASS_NAME, methodName, "New Organisation****************");
                orgExists = false;
            } else if (rs.getRowCount() > 1) {
                throw new Exception("Multiple organizations found");
            } else {
                //compare names to find a exact match (to avoid metachar problem)
                rs.goToRow(0);
                // The search may match loosely, so the found name is compared again, ignoring
                // case, before it counts as the same organization.
                String tempName = rs.getStringValue("Organizations.Organization Name");
                orgID = rs.getLongValue("Organizations.Key");
                // A single row with a different name leaves orgExists false, so a new organization
                // is created.
                if (tempName.equalsIgnoreCase(orgName.toString())) {
                    orgExists = true;
                }
            }

            if (orgExists) {
                logger.debug(CLASS_NAME, methodName, " Organisation Already Exists****************");
                data.put("Organizations.Type", "Company");

                long parentKey = 0;

                // A null parent, or the text "null", leaves the parent key unset.
                if (parentName != null && !parentName.equals("null")) {
                    parentKey = getOrgKey(parentName.toString());
                    data.put("Organizations.Parent Key", parentKey + "");
                }

                logger.debug(CLASS_NAME, methodName, " Update Organisation parent ****************");
                tcOrgOp.updateOrganization(orgID, data);
                logger.debug(CLASS_NAME, methodName, "iPlanetRecon/createOrgHierarchy: Organization " + orgName + " with key " + orgID + " updated");
            }

            else {
                // New organizations are created as type "Company", with a parent key when the
                // parent resolves.
                data.put("Organizations.Type", "Company");

                long parentKey = 0;

                if (parentName != null && !parentName.equals("null")) {
                    parentKey = getOrgKey(parentName.toString());
                    data.put("Organizations.Parent Key", parentKey + "");
                }
                logger.debug(CLASS_NAME, methodName, " Create Organisation ****************");
                orgID = tcOrgOp.createOrganization(data);
                logger.debug(CLASS_NAME, methodName, "iPlanetRecon/createOrgHierarchy: Organization " + orgName + " with key " + orgID + " created");
            }

        } catch (Exception e) {
            logger.error(CLASS_NAME, methodName, "ErrorMethodDebug");
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
            e.printStackTrace();
        }
    }

    //***************************************************************
    // Get parent Org key
    //***************************************************************

    public long getOrgKey(String orgName) {

        // Returns the key of the organization whose name matches exactly, with case counting, and
        // 0 when there is none, more than one, or the name differs.
        String methodName = "getOrgKey()";
        HashMap attr = new HashMap();
        attr.put("Organizations.Organization Name", orgName);

        tcResultSet rs = null;
        long orgKey = 0;

        try {
            rs = tcOrgOp.findOrganizations(attr);
            // Zero or several rows throw here; the catch logs the error and 0 is returned.
            if (rs.isEmpty() || (rs.getRowCount() > 1)) {
                throw new Exception("Error in findOrganizations().");
            }
            rs.goToRow(0);

            if (!rs.getStringValue("Organizations.Organization Name").equals(orgName)) { //"sameness" is not proved
                return orgKey;
            }

            // Reached only after the single row's name matches exactly.
            orgKey = rs.getLongValue("Organizations.Key");
        } catch (Exception e) {
            logger.error(CLASS_NAME, methodName, "ErrorMethodDebug" + "iPlanetRecon/getOrgKey," + e.getMessage() + "," + e);
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
            e.printStackTrace();
        }

        return orgKey;

    }

    //***************************************************************
    // Get parent org name from entry DN
    //***************************************************************

    public static String getParentOrg(String attrEntryDN) {
        // Returns the value of the second RDN, "europe" for "ou=sales,ou=europe", or null for a
        // one-component DN; commas inside values also split, since the DN is split on every comma.
        StringTokenizer st = new StringTokenizer(attrEntryDN, ",");
        String parentOrg = "";
        String orgDN = "";
        // With one component there is no parent, and createOrgHierarchy() then sets no parent key.
        if (st.countTokens() > 1) {

            orgDN = st.nextToken().trim(); //CN=dps,OU=Journal,O=iPlanet
            parentOrg = st.nextToken();

            StringTokenizer rdnTokenizer = new StringTokenizer(parentOrg.trim(), "=");
            orgDN = rdnTokenizer.nextToken(); //O=iPlanet
            parentOrg = rdnTokenizer.nextToken(); //iPlanet

        } else {
            // Null, not "", tells createOrgHierarchy() that this is a top-level organization.
            parentOrg = null;
        }

        return parentOrg;
    }

    //***************************************************************
    // GET ORG name from entry DN
    //***************************************************************

    public static String getOrgName(String entryDN) {

        // Returns the value of the first RDN, "sales" for "ou=sales,ou=europe"; a component with
        // no "=" throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(entryDN, ",");
        String orgName = st.nextToken();
        orgName = orgName.trim();

        StringTokenizer rdnTokenizer = new StringTokenizer(orgName, "=");
        orgName = rdnTokenizer.nextToken();
        // A value that itself contains "=" is cut at that sign, since the RDN is split on every
        // "=".
        orgName = rdnTokenizer.nextToken();
        return orgName;
    }

    //******************************************************************
    // This is invoked in case of first recon
    //******************************************************************

    public void reconcilationForFirstTimeRecon(NamingEnumeration results) throws Exception, BaseLDAPException {

        // Reconciles every result of an open enumeration: each entry becomes a record with its
        // attributes, its groups and the IT resource name, is padded and passed to
        // reconcileUser(), whose exceptions end the loop.
        String methodName = "reconcilationForFirstTimeRecon()";

        if (results != null) {
            int noOfRecords = 0;

            logger.debug(CLASS_NAME, methodName, "The timestamp before reconciling users updated " + (new Date(System.currentTimeMillis())));

            // The stop request is checked before each entry, so a stop leaves the remaining
            // entries unread.
            while (results.hasMore()) {
                if (isStopped()) {
                    logger.info(CLASS_NAME, methodName, "Reconcile Stopped Explicitly by pressing the stop check box");
                    return;
                }
                noOfRecords++;
                SearchResult srchResult = (SearchResult) results.next();
                // Marks the name as relative, which is the form getUserGroupValue() appends the
                // search base to.
                srchResult.setRelative(true);
                Attributes attrs = srchResult.getAttributes();

                tcTskLDAPRecord record = new tcTskLDAPRecord();
                record.setFullUserID(srchResult.getName());
                for (NamingEnumeration ne = attrs.getAll(); ne.hasMoreElements();) {
                    Attribute attr = (Attribute) ne.next();

                    String attributeID = attr.getID();
                    // The first value of the user ID attribute becomes the record's user ID.
                    if (attributeID.equals(userDNPrefix)) {
                        record.setUserID((String) attr.getAll().nextElement());
                    }

                    tcTskLDAPAttribute ldapAttr = new tcTskLDAPAttribute();
                    ldapAttr.setLdapAttributeName(attributeID);
                    ldapAttr.setXlAttributeName(getXlFieldName(attributeID));
                    // Multivalued attributes keep all their values; all others keep only the first
                    // value.
                    if (multiAttriLdapNames.contains(attributeID)) {
                        ldapAttr.setMultiValued(true);
                        for (NamingEnumeration names = attr.getAll(); names.hasMoreElements();) {
                            ldapAttr.addLdapAttributeValue((String) names.next());
                        }
                    } else {
                        ldapAttr.setLdapAttributeValue((String) attr.getAll().nextElement());
                    }

                    record.addAttributes(ldapAttr);
                }

                /* case for multiValue */

                tcTskLDAPAttribute ldapGroups = new tcTskLDAPAttribute();
                ldapGroups.setMultiValued(true);
                ldapGroups.setLdapAttributeName(LDAP_GROUP_UNIQUEMEMBER);
                ldapGroups.setXlAttributeName(getXlFieldName(LDAP_GROUP_UNIQUEMEMBER));
                // The group list is added as one more multivalued attribute after the entry's own
                // attributes.
                ArrayList group = getUserGroupValue(record.getFullUserID());
                ldapGroups.setLdapMultiValues(group);
                record.addAttributes(ldapGroups);

                // Carries the IT resource name into the event under RO_SERVERNAME.
                tcTskLDAPAttribute servername = new tcTskLDAPAttribute();
                servername.setLdapAttributeName(RO_SERVERNAME);
                servername.setXlAttributeName(RO_SERVERNAME);
                servername.setLdapAttributeValue(ITResourceName);
                record.addAttributes(servername);
                // Padding must come before reconciliation so that absent fields are sent as
                // blanks.
                addEmptyLDAPValues(record);
                reconcileUser(record); // One LDAP record done and sent for +ve
                                       // or -ve verification
            }// Outer While

        } // results
    }// reconciliationForFirstTimeRecon

    /**
     * This method is used for Customized Batching for the first Time. This
     * takes the the static count and takes the consolidated record that was
     * fetched at one shot and does customized batching
     *
     * @param moUtil
     * @param recordCount
     * @param results
     * @throws Exception
     * @throws BaseLDAPException
     */
    public void reconciliationForCustom(tcReconciliationOperationsIntf moUtil, int recordCount, ArrayList results) throws Exception, BaseLDAPException {
        // Builds and reconciles records for the first recordCount results of an already fetched
        // list, checking for a stop before each one.
        String methodName = "reconciliationForCustom()";
        logger.info(CLASS_NAME, methodName, "Proceeding for customized reconciliation!!!!!!!!!");
        logger.debug(CLASS_NAME, methodName, "processChanges(): No Of Records  from LDAP = " + recordCount);
        int noOfRecords = 0;

        // recordCount must not exceed results.size(), or get() throws IndexOutOfBoundsException.
        for (int k = 0; k < recordCount; ++k) {
            if (isStopped()) {
                logger.info(CLASS_NAME, methodName, "Reconcile Stopped Explicitly by pressing the stop check box");
                return;
            }

            noOfRecords++;
            // Unlike the other builders, this one does not mark the result name as relative.
            SearchResult srchResult = (SearchResult) results.get(k);
            Attributes attrs = srchResult.getAttributes();
            tcTskLDAPRecord record = new tcTskLDAPRecord();

            logger.debug(CLASS_NAME, methodName, "processChanges(): srchResult.getName() = " + srchResult.getName());
            record.setFullUserID(srchResult.getName());

            for (NamingEnumeration ne = attrs.getAll(); ne.hasMoreElements();) {
                Attribute attr = (Attribute) ne.next();

                String attributeID = attr.getID();
                logger.debug(CLASS_NAME, methodName, "processChanges(): attributeID = " + attributeID);

                if (attributeID.equals(userDNPrefix)) {
                    record.setUserID((String) attr.getAll().nextElement());
                }

                tcTskLDAPAttribute ldapAttr = new tcTskLDAPAttribute();
                ldapAttr.setLdapAttributeName(attributeID);
                ldapAttr.setXlAttributeName(getXlFieldName(attributeID));

                if (multiAttriLdapNames.contains(attributeID)) {
                    ldapAttr.setMultiValued(true);
                    for (NamingEnumeration names = attr.getAll(); names.hasMoreElements();) {
                        ldapAttr.addLdapAttributeValue((String) names.next());
                    }
                } else {
                    ldapAttr.setLdapAttributeValue((String) attr.getAll().nextElement());

                }

                record.addAttributes(ldapAttr);
            }

            /* case for multiValue */
            tcTskLDAPAttribute ldapGroups = new tcTskLDAPAttribute();
            ldapGroups.setMultiValued(true);
            ldapGroups.setLdapAttributeName(LDAP_GROUP_UNIQUEMEMBER);
            ldapGroups.setXlAttributeName(getXlFieldName(LDAP_GROUP_UNIQUEMEMBER));
            ArrayList group = getUserGroupValue(record.getFullUserID());
            ldapGroups.setLdapMultiValues(group);
            record.addAttributes(ldapGroups);

            tcTskLDAPAttribute servername = new tcTskLDAPAttribute();
            servername.setLdapAttributeName(RO_SERVERNAME);
            servername.setXlAttributeName(RO_SERVERNAME);
            servername.setLdapAttributeValue(ITResourceName);
            record.addAttributes(servername);

            addEmptyLDAPValues(record);
            reconcileUser(record);

        }

    }

    /**
     * Counts the matching records on the target and, if there are any,
     * reconciles them in batches.
     *
     * @param sAttrs
     * @param searchFilter
     * @throws Exception
     */
    private void analyzeTypeOfReconciliation(String[] sAttrs, String searchFilter) throws Exception {
        // Counts the matches first, then pages through them only when the batch size computed from
        // that count is not zero.
        String methodName = "analyzeTypeOfReconciliation()";
        String searchBase = sSearchBase;

        // The count uses the same base and filter as the paging, so it becomes both the VLV list
        // size and the upper limit on reconciled users.
        int recordCount = countRecord(searchBase, searchFilter, serverName, portNo, principalID, principalPassword, userDNPrefix, "true".equalsIgnoreCase(useSSL));
        // The page size comes from the configured batch size and the counted records.
        int finalBatchSize = reconutil.calculateBatchSize(iBatchSize, recordCount);

        // A batch size of zero skips paging entirely, so no timestamp is written.
        if (finalBatchSize == 0) {
            logger.info(CLASS_NAME, methodName, "No new users got created !!!!!!!!!!!!!");
            logger.info(CLASS_NAME, methodName, "No existing users got modified !!!!!!");
        } else {
            logger.info(CLASS_NAME, methodName, "Batching process activated");
            pagingBatchingReconciliation(serverName, portNo, searchBase, principalID, principalPassword, iStartRecord, recordCount, finalBatchSize, sAttrs, searchFilter);
        }

    }

    /**
     * Builds the reconciliation record for a single search result and
     * reconciles it.
     *
     * @param srchResult
     * @param batchNumber
     * @return true if the record was reconciled
     * @throws Exception
     * @throws BaseLDAPException
     */
    public boolean userReconciliation(SearchResult srchResult, int batchNumber) throws Exception, BaseLDAPException {
        // Builds one record from a search result, including the entry DN for container parsing,
        // adds groups, the IT resource name and blanks, and returns true only if reconcileUser()
        // ends without an exception.
        String methodName = "userReconciliation()";

        boolean IsRecordReconciled = false;

        logger.debug(CLASS_NAME, methodName, "The timestamp before reconciling users updated " + (new Date(System.currentTimeMillis())));

        Attributes attrsCurrentUser = srchResult.getAttributes();
        tcTskLDAPRecord record = new tcTskLDAPRecord();
        record.setFullUserID(srchResult.getName());

        for (NamingEnumeration ne = attrsCurrentUser.getAll(); ne.hasMoreElements();) {
            Attribute attr = (Attribute) ne.next();

            String attributeID = attr.getID();
            logger.debug(CLASS_NAME, methodName, "attributeID is: " + attributeID);
            logger.debug(CLASS_NAME, methodName, "userDNPrefix is: " + userDNPrefix);

            if (attributeID.equals(userDNPrefix)) {
                logger.debug(CLASS_NAME, methodName, "Setting user id");
                record.setUserID((String) attr.getAll().nextElement());
            }

            // Only this builder sets the entry DN, which reconcileUser() needs for the container
            // DN.
            if (attributeID.equals(ldapEntryDN)) {
                logger.debug(CLASS_NAME, methodName, "Setting Entry DN");

                record.setEntryDN((String) attr.getAll().nextElement());
            }

            tcTskLDAPAttribute ldapAttr = new tcTskLDAPAttribute();
            ldapAttr.setLdapAttributeName(attributeID);
            ldapAttr.setXlAttributeName(getXlFieldName(attributeID));

            if (multiAttriLdapNames.contains(attributeID)) {
                ldapAttr.setMultiValued(true);

                for (NamingEnumeration names = attr.getAll(); names.hasMoreElements();) {
                    ldapAttr.addLdapAttributeValue((String) names.next());

                }
            } else {
                ldapAttr.setLdapAttributeValue((String) attr.getAll().nextElement());

            }

            record.addAttributes(ldapAttr);
        }

        /* case for multiValue */
        tcTskLDAPAttribute ldapGroups = new tcTskLDAPAttribute();
        ldapGroups.setMultiValued(true);
        ldapGroups.setLdapAttributeName(LDAP_GROUP_UNIQUEMEMBER);
        ldapGroups.setXlAttributeName(getXlFieldName(LDAP_GROUP_UNIQUEMEMBER));
        // Errors from the group lookup happen outside the try below, so they propagate instead of
        // returning false.
        ArrayList group = getUserGroupValue(record.getFullUserID());
        ldapGroups.setLdapMultiValues(group);
        record.addAttributes(ldapGroups);

        tcTskLDAPAttribute servername = new tcTskLDAPAttribute();
        servername.setLdapAttributeName(RO_SERVERNAME);
        servername.setXlAttributeName(RO_SERVERNAME);
        servername.setLdapAttributeValue(ITResourceName);
        record.addAttributes(servername);

        addEmptyLDAPValues(record);
        // Any failure of reconcileUser() becomes a false return, so processBatch() skips the
        // timestamp update for this entry.
        try {
            reconcileUser(record);
            IsRecordReconciled = true;
        } catch (Exception e) {
            logger.info(CLASS_NAME, methodName, "Exception while reconciling user");
        }

        return IsRecordReconciled;
    } // userReconciliation

    /***************************************************************
     * Batching logic that uses the Virtual List View and server side sorting
     * controls.
     ****************************************************************/

    public void pagingBatchingReconciliation(String serverName, String portNo, String searchBase1, String principalID1, String principalPassword1, int startResultsNo, int count, int batchSize, String[] attributesToBeFetched, String searchFilter) throws Exception {
        // Pages through the matches with a server-side sort on the timestamp attribute and VLV
        // windows of batchSize, processing each window before moving the offset. Worked example:
        // batch 100 and count 250 read offsets 0, 100 and 200, then stop at 300 because 300
        // exceeds 250.
        String methodName = "pagingBatchingReconciliation()";

        LdapContext ctx = null;

        try {

            new Boolean(useSSL).booleanValue();

            // Both contexts come from ldapOp; directoryContext is the shared field that
            // getUserGroupValue() uses while batches run.
            ctx = ldapOp.getLdapContext();
            // Assigned before any batch, because every record's group lookup depends on it.
            directoryContext = ldapOp.getDirectoryContext();
            SearchControls sc = new SearchControls();
            sc.setReturningAttributes(attributesToBeFetched);

            // The scope rule matches countRecord(), so the count and the pages cover the same
            // entries.
            if (sSearchscope.equalsIgnoreCase("subtree")) {
                sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            } else {
                sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            }

            logger.debug(CLASS_NAME, methodName, "The searchBase is: " + searchBase1);

            // The offset starts at iStartRecord, which init() sets to 0.
            int startOfIndex = startResultsNo; // 0
            int estimateRecordsNo = count;
            int totalLimit = count;
            int batchNo = 0;

            int pageSize = batchSize;

            // The controls must be set before the first search, because each search uses the
            // context's current request controls.
            setPagingBatchingControls(startOfIndex, estimateRecordsNo, pageSize, ctx);

            // Each pass repeats the same search; only the VLV offset in the request controls
            // changes between passes.
            do {
                batchNo++;
                NamingEnumeration results = ctx.search(searchBase1, searchFilter, sc);
                ArrayList batchResults = new ArrayList();
                // The whole window is read into a list first, so the enumeration is finished
                // before reconciliation starts its own group searches.
                while (results.hasMore()) {
                    batchResults.add(results.next());
                }
                // processBatch() updates the reconciled count and the increment flag that the loop
                // condition depends on.
                processBatch(batchResults, totalLimit, batchNo, estimateRecordsNo);

                // If no record has been reconciled yet, the offset stays 0 and the loop condition
                // ends paging after the first window.
                if (isIncrementCount) {
                    startOfIndex = startOfIndex + pageSize;
                    setPagingBatchingControls(startOfIndex, estimateRecordsNo, pageSize, ctx);
                }

            } while ((startOfIndex != 0) && (startOfIndex <= totalLimit));

        } catch (NamingException e) {
            // Directory errors end paging and are logged only, so execute() continues normally.
            logger.info(CLASS_NAME, methodName, "Problem searching directory: " + e);
        } finally {
            try {
                // With pooling on, contexts are left open for reuse; otherwise both contexts and
                // the connection are closed here.
                if (!isPoolingEnabled) {
                    ctx.close();
                    directoryContext.close();
                    ldapOp.disconnectFromLDAP();
                }
            } catch (NamingException ne) {
                logger.info(CLASS_NAME, methodName, "Exception occured while closing the LDAP context");
                ne.printStackTrace();
            }
        }
    }

    /**
     * Sets two critical request controls on ctx: a sort by the timestamp attribute and a VLV
     * window of pageSize entries starting at startOfIndex, with 0 before and pageSize - 1 after
     * the target. A server without either control fails the search.
     */
    private void setPagingBatchingControls(int startOfIndex, int totalLimit, int pageSize, LdapContext ctx) {
        String methodName = "setPagingBatchingControls()";
        try {

            // Sorting by timestamp puts each window in ascending time order, so the timestamp
            // saved last is the latest one reconciled.
            SortControl sctl = new SortControl(new String[] { sLDAPTimeStampAttribute }, Control.CRITICAL);

            // set server controls
            ctx.setRequestControls(new Control[] { sctl, new VirtualListViewControl(startOfIndex, totalLimit, 0, pageSize - 1, Control.CRITICAL) });

        } catch (IOException ioe) {
            // Failures are logged only, so the context keeps whatever controls it had before.
            logger.info(CLASS_NAME, methodName, "Exception occured while setting the vlv search controls" + ioe.getMessage());
        } catch (NamingException ne) {
            logger.info(CLASS_NAME, methodName, "Exception occured while connecting to target" + ne.getMessage());
        }
    }

    /**
     * Reconciles each result until the stop flag is set or the reconciled count reaches
     * totalLimit; after each success it saves that entry's timestamp as the next lower bound.
     */
    private void processBatch(ArrayList batchResults, int totalLimit, int batchNo, int estimateRecordsNo) {
        String methodName = "processBatch()";
        ListIterator listIterator = batchResults.listIterator();
        boolean IsRecordReconciled = false;
        try {
            while (listIterator.hasNext()) {

                // A stop request ends the batch at once without reading further results.
                if (!isStopped()) {
                    logger.debug(CLASS_NAME, methodName, "users: " + iNumberOfUsersReconciled);
                    // Stops once the count of reconciled users reaches the number counted before
                    // paging.
                    if (iNumberOfUsersReconciled < totalLimit) {
                        SearchResult sr;
                        sr = (SearchResult) listIterator.next();

                        try {
                            IsRecordReconciled = userReconciliation(sr, batchNo);
                        } catch (BaseLDAPException ble) {
                            ble.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only a successful record advances the count, sets the offset-increment
                        // flag and moves the saved timestamp.
                        if (IsRecordReconciled) {
                            iNumberOfUsersReconciled++;
                            isIncrementCount = true;
                            String lastUpdateTime = "";

                            logger.debug(CLASS_NAME, methodName, "Setting timestamp for record: " + sr.getName());
                            // Reads the entry's own timestamp value from the search result.
                            lastUpdateTime = sr.getAttributes().get(sLDAPTimeStampAttribute).get().toString();

                            try {
                                // A failed timestamp save is logged only; the batch goes on.
                                updateTimeStamp(lastUpdateTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                                logger.info(CLASS_NAME, methodName, "Excepion while updating timestamp.");
                            }
                        } else {
                            logger.info(CLASS_NAME, methodName, "Reconciliation failed for the record: " + sr.getName());
                        }
                    } else {
                        return;
                    }
                } else {
                    logger.info(CLASS_NAME, methodName, "Reconcile Stopped Explicitly by pressing the stop check box");
                    return;
                }

            }

        } catch (NamingException e) {
            logger.info(CLASS_NAME, methodName, "Problem searching directory: " + e);
        }
        logger.info(CLASS_NAME, methodName, "*******************************Successfully reconciled Batch :" + batchNo + " *************************************" + "************************************************************");
    }

    /**
     * Writes the timestamp to the trusted or target parameter, depending on the mode; failures are
     * logged and not rethrown.
     */
    public void updateTimeStamp(String lastUpdateTime) {
        String methodName = "updateTimeStamp()";
        // The mode chosen in init() also decides which parameter processChange() reads on the next
        // run.
        if (trustedSource) {
            logger.info(CLASS_NAME, methodName, "First recon setting trusted time stamp");

            try {
                setReconTimeStamp(lastUpdateTime, this.sTRUSTED_SOURCE_RECONCILIATION_TIME_STAMP);
            } catch (Exception e) {
                logger.info(CLASS_NAME, methodName, "Exception occured during setting reconciliation timeStamp");
                e.printStackTrace();
            }
        } else {
            logger.info(CLASS_NAME, methodName, "Connector configured only in non-trusted mode. Setting thenon-trusted time stamp.............");
            try {
                setReconTimeStamp(lastUpdateTime, sTARGET_RESOURCE_RECONCILIATION_TIME_STAMP);
            } catch (Exception e) {
                logger.info(CLASS_NAME, methodName, "Exception occured during setting reconciliation timeStamp");
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the earlier of the two timestamps, parsed with the fixed pattern "yyyyMMddHHmmss'Z'"
     * rather than the configured one; on equal times, or a parse failure, the second argument
     * comes back unchanged.
     */
    public String compareTrustedAndLastTRTimeStamp(String trustedLastTS, String lastTRSourceTS) {

        String methodName = "compareTrustedAndLastTRTimeStamp()";

        Date trustedDate = null;
        Date targetDate = null;
        // A new formatter on each call, with this fixed pattern.
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss'Z'");

        try {
            trustedDate = ft.parse(trustedLastTS);
            targetDate = ft.parse(lastTRSourceTS);

            // When the trusted time is later, the target value is already the earlier one and is
            // kept.
            if (trustedDate.compareTo(targetDate) > 0) {
                // targetDate is the earlier date
                logger.debug(CLASS_NAME, methodName, "The target date is :" + targetDate);
            } else if (trustedDate.compareTo(targetDate) >= 0) {
                // dates are equal
            } else {
                // trustedDate is the earlier date
                logger.debug(CLASS_NAME, methodName, "The trusted date is :" + trustedDate);

                lastTRSourceTS = trustedLastTS;
            }

        } catch (ParseException e) {
            logger.setStackTrace(e, CLASS_NAME, methodName, e.getMessage());
            e.printStackTrace();
        }
        // This is the trusted value only when the trusted time came first.
        return lastTRSourceTS;
    }

    /**
     * Lower-cases the DN and drops every comma-separated part that begins with "dc":
     * "OU=Sales,DC=example,DC=com" gives "ou=sales".
     */
    public static String removeDomainFromName(String val) {

        val = val.toLowerCase();

        StringBuffer attrEntryDN = new StringBuffer();

        StringTokenizer st = new StringTokenizer(val, ",");

        while (st.hasMoreTokens()) {
            String temp = st.nextToken();

            // Tokens are not trimmed, so a part written as " dc=x" after a comma is kept.
            if (!temp.startsWith("dc")) {
                attrEntryDN.append(temp);
                attrEntryDN.append(',');
            }
        }
        // Removes the trailing comma; a DN made only of dc parts leaves an empty buffer, and
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        return attrEntryDN.toString().substring(0, attrEntryDN.length() - 1);
    }

    // --------------
    private HashMap modifyUserStatus(HashMap data, String value) throws tcAPIException, tcColumnNotFoundException, tcObjectNotFoundException, tcUserNotFoundException

    {
        // Sets the target status from the disable value and the user's current objects. A user not
        // yet linked to the resource object gets Provisioned for "false" and Disabled otherwise. A
        // linked user with "true" becomes Disabled if the object is Provisioned, Enabled or
        // Provisioning; a linked user with any other value becomes Enabled if the object is
        // Disabled.
        String methodName = "modifyUserStatus()";

        String userid = (String) data.get("User ID");
        logger.debug(CLASS_NAME, methodName, "User ID" + userid);
        HashMap criteriaMap = new HashMap();

        // Finds the resource object by name to get its key for the association check.
        criteriaMap.put(XL_KEY_OBJECTS_NAME, sTargetResourceObjectName);

        tcResultSet targetAppResultSet = objectIntf.findObjects(criteriaMap);
        long objectKey = targetAppResultSet.getLongValue(this.OBJECTS_KEY);

        criteriaMap.clear();

        criteriaMap.put(XL_KEY_USERS_USER_ID, userid);

        // A non-empty result means the user is already linked to this resource object in the
        // platform.
        tcResultSet userResultSet = objectIntf.getAssociatedUsers(objectKey, criteriaMap);
        if (!userResultSet.isEmpty()) {
            criteriaMap.clear();

            criteriaMap.put(XL_KEY_USERS_USER_ID, userid);

            userResultSet = tcUserOp.findUsers(criteriaMap);

            userResultSet.goToRow(0);

            long userKey = userResultSet.getLongValue(XL_KEY_USERS_KEY);

            // Search for target app resourcename in bearer token
            boolean appFound = false;

            String appName = "";

            // Only "true", in any case, counts as disabled here; every other value takes the
            // enable path.
            if (value.equalsIgnoreCase("true")) {
                tcResultSet objectsResultSet = tcUserOp.getObjectsByTypeStatus(userKey, XL_OBJECT_TYPE_APPLICATION, USER_STATUS_PROVISIONED);

                for (int index = 0; index < objectsResultSet.getRowCount(); ++index) {
                    objectsResultSet.goToRow(index);

                    appName = objectsResultSet.getStringValue(XL_KEY_OBJECTS_NAME);

                    if (sTargetResourceObjectName.equalsIgnoreCase(appName)) {
                        appFound = true;
                        break;
                    }
                }

                // Provisioned objects are checked first; Enabled objects are checked only when no
                // match was found.
                if (appFound == false) {
                    objectsResultSet = tcUserOp.getObjectsByTypeStatus(userKey, XL_OBJECT_TYPE_APPLICATION, USER_STATUS_ENABLED);

                    for (int index = 0; index < objectsResultSet.getRowCount(); ++index) {
                        objectsResultSet.goToRow(index);

                        appName = objectsResultSet.getStringValue(XL_KEY_OBJECTS_NAME);

                        if (sTargetResourceObjectName.equalsIgnoreCase(appName)) {
                            appFound = true;
                            break;
                        }
                    }
                }

                // Reads the key from the current row of the list checked last, which is the
                // matching row when the loop broke on a match.
                long bearerTokenKey = objectsResultSet.getLongValue(OBJECTS_KEY);

                // Both a name match and a positive key are needed before the status is set to
                // Disabled.
                if (appFound == true && bearerTokenKey > 0) {
                    data.put(USER_STATUS, USER_STATUS_DISABLED);
                } else {
                    // Objects still being provisioned are checked last before disabling.
                    objectsResultSet = tcUserOp.getObjectsByTypeStatus(userKey, XL_OBJECT_TYPE_APPLICATION, USER_STATUS_PROVISIONING);

                    for (int index = 0; index < objectsResultSet.getRowCount(); ++index) {
                        objectsResultSet.goToRow(index);

                        appName = objectsResultSet.getStringValue(XL_KEY_OBJECTS_NAME);

                        if (sTargetResourceObjectName.equalsIgnoreCase(appName)) {
                            appFound = true;
                            break;
                        }
                    }

                    bearerTokenKey = objectsResultSet.getLongValue(OBJECTS_KEY);

                    if (appFound == true && bearerTokenKey > 0) {
                        data.put(USER_STATUS, USER_STATUS_DISABLED);
                    }
                }
            }

            else {
                // A linked user whose disable value is not "true" is re-enabled only if the
                // resource object is currently Disabled.
                tcResultSet objectsResultSet = tcUserOp.getObjectsByTypeStatus(userKey, XL_OBJECT_TYPE_APPLICATION, USER_STATUS_DISABLED);

                for (int z = 0; z < objectsResultSet.getRowCount(); ++z) {
                    objectsResultSet.goToRow(z);

                    appName = objectsResultSet.getStringValue(XL_KEY_OBJECTS_NAME);

                    if (sTargetResourceObjectName.equalsIgnoreCase(appName)) {
                        appFound = true;
                        break;
                    }
                }

                long bearerTokenKey = objectsResultSet.getLongValue(OBJECTS_KEY);

                // If the object is not in the Disabled list, no status key is added and the status
                // in the data is left as it was.
                if (appFound == true && bearerTokenKey > 0) {
                    data.put(USER_STATUS, USER_STATUS_ENABLED);
                }
            }
        } else {
            // An unlinked user gets Provisioned for "false" and Disabled for any other value.
            if (value.equalsIgnoreCase("false")) {
                data.put(USER_STATUS, USER_STATUS_PROVISIONED);

            } else {
                data.put(USER_STATUS, USER_STATUS_DISABLED);
            }
        }

        return data;
    }

    // ----------------

    // Count the number of records found on Target
    private int countRecord(String searchBase1, String searchFilter, String serverName, String portNo, String principalID1, String principalPassword1, String userDNPrefix, boolean useSSL1) {
        // Counts the matching entries by walking a full search that returns only the user ID
        // attribute; an error keeps whatever count was reached and is logged.
        String methodName = "countRecord()";

        int count = 0;
        LdapContext ctx = null;

        try {

            // get connection and search
            ctx = ldapOp.getLdapContext();
            SearchControls sc = new SearchControls();
            // Requesting a single attribute keeps the counting search small.
            String[] returningAttribs = { userDNPrefix };
            sc.setReturningAttributes(returningAttribs);

            if (sSearchscope.equalsIgnoreCase("subtree")) {
                sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            } else {
                sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            }

            logger.debug(CLASS_NAME, methodName, "Before search time: " + (new Date(System.currentTimeMillis())));

            // Uses the same base, filter and scope as the paging search, so the count matches the
            // VLV list.
            NamingEnumeration NEn = ctx.search(searchBase1, searchFilter, sc);

            while (NEn.hasMoreElements()) {
                NEn.next();
                count++;
            }
            logger.debug(CLASS_NAME, methodName, "TotalRecords from LDAP: " + count);
            logger.debug(CLASS_NAME, methodName, "After search time: " + (new Date(System.currentTimeMillis())));
        } catch (Exception e) {
            // Errors are swallowed here, so the caller sees a partial count or 0.
            logger.info(CLASS_NAME, methodName, "");
            e.printStackTrace();
        } finally {
            try {
                // With pooling on, the context stays open; otherwise it is closed and the
                // connection is dropped.
                if (!isPoolingEnabled) {
                    ctx.close();
                    ldapOp.disconnectFromLDAP();
                }
            } catch (NoInitialContextException e) {
                logger.info(CLASS_NAME, methodName, "Unable to close the LDAP context");
                e.printStackTrace();
            } catch (NamingException e) {
                logger.info(CLASS_NAME, methodName, "Unable to close the LDAP context");
                e.printStackTrace();
            }

        }
        return count;
    }

    // ************************************************
    // Other Private Methods
    // ************************************************

    private String addOneSecondToLastMTS(String currTS) throws Exception {
        // Parses the saved timestamp with the configured pattern, adds one second and formats it
        // back, so the next search skips the entry already saved.
        String methodName = "addOneSecondToLastMTS";
        logger.setMethodStartLog(CLASS_NAME, methodName);
        // A local formatter with the same pattern and the default time zone for parsing and
        // formatting, so the round trip keeps the clock value.
        SimpleDateFormat sdf = new SimpleDateFormat(TARGET_TIMESTAMP_SEARCHFORMAT);
        Calendar c = Calendar.getInstance();
        c.setTime(sdf.parse(currTS));
        // Calendar carries the extra second over: with pattern "yyyyMMddHHmmss'Z'", a time ending
        // "235959Z" moves to "000000Z" on the next day.
        c.add(Calendar.SECOND, 1);
        logger.setMethodFinishLog(CLASS_NAME, methodName);
        return sdf.format(c.getTime());
    }

    /**
     * Null, empty and whitespace-only strings count as empty; unlike checkEmpty(), "[NONE]" does
     * not.
     */
    public boolean isEmpty(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }
}

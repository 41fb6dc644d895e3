package com.selmedor.xl.integration.iplanet;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.iPlanetITResource;
import com.selmedor.xl.integration.iplanet.util.tcUtilAttributeNameMap;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Holds an LDAP operations object plus the LDAP attribute names read from configuration.
 * Construction succeeds only when all five connection values are non-empty and every mandatory
 * configuration key is present.
 */
public class tcUtilIPlanetUserOperations{

    private final static String LOGGER_CLASS = "XL_INTG.SJSDS";
    /**
     * getClass() returns the runtime class, so a subclass logs under its own name.
     */
    private final String sCURRENT_CLASS_NAME = getClass().getName().toString();
    private tcUtilLDAPOperations ldapOp;      //tcUtilLDAPOperations instance
    /**
     * Default Map for User Attributes
     */
    private HashMap hmUserAttrs = null;
    /**
     * HashMap to hold the User Defined Process Fields
     */
    private HashMap oProcessData,
    /**
     * HashMap mapping the Standard User Attributes to the IPLANET
     * 	 Directory Attributes
     */
    oAttrMap,
    /**
     * Attributes meant for the Connector.
     */
    hmConfig,
    /**
     * Constants read from the iPlanetConstants lookup
     */
    hmConstants;
    /**
     * Each of these starts as a key into the connector configuration map.
     * setLDAPInternalAttributes overwrites it with the value stored under that key, so after
     * construction the fields hold values, not key names. sLdapUserUniqueAttr reads the same
     * "ldapUserDNPrefix" key, so it ends up equal to sLdapUserDNPrefix.
     */
    private String sLdapGroupDNPrefix = "ldapGroupDNPrefix",
            sLdapGroupObjectClass = "ldapGroupObjectClass", sLdapObjectClass = "ldapObjectClass",
            sLdapOrgObjectClass = "ldapOrgObjectClass", sLdapOrgDNPrefix = "ldapOrgDNPrefix",
            sLdapUserDNPrefix = "ldapUserDNPrefix",
            sLdapUserDisableAttr = "ldapUserDisableAttr",
            sLdapUserObjectClass = "ldapUserObjectClass",
            sLdapUserUniqueAttr = "ldapUserDNPrefix", //Attribute name using which the uniqueness of
            //the user was maintained
            sLdapGroupMemberAttr = "ldapGroupMemberAttr",
            sLdapFirstName = "ldapFirstName",
            sLdapLastName = "ldapLastName",
            sLdapCommonName = "ldapCommonName",
            sLdapPassword = "ldapPassword",
            sLdapRoleDNPrefix = "ldapRoleDNPrefix",
            sLdapRoleMemberName = "ldapRoleMemberName",
            sLdapRoleObjectClass = "ldapRoleObjectClass",
            sLdapOrgUnitObjectClass = "ldapOrgUnitObjectClass",
            sOrganisationUnitFullPath = "organisationUnitFullPath",
            sGroupFullPath = "groupFullPath",
            sRoleFullPath = "roleFullPath",
            sLdapNsuniqueID = "ldapNsuniqueID",
            sEntryDN = "entrydn",
            SPECIALCHARACTERS = "SpecialCharacters";
    /**
     * These follow the same pattern, but their keys are looked up in the iPlanetConstants map.
     */
    private String	NSMANAGEDDISABLEDROLE = "NSMANAGEDDISABLEDROLE", // This value will be fetched from the Lookup - iPlanetConstants
                    USER_NSUNIQUEID = "USER_NSUNIQUEID", // This value will be fetched from the Lookup - iPlanetConstants
                    GROUP_NSUNIQUEID = "GROUP_NSUNIQUEID", // This value will be fetched from the Lookup - iPlanetConstants
                    ROLE_NSUNIQUEID = "ROLE_NSUNIQUEID"; // This value will be fetched from the Lookup - iPlanetConstants

    private String sServerName,
            /**
             * LDAP Server Port
             */
            sPort,
            /**
             * LDAP Root Context
             */
            sRootContext,
            /**
             * LDAP Admin Name
             */
            sPrincipalDN,
            /**
             * LDAP Admin Password
             */
            sPrincipalPwd;
    private boolean bUseSSL = false;	    //variable to maintain the ssl flag
    private ConnectorLogger adpLogger;
    tcDataProvider dataProvider;

    private boolean isPoolingEnabled = false;
    private String sProcessInstanceKey = null;
    /**
     * Only the form-data constructor sets this. The explicit constructors leave it 0 and
     * htITRattributes null.
     */
    long lITResourceKey;

    // including the ITResource attributes
    private  Hashtable htITRattributes;

    /**
     * Builds the instance from the form data of the given process instance
     * and the details of its IT resource.
     */

    public tcUtilIPlanetUserOperations(String connectorConfigLookupName, String pObjectKind, String itRsourceOrParentKeyName, tcDataProvider objDataProvider, String processKey) throws Exception {
        String METHOD_NAME = "tcUtilIPlanetUserOperations()";
        adpLogger = new ConnectorLogger(LOGGER_CLASS);
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, METHOD_NAME);

        try {
            dataProvider = objDataProvider;
            sProcessInstanceKey = processKey;
            // A null or non-numeric process key throws NumberFormatException, which the catch
            // wraps like every other failure.
            long lProcessInstanceKey = new Long(processKey).longValue();
            tcUtilAttributeNameMap oTcUtilAttributeNameMap = new tcUtilAttributeNameMap(dataProvider);


            hmUserAttrs = oTcUtilAttributeNameMap.getFormDataMap(lProcessInstanceKey);

            // The IT resource key is read from the form data under the field named by the caller.
            // A missing field fails the same way at the Long conversion.
            String sresourceKey = (String) hmUserAttrs.get(itRsourceOrParentKeyName);
            lITResourceKey = new Long(sresourceKey).longValue();



            oProcessData = oTcUtilAttributeNameMap.getUserDefFormValues(processKey, pObjectKind);
            oAttrMap = oTcUtilAttributeNameMap.getTargetAttrMapping(pObjectKind);
            hmConfig = oTcUtilAttributeNameMap.getIntegrationAttributes(connectorConfigLookupName);

            //get the HashMap containing the constants

            String lConstnLookupName = (String) hmConfig.get("iPlanetConstants");
            hmConstants = oTcUtilAttributeNameMap.getIntegrationAttributes(lConstnLookupName);
            
            // get the IT Resource attributes using ITResource API calls instead of the Lookups
            // declare type of utitlity which we are intested in
            tcITResourceInstanceOperationsIntf oIT_Resource_Util_last_call;
            // access the ITResource Utility
            oIT_Resource_Util_last_call = (tcITResourceInstanceOperationsIntf) Thor.API.tcUtilityFactory.getUtility(dataProvider, (String) hmConstants.get("TC_ITRESOURCE_API"));

            // call genericMethod to get resource details for the ITR API invoked
            htITRattributes = (new iPlanetITResource(lITResourceKey, oIT_Resource_Util_last_call, adpLogger)).getITResourceDetails();

            /**** Connection pooling  ****/
            String isPool = (String) htITRattributes.get((String) "Connection pooling supported");
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "isPool : " + isPool);
            // Pooling is on only for "YES" or "TRUE", in any letter case; a missing or empty value
            // leaves it off.
            if (isEmpty(isPool) || !(isPool.equalsIgnoreCase("YES") || isPool.equalsIgnoreCase("TRUE"))) {
                adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "Connection Pooling has not been enabled. Will not use Connection Pooling Service");
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "Connection Pooling has been enabled. Will  use Connection Pooling Service");
                isPoolingEnabled = true;
            }

            // get the required values for the connection
            sServerName = (String) htITRattributes.get((String) hmConstants.get("IT_RES_SERVER_ADDRESS"));
            sPort = (String) htITRattributes.get((String) hmConstants.get("IT_RES_SERVER_PORT"));
            sRootContext = (String) htITRattributes.get((String) hmConstants.get("IT_RES_SERVER_ROOTCONTEXT"));
            sPrincipalDN = (String) htITRattributes.get((String) hmConstants.get("IT_RES_SERVER_ADMINFQDN"));
            sPrincipalPwd = (String) htITRattributes.get((String) hmConstants.get("IT_RES_SERVER_PASSWORD"));
            // The flag is compared with the TRUE value from the constants lookup, not a literal.
            // If the IT resource lacks this attribute, the call throws NullPointerException, which
            // the catch below wraps.
            bUseSSL =  ((String) htITRattributes.get((String) hmConstants.get("IT_RES_SERVER_USESSL"))).equalsIgnoreCase(((String) hmConstants.get("TRUE"))) ? true : false; 


            // Null is tested before trim() so the second test cannot throw. Values made only of
            // whitespace count as empty.
            if (sServerName == null || sPort == null || sRootContext == null || sPrincipalDN == null || sPrincipalPwd == null) {
                throw (new Exception("Created With Null Arguments"));
            } else if (sServerName.trim().length() == 0 || sPort.trim().length() == 0 || sRootContext.trim().length() == 0 || sPrincipalDN.trim().length() == 0 || sPrincipalPwd.trim().length() == 0) {
                throw (new Exception("Created With empty Arguments"));
            }

            // mask the password in a copy of the form data before logging it
            String pFieldName = "Password";
            // Masking works on a copy, so oProcessData keeps the real password; only the copy's
            // entry is replaced for the log.
            HashMap localCopyFormDataMap = (HashMap) oProcessData.clone();
            // The "Password" key maps to the form field name, and that field is masked only when
            // it holds a value.
            if (oAttrMap.get(pFieldName) != null) {
                String tempPwdForLog = (String) oAttrMap.get(pFieldName);
                String passwordPlainString = (String) localCopyFormDataMap.get(tempPwdForLog);
                if (passwordPlainString != null) {
                    localCopyFormDataMap.put(tempPwdForLog, "********");
                }
            }
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "Parameter Variables passed are: pServerName = [" + sServerName + "], pPort = [" + sPort + "], pRootContext = [" + sRootContext + "], pPrincipalDN = [" + sPrincipalDN + "], pPrincipalPwd = [************], oAttributeMap = [" + oAttrMap + "], oUdfMap = [" + localCopyFormDataMap + "], sslFlag = [" + bUseSSL + "] ");
            // The LDAP operations object is built before the internal attributes are checked, so a
            // missing configuration key fails construction after the object already exists. The
            // explicit constructor checks the attributes first.
            ldapOp = new tcUtilLDAPOperations(sServerName, sPort, sRootContext, sPrincipalDN, sPrincipalPwd, hmConfig, bUseSSL, dataProvider, isPoolingEnabled, lITResourceKey, htITRattributes);
            boolean flg = setLDAPInternalAttributes(hmConfig, hmConstants);
            if (!flg) {
                throw (new Exception("tcUtilLDAPDirectory Standard Attribute Map Not Complete"));
            }
        } catch (Exception ex) {
            // Every failure, including the exceptions thrown inside this block, is rethrown
            // wrapped in a new Exception with the original as its cause.
            adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME, " Error while getting tcUtilLDAPOperations instance.  " + ex.getMessage());
            ex.printStackTrace();
            throw (new Exception(ex));
        }
        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, METHOD_NAME);
    }
  
  
  public tcUtilIPlanetUserOperations(String pServerName, String pPort,
                                       String pRootContext,
                                       String pPrincipalDN,
                                       String pPrincipalPwd,
                                       HashMap pAttributeMap,
                                       HashMap pHmConfig,
                                       HashMap pOperationData,
                                       tcDataProvider objDataProvider) throws
      Exception {
    // Delegates with SSL off.
    this(pServerName, pPort, pRootContext, pPrincipalDN, pPrincipalPwd,
         pAttributeMap, pHmConfig, pOperationData, false, objDataProvider);
  }

  /**
   * Builds the instance without any process form data.
   *
   * @param pServerName LDAP Server Name
   * @param pPort LDAP Server Port
   * @param pRootContext LDAP Root Context
   * @param pPrincipalDN LDAP Admin Name
   * @param pPrincipalPwd LDAP Admin Password
   * @param pAttributeMap HashMap mapping the Standard User Attributes to the
   *  	 Directory Attributes
   */
  public tcUtilIPlanetUserOperations(String pServerName, String pPort,
                                       String pRootContext,
                                       String pPrincipalDN,
                                       String pPrincipalPwd,
                                       HashMap pAttributeMap,
                                       HashMap pHmConfig,
                                       boolean pSSLFlag, tcDataProvider objDataProvider) throws
      Exception {
    // No process form data is passed, so oProcessData stays null.
    this(pServerName, pPort, pRootContext, pPrincipalDN, pPrincipalPwd,
         pAttributeMap, pHmConfig, (HashMap) null, pSSLFlag, objDataProvider);

  }

  /**
   * Unlike the form-data constructor, this builds the LDAP object without pooling or IT resource
   * details. It also loads the constants and sets the internal attributes before checking the
   * arguments. A null hmConfig throws NullPointerException at the first lookup, which is wrapped
   * below.
   */
  public tcUtilIPlanetUserOperations(String pServerName, String pPort,
                                       String pRootContext,
                                       String pPrincipalDN,
                                       String pPrincipalPwd,
                                       HashMap pAttributeMap,
									   HashMap hmConfig,
                                       HashMap oProcessData,
                                       boolean pSSLFlag, tcDataProvider oTdp) throws
      Exception {
    String METHOD_NAME = "tcUtilIPlanetUserOperations()";
    adpLogger = new ConnectorLogger(LOGGER_CLASS);
    adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, METHOD_NAME);
    // Logged before any validation, with the password masked.
    adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "Parameter Variables passed are: pServerName = [" + pServerName + "], pPort = [" + pPort + "], pRootContext = [" + pRootContext + "], pPrincipalDN = [" + pPrincipalDN + "], pPrincipalPwd = [************], oAttributeMap = [" + pAttributeMap + "], oUdfMap = [" + oProcessData + "], sslFlag = [" + pSSLFlag + "] ");
    try
    {
		this.dataProvider = oTdp;
		this.hmConfig = hmConfig;
    	String conName = (String) this.hmConfig.get("iPlanetConstants");
    	tcUtilAttributeNameMap oTcUtilAttributeNameMap = new tcUtilAttributeNameMap(oTdp);
    	this.hmConstants = oTcUtilAttributeNameMap.getIntegrationAttributes(conName);
	
		boolean flg = setLDAPInternalAttributes(hmConfig, this.hmConstants);
		if (!flg) {
		    throw (new Exception("tcUtilLDAPDirectory Standard Attribute Map Not Complete"));
		}
		this.oProcessData = oProcessData;
		oAttrMap = pAttributeMap;
		if (pServerName == null || pPort == null || pRootContext == null ||
		pPrincipalDN == null || pPrincipalPwd == null) {
		    throw (new Exception("Created With Null Arguments"));
		} else if (pServerName.trim().length() == 0 ||
		       pPort.trim().length() == 0 ||
		       pRootContext.trim().length() == 0 ||
		       pPrincipalDN.trim().length() == 0 ||
		       pPrincipalPwd.trim().length() == 0) {
		    throw (new Exception("Created With empty Arguments"));
		}
		ldapOp = new tcUtilLDAPOperations(pServerName, pPort, pRootContext,
		                          pPrincipalDN, pPrincipalPwd, hmConfig,
		                          pSSLFlag);
	}
    catch (Exception ex) {
		adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME, " Error while getting tcUtilLDAPOperations instance.  "+ex.getMessage());
		ex.printStackTrace();
		throw (new Exception(ex));
	}
	adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, METHOD_NAME);
  }

  /**
   * Builds the instance without process form data and without SSL.
   */
  public tcUtilIPlanetUserOperations(String pServerName, String pPort,
                                       String pRootContext,
                                       String pPrincipalDN,
                                       String pPrincipalPwd,
                                       HashMap pAttributeMap,
                                       HashMap pHmConfig,
                                       tcDataProvider objTCDataProvider) throws
      Exception {
    // Delegates with SSL off and no form data.
    this(pServerName, pPort, pRootContext, pPrincipalDN, pPrincipalPwd,
         pAttributeMap, pHmConfig, false, objTCDataProvider);
  }

  /**
   *
   * This method sets the internal LDAP attributes based on the information
   * provided in the Attribute Map.
   *
   * @param pAttributeMap HashMap mapping the Internal LDAP Attributes and Values.
   * @param hmlookup HashMap holding the iPlanetConstants lookup values.
   * @return boolean Returns true if successful. False otherwise
   */

    private boolean setLDAPInternalAttributes(HashMap pAttributeMap, HashMap hmlookup) {
        // Returns false at the first missing key. Fields read before that point already hold
        // values while the rest still hold their key names, so a failed call leaves the instance
        // half-converted; both constructors throw on false. A second call would look up values as
        // if they were keys. Only null counts as missing; an empty string is accepted.
        String METHOD_NAME = "setLDAPInternalAttributes()";
        if (pAttributeMap == null || pAttributeMap.isEmpty())
        {
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "pAttributeMap****************null");
            return false;
        }

        //Check whether the hashmap contains keys like ldapObjectClass etc.
        //If not return, else set the value of these variables.
        if (hmlookup == null || hmlookup.isEmpty()) {
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "hmlookup****************null");
            return false;
        }
        else {
            sLdapObjectClass = (String) pAttributeMap.get(sLdapObjectClass);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapObjectClass****************" + sLdapObjectClass);
            if (sLdapObjectClass == null) {
                return false;
            }

            sLdapUserObjectClass = (String) pAttributeMap.get(sLdapUserObjectClass);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapUserObjectClass****************" + sLdapUserObjectClass);
            if (sLdapUserObjectClass == null) {
                return false;
            }

            sLdapUserDNPrefix = (String) pAttributeMap.get(sLdapUserDNPrefix);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapUserDNPrefix****************" + sLdapUserDNPrefix);
            if (sLdapUserDNPrefix == null) {
                return false;
            }

            sLdapOrgObjectClass = (String) pAttributeMap.get(sLdapOrgObjectClass);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapOrgObjectClass****************" + sLdapOrgObjectClass);
            if (sLdapOrgObjectClass == null) {
                return false;
            }

            sLdapUserDisableAttr = (String) pAttributeMap.get(sLdapUserDisableAttr);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapUserDisableAttr****************" + sLdapUserDisableAttr);
            if (sLdapUserDisableAttr == null) {
                return false;
            }

            sLdapGroupObjectClass = (String) pAttributeMap.get(sLdapGroupObjectClass);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapGroupObjectClass****************" + sLdapGroupObjectClass);
            if (sLdapGroupObjectClass == null) {
                return false;
            }

            sLdapGroupDNPrefix = (String) pAttributeMap.get(sLdapGroupDNPrefix);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapGroupDNPrefix****************" + sLdapGroupDNPrefix);
            if (sLdapGroupDNPrefix == null) {
                return false;
            }

            sLdapGroupMemberAttr = (String) pAttributeMap.get(sLdapGroupMemberAttr);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapGroupMemberAttr****************" + sLdapGroupMemberAttr);
            if (sLdapGroupMemberAttr == null) {
                return false;
            }

            sLdapFirstName = (String) pAttributeMap.get(sLdapFirstName);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapFirstName****************" + sLdapFirstName);
            if (sLdapFirstName == null) {
                return false;
            }

            sLdapLastName = (String) pAttributeMap.get(sLdapLastName);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapLastName****************" + sLdapLastName);
            if (sLdapLastName == null) {
                return false;
            }

            sLdapCommonName = (String) pAttributeMap.get(sLdapCommonName);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapCommonName****************" + sLdapCommonName);
            if (sLdapCommonName == null) {
                return false;
            }

            sLdapPassword = (String) pAttributeMap.get(sLdapPassword);
            // The value is left out of the log, unlike the other entries.
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapPassword************************");
            if (sLdapPassword == null) {
                return false;
            }

            sLdapRoleDNPrefix = (String) pAttributeMap.get(sLdapRoleDNPrefix);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapRoleDNPrefix****************" + sLdapRoleDNPrefix);
            if (sLdapRoleDNPrefix == null) {
                return false;
            }

            sLdapRoleMemberName = (String) pAttributeMap.get(sLdapRoleMemberName);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapRoleMemberName****************" + sLdapRoleMemberName);
            if (sLdapRoleMemberName == null) {
                return false;
            }

            sLdapRoleObjectClass = (String) pAttributeMap.get(sLdapRoleObjectClass);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapRoleObjectClass****************" + sLdapRoleObjectClass);
            if (sLdapRoleObjectClass == null) {
                return false;
            }

            sLdapOrgUnitObjectClass = (String) pAttributeMap.get(sLdapOrgUnitObjectClass);
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, "ldapOrgUnitObjectClass****************" + sLdapOrgUnitObjectClass);
            if (sLdapOrgUnitObjectClass == null) {
                return false;
            }
            adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " All mandatory attributes set");
            sLdapUserUniqueAttr = (String) pAttributeMap.get(sLdapUserUniqueAttr);
            if (sLdapUserUniqueAttr == null) {
                return false;
            }

            sLdapOrgDNPrefix = (String) pAttributeMap.get(sLdapOrgDNPrefix);
            if (sLdapOrgDNPrefix == null) {
                return false;
            }
            sLdapNsuniqueID = (String) pAttributeMap.get(sLdapNsuniqueID);
            if (sLdapNsuniqueID == null) {
                return false;
            }

            SPECIALCHARACTERS = (String) pAttributeMap.get(SPECIALCHARACTERS);
            if (SPECIALCHARACTERS == null) {
                return false;
            }

          //Get the constants from lookup iPlanetConstants
          NSMANAGEDDISABLEDROLE = (String) hmlookup.get(NSMANAGEDDISABLEDROLE);
          if(NSMANAGEDDISABLEDROLE == null){
            return false;
          }

          // These three have no null check, so an absent constant leaves the field null and the
          // method still returns true.
          USER_NSUNIQUEID = (String) hmlookup.get(USER_NSUNIQUEID);
          GROUP_NSUNIQUEID = (String) hmlookup.get(GROUP_NSUNIQUEID);
          ROLE_NSUNIQUEID = (String) hmlookup.get(ROLE_NSUNIQUEID);
          return true;
    }

  }
}

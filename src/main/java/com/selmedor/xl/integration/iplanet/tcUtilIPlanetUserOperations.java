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
import Thor.API.Base.tcBaseUtility;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.orb.api.tcMapping;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapContext;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.naming.directory.DirContext;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import javax.naming.Context;
import javax.naming.directory.InitialDirContext;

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

    // Purpose: Create and add ldap attributes for user record and return status
    //
    //Arguments:  containerDN - Org Name in which Account need to be created, userDN - Account to be created
    //Returns: "USER_CREATION_SUCCESSFUL"
    //         "USER_CREATION_FAILED"
    //         "USER_ALREADY_EXIST"
    public String createUser(String containerDN, String userDN)
    {
        // Besides the listed codes, this can return
        // NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS, INSUFFICIENT_INFORMATION_PROVIDED or
        // one of the error codes set in the catch blocks.
        String sCURRENT_METHOD_NAME = "createUser()";

        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        int i = 0;
        String sCommand = "";
        String val = "";
        String sCreateDN = "";
        boolean checkSpecialCharacter = false;
        String attributeNotFound = null;
        String path;

        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
            "  Parameter Variables passed are:" +
            " pContainerDN = [" + containerDN + "], " +
            "pUserDN = [" + userDN + "] ");
        if ((userDN != null) && (userDN.trim().length() != 0))
        {
            // The NamingException subclasses are caught ahead of NamingException itself, since
            // Java rejects a subclass catch placed after its superclass, and each keeps its own
            // status code. The finally releases the connection on every return from inside this
            // block, including USER_ALREADY_EXIST and the special-character result.
            try
            {
                //Build the container path
                if (!containerDN.equals(""))
                {
                    // A null containerDN throws here inside the try and ends as
                    // USER_CREATION_FAILED.
                    path = formatOrgDN(containerDN.toLowerCase(), ldapOp.getPath("").toLowerCase());
                } else
                {
                    path = ldapOp.getPath("");
                    path = path.toLowerCase();
                }
                if (!isObjectExists(path, sLdapUserDNPrefix + "=" + userDN))
                {
                    HashMap oProcessData = this.oProcessData;  // Get process data
                    adpLogger.info(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "The object class string getting passed is: " + sLdapUserObjectClass);
                    // validating DNPrefix attribute for special characters not supported by iPlanet
                    if (sLdapUserDNPrefix.equalsIgnoreCase("uid"))
                    {
                        checkSpecialCharacter = isUnsupportedSpecialCharsExist(SPECIALCHARACTERS, userDN);
                    }
                    if (sLdapUserDNPrefix.equalsIgnoreCase("cn"))
                    {
                        // With a cn prefix and no process data, the result is
                        // ATTRIBUTE_DOESNOT_EXIST.
                        if (oProcessData == null)
                        {
                            throw new NoSuchAttributeException("Attribute: CN not exist in process data");
                        } else
                        {
                            val = ((String) oProcessData.get(sLdapUserDNPrefix));
                            checkSpecialCharacter = isUnsupportedSpecialCharsExist(SPECIALCHARACTERS, val);
                        }
                    }
                    if (checkSpecialCharacter)
                    {
                        return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
                    }
                    ArrayList objClassValList = getMultiValues(sLdapUserObjectClass);
                    // Construct user attributes
                    BasicAttributes attrs = new BasicAttributes(true);
                    BasicAttribute attr = new BasicAttribute(sLdapObjectClass);
                    for (i = 0; i < objClassValList.size(); i++)
                    {
                        attr.add(objClassValList.get(i).toString());
                    }
                    attrs.put(attr);
                    //add the mapped attributes with process data value
                    tcMapping oMapping[] = tcBaseUtility.getMapping(oProcessData);
                    String attrValue = "";
                    for (int j = 0; j < oMapping.length; j++)
                    {
                        ArrayList multiValList = getMultiValues(oMapping[j].name);
                        int arrayListSize = multiValList.size();
                        for (i = 0; i < arrayListSize; i++)
                        {
                            attrs.put(new BasicAttribute(multiValList.get(i).toString(), oMapping[j].value));
                        }
                    }
                    // add the userDN prefix and rdn(prefix/value) to path
                    sCommand = sLdapUserDNPrefix + "=";
                    // This test is case-sensitive, unlike the equalsIgnoreCase tests above. Other
                    // cases read the value from process data under the prefix key.
                    if (sLdapUserDNPrefix.equals("cn"))
                    {
                        sCreateDN = sCommand + Rdn.escapeValue(val);
                    } else
                    {
                        // Null process data throws here and ends as USER_CREATION_FAILED.
                        sCreateDN = sCommand + Rdn.escapeValue(oProcessData.get(sLdapUserDNPrefix));
                    }
                    // With prefix uid and value "a,b", the result is "uid=a\,b," followed by the
                    // container path.
                    sCommand = sCreateDN + "," + path;
                    //create user
                    boolean status = ldapOp.createObject(sCommand, attrs);
                    String sNsuniqueID = "";
                    if (status)
                    {
                        // Find the User NSuniqueID value
                        String fcNamingAttr = constructLDAPObjectClass(sLdapUserObjectClass);
                        // The lookup filter uses userDN even when the RDN was built from the
                        // process-data cn value.
                        String filter = "(&" + fcNamingAttr + "(" + sLdapUserDNPrefix + "=" + escapeFilterValue(userDN) + "))";
                        sNsuniqueID = getNSuniqueID(sLdapUserUniqueAttr, filter, path);
                        //Save the NSuniqueID value of the new user
                        if (sNsuniqueID != null)
                        {
                            updateNSUniqueID(USER_NSUNIQUEID, sNsuniqueID, sProcessInstanceKey, dataProvider);
                        }
                        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " User created " + userDN);
                        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
                        return "USER_CREATION_SUCCESSFUL";
                    } else
                    {
                        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "User creation failed");
                        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
                        return "USER_CREATION_FAILED";
                    }
                } else
                {
                    return "USER_ALREADY_EXIST";
                }
            } catch (AuthenticationException ae)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
                adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ae.getMessage());
                return "AUTHENTICATION_ERROR";
            } catch (CommunicationException ce)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    "createUser() CommunicationException: Error while connecting to target.  " + ce.getMessage());
                adpLogger.setStackTrace(ce, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ce.getMessage());
                return "TARGET_UNAVAILABLE_ERROR";
            } catch (InvalidConnectionInfoException ice)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
                adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ice.getMessage());
                return "INVALID_CONNECTION_ERROR";
            } catch (NoSuchAttributeException ne)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " Unable to modify attribute of the object: NoSuchAttributeException:"
                        + ne.getExplanation());
                adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ne.getMessage());
                return "ATTRIBUTE_DOESNOT_EXIST";
            } catch (InvalidAttributeValueException ive)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for an atribute. \n"
                        + ive.getExplanation());
                adpLogger.setStackTrace(ive, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ive.getMessage());
                return "INVALID_ATTR_VALUE_ERROR";
            } catch (NamingException ne)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    "createUser() NamingException: Error while connecting to target.  " + ne.getMessage());
                adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ne.getMessage());
                return "INVALID_NAMING_ERROR";
            } catch (UnsupportedEncodingException ue)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    "UnsupportedEncodingException: Error while connecting to target.  " + ue.getMessage());
                adpLogger.setStackTrace(ue, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ue.getMessage());
                return "USER_CREATION_FAILED";
            } catch (Exception e)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " Generic Exception:   " + e.getMessage());
                adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
                return "USER_CREATION_FAILED";
            } finally
            {
                ldapOp.release();
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Disconnect from LDAP");
            }
        }
        // This is reached only for a null or blank userDN. No connection was used, so nothing is
        // released.
        return "INSUFFICIENT_INFORMATION_PROVIDED";
    }   //end createUser


    // Purpose: change the values into an array list
    //Arguments: sAttrMapping - values separated by |
    //Returns: ArrayList with items in array
    public ArrayList getMultiValues(String sAttrMapping)
    {
        String sCURRENT_METHOD_NAME = "getMultiValues()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "-inputString" + " = " + " " + sAttrMapping);
        ArrayList valList = new ArrayList();
        // StringTokenizer drops empty tokens and does not trim. "a||b" gives [a, b], "a | b" gives
        // ["a ", " b"], and "" gives an empty list. A null argument throws.
        StringTokenizer st = new StringTokenizer(sAttrMapping, "|");
        while (st.hasMoreTokens())
        {
            valList.add(st.nextToken());
        }
        return valList;
    }   //End getMultiValues

    //Purpose: delete the user account
    //Arguments: containerDN - Org Name in which Account need to be created
    //            userDN - Account to be deleted
    //Returns: "USER_DELETION_SUCCESSFUL"
    //         "USER_DELETION_FAILED"
    //         "INSUFFICIENT_INFORMATION_PROVIDED"
    //          "USER_DOESNOT_EXIST"
    public String deleteUser(String containerDN, String userDN)
    {
        String sCURRENT_METHOD_NAME = "deleteUser()";

        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        int i = 0;
        String val = "";
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
            "Parameter Variables passed are:" +
            " pContainerDN = [" + containerDN + "], " +
            "pUserDN = [" + userDN + "] ");
        if (userDN == null)    //If the value for User Login is null
        {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else if (userDN.trim().length() == 0) // The value for User Login has just spaces
        {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else
        {
            try
            {
                String path;
                String sample = "";
                // Base DN of the directory
                path = ldapOp.getPath("");
                path = path.toLowerCase();
                // A null containerDN throws here inside the try and ends as USER_DELETION_FAILED.
                String locName = containerDN.toLowerCase();
                if (!locName.equals(""))
                {
                    //If containerDN does not include the baseDN, then append it
                    if (locName.indexOf(path) < 0)
                    {
                        //Append the base DN
                        locName = ldapOp.getPath(locName);
                    }
                    sample = "";
                    val = hmConfig.get("ldapOrgDNPrefix").toString();
                    //If the container path does not conform to the org DN prefix defined
                    if (!locName.substring(0, (locName.indexOf("="))).equalsIgnoreCase(val))
                    {
                        locName =
                                locName.replaceFirst(locName.substring(0, (locName.indexOf("="))),
                                    val);
                    }
                } else
                {
                    // An empty container means the user is looked for directly under the base DN.
                    locName = path;
                }

                // Existence is checked under the resolved container, and the DN deleted below is
                // built from that same container.
                if (!isObjectExists(locName, sLdapUserDNPrefix + "=" + userDN))
                {
                    return "USER_DOESNOT_EXIST";
                } else
                {
                    // The RDN value is DN-escaped here and the whole DN is filter-escaped below,
                    // so the backslashes from the first step become \5c in the filter. With prefix
                    // uid, userDN "a,b" gives memberDN "uid=a\,b,..." and filter text
                    // "uid=a\5c,b,...".
                    String memberDN = sLdapUserDNPrefix + "=" + Rdn.escapeValue(userDN) + "," + locName;
                    String su = "(&(" + sLdapObjectClass + "=" + sLdapGroupObjectClass + ")" + "(" + sLdapGroupMemberAttr + "=" + escapeFilterValue(memberDN) + "))";
                    adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " searchFilter for group =  " + su);
                    String[] gAttr = new String[1];
                    gAttr[0] = sLdapGroupDNPrefix;
                    // Get group in which the user as member
                    ArrayList arrResults = ldapOp.search(path, su, false, gAttr, dataProvider);
                    adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " group search details  =  " + arrResults.size());
                    BasicAttributes modAttrs = new BasicAttributes(true);
                    // The same single-value attribute is reused for every group, so only this
                    // member's value is removed from each group.
                    modAttrs.put(new BasicAttribute(sLdapGroupMemberAttr, memberDN));
                    // Memberships are removed before the entry is deleted. If a group update
                    // throws, the user entry stays in place. If the delete itself fails, the
                    // memberships are already gone.
                    for (int x = 0; x < arrResults.size(); x++)
                    {
                        SearchResult result = (SearchResult) arrResults.get(x);
                        String groupDN = result.getName();
                        // Names that do not contain the lowercased base DN are treated as relative
                        // to the search base, and the base is appended.
                        if (groupDN.indexOf(path) < 0)
                        {
                            groupDN = groupDN + "," + path;
                        }
                        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                            " groupDN =  " + groupDN);
                        ldapOp.modifyAttributesDelete(groupDN, modAttrs);
                    }
                    // Remove the user
                    boolean status =
                            ldapOp.deleteObject(memberDN);
                    String message = "";
                    if (status)
                    {
                        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                            " Deleted the user - " + userDN);
                        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
                        return "USER_DELETION_SUCCESSFUL";

                    } else
                    {
                        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                            " User deletion failed for " + userDN);
                        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
                        return "USER_DELETION_FAILED";
                    }
                }
            } catch (AuthenticationException ae)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
                adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ae.getMessage());
                return "AUTHENTICATION_ERROR";
            } catch (CommunicationException ce)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " CommunicationException: Error while connecting to target.  " + ce.getMessage());
                adpLogger.setStackTrace(ce, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ce.getMessage());
                return "TARGET_UNAVAILABLE_ERROR";
            } catch (InvalidConnectionInfoException ice)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
                adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ice.getMessage());
                return "INVALID_CONNECTION_ERROR";
            } catch (NamingException ne)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " NamingException: Error while connecting to target.  " + ne.getMessage());
                adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ne.getMessage());
                return "INVALID_NAMING_ERROR";
            } catch (UnsupportedEncodingException ue)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " UnsupportedEncodingException: Error while connecting to target.  " + ue.getMessage());
                adpLogger.setStackTrace(ue, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    ue.getMessage());
                return "USER_DELETION_FAILED";

            } catch (Exception e)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    " Generic Exception:  " + e.getMessage());
                adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                    e.getMessage());
                return "USER_DELETION_FAILED";
            } finally
            {
                ldapOp.release();
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Disconnect from LDAP");
            }
        }
    }

    //Purpose: Update the user attribute value
    //Argument: containerDN - Org Name in which Account need to be created
    //          sAttrName - attribute name
    //          sAttrValue - attribute value
    //          NsuniqueID - NSuniqueID valus of target object
    //Returns: "USER_UPDATE_SUCCESSFUL"
    //        "USER_UPDATE_FAILED"
    //         "INSUFFICIENT_INFORMATION_PROVIDED"
    public String modifyUser(String containerDN, String NsuniqueID, String sAttrName, String sAttrValue)
    {
        String sCURRENT_METHOD_NAME = "modifyUser()";
        int i = 0;
        boolean checkSpecialCharacter = false;
        boolean status = false;
        String val = "";
        String sAttrVal = sAttrValue;
        String sPwd = null;
        // Any attribute name containing "password", in any case, has its value masked in the log.
        // The real value is still sent to LDAP.
        if ((sAttrName != null) && (sAttrName.toLowerCase().indexOf("password") >= 0))
        {
            sAttrVal = "**************";
        }
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
            "Parameter Variables passed are:" +
            " pContainerDN = [" + containerDN + "], " +
            "pAttrName = [" + sAttrName + "], " +
            "pAttrValue = [" + sAttrVal + "], " +
            "sNsuniqueID = [" + NsuniqueID + "] ");
        // An empty sAttrValue is accepted. Only a null value is rejected.
        if ((NsuniqueID == null) || (sAttrName == null) || (sAttrValue == null))
        {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else if ((NsuniqueID.trim().length() == 0) || (sAttrName.trim().length() == 0))
        {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else
        {
            // construct attributes that need to be modified
            BasicAttributes modAttrs = new BasicAttributes(true);
            // This runs before the try, so an exception here reaches the caller directly and the
            // finally release does not run.
            ArrayList attrValList = getMultiValues(oAttrMap.get(sAttrName) == null ? "" : oAttrMap.get(sAttrName).toString());
            for (i = 0; i < attrValList.size(); i++)
            {
                // The special-character check applies only when one of the mapped LDAP attributes
                // is the naming attribute, because that value becomes the new RDN.
                if (sLdapUserDNPrefix.equalsIgnoreCase(attrValList.get(i).toString()))
                {
                    checkSpecialCharacter = isUnsupportedSpecialCharsExist(SPECIALCHARACTERS, sAttrValue);
                }
            }
            if (checkSpecialCharacter)
            {
                return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
            }

            //compose ldap attribute to be changed
            try
            {
                String dn;
                String locName = containerDN.toLowerCase();
                String path = "";
                path = ldapOp.getPath("");
                path = path.toLowerCase();
                if (!locName.equals(""))
                {
                    //If containerDN does not include the baseDN, then append it
                    if (locName.indexOf(path) < 0)
                    {
                        //Append the base DN
                        locName = ldapOp.getPath(locName);
                    }

                    String sample = "";
                    val = hmConfig.get("ldapOrgDNPrefix").toString();
                    //If the container path does not conform to the org DN prefix defined
                    if (!locName.substring(0, (locName.indexOf("="))).equalsIgnoreCase(val))
                    {
                        locName =
                                locName.replaceFirst(locName.substring(0, (locName.indexOf("="))),
                                    val);
                    }
                }
                // The user is looked up by NSuniqueID under the base DN
                if (!isObjectExists(path, sLdapNsuniqueID + "=" + NsuniqueID))
                {
                    return "USER_DOESNOT_EXIST";
                }
                //Check if the mapping exists for the attribute in process task
                if (oAttrMap.get(sAttrName) == null)
                {
                    adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " Mapping for " + sAttrName + " missing in the lookup definition");
                    return "ATTR_MAPPING_NOT_FOUND";
                }
                // Find user DN from NSuniqueID value
                dn = getEntryDN(NsuniqueID, path);
                // The DN is split at its first comma. "uid=jdoe,ou=people,dc=x" gives namingAttr
                // "uid=jdoe" and parentDN "ou=people,dc=x".
                String parentDN = dn.substring(dn.indexOf(",") + 1, dn.length());
                String namingAttr = dn.substring(0, dn.indexOf(","));
                try
                {
                    //If the account is being disabled
                    if (sAttrName.equalsIgnoreCase("loginDisabled") && sAttrValue.equalsIgnoreCase("true"))
                    {
                        //add the disabledAccountRoleDN
                        addDisabledRolesToUser(namingAttr, path, parentDN);
                    }
                    //If the account is being enabled
                    if (sAttrName.equalsIgnoreCase("loginDisabled") && sAttrValue.equalsIgnoreCase("false"))
                    {
                        //remove the disabledAccountRoleDN
                        removeDisabledRolesFromUser(namingAttr, path, parentDN);
                    }
                } catch (Exception e)
                {
                    // A role failure returns before any attribute is written. The outer finally
                    // still releases the connection.
                    adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "USER_UPDATE_FAILED");
                    return "USER_UPDATE_FAILED";
                }

                // Each mapped attribute is handled in turn. status keeps only the result of the
                // last rename or replace.
                for (i = 0; i < attrValList.size(); i++)
                {
                    if (sLdapUserDNPrefix.equalsIgnoreCase(attrValList.get(i).toString()))
                    {
                        // The entry keeps its parent and only its RDN changes. For example,
                        // "uid=old,ou=people,dc=x" becomes "uid=new,ou=people,dc=x".
                        status = ldapOp.renameObject(dn, sLdapUserDNPrefix + "=" + Rdn.escapeValue(sAttrValue) + "," + parentDN);
                    } else
                    {
                        modAttrs.put(new BasicAttribute(attrValList.get(i).toString(), sAttrValue));
                        // modAttrs accumulates across iterations, so each replace re-sends the
                        // earlier attributes too. With mapping "mail|alias", the first call
                        // replaces mail and the second replaces mail and alias.
                        status = ldapOp.modifyAttributesReplace(dn, modAttrs);
                    }
                }
                if (status)
                {
                    adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " Attribute : " + sAttrName + " updated for user with NsuniqueIDVal" + NsuniqueID);
                    return "USER_UPDATE_SUCCESSFUL";
                } else
                {
                    adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " Attribute : " + sAttrName + " updation FAILED for user  with NsuniqueIDVal" + NsuniqueID);
                    return "USER_UPDATE_FAILED";
                }
            } catch (Exception e)
            {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "USER_UPDATE_FAILED");
                return "USER_UPDATE_FAILED";
            } finally
            {
                ldapOp.release();
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Disconnect from LDAP");
            }

        }
    }

	/**
	 * Escapes the characters that have meaning in an LDAP search filter as a backslash and two hex
	 * digits, so "50*" becomes "50\2a". All other characters, including non-ASCII ones, pass
	 * through unchanged. A null input returns null.
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Removes the managed disabled role from the user unless the
	 * ldapUserDisableAttr value read from the target is "false".
	 */
	private void removeDisabledRolesFromUser(String pUserId,
			String pCESuperAdminDN, String pUserBaseSearchPath) {
		String METHOD_NAME = "removeDisabledRolesFromUser()";
		this.adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, METHOD_NAME);
		try {
			String sUserData = this.ldapOp.search(pUserBaseSearchPath,
					pUserId, false, new String[] { sLdapUserDisableAttr },
					dataProvider).get(0).toString();
			// The value follows the last ':' of the search result text;
			// nothing to do when the user is already enabled in the target.
			if (sUserData.substring(
					sUserData.lastIndexOf(":") + 2,
					(sUserData.length() - 1)).equalsIgnoreCase("false")) {
				return;
			}

			BasicAttributes lUserAttrs = new BasicAttributes(true);
			BasicAttribute lUserData = new BasicAttribute(sLdapRoleMemberName,
					(sLdapRoleDNPrefix + "=" + NSMANAGEDDISABLEDROLE + "," + pCESuperAdminDN));
			lUserAttrs.put(lUserData);
			this.ldapOp.modifyAttributesDelete((pUserId + "," + pUserBaseSearchPath), lUserAttrs);
			this.adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, METHOD_NAME);
		} catch (AttributeModificationException imv) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" AttributeModificationException: Error while removing role ["
							+ sLdapRoleDNPrefix + "=" + NSMANAGEDDISABLEDROLE + "] from user["
							+ pUserId + "]  " + imv.getMessage()));
			this.adpLogger.setStackTrace(imv, sCURRENT_CLASS_NAME, METHOD_NAME,
					imv.getMessage());
			throw new RuntimeException(imv);
		} catch (NamingException ne) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" NamingException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			throw new RuntimeException(ne);
		} catch (Exception e) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" Exception: Error   " + e.getMessage()));
			this.adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, METHOD_NAME,
					e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds the managed disabled role to the user unless the
	 * ldapUserDisableAttr value read from the target is "true".
	 */
	private void addDisabledRolesToUser(String pUserId, String pCESuperAdminDN,
			String pUserBaseSearchPath) {
		String METHOD_NAME = "addDisabledRolesToUser()";
		this.adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, METHOD_NAME);
		try {
			String sUserData = this.ldapOp.search(pUserBaseSearchPath,
					pUserId, false, new String[] { sLdapUserDisableAttr },
					dataProvider).get(0).toString();
			// The value follows the last ':' of the search result text;
			// nothing to do when the user is already disabled in the target.
			if (sUserData.substring(
					sUserData.lastIndexOf(":") + 2,
					(sUserData.length() - 1)).equalsIgnoreCase("true")) {
				return;
			}

			BasicAttributes lUserAttrs = new BasicAttributes(true);
			BasicAttribute lUserData = new BasicAttribute(sLdapRoleMemberName,
					(sLdapRoleDNPrefix + "=" + NSMANAGEDDISABLEDROLE + "," + pCESuperAdminDN));
			lUserAttrs.put(lUserData);
			this.ldapOp.modifyAttributesAdd((pUserId + "," + pUserBaseSearchPath), lUserAttrs);
			this.adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, METHOD_NAME);
		} catch (AttributeModificationException imv) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" AttributeModificationException: Error while adding role ["
							+ sLdapRoleDNPrefix + "=" + NSMANAGEDDISABLEDROLE + "] from user["
							+ pUserId + "]  " + imv.getMessage()));
			this.adpLogger.setStackTrace(imv, sCURRENT_CLASS_NAME, METHOD_NAME,
					imv.getMessage());
			throw new RuntimeException(imv);
		} catch (NoSuchAttributeException ne) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" NoSuchAttributeException: " + ne.getExplanation()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			throw new RuntimeException(ne);
		} catch (InvalidAttributeValueException ne) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" InvalidConnectionInfoException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			throw new RuntimeException(ne);
		} catch (AttributeInUseException ne) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" AttributeInUseException: The role [" + sLdapRoleDNPrefix
							+ "=" + NSMANAGEDDISABLEDROLE
							+ "] has already been added to this user ["
							+ pUserId + "] --" + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
		} catch (NamingException ne) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" NamingException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			throw new RuntimeException(ne);
		} catch (Exception e) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" Generic Exception:  " + e.getMessage()));
			this.adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, METHOD_NAME,
					e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * 
	 * This functions moves an user from one LDAP container to another.
	 * 
	 * <OL>
	 * <LI>Returns USER_DOESNOT_EXIST if the user is not found.
	 * <LI>Creates the user with its attributes under the new container.
	 * <LI>Copies the user's role memberships to the new entry.
	 * <LI>Replaces the old user DN with the new one in every group that has
	 * the user as member.
	 * <LI>Deletes the old user entry and, on success, updates the stored
	 * unique id of the moved user.
	 * </OL>
	 * 
	 * @param pUserId
	 * @param pNewContainer
	 * @param pTargetSystemID
	 * @param lookupquery
	 * @return status of the move
	 */
	public String moveUser(String pUserId, String pNewContainer,
			String pTargetSystemID, tcDataProvider lookupquery) {
		String METHOD_NAME = "moveUser()";
		this.adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, METHOD_NAME);
		String sMoveStatus = "USER_MOVE_FAILED";
		SearchResult oUserEntry = null;
		Attributes oUserAttr = null;
		NamingEnumeration oUserAttrData = null;
		BasicAttributes oUserDataRoleAttrs = null;
		ArrayList oUserDataGroup = null;
		String[] srchArray = null;
		String searchString = null;
		String objectAttr = null;
		BasicAttributes gAttributes = null;
		BasicAttributes userGroupAttr = null;
		String lUserBaseSearchPath = "";
		String lUserSourceSearchPath = "";
		int nLdapUserDataLength = 0;
		String lUserDN = "";
		String lNewContainerDN = "";
		String userNewDN = "";
		boolean userCreation = false;
		boolean userRemoved = false;
		String userObjectClass = "";
		String userFilter = "";
		String uid = "";

		// This must run before the try. A missing "ldapOrgDNPrefix" key throws here and escapes
		// the method.
		String cDNPrefix = hmConfig.get("ldapOrgDNPrefix").toString();
		// pNewContainer must be non-null, and if it is non-empty it must contain '='. Otherwise
		// substring(0, -1) below throws before the try, and the exception is not turned into a
		// status.
		int eqIndex = pNewContainer.indexOf("=");

		// Use the configured organization prefix for the new container's RDN
		if (pNewContainer.equals("")) {
			pNewContainer = lUserSourceSearchPath;
		} else {
			// The container's own RDN type is replaced with the configured one. With prefix "o",
			// "ou=Sales" becomes "o=Sales". replaceFirst treats the old type as a regular
			// expression.
			if (!pNewContainer.substring(0, eqIndex).equalsIgnoreCase(cDNPrefix)) {
				pNewContainer = pNewContainer.replaceFirst(pNewContainer.substring(0, eqIndex), cDNPrefix);
			}
		}

		this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME,
				"Parameter Variables passed are: pUserId = [" + pUserId + "], "
						+ "pNewContainer = [" + pNewContainer + "] ");

		// This is checked only after pNewContainer has already been used above.
		if (pUserId == null) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		} else if (pUserId.trim().length() == 0) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
		// Every return inside this try still runs the finally and releases the LDAP helper. The
		// early returns above do not.
		try {

			// Checks whether the object already exists
			if (!(isObjectExists("", (sLdapUserDNPrefix + "=" + pUserId)))) {
				return "USER_DOESNOT_EXIST";
			}

			lUserSourceSearchPath = this.ldapOp.getPath("");
			// The source path and every DN below are lowercased, so the indexOf containment checks
			// compare without regard to case.
			lUserSourceSearchPath = lUserSourceSearchPath.toLowerCase();
			// The existence check above searched the same base, so get(0) is expected to find the
			// entry.
			oUserEntry = (SearchResult) this.ldapOp.search(
					lUserSourceSearchPath, (sLdapUserDNPrefix + "=" + pUserId),
					false, null, dataProvider).get(0);

			lUserDN = oUserEntry.getName().toLowerCase();
			lNewContainerDN = pNewContainer.toLowerCase();

			// Use the base search path as new container when none is given so
			// that the new user DN is built properly
			if (!lNewContainerDN.equals("")) {
				// Relative containers are made absolute. With source path "o=corp", "o=sales"
				// becomes "o=sales,o=corp". A container that already contains the path is left
				// unchanged.
				if (lNewContainerDN.indexOf(lUserSourceSearchPath) < 0) {
					lNewContainerDN += "," + lUserSourceSearchPath;
				}

			} else {
				lNewContainerDN = lUserSourceSearchPath; 
			}

			// An entry name returned by the search may be relative to the search base, so the base
			// is appended to get a full DN.
			if (lUserDN.indexOf(lUserSourceSearchPath) < 0) {
				lUserDN += "," + lUserSourceSearchPath;
			}

			userNewDN = (sLdapUserDNPrefix + "=" + pUserId + ","
					+ lNewContainerDN);

			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " User DN : " + lUserDN);
			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " New container DN : " + lNewContainerDN); 		
			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " userNewDN: " + userNewDN); 
			
			oUserAttr = oUserEntry.getAttributes();

			// Add data to new Container
			userCreation = this.ldapOp.createObject(userNewDN, oUserAttr);

			if (!userCreation) {
				return ("INVALID_NAMING_ERROR");
			}

			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " userCreation =  " + userCreation); 
			

			srchArray = new String[1];
			// Add CE Role Member information to new container.
			srchArray[0] = sLdapRoleMemberName;
			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " srchArray : " + srchArray[0]);
			oUserDataRoleAttrs = null;
			userFilter = (sLdapUserDNPrefix + "=" + pUserId);
			oUserDataRoleAttrs = new BasicAttributes(true); // Ignore
															// attribute name
															// case

			oUserDataGroup = this.ldapOp.search(lUserSourceSearchPath,
					userFilter, false, srchArray, dataProvider);
			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " oUserDataRole.size() =  "
					+ oUserDataGroup.size()); 
			// Only the first attribute of the first result is read. It holds the values of the
			// requested role attribute.
			if (oUserDataGroup.size() > 0) {
				oUserAttrData = ((SearchResult) oUserDataGroup.get(0))
						.getAttributes().getAll();
				if (oUserAttrData.hasMoreElements()) {
					Attribute attr = (Attribute) oUserAttrData.next();
					String role = "";
					for (oUserAttrData = attr.getAll(); oUserAttrData
							.hasMoreElements();) {
						// A fresh set is built for each value, so each modify call adds exactly
						// one role. If one add throws, the roles after it are not copied, and the
						// old entry is not deleted.
						oUserDataRoleAttrs = new BasicAttributes(true);
						role = (String) oUserAttrData.next();
						this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME,
								" the user role received =  " + role); 
						oUserDataRoleAttrs.put(new BasicAttribute(
								sLdapRoleMemberName, role));

						this.ldapOp.modifyAttributesAdd(userNewDN,
								oUserDataRoleAttrs);
					}
				}
			}

			// Get the searchFilter to know where to remove the uid.
			objectAttr = (("(&(" + sLdapObjectClass + "=") + sLdapGroupObjectClass + ")(" + sLdapGroupMemberAttr + "=" + lUserDN + "))");
			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " searchFilter for group =  "
					+ objectAttr);
			srchArray = new String[1];
			srchArray[0] = sLdapGroupDNPrefix;
			oUserDataGroup = this.ldapOp.search(lUserSourceSearchPath,
					objectAttr, false, srchArray, dataProvider);
			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " group search details  =  "
					+ oUserDataGroup.size()); 
			searchString = "";
			// Both attribute sets are built once and reused for every group.
			gAttributes = new BasicAttributes(true);
			userGroupAttr = new BasicAttributes(true);
			gAttributes.put(new BasicAttribute(sLdapGroupMemberAttr, userNewDN));
			userGroupAttr.put(new BasicAttribute(sLdapGroupMemberAttr, lUserDN));

			// Add the new user DN to each group and remove the old one
			for (int j = 0; j < oUserDataGroup.size(); j++) {
				searchString = ((SearchResult) oUserDataGroup.get(j))
						.getName();
				if (searchString.indexOf(lUserSourceSearchPath) < 0) {
					searchString += "," + lUserSourceSearchPath;
				}
				this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " groupDN =  "
						+ searchString); 

				// The new DN is added before the old one is removed, so a failure between the two
				// calls leaves the group still holding the user.
				this.ldapOp.modifyAttributesAdd(searchString, gAttributes);
				this.ldapOp.modifyAttributesDelete(searchString, userGroupAttr);

			}

			// The old entry is deleted only after the copy and the group updates. A false result
			// reports a failed move, even though the new entry already exists.
			userRemoved = this.ldapOp.deleteObject(lUserDN);
			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME, " userRemoved =  " + userRemoved); 
			
			sMoveStatus = "USER_MOVE_FAILED";

			if (userRemoved) {
				this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME,
						" Status of user move to : " + lNewContainerDN + " is : " + "success "); 
				sMoveStatus = "USER_MOVE_SUCCESSFUL";

				// Update Resource Object with New UserDN
				userObjectClass = constructLDAPObjectClass(sLdapUserObjectClass);
				userFilter = "(&" + userObjectClass + "(" + sLdapUserDNPrefix
						+ "=" + pUserId + "))";
				// The stored unique id is refreshed only after a successful delete. A null id
				// skips the update, and the status stays successful.
				uid = getNSuniqueID(sLdapUserUniqueAttr, userFilter,lNewContainerDN);
				if (uid != null) {
					updateNSUniqueID(USER_NSUNIQUEID, uid, pTargetSystemID,
							lookupquery);
				}

			} else {
				this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME,
						" Status of user move to : " + lNewContainerDN + " FAILED"); 
				sMoveStatus = "USER_MOVE_FAILED";
			}
			this.adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, METHOD_NAME);
		} catch (AuthenticationException imv) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" AuthenticationException: Error while connecting to target.  " + imv.getMessage()));
			this.adpLogger.setStackTrace(imv, sCURRENT_CLASS_NAME, METHOD_NAME,
					imv.getMessage());
			return "AUTHENTICATION_ERROR";
		} catch (CommunicationException imv) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" CommunicationException: Error while connecting to target.  " + imv.getMessage()));
			this.adpLogger.setStackTrace(imv, sCURRENT_CLASS_NAME, METHOD_NAME,
					imv.getMessage());
			return "TARGET_UNAVAILABLE_ERROR";
		} catch (InvalidConnectionInfoException ne) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" InvalidConnectionInfoException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			return "INVALID_CONNECTION_ERROR";
		} catch (AttributeModificationException ne) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" AttributeModificationException: Error while modifying user object.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			return "INVALID_ATTR_MODIFY_EXCEPTION";
		} catch (NamingException ne) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" NamingException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			return "INVALID_NAMING_ERROR";
		} catch (UnsupportedEncodingException ne) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" UnsupportedEncodingException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			return "USER_MOVE_FAILED";
		} catch (Exception e) {
			e.printStackTrace();
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" Generic Exception:   " + e.getMessage()));
			this.adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, METHOD_NAME,
					e.getMessage());
			return "USER_MOVE_FAILED";
		} finally {
			// Release the context and disconnect from
			// the server.
			this.ldapOp.release();
			this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME,
					"Disconnect from LDAP");
		}
		return sMoveStatus;
	}

	/**
	 * 
	 * This function checks whether an object matching the given filter
	 * exists under the provided container.
	 * 
	 * <P>
	 * Failures are logged and rethrown with the class name prefixed to the
	 * message.
	 * 
	 * @param pContainerDN
	 * @param pObjId
	 * @return isObjectExists
	 */
	public boolean isObjectExists(String pContainerDN, String pObjId)
			throws InvalidConnectionInfoException, NamingException,
			UnsupportedEncodingException, Exception {

		String METHOD_NAME = "isObjectExists()";
		this.adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, METHOD_NAME);
		this.adpLogger.debug(sCURRENT_CLASS_NAME, METHOD_NAME,
				" Parameter Variables passed are: pContainerDN = ["
						+ pContainerDN + "], " + "pObjId = [" + pObjId + "]");
		ArrayList srchResultEntries = null;
		String lLDAPBaseSearchPath;
		try {
			lLDAPBaseSearchPath = this.ldapOp.getPath(pContainerDN);

			srchResultEntries = this.ldapOp.search(lLDAPBaseSearchPath, pObjId,
					false, null, dataProvider);
			this.adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, METHOD_NAME);
			return (!srchResultEntries.isEmpty());
		} catch (AuthenticationException imv) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" AuthenticationException: Error while connecting to target.  " + imv.getMessage()));
			this.adpLogger.setStackTrace(imv, sCURRENT_CLASS_NAME, METHOD_NAME,
					imv.getMessage());
			// Only the message is carried into the new exception, with the class name prefixed and
			// no separator. The original exception is recorded in the log above.
			throw new AuthenticationException((sCURRENT_CLASS_NAME + imv
					.getMessage()));
		} catch (CommunicationException imv) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" CommunicationException: Error while connecting to target.  " + imv.getMessage()));
			this.adpLogger.setStackTrace(imv, sCURRENT_CLASS_NAME, METHOD_NAME,
					imv.getMessage());
			throw new CommunicationException((sCURRENT_CLASS_NAME + imv
					.getMessage()));
		} catch (InvalidConnectionInfoException ne) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" InvalidConnectionInfoException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			throw new InvalidConnectionInfoException((sCURRENT_CLASS_NAME + ne
					.getMessage()));
		} catch (NamingException ne) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" NamingException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			throw new NamingException((sCURRENT_CLASS_NAME + ne.getMessage()));
		} catch (UnsupportedEncodingException ne) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" UnsupportedEncodingException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
			throw new UnsupportedEncodingException((sCURRENT_CLASS_NAME + ne
					.getMessage()));
		} catch (Exception e) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" Generic Exception:   " + e.getMessage()));
			this.adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, METHOD_NAME,
					e.getMessage());
			throw new Exception((sCURRENT_CLASS_NAME + e.getMessage()));
		}
	}

    /**
     * Escapes only the part after the first '=', keeping the attribute name as is. Example:
     * "cn=Ops(EU)" becomes "cn=Ops\28EU\29". With no '=' or a leading '=', the whole text is
     * escaped as a value.
     */
    private static String escapeFilterAssertion(String assertion) {
        int eq = assertion.indexOf('=');
        if (eq <= 0) {
            return escapeFilterValue(assertion);
        }
        return assertion.substring(0, eq + 1) + escapeFilterValue(assertion.substring(eq + 1));
    }

/**
 * Adds the role's full DN as a value of the member attribute on the user entry. Reports every
 * outcome, including LDAP errors, as a status string rather than an exception. Role and user must
 * be non-blank; the container DN is not checked here.
 */
public String addRoleToUser(String pRoleDN, String pUserContainerDN, String pUserDN){
    String methodName = "addRoleToUser()";
    adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME,methodName);
    adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Parameter Variables passed are: pRoleDN = [" + pRoleDN + "], " +
        "pUserContainerDN = [" + pUserContainerDN + "], " +
        "pUserDN = [" + pUserDN + "] ");
    String searchFilter = "";
    String ldapError = "";

    String sRoleRDN = pRoleDN;
    String sRoleObjectClass = "";
    String sUserContainerDN = pUserContainerDN;
    String sUserDN = pUserDN;
    int rCnt = 0;

    if (pRoleDN != null && pUserDN != null){
        if ((pRoleDN.trim()).length() == 0 || (pUserDN.trim()).length() == 0){
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        }
    }
    else{
        return "INSUFFICIENT_INFORMATION_PROVIDED";
    }

    adpLogger.debug(sCURRENT_CLASS_NAME,methodName,"" + "sLdapRoleObjectClass" + "****************" + sLdapRoleObjectClass);

    // Stops before any directory call, so the release in the finally block is not reached on this
    // path.
    if (sLdapRoleObjectClass==null){
        return "USER_UPDATE_FAILED";
    }

    // Keeps only the first RDN of the role DN. Example: "cn=Admins,ou=Roles" becomes "cn=Admins".
    // With no comma, or a leading comma, the whole value is used.
    if(pRoleDN.indexOf(",")>0){
        sRoleRDN = pRoleDN.substring(0, pRoleDN.indexOf(","));
    }

    try{
        // Filter escaping is used here because this prefix is a search filter. The DN built
        // further down uses Rdn.escapeValue instead, because DN syntax escapes different
        // characters.
        String sUserDNPrefix = sLdapUserDNPrefix + "=" + escapeFilterValue(sUserDN);
        boolean isRoleExists = false;
        // The user is checked before the role, so USER_DOESNOT_EXIST is reported when both are
        // missing.
        boolean isUserExists = isObjectExists(sUserContainerDN, sUserDNPrefix);
        boolean isRoleUpdated;

        if (isUserExists==false){
            return "USER_DOESNOT_EXIST";
        }
        else{
            sRoleObjectClass = constructLDAPObjectClass(sLdapRoleObjectClass);
            // The object class text is placed as is into the AND filter, so it must already be a
            // parenthesized filter component.
            searchFilter = "(&" + sRoleObjectClass + "(" + escapeFilterAssertion(sRoleRDN) + "))";
            // The role is searched with an empty base, not under the user container.
            isRoleExists = isObjectExists("", searchFilter);

            if (isRoleExists==false){
                return "ROLE_DOESNOT_EXIST";
            }
            else{

                // true makes attribute IDs case-insensitive, matching LDAP attribute naming.
                BasicAttributes oAttrsList = new BasicAttributes(true);
                BasicAttribute oAttri = null;
                String sRoleFullDN = ldapOp.getPath(pRoleDN);
                String sUserFullDN = "";
                // An empty container gives a user DN made of the prefix RDN alone.
                if (!sUserContainerDN.equals("")){
                    sUserFullDN =
                    ldapOp.getPath(sLdapUserDNPrefix + "=" + Rdn.escapeValue(sUserDN) + "," + pUserContainerDN);
                }
                else{
                    sUserFullDN = ldapOp.getPath(sLdapUserDNPrefix + "=" + Rdn.escapeValue(sUserDN));
                }

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                    " fullRoleDN = " + sRoleFullDN + "");
                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                    " fullUserDN = " + sUserFullDN +"");

                oAttri = new BasicAttribute(sLdapRoleMemberName, sRoleFullDN);
                oAttrsList.put(oAttri);
                isRoleUpdated = false;

                isRoleUpdated = ldapOp.modifyAttributesAdd(sUserFullDN, oAttrsList);

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName, " isRoleUpdated = " +
                                isRoleUpdated +"");

                // Early returns above this point skip the finish log.
                adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME,methodName);

                if (isRoleUpdated==false){
                    return "USER_ADD_ROLE_FAILED";
                }

                return "USER_ADD_ROLE_SUCCESSFUL";
            }
        }
    }
    catch(AuthenticationException auth){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," AuthenticationException: Error while connecting to target.  " + auth.getMessage() );
       adpLogger.setStackTrace(auth,sCURRENT_CLASS_NAME,methodName,auth.getMessage());
       return "AUTHENTICATION_ERROR";
    }
    catch(CommunicationException comm){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," CommunicationException: Error while connecting to target.  " + comm.getMessage() );
       adpLogger.setStackTrace(comm,sCURRENT_CLASS_NAME,methodName,comm.getMessage());
       return "TARGET_UNAVAILABLE_ERROR";
    }
    catch(InvalidConnectionInfoException invalidErr){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," InvalidConnectionInfoException: Error while connecting to target.  " + invalidErr.getMessage() );
       adpLogger.setStackTrace(invalidErr,sCURRENT_CLASS_NAME,methodName,invalidErr.getMessage());
       return "INVALID_CONNECTION_ERROR";
    }
    catch(AttributeInUseException InUse){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," AttributeInUseException: " +
           "The role ["+ pRoleDN + "] has already been added to this user [" + pUserDN + "] --" + InUse.getMessage() );
       adpLogger.setStackTrace(InUse,sCURRENT_CLASS_NAME,methodName,InUse.getMessage());
       return "DUPLICATE_VALUE";
    }
    catch(NoSuchAttributeException mod){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," NoSuchAttributeException: " +  mod.getExplanation() );
       adpLogger.setStackTrace(mod,sCURRENT_CLASS_NAME,methodName,mod.getMessage());
       return "USER_ADD_ROLE_FAILED";
    }
    catch(AttributeModificationException mod){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," AttributeModificationException: Error while adding role [" + pRoleDN +
           "] to user ["  + pUserDN + "]  " + mod.getMessage() );
       adpLogger.setStackTrace(mod,sCURRENT_CLASS_NAME,methodName,mod.getMessage());
       return "USER_UPDATE_FAILED";
    }
    catch(NamingException namingErr){
        adpLogger.error(sCURRENT_CLASS_NAME, methodName," NamingException: Error while connecting to target.  " + namingErr.getMessage() );
        adpLogger.setStackTrace(namingErr,sCURRENT_CLASS_NAME,methodName,namingErr.getMessage());
        return "INVALID_NAMING_ERROR";
    }
    catch(UnsupportedEncodingException uenc){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," UnsupportedEncodingException: Error while connecting to target.  " + uenc.getMessage() );
       adpLogger.setStackTrace(uenc,sCURRENT_CLASS_NAME,methodName,uenc.getMessage());
       return "USER_ADD_ROLE_FAILED";
    }
    catch(Exception e){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," Generic Exception:  " +  e.getMessage() );
       adpLogger.setStackTrace(e,sCURRENT_CLASS_NAME,methodName,e.getMessage());
       return "USER_ADD_ROLE_FAILED";
    }
    finally
    {
          // Runs on every return inside the try, including the not-found results. An exception
          // thrown here would replace the status being returned.
          ldapOp.release();
          adpLogger.debug(sCURRENT_CLASS_NAME,methodName,"Disconnect from LDAP");
    }
}

/**
 * Removes the role's full DN from the member attribute on the user entry. Same inputs, lookups and
 * status-string rules as addRoleToUser.
 */
public String removerRoleFromUser(String pRoleDN, String pUserContainerDN, String pUserDN){

    String methodName = "removerRoleFromUser()";
    adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Parameter Variables passed are: pRoleDN = [" + pRoleDN + "], " +
        "pUserContainerDN = [" + pUserContainerDN + "], " +
        "pUserDN = [" + pUserDN + "] ");
    String searchFilter = "";
    String ldapError = "";
    String loggerMessage = "";
    String sRoleRDN = pRoleDN;
    String sRoleObjectClass = "";
    String sUserContainerDN = pUserContainerDN;
    String sUserDN = pUserDN;
    String sUserDNPrefix = "";


    if (pRoleDN != null && pUserDN != null){
        if ((pRoleDN.trim()).length() == 0 || (pUserDN.trim()).length() == 0){
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        }
    }
    else{
        return "INSUFFICIENT_INFORMATION_PROVIDED";
    }


    if(pRoleDN.indexOf(",")>0){
        sRoleRDN = pRoleDN.substring(0, pRoleDN.indexOf(","));
    }

    adpLogger.debug(sCURRENT_CLASS_NAME,methodName,"" + "sLdapRoleObjectClass" + "****************" + sLdapRoleObjectClass);

    if (sLdapRoleObjectClass==null){
        return "USER_UPDATE_FAILED";
    }

    // Filter-escaped for the existence search; the DN below uses Rdn.escapeValue.
    sUserDNPrefix = sLdapUserDNPrefix + "=" + escapeFilterValue(sUserDN);

    try{
        boolean isRoleExists = false;
        boolean isRoleDeleted = false;
        boolean isUserExists = isObjectExists(sUserContainerDN, sUserDNPrefix);

        if (isUserExists==false){
            return "USER_DOESNOT_EXIST";
        }
        else{
            sRoleObjectClass = constructLDAPObjectClass(sLdapRoleObjectClass);
            searchFilter = "(&" + sRoleObjectClass + "(" + escapeFilterAssertion(sRoleRDN) + "))";
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, " searchFilter = " + searchFilter);
            // The role is searched with an empty base, as in addRoleToUser.
            isRoleExists = isObjectExists("", searchFilter);

            if (isRoleExists==false){
                return "ROLE_DOESNOT_EXIST";
            }
            else{
                BasicAttributes oAttrsList = new BasicAttributes(true);
                BasicAttribute oAttri = null;
                String sRoleFullDN = ldapOp.getPath(pRoleDN);
                String sUserFullDN = "";
                if (!sUserContainerDN.equals("")){
                    sUserFullDN =
                    ldapOp.getPath(sLdapUserDNPrefix + "=" + Rdn.escapeValue(sUserDN) + "," + pUserContainerDN);
                }
                else{
                    sUserFullDN = ldapOp.getPath(sLdapUserDNPrefix + "=" + Rdn.escapeValue(sUserDN));
                }

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                    " fullRoleDN = " + sRoleFullDN + "");
                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                    " fullUserDN = " + sUserFullDN +"");

                // Creates a new, empty list; the one made above is never filled.
                oAttrsList = new BasicAttributes(true);
                oAttri = new BasicAttribute(sLdapRoleMemberName, sRoleFullDN);

                oAttrsList.put(oAttri);

                isRoleDeleted = ldapOp.modifyAttributesDelete(sUserFullDN, oAttrsList);

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                    " isRoleDeleted = " + isRoleDeleted +"");

                if (isRoleDeleted==false){
                    return "USER_REMOVE_ROLE_FAILED";
                }

                return "USER_REMOVE_ROLE_SUCCESSFUL";
            }
        }
    }
    catch(AuthenticationException auth){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," AuthenticationException: Error while connecting to target.  " + auth.getMessage() );
       adpLogger.setStackTrace(auth,sCURRENT_CLASS_NAME,methodName,auth.getMessage());
       return "AUTHENTICATION_ERROR";
    }
    catch(CommunicationException comm){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," CommunicationException: Error while connecting to target.  " + comm.getMessage() );
       adpLogger.setStackTrace(comm,sCURRENT_CLASS_NAME,methodName,comm.getMessage());
       return "TARGET_UNAVAILABLE_ERROR";
    }
    catch(InvalidConnectionInfoException invalidErr){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," InvalidConnectionInfoException: Error while connecting to target.  " + invalidErr.getMessage() );
       adpLogger.setStackTrace(invalidErr,sCURRENT_CLASS_NAME,methodName,invalidErr.getMessage());
       return "INVALID_CONNECTION_ERROR";
    }
    catch(AttributeModificationException mod){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," AttributeModificationException: Error while removing role [" + pRoleDN +
           "] from user[" + pUserDN + "]  " + mod.getMessage() );
       adpLogger.setStackTrace(mod,sCURRENT_CLASS_NAME,methodName,mod.getMessage());
       return "USER_REMOVE_ROLE_FAILED";
    }
    catch(NoSuchAttributeException mod){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," NoSuchAttributeException: " +  mod.getExplanation() );
       adpLogger.setStackTrace(mod,sCURRENT_CLASS_NAME,methodName,mod.getMessage());
       return "USER_REMOVE_ROLE_FAILED";
            }
    catch(NamingException namingErr){
        adpLogger.error(sCURRENT_CLASS_NAME, methodName," NamingException: Error while connecting to target.  " + namingErr.getMessage() );
        adpLogger.setStackTrace(namingErr,sCURRENT_CLASS_NAME,methodName,namingErr.getMessage());
            return "INVALID_NAMING_ERROR";
    }
    catch(java.io.UnsupportedEncodingException uenc){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," UnsupportedEncodingException: Error while connecting to target.  " + uenc.getMessage() );
       adpLogger.setStackTrace(uenc,sCURRENT_CLASS_NAME,methodName,uenc.getMessage());
       return "USER_REMOVE_ROLE_FAILED";
    }
    catch(Exception e){
       adpLogger.error(sCURRENT_CLASS_NAME, methodName," Generic Exception:   " +  e.getMessage() );
       adpLogger.setStackTrace(e,sCURRENT_CLASS_NAME,methodName,e.getMessage());
       return "USER_REMOVE_ROLE_FAILED";
    }
    finally
    {
        // Disconnect from ldap
        try
        {
          // Wrapped so that a failure to release is only logged and the status chosen above is
          // still returned.
          ldapOp.release();
        }
        catch(Exception generic_Exp)
        {
           adpLogger.error(sCURRENT_CLASS_NAME,methodName," Generic Exception:  Exception while disconnecting. " + generic_Exp.getMessage());
           adpLogger.setStackTrace(generic_Exp,sCURRENT_CLASS_NAME,methodName,generic_Exp.getMessage());
        }
    }
}


    /**
     * Returns a status string. INSUFFICIENT_INFORMATION_PROVIDED is returned when pGroupId or
     * pUserDN is null or blank. The user is checked first, then the group, and only then is the
     * member value added. pUserContainerDN is not checked here.
     */
    public String addUserToGroup(String pGroupId, String pUserContainerDN, String pUserDN) {
        String sCURRENT_METHOD_NAME = "addUserToGroup()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Parameter Variables passed are: pGroupId = [" + pGroupId + "], " + "pUserContainerDN = [" + pUserContainerDN + "], "
                + "pUserDN = [" + pUserDN + "] ");


        String sStatus = null;
        String sGroupName = pGroupId;
        String sLdapOrgDN = "";
        String sUserOrgDN = null;
        int orgIndex = 0;

        boolean isGroupUpdated = false;

        // Null is tested before trim, so the trim in the next branch cannot throw on null.
        if (pGroupId == null || pUserDN == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else if (pGroupId.trim().length() == 0 || pUserDN.trim().length() == 0) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            // Only a comma after the first character splits the id. "cn=Admins,ou=Groups" becomes
            // "cn=Admins" for the existence check below, while the full pGroupId is still used to
            // build the group DN. An id with no comma, or with a leading comma, is used whole.
            if (pGroupId.indexOf(",") > 0) {
                sGroupName = pGroupId.substring(0, pGroupId.indexOf(","));
            }

            try {
                //first check whether the user exists or not before adding the User to group
                if (isObjectExists(pUserContainerDN, (sLdapUserDNPrefix + "=" + pUserDN))) {

                    //user exists so check wheter group exists or not before adding the user to group
                    if (isObjectExists("", sGroupName)) {
                        // Passing true makes attribute IDs case-insensitive in this set.
                        BasicAttributes userAttr = new BasicAttributes(true);
                        String tempLdapOrgDN = null;
                        //specify the DN of the group
                        tempLdapOrgDN = ldapOp.getPath(pGroupId);

                        // An empty container builds the DN from the user prefix and pUserDN alone.
                        // Otherwise the container is appended after a comma.
                        if (!pUserContainerDN.equals("")) {
                            sUserOrgDN = ldapOp.getPath(sLdapUserDNPrefix + "=" + pUserDN + "," + pUserContainerDN);
                        } else {
                            sUserOrgDN = ldapOp.getPath(sLdapUserDNPrefix + "=" + pUserDN);
                        }


                        // The stored member value is the user's full DN from getPath, not the bare
                        // pUserDN.
                        userAttr.put(new BasicAttribute(sLdapGroupMemberAttr, sUserOrgDN));

                        // Only the group DN is escaped. The member value above is put as built.
                        String updatedLdapOrgDN = escapeCharactersDN(tempLdapOrgDN);

                        isGroupUpdated = ldapOp.modifyAttributesAdd(updatedLdapOrgDN, userAttr);

                        // The finish log is written only when the group exists and the modify call
                        // returned.
                        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
                        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " isGroupUpdated = " + isGroupUpdated);

                        if (!isGroupUpdated) {
                            sStatus = "USER_ADD_TO_GROUP_FAILED";
                        } else {
                            sStatus = "USER_ADD_TO_GROUP_SUCCESSFUL";
                        }
                    } else {
                        sStatus = "GROUP_DOESNOT_EXIST";
                    }
                } else {
                    sStatus = "USER_DOESNOT_EXIST";
                }

            } catch (AuthenticationException ae) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
                adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, ae.getMessage());
                sStatus = "AUTHENTICATION_ERROR";
            } catch (CommunicationException ce) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " CommunicationException: Error while connecting to target.  " + ce.getMessage());
                adpLogger.setStackTrace(ce, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, ce.getMessage());
                sStatus = "TARGET_UNAVAILABLE_ERROR";
            } catch (InvalidConnectionInfoException ie) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " InvalidConnectionInfoException: Error while connecting to target.  " + ie.getMessage());
                adpLogger.setStackTrace(ie, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, ie.getMessage());
                sStatus = "INVALID_CONNECTION_ERROR";
            } catch (AttributeInUseException attUseException) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AttributeInUseException: The user " + pUserDN
                        + " has already been added to this group " + attUseException.getMessage());
                adpLogger.setStackTrace(attUseException, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, attUseException.getMessage());
                sStatus = "DUPLICATE_VALUE";
            } catch (NoSuchAttributeException noSuchAttrEx) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " NoSuchAttributeException: " + noSuchAttrEx.getExplanation());
                adpLogger.setStackTrace(noSuchAttrEx, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, noSuchAttrEx.getMessage());
                sStatus = "USER_ADD_TO_GROUP_FAILED";

            } catch (AttributeModificationException attModEx) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AttributeModificationException: " + "Error while adding user" + pUserDN + " to group" + pGroupId + "  " + attModEx.getMessage());
                adpLogger.setStackTrace(attModEx, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, attModEx.getMessage());
                sStatus = "USER_ADD_GROUP_FAILED";
            } catch (NamingException tne) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " NamingException: Error while connecting to target.  " + tne.getMessage());
                adpLogger.setStackTrace(tne, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, tne.getMessage());
                sStatus = "INVALID_NAMING_ERROR";
            } catch (UnsupportedEncodingException unSuppEnc) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " UnsupportedEncodingException: Error while connecting to target.  " + unSuppEnc.getMessage());
                adpLogger.setStackTrace(unSuppEnc, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, unSuppEnc.getMessage());
                sStatus = "USER_ADD_TO_GROUP_FAILED";
            } catch (Exception e) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Generic Exception:  " + e.getMessage());
                adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
                sStatus = "USER_ADD_TO_GROUP_FAILED";
            } finally {
                // This runs on every path that reaches the try, including the not-found statuses.
                // The blank-input returns above leave before the try and never release.
                ldapOp.release();
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Disconnect from LDAP");
            }
        }
        return sStatus;
    }

    /**
     * Same checks and order as addUserToGroup, but the member value is deleted. A completed delete
     * gets its status only after the connection is released.
     */
    public String removeUserFromGroup(String pGroupId, String pUserContainerDN, String pUserDN) {
        String sCURRENT_METHOD_NAME = "removeUserFromGroup()";
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Parameter Variables passed are: pGroupId = [" + pGroupId + "], " + "pUserContainerDN = [" + pUserContainerDN + "], "
                + "pUserDN = [" + pUserDN + "] ");

        String sStatus = null;
        String sGroupName = pGroupId;
        String sLdapOrgDN = "";
        String sUserOrgDN = null;
        int orgIndex = 0;

        boolean isGroupUpdated = false;

        if (pGroupId == null || pUserDN == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else if (pGroupId.trim().length() == 0 || pUserDN.trim().length() == 0) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (pGroupId.indexOf(",") > 0) {
                sGroupName = pGroupId.substring(0, pGroupId.indexOf(","));
            }

            try {
                //first check whether the user exists or not before removing the User From group
                if (isObjectExists(pUserContainerDN, sLdapUserDNPrefix + "=" + pUserDN)) {

                    //user exists so check wheter group exists or not before removing the user to group
                    if (isObjectExists("", sGroupName)) {
                        BasicAttributes userAttr = new BasicAttributes(true);
                        String tempLdapOrgDN = null;
                        //specify the DN of the group
                        tempLdapOrgDN = ldapOp.getPath(pGroupId);


                        //Formatting the user DN
                        if (!pUserContainerDN.equals("")) {
                            sUserOrgDN = ldapOp.getPath(sLdapUserDNPrefix + "=" + pUserDN + "," + pUserContainerDN);
                        } else {
                            sUserOrgDN = ldapOp.getPath(sLdapUserDNPrefix + "=" + pUserDN);
                        }

                        userAttr = new BasicAttributes(true);
                        userAttr.put(new BasicAttribute(sLdapGroupMemberAttr, sUserOrgDN));

                        String updatedLdapOrgDN = escapeCharactersDN(tempLdapOrgDN);

                        // A false result leaves sStatus null, so the status is decided after the
                        // finally block.
                        isGroupUpdated = ldapOp.modifyAttributesDelete(updatedLdapOrgDN, userAttr);
                        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " isGroupUpdated = " + isGroupUpdated);
                    } else {
                        sStatus = "GROUP_DOESNOT_EXIST";
                    }
                } else {
                    sStatus = "USER_DOESNOT_EXIST";
                }

            } catch (AuthenticationException ae) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
                adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, ae.getMessage());
                sStatus = "AUTHENTICATION_ERROR";
            } catch (CommunicationException ce) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " CommunicationException: Error while connecting to target.  " + ce.getMessage());
                adpLogger.setStackTrace(ce, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, ce.getMessage());
                sStatus = "TARGET_UNAVAILABLE_ERROR";
            } catch (InvalidConnectionInfoException ie) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " InvalidConnectionInfoException: Error while connecting to target.  " + ie.getMessage());
                adpLogger.setStackTrace(ie, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, ie.getMessage());
                sStatus = "INVALID_CONNECTION_ERROR";
            } catch (AttributeModificationException attModEx) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AttributeModificationException: " + "Error while removing user" + pUserDN + " from group" + pGroupId + "  " + attModEx.getMessage());
                adpLogger.setStackTrace(attModEx, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, attModEx.getMessage());
                sStatus = "USER_REMOVE_GROUP_FAILED";
            } catch (NoSuchAttributeException noSuchAttrEx) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " NoSuchAttributeException: " + noSuchAttrEx.getExplanation());
                adpLogger.setStackTrace(noSuchAttrEx, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, noSuchAttrEx.getMessage());
                sStatus = "USER_REMOVE_GROUP_FAILED";

            } catch (NamingException tne) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " NamingException: Error while connecting to target.  " + tne.getMessage());
                adpLogger.setStackTrace(tne, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, tne.getMessage());
                sStatus = "INVALID_NAMING_ERROR";
            } catch (UnsupportedEncodingException unSuppEnc) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME,
                        " UnsupportedEncodingException: Error while connecting to target.  " + unSuppEnc.getMessage());
                adpLogger.setStackTrace(unSuppEnc, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, unSuppEnc.getMessage());
                sStatus = "USER_REMOVE_GROUP_FAILED";
            } catch (Exception e) {
                adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Generic Exception:   " + e.getMessage());
                adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
                sStatus = "USER_REMOVE_GROUP_FAILED";
            } finally {
                try {
                    // A failure while releasing is logged and swallowed, so the status chosen
                    // above or below is not replaced by a disconnect error.
                    ldapOp.release();
                } catch (Exception e) {
                    adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Generic Exception:  " + "Exception while disconnecting. " + e.getMessage());
                    adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
                }
            }


            // only the completed delete sets the status from its result
            if (sStatus == null) {
                // isGroupUpdated is still false here if the delete returned false.
                if (isGroupUpdated) {
                    sStatus = "USER_REMOVE_GROUP_SUCCESSFUL";
                } else {
                    sStatus = "USER_REMOVE_GROUP_FAILED";
                }
            }
        }
        return sStatus;
    }


    /**
     * formatOrgDN
     *
     * @param pOrgDN  the <code>pOrgDN </code> value
     * @param pRootDN the <code>pRootDN </code> value
     * @return a <code>String</code> value
     */

    private String formatOrgDN(String pOrgDN, String pRootDN) {
        // Rewrites the leading attribute type of pOrgDN to sLdapOrgDNPrefix and resolves it
        // through getPath unless it already contains pRootDN.
        String sCURRENT_METHOD_NAME = "formatOrgDN()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "with Parameters[pOrgDN" + pOrgDN + "pRootDN" + pRootDN + "]");

        int orgIndex = -1;

        //getting the prefix of the organization DN.If not equal to pre-defined, it is replaced by the pre-defined one

        if (!pOrgDN.substring(0, pOrgDN.indexOf("=")).equalsIgnoreCase(sLdapOrgDNPrefix)) {
            // replaceFirst reads its first argument as a regular expression, so regex
            // metacharacters in the old prefix are not matched literally. The leftmost match is
            // the leading prefix, so "ou=Sales,dc=ex" becomes "<sLdapOrgDNPrefix>=Sales,dc=ex".
            pOrgDN = pOrgDN.replaceFirst(pOrgDN.substring(0, pOrgDN.indexOf("=")), sLdapOrgDNPrefix);
        }


        // This is a case-insensitive substring test against the root DN. If "DC=Ex" appears
        // anywhere in "o=Sales,dc=ex", the DN is returned unchanged. Otherwise getPath is applied.
        if (pOrgDN.toLowerCase().indexOf(pRootDN.toLowerCase()) < 0) {
            pOrgDN = ldapOp.getPath(pOrgDN);
        }


        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        return pOrgDN;
    }

    /*
	 * Method Name			    : createOrganizationUnit
	 * Arguments			    : sHierarchy, processOrganisationName
	 * Return Type			    : String
	 * Throws 				    : None
     * Description for Method	: Creates an organisation unit, below the given hierarchy if one is given,
     *                           and returns a status code.
     */

    public String createOrganizationUnit(String sHierarchy, String processOrganisationName) {
        //Variables used.
        String orgCreationStatus = "ORGANISATION_UNIT_CREATION_SUCCESSFUL";
        //creation status of the organisation unit
        boolean bIsOrganisationCreated = false;
        //Method name used as method constant to log the message
        String sCURRENT_METHOD_NAME = "createOrganizationUnit()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        int index = 0;
        //dn of the organisation unit to be created
        String sObjectType = "organizationDN";
        boolean bConnectStatus = false;
        //A new object container is formed to hold the attributes of the organisation unit to be created.
        BasicAttributes entryAttributes = null;
        //Organisation name null check
        if (processOrganisationName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        }
        //empty string check for organisationName
        else if (processOrganisationName.trim().length() == 0) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        }
        //check for unsupported special charecters
        else if (isUnsupportedSpecialCharsExist(SPECIALCHARACTERS, processOrganisationName)) {
            return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
        }
        try {
            //get the root dn
            String sRootDN = ldapOp.getPath("").toLowerCase();
            //check for organisation unit here whether the organisation of same name exist
            //with the hierarchy
            if (sHierarchy != "" && (!sHierarchy.matches(""))) {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Parameter Variables passed are:processOrganisationName=[" + processOrganisationName + "]");
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Parameter Variables passed are:hierarchy=[" + sHierarchy + "]");
                //if organisation with the hierarchy and organisationname is already there then we not allowed to creates
                if (isOrganisationUnitExists(processOrganisationName, sHierarchy)) {
                    adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Organisation unit already exists");
                    return "ORGANISATION_UNIT_ALREADY_EXIST";
                }
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Parameter Variables passed are:processOrganisationName=[" + processOrganisationName + "]");
                if (isOrganisationUnitExists(processOrganisationName)) {
                    adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Organisation unit already exists");
                    return "ORGANISATION_UNIT_ALREADY_EXIST";
                }
            }
            entryAttributes = new BasicAttributes(true);
            //The attributes required to create an organisation unit
            //Add the class name to the entryAttributes
            entryAttributes.put(new BasicAttribute(sLdapObjectClass, sLdapOrgUnitObjectClass));
            entryAttributes.put(new BasicAttribute(sLdapOrgDNPrefix, processOrganisationName));
            //create the organisation unit dn
            if (sHierarchy != "" && !(sHierarchy.matches(""))) {
                sObjectType = new String(sLdapOrgDNPrefix + "=" + Rdn.escapeValue(processOrganisationName) + "," + sHierarchy + "," + sRootDN);
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organizationDN with hierarchy*********************" + sObjectType);
            } else {
                sObjectType = new String(sLdapOrgDNPrefix + "=" + Rdn.escapeValue(processOrganisationName) + "," + sRootDN);
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organizationDN without hierarchy*********************" + sObjectType);
            }

            bIsOrganisationCreated = ldapOp.createObject(sObjectType, entryAttributes);
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
            if (bIsOrganisationCreated) {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Organisation Unit created " + processOrganisationName);
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Organisation Unit creation failed");
                return "ORGANISATION_UNIT_CREATION_FAILED";
            }
        }//End of try
        catch (AuthenticationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AuthenticationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            return "AUTHENTICATION_ERROR";
        } catch (CommunicationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " CommunicationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            return "TARGET_UNAVAILABLE_ERROR";
        } catch (InvalidConnectionInfoException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " InvalidConnectionInfoException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            return "INVALID_CONNECTION_ERROR";
        } catch (NoSuchAttributeException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Unable to modify attribute of the object: NoSuchAttributeException:" + e.getExplanation());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            return "ATTRIBUTE_DOESNOT_EXIST";
        } catch (InvalidAttributeValueException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for an atribute. \n" + e.getExplanation());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            return "INVALID_ATTR_VALUE_ERROR";
        } catch (NamingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " NamingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            return "INVALID_NAMING_ERROR";
        } catch (UnsupportedEncodingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            return "ORGANISATION_UNIT_CREATION_FAILED";
        } catch (Exception e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Generic Exception:   " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            return "ORGANISATION_UNIT_CREATION_FAILED";
        }
        //finally block to release the ldap connection
        finally {
            ldapOp.release();
            adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Disconnect from LDAP");
        }
        return orgCreationStatus;
    }

    /*
  	 * Method Name			: isOrganisationUnitExists
  	 * Arguments				: psOrgName, psHierarchy
  	 * Return Type			: boolean
  	 * Throws 					: InvalidConnectionInfoException, NamingException, UnsupportedEncodingException, Exception
  	 * Description for Method	: To check wheher the given org already exist or not
  	 */
    public boolean isOrganisationUnitExists(String psOrgName, String psHierarchy) throws InvalidConnectionInfoException, NamingException, UnsupportedEncodingException, Exception {
        //Method name for which the search is performing
        String sCURRENT_METHOD_NAME = "isOrganisationUnitExists()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Parameter Variables passed are: processOrganisationName = [" + psOrgName + "]");
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Parameter Variables passed are: hierarchy = [" + psHierarchy + "]");
        //local variables declaration
        try {
            String sUserAcctNameWithOu = "";
            //the organisation to be found
            String sOrgToBeFound = psOrgName;
            //attribute list based on which the search has to be performed
            String[] attributeList = {sLdapOrgDNPrefix};
            //root dn of the target system
            String sRootDN = ldapOp.getPath("").toLowerCase();
            adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "sRootDN***********************" + sRootDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "Full Organisation path with the hierarchy************** " + sLdapOrgDNPrefix + "=" + sOrgToBeFound + "," + sLdapOrgDNPrefix + "=" + psHierarchy);
            ArrayList results = ldapOp.search(psHierarchy + "," + sRootDN, sLdapOrgDNPrefix + "=" + escapeFilterValue(sOrgToBeFound), false, attributeList, dataProvider);
            //check for the entry, if data found then the organisation already exist
            if (results.isEmpty()) {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organization unit does not exist");
                return false;
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organisation unit already exist");
                sOrganisationUnitFullPath = ((SearchResult) results.get(0)).getName() + "," + psHierarchy;
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organisationUnitFullPath from iplanet" + sOrganisationUnitFullPath);
                adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
                return true;
            }
        }//End of try
        catch (AuthenticationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AuthenticationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new AuthenticationException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (CommunicationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " CommunicationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new CommunicationException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (InvalidConnectionInfoException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " InvalidConnectionInfoException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new InvalidConnectionInfoException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (NamingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " NamingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new NamingException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new UnsupportedEncodingException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (Exception e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Generic Exception:   " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new Exception(sCURRENT_CLASS_NAME + e.getMessage());
        }
    }//end of method

    /*
		* Method Name			: isOrganisationUnitExists
		* Arguments				: psOrgName
  		* Return Type			: boolean
	 	* Throws 				: InvalidConnectionInfoException, NamingException, UnsupportedEncodingException, Exception
  		* Description for Method	: To check wheher the given org already exist or not
  	*/
    public boolean isOrganisationUnitExists(String psOrgName) throws InvalidConnectionInfoException, NamingException, UnsupportedEncodingException, Exception {
        //Method name for which the search is performing
        String sCURRENT_METHOD_NAME = "isOrganisationUnitExists()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Parameter Variables passed are: processOrganisationName = [" + psOrgName + "]");
        //local variables declaration
        try {
            String sUserAcctNameWithOu = "";
            //the organisation to be found
            String sOrgToBeFound = psOrgName;
            //attribute list based on which the search has to be performed
            String[] attributeList = {sLdapOrgDNPrefix};
            //root dn of the target system
            String sRootDN = ldapOp.getPath("").toLowerCase();

            ArrayList results = ldapOp.search(sRootDN, sLdapOrgDNPrefix + "=" + escapeFilterValue(sOrgToBeFound), false, attributeList, dataProvider);
            //check for the entry, if data found then the organisation already exist
            if (results.isEmpty()) {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organization unit does not exist");
                return false;
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organisation unit already exist");
                sOrganisationUnitFullPath = ((SearchResult) results.get(0)).getName();
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organisationUnitFullPath from iplanet" + sOrganisationUnitFullPath);
                adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
                return true;
            }
        }//End of try
        catch (AuthenticationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AuthenticationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AuthenticationException: Error while connecting to target.  " + e.getMessage());
            throw new AuthenticationException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (CommunicationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " CommunicationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new CommunicationException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (InvalidConnectionInfoException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " InvalidConnectionInfoException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new InvalidConnectionInfoException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (NamingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " NamingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new NamingException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new UnsupportedEncodingException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (Exception e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Generic Exception:   " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new Exception(sCURRENT_CLASS_NAME + e.getMessage());
        }
    }//end of method

    /*
  	  * Method Name			: getOrganizationalUnitFullPath
  	  * Arguments				: psOrgUnitName
  	  * Return Type			: String
  	  * Throws 				: InvalidConnectionInfoException, NamingException, UnsupportedEncodingException, Exception
  	  * Description for Method	:Returns the Full Path of the organizational Unit, or an empty string if it does not exist
  	 */
    public String getOrganizationalUnitFullPath(String psOrgUnitName) throws InvalidConnectionInfoException, NamingException, UnsupportedEncodingException, Exception {
        //Method name for which the search is performing
        String sCURRENT_METHOD_NAME = "getOrganizationalUnitFullPath()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
        adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Parameter Variables passed are: processOrganisationName = [" + psOrgUnitName + "]");
        //local variables declaration
        try {
            String sUserAcctNameWithOu = "";
            //the organisation to be found
            String sOrgToBeFound = psOrgUnitName;
            //attribute list based on which the search has to be performed
            String[] attributeList = {sLdapOrgDNPrefix};
            //root dn of the target system
            String sRootDN = ldapOp.getPath("").toLowerCase();

            ArrayList results = ldapOp.search(sRootDN, sLdapOrgDNPrefix + "=" + escapeFilterValue(sOrgToBeFound), false, attributeList, dataProvider);
            //check for the entry, if data found then the organisation already exist
            if (results.isEmpty()) {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organization unit does not exist");
                return "";
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organisation unit already exist");
                sOrganisationUnitFullPath = ((SearchResult) results.get(0)).getName();
                adpLogger.debug(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, "organisationUnitFullPath from iplanet" + sOrganisationUnitFullPath);
                adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME);
                return sOrganisationUnitFullPath;
            }
        }//End of try
        catch (AuthenticationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " AuthenticationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new AuthenticationException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (CommunicationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " CommunicationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new CommunicationException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (InvalidConnectionInfoException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " InvalidConnectionInfoException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new InvalidConnectionInfoException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (NamingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " NamingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new NamingException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new UnsupportedEncodingException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (Exception e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, " Generic Exception:   " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sCURRENT_METHOD_NAME, e.getMessage());
            throw new Exception(sCURRENT_CLASS_NAME + e.getMessage());
        }
    }


	/**
	 * This method deletes the organisatin unit
	 *
	 * @param processOrganisationName organisation name.
	 * @param hierarchy the hierarhincal value.
	 * @return String success or reason of failure.
	 */

	public String deleteOrgansiationUnit(String hierarchy, String processOrganisationName) {

		// Method name
		String sMethodName = "deleteOrgansiationUnit()";

		// log method start log
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sMethodName);

		String st_fullpath;

		String attribute_full_path = "";
		adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Parameter Variables passed are:" + "processOrganisationName = [" + processOrganisationName + "] ");
		adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Parameter Variables passed are:" + "hierarchy = [" + hierarchy.toString() + "] ");

		if (processOrganisationName == null) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		} else if (processOrganisationName.trim().length() == 0) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}

		try {
			String _subContextPath = "";
			String cn = ldapOp.getPath(_subContextPath).toLowerCase();
			String parentDn = "";
			LdapContext ctx = ldapOp.getLdapContext();			

			if (hierarchy != parentDn && !hierarchy.matches("")) {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Parameter Variables passed are:" + "processOrganisationName=[" + processOrganisationName + "]");
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Parameter Variables passed are:" + "hierarchy=[" + hierarchy + "]");
				if (!isOrganisationUnitExists(processOrganisationName,hierarchy)) {
					adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Organisation unit does not exist");
					return ("ORGANISATION_UNIT_DOESNOT_EXIST");

				}

			} else {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Parameter Variables passed are:" + "processOrganisationName=[" + processOrganisationName + "]");
				if (!isOrganisationUnitExists(processOrganisationName)) {
					adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Organisation unit does not exist");
					return ("ORGANISATION_UNIT_DOESNOT_EXIST");
				}
			}

			// To form the DN
			String DnName = sOrganisationUnitFullPath + "," + cn;			

			//If the ldapserver supports the TreeDelete control
			if (ldapOp.isTreeDeleteControlSupported(ctx)) {
				// To destroy the tree
				ctx.destroySubcontext(DnName);
			} else {
				//To build the search filter for the subtrees
				String searchFilter = "(" + sLdapObjectClass + "=*)";
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " searchFilter for group =  " + searchFilter);
				// Return parameters for the search operation
				String[] returnAttrs = new String[1];
				returnAttrs[0] = sLdapGroupDNPrefix;
				// list to store information about subtrees
				ArrayList subDarrayList = ldapOp.search(DnName, searchFilter, false, returnAttrs, dataProvider);

				//To loop through the list to get the sub trees one by one
				for (int j = 0; j < subDarrayList.size(); j++) {
					if (subDarrayList.size() > 0) {
						// get the SearchResult object from the arraylist
						SearchResult theEntry = (SearchResult) subDarrayList.get(j);
						// If the entry or entry name or entry name string is null,
						// don't delete the subtree
						if (theEntry == null || theEntry.getName() == null || (theEntry.getName()).equals("")) {
						} else {
							st_fullpath = theEntry.getName();
							// If the entry name does not contain the suffix,
							// append the DnName to it

							if (st_fullpath.indexOf(cn) < 0) {
								st_fullpath = st_fullpath + "," + DnName;
							}
							adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Subtree =  " + st_fullpath);
							//To delete the subtree
							ctx.destroySubcontext(st_fullpath);
						}

					}
				}
			}

			// Delete the organisation tree
			attribute_full_path = DnName;
			adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Parameter Variables " + "fullPath = [" + attribute_full_path.toString() + "] ");

			boolean bStatus = ldapOp.deleteObject(attribute_full_path);

			// log method finish log
			adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMethodName);

			if (bStatus) {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Deleted the Organisation Unit - " + processOrganisationName);
				return ("ORGANISATION_UNIT_DELETION_SUCCESSFUL");
			} else {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Organisation deletion failed for " + processOrganisationName);
				return ("ORGANISATION_UNIT_DELETION_FAILED");
			}

		} catch (AuthenticationException ae) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
			//trace exception log
			adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, sMethodName, ae.getMessage());
			return ("AUTHENTICATION_ERROR");
		} catch (CommunicationException com) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " CommunicationException: Error while connecting to target.  " + com.getMessage());
			//trace exception log
			adpLogger.setStackTrace(com, sCURRENT_CLASS_NAME, sMethodName, com.getMessage());
			return "TARGET_UNAVAILABLE_ERROR";
		} catch (InvalidConnectionInfoException ice) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
			//trace exception log
			adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, sMethodName, ice.getMessage());
			return ("INVALID_CONNECTION_ERROR");
		} catch (NamingException nme) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " NamingException: Error while connecting to target.  " + nme.getMessage());
			//trace exception log
			adpLogger.setStackTrace(nme, sCURRENT_CLASS_NAME, sMethodName, nme.getMessage());
			return ("INVALID_NAMING_ERROR");
		} catch (UnsupportedEncodingException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
			//trace exception log
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMethodName, e.getMessage());
			return ("ORGANISATION_UNIT_DELETION_FAILED");
		} catch (Exception e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " Generic Exception:  " + e.getMessage());
			//trace exception log
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMethodName, e.getMessage());
			return ("ORGANISATION_UNIT_DELETION_FAILED");
		} finally {
			ldapOp.release();
			adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Disconnect from LDAP");
		}

	}

	/**
	 * This method creates the group
	 *
	 * @param processGroupName group name.
	 * @param processOrganisationName organisation name.
	 * @param processInstanceKey processKey of the parent process.
	 * @param dataProvider wrapper to update process form.
	 * @return String success or reason of failure.
	 */
	public String createGroup(String processGroupName, String processOrganisationName, String processInstanceKey, tcDataProvider dataProvider) { // Method name

		String sMethodName = "createGroup()";

		// log method start log
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sMethodName);

		int i = 0;

		int id = 0;

		String processId = "";

		String processIds = "";

		adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Parameter Variables passed are:" + "processGroupName=[" + processGroupName + "]");
		adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Parameter Variables passed are:" + "processOrganisationName=[" + processOrganisationName + "]");

		if (processGroupName == null) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		} else if (processGroupName.trim().length() == 0) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}

		// Check if the special charaters exist in the group name's DN.

		if(isUnsupportedSpecialCharsExist(SPECIALCHARACTERS, processGroupName))
			return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";			
		

		try {

			String _subContextPath = "";
			String suffix = ldapOp.getPath(_subContextPath).toLowerCase();
			String emptyString = "";
			String valueisOrperatorgroup = "groupDN";
			String value = "";
			HashMap hm = null;
			// Check whether the Org Unit exist
			if (processOrganisationName != emptyString && !processOrganisationName.matches(emptyString)) { 
				if (!isOrganisationUnitExists(processOrganisationName)) {
					return "ORGANISATION_UNIT_FOR_NEW_GROUP_DOESNOT_EXIST";
				} else { 
					String ou= getOrganizationalUnitFullPath(processOrganisationName);
					processOrganisationName = ou.substring(ou.indexOf("=") + 1);
				}

			}

			//check the group is present or not.
			if (isGroupExists(processGroupName,processOrganisationName)) {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "To check whether group exists or not");
				return "GROUP_ALREADY_EXIST";
			}

			hm = oProcessData;

			BasicAttribute oclass = new BasicAttribute(sLdapObjectClass);
			ArrayList objectClassList = getMultiValues(sLdapGroupObjectClass);
			for (int a = 0; a < objectClassList.size(); a++) {
				oclass.add(objectClassList.get(a).toString());
			}
			Attributes attributes = getAttributesObject(hm);
			attributes.remove(sLdapNsuniqueID);
			attributes.put(oclass);
			String dn = "";
			String parent = "";

			if (processOrganisationName != emptyString && !processOrganisationName.matches(emptyString)) {
				// Construct the Dn name
				dn = new String(sLdapGroupDNPrefix + "=" + Rdn.escapeValue(processGroupName) + "," + sLdapOrgDNPrefix + "=" + processOrganisationName + "," + suffix);
				parent = sLdapOrgDNPrefix + "=" + processOrganisationName + "," + suffix;
			} else {
				dn = new String(sLdapGroupDNPrefix + "=" + Rdn.escapeValue(processGroupName) + "," + suffix);
				parent = suffix;
			}
			//Create the object
			boolean status = ldapOp.createObject(dn, attributes);
			String tag = "";
			if (status) {
				// Build the object class part of the search filter
				String sLdapUserObjectClass = constructLDAPObjectClass(sLdapGroupObjectClass);
				String searchFilterValue = "(&" + sLdapUserObjectClass + "(" + sLdapGroupDNPrefix + "=" + escapeFilterValue(processGroupName) + "))";										
					String rdnNsUniqueId = getNSuniqueID(sLdapGroupDNPrefix,	searchFilterValue, parent);
					if (rdnNsUniqueId != null) {
						updateNSUniqueID(GROUP_NSUNIQUEID, rdnNsUniqueId,processInstanceKey, dataProvider);
					}

				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Group created " + dn);
			} else {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, "Group creation failed");
			}

			// log method finish log
			adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMethodName);
			if (status) {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Group created " + processGroupName);
				return "GROUP_CREATION_SUCCESSFUL";
			} else {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Group creation failed");
				return "GROUP_CREATION_FAILED";
			}

		} catch (AuthenticationException ae) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
			//trace exception log
			adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, sMethodName, ae.getMessage());
			return "AUTHENTICATION_ERROR";
		} catch (CommunicationException com) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " CommunicationException: Error while connecting to target.  " + com.getMessage());
			//trace exception log
			adpLogger.setStackTrace(com, sCURRENT_CLASS_NAME, sMethodName, com.getMessage());
			return "TARGET_UNAVAILABLE_ERROR";
		} catch (InvalidConnectionInfoException ice) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
			//trace exception log
			adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, sMethodName, ice.getMessage());
			return "INVALID_CONNECTION_ERROR";
		} catch (NoSuchAttributeException nse) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " Unable to modify attribute of the object: NoSuchAttributeException:" + nse.getExplanation());
			//trace exception log
			adpLogger.setStackTrace(nse, sCURRENT_CLASS_NAME, sMethodName, nse.getMessage());
			return "ATTRIBUTE_DOESNOT_EXIST";
		} catch (InvalidAttributeValueException iae) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for an atribute. \n" + iae.getExplanation());
			//trace exception log
			adpLogger.setStackTrace(iae, sCURRENT_CLASS_NAME, sMethodName, iae.getMessage());
			return "INVALID_ATTR_VALUE_ERROR";
		} catch (NamingException nme) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " NamingException: Error while connecting to target.  " + nme.getMessage());
			//trace exception log
			adpLogger.setStackTrace(nme, sCURRENT_CLASS_NAME, sMethodName, nme.getMessage());
			return "INVALID_NAMING_ERROR";
		} catch (UnsupportedEncodingException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
			//trace exception log
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMethodName, e.getMessage());
			return "GROUP_CREATION_FAILED";
		} catch (Exception e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " Generic Exception:   " + e.getMessage());
			//trace exception log
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMethodName, e.getMessage());
			return "GROUP_CREATION_FAILED";
		} finally {
			ldapOp.release();
		}

	}


	/**
	 * This method checks whether a particular group exists and remembers its full path
	 *
	 * @param processGroupName group name.
	 * @param processOrganisationName organisation name.
	 * @return boolean status.
	 */

	public boolean isGroupExists(String processGroupName, String processOrganisationName) throws InvalidConnectionInfoException, NamingException, UnsupportedEncodingException, Exception {

		// Method name
		String sMethodName = "isGroupExists()";

		// log method start log
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sMethodName);

		adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Parameter Variables passed are: " + "processGroupName = [" + processGroupName + "]");
		adpLogger.debug(sCURRENT_CLASS_NAME, sMethodName, " Parameter Variables passed are: " + "processOrganisationName = [" + processOrganisationName + "]");
		try {

			String nsuniqueid = "";

			String path = "";

			String subContextPath = "";

			String[] attributes = new String[1];

			attributes[0] = sLdapGroupDNPrefix;

			String suffix;

			suffix = ldapOp.getPath(subContextPath).toLowerCase();

			String sLdapUserObjectClass = constructLDAPObjectClass(sLdapGroupObjectClass);

			String searchFilterValue = "(&" + sLdapUserObjectClass + "(" + sLdapGroupDNPrefix + "=" + escapeFilterValue(processGroupName) + "))";

			ArrayList searchResults = ldapOp.search(suffix, searchFilterValue, false, attributes, dataProvider);

			if (searchResults.isEmpty()) {
				// Group does not exist
				adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMethodName);
				return false;
			}				
		
		    SearchResult res = (SearchResult) searchResults.get(0); 
		    sGroupFullPath = res.getName(); 
		    adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMethodName); 
		    return true;
				

		} catch (AuthenticationException ae) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
			//trace exception log
			adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, sMethodName, ae.getMessage());

			throw (new AuthenticationException(sCURRENT_CLASS_NAME + ae.getMessage()));
		} catch (CommunicationException com) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " CommunicationException: Error while connecting to target.  " + com.getMessage());
			//trace exception log
			adpLogger.setStackTrace(com, sCURRENT_CLASS_NAME, sMethodName, com.getMessage());

			throw (new CommunicationException(sCURRENT_CLASS_NAME + com.getMessage()));
		} catch (InvalidConnectionInfoException ice) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
			//trace exception log
			adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, sMethodName, ice.getMessage());

			throw (new InvalidConnectionInfoException(sCURRENT_CLASS_NAME + ice.getMessage()));
		} catch (NamingException nme) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " NamingException: Error while connecting to target.  " + nme.getMessage());
			//trace exception log
			adpLogger.setStackTrace(nme, sCURRENT_CLASS_NAME, sMethodName, nme.getMessage());

			throw (new NamingException(sCURRENT_CLASS_NAME + nme.getMessage()));
		} catch (UnsupportedEncodingException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
			//trace exception log
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMethodName, e.getMessage());

			throw (new UnsupportedEncodingException(sCURRENT_CLASS_NAME + e.getMessage()));
		} catch (Exception e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMethodName, " Generic Exception:   " + e.getMessage());
			//trace exception log
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMethodName, e.getMessage());

			throw (new Exception(sCURRENT_CLASS_NAME + e.getMessage()));
		}

	}
	


	/**
	 * This is method to delete group
	 * 
	 * @param processGroupName
	 *            The name of the group
	 * @param newProcessGroupName
	 *            The new name of the group, used for the lookup when not empty
	 * @param processOrganisationName
	 *            The organisation of the group
	 * @return String that represents the Code that has been defined to represent an outcome of the method call
	 */
	public String deleteGroup(String processGroupName, String newProcessGroupName, String processOrganisationName) {
		String sMETHOD_NAME = "deleteGroup()";
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);
		
		int iCounter = 0;
		String sDN = "";

		// Check for Insufficient information exception
		adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Parameter Variables passed are:processGroupName = [" + processGroupName + "] ");
		adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Parameter Variables passed are:newProcessGroupName = [" + newProcessGroupName + "] ");
		adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Parameter Variables passed are:processOrganisationName = [" + processOrganisationName + "] ");

		// Null and blank names are both rejected, and a whitespace-only name counts as blank. A
		// name that passes is used untrimmed.
		if (processGroupName == null) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		} else if (processGroupName.trim().length() == 0) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
		try {
			String basePath = ldapOp.getPath("").toLowerCase();
			// Check if group exists
			if (newProcessGroupName.matches("")) {
				if (!isGroupExists(processGroupName, processOrganisationName)) {
					return "GROUP_DOESNOT_EXIST";
				}
			} else {
				if (!isGroupExists(newProcessGroupName, processOrganisationName)) {

					return "GROUP_DOESNOT_EXIST";
				}
			}
			

			// Construct Group DN
			String fullPath = sGroupFullPath + "," + basePath;
			// The DN comes from the sGroupFullPath field, so that field must hold the group's path
			// relative to the base by the time this runs.
			adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Parameter Variables fullPath = [" + fullPath.toString() + "] ");

			// Delete the group object
			boolean created = ldapOp.deleteObject(fullPath);
			// Check if object is successfully deleted
			adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);
			if (created) {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Deleted the Group - " + processGroupName);
				return "GROUP_DELETION_SUCCESSFUL";
			} else {
				adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Group deletion failed for " + processGroupName);
				return "GROUP_DELETION_FAILED";
			}
		} catch (AuthenticationException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " AuthenticationException: Error while connecting to target.  " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
			return "AUTHENTICATION_ERROR";
		} catch (CommunicationException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " CommunicationException: Error while connecting to target.  " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
			return "TARGET_UNAVAILABLE_ERROR";
		} catch (InvalidConnectionInfoException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " InvalidConnectionInfoException: Error while connecting to target.  " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
			return "INVALID_CONNECTION_ERROR";
		} catch (NamingException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " NamingException: Error while connecting to target.  " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
			return "INVALID_NAMING_ERROR";
		} catch (UnsupportedEncodingException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
			return "GROUP_DELETION_FAILED";
		} catch (Exception e) {
			adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Generic Exception:  " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
			return "GROUP_DELETION_FAILED";
		} finally {
			// This runs on every path inside the try, including the early GROUP_DOESNOT_EXIST
			// returns. The null and blank checks above return before any connection is used.
			ldapOp.release();
		}

	}

	/**
	 * This is method to create role
	 * 
	 * @param processRoleName
	 *            The name of the role
	 * @param processOrganisationName
	 *            The organisation of the role
	 * @param processName
	 *            The process whose nsuniqueID is updated
	 * @param provider
	 *            The data provider
	 * @return String that represents the Code that has been defined to represent an outcome of the method call
	 */
	public String createRole(String processRoleName, String processOrganisationName, String processName,tcDataProvider provider) {
		String sMETHOD_NAME = "createRole()";
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);
		
		int iCounter = 0;
		int iCounter2 = 0;
		adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Parameter Variables passed are:processRoleName=[" + processRoleName +"]");
		adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Parameter Variables passed are:processOrganisationName=[" + processOrganisationName +"]");
		if (processRoleName == null) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		} else if (processRoleName.trim().length() == 0) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
		// The name check runs before the try, so this return and those above it do not call
		// release. The returns inside the try do.
		if(isUnsupportedSpecialCharsExist(SPECIALCHARACTERS, processRoleName)) 
		{
			return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
		}

        boolean created;
        try {
            // The base path is lowercased, so every DN and search base built from it carries a
            // lowercase base part.
            String basePath = ldapOp.getPath("").toLowerCase();
            // Construct Role DN
            String sDN = "";
            String sRoleDN = "roleDN";
            // for organisation full path
            String fullDN ="";
            String nsuniqueID = null;
           String filter=null;
            Object obj1 = null;
            // The org lookup rewrites processOrganisationName to the text after the first '=' of
            // the unit's full path. Line 199 tests the rewritten value, not the argument.
            if (processOrganisationName != sDN && !processOrganisationName.matches("")) {
                // Check if organization exists
                if (!isOrganisationUnitExists(processOrganisationName)) {
                    return "ORGANISATION_UNIT_FOR_NEW_ROLE_DOESNOT_EXIST";
                }
                fullDN = getOrganizationalUnitFullPath(processOrganisationName);
                // Everything after the first '=' is kept, commas included: "ou=Sales" gives
                // "Sales" and "ou=Sales,o=Corp" gives "Sales,o=Corp".
                processOrganisationName = fullDN.substring(fullDN.indexOf("=") + 1);
            }
            // Check if role exists
            if (isRoleExists(processRoleName, processOrganisationName)) {
                return "ROLE_ALREADY_EXIST";
            }
            // This is the same map as oProcessData, not a copy.
            HashMap properties = oProcessData;
            BasicAttribute ocattr = new BasicAttribute(sLdapObjectClass);
            int i = 0;
            // processing Object Classes
            ArrayList Classes = getMultiValues(sLdapRoleObjectClass);
            for (i = 0; i < Classes.size(); i++) {
                ocattr.add(Classes.get(i).toString()); // Add the object
            }
            Attributes attrs = getAttributesObject(properties);
            //nsuniqueId is not set through the plug-in; it is applied by default while creating the role.
            attrs.remove(sLdapNsuniqueID);

            // This is added after the process attributes, so put replaces any object class
            // attribute of the same ID that came from them.
            attrs.put(ocattr);
            // Make appropriate RDN based on the Organisation name
            String RDNdn = "";
            // base under which the new role is searched for its nsuniqueID
            String searchBase = null;
            // An empty organisation places the role directly under the base: "<role
            // prefix>=Admins,<base>". Otherwise the org RDN sits between them: "<role
            // prefix>=Admins,<org prefix>=Sales,<base>".
            if (processOrganisationName == sDN || processOrganisationName.matches("")) {
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "No Organisation is Associated with the Role");
                RDNdn = new String(sLdapRoleDNPrefix + "=" + processRoleName + "," + basePath);
                // The nsuniqueID search below must use the same container the role was created in.
                searchBase=basePath;
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Organisation is Associated with the Role");
                RDNdn = new String(sLdapRoleDNPrefix + "=" + processRoleName
                        + "," + sLdapOrgDNPrefix + "=" + processOrganisationName
                        + "," + basePath);
                searchBase=sLdapOrgDNPrefix + "=" + processOrganisationName
                        + "," + basePath;
            }
            // Create the role object
            created = ldapOp.createObject(RDNdn, attrs);
             sDN ="";

            // Check if object is successfully created
            if (created) {
                 String objectClass = constructLDAPObjectClass(sLdapRoleObjectClass);
                // The role name is escaped so that characters such as '*' or '(' match literally.
                // For example, "a(b)" becomes "a\28b\29" in the filter.
                filter = "(&" + objectClass + "(" + sLdapRoleDNPrefix + "=" + escapeFilterValue(processRoleName)

                + "))";
                // The role is looked up again under the same base it was created in to read its
                // server-assigned nsuniqueID. When none is found, the update is skipped and the
                // role still counts as created.
                nsuniqueID=getNSuniqueID(sLdapRoleDNPrefix, filter, searchBase);
                if(nsuniqueID!=null){
                    updateNSUniqueID(ROLE_NSUNIQUEID,nsuniqueID,processName,provider);
                }
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Role created " + RDNdn);
                String sStatus = "ROLE_CREATION_SUCCESSFUL";
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "role creation failed");
                String sStatus = "ROLE_CREATION_FAILED";
            }
            // This line is reached only when no exception was thrown. The return code is chosen
            // after the finally block, from created.
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);
        } catch (AuthenticationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " AuthenticationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "AUTHENTICATION_ERROR";
        } catch (CommunicationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " CommunicationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "TARGET_UNAVAILABLE_ERROR";
        } catch (InvalidConnectionInfoException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " InvalidConnectionInfoException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "INVALID_CONNECTION_ERROR";
        } catch (NoSuchAttributeException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Unable to modify attribute of the object: NoSuchAttributeException:" + e.getExplanation());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "ATTRIBUTE_DOESNOT_EXIST";
        } catch (InvalidAttributeValueException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for an atribute. \n" + e.getExplanation());
            return "INVALID_ATTR_VALUE_ERROR";
        } catch (NamingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " NamingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "INVALID_NAMING_ERROR";
        } catch (UnsupportedEncodingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "ROLE_CREATION_FAILED";
        } catch (Exception e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Generic Exception:   " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "ROLE_CREATION_FAILED";
            
        } finally {
            ldapOp.release();
        }
        // The result is decided only after the finally block, so release has already run. Every
        // catch returns, so created is always assigned when this line is reached.
        if (created) {
            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Role created " + processRoleName);
            return "ROLE_CREATION_SUCCESSFUL";
        }
        adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Role creation failed");
        return "ROLE_CREATION_FAILED";
    }

	/**
	 * Searches the whole base path, and only the first hit counts. The organisation name is logged
	 * but plays no part in the filter. As a side effect, sRoleFullPath is set on each match.
	 */
	public boolean isRoleExists(String processRoleName, String processOrganisationName) throws InvalidConnectionInfoException, NamingException, UnsupportedEncodingException,
			Exception {
		String sMETHOD_NAME = "isRoleExists()";
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);
		adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Parameter Variables passed are: processRoleName = [" + processRoleName + "]");
		adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Parameter Variables passed are: processOrganisationName = [" + processOrganisationName + "]");
		try {
			String sDN = "";
			String FullDN = "";
			String sOrgUnitPath = "";

			String attr[] = { sLdapRoleDNPrefix };

			String basePath = ldapOp.getPath("").toLowerCase();
			// Search role on basepath to know whether role exists or not

            String objectClass = constructLDAPObjectClass(sLdapRoleObjectClass);
            String filter = "(&" + objectClass + "(" + sLdapRoleDNPrefix + "=" + escapeFilterValue(processRoleName)

            + "))";
            ArrayList list = ldapOp.search(basePath, filter,

            false, attr, dataProvider);
            if (list.isEmpty()) {
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Role does not exist");
                return false;

            } else {

                SearchResult sResult = (SearchResult) list.get(0);
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Role exists ******************");

                // getName returns the entry's name relative to the search base, not a full DN.
                sRoleFullPath = sResult.getName();

                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Role full path ******************" + sRoleFullPath);

                return true;
            }

        } catch (AuthenticationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " AuthenticationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            throw new AuthenticationException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (CommunicationException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " CommunicationException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            throw new CommunicationException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (InvalidConnectionInfoException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " InvalidConnectionInfoException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            throw new InvalidConnectionInfoException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (NamingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " NamingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            throw new NamingException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " UnsupportedEncodingException: Error while connecting to target.  " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            throw new UnsupportedEncodingException(sCURRENT_CLASS_NAME + e.getMessage());
        } catch (Exception e) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Generic Exception:   " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            throw new Exception(sCURRENT_CLASS_NAME + e.getMessage());
		} 

	}



	
	
	/*This method deletes an existing role in the directory and returns a status code.
	 * processRoleName: Role to be deleted
	 * newProcessRoleName: when not empty, the role existence check uses this name
	 * instead of processRoleName.
	 * processOrganisationName: Organisation unit to which the role belongs. 
	 */
	public String deleteRole(String processRoleName,
			String newProcessRoleName, String processOrganisationName) {

		// Every Exception is caught and mapped to a status string, so none propagates to the
		// caller. The result is always one of the literal codes returned below.
		String methodName = "deleteRole()";

		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

		boolean boolean_role_deleted = false;
		int role_deletion_status = 0;
		String attributeValue = "";

		adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
				" Parameter Variables passed are:" + "processRoleName = ["
						+ processRoleName + "] ");
		adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
				" Parameter Variables passed are:"
						+ "processOrganisationName = ["
						+ processOrganisationName + "] ");
		adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
				" Parameter Variables passed are:"
						+ "newProcessRoleName = ["
						+ newProcessRoleName + "] ");

		// A null or blank processRoleName returns before the try, so ldapOp is neither used nor
		// released.
		if (processRoleName == null) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
		if (processRoleName.trim().length() == 0) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
				
		try {

			String baseDN = ldapOp.getPath(attributeValue).toLowerCase();
			//Check which role name the existence check uses
			if (newProcessRoleName.matches("")) {
				// Reached only when newProcessRoleName is exactly empty. A null value throws on
				// matches and ends as ROLE_DELETION_FAILED. A whitespace-only value goes to the
				// else branch and is checked as a role name.
				boolean isRole_Exists = false;
				// check for the role existence
				isRole_Exists = isRoleExists(processRoleName,
						processOrganisationName);
				
				if (isRole_Exists == false) {
					return "ROLE_DOESNOT_EXIST";
				}
			} else {
				boolean isRole_Exists = false;
				// check for the new role existence
				isRole_Exists = isRoleExists(newProcessRoleName,
						processOrganisationName);
			
				if (isRole_Exists == false) {
					return "ROLE_DOESNOT_EXIST";
				}
			}

			String fullPath = sRoleFullPath + "," + baseDN;
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					" Parameter Variables fullPath = [" + fullPath.toString()
							+ "] ");
			boolean_role_deleted = ldapOp.deleteObject(fullPath);
			adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);
		} catch (javax.naming.AuthenticationException e) {
			// AuthenticationException and CommunicationException extend NamingException, so their
			// catches must stay ahead of the NamingException catch or the class will not compile.
			adpLogger
					.error(sCURRENT_CLASS_NAME, methodName,
							" AuthenticationException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "AUTHENTICATION_ERROR";
		} catch (javax.naming.CommunicationException e) {
			adpLogger
					.error(sCURRENT_CLASS_NAME, methodName,
							" CommunicationException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "TARGET_UNAVAILABLE_ERROR";
		} catch (InvalidConnectionInfoException e) {
			adpLogger
					.error(sCURRENT_CLASS_NAME, methodName,
							" InvalidConnectionInfoException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "INVALID_CONNECTION_ERROR";
		} catch (NamingException ne) {
			adpLogger
					.error(sCURRENT_CLASS_NAME, methodName,
							" NamingException: Error while connecting to target.  "
									+ ne.getMessage());
			adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, methodName, ne
					.getMessage());
			return "INVALID_NAMING_ERROR";
		} catch (UnsupportedEncodingException ue) {
			adpLogger
					.error(sCURRENT_CLASS_NAME, methodName,
							" UnsupportedEncodingException: Error while connecting to target.  "
									+ ue.getMessage());
			adpLogger.setStackTrace(ue, sCURRENT_CLASS_NAME, methodName, ue
					.getMessage());
			return "ROLE_DELETION_FAILED";
		} catch (Exception e) {
			adpLogger.error(sCURRENT_CLASS_NAME, methodName,
					" Generic Exception:  " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "ROLE_DELETION_FAILED";
		} finally {
			// This runs on every path once the try is entered, including the ROLE_DOESNOT_EXIST
			// returns.
			ldapOp.release();
		}
		// This is reached only when no exception occurred. A false from deleteObject gives the
		// same code as a generic failure.
		if (boolean_role_deleted) {
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					" Deleted the Role - " + processRoleName);
			return "ROLE_DELETION_SUCCESSFUL";
		} else {
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					" Role deletion failed for " + processRoleName);
			return "ROLE_DELETION_FAILED";
		}

	}



	/*moveOrganisationUnit method takes in two arguments
	 *  
	 * @param1 : Name of the container string
	 * @param2 : Name of the Organisation to be moved
	 * 
	 * @return :  string which denotes success/failure of the action. 
	 * */
	
	public String moveOrganisationUnit(String newParentOrganisation,
			String processOrganisationName) {
		// The move is two separate directory calls, a delete followed by a create under the target
		// parent, not one rename. Every Exception is mapped to a status string.
		String methodName = "moveOrganisationUnit()";

		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);
		boolean bStatus = false;
		boolean isOrganisationCreated = false;
		boolean isOrganisationDeleted = false;
		String succParentAlias = null;
		String string_new_organization_unit = null;

		adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
				" Parameter Variables passed are: "
						+ "processOrganisationName = ["
						+ processOrganisationName + "], "
						+ "newParentOrganisation = ["
						+ newParentOrganisation + "]");

		// Only processOrganisationName is required. A null or blank newParentOrganisation places
		// the entry under the base DN.
		if (processOrganisationName == null) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}

		if (processOrganisationName.trim().length() == 0) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}

		try {

			String baseDN = ldapOp.getPath("").toLowerCase();
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					"check for the Organisation Unit existence");
			boolean isOrganization_unit_Exist = isOrganisationUnitExists(processOrganisationName);
			if ((isOrganization_unit_Exist == true)) {
				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"Organisation unit  exists");
				String organisationUnitFullPath = sOrganisationUnitFullPath
						+ "," + baseDN;
				adpLogger
						.debug(sCURRENT_CLASS_NAME, methodName,
								" Parameter Variables organisationUnitFullPath = ["
										+ sOrganisationUnitFullPath.toString()
										+ "] ");
				String organisationUnitDeletion = organisationUnitFullPath;
				adpLogger
						.debug(sCURRENT_CLASS_NAME, methodName,
								" Parameter Variables organisationUnitDeletion = ["
										+ organisationUnitDeletion.toString()
										+ "] ");
				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"Start of deletion from old container");
				// The old entry is removed before the new one is created. If creation then returns
				// false or throws, the method reports an error and the old entry stays deleted,
				// because nothing here re-creates it.
				isOrganisationDeleted = ldapOp.deleteObject(organisationUnitDeletion);
				if(isOrganisationDeleted)
				{
					adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"end of deletion from old container successful");
				}
				else
				{
					return "INVALID_NAMING_ERROR";
				}
				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						" isOrganisationDeleted =  " + isOrganisationDeleted);
				/**************************** Create New *******************************************************/

				if (newParentOrganisation == null || newParentOrganisation.trim().length() == 0) {
					// With no parent, the entry goes directly under the base DN. For example, the
					// name "East" and the base "dc=example,dc=com" give
					// "ldapOrgDNPrefix=East,dc=example,dc=com".
					string_new_organization_unit = sLdapOrgDNPrefix + "=" + processOrganisationName + ","
							+ baseDN;

				} else{
					// newParentOrganisation is inserted as given, so it must already be in DN
					// form. The parent "ou=Sales" gives
					// "ldapOrgDNPrefix=East,ou=Sales,dc=example,dc=com". Only the base DN part is
					// lowercased.
					string_new_organization_unit = sLdapOrgDNPrefix + "="
							+ processOrganisationName + "," + newParentOrganisation + ","
							+ baseDN;

				}
				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						" organisationUnitCreation : " + string_new_organization_unit);

				// The true argument makes attribute IDs case-insensitive, matching how LDAP
				// compares attribute names.
				BasicAttributes organizationAttributes = new BasicAttributes(
						true);

				// Create the objectclass to add
				Attribute organisationObjectClass = new BasicAttribute(
						sLdapObjectClass, sLdapOrgUnitObjectClass);

				organizationAttributes.put(organisationObjectClass);

				// Create the naming attribute to add
				Attribute organization_unit_ldapOrgDNPrefix = new BasicAttribute(
						sLdapOrgDNPrefix, processOrganisationName);
				organizationAttributes.put(organization_unit_ldapOrgDNPrefix);

				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"start of creation in new container ");
				isOrganisationCreated = ldapOp.createObject(
						string_new_organization_unit, organizationAttributes);
				if(isOrganisationCreated)
				{
					adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"end of creation in new container successful");
				}else{
					return "INVALID_NAMING_ERROR";
				}
				/**************************** End Create*******************************************************/
				if ((isOrganisationCreated) && (isOrganisationDeleted)) {
					
					// Both flags are always true here, because each false result has already
					// returned.
					bStatus = true;
					adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);
				}

			} else {
				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"Organisation unit does not exist");
				return "ORGANISATION_UNIT_DOESNOT_EXIST";
			}

		} catch (javax.naming.AuthenticationException e) {

			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							"() AuthenticationException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "AUTHENTICATION_ERROR";

		} catch (javax.naming.CommunicationException e) {
			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							"() CommunicationException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "TARGET_UNAVAILABLE_ERROR";

		}

		catch (InvalidConnectionInfoException e) {

			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" InvalidConnectionInfoException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "INVALID_CONNECTION_ERROR";
		} catch (javax.naming.directory.AttributeModificationException e) {
			// AttributeModificationException also extends NamingException and must stay ahead of
			// that catch.
			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" AttributeModificationException: Error while modifying user object.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "INVALID_ATTR_MODIFY_EXCEPTION";
		} catch (NamingException ne) {

			adpLogger.error(sCURRENT_CLASS_NAME, methodName,
					" NamingException: Error while connecting to target.  "
							+ ne.getMessage());
			return "INVALID_NAMING_ERROR";

		} catch (UnsupportedEncodingException ue) {
			adpLogger
					.error(sCURRENT_CLASS_NAME, methodName,
							" UnsupportedEncodingException: Error while connecting to target.  "
									+ ue.getMessage());
			adpLogger.setStackTrace(ue, sCURRENT_CLASS_NAME, methodName, ue
					.getMessage());
			return "ORGANISATION_UNIT_MOVE_FAILED";
		} catch (Exception e) {
			e.printStackTrace();
			adpLogger.error(sCURRENT_CLASS_NAME, methodName,
					" Generic Exception:   " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "ORGANISATION_UNIT_MOVE_FAILED";
		} finally {
			ldapOp.release();
			/* Disconnect from LDAP */
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					"Disconnect from LDAP");
		}

		if (bStatus == true) {
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					" Status of OU move to : " + newParentOrganisation
							+ " is : success ");
			return "ORGANISATION_UNIT_MOVE_SUCCESSFUL";
		} else {
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					" Status of OU move to : " + newParentOrganisation
							+ " FAILED");

			return "ORGANISATION_UNIT_MOVE_FAILED";

		}

	}




	/*This method modifies the name of an existing Organisation and returns a status code.
	 * The three attributes being passed to the method are String. 
	 * 1. Organisation unit name's parent
	 * 2. Organisation  old name (its first and last characters are stripped)
	 * 3. Organisation  new name
	 */
	public String modifyOUName(String hierarchy, String oldName, String newName) {
		// The old name is checked within hierarchy when one is given, and otherwise without it,
		// before renameObject is called. Every Exception is mapped to a status string.
		String methodName = "modifyOUName()";
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

		int flag = 0;
		int count = 0;
		String organizationDN_string = "organizationDN";
		String newOrganizationDN_string = "newOrganisationDN";

		adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
				" Parameter Variables passed are: " + "hierarchy = ["
						+ hierarchy + "], " + "oldName = [" + oldName + "], "
						+ "newName = [" + newName + "], ");

		// These checks, including the special-character check, return before the try, so no
		// directory call is made and ldapOp is not released.
		if (oldName == null) {			
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
		if (oldName.trim().length() == 0) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
		if (newName == null) {
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
		if (newName.trim().length() == 0) {			
			return "INSUFFICIENT_INFORMATION_PROVIDED";
		}
		// Only newName is screened here; oldName is used as given.
		if (isUnsupportedSpecialCharsExist(SPECIALCHARACTERS, newName)) {			
			return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
		}
				
		boolean isOrganisationAltered = false;
		try {

			String baseDN = ldapOp.getPath("").toLowerCase();
			String strParentOU = "";

			String determinedName = "";
			// The first and last characters of oldName are dropped, so "[East]" becomes "East". A
			// one-character oldName throws StringIndexOutOfBoundsException, which the generic
			// catch turns into ORGANISATION_UNIT_UPDATE_FAILED. A two-character oldName leaves an
			// empty name.
			String abs = oldName.substring(1, oldName.length() - 1);
			String absImg = newName;

			// A null hierarchy passes the first test and then throws NullPointerException on
			// matches, which ends in ORGANISATION_UNIT_UPDATE_FAILED. matches("") is true only for
			// the exact empty string, so a blank but non-empty hierarchy takes the scoped lookup.
			if (hierarchy != strParentOU && !hierarchy.matches("")) {
				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"Parameter Variables passed are:oldName=[" + abs + "]");
				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"Parameter Variables passed are:hierarchy=[" + hierarchy + "]");	
				if (isOrganisationUnitExists(abs, hierarchy)) {
					determinedName = abs;
				} else {
					adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
							"Organisation unit does not exist");
					return "ORGANISATION_UNIT_DOESNOT_EXIST";
				}

			} else {
				adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
						"Parameter Variables passed are:oldName=[" + abs + "]");
				if (isOrganisationUnitExists(abs)) {
					determinedName = abs;
				} else {
					adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
							"Organisation unit does not exist");
					return "ORGANISATION_UNIT_DOESNOT_EXIST";
				}

			}

			/*************************** MODIFY ORG NAME*******************************************/
			BasicAttributes attributes = new BasicAttributes(true);

			// Create the objectclass to add
			Attribute organizationObjectClass = new BasicAttribute(
					sLdapObjectClass, sLdapOrgUnitObjectClass);
			attributes.put(organizationObjectClass);

			// Create the naming attribute to add
			Attribute organization_ldapOrgDNPrefix = new BasicAttribute(
					sLdapOrgDNPrefix, absImg);
			attributes.put(organization_ldapOrgDNPrefix);

			String organizationDN = sOrganisationUnitFullPath + "," + baseDN;
			
			
			String oldDN = organizationDN;
			// replaceFirst reads its first argument as a regular expression and treats $ and \ in
			// the replacement as group syntax, so names containing such characters are not matched
			// or inserted literally. When nothing matches, newDN equals oldDN and the rename is
			// still attempted.
			String newDN = oldDN
					.replaceFirst(sLdapOrgDNPrefix + "=" + determinedName,
							sLdapOrgDNPrefix + "=" + absImg);						
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					"organizationDN to be modified***************" + oldDN);
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					"organizationDN to be modified to new ***************" + newDN);
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					"Start of Modification***************");
			
			isOrganisationAltered = ldapOp.renameObject(oldDN, newDN);				
			adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);

		} catch (javax.naming.AuthenticationException e) {
			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" AuthenticationException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "AUTHENTICATION_ERROR";
		} catch (javax.naming.CommunicationException e) {
			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" CommunicationException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "TARGET_UNAVAILABLE_ERROR";
		} catch (InvalidConnectionInfoException e) {

			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" InvalidConnectionInfoException: Error while connecting to target.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "INVALID_CONNECTION_ERROR";
		} catch (javax.naming.directory.AttributeModificationException e) {
			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" AttributeModificationException: Error while modifying user object.  "
									+ e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "INVALID_ATTR_MODIFY_ERROR";
		} catch (javax.naming.directory.AttributeInUseException e) {
			// AttributeInUseException, NoSuchAttributeException and InvalidAttributeValueException
			// extend NamingException and must come before its catch.
			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" Unable to modify attribute of the object: AttributeInUseException:"
									+ e.getExplanation());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "DUPLICATE_VALUE_ERROR";
		} catch (javax.naming.directory.NoSuchAttributeException e) {
			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" Unable to modify attribute of the object: NoSuchAttributeException:"
									+ e.getExplanation());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "ATTRIBUTE_DOESNOT_EXIST";
		} catch (javax.naming.directory.InvalidAttributeValueException e) {
			adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							methodName,
							" Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for OU\n"
									+ e.getExplanation());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "INVALID_ATTR_VALUE_ERROR";
		} catch (NamingException ne) {
			adpLogger.error(sCURRENT_CLASS_NAME, methodName,
					" NamingException: Error while connecting to target.  "
							+ ne.getMessage());
			adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, methodName, ne
					.getMessage());
			return "INVALID_NAMING_ERROR";
		} catch (UnsupportedEncodingException ue) {
			adpLogger
					.error(sCURRENT_CLASS_NAME, methodName,
							" UnsupportedEncodingException: Error while connecting to target.  "
									+ ue.getMessage());
			adpLogger.setStackTrace(ue, sCURRENT_CLASS_NAME, methodName, ue
					.getMessage());
			return "ORGANISATION_UNIT_UPDATE_FAILED";
		} catch (Exception e) {
			adpLogger.error(sCURRENT_CLASS_NAME, methodName,
					" Exception: Error   " + e.getMessage());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e
					.getMessage());
			return "ORGANISATION_UNIT_UPDATE_FAILED";
		} finally {
			/* Disconnect from LDAP */
			ldapOp.release();
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					"Disconnect from LDAP");
		}

		// A false from renameObject and a generic exception both end in
		// ORGANISATION_UNIT_UPDATE_FAILED.
		if (isOrganisationAltered == true) {
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					" Attribute : name updated for OU " + oldName);
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					"END of Modification***************");

			return "ORGANISATION_UNIT_UPDATE_SUCCESSFUL";

		} else {
			adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
					" Attribute : name updation FAILED for OU " + oldName);
			return "ORGANISATION_UNIT_UPDATE_FAILED";
		}
	}
        
    /**
     * Method to perform rename operation for Group
     * 
     * 
     * @param organisationName Name of Organisation, which has to be modified.
     * @param oldName Old name of Group Name.
     * @param newName New name of Group Name, which has to be modified to.
     * @return status associate code, which determines status of operation.
     */
    public String modifyGroupName(String organisationName,
            String oldName, String newName) {

        String methodName = "modifyGroupName()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

        String homePath = "";
        int objectNum = 0;
        int objectCalls = 0;
        String groupDN = "groupDN";
        String newGroupDN = "newGroupDN";

        adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                " Parameter Variables passed are: pOrganisationName = ["
                        + organisationName + "], " + "oldName = [" + oldName
                        + "], " + "newName = [" + newName + "], ");

        //***********************Group Name Validation Start ****************//
        if (oldName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (oldName.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
        }

        if (newName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (newName.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
        }

        // Only newName is checked for unsupported characters; oldName is looked up as given. These
        // checks run before any directory access, so their early returns need no release.
        if (this.isUnsupportedSpecialCharsExist(SPECIALCHARACTERS,newName)) {                
            return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
        }
        
        //***********************Group Name Validation Ends *****************//

        boolean isGroupUpdated;
        // Every catch below returns, so isGroupUpdated is always assigned once control passes the
        // try. The finally clause releases ldapOp on every path, including the early returns
        // inside the try.
        try {

            // Only the base path is lower-cased. The replaceFirst match on the name part is
            // case-sensitive.
            homePath = ldapOp.getPath("").toLowerCase();
            // A null organisationName throws here and ends up in the generic Exception handler as
            // GROUP_UPDATE_FAILED. matches("") is true only for the empty string, so a blank but
            // non-empty name such as " " takes the organisation branch.
            if(!(organisationName == "" || organisationName.matches(""))){

            	adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Organisation is not empty");
                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "" + sCURRENT_CLASS_NAME + "Parameter Variables passed are:" +

                        "oldName=[" + oldName + "]");

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "modifyRoleName()" + "Parameter Variables passed are:" +

                        "newName=" + "[" + newName + "]");

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "hierarchy=[" +
                        organisationName + "]");

                /** validate, does pOrganisationUnit exist **/
                if (isOrganisationUnitExists(organisationName) == false) {
                    return "ORGANISATION_UNIT_FOR_GROUP_DOESNOT_EXIST";
                } else {
                	adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Organisation unit for group  exists");
                	
                	/** validate, does the specified group exist or not*/
                	boolean bIsGroupExists = isGroupExists(oldName, organisationName);
        			if (bIsGroupExists) {
        				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "group  exists");
        			} else {
        				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Group does not exist");
        				return "GROUP_DOESNOT_EXIST";
        			}

                }
            }
            
            else{

            	
            	adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "oldName=[" +
                        oldName + "]");

            	/** validate, does the specified group exist or not*/
            	boolean bIsGroupExists = isGroupExists(oldName, "");

    			if (!bIsGroupExists) {
    				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Group does not exist");
    				return "GROUP_DOESNOT_EXIST";
    			}
            }

            Attributes attrs = new BasicAttributes(true);
            Attribute objectClassAttr = new BasicAttribute(sLdapObjectClass, sLdapGroupObjectClass);
            Attribute groupNameAttr = new BasicAttribute(sLdapGroupDNPrefix, newName);
            attrs.put(objectClassAttr);
            attrs.put(groupNameAttr);

            /* Dynamic construction of OldDn & NewDn*/
            String strOldGroupDN = sGroupFullPath + "," + homePath;
            // replaceFirst reads oldName as a regular expression and newName as a replacement
            // string, so '$' and '\' in newName are treated specially. If the pattern is not
            // found, the new DN equals the old one.
            String modnewGroupDN = strOldGroupDN.replaceFirst(sLdapGroupDNPrefix+"="+oldName, sLdapGroupDNPrefix+"="+newName);

            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, groupDN + " to be modified***************" + strOldGroupDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, groupDN + " to be modified to new ***************" + modnewGroupDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Start of Modification***************");
            isGroupUpdated = ldapOp.renameObject(strOldGroupDN, modnewGroupDN);
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);

        } 
        catch (AuthenticationException ae) {
            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
            adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, methodName, ae.getMessage());
            return "AUTHENTICATION_ERROR";
        }
          catch(CommunicationException ce){
        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " CommunicationException: Error while connecting to target.  " + ce.getMessage());
            adpLogger.setStackTrace(ce, sCURRENT_CLASS_NAME, methodName, ce.getMessage());
        	return "TARGET_UNAVAILABLE_ERROR";
		}
        catch(InvalidConnectionInfoException ice){
        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
            adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, methodName, ice.getMessage());
        	return "INVALID_CONNECTION_ERROR";
		}
        catch (AttributeModificationException ame) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " AttributeModificationException: Error while modifying user object.  " + ame.getMessage());
            return "INVALID_ATTR_MODIFY_ERROR";
        }
        catch (AttributeInUseException aiue) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: AttributeInUseException:"
                                + aiue.getExplanation());
            adpLogger.setStackTrace(aiue, sCURRENT_CLASS_NAME, methodName, aiue.getMessage());
            
            return "DUPLICATE_VALUE_ERROR";

        } catch (NoSuchAttributeException nsae) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: NoSuchAttributeException:"
                                + nsae.getExplanation());
            adpLogger.setStackTrace(nsae, sCURRENT_CLASS_NAME, methodName, nsae.getMessage());
            return "ATTRIBUTE_DOESNOT_EXIST";

        } catch (InvalidAttributeValueException iave) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: "
                                +
                                "InvalidAttributeValueException: Invalid value specified for OU\n" +
                                iave.getExplanation());
            adpLogger.setStackTrace(iave, sCURRENT_CLASS_NAME, methodName,iave.getMessage());
            return "INVALID_ATTR_VALUE_ERROR";

        }catch (NamingException ne) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName," NamingException: Error while connecting to target.  " + ne.getMessage());
            adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, methodName, ne.getMessage());
            return "INVALID_NAMING_ERROR";

        } catch (UnsupportedEncodingException uee) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName," UnsupportedEncodingException: Error while connecting to target.  " + uee.getMessage());
            adpLogger.setStackTrace(uee, sCURRENT_CLASS_NAME, methodName, uee.getMessage());
        	return "GROUP_UPDATE_FAILED";

        } catch (Exception exp) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName," Exception: Error   " + exp.getMessage());
            adpLogger.setStackTrace(exp, sCURRENT_CLASS_NAME, methodName, exp.getMessage());
        	return "GROUP_UPDATE_FAILED";

        } finally {
            ldapOp.release();
        }

        // renameObject returning false without throwing counts as a failure, not as an exception
        // code.
        if(isGroupUpdated){

        	adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Attribute : name updated for Group " + oldName);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName,"END of Modification***************");
            
            return "GROUP_UPDATE_SUCCESSFUL";
        }
        else {
        	adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Attribute : name updation FAILED for Group " + oldName);
        	return "GROUP_UPDATE_FAILED";
        }

    }

    /**
     * Method to perform rename operation for Role
     * 
     * 
     * @param organisationName Name of Organisation, which has to be modified.
     * @param oldName Old name of Role Name.
     * @param newName New name of Role Name, which has to be modified to.
     * @return status associate code, which determines status of operation.
     */
    public String modifyRoleName(String organisationName,
            String oldName, String newName) {

        String methodName = "modifyRoleName()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

        String homePath = "";
        int objectNum = 0;
        int objectCalls = 0;
        String oldRoleDN = "oldRoleDN";
        String newRoleDN = "newRoleDN";

        adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                " Parameter Variables passed are: pOrganisationName = ["
                        + organisationName + "], " + "oldName = [" + oldName
                        + "], " + "newName = [" + newName + "], ");

        //***********************Role Name Validation Start ****************//
        if (oldName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (oldName.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
        }

        if (newName == null) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else {
            if (newName.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
        }

        if (this.isUnsupportedSpecialCharsExist(SPECIALCHARACTERS,newName)) {                
            return "NAMING_ATTRIBUTE_EXISTS_UNSUPPORTED_SPLCHARATERS";
        }
        
        //***********************Role Name Validation Ends *****************//


        boolean isRoleUpdated;
        // Every catch returns, so isRoleUpdated is assigned whenever the success check is reached.
        // The finally clause releases ldapOp on every path out of the try.
        try {

            homePath = ldapOp.getPath("").toLowerCase();
            // Same rules as in modifyGroupName. A null organisationName ends as
            // ROLE_UPDATE_FAILED, and a blank non-empty name takes the organisation branch.
            if(!(organisationName == "" || organisationName.matches(""))){

            	adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Organisation is not empty");
                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "oldName=[" +
                        oldName + "]");

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "pOrganisationName=[" +
                        organisationName + "]");

                adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                        "Parameter Variables passed are:" + "newName=[" +
                        newName + "]");

                /** validate, does pOrganisationUnit exist **/
                if (isOrganisationUnitExists(organisationName) == false) {
                    return "ORGANISATION_UNIT_FOR_ROLE_DOESNOT_EXIST";
                }  else {
                	adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Organisation unit for role does  exist");

                	/** validate, does the specified role exist or not*/
                	boolean bIsRoleExists = isRoleExists(oldName, organisationName);
        			if (!bIsRoleExists) {
        				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Role does not exist");
        				return "ROLE_DOESNOT_EXIST";
        			}
                }
            }
            
            else{
            	/** validate, does the specified role exist or not*/
            	boolean bIsRoleExists = isRoleExists(oldName, "");
    			if (!bIsRoleExists) {
    				adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "Role does not exist");
    				return "ROLE_DOESNOT_EXIST";
    			}
            }

            Attributes attrs = new BasicAttributes(true);
            Attribute objectClassAttr = new BasicAttribute(sLdapObjectClass, sLdapRoleObjectClass);
            Attribute roleNameAttr = new BasicAttribute(sLdapRoleDNPrefix, newName);
            attrs.put(objectClassAttr);
            attrs.put(roleNameAttr);

            /* Dynamic construction of OldDn & NewDn*/
            String strOldRoleDN = sRoleFullPath + "," + homePath;
            // oldName is a regular expression here and newName a replacement string. No match
            // leaves the DN unchanged.
            String modnewRoleDN = strOldRoleDN.replaceFirst(sLdapRoleDNPrefix+"="+oldName, sLdapRoleDNPrefix+"="+newName);

            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "roleDN"
                                + " to be modified***************" + strOldRoleDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "roleDN"
                                + " to be modified to new ***************" + modnewRoleDN);

            adpLogger.debug(sCURRENT_CLASS_NAME, methodName,
                                "Start of Modification***************");
            isRoleUpdated = ldapOp.renameObject(strOldRoleDN, modnewRoleDN);
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);

        } catch (AuthenticationException ae) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " AuthenticationException: Error while connecting to target.  " + ae.getMessage());
            adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, methodName, ae.getMessage());
        	return "AUTHENTICATION_ERROR";
        }
        catch(CommunicationException ce){
        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " CommunicationException: Error while connecting to target.  " + ce.getMessage());
            adpLogger.setStackTrace(ce, sCURRENT_CLASS_NAME, methodName, ce.getMessage());
        	return "TARGET_UNAVAILABLE_ERROR";
		}
        catch(InvalidConnectionInfoException ice){
        	adpLogger.error(sCURRENT_CLASS_NAME, methodName, " InvalidConnectionInfoException: Error while connecting to target.  " + ice.getMessage());
            adpLogger.setStackTrace(ice, sCURRENT_CLASS_NAME, methodName, ice.getMessage());
        	return "INVALID_CONNECTION_ERROR";
		}
        catch (AttributeModificationException ame) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " AttributeModificationException: Error while modifying user object.  " + ame.getMessage());
            adpLogger.setStackTrace(ame, sCURRENT_CLASS_NAME, methodName, ame.getMessage());
            return "INVALID_ATTR_MODIFY_ERROR";
        }
        catch (AttributeInUseException aiue) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: AttributeInUseException:"
                                + aiue.getExplanation());
            adpLogger.setStackTrace(aiue, sCURRENT_CLASS_NAME, methodName, aiue.getMessage());
            return "DUPLICATE_VALUE_ERROR";

        } catch (NoSuchAttributeException nsae) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: NoSuchAttributeException:"
                                + nsae.getExplanation());
            adpLogger.setStackTrace(nsae, sCURRENT_CLASS_NAME, methodName, nsae.getMessage());
            return "ATTRIBUTE_DOESNOT_EXIST";

        } catch (InvalidAttributeValueException iave) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName, " Unable to modify attribute of the object: "
                                +
                                "InvalidAttributeValueException: Invalid value specified for OU\n" +
                                iave.getExplanation());
            adpLogger.setStackTrace(iave, sCURRENT_CLASS_NAME, methodName,iave.getMessage());
            return "INVALID_ATTR_VALUE_ERROR";

        }catch (NamingException ne) {

            adpLogger.error(sCURRENT_CLASS_NAME, methodName," NamingException: Error while connecting to target.  " + ne.getMessage());
            return "INVALID_NAMING_ERROR";

        } catch (UnsupportedEncodingException uee) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName," UnsupportedEncodingException: Error while connecting to target.  " + uee.getMessage());
            adpLogger.setStackTrace(uee, sCURRENT_CLASS_NAME, methodName, uee.getMessage());
        	return "ROLE_UPDATE_FAILED";

        } catch (Exception exp) {

        	adpLogger.error(sCURRENT_CLASS_NAME, methodName," Exception: Error   " + exp.getMessage());
            adpLogger.setStackTrace(exp, sCURRENT_CLASS_NAME, methodName, exp.getMessage());
        	return "ROLE_UPDATE_FAILED";

        } finally {

            ldapOp.release();

        }

        // A false result from renameObject is reported as ROLE_UPDATE_FAILED rather than as an
        // exception code.
        if(isRoleUpdated){

        	adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Attribute : name updated for Role " + oldName);
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName,"END of Modification***************");
            adpLogger.debug(sCURRENT_CLASS_NAME, methodName,"ROLE_UPDATE_SUCCESSFUL");
            return "ROLE_UPDATE_SUCCESSFUL";
        }
        else {
        	adpLogger.debug(sCURRENT_CLASS_NAME, methodName," Attribute : name updation FAILED for Role " + oldName);
        	return "ROLE_UPDATE_FAILED";
        }
    }

    /**
     * Builds a case-insensitive attribute set with one single-valued attribute per map entry. Keys
     * and values must be Strings, or the cast throws ClassCastException. A null map throws
     * NullPointerException. An empty map gives an empty set.
     */
    public Attributes getAttributesObject(final HashMap modifiedHashMap) {

        String methodName = "getAttributesObject()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

        // Passing true makes attribute IDs case-insensitive, so keys that differ only in case
        // replace one another on put.
        Attributes attrs = new BasicAttributes(true);
        Set setKeys = modifiedHashMap.keySet();
        for (Iterator iterator = setKeys.iterator(); iterator.hasNext();) {
			String row_Attr_Name = (String) iterator.next();
			String strAttrValue = (String) modifiedHashMap.get(row_Attr_Name);
			Attribute attr = new BasicAttribute(row_Attr_Name, strAttrValue);
			attrs.put(attr);
		}

        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);
        return attrs;
    }

    /**
     * Collects MUST and MAY attribute names from the schema definition of each named object class.
     * Index 0 of the result holds mandatory names and index 1 optional ones. Names repeated across
     * classes appear once per list, but a name can be in both lists when one class requires it and
     * another allows it.
     */
    static ArrayList[] getMandatoryAndOptionalAttributeLists(DirContext ldapSchemaCTX, ArrayList superiors) throws NamingException {
        ArrayList mandatoryAttrs = new ArrayList();
        ArrayList optionalAttrs = new ArrayList();
        for (int i = 0; i < superiors.size(); i++) {
            String ocName = (String) superiors.get(i);

            // Looks up the class under the ClassDefinition branch of the JNDI LDAP schema tree. An
            // unknown class name raises NamingException to the caller.
            Attributes ocAttrs = ldapSchemaCTX.getAttributes("ClassDefinition/" + ocName);

            Attribute mustAttr = ocAttrs.get("MUST");
            Attribute mayAttr = ocAttrs.get("MAY");

            // A class may define no MUST or no MAY attribute, so either may be null.
            if (mustAttr != null) {
                addAttrNameToList(mandatoryAttrs, mustAttr.getAll());
            }
            if (mayAttr != null) {
                addAttrNameToList(optionalAttrs, mayAttr.getAll());
            }
        }
        ArrayList[] returnArrayList = new ArrayList[2];
        returnArrayList[0] = mandatoryAttrs;
        returnArrayList[1] = optionalAttrs;
        return returnArrayList;
    }

    /**
     * Adds each value not already in the list, keeping first-seen order. contains uses equals, so
     * for Strings "cn" and "CN" are both kept.
     */
    static void addAttrNameToList(ArrayList list, NamingEnumeration values) throws NamingException {
        while (values.hasMore()) {
            Object value = values.next();
            if (!list.contains((value))) {
                list.add(value);

            }
        }
    }

    /**
     * Flattens the lists into one list of names by parsing each list's toString form. Any
     * exception is logged and an empty list is returned, because tokenizing happens only after the
     * loop finishes. A null array or a null element gives an empty list.
     */
    public ArrayList getAttributesOfObjectClassInArrayList(final ArrayList[] otherAttribs) {
        String methodName = "getAttributesOfObjectClassInArrayList()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);
        ArrayList allAttributesList = new ArrayList();

        try {
            int na = otherAttribs.length;
            String afterSo = "";
            for (int k = 0; k < na; k++) {

                String after = "";
                String temp_afterSo = "";
                int index = 0;
                adpLogger.debug(sCURRENT_CLASS_NAME, methodName, "The " + k + " th index holds: " + otherAttribs[k]);
                String sTemp = (otherAttribs[k]).toString();
                // Strip the surrounding brackets of the list's string form
                after = sTemp.substring(sTemp.indexOf("[")+1,sTemp.lastIndexOf("]"));
                temp_afterSo = afterSo;
                // afterSo always starts with a comma, and an empty list adds an empty segment.
                // StringTokenizer skips empty tokens, so neither yields an entry.
                afterSo =  temp_afterSo +"," + after;

            }

            // ArrayList.toString separates items with ", ", so every name after the first in each
            // list keeps a leading space. Example: [cn, sn] and [mail] give ",cn, sn,mail", which
            // yields "cn", " sn" and "mail". A name that itself contains a comma is split in two.
            StringTokenizer st = new StringTokenizer(afterSo,",");
            while(st.hasMoreTokens()){
            	String tmp_att_Name = st.nextToken();
            	allAttributesList.add(tmp_att_Name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adpLogger.info(sCURRENT_CLASS_NAME, methodName,"Exception in formatting the mandatory and optional attributes");
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, methodName, e.getMessage());
        }
        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);
        return allAttributesList;
    }
    
    /**
     * Returns the value read from the nsuniqueid attribute of the first entry matching objectName
     * as a search filter. It returns "" on any failure, including no match, a missing attribute or
     * a null reqDN. Callers cannot tell a failure from an empty value.
     */
    public String getNSuniqueID(String organisationName, String objectName, String reqDN) {

        String methodName = "getNSuniqueID()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, methodName);

        Attributes retAttrs = null;
        List  resultsList = null;
    	String strNsuniqueId = "";
        try {
            String defaultTarget = ldapOp.getPath("");
            String filter = objectName;
            String path = reqDN;
            // An empty reqDN falls back to the default base path. A null reqDN throws here and
            // yields "".
            if(reqDN.equals("") || reqDN.length() < 1){
            	path = defaultTarget;
            }
            resultsList = ldapOp.search(path, filter, false, new String[] {sLdapNsuniqueID});
            // Only the first result is used; further matches are ignored. An empty result throws
            // and the method returns "".
            SearchResult sr = (SearchResult) resultsList.get(0);
            retAttrs = sr.getAttributes();

            String sAttrName = "nsuniqueid";
            // get returns null when the entry lacks this attribute, which ends in the catch and
            // returns "".
            String sAttrValue = (String)retAttrs.get(sAttrName).get();
            strNsuniqueId = sAttrValue;

            // The finish log is written only on success.
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, methodName);

        } catch (final Exception ex) {
            adpLogger.info(sCURRENT_CLASS_NAME, methodName,"Exception while getting NsuniqueID is" + ex.getMessage());
        }
        return strNsuniqueId;
    }
   	private void updateNSUniqueID (String strOIANSUniqueID,
                                   String strNSUniqueID,
                                   String processInstanceKey,
                                   tcDataProvider dataProvider
                                   )
                            throws tcAPIException,
                                   tcInvalidValueException,
                                   tcNotAtomicProcessException,
                                   tcFormNotFoundException,
                                   tcRequiredDataMissingException,
                                   tcProcessNotFoundException
   	{
    	String strMethodName = "updateNSUniqueID()";
    	
    	adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
    	
    	final HashMap updateData    	                         = new HashMap();
    	final tcFormInstanceOperationsIntf formInstanceOperations = (tcFormInstanceOperationsIntf)
    			                                                 tcUtilityFactory.getUtility(dataProvider,"Thor.API.Operations.tcFormInstanceOperationsIntf");
    	final long processInstanceKeyLong =Long.parseLong(processInstanceKey);

    	updateData.put(strOIANSUniqueID,
                    	   strNSUniqueID);
    	formInstanceOperations.setProcessFormData(
	    		                          processInstanceKeyLong,
	    		                          updateData);
    	
    	adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
    }

    public String getEntryDN(String uid, String searchBase) {
        String strMethodName = "getEntryDN()";
        
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
        
        String sEntryDN = "";

        try {
            String sOrgPath = ldapOp.getPath("");

            String SearchPath = searchBase;

            if (searchBase.equals("") || searchBase.length() < 1) {
                SearchPath = sOrgPath;
            }

            SearchResult sr = (SearchResult) ldapOp.search(SearchPath,
                    new StringBuffer().append(this.sLdapNsuniqueID).append("=")
                            .append(escapeLDAPFilterValue(uid.toLowerCase())).toString(), false,
                    new String[] { this.sEntryDN }).get(0);
            Attributes ob = sr.getAttributes();
            sEntryDN = (String) ob.get(this.sEntryDN).get();

            adpLogger.debug(
					sCURRENT_CLASS_NAME,
					strMethodName,
					new StringBuffer().append("sEntryDN value: ").append(
							sEntryDN).toString());            
            
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
        } catch (Exception ex) {
            adpLogger.error(sCURRENT_CLASS_NAME, strMethodName,
            				new StringBuffer().append(
							"Exception while getting getEntryDN is").append(
							ex.getMessage()).toString());            
        }

        return sEntryDN;
    }

    public String getEntryDNRole(String uid, String searchBase) {
        String strMethodName = "getEntryDN()";
        
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
        
        String sEntryDN = "";

        try {
            String sOrgPath = ldapOp.getPath("");

            String SearchPath = searchBase;

            if (searchBase.equals("") || searchBase.length() < 1) {
                SearchPath = sOrgPath;
            }

            String Role = ldapOp.search(SearchPath, uid, false,
                    new String[] { this.sEntryDN }).get(0).toString();
            sEntryDN = Role.substring(Role.lastIndexOf(":") + 2, Role
                    .length() - 1);

            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
        } catch (Exception ex) {
            adpLogger.error(sCURRENT_CLASS_NAME, strMethodName,
            				new StringBuffer().append(
							"Exception whiOle getting getEntryDN is").append(
							ex.getMessage()).toString());       
            adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
        }

        return sEntryDN;
    }

	public String[] showSupportedControls( String sHostName, String sPortNumber, 
										   String sLoginID, String sPwd) 
	throws NamingException
	{
		String strMethodName = "showSupportedControls()";
		
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
		
		Hashtable env = new Hashtable();
			
	
		env.put(Context.PROVIDER_URL, new String ("ldap://" +sHostName+":"+sPortNumber));
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");

		env.put(Context.SECURITY_PRINCIPAL, sLoginID);
		env.put(Context.SECURITY_CREDENTIALS, sPwd);

		env.put("java.naming.ldap.version", "3"); 
		
		InitialDirContext ctx = new InitialDirContext(env);

		//Retrieving supportedcontrol attributes 
		String attrIDs[] = { "supportedcontrol" };
		Attributes attrs = ctx.getAttributes("",attrIDs);

		Attribute supportedControl = attrs.get("supportedcontrol");
		String result[] = new String[supportedControl.size()];
		for (int i = 0; i < supportedControl.size(); i++) {
			result[i] = supportedControl.get(i).toString();
		}
		
		adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
		
		return result;
	}

	public boolean isUnsupportedSpecialCharsExist(String sPropertyValue,String sUnsupportedCharacters)
	{
		boolean found = false;
		for (int i = 0; i < sPropertyValue.length(); i++)
		{
			if (sUnsupportedCharacters.indexOf(sPropertyValue.charAt(i)) != -1)
			{
				found = true; //Special Characters exists 
				break;
			}
		}
		return found;
	}

	public String addMultiValueData(String sPropertyName,
			String sPropertyValue, String sNSUniqueID) throws Exception {
		String strMethodName = "addMultiValueData()";
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
		boolean bModify = false;
		String sOut = "";
		String sObjectNotExists = "";
		try {
			String sOrgPath = ldapOp.getPath("").toLowerCase();
			String sNameDN = "";
			if (oAttrMap.containsKey("Role Name")) {
				String sObjectClass = this.constructLDAPObjectClass(this.sLdapRoleObjectClass);
				String sFilter = new StringBuffer().append("(&").append(
						sObjectClass).append("(nsuniqueid").append("=")
						.append(escapeLDAPFilterValue(sNSUniqueID)).append("))").toString();
				sNameDN = this.getEntryDNRole(sFilter, sOrgPath);
				adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName,
								new StringBuffer().append(":sNameDN:").append(
										sNameDN).toString());
			} else {
				sNameDN = this.getEntryDN(sNSUniqueID, sOrgPath);
				adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(":sNameDN:").append(sNameDN).toString());
			}

			if (sNameDN != null && !sNameDN.equals("")) {
				Attributes oMods = new BasicAttributes(true);
				Attribute oMod = new BasicAttribute(sPropertyName);
				adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(":sNameDN:")
								.append("sPropertyName=").append(sPropertyName)
								.append(" and sPropertyValue=").append(
										sPropertyValue).toString());

				if (sPropertyValue != null && !sPropertyValue.equals("")) {

					oMod.add(sPropertyValue);
					oMods.put(oMod);
					adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append("::Object").append(sNameDN).append(",").append(sOrgPath).append("& NSUNIQUEID=").append(sNSUniqueID).toString());
					bModify = this.ldapOp.modifyAttributesAdd(sNameDN, oMods);
				}
			}
		} catch (InvalidConnectionInfoException e) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append("InvalidConnectionInfoException: Error while connecting to target.  ").append(e.getMessage()).toString());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, strMethodName, e
					.getMessage());
			sOut = "CONNECTION_ERROR";
		} catch (AuthenticationException ex) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" AuthenticationException: Error while connecting to target.  ").append(ex.getMessage()).toString());
			adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
			sOut = "AUTHENTICATION_ERROR";
		} catch (InvalidAttributeValueException ie) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for an atribute. \n").append(ie.getExplanation()).toString());
			adpLogger.setStackTrace(ie, sCURRENT_CLASS_NAME, strMethodName, ie.getMessage());
			sOut = "INVALID_ATTR_VALUE_ERROR";
			return sOut;
		} catch (NamingException ne) {
			if (ne.getMessage().startsWith("Already Exists")) {
				sOut = "ATTRIBUTE_ALREADY_EXISTS";
				return sOut;
			} else {
				sOut = "USER_DOES_NOT_EXIST";
				return sOut;
			}
		} catch (Exception ne1) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, ne1
					.getMessage());
			adpLogger.setStackTrace(ne1, sCURRENT_CLASS_NAME, strMethodName,
					ne1.getMessage());
			sOut = "ADD_OPERATION_FAILED";
			return sOut;
		} finally {
			this.ldapOp.release();

		}

		if (bModify) {
			sOut = "ADD_OPERATION_SUCCESSFUL";
		}
		adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
		return sOut;

	}

	public String removeMultiValueData(String sPropertyName,
			String sPropertyValue, String sNSUniqueID) throws Exception {
		String strMethodName = "removeMultiValueData()";
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
		boolean bModify = false;
		String sOut = "";
		String sObjectNotExists = "";
		try {
			String sOrgPath = ldapOp.getPath("").toLowerCase();
			String sNameDN = "";
			if (oAttrMap.containsKey("Role Name")) {
				String sObjectClass = this.constructLDAPObjectClass(this.sLdapRoleObjectClass);
				String sFilter = new StringBuffer().append("(&").append(
						sObjectClass).append("(nsuniqueid").append("=")
						.append(escapeLDAPFilterValue(sNSUniqueID)).append("))").toString();
				sNameDN = this.getEntryDNRole(sFilter, sOrgPath);
				adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(":sNameDN:").append(sNameDN).toString());

			} else {
				sNameDN = this.getEntryDN(sNSUniqueID, sOrgPath);
				adpLogger.debug(
						sCURRENT_CLASS_NAME,
						strMethodName,
						new StringBuffer().append(":sNameDN:").append(sNameDN).toString());
			}

			if (sNameDN != null && !sNameDN.equals("")) {
				Attributes oMods = new BasicAttributes(true);
				Attribute oMod = new BasicAttribute(sPropertyName);

				if (sPropertyValue != null && !sPropertyValue.equals("")) {

					oMod.add(sPropertyValue);
					oMods.put(oMod);

					bModify = this.ldapOp.modifyAttributesDelete(sNameDN, oMods);
				}
			}
		} catch (InvalidConnectionInfoException e) {
			adpLogger.error(
					sCURRENT_CLASS_NAME,
					strMethodName,
					new StringBuffer().append(" InvalidConnectionInfoException: Error while connecting to target.  ").append(e.getMessage()).toString());
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, strMethodName, e.getMessage());
			sOut = "CONNECTION_ERROR";
		} catch (AuthenticationException ex) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" AuthenticationException: Error while connecting to target.  ").append(ex.getMessage()).toString());
			adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
			sOut = "AUTHENTICATION_ERROR";
		} catch (InvalidAttributeValueException ie) {
			adpLogger.error(
					sCURRENT_CLASS_NAME,
					strMethodName,
					new StringBuffer().append(" Unable to modify attribute of the object: InvalidAttributeValueException: Invalid value specified for an atribute. \n").append(ie.getExplanation()).toString());
			adpLogger.setStackTrace(ie, sCURRENT_CLASS_NAME, strMethodName, ie.getMessage());
			sOut = "INVALID_ATTR_VALUE_ERROR";
			return sOut;
		} catch (NamingException ne) {
			if (ne.getMessage().startsWith("Already Exists")) {
				sOut = "ATTRIBUTE_ALREADY_EXISTS";
				return sOut;
			} else {
				sOut = "USER_DOES_NOT_EXIST";
				return sOut;
			}
		} catch (Exception ne1) {
			adpLogger.error(sCURRENT_CLASS_NAME, strMethodName, ne1.getMessage());
			sOut = "REMOVE_OPERATION_FAILED";
			return sOut;
		} finally {
			this.ldapOp.release();
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, "Disconnect from LDAP");

		}

		if (bModify) {
			sOut = "REMOVE_OPERATION_SUCCESSFUL";
		}
		adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
		return sOut;

	}
	
	// Escapes a value for use inside an LDAP search filter (RFC 4515)
	private static String escapeLDAPFilterValue(String sValue)
	{
		if (sValue == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sValue.length(); i++)
		{
			char c = sValue.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\u0000': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// Builds the objectclass filter; several classes are separated by '|'
	private String constructLDAPObjectClass(String sObjecClassName)
	{
		String out;
		String sToken;
		
		
		if (sObjecClassName.indexOf('|') > 0)	
		{
			StringTokenizer aToken = new StringTokenizer(sObjecClassName,"|");
			aToken.countTokens();
			StringBuffer oPrefixObjClassFilter		= null; 
			StringBuffer oPrefixObjClassFilterTmp	= null; 
			
			String sFirstToken = aToken.nextToken();
			
			oPrefixObjClassFilterTmp 	= new StringBuffer().append("(").append(sLdapObjectClass).append("=").append(sFirstToken).append(")");
			oPrefixObjClassFilter 		= oPrefixObjClassFilterTmp;
			
			while (aToken.hasMoreTokens())
		    {
				sToken = aToken.nextToken();
				oPrefixObjClassFilterTmp	= new StringBuffer().append("(").append(sLdapObjectClass).append("=").append(sToken).append(")");
				oPrefixObjClassFilter 		= new StringBuffer().append("(&").append(oPrefixObjClassFilter.toString()).append(oPrefixObjClassFilterTmp.toString()).append(")");
		    }
			
			out=oPrefixObjClassFilter.toString();
		}
		else
		{	out=new StringBuffer().append("(&(").append(sLdapObjectClass).append("=").append(sObjecClassName).append("))").toString();
		}
		
		
		return out;
	} 
		
	public String moveGroup(String sGroupName, 
			                String sNewContainerName, 
			                String sNSUniqueID,
			                tcDataProvider dataProvider) 
	{
		String strMethodName = "moveGroup()";
		
		adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, strMethodName);
		String sOut = "";
		boolean bFound = false;
		String sAttribute = "";		
		String sEmptyString = "";
		String sNewGroupDN = "";
		String sNewContainerDN = "";
		String sRDNContainerName = "";
		
		String sOrgPrefix = hmConfig.get("ldapOrgDNPrefix").toString();
		int iContainerSeparatorIndex = sNewContainerName.indexOf("=");

		try
		{
			sRDNContainerName = sNewContainerName;
			
			if ( (sNewContainerName != sEmptyString ) || !sNewContainerName.matches("") )
			{
				if (! this.isOrganisationUnitExists(sNewContainerName))
				{
					return "ORGANISATION_UNIT_DOESNOT_EXIST";
				}
				else 
				{
					sNewContainerName = this.getOrganizationalUnitFullPath(sNewContainerName);
				}
			}
			adpLogger.debug(
					sCURRENT_CLASS_NAME,
					strMethodName,
					new StringBuffer().append(
							"Parameter Variables passed are: sGroupDN = [").append(sGroupName).append(
							"], ").append("pNewContainer = [").append(
							sNewContainerName).append("] ").toString());
			
			if (sGroupName == null ) return "INSUFFICIENT_INFORMATION_PROVIDED";
			if (sGroupName.trim().length() == 0 ) return "INSUFFICIENT_INFORMATION_PROVIDED";
			
			String sGroupNameFilterValue = escapeLDAPFilterValue(sGroupName);
			
			if (! this.isObjectExists("",new StringBuffer().append(this.sLdapGroupDNPrefix).append("=").append(sGroupNameFilterValue).toString()))
				return "GROUP_DOESNOT_EXIST";
						
			String sOrgPath = ldapOp.getPath("").toLowerCase();
		    SearchResult searchResult = (SearchResult)ldapOp.search(sOrgPath,  
  															new StringBuffer().append(this.sLdapGroupDNPrefix).append("=").append(sGroupNameFilterValue).toString(),
  															false,
  															null,
  															this.dataProvider ).get(0);
			
			String sGroupDN = searchResult.getName().toLowerCase();
			String sLDAPNewContainer = sRDNContainerName.toLowerCase();
			
			if (sGroupDN.indexOf(sOrgPath) < 0 )
			{
				sGroupDN = new StringBuffer().append(sGroupDN).append(",").append(sOrgPath).toString();
			}

			
			if ((! sLDAPNewContainer.equals("") ) && (sLDAPNewContainer.length() != 0 ) && (sLDAPNewContainer != null))
			{
				sNewGroupDN = new StringBuffer().append(this.sLdapGroupDNPrefix).append("=").append(sGroupName).append(",").append(sNewContainerName).append(",").append(sOrgPath).toString();
			}
			else
			{
				sNewGroupDN = new StringBuffer().append(this.sLdapGroupDNPrefix).append("=").append(sGroupName).append(",").append(sOrgPath).toString();
			}
			
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" Group DN : ").append(sGroupDN).toString());
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" New container DN : ").append(sLDAPNewContainer).toString());
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" sNewGroupDN: ").append(sNewGroupDN).toString());

		
			Attributes oAttributes = searchResult.getAttributes();
			
			boolean bGroupCreation = ldapOp.createObject(sNewGroupDN,oAttributes);
	
			if (! bGroupCreation )
			{
				return "INVALID_NAMING_ERROR";
			}
	
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" bGroupCreation =  ").append(bGroupCreation).toString());
			
			boolean bGroupDelete = this.ldapOp.deleteObject(sGroupDN);
			
			adpLogger.debug(sCURRENT_CLASS_NAME, strMethodName, new StringBuffer().append(" GroupMoved =  ").append(bGroupDelete).toString());
			
			String sOIANsUniqueID = "";
			if (bGroupDelete)
			{
				String sObjectClass = this.constructLDAPObjectClass(this.sLdapGroupObjectClass);
				String sFilter = new StringBuffer().append("(&").append(sObjectClass).append("(").append(this.sLdapGroupDNPrefix).append("=").append(sGroupNameFilterValue).append("))").toString();
				sOIANsUniqueID = this.getNSuniqueID(this.sLdapGroupDNPrefix, sFilter, sNewGroupDN);
				if(sOIANsUniqueID !=null)
				{
					updateNSUniqueID(this.GROUP_NSUNIQUEID , sOIANsUniqueID, sNSUniqueID, dataProvider);
				}		  
				adpLogger.debug(
						sCURRENT_CLASS_NAME,
						strMethodName,
						new StringBuffer().append(" Group created ").append(sNewGroupDN).toString());
				sOut="GROUP_MOVE_SUCCESSFUL";
			}
			else
			{
				adpLogger.debug(sCURRENT_CLASS_NAME, 
								strMethodName, 
								new StringBuffer().append(" Status of GROUP move to : ").append(sLDAPNewContainer).append(" FAILED").toString());
				sOut="GROUP_MOVE_FAILED";
			}	
			
			adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, strMethodName);
			
			return sOut;
		}	 
		catch (AuthenticationException ex)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" AuthenticationException: Error while connecting to target.  ").append(ex.getMessage()).toString());            
			adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
			sOut = "AUTHENTICATION_ERROR";
			return sOut;
		}
		catch (CommunicationException ex)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" CommunicationException: Error while connecting to target.  ").append(ex.getMessage()).toString());            
			adpLogger.setStackTrace(ex, sCURRENT_CLASS_NAME, strMethodName, ex.getMessage());
			sOut = "TARGET_UNAVAILABLE_ERROR";
			return sOut;
		}
		catch (InvalidConnectionInfoException e)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" InvalidConnectionInfoException: Error while connecting to target.  ").append(e.getMessage()).toString());            
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, strMethodName, e.getMessage());
			sOut = "INVALID_CONNECTION_ERROR";
			return sOut;
		}
		catch (AttributeModificationException ae)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" AttributeModificationException: Error while modifying user object.  ").append(ae.getMessage()).toString());            
			adpLogger.setStackTrace(ae, sCURRENT_CLASS_NAME, strMethodName, ae.getMessage());
			sOut = "INVALID_ATTR_MODIFY_EXCEPTION";
			return sOut;
		}
		catch (NamingException ne)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" NamingException: Error while connecting to target.  ").append(ne.getMessage()).toString());            
			adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, strMethodName, ne.getMessage());
			sOut = "INVALID_NAMING_ERROR";
			return sOut;
		}
		catch (UnsupportedEncodingException ue)
		{
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" UnsupportedEncodingException: Error while connecting to target.  ").append(ue.getMessage()).toString());            
			adpLogger.setStackTrace(ue, sCURRENT_CLASS_NAME, strMethodName, ue.getMessage());
			sOut = "GROUP_MOVE_FAILED";
			return sOut;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			adpLogger.error(sCURRENT_CLASS_NAME,strMethodName,
	                 new StringBuffer().append(" Generic Exception:   ").append(e.getMessage()).toString());            
			adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, strMethodName, e.getMessage());
			sOut = "GROUP_MOVE_FAILED";
			return sOut;
		}
		finally
		{
			this.ldapOp.release();
			adpLogger.debug(sCURRENT_CLASS_NAME,strMethodName,"Disconnect from LDAP");
		}
	}

    /**
     * <b>Description</b>:
     * This method moves a role to the specified container in the directory.
     *
     * @param sRoleDN         -	role cn which should be moved.
     * @param sNewContainer   -	Name of the destination container where the role should be moved.
     * @param sNsuniqueIDValue	  -	Nsuniqueid attribute of the role
     * <b>return</b>
     * This method will return a string value which can have following values.
     * ROLE_MOVE_SUCCESSFULLY
     * ROLE_MOVE_FAILED
     * ORGANISATION_UNIT_DOESNOT_EXIST
     * ROLE_DOESNOT_EXIST
     * INSUFFICIENT_INFORMATION_PROVIDED
     * AUTHENTICATION_ERROR
     * INVALID_CONNECTION_ERROR
     * TARGET_UNAVAILABLE_ERROR
     * INVALID_ATTR_MODIFY_EXCEPTION
     * INVALID_NAMING_ERROR
     */

    public String moveRole(String sRoleDN, String sNewContainer, String sNsuniqueIDValue, tcDataProvider dataProvider) {

        final String sMETHOD_NAME = "moveRole()";
        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);

        String sLDAPBaseDN = "";

        String sOptypeResult = "";

        String sBlank = "";

        String sRoleNSUniqueIDValue = sNsuniqueIDValue;
        String sNsuniqueID = "";
        String sNewContainerValue = sNewContainer;
        // Fails early when the configuration or the container is missing
        hmConfig.get("ldapOrgDNPrefix").toString();
        sNewContainer.indexOf("=");
        try {


            if ((sNewContainerValue != sBlank) && (!(sNewContainerValue.matches("")))) {
                boolean bOULationResult = isOrganisationUnitExists(sNewContainerValue);
                if (!bOULationResult) {
                    return "ORGANISATION_UNIT_DOESNOT_EXIST";
                }
                sNewContainerValue = getOrganizationalUnitFullPath(sNewContainerValue);
            }

            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Parameter Variables passed are: sRoleDN = [" + sRoleDN + "], " +
                    "pNewContainer = [" + sNewContainerValue + "] ");

            //Check Which are the values are passed to the function
            if (sRoleDN == null) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            } else if (sRoleDN.trim().length() == 0) {
                return "INSUFFICIENT_INFORMATION_PROVIDED";
            }
            //Check whether the role exists in the target
            boolean bObjectIsExists = isRoleExists(sRoleDN, sNewContainerValue);
            if (bObjectIsExists == false) {
                return "ROLE_DOESNOT_EXIST";
            }
            String sSearchBase = "";
            sSearchBase = ldapOp.getPath(sLDAPBaseDN).toLowerCase();
            String sObjectClass1 = "";
            sObjectClass1 = constructLDAPObjectClass(sLdapRoleObjectClass);
            String sSearch = "";
            sSearch = "(&" + sObjectClass1 + "(" + sLdapRoleDNPrefix + "=" + escapeFilterValue(sRoleDN) + "))";

            SearchResult searchResult = null;
            searchResult = (SearchResult) ldapOp.search(sSearchBase, sSearch, false, null, this.dataProvider).get(0);
            String sCurrentRoleDN = searchResult.getName().toLowerCase();
            String sNewroleDN = "";
            String pNewContainer = sNewContainer.toLowerCase();
            if (sCurrentRoleDN.indexOf(sSearchBase) < 0) {
                sCurrentRoleDN = sCurrentRoleDN.concat("," + sSearchBase);
            }
            if (!((pNewContainer.equals(sBlank) || (pNewContainer.length() == 0) || (pNewContainer == null)))) {
                sNewroleDN = sLdapRoleDNPrefix + "=" + sRoleDN + "," + sNewContainerValue + "," + sSearchBase;
            } else {
                sNewroleDN = sLdapRoleDNPrefix + "=" + sRoleDN + "," + sSearchBase;
            }
            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Role DN : " + sCurrentRoleDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " New container DN : " + pNewContainer);
            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " sNewRoleDN: " + sNewroleDN);


            Attributes attrs = searchResult.getAttributes();

            boolean bRoleCreation = ldapOp.createObject(sNewroleDN, attrs);
            if (!bRoleCreation) {
                return "INVALID_NAMING_ERROR";
            }

            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " bRoleCreation =  " + bRoleCreation);

            boolean RoleMoved = ldapOp.deleteObject(sCurrentRoleDN);
            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "RoleMoved =  " + RoleMoved);
            if (RoleMoved == true) {
                String sObjectClass = "";
                sObjectClass = constructLDAPObjectClass(sLdapRoleObjectClass);
                String sMovedRoleSearch = "";
                sMovedRoleSearch = "(&" + sObjectClass + "(" + sLdapRoleDNPrefix + "=" + escapeFilterValue(sRoleDN) + "))";

                sNsuniqueID = getNSuniqueID(sLdapRoleDNPrefix, sMovedRoleSearch, sNewroleDN);
                if (sNsuniqueID != null)
                    updateNSUniqueID(ROLE_NSUNIQUEID, sNsuniqueID, sRoleNSUniqueIDValue, dataProvider);
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Role created " + sNewroleDN);
                sOptypeResult = "ROLE_MOVE_SUCCESSFULLY";
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Status of Role move to : " + pNewContainer + " FAILED");
                sOptypeResult = "ROLE_MOVE_FAILED";

            }
            adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);
            return sOptypeResult;
        } catch (AuthenticationException autherror) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " AuthenticationException: Error while connecting to target.  " +
                    autherror.getMessage());
            adpLogger.setStackTrace(autherror, sCURRENT_CLASS_NAME, sMETHOD_NAME, autherror.getMessage());
            return "AUTHENTICATION_ERROR";
        } catch (CommunicationException commError) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " CommunicationException: Error while connecting to target.  " +
                    commError.getMessage());
            adpLogger.setStackTrace(commError, sCURRENT_CLASS_NAME, sMETHOD_NAME, commError.getMessage());
            return "TARGET_UNAVAILABLE_ERROR";
        } catch (InvalidConnectionInfoException InvError) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " InvalidConnectionInfoException: Error while connecting to target.  " +
                    InvError.getMessage());
            adpLogger.setStackTrace(InvError, sCURRENT_CLASS_NAME, sMETHOD_NAME, InvError.getMessage());
            return "INVALID_CONNECTION_ERROR";
        } catch (AttributeModificationException attrError) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " AttributeModificationException: Error while modifying user object.  " +
                    attrError.getMessage());
            adpLogger.setStackTrace(attrError, sCURRENT_CLASS_NAME, sMETHOD_NAME, attrError.getMessage());
            return "INVALID_ATTR_MODIFY_EXCEPTION";
        } catch (NamingException namingError) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " NamingException: Error while connecting to target.  " +
                    namingError.getMessage());
            adpLogger.setStackTrace(namingError, sCURRENT_CLASS_NAME, sMETHOD_NAME, namingError.getMessage());
            return "INVALID_NAMING_ERROR";
        } catch (UnsupportedEncodingException ue1) {
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " UnsupportedEncodingException: Error while connecting to target.  " +
                    ue1.getMessage());
            adpLogger.setStackTrace(ue1, sCURRENT_CLASS_NAME, sMETHOD_NAME, ue1.getMessage());
            return "ROLE_MOVE_FAILED";
        } catch (Exception e) {
            e.printStackTrace();
            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Generic Exception:   " + e.getMessage());
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "ROLE_MOVE_FAILED";
        } finally {
            ldapOp.release();
            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Disconnect from LDAP");
        }
    }

    public String UpdateGroupDetails(String pCnatinerDN, String sNsuniqueID, String pAttrName, String pAttrValue) {
        final String sMETHOD_NAME = "UpdateGroupDetails()";
        int i = 0;
        BasicAttributes attributes = null;
        adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Parameter Variables passed are: pContainerDN = [" + pCnatinerDN + "], " + "pAttrName = [" + pAttrName + "], " + "pAttrValue = [" + pAttrValue + "], " + "sNsuniqueID = [" + sNsuniqueID + "] ");

        if ((sNsuniqueID == null) || (pAttrName == null) || (pAttrValue == null)) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else if ((sNsuniqueID.trim().length() == 0) || (pAttrName.trim().length() == 0)) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        }
        attributes = new BasicAttributes(true);
        try {
            String sBaseDN = "";
            String sPath = "";
            sBaseDN = ldapOp.getPath("").toLowerCase();
            sPath = pCnatinerDN.toLowerCase();
            if (!sPath.equals("")) {
                if (sPath.indexOf(sBaseDN) < 0) {
                    sPath = ldapOp.getPath(sPath);
                }


                String sOrgTreePrefix = "";
                String sOrgOBJUnitReplace = hmConfig.get("ldapOrgDNPrefix").toString();
                i = sPath.indexOf("=");
                sOrgTreePrefix = sPath.substring(0, i);
                if (!sOrgTreePrefix.equalsIgnoreCase(sOrgOBJUnitReplace)) {

                    sPath.replaceFirst(sPath.substring(0, i), sOrgOBJUnitReplace);
                }
            } else {
                sPath = sBaseDN;
            }

            //  Check that the group exists under the base DN

            boolean bObjectIsExists = isObjectExists(sBaseDN, sLdapNsuniqueID + "=" + escapeFilterValue(sNsuniqueID));
            if (bObjectIsExists == false) {
                return "GROUP_DOESNOT_EXIST";
            }


            if (hmConfig.get(pAttrName) == null) {
                adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Mapping for " + pAttrName + " missing in the lookup definition");
                return "ATTR_MAPPING_NOT_FOUND";

            }
            //Getting DN of the Object
            String sOldObjDN = getEntryDN(sNsuniqueID, sBaseDN);
            String sParentN = sOldObjDN.substring(sOldObjDN.indexOf(",") + 1, sOldObjDN.length());
            String sOldObjRdn = sOldObjDN.substring(0, sOldObjDN.indexOf(","));
            attributes.put(new BasicAttribute(pAttrName, pAttrValue));
            boolean bFlagAttrReplace = ldapOp.modifyAttributesReplace(sOldObjDN, attributes);

            if (bFlagAttrReplace == true) {

                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Attribute : " + pAttrName + " updated for object with NsuniqueIDVal" + sNsuniqueID);
                return "GROUP_UPDATE_SUCCESSFUL";
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Attribute : " + pAttrName + " updation FAILED for Group  with NsuniqueIDVal" + sNsuniqueID);
                return "GROUP_UPDATE_FAILED";
            }

        } catch (Exception e) {

            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, "GROUP_UPDATE_FAILED");
            return "GROUP_UPDATE_FAILED";
        } finally {
            ldapOp.release();
            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Disconnect from LDAP");
        }
    }

    public String UpdateRoleDetails(String pCnatinerDN, String sNsuniqueID, String pAttrName, String pAttrValue) {
        final String sMETHOD_NAME = "UpdateRoleDetails()";
        int i = 0;
        BasicAttributes attributes = null;
        adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Parameter Variables passed are: pContainerDN = [" + pCnatinerDN + "], " + "pAttrName = [" + pAttrName + "], " + "pAttrValue = [" + pAttrValue + "], " + "sNsuniqueID = [" + sNsuniqueID + "] ");

        if ((sNsuniqueID == null) || (pAttrName == null) || (pAttrValue == null)) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else if ((sNsuniqueID.trim().length() == 0) || (pAttrName.trim().length() == 0)) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        }


        attributes = new BasicAttributes(true);
        try {
            String sBaseDN = "";
            String sPath = "";
            sBaseDN = ldapOp.getPath("").toLowerCase();
            sPath = pCnatinerDN.toLowerCase();
            if (!sPath.equals("")) {
                if (sPath.indexOf(sBaseDN) < 0)
                    sPath = ldapOp.getPath(sPath);

                String sOrgTreePrefix = "";
                String sOrgOBJUnitReplace = hmConfig.get("ldapOrgDNPrefix").toString();
                i = sPath.indexOf("=");
                sOrgTreePrefix = sPath.substring(0, i);
                if (!sOrgTreePrefix.equalsIgnoreCase(sOrgOBJUnitReplace)) {
                    sPath.replaceFirst(sPath.substring(0, i), sOrgOBJUnitReplace);
                }
            } else {
                sPath = sBaseDN;
            }

            //  Check that the role exists under the base DN
            String sObjectClass = "";
            sObjectClass = constructLDAPObjectClass(sLdapRoleObjectClass);
            String sSearch = "";
            sSearch = "(&" + sObjectClass + "(" + sLdapNsuniqueID + "=" + escapeFilterValue(sNsuniqueID) + "))";
            boolean bObjectIsExists = isObjectExists(sBaseDN, sSearch);
            if (bObjectIsExists == false) {
                return "ROLE_DOESNOT_EXIST";
            }

            if (hmConfig.get(pAttrName) == null) {
                adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Mapping for " + pAttrName + " missing in the lookup definition");
                return "ATTR_MAPPING_NOT_FOUND";
            }
            //Getting DN of the Object
            Object oResult = ldapOp.search(sBaseDN, sSearch, false, new String[]{sEntryDN}, dataProvider).get(0);

            String sTargetDN = oResult.toString();

            // Take the entry DN value out of the "entrydn: <value>" text of the result
            sTargetDN = sTargetDN.substring(sTargetDN.lastIndexOf(":") + 2, sTargetDN.length() - 1);


            String sParentN = sTargetDN.substring(sTargetDN.indexOf(",") + 1, sTargetDN.length());

            attributes.put(new BasicAttribute(pAttrName, pAttrValue));
            boolean bFlagAttrReplace = ldapOp.modifyAttributesReplace(sTargetDN, attributes);

            if (bFlagAttrReplace == true) {

                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Attribute : " + pAttrName + " updated for Role with NsuniqueIDVal" + sNsuniqueID);

                return "ROLE_UPDATE_SUCCESSFUL";
            } else {
                adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Attribute : " + pAttrName + " updation FAILED for object  with NsuniqueIDVal" + sNsuniqueID);
                return "ROLE_UPDATE_FAILED";
            }

        } catch (Exception e) {

            adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, "ROLE_UPDATE_FAILED");
            adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, sMETHOD_NAME, e.getMessage());
            return "ROLE_UPDATE_FAILED";
        } finally {
            ldapOp.release();
            adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Disconnect from LDAP");
        }
    }

    public String escapeCharactersDN(String pDestinationDN) {
        final String sMETHOD_NAME = "escapeCharactersDN()";

        adpLogger.setMethodStartLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);
        String sDestinationDN = pDestinationDN;
        String sEscapeString = (String) hmConfig.get("escapeCharacters");
        char[] sEscapeCharacters = sEscapeString.toCharArray();

        for (int i = 0; i < sEscapeCharacters.length; i++) {
            sDestinationDN = sDestinationDN.replaceAll("\\" + sEscapeCharacters[i], "\\\\" + sEscapeCharacters[i]);
        }
        adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMETHOD_NAME);
        return sDestinationDN;
    }

    public boolean isEmpty(String sInput) {
        return sInput == null || "".equals(sInput.trim());
    }
}

package com.selmedor.xl.integration.iplanet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

public class tcUtilIPlanetUserOperations {

    private final String sCURRENT_CLASS_NAME = this.getClass().getName().toString();

    //ldapOperations class file variable
    private tcUtilLDAPOperations ldapOp;

    private String sLdapObjectClass = "ldapObjectClass";
    //organisation
    private String sLdapOrgDNPrefix = "ldapOrgDNPrefix";
    private String sLdapOrgUnitObjectClass = "ldapOrgUnitObjectClass";


    private String sOrganisationUnitFullPath = "organisationUnitFullPath";

    //key of the unsupported special characters property
    private String SPECIALCHARACTERS = "SpecialCharacters";

    private ConnectorLogger adpLogger;
    tcDataProvider dataProvider;

    /*
     * Escapes a value for use inside an LDAP search filter (RFC 4515).
     */
    private static String escapeFilterValue(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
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
    }//end of method


}

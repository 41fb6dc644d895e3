package com.selmedor.xl.integration.iplanet;

import Thor.API.Base.tcBaseUtility;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;
import com.selmedor.xl.orb.api.tcMapping;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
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

//Provide utility methods for User entry operations.
public class tcUtilIPlanetUserOperations
{
    private final String sCURRENT_CLASS_NAME =
        getClass().getName().toString();
    private tcUtilLDAPOperations ldapOp;
    private HashMap oProcessData;
    private HashMap oAttrMap;
    private HashMap hmConfig;

    private String sLdapGroupDNPrefix = "ldapGroupDNPrefix"; // Group DN prefix
    private String sLdapGroupObjectClass = "ldapGroupObjectClass"; // Group object class
    private String sLdapObjectClass = "ldapObjectClass"; // entry object class
    private String sLdapUserDNPrefix = "ldapUserDNPrefix";//distinguished name prefix for user object i.e. User ID
    private String sLdapUserObjectClass = "ldapUserObjectClass"; // User object class
    private String sLdapUserUniqueAttr = "ldapUserDNPrefix"; // User unique identifier
    private String sLdapGroupMemberAttr = "ldapGroupMemberAttr"; // Group member attribute
    private String sLdapNsuniqueID = "ldapNsuniqueID";
    private String SPECIALCHARACTERS = "SpecialCharacters";
    private String USER_NSUNIQUEID = "USER_NSUNIQUEID";
    private ConnectorLogger adpLogger;
    tcDataProvider dataProvider;
    private String sProcessInstanceKey = null;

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
            ArrayList attrValList = getMultiValues(oAttrMap.get(sAttrName).toString());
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
    }   // END - modifyUser

    // Escape a value for use inside an LDAP search filter (RFC 4515)
    private static String escapeFilterValue(String value)
    {
        StringBuffer sb = new StringBuffer();
        // Each character is mapped once in a single pass, so output backslashes are never escaped
        // again. "a*(b)" becomes "a\2a\28b\29". Other characters, including non-ASCII ones, pass
        // through unchanged.
        for (int k = 0; k < value.length(); k++)
        {
            char c = value.charAt(k);
            switch (c)
            {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}

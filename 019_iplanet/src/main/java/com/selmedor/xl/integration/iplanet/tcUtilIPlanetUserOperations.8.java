package com.selmedor.xl.integration.iplanet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchResult;

public class tcUtilIPlanetUserOperations {
	private final String sCURRENT_CLASS_NAME = this.getClass().getName().toString();
	private tcUtilLDAPOperations ldapOp;
	private HashMap oProcessData;
	private String sLdapObjectClass = "ldapObjectClass";
	private String sLdapOrgDNPrefix = "ldapOrgDNPrefix";
    private String sLdapRoleDNPrefix = "ldapRoleDNPrefix";
    private String sLdapRoleObjectClass = "ldapRoleObjectClass";
    private String sGroupFullPath = "groupFullPath";
    private String sRoleFullPath = "roleFullPath";
    private String sLdapNsuniqueID="ldapNsuniqueID";
    private String SPECIALCHARACTERS="SpecialCharacters";
    private String ROLE_NSUNIQUEID="ROLE_NSUNIQUEID";
    private ConnectorLogger adpLogger;
    tcDataProvider dataProvider;
	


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
            if (processOrganisationName != sDN || !processOrganisationName.matches("")) {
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
	 * Escapes the characters that have meaning in an LDAP search filter as a backslash and two hex
	 * digits, so "50*" becomes "50\2a". All other characters, including non-ASCII ones, pass
	 * through unchanged. A null input returns null.
	 */
	private String escapeFilterValue(String value) {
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
}

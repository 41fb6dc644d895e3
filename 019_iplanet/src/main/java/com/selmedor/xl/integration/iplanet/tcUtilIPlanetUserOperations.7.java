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
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.Rdn;

public class tcUtilIPlanetUserOperations {

	private final String sCURRENT_CLASS_NAME = this.getClass().getName().toString();
	private tcUtilLDAPOperations ldapOp;
	private HashMap oProcessData;
	private String sLdapGroupDNPrefix  = "ldapGroupDNPrefix";
	private String sLdapGroupObjectClass = "ldapGroupObjectClass";
	private String sLdapObjectClass = "ldapObjectClass";
	private String sLdapOrgDNPrefix = "ldapOrgDNPrefix";
	private String sOrganisationUnitFullPath = "organisationUnitFullPath";
    private String sGroupFullPath = "groupFullPath";
	private String sLdapNsuniqueID = "ldapNsuniqueID";
	private String SPECIALCHARACTERS = "SpecialCharacters";
	private String GROUP_NSUNIQUEID = "GROUP_NSUNIQUEID";
	private ConnectorLogger adpLogger;
	tcDataProvider dataProvider;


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
			if (processOrganisationName != emptyString || !processOrganisationName.matches(emptyString)) { 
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

			ArrayList al = ldapOp.search(suffix, searchFilterValue, false, attributes, dataProvider);

			if (al.isEmpty()) {
				// Group does not exist
				adpLogger.setMethodFinishLog(sCURRENT_CLASS_NAME, sMethodName);
				return false;
			}				
		
		    SearchResult res = (SearchResult) al.get(0); 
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
	 * Escapes a value for use inside an LDAP search filter (RFC 4515).
	 *
	 * @param value the attribute value.
	 * @return String the escaped value.
	 */
	private static String escapeFilterValue(String value) {
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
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
}

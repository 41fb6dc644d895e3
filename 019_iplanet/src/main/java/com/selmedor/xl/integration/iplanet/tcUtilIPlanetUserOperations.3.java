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
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchResult;

/**
 * Account operations for an iPlanet directory target, run through an LDAP helper and reporting
 * outcomes as status strings.
 */
public class tcUtilIPlanetUserOperations {
	/** The Current class name for Logging Purposes. */
	private final String sCURRENT_CLASS_NAME = this.getClass().getName().toString();

	tcDataProvider dataProvider;
	private tcUtilLDAPOperations ldapOp;
	private HashMap hmConfig;

	/**
	 * These fields hold the literal strings shown, and the code uses them directly as attribute
	 * names, RDN prefixes and filter parts.
	 */
	private String sLdapGroupDNPrefix = "ldapGroupDNPrefix";
	private String sLdapGroupObjectClass = "ldapGroupObjectClass";
	private String sLdapObjectClass = "ldapObjectClass";
	private String sLdapUserDNPrefix = "ldapUserDNPrefix";
	private String sLdapUserDisableAttr = "ldapUserDisableAttr";
	private String sLdapUserObjectClass = "ldapUserObjectClass";
	private String sLdapUserUniqueAttr = "ldapUserDNPrefix";
	private String sLdapGroupMemberAttr = "ldapGroupMemberAttr";
	private String sLdapRoleDNPrefix = "ldapRoleDNPrefix";
	private String sLdapRoleMemberName = "ldapRoleMemberName";
	private String NSMANAGEDDISABLEDROLE = "NSMANAGEDDISABLEDROLE";
	private String USER_NSUNIQUEID = "USER_NSUNIQUEID";

	private ConnectorLogger adpLogger;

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
		} catch (NamingException ne) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" NamingException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
		} catch (Exception e) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" Exception: Error   " + e.getMessage()));
			this.adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, METHOD_NAME,
					e.getMessage());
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
		} catch (NoSuchAttributeException ne) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" NoSuchAttributeException: " + ne.getExplanation()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
		} catch (InvalidAttributeValueException ne) {
			this.adpLogger
					.error(
							sCURRENT_CLASS_NAME,
							METHOD_NAME,
							(" InvalidConnectionInfoException: Error while connecting to target.  " + ne.getMessage()));
			this.adpLogger.setStackTrace(ne, sCURRENT_CLASS_NAME, METHOD_NAME,
					ne.getMessage());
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
		} catch (Exception e) {
			this.adpLogger.error(sCURRENT_CLASS_NAME, METHOD_NAME,
					(" Generic Exception:  " + e.getMessage()));
			this.adpLogger.setStackTrace(e, sCURRENT_CLASS_NAME, METHOD_NAME,
					e.getMessage());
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

}

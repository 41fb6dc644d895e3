package com.selmedor.xl.integration.iplanet;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;

import java.io.UnsupportedEncodingException;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

/**
 * Directory operations on roles and organisation units. Each public method checks its arguments,
 * makes its calls on ldapOp inside one try, maps each exception type to a status string and
 * releases ldapOp in finally. The String fields hold literal values that are used as attribute
 * names and DN parts.
 */
public class tcUtilIPlanetUserOperations {
	
	private final String sCURRENT_CLASS_NAME =  this.getClass().getName().toString();
	
	private tcUtilLDAPOperations ldapOp;
	
	private String sLdapObjectClass = "ldapObjectClass";
	
	private String sLdapOrgDNPrefix = "ldapOrgDNPrefix";
	
	private String sLdapOrgUnitObjectClass = "ldapOrgUnitObjectClass";
	
	private String sOrganisationUnitFullPath = "organisationUnitFullPath";
	
	private String sRoleFullPath = "roleFullPath";
	
	private String SPECIALCHARACTERS = "SpecialCharacters";
	
	private ConnectorLogger adpLogger;



	
	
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

}

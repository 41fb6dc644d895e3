package com.selmedor.xl.integration.iplanet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchResult;

public class tcUtilIPlanetUserOperations {

    private final String sCURRENT_CLASS_NAME = this.getClass().getName().toString();
    private tcUtilLDAPOperations ldapOp = null;
    private HashMap hmConfig;
    private String sLdapGroupDNPrefix = "ldapGroupDNPrefix";
    private String sLdapRoleDNPrefix = "ldapRoleDNPrefix";
    private String sLdapRoleObjectClass = "ldapRoleObjectClass";
    private String sLdapNsuniqueID = "ldapNsuniqueID";
    private String sEntryDN = "entrydn";
    private String ROLE_NSUNIQUEID = "ROLE_NSUNIQUEID";
    private ConnectorLogger adpLogger;
    tcDataProvider dataProvider;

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


            if ((sNewContainerValue != sBlank) || (!(sNewContainerValue.matches("")))) {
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
                sNewroleDN = sLdapGroupDNPrefix + "=" + sRoleDN + "," + sNewContainerValue + "," + sSearchBase;
            } else {
                sNewroleDN = sLdapGroupDNPrefix + "=" + sRoleDN + "," + sSearchBase;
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
                String sSearch6 = "";
                sSearch6 = "(&" + sObjectClass + "(" + sLdapRoleDNPrefix + "=" + escapeFilterValue(sRoleDN) + "))";

                sNsuniqueID = getNSuniqueID(sLdapRoleDNPrefix, sSearch6, sNewroleDN);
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
        BasicAttributes basicattributes = null;
        adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Parameter Variables passed are: pContainerDN = [" + pCnatinerDN + "], " + "pAttrName = [" + pAttrName + "], " + "pAttrValue = [" + pAttrValue + "], " + "sNsuniqueID = [" + sNsuniqueID + "] ");

        if ((sNsuniqueID == null) || (pAttrName == null) || (pAttrValue == null)) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else if ((sNsuniqueID.trim().length() == 0) || (pAttrName.trim().length() == 0)) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        }
        basicattributes = new BasicAttributes(true);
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
            basicattributes.put(new BasicAttribute(pAttrName, pAttrValue));
            boolean bFlagAttrReplace = ldapOp.modifyAttributesReplace(sOldObjDN, basicattributes);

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
        BasicAttributes basicattributes = null;
        adpLogger.debug(sCURRENT_CLASS_NAME, sMETHOD_NAME, "Parameter Variables passed are: pContainerDN = [" + pCnatinerDN + "], " + "pAttrName = [" + pAttrName + "], " + "pAttrValue = [" + pAttrValue + "], " + "sNsuniqueID = [" + sNsuniqueID + "] ");

        if ((sNsuniqueID == null) || (pAttrName == null) || (pAttrValue == null)) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        } else if ((sNsuniqueID.trim().length() == 0) || (pAttrName.trim().length() == 0)) {
            return "INSUFFICIENT_INFORMATION_PROVIDED";
        }


        basicattributes = new BasicAttributes(true);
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
            String sSearch6 = "";
            sSearch6 = "(&" + sObjectClass + "(" + sLdapNsuniqueID + "=" + escapeFilterValue(sNsuniqueID) + "))";
            boolean bObjectIsExists = isObjectExists(sBaseDN, sSearch6);
            if (bObjectIsExists == false) {
                return "ROLE_DOESNOT_EXIST";
            }

            if (hmConfig.get(pAttrName) == null) {
                adpLogger.error(sCURRENT_CLASS_NAME, sMETHOD_NAME, " Mapping for " + pAttrName + " missing in the lookup definition");
                return "ATTR_MAPPING_NOT_FOUND";
            }
            //Getting DN of the Object
            Object oResult = ldapOp.search(sBaseDN, sSearch6, false, new String[]{sEntryDN}, dataProvider).get(0);

            String sTargetDN = oResult.toString();

            // Take the entry DN value out of the "entrydn: <value>" text of the result
            sTargetDN = sTargetDN.substring(sTargetDN.lastIndexOf(":") + 2, sTargetDN.length() - 1);


            String sParentN = sTargetDN.substring(sTargetDN.indexOf(",") + 1, sTargetDN.length());

            basicattributes.put(new BasicAttribute(pAttrName, pAttrValue));
            boolean bFlagAttrReplace = ldapOp.modifyAttributesReplace(sTargetDN, basicattributes);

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

    private String escapeFilterValue(String sValue) {
        if (sValue == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(sValue.length());
        for (int i = 0; i < sValue.length(); i++) {
            char c = sValue.charAt(i);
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

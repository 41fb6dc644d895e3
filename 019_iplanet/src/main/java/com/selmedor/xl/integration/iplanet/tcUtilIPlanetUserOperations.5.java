package com.selmedor.xl.integration.iplanet;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.util.ConnectorLogger;
import com.selmedor.xl.integration.iplanet.util.tcUtilLDAPOperations;

import java.io.UnsupportedEncodingException;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.NoSuchAttributeException;

/**
 * Adds and removes a user's membership in an LDAP group through tcUtilLDAPOperations. Outcomes are
 * reported as status strings rather than thrown exceptions.
 */
public class tcUtilIPlanetUserOperations {
    private final String sCURRENT_CLASS_NAME = this.getClass().getName().toString();
    private tcUtilLDAPOperations ldapOp;
    private String sLdapOrgDNPrefix = "ldapOrgDNPrefix", sLdapUserDNPrefix = "ldapUserDNPrefix", sLdapGroupMemberAttr = "ldapGroupMemberAttr";
    private ConnectorLogger adpLogger;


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

}

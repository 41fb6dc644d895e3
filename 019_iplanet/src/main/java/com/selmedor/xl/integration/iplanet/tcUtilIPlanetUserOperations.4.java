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
import javax.naming.ldap.Rdn;

/**
 * User operations against an iPlanet directory, such as adding a role to a user
 * and removing a role from a user, with LDAP lookups and error reporting.
 */
public class tcUtilIPlanetUserOperations {

    private final String sCURRENT_CLASS_NAME = this.getClass().getName().toString();

    private tcUtilLDAPOperations ldapOp;
    private String sLdapUserDNPrefix = "ldapUserDNPrefix";
    private String sLdapRoleMemberName = "ldapRoleMemberName";
    private String sLdapRoleObjectClass = "ldapRoleObjectClass";
    private ConnectorLogger adpLogger;

    /**
     * Escapes a value for use inside an LDAP search filter (RFC 4515), so a user or role name
     * cannot add filter syntax. Each character is handled once, so escaping the backslash cannot
     * double-escape the others. Example: "a*(b)" becomes "a\2a\28b\29". A null value throws
     * NullPointerException.
     */
    private static String escapeFilterValue(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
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
}

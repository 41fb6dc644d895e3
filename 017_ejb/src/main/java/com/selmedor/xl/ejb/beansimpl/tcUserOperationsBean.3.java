package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean whose "self" operations act on the user key held by the current database session.
 */
public class tcUserOperationsBean extends tcBaseUtility
    implements SessionBean, tcUserOperationsIntf

{

    private static Logger AccountMgmtLogger = 
                          Logger.getLogger("Xellerate.AccountManagement");

    /**
     * Changes the session user's password. The first error or rejection reported by tcUSR is
     * mapped to the matching checked exception.
     */
    public void changePasswordForSelf(String oldPassword, String newPassword,
                                      String confirmPassword)
        throws tcAPIException, tcPasswordIncorrectException,
               tcPasswordMismatchException, tcPasswordPolicyException

    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/changePasswordForSelf"));
        tcDataSet  mdsUser   = null;
        tcUSR      ousUser   = null;
        tcError[] maoErrors   = null;
        tcError[] maoRejects  = null;
        StringBuffer msbQuery  = null;

        mdsUser  = new tcDataSet();

        try
        {
            // The row version of the calling user is needed to construct tcUSR. The key comes from
            // the session, so a user can only change their own password here.
            msbQuery = new StringBuffer()
                       .append("select usr_key as usrKey, usr_rowver as usrRowVer from usr ")
                       .append("where usr_key = ")
                       .append(getDataBase().getUser());
            mdsUser.setQuery(getDataBase(),msbQuery.toString());

            mdsUser.executeQuery();
            // A session whose user key has no usr row is reported as tcAPIException, not as
            // tcUserNotFoundException.
            if (mdsUser.getRowCount() == 0)
            {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "User with key '" + getDataBase().getUser() + "' does not exist."));
                throw (new tcAPIException("User with key '" +
                                          getDataBase().getUser() +
                                          "' does not exist."));
            }
            // tcUSR is built with the row version just read, so the update works against the user
            // row as it stood at that query.
            ousUser = new tcUSR((tcOrbServerObject)getDataBase(),
                                getDataBase().getUser(),
                                mdsUser.getByteArray("usrRowVer"),true);
            clearErrors();
            ousUser.addErrorReceiver(this);
            if (!ousUser.changePasswordForSelf(oldPassword, newPassword,
                                               confirmPassword))

            {
                // Errors and rejections are read while this bean is still registered as the error
                // receiver. Unregistering happens on both the failure path here and the success
                // path below.
                maoErrors  = ousUser.getErrors();
                maoRejects = ousUser.getRejections();
                ousUser.removeErrorReceiver(this);
                // Errors take precedence over rejections, and only the first entry of either array
                // decides the exception. Code comparison ignores case. DOBJ.GEN_ERROR is reported
                // as a password policy failure, the same as a policy mismatch.
                if (maoErrors.length > 0)
                {
                    if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_MISMATCH_EXCEPTION"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                        throw (new tcPasswordMismatchException(
                                           maoErrors[0].isDescription));
                    }
                    else if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.USR_INVALID_PASSWORD_EXCEPTION"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" +  maoErrors[0].isDescription));
                        throw (new tcPasswordIncorrectException(
                                           maoErrors[0].isDescription));
                    }
                    else if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.SCHTM_SYSVAL_ERROR"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                        throw (new tcAPIException(maoErrors[0].isDescription));
                    }
                    else if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                        throw (new tcPasswordPolicyException(
                                           maoErrors[0].isDescription));
                    }
                    else if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.GEN_ERROR"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                        throw (new tcPasswordPolicyException(
                                           maoErrors[0].isDescription));
                    }
                    // Any error code not matched above surfaces as a plain tcAPIException carrying
                    // that error's description.
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                    throw (new tcAPIException(maoErrors[0].isDescription));
                }
                 else
                if (maoRejects.length > 0)
                {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoRejects[0].isDescription));
                    throw (new tcAPIException(
                                       maoRejects[0].isDescription));
                }
                // Reached when the change reported failure but left no error or rejection behind,
                // so only a generic message is available.
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "Error occurred while updating user's password."));
                throw (new tcAPIException(
                               "Error occurred while updating user's password."));
            }
            ousUser.removeErrorReceiver(this);
        }
        catch (tcDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "Error occurred while updating user's password."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", Ex.getMessage()), Ex);
            throw (new tcAPIException(
                                       "Error occurred while updating user's password."));
        }
        catch (tcClientDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "Error occurred while updating user's password."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", Ex.getMessage()), Ex);
            throw (new tcAPIException(
                                       "Error occurred while updating user's password."));
        }
        catch (tcDataSetException Ex)
        {
            // A tcDataSetException here comes from the dataset holding the user row, hence the
            // row-version message.
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "Error occurred while getting rowver."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", Ex.getMessage()), Ex);
            throw (new tcAPIException(
                                       "Error occurred while getting rowver."));
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/changePasswordForSelf"));
    }

    /**
     * Wraps the raw rows with metadata so callers receive a tcResultSet.
     */
    public tcResultSet getAvailableObjectsForSelf() throws tcAPIException
    {
        return (new tcMetaDataSet(getAvailableObjectsForSelfData(),
                                  getDataBase()));
    }

    /**
     * Lists objects the session's user may request for themselves. An object qualifies when all of
     * these hold. It is self-requestable or reachable through the user's access policy. It is
     * ordered for users ('U') and is of type Application or Generic. It is not denied by a policy
     * on any of the user's groups. It is not already held in a non-revoked state when multiple
     * instances are disallowed. It has a Provisioning package.
     */
    private tcDataSetData getAvailableObjectsForSelfData()
        throws tcAPIException
    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData"));
        tcDataSet  mdsAccessiblePlugins = null;
        String     strUser              = null;

        mdsAccessiblePlugins = new tcDataSet();
        try
        {
            // The session user key is inlined into every subquery below. The data-access failures
            // are rethrown as tcAPIException with the original message.
            strUser = getDataBase().getUser();
        }
        catch (tcDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        catch (tcClientDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        String mstrSelfObjects = null;
        String mstrAdministrativeObjects = null;
        String mstrAccessibleObjects = null;
        String mstrPlugins = null;
        // Objects reachable through the access policy of the user's account, limited to entries
        // marked self-serviceable.
        mstrAccessibleObjects =
                " select obj_key from acp where act_key in (select act_key from usr where usr_key= " +
                strUser + " and acp_self_servicable='1')";
        // objects the user already holds that may not be provisioned more than once
        mstrSelfObjects =
                "select distinct obj.obj_key " +
                "from obj obj, obi obi, ost ost, oiu oiu " +
                "left outer join orc orc on oiu.orc_key=orc.orc_key " +
                "where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and " +
                 "upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key " +
                "and oiu.usr_key in (" + strUser + ") " +
                "and obj.obj_allow_multiple='0' ";
        // objects denied to the user's groups by a policy
        mstrAdministrativeObjects =
            "select pop.obj_key " +
            "from pop pop, pol pol, pog pog, " +
             "ugp ugp, usg usg " +
            "where pop.pol_key=pol.pol_key and " +
            "pol.pol_key=pog.pol_key and " +
            "pog.ugp_key=ugp.ugp_key and " +
            "ugp.ugp_key=usg.ugp_key and " +
            "usg.usr_key in (" + strUser + ") and pop.pop_denial='1' ";
        // An object with no package of type 'Provisioning' is never offered, whatever its other
        // flags.
        mstrPlugins = "select distinct obj_key from pkg where pkg_type='Provisioning'";
        try
        {
            // The outer query reads obj again, keyed by the inner distinct obj_key list. The acp
            // and oba outer joins in the inner query can repeat an object, so this layering
            // returns each object once. All listed conditions must hold together.
            mdsAccessiblePlugins.setQuery(getDataBase(),
                                          "select obj.obj_key,obj_name," +
                                          "obj.sdk_key,sdk_name, obj_order_for," +
                                          "obj_auto_prepop, " +
                                          "obj_type,obj_allow_multiple, " +
                                          "obj_self_request_allowed," +
                                          "obj_autosave," +
                                          "obj_allowall," +
                                          "obj_rowver, " +
                                          "obj_note,obj_autolaunch " +
                                          "from obj obj " +
                                          "left outer join sdk sdk on obj.sdk_key=sdk.sdk_key " +
                                           "where obj.obj_key in" +
                                           "(select distinct obj.obj_key " +
                                           "from obj obj " +
                                           "left outer join sdk sdk on obj.sdk_key=sdk.sdk_key " +
                                           "left outer join acp acp on obj.obj_key=acp.obj_key " +
                                          "left outer join oba oba on obj.obj_key=oba.obj_key " +
                                          "where (obj.obj_self_request_allowed='1' or obj.obj_key in (" +
                                          mstrAccessibleObjects + ")) " +
                                         "and obj.obj_order_for='U' " +
                                         "and (obj.obj_type='Application' " +
                                         "or obj.obj_type='Generic') " +
                                         "and obj.obj_key not in (" +
                                         mstrAdministrativeObjects +
                                         ") " +
                                         "and obj.obj_key not in (" +
                                         mstrSelfObjects + ") " +
                                         "and obj.obj_key in (" + mstrPlugins + ")" +
                                         ") "
                    );
            mdsAccessiblePlugins.executeQuery();
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", "Error occurred while executing query to get available objects for the user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", Ex.getMessage()), Ex);
            throw (new tcAPIException("Error occurred while executing " +
                                      "query to get available objects for the user."));
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData"));
        return (mdsAccessiblePlugins.getDataSetData());
    }

    public tcResultSet getAvailableObjectsForUser(long[] larrUserKeys)
        throws tcUserNotFoundException, tcAPIException
    {
        return (new tcMetaDataSet(getAvailableObjectsForUserData(larrUserKeys),
                                  getDataBase()));
    }

    /**
     * Lists objects that can be provisioned to every given user at once. A null or empty array is
     * rejected with tcUserNotFoundException before any query runs.
     */
    private tcDataSetData getAvailableObjectsForUserData(long[] larrUserKeys)
        throws tcUserNotFoundException, tcAPIException
    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData"));
        tcDataSet  mdsAccessiblePlugins = null;
        tcDataSet  mdsUsers             = null;
        String     strUserKeysList      = null;
        String     strUser              = null;

        mdsAccessiblePlugins = new tcDataSet();
        mdsUsers             = new tcDataSet();

        if ((larrUserKeys == null) || (larrUserKeys.length == 0))
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "No user key sent to API"));
            throw (new tcUserNotFoundException("No user key sent to API"));
        }
        // Keys are joined into a comma list for the IN clauses. For example, {5, 12, 40} becomes
        // "5,12,40".
        if (larrUserKeys.length == 1)
        {
            strUserKeysList = Long.toString(larrUserKeys[0]);
        }
        else
        {
            strUserKeysList = Long.toString(larrUserKeys[0]);
            for (int i = 1; i < larrUserKeys.length; i++)
            {
                strUserKeysList = strUserKeysList + "," +
                                  Long.toString(larrUserKeys[i]);
            }
        }
        try
        {
            // every given key must belong to an existing user
            mdsUsers.setQuery(getDataBase(),
                              "select count(*) as count from usr " +
                              "where usr_key in (" + strUserKeysList + ")"
                             );
            mdsUsers.executeQuery();
            // Each key must match a distinct usr row. Duplicates in the array make the count fall
            // short, so {5, 5} gives a count of 1 against a length of 2 and is reported as an
            // unknown user.
            if (mdsUsers.getInt("count") != larrUserKeys.length)
            {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "one or more user keys are not valid"));
                throw (new tcUserNotFoundException("one or more user keys are not valid"));
            }
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }

        try
        {
            // strUser is the session's user, not any of the target users. It is used only to
            // decide which admin-only objects may be offered, so the result depends on who is
            // asking as well as on the target users.
            strUser = getDataBase().getUser();
        }
        catch (tcDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        catch (tcClientDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        String mstrSelfObjects = null;
        String mstrAdministrativeObjects = null;
        String mstrAccessibleObjects = null;
        String mstrPlugins = null;
        String mstrOrganizationObjects = null;
        // An object held in a non-revoked state by any one of the target users is excluded for all
        // of them when multiple instances are disallowed.
        mstrSelfObjects =
                "select distinct obj.obj_key " +
                "from obj obj, obi obi, ost ost, oiu oiu " +
                "left outer join orc orc on oiu.orc_key=orc.orc_key " +
                "where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and " +
                 "upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key " +
                "and oiu.usr_key in (" + strUserKeysList + ") " +
                "and obj.obj_allow_multiple='0' ";
        // A denial policy on a group of any one target user removes the object for the whole set.
        mstrAdministrativeObjects =
            "select pop.obj_key " +
            "from pop pop, pol pol, pog pog, " +
             "ugp ugp, usg usg " +
            "where pop.pol_key=pol.pol_key and " +
            "pol.pol_key=pog.pol_key and " +
            "pog.ugp_key=ugp.ugp_key and " +
            "ugp.ugp_key=usg.ugp_key and " +
            "usg.usr_key in (" + strUserKeysList +
            ") and pop.pop_denial='1' ";
        // objects that are accessible to every one of the given users
        mstrAccessibleObjects =
                "select acp.obj_key " +
                "from usr usr, acp acp " +
                "where usr.act_key=acp.act_key and usr.usr_key in(" +
                strUserKeysList + ") " +
                "group by acp.obj_key " +
                "having count(acp.obj_key)=" + larrUserKeys.length;
        mstrPlugins = "select distinct obj_key from pkg where pkg_type='Provisioning' ";
        // Admin-only objects reachable through an oba group link from the calling user's own
        // groups.
        mstrOrganizationObjects =
            "select distinct obj.obj_key " +
            "from ugp ugp, usg usg," +
            "obj obj " +
            "left outer join oba oba on obj.obj_key=oba.obj_key " +
            "where obj.obj_objadminonly='1' " +
            "and oba.ugp_key=ugp.ugp_key and " +
            "ugp.ugp_key=usg.ugp_key and " +
            "usg.usr_key in (" + strUser + ") ";
        try
        {
            // Unlike the self variant, this accepts obj_allowall='1' instead of
            // obj_self_request_allowed. Objects flagged obj_objadminonly='1' need the caller's
            // group link. The "having count" subquery keeps an object only when the matched acp
            // rows equal the number of keys. For example, with keys {5, 12}, an object granted
            // only through user 5's account is dropped.
            mdsAccessiblePlugins.setQuery(getDataBase(),
                "select obj.obj_key,obj_name," +
                "obj.sdk_key,sdk_name, obj_order_for," +
                "obj_auto_prepop, " +
                "obj_type,obj_allow_multiple, " +
                "obj_self_request_allowed," +
                "obj_autosave," +
                "obj_allowall," +
                "obj_rowver, " +
                "obj_note,obj_autolaunch " +
                "from obj obj " +
                "left outer join sdk sdk on obj.sdk_key=sdk.sdk_key " +
                "where obj.obj_key in" +
                "(select distinct obj.obj_key " +
                "from obj obj " +
                "left outer join sdk sdk on obj.sdk_key=sdk.sdk_key " +
                "left outer join oba oba on obj.obj_key=oba.obj_key " +
                "where (obj.obj_allowall='1' or obj.obj_key in (" +
                mstrAccessibleObjects + ")) " +
                "and obj.obj_order_for='U' " +
                "and (obj.obj_type='Application' " +
                "or obj.obj_type='Generic') " +
                "and obj.obj_key not in (" +
                mstrAdministrativeObjects +
                ") " +
                "and obj.obj_key not in (" +
                mstrSelfObjects + ") " +
                "and (obj.obj_key in (" +
                mstrOrganizationObjects + ") or obj.obj_objadminonly='0') " +
                "and obj.obj_key in (" + mstrPlugins + ")" +
                ") ");
            mdsAccessiblePlugins.executeQuery();
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "Error occurred while executing query to get available objects for the user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException("Error occurred while executing " +
                                      "query to get available objects for the user."));
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData"));
        return (mdsAccessiblePlugins.getDataSetData());
    }

    public tcResultSet getAvailableObjects(long [] larrUserKeys)
        throws tcUserNotFoundException, tcAPIException

    {
        // An empty flags map means no caller-supplied column mapping.
        return (getAvailableObjects(larrUserKeys, new Hashtable()));
    }

    /**
     * Delegates the selection to tcUSR.getAvailableObjects. Result columns are named through the
     * mapping built from mapFlags.
     */
    public tcResultSet getAvailableObjects(long [] larrUserKeys,
                                           Map mapFlags)
        throws tcUserNotFoundException, tcAPIException

    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjects"));
        tcDataSet mdsResult = null;

        try
        {
            mdsResult = tcUSR.getAvailableObjects(getDataBase(),
                                                  larrUserKeys,
                                                  this.getColumnNameMap(this.getMapping(mapFlags)));
        }
        catch (tcDataAccessException Ex)
        {
            // Exception code 1054 is reported as tcUserNotFoundException and every other code as
            // tcAPIException. Exceptions thrown inside this catch block are not caught by the
            // catch (Exception e) below, so callers see them unchanged.
            switch (Ex.inExceptionCode)
            {
                case(1054):
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "An invalid user key has been entered into the user list"));
                    throw (new tcUserNotFoundException(
                                       "An invalid user key has been entered into the user list"));
                default:
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "Error occurred while getting available objects"));
                    throw (new tcAPIException(
                           "Error occurred while getting available objects"));
            }
        }
        catch (Exception e)
        {
            // Any other failure, including unchecked ones, is logged with its cause and rethrown
            // as a generic tcAPIException.
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "Error occurred while getting available objects"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while getting available objects"));
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjects"));
        return (new tcMetaDataSet(mdsResult, getDataBase()));
    }

    public tcResultSet getSelfProfile() throws tcAPIException
    {
        return (new tcMetaDataSet(getSelfProfileData(), getDataBase()));
    }

}

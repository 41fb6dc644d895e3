/*
 * Evaluates one user's access policies in a fixed order. It looks up the login by key and sets the
 * user's in-progress flag. It then runs tcProvPolicyUtils.evaluatePolicies_All under a tcDataBase
 * built for the caller or the internal user, and clears the flags in a finally block. Both helpers
 * take a pooled connection from DirectDB and always hand it back. A failed evaluation still clears
 * the in-progress flag but leaves POLICY_EVAL_NEEDED as it was, then ends in an
 * IllegalStateException.
 */
package oracle.iam.accesspolicy.impl;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.dataobj.util.tcProvPolicyUtils;
import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.iam.accesspolicy.api.AccessPolicyServiceInternal;
import oracle.iam.platform.context.ContextManager;

/**
 * The access policy service over the policy evaluation of the data objects (tcProvPolicyUtils):
 * a user's evaluation is that of all the user's policies, and it clears the user's pending mark
 * in USER_PROVISIONING_ATTRS (in progress while it runs; left pending when it fails). It runs as the
 * caller, or as the internal system user when the server itself runs it (no caller on the thread).
 */
public class AccessPolicyServiceInternalImpl implements AccessPolicyServiceInternal {

    /**
     * The context user name used whenever ContextManager reports an empty caller name.
     */
    private static final String INTERNAL_USER = "OIMINTERNAL";

    /**
     * A key that is not a number throws NumberFormatException; " 42 " parses to 42 after trim. An
     * unknown key throws IllegalArgumentException before any flag is set.
     */
    public void evaluatePoliciesForUser(String userKey) throws Exception {
        long key = Long.parseLong(userKey.trim());
        String login = login(key);
        if (login == null)
            throw new IllegalArgumentException("No user has the key " + userKey);
        mark(key, "POLICY_EVAL_IN_PROGRESS = 1");
        boolean evaluated = false;
        String caller = ContextManager.getOIMUser();
        tcDataBase db = new tcDataBase(new XLEJBContext(caller.length() == 0 ? INTERNAL_USER : caller));
        try {
            evaluated = new tcProvPolicyUtils(db, db).evaluatePolicies_All(String.valueOf(key), login);
        } finally {
            // Because marking happens in finally, an exception from the evaluation still resets
            // POLICY_EVAL_IN_PROGRESS; evaluated stays false then, so the needed flag is kept.
            db.removeInstance();
            mark(key, evaluated ? "POLICY_EVAL_NEEDED = 0, POLICY_EVAL_IN_PROGRESS = 0, UPDATE_DATE = SYSDATE"
                    : "POLICY_EVAL_IN_PROGRESS = 0");
        }
        if (!evaluated)
            throw new IllegalStateException("The access policies of user " + login + " could not be evaluated");
    }

    private static String login(long userKey) throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement("select usr_login from usr where usr_key = ?");
            try {
                ps.setLong(1, userKey);
                ResultSet rs = ps.executeQuery();
                return rs.next() ? rs.getString(1) : null;
            } finally {
                ps.close();
            }
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Updates by key only, so a user with no USER_PROVISIONING_ATTRS row changes zero rows and
     * raises no error.
     */
    private static void mark(long userKey, String assignments) throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement("update USER_PROVISIONING_ATTRS set " + assignments + " where USR_KEY = ?");
            try {
                ps.setLong(1, userKey);
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } finally {
            DirectDB.returnConnection(con);
        }
    }
}

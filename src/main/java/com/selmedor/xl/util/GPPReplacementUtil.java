/*
 * Builds a SQL condition that limits role rows to those the given user may see.
 */
package com.selmedor.xl.util;

import oracle.iam.platformservice.api.AuthorizationOPSSService;

/**
 * Which roles (UGP rows) a user may see, as a condition for the callers' role queries; it takes
 * the place of the group permission rows (GPP) of earlier releases.
 */
public class GPPReplacementUtil {

    private GPPReplacementUtil() {
    }

    /**
     * A condition on the columns of ugp (unqualified, so it fits "FROM ugp WHERE ..." and
     * "FROM ugp ugp WHERE ..."): a member of SYSTEM ADMINISTRATORS sees every role, any other
     * user the roles he is a member of.
     *
     * @param usrKey the user's key (a number)
     * @param authzService the caller's handle on the server's authorization service
     * @throws NumberFormatException if usrKey is not a number
     */
    public static String getVisibleRolesWhereClause(String usrKey, AuthorizationOPSSService authzService) {
        // The key is written into the text as the number it parses to, so nothing else can reach
        // the SQL.
        long key = Long.parseLong(usrKey.trim());
        // The first branch does not refer to the outer ugp row, so for an administrator it is true
        // on every row. Otherwise the second branch keeps the rows whose ugp_key is among the
        // user's usg memberships. The inner aliases keep the subqueries' own ugp and usg apart
        // from the caller's table, and upper() makes the group name match regardless of case. Key
        // 42 puts usr_key = 42 in both subqueries.
        return "(exists (select adm_usg.usr_key from usg adm_usg, ugp adm_ugp"
                + " where adm_usg.ugp_key = adm_ugp.ugp_key and upper(adm_ugp.ugp_name) = 'SYSTEM ADMINISTRATORS'"
                + " and adm_usg.usr_key = " + key + ")"
                + " or ugp_key in (select mem_usg.ugp_key from usg mem_usg where mem_usg.usr_key = " + key + "))";
    }
}

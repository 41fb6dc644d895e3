/*
 * Totals the users in one act record and in every record below it in the parent_key hierarchy,
 * running one query per count. getUserCount and goToNextOU call each other on alternating levels:
 * each one counts its own users, then recurses into each child row.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;

public class tcTotalUserCount {

    private static int nUserCount;
    private tcDataProvider ioDataBase;

    public tcTotalUserCount(tcDataProvider DataBase) {
        ioDataBase = DataBase;
        nUserCount = 0;

    }

    /**
     * A null key becomes an empty string; otherwise the key is trimmed and its single quotes are
     * doubled, so O'Neil becomes 'O''Neil'.
     */
    private static String toKeyLiteral(String psActKey) {
        return "'" + tcValidateString.escapeSingleQuoteForDBUse(psActKey == null ? "" : psActKey.trim()) + "'";
    }
    private int countDecedants(String psActKey)
            throws Exception {
        tcDataSet qds = new tcDataSet();

        qds.setQuery(ioDataBase, "SELECT COUNT(*) as Total_DECENDANTS FROM act WHERE parent_key=" + toKeyLiteral(psActKey) + "");
        qds.executeQuery();
        return qds.getInt("Total_DECENDANTS");
    }

    private int countUsers(String psActKey, char countDeleted)
            throws Exception {
        tcDataSet qds = new tcDataSet();
        StringBuffer sbQ1 = new StringBuffer("SELECT COUNT(*) as Total_USERS FROM usr usr WHERE act_key=" + toKeyLiteral(psActKey) + "");

        // Only Y, y, D or d counts users whose status is Deleted.
        if (countDeleted != 'Y' && countDeleted != 'y' && countDeleted != 'D' && countDeleted != 'd') {
            sbQ1.append(" AND usr.usr_status != 'Deleted'");
        }
        qds.setQuery(ioDataBase, sbQ1.toString());
        qds.executeQuery();
        return qds.getInt("Total_USERS");
    }

    private int goToNextOU(String psActKey, char countDeleted)
            throws Exception {
        int nTotalUsers = countUsers(psActKey, countDeleted);
        int nTotalDecedants = countDecedants(psActKey);
        tcDataSet qds = new tcDataSet();

        qds.setQuery(ioDataBase, "SELECT act_key FROM act WHERE parent_key=" + toKeyLiteral(psActKey) + "");
        qds.executeQuery();
        if (nTotalDecedants > 0) {
            for (int x = 0; x < qds.getRowCount(); x++) {
                qds.goToRow(x);
                nTotalUsers += getUserCount(qds.getString("act_key"), countDeleted);
            }

        }
        return nTotalUsers;
    }

    public int getUserCount(String psActKey, char countDeleted)
            throws Exception {
        int nDecedants = countDecedants(psActKey);

        // Example: act A has 3 counted users, its child B has 2, and B's child C has 1, which
        // gives 3 + (2 + 1) = 6.
        nUserCount = countUsers(psActKey, countDeleted);
        tcDataSet qds = new tcDataSet();

        qds.setQuery(ioDataBase, "SELECT act_key FROM act WHERE parent_key=" + toKeyLiteral(psActKey) + "");
        qds.executeQuery();
        if (nDecedants > 0) {
            for (int x = 0; x < nDecedants; x++) {
                qds.goToRow(x);
                // Because += reads nUserCount before the call runs, this level's total survives
                // the nested calls that reassign the static field.
                nUserCount += goToNextOU(qds.getString("act_key"), countDeleted);
            }

        }
        return nUserCount;
    }
}

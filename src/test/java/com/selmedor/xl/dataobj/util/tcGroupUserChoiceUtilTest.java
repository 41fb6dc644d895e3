/*
 * Checks how tcGroupUserChoiceUtil picks the user a reconciliation event goes to. One test covers
 * an object with no administrator groups at all. The other covers a group whose preferred subgroup
 * is empty. Rows are inserted through XLTestDB before DirectDB is switched on. The utility runs on
 * the administrator's handle, and every row the test made is removed in a finally block after
 * DirectDB is cleared.
 */
package com.selmedor.xl.dataobj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The user a reconciliation event is handed to: the administrator of the event's object, or the
 * first user of a group by member and subgroup priority.
 */
public class tcGroupUserChoiceUtilTest
{
    @Test
    public void objectWithoutAdministratorGroupsGetsNoAdministrator() throws Exception
    {
        // The object gets a unique name from System.nanoTime, so its key from OBJ_SEQ can be read
        // back by name. No administrator groups are linked to it, so null is expected.
        String name = "GUCU OBJ " + System.nanoTime();
        XLTestDB.update("insert into OBJ (OBJ_KEY, OBJ_NAME, OBJ_TYPE, OBJ_ROWVER, OBJ_DATA_LEVEL, OBJ_CREATE, OBJ_CREATEBY, "
                + "OBJ_UPDATE, OBJ_UPDATEBY) values (OBJ_SEQ.NEXTVAL, ?, 'Application', HEXTORAW('0000000000000000'), 0, "
                + "SYSDATE, 1, SYSDATE, 1)", name);
        String obj = XLTestDB.query("select OBJ_KEY from OBJ where OBJ_NAME = ?", name);
        DirectDB.useDirectDB();
        try
        {
            tcGroupUserChoiceUtil util = new tcGroupUserChoiceUtil(new tcDataBase(new XLEJBContext("XELSYSADM")));
            assertNull(util.getAdminWithLeastReconciliationLoad(obj));
        }
        finally
        {
            DirectDB.clear();
            // The object is deleted even when the assertion fails, since this runs in the finally
            // block.
            XLTestDB.update("delete from OBJ where OBJ_KEY = ?", obj);
        }
    }

    @Test
    public void emptyPreferredSubgroupFallsBackToTheDirectMember() throws Exception
    {
        String group = newGroup("GUCU GROUP " + System.nanoTime());
        String subgroup = newGroup("GUCU SUBGROUP " + System.nanoTime());
        // User 1 is a direct member with priority 2. The subgroup is linked with priority 1 but
        // has no users, so the expected answer is the direct member's key, 1.
        XLTestDB.update("insert into USG (UGP_KEY, USR_KEY, USG_PRIORITY, USG_ROWVER, USG_DATA_LEVEL, USG_CREATE, USG_CREATEBY, "
                + "USG_UPDATE, USG_UPDATEBY) values (?, 1, 2, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", group);
        XLTestDB.update("insert into GPG (UGP_KEY, GPG_UGP_KEY, GPG_PRIORITY, GPG_ROWVER, GPG_DATA_LEVEL, GPG_CREATE, GPG_CREATEBY, "
                + "GPG_UPDATE, GPG_UPDATEBY) values (?, ?, 1, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", group, subgroup);
        DirectDB.useDirectDB();
        try
        {
            tcGroupUserChoiceUtil util = new tcGroupUserChoiceUtil(new tcDataBase(new XLEJBContext("XELSYSADM")));
            assertEquals("1", util.getMemberUserWithHighestPriority(group));
        }
        finally
        {
            DirectDB.clear();
            // Membership and subgroup rows go before the two groups they name.
            XLTestDB.update("delete from GPG where UGP_KEY = ?", group);
            XLTestDB.update("delete from USG where UGP_KEY = ?", group);
            XLTestDB.update("delete from UGP where UGP_KEY in (?, ?)", group, subgroup);
        }
    }

    /**
     * Inserts a group under the given name with a key from UGP_SEQ and returns that key, read back
     * by name, which callers keep unique with System.nanoTime.
     */
    private static String newGroup(String name) throws Exception
    {
        XLTestDB.update("insert into UGP (UGP_KEY, UGP_NAME, UGP_ROWVER, UGP_DATA_LEVEL, UGP_CREATE, UGP_CREATEBY, UGP_UPDATE, "
                + "UGP_UPDATEBY) values (UGP_SEQ.NEXTVAL, ?, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);
        return XLTestDB.query("select UGP_KEY from UGP where UGP_NAME = ?", name);
    }
}

/*
 * Builds a group whose key ends in 1, a user who belongs only to it, and a request owned and
 * created by user 1. It then asks tcREQ which of the given requests the user may see, and the
 * answer must be empty.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import java.util.Arrays;

import org.junit.Test;

/**
 * The requests a user may see among given ones, worked out by the request data object on the
 * server's database handle of the system administrator.
 */
public class tcREQTest
{
    @Test
    public void memberOfAnOrdinaryGroupIsNotAllowedAnotherUsersRequest() throws Exception
    {
        // a group whose key ends in the key of SYSTEM ADMINISTRATORS (1), and a user in it alone
        long group = Long.parseLong(XLTestDB.query("select ugp_seq.nextval from dual")) * 10 + 1;
        // The sequence value times 10 plus 1, for example 57 becoming 571, ends in 1 yet is never
        // 1, so the empty answer shows the whole key is compared.
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_rowver) values (?, ?, hextoraw('0000000000000000'))",
                group, "tcREQTest." + group);
        long user = Long.parseLong(XLTestDB.query("select usr_seq.nextval from dual"));
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_status, usr_rowver) values (?, ?, 'Active', hextoraw('0000000000000000'))",
                user, "TCREQTEST." + user);
        // This usg row is the user's only membership, so any access the user has could only come
        // through this group.
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver) values (?, ?, hextoraw('0000000000000000'))", user, group);
        // a request of the system administrator's
        long request = Long.parseLong(XLTestDB.query("select req_seq.nextval from dual"));
        // User 1 is both owner and creator, so the request belongs to someone other than the new
        // user.
        XLTestDB.update("insert into req (req_key, usr_key, req_createby, req_rowver) values (?, 1, 1, hextoraw('0000000000000000'))",
                request);
        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            // tcREQ is built with a null key and an empty array just to reach the method; the
            // allowed request keys come back as strings.
            String[] allowed = new tcREQ(db, null, new byte[0]).getAllowedRequestsFromReqKey(db, "" + user, new long[] {request});
            System.out.println("allowed " + Arrays.asList(allowed));
            // Comparing the printed list makes a failure show which keys were returned.
            assertEquals("[]", Arrays.asList(allowed).toString());
        }
        finally
        {
            DirectDB.clear();
        }
    }
}

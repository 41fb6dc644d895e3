/*
 * Drives the group API from tcUtilityFactory against rows the tests add to the database directly.
 * The first test inserts a user and makes a group, then finds it by name, adds that user and user
 * 1, removes the first, and checks that adding user 1 again throws tcAPIException. The second
 * makes a role through RoleManager and uses its entity id as a group key for addMemberUser and
 * getMemberUsers. The third adds three users, reads them back in two pages sorted by login, then
 * expects tcGroupNotFoundException for a negated key. The logins helper serves both the printed
 * output and the paging assertion.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;

import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.Platform;
import java.util.Map;

import org.junit.Test;

/**
 * The group API as a caller uses it, through tcUtilityFactory: a group is made, gets two member
 * users, loses one, and takes no member twice; a group's members are read a page at a time, in the
 * order asked for, and an unknown group is refused.
 */
public class tcGroupOperationsClientTest
{
    /**
     * The name carries the current time, so each run makes a new group and a new user, both named
     * with the same string.
     */
    @Test
    public void aGroupGetsAndLosesMembersAndTakesNoMemberTwice() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcGroupOperationsIntf groups =
                (tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");
        String name = "tcGroupOperationsClientTest." + System.currentTimeMillis();
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_disabled,"
                + " usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                + " values (usr_seq.nextval, ?, 'Group', 'Member', 'Active', '0', '0', 1, hextoraw('0000000000000000'), 0,"
                + " sysdate, 1, sysdate, 1)", name);
        // The user key is read back by login because the insert takes it from usr_seq inline.
        long userKey = Long.parseLong(XLTestDB.query("select usr_key from usr where usr_login = ?", name));

        try
        {
            Map attributes = new HashMap();
            attributes.put("Groups.Group Name", name);
            // createGroup returns the new key, and findGroups on the same name must return a row
            // whose Groups.Key equals it.
            long groupKey = groups.createGroup(attributes);
            Map byName = new HashMap();
            byName.put("Groups.Group Name", name);
            tcResultSet found = groups.findGroups(byName);
            System.out.println("group " + groupKey + " made, found by its name: " + found.getRowCount() + " row(s), key "
                    + found.getLongValue("Groups.Key"));
            assertEquals(groupKey, found.getLongValue("Groups.Key"));

            groups.addMemberUser(groupKey, userKey);
            // User key 1 is added through the three-argument overload, so the group ends with two
            // members: the inserted user and user 1.
            groups.addMemberUser(groupKey, 1, false);
            tcResultSet members = groups.getMemberUsers(groupKey);
            System.out.println(members.getRowCount() + " member(s):" + logins(members));
            assertEquals(2, members.getRowCount());

            groups.removeMemberUser(groupKey, userKey);
            members = groups.getMemberUsers(groupKey);
            System.out.println("after removal " + members.getRowCount() + " member(s):" + logins(members));
            assertEquals(1, members.getRowCount());
            // After the inserted user is removed, only user 1 remains, and its login is checked to
            // be XELSYSADM.
            assertEquals("XELSYSADM", members.getStringValue("Users.User ID"));

            try
            {
                // User 1 is already a member, so adding it again must throw tcAPIException; if the
                // call succeeds, the test reaches fail.
                groups.addMemberUser(groupKey, 1);
                fail("a member was added twice");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }

    /** A role made by RoleManager.create takes a member through the group API, as a group made by createGroup does. */
    @Test
    public void aRoleMadeByTheRoleManagerTakesAMember() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcGroupOperationsIntf groups =
                (tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");
        String name = "tcGroupOperationsClientTest.role." + System.currentTimeMillis();
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_NAME, name);
        RoleManager roles = Platform.getService(RoleManager.class);
        // RoleManager.create returns the role's entity id as a string, which is parsed here into
        // the key passed to the group API.
        long roleKey = Long.parseLong(roles.create(new Role(attributes)).getEntityId());
        try
        {
            groups.addMemberUser(roleKey, 1);
            tcResultSet members = groups.getMemberUsers(roleKey);
            System.out.println("members of role " + name + ":" + logins(members));
            assertEquals(1, members.getRowCount());
        } finally
        {
            // The usg rows for the role are deleted directly before the role is deleted through
            // RoleManager, and both steps run even if the member assertion fails.
            XLTestDB.update("delete from usg where ugp_key = ?", Long.valueOf(roleKey));
            roles.delete(String.valueOf(roleKey));
            factory.close();
        }
    }

    @Test
    public void aGroupsMembersAreReadPageByPageAndAnUnknownGroupIsRefused() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcGroupOperationsIntf groups =
                (tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");
        String name = "tcGroupOperationsClientTest.paged." + System.currentTimeMillis();
        try
        {
            Map attributes = new HashMap();
            // createGroup is given the ugp_name column name here, where the first test uses the
            // Groups.Group Name label.
            attributes.put("ugp_name", name);
            long groupKey = groups.createGroup(attributes);
            for (int i = 1; i <= 3; i++)
            {
                // Logins are the group name with .1, .2 and .3 appended, so as text they sort in
                // that order.
                XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_disabled,"
                        + " usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                        + " values (usr_seq.nextval, ?, 'Paged', 'Member', 'Active', '0', '0', 1, hextoraw('0000000000000000'), 0,"
                        + " sysdate, 1, sysdate, 1)", name + "." + i);
                groups.addMemberUser(groupKey, Long.parseLong(XLTestDB.query("select usr_key from usr where usr_login = ?", name + "." + i)));
            }

            // With false, the members come sorted by Users.User ID in descending order, and the
            // two ints act as a first row counted from 1 and a page size. Rows 1 to 2 give name.3
            // and name.2, starting at 3 gives only name.1, and getTotalRowCount still reports all
            // 3 members.
            tcResultSet first = groups.getAllMemberUsers(groupKey, 1, 2, "Users.User ID", false);
            tcResultSet last = groups.getAllMemberUsers(groupKey, 3, 2, "Users.User ID", false);
            System.out.println("pages of " + first.getTotalRowCount() + " members:" + logins(first) + " |" + logins(last));
            assertEquals(3, first.getTotalRowCount());
            assertEquals(" " + name + ".3 " + name + ".2 | " + name + ".1", logins(first) + " |" + logins(last));

            try
            {
                // The negated group key names no group the test made, so the call must throw
                // tcGroupNotFoundException.
                groups.getAllMemberUsers(-groupKey, 1, 2, "Users.User ID", true);
                fail("an unknown group's members were read");
            } catch (tcGroupNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName());
            }
        } finally
        {
            factory.close();
        }
    }

    /**
     * Walks the rows from 0 to getRowCount minus 1, moving with goToRow, and puts a space before
     * each login; an empty result gives the empty string.
     */
    private static String logins(tcResultSet members) throws Exception
    {
        StringBuilder logins = new StringBuilder();
        for (int i = 0; i < members.getRowCount(); i++)
        {
            members.goToRow(i);
            logins.append(' ').append(members.getStringValue("Users.User ID"));
        }
        return logins.toString();
    }
}

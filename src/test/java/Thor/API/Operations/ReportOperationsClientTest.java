/*
 * Inserts report definitions into rep and reads them back through the report operations utility.
 * One report is linked via rpg to the SYSTEM ADMINISTRATORS group and must appear among the
 * operational reports of XELSYSADM. The other is found with a criteria map keyed by field labels.
 * An unknown user key must raise tcUserNotFoundException. Result fields are addressed by labels
 * such as Reports.Report Name rather than by column names.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/** The report list as a caller reads it: ReportOperationsIntf from a logged-in tcUtilityFactory. */
public class ReportOperationsClientTest
{
    @Test
    public void aGroupsOperationalReportIsListedForItsMemberAndNoneForAnUnknownUser() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into rep (rep_key, rep_code, rep_name, rep_description, rep_type, rep_sp_name, rep_data_level,"
                + " rep_rowver) values (rep_seq.nextval, ?, ?, ?, 'Operational', 'XL_SP_USERSUMMARY', 0, hextoraw('0000000000000000'))",
                "ReportOperationsClientTest.UserSummary", "User summary", "Users by organization");
        // The insert-select finds the report by code and the group by name, so no keys are
        // hard-coded. If either name matches nothing, no link row is written and the report is not
        // listed.
        XLTestDB.update("insert into rpg (rep_key, ugp_key, rpg_data_level, rpg_rowver) select rep_key, ugp.ugp_key, 0,"
                + " hextoraw('0000000000000000') from rep, ugp where rep_code = ? and ugp_name = 'SYSTEM ADMINISTRATORS'",
                "ReportOperationsClientTest.UserSummary");
        // getOperationalReports takes a user key, not a login, so the admin's key is read from usr
        // first.
        long adminKey = Long.parseLong(XLTestDB.query("select usr_key from usr where usr_login = 'XELSYSADM'"));
        ReportOperationsIntf reports = (ReportOperationsIntf) factory.getUtility("Thor.API.Operations.ReportOperationsIntf");
        try
        {
            tcResultSet operational = reports.getOperationalReports(adminKey);
            // found stays -1 when no row carries the test's code. When several rows match, later
            // ones overwrite earlier ones, so the last match is kept.
            int found = -1;
            for (int i = 0; i < operational.getRowCount(); i++)
            {
                operational.goToRow(i);
                // Only the row with this test's report code is picked out of all the operational
                // reports the admin can see.
                if (operational.getStringValue("Reports.Report Code").equals("ReportOperationsClientTest.UserSummary"))
                    found = i;
            }
            operational.goToRow(found);
            System.out.println(operational.getRowCount() + " operational report(s), ours: " + operational.getStringValue("Reports.Report Name")
                    + " (" + operational.getStringValue("Reports.Report Description") + ") runs " + operational.getStringValue("Reports.Stored Procedure Name"));
            assertEquals("User summary", operational.getStringValue("Reports.Report Name"));

            try
            {
                // The test treats -1 as a key that belongs to no user. Only
                // tcUserNotFoundException counts as a refusal, and any other exception ends the
                // test with an error.
                reports.getOperationalReports(-1L);
                fail("reports were listed for a user who does not exist");
            } catch (tcUserNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName());
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void reportsAreFoundByTheirFieldLabels() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into rep (rep_key, rep_code, rep_name, rep_description, rep_type, rep_sp_name, rep_data_level,"
                + " rep_rowver) values (rep_seq.nextval, ?, ?, ?, 'Operational', 'XL_SP_USERSUMMARY', 0, hextoraw('0000000000000000'))",
                "ReportOperationsClientTest.Filtered", "Filtered summary", "Found by its code");
        ReportOperationsIntf reports = (ReportOperationsIntf) factory.getUtility("Thor.API.Operations.ReportOperationsIntf");
        try
        {
            java.util.Map criteria = new java.util.HashMap();
            criteria.put("Reports.Report Code", "ReportOperationsClientTest.Filtered");
            // The second argument names the fields to return, and every label read below is among
            // them. A label left out of this array could not be read from the result.
            tcResultSet found = reports.findReportsFiltered(criteria, new String[] {"Reports.Report Key", "Reports.Report Code", "Reports.Report Name",
                    "Reports.Report Description", "Reports.Report Type"});
            found.goToRow(0);
            System.out.println(found.getRowCount() + " report: " + found.getStringValue("Reports.Report Name") + " ("
                    + found.getStringValue("Reports.Report Description") + ", " + found.getStringValue("Reports.Report Type") + ")");
            // The criterion matches the report code inserted just above, so exactly one row is
            // expected.
            assertEquals(1, found.getRowCount());
            assertEquals("Filtered summary", found.getStringValue("Reports.Report Name"));
        } finally
        {
            factory.close();
        }
    }
}

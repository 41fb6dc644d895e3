package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.attestation.AttestationScopeUtil;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;
import com.selmedor.xl.vo.AttestationUserScopeVO;

import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * The attestation API as a caller uses it: an attestation process whose user scope takes one user
 * with one provisioned resource, reviewed by XELSYSADM. Started, it makes a request with a pending
 * task for the reviewer, and the process owner's notice of the reviewer without an e-mail address
 * is made from its template without an error.
 */
public class AttestationOperationsClientTest
{
    private static final long KEY = 7011;

    @Test
    public void aProcessIsStartedAndItsTaskWaitsForTheReviewer() throws Exception
    {
        String rowver = "HEXTORAW('0000000000000000')";
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (?, 'ATTESTTEST.USER', 'Attest', 'Test', 'Active', 1, " + rowver + ")", KEY);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'AttestTest Resource', " + rowver + ")", KEY);
        XLTestDB.update("insert into obi (obi_key, obj_key, obi_rowver) values (?, ?, " + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (?, ?, 'Provisioned', " + rowver + ")",
                KEY, KEY);
        XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, oiu_rowver) values (?, ?, ?, ?, " + rowver + ")",
                KEY, KEY, KEY, KEY);

        AttestationProcessDefinitionVO definition = new AttestationProcessDefinitionVO();
        definition.setProcessName("AttestTest Process");
        definition.setReviewerType(AttestationProcessDefinitionVO.reviewerSpecificUser);
        definition.setReviewerParameter("XELSYSADM");
        AttestationUserScopeVO rule = new AttestationUserScopeVO();
        rule.setAttributeName("USR_LOGIN");
        rule.setCondition("Contains");
        rule.setValueList("ATTESTTEST.USER");
        ArrayList userScope = new ArrayList();
        userScope.add(rule);
        definition.setUserScope(userScope);
        XLTestDB.update("insert into apd (apd_key, apd_name, apd_code, apd_attestation_definition, apd_reviewer_type, apd_reviewer,"
                + " apd_status, apd_rowver) values (?, 'AttestTest Process', 'ATTESTTEST', ?, 'SPECIFIC.REVIEWER', 'XELSYSADM',"
                + " 'Active', " + rowver + ")", KEY, AttestationScopeUtil.convertToXML(definition));
        // SYSTEM ADMINISTRATORS may change the process (its last start time is written when it starts)
        XLTestDB.update("insert into apa (apd_key, ugp_key, apa_write, apa_delete, apa_rowver) values (?, 1, '1', '1', " + rowver + ")",
                KEY);

        tcUtilityFactory factory = XLTestAPI.factory();
        AttestationOperationsIntf attestation =
                (AttestationOperationsIntf) factory.getUtility("Thor.API.Operations.AttestationOperationsIntf");
        try
        {
            StringWriter errors = new StringWriter();
            WriterAppender appender = new WriterAppender(new SimpleLayout(), errors);
            appender.setThreshold(Level.ERROR);
            Logger.getRootLogger().addAppender(appender);
            attestation.initiateAttestationProcess("AttestTest Process");
            Logger.getRootLogger().removeAppender(appender);
            System.out.println("errors logged while it started: [" + errors + "]");
            assertEquals("", errors.toString());

            tcResultSet history = attestation.getAttestationProcessExecutionHistory(KEY);
            tcResultSet tasks = attestation.getPendingAttestationTasks(1);
            System.out.println(history.getRowCount() + " request(s) of the process, " + tasks.getRowCount()
                    + " pending task(s) of XELSYSADM");
            assertEquals(1, history.getRowCount());
            assertEquals(1, tasks.getRowCount());
            tasks.goToRow(0);
            System.out.println("task " + tasks.getStringValue("Attestation Tasks.Key") + " of "
                    + tasks.getStringValue("Attestation Definition.Process Name"));
            assertEquals("AttestTest Process", tasks.getStringValue("Attestation Definition.Process Name"));

            try
            {
                attestation.initiateAttestationProcess("AttestTest No Such Process");
                fail("a process that is not defined was started");
            } catch (AttestationProcessNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }
}

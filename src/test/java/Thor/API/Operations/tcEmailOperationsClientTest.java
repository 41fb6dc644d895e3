package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcInvalidEmailTypeException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Email definitions as a caller reads them: tcEmailOperationsIntf from a logged-in tcUtilityFactory. */
public class tcEmailOperationsClientTest
{
    @Test
    public void aGeneralDefinitionIsFoundButGivesNoRequestBody() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into emd (emd_key, emd_name, emd_type, emd_from_type, emd_subject, emd_body, emd_language,"
                + " emd_country, emd_data_level, emd_rowver) values (emd_seq.nextval, ?, 'G', 'User', ?, ?, 'en', 'US', 0,"
                + " hextoraw('0000000000000000'))",
                "tcEmailOperationsClientTest.Welcome", "Welcome aboard", "Your account is ready.");
        tcEmailOperationsIntf emails = (tcEmailOperationsIntf) factory.getUtility("Thor.API.Operations.tcEmailOperationsIntf");
        try
        {
            Map criteria = new HashMap();
            criteria.put("emd_name", "tcEmailOperationsClientTest.Welcome");
            tcResultSet found = emails.findEmailDefinition(criteria);
            found.goToRow(0);
            long key = found.getLongValue("EMD_KEY");
            System.out.println(found.getRowCount() + " definition: key " + key + " " + found.getStringValue("EMD_NAME")
                    + " type " + found.getStringValue("EMD_TYPE") + ", body: " + found.getStringValue("EMD_BODY"));
            assertEquals(1, found.getRowCount());
            assertEquals("Your account is ready.", found.getStringValue("EMD_BODY"));

            String subject = emails.getEmailSubject(key);
            System.out.println("subject: " + subject);
            assertEquals("Welcome aboard", subject);

            try
            {
                emails.getRequestEmailBody(key, 1L);
                fail("a general definition gave a request body");
            } catch (tcInvalidEmailTypeException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + " " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }
}

/*
 * Builds a process form with one text field directly in the database, along with a process that
 * uses it and a process instance whose System Validation task is completed. It then exercises the
 * form instance API from tcUtilityFactory on that instance. The first test writes the form's badge
 * field with setProcessFormData and reads it back with getProcessFormData. It then asks for the
 * negated instance key and expects tcNotAtomicProcessException. The second test writes to instance
 * key -1 and expects tcProcessNotFoundException. Each test closes its factory in a finally block.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The form instance API through tcUtilityFactory: the test makes a process form (its definition and
 * its table, as the form designer leaves them) and an instance of a process using it, whose System
 * Validation task is completed; the form data of that process instance is set and read back; reading that of an
 * unknown process instance is refused.
 */
public class tcFormInstanceOperationsClientTest
{
    /**
     * The setup inserts run in an order where each row carries keys taken from rows made before
     * it: form, field, data object, permission, process, process-to-form link, instance, task,
     * schedule, and finally the osi row that ties the schedule to the instance and task.
     */
    @Test
    public void aProcessInstancesFormDataIsSetAndRead() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcFormInstanceOperationsIntf formData = (tcFormInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");

        // The current time in milliseconds is reduced modulo the constant and written in
        // upper-case base 36, which gives a short suffix that changes from run to run. The form
        // name prefixes the table, its sequence and every column, so a fresh name keeps CREATE
        // TABLE from meeting an earlier run's table.
        String form = "UD_I" + Long.toString(System.currentTimeMillis() % 78364164096L, 36).toUpperCase();
        // The form name is the table's name and the prefix of each column. ORC_KEY is the column
        // that holds a process instance key, and _BADGE is the one field the test writes and
        // reads.
        XLTestDB.update("create table " + form + " (" + form + "_KEY NUMBER(19) PRIMARY KEY, ORC_KEY NUMBER(19), POL_KEY NUMBER(19), "
                + form + "_VERSION NUMBER(19), " + form + "_ROWVER RAW(8), " + form + "_BADGE VARCHAR2(40), "
                + form + "_DATA_LEVEL NUMBER(19), " + form + "_CREATE DATE, " + form + "_CREATEBY NUMBER(19), "
                + form + "_UPDATE DATE, " + form + "_UPDATEBY NUMBER(19))");
        XLTestDB.update("create sequence " + form + "_SEQ start with 1000");
        // The form key is drawn from sdk_seq before the insert because the sdc and tos rows below
        // need the same value.
        long formKey = Long.parseLong(XLTestDB.query("select sdk_seq.nextval from dual"));
        // The sdk row registers the table as a form of type P at version 0; the sdc row below adds
        // its badge field as a 40-character text field.
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver)"
                + " values (?, ?, 'P', '0', '0', hextoraw('0000000000000000'))", formKey, form);
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_sql_length, sdc_version, sdc_rowver)"
                + " values (sdc_seq.nextval, ?, ?, 'Badge', 'TextField', 'String', 40, 0, hextoraw('0000000000000000'))", formKey, form + "_BADGE");
        long dobKey = Long.parseLong(XLTestDB.query("select dob_seq.nextval from dual"));
        // The data object's name is the class prefix joined to the form name, and the sel row
        // gives group key 1 insert, update and delete rights on it.
        XLTestDB.update("insert into dob (dob_key, dob_name, dob_rowver) values (?, ?, hextoraw('0000000000000000'))",
                dobKey, "com.selmedor.xl.dataobj.tc" + form);
        XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow, sel_rowver)"
                + " values (sel_seq.nextval, ?, 1, '1', '1', '1', hextoraw('0000000000000000'))", dobKey);
        long processKey = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_rowver) values (?, ?, 'Provisioning', hextoraw('0000000000000000'))",
                processKey, form);
        long tosKey = Long.parseLong(XLTestDB.query("select tos_seq.nextval from dual"));
        // The tos row links the process to the form with prepopulation off; the instance row and
        // the task row both point at this tos key.
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_auto_prepop, tos_rowver) values (?, ?, ?, '0', hextoraw('0000000000000000'))",
                tosKey, processKey, formKey);
        long instanceKey = Long.parseLong(XLTestDB.query("select orc_seq.nextval from dual"));
        // The process instance starts with status P, and no row is inserted in the form table for
        // it, so the badge read back later can only come from setProcessFormData.
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, orc_status, orc_rowver) values (?, ?, ?, 'P', hextoraw('0000000000000000'))",
                instanceKey, processKey, tosKey);
        long taskKey = Long.parseLong(XLTestDB.query("select mil_seq.nextval from dual"));
        XLTestDB.update("insert into mil (mil_key, mil_name, tos_key, mil_rowver) values (?, 'System Validation', ?, hextoraw('0000000000000000'))",
                taskKey, tosKey);
        long scheduleKey = Long.parseLong(XLTestDB.query("select sch_seq.nextval from dual"));
        // The schedule item is inserted with status C, marking the System Validation task
        // completed. The osi row then ties that schedule item to the instance, task, tos and
        // process keys.
        XLTestDB.update("insert into sch (sch_key, sch_status, sch_rowver) values (?, 'C', hextoraw('0000000000000000'))", scheduleKey);
        XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, tos_key, pkg_key, osi_rowver) values (?, ?, ?, ?, ?, hextoraw('0000000000000000'))",
                scheduleKey, instanceKey, taskKey, tosKey, processKey);

        try
        {
            // The map is keyed by the form's column name rather than a display label.
            Map data = new HashMap();
            data.put(form + "_BADGE", "B-1207");
            formData.setProcessFormData(instanceKey, data);

            tcResultSet read = formData.getProcessFormData(instanceKey);
            // Rows count from 0, so this positions the result on its single row before the values
            // are read.
            read.goToRow(0);
            System.out.println(form + " of process instance " + instanceKey + ": " + read.getRowCount() + " row, "
                    + form + "_BADGE = " + read.getStringValue(form + "_BADGE"));
            assertEquals(1, read.getRowCount());
            assertEquals("B-1207", read.getStringValue(form + "_BADGE"));

            try
            {
                // Negating the fresh instance key gives a key the test expects no process instance
                // to have. Reading its form data must throw tcNotAtomicProcessException; any other
                // exception propagates and fails the test.
                formData.getProcessFormData(-instanceKey);
                fail("the form data of an unknown process instance was read");
            } catch (tcNotAtomicProcessException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            // Closing the factory in finally ends its session even when an assertion fails.
            factory.close();
        }
    }

    /**
     * No rows are set up here: instance key -1 is expected to name no process instance, so
     * setProcessFormData must throw tcProcessNotFoundException. The map's column belongs to no
     * form.
     */
    @Test
    public void theFormDataOfAnUnknownProcessInstanceIsRefusedAsNotFound() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcFormInstanceOperationsIntf formData = (tcFormInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
        try
        {
            Map data = new HashMap();
            data.put("UD_NONE_BADGE", "B-1207");
            formData.setProcessFormData(-1, data);
            fail("the form data of an unknown process instance was set");
        } catch (tcProcessNotFoundException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
        } finally
        {
            factory.close();
        }
    }
}

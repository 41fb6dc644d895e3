/*
 * Tests form definition operations in two ways. The first test goes through the utility a
 * tcUtilityFactory hands out, and chains create, find, add field, update, activate, new version
 * and add field, each step using a key an earlier step returned. The second test calls the bean
 * directly, passing it a proxied session context, over form, field and property rows it inserts by
 * SQL. Its finally block deletes those rows and drops the schema it made. The columns helper reads
 * the database's information schema to check which columns activation and later fields produced in
 * the form's table.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.ejb.beansimpl.tcFormDefinitionOperationsBean;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionContext;

import org.junit.Test;

/**
 * The form definition API through tcUtilityFactory: a process form is created, found by its table
 * name, gets a field in its first version and lists it, the field's type is changed to one of the
 * field types the API lists; made active, the form has its table with the field's column (its
 * fields' handlers make them), and a field added in a new version adds its column; a second form of
 * the same name is refused.
 */
public class tcFormDefinitionOperationsClientTest
{
    @Test
    public void aFormIsCreatedAndGetsAField() throws Exception
    {
        // The factory is closed in the finally block below whether the steps pass or throw.
        tcUtilityFactory factory = XLTestAPI.factory();
        tcFormDefinitionOperationsIntf forms = (tcFormDefinitionOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");

        // form names have at most 8 characters
        String name = "F" + Long.toString(System.currentTimeMillis() % 78364164096L, 36).toUpperCase();

        // The remainder of the time by 78364164096 (36^7) is below 36^7, so its base-36 form has
        // at most 7 digits, and with "F" in front the name fits in 8 characters, for example
        // "F1A2B3C". Runs made at different milliseconds usually get different names.
        try
        {
            Map attributes = new HashMap();
            // The table name is given without a prefix; the filter below looks for it with "UD_"
            // in front.
            attributes.put("Structure Utility.Table Name", name);
            attributes.put("Structure Utility.Description", "tcFormDefinitionOperationsClientTest " + name);
            attributes.put("Structure Utility.Form Type", "Process");
            forms.createForm(attributes);

            Map filter = new HashMap();
            filter.put("Structure Utility.Table Name", "UD_" + name);
            tcResultSet found = forms.findForms(filter);
            // The row is read and printed before the count is asserted, so the printed line shows
            // what the search found.
            found.goToRow(0);
            long formKey = found.getLongValue("Structure Utility.Key");
            System.out.println(found.getRowCount() + " form(s): " + found.getStringValue("Structure Utility.Table Name")
                    + " (" + found.getStringValue("Structure Utility.Description") + "), key " + formKey);
            assertEquals(1, found.getRowCount());

            // Version 0 is the form's first version; the same number is passed to getFormFields
            // and activateFormVersion below. The returned field key is what updateFormField takes
            // later.
            long fieldKey = forms.addFormField(formKey, 0, "Badge Number", "TextField", "String", 20, 1, "", "0", false);
            tcResultSet fields = forms.getFormFields(formKey, 0);
            fields.goToRow(0);
            System.out.println(fields.getRowCount() + " field(s): " + fields.getStringValue("Structure Utility.Additional Columns.Name")
                    + " labelled " + fields.getStringValue("Structure Utility.Additional Columns.Field Label")
                    + ", a " + fields.getStringValue("Structure Utility.Additional Columns.Field Type") + ", key " + fieldKey);
            assertEquals(1, fields.getRowCount());
            // The expected column is "UD_", the form name, "_" and the label in capitals with its
            // space as an underscore: "Badge Number" on form F1A2B3C gives
            // UD_F1A2B3C_BADGE_NUMBER.
            assertEquals("UD_" + name + "_BADGE_NUMBER", fields.getStringValue("Structure Utility.Additional Columns.Name"));

            // a field type of the field type lookup (Lookup.Structure Utility.AdditionalColumns.FieldType)
            List<String> types = Arrays.asList(forms.getFormFieldTypes());
            System.out.println("field types: " + types);
            assertTrue(types.contains("LookupField"));
            Map type = new HashMap();
            type.put("Structure Utility.Additional Columns.Field Type", "PasswordField");
            // Only the changed attribute is passed; the field is named by the key addFormField
            // returned.
            forms.updateFormField(fieldKey, type);
            // The fields are read again so that the assertion sees the stored type rather than the
            // earlier result set.
            fields = forms.getFormFields(formKey, 0);
            fields.goToRow(0);
            assertEquals("PasswordField", fields.getStringValue("Structure Utility.Additional Columns.Field Type"));

            // the form's table, made by its fields' handlers (DVT), holds the field's column; made
            // active, a new version's field adds its column
            forms.activateFormVersion(formKey, 0);
            // columns is queried once for the printout and again for the assertion.
            System.out.println("columns of UD_" + name + ": " + columns("UD_" + name));
            assertTrue(columns("UD_" + name).contains("UD_" + name + "_BADGE_NUMBER"));
            // The new version's number is not returned, so the query below reads the form's
            // highest sdl_current_version for this form key.
            forms.createNewVersion(formKey, 0, "second");
            int version = Integer.parseInt(XLTestDB.query("select max(sdl_current_version) from sdl where sdk_key = ?",
                    Long.valueOf(formKey)));
            // This field goes into the new version with order 2; the assertion expects its column
            // UD_<name>_ROOM in the same table the activation made.
            forms.addFormField(formKey, version, "Room", "TextField", "String", 10, 2, "", "0", false);
            System.out.println("columns after version " + version + "'s field: " + columns("UD_" + name));
            assertTrue(columns("UD_" + name).contains("UD_" + name + "_ROOM"));

            // The same attributes map is reused, so only the repeated name can cause the refusal.
            // An exception other than tcInvalidNameException leaves the test as an error.
            try
            {
                forms.createForm(attributes);
                fail("a second form of the same name was created");
            } catch (tcInvalidNameException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }

    /**
     * A lookup field's Lookup Query is resolved for the context a caller gives: the requester
     * alone, or no key at all.
     */
    @Test
    public void aLookupQueryIsResolvedForTheRequesterOrNoContext() throws Exception
    {
        // The suffix from nanoTime makes the form name differ between runs.
        String name = "UD_LKQ" + (System.nanoTime() % 100000);
        // The form row is written straight into the PUBLIC schema with type 'P' and latest and
        // active version 1, bypassing createForm.
        XLTestDB.update("insert into SDK (SDK_KEY, SDK_NAME, SDK_TYPE, SDK_SCHEMA, SDK_LATEST_VERSION, SDK_ACTIVE_VERSION, "
                + "SDK_ROWVER, SDK_DATA_LEVEL, SDK_CREATE, SDK_CREATEBY, SDK_UPDATE, SDK_UPDATEBY) values (SDK_SEQ.NEXTVAL, ?, "
                + "'P', 'PUBLIC', 1, 1, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);
        // The key comes back as a string and is passed as such to the later inserts and deletes.
        String sdk = XLTestDB.query("select SDK_KEY from SDK where SDK_NAME = ?", name);
        // the method reads the form tables as the schema owner SYSADM names them
        XLTestDB.update("create schema if not exists SYSADM");
        // The views make the SDC and SDP rows inserted into PUBLIC visible under the SYSADM names;
        // dropping the schema in the finally block removes them.
        XLTestDB.update("create or replace view SYSADM.SDC as select * from PUBLIC.SDC");
        XLTestDB.update("create or replace view SYSADM.SDP as select * from PUBLIC.SDP");
        try
        {
            // A single LookupField in version 1, named after the form with "_LOGIN" added.
            XLTestDB.update("insert into SDC (SDC_KEY, SDK_KEY, SDC_NAME, SDC_LABEL, SDC_FIELD_TYPE, SDC_VARIANT_TYPE, SDC_ORDER, "
                    + "SDC_VERSION, SDC_DEFAULT, SDC_SQL_LENGTH, SDC_ROWVER, SDC_DATA_LEVEL, SDC_CREATE, SDC_CREATEBY, SDC_UPDATE, "
                    + "SDC_UPDATEBY) values (SDC_SEQ.NEXTVAL, ?, ?, 'Login', 'LookupField', 'String', 1, 1, '0', 40, "
                    + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", sdk, name + "_LOGIN");
            // The form has just this one field, so the query returns its key.
            long field = Long.parseLong(XLTestDB.query("select SDC_KEY from SDC where SDK_KEY = ?", sdk));
            // The doubled quotes are SQL escapes, so the stored Lookup Query holds the placeholder
            // $Requester Information.User Login$ inside single quotes. The bean fills that
            // placeholder from the context it is given.
            XLTestDB.update("insert into SDP (SDP_KEY, SDC_KEY, SDP_PROPERTY_NAME, SDP_PROPERTY_VALUE, SDP_ROWVER, SDP_DATA_LEVEL, "
                    + "SDP_CREATE, SDP_CREATEBY, SDP_UPDATE, SDP_UPDATEBY) values (SDP_SEQ.NEXTVAL, ?, 'Lookup Query', "
                    + "'select usr_key from usr where usr_login = ''$Requester Information.User Login$''', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)",
                    Long.valueOf(field));
            // Direct database use is switched on before the bean runs and cleared in the inner
            // finally block.
            DirectDB.useDirectDB();
            try
            {
                // the bean as the container gives it to XELSYSADM's call
                final XLEJBContext caller = new XLEJBContext("XELSYSADM");
                // The bean is built with new and given its session context by hand, with no
                // container involved.
                tcFormDefinitionOperationsBean bean = new tcFormDefinitionOperationsBean();
                // Each SessionContext call is passed, with its arguments, to the same method on
                // caller, so the bean sees XELSYSADM as its caller.
                bean.setSessionContext((SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(),
                        new Class[] {SessionContext.class}, new InvocationHandler()
                        {
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                            {
                                return method.invoke(caller, args);
                            }
                        }));
                // Only the fourth context argument is set, to "1", as the requester. The
                // placeholder is then filled with that user's login.
                tcResultSet byRequester = bean.getFormFieldLookupValuesForContext(field, null, null, "1", null, null, null, -1);
                // Every context argument is null, so the placeholder has no requester login to
                // take.
                tcResultSet noContext = bean.getFormFieldLookupValuesForContext(field, null, null, null, null, null, null, -1);
                System.out.println("by requester: " + byRequester.getRowCount() + " row(s), with no context: " + noContext.getRowCount());
                // the requester's own login finds him; with no requester the query finds no one
                assertEquals(1, byRequester.getRowCount());
                assertEquals(0, noContext.getRowCount());
            } finally
            {
                DirectDB.clear();
            }
        } finally
        {
            // The deletes run from child to parent: properties by their field, then fields, then
            // the form.
            XLTestDB.update("delete from SDP where SDC_KEY in (select SDC_KEY from SDC where SDK_KEY = ?)", sdk);
            XLTestDB.update("delete from SDC where SDK_KEY = ?", sdk);
            XLTestDB.update("delete from SDK where SDK_KEY = ?", sdk);
            XLTestDB.update("drop schema SYSADM cascade");
        }
    }

    /**
     * Returns the table's column names in ascending order, joined by commas, for example
     * "UD_F1A2B3C_BADGE_NUMBER,UD_F1A2B3C_ROOM". The table name is compared exactly as passed, so
     * callers pass it in capitals. String.valueOf turns a null result into "null", so a contains
     * check on it fails rather than throwing.
     */
    private static String columns(String table) throws Exception
    {
        return String.valueOf(XLTestDB.query("select listagg(column_name, ',') within group (order by column_name)"
                + " from information_schema.columns where table_name = ?", table));
    }
}

/*
 * Each test builds a fresh H2 database in Oracle mode from the classpath schema inside a temporary
 * folder. It seeds users, a form table with its SDK and SDC entries, and the XL_ENCRYPTED flag in
 * XSD, then calls tcDBEncryptDecrypt.main with an action followed by five connection arguments.
 * The first test runs ENCRYPT, ENCRYPT again, CHECK and DECRYPT in that order. It checks stored
 * values with tcCryptoUtil.decrypt and captures standard error and standard output for the refusal
 * and the report. The second test gives an encrypted field a column too short for its ciphertext
 * and checks that nothing changed, the flag included.
 */
package com.selmedor.xl.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.XLTestAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database encryption tool, run from its main on a database the test makes: ENCRYPT encrypts
 * with the database key the columns ESD lists and the form fields SDC marks encrypted, and flags the
 * database; a second ENCRYPT is refused by that flag; CHECK reports it; DECRYPT brings the values back.
 */
public class tcDBEncryptDecryptTest
{
    /**
     * The rule gives each test a new folder, so every database file is created from scratch.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptsTheListedColumnsOnceAndDecryptsThemBack() throws Exception
    {
        // The key is made before the tool runs. The assertions below decrypt with the name
        // DBSecretKey.
        XLTestAPI.makeKey();
        String url = "jdbc:h2:" + new File(folder.getRoot(), "xl").getAbsolutePath() + ";MODE=Oracle";
        // INIT runs the schema script on connect. Later connections use the plain URL so the
        // script does not run again over the seeded data.
        Connection con = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM 'classpath:db/xlschema.sql'", "xlUser", "xlPassword");
        Statement st = con.createStatement();
        // every password set, as the tool expects of a database (it cannot encrypt a missing value)
        st.executeUpdate("update usr set usr_password = 'seed-pw' where usr_password is null");
        st.executeUpdate("insert into usr (usr_key, usr_login, usr_password) values (501, 'DBENC_USER', 'dbenc-pw')");
        st.executeUpdate("create table ud_dbenc (ud_dbenc_key number(19), ud_dbenc_pwd varchar2(400))");
        st.executeUpdate("insert into ud_dbenc values (1, 'form-secret')");
        // SDK names the form table and SDC marks its column with sdc_encrypted '1'. That is what
        // brings ud_dbenc_pwd into the tool's scope besides the USR password.
        st.executeUpdate("insert into sdk (sdk_key, sdk_name) values (501, 'UD_DBENC')");
        st.executeUpdate("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_encrypted) values (501, 501, 'UD_DBENC_PWD', '1')");
        // The flag starts as FALSE. ENCRYPT must set it to TRUE and DECRYPT must set it back.
        st.executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (501, 'XL_ENCRYPTED', 'FALSE')");
        con.close();
        // This is the argument layout after the action: folder path with a trailing slash, URL,
        // driver class, user and password. args() puts the action in front.
        String[] db = {folder.getRoot().getPath() + "/", url, "org.h2.Driver", "xlUser", "xlPassword"};

        tcDBEncryptDecrypt.main(args("ENCRYPT", db));
        con = DriverManager.getConnection(url, "xlUser", "xlPassword");
        st = con.createStatement();
        String user = value(st, "select usr_password from usr where usr_login = 'DBENC_USER'");
        String form = value(st, "select ud_dbenc_pwd from ud_dbenc");
        System.out.println("encrypted: " + user + " / " + form);
        // The stored value must differ from the plain text yet decrypt back to it.
        assertNotEquals("dbenc-pw", user);
        assertEquals("dbenc-pw", tcCryptoUtil.decrypt(user, "DBSecretKey"));
        assertEquals("form-secret", tcCryptoUtil.decrypt(form, "DBSecretKey"));
        assertEquals("TRUE", value(st, "select xsd_value from xsd where xsd_code = 'XL_ENCRYPTED'"));

        // A second ENCRYPT on the flagged database runs with its error output captured. The stored
        // password must still equal the first ciphertext, so nothing was encrypted twice.
        String refused = errorOutput(args("ENCRYPT", db));
        System.out.print(refused);
        assertTrue(refused.contains("DB is flagged as already being encrypted"));
        assertEquals(user, value(st, "select usr_password from usr where usr_login = 'DBENC_USER'"));

        // CHECK reports on standard output, so System.out is swapped for a buffer. It is restored
        // in finally even if main throws.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            tcDBEncryptDecrypt.main(args("CHECK", db));
        } finally
        {
            System.setOut(console);
        }
        System.out.print("CHECK: " + out);
        // trim drops the line end so only the report word is compared.
        assertEquals("Encrypted", out.toString().trim());

        // The statement opened after the first ENCRYPT is reused, so the reads below see what
        // DECRYPT wrote.
        tcDBEncryptDecrypt.main(args("DECRYPT", db));
        System.out.println("decrypted: " + value(st, "select usr_password from usr where usr_login = 'DBENC_USER'")
                + " / " + value(st, "select ud_dbenc_pwd from ud_dbenc"));
        assertEquals("dbenc-pw", value(st, "select usr_password from usr where usr_login = 'DBENC_USER'"));
        assertEquals("form-secret", value(st, "select ud_dbenc_pwd from ud_dbenc"));
        assertEquals("FALSE", value(st, "select xsd_value from xsd where xsd_code = 'XL_ENCRYPTED'"));
        con.close();
    }

    @Test
    public void aColumnThatCannotTakeItsEncryptedValueLeavesTheDatabaseUnencrypted() throws Exception
    {
        XLTestAPI.makeKey();
        String url = "jdbc:h2:" + new File(folder.getRoot(), "xl").getAbsolutePath() + ";MODE=Oracle";
        Connection con = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM 'classpath:db/xlschema.sql'", "xlUser", "xlPassword");
        Statement st = con.createStatement();
        st.executeUpdate("update usr set usr_password = 'seed-pw' where usr_password is null");
        st.executeUpdate("insert into usr (usr_key, usr_login, usr_password) values (501, 'DBENC_USER', 'dbenc-pw')");
        // a form field marked encrypted whose column is too short for the encrypted text
        st.executeUpdate("create table ud_dbshort (ud_dbshort_key number(19), ud_dbshort_pin varchar2(8))");
        st.executeUpdate("insert into ud_dbshort values (1, '1234')");
        st.executeUpdate("insert into sdk (sdk_key, sdk_name) values (502, 'UD_DBSHORT')");
        // The setup matches the test above, except that the encrypted field's column holds only
        // eight characters.
        st.executeUpdate("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_encrypted) values (502, 502, 'UD_DBSHORT_PIN', '1')");
        st.executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (501, 'XL_ENCRYPTED', 'FALSE')");
        con.close();
        String[] db = {folder.getRoot().getPath() + "/", url, "org.h2.Driver", "xlUser", "xlPassword"};

        tcDBEncryptDecrypt.main(args("ENCRYPT", db));
        con = DriverManager.getConnection(url, "xlUser", "xlPassword");
        st = con.createStatement();
        // All three values are unchanged: the flag, the USR password the tool could encrypt, and
        // the short PIN. So a failure on one column leaves every column as it was.
        assertEquals("FALSE", value(st, "select xsd_value from xsd where xsd_code = 'XL_ENCRYPTED'"));
        assertEquals("dbenc-pw", value(st, "select usr_password from usr where usr_login = 'DBENC_USER'"));
        assertEquals("1234", value(st, "select ud_dbshort_pin from ud_dbshort"));
        con.close();
    }

    /**
     * This returns a new array one longer than db with the action first. db itself is not changed
     * and is reused across calls.
     */
    private static String[] args(String action, String[] db)
    {
        String[] args = new String[db.length + 1];
        args[0] = action;
        System.arraycopy(db, 0, args, 1, db.length);
        return args;
    }

    /**
     * main runs with System.err redirected to an autoflushing buffer. The console is restored in
     * finally so a throwing run cannot leave it redirected.
     */
    private static String errorOutput(String[] args)
    {
        PrintStream console = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try
        {
            tcDBEncryptDecrypt.main(args);
        } finally
        {
            System.setErr(console);
        }
        return err.toString();
    }

    /**
     * This reads the first column of the first row. Each query used here matches exactly one row.
     */
    private static String value(Statement st, String query) throws Exception
    {
        ResultSet rs = st.executeQuery(query);
        rs.next();
        String value = rs.getString(1);
        rs.close();
        return value;
    }
}

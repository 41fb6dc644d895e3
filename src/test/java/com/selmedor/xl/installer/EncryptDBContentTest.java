/*
 * Builds a separate server home for each test in a temporary folder and fills an H2 database in
 * Oracle mode from the schema script. It then runs EncryptDBContent in a child JVM and afterwards
 * checks the database, or in one test the key store file. Each test writes its rows over one
 * connection and closes it before the tool starts, then reopens the database without the INIT
 * clause to read the results. writeConfig and runTool give the server configuration and the tool
 * the same key store location, password, provider, type and alias, so the key the tool makes is
 * the key the configuration names. The four tests cover a full encryption, a database already
 * flagged as encrypted, an ESD column with no table behind it, and a marked form field whose table
 * is missing.
 */
package com.selmedor.xl.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.crypto.Base64;
import com.selmedor.xl.crypto.tcDefaultDBEncryptionImpl;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer's database encryption tool, run as the installer runs it (its main, in a JVM of
 * its own, from the bin folder of the server home): it makes the database key, then encrypts the
 * columns the database lists as encrypted (table ESD, and the form fields SDC marks), and flags the
 * database as encrypted.
 */
public class EncryptDBContentTest {

    /**
     * Class name of the JDK's own JCE provider. The tool gets it as -Dprovider and xlconfig.xml
     * names it too; runTool exports its package because the tool instantiates the provider by
     * name.
     */
    private static final String PROVIDER = "com.sun.crypto.provider.SunJCE";
    /**
     * Used both as the key store password and as the password of the DB secret key, alike in the
     * tool's arguments, in xlconfig.xml and in the read-back properties.
     */
    private static final String KEYSTORE_PASSWORD = "xlKeystore1";
    /**
     * The alias under which the tool stores the key; the read-back maps the name DBSecretKey to it
     * through Keys.DBSecretKey.Alias.
     */
    private static final String KEY_ALIAS = "xldbkey";
    /**
     * Given to the tool as -DuserPassword. The first test expects XELSYSADM's stored password to
     * decrypt to this value, not to the placeholder the setup writes into USR.
     */
    private static final String ADMIN_PASSWORD = "Welcome1";

    /**
     * Each test gets a new temporary folder, and with it its own server home, key store and H2
     * files, so every test can call newFolder with the same name xlhome.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptsTheEncryptedColumnsAndFlagsTheDatabase() throws Exception {
        File home = folder.newFolder("xlhome");
        File bin = new File(home, "bin");
        File config = new File(home, "config");
        bin.mkdirs();
        config.mkdirs();
        // Not created here: in the first test the tool must make the key store at this path, which
        // is the location xlconfig.xml names.
        File keyStore = new File(config, ".xldatabasekey");
        // An H2 file database inside the home, so its data outlives the connections and the child
        // JVM opens the same data; MODE=Oracle makes H2 accept Oracle-style SQL.
        String url = "jdbc:h2:" + new File(home, "db/xl").getAbsolutePath() + ";MODE=Oracle";

        // the database: the server schema (ESD lists the user password), an administrator still holding the installer's
        // placeholder password, a user, and a form whose password field is marked encrypted
        Connection con = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM 'classpath:db/xlschema.sql'", "xlUser", "xlPassword");
        Statement st = con.createStatement();
        // A placeholder password in plain text. After the run it must decrypt to ADMIN_PASSWORD,
        // so the tool has to replace the value rather than only encrypt it.
        st.executeUpdate("update usr set usr_password = 'xelsysadm' where usr_login = 'XELSYSADM'");
        // An ordinary user whose plain password must come back unchanged after decryption.
        st.executeUpdate("insert into usr (usr_key, usr_login, usr_password) values (9002, 'JDOE', 'jdoe-pw')");
        // A form table that the schema script does not create, registered in SDK under its table
        // name, with SDC marking its password field as encrypted. ESD does not list this column,
        // so the tool can reach it only through SDC.
        st.executeUpdate("create table ud_ldap (ud_ldap_key number(19), ud_ldap_pwd varchar2(400))");
        st.executeUpdate("insert into ud_ldap values (1, 'ldap-secret')");
        st.executeUpdate("insert into sdk (sdk_key, sdk_name) values (100, 'UD_LDAP')");
        st.executeUpdate("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_encrypted) values (100, 100, 'UD_LDAP_PWD', '1')");
        // The flag starts as FALSE, and the run must set it to TRUE.
        st.executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (2, 'XL_ENCRYPTED', 'FALSE')");
        // A placeholder that the tool must replace with a text encrypted under the new key; the
        // check below decrypts it to a fixed expected value.
        st.executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (3, 'DB_KEY_VERIFICATION_CIPHER_TEXT', 'none')");
        // Closed before runTool, because an embedded H2 file database is locked by the process
        // that holds it open, and the child JVM has to open it.
        con.close();

        // the server configuration names the key store the tool is to make
        writeConfig(config, keyStore);

        // An exit status of 0 means the child JVM ended normally; the database is read only after
        // the child has ended.
        assertEquals(0, runTool(home, url, keyStore));

        // read back with the key the tool made: the settings of its xlconfig.xml, given as the
        // system properties that override the configuration of this JVM, read by a symmetric
        // provider of the test's own (tcCryptoUtil keeps the first key its JVM loaded)
        String[][] settings = {{"KeyStore.Location", keyStore.getAbsolutePath()}, {"KeyStore.Password", KEYSTORE_PASSWORD},
            {"KeyStore.Provider", PROVIDER}, {"KeyStore.Type", "JCEKS"},
            {"Keys.DBSecretKey.Alias", KEY_ALIAS}, {"Keys.DBSecretKey.Password", KEYSTORE_PASSWORD}};
        // Set before tcDefaultDBEncryptionImpl is created, so that its key lookup in this JVM
        // finds the key store and alias the tool wrote.
        for (String[] setting : settings) {
            System.setProperty("XL.Security.XLSymmetricProvider." + setting[0], setting[1]);
        }
        // Reopened without INIT, so the schema script does not run again over the encrypted data.
        con = DriverManager.getConnection(url, "xlUser", "xlPassword");
        try {
            tcDefaultDBEncryptionImpl crypto = new tcDefaultDBEncryptionImpl();
            st = con.createStatement();
            String admin = value(st, "select usr_password from usr where usr_login = 'XELSYSADM'");
            String user = value(st, "select usr_password from usr where usr_login = 'JDOE'");
            String form = value(st, "select ud_ldap_pwd from ud_ldap");
            // Each stored value is Base64 text of cipher bytes, and decrypt turns it back into
            // plain text with the tool's key.
            assertEquals(ADMIN_PASSWORD, decrypt(crypto, admin));
            assertEquals("jdoe-pw", decrypt(crypto, user));
            assertEquals("ldap-secret", decrypt(crypto, form));
            assertEquals("XIM", decrypt(crypto,
                    value(st, "select xsd_value from xsd where xsd_code = 'DB_KEY_VERIFICATION_CIPHER_TEXT'")));
            assertEquals("TRUE", value(st, "select xsd_value from xsd where xsd_code = 'XL_ENCRYPTED'"));
        } finally {
            // Runs even when an assertion fails, so the key store properties do not reach later
            // tests in the same JVM.
            con.close();
            for (String[] setting : settings) {
                System.clearProperty("XL.Security.XLSymmetricProvider." + setting[0]);
            }
        }
    }

    @Test
    public void keepsTheKeyOfADatabaseAlreadyEncrypted() throws Exception {
        File home = folder.newFolder("xlhome");
        new File(home, "bin").mkdirs();
        new File(home, "config").mkdirs();
        File keyStore = new File(home, "config/.xldatabasekey");
        // A key store file with arbitrary content. Because the database is already flagged as
        // encrypted, the tool must leave this file exactly as it is.
        Files.write(keyStore.toPath(), "the key the database is encrypted with".getBytes("UTF-8"));
        String url = "jdbc:h2:" + new File(home, "db/xl").getAbsolutePath() + ";MODE=Oracle";
        Connection con = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM 'classpath:db/xlschema.sql'", "xlUser", "xlPassword");
        // Only the flag row is added, and no xlconfig.xml is written for this test.
        con.createStatement().executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (2, 'XL_ENCRYPTED', 'TRUE')");
        con.close();

        // The tool still exits with 0 when it has nothing to encrypt.
        assertEquals(0, runTool(home, url, keyStore));
        assertEquals("the key the database is encrypted with", new String(Files.readAllBytes(keyStore.toPath()), "UTF-8"));
    }

    @Test
    public void skipsAColumnEsdListsThatTheDatabaseDoesNotHave() throws Exception {
        File home = folder.newFolder("xlhome");
        new File(home, "bin").mkdirs();
        new File(home, "config").mkdirs();
        File keyStore = new File(home, "config/.xldatabasekey");
        writeConfig(new File(home, "config"), keyStore);
        String url = "jdbc:h2:" + new File(home, "db/xl").getAbsolutePath() + ";MODE=Oracle";
        // ESD also lists the password column of a form this database was not given
        Connection con = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM 'classpath:db/xlschema.sql'", "xlUser", "xlPassword");
        Statement st = con.createStatement();
        st.executeUpdate("update usr set usr_password = 'xelsysadm' where usr_login = 'XELSYSADM'");
        // An ESD row for a table and column that do not exist in this database.
        st.executeUpdate("insert into esd (esd_key, esd_table_name, esd_column_name) values (200, 'UD_GONE', 'UD_GONE_PWD')");
        st.executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (2, 'XL_ENCRYPTED', 'FALSE')");
        st.executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (3, 'DB_KEY_VERIFICATION_CIPHER_TEXT', 'none')");
        con.close();

        // Exit 0 and a TRUE flag afterwards show that the tool passed over the missing column
        // instead of ending the run.
        assertEquals(0, runTool(home, url, keyStore));
        con = DriverManager.getConnection(url, "xlUser", "xlPassword");
        try {
            st = con.createStatement();
            // The tool's error log under logs in the home is printed only to help read a failure;
            // readAllBytes throws if the tool did not write the file.
            String log = new String(Files.readAllBytes(new File(home, "logs/EncryptDB.err.out.log").toPath()), "UTF-8");
            System.out.println(log);
            assertEquals("TRUE", value(st, "select xsd_value from xsd where xsd_code = 'XL_ENCRYPTED'"));
            // The administrator's password no longer being the plain placeholder shows that the
            // other columns were still encrypted.
            assertTrue(!"xelsysadm".equals(value(st, "select usr_password from usr where usr_login = 'XELSYSADM'")));
        } finally {
            con.close();
        }
    }

    @Test
    public void commitsNothingWhenAColumnFails() throws Exception {
        File home = folder.newFolder("xlhome");
        new File(home, "bin").mkdirs();
        new File(home, "config").mkdirs();
        File keyStore = new File(home, "config/.xldatabasekey");
        writeConfig(new File(home, "config"), keyStore);
        String url = "jdbc:h2:" + new File(home, "db/xl").getAbsolutePath() + ";MODE=Oracle";
        // SDC marks a field of a form whose table this database does not have: its column fails
        Connection con = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM 'classpath:db/xlschema.sql'", "xlUser", "xlPassword");
        Statement st = con.createStatement();
        st.executeUpdate("update usr set usr_password = 'xelsysadm' where usr_login = 'XELSYSADM'");
        // SDK names a table this database lacks, and SDC marks a field of it as encrypted, so
        // encrypting that column fails.
        st.executeUpdate("insert into sdk (sdk_key, sdk_name) values (100, 'UD_GONE')");
        st.executeUpdate("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_encrypted) values (100, 100, 'UD_GONE_PWD', '1')");
        st.executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (2, 'XL_ENCRYPTED', 'FALSE')");
        st.executeUpdate("insert into xsd (xsd_key, xsd_code, xsd_value) values (3, 'DB_KEY_VERIFICATION_CIPHER_TEXT', 'none')");
        con.close();

        // The tool exits with 0 even here, so the failure shows only in the database, which must
        // be unchanged.
        assertEquals(0, runTool(home, url, keyStore));
        con = DriverManager.getConnection(url, "xlUser", "xlPassword");
        try {
            st = con.createStatement();
            // The plain placeholder password and the FALSE flag show that the changes made before
            // the failing column were rolled back too.
            assertEquals("xelsysadm", value(st, "select usr_password from usr where usr_login = 'XELSYSADM'"));
            assertEquals("FALSE", value(st, "select xsd_value from xsd where xsd_code = 'XL_ENCRYPTED'"));
        } finally {
            con.close();
        }
    }

    /**
     * Writes config/xlconfig.xml with the same key store settings that runTool passes as -D
     * properties, so that both name one key store and one key alias.
     */
    private static void writeConfig(File config, File keyStore) throws Exception {
        FileWriter xlconfig = new FileWriter(new File(config, "xlconfig.xml"));
        xlconfig.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xl-configuration><Security><XLSymmetricProvider>"
                + "<KeyStore><Location>" + keyStore.getAbsolutePath() + "</Location><Password>" + KEYSTORE_PASSWORD
                + "</Password><Provider>" + PROVIDER + "</Provider><Type>JCEKS</Type></KeyStore>"
                + "<Keys><DBSecretKey><Alias>" + KEY_ALIAS + "</Alias><Password>" + KEYSTORE_PASSWORD
                + "</Password></DBSecretKey></Keys></XLSymmetricProvider></Security></xl-configuration>\n");
        xlconfig.close();
    }

    /** Runs the tool as the installer does, from the bin folder of the server home; returns its exit status. */
    private static int runTool(File home, String url, File keyStore) throws Exception {
        List<String> command = new ArrayList<String>();
        // The java launcher of the JVM running the test, started with this JVM's class path, so
        // the tool sees the same classes and the H2 driver.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        // the tool instantiates the provider class it is named: the export the pom gives the tests
        command.add("--add-exports");
        command.add("java.base/com.sun.crypto.provider=ALL-UNNAMED");
        // XL.HomeDir makes the tool read config/xlconfig.xml of this home, and
        // XL.ConfigAutoReload=false turns the configuration's automatic reload off.
        command.add("-DXL.HomeDir=" + home.getAbsolutePath());
        command.add("-DXL.ConfigAutoReload=false");
        // The tool takes all its input as system properties: the key store and key settings, the
        // administrator password and the H2 connection.
        command.add("-Dprovider=" + PROVIDER);
        command.add("-DkeyStoreType=JCEKS");
        command.add("-Dalgorithm=AES");
        command.add("-DkeyAlias=" + KEY_ALIAS);
        command.add("-Dpassword=" + KEYSTORE_PASSWORD);
        command.add("-DkeyStoreFileName=" + keyStore.getAbsolutePath());
        command.add("-DuserPassword=" + ADMIN_PASSWORD);
        command.add("-DdbDriver=org.h2.Driver");
        command.add("-DdbURL=" + url);
        command.add("-DdbUser=xlUser");
        command.add("-DdbPassword=xlPassword");
        command.add(EncryptDBContent.class.getName());
        // Runs with bin as the working directory, as the installer runs it. Standard output and
        // standard error go together into tool.out in the home, so no pipe fills up and blocks the
        // child.
        Process tool = new ProcessBuilder(command).directory(new File(home, "bin")).redirectErrorStream(true)
                .redirectOutput(new File(home, "tool.out")).start();
        // Fails the test if the tool runs longer than two minutes; exitValue is read only once the
        // process has ended.
        assertTrue(tool.waitFor(120, TimeUnit.SECONDS));
        return tool.exitValue();
    }

    private static String decrypt(tcDefaultDBEncryptionImpl crypto, String stored) throws Exception {
        // The stored value is Base64 text. Decoding gives the cipher bytes, decrypt uses the key
        // named DBSecretKey, and the result becomes a String in the platform's default charset.
        return new String(crypto.decrypt(Base64.decode(stored.toCharArray()), "DBSecretKey"));
    }

    private static String value(Statement st, String query) throws Exception {
        ResultSet rs = st.executeQuery(query);
        // Each query here has exactly one matching row, and the first column of that row is
        // returned.
        rs.next();
        return rs.getString(1);
    }
}

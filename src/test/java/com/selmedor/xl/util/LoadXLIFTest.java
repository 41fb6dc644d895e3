/*
 * Writes an XLIFF file holding one translated email template, plus a sequence list naming that
 * file, into a new folder under target. It then runs LoadXLIF twice with the DirectDB settings and
 * checks that EMD holds exactly one row for the template, with the translated subject and body,
 * the type and the owner.
 */
package com.selmedor.xl.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Test;

public class LoadXLIFTest
{
    @Test
    public void insertsTranslatedTemplatesOnce() throws Exception
    {
        // The nanoTime suffix makes the template name unique to this run, so rows left in the same
        // database by earlier runs do not change the count.
        String name = "Password Reset " + System.nanoTime();
        File dir = new File("target/xlif-" + System.nanoTime());
        dir.mkdirs();
        // The writer is set to UTF-8 because the text has accented characters and the XML
        // declaration says UTF-8; a FileWriter would use the platform's default charset.
        Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "EmailTemplates_fr_CA.xml")), "UTF-8");
        // The NAME unit has only a source, which becomes emd_name; the BODY target holds a
        // backslash followed by n (escaped in Java as \\n), and the body assertion expects it
        // stored as a real newline.
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<xliff version=\"1.0\">\n"
                + " <file source-language=\"en\" target-language=\"fr-CA\" datatype=\"xml\" original=\"templates\">\n"
                + "  <body>\n"
                + "   <group id=\"Template_1\">\n"
                + "    <trans-unit id=\"NAME\"><source>" + name + "</source></trans-unit>\n"
                + "    <trans-unit id=\"SUBJECT\"><source>Password reset</source><target>Mot de passe réinitialisé</target></trans-unit>\n"
                + "    <trans-unit id=\"BODY\"><source>Hello</source><target>Bonjour,\\nvotre mot de passe a changé.</target></trans-unit>\n"
                + "   </group>\n"
                + "  </body>\n"
                + " </file>\n"
                + "</xliff>\n");
        w.close();
        File list = new File(dir, "XLIFSequence.properties");
        w = new FileWriter(list);
        // The sequence file names the XLIFF file written above, one name per line; the loader
        // finds it in dir, the seventh argument.
        w.write("EmailTemplates_fr_CA.xml\n");
        w.close();
        // Argument order: database type, driver, URL, user, password, sequence file, folder, then
        // a flag passed as "false".
        String[] args = {"oracle", XLTestDB.setting("driver"), XLTestDB.setting("url"),
                XLTestDB.setting("username"), XLTestDB.setting("password"), list.getPath(), dir.getPath(), "false"};

        // The second run checks that loading the same file again adds no second row for the
        // template.
        LoadXLIF.main(args);
        LoadXLIF.main(args);

        assertEquals("1", XLTestDB.query("select count(*) from emd where emd_name = ?", name));
        // The row is matched by language fr and country CA, the two parts of the file's
        // target-language fr-CA.
        assertEquals("Mot de passe réinitialisé", XLTestDB.query(
                "select emd_subject from emd where emd_name = ? and emd_language = 'fr' and emd_country = 'CA'", name));
        assertEquals("Bonjour,\nvotre mot de passe a changé.",
                XLTestDB.query("select emd_body from emd where emd_name = ?", name));
        assertEquals("G", XLTestDB.query("select emd_type from emd where emd_name = ?", name));
        // The template's usr_key must equal XELSYSADM's key in USR.
        assertEquals(XLTestDB.query("select usr_key from usr where usr_login = 'XELSYSADM'"),
                XLTestDB.query("select usr_key from emd where emd_name = ?", name));
    }
}

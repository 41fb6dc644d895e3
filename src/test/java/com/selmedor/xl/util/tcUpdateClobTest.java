/*
 * Two runs of tcUpdateClob against an emd row that the test inserts under a name made unique with
 * System.nanoTime. main takes the path of a properties file as its only argument and loads the
 * named text file into EMD_BODY of the row whose EMD_NAME matches. loadClob takes the same
 * settings as arguments; given a missing file, it leaves the column as it was.
 */
package com.selmedor.xl.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Test;

public class tcUpdateClobTest
{
    @Test
    public void loadsFileNamedInPropertiesIntoClob() throws Exception
    {
        String name = "tcUpdateClobTest " + System.nanoTime();
        XLTestDB.update("insert into emd (emd_key, emd_name, emd_subject) values (emd_seq.nextval, ?, ?)",
                name, "Welcome");
        File body = File.createTempFile("clob", ".txt");
        FileWriter w = new FileWriter(body);
        w.write("Dear user,\nwelcome.\n");
        w.close();
        Properties p = new Properties();
        p.setProperty("clobContent", body.getPath());
        p.setProperty("databaseURL", XLTestDB.setting("url"));
        p.setProperty("dbDriver", XLTestDB.setting("driver"));
        p.setProperty("UserName", XLTestDB.setting("username"));
        p.setProperty("Password", XLTestDB.setting("password"));
        p.setProperty("DbType", "Oracle");
        p.setProperty("tableName", "EMD");
        p.setProperty("clobColumn", "EMD_BODY");
        p.setProperty("nameColumn", "EMD_NAME");
        p.setProperty("name", name);
        File props = File.createTempFile("clob", ".properties");
        FileOutputStream out = new FileOutputStream(props);
        p.store(out, null);
        out.close();

        tcUpdateClob.main(new String[] {props.getPath()});

        // The file ends in a newline, but the expected body does not.
        assertEquals("Dear user,\nwelcome.", XLTestDB.query("select emd_body from emd where emd_name = ?", name));
    }

    @Test
    public void keepsColumnWhenFileIsMissing() throws Exception
    {
        String name = "tcUpdateClobTest " + System.nanoTime();
        XLTestDB.update("insert into emd (emd_key, emd_name, emd_subject, emd_body) values (emd_seq.nextval, ?, ?, ?)",
                name, "Welcome", "Dear user");

        // A path under target that does not exist, made unique by nanoTime.
        tcUpdateClob.loadClob(new File("target/no-such-" + System.nanoTime() + ".txt").getPath(),
                XLTestDB.setting("url"), XLTestDB.setting("driver"), XLTestDB.setting("username"),
                XLTestDB.setting("password"), "Oracle", "EMD", "EMD_BODY", "EMD_NAME", name);

        // The body inserted at setup is unchanged.
        assertEquals("Dear user", XLTestDB.query("select emd_body from emd where emd_name = ?", name));
    }
}

package com.selmedor.xl.client.util;

import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.util.DirectDB;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The data object generator, with the properties a login loads (PTY, over the system properties)
 * giving the folders it writes to (SDK.DOBDIR, SDK.IDLDIR): a keyless pair is written with the
 * foreign key name given.
 */
public class tcDataObjectFactoryTest
{
    @Test
    public void aKeylessPairIsWrittenWithItsKeyName() throws Exception
    {
        File folder = Files.createTempDirectory("dob").toFile();
        System.setProperty("SDK.DOBDIR", folder.getPath());
        System.setProperty("SDK.IDLDIR", folder.getPath());
        DirectDB.useDirectDB();
        try
        {
            tcProperties.initialize(new tcDataBase(new XLEJBContext("XELSYSADM")));
        } finally
        {
            DirectDB.clear();
        }

        tcDataObjectFactory generator = new tcDataObjectFactory();
        generator.setKeylessObjectKeyName("usr_key");
        generator.generateCode(tcDataObjectFactory.KEYLESS_OBJECT_PAIR, "uad", new String[0]);

        String server = new String(Files.readAllBytes(new File(folder, "tcUAD.java").toPath()), StandardCharsets.UTF_8);
        assertTrue(server.contains("extends tcKeylessDataObj") && server.contains("isKeyName=\"usr_key\";"));
        assertTrue(new String(Files.readAllBytes(new File(folder, "tcUADClient.java").toPath()), StandardCharsets.UTF_8)
                .contains("extends tcKeylessDataObjClient"));
    }
}

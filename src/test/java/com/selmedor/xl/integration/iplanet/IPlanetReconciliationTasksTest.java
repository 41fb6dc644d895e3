package com.selmedor.xl.integration.iplanet;

import static org.junit.Assert.assertEquals;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.iam.remote.config.util.KeyStoreUtility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directory connector's reconciliation tasks as an administrator runs them: each is defined
 * (a TSK row with its TSA attributes naming the connector's configuration lookup and the IT
 * resource of the served directory), the scheduler is started as the server starts it, and the
 * running engine executes the task now; the test then reads what the task made from the
 * directory's entries.
 */
public class IPlanetReconciliationTasksTest
{
    private static final String TASKS = "com.selmedor.xl.integration.iplanet.recon.schedule.tasks.";

    private static tcUtilityFactory factory;
    private static IPlanetTestDirectory dir;
    private static SchedulerInitServlet servlet;
    private static final Map<String, Long> taskKeys = new LinkedHashMap<String, Long>();

    private static String lookupName;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        factory = XLTestAPI.factory();
        dir = new IPlanetTestDirectory(factory, "RECON");
        String root = IPlanetTestDirectory.ROOT;
        dir.server.add("dn: ou=Departments," + root, "objectClass: organizationalUnit", "ou: Departments");
        dir.server.add("dn: cn=eng,ou=Departments," + root, "objectClass: groupOfUniqueNames", "cn: eng", "description: Engineering");
        dir.server.add("dn: cn=ops,ou=Departments," + root, "objectClass: groupOfUniqueNames", "cn: ops");

        lookupName = "Lookup." + dir.prefix + ".Departments";
        Map<String, String> lookupTask = new LinkedHashMap<String, String>();
        lookupTask.put("ConfigurationLookup", dir.configLookup);
        lookupTask.put("ITResourceName", dir.itResourceName);
        lookupTask.put("LookupCodeName", lookupName);
        lookupTask.put("SearchContext", "ou=Departments," + root);
        lookupTask.put("Lookup Search Filter", "(objectClass=groupOfUniqueNames)");
        lookupTask.put("AttrName for Code Value in Lookup", "cn");
        lookupTask.put("AttrName for Decode Value in Lookup", "description");
        lookupTask.put("ReconMode", "REFRESH");
        define(dir.prefix + " Department Lookup Reconciliation", TASKS + "tcTskIPlanetLookupReconciliation", lookupTask);

        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=IPlanetReconciliationTasksTest", new BigInteger("93001"), System.getProperty("java.home"));
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        servlet = new SchedulerInitServlet();
        servlet.init(new Config());
        assertEquals("STARTED", SchedulerInitServlet.getStatus());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (servlet != null)
            servlet.destroy();
        if (dir != null)
            dir.stop();
        if (factory != null)
            factory.close();
    }

    @Test
    public void theLookupReconciliationFillsTheLookupFromTheDirectory() throws Exception
    {
        run(dir.prefix + " Department Lookup Reconciliation");
        String values = XLTestDB.query("select listagg(lkv_encoded || '=' || lkv_decoded, ',') within group (order by lkv_encoded)"
                + " from lkv where lku_key = (select lku_key from lku where lku_type_string_key = ?)", lookupName);
        System.out.println(lookupName + ": " + values);
        // an entry without the decode attribute gives its code as the decode
        assertEquals("eng=Engineering,ops=ops", values);
    }

    /** Defines a task as an administrator does: its TSK row and one TSA row an attribute. */
    private static void define(String name, String className, Map<String, String> attributes) throws Exception
    {
        long key = Long.parseLong(XLTestDB.query("select tsk_seq.nextval from dual"));
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype,"
                + " tsk_interval, tsk_status, tsk_max_retries, tsk_retry_count) values (?, ?, ?, '0', ?, 'DAILY', '0',"
                + " 'INACTIVE', '3', 0)", key, name, className, new Timestamp(System.currentTimeMillis() + 24L * 3600 * 1000));
        for (Map.Entry<String, String> attribute : attributes.entrySet())
            XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value) values (tsa_seq.nextval, ?, ?, ?)",
                    key, attribute.getKey(), attribute.getValue());
        taskKeys.put(name, key);
    }

    /** Has the running engine execute the task now and waits until its run has ended. */
    private static void run(String name) throws Exception
    {
        long key = taskKeys.get(name);
        SchedulerUtil.getSchedulerInstance().executeNow(name);
        String outcome = null;
        for (int i = 0; i < 300 && !"INACTIVE".equals(outcome = XLTestDB.query("select tsk_status from tsk"
                + " where tsk_key = ? and tsk_last_stop_time is not null", key)); i++)
            Thread.sleep(200);
        System.out.println(name + ": " + outcome + ", history result "
                + XLTestDB.query("select max(result) from tsh where tsk_key = ?", key));
        assertEquals("INACTIVE", outcome);
    }

    /** The web container's configuration of the servlet: its name, no init parameters. */
    private static class Config implements ServletConfig
    {
        public String getServletName()
        {
            return "SchedulerInitServlet";
        }

        public ServletContext getServletContext()
        {
            return null;
        }

        public String getInitParameter(String name)
        {
            return null;
        }

        public Enumeration<String> getInitParameterNames()
        {
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

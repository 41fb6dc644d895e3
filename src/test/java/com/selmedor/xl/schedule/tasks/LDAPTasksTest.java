package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.integration.iplanet.IPlanetTestDirectory;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.iam.remote.config.util.KeyStoreUtility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The older directory tasks as an administrator runs them: an IT resource of the served directory
 * (its address, root context, principal, password and the time of the last check), a task naming
 * it (TSK with its Server attribute), the scheduler started as the server starts it, and the task
 * run now by the engine; each reads the directory's entries changed since the last check.
 */
public class LDAPTasksTest
{
    private static tcUtilityFactory factory;
    private static IPlanetTestDirectory dir;
    private static SchedulerInitServlet servlet;
    private static String serverName;
    private static final Map<String, Long> taskKeys = new LinkedHashMap<String, Long>();

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        factory = XLTestAPI.factory();
        dir = new IPlanetTestDirectory(factory, "LDAPT");
        String root = IPlanetTestDirectory.ROOT;
        dir.server.add("dn: uid=dana,ou=People," + root, "objectClass: inetOrgPerson", "uid: dana", "givenName: Dana",
                "sn: Drake", "cn: Dana Drake");

        serverName = dir.prefix + " Directory Server";
        long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))",
                definitionKey, dir.prefix + " LDAP Server");
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        parameters.put("Server Address", "localhost:" + dir.server.getListenPort());
        parameters.put("Root Context", root);
        parameters.put("PrincipalDN", IPlanetTestDirectory.ADMIN);
        parameters.put("Admin Password", IPlanetTestDirectory.ADMIN_PASSWORD);
        parameters.put("Last Check Time", "19700101000000Z");
        for (String parameter : parameters.keySet())
            XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_encrypted, spd_rowver) values (spd_seq.nextval, ?, ?, '0', hextoraw('0000000000000000'))",
                    definitionKey, parameter);
        tcITResourceInstanceOperationsIntf instances = (tcITResourceInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("IT Resources.Name", serverName);
        attributes.put("IT Resources Type Definition.Key", String.valueOf(definitionKey));
        instances.updateITResourceInstanceParameters(instances.createITResourceInstance(attributes), parameters);
        for (String field : new String[] { "uid", "sn", "Organization Name" })
            XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_data_level, orf_rowver)"
                    + " select orf_seq.nextval, obj_key, ?, 'String', '0', 0, hextoraw('0000000000000000') from obj"
                    + " where obj_name = 'Xellerate User' and not exists (select 1 from orf where orf.obj_key = obj.obj_key"
                    + " and orf_fieldname = ?)", field, field);
        define(dir.prefix + " LDAP Recon", "com.selmedor.xl.schedule.tasks.tcLDAPRecon");

        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=LDAPTasksTest", new BigInteger("94001"), System.getProperty("java.home"));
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
    public void theLDAPReconReportsTheDirectoryUsersChangedSinceTheLastCheck() throws Exception
    {
        run(dir.prefix + " LDAP Recon");
        String events = XLTestDB.query("select listagg(orf.orf_fieldname || '=' || rcd.rcd_value, ',') within group (order by"
                + " orf.orf_fieldname) from rce, rcd, orf where rcd.rce_key = rce.rce_key and rcd.orf_key = orf.orf_key"
                + " and rce.rce_key = (select max(rce_key) from rce where rce_key in (select rce_key from rcd, orf"
                + " where rcd.orf_key = orf.orf_key and orf.orf_fieldname = 'uid' and rcd.rcd_value like '%dana%'))");
        String lastCheck = XLTestDB.query("select svp.svp_field_value from svp, spd, svr where svp.spd_key = spd.spd_key"
                + " and svp.svr_key = svr.svr_key and svr.svr_name = ? and spd.spd_field_name = 'Last Check Time'", serverName);
        System.out.println("event for dana: " + events + "; last check " + lastCheck);
        assertEquals("Organization Name=People,sn=Drake,uid=dana", events);
        assertEquals(false, "19700101000000Z".equals(lastCheck));
    }

    /** Defines a task as an administrator does: its TSK row and its Server attribute. */
    private static void define(String name, String className) throws Exception
    {
        long key = Long.parseLong(XLTestDB.query("select tsk_seq.nextval from dual"));
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype,"
                + " tsk_interval, tsk_status, tsk_max_retries, tsk_retry_count) values (?, ?, ?, '0', ?, 'DAILY', '0',"
                + " 'INACTIVE', '3', 0)", key, name, className, new Timestamp(System.currentTimeMillis() + 24L * 3600 * 1000));
        XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value) values (tsa_seq.nextval, ?, 'Server', ?)",
                key, serverName);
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

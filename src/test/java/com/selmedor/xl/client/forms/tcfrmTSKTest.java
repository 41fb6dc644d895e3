/*
 * Inserts a disabled, inactive task under a unique name and starts the scheduler in this process
 * by calling init on its start-up servlet with a stub configuration. It then renames the task on
 * the Task Scheduler screen. After the save it checks both the TSK row and the scheduler instance,
 * which must hold the new name and no longer the old one. The servlet's destroy runs in finally,
 * so it is called even when an assertion fails.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestDB;

import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * The Task Scheduler screen (needs a display; CI starts Xvfb): opened from the explorer, it finds
 * a scheduled task by its name, and a new name typed on it is saved: the row is renamed and the
 * scheduler the server started (through the scheduler controller bean, ejb/SchedulerController)
 * holds the task under its new name.
 */
public class tcfrmTSKTest
{
    @Test
    public void findsATaskAndSavesItsNewName() throws Exception
    {
        // The millisecond suffix makes the name unique per run, so no cleanup of earlier rows is
        // needed and the lookup by name below finds this run's row.
        final String name = "tcfrmTSKTest task " + System.currentTimeMillis();
        // TSK_SEQ supplies the key, which is therefore read back by name on the next line.
        XLTestDB.update("insert into TSK (TSK_KEY, TSK_NAME, TSK_CLASSNAME, TSK_STATUS, TSK_DISABLE, TSK_STOP, TSK_FREQTYPE, "
                + "TSK_INTERVAL, TSK_MAX_RETRIES, TSK_START_TIME, TSK_ROWVER, TSK_DATA_LEVEL, TSK_CREATE, TSK_CREATEBY, "
                + "TSK_UPDATE, TSK_UPDATEBY) values (TSK_SEQ.NEXTVAL, ?, 'com.selmedor.xl.scheduler.tasks.SchedulerBaseTask', "
                + "'INACTIVE', '1', '0', 'CUSTOM', '120', '5', SYSDATE, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)",
                name);
        String key = XLTestDB.query("select TSK_KEY from TSK where TSK_NAME = ?", name);

        SchedulerInitServlet servlet = new SchedulerInitServlet();
        // The servlet is initialised directly, without a web container; Config gives it a name but
        // no init parameters and no context.
        servlet.init(new Config());
        try
        {
            // Fetched after init; the same instance is asked about the task before and after the
            // rename.
            Scheduler scheduler = SchedulerUtil.getSchedulerInstance();
            tcAppWindow window = XLTestClient.start();
            final tcfrmTSK form = XLTestClient.open(window, "Task Scheduler", tcfrmTSK.class);
            assertNotNull(form);

            final tcTextField task = (tcTextField) XLTestScreen.field(form, "tsk_name");
            XLTestScreen.run(new Runnable() {
                public void run()
                {
                    task.setText(name);
                    form.OnQuery();
                }
            });
            System.out.println("found: " + form.getDataSet().getString("tsk_name") + " (" + form.getDataSet().getString("tsk_key")
                    + "), class " + form.getDataSet().getString("tsk_classname") + ", every "
                    + form.getDataSet().getString("tsk_interval") + " min, scheduler holds it " + scheduler.isTaskAlreadyPresent(name));
            assertEquals(key, form.getDataSet().getString("tsk_key"));
            assertEquals("com.selmedor.xl.scheduler.tasks.SchedulerBaseTask", form.getDataSet().getString("tsk_classname"));

            String renamed = name + " renamed";
            // querySave returns the row it found, negative when the query finds nothing, so ">= 0"
            // means the task was loaded before the new name was saved.
            assertTrue(XLFormActions.querySave(form, "tsk_name", name, "tsk_name", renamed) >= 0);
            String saved = XLTestDB.query("select TSK_NAME from TSK where TSK_KEY = ?", key);
            System.out.println("saved: " + saved + ", scheduler holds it " + scheduler.isTaskAlreadyPresent(renamed)
                    + ", the old name " + scheduler.isTaskAlreadyPresent(name));
            assertEquals(renamed, saved);
            // Both checks together show that the scheduler renamed its entry instead of adding a
            // second one beside the old.
            assertTrue(scheduler.isTaskAlreadyPresent(renamed));
            assertFalse(scheduler.isTaskAlreadyPresent(name));
        } finally
        {
            servlet.destroy();
        }
    }

    /** The web container's configuration of the scheduler's start-up servlet: no init parameters. */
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
            // An empty enumeration rather than null, so code that walks the parameter names finds
            // none and does not fail.
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

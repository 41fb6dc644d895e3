package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Task Scheduler screen (needs a display; CI starts Xvfb): opened from the explorer, it finds
 * a scheduled task by its name. (Its save goes on to the scheduler bean, ejb/SchedulerController,
 * which is not there yet: the save is left to the test that comes with it.)
 */
public class tcfrmTSKTest
{
    @Test
    public void findsATask() throws Exception
    {
        String name = "tcfrmTSKTest task";
        XLTestDB.update("delete from TSK where TSK_NAME = ?", name);
        XLTestDB.update("insert into TSK (TSK_KEY, TSK_NAME, TSK_CLASSNAME, TSK_STATUS, TSK_DISABLE, TSK_STOP, TSK_FREQTYPE, "
                + "TSK_INTERVAL, TSK_MAX_RETRIES, TSK_START_TIME, TSK_ROWVER, TSK_DATA_LEVEL, TSK_CREATE, TSK_CREATEBY, "
                + "TSK_UPDATE, TSK_UPDATEBY) values (TSK_SEQ.NEXTVAL, ?, 'com.selmedor.xl.scheduler.tasks.SchedulerBaseTask', "
                + "'INACTIVE', '1', '0', 'CUSTOM', '120', '5', SYSDATE, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)",
                name);
        String key = XLTestDB.query("select TSK_KEY from TSK where TSK_NAME = ?", name);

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
                + form.getDataSet().getString("tsk_interval") + " min");
        assertEquals(key, form.getDataSet().getString("tsk_key"));
        assertEquals("com.selmedor.xl.scheduler.tasks.SchedulerBaseTask", form.getDataSet().getString("tsk_classname"));
    }
}

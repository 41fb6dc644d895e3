package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The System Configuration screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a property by its keyword, and the toolbar's save writes the changed value through
 * tcPTYClient to PTY.
 */
public class tcfrmPTYTest
{
    @Test
    public void findsAPropertyAndSavesItsValue() throws Exception
    {
        String keyword = "TCFRMPTYTEST.KEY";
        XLTestDB.update("delete from PTY where PTY_KEYWORD = ?", keyword);
        XLTestDB.update("insert into PTY (PTY_KEY, PTY_KEYWORD, PTY_NAME, PTY_VALUE, PTY_SYSTEM, PTY_RUN_ON, PTY_ROWVER, "
                + "PTY_DATA_LEVEL, PTY_CREATE, PTY_CREATEBY, PTY_UPDATE, PTY_UPDATEBY) values (PTY_SEQ.NEXTVAL, ?, "
                + "'tcfrmPTYTest property', 'first', '0', 'S', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", keyword);

        tcAppWindow window = XLTestClient.start();
        final tcfrmPTY form = XLTestClient.open(window, "System Configuration", tcfrmPTY.class);
        assertNotNull(form);

        final tcTextField key = (tcTextField) XLTestScreen.field(form, "pty_keyword");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                key.setText(keyword);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("pty_keyword") + " = " + form.getDataSet().getString("pty_value"));
        assertEquals("first", form.getDataSet().getString("pty_value"));

        final tcTextField value = (tcTextField) XLTestScreen.field(form, "pty_value");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                value.setText("second");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select PTY_VALUE from PTY where PTY_KEYWORD = ?", keyword);
        System.out.println("PTY_VALUE now: " + saved);
        assertEquals("second", saved);
    }
}

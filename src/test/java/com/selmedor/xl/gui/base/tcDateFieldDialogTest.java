package com.selmedor.xl.gui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.forms.tcfrmLKU;
import com.selmedor.xl.dataobj.util.tcDateFormatter;

import java.awt.Window;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Date & Time dialog of a date field (needs a display; CI starts Xvfb): opened with F4 on a
 * field holding a date, the month changed and OK pressed without clicking a day, the field holds
 * the selected day in the new month (its last day when the new month is shorter).
 */
public class tcDateFieldDialogTest
{
    @Test
    public void okAfterAMonthChangeKeepsTheSelectedDay() throws Exception
    {
        tcAppWindow window = XLTestClient.start();
        tcfrmLKU open = XLTestClient.find(window, tcfrmLKU.class);
        final tcfrmLKU form = open != null ? open : XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class);
        final tcDateFieldWithDialog field = new tcDateFieldWithDialog();
        final Calendar date = Calendar.getInstance();
        date.set(2020, Calendar.JANUARY, 31, 12, 0, 0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                field.setParentWindow(form);
                field.setTextValue(tcDateFormatter.format(date.getTime(), field.getDateFormat(), field.getTimeFormat(), form.getDatabase()));
            }
        });
        // F4 on the field: the modal dialog runs its own event loop
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                field.actionPerformed(null);
            }
        });
        tcDateFieldDialog shown = null;
        for (int i = 0; i < 100 && shown == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof tcDateFieldDialog && w.isShowing())
                    shown = (tcDateFieldDialog) w;
        }
        assertNotNull("F4 opened no dialog", shown);
        final tcDateFieldDialog dialog = shown;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                dialog.cmbMonth.setSelectedIndex(Calendar.FEBRUARY);
                dialog.ioOKButton.doClick();
            }
        });
        date.set(2020, Calendar.FEBRUARY, 29);
        assertEquals(tcDateFormatter.format(date.getTime(), field.getDateFormat(), field.getTimeFormat(), form.getDatabase()),
                field.getTextValue());
    }
}

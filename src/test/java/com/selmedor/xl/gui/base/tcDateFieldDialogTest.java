package com.selmedor.xl.gui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.forms.tcfrmLKU;
import com.selmedor.xl.dataobj.util.tcDateFormatter;

import java.awt.Window;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Date & Time dialog of a date field (needs a display; CI starts Xvfb): opened with F4 on a
 * field holding a date, the month changed and OK pressed without clicking a day, the field holds
 * the selected day in the new month (its last day when the new month is shorter); OK pressed at
 * once keeps the field's day, also where the week starts on Monday.
 */
public class tcDateFieldDialogTest
{
    @Test
    public void okAfterAMonthChangeKeepsTheSelectedDay() throws Exception
    {
        final tcDateFieldWithDialog field = new tcDateFieldWithDialog();
        final Calendar date = Calendar.getInstance();
        date.set(2020, Calendar.JANUARY, 31, 12, 0, 0);
        final tcDateFieldDialog dialog = open(field, date);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                dialog.cmbMonth.setSelectedIndex(Calendar.FEBRUARY);
                dialog.ioOKButton.doClick();
            }
        });
        date.set(2020, Calendar.FEBRUARY, 29);
        assertEquals(format(field, date), field.getTextValue());
    }

    /**
     * Where the week starts on Monday the Sunday-first table still selects the field's day: OK at
     * once keeps a Sunday that begins a month (1 March 2020) and the next Sunday.
     */
    @Test
    public void okAtOnceKeepsTheDayWhereTheWeekStartsOnMonday() throws Exception
    {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try
        {
            for (int day : new int[] {1, 8})
            {
                final tcDateFieldWithDialog field = new tcDateFieldWithDialog();
                Calendar date = Calendar.getInstance();
                date.set(2020, Calendar.MARCH, day, 12, 0, 0);
                final tcDateFieldDialog dialog = open(field, date);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        dialog.ioOKButton.doClick();
                    }
                });
                assertEquals(format(field, date), field.getTextValue());
            }
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }

    /** The client's lookup form, which the fields are put on. */
    private static tcfrmLKU form() throws Exception
    {
        tcAppWindow window = XLTestClient.start();
        tcfrmLKU open = XLTestClient.find(window, tcfrmLKU.class);
        return open != null ? open : XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class);
    }

    private static String format(tcDateFieldWithDialog field, Calendar date) throws Exception
    {
        return tcDateFormatter.format(date.getTime(), field.getDateFormat(), field.getTimeFormat(), form().getDatabase());
    }

    /** Puts the date in the field and opens its dialog with F4. */
    private static tcDateFieldDialog open(final tcDateFieldWithDialog field, final Calendar date) throws Exception
    {
        final tcfrmLKU form = form();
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
        return shown;
    }
}

/*
 * Starts a faces context for a request with Accept-Language fr-FR and a new session, and releases
 * it after each test. The date and time helpers derive the expected formats from the JDK's own
 * SHORT patterns. The checks therefore follow the running JDK's locale data instead of fixed
 * strings.
 */
package oracle.i18n.adf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;

/**
 * The session's preference bean (#{nls}) and the request's locale bean as a page in French uses them:
 * date and time formats of the page's locale, or of the locale the user chose; the user's time zone;
 * the pick lists of locales and time zones.
 */
public class PreferenceBeanTest
{
    @After
    public void end()
    {
        // Runs after every test, failed ones included, so no context carries over into another
        // test.
        HostFacesContext.getCurrentInstance().release();
    }

    private static String date(Locale locale)
    {
        // toPattern gives the pattern text that is compared with the bean's.
        return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern();
    }

    private static String time(Locale locale)
    {
        return ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, locale)).toPattern();
    }

    @Test
    public void theUsersLocaleTimeZoneAndPickLists() throws Exception
    {
        HttpSession session = HostWeb.newSession();
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/prefs",
                Collections.singletonMap("Accept-Language", "fr-FR"), session),
                HostWeb.response(new HostWeb.ResponseRecord()), "/prefs.jspx",
                Collections.<String, String>emptyMap());

        PreferenceBean nls = new PreferenceBean();
        // With no locale chosen, the bean takes the page's French date pattern, which is keyed on
        // the language alone.
        assertEquals(date(Locale.FRENCH), nls.getShortDateFormat());
        System.out.println("page in fr-FR: " + nls.getShortDateTimeFormat());

        LocaleBean unchosen = new LocaleBean();
        // From the request alone, the locale bean reports fr-FR, language and country.
        assertEquals(Locale.FRANCE, unchosen.getFormattingLocale());

        nls.setUserLocale(Locale.US);
        nls.setTimeZoneID("America/New_York");
        // The preference bean is stored in the session as nls, so a LocaleBean made afterwards
        // reports the chosen US locale.
        session.setAttribute("nls", nls);
        // The date pattern and the time pattern are joined by a single space.
        assertEquals(date(Locale.ENGLISH) + " " + time(Locale.ENGLISH), nls.getShortDateTimeFormat());
        assertEquals("America/New_York", nls.getTimeZone().getID());
        assertEquals(Locale.US, new LocaleBean().getFormattingLocale());
        // Setting null clears the zone id rather than keeping New York.
        nls.setTimeZoneID(null);
        assertEquals(null, nls.getTimeZoneID());

        SelectItem[] locales = nls.getCommonLocales();
        SelectItem frenchCanada = null;
        for (int i = 0; i < locales.length; i++)
        {
            // Labels must be sorted: each is no greater than the next.
            if (i > 0)
                assertTrue(locales[i - 1].getLabel().compareTo(locales[i].getLabel()) <= 0);
            if (new Locale("fr", "CA").equals(locales[i].getValue()))
                frenchCanada = locales[i];
        }
        System.out.println(locales.length + " locales, e.g. " + frenchCanada.getLabel());
        assertEquals(8, locales.length);
        assertEquals("French (Canada)", frenchCanada.getLabel());

        SelectItem[] zones = nls.getCommonTimezones();
        System.out.println("first zone: " + zones[0].getLabel() + ", last: " + zones[zones.length - 1].getLabel());
        // The zone list starts with Los Angeles and ends with Sydney.
        assertEquals("America/Los_Angeles", zones[0].getValue());
        assertEquals("Australia/Sydney", zones[zones.length - 1].getValue());
    }
}

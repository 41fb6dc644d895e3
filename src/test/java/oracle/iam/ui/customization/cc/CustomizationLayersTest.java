/*
 * Checks what each customization layer's getValue returns, called with null arguments, for the
 * signed-in session, and how the edition layer reads the editionOverride system property. The
 * property is cleared after each test, so the default edition check does not see another test's
 * value.
 */
package oracle.iam.ui.customization.cc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import host.web.HostWeb;

import oracle.iam.ui.platform.WebUsers;
import oracle.mds.cust.CacheHint;

import org.junit.After;
import org.junit.Test;

/**
 * The customization layers the metadata store asks for their values: the user layer gives the
 * signed-in user, the site layer one site, the edition layer the edition the editionOverride
 * property names (Enterprise Edition when unset, none for an unknown edition), the tenant layer
 * none outside a multi-tenant server.
 */
public class CustomizationLayersTest
{
    @After
    public void end()
    {
        HostWeb.signOut();
        System.clearProperty("editionOverride");
    }

    @Test
    public void eachLayerGivesItsValueForTheSignedInUser() throws Exception
    {
        // A time suffix modulo 100000 keeps the login new on each run.
        String login = "CCUSER." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        // Signed in as the new plain user, so the user layer's value can be told apart from the
        // administrator's.
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        UserCC user = new UserCC();
        System.out.println("user layer: " + user.getValue(null, null)[0]);
        assertArrayEquals(new String[] {login}, user.getValue(null, null));
        assertEquals(CacheHint.USER, user.getCacheHint());
        assertArrayEquals(new String[] {"site"}, new SiteCC().getValue(null, null));
        assertArrayEquals(new String[] {"oim"}, new OIMSiteCC().getValue(null, null));
        assertArrayEquals(new String[] {"ee"}, new EditionCC().getValue(null, null));
        // The tenant layer gives an empty array here, not null.
        assertArrayEquals(new String[0], new TenantCC().getValue(null, null));
    }

    @Test
    public void theEditionComesFromItsPropertyAndAnUnknownOneGivesNone()
    {
        System.setProperty("editionOverride", "xe");
        assertArrayEquals(new String[] {"xe"}, new EditionCC().getValue(null, null));
        System.setProperty("editionOverride", "paas");
        assertArrayEquals(new String[] {"paas"}, new EditionCC().getValue(null, null));
        System.setProperty("editionOverride", "gold");
        assertArrayEquals(new String[0], new EditionCC().getValue(null, null));
    }
}

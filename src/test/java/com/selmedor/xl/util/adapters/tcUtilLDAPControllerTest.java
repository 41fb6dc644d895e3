/*
 * Starts an in-memory directory on a free port with schema checking off, adds a base entry and two
 * organizational units, and drives tcUtilLDAPController against it. Each call's return value is
 * compared with what the server holds. The controller is built from host:port, base DN and bind
 * credentials; some methods need connect to a container first and disconnect after, while others
 * take the container as an argument. A second test builds attributes with no server, and a third
 * checks that a search under a missing container throws.
 */
package com.selmedor.xl.util.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.util.Vector;

import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

import org.junit.Test;

/**
 * The LDAP utility the adapters call, against a directory served on a free port of this machine:
 * it creates an account entry, replaces one of its values, sets and clears a bit of its account
 * control flags, finds it, moves it to another container and deletes it; a second entry of the
 * same name is refused.
 */
public class tcUtilLDAPControllerTest
{
    @Test
    public void anAccountEntryIsCreatedChangedMovedAndDeleted() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // These bind credentials must be the ones later given to the controller, or its bind
        // fails.
        config.addAdditionalBindCredentials("cn=Directory Manager", "Dir-Secret-7");
        // Port 0 lets the system choose a free port, which getListenPort reads back for the
        // controller.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        // A null schema turns off schema checking, so the server accepts userAccountControl on an
        // inetOrgPerson entry.
        config.setSchema(null);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.startListening();
        try
        {
            // Parents are added before children, since the server refuses an entry whose parent
            // does not exist.
            server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
            server.add("dn: ou=People,dc=example,dc=com", "objectClass: organizationalUnit", "ou: People");
            server.add("dn: ou=Alumni,dc=example,dc=com", "objectClass: organizationalUnit", "ou: Alumni");
            tcUtilLDAPController ldap = new tcUtilLDAPController("localhost:" + server.getListenPort(), "dc=example,dc=com",
                    "cn=Directory Manager", "Dir-Secret-7");

            // true makes the attribute names case-insensitive.
            Attributes account = new BasicAttributes(true);
            BasicAttribute classes = new BasicAttribute("objectClass");
            classes.add("top");
            classes.add("inetOrgPerson");
            account.put(classes);
            account.put("cn", "Kim Kerr");
            account.put("sn", "Kerr");
            account.put("userAccountControl", "512");
            // After connect, relative names such as cn=Kim Kerr resolve under ou=People and the
            // base DN, as the full DN checked below shows.
            ldap.connect("ou=People");
            boolean created = ldap.createObject("cn=Kim Kerr", account);
            // A second create of the same name must return false rather than throw.
            boolean again = ldap.createObject("cn=Kim Kerr", account);
            Attributes title = new BasicAttributes(true);
            title.put("title", "Engineer");
            boolean changed = ldap.modifyAttributesReplace("cn=Kim Kerr", title);
            ldap.disconnect();
            System.out.println("created " + created + ", created again " + again + ", title set " + changed);
            assertTrue(created);
            assertFalse(again);
            assertTrue(changed);
            assertEquals("Engineer", server.getEntry("cn=Kim Kerr,ou=People,dc=example,dc=com").getAttributeValue("title"));

            // These two methods take the container on each call and need no connect. The
            // assertions fix the arithmetic: setting the bit turns 512 into 514 and clearing it
            // gives 512 again, so the mask adds 2 and leaves the other bits alone.
            ldap.setBitMaskedAttribute("ou=People", "cn=Kim Kerr", "userAccountControl", tcUtilLDAPController.UAC_ORGANIZATIONDISABLE, true);
            String disabled = server.getEntry("cn=Kim Kerr,ou=People,dc=example,dc=com").getAttributeValue("userAccountControl");
            boolean isDisabled = ldap.getBitMaskedAttribute("ou=People", "cn=Kim Kerr", "userAccountControl", tcUtilLDAPController.UAC_ORGANIZATIONDISABLE);
            ldap.setBitMaskedAttribute("ou=People", "cn=Kim Kerr", "userAccountControl", tcUtilLDAPController.UAC_ORGANIZATIONDISABLE, false);
            String enabled = server.getEntry("cn=Kim Kerr,ou=People,dc=example,dc=com").getAttributeValue("userAccountControl");
            System.out.println("account control set " + disabled + " (" + isDisabled + "), cleared " + enabled);
            assertEquals("514", disabled);
            assertTrue(isDisabled);
            assertEquals("512", enabled);

            // An empty container searches from the base DN; exactly one entry has sn Kerr.
            Vector found = ldap.search("", "(sn=Kerr)");
            // Arguments are source container, target container and the entry's name; afterwards
            // the old DN must be gone.
            boolean moved = ldap.moveObject("ou=People", "ou=Alumni", "cn=Kim Kerr");
            System.out.println("found " + found + ", moved " + moved);
            assertEquals(1, found.size());
            assertTrue(moved);
            assertNull(server.getEntry("cn=Kim Kerr,ou=People,dc=example,dc=com"));

            // The delete needs a connect to ou=Alumni because the entry now lives there.
            ldap.connect("ou=Alumni");
            boolean deleted = ldap.deleteObject("cn=Kim Kerr");
            ldap.disconnect();
            assertTrue(deleted);
            assertNull(server.getEntry("cn=Kim Kerr,ou=Alumni,dc=example,dc=com"));
        } finally
        {
            // true also closes the client connections still open, so the server's port is freed
            // even if the controller left one open.
            server.shutDown(true);
        }
    }

    @Test
    public void theAttributesOfTypeValuePairsAreBuilt() throws Exception
    {
        // No server runs here, so building the controller and getAttributesObject must work
        // without connecting.
        tcUtilLDAPController ldap = new tcUtilLDAPController("localhost", "dc=example,dc=com", "cn=Directory Manager", "Dir-Secret-7");
        Vector pairs = new Vector();
        pairs.addElement(new String[] { "ou", "People" });
        // The pair with an empty value is dropped, which leaves only ou; hence a size of 1.
        pairs.addElement(new String[] { "description", "" });
        Attributes attributes = ldap.getAttributesObject(pairs);
        System.out.println("attributes of the pairs: " + attributes);
        assertEquals(1, attributes.size());
        assertEquals("People", attributes.get("ou").get());
    }

    @Test
    public void aSearchUnderAContainerThatDoesNotExistFails() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.addAdditionalBindCredentials("cn=Directory Manager", "Dir-Secret-7");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        config.setSchema(null);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.startListening();
        try
        {
            server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
            tcUtilLDAPController ldap = new tcUtilLDAPController("localhost:" + server.getListenPort(), "dc=example,dc=com",
                    "cn=Directory Manager", "Dir-Secret-7");
            // found stays null only if searchResult throws; an empty Vector would report the
            // missing container as no matches, which the assertion rejects.
            Vector found = null;
            try
            {
                // ou=People is never added in this test, so the container does not exist.
                found = ldap.searchResult("ou=People", "(sn=Kerr)");
            } catch (Exception e)
            {
                System.out.println("search under a missing container: " + e);
            }
            assertNull("a search under a missing container gave " + found + " as if nothing matched", found);
        } finally
        {
            server.shutDown(true);
        }
    }
}

/*
 * Sets up the host, its signing keys and an IT resource whose parameters reach the role-manager
 * server through a JNDI context factory. It then fills that server with an admin login, two
 * persons and one role that holds both, and asks RoleManagerProxy for the first person's approver
 * twice: once under the role's name and once under a name the server doesn't know.
 */
package oracle.iam.rm.imframework.oimjavatasks;

import static org.junit.Assert.assertEquals;

import host.orm.RoleManagerServer;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.rm.imframework.IntegrationSetup;

import org.junit.Test;

/**
 * The approval task asks the role manager (here its server stand-in, reached through the IT
 * resource the XL.ORMITResourceName property names) who approves for a person: the first member
 * of the named approver role other than the person, by the person's identity-manager key.
 */
public class RoleManagerProxyTest
{
    @Test
    public void theApproverOfAPersonIsTheFirstOtherMemberOfTheApproverRole() throws Exception
    {
        IntegrationSetup.install();
        IntegrationSetup.signingKeys();
        Map parameters = new HashMap();
        parameters.put("ormAdmin", "ormadmin");
        parameters.put("ormPassword", "orm-secret");
        parameters.put("ormServerJNDI", "ormServer");
        parameters.put("initialContextFactory", "host.orm.RoleManagerContextFactory");
        IntegrationSetup.itResource("RoleManagerProxyTest ORM", parameters);

        // Clearing the server first means only the persons and roles added below take part in the
        // lookup.
        RoleManagerServer.clear();
        RoleManagerServer.systemUser("ormadmin", "orm-secret");
        RoleManagerServer.person(611, Long.valueOf(93301), "Asking Person");
        RoleManagerServer.person(612, Long.valueOf(93302), "Approving Person");
        // The role lists 611 before 612. Person 611 has key 93301 and asks for the approver, so it
        // is skipped; that leaves 612, whose key 93302 is the expected answer.
        RoleManagerServer.role("approverRole", 93311, "Finance Approvers", new long[] { 611, 612 });

        RoleManagerProxy proxy = new RoleManagerProxy();
        String approver = proxy.resolvePersonApprovers(Long.valueOf(93301), "oimId", "Finance Approvers");
        // With an approver role name the server doesn't have, the answer is the string "0", not
        // null.
        String none = proxy.resolvePersonApprovers(Long.valueOf(93301), "oimId", "No Such Approvers");
        System.out.println("approver of 93301: " + approver + "; with an unknown approver role: " + none);
        assertEquals("93302", approver);
        assertEquals("0", none);
    }
}

/*
 * Starts an in-memory LDAP directory on a free port, with base entries and an interceptor that
 * stamps each added entry with a unique id. It then registers in the test database what the
 * connector reads: a constants lookup, a configuration lookup that names it, an IT resource type
 * with one field per server parameter, and an IT resource instance whose values point at the
 * directory. Every name carries a prefix built from the caller's name and the current time, so
 * several directories can coexist in one database. After construction, lookup and value add more
 * lookups through the same lookup API, and stop shuts the server down.
 */
package com.selmedor.xl.integration.iplanet;

import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestDB;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * What the directory tests share: a directory served on a free port of this machine (an in-memory
 * LDAP server, base dc=example,dc=com, with ou=People and ou=Sales, that gives each new entry its
 * nsUniqueId), the connector's
 * configuration and constants lookups as an administrator defines them, and an IT resource whose
 * server parameters point at the directory.
 */
public class IPlanetTestDirectory
{
    public static final String ROOT = "dc=example,dc=com";
    public static final String ADMIN = "cn=Directory Manager";
    public static final String ADMIN_PASSWORD = "Dir-Secret-7";

    /**
     * Tests add and modify entries through this directly.
     */
    public final InMemoryDirectoryServer server;
    public final String prefix;
    public final String configLookup;
    public final String constantsLookup;
    public final String itResourceName;
    /**
     * Assigned from createITResourceInstance; tests use it to read and delete parameter value
     * rows.
     */
    public long itResourceKey;

    private final tcLookupOperationsIntf lookups;

    public IPlanetTestDirectory(tcUtilityFactory factory, String name) throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(ROOT);
        config.addAdditionalBindCredentials(ADMIN, ADMIN_PASSWORD);
        // Port 0 lets the system pick a free port, which is read back later through getListenPort
        // for the Port parameter.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        // A null schema turns off schema checking, so entries such as changeLogEntry and
        // attributes such as nsUniqueId are accepted without definitions.
        config.setSchema(null);
        // the connector's directory gives each entry a unique id of its own (nsUniqueId)
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor()
        {
            public void processAddRequest(InMemoryInterceptedAddRequest request)
            {
                // The request is duplicated and the copy changed, so the caller's request stays
                // untouched. Every add, including the base entries below, gets a new random id.
                AddRequest add = request.getRequest().duplicate();
                add.addAttribute("nsUniqueId", UUID.randomUUID().toString());
                request.setRequest(add);
            }
        });
        server = new InMemoryDirectoryServer(config);
        server.startListening();
        // The base entry goes in first because the entries below need their parent to exist.
        server.add("dn: " + ROOT, "objectClass: top", "objectClass: domain", "dc: example");
        server.add("dn: ou=People," + ROOT, "objectClass: top", "objectClass: organizationalUnit", "ou: People");
        server.add("dn: ou=Sales," + ROOT, "objectClass: top", "objectClass: organizationalUnit", "ou: Sales");

        // The remainder of the current milliseconds is written in base 36 and upper-cased, then
        // appended to the name. For example, a remainder of 1295 gives "zz", then "ZZ", so the
        // name RECON becomes the prefix RECONZZ.
        prefix = name + Long.toString(System.currentTimeMillis() % 78364164096L, 36).toUpperCase();
        lookups = (tcLookupOperationsIntf) factory.getUtility("Thor.API.Operations.tcLookupOperationsIntf");
        configLookup = "Lookup." + prefix + ".Configuration";
        constantsLookup = "Lookup." + prefix + ".Constants";
        itResourceName = prefix + " Directory";

        // Several values name the IT resource parameters set further down; for example,
        // IT_RES_SERVER_PORT decodes to Port, the key that holds the listen port.
        Map constants = new HashMap();
        constants.put("TC_ITRESOURCE_API", "Thor.API.Operations.tcITResourceInstanceOperationsIntf");
        constants.put("IT_RES_SERVER_ADDRESS", "Server Address");
        constants.put("IT_RES_SERVER_PORT", "Port");
        constants.put("IT_RES_SERVER_ROOTCONTEXT", "Root DN");
        constants.put("IT_RES_SERVER_ADMINFQDN", "Admin Id");
        constants.put("IT_RES_SERVER_PASSWORD", "Admin Password");
        constants.put("IT_RES_SERVER_USESSL", "SSL");
        constants.put("TRUE", "true");
        constants.put("LDAP_GROUP_UNIQUEMEMBER", "uniqueMember");
        constants.put("RO_SERVERNAME", "Server");
        constants.put("LDAP_ENTRY_DN", "entrydn");
        constants.put("TARGET_LDAP_ATTRIBUTE", "nsuniqueid");
        constants.put("TARGET_OIM_ATTRIBUTE", "NsuniqueID");
        constants.put("TRUSTED_LDAP_ATTRIBUTE", "uid");
        constants.put("TRUSTED_OIM_ATTRIBUTE", "User ID");
        constants.put("OIM_USERID_COLUMN", "Users.User ID");
        constants.put("OIM_STATUS_COLUMN", "Users.Status");
        constants.put("ITRESOURCE_KEY", "IT Resources.Key");
        constants.put("NSMANAGEDDISABLEDROLE", "cn=nsManagedDisabledRole," + ROOT);
        lookup(constantsLookup, constants);

        Map settings = new HashMap();
        // Links the configuration lookup to the constants lookup defined just above.
        settings.put("iPlanetConstants", constantsLookup);
        settings.put("ldapObjectClass", "objectClass");
        settings.put("ldapUserObjectClass", "top|person|organizationalPerson|inetOrgPerson");
        settings.put("ldapUserDNPrefix", "uid");
        settings.put("ldapUserID", "uid");
        settings.put("ldapOrgObjectClass", "organization");
        settings.put("ldapOrgDNPrefix", "ou");
        settings.put("ldapOrgUnitObjectClass", "organizationalUnit");
        settings.put("ldapUserDisableAttr", "nsAccountLock");
        settings.put("ldapGroupObjectClass", "groupOfUniqueNames");
        settings.put("ldapGroupDNPrefix", "cn");
        settings.put("ldapGroupMemberAttr", "uniqueMember");
        settings.put("ldapFirstName", "givenName");
        settings.put("ldapLastName", "sn");
        settings.put("ldapCommonName", "cn");
        settings.put("ldapPassword", "userPassword");
        settings.put("ldapRoleDNPrefix", "cn");
        settings.put("ldapRoleMemberName", "nsRoleDN");
        settings.put("ldapRoleObjectClass", "nsRoleDefinition");
        settings.put("ldapNsuniqueID", "nsuniqueid");
        settings.put("ldapEntryDN", "entryDN");
        settings.put("ldapMultiValAttr", "uniqueMember");
        settings.put("SpecialCharacters", "#;");
        settings.put("LDAP_REFERRAL", "NONE");
        settings.put("targetuniqueid", "targetUniqueId");
        settings.put("targetDn", "targetDn");
        settings.put("changeTime", "changeTime");
        settings.put("oimServerName", "IT Resource");
        settings.put("userstatusActive", "Active");
        settings.put("userstatusDisabled", "Disabled");
        settings.put("userstatusEnabled", "Enabled");
        settings.put("userstatusProvisioned", "Provisioned");
        settings.put("TimeStampSearchFormat", "yyyyMMddHHmmss.SSS'Z'");
        // Holds the same value given below as the starting value of both delete time stamps.
        settings.put("FULLRECONTIMESTAMP", "19700101000000Z");
        settings.put("escapeCharacters", "\"");
        lookup(configLookup, settings);

        // Fetches the key first so that the spd rows and the instance's type attribute can both
        // refer to it.
        long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))",
                definitionKey, prefix + " Directory Server");
        Map parameters = new HashMap();
        parameters.put("Server Address", "localhost");
        parameters.put("Port", String.valueOf(server.getListenPort()));
        parameters.put("Root DN", ROOT);
        parameters.put("Admin Id", ADMIN);
        parameters.put("Admin Password", ADMIN_PASSWORD);
        parameters.put("SSL", "false");
        parameters.put("Backup Servers URL", "[NONE]");
        parameters.put("LDAP Connection TimeOut", "5000");
        parameters.put("Connection pooling supported", "false");
        parameters.put("Recon Attribute Lookup Code", "Lookup." + prefix + ".UserReconciliation");
        parameters.put("Trusted Source Reconciliation Time Stamp", "0");
        parameters.put("Target Resource Reconciliation Time Stamp", "0");
        parameters.put("Use XL Org Structure", "false");
        parameters.put("Group Reconciliation Time Stamp", "0");
        parameters.put("Role Reconciliation Time Stamp", "0");
        parameters.put("Last Trusted Delete Recon TimeStamp", "19700101000000Z");
        parameters.put("Last Target Delete Recon TimeStamp", "19700101000000Z");
        parameters.put("ResourceConnection class definition",
                "com.selmedor.xl.integration.iplanet.util.iPlanetResourceConnectionImpl");
        // Every parameter name becomes an unencrypted field of the type before the instance
        // exists, so each key later passed to updateITResourceInstanceParameters has a field.
        for (Object parameter : parameters.keySet())
            XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_encrypted, spd_rowver) values (spd_seq.nextval, ?, ?, '0', hextoraw('0000000000000000'))",
                    definitionKey, parameter);
        tcITResourceInstanceOperationsIntf instances = (tcITResourceInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
        Map attributes = new HashMap();
        attributes.put("IT Resources.Name", itResourceName);
        attributes.put("IT Resources Type Definition.Key", String.valueOf(definitionKey));
        // The instance is created first and its parameter values are set afterwards, using the key
        // it returns.
        itResourceKey = instances.createITResourceInstance(attributes);
        instances.updateITResourceInstanceParameters(itResourceKey, parameters);
    }

    /** Defines a lookup with the given code-to-decode pairs. */
    public void lookup(String name, Map values) throws Exception
    {
        // Creates the lookup code and then adds one value per map entry, with an empty string for
        // the last two arguments.
        lookups.addLookupCode(name);
        for (Object code : values.keySet())
            lookups.addLookupValue(name, (String) code, (String) values.get(code), "", "");
    }

    /** Adds one code-to-decode pair to a lookup already defined. */
    public void value(String name, String code, String decode) throws Exception
    {
        // The lookup must already exist, for example from an earlier call to lookup.
        lookups.addLookupValue(name, code, decode, "", "");
    }

    public void stop()
    {
        // Passing true also closes the connections still open to the server.
        server.shutDown(true);
    }
}

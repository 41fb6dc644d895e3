/*
 * Stands in for the outside role-manager server that the integration reaches through its remote
 * interface (oracle.iam.rm.server_api.ServerHome/Server). It holds, in this JVM, its own system
 * users, persons and roles (business, IT and approver roles with their member persons), which a
 * caller enters through the static methods below, and serves the calls the integration makes:
 * ServerHome.create, Server.authenticateSystemUser (the stored password is checked),
 * Server.search (an operation find<Type> over the entities of that type, filtered by the
 * criteria's attribute conditions, the columns the column set maps) and
 * Server.resolvePersonApprovers (the members of the approver role the second filter names, for a
 * person the first filter finds). Any other call is refused with a RemoteException.
 */
package host.orm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.security.auth.login.LoginException;

import oracle.iam.rm.server_api.AttributeFilterCriterion;
import oracle.iam.rm.server_api.ColumnMapping;
import oracle.iam.rm.server_api.ColumnSet;
import oracle.iam.rm.server_api.CriterionSet;
import oracle.iam.rm.server_api.EntityKey;
import oracle.iam.rm.server_api.IdentityToken;
import oracle.iam.rm.server_api.Server;
import oracle.iam.rm.server_api.ServerHome;
import oracle.iam.rm.server_api.impl.IdentityTokenDataImpl;
import oracle.iam.rm.server_api.impl.IdentityTokenImpl;
import oracle.iam.rm.server_api.impl.SecuredAttributeImpl;
import oracle.iam.rm.server_api.impl.ServerPaginatedResultSetImpl;

public class RoleManagerServer implements InvocationHandler
{
    private static final Map systemUsers = new HashMap();

    /** type (person, businessRole, itRole, approverRole) -> key -> attributes */
    private static final Map entities = new HashMap();

    /** role key -> member person keys */
    private static final Map members = new HashMap();

    private static final ServerHome HOME = (ServerHome) Proxy.newProxyInstance(RoleManagerServer.class.getClassLoader(),
            new Class[] { ServerHome.class }, new RoleManagerServer());

    public static ServerHome home()
    {
        return HOME;
    }

    public static synchronized void clear()
    {
        systemUsers.clear();
        entities.clear();
        members.clear();
    }

    public static synchronized void systemUser(String login, String password)
    {
        systemUsers.put(login, password);
    }

    /** A person known to the identity manager by its user key (oimId). */
    public static synchronized void person(long key, Long oimId, String displayName)
    {
        Map attributes = new HashMap();
        attributes.put("oimId", oimId);
        attributes.put("displayName", displayName);
        entities(("person")).put(Long.valueOf(key), attributes);
    }

    /** A role of the given type (businessRole, itRole, approverRole) with its member persons. */
    public static synchronized void role(String type, long key, String displayName, long[] memberKeys)
    {
        Map attributes = new HashMap();
        attributes.put("roleType", type);
        attributes.put("displayName", displayName);
        entities(type).put(Long.valueOf(key), attributes);
        List keys = new ArrayList();
        for (int i = 0; i < memberKeys.length; i++)
            keys.add(Long.valueOf(memberKeys[i]));
        members.put(Long.valueOf(key), keys);
    }

    public static synchronized void removeRole(String type, long key)
    {
        entities(type).remove(Long.valueOf(key));
        members.remove(Long.valueOf(key));
    }

    private static Map entities(String type)
    {
        Map ofType = (Map) entities.get(type);
        if (ofType == null)
            entities.put(type, ofType = new LinkedHashMap());
        return ofType;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        String name = method.getName();
        if (name.equals("toString"))
            return "role manager server stand-in";
        if (name.equals("hashCode"))
            return Integer.valueOf(System.identityHashCode(proxy));
        if (name.equals("equals"))
            return Boolean.valueOf(proxy == args[0]);
        if (name.equals("create"))
            return Proxy.newProxyInstance(RoleManagerServer.class.getClassLoader(), new Class[] { Server.class }, this);
        synchronized (RoleManagerServer.class)
        {
            if (name.equals("authenticateSystemUser"))
                return authenticate((String) args[0], (String) args[1]);
            if (name.equals("search"))
                return search((String) args[2], (CriterionSet) args[3], (ColumnSet) args[4]);
            if (name.equals("resolvePersonApprovers"))
                return approvers((AttributeFilterCriterion) args[1], (AttributeFilterCriterion) args[2], (Set) args[3]);
        }
        throw new RemoteException(name + " is not served by the role manager stand-in");
    }

    private static IdentityToken authenticate(String login, String password) throws LoginException
    {
        if (login == null || password == null || !password.equals(systemUsers.get(login)))
            throw new LoginException("Login of system user " + login + " refused");
        return new IdentityTokenImpl(login.getBytes(), Locale.getDefault(), new IdentityTokenDataImpl(login));
    }

    /** The operation find<Type> names the entity type: findPerson, findBusinessRole, findItRole. */
    private static ServerPaginatedResultSetImpl search(String operation, CriterionSet criteria, ColumnSet columns)
    {
        String type = operation.substring("find".length());
        type = Character.toLowerCase(type.charAt(0)) + type.substring(1);
        ServerPaginatedResultSetImpl result = new ServerPaginatedResultSetImpl(columns, false);
        Iterator keys = entities(type).keySet().iterator();
        while (keys.hasNext())
        {
            Long key = (Long) keys.next();
            Map attributes = (Map) entities(type).get(key);
            if (matches(attributes, criteria.getNamedCriteria().values()))
            {
                Map row = new HashMap();
                ColumnMapping[] mappings = columns.getColumnMappings();
                for (int i = 0; i < mappings.length; i++)
                    row.put(mappings[i].getColumnName(), new SecuredAttributeImpl(attributes.get(mappings[i].getAttributeName())));
                result.add(java.util.Collections.singletonMap(type, new EntityKey(type, key.longValue())), row);
            }
        }
        return result;
    }

    private static boolean matches(Map attributes, Collection criteria)
    {
        for (Iterator i = criteria.iterator(); i.hasNext();)
        {
            AttributeFilterCriterion criterion = (AttributeFilterCriterion) i.next();
            Object value = attributes.get(criterion.getAttributeId());
            String operation = criterion.getOperation();
            if (AttributeFilterCriterion.OPERATION_IS_NOT_NULL.equals(operation) ? value == null
                    : AttributeFilterCriterion.OPERATION_IS_NULL.equals(operation) ? value != null
                    : value == null || !value.toString().equals(String.valueOf(criterion.getValue())))
                return false;
        }
        return true;
    }

    private static ServerPaginatedResultSetImpl approvers(AttributeFilterCriterion person,
            AttributeFilterCriterion approverRole, Set attributeIds)
    {
        ServerPaginatedResultSetImpl result = new ServerPaginatedResultSetImpl(new ColumnSet(new ColumnMapping[0], null, 10), false);
        boolean personKnown = false;
        for (Iterator p = entities("person").values().iterator(); p.hasNext();)
            personKnown |= matches((Map) p.next(), java.util.Collections.singleton(person));
        if (!personKnown)
            return result;
        for (Iterator r = entities("approverRole").entrySet().iterator(); r.hasNext();)
        {
            Map.Entry role = (Map.Entry) r.next();
            if (!matches((Map) role.getValue(), java.util.Collections.singleton(approverRole)))
                continue;
            for (Iterator m = ((List) members.get(role.getKey())).iterator(); m.hasNext();)
            {
                Long key = (Long) m.next();
                Map attributes = (Map) entities("person").get(key);
                Map row = new HashMap();
                for (Iterator a = attributeIds.iterator(); a.hasNext();)
                {
                    String id = (String) a.next();
                    row.put(id, new SecuredAttributeImpl(attributes.get(id)));
                }
                result.add(java.util.Collections.singletonMap("person", new EntityKey("person", key.longValue())), row);
            }
        }
        return result;
    }
}

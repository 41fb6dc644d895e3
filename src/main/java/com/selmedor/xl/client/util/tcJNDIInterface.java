/*
 * Wraps JNDI directory operations as static helpers that each open a fresh connection, do one
 * create, delete, rename or attribute change, and then close it. Each helper builds an instance
 * from a vector of organizational-unit names. The private constructor reads connection settings
 * from tcProperties over built-in defaults and binds the DirContext at server + "ou=" path + root
 * context. Every entry name passed afterwards, such as "cn=" + name, is therefore relative to that
 * unit. Instance helpers log NamingException to stderr and return false, so callers get a boolean;
 * only a failed connection throws.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.dataobj.util.tcProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class tcJNDIInterface {
	/**
	 * The connection opened by the constructor; every instance method uses it and disconnect
	 * closes it, so an instance serves one operation and is then discarded.
	 */
	DirContext ctx;

	/**
	 * Defaults, each used only when tcProperties has no matching keyword.
	 */
	String contextfactory = "com.sun.jndi.ldap.LdapCtxFactory";
	String dirserver      = "ldap://dcserver02.example/";
	String rootcontext    = "DC=devdomain,DC=example";
	String principal      = "CN=Administrator,CN=Users,DC=devdomain,DC=example";


	/**
	 * Prefixes each vector element with "ou=" and appends a comma, in vector order, so the first
	 * element is the innermost unit. Example: ["dep b","comp a"] gives "ou=dep b,ou=comp a," and
	 * the provider URL becomes dirserver + that + rootcontext. An empty vector gives just
	 * dirserver + rootcontext. Elements must be Strings, or the cast throws ClassCastException.
	 */
	private tcJNDIInterface(Vector hierachy) {


		// Only the factory keyword prints a found or not-found message; the other keywords are
		// checked silently, each on its own.
		if (tcProperties.hasKeyword("JNDI.INITIAL_CONTEXT_FACTORY")) {
			System.out.println("*********************** parameters found");
			contextfactory = tcProperties.getValue("JNDI.INITIAL_CONTEXT_FACTORY");		}
		else {
			System.out.println("*********************** parameters NOT found");
		}
		if (tcProperties.hasKeyword("JNDI.Server")) {
			dirserver = tcProperties.getValue("JNDI.Server");
		}
		if (tcProperties.hasKeyword("JNDI.rootcontext")) {
			rootcontext = tcProperties.getValue("JNDI.rootcontext");
		}
		if (tcProperties.hasKeyword("JNDI.SECURITY_PRINCIPAL")) {
			principal = tcProperties.getValue("JNDI.SECURITY_PRINCIPAL");
		}

		// make hierachy string
		Enumeration hierachyE = hierachy.elements();
		String hierString = "";

		while (hierachyE.hasMoreElements()) {
			// The trailing comma is needed because rootcontext is appended directly after the last
			// unit.
			hierString = hierString + "ou=" + (String)hierachyE.nextElement() + ",";
		}

		// Set up environment for creating initial context
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, contextfactory);
		env.put(Context.PROVIDER_URL, dirserver + hierString + rootcontext);
		env.put(Context.SECURITY_PRINCIPAL, principal);

		// Create initial context
		try {
			ctx = new InitialDirContext(env);
		}
		catch (NamingException e) {
			System.err.println("Problem getting InitialDirContext: " + e);
			// Rethrowing as an unchecked IllegalStateException means every static helper lets a
			// connection failure propagate instead of returning false.
			throw new IllegalStateException("Problem getting InitialDirContext: " + e);
		}
	}


	/**
	 * Close errors are only logged, so callers still get the result of the operation itself.
	 */
	private void disconnect() {
		// Close the context when we're done
		try {
			ctx.close();
		} catch (NamingException e) {
			System.err.println("Problem while disconnecting: " + e);
		}
	}

	/**
	 * The name is relative to ctx; an existing entry of that name makes createSubcontext throw,
	 * which turns into a false return.
	 */
	private boolean createObject(String name, Attributes pattrs) {
		try {
			ctx.createSubcontext(name,pattrs);
			System.out.println("object created: " + name);
		} catch (NamingException e) {
			System.err.println("Problem creating object: " + e);
			return false;
		}
		return true;
	}

	/**
	 * Creates "cn=" + name under the unit path. The attribute set is built with case-insensitive
	 * IDs, and the same name is reused as the value of several attributes.
	 */
	public static boolean createUser(Vector hierachy, String name) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		// Name the new object and bind it to LDAP
		Attributes attrs = new BasicAttributes(true);  // Case ignore
		attrs.put(new BasicAttribute("objectclass","user"));
		attrs.put(new BasicAttribute("cn",name));
		attrs.put(new BasicAttribute("sAMOrganizationName",name));
		attrs.put(new BasicAttribute("userOrganizationControl","66048"));
		attrs.put(new BasicAttribute("userPassword", name));
		boolean result = jndiI.createObject("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Returns false when destroySubcontext fails, for example when no entry of that name exists
	 * under the unit path.
	 */
	public static boolean deleteUser(Vector hierachy, String name) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		boolean result = jndiI.deleteObject("cn="+name);
		jndiI.disconnect();
		return result;
	}


	/**
	 * Same flow as createUser, with only objectclass and cn set.
	 */
	public static boolean createContact(Vector hierachy, String name) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		// Name the new object and bind it to LDAP
		Attributes attrs = new BasicAttributes(true);  // Case ignore
		attrs.put(new BasicAttribute("objectclass","contact"));
		attrs.put(new BasicAttribute("cn",name));
		boolean result = jndiI.createObject("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Same flow as createUser, with group objectclass, cn and sAMOrganizationName.
	 */
	public static boolean createGroup(Vector hierachy, String name) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		// Name the new object and bind it to LDAP
		Attributes attrs = new BasicAttributes(true);  // Case ignore
		attrs.put(new BasicAttribute("objectclass","group"));
		attrs.put(new BasicAttribute("cn",name));
		attrs.put(new BasicAttribute("sAMOrganizationName",name));
		boolean result = jndiI.createObject("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Uses an "ou=" relative name instead of "cn=", so the entry name and its ou attribute carry
	 * the same value.
	 */
	public static boolean createOU(Vector hierachy, String name) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		// Name the new object and bind it to LDAP
		Attributes attrs = new BasicAttributes(true);  // Case ignore
		attrs.put(new BasicAttribute("objectclass","organizationalUnit"));
		attrs.put(new BasicAttribute("ou",name));
		boolean result = jndiI.createObject("ou="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Replaces attributes on an existing "cn=" + name entry. Fixed values are put first and
	 * custAttrs after, so a custom attribute with the same ID, matched case-insensitively,
	 * overrides the fixed one. REPLACE_ATTRIBUTE creates attributes the entry lacks and overwrites
	 * the values of those it has.
	 */
	public static boolean mailEnableUser(Vector hierachy, String name, Attributes custAttrs) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		Attributes attrs = new BasicAttributes(true);
		attrs.put(new BasicAttribute("msExchUserOrganizationControl","0"));
		attrs.put(new BasicAttribute("msExchHomeServerName","/o=ExampleOrg/ou=First Administrative Group/cn=Configuration/cn=Servers/cn=DCSERVER02"));
		attrs.put(new BasicAttribute("msExchPoliciesIncluded","{D1C9862E-89E1-43DE-8E6B-A6F5D36E7533},{26491CFC-9E50-4857-861B-0CB8DF22B5D7}"));
		attrs.put(new BasicAttribute("msExchALObjectVersion","54"));
		attrs.put(new BasicAttribute("mail",name + "@exampleorg.example"));
		attrs.put(new BasicAttribute("displayName",name));
		attrs.put(new BasicAttribute("givenName","first"));
		attrs.put(new BasicAttribute("sn","last"));
		attrs.put(new BasicAttribute("mailNickname",name));
		attrs.put(new BasicAttribute("homeMTA","CN=Microsoft MTA,CN=DCSERVER02,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=ExampleOrg,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ExampleOrg,DC=example"));
		attrs.put(new BasicAttribute("homeMDB","CN=Mailbox Store (DCSERVER02),CN=First Storage Group,CN=InformationStore,CN=DCSERVER02,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=ExampleOrg,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ExampleOrg,DC=example"));
		attrs.put(new BasicAttribute("legacyExchangeDN","/o=ExampleOrg/ou=First Administrative Group/cn=Recipients/cn=" + name));

		// Both values go into one attribute through add, so the entry receives a single
		// multi-valued attribute; putting two separate attributes with this ID would keep only the
		// last.
		Attribute sia = new BasicAttribute("showInAddressBook");
		sia.add("CN=Default Global Address List,CN=All Global Address Lists,CN=Address Lists Container,CN=ExampleOrg,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ExampleOrg,DC=example");
		sia.add("CN=All Users,CN=All Address Lists,CN=Address Lists Container,CN=ExampleOrg,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ExampleOrg,DC=example");
		attrs.put(sia);

		Enumeration eCAttrs = custAttrs.getAll();
		while(eCAttrs.hasMoreElements()) {
			attrs.put((Attribute)eCAttrs.nextElement());
		}

		boolean result = jndiI.modifyAttributesReplace("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Same flow as mailEnableUser with a different set of fixed server, policy and version values;
	 * keep the two attribute lists in step when changing either.
	 */
	public static boolean mailEnableUser_outside(Vector hierachy, String name, Attributes custAttrs) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		Attributes attrs = new BasicAttributes(true);

		attrs.put(new BasicAttribute("msExchUserOrganizationControl","0"));
		attrs.put(new BasicAttribute("msExchHomeServerName","/o=ExampleOrg/ou=First Administrative Group/cn=Configuration/cn=Servers/cn=DCSERVER01"));
		attrs.put(new BasicAttribute("msExchPoliciesIncluded","{FEDD706D-D7E5-404F-86B9-5B303EB17835},{26491CFC-9E50-4857-861B-0CB8DF22B5D7}"));
		attrs.put(new BasicAttribute("msExchALObjectVersion","53"));
		attrs.put(new BasicAttribute("mail",name + "@exampleorg.example"));
		attrs.put(new BasicAttribute("displayName",name));
		attrs.put(new BasicAttribute("givenName","first"));
		attrs.put(new BasicAttribute("sn","last"));
		attrs.put(new BasicAttribute("mailNickname",name));
		attrs.put(new BasicAttribute("homeMTA","CN=Microsoft MTA,CN=DCSERVER01,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=ExampleOrg,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ExampleOrg,DC=example"));
		attrs.put(new BasicAttribute("homeMDB","CN=Mailbox Store (DCSERVER01),CN=First Storage Group,CN=InformationStore,CN=DCSERVER01,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=ExampleOrg,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ExampleOrg,DC=example"));
		attrs.put(new BasicAttribute("legacyExchangeDN","/o=ExampleOrg/ou=First Administrative Group/cn=Recipients/cn=" + name));

		Attribute sia = new BasicAttribute("showInAddressBook");
		sia.add("CN=Default Global Address List,CN=All Global Address Lists,CN=Address Lists Container,CN=ExampleOrg,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ExampleOrg,DC=example");
		sia.add("CN=All Users,CN=All Address Lists,CN=Address Lists Container,CN=ExampleOrg,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ExampleOrg,DC=example");
		attrs.put(sia);

		Enumeration eCAttrs = custAttrs.getAll();
		while(eCAttrs.hasMoreElements()) {
			attrs.put((Attribute)eCAttrs.nextElement());
		}


		boolean result = jndiI.modifyAttributesReplace("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Deletes the entry, then recreates it through createUser, which opens its own second
	 * connection on the same hierarchy. The &= always evaluates createUser, even after a failed
	 * delete, and the result is true only if both steps succeed.
	 */
	public static boolean mailDisableUser(Vector hierachy, String name) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		boolean result = jndiI.deleteObject("cn="+name);
		result &= createUser(hierachy, name);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Reads the entry's current attributes and removes, with their old values, those whose IDs
	 * appear in custAttrs. It then adds custAttrs. Example: the entry has mail=a, custAttrs holds
	 * mail=b and title=x; the removal set holds mail=a only, then mail=b and title=x are added.
	 * The returned value comes from the add step.
	 */
	public static boolean updateUserAttrs_new(Vector hierachy, String name, Attributes custAttrs) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		Attributes attrs = new BasicAttributes(true);
		Attributes removeAttrs = new BasicAttributes(true);

		Attributes oldAttrs = null;

		try {
			// A read failure closes the connection and returns before any modification is made.
			oldAttrs = (Attributes)jndiI.ctx.getAttributes("cn="+name);
		} catch (NamingException e) {
			System.err.println("Problem geting attr object: " + e);
			jndiI.disconnect();
			return false;
		}

		Enumeration eCAttrs1 = custAttrs.getAll();
		while(eCAttrs1.hasMoreElements()) {
			Attribute at = (Attribute)eCAttrs1.nextElement();
			System.err.println("-------- ID: " + at.getID());

			// only attributes the entry already has can be removed
			Attribute oldAt = oldAttrs.get(at.getID());
			if (oldAt != null) {
				removeAttrs.put(oldAt);
			}
		}

		boolean result = jndiI.modifyAttributesDelete("cn="+name,removeAttrs);

		Enumeration eCAttrs2 = custAttrs.getAll();
		while(eCAttrs2.hasMoreElements()) {
			attrs.put((Attribute)eCAttrs2.nextElement());
		}

		result = jndiI.modifyAttributesAdd("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Copies custAttrs into a fresh case-insensitive set and replaces them on the entry in a
	 * single modify call.
	 */
	public static boolean updateUserAttrs(Vector hierachy, String name, Attributes custAttrs) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		Attributes attrs = new BasicAttributes(true);

		Enumeration eCAttrs = custAttrs.getAll();
		while(eCAttrs.hasMoreElements()) {
			attrs.put((Attribute)eCAttrs.nextElement());
		}

		boolean result = jndiI.modifyAttributesReplace("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * The group is located through hierachy and the user through uhierachy. The member value must
	 * be a full DN, so it is built from the root context rather than relative to the connection.
	 * Example: user "jo", uhierachy ["a"], default root gives
	 * "cn=jo,ou=a,DC=devdomain,DC=example".
	 */
	public static boolean addUserToGroup(Vector hierachy, String name, Vector uhierachy, String user) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		Enumeration hierachyE = uhierachy.elements();
		String hierString = "";

		while (hierachyE.hasMoreElements()) {
			hierString = hierString + "ou=" + (String)hierachyE.nextElement() + ",";
		}

		user = "cn=" + user + "," + hierString + jndiI.rootcontext;


		Attributes attrs = new BasicAttributes(true);
		System.out.println(user);
		System.out.println("cn="+name);

		attrs.put(new BasicAttribute("member",user));
		// ADD_ATTRIBUTE appends this value to the group's existing member values instead of
		// replacing them.
		boolean result = jndiI.modifyAttributesAdd("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	public static boolean addUserToEAdminGroup(Vector uhierachy, String user) {
		Vector v = new Vector();
		// An empty hierarchy binds the context at the root context, so the fixed group name below
		// is resolved from there.
		tcJNDIInterface jndiI = new tcJNDIInterface(v);

		Enumeration hierachyE = uhierachy.elements();
		String hierString = "";

		while (hierachyE.hasMoreElements()) {
			hierString = hierString + "ou=" + (String)hierachyE.nextElement() + ",";
		}

		user = "cn=" + user + "," + hierString + jndiI.rootcontext;


		Attributes attrs = new BasicAttributes(true);
		System.out.println(user);

		attrs.put(new BasicAttribute("member",user));
		boolean result = jndiI.modifyAttributesAdd("cn=Enterprise Admins,cn=Users",attrs);
		jndiI.disconnect();
		return result;
	}


	public static boolean removeUserFromGroup(Vector hierachy, String name, Vector uhierachy, String user) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		Enumeration hierachyE = uhierachy.elements();
		String hierString = "";

		while (hierachyE.hasMoreElements()) {
			hierString = hierString + "ou=" + (String)hierachyE.nextElement() + ",";
		}

		user = "cn=" + user + "," + hierString + jndiI.rootcontext;


		Attributes attrs = new BasicAttributes(true);


		attrs.put(new BasicAttribute("member",user));

		// Removing an attribute that carries a value deletes only that member value and leaves the
		// group's other members.
		boolean result = jndiI.modifyAttributesDelete("cn="+name,attrs);
		jndiI.disconnect();
		return result;
	}

	/**
	 * Builds both names relative to the root context, because rename gets an empty hierarchy. Each
	 * unit is added after a comma, so name must already carry its own prefix. Example from main:
	 * source [] and destination ["dep b","comp a"] move "ou=new" to "ou=new,ou=dep b,ou=comp a".
	 * No connection is opened here; rename opens its own.
	 */
	public static boolean moveObject(Vector source, Vector destination, String name) {

		// make source string
		Enumeration sourceE = source.elements();
		String sourceString = "";
		while (sourceE.hasMoreElements()) {
			sourceString = sourceString + "," + "ou=" + (String)sourceE.nextElement();
		}

		sourceString = name + sourceString;


		// make destination string
		Enumeration destinationE = destination.elements();

		String destinationString = "";
		while (destinationE.hasMoreElements()) {
			destinationString = destinationString + "," + "ou=" + (String)destinationE.nextElement();
		}
		destinationString = name + destinationString;

		boolean result = rename(new Vector(), sourceString, destinationString);
		return result;
	}

	/**
	 * Both names are resolved relative to the context built from hierachy.
	 */
	private static boolean rename(Vector hierachy, String oldname, String newname) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		try {
			jndiI.ctx.rename(oldname,newname);
		} catch (NamingException e) {
			System.err.println("Problem renaming object: " + e);
			return false;
		}
		jndiI.disconnect();
		return true;
	}


	/**
	 * Reads sn and givenName before removing them, and returns the read values so they can later
	 * be passed to setFirstLastName; returns null on failure. Valueless attributes in the removal
	 * set remove all values of those IDs.
	 */
	Attributes removeFirstLastName(String name) {
		try {
			// remove firstname, lastname
			String[] attrIDs = {"sn","givenName"};
			Attributes a = ctx.getAttributes(name,attrIDs);
			Attributes del = new BasicAttributes(true);
			del.put(new BasicAttribute("sn"));
			del.put(new BasicAttribute("givenName"));
			ctx.modifyAttributes(name,DirContext.REMOVE_ATTRIBUTE,del);
			return a;
		} catch (NamingException e) {
			System.err.println("Problem modifying object: " + e);
			return null;
		}
	}


	/**
	 * Expects the set returned by removeFirstLastName; the REPLACE operation writes those values
	 * back.
	 */
	void setFirstLastName(String name, Attributes a) {
		try {
			// set firstname, lastname
			ctx.modifyAttributes(name,DirContext.REPLACE_ATTRIBUTE,a);
		} catch (NamingException e) {
			System.err.println("Problem modifying object: " + e);
		}
	}


	/**
	 * The three modify helpers differ only in the modification operation; this one logs the name
	 * and attributes to stderr before replacing.
	 */
	private boolean modifyAttributesReplace(String name, Attributes pattrs) {
		System.err.println("Name in Modify Attributes Replaec: " + name);
		System.err.println("Attributes: " + pattrs);
		try {
			ctx.modifyAttributes(name,DirContext.REPLACE_ATTRIBUTE,pattrs);
			System.out.println("attributes modified: " + name);
		} catch (NamingException e) {
			System.err.println("Problem modifying object: " + e);
			return false;
		}
		return true;
	}


	/**
	 * ADD_ATTRIBUTE adds the given values to the entry's existing values.
	 */
	private boolean modifyAttributesAdd(String name, Attributes pattrs) {
		try {
			ctx.modifyAttributes(name,DirContext.ADD_ATTRIBUTE,pattrs);
			System.out.println("attributes modified: " + name);
		} catch (NamingException e) {
			System.err.println("Problem modifying object: " + e);
			return false;
		}
		return true;
	}

	/**
	 * REMOVE_ATTRIBUTE removes the listed values, or the whole attribute when an attribute carries
	 * no values.
	 */
	private boolean modifyAttributesDelete(String name, Attributes pattrs) {
		try {
			ctx.modifyAttributes(name,DirContext.REMOVE_ATTRIBUTE,pattrs);
			System.out.println("attributes modified: " + name);
		} catch (NamingException e) {
			System.err.println("Problem modifying object: " + e);
			return false;
		}
		return true;
	}


	/**
	 * Deletes the named entry relative to ctx and reports the outcome as a boolean instead of
	 * throwing.
	 */
	private boolean deleteObject(String name) {
		try {
			ctx.destroySubcontext(name);
			System.out.println("object deleted: " + name);
		} catch (NamingException e) {
			System.err.println("Problem deleting object: " + e);
			return false;
		}
		return true;
	}


	/**
	 * Prints one name/class pair for each direct child of the context the instance is bound to.
	 */
	void list() {
		try {
			NamingEnumeration list = ctx.list("");
			while (list.hasMore()) {
				NameClassPair nc = (NameClassPair)list.next();
				System.out.println(nc);
			}
		} catch (NamingException e) {
			System.err.println("Problem deleting object: " + e);
		}

	}

	/**
	 * Prints each attribute ID followed by each of its values, then closes the connection whether
	 * or not the read succeeded.
	 */
	static void listAttributes(Vector hierachy, String name) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		try {
			Attributes answer = jndiI.ctx.getAttributes(name);
			// Print the answer
			System.out.println("xxxx");

			for (NamingEnumeration ae = answer.getAll(); ae.hasMore();) {
				Attribute attr = (Attribute) ae.next();
				System.out.println("\nattribute: " + attr.getID());
				NamingEnumeration e = attr.getAll();
				while (e.hasMore()) {
					System.out.println("value: " + e.next());
				}
			}
		} catch (NamingException e) {
			System.err.println("Problem listing attr object: " + e);
		}

		jndiI.disconnect();

	}

	/**
	 * Prints the name and bound object for each child of the named context.
	 */
	static void listBindings(Vector hierachy, String name) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		try {

			NamingEnumeration ae = jndiI.ctx.listBindings(name);
			System.out.println("xxxx");

			for (; ae.hasMore();) {
				Binding b = (Binding) ae.next();
				System.out.println("\nbinding: " + b.getName());
				System.out.println("value: " + b.getObject());
			}
		} catch (NamingException e) {
			System.err.println("Problem listing bindings object: " + e);
		}

		jndiI.disconnect();

	}


	static void listAttribute(Vector hierachy, String name, String attrname) {
		tcJNDIInterface jndiI = new tcJNDIInterface(hierachy);

		try {
			Attributes answer = jndiI.ctx.getAttributes(name);
			// Attributes.get returns null for an absent ID, which prints as "null".
			System.out.println("\n: " + name + "\n" + answer.get(attrname));
		} catch (NamingException e) {
			System.err.println("Problem listing attr object: " + e);
		}

		jndiI.disconnect();

	}


	/**
	 * Moves "ou=new" from directly under the root context into the two nested units.
	 */
	public static void main(String[] args) {
		Vector v = new Vector();
		Vector n = new Vector();
		n.add("dep b");
		n.add("comp a");
		moveObject(v, n, "ou=new");
	}
}

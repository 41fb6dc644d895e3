/*
 * Creates, changes, moves and deletes entries in an LDAP directory through JNDI. Each static
 * operation builds a fresh instance, whose private constructor reads connection settings from
 * tcProperties (falling back to the field defaults), turns an OU vector into the base of the
 * provider URL and opens a DirContext. The operation then calls one of the private helpers
 * (createObject, deleteObject or a modifyAttributes variant) with a name relative to that base,
 * and closes the context with disconnect. Helpers log a NamingException and return false, while a
 * failed connection throws IllegalStateException from the constructor. Names and DNs are built by
 * plain string concatenation, with no escaping of the values.
 */
package com.selmedor.xl.client.util;

import com.selmedor.util.logging.Logger;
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
	 * Opened by the constructor and used by every helper, so an instance is only usable between
	 * construction and disconnect.
	 */
	DirContext ctx;

	/**
	 * Defaults for the four connection settings; each is replaced by its tcProperties entry when
	 * that keyword exists.
	 */
	String contextfactory = "com.sun.jndi.ldap.LdapCtxFactory";
	String dirserver = "ldap://dirhost02.example/";
	String rootcontext = "DC=ORGDEV,DC=example";
	String principal = "CN=Administrator,CN=Users,DC=ORGDEV,DC=example";

    private static Logger logger =
       Logger.getLogger("Xellerate.JavaClient");


	/**
	 * Private, so instances only come from the static methods here; the OU vector sets where in
	 * the tree every relative name used through this instance is resolved.
	 */
	private tcJNDIInterface(Vector vOU) {

        // get the values from the properties file
        // if available..

        if (tcProperties.hasKeyword("JNDI.INITIAL_CONTEXT_FACTORY")){
             logger.info("*********************** parameters found");
             contextfactory = tcProperties.getValue("JNDI.INITIAL_CONTEXT_FACTORY");
        } else {
            logger.info("*********************** parameters NOT found");
        }
        if (tcProperties.hasKeyword("JNDI.Server")){
            dirserver = tcProperties.getValue("JNDI.Server");
        }
        if (tcProperties.hasKeyword("JNDI.rootcontext")){
            rootcontext = tcProperties.getValue("JNDI.rootcontext");
        }
        if (tcProperties.hasKeyword("JNDI.SECURITY_PRINCIPAL")){
            principal = tcProperties.getValue("JNDI.SECURITY_PRINCIPAL");
        }

		// Each element becomes "ou=<value>," in vector order, so the first element is the
		// innermost OU; for ["a","b"] the prefix is "ou=a,ou=b," and the URL ends in "ou=a,ou=b,"
		// plus rootcontext, while an empty vector leaves just dirserver plus rootcontext.
		Enumeration e = vOU.elements();
		String ou = "";
		while (e.hasMoreElements()) {
			ou = ou + "ou=" + (String) e.nextElement() + ",";
		}

		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, contextfactory);
		env.put(Context.PROVIDER_URL, dirserver + ou + rootcontext);
		env.put(Context.SECURITY_PRINCIPAL, principal);

		// The checked NamingException is rethrown unchecked, so the static methods do not return
		// false for a connection failure; the exception reaches their callers instead.
		try {
			ctx = new InitialDirContext(env);
		} catch (NamingException exc) {
			logger.error("Problem getting InitialDirContext: " + exc);
			throw new IllegalStateException("Problem getting InitialDirContext: " + exc);
		}
	}

	/**
	 * Close errors are only logged, so callers cannot tell whether the close succeeded.
	 */
	private void disconnect() {
		try {
			ctx.close();
		} catch (NamingException exc) {
			logger.error("Problem while disconnecting: " + exc);
		}
	}

	/**
	 * The name is relative to the provider URL base, so "cn=x" lands directly under the OU path
	 * given to the constructor; any NamingException, such as an existing entry, yields false.
	 */
	private boolean createObject(String aa, Attributes attsForEntry) {
		try {
			ctx.createSubcontext(aa, attsForEntry);
			logger.info("object created: " + aa);
		} catch (NamingException exc) {
			logger.error("Problem creating object: " + exc);
			return false;
		}
		return true;
	}

	/**
	 * Creates "cn=<cn>" directly under the OU path; the attribute set is case-insensitive, so a
	 * later put with the same ID in other casing replaces the earlier one.
	 */
	public static boolean createUser(Vector vOU, String cn) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes objclasss = new BasicAttributes(true);

		objclasss.put(new BasicAttribute("objectclass", "user"));
		objclasss.put(new BasicAttribute("cn", cn));
		objclasss.put(new BasicAttribute("sAMOrganizationName", cn));
		objclasss.put(new BasicAttribute("userOrganizationControl", "66048"));
        objclasss.put(new BasicAttribute("userPassword", cn));

		boolean bResult =
			intf.createObject("cn=" + cn, objclasss);

		intf.disconnect();

		return bResult;
	}

	/**
	 * Removes the entry "cn=<cn>" under the OU path; the result is false if the delete throws.
	 */
	public static boolean deleteUser(Vector vOU, String cn) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		boolean bResult =
			intf.deleteObject("cn=" + cn);

		intf.disconnect();

		return bResult;

	}

	/**
	 * Builds only an objectclass and cn before creating the entry under the OU path.
	 */
	public static boolean createContact(Vector vOU, String cn) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes objclasss = new BasicAttributes(true);

		objclasss.put(new BasicAttribute("objectclass", "contact"));
		objclasss.put(new BasicAttribute("cn", cn));

		boolean bResult = intf.createObject("cn=" + cn, objclasss);

		intf.disconnect();

		return bResult;
	}

	/**
	 * Same flow as createUser with a smaller attribute set.
	 */
	public static boolean createGroup(Vector vOU, String cn) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes objclasss = new BasicAttributes(true);

		objclasss.put(new BasicAttribute("objectclass", "group"));
		objclasss.put(new BasicAttribute("cn", cn));
		objclasss.put(new BasicAttribute("sAMOrganizationName", cn));

		boolean bResult = intf.createObject("cn=" + cn, objclasss);

		intf.disconnect();

		return bResult;
	}

	/**
	 * The new unit is named with "ou=" rather than "cn=", so the cn argument becomes the ou value.
	 */
	public static boolean createOU(Vector vOU, String cn) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes objclasss = new BasicAttributes(true);

		objclasss.put(new BasicAttribute("objectclass", "organizationalUnit"));
		objclasss.put(new BasicAttribute("ou", cn));

		boolean bResult = intf.createObject("ou=" + cn, objclasss);

		intf.disconnect();

		return bResult;
	}

	/**
	 * Changes an existing entry "cn=<ID>" with REPLACE_ATTRIBUTE, so each listed attribute loses
	 * its old values and keeps only the ones given here.
	 */
	public static boolean mailEnableUser(
		Vector vOU,
		String ID,
		Attributes attrs) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes objclasss = new BasicAttributes(true);

		objclasss.put(new BasicAttribute("msExchUserOrganizationControl", "0"));
		objclasss.put(
			new BasicAttribute(
				"msExchHomeServerName",
				"/o=Orgco/ou=First Administrative Group/cn=Configuration/cn=Servers/cn=DIRHOST02"));
		objclasss.put(
			new BasicAttribute(
				"msExchPoliciesIncluded",
				"{D1C9862E-89E1-43DE-8E6B-A6F5D36E7533},{26491CFC-9E50-4857-861B-0CB8DF22B5D7}"));
		objclasss.put(new BasicAttribute("msExchALObjectVersion", "54"));
		// The mail and legacy DN values are formed from ID by concatenation, so ID must already be
		// valid in both forms.
		objclasss.put(new BasicAttribute("mail",  ID +"@orgco.example"));
		objclasss.put(new BasicAttribute("displayName", ID));
		objclasss.put(new BasicAttribute("givenName", "first"));
		objclasss.put(new BasicAttribute("sn", "last"));
		objclasss.put(new BasicAttribute("mailNickname", ID));
		objclasss.put(
			new BasicAttribute(
				"homeMTA",
				"CN=Microsoft MTA,CN=DIRHOST02,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=Orgco,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ORGCO,DC=example"));
		objclasss.put(
			new BasicAttribute(
				"homeMDB",
				"CN=Mailbox Store (DIRHOST02),CN=First Storage Group,CN=InformationStore,CN=DIRHOST02,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=Orgco,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=ORGCO,DC=example"));
		objclasss.put(
			new BasicAttribute(
				"legacyExchangeDN",
                   "/o=Orgco/ou=First Administrative Group/cn=Recipients/cn=" +ID ));
		// One attribute holding two values, added one by one, so both are written together by the
		// replace.
		BasicAttribute attr = new BasicAttribute("showInAddressBook");
		attr.add(
			"CN=Default Global Address List,CN=All Global Address Lists,CN=Address Lists Container,CN=Orgco,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=Orgco,DC=example");
		attr.add(
			"CN=All Users,CN=All Address Lists,CN=Address Lists Container,CN=Orgco,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=Orgco,DC=example");
		objclasss.put(attr);


		Attribute curAttr;
		// The caller's attributes are put last; because put replaces by case-insensitive ID, a
		// caller attribute overrides a fixed value of the same name.
		for (NamingEnumeration enumeration = attrs.getAll(); enumeration.hasMoreElements();) {
			curAttr = (Attribute) enumeration.nextElement();
			objclasss.put(curAttr);
		}
		boolean bResult =
			intf.modifyAttributesReplace("cn=" + ID, objclasss);

		intf.disconnect();

		return bResult;

	}

	/**
	 * Same sequence as mailEnableUser; only the home server, policy, version and MTA/MDB values
	 * differ.
	 */
	public static boolean mailEnableUser_outside(
		Vector vOU,
		String ID,
		Attributes attrs) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes objclasss = new BasicAttributes(true);

		objclasss.put(new BasicAttribute("msExchUserOrganizationControl", "0"));
		objclasss.put(
			new BasicAttribute(
				"msExchHomeServerName",
				"/o=Orgco/ou=First Administrative Group/cn=Configuration/cn=Servers/cn=DIRHOST01"));
		objclasss.put(
			new BasicAttribute(
				"msExchPoliciesIncluded",
				"{FEDD706D-D7E5-404F-86B9-5B303EB17835},{26491CFC-9E50-4857-861B-0CB8DF22B5D7}"));
		objclasss.put(new BasicAttribute("msExchALObjectVersion", "53"));
		objclasss.put(new BasicAttribute("mail",  ID +"@orgco.example"));
		objclasss.put(new BasicAttribute("displayName", ID));
		objclasss.put(new BasicAttribute("givenName", "first"));
		objclasss.put(new BasicAttribute("sn", "last"));
		objclasss.put(new BasicAttribute("mailNickname", ID));
		objclasss.put(
			new BasicAttribute(
				"homeMTA",
				"CN=Microsoft MTA,CN=DIRHOST01,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=Orgco,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=Orgco,DC=example"));
		objclasss.put(
			new BasicAttribute(
				"homeMDB",
				"CN=Mailbox Store (DIRHOST01),CN=First Storage Group,CN=InformationStore,CN=DIRHOST01,CN=Servers,CN=First Administrative Group,CN=Administrative Groups,CN=Orgco,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=Orgco,DC=example"));
		objclasss.put(
			new BasicAttribute(
				"legacyExchangeDN",
                   "/o=Orgco/ou=First Administrative Group/cn=Recipients/cn=" +ID ));
		BasicAttribute attr = new BasicAttribute("showInAddressBook");
		attr.add(
			"CN=Default Global Address List,CN=All Global Address Lists,CN=Address Lists Container,CN=Orgco,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=Orgco,DC=example");
		attr.add(
			"CN=All Users,CN=All Address Lists,CN=Address Lists Container,CN=Orgco,CN=Microsoft Exchange,CN=Services,CN=Configuration,DC=Orgco,DC=example");
		objclasss.put(attr);


		Attribute curAttr;
		for (NamingEnumeration enumeration = attrs.getAll(); enumeration.hasMoreElements();) {
			curAttr = (Attribute) enumeration.nextElement();
			objclasss.put(curAttr);
		}
		boolean bResult =
			intf.modifyAttributesReplace("cn=" + ID, objclasss);

		intf.disconnect();

		return bResult;

	}

	/**
	 * Deletes the entry and then rebuilds a plain user through createUser, which opens its own
	 * second connection while this one is still open.
	 */
	public static boolean mailDisableUser(Vector vOU, String ID) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		// The non-short-circuit & runs createUser even when the delete fails; the result is true
		// only when both steps succeed.
		boolean bResult =
			intf.deleteObject("cn=" + ID) & createUser(vOU, ID);

		intf.disconnect();

		return bResult;

	}

	/**
	 * Replaces attributes in two steps: removes the current values of each named attribute the
	 * entry already has, then adds the caller's values.
	 */
	public static boolean updateUserAttrs_new(
		Vector vOU,
		String ID,
		Attributes attrs) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);


		Attributes objclasss_add = new BasicAttributes(true);
        Attributes objclasss_del = new BasicAttributes(true);

		Attributes fullattrs = null;

		// On a read failure the context is closed here, because the early return skips the
		// disconnect at the end.
		try {
			fullattrs = intf.ctx.getAttributes("cn="+ID);
		} catch (NamingException e) {
			logger.error("Problem geting attr object: " + e);
			intf.disconnect();
			return false;
		}



        Attribute curAttr;




		Enumeration enumeration = attrs.getAll();
		while (enumeration.hasMoreElements()) {
			curAttr = (Attribute) enumeration.nextElement();
			// Logged at error level for each attribute processed.
			logger.error("-------- ID: "+curAttr.getID());
			// only attributes the entry already has can be removed
			if (fullattrs.get(curAttr.getID()) != null)
				objclasss_del.put(fullattrs.get(curAttr.getID()));
		}


		// The delete's result is ignored; only the add decides the return value, so a failed
		// delete usually surfaces as a failed add of an existing value.
		intf.modifyAttributesDelete("cn=" + ID, objclasss_del);

		enumeration = attrs.getAll();
		while (enumeration.hasMoreElements()) {
			curAttr = (Attribute) enumeration.nextElement();
			objclasss_add.put(curAttr);
		}

		boolean bResult = intf.modifyAttributesAdd("cn=" + ID, objclasss_add);

		intf.disconnect();

		return bResult;

	}

	/**
	 * A single REPLACE_ATTRIBUTE call with a copy of the caller's attributes.
	 */
	public static boolean updateUserAttrs(
		Vector vOU,
		String ID,
		Attributes attrs) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes objclasss = new BasicAttributes(true);
		Attribute curAttr;
		for (NamingEnumeration enumeration = attrs.getAll();
			enumeration.hasMoreElements();
			) {
			curAttr = (Attribute) enumeration.nextElement();
			objclasss.put(curAttr);
		}
		boolean bResult =
			intf.modifyAttributesReplace("cn=" + ID, objclasss);


		intf.disconnect();

		return bResult;
	}

	/**
	 * The connection base is the group's OU path (vOU1), so the group is "cn=<ID1>"; the member
	 * value must be a full DN, so it is built from vOU2 and rootcontext without the server part.
	 */
	public static boolean addUserToGroup(
		Vector vOU1,
		String ID1,
		Vector vOU2,
		String ID2) {

		tcJNDIInterface intf =
			new tcJNDIInterface(vOU1);

		Enumeration e = vOU2.elements();
		String ou2 = "";
		while (e.hasMoreElements()) {
			ou2 = ou2 + "ou=" + (String) e.nextElement() + ",";
		}
		// For ID2 "jo" and vOU2 ["x"] this gives "cn=jo,ou=x," followed by rootcontext.
		String member = "cn=" + ID2 + "," + ou2 + intf.rootcontext;

		Attributes objclasss = new BasicAttributes(true);

		logger.info(member);

		logger.info("cn=" + ID1);

		objclasss.put(new BasicAttribute("member", member));
		// ADD_ATTRIBUTE appends this one value to the group's member attribute and leaves existing
		// members in place.
		boolean bResult =
			intf.modifyAttributesAdd("cn=" + ID1, objclasss);

		intf.disconnect();


		return bResult;

	}

	/**
	 * Connects with an empty OU vector so the base is rootcontext itself, where the fixed group
	 * name below is resolved; vOU only locates the user for the member DN.
	 */
	public static boolean addUserToEAdminGroup(Vector vOU, String ID1) {

		Vector v = new Vector();
		tcJNDIInterface intf =
			new tcJNDIInterface(v);

		//-- group OU is empty --//

		Enumeration e = vOU.elements();
		String ou = "";
		while (e.hasMoreElements()) {
			ou = ou + "ou=" + (String) e.nextElement() + ",";
		}
		String member = "cn=" + ID1 + "," + ou + intf.rootcontext;

		Attributes objclasss = new BasicAttributes(true);

		logger.info(member);

		objclasss.put(new BasicAttribute("member", member));
		boolean bResult =
			intf.modifyAttributesAdd("cn=Enterprise Admins,cn=Users", objclasss);

		intf.disconnect();


		return bResult;

	}

	/**
	 * Mirror of addUserToGroup; REMOVE_ATTRIBUTE with a value drops just that member and keeps the
	 * rest.
	 */
	public static boolean removeUserFromGroup(
		Vector vOU1,
		String ID1,
		Vector vOU2,
		String ID2) {

		tcJNDIInterface intf =
			new tcJNDIInterface(vOU1);

		Enumeration e = vOU2.elements();
		String ou2 = "";
		while (e.hasMoreElements()) {
			ou2 = ou2 + "ou=" + (String) e.nextElement() + ",";
		}
		String member = "cn=" + ID2 + "," + ou2 + intf.rootcontext;

		Attributes objclasss = new BasicAttributes(true);

		objclasss.put(new BasicAttribute("member", member));
		boolean bResult =
			intf.modifyAttributesDelete("cn=" + ID1, objclasss);

		intf.disconnect();


		return bResult;

	}

	/**
	 * Nothing is prefixed to cn, so it must be a full RDN such as "cn=x" or "ou=x"; the OU
	 * elements follow it, innermost first.
	 */
	public static boolean moveObject(
		Vector oldOU,
		Vector newOU,
		String cn) {

		Enumeration e = oldOU.elements();
		String path = "";

		while (e.hasMoreElements()) {
			// For cn "ou=new", an empty oldOU and newOU ["dep b","comp a"], oldDN is "ou=new" and
			// newDN is "ou=new,ou=dep b,ou=comp a".
			path = path + "," + "ou=" + (String) e.nextElement();
		}

		String oldDN = cn + path;

		e = newOU.elements();
		path = "";

		while (e.hasMoreElements()) {
			path = path + "," + "ou=" + (String) e.nextElement();
		}

		String newDN = cn + path;

		// An empty vector puts the base at rootcontext, so both DNs are resolved relative to it.
		Vector v = new Vector();
		boolean bResult = rename(v, oldDN, newDN);

		return bResult;

	}

	/**
	 * Both names are relative to the base built from vOU, so moving to another parent is only a
	 * change of the name's suffix.
	 */
	private static boolean rename(Vector vOU, String oldDN, String newDN) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		try {
			intf.ctx.rename(oldDN, newDN);
		} catch (NamingException exc) {
			logger.error("Problem renaming object: " + exc);
			return false;
		}

		intf.disconnect();

		return true;
	}

	/**
	 * Returns the current sn and givenName values and then removes both attributes; a
	 * BasicAttribute with no values removes every value of that ID. Returns null on any failure.
	 */
	Attributes removeFirstLastName(String name) {
		try {
			String names[] = { "sn", "givenName" };
			Attributes attrs = ctx.getAttributes(name, names);
			Attributes swapAttrs = new BasicAttributes(true);
			swapAttrs.put(new BasicAttribute("sn"));
			swapAttrs.put(new BasicAttribute("givenName"));
			ctx.modifyAttributes(name, ctx.REMOVE_ATTRIBUTE, swapAttrs);
			return attrs;
		} catch (NamingException exc) {
			logger.error("Problem modifying object: " + exc);
			return null;
		}
	}

	/**
	 * Pairs with removeFirstLastName: passing its result back restores the saved names with
	 * REPLACE_ATTRIBUTE.
	 */
	void setFirstLastName(String name, Attributes attrs) {
		try {
			ctx.modifyAttributes(name, ctx.REPLACE_ATTRIBUTE, attrs);
		} catch (NamingException exc) {
			logger.error("Problem modifying object: " + exc);
		}
	}

	/**
	 * Overwrites every listed attribute's values on the named entry; true only when the modify
	 * call does not throw.
	 */
	private boolean modifyAttributesReplace(String aa, Attributes attsForEntry) {


		// Name and attributes are logged at error level even on success.
		logger.error("Name in Modify Attributes Replaec: "+aa);
		logger.error("Attributes: "+attsForEntry);

		try {
			ctx.modifyAttributes(aa, ctx.REPLACE_ATTRIBUTE, attsForEntry);
			logger.info("attributes modified: " + aa);
		} catch (NamingException exc) {
			logger.error("Problem modifying object: " + exc);
			return false;
		}
		return true;
	}

	/**
	 * Adds values to the named entry; adding a value it already holds throws, which yields false.
	 */
	private boolean modifyAttributesAdd(String aa, Attributes attsForEntry) {

		try {
			ctx.modifyAttributes(aa, ctx.ADD_ATTRIBUTE, attsForEntry);
			logger.info("attributes modified: " + aa);
		} catch (NamingException exc) {
			logger.error("Problem modifying object: " + exc);
			return false;
		}
		return true;
	}

	/**
	 * Removes the given values, or whole attributes when an attribute carries no values.
	 */
	private boolean modifyAttributesDelete(
		String aa,
		Attributes attsForEntry) {

		try {
			ctx.modifyAttributes(aa, ctx.REMOVE_ATTRIBUTE, attsForEntry);
			logger.info("attributes modified: " + aa);
		} catch (NamingException exc) {
			logger.error("Problem modifying object: " + exc);
			return false;
		}
		return true;
	}

	/**
	 * destroySubcontext removes the entry by its name relative to the base.
	 */
	private boolean deleteObject(String aa) {

		try {
			ctx.destroySubcontext(aa);
			logger.info("object deleted: " + aa);
		} catch (NamingException exc) {
			logger.error("Problem deleting object: " + exc);
			return false;
		}
		return true;
	}

	/**
	 * The empty name lists the immediate children of the base context, logging each name-class
	 * pair.
	 */
	void list() {

		NamingEnumeration enumeration;
		try {
			enumeration = ctx.list("");
			NameClassPair elem;
			while (enumeration.hasMoreElements()) {
				elem = (NameClassPair) enumeration.nextElement();
				logger.info("nameClasspair : " + elem);
			}
		} catch (NamingException exc) {
			logger.error("Problem deleting object: " + exc);
		}
	}

	/**
	 * The cn argument is used as the full relative name, so the caller supplies the "cn=" prefix.
	 */
	static void listAttributes(Vector vOU, String cn) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes attrs;
		try {
			attrs = intf.ctx.getAttributes(cn);
			logger.info("xxxx");

			Attribute curAttr;

			NamingEnumeration enumeration = attrs.getAll();
			NamingEnumeration enumValue;

			// Each attribute ID is logged and then every one of its values on its own line.
			while (enumeration.hasMoreElements()) {
				curAttr = (Attribute) enumeration.nextElement();
				logger.info("\nattribute: " + curAttr.getID());

				enumValue = curAttr.getAll();
				while (enumValue.hasMoreElements()) {
					logger.info("value: " + enumValue.nextElement());
				}

			}
		} catch (NamingException exc) {
			logger.error("Problem listing attr object: " + exc);
		}
		intf.disconnect();
	}

	/**
	 * Logs the name and bound object of each child under the relative name cn.
	 */
	static void listBindings(Vector vOU, String cn) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		NamingEnumeration enumeration;
		try {
			enumeration = intf.ctx.listBindings(cn);
			logger.info("xxxx");

			Attribute curAttr;

			NamingEnumeration enumValue;

  			while (enumeration.hasMoreElements()) {
				Binding binding = (Binding) enumeration.nextElement();
				logger.info("\nbinding: " + binding.getName());
				logger.info("value: " + binding.getObject());

			}
		} catch (NamingException exc) {
			logger.error("Problem listing bindings object: " + exc);
		}
		intf.disconnect();
	}

	/**
	 * Fetches every attribute but logs only one; a missing attribute prints as null.
	 */
	static void listAttribute(Vector vOU, String cn, String attributeID) {

		tcJNDIInterface intf = new tcJNDIInterface(vOU);

		Attributes attrs;
		try {
			attrs = intf.ctx.getAttributes(cn);

			logger.info(
				"\n: "
					+ cn
					+ "\n"
					+ attrs.get(attributeID));

		} catch (NamingException exc) {
			logger.error("Problem listing attr object: " + exc);
		}
		intf.disconnect();
	}

	/**
	 * Moves "ou=new" from directly under rootcontext to beneath "ou=dep b,ou=comp a".
	 */
	public static void main(String args[]) {

		Vector oldOU = new Vector();
		Vector newOU = new Vector();
		newOU.add("dep b");
		newOU.add("comp a");

		moveObject(oldOU, newOU, "ou=new");

	}

}

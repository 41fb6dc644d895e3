/*
 * Runs JNDI directory operations against one configured LDAP server and its optional backup URLs:
 * creating, renaming and deleting entries, adding, replacing and removing attribute values,
 * subtree searches and a root DSE control check. Each operation first gets a context, either from
 * the pooled connection fetched at construction or by calling connectToAvailableiPlanet. It then
 * calls the directory and, when pooling is off, closes both contexts through disconnectFromLDAP in
 * a finally block. Contexts, logging method name and settings sit in instance fields that every
 * call overwrites, so calls on one instance must not overlap; release ends use of the instance.
 */
package com.selmedor.xl.integration.iplanet.util;

import com.oracle.oim.gcp.exceptions.ConnectionServiceException;
import com.oracle.oim.gcp.pool.ConnectionService;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.integration.iplanet.exception.InvalidConnectionInfoException;
import com.selmedor.xl.integration.iplanet.exception.NoInitialContextException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchControlsException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * The three constructors differ in how much configuration they take. Only the eleven-argument one
 * reads backup URLs, the connect timeout and pooling, and only the two longer ones keep hmConfig.
 * The constructor chosen therefore decides which connect options apply and which methods can run
 * without a NullPointerException.
 */
public class tcUtilLDAPOperations {
    /**
     * When useSecure is true, this value goes into java.naming.security.protocol. With the
     * standard JNDI LDAP provider, "ssl" makes the connection run over SSL on the configured port.
     */
    private static final String sCONSTANT_SECURITY_PROTOCOL = "ssl";
    /**
     * Every constructor passes this category name to the ConnectorLogger it creates, so all log
     * lines from an instance share one category.
     */
    private static final String sLOGGER_CLASS = "XL_INTG.SJSDS";
    /**
     * connectToAvailableiPlanet puts this into java.naming.factory.initial and rejects it when it
     * is null or empty. It is the only connection setting that no constructor changes.
     */
    private String contextFactory = "com.sun.jndi.ldap.LdapCtxFactory";
    /**
     * Each constructor trims this value, uses it in the provider URL and copies it into
     * sPrimaryServer.
     */
    private String sServerName;
    /**
     * The port is kept as text and parsed again on each connect, where values outside 1 to 65535
     * or non-numeric text are rejected.
     */
    private String sPort;
    /**
     * After trimming, the root DN may still be mixed case, and getPath lowers it in place on its
     * first non-blank call.
     */
    private String sRootContext;
    /**
     * This is sent as java.naming.security.principal on each direct connect. It is logged by the
     * constructors, but the password is not.
     */
    private String sPrincipalDN;
    private String principalPassword;
    /**
     * Each constructor builds this from server and port and uses it only in its debug log.
     * connectToAvailableiPlanet builds its own copy.
     */
    private String sProviderURL;
    private boolean useSecure;
    /**
     * Every constructor sets this to an empty string. connectToAvailableiPlanet rewrites it
     * through getPath only when it is non-blank, and only a non-empty value adds a path to the
     * provider URL.
     */
    private String sContainerContext;
    private ConnectorLogger adpLogger;
    public String sPrimaryServer;
    tcDataProvider dataProvider;
    /**
     * This is the caller's map, held by reference. The code reads two keys from it: LDAP_REFERRAL
     * during connect and TREE_DELETE_CONTROL_OID in isTreeDeleteControlSupported.
     */
    private HashMap hmConfig;
    /**
     * Only the eleven-argument constructor stores this. It reads "Backup Servers URL" and "LDAP
     * Connection TimeOut" from it once, at construction.
     */
    private Hashtable htITRattr;
    private String sBackupServerURL;
    /**
     * When non-null, this is passed as com.sun.jndi.ldap.connect.timeout, which the standard
     * provider reads as milliseconds. For example, "5000" lets a dead host fail after five seconds
     * instead of the TCP default.
     */
    private String sLDAPConnectTimeOut;
    /**
     * This is set only when pooling is enabled and getConnectionPool succeeded. The pooled
     * branches of the operations cast its contexts, and release hands it back to connService.
     */
    private iPlanetResourceConnectionImpl IPNTRConImpl;
    /**
     * This is replaced by every direct connect and every getLdapContext call. It is closed first
     * by disconnectFromLDAP and is not cleared after closing.
     */
    private LdapContext ldapContext;
    /**
     * Every operation except the six-argument search runs through this shared field. Whatever the
     * last connect or pooled fetch stored here is what the next directory call uses.
     */
    public DirContext directoryContext;
    /**
     * Holds the runtime class name, so a subclass logs under its own name.
     */
    private final String sCURRENT_CLASS_NAME = getClass().getName();
    /**
     * Most methods reassign this at entry. connectToAvailableiPlanet does not, so its log lines
     * appear under the name of whichever method set the field last.
     */
    String sCURRENT_METHOD_NAME = "tcUtilLDAPOperations()";
    /**
     * Only the eleven-argument constructor can set this to true. The other constructors keep
     * false, so their operations always connect and disconnect directly.
     */
    private boolean isPoolingEnabled = false;
    /**
     * getConnectionPool creates and stores this. release needs the same service that handed out
     * IPNTRConImpl to give the connection back.
     */
    private ConnectionService connService;

    /**
     * This opens a new InitialLdapContext on the given environment, with no request controls. It
     * also replaces the stored ldapContext without closing the earlier one.
     */
    public LdapContext getInitialLdapContext(Hashtable _ENV) throws NamingException {
        // connectToAvailableiPlanet calls this with the same environment it used for
        // directoryContext, so both contexts share URL, credentials, referral mode and timeout.
        // Passing null request controls means the connection opens with no LDAP v3 controls
        // attached.
        this.ldapContext = new InitialLdapContext(_ENV, null);
        return this.ldapContext;
    }

    /**
     * With pooling, the context comes from the pooled connection. Without pooling, a new
     * connection is opened. Connect failures are only printed, so the result may be null or a
     * context from an earlier connect.
     */
    public LdapContext getLdapContext() {
        // If the constructor failed to get a pooled connection, IPNTRConImpl is null here and this
        // call throws NullPointerException, which this method does not catch.
        if (this.isPoolingEnabled) {
            this.ldapContext = (LdapContext) this.IPNTRConImpl.getLDAPContext();
        } else {
            try {
                // With pooling off, the caller receives the newly stored ldapContext. That context
                // stays open until disconnectFromLDAP or release closes it.
                connectToAvailableiPlanet("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.ldapContext;
    }

    /**
     * This opens direct (non-pooled) connections from the stored settings, and on success replaces
     * both directoryContext and ldapContext. It throws only on invalid settings. Network and login
     * failures are logged, and the old contexts are left in place.
     */
    public void connectToAvailableiPlanet(String pContainerContext) throws Exception {
        String METHOD_NAME = "connectToAvailableiPlanet";
        Hashtable env = null;
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, METHOD_NAME);
        // Declared outside the try block so the range check can read it. The value 0 is replaced
        // by the parse before any check runs.
        int portno = 0;
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pContainerContext = [").append(this.sContainerContext).append("] ").toString());
        // The container context comes from the field sContainerContext, not from
        // pContainerContext. When the field is non-blank, getPath rewrites it so that it ends in
        // the root context before it is put into the URL.
        if (this.sContainerContext.trim().length() > 0) {
            // The rewritten value is stored back into the field. On the next connect, getPath sees
            // the root already inside it and returns it unchanged. For example,
            // "ou=people,dc=ex,dc=com" stays as it is when the root is "dc=ex,dc=com".
            this.sContainerContext = getPath(this.sContainerContext);
        }
        try {
            // The port is parsed before the null and empty checks run. A null or non-numeric port
            // therefore throws NumberFormatException, which is caught at the bottom of this method
            // and rethrown as InvalidConnectionInfoException.
            portno = new Integer(this.sPort).intValue();
            // InvalidConnectionInfoException thrown here is not a NumberFormatException. The
            // handler at the end of the method does not catch it, so it reaches the caller with
            // its message intact.
            if (this.contextFactory == null || this.sServerName == null || this.sPort == null || this.sRootContext == null || this.sPrincipalDN == null || this.principalPassword == null) {
                this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "Null Arguments passed for connection variables");
                throw new InvalidConnectionInfoException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("Null Arguments passed for connection variables").toString());
            } else if (this.contextFactory.length() == 0 || this.sServerName.length() == 0 || this.sPort.length() == 0 || this.sRootContext == null || this.sPrincipalDN.length() == 0 || this.principalPassword.length() == 0) {
                this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "Empty Arguments passed for connection variables");
                throw new InvalidConnectionInfoException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("Empty Arguments passed for connection variables").toString());
            } else if (portno < 1 || portno > 65535) {
                this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "Invalid Arguments passed for connection variables");
                throw new InvalidConnectionInfoException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("Invalid Arguments passed for login variables").toString());
            } else {
                // A new environment is built on every connect, so no setting from an earlier
                // connect carries over. An option left out here falls back to the provider
                // default.
                Hashtable env2 = new Hashtable();
                // The local sProviderURL hides the field of the same name. This URL is rebuilt on
                // every connect, and the field is not changed.
                String sProviderURL = new String("ldap://" + this.sServerName + ":" + this.sPort);
                this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Actual provider URL passed before encoding is: sProviderURL = [").append(sProviderURL).append("/").append(this.sContainerContext).append("]").toString());
                try {
                    if (this.sContainerContext != null && this.sContainerContext.length() != 0) {
                        // URLEncoder percent-encodes the separators in the DN. For example,
                        // "ou=People,dc=x" becomes "ou%3DPeople%2Cdc%3Dx", so the DN survives as a
                        // single URL path segment.
                        sProviderURL = new String(sProviderURL + "/" + URLEncoder.encode(this.sContainerContext, "UTF-8"));
                    }
                } catch (UnsupportedEncodingException ue) {
                    this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to encode Context").append(ue.toString()).toString());
                    this.adpLogger.setStackTrace(ue, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ue.getMessage());
                }
                this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Actual provider URL passed after encoding is: sProviderURL = [").append(sProviderURL).append("]").toString());
                String sURL = "";
                // The literal "[NONE]", in any letter case, means there are no backup servers. Any
                // other value is read as a space-separated list of URLs.
                if (this.sBackupServerURL != null && !this.sBackupServerURL.equalsIgnoreCase("[NONE]")) {
                    StringTokenizer st = new StringTokenizer(this.sBackupServerURL, " ");
                    while (st.hasMoreTokens()) {
                        sURL = sURL + " " + st.nextElement().toString();
                    }
                    // The container path is appended only to the primary URL, so a failover to a
                    // backup URL binds with an empty base. Relative names then resolve differently
                    // there.
                    sProviderURL = sProviderURL + " " + sURL;
                }
                env2.put("java.naming.provider.url", sProviderURL);
                // The credentials below are sent without java.naming.security.authentication. In
                // that case the standard provider uses simple bind, which sends the password as
                // given, over SSL only when useSecure is set.
                env2.put("java.naming.factory.initial", this.contextFactory);
                env2.put("java.naming.security.principal", this.sPrincipalDN);
                env2.put("java.naming.security.credentials", this.principalPassword);
                // This requests LDAP protocol version 3 from the provider.
                env2.put("java.naming.ldap.version", "3");
                // With hmConfig null, as with the six-argument constructor, the referral is null
                // and the referral step below is skipped. Standard values include "follow",
                // "ignore" and "throw".
                String referral = this.hmConfig == null ? null : (String) this.hmConfig.get("LDAP_REFERRAL");
                // A referral mode is set only when LDAP_REFERRAL is non-empty and not "NONE".
                // Otherwise the provider's default applies.
                if (referral != "" && referral != null && referral.length() > 0 && !referral.equalsIgnoreCase("NONE")) {
                    env2.put("java.naming.referral", referral);
                }
                // The two shorter constructors never set this field, so their connects use the
                // provider's default connect timeout.
                if (this.sLDAPConnectTimeOut != null) {
                    env2.put("com.sun.jndi.ldap.connect.timeout", this.sLDAPConnectTimeOut);
                }
                boolean status = false;
                // The port is not changed for SSL, so with useSecure the configured port must be
                // the server's SSL port, commonly 636. On a plain LDAP port the SSL handshake
                // fails and is caught below as a NamingException.
                if (this.useSecure) {
                    env2.put("java.naming.security.protocol", sCONSTANT_SECURITY_PROTOCOL);
                }
                // Context creation failures are logged and swallowed, not thrown. After a failure,
                // directoryContext and ldapContext keep whatever they held before, which may be
                // null. Callers then run their operation against that value.
                try {
                    this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "Creating initial directory context");
                    // Two separate contexts are opened with the same environment, so each connect
                    // makes two connections. disconnectFromLDAP closes both of them.
                    this.directoryContext = new InitialDirContext(env2);
                    // If the first context opens but this second one fails, directoryContext is
                    // already replaced while ldapContext keeps its old value, so the two fields
                    // can point at different connections.
                    this.ldapContext = getInitialLdapContext(env2);
                    status = true;
                } catch (CommunicationException e) {
                    this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(":CommunicationException: Unable to create Initial LDAP Context").append(e.getExplanation()).toString());
                    e.printStackTrace();
                    this.adpLogger.setStackTrace(e, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, e.getMessage());
                } catch (AuthenticationException e2) {
                    this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to create Initial LDAP Context").append(e2.getExplanation()).toString());
                    e2.printStackTrace();
                    this.adpLogger.setStackTrace(e2, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, e2.getMessage());
                } catch (NamingException e3) {
                    this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to create Initial LDAP Context").append(e3.getExplanation()).toString());
                    e3.printStackTrace();
                    this.adpLogger.setStackTrace(e3, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, e3.getMessage());
                }
                // Reached only after the contexts were attempted. A validation failure above
                // throws before this finish log is written.
                this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
            }
        } catch (NumberFormatException nfe) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "Argument passed for port number is not a number");
            throw new InvalidConnectionInfoException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("Argument passed for port number is not a number").toString());
        }
    }

    /**
     * This closes ldapContext first, then directoryContext. If directoryContext is null,
     * NoInitialContextException is thrown even though ldapContext may already have been closed.
     */
    public void disconnectFromLDAP() throws NoInitialContextException, CommunicationException, NamingException {
        this.sCURRENT_METHOD_NAME = "disconnectFromLDAP()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        try {
            // Closing releases the connection, but the field keeps the closed object. A later
            // disconnect without a new connect calls close on it again.
            if (this.ldapContext != null) {
                this.ldapContext.close();
                this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "Closing initial directory context");
            }
            // directoryContext decides success. A null directoryContext with a non-null
            // ldapContext still ends in NoInitialContextException after ldapContext is closed.
            if (this.directoryContext != null) {
                this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "Closing initial directory context");
                this.directoryContext.close();
            } else {
                this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ": Unable to close LDAP Context. The context was probably not created, since it is null");
                throw new NoInitialContextException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": Unable to close LDAP Context. ").append("The context was probably not created, since it is null").toString());
            }
        } catch (CommunicationException e) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to create Initial LDAP Context").append(e.getExplanation()).toString());
            this.adpLogger.setStackTrace(e, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, e.getMessage());
            throw new CommunicationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": Unable to create Initial LDAP Context [").append(e.getExplanation()).append("]").toString());
        } catch (NamingException e2) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to create Initial LDAP Context").append(e2.getExplanation()).toString());
            this.adpLogger.setStackTrace(e2, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, e2.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": Unable to create Initial LDAP Context [").append(e2.getExplanation()).append("]").toString());
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
    }

    /**
     * This adds one entry, pObjDN, with the given attributes. It returns false rather than
     * throwing for any failure during connect or create. An exception from disconnectFromLDAP in
     * the finally block still escapes and replaces the return value.
     */
    public boolean createObject(String pObjDN, Attributes pAttributes) throws NoInitialContextException, CommunicationException, NamingException {
        this.sCURRENT_METHOD_NAME = "createObject()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        // If the text of the attributes contains "password" in any letter case, only the attribute
        // IDs are logged. This keeps values such as userPassword out of the log.
        if (pAttributes.toString().toLowerCase().indexOf("password") < 0) {
            this.adpLogger.info(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("], ").append("pAttributes = [").append(pAttributes.toString()).append("]").toString());
        } else {
            this.adpLogger.info(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("], ").append("pAttributes = [").append(pAttributes.getIDs().toString()).append("]").toString());
        }
        try {
            // With pooling, the shared pooled context is used and left open. Without pooling, a
            // connection is opened here and closed in the finally block.
            if (this.isPoolingEnabled) {
                // The pooled context is written into the shared directoryContext field. It is left
                // open after the call, because the finally block disconnects only when pooling is
                // off.
                this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
            } else {
                // If this connect fails to create a context and directoryContext was null, the
                // next line throws NullPointerException. The generic handler turns that into
                // false, and the finally block then throws NoInitialContextException, which
                // replaces the false.
                connectToAvailableiPlanet("");
            }
            // pObjDN is resolved relative to the DN in the provider URL. While sContainerContext
            // is empty that DN is empty, so pObjDN must be the entry's full DN, such as
            // "uid=jdoe,ou=people,dc=ex,dc=com".
            this.directoryContext.createSubcontext(pObjDN, pAttributes);
            this.adpLogger.info(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("object created: ").append(pObjDN).toString());
            this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
            // The return value is fixed before finally runs. A disconnect failure there still
            // discards it and throws instead.
            return true;
        } catch (NamingException e) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to create object").append(e.getExplanation()).toString());
            return false;
        } catch (Exception ex) {
            // This also catches InvalidConnectionInfoException from the connect step and runtime
            // exceptions such as a null context, and turns them into false rather than an
            // exception.
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to create object").append(ex.getMessage()).toString());
            return false;
        } finally {
            if (!this.isPoolingEnabled) {
                disconnectFromLDAP();
            }
        }
    }

    /**
     * The entry's DN changes from pOldDN to pNewDN. A NamingException is logged and the method
     * returns false. Other exceptions propagate after the finally block has disconnected.
     */
    public boolean renameObject(String pOldDN, String pNewDN) throws Exception {
        this.sCURRENT_METHOD_NAME = "renameObject()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pOldDN = [").append(pOldDN).append("]").append("pNewDN = [").append(pNewDN).append("]").toString());
        try {
            if (this.isPoolingEnabled) {
                // As in createObject, the pooled context replaces the shared field and is not
                // closed by this method.
                this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
            } else {
                connectToAvailableiPlanet("");
            }
            // Both names resolve against the same base. A new DN under a different parent asks the
            // server to move the entry, which directory servers may refuse. That refusal arrives
            // as a NamingException and yields false.
            this.directoryContext.rename(pOldDN, pNewDN);
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("object renamed to: ").append(pNewDN).toString());
            // The finally block below still disconnects before this true reaches the caller, and a
            // failure there replaces it with an exception.
            return true;
        } catch (NamingException e) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to rename object").append(e.getExplanation()).toString());
            this.adpLogger.setStackTrace(e, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, e.getMessage());
        } finally {
            if (!this.isPoolingEnabled) {
                disconnectFromLDAP();
            }
        }
        // Only the NamingException path reaches here. Success returns inside the try, and other
        // exceptions leave through finally.
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return false;
    }

    /**
     * The entry at pObjDN is removed. Status stays false on a NamingException. Whether child
     * entries block the delete is left to the server.
     */
    public boolean deleteObject(String pObjDN) throws Exception {
        this.sCURRENT_METHOD_NAME = "deleteObject()";
        // Starts false and is set to true only after the server accepted the delete. The
        // NamingException handler leaves it false.
        boolean status = false;
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("]").toString());
        try {
            if (this.isPoolingEnabled) {
                this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
            } else {
                connectToAvailableiPlanet("");
            }
            // destroySubcontext sends a single delete for pObjDN. Its children are not removed
            // first, so a server that refuses to delete non-leaf entries reports that as a
            // NamingException.
            this.directoryContext.destroySubcontext(pObjDN);
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("object deleted: ").append(pObjDN).toString());
            status = true;
        } catch (NamingException e) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to delete object").append(e.getExplanation()).toString());
            this.adpLogger.setStackTrace(e, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, e.getMessage());
        } finally {
            // The disconnect runs after the status is set. If it throws, the status is lost and
            // the exception propagates through the declared throws Exception.
            if (!this.isPoolingEnabled) {
                disconnectFromLDAP();
            }
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return status;
    }

    /**
     * This adds values to the attributes of pObjDN. The modification code 1 is
     * DirContext.ADD_ATTRIBUTE. On failure, the same exception type is rethrown with a new message
     * and the original is dropped. Anything that is not a NamingException is rethrown as a
     * NamingException.
     */
    public boolean modifyAttributesAdd(String pObjDN, Attributes pAttributes) throws AttributeModificationException, NoSuchAttributeException, InvalidAttributeValueException, AttributeInUseException, NamingException, Exception {
        // Left unassigned on purpose: every catch block below throws, so the compiler can prove it
        // is set on the one path that reaches the return.
        boolean status;
        this.sCURRENT_METHOD_NAME = "modifyAttributesAdd()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        if (pAttributes.toString().toLowerCase().indexOf("password") < 0) {
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("], ").append("pAttributes = [").append(pAttributes.toString()).append("]").toString());
        } else {
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("], ").append("pAttributes = [").append(pAttributes.getIDs().toString()).append("]").toString());
        }
        try {
            if (this.isPoolingEnabled) {
                this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
            } else {
                connectToAvailableiPlanet("");
            }
            // Code 1 is DirContext.ADD_ATTRIBUTE. Adding a value that already exists typically
            // raises AttributeInUseException.
            this.directoryContext.modifyAttributes(pObjDN, 1, pAttributes);
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Specified attributes added to: ").append(pObjDN).toString());
            status = true;
        } catch (AttributeInUseException ae) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(" Unable to add attributes of the object: AttributeInUseException:").append(ae.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae.getMessage());
            throw new AttributeInUseException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("AttributeInUseException").append(ae.getExplanation()).toString());
        } catch (NoSuchAttributeException ae2) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(" Unable to add attributes of the object: NoSuchAttributeException:").append(ae2.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae2, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae2.getMessage());
            throw new NoSuchAttributeException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("NoSuchAttributeException").append(ae2.getExplanation()).toString());
        } catch (InvalidAttributeValueException ae3) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(" Unable to add attributes of the object: InvalidAttributeValueException:").append(ae3.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae3, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae3.getMessage());
            throw new InvalidAttributeValueException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("InvalidAttributeValueException").append(ae3.getExplanation()).toString());
        } catch (AttributeModificationException ae4) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to add attributes of the object").append(ae4.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae4, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae4.getMessage());
            throw new AttributeModificationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("AttributeModificationException").append(ae4.getExplanation()).toString());
        } catch (NamingException ae5) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to add attributes of the object").append(ae5.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae5, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae5.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("NamingException").append(ae5.getExplanation()).toString());
        } catch (Exception ae6) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to add attributes of the object").append(ae6.getMessage()).toString());
            this.adpLogger.setStackTrace(ae6, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae6.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(":Exception").append(ae6.getMessage()).toString());
        } finally {
            // If the disconnect throws while one of the exceptions above is leaving, Java discards
            // that exception and the disconnect failure propagates instead.
            if (!this.isPoolingEnabled) {
                disconnectFromLDAP();
            }
        }
        // Reached only when modifyAttributes succeeded, because every failure path throws.
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return status;
    }

    /**
     * This replaces all values of the named attributes. The code 2 is
     * DirContext.REPLACE_ATTRIBUTE. Error handling is the same as in modifyAttributesAdd.
     */
    public boolean modifyAttributesReplace(String pObjDN, Attributes pAttributes) throws AttributeModificationException, NoSuchAttributeException, InvalidAttributeValueException, AttributeInUseException, NamingException, Exception {
        // As in modifyAttributesAdd, this is assigned on success and every catch throws, so the
        // return reads a definite value.
        boolean status;
        this.sCURRENT_METHOD_NAME = "modifyAttributesReplace()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        if (pAttributes.toString().toLowerCase().indexOf("password") < 0) {
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("], ").append("pAttributes = [").append(pAttributes.toString()).append("]").toString());
        } else {
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("], ").append("pAttributes = [").append(pAttributes.getIDs().toString()).append("]").toString());
        }
        try {
            // The connect choice is the same as in the other operations: pooled context when
            // enabled, otherwise a new direct connection closed in finally.
            if (this.isPoolingEnabled) {
                this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
            } else {
                connectToAvailableiPlanet("");
            }
            // Code 2 is DirContext.REPLACE_ATTRIBUTE. An attribute passed with no values is
            // removed from the entry.
            this.directoryContext.modifyAttributes(pObjDN, 2, pAttributes);
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Specified attributes replaced for: ").append(pObjDN).toString());
            status = true;
        } catch (AttributeInUseException ae) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(" Unable to add attributes of the object: AttributeInUseException:").append(ae.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae.getMessage());
            throw new AttributeInUseException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("AttributeInUseException").append(ae.getExplanation()).toString());
        } catch (NoSuchAttributeException ae2) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(" Unable to add attributes of the object: NoSuchAttributeException:").append(ae2.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae2, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae2.getMessage());
            throw new NoSuchAttributeException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("NoSuchAttributeException").append(ae2.getExplanation()).toString());
        } catch (InvalidAttributeValueException ae3) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(" Unable to add attributes of the object: InvalidAttributeValueException:").append(ae3.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae3, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae3.getMessage());
            throw new InvalidAttributeValueException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("InvalidAttributeValueException").append(ae3.getExplanation()).toString());
        } catch (AttributeModificationException ae4) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to modify attributes of the object").append(ae4.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae4, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae4.getMessage());
            throw new AttributeModificationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("AttributeModificationException").append(ae4.getExplanation()).toString());
        } catch (NamingException ae5) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to replace attributes of the object").append(ae5.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae5, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae5.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("NamingException").append(ae5.getExplanation()).toString());
        } catch (Exception ae6) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to replace attributes of the object").append(ae6.getMessage()).toString());
            this.adpLogger.setStackTrace(ae6, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae6.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(":Exception").append(ae6.getMessage()).toString());
        } finally {
            if (!this.isPoolingEnabled) {
                disconnectFromLDAP();
            }
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return status;
    }

    /**
     * This removes attributes or values. The code 3 is DirContext.REMOVE_ATTRIBUTE. An attribute
     * with no values removes the whole attribute, and one with values removes just those values.
     */
    public boolean modifyAttributesDelete(String pObjDN, Attributes pAttributes) throws AttributeModificationException, NamingException, Exception {
        // Assigned only on success. All four catch blocks throw, so no other path reaches the
        // return.
        boolean status;
        this.sCURRENT_METHOD_NAME = "modifyAttributesDelete()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        if (pAttributes.toString().toLowerCase().indexOf("password") < 0) {
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("], ").append("pAttributes = [").append(pAttributes.toString()).append("]").toString());
        } else {
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pObjDN = [").append(pObjDN).append("], ").append("pAttributes = [").append(pAttributes.getIDs().toString()).append("]").toString());
        }
        try {
            if (this.isPoolingEnabled) {
                this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
            } else {
                connectToAvailableiPlanet("");
            }
            // Code 3 is DirContext.REMOVE_ATTRIBUTE.
            this.directoryContext.modifyAttributes(pObjDN, 3, pAttributes);
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Specified attributes deleted for: ").append(pObjDN).toString());
            status = true;
        } catch (NoSuchAttributeException ae) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(" Unable to delete attributes of the object: NoSuchAttributeException:").append(ae.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae.getMessage());
            throw new NoSuchAttributeException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("NoSuchAttributeException").append(ae.getExplanation()).toString());
        } catch (AttributeModificationException ae2) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to delete attributes of the object").append(ae2.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae2, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae2.getMessage());
            throw new AttributeModificationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("AttributeModificationException").append(ae2.getExplanation()).toString());
        } catch (NamingException ae3) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to delete attributes of the object").append(ae3.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae3, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae3.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append("NamingException").append(ae3.getExplanation()).toString());
        } catch (Exception ae4) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to delete attributes of the object").append(ae4.getMessage()).toString());
            this.adpLogger.setStackTrace(ae4, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae4.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(":Exception").append(ae4.getMessage()).toString());
        } finally {
            if (!this.isPoolingEnabled) {
                disconnectFromLDAP();
            }
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return status;
    }

    /**
     * This searches the subtree under pSearchBase and returns every match in one list.
     * pDataProvider is not used here. The connect runs outside the try block, so a connect failure
     * is not wrapped and skips the disconnect in finally.
     */
    public ArrayList search(String pSearchBase, String pFilterExpression, boolean pIsRelative, String[] pAttrNames, tcDataProvider pDataProvider) throws InvalidSearchFilterException, InvalidSearchControlsException, CommunicationException, AuthenticationException, NamingException, InvalidConnectionInfoException, UnsupportedEncodingException, Exception {
        this.sCURRENT_METHOD_NAME = "search()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pSearchBase = [").append(pSearchBase).append("], ").append("pFilterExpression = [").append(pFilterExpression).append("], ").append("pIsRelative = [").append(pIsRelative).append("], ").append("pAttrNames = [").append(pAttrNames).append("]").toString());
        if (this.isPoolingEnabled) {
            this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
        } else {
            connectToAvailableiPlanet("");
        }
        // A new SearchControls starts with a time limit of 0, meaning no limit, and with
        // returningObjFlag false, so results carry attributes rather than bound objects.
        SearchControls ctrls = new SearchControls();
        // A count limit of 0 means the client sets no limit. A server-side size limit may still
        // apply.
        ctrls.setCountLimit(0L);
        // Scope 2 is SearchControls.SUBTREE_SCOPE, which covers the base entry and everything
        // below it.
        ctrls.setSearchScope(2);
        ArrayList result = new ArrayList();
        // A null pAttrNames leaves the returned attributes unset, so all user attributes come
        // back.
        if (pAttrNames != null) {
            ctrls.setReturningAttributes(pAttrNames);
        }
        try {
            // pSearchBase resolves relative to the context's base DN, which is empty for direct
            // connects with no container. pFilterExpression uses LDAP filter syntax, for example
            // "(&(objectClass=person)(uid=jdoe))".
            NamingEnumeration e = this.directoryContext.search(pSearchBase, pFilterExpression, ctrls);
            // All results are read into memory before the connection is closed. The list stays
            // usable after disconnect, because it does not keep the enumeration.
            while (e.hasMore()) {
                SearchResult result3 = (SearchResult) e.next();
                // setRelative only marks whether each result's name is relative to pSearchBase.
                // The name text is not changed.
                result3.setRelative(pIsRelative);
                result.add(result3);
            }
        } catch (InvalidSearchFilterException isfe) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": InvalidSearchFilterException : Unable to search LDAP").append(isfe.getExplanation()).toString());
            this.adpLogger.setStackTrace(isfe, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, isfe.getMessage());
            throw new InvalidSearchFilterException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": InvalidSearchFilterException : Unable to search LDAP [").append(isfe.getExplanation()).append("]").toString());
        } catch (InvalidSearchControlsException isce) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": InvalidSearchControlsException: Unable to search LDAP").append(isce.getExplanation()).toString());
            this.adpLogger.setStackTrace(isce, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, isce.getMessage());
            throw new InvalidSearchControlsException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": InvalidSearchControlsException : Unable to search LDAP [").append(isce.getExplanation()).append("]").toString());
        } catch (CommunicationException ce) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(":CommunicationException: Unable to search LDAP:").append(ce.getExplanation()).toString());
            ce.printStackTrace();
            this.adpLogger.setStackTrace(ce, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ce.getMessage());
            throw new CommunicationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": CommunicationException: Unable to search LDAP [").append(ce.getExplanation()).append("]").toString());
        } catch (AuthenticationException ae) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to search LDAP").append(ae.getExplanation()).toString());
            ae.printStackTrace();
            this.adpLogger.setStackTrace(ae, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae.getMessage());
            throw new AuthenticationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": AuthenticationException: Unable to search LDAP [").append(ae.getExplanation()).append("]").toString());
        } catch (NamingException ne) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": NamingException: Unable to search LDAP").append(ne.getExplanation()).toString());
            this.adpLogger.setStackTrace(ne, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ne.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": NamingException : Unable to search LDAP [").append(ne.getExplanation()).append("]").toString());
        } catch (Exception e2) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Exception : Unable to search LDAP").append(e2.getMessage()).toString());
            this.adpLogger.setStackTrace(e2, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, e2.getMessage());
            throw new Exception(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": Exception : Unable to search LDAP [").append(e2.getMessage()).append("]").toString());
        } finally {
            // Runs after the list is fully read, so closing the connection here does not affect
            // the returned SearchResult objects.
            if (!this.isPoolingEnabled) {
                disconnectFromLDAP();
            }
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return result;
    }

    /**
     * This matches the five-argument search without the data provider: it connects, runs a subtree
     * search, buffers the results and disconnects when not pooled.
     */
    public ArrayList search(String pSearchBase, String pFilterExpression, boolean pIsRelative, String[] pAttrNames) throws InvalidSearchFilterException, InvalidSearchControlsException, CommunicationException, AuthenticationException, NamingException, InvalidConnectionInfoException, UnsupportedEncodingException, Exception {
        this.sCURRENT_METHOD_NAME = "search()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pSearchBase = [").append(pSearchBase).append("], ").append("pFilterExpression = [").append(pFilterExpression).append("], ").append("pIsRelative = [").append(pIsRelative).append("], ").append("pAttrNames = [").append(pAttrNames).append("]").toString());
        // The connect here is outside the try block, as in the five-argument overload. A connect
        // failure therefore propagates unwrapped and skips the disconnect.
        if (this.isPoolingEnabled) {
            this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
        } else {
            connectToAvailableiPlanet("");
        }
        SearchControls ctrls = new SearchControls();
        ctrls.setCountLimit(0L);
        ctrls.setSearchScope(2);
        ArrayList result = new ArrayList();
        if (pAttrNames != null) {
            ctrls.setReturningAttributes(pAttrNames);
        }
        try {
            // From here the behaviour matches the five-argument overload step for step: same
            // subtree scope, same buffering and same exception mapping.
            NamingEnumeration e = this.directoryContext.search(pSearchBase, pFilterExpression, ctrls);
            while (e.hasMore()) {
                SearchResult result3 = (SearchResult) e.next();
                result3.setRelative(pIsRelative);
                result.add(result3);
            }
        } catch (InvalidSearchFilterException isfe) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": InvalidSearchFilterException : Unable to search LDAP").append(isfe.getExplanation()).toString());
            this.adpLogger.setStackTrace(isfe, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, isfe.getMessage());
            throw new InvalidSearchFilterException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": InvalidSearchFilterException : Unable to search LDAP [").append(isfe.getExplanation()).append("]").toString());
        } catch (InvalidSearchControlsException isce) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": InvalidSearchControlsException: Unable to search LDAP").append(isce.getExplanation()).toString());
            this.adpLogger.setStackTrace(isce, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, isce.getMessage());
            throw new InvalidSearchControlsException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": InvalidSearchControlsException : Unable to search LDAP [").append(isce.getExplanation()).append("]").toString());
        } catch (CommunicationException ce) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(":CommunicationException: Unable to search LDAP:").append(ce.getExplanation()).toString());
            ce.printStackTrace();
            this.adpLogger.setStackTrace(ce, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ce.getMessage());
            throw new CommunicationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": CommunicationException: Unable to search LDAP [").append(ce.getExplanation()).append("]").toString());
        } catch (AuthenticationException ae) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to search LDAP").append(ae.getExplanation()).toString());
            ae.printStackTrace();
            this.adpLogger.setStackTrace(ae, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae.getMessage());
            throw new AuthenticationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": AuthenticationException: Unable to search LDAP [").append(ae.getExplanation()).append("]").toString());
        } catch (NamingException ne) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": NamingException: Unable to search LDAP").append(ne.getExplanation()).toString());
            this.adpLogger.setStackTrace(ne, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ne.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": NamingException : Unable to search LDAP [").append(ne.getExplanation()).append("]").toString());
        } catch (Exception ex) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Exception : Unable to search LDAP").append(ex.getMessage()).toString());
            this.adpLogger.setStackTrace(ex, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ex.getMessage());
            throw new Exception(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": Exception : Unable to search LDAP [").append(ex.getMessage()).append("]").toString());
        } finally {
            if (!this.isPoolingEnabled) {
                disconnectFromLDAP();
            }
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return result;
    }

    /**
     * This searches with a context the caller supplies and owns. The method neither connects nor
     * disconnects, and it never touches the pooled or stored context.
     */
    public ArrayList search(String pSearchBase, String pFilterExpression, boolean pIsRelative, String[] pAttrNames, DirContext pDirContext, tcDataProvider pDataProvider) throws InvalidSearchFilterException, InvalidSearchControlsException, CommunicationException, AuthenticationException, NamingException, InvalidConnectionInfoException, UnsupportedEncodingException, Exception {
        this.sCURRENT_METHOD_NAME = "search()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pSearchBase = [").append(pSearchBase).append("], ").append("pFilterExpression = [").append(pFilterExpression).append("], ").append("pIsRelative = [").append(pIsRelative).append("], ").append("pAttrNames = [").append(pAttrNames).append("]").toString());
        // The controls match the other overloads: no client count limit, subtree scope, and all
        // user attributes when pAttrNames is null.
        SearchControls ctrls = new SearchControls();
        ctrls.setCountLimit(0L);
        ctrls.setSearchScope(2);
        ArrayList result = new ArrayList();
        if (pAttrNames != null) {
            ctrls.setReturningAttributes(pAttrNames);
        }
        try {
            // A null pDirContext throws NullPointerException here. The final catch block wraps it
            // in a plain Exception.
            NamingEnumeration e = pDirContext.search(pSearchBase, pFilterExpression, ctrls);
            // Results are read fully before returning. Because there is no finally block,
            // pDirContext stays open for the caller to reuse or close.
            while (e.hasMore()) {
                SearchResult result3 = (SearchResult) e.next();
                result3.setRelative(pIsRelative);
                result.add(result3);
            }
        } catch (InvalidSearchFilterException isfe) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": InvalidSearchFilterException : Unable to search LDAP").append(isfe.getExplanation()).toString());
            this.adpLogger.setStackTrace(isfe, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, isfe.getMessage());
            throw new InvalidSearchFilterException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": InvalidSearchFilterException : Unable to search LDAP [").append(isfe.getExplanation()).append("]").toString());
        } catch (InvalidSearchControlsException isce) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": InvalidSearchControlsException: Unable to search LDAP").append(isce.getExplanation()).toString());
            this.adpLogger.setStackTrace(isce, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, isce.getMessage());
            throw new InvalidSearchControlsException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": InvalidSearchControlsException : Unable to search LDAP [").append(isce.getExplanation()).append("]").toString());
        } catch (CommunicationException ce) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(":CommunicationException: Unable to search LDAP:").append(ce.getExplanation()).toString());
            ce.printStackTrace();
            this.adpLogger.setStackTrace(ce, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ce.getMessage());
            throw new CommunicationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": CommunicationException: Unable to search LDAP [").append(ce.getExplanation()).append("]").toString());
        } catch (AuthenticationException ae) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Unable to search LDAP").append(ae.getExplanation()).toString());
            this.adpLogger.setStackTrace(ae, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ae.getMessage());
            ae.printStackTrace();
            throw new AuthenticationException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": AuthenticationException: Unable to search LDAP [").append(ae.getExplanation()).append("]").toString());
        } catch (NamingException ne) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": NamingException: Unable to search LDAP").append(ne.getExplanation()).toString());
            this.adpLogger.setStackTrace(ne, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ne.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": NamingException : Unable to search LDAP [").append(ne.getExplanation()).append("]").toString());
        } catch (Exception ex) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Exception : Unable to search LDAP").append(ex.getMessage()).toString());
            this.adpLogger.setStackTrace(ex, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ex.getMessage());
            throw new Exception(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": Exception : Unable to search LDAP [").append(ex.getMessage()).append("]").toString());
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return result;
    }

    /**
     * This returns all values of the first requested attribute from the first search result only.
     * Other matches are ignored. No match gives an empty Vector.
     */
    public Vector getAttributeValueBasedOnSearch(String pSearchBase, String pFilterExpression, boolean pIsRelative, String[] pAttrNames, tcDataProvider pDataProvider) throws InvalidSearchFilterException, InvalidSearchControlsException, NamingException, InvalidConnectionInfoException, UnsupportedEncodingException, NoInitialContextException, Exception {
        this.sCURRENT_METHOD_NAME = "getAttributeValueBasedOnSearch()";
        Vector result = new Vector();
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Parameter Variables passed are: pSearchBase = [").append(pSearchBase).append("], ").append("pFilterExpression = [").append(pFilterExpression).append("], ").append("pIsRelative = [").append(pIsRelative).append("], ").append("pAttrNames = [").append(pAttrNames).append("]").toString());
        try {
            // The five-argument search connects and disconnects by itself. Its exceptions pass
            // through the handlers below and are wrapped again, so a NamingException message
            // carries the class name and "Unable to search LDAP" twice.
            ArrayList searchList = search(pSearchBase, pFilterExpression, pIsRelative, pAttrNames, pDataProvider);
            // search returns a non-null list, so only the empty case applies here. An empty result
            // returns the empty Vector without the finish log.
            if (searchList == null || searchList.isEmpty()) {
                this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "No entry exists");
                return result;
            }
            int size = searchList.size();
            this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Number of  entries found =  ").append(size).toString());
            // The server's return order decides which entry is first; no sort is applied. With
            // several matches, the values may come from a different entry on each call.
            SearchResult searchResult = (SearchResult) searchList.get(0);
            Attributes attrs = searchResult.getAttributes();
            // pAttrNames must hold at least one name. An empty array fails here, and the failure
            // is rethrown as a plain Exception. A missing attribute yields an empty Vector.
            if (attrs.get(pAttrNames[0]) != null) {
                // Values are added as the provider returns them: Strings for text attributes, and
                // byte arrays for attributes the provider treats as binary.
                NamingEnumeration attrValues = attrs.get(pAttrNames[0]).getAll();
                while (attrValues.hasMore()) {
                    result.add(attrValues.next());
                }
            }
        } catch (InvalidSearchFilterException isfe) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": InvalidSearchFilterException : Unable to search LDAP").append(isfe.getExplanation()).toString());
            this.adpLogger.setStackTrace(isfe, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, isfe.getMessage());
            throw new InvalidSearchFilterException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": InvalidSearchFilterException : Unable to search LDAP [").append(isfe.getExplanation()).append("]").toString());
        } catch (InvalidSearchControlsException isce) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": InvalidSearchControlsException: Unable to search LDAP").append(isce.getExplanation()).toString());
            this.adpLogger.setStackTrace(isce, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, isce.getMessage());
            throw new InvalidSearchControlsException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": InvalidSearchControlsException : Unable to search LDAP [").append(isce.getExplanation()).append("]").toString());
        } catch (NamingException ne) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": NamingException: Unable to search LDAP").append(ne.getExplanation()).toString());
            this.adpLogger.setStackTrace(ne, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ne.getMessage());
            throw new NamingException(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": NamingException : Unable to search LDAP [").append(ne.getExplanation()).append("]").toString());
        } catch (Exception ex) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append(": Exception : Unable to search LDAP").append(ex.getMessage()).toString());
            this.adpLogger.setStackTrace(ex, this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ex.getMessage());
            throw new Exception(new StringBuffer().append(this.sCURRENT_CLASS_NAME).append(": Exception : Unable to search LDAP [").append(ex.getMessage()).append("]").toString());
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return result;
    }

    /**
     * This reads attributes through the stored directoryContext without connecting first, so it
     * depends on an earlier connect or on pooling. It returns true even when the read fails.
     */
    public boolean printAttributes(String pDN) {
        this.sCURRENT_METHOD_NAME = "printAttributes()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Printing atttributes at DN = [").append(pDN).append("]").toString());
        try {
            // getAttributes with no ID list asks for all user attributes of the entry. If
            // directoryContext is null, the NullPointerException is not a NamingException and
            // propagates out of this method.
            Attributes lAttrs = this.directoryContext.getAttributes(pDN);
            StringBuffer sb = new StringBuffer();
            NamingEnumeration lAttrNameList = lAttrs.getAll();
            while (lAttrNameList.hasMore()) {
                Attribute lAttrValue = (Attribute) lAttrNameList.next();
                sb.append(new StringBuffer().append("attribute: [").append(lAttrValue.getID()).append("],").toString());
                // Values of password attributes are left out
                if (lAttrValue.getID().toLowerCase().indexOf("password") < 0) {
                    NamingEnumeration lValue = lAttrValue.getAll();
                    while (lValue.hasMore()) {
                        sb.append(new StringBuffer().append("value: [").append(lValue.next()).append("],").toString());
                    }
                }
                sb.append("\n");
            }
        } catch (NamingException ex) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, ex.getMessage());
            ex.printStackTrace();
        }
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return true;
    }

    /**
     * This makes a container DN end in the root context. A blank input returns the root context as
     * it is. Otherwise the input is lower-cased, and the root is appended unless it already
     * appears in the input. For example, "ou=People" with root "dc=Ex,dc=com" gives
     * "ou=people,dc=ex,dc=com".
     */
    public String getPath(String sContext) {
        this.sCURRENT_METHOD_NAME = "getPath()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        StringBuffer container = new StringBuffer();
        // In this branch the root is returned as currently stored. It is lower case only if an
        // earlier non-blank call already lowered it.
        if (sContext == null || sContext.trim().equals("")) {
            container.append(this.sRootContext);
        } else {
            // Lower-casing the input makes the root containment check below case-blind. It also
            // means the returned DN is always lower case, whatever case the caller used.
            String str = sContext.toLowerCase();
            // The stored root context is lower-cased permanently, so every later use sees the
            // lower-case form.
            this.sRootContext = this.sRootContext.toLowerCase();
            // This is a plain substring test, so the root can match anywhere in the input, not
            // only at its end.
            if (str.indexOf(this.sRootContext) < 0) {
                container.append(str);
                container.append(",");
                container.append(this.sRootContext);
            } else {
                // The input already holds the root, so it is returned lower-cased but otherwise as
                // given. For example, "OU=People,DC=Ex,DC=Com" with root "dc=ex,dc=com" gives
                // "ou=people,dc=ex,dc=com".
                container.append(str);
            }
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
        return container.toString();
    }

    /**
     * This checks whether the server's root DSE lists the control OID from
     * TREE_DELETE_CONTROL_OID. If the setting is missing, the OID is null and the method returns
     * false.
     */
    public boolean isTreeDeleteControlSupported(LdapContext ldapContext) throws NamingException {
        // With the six-argument constructor, hmConfig is null, so this line throws
        // NullPointerException before any search.
        String oid = (String) this.hmConfig.get("TREE_DELETE_CONTROL_OID");
        SearchControls ctls = new SearchControls();
        // Only supportedControl is requested, so the inner loops see at most that attribute and
        // its list of control OIDs.
        ctls.setReturningAttributes(new String[]{"supportedControl"});
        // Scope 0 is OBJECT_SCOPE. Together with the empty base, the search reads only the root
        // DSE entry.
        ctls.setSearchScope(0);
        // The parameter ldapContext hides the field of the same name, so this uses the caller's
        // context and neither connects nor changes stored state. "(objectClass=*)" matches any
        // entry, here only the root DSE.
        NamingEnumeration results = ldapContext.search("", "(objectClass=*)", ctls);
        while (results.hasMore()) {
            NamingEnumeration answers = ((SearchResult) results.next()).getAttributes().getAll();
            while (answers.hasMore()) {
                NamingEnumeration vals = ((Attribute) answers.next()).getAll();
                while (vals.hasMore()) {
                    // Values are compared as exact strings, so the configured OID must match the
                    // server's text exactly.
                    if (((String) vals.next()).equals(oid)) {
                        // Returns on the first exact match. The server may list many OIDs, and the
                        // remaining values and entries are not read.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This works like getLdapContext, but returns the DirContext. After a failed non-pooled
     * connect, the result may be null or a context left from before.
     */
    public DirContext getDirectoryContext() {
        // As in getLdapContext, a null IPNTRConImpl makes this throw NullPointerException when
        // pooling is enabled.
        if (this.isPoolingEnabled) {
            this.directoryContext = (DirContext) this.IPNTRConImpl.getDirContext();
        } else {
            try {
                // A direct connect replaces both directoryContext and ldapContext, so calling this
                // also changes what getLdapContext-based callers hold.
                connectToAvailableiPlanet("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.directoryContext;
    }

    /**
     * Every String argument must be non-null, because each one is trimmed. The password is trimmed
     * too, so leading or trailing spaces in it are lost. Backup URLs and the connect timeout are
     * read from configParams only in this constructor.
     */
    public tcUtilLDAPOperations(String pServerName, String pPort, String pRootContext, String pPrincipalDN, String pPrincipalPassword, HashMap mHashMap, boolean pUseSecure, tcDataProvider dataProvider, boolean isPoolingEnabled, long connectionPoolID, Hashtable configParams) {
        this.sCURRENT_METHOD_NAME = "tcUtilLDAPOperations()";
        // The logger is created before anything else, because the later steps, including the pool
        // lookup, write to it.
        this.adpLogger = new ConnectorLogger(sLOGGER_CLASS);
        this.sServerName = pServerName.trim();
        this.sPort = pPort.trim();
        this.sRootContext = pRootContext.trim();
        this.sPrincipalDN = pPrincipalDN.trim();
        // Trimming removes leading and trailing spaces, so a password such as " secret " is sent
        // as "secret" when binding.
        this.principalPassword = pPrincipalPassword.trim();
        this.useSecure = pUseSecure;
        this.sContainerContext = new String();
        this.hmConfig = mHashMap;
        // A null configParams throws NullPointerException on the next line. A missing key yields
        // null, which connect treats as no backups or no timeout.
        this.htITRattr = configParams;
        this.sBackupServerURL = (String) this.htITRattr.get("Backup Servers URL");
        this.sLDAPConnectTimeOut = (String) this.htITRattr.get("LDAP Connection TimeOut");
        this.sPrimaryServer = this.sServerName;
        this.sProviderURL = new String("ldap://" + this.sServerName + ":" + this.sPort);
        // The log line lists server, port, principal, SSL flag and URL, but not the password.
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Login Variables are: serverName = [").append(this.sServerName).append("], ").append("port = [").append(this.sPort).append("], ").append("principalDN = [").append(this.sPrincipalDN).append("], ").append("useSecure = [").append(this.useSecure).append("], ").append("providerURL = [").append(this.sProviderURL).append("], ").toString());
        this.isPoolingEnabled = isPoolingEnabled;
        // If getting the pooled connection fails, the error is logged and IPNTRConImpl stays null.
        // Later pooled calls then have no connection to use.
        if (this.isPoolingEnabled) {
            try {
                // getConnectionPool also stores IPNTRConImpl and connService itself. This
                // assignment repeats the stored value, and on failure the field stays null because
                // the call threw before returning.
                this.IPNTRConImpl = getConnectionPool(connectionPoolID);
            } catch (Exception e) {
                this.adpLogger.error(this.sCURRENT_CLASS_NAME, "getConnectionPool", new StringBuffer().append("Error while initializing").append(e).toString());
                this.adpLogger.setStackTrace(e, this.sCURRENT_CLASS_NAME, "getConnectionPool", e.getMessage());
            }
        }
        // Reached whether or not the pool lookup succeeded. Construction does not fail because of
        // the pool.
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "~~~~~~~~~~Leaving constructor(s,s,s,s,s,hm,b,d,b,l,ht)~~~~~~~~~~");
    }

    /**
     * This constructor does not set the backup URLs, the connect timeout or configParams.
     * connectToAvailableiPlanet reads those values.
     */
    public tcUtilLDAPOperations(String pServerName, String pPort, String pRootContext, String pPrincipalDN, String pPrincipalPassword, HashMap mHashMap, boolean pUseSecure) {
        this.sCURRENT_METHOD_NAME = "tcUtilLDAPOperations()";
        // This constructor never enables pooling, so every operation on the instance opens and
        // closes its own direct connection.
        this.adpLogger = new ConnectorLogger(sLOGGER_CLASS);
        this.sServerName = pServerName.trim();
        this.sPort = pPort.trim();
        this.sRootContext = pRootContext.trim();
        this.sPrincipalDN = pPrincipalDN.trim();
        this.principalPassword = pPrincipalPassword.trim();
        this.useSecure = pUseSecure;
        this.sContainerContext = new String();
        // hmConfig is kept, so LDAP_REFERRAL and TREE_DELETE_CONTROL_OID remain readable. The
        // backup list and timeout stay null, so connect uses only the primary URL and the
        // provider's default timeout.
        this.hmConfig = mHashMap;
        this.sPrimaryServer = this.sServerName;
        this.sProviderURL = new String("ldap://" + this.sServerName + ":" + this.sPort);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Login Variables are: serverName = [").append(this.sServerName).append("], ").append("port = [").append(this.sPort).append("], ").append("principalDN = [").append(this.sPrincipalDN).append("], ").append("useSecure = [").append(this.useSecure).append("], ").append("providerURL = [").append(this.sProviderURL).append("], ").toString());
        // Unlike the six-argument constructor, this one logs a leaving message instead of a finish
        // log. No connection is opened during construction in either case.
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, "~~~~~~~~~~Leaving constructor(s,s,s,s,s,b)~~~~~~~~~~");
    }

    /**
     * Besides the values left unset by the seven-argument constructor, this one also leaves
     * hmConfig unset. connectToAvailableiPlanet and isTreeDeleteControlSupported read it.
     */
    public tcUtilLDAPOperations(String pServerName, String pPort, String pRootContext, String pPrincipalDN, String pPrincipalPassword, boolean pUseSecure) {
        this.sCURRENT_METHOD_NAME = "tcUtilLDAPOperations()";
        // The logger must exist before the field setup below, because the constructor ends by
        // logging the settings.
        this.adpLogger = new ConnectorLogger(sLOGGER_CLASS);
        this.sServerName = pServerName.trim();
        this.sPort = pPort.trim();
        this.sRootContext = pRootContext.trim();
        this.sPrincipalDN = pPrincipalDN.trim();
        this.principalPassword = pPrincipalPassword.trim();
        this.useSecure = pUseSecure;
        // With hmConfig unset, connect sends no referral setting, and isTreeDeleteControlSupported
        // cannot be used on this instance.
        this.sPrimaryServer = this.sServerName;
        this.sContainerContext = new String();
        this.sProviderURL = new String("ldap://" + this.sServerName + ":" + this.sPort);
        this.adpLogger.debug(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME, new StringBuffer().append("Login Variables are: serverName = [").append(this.sServerName).append("], ").append("port = [").append(this.sPort).append("], ").append("principalDN = [").append(this.sPrincipalDN).append("], ").append("useSecure = [").append(this.useSecure).append("], ").append("providerURL = [").append(this.sProviderURL).append("], ").toString());
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, this.sCURRENT_METHOD_NAME);
    }

    /**
     * Each call creates a new ConnectionService and takes one connection, identified by
     * connectionPoolID. Both are stored, so release() hands the connection back to that same
     * service.
     */
    public iPlanetResourceConnectionImpl getConnectionPool(long connectionPoolID) throws Exception {
        String METHOD_NAME = "getConnectionPool()";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, METHOD_NAME);
        this.adpLogger.info(this.sCURRENT_CLASS_NAME, METHOD_NAME, "Connection Pooling is enabled, getting reference to connectionpool");
        try {
            // Each call replaces connService. If this runs more than once, release gives the
            // connection back through the service created last.
            this.connService = new ConnectionService();
            // The cast to iPlanetResourceConnectionImpl is not inside the
            // ConnectionServiceException handler's scope. A ClassCastException propagates as is,
            // and the constructor's generic handler logs it.
            this.IPNTRConImpl = (iPlanetResourceConnectionImpl) this.connService.getConnection(connectionPoolID);
        } catch (ConnectionServiceException cse) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, METHOD_NAME, ": Error occured while getting connection from the pool");
            this.adpLogger.setStackTrace(cse, this.sCURRENT_CLASS_NAME, METHOD_NAME, cse.getMessage());
            // The new Exception keeps only the message text. The ConnectionServiceException itself
            // is not attached as the cause.
            throw new Exception(new StringBuffer().append(": Error occured while getting connection from the pool").append(cse.getMessage()).toString());
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, METHOD_NAME);
        // The returned value and the stored field are the same object, so callers and later
        // operations share one pooled connection.
        return this.IPNTRConImpl;
    }

    /**
     * This returns the pooled connection when one is held. Otherwise it closes the direct
     * contexts. Errors are logged and never thrown, so the method is suitable for cleanup paths.
     */
    public void release() {
        String METHOD_NAME = "release";
        this.adpLogger.setMethodStartLog(this.sCURRENT_CLASS_NAME, METHOD_NAME);
        try {
            // A missing pooled connection or pooling switched off both lead to a direct close. If
            // no context was ever created, the close fails, and that failure is logged here.
            if (this.IPNTRConImpl == null || !this.isPoolingEnabled) {
                disconnectFromLDAP();
            } else {
                // The fields are not cleared after the hand-back, so IPNTRConImpl still refers to
                // the released connection and later pooled calls would reuse that reference.
                this.connService.releaseConnection(this.IPNTRConImpl);
            }
        } catch (NamingException ne) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, METHOD_NAME, ne.getMessage());
            this.adpLogger.setStackTrace(ne, this.sCURRENT_CLASS_NAME, METHOD_NAME, ne.getMessage());
        } catch (Exception ex) {
            this.adpLogger.error(this.sCURRENT_CLASS_NAME, METHOD_NAME, ex.getMessage());
            this.adpLogger.setStackTrace(ex, this.sCURRENT_CLASS_NAME, METHOD_NAME, ex.getMessage());
        }
        this.adpLogger.setMethodFinishLog(this.sCURRENT_CLASS_NAME, METHOD_NAME);
    }
}

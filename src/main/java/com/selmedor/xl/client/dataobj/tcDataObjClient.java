/*
 * Wraps a remote data object bean so client forms can read, write, save and delete through it
 * without handling remote failures. A subclass constructor creates the bean with bindToServer and
 * stores it with setInterface. Every accessor then forwards to that bean, logs a RemoteException
 * and returns a default. save and delete are the only calls that also move rows: sendDataSet runs
 * before the server call and refreshDataSet after a successful one. constructDataObject lets
 * generic form code build any subclass by reflection from a row's keys and row versions.
 */
package com.selmedor.xl.client.dataobj;

import Thor.API.Base.SecurityInvocationHandler;
import Thor.API.Security.LoginHandler.LoginSession;
import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.databeansimpl.tcDataObjectIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.sql.Date;
import java.util.Hashtable;

/**
 * Base of the client side data objects (tcXXXClient). Each one stands for a server data object
 * bean (ejb/tcXXX) made when the client is constructed, and for the client data set the form
 * shows. Column reads and writes go to the server object; save and delete first send the current
 * row of the data set (when it holds one) and, when they succeed, bring the server's row back into
 * it, so the form sees new keys and row versions.
 * <p>
 * As in the rest of the client layer, a RemoteException is logged, not thrown: setters then do
 * nothing, getters return null, 0 or false, and save and delete return false.
 */
public class tcDataObjClient {

    /**
     * Every failure in this class is logged through this one logger.
     */
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    /**
     * The form's data set; when it is null, save and delete move no rows.
     */
    protected tcDataSet ioDataSet;
    /**
     * Null until a subclass calls setInterface; every accessor calls through it, so it must be set
     * before any of them is used.
     */
    protected tcDataObjectIntf ioServerDataObject;
    private boolean ibFormInitiator;

    protected tcDataObjClient(tcDataSet dataSet) {
        ioDataSet = dataSet;
    }

    /**
     * Builds the client data object named (a tcXXXClient class name) for the current row of the
     * data set, through its (tcDataSet, key..., rowver...) constructor, reading the keys and row
     * versions from the row.
     */
    public static tcDataObjClient constructDataObject(tcDataSet dataSet, String dataObjName, String[] keyNames,
            String[] rowverNames) throws Exception {
        // A null keyNames gives no key arguments at all, so the constructor looked up takes only
        // the data set and the row versions.
        String[] keyValues = new String[keyNames == null ? 0 : keyNames.length];
        for (int i = 0; i < keyValues.length; i++) {
            keyValues[i] = dataSet.getString(keyNames[i]);
        }
        return constructDataObject(dataSet, dataObjName, keyNames, keyValues, rowverNames);
    }

    /**
     * As above, with the key values given by the caller (one per key name); a key the caller gives
     * none for is read from the row. A row version the row has no column for (a row of a query
     * that selects no row version, e.g. a new assignment) is empty: the data object's new row.
     */
    public static tcDataObjClient constructDataObject(tcDataSet dataSet, String dataObjName, String[] keyNames,
            String[] keyValues, String[] rowverNames) throws Exception {
        // The key count comes from keyValues, so keyNames needs at least as many entries, one name
        // for each value that is null.
        int keys = keyValues == null ? 0 : keyValues.length;
        int rowvers = rowverNames == null ? 0 : rowverNames.length;
        // Example: one key and one row version give the signature (tcDataSet, String, byte[]) and
        // the arguments (dataSet, key, rowver).
        Class[] types = new Class[1 + keys + rowvers];
        Object[] values = new Object[types.length];
        types[0] = tcDataSet.class;
        values[0] = dataSet;
        for (int i = 0; i < keys; i++) {
            types[1 + i] = String.class;
            // A null value whose name has no column in the row stays null and is passed on as it
            // is.
            values[1 + i] = keyValues[i] == null && dataSet.hasColumn(keyNames[i]) ? dataSet.getString(keyNames[i]) : keyValues[i];
        }
        for (int i = 0; i < rowvers; i++) {
            types[1 + keys + i] = byte[].class;
            values[1 + keys + i] = dataSet.hasColumn(rowverNames[i]) ? dataSet.getByteArray(rowverNames[i]) : new byte[0];
        }
        // getConstructor finds only a public constructor whose parameter types match exactly; any
        // other shape throws NoSuchMethodException. The class name is trimmed first, so stray
        // spaces around it do not break the lookup.
        Constructor constructor = Class.forName(dataObjName.trim()).getConstructor(types);
        try {
            return (tcDataObjClient) constructor.newInstance(values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            // Unwraps the constructor's own exception so callers see it directly; when the cause
            // is an Error, the wrapper is thrown instead.
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }

    /**
     * Marks the object as made for a form's data set.
     */
    public void setFormInitiator(boolean formInitiator) {
        ibFormInitiator = formInitiator;
    }


    /**
     * Creates the server bean this client stands for: tcXXXClient is served by the bean whose home
     * tcXXXUtil finds under ejb/tcXXX. The bean is made as the logged-in user, and every call to it
     * runs as that user too; with no client session (inside a server call, as an adapter runs) it is
     * made and called as that call's caller. Returns null (after logging) when the bean cannot be made.
     */
    protected Object bindToServer() {
        String clientName = getClass().getName();
        // Example: tcUSRClient becomes tcUSR, so the interface is
        // com.selmedor.xl.ejb.interfaces.tcUSR and the home helper is tcUSRUtil in that package; a
        // name not ending in Client is kept unchanged.
        String simpleName = clientName.substring(clientName.lastIndexOf('.') + 1);
        if (simpleName.endsWith("Client")) {
            simpleName = simpleName.substring(0, simpleName.length() - "Client".length());
        }
        final String interfaceName = "com.selmedor.xl.ejb.interfaces." + simpleName;
        try {
            final Hashtable env = ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
            LoginSession session = XLClientSecurityAssociation.getLoginSession();
            // Credentials go into the naming environment only with a session, and only for one
            // configured appServerName; other servers use the settings as configured.
            if (session != null && ConfigurationClient.getConfigurationClient().getString("appServerName", "default").equals("oracle")) {
                env.put("java.naming.security.principal", session.getUserName());
                env.put("java.naming.security.credentials", session.getPassword());
            }
            // The action returns exceptions instead of throwing them, because run cannot throw
            // checked exceptions; the caller checks the result and rethrows it.
            PrivilegedAction create = new PrivilegedAction() {
                public Object run() {
                    try {
                        Class util = Class.forName(interfaceName + "Util");
                        Object home = util.getMethod("getHome", new Class[] { Hashtable.class }).invoke(null, new Object[] { env });
                        Method create = home.getClass().getMethod("create", new Class[0]);
                        return create.invoke(home, new Object[0]);
                    } catch (InvocationTargetException e) {
                        return e.getTargetException();
                    } catch (Exception e) {
                        return e;
                    }
                }
            };
            Object created = session != null ? session.runAs(create) : create.run();
            // A Throwable result is the creation failure handed back by the action; rethrowing it
            // sends it to the single catch below.
            if (created instanceof Throwable) {
                throw (Throwable) created;
            }
            if (session == null) {
                return created;
            }
            Class remote = Class.forName(interfaceName);
            // The proxy implements the remote interface and hands each call to
            // SecurityInvocationHandler with the session, so callers use it exactly like the bean.
            return Proxy.newProxyInstance(remote.getClassLoader(), new Class[] { remote },
                    new SecurityInvocationHandler(session, created));
        } catch (Throwable t) {
            // Every failure is logged here and yields null rather than an exception.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjClient/bindToServer",
                    "Cannot create " + interfaceName + ": " + t.getMessage()), t);
            return null;
        }
    }

    protected void setInterface(tcDataObjectIntf dataObject) {
        ioServerDataObject = dataObject;
    }

    /**
     * Copies the server object's row into the data set: into the columns they share when the data
     * set is open, or as the data set's whole content when it is not.
     */
    public void extractDataSet(tcDataSet dataSet) {
        try {
            tcDataSetData data = ioServerDataObject.extractDataSetData();
            // Nothing is copied when the server object has no row data or no target is given.
            if (data == null || dataSet == null) {
                return;
            }
            if (dataSet.isOpen()) {
                dataSet.copyCommonColumns(new tcDataSet(data));
            } else {
                // A data set that is not open has no columns to match, so it takes the server's
                // data whole.
                dataSet.setDataSetData(data);
            }
        } catch (Exception e) {
            log("extractDataSet", e);
        }
    }

    /**
     * Sends the current row of the given data set to the server object (into the columns they
     * share).
     */
    public void loadDataSet(tcDataSet dataSet) {
        try {
            // Unlike sendDataSet, this makes no check that the data set is open or holds a row;
            // any failure, even a null data set, is only logged.
            ioServerDataObject.loadDataSetData(dataSet.getRowData());
        } catch (Exception e) {
            log("loadDataSet", e);
        }
    }

    public tcDataSetData extractDataSetData() {
        try {
            return ioServerDataObject.extractDataSetData();
        } catch (RemoteException e) {
            log("extractDataSetData", e);
        }
        return null;
    }

    /**
     * The data set is refreshed only on success, so a failed save leaves the user's edits and row
     * flags as they were.
     */
    public boolean save() {
        try {
            // The form's current row is sent first so the server saves the values now shown, not
            // the ones it held before.
            sendDataSet();
            boolean saved = ioServerDataObject.save();
            if (saved) {
                refreshDataSet();
            }
            return saved;
        } catch (RemoteException e) {
            log("save", e);
        }
        return false;
    }

    /**
     * Follows the same sequence as save: send the row, delete on the server, and refresh only when
     * the delete succeeded.
     */
    public boolean delete() {
        try {
            sendDataSet();
            boolean deleted = ioServerDataObject.delete();
            if (deleted) {
                refreshDataSet();
            }
            return deleted;
        } catch (RemoteException e) {
            log("delete", e);
        }
        return false;
    }

    /**
     * Sends the current row of the data set to the server object, when the data set holds one: a
     * row it counts, or the new row of a form that had none (still flagged empty, but written: the
     * placeholder row of an empty query, flagged inserted only, is not sent).
     */
    private void sendDataSet() throws RemoteException {
        try {
            // && binds tighter than ||, so the row is sent when the set is not empty, or when it
            // is empty but has row data carrying flag 2.
            if (ioDataSet != null && ioDataSet.isOpen() && (!ioDataSet.isEmpty() || ioDataSet.getDataSetData().ioData.length > 0
                    && ioDataSet.hasRowFlag(2))) {
                ioServerDataObject.loadDataSetData(ioDataSet.getRowData());
            }
        } catch (RemoteException e) {
            // A remote failure is passed on so save or delete log it and return false; any other
            // failure is only logged, and the server call still goes ahead.
            throw e;
        } catch (Exception e) {
            log("save", e);
        }
    }

    /**
     * Brings the saved row back and marks it unchanged (row flags 2 and 4 cleared).
     */
    private void refreshDataSet() {
        if (ioDataSet == null) {
            return;
        }
        // extractDataSet logs its own failures, so the flag clearing below still runs.
        extractDataSet(ioDataSet);
        try {
            if (ioDataSet.isOpen()) {
                ioDataSet.removeRowFlag(2);
                ioDataSet.removeRowFlag(4);
                // Clearing the empty flag makes the set count the new row, so a later sendDataSet
                // sends it without relying on flag 2.
                ioDataSet.getDataSetData().ibEmpty = false;
            }
        } catch (Exception e) {
            log("refreshDataSet", e);
        }
    }

    /**
     * Returns an empty array rather than null on a remote failure, so callers can loop over the
     * result without a null check.
     */
    public tcError[] getErrors() {
        try {
            return ioServerDataObject.getErrors();
        } catch (RemoteException e) {
            log("getErrors", e);
        }
        return new tcError[0];
    }

    public tcError[] getRejections() {
        try {
            return ioServerDataObject.getRejections();
        } catch (RemoteException e) {
            log("getRejections", e);
        }
        return new tcError[0];
    }

    /**
     * On a remote failure the getters return null, 0 or false, which cannot be told apart from a
     * stored value of the same kind.
     */
    public String getString(String column) {
        try {
            return ioServerDataObject.getString(column);
        } catch (RemoteException e) {
            log("getString", e);
        }
        return null;
    }

    public String getCurrentString(String column) {
        try {
            return ioServerDataObject.getCurrentString(column);
        } catch (RemoteException e) {
            log("getCurrentString", e);
        }
        return null;
    }

    public void setString(String column, String value) {
        try {
            ioServerDataObject.setString(column, value);
        } catch (RemoteException e) {
            log("setString", e);
        }
    }

    public String getSqlText(String column) {
        try {
            return ioServerDataObject.getSqlText(column);
        } catch (RemoteException e) {
            log("getSqlText", e);
        }
        return null;
    }

    public int getInt(String column) {
        try {
            return ioServerDataObject.getInt(column);
        } catch (RemoteException e) {
            log("getInt", e);
        }
        return 0;
    }

    public void setInt(String column, int value) {
        try {
            ioServerDataObject.setInt(column, value);
        } catch (RemoteException e) {
            log("setInt", e);
        }
    }

    public long getLong(String column) {
        try {
            return ioServerDataObject.getLong(column);
        } catch (RemoteException e) {
            log("getLong", e);
        }
        return 0L;
    }

    public void setLong(String column, long value) {
        try {
            ioServerDataObject.setLong(column, value);
        } catch (RemoteException e) {
            log("setLong", e);
        }
    }

    public boolean getBoolean(String column) {
        try {
            return ioServerDataObject.getBoolean(column);
        } catch (RemoteException e) {
            log("getBoolean", e);
        }
        return false;
    }

    public byte[] getByteArray(String column) {
        try {
            return ioServerDataObject.getByteArray(column);
        } catch (RemoteException e) {
            log("getByteArray", e);
        }
        return null;
    }

    public void setByteArray(String column, byte[] value) {
        try {
            ioServerDataObject.setByteArray(column, value);
        } catch (RemoteException e) {
            log("setByteArray", e);
        }
    }

    public Date getDate(String column) {
        try {
            return ioServerDataObject.getDate(column);
        } catch (RemoteException e) {
            log("getDate", e);
        }
        return null;
    }

    public void setDate(String column, Date value) {
        try {
            ioServerDataObject.setDate(column, value);
        } catch (RemoteException e) {
            log("setDate", e);
        }
    }

    public void setNull(String column, boolean isNull) {
        try {
            ioServerDataObject.setNull(column, isNull);
        } catch (RemoteException e) {
            log("setNull", e);
        }
    }

    public boolean isNull(String column) {
        try {
            return ioServerDataObject.isNull(column);
        } catch (RemoteException e) {
            log("isNull", e);
        }
        return false;
    }

    /**
     * Logs the failure with this class and the method name as its location, along with the
     * exception's message and stack trace.
     */
    private void log(String method, Exception e) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataObjClient/" + method, e.getMessage()), e);
    }
}

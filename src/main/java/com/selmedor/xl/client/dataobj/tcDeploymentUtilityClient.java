/*
 * Gives client code a way to export repository data as a byte array from a remote deployment
 * service and import it back. getInterface creates the remote object once, inside the login
 * session's runAs. It then wraps that object in a dynamic proxy whose SecurityInvocationHandler
 * runs later calls under the same session, and caches the proxy in ioServerObj. Both exportDB
 * overloads end in the array form, which forwards to the proxy. Remote failures are logged and
 * turned into an empty byte array on export or -1 on import, not an exception.
 */
package com.selmedor.xl.client.dataobj;

import Thor.API.Base.SecurityInvocationHandler;
import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcDeploymentUtility;
import com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityHome;
import com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityUtil;
import com.selmedor.xl.ejb.interfaces.tcPrePopulateUtility;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.Proxy;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;

public class tcDeploymentUtilityClient {
    private com.selmedor.xl.ejb.interfaces.tcDeploymentUtility ioServerObj;
    private com.selmedor.xl.dataaccess.tcDataProvider ioDataBase;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    public tcDeploymentUtilityClient() {
    }

    public tcDeploymentUtilityClient(tcDataProvider iDataProvider) {
        ioDataBase = iDataProvider;
    }

    /**
     * An error during creation is logged and this method returns null while ioServerObj is null;
     * the next call tries again.
     */
    private tcDeploymentUtility getInterface() {
        if (ioServerObj == null) {
            try {
                Object runAsResult =
                    XLClientSecurityAssociation.getLoginSession().runAs(new PrivilegedAction() {
                            public Object run() {
                                try {
                                    tcDeploymentUtilityHome loHome =
                                        tcDeploymentUtilityUtil.getHome(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings());
                                    ioServerObj = loHome.create();
                                    return ioServerObj;
                                } catch (Exception exp) {
                                    // The exception is returned, not thrown, because
                                    // PrivilegedAction.run cannot throw checked exceptions; the
                                    // caller rethrows it outside runAs.
                                    return exp;
                                }
                            }
                        });
                if (runAsResult instanceof Exception)
                    throw (Exception)runAsResult;
                else if (runAsResult instanceof tcPrePopulateUtility)
                    ioServerObj = (tcDeploymentUtility)runAsResult;

                // Wrap the remote object so that calls run under the login session
                Class clInterface =
                    tcDeploymentUtilityClass == null ? (tcDeploymentUtilityClass =
                                                        classForName("com.selmedor.xl.ejb.interfaces.tcDeploymentUtility")) :
                    tcDeploymentUtilityClass;
                // Replaces the cached raw object with the proxy, so every later call goes through
                // SecurityInvocationHandler.
                ioServerObj =
                        (tcDeploymentUtility)Proxy.newProxyInstance(clInterface.getClassLoader(),
                                                                    new Class[] {
                                                                    clInterface
                                                                    },
                                                                    new SecurityInvocationHandler(XLClientSecurityAssociation.getLoginSession(),
                                                                                                  ioServerObj));
                return ioServerObj;
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcDeploymentUtilityClient/getInterface",
                                                       e.getMessage()), e);
            }
        }
        return ioServerObj;
    }


    /**
     * Flattens a map of table name to String[] IDs into [table, id] rows. The first pass counts
     * all IDs to size the array and the second fills it. For example, {A: [1, 2], B: [3]} gives 3
     * rows, [A,1] [A,2] [B,3], in the order the Hashtable enumerates. Each value must be a
     * String[], or a ClassCastException is thrown.
     */
    public byte[] exportDB(String isTemplateName, Hashtable iTables) {
        int iiTotalIDs = 0;
        Enumeration eTables = iTables.keys();
        while (eTables.hasMoreElements()) {
            iiTotalIDs += ((String[])iTables.get(eTables.nextElement())).length;
        }
        String[][] isaTable = new String[iiTotalIDs][2];
        int iiIndex = 0;
        eTables = iTables.keys();
        while (eTables.hasMoreElements()) {
            Object key = eTables.nextElement();
            String[] isaKeys = (String[])iTables.get(key);
            for (int i = 0; i < isaKeys.length; i++) {
                isaTable[iiIndex][0] = key.toString();
                isaTable[iiIndex][1] = isaKeys[i];
                iiIndex++;
                logger.info("Table " + key.toString() + " ID " +
                               isaKeys[i]);
            }
        }
        return exportDB(isTemplateName, isaTable);
    }

    /**
     * A RemoteException gives an empty array, the same result as an export with no data.
     */
    public byte[] exportDB(String isTemplateName,
                           String[][] isaRepositoryIds) {
        try {
            return getInterface().exportDB(isTemplateName,
                                            isaRepositoryIds);
        } catch (java.rmi.RemoteException re) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcDeploymentUtilityClient/exportDB",
                                                   re.getMessage()), re);
        }
        return new byte[] { };
    }

    /**
     * Returns the server's result, or -1 after a logged RemoteException.
     */
    public int importDB(String isTemplateName, byte[] ibaData) {
        try {
            return getInterface().importDB(isTemplateName, ibaData);
        } catch (java.rmi.RemoteException re) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcDeploymentUtilityClient/importDB",
                                                   re.getMessage()), re);
        }
        return -1; // something bad happened
    } 

                /**
                 * Filled on first use by getInterface and reused after that.
                 */
                private static Class tcDeploymentUtilityClass;
    
    /**
     * Turns ClassNotFoundException into a NoClassDefFoundError that keeps the original as its
     * cause.
     */
    static Class classForName(String x1) {
        try {
            return Class.forName(x1);
        } catch (ClassNotFoundException x2) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x2);
        }
    }

}

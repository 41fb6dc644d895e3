/*
 * Binds a tcADP server object, initializes it with an adapter name and parameter bytes, and passes
 * calls through for class introspection, UDDI service lookup, jar and class listing, status and a
 * save without data set transfer. introspect gates the class-inspection getters. It records in
 * bLoadedClass whether the server loaded the class and, on failure, caches the server's error text
 * for getErrorMessage. Until an introspect succeeds, the constructor, method and return-type
 * getters return null without calling the server. Remote failures are caught instead of thrown,
 * and most methods then return null, false or -1.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcADP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcTableDataObjClient

public class tcADPClient extends tcTableDataObjClient
{

    protected tcADPClient(tcDataSet i)
    {
        super(i);
    }

    public tcADPClient(tcDataSet i, String adapterName, byte parameters[])
    {
        super(i);
        // Binds first. Each tcADPClient keeps its own server reference.
        setInterface((tcADP)bindToServer());
        // Null strings become "" and null parameters an empty array, so initialize never receives
        // null.
        if(adapterName == null)
            adapterName = "";
        if(parameters == null)
            parameters = new byte[0];
        try
        {
            ioServerADP.initialize(adapterName, parameters);
        }
        catch(RemoteException re)
        {
            // Logged and swallowed, leaving a bound but uninitialized server object with no
            // exception for the caller.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/tcADPClient", re.getMessage()), re);
        }
    }

    /**
     * Writes this instance's reference and the base class's own reference.
     */
    protected void setInterface(tcADP iADP)
    {
        ioServerADP = iADP;
        super.setInterface(ioServerADP);
    }

    /**
     * Returns the server's value, or -1 when the remote call fails.
     */
    public int getClassModifierType()
    {
        try
        {
            return ioServerADP.getClassModifierType();
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getClassModifierType", re.getMessage()), re);
        }
        return -1;
    }

    /**
     * methodIndex is forwarded unchanged; the method returns -1 on a remote failure.
     */
    public int getMethodModifierType(int methodIndex)
    {
        try
        {
            return ioServerADP.getMethodModifierType(methodIndex);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getMethodModifierType", re.getMessage()), re);
        }
        return -1;
    }

    /**
     * Makes up to two remote calls, introspectAPI and then getErrorMessage when that call returns
     * false. The result is the stored flag, not the direct server answer.
     */
    public boolean introspect(String adapterName, String location, String adapterType, boolean fromJar)
    {
        try
        {
            // On success the flag is set and any earlier error text is cleared. On failure the
            // flag is cleared before the message is fetched, so if that second call fails the flag
            // is false but the old message remains.
            if(ioServerADP.introspectAPI(adapterName, location, adapterType, fromJar))
            {
                bLoadedClass = true;
                ioIntrospectionErrMsg = null;
            } else
            {
                bLoadedClass = false;
                ioIntrospectionErrMsg = ioServerADP.getErrorMessage();
            }
        }
        catch(RemoteException re)
        {
            // If introspectAPI itself fails, neither field changes, so the return repeats the
            // previous outcome, or false if introspect was never called.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/introspect", re.getMessage()), re);
        }
        return bLoadedClass;
    }

    /**
     * Null before any failed introspect and after a successful one; otherwise the text from the
     * most recent failed one.
     */
    public String getErrorMessage()
    {
        return ioIntrospectionErrMsg;
    }

    public String[] getConstructors()
    {
        // Null with no remote call unless bLoadedClass is true, and also null when the remote call
        // fails. The other class-inspection getters below use the same guard.
        if(bLoadedClass)
            try
            {
                return ioServerADP.getConstructors();
            }
            catch(RemoteException re)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getConstructors", re.getMessage()), re);
            }
        return null;
    }

    public String[] getConstructorNames()
    {
        if(bLoadedClass)
            try
            {
                return ioServerADP.getConstructorNames();
            }
            catch(RemoteException re)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getConstructorNames", re.getMessage()), re);
            }
        return null;
    }

    public String[] getConstructorParameters(String constructorName)
    {
        if(bLoadedClass)
            try
            {
                // constructorName is forwarded as given, and the server decides the result when no
                // constructor matches.
                return ioServerADP.getConstructorParameters(constructorName);
            }
            catch(RemoteException re)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getConstructorParameters", re.getMessage()), re);
            }
        return null;
    }

    public String[] getMethods()
    {
        if(bLoadedClass)
            try
            {
                return ioServerADP.getMethods();
            }
            catch(RemoteException re)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getMethods", re.getMessage()), re);
            }
        return null;
    }

    public String[] getMethodNames()
    {
        if(bLoadedClass)
            try
            {
                return ioServerADP.getMethodNames();
            }
            catch(RemoteException re)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getMethodNames", re.getMessage()), re);
            }
        return null;
    }

    public String[] getMethodParameters(String methodName)
    {
        if(bLoadedClass)
            try
            {
                // methodName is passed through unchanged under the same bLoadedClass guard.
                return ioServerADP.getMethodParameters(methodName);
            }
            catch(RemoteException re)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getMethodParameters", re.getMessage()), re);
            }
        return null;
    }

    public String getMethodReturnType(String methodName)
    {
        if(bLoadedClass)
            try
            {
                // Null can mean no class loaded, a remote failure, or whatever the server returns
                // for this name.
                return ioServerADP.getMethodReturnType(methodName);
            }
            catch(RemoteException re)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getMethodReturnType", re.getMessage()), re);
            }
        return null;
    }

    /**
     * Returns false both when the server refuses the delete and when the remote call fails.
     */
    public boolean deleteAdapter()
    {
        try
        {
            return ioServerADP.deleteAdapter();
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/deleteAdapter", re.getMessage()), re);
        }
        return false;
    }

    /**
     * All four strings are forwarded as given, with no null replacement. The method returns
     * nothing, so a failed connection shows up only in the log.
     */
    public void connectToUddiRegistry(String inqUrl, String userId, String pwd, String pubUrl)
    {
        try
        {
            ioServerADP.connectToUddiRegistry(inqUrl, userId, pwd, pubUrl);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/connectToUddiRegistry", re.getMessage()), re);
        }
    }

    public String[] findAllServiceProviders()
    {
        try
        {
            // The UDDI lookups from here to getServiceDescription return null on a remote failure,
            // the same as when the server returns no result.
            return ioServerADP.findAllServiceProviders();
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/findAllServiceProviders", re.getMessage()), re);
        }
        return null;
    }

    public String[] getPubServByPrvd(String serviceProvider)
    {
        try
        {
            // serviceProvider is forwarded unchanged; null on failure.
            return ioServerADP.getPubServByPrvd(serviceProvider);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getPubServByPrvd", re.getMessage()), re);
        }
        return null;
    }

    public String[] getServiceMethods(String serviceName)
    {
        try
        {
            return ioServerADP.getServiceMethods(serviceName);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getServiceMethods", re.getMessage()), re);
        }
        return null;
    }

    public String getMethRetType(String serviceName, String methodName)
    {
        try
        {
            // serviceName and methodName are sent together as a pair; null on failure.
            return ioServerADP.getMethRetType(serviceName, methodName);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getMethRetType", re.getMessage()), re);
        }
        return null;
    }

    public String[] getMethodInputTypes(String serviceName, String methodName)
    {
        try
        {
            // Takes the same service and method pair as getMethRetType; null on failure.
            return ioServerADP.getMethodInputTypes(serviceName, methodName);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getMethodInputTypes", re.getMessage()), re);
        }
        return null;
    }

    public String getServiceDescription(String serviceName)
    {
        try
        {
            return ioServerADP.getServiceDescription(serviceName);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getServiceDescription", re.getMessage()), re);
        }
        return null;
    }

    public String retrieveWsdlUrl()
    {
        try
        {
            // Null on a remote failure.
            return ioServerADP.retrieveWsdlUrl();
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/retrieveWsdlUrl", re.getMessage()), re);
        }
        return null;
    }

    public String[] getJarFiles()
    {
        try
        {
            // The jar and class listing calls return null on a remote failure.
            return ioServerADP.getJarFiles();
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getJarFiles", re.getMessage()), re);
        }
        return null;
    }

    public String[] getClasses(String jarFile, String destDir)
    {
        try
        {
            // jarFile and destDir are passed to the server unchanged, and any work with destDir
            // happens on the server side.
            return ioServerADP.getClasses(jarFile, destDir);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getClasses", re.getMessage()), re);
        }
        return null;
    }

    public String[] getClassFilesInDir(String dir)
    {
        try
        {
            // dir is forwarded as given; null on failure.
            return ioServerADP.getClassFilesInDir(dir);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getClassFilesInDir", re.getMessage()), re);
        }
        return null;
    }

    /**
     * Unlike the other methods, this catches every Exception, not only RemoteException, and
     * returns null without logging, so a failure leaves no log entry.
     */
    public String[] getUtilClassesInPath()
    {
        try
        {
            return ioServerADP.getUtilClassesInPath();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public String[] getXLApiClassesInPath()
    {
        try
        {
            // Same handling as getUtilClassesInPath: any exception gives null and nothing is
            // logged.
            return ioServerADP.getXLApiClassesInPath();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Saves the server object with the columns set on it, and nothing else: unlike save, it sends
     * no row of the client data set and brings none back into it. False when the server refused or
     * the remote call failed.
     */
    public boolean saveOnly()
    {
        try
        {
            return ioServerADP.save();
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/saveOnly", re.getMessage()), re);
        }
        return false;
    }

    public String getStatus()
    {
        try
        {
            // Returns null on a remote failure.
            return ioServerADP.getStatus();
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADPClient/getStatus", re.getMessage()), re);
        }
        return null;
    }

    /**
     * Per instance, like bLoadedClass and ioIntrospectionErrMsg.
     */
    protected tcADP ioServerADP;
    /**
     * Package-private and false by default. Only introspect sets it, and the class-inspection
     * getters read it.
     */
    boolean bLoadedClass;
    /**
     * Only introspect writes it: cleared on success and filled from the server after a false
     * result.
     */
    String ioIntrospectionErrMsg;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Base for event handlers that run against a data provider and a data object and report an integer
 * outcome status. run stores both, resets the status, calls the subclass's implementation and
 * returns whatever status the subclass left, turning any thrown exception into an error.
 * Subclasses change the status through dataChange, reject, fatalReject and error, or through
 * handleError. handleError fetches a tcError by keyword from the provider and, by its action code,
 * adds it to the data object's error or reject list. Helpers also call a remote event daemon over
 * RMI and build a utility factory on each getUtility call.
 */
package com.selmedor.xl.client.events;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;
import Thor.API.tcUtilityFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.events.RemoteEvents.tcEventDaemonIntf;
import com.selmedor.xl.client.events.RemoteEvents.tcRemoteEvent;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcEvent;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

public abstract class tcBaseEvent implements tcEvent
{
    protected String isEventName;
    protected tcDataProvider ioDataBase;
    protected tcDataObj ioDataObj;
    /**
     * Outcome returned by run. Each setter only moves it toward a stronger outcome: error's
     * 12245933 beats fatalReject's 12245934, which beats reject's 12245935, which beats
     * dataChange's 12245936, which replaces only the starting 12245937. For example reject() then
     * dataChange() leaves 12245935, and error() then reject() leaves 12245933.
     */
    private int inStatus;
    /**
     * Set by initialize, which every getUtility call runs again, so each call gets a newly built
     * factory.
     */
    private tcUtilityFactory factory;
    private static Logger logger;
    
    public String getEventName() {
        return this.isEventName;
    }
    
    public void setEventName(final String isEventName) {
        this.isEventName = isEventName;
    }
    
    public tcDataProvider getDataBase() {
        return this.ioDataBase;
    }
    
    public tcDataProvider getDatabase() {
        return this.ioDataBase;
    }
    
    public tcDataObj getDataObject() {
        return this.ioDataObj;
    }
    
    public void setDataObject(final tcDataObj ioDataObj) {
        // A null argument is ignored and the current data object is kept.
        if (ioDataObj != null) {
            this.ioDataObj = ioDataObj;
        }
    }
    
    /**
     * Null arguments are rejected before the name is checked, and a null or empty event name
     * throws only after both pass; exceptions from implementation never leave this method, they
     * become an error status instead.
     */
    public int run(final tcDataProvider ioDataBase, final tcDataObj ioDataObj) {
        if (ioDataBase == null) {
            throw new RuntimeException("Event handler " + this.getClass().getName() + " passed null database");
        }
        if (ioDataObj == null) {
            throw new RuntimeException("Event handler " + this.getClass().getName() + " passed null data object");
        }
        if (this.getEventName() != null && !this.getEventName().equals("")) {
            this.ioDataBase = ioDataBase;
            this.ioDataObj = ioDataObj;
            // Reset on every run so a reused handler does not return the status of its previous
            // run.
            this.inStatus = 12245937;
            try {
                tcBaseEvent.logger.info("System Event Handler: " + this.getEventName());
                this.implementation();
            }
            catch (Exception ex) {
                tcBaseEvent.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseEvent/run", ex.getMessage()), (Throwable)ex);
                // Sets the error status and, because the exception is non-null, adds a tcError
                // with action E and the exception's message to the data object's errors.
                this.error("Error encountered running event handler " + this.getEventName(), ex);
            }
            return this.inStatus;
        }
        throw new RuntimeException("Event handler " + this.getClass().getName() + " has no name assigned");
    }
    
    protected abstract void implementation() throws Exception;
    
    /**
     * Only the starting status becomes 12245936; after any reject or error this has no effect.
     */
    protected void dataChange() {
        if (this.inStatus == 12245937) {
            this.inStatus = 12245936;
        }
    }
    
    protected void fatalReject() {
        if (this.inStatus != 12245933) {
            this.inStatus = 12245934;
        }
    }
    
    protected void fatalReject(final String description) {
        // The status is set first; the tcError built next has action F, so handleError adds it to
        // the rejects and calls fatalReject again without further change.
        this.fatalReject();
        if (description != null) {
            this.handleError(new tcError("Unspecified", description, "Unspecified", "F", "Unspecified", "H", ""));
        }
    }
    
    protected void reject() {
        if (this.inStatus != 12245933 && this.inStatus != 12245934) {
            this.inStatus = 12245935;
        }
    }
    
    protected void reject(final String description) {
        this.reject();
        if (description != null) {
            this.handleError(new tcError("Unspecified", description, "Unspecified", "R", "Unspecified", "H", ""));
        }
    }
    
    protected void error() {
        this.inStatus = 12245933;
    }
    
    protected void error(final String description) {
        this.error();
        if (description != null) {
            this.handleError(new tcError("Unspecified", description, "Unspecified", "E", "Unspecified", "C", ""));
        }
    }
    
    protected void error(final String description, final Throwable x) {
        this.error();
        // The tcError is only built when both arguments are present; otherwise only the status
        // changes.
        if (description != null && x != null) {
            this.handleError(new tcError("Unspecified", description, "Unspecified", "E", "Unspecified", "C", x.getMessage()));
        }
    }
    
    protected void handleError(final String isError) {
        this.handleError(isError, new String[0], new String[0], null);
    }
    
    protected void handleError(final String isError, final Throwable x) {
        this.handleError(isError, new String[0], new String[0], x);
    }
    
    protected void handleError(final String isError, final String[] keyAttr, final String[] keyValues) {
        this.handleError(isError, keyAttr, keyValues, null);
    }
    
    /**
     * Turns the throwable into stack-trace text, asks the provider for the tcError registered
     * under the keyword with the given key attributes and values, then routes it through
     * handleError(tcError).
     */
    protected void handleError(final String isError, final String[] keyAttr, final String[] keyValues, final Throwable x) {
        try {
            String stackTrace = "";
            if (x != null) {
                // tcDataAccessException has its own stack-trace formatter; any other throwable is
                // printed into a string.
                if (x instanceof tcDataAccessException) {
                    stackTrace = tcDataAccessExceptionUtil.getStackTrace((tcDataAccessException)x);
                }
                else {
                    final StringWriter toWrite = new StringWriter();
                    x.printStackTrace(new PrintWriter(toWrite));
                    stackTrace = toWrite.toString();
                }
            }
            this.handleError(this.ioDataBase.getError(isError, keyAttr, keyValues, stackTrace));
        }
        catch (tcDataAccessException x2) {
            // A failed lookup is reported in turn under the keyword derived from the lookup's own
            // exception.
            this.handleError(tcDataAccessExceptionCodes.getKeyword(x2), x2);
        }
        catch (tcClientDataAccessException x3) {}
    }
    
    /**
     * Actions E and D both set the error status and go to the error list; F and R go to the reject
     * list with fatalReject or reject. A null error or any other action code changes nothing.
     */
    protected void handleError(final tcError ioError) {
        if (ioError != null) {
            if (ioError.isAction.equals("E")) {
                this.error();
                this.ioDataObj.addError(ioError);
            }
            else if (ioError.isAction.equals("D")) {
                this.error();
                this.ioDataObj.addError(ioError);
            }
            else if (ioError.isAction.equals("F")) {
                this.fatalReject();
                this.ioDataObj.addReject(ioError);
            }
            else if (ioError.isAction.equals("R")) {
                this.reject();
                this.ioDataObj.addReject(ioError);
            }
        }
    }
    
    protected Object invokeRemote(final tcRemoteEvent remoteEvent, final String host, final Object context) throws Exception {
        final String hostName = host;
        tcEventDaemonIntf dmn = null;
        try {
            // Port 1099 is the default RMI registry port; the daemon is looked up under
            // //host/tcEventDaemon.
            final Registry reg = LocateRegistry.getRegistry(hostName, 1099);
            dmn = (tcEventDaemonIntf)reg.lookup("//" + hostName + "/" + "tcEventDaemon");
        }
        catch (RemoteException x) {
            // A RemoteException from the registry is recorded as DOBJ.REMOTE_FAILURE; a
            // NotBoundException from lookup is not caught and leaves the method.
            this.handleError("DOBJ.REMOTE_FAILURE", x);
        }
        return dmn.runEvent(remoteEvent, context);
    }
    
    /**
     * Builds the utility factory from the Discovery.CoreServer settings and a message signed for
     * the given user name. Every listed failure is logged, the factory is cleared and an
     * IllegalStateException is thrown.
     */
    private void initialize(final String username) {
        tcBaseEvent.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcServiceAccountActivate/initialize"));
        final Properties prop = ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
        // Cleared before the attempt so a factory from an earlier call cannot survive a failed one
        // and skip the check below.
        this.factory = null;
        try {
            final tcSignatureMessage message = tcCryptoUtil.sign(username, "PrivateKey");
            this.factory = new tcUtilityFactory(prop, message);
        }
        catch (tcCryptoException e3) {
            tcBaseEvent.logger.error("tcCryptoException occured during initializing tcUtilityFactory", (Throwable)e3);
            e3.printStackTrace();
        }
        catch (tcPasswordResetAttemptsExceededException e) {
            tcBaseEvent.logger.error("tcPasswordResetAttemptsExceededException occured during initializing tcUtilityFactory", (Throwable)e);
            e.printStackTrace();
        }
        catch (tcLoginAttemptsExceededException e4) {
            tcBaseEvent.logger.error("tcLoginAttemptsExceededException occured during initializing tcUtilityFactory", (Throwable)e4);
            e4.printStackTrace();
        }
        catch (tcUserAccountInvalidException e5) {
            tcBaseEvent.logger.error("tcUserAccountInvalidException occured during initializing tcUtilityFactory", (Throwable)e5);
            e5.printStackTrace();
        }
        catch (tcUserAccountDisabledException e6) {
            tcBaseEvent.logger.error("tcUserAccountDisabledException occured during initializing tcUtilityFactory", (Throwable)e6);
            e6.printStackTrace();
        }
        catch (tcUserAlreadyLoggedInException e7) {
            tcBaseEvent.logger.error("tcUserAlreadyLoggedInException occured during initializing tcUtilityFactory", (Throwable)e7);
            e7.printStackTrace();
        }
        catch (tcAPIException e2) {
            tcBaseEvent.logger.error("tcAPIException occured during initializing tcUtilityFactory", (Throwable)e2);
            e2.printStackTrace();
        }
        if (this.factory == null) {
            throw new IllegalStateException("tcUtilityFactory could not be initialized");
        }
        tcBaseEvent.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcServiceAccountActivate/initialize"));
    }
    
    /**
     * Rebuilds the factory signed for the fixed user name xelsysadm on every call; initialize
     * throws IllegalStateException when it fails, so the factory is never null at the return.
     */
    protected tcUtilityOperationsIntf getUtility(final String utilityName) throws tcAPIException {
        tcBaseEvent.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcServiceAccountActivate/getUtility"));
        this.initialize("xelsysadm");
        tcBaseEvent.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcServiceAccountActivate/getUtility"));
        return this.factory.getUtility(utilityName);
    }
    
    /**
     * Same as the other overload but signs the factory for the given lockingid instead of the
     * fixed name.
     */
    protected tcUtilityOperationsIntf getUtility(final String lockingid, final String utilityName) throws tcAPIException {
        tcBaseEvent.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcServiceAccountActivate/getUtility"));
        this.initialize(lockingid);
        tcBaseEvent.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcServiceAccountActivate/getUtility"));
        return this.factory.getUtility(utilityName);
    }
    
    static {
        tcBaseEvent.logger = Logger.getLogger("Xellerate.JavaClient");
    }
}

/*
 * Opens a logged-in session against a server and hands out utility clients that run under that
 * session. It also offers static calls that reach the server without a login. A constructor logs
 * in with either a user ID and password or a signed message sent as an "xlSigned::" credential,
 * and stores the resulting LoginSession. getUtility then builds a "...Client" class by reflection
 * from an interface name and wraps it in a dynamic proxy that carries that session. The static
 * helpers all get a bean through getUnauthenticatedOperations, which caches one EJB home per
 * provider URL. close() logs out, finalize calls close(), and deserialization logs in again with a
 * fresh signature.
 */
package Thor.API;

import Thor.API.Base.SecurityInvocationHandler;
import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcChallengeInfoException;
import Thor.API.Exceptions.tcChallengeNotSetException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcDuplicateSelfRegistrationException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcPasswordExpiredException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.Security.ClientLoginUtility;
import Thor.API.Security.LoginHandler.LoginHandlerFactory;
import Thor.API.Security.LoginHandler.LoginSession;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.crypto.Base64;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.APITaskLocal;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperations;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsHome;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsUtil;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.util.LocalConfiguration;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.ProfileMetaData;
import com.selmedor.xl.util.metadata.RegistrationMetaData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;

import oracle.iam.platform.OIMInternalClient;

/**
 * Used to instantiate the different API Utilities. Has logic to figure out if
 * the call should instantiate a local API Utility or if a remote API Utility is
 * to be instantiated.
 *
 * <p><b>Note:</b>
 * This class has to be instantiated in order to access and use the APIs.
 * Each utility function can be accessed through the instance of this class.
 */

public class tcUtilityFactory implements Serializable {

    /**
     * One logger is shared by every instance and static helper. Every failure path writes to it
     * before turning the error into an API exception or an IOException.
     */
    protected static Logger amLogger = Logger.getLogger("Xellerate.AccountManagement");


    /**
     * This holds the naming environment the caller passed in, or the local core server
     * configuration after deserialization. It is transient, so readObject rebuilds it rather than
     * restoring it. getRemoteUtility hands this same table to each client and may add credentials
     * to it.
     */
    protected transient Hashtable environment;
    /**
     * This is the session from the last successful login. getRemoteUtility, getUserName and close
     * all read it, so it must be set by a constructor or by readObject before those methods are
     * used.
     */
    protected transient LoginSession loginSession;

    /**
     * This is the only login state that survives serialization. readObject signs this value to log
     * in again, so it must hold the user ID that was used to log in.
     */
    protected String username;


    /**
     * Because the flag is static, all instances share one value. Any successful constructor login
     * sets it to true, and close() on any factory that still holds an environment sets it to false
     * for all of them.
     */
    protected static transient    boolean isLoggedIn = false;

    // The server-side login client of a factory that logs in by signature (tcUtilityFactoryInternal)
    protected transient OIMInternalClient oimClient;

    // The core server environment, read once for the factories made by signature
    protected static Hashtable localEnv;

    // Static map to store home handles (ejb objects) so that we dont need
    // to recreate them for every remote method call made
    private static Map unAuthHomeMap = new HashMap();
    /**
     * This is the same key that JNDI uses for the provider URL. getPropertyValue uses it as the
     * prefix of the property cache key, and getUnauthenticatedOperations uses it as the key of the
     * home map.
     */
    private static final String NAMING_PROVIDER_URL = "java.naming.provider.url";

    // Cached Class objects for the reflective constructor lookups
    static Class dataProviderClass;
    /**
     * The first reflective construction that needs this Class sets it. Until then it is null, and
     * the ternary expressions in getLocalUtility and getRemoteUtility call classForName to fill
     * it.
     */
    static Class hashtableClass;



    /**
     * For a subclass that logs in by itself.
     */
    protected tcUtilityFactory() {
    }

    /**
     * Restores a deserialized factory by rebuilding its transient state in order: default fields
     * first, then the local environment, then a new signed login. Each failure is logged and
     * rethrown as IOException. Deserialization therefore fails rather than producing a factory
     * whose loginSession is null.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {

        // This must run first because it restores username, which the signing step below needs.
        ois.defaultReadObject();
        // The caller's original environment is never serialized, so a deserialized factory always
        // uses the local core server configuration.
        environment = LocalConfiguration.getLocalCoreServerConfiguration();

        try {
            // Create new Message
            tcSignatureMessage poSignatureMessage = tcCryptoUtil.sign(username, "PrivateKey");
            // Uses the same credential format as the signed-message constructor. The whole signed
            // message is serialized and base64-encoded, then "xlSigned::" is put in front of it,
            // and the result is passed as the password.
            String l_Signature = getSerializedSignedMessage(poSignatureMessage);
            String l_Password = "xlSigned::" + l_Signature;
            // Logs in through LoginHandlerFactory, like the signed-message constructor, and
            // replaces the session on the new copy. isLoggedIn is not changed here.
            loginSession = LoginHandlerFactory.getLoginHandler().login(environment, username, l_Password);
        }catch(tcCryptoException e) {
                amLogger.error(
                            LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/readObject",
                                    "Unable to create signature to re-login:" + username)
                            );
                amLogger.error(
                            LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/readObject",
                                    e.getMessage()),
                                    e
                            );
             // Only the message of the crypto failure reaches the caller; the full stack trace
             // goes to the log above.
             throw new IOException(e.getMessage());
        }catch(LoginException le) {
                amLogger.error(
                            LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/readObject",
                                    "Unable to relogin during deserialization:" + username)
                            );
                amLogger.error(
                            LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/readObject",
                                    le.getMessage()),
                                    le
                            );
             throw new IOException(le.getMessage());
        }catch(Exception e) {
             amLogger.error(
                            LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/readObject",
                                    e.getMessage()),
                                    e
                            );
            // Catches any other failure, such as one from getSerializedSignedMessage, which
            // declares plain Exception. Every error path out of readObject is therefore an
            // IOException.
            throw new IOException(e.getMessage());
        }

    }

      /**
     *  This constructor creates a connection to the provided Thor Server. It
     *  logs in a user with its username and password and the connection would
     *  be used to instantiate other utilities. If the property
     *  PCQ.FORCE_SET_QUES is true and the user has not set challenge questions,
     *  the login is closed again and tcChallengeNotSetException is thrown.
     *
     *  Example usage:
     *
     *    <blockquote><pre>
     *    {@code Hashtable env = new Hashtable();}
     *    {@code env.put (Context.INITIAL_CONTEXT_FACTORY,"weblogic.jndi.WLInitialContextFactory");}
     *    {@code env.put(Context.PROVIDER_URL,"t3://machine_name:7001");}
     *
     *    {@code String myUserName = "";}
     *    {@code String myPassword = "";}
     *
     *    {@code try}{@code {}
     *    {@code tcUtilityFactory tcUF = new tcUtilityFactory(env, myUserName, myPassword);}
     *     {@code }}{@code catch (tcAPIException api) }{@code        {}
     *{@code          System.out.println(api.toString()); }}{@code catch (tcChallengeNotSetException challengeNotSet) {}
     *{@code          System.out.println(challengeNotSet.toString()); }}{@code catch (tcLoginAttemptsExceededException loginAttempts)}{@code  {}
     *{@code          System.out.println(loginAttempts.toString()); }}{@code catch (tcPasswordResetAttemptsExceededException passwordRAttempts)}{@code  {}
     *{@code          System.out.println(passwordRAttempts.toString()); }}{@code catch (tcPasswordExpiredException passwordExpired)}{@code  {}
     *{@code          System.out.println(passwordExpired.toString()); }}{@code catch (tcUserAccountDisabledException accountDisabled)}{@code  {}
     *{@code          System.out.println(accountDisabled.toString()); }}{@code catch (tcUserAccountInvalidException accountInvalid)}{@code  {}
     *{@code          System.out.println(accountInvalid.toString()); }}{@code catch (tcUserAlreadyLoggedInException userAlreadyLoggedIn)}{@code  {}
     *{@code          System.out.println(userAlreadyLoggedIn.toString()); }
     *    - add a 'catch' handler for each exception that you wish to handle
     *
     *    {@code tcUserOperationsIntf tcUO = (tcUserOperationsIntf) tcUF.getUtility ("Thor.API.Operations.tcUserOperationsIntf");} </pre></blockquote>
     *
     *
     *  @param environment                          Hashatble
     *  @param poUserID                      java.lang.String
     *  @param poPassword                    java.lang.String
     *  @exception tcPasswordExpiredException
     *  @exception tcUserAccountDisabledException
     *  @exception tcUserAccountInvalidException
     *  @exception tcLoginAttemptsExceededException
     *  @exception tcPasswordResetAttemptsExceededException
     *  @exception tcUserAlreadyLoggedInException
     *  @exception tcChallengeNotSetException
     *  @exception tcAPIException
     *
     *
     */

    public tcUtilityFactory(Hashtable environment, String poUserID, String poPassword) throws tcAPIException, tcChallengeNotSetException, tcLoginAttemptsExceededException, tcPasswordResetAttemptsExceededException, tcPasswordExpiredException, tcUserAccountDisabledException, tcUserAccountInvalidException, tcUserAlreadyLoggedInException {

        // The environment is stored before login because getUtility, which the challenge check
        // below calls, reads this field.
        this.environment = environment;

        try{

            // A failed login arrives as LoginException. username and isLoggedIn are set only after
            // this call returns, so a failed login leaves them unchanged.
            loginSession = ClientLoginUtility.login(environment, poUserID, poPassword);
            this.username = poUserID;
            isLoggedIn = true;
        } catch (LoginException le) {
            // Every login failure is logged here first, whether or not it carries a code.
            amLogger.error(
                           LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/tcUtilityFactory(Hashtable env, String psUserId, String psPassword)",
                                     le.getMessage()),
                                     le
                         );
            // A tcLoginException carries a numeric code, and createLoginException maps it to one
            // specific checked exception. That method always throws, so the constructor ends here
            // on this path.
            if (le instanceof tcLoginException) {
                tcLoginException lge = (tcLoginException) le;
                createLoginException(lge.inExceptionCode, lge);
            }
            else {
                  amLogger.error(
                           LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/tcUtilityFactory(Hashtable env, String psUserId, String psPassword)",
                                     le.getMessage()),
                                     le
                            );
                // A LoginException that is not a tcLoginException has no code to map, so it
                // becomes a generic tcAPIException carrying only its message.
                throw new tcAPIException(le.getMessage());
            }
        }

        // First check if we even need to get the password questions.
        String lsShowQuestions = "true";

        // The default stays "true" when the lookup fails with a missing or duplicate property, so
        // the challenge check still runs. A tcAPIException from the lookup is not caught here and
        // leaves the constructor.
        try {
            // This is the unauthenticated static lookup, and it is cached per provider URL.
            // Repeated logins against the same server therefore read the property from the server
            // only once.
            lsShowQuestions = getPropertyValue(environment,"PCQ.FORCE_SET_QUES");

        } catch (tcPropertyNotFoundException ex) {
            // A missing property is logged at debug level as the default case and also at error
            // level with the full exception.
            amLogger.debug(LoggerMessages.getMessage("DefaultForceSetQuestionInfo",""));
            amLogger.error(
                           LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/tcUtilityFactory(Hashtable env, String psUserId, String psPassword)",
                                     ex.getMessage()),
                                     ex
                        );
        } catch (tcDuplicatePropertyException udp){
            amLogger.debug(LoggerMessages.getMessage("DefaultForceSetQuestionInfo",""));
            amLogger.error(
                           LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/tcUtilityFactory(Hashtable env, String psUserId, String psPassword)",
                                     udp.getMessage()),
                                     udp
                       );
        }
        // The && short-circuits, so the user-operations utility is built and queried only when the
        // property equals "true", ignoring case. For example, "TRUE" runs the check and "false"
        // skips it. The check goes through the proxied utility of the session just opened.
        if (
                (lsShowQuestions.equalsIgnoreCase("true")) &&
                (((tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf")).isChallengeQuestionsSetForSelf() == false)
            ){
            try{
                // finalize is called directly so that it runs close(), which logs out and clears
                // the environment before the exception leaves. Any Throwable it raises is ignored,
                // so tcChallengeNotSetException is the exception the caller sees.
                finalize();
            }catch(Throwable t){
            }

            amLogger.info(
                LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUtilityFactory/tcUtilityFactory(Hashtable env, String psUserId, String psPassword)","User's challenge questions have not been set"));
            // By this point the session is already logged out, and the caller never gets the
            // instance.
            throw new tcChallengeNotSetException("User's challenge questions have not been set");
        }
    }


      /**
     *  This constructor creates a connection to the provided Thor Server using
     *  a Signed security message.
     * <p>
     *  The user doesn't need to specify any password; the user ID is taken
     *  from the signed object of the tcSignatureMessage and the serialized
     *  signed message is used as the login credential.
     *
     *  @param environment                          Hashatble
     *  @param objt                                 tcSignatureMessage
     *  @exception tcAPIException
     *  @exception tcUserAccountDisabledException
     *  @exception tcUserAccountInvalidException
     *  @exception tcPasswordResetAttemptsExceededException
     *  @exception tcLoginAttemptsExceededException
     *  @exception tcUserAlreadyLoggedInException
     *
     *
     */
    public tcUtilityFactory(Hashtable environment, tcSignatureMessage objt) throws tcAPIException, tcUserAccountDisabledException, tcPasswordResetAttemptsExceededException, tcLoginAttemptsExceededException,tcUserAccountInvalidException,tcUserAlreadyLoggedInException {

        // Kept for getUtility and close. The session itself comes from the login handler below,
        // not from ClientLoginUtility.
        this.environment = environment;

        String l_userId = null;
        try {
            // The signed payload must be the user ID as a String. Any failure to read or cast it
            // is logged and reported as an invalid account, not as an API error.
            l_userId = (String) objt.getSignedObject().getObject();
        }catch(Exception e){
            amLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUtilityFactory/tcUtilityFactory(Hashtable env, tcSignatureMessage poUserIDMessage)",e.getMessage()),e);
            throw new tcUserAccountInvalidException();
        }

        // A null, empty or whitespace-only ID never reaches the login handler. For example, "  "
        // trims to "" and takes the else branch, which throws tcUserAccountInvalidException.
        if (l_userId != null && l_userId.trim().equals("") == false) {
            try {
                // The credential is built from the whole signed message, not from the user ID
                // alone: the serialized message is base64-encoded and put behind "xlSigned::".
                String l_Signature = getSerializedSignedMessage(objt);
                String l_Password = "xlSigned::" + l_Signature;
                loginSession = LoginHandlerFactory.getLoginHandler().login(environment, l_userId, l_Password);
                this.username = l_userId;
                isLoggedIn = true;
            }catch(tcLoginException le){
                amLogger.error(
                          LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcUtilityFactory/tcUtilityFactory(Hashtable env, tcSignatureMessage poUserIDMessage)",
                                     le.getMessage()),
                                     le
                        );
               // Maps the login codes much as createLoginException does. This constructor does not
               // declare tcPasswordExpiredException, so code 1075 ends as tcAPIException here, and
               // code 1079 falls to the default branch as well. For example, 1053 gives
               // tcUserAccountDisabledException and 1070 gives
               // tcPasswordResetAttemptsExceededException.
               switch (le.inExceptionCode) {
                 case 1029:
                       case 1038:
                            throw new tcUserAccountInvalidException();
                        case 1053:
                            throw new tcUserAccountDisabledException();
                        case 1070:
                            throw new tcPasswordResetAttemptsExceededException();
                        case 1071:
                            throw new tcLoginAttemptsExceededException();
                        case 1075:
                            throw new tcAPIException(le.toString());
                        default:
                            throw new tcAPIException(le.toString());

               }
            }catch(LoginException le){
                // Any other login failure, which carries no code, is logged and becomes
                // tcAPIException with the exception's toString as its message.
                amLogger.error(
                      LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcUtilityFactory/tcUtilityFactory(Hashtable env, tcSignatureMessage poUserIDMessage)",
                                 le.getMessage()),
                                 le
                             );
                throw new tcAPIException(le.toString());
            }catch(Exception e){
                // Catches failures outside the login itself, such as from serializing or encoding
                // the signed message, and wraps them in tcAPIException.
                amLogger.error(
                        LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcUtilityFactory/tcUtilityFactory(Hashtable env, tcSignatureMessage poUserIDMessage)",
                                 e.getMessage()),
                                 e
                           );
                throw new tcAPIException(e.toString());
            }
        }else{
            // An unusable ID is logged and reported as an invalid account, the same outcome as an
            // unreadable payload.
            amLogger.error(
                        LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcUtilityFactory/tcUtilityFactory(Hashtable env, tcSignatureMessage poUserIDMessage)",
                                "User Id is null/Empty, Cannot login")
                           );
            throw new tcUserAccountInvalidException();
        }
    }


    /**
     *  This function is used to logout the user and release the environment
     *  held by this factory. This function must be called when the user no
     *  longer needs the APIs.
     *
     *
     */
    public void close () {
        // Clearing the environment also sets the class-wide isLoggedIn flag to false. A second
        // close() skips this block because the environment is already null.
        if (this.environment != null) {
            isLoggedIn           = false;
            this.environment = null;

        }
        // Logout does not depend on the environment check above. loginSession is never cleared, so
        // each later call to close() calls logout on the same session again.
        if (loginSession != null) {
            try{
                // A logout failure is only logged; close() itself never throws.
                loginSession.logout();
            }catch(LoginException le) {
                amLogger.error(
                        LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcUtilityFactory/close",
                                 "Error while logout from login context")
                           );

            }
        }
    }

    /**
     *  This function is used to close a client Utility object
     *
     *  @param intf                                 tcUtilityOperationsIntf
     *  @exception RemoteException
     *
     */
    public void close(tcUtilityOperationsIntf intf) throws RemoteException{

        // Closes only the given utility. The factory's own login session stays open until close()
        // is called.
        intf.close();

    }

    /**
     *  This function instantiates a utility client based on its class name.
     *
     *
     *  @param poUtilityName                        java.lang.String
     *  @exception tcAPIException
     *
     *
     */
    public tcUtilityOperationsIntf getUtility (String poUtilityName) throws tcAPIException {

        // Always takes the remote path with this factory's environment. The result is the
        // session-carrying proxy built by getRemoteUtility, not the raw client.
        return getRemoteUtility(poUtilityName,environment);
    }



    /**
     *  This function returns 'local' utility clients. This function is used
     *  internally
     *
     *  @param database                             com.selmedor.xl.dataaccess.tcDataProvider
     *  @param utilityName                          java.lang.String
     *  @exception tcAPIException
     *
     *
     */
    public static tcUtilityOperationsIntf getUtility (tcDataProvider database, String utilityName) throws tcAPIException {

        // When running inside a message-driven context, the client comes from APITaskLocal.
        // Otherwise a new client is built against the given data provider.
        if (APITaskLocal.isMDB() == true){
            return APITaskLocal.getUtilityOperations(database, utilityName);
        }else{
            return getLocalUtility (database, utilityName);
        }
    }



    /**
     *  This function returns 'local' utility clients. This function is used
     *  internally
     *
     *  @param database                             com.selmedor.xl.dataaccess.tcDataProvider
     *  @param pUtilityName                         java.lang.String
     *  @exception tcAPIException
     *
     *
     */
    protected static tcUtilityOperationsIntf getLocalUtility(tcDataProvider database, String pUtilityName) throws tcAPIException {

        try {
            // Finds the client class by cutting the name at the first "Intf" and appending
            // "Client". For example, "Thor.API.Operations.tcUserOperationsIntf" becomes
            // "Thor.API.Operations.tcUserOperationsClient". A name without "Intf" gives index -1,
            // so substring throws, and the catch below reports it as tcAPIException.
            int lIntf = pUtilityName.indexOf("Intf");
            String lClientName = pUtilityName.substring(0, lIntf);

            // The client class must have a public constructor that takes a single tcDataProvider.
            // The Class object for that parameter type is looked up once and cached in
            // dataProviderClass.
            tcUtilityOperationsIntf tcUOI =
                (tcUtilityOperationsIntf) Class
                    .forName(lClientName + "Client")
                        .getConstructor(new Class[]{dataProviderClass == null ?
                            (dataProviderClass=classForName("com.selmedor.xl.dataaccess.tcDataProvider")) : dataProviderClass})
                                .newInstance(new Object[]{database});
            // tcProperties is initialized from the same data provider before the locale values are
            // read from it.
            tcProperties.initialize(database);
            // Set Locale here
            tcUOI.setLanguage((String) tcProperties.getValue("user.language", "en"));
            tcUOI.setCountry((String) tcProperties.getValue("user.region", "US"));
            tcUOI.setVariant((String) tcProperties.getValue("user.variant"));

            // Returns the client directly, with no proxy; only the remote path wraps clients.
            return tcUOI;

        } catch (Exception e) {
          amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getLocalUtility",
                             e.getMessage()),
                             e
                      );


            // Any reflection, cast or property failure is logged and collapsed into a
            // tcAPIException that carries only its message.
            throw new tcAPIException(e.getMessage());
        }
    }


    /**
     *  This function is used to instantiate 'remote' utilities
     *
     *  @param pUtilityName                         java.lang.String
     *  @param pEnvironment                         Hashtable
     *  @exception tcAPIException
     *
     *
     */
    protected tcUtilityOperationsIntf getRemoteUtility(String pUtilityName, Hashtable pEnvironment) throws tcAPIException {
        try {
            // The application server name comes from configuration and is "default" when it is not
            // set.
            String appServer = (String)ConfigurationClient.getConfigurationClient()
            .getString("appServerName", "default");

            // Only when the server name is "oracle" are the session's user name and password
            // written into the environment table. When called from getUtility that table is this
            // factory's environment, so the entries remain for later utilities.
            if (appServer.equals("oracle")){
                pEnvironment.put(Context.SECURITY_PRINCIPAL,loginSession.getUserName());
                pEnvironment.put(Context.SECURITY_CREDENTIALS,loginSession.getPassword());
            }

            // Uses the same naming rule as getLocalUtility, cutting at the first "Intf" and
            // appending "Client".
            int lIntf = pUtilityName.indexOf("Intf");
            String lClientName = pUtilityName.substring(0, lIntf);

            // A remote client must have a public constructor that takes a single Hashtable. It
            // receives the environment, including any credentials added above.
            tcUtilityOperationsIntf moUtil =
                (tcUtilityOperationsIntf)Class
                            .forName(lClientName + "Client")
                            .getConstructor(new Class[]{hashtableClass == null ?
                            (hashtableClass =classForName("java.util.Hashtable")) : hashtableClass })
                            .newInstance(new Object[] { pEnvironment });

            // Set Locale here
            moUtil.setLanguage((String) tcProperties.getValue("user.language", "en"));
            // The locale values come from tcProperties with the defaults "en" and "US". Unlike
            // getLocalUtility, this path does not initialize tcProperties first.
            moUtil.setCountry((String) tcProperties.getValue("user.region", "US"));
            moUtil.setVariant((String) tcProperties.getValue("user.variant"));

            if (moUtil == null)  amLogger.debug(LoggerMessages.getMessage("DataMethodDebug","tcUtilityFactory/getRemoteUtility","moUtil","null"));
            else                         amLogger.debug(LoggerMessages.getMessage("DataMethodDebug","tcUtilityFactory/getRemoteUtility","moUtil",moUtil.getName()));

            // The interface name is rebuilt from the client name. For example,
            // ".../tcUserOperations" becomes ".../tcUserOperationsIntf", and the proxy implements
            // exactly that interface, so callers can cast the result to it.
            String interfaceName = lClientName + "Intf";
            Class intfClass = Class.forName(interfaceName);


            // Every call on the returned object passes through SecurityInvocationHandler, which
            // holds the login session and the real client. The proxy uses the interface's class
            // loader.
            tcUtilityOperationsIntf moSecurityServer = (tcUtilityOperationsIntf)Proxy.newProxyInstance(
                        intfClass.getClassLoader(),
                        new Class[]{intfClass},
                        new SecurityInvocationHandler(loginSession, moUtil));


            // Callers only ever receive the proxy; the raw client stays inside the handler.
            return moSecurityServer;
        } catch (Exception e) {
                amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getRemoteUtility",
                             e.getMessage()),
                             e
                          );

            // Failures at any step, including a missing client class, a missing constructor or a
            // missing interface, reach the caller as tcAPIException.
            throw new tcAPIException(e.getMessage());
        }

    }

     /**
     * The purpose of this function is to get the challenge questions which have been
     * set for a user.
     *
     * @param pEnvironment java.util.Hashtable
     * @param poUserID java.lang.String
     * @return  java.lang.String[]
     * @exception tcAPIException
     * @exception tcUserAccountDisabledException
     * @exception tcUserAccountInvalidException
     */
    public static String[] getChallengeValuesForUser (Hashtable pEnvironment, String poUserID ) throws tcAPIException , tcUserAccountDisabledException,tcUserAccountInvalidException {

        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // All the static server calls follow this pattern. They get a fresh bean from the
            // cached home and treat a null bean as an API error. RemoteException becomes
            // tcAPIException, while the bean's declared checked exceptions pass through unchanged.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
                            amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getChallengeValuesForUser",
                             e.getMessage()),
                             e
                        );

            // Naming, create and remote failures while getting the bean all become tcAPIException,
            // with the cause only in the log.
            throw new tcAPIException(e.getMessage());
        }

        // Guards against a null bean, which is reported with a fixed message and never called.
        if (moUnauthOps == null) {
                         amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getChallengeValuesForUser",
                             "Unable to get Unauthenticated Operations Interface")
                           );


                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // No login is needed. Account errors such as a disabled or invalid user arrive as
            // their own declared exceptions, and only transport failures are wrapped.
            return moUnauthOps.getChallengeValuesForUser(poUserID);
        } catch (RemoteException e) {

                           amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getChallengeValuesForUser",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }
    }

     /**
     * The purpose of this function is to change the password for a user even
     * if the user has forgotten the password. This function can be called
     * only if the user has already set password questions.
     *
     * @param pEnvironment java.util.Hashtable
     * @param poUserID java.lang.String
     * @param poChallenges java.util.Map
     * @param poNewPassword java.lang.String
     * @throws tcAPIException the t c api exception
     * @throws tcUserAccountDisabledException the t c user account disabled exception
     * @throws tcUserAccountInvalidException the t c user account invalid exception
     * @throws tcNumberOfChallengesMismatchException the t c number of challenges mismatch exception
     * @throws tcQuestionsNotDefinedException the t c questions not defined exception
     * @throws tcPasswordIncorrectException the t c password incorrect exception
     * @throws tcPasswordMismatchException the t c password mismatch exception
     * @throws tcPasswordPolicyException the t c password policy exception
     * @throws tcPasswordResetAttemptsExceededException the t c password reset attempts exceeded exception
     * @throws tcUserAlreadyLoggedInException the t c user already logged in exception
     */
    public static boolean resetForgottenPassword (Hashtable pEnvironment, String poUserID, Map poChallenges, String poNewPassword) throws tcAPIException,tcUserAccountDisabledException,tcUserAccountInvalidException,tcNumberOfChallengesMismatchException,tcQuestionsNotDefinedException,tcPasswordIncorrectException,tcPasswordMismatchException,tcPasswordPolicyException,tcPasswordResetAttemptsExceededException,tcUserAlreadyLoggedInException {

        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Works without a session. The challenge answers stand in for the forgotten password
            // when the server checks the request.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
                            amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/resetForgottenPassword",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
                         amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/resetForgottenPassword",
                             "Unable to get Unauthenticated Operations Interface")
                           );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // The challenge map and the new password are sent as given. The server's checks on
            // answer count, answers, password policy and reset attempts each come back as a
            // declared exception, not as tcAPIException.
            return moUnauthOps.resetForgottenPassword(poUserID, poChallenges, poNewPassword);
        } catch (RemoteException e) {

                           amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/resetForgottenPassword",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }
    }



    /**
     * The purpose of this function is to get the value of a system property.
     * Values are cached per provider URL.
     *
     * @param pEnvironment java.util.Hashtable
     * @param poPropertyNameString java.lang.String
     * @return  java.lang.String
     * @throws tcAPIException the t c api exception
     * @throws tcPropertyNotFoundException the t c property not found exception
     * @throws tcDuplicatePropertyException the duplicate property exception
     */
    public static String getPropertyValue (Hashtable pEnvironment, String poPropertyNameString ) throws tcAPIException,tcPropertyNotFoundException,tcDuplicatePropertyException {

        // Declared here but only assigned on a cache miss. Cached values return before any server
        // contact.
        tcUnauthenticatedOperations moUnauthOps = null;
        String lProviderURL = null;


        // With a null environment the key is still built. On a cache miss, however,
        // getUnauthenticatedOperations reads from the table, and that failure is caught below and
        // becomes tcAPIException.
        if (pEnvironment != null)
        {
            lProviderURL = (String) pEnvironment.get(NAMING_PROVIDER_URL);
        }

        // The key combines provider and property. For example, provider "srv" and property "X"
        // give "srv.X". With no provider the key is ".X", so every environment without a provider
        // shares one entry.
        String lKey = "" ;
        if (lProviderURL == null) {
            lKey = "." + poPropertyNameString ;
        } else {
            lKey = lProviderURL + "." + poPropertyNameString ;
        }

        // The cache region is "System Props". A null result cannot be told apart from a miss, so a
        // property whose value is null is fetched from the server on each call.
        String lPropValue = (String)CacheUtil.getCachedObject(lKey, "System Props");
        if (lPropValue != null) {
            return lPropValue;
        }


        try {
            // Reached only on a cache miss. This is the first point where this method needs a
            // working environment.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
                           amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getPropertyValue",
                             e.getMessage()),
                             e
                        );


            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
                          amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getPropertyValue",
                             "Unable to get Unauthenticated Operations Interface")
                           );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {

            lPropValue = moUnauthOps.getPropertyValue(poPropertyNameString);
            // The value is cached only after a successful fetch. Any exception skips this line and
            // leaves the cache unchanged.
            CacheUtil.putObjectIntoCache(lKey, lPropValue, "System Props");

            return lPropValue;
        } catch (RemoteException e) {
               amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getPropertyValue",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        } catch (java.lang.Throwable e) {
                           amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getPropertyValue",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }

    }


     /**
     * The purpose of this function is to get the challenge questions
     * which have been set up in the Lookup tables.
     * This function allows a user to retrieve all the valid challenge questions
     * from the Lookup tables without logging into Xellerate.
     *
     * @param pEnvironment java.util.Hashtable
     * @return  java.lang.String[]
     * @exception tcAPIException
     * @exception tcInvalidLookupException
     */
    public static String[] getSystemChallenges(Hashtable pEnvironment) throws tcAPIException,tcInvalidLookupException {

        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Needs no login, so a client can offer the question list before any account session
            // exists.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
          amLogger.error(
                LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcUtilityFactory/getSystemChallenges",
                         e.getMessage()),
                         e
                    );


            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
              amLogger.error(
                LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcUtilityFactory/getSystemChallenges",
                         "Unable to get Unauthenticated Operations Interface")
                       );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // Lookup problems on the server arrive as tcInvalidLookupException and pass through
            // unchanged.
            return moUnauthOps.getSystemChallenges();
        } catch (RemoteException e) {
                           amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getSystemChallenges",
                             e.getMessage()),
                             e
                        );


            throw new tcAPIException(e.getMessage());
        }
    }



    /**
     * Retrieves the registration metadata.
     *
     * @param pEnvironment java.util.Hashtable
     * @return com.selmedor.xl.util.metadata.RegistrationMetaData
     * @throws tcAPIException the t c api exception
     */
    public static RegistrationMetaData getRegistrationMetaData (Hashtable pEnvironment) throws tcAPIException {
        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Uses the same bean pattern as the other static calls. Note that the log tag names
            // the return type rather than the method.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
                           amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/RegistrationMetaData",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
            amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/RegistrationMetaData",
                             "Unable to get Unauthenticated Operations Interface")
                             );


            throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // The metadata object returned by the bean is passed through unchanged.
            return moUnauthOps.getRegistrationMetaData();
        } catch (RemoteException e) {
            amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/RegistrationMetaData",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }
    }



    /**
     * Retrieves the profile metadata.
     *
     * @param pEnvironment java.util.Hashtable
     * @return com.selmedor.xl.util.metadata.ProfileMetaData
     * @throws tcAPIException the tc api exception
     */
    public static ProfileMetaData getProfileMetaData (Hashtable pEnvironment) throws tcAPIException {
        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Uses the same bean pattern. The log tag is "ProfileMetaData".
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
              amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/ProfileMetaData",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
                         amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/ProfileMetaData",
                             "Unable to get Unauthenticated Operations Interface")
                          );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // The metadata object returned by the bean is passed through unchanged.
            return moUnauthOps.getProfileMetaData();
        } catch (RemoteException e) {
                           amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/ProfileMetaData",
                             e.getMessage()),
                             e
                        );


            throw new tcAPIException(e.getMessage());
        }
    }


    /**
     * The purpose of this function is to retrieve the list of possible
     * attributes which can be seen on the front end.
     *
     * @param pEnvironment java.util.Hashtable
     * @return  java.util.List
     * @exception tcAPIException
     */
    public static List getAttributes (Hashtable pEnvironment) throws tcAPIException {
        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Uses the same bean pattern. The list comes straight from the server.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
          amLogger.error(
            LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUtilityFactory/getAttributes",
                     e.getMessage()),
                     e
                );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
                          amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getAttributes",
                             "Unable to get Unauthenticated Operations Interface")
                            );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // The list is returned as the bean gives it, with no copy or filtering.
            return moUnauthOps.getAttributes();
        } catch (RemoteException e) {
              amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getAttributes",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }
    }

    /**
     * The purpose of this function is to create a self registration request.
     *
     * @param pEnvironment java.util.Hashtable
     * @param poFormData java.util.Map
     * @param poChallenges java.util.Map
     * @return  java.lang.String
     * @exception tcDuplicateSelfRegistrationException
     * @exception tcRequiredDataMissingException
     * @exception tcChallengeInfoException
     * @exception tcOrganizationNotFoundException
     * @exception tcInvalidManagerException
     * @exception tcDuplicateUserException
     * @exception tcAPIException
     */
    public static String createRegistrationRequest (Hashtable pEnvironment, Map poFormData, Map poChallenges) throws tcDuplicateSelfRegistrationException,tcRequiredDataMissingException,tcChallengeInfoException,tcOrganizationNotFoundException,tcInvalidManagerException,tcDuplicateUserException,tcAPIException {
        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Registration runs without a session, so a new user can submit a request before any
            // account exists.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
           amLogger.error(
            LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUtilityFactory/createRegistrationRequest",
                     e.getMessage()),
                     e
                );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
                            amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/createRegistrationRequest",
                             "Unable to get Unauthenticated Operations Interface")
                            );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // The form data and challenges are sent as given. Duplicate, missing-data,
            // organization, manager and challenge errors arrive as their declared exceptions.
            return moUnauthOps.createRegistrationRequest(poFormData, poChallenges);
        } catch (RemoteException e) {
                         amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/createRegistrationRequest",
                             e.getMessage()),
                             e
                        );


            throw new tcAPIException(e.getMessage());
        }
    }


    /**
     * The purpose of this function is to retrieve the requests history made by the user.
     *
     * @param pEnvironment java.util.Hashtable
     * @param poRequestKey java.lang.String
     * @return  java.lang.String[][]
     * @exception tcRequestInvalidException
     * @exception tcAPIException
     */
    public static String[][] getRegistrationRequestHistory (Hashtable pEnvironment, String poRequestKey) throws tcRequestInvalidException,tcAPIException {
        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Uses the same bean pattern. The request key identifies which request's history the
            // server returns.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
           amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getRegistrationRequestHistory",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
                         amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getRegistrationRequestHistory",
                             "Unable to get Unauthenticated Operations Interface")
                            );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // An unknown key is reported by the server as tcRequestInvalidException and passes
            // through unchanged.
            return moUnauthOps.getRegistrationRequestHistory(poRequestKey);
        } catch (RemoteException e) {
                         amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getRegistrationRequestHistory",
                             e.getMessage()),
                             e
                        );


            throw new tcAPIException(e.getMessage());
        }
    }

         /**
     * This function can be used to change a user's password.
     * You must enter the old password and new password for
     * the user as well as verify the new password.
     *
     * @param pEnvironment java.util.Hashtable
     * @param poUserID java.lang.String
     * @param poCurrentPassword java.lang.String
     * @param poNewPassword java.lang.String
     * @param poRetypeNewPassword java.lang.String
     * @exception tcAPIException
     * @exception tcPasswordIncorrectException
     * @exception tcPasswordMismatchException
     * @exception tcPasswordPolicyException
     * @exception tcUserAccountInvalidException
     * @exception tcUserAccountDisabledException
     */
    public static void changePasswordForUser (Hashtable pEnvironment, String poUserID, String poCurrentPassword, String poNewPassword, String poRetypeNewPassword) throws tcAPIException,tcPasswordIncorrectException,tcPasswordMismatchException,tcPasswordPolicyException,tcUserAccountInvalidException,tcUserAccountDisabledException {
        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Works without a session. The current password is sent along with the new one, so the
            // server can check the user before changing anything.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
        amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/changePasswordForUser",
                             e.getMessage()),
                             e
                        );


            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
                        amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/changePasswordForUser",
                             "Unable to get Unauthenticated Operations Interface")
                             );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // The method returns nothing. Success means no exception was thrown, and every
            // rejection arrives as a declared exception.
            moUnauthOps.changePasswordForUser(poUserID, poCurrentPassword, poNewPassword, poRetypeNewPassword);
        } catch (RemoteException e) {
        amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/changePasswordForUser",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }

        return;
    }



     /**
     * This allows a user to set/change their own questions and answers that are used
     * to help administrators and users to identify themselves.
     * The user must set up the appropriate number as
     * required and they must have unique questions or else an error will be thrown.
     *
     * @param pEnvironment java.util.Hashtable
     * @param poUserID java.lang.String
     * @param poPassword java.lang.String
     * @param poChallenges java.util.Map
     * @throws tcNumberOfChallengesMismatchException the t c number of challenges mismatch exception
     * @throws tcAPIException the t c api exception
     * @throws tcInvalidQuestionException the t c invalid question exception
     * @throws tcUserAccountInvalidException the t c user account invalid exception
     * @throws tcUserAccountDisabledException the t c user account disabled exception
     * @throws tcPropertyNotFoundException the t c property not found exception
     * @throws tcDuplicatePropertyException the t c duplicate property exception
     * @throws tcInvalidLookupException the t c invalid lookup exception
     * @throws tcPasswordResetAttemptsExceededException the t c password reset attempts exceeded exception
     * @throws tcLoginAttemptsExceededException the t c login attempts exceeded exception
     * @throws tcPasswordIncorrectException the t c password incorrect exception
     */
    public static void setChallengeValuesForUser (Hashtable pEnvironment, String poUserID, String poPassword, Map poChallenges) throws tcNumberOfChallengesMismatchException,tcAPIException,tcInvalidQuestionException,tcUserAccountInvalidException,tcUserAccountDisabledException,tcPropertyNotFoundException,tcDuplicatePropertyException,tcInvalidLookupException,tcPasswordResetAttemptsExceededException,tcLoginAttemptsExceededException,tcPasswordIncorrectException {
        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Works without a session. The user's password is sent with the challenges, so the
            // server can verify the user when storing them.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
          amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/setChallengeValuesForUser",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
               amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/setChallengeValuesForUser",
                             "Unable to get Unauthenticated Operations Interface")
                            );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // The server enforces the number of challenges and the validity of the questions;
            // mismatches arrive as the declared exceptions.
            moUnauthOps.setChallengeValuesForUser(poUserID, poPassword, poChallenges);
        } catch (RemoteException e) {
         amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/setChallengeValuesForUser",
                             e.getMessage()),
                             e
                        );


            throw new tcAPIException(e.getMessage());
        }

        return;
    }

      /**
     *  Closes this factory (logging the user out) before the instance is
     *  garbage collected.

     * @exception java.lang.Throwable
     */
    protected void finalize() throws java.lang.Throwable {

        // Finalization logs the user out through close(). The constructor also calls this method
        // directly when challenge questions are missing, so close() must tolerate being called
        // with a live session.
        close();

        // Hands on to Object's finalization after this factory's own cleanup.
        super.finalize();
    }


    /**
     * Always returns true, with no check of the session or the environment.
     */
    public boolean isAlive() {
        return true;
    }


    /**
     * The purpose of this function is to provide to the GUI a quick and easy
     * way to get the code for a column by passing in the column name.  No need
     * to query a different table for this info.
     *
     *
     * @param pEnvironment java.util.Hashtable
     * @param poColumnName java.lang.String
     * @return  java.lang.String
     * @exception tcAPIException
     */
    public static String getColumnCode (Hashtable pEnvironment, String poColumnName) throws tcAPIException{
        tcUnauthenticatedOperations moUnauthOps = null;

        try {
            // Uses the same bean pattern. The column name is resolved on the server, so callers
            // need no separate table query.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
                         amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getColumnCode",
                             e.getMessage()),
                             e
                        );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
                    amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getColumnCode",
                             "Unable to get Unauthenticated Operations Interface")
                             );

                throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        try {
            // The code is returned as the server gives it. Transport failures become
            // tcAPIException.
            return moUnauthOps.getColumnCode(poColumnName);
        } catch (RemoteException e) {

        amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getColumnCode",
                             e.getMessage()),
                             e
                        );


            throw new tcAPIException(e.getMessage());
        }
    }



    /**
     * Helper method.
     *
     * @param pEnvironment java.lang.Hashtable
     * @return tcUnauthenticatedOperations com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperations
     * @throws NamingException the naming exception
     * @throws CreateException the create exception
     * @throws RemoteException the remote exception
     */
    private static tcUnauthenticatedOperations getUnauthenticatedOperations(Hashtable pEnvironment) throws NamingException, CreateException, RemoteException {

        tcUnauthenticatedOperationsHome moUnauthenticatedOperationsHome = null;
        // The provider URL is the cache key. A null pEnvironment throws here, and every caller
        // wraps that in tcAPIException.
        String lProvider = (String) pEnvironment.get(NAMING_PROVIDER_URL);

        // First check if the home exists in the map
        if (lProvider != null) {
            // Only a non-null provider is looked up. With no provider URL in the environment, a
            // new home is fetched on every call.
            moUnauthenticatedOperationsHome = (tcUnauthenticatedOperationsHome) unAuthHomeMap.get(lProvider);
            if (moUnauthenticatedOperationsHome != null) {
                // Homes are cached but beans are not: each call creates a new bean from the cached
                // home.
                return moUnauthenticatedOperationsHome.create();
            }
        }

        // Home does not exist in map. So create new one and put it into the map
        try {
            // Looks up the home with the caller's environment and stores it under the provider
            // URL, which may be null, before creating the bean.
            moUnauthenticatedOperationsHome = tcUnauthenticatedOperationsUtil.getHome(pEnvironment);
            unAuthHomeMap.put(lProvider, moUnauthenticatedOperationsHome);
            return moUnauthenticatedOperationsHome.create();
        }catch(NamingException e){
             // A naming failure is logged with a hint about the discovery settings and rethrown
             // unchanged. CreateException and RemoteException propagate without being logged here.
             amLogger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUtilityFactory/getUnauthenticatedOperations",
                             "Recieved timeout. A possible reason is that discovery settings are not correct in xellerate configuration file"));
            throw e;
        }
    }


    public String getUserName(){
        // Reads the name from the session, not from the username field, so it needs a completed
        // login.
        return loginSession.getUserName();
    }


     /**
      * Always throws, and callers rely on that to stop. For example, 1075 gives
      * tcPasswordExpiredException. Both 1071 and 1079 give tcLoginAttemptsExceededException. An
      * unlisted code such as 1000 gives tcAPIException with the original exception's toString.
      */
     private void createLoginException(int pInCode, Exception e) throws tcPasswordResetAttemptsExceededException, tcLoginAttemptsExceededException, tcUserAccountDisabledException, tcPasswordExpiredException, tcUserAccountInvalidException, tcAPIException {

        // Maps the login error code to the matching API exception
        switch (pInCode) {
             case 1029:
                    case 1038:
                        throw new tcUserAccountInvalidException();
                    case 1053:
                        throw new tcUserAccountDisabledException();
                    case 1075:
                        throw new tcPasswordExpiredException();
                    case 1071:
                        throw new tcLoginAttemptsExceededException();
                    case 1070:
                        throw new tcPasswordResetAttemptsExceededException();
                    case 1079:
                        throw new tcLoginAttemptsExceededException();
                    default:
                        throw new tcAPIException(e.toString());
        }
    }




    private String getSerializedSignedMessage(tcSignatureMessage signedLoginMsg)throws Exception{
        // The signed message is serialized and then base64-encoded, so it can travel as a password
        // string. Both constructors and readObject build their credentials through this method.
        return Base64.getEncoded(tcCryptoUtil.getSerializedMessage(signedLoginMsg));
    }

    /**
     * Returns the same session object that close() logs out and that every proxy from getUtility
     * carries.
     */
    public LoginSession getLoginSession(){
        return loginSession;
    }
    
    /**
     * Method to return the HashMap containing User Password Policy Description
     * 
     * @param   pEnvironment   Environment to get the handle on Remote Objects
     * @param   pUserLogin login of the user
     * @return HashMap - Containing Password Policy
     * @throws tcAPIException
     */
    public static HashMap getUserPasswordPolicyDescription(Hashtable pEnvironment, String pUserLogin) throws tcAPIException {
    	
    	tcUnauthenticatedOperations moUnauthOps = null;
    	
    	// Used as the method tag in every log message below.
    	String METHOD_NAME     = "tcUtilityFactory/getPasswordPolicyDescription";
    	
    	
    	try {
            // Uses the same bean pattern as the other static calls, with no login needed.
            moUnauthOps = getUnauthenticatedOperations(pEnvironment);
        } catch (Exception e) {
            amLogger.error(
                    LoggerMessages.getMessage( "ErrorMethodDebug", METHOD_NAME, e.getMessage()), 
                    e
            );

            throw new tcAPIException(e.getMessage());
        }

        if (moUnauthOps == null) {
            amLogger.error(
                    LoggerMessages.getMessage( "ErrorMethodDebug", METHOD_NAME, "Unable to get Unauthenticated Operations Interface") 
                            );

               throw new tcAPIException("Unable to get Unauthenticated Operations Interface");
        }

        // The password policy map comes straight from the bean for the given login. Transport
        // failures become tcAPIException.
        try {
        	
        	// Invoke Remote Method to get the HASH MAP
            return moUnauthOps.getUserPasswordPolicyDescription(pUserLogin);
        } catch (RemoteException e) {
            amLogger.error(
                    LoggerMessages.getMessage( "ErrorMethodDebug", METHOD_NAME, e.getMessage()), 
                    	e
                    );


            throw new tcAPIException(e.getMessage());
        }    	
    	
    }   
    

    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError, keeping the
     * original exception as its cause. The outer catch sends any Throwable through rethrow, so
     * this method never declares a checked exception.
     */
    static Class classForName(String pClass) {
        try {
            try {
                return Class.forName(pClass);
            } catch (ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError().initCause(cnfe);}
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * Throws t unchanged. The cast to the type variable is unchecked and erased, so a checked
     * throwable passes without being declared. The RuntimeException return type only lets callers
     * write "throw rethrow(x)".
     */
    private static <T extends java.lang.Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw (T)t;
    }
}

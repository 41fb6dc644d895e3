package oracle.iam.rm.server_api;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.security.auth.login.LoginException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side stub for Server over RMI-IIOP. Each method calls the servant directly when it lives
 * in the same ORB, and marshals a request otherwise.
 */
public class _Server_Stub 
        extends Stub
        implements Server {

    /**
     * Repository ids reported by _ids(). The most derived interface comes first, followed by
     * EJBObject.
     */
    private static final String[] _type_ids = {
        "RMI:oracle.iam.rm.server_api.Server:0000000000000000"
        , "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    @Override
    public String[] _ids() {
        return _type_ids;
    }

    @Override
    public IdentityToken authenticatePerson(String configurationUgid) 
            throws LoginException, RemoteException {
        try {
            // The loop repeats only when the local servant is unavailable or the ORB asks for a
            // remarshal. Every other path returns or throws.
            while (true) {
                if (Util.isLocal(this)) {
                    // The Server class object is resolved on first use and kept in the static
                    // field for later calls.
                    ServantObject so = _servant_preinvoke("authenticatePerson"
                        , class$oracle$iam$rm$server_api$Server != null 
                            ? class$oracle$iam$rm$server_api$Server
                            : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
                    // A null servant means the target cannot be called in-process right now. The
                    // loop starts over and checks isLocal again, so the call may go remote
                    // instead.
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The result is copied through the ORB, so a local caller gets the same
                        // by-value result as a remote one and shares no state with the servant.
                        return (IdentityToken) Util.copyObject(((Server) so.servant).authenticatePerson(configurationUgid)
                            , _orb());
                    } catch (Throwable ex) {
                        // The thrown exception is copied too. LoginException passes through as
                        // declared, and anything else is wrapped by Util.wrapException.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof LoginException) {
                            throw (LoginException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        // This pairs with _servant_preinvoke and runs whether the servant call
                        // returned or threw.
                        _servant_postinvoke(so);
                    }
                } else {
                    // This starts as null so the finally block can release the reply even if the
                    // request fails before any reply stream exists.
                    InputStream in = null;
                    try {
                        try {
                            // true asks for a response. The operation name must match the name the
                            // server side dispatches on.
                            OutputStream out = (OutputStream) _request("authenticatePerson"
                                , true);
                            // Arguments go out in parameter order, and the receiving side reads
                            // them in that same order.
                            out.write_value(configurationUgid
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            in = (InputStream) _invoke(out);
                            return (IdentityToken) in.read_value(class$oracle$iam$rm$server_api$IdentityToken != null 
                                    ? class$oracle$iam$rm$server_api$IdentityToken
                                    : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            // A user exception reply starts with its repository id, and that id
                            // decides which type is read next from the same stream.
                            String remId = in.read_string();
                            // Only this id maps back to LoginException. Any other id becomes an
                            // UnexpectedException carrying the id as its message.
                            if (remId.equals("IDL:javax/security/auth/login/LoginEx:1.0")) {
                                throw (LoginException) in.read_value(class$javax$security$auth$login$LoginException != null 
                                        ? class$javax$security$auth$login$LoginException
                                        : (class$javax$security$auth$login$LoginException = class$("javax.security.auth.login.LoginException")));
                            } else {
                                throw new UnexpectedException(remId);
                            }
                        } catch (RemarshalException ex) {
                            // A remarshal asks for the request to be sent again. The loop rebuilds
                            // the request and writes the arguments anew.
                            continue;
                        }
                    } catch (SystemException ex) {
                        // CORBA system exceptions are mapped to RemoteException or its subclasses
                        // before they leave the method.
                        throw Util.mapSystemException(ex);
                    } finally {
                        // Releases the reply stream on every exit path. in may still be null here.
                        _releaseReply(in);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable that leaves the loop, whether declared or not, goes through
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public IdentityToken authenticatePersonFromCredentials(String principal
            , String credentials) 
            throws LoginException, RemoteException {
        // Same local-or-remote pattern as authenticatePerson, with two string arguments.
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("authenticatePersonFromCredentials"
                        , class$oracle$iam$rm$server_api$Server != null 
                            ? class$oracle$iam$rm$server_api$Server
                            : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
                    // A null servant restarts the loop, as in authenticatePerson.
                    if (so == null) {
                        continue;
                    }
                    try {
                        return (IdentityToken) Util.copyObject(((Server) so.servant).authenticatePersonFromCredentials(principal
                                   , credentials)
                            , _orb());
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof LoginException) {
                            throw (LoginException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                } else {
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream) _request("authenticatePersonFromCredentials"
                                , true);
                            // principal goes first, then credentials, in the order the server
                            // reads them.
                            out.write_value(principal
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            out.write_value(credentials
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            in = (InputStream) _invoke(out);
                            return (IdentityToken) in.read_value(class$oracle$iam$rm$server_api$IdentityToken != null 
                                    ? class$oracle$iam$rm$server_api$IdentityToken
                                    : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String remId = in.read_string();
                            // Only the LoginException id is turned back into a declared exception.
                            // Any other id becomes UnexpectedException.
                            if (remId.equals("IDL:javax/security/auth/login/LoginEx:1.0")) {
                                throw (LoginException) in.read_value(class$javax$security$auth$login$LoginException != null 
                                        ? class$javax$security$auth$login$LoginException
                                        : (class$javax$security$auth$login$LoginException = class$("javax.security.auth.login.LoginException")));
                            } else {
                                throw new UnexpectedException(remId);
                            }
                        } catch (RemarshalException ex) {
                            // Remarshal rebuilds and resends the whole request.
                            continue;
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public IdentityToken authenticateSystemUser(String systemUgid
            , String systemPassword) 
            throws LoginException, RemoteException {
        // Same local-or-remote pattern as authenticatePerson, with two string arguments.
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("authenticateSystemUser"
                        , class$oracle$iam$rm$server_api$Server != null 
                            ? class$oracle$iam$rm$server_api$Server
                            : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
                    // A null servant restarts the loop, as in authenticatePerson.
                    if (so == null) {
                        continue;
                    }
                    try {
                        return (IdentityToken) Util.copyObject(((Server) so.servant).authenticateSystemUser(systemUgid
                                   , systemPassword)
                            , _orb());
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof LoginException) {
                            throw (LoginException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                } else {
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream) _request("authenticateSystemUser"
                                , true);
                            // systemUgid goes first, then systemPassword, in the order the server
                            // reads them.
                            out.write_value(systemUgid
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            out.write_value(systemPassword
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            in = (InputStream) _invoke(out);
                            return (IdentityToken) in.read_value(class$oracle$iam$rm$server_api$IdentityToken != null 
                                    ? class$oracle$iam$rm$server_api$IdentityToken
                                    : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String remId = in.read_string();
                            // Only the LoginException id is turned back into a declared exception.
                            // Any other id becomes UnexpectedException.
                            if (remId.equals("IDL:javax/security/auth/login/LoginEx:1.0")) {
                                throw (LoginException) in.read_value(class$javax$security$auth$login$LoginException != null 
                                        ? class$javax$security$auth$login$LoginException
                                        : (class$javax$security$auth$login$LoginException = class$("javax.security.auth.login.LoginException")));
                            } else {
                                throw new UnexpectedException(remId);
                            }
                        } catch (RemarshalException ex) {
                            // Remarshal rebuilds and resends the whole request.
                            continue;
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Cached class objects, each filled on first use by the method that needs it. Only a few are
     * read by the methods here.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$javax$ejb$Handle;
    static Class class$java$lang$String;
    static Class class$oracle$iam$rm$server_api$IdentityToken;
    static Class class$javax$security$auth$login$LoginException;
    static Class class$oracle$iam$rm$server_api$Server;
    static Class array$B;
    static Class class$oracle$iam$rm$server_api$ServerException;
    static Class class$java$util$Locale;
    static Class class$oracle$iam$rm$server_api$ServerMetaData;
    static Class class$java$util$List;
    static Class class$java$util$Map;
    static Class class$oracle$iam$rm$server_api$ServerBusinessTransaction;
    static Class class$oracle$iam$rm$server_api$CriterionSet;
    static Class class$oracle$iam$rm$server_api$ColumnSet;
    static Class class$oracle$iam$rm$server_api$ServerPaginatedResultSet;
    static Class array$Loracle$iam$rm$server_api$ServerConstraintViolation;
    static Class class$oracle$iam$rm$server_api$EntityKey;
    static Class class$oracle$iam$rm$server_api$ServerHierarchyNode;
    static Class class$java$util$Set;
    static Class class$oracle$iam$rm$server_api$ServerEntity;
    static Class class$oracle$iam$rm$server_api$FilterCriterion;
    static Class array$Loracle$iam$rm$server_api$OperationVerificationRequest;
    static Class array$Loracle$iam$rm$server_api$OperationVerificationResponse;
    static Class class$oracle$iam$rm$server_api$model$ServerAuditSummary;
    static Class class$oracle$iam$rm$server_api$model$ServerChangeSummary;

}

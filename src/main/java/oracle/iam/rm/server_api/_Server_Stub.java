/*
 * Client-side RMI-IIOP stub for the Server remote interface and the EJBObject methods it inherits;
 * each method either calls a servant in the same process or marshals the call over CORBA streams.
 * Every method loops, asking Util.isLocal which path to take. The local path gets the servant from
 * _servant_preinvoke, copies object arguments, the result and any thrown exception through the ORB
 * so the caller gets by-value semantics, and ends with _servant_postinvoke. The remote path writes
 * arguments to the stream from _request, reads the reply from _invoke, decodes application
 * exceptions by repository id, resends on RemarshalException and releases the reply in a finally
 * block. The class$ fields cache the Class objects that these calls pass.
 */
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
import java.io.Serializable;
import java.util.Map;
import java.util.List;
import java.util.Set;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import oracle.iam.rm.server_api.model.ServerAuditSummary;
import java.util.Locale;
import oracle.iam.rm.server_api.model.ServerChangeSummary;
import javax.ejb.RemoveException;

/**
 * Extending Stub gives the methods below _request, _invoke, _releaseReply, _servant_preinvoke,
 * _servant_postinvoke and _orb through ObjectImpl. Implementing Server lets callers use this
 * object through that interface.
 */
public class _Server_Stub 
        extends Stub
        implements Server {

    /**
     * Repository ids returned by _ids, one for each interface whose operations this stub carries:
     * Server first, then EJBObject. The ORB uses them to tell which interfaces the remote object
     * supports.
     */
    private static final String[] _type_ids = {
        "RMI:oracle.iam.rm.server_api.Server:0000000000000000"
        , "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Returns the shared static array itself, so every instance hands out the same array and
     * callers must not write into it.
     */
    @Override
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Sends one String key and returns the IdentityToken the server produces. The only application
     * exception it decodes is LoginException. Any other exception id in the reply becomes
     * UnexpectedException.
     */
    @Override
    public IdentityToken authenticatePerson(String identityKey) 
            throws LoginException, RemoteException {
        try {
            // The loop repeats only when the ORB asks for it, through a null servant on the local
            // path or a RemarshalException on the remote path. Every other outcome returns or
            // throws.
            while (true) {
                // Util.isLocal is checked again on each pass, so a retry can move from the local
                // path to the remote path or back.
                if (Util.isLocal(this)) {
                    // The Class argument names the type the servant must have. The field is null
                    // until first use, and then class$ resolves it and the result is stored.
                    ServantObject so = _servant_preinvoke("authenticatePerson"
                        , class$oracle$iam$rm$server_api$Server != null 
                            ? class$oracle$iam$rm$server_api$Server
                            : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
                    // A null ServantObject means the local servant cannot be used for this call.
                    // Continuing checks locality again and retries, which may take the remote
                    // path.
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The servant's result is copied through the ORB, so the caller gets its
                        // own object, as it would after a remote call. The cast matches the
                        // declared return type.
                        return (IdentityToken) Util.copyObject(((Server) so.servant).authenticatePerson(identityKey)
                            , _orb());
                    } catch (Throwable ex) {
                        // The thrown object is copied for the same by-value reason. A
                        // LoginException copy keeps its declared type. Anything else goes to
                        // Util.wrapException, whose result is thrown as the client-side exception.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof LoginException) {
                            throw (LoginException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        // Pairs with _servant_preinvoke and runs on every exit from the local
                        // call: return, LoginException or wrapped exception.
                        _servant_postinvoke(so);
                    }
                } else {
                    // Declared outside the inner try so that the finally block can release
                    // whichever reply stream was obtained, whether from a normal reply or from an
                    // ApplicationException. It stays null if _invoke fails before a reply arrives.
                    InputStream in = null;
                    try {
                        try {
                            // The true argument says a reply is expected. The returned stream
                            // receives the arguments in the order the server reads them.
                            OutputStream out = (OutputStream) _request("authenticatePerson"
                                , true);
                            // The String goes as a value type rather than an IDL string, so a null
                            // identityKey can be encoded.
                            out.write_value(identityKey
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            in = (InputStream) _invoke(out);
                            // The token is built fresh from the reply bytes, so the caller never
                            // shares an object with the server.
                            return (IdentityToken) in.read_value(class$oracle$iam$rm$server_api$IdentityToken != null 
                                    ? class$oracle$iam$rm$server_api$IdentityToken
                                    : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            // An ApplicationException reply starts with the exception's repository
                            // id as a string, and the exception value follows. The id must
                            // therefore be read before the value.
                            String remId = in.read_string();
                            // Only LoginException's repository id is known here. Its value is
                            // unmarshalled with the LoginException class and thrown unchanged.
                            if (remId.equals("IDL:javax/security/auth/login/LoginEx:1.0")) {
                                throw (LoginException) in.read_value(class$javax$security$auth$login$LoginException != null 
                                        ? class$javax$security$auth$login$LoginException
                                        : (class$javax$security$auth$login$LoginException = class$("javax.security.auth.login.LoginException")));
                            } else {
                                // Any other id becomes UnexpectedException, with the id as its
                                // message so the caller can see which exception the server raised.
                                throw new UnexpectedException(remId);
                            }
                        } catch (RemarshalException ex) {
                            // RemarshalException is the ORB asking for the request to be sent
                            // again, for example after a location forward. Continuing rebuilds the
                            // whole request from the start.
                            continue;
                        }
                    } catch (SystemException ex) {
                        // CORBA system exceptions from marshalling or transport are turned into
                        // RemoteException subtypes by Util.mapSystemException, which fits this
                        // method's throws clause.
                        throw Util.mapSystemException(ex);
                    } finally {
                        // Runs after a success, an ApplicationException, a SystemException or a
                        // remarshal. In may still be null if no reply stream was obtained.
                        _releaseReply(in);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // The catch-all receives everything the loop throws, including the declared
            // LoginException and RemoteException. rethrow$ throws each one as it is, without
            // wrapping.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same flow as authenticatePerson, but with two String arguments, principal and credentials.
     * It returns the IdentityToken and decodes only LoginException.
     */
    @Override
    public IdentityToken authenticatePersonFromCredentials(String principal
            , String credentials) 
            throws LoginException, RemoteException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    // The operation name passed here must be the same name the remote branch sends
                    // to _request, so both paths reach the same servant method.
                    ServantObject so = _servant_preinvoke("authenticatePersonFromCredentials"
                        , class$oracle$iam$rm$server_api$Server != null 
                            ? class$oracle$iam$rm$server_api$Server
                            : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // Strings are immutable, so both are handed to the servant without
                        // copying. Only the returned token goes through copyObject.
                        return (IdentityToken) Util.copyObject(((Server) so.servant).authenticatePersonFromCredentials(principal
                                   , credentials)
                            , _orb());
                    } catch (Throwable ex) {
                        // Copying the thrown object keeps the local path in step with the remote
                        // one, where the caller also sees only a deserialized copy.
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
                            // The principal is written first. The server reads the arguments in
                            // this order, so swapping these two writes would swap the values on
                            // the server.
                            out.write_value(principal
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            // The credentials go second, as a String value, and null is encodable.
                            out.write_value(credentials
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            in = (InputStream) _invoke(out);
                            // The result is read as an IdentityToken value. A reply of another
                            // type fails with ClassCastException at the cast.
                            return (IdentityToken) in.read_value(class$oracle$iam$rm$server_api$IdentityToken != null 
                                    ? class$oracle$iam$rm$server_api$IdentityToken
                                    : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            // The id is read before any value, because that is how the reply body
                            // of an ApplicationException is laid out.
                            String remId = in.read_string();
                            if (remId.equals("IDL:javax/security/auth/login/LoginEx:1.0")) {
                                throw (LoginException) in.read_value(class$javax$security$auth$login$LoginException != null 
                                        ? class$javax$security$auth$login$LoginException
                                        : (class$javax$security$auth$login$LoginException = class$("javax.security.auth.login.LoginException")));
                            } else {
                                throw new UnexpectedException(remId);
                            }
                        } catch (RemarshalException ex) {
                            // Restarts the while loop, which checks locality again and builds a
                            // new request.
                            continue;
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        // Releases the reply stream so the ORB can reuse it. It is called on every
                        // exit from the remote try.
                        _releaseReply(in);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Passes declared and undeclared throwables on unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Third variant of the authentication call. It sends systemUgid and then systemPassword, and
     * maps the LoginException repository id back to LoginException.
     */
    @Override
    public IdentityToken authenticateSystemUser(String systemUgid
            , String systemPassword) 
            throws LoginException, RemoteException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    // Local path: the Server class is the expected servant type, and a null result
                    // sends the loop round again.
                    ServantObject so = _servant_preinvoke("authenticateSystemUser"
                        , class$oracle$iam$rm$server_api$Server != null 
                            ? class$oracle$iam$rm$server_api$Server
                            : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
                    // A null servant means no local call this pass. The loop retries from the
                    // locality check.
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The two strings go to the servant as they are. The returned token is
                        // copied before the caller sees it.
                        return (IdentityToken) Util.copyObject(((Server) so.servant).authenticateSystemUser(systemUgid
                                   , systemPassword)
                            , _orb());
                    } catch (Throwable ex) {
                        // A LoginException copy is thrown with its declared type. Any other
                        // throwable becomes the exception returned by Util.wrapException.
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
                            // systemUgid is written first and systemPassword second. This order is
                            // the contract with the server's reader.
                            out.write_value(systemUgid
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            out.write_value(systemPassword
                                , class$java$lang$String != null 
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                            in = (InputStream) _invoke(out);
                            // The IdentityToken comes back as a value and is cast to the declared
                            // return type.
                            return (IdentityToken) in.read_value(class$oracle$iam$rm$server_api$IdentityToken != null 
                                    ? class$oracle$iam$rm$server_api$IdentityToken
                                    : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String remId = in.read_string();
                            if (remId.equals("IDL:javax/security/auth/login/LoginEx:1.0")) {
                                throw (LoginException) in.read_value(class$javax$security$auth$login$LoginException != null 
                                        ? class$javax$security$auth$login$LoginException
                                        : (class$javax$security$auth$login$LoginException = class$("javax.security.auth.login.LoginException")));
                            } else {
                                // An exception id other than LoginException's is reported as
                                // UnexpectedException with that id.
                                throw new UnexpectedException(remId);
                            }
                        } catch (RemarshalException ex) {
                            continue;
                        }
                    } catch (SystemException ex) {
                        // SystemException from request building, marshalling or the call itself is
                        // mapped to a RemoteException subtype.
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
     * Lazily filled cache of Class objects, one field per type this stub marshals or checks. Each
     * field is null until the first expression that needs it calls class$ and stores the result.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$javax$ejb$Handle;
    /**
     * Shared by every String argument in the stub. All write_value calls for strings pass this
     * class.
     */
    static Class class$java$lang$String;
    static Class class$oracle$iam$rm$server_api$IdentityToken;
    static Class class$javax$security$auth$login$LoginException;
    /**
     * Every Server operation passes this class to _servant_preinvoke. The EJBObject operations
     * getEJBHome, getHandle, getPrimaryKey, isIdentical and remove pass class$javax$ejb$EJBObject
     * instead.
     */
    static Class class$oracle$iam$rm$server_api$Server;
    /**
     * Holds the Class for byte[], which getIdentityTokenData resolves from the descriptor "[B".
     */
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
    /**
     * Array classes are resolved from JVM descriptors of the form "[L<class name>;", as the class$
     * calls in checkOperation and getConstraintViolations show.
     */
    static Class array$Loracle$iam$rm$server_api$ServerConstraintViolation;
    static Class class$oracle$iam$rm$server_api$EntityKey;
    static Class class$oracle$iam$rm$server_api$ServerHierarchyNode;
    static Class class$java$util$Set;
    static Class class$oracle$iam$rm$server_api$ServerEntity;
    static Class class$oracle$iam$rm$server_api$FilterCriterion;
    static Class array$Loracle$iam$rm$server_api$OperationVerificationRequest;
    static Class array$Loracle$iam$rm$server_api$OperationVerificationResponse;
    /**
     * The two summary types are in the model subpackage, and the class$ calls that fill these
     * fields use that full name.
     */
    static Class class$oracle$iam$rm$server_api$model$ServerAuditSummary;
    static Class class$oracle$iam$rm$server_api$model$ServerChangeSummary;

    /**
     * Starts a business transaction. It sends the token, definitionId, operationId and argument
     * map, and returns the ServerBusinessTransaction read from the reply. This method tests the
     * remote path first, but the retry rules are the same as in the authentication methods.
     */
    public ServerBusinessTransaction begin(IdentityToken identityToken, String definitionId, String operationId,
		 Map arguments)
	throws RemoteException,oracle.iam.rm.server_api.ServerException 
    {
	try {
	while(true) {
	    // Remote branch: it is taken whenever the servant is not in this process, as judged on
	    // this pass of the loop.
	    if (!Util.isLocal(this)) {
		InputStream in_stream = null;
		try {
		try {
		    // Invoke the method
		    OutputStream out_stream = (OutputStream)_request( "begin", true );
		    // The four arguments are written in declaration order: token, definitionId,
		    // operationId, then the map. The server reads them in that order.
		    out_stream.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
		    out_stream.write_value(definitionId, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
		    out_stream.write_value(operationId, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
		    // write_value takes a Serializable, so arguments must be a serializable Map
		    // implementation. The cast checks this before the map is written.
		    out_stream.write_value((Serializable)arguments, class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
		    in_stream = (InputStream)_invoke(out_stream);
		    // Get the return value if the method is not void
		    ServerBusinessTransaction objectresult = (ServerBusinessTransaction)in_stream.read_value(class$oracle$iam$rm$server_api$ServerBusinessTransaction != null ? class$oracle$iam$rm$server_api$ServerBusinessTransaction : (class$oracle$iam$rm$server_api$ServerBusinessTransaction = class$("oracle.iam.rm.server_api.ServerBusinessTransaction")));
		    // The transaction comes back as a value, so the caller holds an independent copy.
		    return objectresult;
		}
		catch(ApplicationException ex) {
		    in_stream = (InputStream)ex.getInputStream();
		    String _id = in_stream.read_string();
		    // A ServerException id is decoded and thrown with its declared type. The
		    // UnexpectedException that follows on the same line runs only for any other id.
		    if(_id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
			throw (oracle.iam.rm.server_api.ServerException)in_stream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));throw new UnexpectedException(_id);
		}
		catch(RemarshalException e) {
		    // A remarshal request restarts the loop and resends all four arguments.
		    continue;
		}
		}
		catch(SystemException ex) {
		    throw Util.mapSystemException(ex);
		}
		finally {
		    // The reply stream is released whether the call returned, threw or is being resent.
		    _releaseReply(in_stream);
		}
	} else {
		 // Local branch: the servant is looked up for "begin" against the Server interface. A null
		 // result means retry.
		 ServantObject target = _servant_preinvoke("begin", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
		if(target==null)
		    continue;
		try {
		    // Copy args for the local call
		    Object copyIn[] = Util.copyObjects(new Object[] {identityToken, definitionId, operationId, arguments}, _orb());
		    // The parameters are overwritten with their copies, so the servant never receives the
		    // caller's instances.
		    identityToken = (oracle.iam.rm.server_api.IdentityToken)copyIn[0];
		    definitionId = (String)copyIn[1];
		    operationId = (String)copyIn[2];
		    arguments = (java.util.Map)copyIn[3];
		    // Invoke the method
		    ServerBusinessTransaction objectresult = (ServerBusinessTransaction)Util.copyObject(((Server)target.servant).begin(identityToken, definitionId, operationId, arguments), _orb());
		    return objectresult;
		}
		catch(Throwable th) {
		    // The thrown object is copied first. A ServerException copy keeps its type, and
		    // everything else is converted by Util.wrapException.
		    Throwable exCopy = (Throwable)Util.copyObject(th, _orb());
		    if(exCopy instanceof oracle.iam.rm.server_api.ServerException)
			throw (oracle.iam.rm.server_api.ServerException)exCopy;
		    // wrapException returns the exception to throw. The throw here is what actually raises
		    // it.
		    throw Util.wrapException(exCopy);
		}
		finally {
		    _servant_postinvoke(target);
		}
	}
	}
	} catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	}
    }

    /**
     * Void operation that cancels a business transaction by id. _request is still called with
     * true, so the call waits for the reply and server-side failures arrive as exceptions.
     */
    public void cancelBusinessTransaction(IdentityToken identityToken, long businessTransactionId)
	throws RemoteException,oracle.iam.rm.server_api.ServerException 
    {
	try {
	while(true) {
	    // Remote branch first. After it completes normally, the return after the try ends the
	    // method.
	    if (!Util.isLocal(this)) {
		InputStream in_stream = null;
		try {
		try {
		    // Invoke the method
		    OutputStream out_stream = (OutputStream)_request( "cancelBusinessTransaction", true );
		    out_stream.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
		    // The id is a primitive long and goes as an IDL long long, which keeps its full 64-bit
		    // value.
		    out_stream.write_longlong(businessTransactionId);
		    // A normal reply carries nothing to read, so its stream is not kept. in_stream is
		    // assigned only in the exception branch.
		    _invoke(out_stream);
		}
		catch(ApplicationException ex) {
		    in_stream = (InputStream)ex.getInputStream();
		    String _id = in_stream.read_string();
		    // Only ServerException is decoded by id. Other ids fall through to UnexpectedException
		    // on the same line.
		    if(_id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
			throw (oracle.iam.rm.server_api.ServerException)in_stream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));throw new UnexpectedException(_id);
		}
		catch(RemarshalException e) {
		    continue;
		}
		}
		catch(SystemException ex) {
		    throw Util.mapSystemException(ex);
		}
		finally {
		    _releaseReply(in_stream);
		}
		// Reached only after a normal reply, because every failure above has either thrown or
		// restarted the loop.
		return;
	} else {
		 // Local branch for the void call. A null servant sends the loop round again.
		 ServantObject target = _servant_preinvoke("cancelBusinessTransaction", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
		if(target==null)
		    continue;
		// Only the token needs copying. The id is a primitive, and nothing is returned, so there
		// is no result to copy.
		try {
		    // Copy args for the local call
		    identityToken = (oracle.iam.rm.server_api.IdentityToken)Util.copyObject(identityToken, _orb());
		    ((Server)target.servant).cancelBusinessTransaction(identityToken, businessTransactionId);
		}
		catch(Throwable th) {
		    // The copied throwable is checked for ServerException before falling back to
		    // Util.wrapException.
		    Throwable exCopy = (Throwable)Util.copyObject(th, _orb());
		    if(exCopy instanceof oracle.iam.rm.server_api.ServerException)
			throw (oracle.iam.rm.server_api.ServerException)exCopy;
		    throw Util.wrapException(exCopy);
		}
		finally {
		    _servant_postinvoke(target);
		}
		// The local call returned normally, so the method ends without running the loop again.
		return;
	}
	}
	} catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	}
    }

    /**
     * Arrays always implement Serializable, so this cast never fails. It only gives write_value
     * the static type it needs.
     */
    private java.io.Serializable cast_array(Object obj) { return (java.io.Serializable) obj;}

    /**
     * Checks a batch of operations. It sends the token, the request array, the valueOnly flag and
     * the transaction id in that order, and returns an array of OperationVerificationResponse.
     */
    public oracle.iam.rm.server_api.OperationVerificationResponse[] checkOperation(IdentityToken identityToken, oracle.iam.rm.server_api.OperationVerificationRequest[] operationVerificationRequest, boolean valueOnly, long businessTransactionId)
	throws RemoteException,oracle.iam.rm.server_api.ServerException 
    {
	try {
	while(true) {
	    if (!Util.isLocal(this)) {
		InputStream in_stream = null;
		try {
		try {
		    // Invoke the method
		    OutputStream out_stream = (OutputStream)_request( "checkOperation", true );
		    out_stream.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
		    // The array is written as a single value typed by its array class. That class is
		    // resolved from its descriptor string the first time it is needed.
		    out_stream.write_value(cast_array(operationVerificationRequest), array$Loracle$iam$rm$server_api$OperationVerificationRequest != null ? array$Loracle$iam$rm$server_api$OperationVerificationRequest : (array$Loracle$iam$rm$server_api$OperationVerificationRequest = class$("[Loracle.iam.rm.server_api.OperationVerificationRequest;")));
		    // valueOnly goes as a plain IDL boolean, and no value header is written for it.
		    out_stream.write_boolean(valueOnly);
		    // The transaction id follows as a long long. Like valueOnly, it is a primitive and is
		    // not copied on the local path.
		    out_stream.write_longlong(businessTransactionId);
		    in_stream = (InputStream)_invoke(out_stream);
		    // Get the return value if the method is not void
		    OperationVerificationResponse objectresult[] = (oracle.iam.rm.server_api.OperationVerificationResponse[])in_stream.read_value(array$Loracle$iam$rm$server_api$OperationVerificationResponse != null ? array$Loracle$iam$rm$server_api$OperationVerificationResponse : (array$Loracle$iam$rm$server_api$OperationVerificationResponse = class$("[Loracle.iam.rm.server_api.OperationVerificationResponse;")));
		    // The response array is a value built from the reply, so it is independent of the
		    // server's own array.
		    return objectresult;
		}
		catch(ApplicationException ex) {
		    in_stream = (InputStream)ex.getInputStream();
		    String _id = in_stream.read_string();
		    if(_id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
			throw (oracle.iam.rm.server_api.ServerException)in_stream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));throw new UnexpectedException(_id);
		}
		catch(RemarshalException e) {
		    continue;
		}
		}
		catch(SystemException ex) {
		    throw Util.mapSystemException(ex);
		}
		finally {
		    _releaseReply(in_stream);
		}
	} else {
		 ServantObject target = _servant_preinvoke("checkOperation", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
		if(target==null)
		    continue;
		try {
		    // Copy args for the local call
		    Object copyIn[] = Util.copyObjects(new Object[] {identityToken, operationVerificationRequest}, _orb());
		    identityToken = (oracle.iam.rm.server_api.IdentityToken)copyIn[0];
		    operationVerificationRequest = (oracle.iam.rm.server_api.OperationVerificationRequest[])copyIn[1];
		    // Invoke the method
		    OperationVerificationResponse objectresult[] = (oracle.iam.rm.server_api.OperationVerificationResponse[])Util.copyObject(((Server)target.servant).checkOperation(identityToken, operationVerificationRequest, valueOnly, businessTransactionId), _orb());
		    return objectresult;
		}
		catch(Throwable th) {
		    // The exception copy is what the caller sees. A ServerException is thrown as declared,
		    // and everything else is wrapped.
		    Throwable exCopy = (Throwable)Util.copyObject(th, _orb());
		    if(exCopy instanceof oracle.iam.rm.server_api.ServerException)
			throw (oracle.iam.rm.server_api.ServerException)exCopy;
		    throw Util.wrapException(exCopy);
		}
		finally {
		    _servant_postinvoke(target);
		}
	}
	}
	} catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	}
    }

    /**
     * Resolves a class by name with Class.forName. A missing class turns into NoClassDefFoundError
     * carrying the original message, so the failure surfaces as an Error rather than a checked
     * exception. Callers store the result in the matching static field, so each name is normally
     * resolved only once.
     */
    static Class class$ (java.lang.String className){
        try { return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) { throw new java.lang.NoClassDefFoundError(e.getMessage()); }
    }

  /**
   * Unlike the methods above, this one has no outer catch-all. The declared ServerException and
   * RemoteException and any unchecked exceptions leave it directly. The result is a plain boolean.
   */
  public boolean forwardBusinessTransaction(IdentityToken identityToken, long businessTransactionId)
    throws RemoteException, ServerException
  {
    for (;;)
    {
      // Locality is checked on every pass of the for loop, the same as in the other methods.
      if (Util.isLocal(this))
      {
        // This call and the null check below decide whether the local call can happen on this
        // pass.
        ServantObject target = _servant_preinvoke("forwardBusinessTransaction", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
        Throwable copiedThrowable;
        // When the servant is null, this block is skipped and the loop starts its next pass with
        // no other effect.
        if (target != null) {
          try
          {
            // Only the token is copied. The id is a primitive.
            IdentityToken identityTokenCopy = (IdentityToken)Util.copyObject(identityToken, _orb());
            // The boolean result is a primitive, so it is returned without copying.
            return ((Server)target.servant).forwardBusinessTransaction(identityTokenCopy, businessTransactionId);
          }
          catch (Throwable thrown)
          {
            copiedThrowable = (Throwable)Util.copyObject(thrown, _orb());
            // A ServerException copy is rethrown with its declared type.
            if ((copiedThrowable instanceof ServerException)) {
              throw ((ServerException)copiedThrowable);
            }
            // Other throwables, checked or unchecked, become the client-side exception that
            // Util.wrapException returns.
            throw Util.wrapException(copiedThrowable);
          }
          finally
          {
            _servant_postinvoke(target);
          }
        }
      }
      else
      {
        // Remote branch. As elsewhere, in is set either from _invoke or from the
        // ApplicationException and is released in finally.
        InputStream in = null;
        try
        {
          OutputStream out = (OutputStream)_request("forwardBusinessTransaction", true);
          // The token and the id are written on one line, token first. That order is the wire
          // contract.
          out.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));out.write_longlong(businessTransactionId);
          in = (InputStream)_invoke(out);
          // The reply holds just the boolean, read directly as an IDL boolean.
          return in.read_boolean();
        }
        catch (ApplicationException ex)
        {
          in = (InputStream)ex.getInputStream();
          String remId = in.read_string();
          // The ServerException id is the only application exception this operation decodes.
          if (remId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
            throw ((ServerException)in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"))));
          }
          // Unknown ids are reported as UnexpectedException with the id as the message.
          throw new UnexpectedException(remId);
        }
        catch (RemarshalException e) {}catch (SystemException ex)
        {
          throw Util.mapSystemException(ex);
        }
        finally
        {
          // The empty RemarshalException handler leaves the try without returning or throwing, so
          // after this release the for loop sends the request again.
          _releaseReply(in);
        }
      }
    }
  }
  
  /**
   * Returns every hierarchy node for entityKey as of transactionStartTime. It has the same
   * structure as forwardBusinessTransaction: no catch-all, and a retry when the servant is null or
   * a remarshal is requested.
   */
  public List getAllHierarchyNodes(IdentityToken identityToken, EntityKey entityKey, long transactionStartTime)
    throws RemoteException, ServerException
  {
    for (;;)
    {
      if (Util.isLocal(this))
      {
        ServantObject target = _servant_preinvoke("getAllHierarchyNodes", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
        Throwable copiedThrowable;
        if (target != null) {
          try
          {
            // The token and the key are copied together. transactionStartTime is a primitive and
            // goes to the servant unchanged.
            Object[] copyIn = Util.copyObjects(
              new Object[] { identityToken, entityKey }, _orb());
            IdentityToken identityTokenCopy = (IdentityToken)copyIn[0];
            EntityKey entityKeyCopy = (EntityKey)copyIn[1];
            // The returned List is copied through the ORB, so the caller gets a list independent
            // of the servant's.
            return (List)Util.copyObject(((Server)target.servant).getAllHierarchyNodes(identityTokenCopy, entityKeyCopy, transactionStartTime), _orb());
          }
          catch (Throwable thrown)
          {
            copiedThrowable = (Throwable)Util.copyObject(thrown, _orb());
            if ((copiedThrowable instanceof ServerException)) {
              throw ((ServerException)copiedThrowable);
            }
            throw Util.wrapException(copiedThrowable);
          }
          finally
          {
            _servant_postinvoke(target);
          }
        }
      }
      else
      {
        InputStream in = null;
        try
        {
          OutputStream out = (OutputStream)_request("getAllHierarchyNodes", true);
          // The token, the key and then the long are written in that order on one line. The long
          // goes as an IDL long long.
          out.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));out.write_value(entityKey, class$oracle$iam$rm$server_api$EntityKey != null ? class$oracle$iam$rm$server_api$EntityKey : (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")));out.write_longlong(transactionStartTime);
          in = (InputStream)_invoke(out);
          // The list comes back as a java.util.List value. Its concrete class is whatever was
          // serialized on the server.
          return (List)in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
        }
        catch (ApplicationException ex)
        {
          in = (InputStream)ex.getInputStream();
          String remId = in.read_string();
          if (remId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
            throw ((ServerException)in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"))));
          }
          // Any exception id other than ServerException's becomes UnexpectedException.
          throw new UnexpectedException(remId);
        }
        catch (RemarshalException e) {}catch (SystemException ex)
        {
          throw Util.mapSystemException(ex);
        }
        finally
        {
          _releaseReply(in);
        }
      }
    }
  }
  
  /**
   * Fetches a business transaction by id. It follows the no-catch-all pattern, with token copying
   * on the local path and a value read on the remote path.
   */
  public ServerBusinessTransaction getBusinessTransaction(IdentityToken identityToken, long transactionId)
    throws RemoteException, ServerException
  {
    for (;;)
    {
      if (Util.isLocal(this))
      {
        // A null target makes the local block below skip, and the loop retries.
        ServantObject target = _servant_preinvoke("getBusinessTransaction", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
        Throwable copiedThrowable;
        if (target != null) {
          try
          {
            IdentityToken identityTokenCopy = (IdentityToken)Util.copyObject(identityToken, _orb());
            // Only the token is copied going in. The returned transaction is copied coming out.
            return (ServerBusinessTransaction)Util.copyObject(((Server)target.servant).getBusinessTransaction(identityTokenCopy, transactionId), _orb());
          }
          catch (Throwable thrown)
          {
            copiedThrowable = (Throwable)Util.copyObject(thrown, _orb());
            if ((copiedThrowable instanceof ServerException)) {
              throw ((ServerException)copiedThrowable);
            }
            throw Util.wrapException(copiedThrowable);
          }
          finally
          {
            _servant_postinvoke(target);
          }
        }
      }
      else
      {
        InputStream in = null;
        try
        {
          OutputStream out = (OutputStream)_request("getBusinessTransaction", true);
          // The token value comes first and then the id as a long long. The server reads them in
          // that order.
          out.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));out.write_longlong(transactionId);
          in = (InputStream)_invoke(out);
          // Read as a value of the declared type, then returned unchanged.
          ServerBusinessTransaction receivedTransaction = (ServerBusinessTransaction)in.read_value(class$oracle$iam$rm$server_api$ServerBusinessTransaction != null ? class$oracle$iam$rm$server_api$ServerBusinessTransaction : (class$oracle$iam$rm$server_api$ServerBusinessTransaction = class$("oracle.iam.rm.server_api.ServerBusinessTransaction")));
          return receivedTransaction;
        }
        catch (ApplicationException ex)
        {
          in = (InputStream)ex.getInputStream();
          String remId = in.read_string();
          if (remId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
            throw ((ServerException)in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"))));
          }
          throw new UnexpectedException(remId);
        }
        catch (RemarshalException e) {}catch (SystemException ex)
        {
          throw Util.mapSystemException(ex);
        }
        finally
        {
          _releaseReply(in);
        }
      }
    }
  }
  
  /**
   * Returns the constraint violations recorded for a business transaction, as an array read or
   * copied by value.
   */
  public ServerConstraintViolation[] getConstraintViolations(IdentityToken identityToken, long businessTransactionId)
    throws RemoteException, ServerException
  {
    for (;;)
    {
      if (Util.isLocal(this))
      {
        ServantObject target = _servant_preinvoke("getConstraintViolations", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
        Throwable copiedThrowable;
        if (target != null) {
          try
          {
            IdentityToken identityTokenCopy = (IdentityToken)Util.copyObject(identityToken, _orb());
            // The servant's array is copied before it is returned, so changes made by the caller
            // do not reach the servant's data.
            return (ServerConstraintViolation[])Util.copyObject(((Server)target.servant).getConstraintViolations(identityTokenCopy, businessTransactionId), _orb());
          }
          catch (Throwable thrown)
          {
            copiedThrowable = (Throwable)Util.copyObject(thrown, _orb());
            if ((copiedThrowable instanceof ServerException)) {
              throw ((ServerException)copiedThrowable);
            }
            throw Util.wrapException(copiedThrowable);
          }
          finally
          {
            _servant_postinvoke(target);
          }
        }
      }
      else
      {
        InputStream in = null;
        try
        {
          OutputStream out = (OutputStream)_request("getConstraintViolations", true);
          out.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));out.write_longlong(businessTransactionId);
          in = (InputStream)_invoke(out);
          // The array type is resolved from its descriptor string the first time this path runs.
          ServerConstraintViolation[] receivedViolations = (ServerConstraintViolation[])in.read_value(array$Loracle$iam$rm$server_api$ServerConstraintViolation != null ? array$Loracle$iam$rm$server_api$ServerConstraintViolation : (array$Loracle$iam$rm$server_api$ServerConstraintViolation = class$("[Loracle.iam.rm.server_api.ServerConstraintViolation;")));
          // This local only renames the array. The returned object is the one read from the reply.
          ServerConstraintViolation[] violations = receivedViolations;
          return violations;
        }
        catch (ApplicationException ex)
        {
          in = (InputStream)ex.getInputStream();
          String remId = in.read_string();
          if (remId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
            throw ((ServerException)in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"))));
          }
          throw new UnexpectedException(remId);
        }
        catch (RemarshalException e) {}catch (SystemException ex)
        {
          throw Util.mapSystemException(ex);
        }
        finally
        {
          _releaseReply(in);
        }
      }
    }
  }

    /**
     * EJBObject getter. It is sent under the attribute-style name _get_EJBHome, as the RMI-IIOP
     * mapping names getters. The home is read as an object reference with read_Object, not as a
     * value.
     */
    @Override
    public EJBHome getEJBHome() throws RemoteException {
        try {
            while (true) {
                // Declared once per pass and assigned on whichever path runs.
                Object $result;

                // Remote branch. Every outcome in it returns, throws or continues, so the code
                // after this if runs only when the object is local.
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream $in = null;

                    try {
                        // There are no arguments, so the request stream goes straight to _invoke.
                        $in = _invoke(_request("_get_EJBHome", true));
                        // read_Object with the EJBHome class gives back a reference usable as that
                        // type, which the cast below depends on.
                        $result = $in.read_Object(class$javax$ejb$EJBHome == null ? (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")) : class$javax$ejb$EJBHome);
                        return (EJBHome) $result;

                    } catch (ApplicationException _ex) {
                        $in = _ex.getInputStream();
                        // getEJBHome declares no application exceptions, so any id read here is
                        // reported as UnexpectedException.
                        String _id = $in.read_string();

                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply($in);
                    }
                }

                // Local path for an EJBObject method, so the expected servant type is EJBObject
                // rather than Server.
                ServantObject $so = _servant_preinvoke("_get_EJBHome", class$javax$ejb$EJBObject == null ? (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);

                // no servant available: start over
                if ($so == null) {
                    continue;
                }

                try {
                    // The home returned by the servant is copied through the ORB before the caller
                    // sees it.
                    $result = (EJBHome) Util.copyObject(((EJBObject)$so.servant).getEJBHome(), _orb());

                    return (EJBHome) $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                    // No checked exception but RemoteException is declared, so every thrown object
                    // is copied and wrapped.
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches the EJB handle through the _get_handle getter name. The loop is a do-while with a
     * constant true condition; continue jumps to that condition and so starts the next pass, as in
     * the while loops elsewhere.
     */
    @Override
    public Handle getHandle() throws RemoteException {
        try {
            // Each pass tries the local path first and goes remote only when Util.isLocal is
            // false.
            do {
                Object $result;

                // Local path: a null servant restarts the pass, and any other outcome returns or
                // throws.
                if (Util.isLocal(this)) {
                    ServantObject $so = _servant_preinvoke("_get_handle", class$javax$ejb$EJBObject == null ? (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);

                    // no servant available: start over
                    if ($so == null) {
                        continue;
                    }

                    try {
                        // The handle is copied through the ORB before it is returned.
                        $result = (Handle) Util.copyObject(((EJBObject)$so.servant).getHandle(), _orb());

                        return (Handle) $result;
                    } catch (Throwable _ex) {
                        Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                        throw Util.wrapException(_exCopy);
                    } finally {
                        _servant_postinvoke($so);
                    }

                }

                // Reached only when the object is not local, because the local branch above always
                // returns, throws or continues.
                InputStream $in = null;

                try {
                    org.omg.CORBA.portable.OutputStream $out = null;
        
                    $out = _request("_get_handle", true);
                    $in = (InputStream)_invoke($out);
                    // read_abstract_interface accepts either an object reference or a value,
                    // depending on what the server wrote, and the result is cast to Handle.
                    $result = $in.read_abstract_interface(class$javax$ejb$Handle == null ? (class$javax$ejb$Handle = class$("javax.ejb.Handle")) : class$javax$ejb$Handle);
                    return (Handle) $result;

                } catch (ApplicationException _ex) {
                    $in = (InputStream)_ex.getInputStream();
                    String _id = $in.read_string();

                    // No application exceptions are declared, so every id becomes
                    // UnexpectedException.
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _ex) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply($in);
                }
            } while (true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the child nodes of parentEntityKey in the given hierarchy, limited to includedTypes.
     * The remote path runs first, and the local path copies the object arguments on each pass.
     */
    @Override
    public List getHierarchyChildren(IdentityToken identityToken, EntityKey parentEntityKey, String hierarchyType, Set includedTypes, long transactionStartTime) throws RemoteException, ServerException {
        try {
            // The four object arguments are gathered once, before the loop. Each local attempt
            // copies this array, so the originals are never handed to the servant.
            Object[] objectObject = new java.lang.Object[] {identityToken, parentEntityKey, hierarchyType, includedTypes};

            do {
                Object $result;

                if (!Util.isLocal(this)) {
                    InputStream $in = null;

                    try {
                        OutputStream $out = null;

                        $out = (OutputStream)_request("getHierarchyChildren", true);
                        $out.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken == null ? (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")) : class$oracle$iam$rm$server_api$IdentityToken);
                        $out.write_value(parentEntityKey, class$oracle$iam$rm$server_api$EntityKey == null ? (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")) : class$oracle$iam$rm$server_api$EntityKey);
                        $out.write_value(hierarchyType, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                        // The Set must be Serializable, because the cast is checked before
                        // writing. The long is written after it, last.
                        $out.write_value((Serializable)includedTypes, class$java$util$Set == null ? (class$java$util$Set = class$("java.util.Set")) : class$java$util$Set);
                        $out.write_longlong(transactionStartTime);
                        $in = (InputStream)_invoke($out);
                        // The List result is read as a value and cast on return.
                        $result = $in.read_value(class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                        return (List) $result;

                    } catch (ApplicationException _ex) {
                        $in = (InputStream)_ex.getInputStream();
                        String _id = $in.read_string();

                        // The ServerException id is decoded into a ServerException value and
                        // thrown. Other ids become UnexpectedException.
                        if (_id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
                            ServerException _ex2 = (ServerException)$in.read_value(class$oracle$iam$rm$server_api$ServerException == null ? (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")) : class$oracle$iam$rm$server_api$ServerException);
                            throw _ex2;
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply($in);
                    }
                }

                // Reached only on the local path, since every remote outcome returns, throws or
                // continues.
                ServantObject $so = _servant_preinvoke("getHierarchyChildren", class$oracle$iam$rm$server_api$Server == null ? (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")) : class$oracle$iam$rm$server_api$Server);

                // no servant available: start over
                if ($so == null) {
                    continue;
                }

                try {
                    // The prepared array is copied in one call, so shared references among the
                    // arguments stay shared in the copies.
                    Object[] objectObject2 = Util.copyObjects(objectObject, _orb());

                    // The copies are cast back to their parameter types in the same order as
                    // objectObject was built. transactionStartTime passes straight through, and
                    // the result is copied before it is returned.
                    $result = Util.copyObject(((Server)$so.servant).getHierarchyChildren((IdentityToken)objectObject2[0], (EntityKey)objectObject2[1], (String)objectObject2[2], (Set)objectObject2[3], transactionStartTime), _orb());

                    return (List) $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof ServerException) 
                        throw (ServerException)_exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            } while (true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches one hierarchy node for entityKey in hierarchyType as of transactionStartTime, using
     * the same two-path loop as getHierarchyChildren.
     */
    @Override
    public ServerHierarchyNode getHierarchyNode(IdentityToken identityToken, EntityKey entityKey, String hierarchyType, long transactionStartTime) throws RemoteException, ServerException {
        try {
            // Built once before the loop and copied freshly on each local attempt, in the order
            // token, key, type.
            Object[] objectObject = new java.lang.Object[] {identityToken, entityKey, hierarchyType};

            do {
                Object $result;

                if (!Util.isLocal(this)) {
                    InputStream $in = null;

                    try {
                        OutputStream $out = null;
        
                        $out = (OutputStream)_request("getHierarchyNode", true);
                        $out.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken == null ? (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")) : class$oracle$iam$rm$server_api$IdentityToken);
                        $out.write_value(entityKey, class$oracle$iam$rm$server_api$EntityKey == null ? (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")) : class$oracle$iam$rm$server_api$EntityKey);
                        $out.write_value(hierarchyType, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                        $out.write_longlong(transactionStartTime);
                        $in = (InputStream)_invoke($out);
                        // The reply value is read with the ServerHierarchyNode class.
                        $result = $in.read_value(class$oracle$iam$rm$server_api$ServerHierarchyNode == null ? (class$oracle$iam$rm$server_api$ServerHierarchyNode = class$("oracle.iam.rm.server_api.ServerHierarchyNode")) : class$oracle$iam$rm$server_api$ServerHierarchyNode);
                        return (ServerHierarchyNode) $result;

                    } catch (ApplicationException _ex) {
                        $in = (InputStream)_ex.getInputStream();
                        String _id = $in.read_string();

                        if (_id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
                            ServerException _ex2 = (ServerException)$in.read_value(class$oracle$iam$rm$server_api$ServerException == null ? (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")) : class$oracle$iam$rm$server_api$ServerException);
                            throw _ex2;
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply($in);
                    }
                }

                ServantObject $so = _servant_preinvoke("getHierarchyNode", class$oracle$iam$rm$server_api$Server == null ? (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")) : class$oracle$iam$rm$server_api$Server);

                // no servant available: start over
                if ($so == null) {
                    continue;
                }

                try {
                    // Copies are taken on each local pass, so a retry never reuses an array that
                    // an earlier servant call may have changed.
                    Object[] objectObject2 = Util.copyObjects(objectObject, _orb());

                    $result = Util.copyObject(((Server)$so.servant).getHierarchyNode((IdentityToken)objectObject2[0], (EntityKey)objectObject2[1], (String)objectObject2[2], transactionStartTime), _orb());

                    return (ServerHierarchyNode) $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof ServerException) 
                        throw (ServerException)_exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            } while (true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends identityToken, entityKey and hierarchyType as value types and transactionStartTime as a
     * 64-bit IDL long long, in that fixed order; the server reads them in the same order, so the
     * write order must not change.
     */
    public List getHierarchyParents(final IdentityToken identityToken, final EntityKey entityKey, final String hierarchyType, final long transactionStartTime) throws RemoteException, ServerException {
        // Each Class is read into a local and resolved through class$ only when the field is still
        // null. This is the same lazy caching that the other methods do inline.
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            final OutputStream $out = (OutputStream)this._request("getHierarchyParents", true);
                            // The token's class is resolved first because the token is the first
                            // value written.
                            Class local = class$oracle$iam$rm$server_api$IdentityToken;
                            if (local == null) {
                                local = (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken"));
                            }
                            $out.write_value(identityToken, local);
                            Class local2 = class$oracle$iam$rm$server_api$EntityKey;
                            if (local2 == null) {
                                local2 = (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey"));
                            }
                            $out.write_value(entityKey, local2);
                            Class local3 = class$java$lang$String;
                            if (local3 == null) {
                                local3 = (class$java$lang$String = class$("java.lang.String"));
                            }
                            $out.write_value(hierarchyType, local3);
                            // The long is written after the three values, to match the order in
                            // the Javadoc above.
                            $out.write_longlong(transactionStartTime);
                            final InputStream $in2;
                            // $in and $in2 refer to the same reply stream. $in is the one the
                            // finally block releases.
                            $in = ($in2 = (InputStream)this._invoke($out));
                            final Class secondaryLocalCache = class$java$util$List;
                            Class local4;
                            if (secondaryLocalCache == null) {
                                local4 = (class$java$util$List = class$("java.util.List"));
                            }
                            else {
                                local4 = secondaryLocalCache;
                            }
                            // The List of parents is read as a value and returned.
                            final List $result = (List)$in2.read_value(local4);
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String id = $in.read_string();
                            if (id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
                                final Class secondaryLocalCache2 = class$oracle$iam$rm$server_api$ServerException;
                                Class local5;
                                if (secondaryLocalCache2 == null) {
                                    local5 = (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"));
                                }
                                else {
                                    local5 = secondaryLocalCache2;
                                }
                                throw (ServerException)$in.read_value(local5);
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (RemarshalException $ex2) {
                            continue;
                        }
                    }
                    catch (SystemException ex3) {
                        throw Util.mapSystemException(ex3);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                // Local path: reached only when the object is local. A null servant restarts the
                // loop.
                final ServantObject $so = this._servant_preinvoke("getHierarchyParents", (class$oracle$iam$rm$server_api$Server == null) ? (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")) : class$oracle$iam$rm$server_api$Server);
                if ($so == null) {
                    continue;
                }
                try {
                    // The three object arguments are copied in one call. transactionStartTime is a
                    // primitive and is passed as it is.
                    final Object[] $args = Util.copyObjects(new Object[] { identityToken, entityKey, hierarchyType }, this._orb());
                    final List $result2 = (List)Util.copyObject(((Server)$so.servant).getHierarchyParents((IdentityToken)$args[0], (EntityKey)$args[1], (String)$args[2], transactionStartTime), this._orb());
                    return $result2;
                }
                catch (Throwable $ex3) {
                    // The copied throwable is what the caller sees. A ServerException keeps its
                    // type and anything else is wrapped.
                    final Throwable $ex3b = (Throwable)Util.copyObject($ex3, this._orb());
                    if ($ex3b instanceof ServerException) {
                        throw (ServerException)$ex3b;
                    }
                    throw Util.wrapException($ex3b);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        }
        catch (Throwable undeclared$) {
            // passes any exception on unchanged
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same pattern as getHierarchyParents; the arguments are identityToken, hierarchyType and then
     * transactionStartTime as a long long, and the result is read as a ServerEntity value.
     */
    public ServerEntity getHierarchyRoot(final IdentityToken identityToken, final String hierarchyType, final long transactionStartTime) throws RemoteException, ServerException {
        // Same retry loop as getHierarchyParents. Any throwable reaching the outer catch is
        // rethrown unchanged.
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            final OutputStream $out = (OutputStream)this._request("getHierarchyRoot", true);
                            final Class secondaryLocalCache = class$oracle$iam$rm$server_api$IdentityToken;
                            Class local;
                            if (secondaryLocalCache == null) {
                                local = (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken"));
                            }
                            else {
                                local = secondaryLocalCache;
                            }
                            $out.write_value(identityToken, local);
                            final Class local2 = class$java$lang$String;
                            Class local3;
                            if (local2 == null) {
                                local3 = (class$java$lang$String = class$("java.lang.String"));
                            }
                            else {
                                local3 = local2;
                            }
                            $out.write_value(hierarchyType, local3);
                            // The long goes last as an IDL long long, after the token and the
                            // hierarchy type.
                            $out.write_longlong(transactionStartTime);
                            final InputStream $in2;
                            $in = ($in2 = (InputStream)this._invoke($out));
                            // The ServerEntity class is resolved lazily, like the other cached
                            // classes, before the value is read.
                            final Class local4 = class$oracle$iam$rm$server_api$ServerEntity;
                            Class local5;
                            if (local4 == null) {
                                local5 = (class$oracle$iam$rm$server_api$ServerEntity = class$("oracle.iam.rm.server_api.ServerEntity"));
                            }
                            else {
                                local5 = local4;
                            }
                            final ServerEntity $result = (ServerEntity)$in2.read_value(local5);
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String id = $in.read_string();
                            if (id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
                                final Class local6 = class$oracle$iam$rm$server_api$ServerException;
                                Class local7;
                                if (local6 == null) {
                                    local7 = (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"));
                                }
                                else {
                                    local7 = local6;
                                }
                                // A ServerException value follows its id in the reply and is
                                // thrown as read.
                                throw (ServerException)$in.read_value(local7);
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (RemarshalException $ex2) {
                            continue;
                        }
                    }
                    catch (SystemException ex3) {
                        throw Util.mapSystemException(ex3);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }

                // The local path copies only the two object arguments; transactionStartTime is a primitive
                // and is passed directly.
                final ServantObject $so = this._servant_preinvoke("getHierarchyRoot", (class$oracle$iam$rm$server_api$Server == null) ? (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")) : class$oracle$iam$rm$server_api$Server);
                if ($so == null) {
                    continue;
                }
                try {
                    // Only the token and the type string are copied.
                    final Object[] $args = Util.copyObjects(new Object[] { identityToken, hierarchyType }, this._orb());
                    final ServerEntity $result2 = (ServerEntity)Util.copyObject(((Server)$so.servant).getHierarchyRoot((IdentityToken)$args[0], (String)$args[1], transactionStartTime), this._orb());
                    return $result2;
                }
                catch (Throwable $ex3) {
                    final Throwable $ex3b = (Throwable)Util.copyObject($ex3, this._orb());
                    if ($ex3b instanceof ServerException) {
                        throw (ServerException)$ex3b;
                    }
                    throw Util.wrapException($ex3b);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        }
        catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks up Serializable data for a byte-array key. The key goes as a value of class byte[].
     * The reply is read with Util.readAny, so the result's actual type comes from the type code
     * carried in the any, not from a fixed class.
     */
    public Serializable getIdentityTokenData(final byte[] tokenKey) throws RemoteException, ServerException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            final OutputStream $out = (OutputStream)this._request("getIdentityTokenData", true);
                            Class local;
                            // The field is read and tested in one expression. A null field is
                            // filled from the descriptor "[B".
                            if ((local = array$B) == null) {
                                local = (array$B = class$("[B"));
                            }
                            // cast_array gives write_value its Serializable parameter. The array
                            // is sent whole, as one value.
                            $out.write_value(this.cast_array(tokenKey), local);
                            final InputStream $in2;
                            $in = ($in2 = (InputStream)this._invoke($out));
                            // readAny returns an Object of whatever type the server sent. The cast
                            // to Serializable fails if that type is not Serializable.
                            final Serializable $result = (Serializable)Util.readAny($in2);
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String id = $in.read_string();
                            if (id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
                                final Class local2 = class$oracle$iam$rm$server_api$ServerException;
                                Class local3;
                                if (local2 == null) {
                                    local3 = (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"));
                                }
                                else {
                                    local3 = local2;
                                }
                                throw (ServerException)$in.read_value(local3);
                            }
                            // Any exception id other than ServerException's becomes
                            // UnexpectedException.
                            throw new UnexpectedException(id);
                        }
                        catch (RemarshalException $ex2) {
                            continue;
                        }
                    }
                    catch (SystemException ex3) {
                        throw Util.mapSystemException(ex3);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                final ServantObject $so = this._servant_preinvoke("getIdentityTokenData", (class$oracle$iam$rm$server_api$Server == null) ? (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")) : class$oracle$iam$rm$server_api$Server);
                if ($so == null) {
                    continue;
                }
                try {
                    // The key array is copied so the servant cannot change the caller's bytes.
                    final byte[] $result2 = (byte[])Util.copyObject(tokenKey, this._orb());
                    // The data returned by the servant is copied through the ORB before it is
                    // handed back.
                    final Serializable $result2b = (Serializable)Util.copyObject(((Server)$so.servant).getIdentityTokenData($result2), this._orb());
                    return $result2b;
                }
                catch (Throwable $ex3) {
                    final Throwable $ex3b = (Throwable)Util.copyObject($ex3, this._orb());
                    if ($ex3b instanceof ServerException) {
                        throw (ServerException)$ex3b;
                    }
                    throw Util.wrapException($ex3b);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        }
        catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the mixin of mixinType for an entity. In the remote branch the exception decoding
     * has its own SystemException catch, so a failure while reading the exception id or value is
     * mapped like any other system exception.
     */
    public ServerEntity getMixin(IdentityToken identityToken,
                                 EntityKey entityKey, String mixinType,
                                 long transactionStartTime)
            throws RemoteException, ServerException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out =
                            (OutputStream)this._request("getMixin", true);
                        // Arguments are written in declaration order: identityToken, entityKey, mixinType, then the
                        // long. The server skeleton reads them in that order, so reordering these
                        // writes breaks the call.
                        out.write_value(identityToken,
                                        (class$oracle$iam$rm$server_api$IdentityToken ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$IdentityToken =
                                         class$("oracle.iam.rm.server_api.IdentityToken")) :
                                        class$oracle$iam$rm$server_api$IdentityToken);
                        out.write_value(entityKey,
                                        (class$oracle$iam$rm$server_api$EntityKey ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$EntityKey =
                                         class$("oracle.iam.rm.server_api.EntityKey")) :
                                        class$oracle$iam$rm$server_api$EntityKey);
                        out.write_value(mixinType,
                                        (class$java$lang$String ==
                                         null) ?
                                        (class$java$lang$String =
                                         class$("java.lang.String")) :
                                        class$java$lang$String);
                        out.write_longlong(transactionStartTime);
                        in = (InputStream)this._invoke(out);
                        ServerEntity entity =
                            (ServerEntity)in.read_value((class$oracle$iam$rm$server_api$ServerEntity ==
                                                          null) ?
                                                         (class$oracle$iam$rm$server_api$ServerEntity =
                                                          class$("oracle.iam.rm.server_api.ServerEntity")) :
                                                         class$oracle$iam$rm$server_api$ServerEntity);
                        return entity;
                    } catch (ApplicationException ex) {
                        // Reading the id and value can itself fail with a CORBA system exception,
                        // which the inner catch maps to a RemoteException.
                        try {
                            in = (InputStream)ex.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                                throw ((ServerException)in.read_value((class$oracle$iam$rm$server_api$ServerException ==
                                                                        null) ?
                                                                       (class$oracle$iam$rm$server_api$ServerException =
                                                                        class$("oracle.iam.rm.server_api.ServerException")) :
                                                                       class$oracle$iam$rm$server_api$ServerException));
                            // Reached only for ids other than ServerException's.
                            throw new UnexpectedException(id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        // After the empty RemarshalException handler, control leaves this if-else
                        // and the while loop sends the call again.
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject servant =
                        this._servant_preinvoke("getMixin",
                                                (class$oracle$iam$rm$server_api$Server ==
                                                 null) ?
                                                (class$oracle$iam$rm$server_api$Server =
                                                 class$("oracle.iam.rm.server_api.Server")) :
                                                class$oracle$iam$rm$server_api$Server);
                    // With a null servant the try is skipped entirely, and the loop runs another
                    // pass.
                    if (servant != null)
                        try {
                            // The three object arguments for the local call. transactionStartTime
                            // stays outside, as a primitive.
                            Object[] args = { identityToken,
                                              entityKey, mixinType };
                            // Copying the arguments before the call gives the servant the same
                            // by-value semantics a remote call has, so changes it makes to identityToken,
                            // entityKey or mixinType are not seen by the caller.
                            Object[] copies =
                                Util.copyObjects(args, this._orb());
                            identityToken =
                                    (IdentityToken)copies[0];
                            entityKey = (EntityKey)copies[1];
                            mixinType = (String)copies[2];
                            // The servant receives the copies that replaced the parameters above.
                            Object result =
                                ((Server)servant.servant).getMixin(identityToken,
                                                                   entityKey,
                                                                   mixinType,
                                                                   transactionStartTime);
                            // The result variable is reused to hold the copy. The cast checks that
                            // the copy is a ServerEntity.
                            result =
                                    (ServerEntity)Util.copyObject(result,
                                                                  this._orb());
                            ServerEntity entity = (ServerEntity)result;
                            return entity;
                        } catch (Throwable thrown) {
                            // The parameter is reassigned to its copy, so the ServerException test
                            // and the wrapping below act on the copy.
                            thrown =
                                    (Throwable)Util.copyObject(thrown,
                                                               this._orb());
                            if (thrown instanceof ServerException)
                                throw ((ServerException)thrown);
                            throw Util.wrapException(thrown);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches the EJB primary key through the _get_primaryKey getter name. Its type is not fixed,
     * so the reply is read as an any with Util.readAny. The local path copies the servant's
     * result.
     */
    public Object getPrimaryKey() throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        in = this._invoke(this._request("_get_primaryKey",
                                                        true));
                        // The Object returned carries whatever type the server wrote into the any.
                        Object result =
                            Util.readAny(in);
                        return result;
                    } catch (ApplicationException ex) {
                        try {
                            in = ex.getInputStream();
                            String id = in.read_string();
                            // No application exceptions are declared, so the id always becomes
                            // UnexpectedException.
                            throw new UnexpectedException(id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject servant =
                        this._servant_preinvoke("_get_primaryKey",
                                                (class$javax$ejb$EJBObject ==
                                                 null) ?
                                                (class$javax$ejb$EJBObject =
                                                 class$("javax.ejb.EJBObject")) :
                                                class$javax$ejb$EJBObject);
                    // A null servant skips the local call, and the loop retries.
                    if (servant != null)
                        try {
                            // There are no arguments to copy. Only the servant's result is copied
                            // below.
                            Object result =
                                ((EJBObject)servant.servant).getPrimaryKey();
                            // The copy is what is returned, so the caller does not share the key
                            // object with the servant.
                            result = Util.copyObject(result, this._orb());
                            return result;
                        } catch (Throwable thrown) {
                            thrown =
                                    (Throwable)Util.copyObject(thrown,
                                                               this._orb());
                            throw Util.wrapException(thrown);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns objects related to entityKey through relationshipId as of transactionStartTime. It
     * has the same structure as getMixin, including the nested SystemException catch around
     * exception decoding.
     */
    public List getRelatedObjects(IdentityToken identityToken,
                                  EntityKey entityKey, String relationshipId,
                                  long transactionStartTime)
            throws RemoteException, ServerException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out =
                            (OutputStream)this._request("getRelatedObjects", true);
                        out.write_value(identityToken,
                                        (class$oracle$iam$rm$server_api$IdentityToken ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$IdentityToken =
                                         class$("oracle.iam.rm.server_api.IdentityToken")) :
                                        class$oracle$iam$rm$server_api$IdentityToken);
                        out.write_value(entityKey,
                                        (class$oracle$iam$rm$server_api$EntityKey ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$EntityKey =
                                         class$("oracle.iam.rm.server_api.EntityKey")) :
                                        class$oracle$iam$rm$server_api$EntityKey);
                        // relationshipId is the third value written, and the long follows it.
                        out.write_value(relationshipId,
                                        (class$java$lang$String ==
                                         null) ?
                                        (class$java$lang$String =
                                         class$("java.lang.String")) :
                                        class$java$lang$String);
                        // Written last as an IDL long long.
                        out.write_longlong(transactionStartTime);
                        in = (InputStream)this._invoke(out);
                        List list =
                            (List)in.read_value((class$java$util$List ==
                                                  null) ? (class$java$util$List =
                                                           class$("java.util.List")) :
                                                 class$java$util$List);
                        return list;
                    } catch (ApplicationException ex) {
                        try {
                            in =
                                    (InputStream)ex.getInputStream();
                            String id =
                                    ((InputStream)in).read_string();
                            if (id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                                throw ((ServerException)((InputStream)in).read_value((class$oracle$iam$rm$server_api$ServerException ==
                                                                                       null) ?
                                                                                      (class$oracle$iam$rm$server_api$ServerException =
                                                                                       class$("oracle.iam.rm.server_api.ServerException")) :
                                                                                      class$oracle$iam$rm$server_api$ServerException));
                            throw new UnexpectedException(id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply((InputStream)in);
                    }
                } else {
                    ServantObject servant =
                        this._servant_preinvoke("getRelatedObjects",
                                                (class$oracle$iam$rm$server_api$Server ==
                                                 null) ?
                                                (class$oracle$iam$rm$server_api$Server =
                                                 class$("oracle.iam.rm.server_api.Server")) :
                                                class$oracle$iam$rm$server_api$Server);
                    if (servant != null)
                        try {
                            // The token, the key and the relationship id are copied together, and
                            // the parameters are then replaced by the copies.
                            Object[] args = { identityToken,
                                              entityKey, relationshipId };
                            Object[] copies =
                                Util.copyObjects(args, this._orb());
                            identityToken =
                                    (IdentityToken)copies[0];
                            entityKey = (EntityKey)copies[1];
                            relationshipId = (String)copies[2];
                            Object result =
                                ((Server)servant.servant).getRelatedObjects(identityToken,
                                                                            entityKey,
                                                                            relationshipId,
                                                                            transactionStartTime);
                            // The List from the servant is copied before it is returned.
                            result =
                                    (List)Util.copyObject(result, this._orb());
                            List list = (List)result;
                            return list;
                        } catch (Throwable thrown) {
                            thrown =
                                    (Throwable)Util.copyObject(thrown,
                                                               this._orb());
                            if (thrown instanceof ServerException)
                                throw ((ServerException)thrown);
                            throw Util.wrapException(thrown);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the audit summary for an entity. Only the token and the key are sent, so there is no
     * long argument and the local copy covers every argument.
     */
    public ServerAuditSummary getServerAuditSummary(IdentityToken identityToken,
                                                    EntityKey entityKey)
            throws RemoteException, ServerException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out =
                            (OutputStream)this._request("getServerAuditSummary",
                                                        true);
                        out.write_value(identityToken,
                                        (class$oracle$iam$rm$server_api$IdentityToken ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$IdentityToken =
                                         class$("oracle.iam.rm.server_api.IdentityToken")) :
                                        class$oracle$iam$rm$server_api$IdentityToken);
                        out.write_value(entityKey,
                                        (class$oracle$iam$rm$server_api$EntityKey ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$EntityKey =
                                         class$("oracle.iam.rm.server_api.EntityKey")) :
                                        class$oracle$iam$rm$server_api$EntityKey);
                        in = (InputStream)this._invoke(out);
                        // The reply value is read with the model-package summary class, the same
                        // type that is declared as the return type.
                        ServerAuditSummary summary =
                            (ServerAuditSummary)in.read_value((class$oracle$iam$rm$server_api$model$ServerAuditSummary ==
                                                                null) ?
                                                               (class$oracle$iam$rm$server_api$model$ServerAuditSummary =
                                                                class$("oracle.iam.rm.server_api.model.ServerAuditSummary")) :
                                                               class$oracle$iam$rm$server_api$model$ServerAuditSummary);
                        return summary;
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream)ex.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                                throw ((ServerException)in.read_value((class$oracle$iam$rm$server_api$ServerException ==
                                                                        null) ?
                                                                       (class$oracle$iam$rm$server_api$ServerException =
                                                                        class$("oracle.iam.rm.server_api.ServerException")) :
                                                                       class$oracle$iam$rm$server_api$ServerException));
                            throw new UnexpectedException(id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject servant =
                        this._servant_preinvoke("getServerAuditSummary",
                                                (class$oracle$iam$rm$server_api$Server ==
                                                 null) ?
                                                (class$oracle$iam$rm$server_api$Server =
                                                 class$("oracle.iam.rm.server_api.Server")) :
                                                class$oracle$iam$rm$server_api$Server);
                    if (servant != null)
                        try {
                            // Both arguments are objects and are copied in one call.
                            Object[] args = { identityToken,
                                              entityKey };
                            Object[] copies =
                                Util.copyObjects(args, this._orb());
                            identityToken =
                                    (IdentityToken)copies[0];
                            entityKey = (EntityKey)copies[1];
                            Object result =
                                ((Server)servant.servant).getServerAuditSummary(identityToken,
                                                                                entityKey);
                            // The summary is copied so the caller's object is independent of the
                            // servant's.
                            result =
                                    (ServerAuditSummary)Util.copyObject(result,
                                                                        this._orb());
                            ServerAuditSummary summary =
                                (ServerAuditSummary)result;
                            return summary;
                        } catch (Throwable thrown) {
                            thrown =
                                    (Throwable)Util.copyObject(thrown,
                                                               this._orb());
                            if (thrown instanceof ServerException)
                                throw ((ServerException)thrown);
                            throw Util.wrapException(thrown);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Stores the result and breaks out of the loop instead of returning inside it; the return
     * after the loop is reached only through those breaks. With no catch-all, only the declared
     * exceptions and unchecked throwables leave this method.
     */
    public ServerChangeSummary getServerChangeSummary(IdentityToken identityToken, EntityKey entityKey, String entityId)
            throws RemoteException, ServerException {
        // The null is only a starting value. Both breaks come right after summary is assigned.
        ServerChangeSummary summary =
                null;
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) _request("getServerChangeSummary", true);
                    out.write_value(identityToken, (class$oracle$iam$rm$server_api$IdentityToken != null) ? class$oracle$iam$rm$server_api$IdentityToken :
                        (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                    out.write_value(entityKey, (class$oracle$iam$rm$server_api$EntityKey != null) ? class$oracle$iam$rm$server_api$EntityKey :
                        (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")));
                    out.write_value(entityId, (class$java$lang$String != null) ? class$java$lang$String :
                        (class$java$lang$String = class$("java.lang.String")));
                    in = (InputStream) _invoke(out);
                    summary = (ServerChangeSummary) in.read_value((class$oracle$iam$rm$server_api$model$ServerChangeSummary != null)
                            ? class$oracle$iam$rm$server_api$model$ServerChangeSummary :
                        (class$oracle$iam$rm$server_api$model$ServerChangeSummary = class$(
                             "oracle.iam.rm.server_api.model.ServerChangeSummary")));
                    // Leaves the while loop with summary set from the reply. The finally block
                    // still releases the stream.
                    break;
                } catch (ApplicationException appException) {
                    try {
                        in = (InputStream) appException.getInputStream();
                        String exceptionId = in.read_string();
                        // ServerException is the only decoded id. Its value is read from the same
                        // stream that the id came from.
                        if (exceptionId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException) ((InputStream) in).read_value((class$oracle$iam$rm$server_api$ServerException != null)
                                ? class$oracle$iam$rm$server_api$ServerException :
                                (class$oracle$iam$rm$server_api$ServerException = class$(
                                     "oracle.iam.rm.server_api.ServerException")));

                        throw new UnexpectedException(exceptionId);
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                } catch (RemarshalException remarshal) {
                    continue;
                } catch (SystemException systemException) {
                    throw Util.mapSystemException(systemException);
                } finally {
                    _releaseReply(in);
                }
            } else {
                // Co-located servant: call it directly with copied arguments
                ServantObject so = _servant_preinvoke("getServerChangeSummary",
                                   ((class$oracle$iam$rm$server_api$Server != null) ? class$oracle$iam$rm$server_api$Server
                                    : (class$oracle$iam$rm$server_api$Server = class$(
                        "oracle.iam.rm.server_api.Server"))));
                // A null servant restarts the loop, which may then take the remote path.
                if (so == null)
                continue;
                try {
                    // The token, the key and entityId are copied together before the servant sees
                    // them.
                    Object[] args = Util.copyObjects(new Object[] { identityToken, entityKey, entityId }, _orb());
                    IdentityToken identityTokenCopy = (IdentityToken) args[0];
                    EntityKey entityKeyCopy = (EntityKey) args[1];
                    String entityIdCopy = (String) args[2];
                    Object result = ((Server) so.servant).getServerChangeSummary(identityTokenCopy, entityKeyCopy, entityIdCopy);
                    // The servant's summary is copied and then cast into summary before the break.
                    result = Util.copyObject(result, _orb());
                    summary =
                        (ServerChangeSummary) result;
                    break;
                } catch (Throwable thrown) {
                    Throwable ex = (Throwable) Util.copyObject(thrown, _orb());
                    if (ex instanceof ServerException)
                        throw ((ServerException) ex);
                    throw Util.wrapException(ex);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
        // summary here comes from either the remote reply or the local copy.
        return summary;
    }

    /**
     * Fetches server metadata for a locale. The Locale is sent as a value; on the local path it is
     * copied alone with copyObject, since it is the only argument.
     */
    public ServerMetaData getServerMetaData(Locale locale)
            throws RemoteException, ServerException {
        ServerMetaData metaData =
                null;
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) _request("getServerMetaData", true);
                    // The Locale is the only argument and goes as a value, so a null locale is
                    // encodable.
                    out.write_value(locale, (class$java$util$Locale != null) ? class$java$util$Locale :
                        (class$java$util$Locale = class$("java.util.Locale")));
                    in = (InputStream) _invoke(out);
                    metaData = (ServerMetaData) in.read_value((class$oracle$iam$rm$server_api$ServerMetaData != null)
                            ? class$oracle$iam$rm$server_api$ServerMetaData :
                        (class$oracle$iam$rm$server_api$ServerMetaData = class$(
                             "oracle.iam.rm.server_api.ServerMetaData")));
                    break;
                } catch (ApplicationException appException) {
                    try {
                        in = (InputStream) appException.getInputStream();
                        String exceptionId = in.read_string();
                        if (exceptionId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException) ((InputStream) in).read_value((class$oracle$iam$rm$server_api$ServerException != null)
                                ? class$oracle$iam$rm$server_api$ServerException :
                                (class$oracle$iam$rm$server_api$ServerException = class$(
                                     "oracle.iam.rm.server_api.ServerException")));

                        throw new UnexpectedException(exceptionId);
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                } catch (RemarshalException remarshal) {
                    continue;
                } catch (SystemException systemException) {
                    throw Util.mapSystemException(systemException);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject so = _servant_preinvoke("getServerMetaData",
                                   ((class$oracle$iam$rm$server_api$Server != null) ? class$oracle$iam$rm$server_api$Server
                                    : (class$oracle$iam$rm$server_api$Server = class$(
                        "oracle.iam.rm.server_api.Server"))));
                if (so == null)
                continue;
                try {
                    // result is reused three times: first for the copied Locale, then for the
                    // servant's answer, then for that answer's copy.
                    Object result = Util.copyObject(locale, _orb());
                    Locale localeCopy = (Locale) result;
                    // The servant gets the copied Locale, never the caller's.
                    result = ((Server) so.servant).getServerMetaData(localeCopy);
                    result = Util.copyObject(result, _orb());
                    metaData =
                        (ServerMetaData) result;
                    break;
                } catch (Throwable thrown) {
                    Throwable ex = (Throwable) Util.copyObject(thrown, _orb());
                    if (ex instanceof ServerException)
                        throw ((ServerException) ex);
                    throw Util.wrapException(ex);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
        // Reached only through a break, after metaData has been set.
        return metaData;
    }

    /**
     * Tells whether entityKey has children in hierarchyType among includedTypes. It uses the
     * break-then-return structure of getServerChangeSummary, and its result is a primitive
     * boolean.
     */
    public boolean hasHierarchyChildren(IdentityToken identityToken, EntityKey entityKey, String hierarchyType, Set includedTypes,
                                        long transactionStartTime)
            throws RemoteException, ServerException {
        // The false is only a starting value. Both breaks come after hasChildren is assigned.
        boolean hasChildren =   false;
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) _request("hasHierarchyChildren", true);
                    out.write_value(identityToken, (class$oracle$iam$rm$server_api$IdentityToken != null) ? class$oracle$iam$rm$server_api$IdentityToken :
                        (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                    out.write_value(entityKey, (class$oracle$iam$rm$server_api$EntityKey != null) ? class$oracle$iam$rm$server_api$EntityKey :
                        (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")));
                    out.write_value(hierarchyType, (class$java$lang$String != null) ? class$java$lang$String :
                        (class$java$lang$String = class$("java.lang.String")));
                    out.write_value((Serializable) includedTypes, (class$java$util$Set != null) ? class$java$util$Set :
                        (class$java$util$Set = class$("java.util.Set")));
                    out.write_longlong(transactionStartTime);
                    in = (InputStream) _invoke(out);
                    // read_boolean already returns a primitive, so the cast has no effect.
                    hasChildren = (boolean) in.read_boolean();
                    break;
                } catch (ApplicationException appException) {
                    try {
                        in = (InputStream) appException.getInputStream();
                        String exceptionId = in.read_string();
                        if (exceptionId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException) ((InputStream) in).read_value((class$oracle$iam$rm$server_api$ServerException != null)
                                ? class$oracle$iam$rm$server_api$ServerException :
                                (class$oracle$iam$rm$server_api$ServerException = class$(
                                     "oracle.iam.rm.server_api.ServerException")));

                        throw new UnexpectedException(exceptionId);
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                } catch (RemarshalException remarshal) {
                    continue;
                } catch (SystemException systemException) {
                    throw Util.mapSystemException(systemException);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject so = _servant_preinvoke("hasHierarchyChildren",
                                   ((class$oracle$iam$rm$server_api$Server != null) ? class$oracle$iam$rm$server_api$Server
                                    : (class$oracle$iam$rm$server_api$Server = class$(
                        "oracle.iam.rm.server_api.Server"))));
                if (so == null)
                continue;
                try {
                    // transactionStartTime is a primitive and needs no copy, so only the four object
                    // arguments are copied.
                    Object[] args = Util.copyObjects(new Object[] {identityToken, entityKey, hierarchyType, includedTypes}, _orb());
                    IdentityToken identityTokenCopy = (IdentityToken) args[0];
                    EntityKey entityKeyCopy = (EntityKey) args[1];
                    String hierarchyTypeCopy = (String) args[2];
                    Set includedTypesCopy = (Set) args[3];
                    // A boolean result is a primitive, so unlike the object results elsewhere it
                    // is not copied.
                    boolean result = ((Server) so.servant).hasHierarchyChildren(identityTokenCopy,entityKeyCopy,hierarchyTypeCopy, includedTypesCopy, transactionStartTime);
                    hasChildren = result;
                    break;
                } catch (Throwable thrown) {
                    Throwable ex = (Throwable) Util.copyObject(thrown, _orb());
                    if (ex instanceof ServerException)
                        throw ((ServerException) ex);
                    throw Util.wrapException(ex);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
        // Holds the value from whichever path ran last, before its break.
        return hasChildren;
    }

    /**
     * Compares this EJB object with another. The argument is written with Util.writeRemoteObject,
     * so it is sent as an object reference, not as a value. On the local path it is copied through
     * the ORB before it reaches the servant.
     */
    public boolean isIdentical(EJBObject rhsEJBObject)
            throws RemoteException {
        boolean identical =
                false;
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                    // writeRemoteObject marshals the EJBObject as a remote reference, so the
                    // server compares object identities.
                    Util.writeRemoteObject(out, rhsEJBObject);
                    in = _invoke(out);
                    // The reply is just the boolean answer.
                    identical = in.read_boolean();
                    break;
                } catch (ApplicationException appException) {
                    try {
                        in = appException.getInputStream();
                        String exceptionId = in.read_string();
                        // isIdentical declares no application exceptions, so every id becomes
                        // UnexpectedException.
                        throw new UnexpectedException(exceptionId);
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                } catch (RemarshalException remarshal) {
                    continue;
                } catch (SystemException systemException) {
                    throw Util.mapSystemException(systemException);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject so = _servant_preinvoke("isIdentical",
                                   ((class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject
                                    : (class$javax$ejb$EJBObject = class$(
                        "javax.ejb.EJBObject"))));
                if (so == null)
                continue;
                try {
                    // The other object is copied through the ORB, as every object argument on the
                    // local path is.
                    EJBObject objectCopy = (EJBObject) Util.copyObject(rhsEJBObject, _orb());
                    boolean result = ((EJBObject) so.servant).isIdentical(objectCopy);
                    identical = result;
                    break;
                } catch (Throwable thrown) {
                    // Any throwable is copied and wrapped. RemoteException is the only checked
                    // exception declared.
                    throw Util.wrapException((Throwable) Util.copyObject(thrown, _orb()));
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
        // Holds the value from whichever path broke out of the loop.
        return identical;
    }

	/**
	 * Same call path as the other operations: local servant on copied arguments, else marshal over
	 * IIOP. The argument order written below (identityToken, objectTypeId, attributeId, filterValues,
	 * transactionStartTime) must match what the server skeleton reads.
	 */
	public List lookup(IdentityToken identityToken, String objectTypeId, String attributeId, List filterValues, long transactionStartTime) throws RemoteException,
			ServerException {
		// The local path comes first. The servant's exception is kept in thisEx so it can be
		// copied after the inner try while still inside the finally that calls
		// _servant_postinvoke.
		try {
			while (true) {
				if (Util.isLocal(this)) {
					ServantObject $so = ((ObjectImpl) this)._servant_preinvoke("lookup", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server
							: (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
					// no servant available: check locality again
					if ($so == null)
						continue;
					try {
						// Stays null when the servant returns normally, and that is how the code
						// tells success from failure below.
						Throwable thisEx = null;
						List result = null;
						try {
							// Arguments are copied together in one call so objects shared between
							// them stay shared in the copy; transactionStartTime is a primitive and needs no
							// copy.
							Object[] copyArgs = Util.copyObjects(new Object[] { identityToken, objectTypeId, attributeId, filterValues },
									((ObjectImpl) this)._orb());
							IdentityToken identityTokenCopy = (IdentityToken) copyArgs[0];
							String objectTypeIdCopy = (String) copyArgs[1];
							String attributeIdCopy = (String) copyArgs[2];
							List filterValuesCopy = (List) copyArgs[3];
							result = (List) Util.copyObject(((Server) ($so.servant)).lookup(identityTokenCopy, objectTypeIdCopy, attributeIdCopy, filterValuesCopy, transactionStartTime),
									((ObjectImpl) this)._orb());
						} catch (Throwable $ex) {
							thisEx = $ex;
						}
						// Success returns the copied list. The finally block still calls
						// _servant_postinvoke.
						if (thisEx == null)
							return result;
						// The captured throwable is copied before its type is tested.
						Throwable $ex = (Throwable) Util.copyObject(thisEx, ((ObjectImpl) this)._orb());
						if ($ex instanceof ServerException)
							throw (ServerException) $ex;
						throw Util.wrapException($ex);
					} finally {
						((ObjectImpl) this)._servant_postinvoke($so);
					}
				}
				// Reached only when the object is not local, because the local branch above
				// returns, throws or continues.
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				org.omg.CORBA_2_3.portable.OutputStream $out = null;
				try {
					$out = (org.omg.CORBA_2_3.portable.OutputStream) (((ObjectImpl) this)._request("lookup", true));
					$out.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken
							: (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
					$out.write_value(objectTypeId, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					$out.write_value(attributeId, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					// The cast to Serializable is needed by write_value; a filterValues list that is
					// not Serializable fails here with ClassCastException.
					$out.write_value((Serializable) filterValues, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
					$out.write_longlong(transactionStartTime);
					// The reply stream is kept in $in so the finally block releases it.
					$in = (org.omg.CORBA_2_3.portable.InputStream) (((ObjectImpl) this)._invoke($out));
					List $result = (List) $in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
					return $result;
				} catch (org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						// The exception's repository id is read before its value, as in every
						// other remote branch.
						String _id = $in.read_string();
						if (_id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
							throw (ServerException) $in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException
									: (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));
						else
							throw new UnexpectedException(_id);
					} catch (org.omg.CORBA.SystemException ex) {
						throw Util.mapSystemException(ex);
					}
				} catch (org.omg.CORBA.portable.RemarshalException $rm) {
					continue;
				} catch (org.omg.CORBA.SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply($in);
				}
			}
		} catch (Throwable $ex) {
			throw rethrow$($ex);
		}
	}

	/**
	 * The timeOfInvokation value travels as a CORBA long long, so the full 64-bit range reaches the server.
	 */
	public boolean quickValidate(IdentityToken identityToken, long timeOfInvokation) throws RemoteException, ServerException {
		// The local path first tests whether the servant is in this process. The remote path
		// writes the token and then the long, and reads a boolean.
		try {
			while (true) {
				if (Util.isLocal(this)) {
					ServantObject $so = ((ObjectImpl) this)._servant_preinvoke("quickValidate", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server
							: (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
					// no servant available: check locality again
					if ($so == null)
						continue;
					try {
						Throwable thisEx = null;
						// A default that is returned only when the servant call succeeds and
						// assigns a real value.
						boolean result = false;
						try {
							// Only the token needs copying; timeOfInvokation is a primitive.
							identityToken = (IdentityToken) Util.copyObject(identityToken, ((ObjectImpl) this)._orb());
							result = ((Server) ($so.servant)).quickValidate(identityToken, timeOfInvokation);
						} catch (Throwable $ex) {
							thisEx = $ex;
						}
						// When no throwable was captured, the servant's boolean is returned
						// directly. It is a primitive, so it needs no copy.
						if (thisEx == null)
							return result;
						Throwable $ex = (Throwable) Util.copyObject(thisEx, ((ObjectImpl) this)._orb());
						if ($ex instanceof ServerException)
							throw (ServerException) $ex;
						throw Util.wrapException($ex);
					} finally {
						((ObjectImpl) this)._servant_postinvoke($so);
					}
				}
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				org.omg.CORBA_2_3.portable.OutputStream $out = null;
				try {
					$out = (org.omg.CORBA_2_3.portable.OutputStream) (((ObjectImpl) this)._request("quickValidate", true));
					$out.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken
							: (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
					$out.write_longlong(timeOfInvokation);
					$in = (org.omg.CORBA_2_3.portable.InputStream) (((ObjectImpl) this)._invoke($out));
					// The reply body is just the boolean.
					boolean $result = ($in.read_boolean());
					return $result;
				} catch (org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						String _id = $in.read_string();
						if (_id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
							throw (ServerException) $in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException
									: (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));
						else
							throw new UnexpectedException(_id);
					} catch (org.omg.CORBA.SystemException ex) {
						throw Util.mapSystemException(ex);
					}
				} catch (org.omg.CORBA.portable.RemarshalException $rm) {
					continue;
				} catch (org.omg.CORBA.SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply($in);
				}
			}
		} catch (Throwable $ex) {
			throw rethrow$($ex);
		}
	}

	/**
	 * EJBObject.remove, with no arguments and no result. The only application exception it decodes
	 * is RemoveException, by its repository id; a local servant's RemoveException is copied and
	 * thrown as that type.
	 */
	public void remove() throws RemoteException, RemoveException {
		try {
			while (true) {
				if (Util.isLocal(this)) {
					ServantObject $so = ((ObjectImpl) this)._servant_preinvoke("remove", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
							: (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
					// no servant available: check locality again
					if ($so == null)
						continue;
					try {
						Throwable thisEx = null;
						try {
							((EJBObject) ($so.servant)).remove();
						} catch (Throwable $ex) {
							thisEx = $ex;
						}
						// Normal completion of the local remove ends the method. There is no
						// result to copy.
						if (thisEx == null)
							return;
						Throwable $ex = (Throwable) Util.copyObject(thisEx, ((ObjectImpl) this)._orb());
						// RemoveException is the only checked application exception that keeps its
						// type. Everything else is wrapped.
						if ($ex instanceof RemoveException)
							throw (RemoveException) $ex;
						throw Util.wrapException($ex);
					} finally {
						((ObjectImpl) this)._servant_postinvoke($so);
					}
				}
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				try {
					org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) (((ObjectImpl) this)._request(
							"remove", true));
					((ObjectImpl) this)._invoke($out);
					// A void call's reply carries nothing to read, so the method returns as soon
					// as _invoke completes.
					return;
				} catch (org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						String _id = $in.read_string();
						// This id names RemoveException. Any other id becomes UnexpectedException.
						if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
							throw (RemoveException) $in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException
									: (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")));
						else
							throw new UnexpectedException(_id);
					} catch (org.omg.CORBA.SystemException ex) {
						throw Util.mapSystemException(ex);
					}
				} catch (org.omg.CORBA.portable.RemarshalException $rm) {
					continue;
				} catch (org.omg.CORBA.SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply($in);
				}
			}
		} catch (Throwable $ex) {
			throw rethrow$($ex);
		}
	}


    /**
     * Returns approvers for the persons selected by personFilterCriterion, limited to
     * eligibleApproversFilter and paged as a ServerPaginatedResultSet. It has no outer catch-all
     * and tests the remote path first.
     */
    public ServerPaginatedResultSet resolvePersonApprovers(IdentityToken identityToken,
                                                           FilterCriterion personFilterCriterion,
                                                           FilterCriterion eligibleApproversFilter, Set attributeIds,
                                                           long transactionStartTime) throws RemoteException, ServerException {
        // The loop ends only by a return or a throw. A null servant or a remarshal starts another
        // pass.
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("resolvePersonApprovers", true);
                        out.write_value(identityToken,
                                                 class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        // Both filters use the same cached FilterCriterion class. The person
                        // filter goes first and the eligible approvers filter second.
                        out.write_value(personFilterCriterion,
                                                 class$oracle$iam$rm$server_api$FilterCriterion != null ? class$oracle$iam$rm$server_api$FilterCriterion : (class$oracle$iam$rm$server_api$FilterCriterion = class$("oracle.iam.rm.server_api.FilterCriterion")));
                        out.write_value(eligibleApproversFilter,
                                                 class$oracle$iam$rm$server_api$FilterCriterion != null ? class$oracle$iam$rm$server_api$FilterCriterion : (class$oracle$iam$rm$server_api$FilterCriterion = class$("oracle.iam.rm.server_api.FilterCriterion")));
                        out.write_value((Serializable)attributeIds,
                                                 class$java$util$Set != null ? class$java$util$Set : (class$java$util$Set = class$("java.util.Set")));
                        // transactionStartTime goes over the wire as a 64-bit CORBA long long, so the full long
                        // range is kept.
                        out.write_longlong(transactionStartTime);
                        // The reply stream is kept in 'in' so that the finally block can
                        // release it whether the call returns or throws.
                        in = (InputStream)_invoke(out);
                        // The paged result is read as a value of its declared class.
                        ServerPaginatedResultSet result = (ServerPaginatedResultSet)in.read_value(class$oracle$iam$rm$server_api$ServerPaginatedResultSet != null ? class$oracle$iam$rm$server_api$ServerPaginatedResultSet : (class$oracle$iam$rm$server_api$ServerPaginatedResultSet = class$("oracle.iam.rm.server_api.ServerPaginatedResultSet")));
                        return result;
                    } catch (ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String remId = in.read_string();
                        if (remId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException)in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));
                        throw new UnexpectedException(remId);
                    } catch (RemarshalException e) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            }
            // Reached only on the local path. A null target skips the block below, and the loop
            // retries.
            ServantObject target = _servant_preinvoke("resolvePersonApprovers",
                                                             class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
            // Only a non-null servant is called. Otherwise control falls to the end of the loop
            // body.
            if (target != null) {
                try {
                    // The object arguments are copied in a single call so that references shared
                    // among them stay shared in the copies. The servant gets by-value semantics,
                    // as it would over the wire. transactionStartTime is a primitive and needs no copy.
                    Object copyIn[] = Util.copyObjects(new Object[] { identityToken, personFilterCriterion,
                                                                    eligibleApproversFilter, attributeIds }, _orb());
                    IdentityToken identityTokenCopy = (IdentityToken)copyIn[0];
                    FilterCriterion personFilterCriterionCopy = (FilterCriterion)copyIn[1];
                    FilterCriterion eligibleApproversFilterCopy = (FilterCriterion)copyIn[2];
                    Set attributeIdsCopy = (Set)copyIn[3];
                    ServerPaginatedResultSet result = (ServerPaginatedResultSet)Util.copyObject(((Server)target.servant).resolvePersonApprovers(identityTokenCopy,
                                                                                                                      personFilterCriterionCopy,
                                                                                                                      eligibleApproversFilterCopy,
                                                                                                                      attributeIdsCopy,
                                                                                                                      transactionStartTime),
                                                                                                                      _orb());
                    return result;
                } catch (Throwable thrown) {
                    Throwable copiedThrowable = (Throwable)Util.copyObject(thrown, _orb());
                    if (copiedThrowable instanceof ServerException)
                        throw (ServerException)copiedThrowable;
                    throw Util.wrapException(copiedThrowable);
                } finally {
                    _servant_postinvoke(target);
                }
            }
        }
    }


    /**
     * Runs a search for definitionId and operationId, with criteria and columns as of
     * transactionStartTime, and returns a ServerPaginatedResultSet. Its structure matches
     * resolvePersonApprovers.
     */
    public ServerPaginatedResultSet search(IdentityToken identityToken, String definitionId, String operationId,
                                           CriterionSet criterionSet, ColumnSet columnSet,
                                           long transactionStartTime) throws RemoteException, ServerException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // The server side reads the definition id and operation id as values, in this
                        // order. Either may be null when sent as a value.
                        OutputStream out = (OutputStream)_request("search", true);
                        out.write_value(identityToken,
                                                 class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        out.write_value(definitionId,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(operationId,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        // The criteria and the columns are sent as values of their own classes,
                        // after the two id strings.
                        out.write_value(criterionSet,
                                                 class$oracle$iam$rm$server_api$CriterionSet != null ? class$oracle$iam$rm$server_api$CriterionSet : (class$oracle$iam$rm$server_api$CriterionSet = class$("oracle.iam.rm.server_api.CriterionSet")));
                        out.write_value(columnSet,
                                                 class$oracle$iam$rm$server_api$ColumnSet != null ? class$oracle$iam$rm$server_api$ColumnSet : (class$oracle$iam$rm$server_api$ColumnSet = class$("oracle.iam.rm.server_api.ColumnSet")));
                        // transactionStartTime is written last, after the column set, to match the
                        // server-side read order.
                        out.write_longlong(transactionStartTime);
                        in = (InputStream)_invoke(out);
                        // The paged result set is rebuilt from the reply value.
                        ServerPaginatedResultSet result =
                            (ServerPaginatedResultSet)in.read_value(class$oracle$iam$rm$server_api$ServerPaginatedResultSet != null ? class$oracle$iam$rm$server_api$ServerPaginatedResultSet : (class$oracle$iam$rm$server_api$ServerPaginatedResultSet = class$("oracle.iam.rm.server_api.ServerPaginatedResultSet")));
                        return result;
                    } catch (ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String remId = in.read_string();
                        if (remId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException)in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));
                        throw new UnexpectedException(remId);
                    } catch (RemarshalException e) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            }
            ServantObject target = _servant_preinvoke("search",
                                                             class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
            if (target != null) {
                try {
                    // The five object arguments are copied in one call, so shared references among
                    // them stay shared. The long passes through unchanged.
                    Object copyIn[] = Util.copyObjects(new Object[] { identityToken, definitionId, operationId, criterionSet, columnSet }, _orb());
                    IdentityToken identityTokenCopy = (IdentityToken)copyIn[0];
                    String definitionIdCopy = (String)copyIn[1];
                    String operationIdCopy = (String)copyIn[2];
                    CriterionSet criterionSetCopy = (CriterionSet)copyIn[3];
                    ColumnSet columnSetCopy = (ColumnSet)copyIn[4];
                    // The servant's result set is copied before it is returned to the caller.
                    ServerPaginatedResultSet result = (ServerPaginatedResultSet)Util.copyObject(((Server)target.servant).search(identityTokenCopy,
                                                                                                                 definitionIdCopy,
                                                                                                                 operationIdCopy,
                                                                                                                 criterionSetCopy,
                                                                                                                 columnSetCopy,
                                                                                                                 transactionStartTime),
                                                                                                                 _orb());
                    return result;
                } catch (Throwable thrown) {
                    Throwable copiedThrowable = (Throwable)Util.copyObject(thrown, _orb());
                    if (copiedThrowable instanceof ServerException)
                        throw (ServerException)copiedThrowable;
                    throw Util.wrapException(copiedThrowable);
                } finally {
                    _servant_postinvoke(target);
                }
            }
        }
    }


    /**
     * Sends the token, transactionId, three id strings and an argument map, and returns the Map
     * the server produces. Its structure matches search.
     */
    public Map supplement(IdentityToken identityToken, long transactionId, String definitionId, String operationId,
                          String localOperationId, Map argumentMap) throws RemoteException, ServerException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("supplement", true);
                        // The token is the first value written, and the long follows it directly.
                        out.write_value(identityToken,
                                                 class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        // transactionId goes second, as a 64-bit long long, between the token and the
                        // three id strings. The server side must read it in the same position.
                        out.write_longlong(transactionId);
                        out.write_value(definitionId,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(operationId,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(localOperationId,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        // The argument map must be Serializable, because the cast is checked
                        // before it is written.
                        out.write_value((Serializable)argumentMap,
                                                 class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                        in = (InputStream)_invoke(out);
                        // The returned Map is read as a value, so its concrete class is whatever
                        // the server serialized.
                        Map result = (Map)in.read_value(class$java$util$Map != null ? class$java$util$Map :
                                                               (class$java$util$Map = class$("java.util.Map")));
                        return result;
                    } catch (ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String remId = in.read_string();
                        if (remId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException)in.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));
                        throw new UnexpectedException(remId);
                    } catch (RemarshalException e) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            }
            ServantObject target = _servant_preinvoke("supplement",
                                                             class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
            if (target != null) {
                try {
                    // transactionId is a primitive and is passed straight through. Only the object
                    // arguments are copied.
                    Object copyIn[] = Util.copyObjects(new Object[] { identityToken, definitionId, operationId, localOperationId,
                                                                    argumentMap }, _orb());
                    IdentityToken identityTokenCopy = (IdentityToken)copyIn[0];
                    String definitionIdCopy = (String)copyIn[1];
                    String operationIdCopy = (String)copyIn[2];
                    String localOperationIdCopy = (String)copyIn[3];
                    Map argumentMapCopy = (Map)copyIn[4];
                    // The servant's returned map is copied through the ORB, so the caller's map is
                    // independent of the servant's.
                    Map result = (Map)Util.copyObject(((Server)target.servant).supplement(identityTokenCopy,
                                                                                               transactionId, definitionIdCopy, operationIdCopy,
                                                                                               localOperationIdCopy, argumentMapCopy), _orb());
                    return result;
                } catch (Throwable thrown) {
                    Throwable copiedThrowable = (Throwable)Util.copyObject(thrown, _orb());
                    if (copiedThrowable instanceof ServerException)
                        throw (ServerException)copiedThrowable;
                    throw Util.wrapException(copiedThrowable);
                } finally {
                    _servant_postinvoke(target);
                }
            }
        }
    }


    // Rethrows any throwable without requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so the compiler accepts throwing
        // any Throwable through here. The cast is erased, so the original object is thrown as is.
        // The RuntimeException return type only lets callers write throw rethrow$(...); the method
        // never returns normally.
        throw (T)thrown;
    }

}

package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Locale;
import java.util.Set;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import oracle.iam.rm.server_api.model.ServerChangeSummary;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * RMI-IIOP client stub for Server: each call goes over the wire unless the target is co-located,
 * in which case the servant is invoked directly with copied arguments so both paths keep by-value
 * semantics.
 */
public class _Server_Stub extends Stub implements Server {

    /**
     * Class references are cached lazily on first use; a null field means it has not been looked
     * up yet, so a race only repeats the lookup.
     */
    static Class class$javax$ejb$EJBObject;

    static Class class$java$lang$String;

    static Class class$oracle$iam$rm$server_api$IdentityToken;

    static Class class$oracle$iam$rm$server_api$Server;

    static Class class$oracle$iam$rm$server_api$ServerException;

    static Class class$java$util$Locale;

    static Class class$oracle$iam$rm$server_api$ServerMetaData;

    static Class class$oracle$iam$rm$server_api$EntityKey;
    static Class class$java$util$Set;

    static Class class$oracle$iam$rm$server_api$model$ServerChangeSummary;

    /**
     * Loops until a reply is read or an exception is thrown; a RemarshalException or a null
     * servant from preinvoke restarts the whole attempt, re-checking whether the target is local.
     */
    public ServerChangeSummary getServerChangeSummary(IdentityToken token, EntityKey key, String entityId)
            throws RemoteException, ServerException {
        ServerChangeSummary summary =
                null;
        while (true) {
            // Locality is re-evaluated on every pass because a remarshal may move the target
            // between remote and co-located.
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    // The operation name must match the name the server-side tie dispatches on;
                    // the true flag asks for a reply.
                    OutputStream out = (OutputStream) _request("getServerChangeSummary", true);
                    // Arguments are written in declaration order and must be read back in the same
                    // order on the server; changing the order breaks the wire format.
                    out.write_value(token, (class$oracle$iam$rm$server_api$IdentityToken != null) ? class$oracle$iam$rm$server_api$IdentityToken :
                        (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                    out.write_value(key, (class$oracle$iam$rm$server_api$EntityKey != null) ? class$oracle$iam$rm$server_api$EntityKey :
                        (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")));
                    out.write_value(entityId, (class$java$lang$String != null) ? class$java$lang$String :
                        (class$java$lang$String = class$("java.lang.String")));
                    in = (InputStream) _invoke(out);
                    // The reply carries only the return value, read with the same class the server
                    // wrote.
                    summary = (ServerChangeSummary) in.read_value((class$oracle$iam$rm$server_api$model$ServerChangeSummary != null)
                            ? class$oracle$iam$rm$server_api$model$ServerChangeSummary :
                        (class$oracle$iam$rm$server_api$model$ServerChangeSummary = class$(
                             "oracle.iam.rm.server_api.model.ServerChangeSummary")));
                    // Leaves the retry loop; the finally block still releases the reply stream
                    // first.
                    break;
                } catch (ApplicationException appException) {
                    // A nested try is needed because reading the exception body can itself raise a
                    // SystemException, which must be mapped the same way as the outer one.
                    try {
                        in = (InputStream) appException.getInputStream();
                        // The repository id comes first in the exception body and decides how the
                        // rest is read.
                        String exceptionId = in.read_string();
                        // Only this id is declared by the interface; its value follows the id in
                        // the stream.
                        if (exceptionId.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException) ((InputStream) in).read_value((class$oracle$iam$rm$server_api$ServerException != null)
                                ? class$oracle$iam$rm$server_api$ServerException :
                                (class$oracle$iam$rm$server_api$ServerException = class$(
                                     "oracle.iam.rm.server_api.ServerException")));

                        // Any other application exception id is not part of the contract, so it
                        // surfaces as UnexpectedException carrying the id.
                        throw new UnexpectedException(exceptionId);
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                } catch (RemarshalException remarshal) {
                    // The ORB asked for the request to be re-sent, e.g. after a location forward;
                    // the loop builds a fresh request.
                    continue;
                } catch (SystemException systemException) {
                    // CORBA system exceptions are converted to RemoteException subclasses for RMI
                    // callers.
                    throw Util.mapSystemException(systemException);
                } finally {
                    // Runs on every exit path, including remarshal; in may still be null if the
                    // call failed before a reply arrived.
                    _releaseReply(in);
                }
            } else {
                // Co-located servant: call it directly with copied arguments
                ServantObject so = _servant_preinvoke("getServerChangeSummary",
                                   ((class$oracle$iam$rm$server_api$Server != null) ? class$oracle$iam$rm$server_api$Server
                                    : (class$oracle$iam$rm$server_api$Server = class$(
                        "oracle.iam.rm.server_api.Server"))));
                // A null servant means local dispatch is not possible right now; looping retries
                // and may fall to the remote path.
                if (so == null)
                continue;
                try {
                    // All arguments are copied in one call so that shared references among them
                    // stay shared in the copies, matching what one marshalled request would give.
                    Object[] args = Util.copyObjects(new Object[] { token, key, entityId }, _orb());
                    IdentityToken tokenCopy = (IdentityToken) args[0];
                    EntityKey keyCopy = (EntityKey) args[1];
                    String entityIdCopy = (String) args[2];
                    Object result = ((Server) so.servant).getServerChangeSummary(tokenCopy, keyCopy, entityIdCopy);
                    // The result is copied too, so the caller never holds an object the servant
                    // can still change.
                    result = Util.copyObject(result, _orb());
                    summary =
                        (ServerChangeSummary) result;
                    break;
                } catch (Throwable thrown) {
                    // The thrown object is copied before inspection so the caller gets a by-value
                    // exception, as over the wire.
                    Throwable ex = (Throwable) Util.copyObject(thrown, _orb());
                    // The declared ServerException is rethrown as is; everything else is wrapped
                    // into a RemoteException or rethrown unchecked by Util.
                    if (ex instanceof ServerException)
                        throw ((ServerException) ex);
                    throw Util.wrapException(ex);
                } finally {
                    // Must pair with every successful preinvoke, including when the call throws.
                    _servant_postinvoke(so);
                }
            }
        }
        return summary;
    }

    public ServerMetaData getServerMetaData(Locale locale)
            throws RemoteException, ServerException {
        ServerMetaData metaData =
                null;
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) _request("getServerMetaData", true);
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
                // Same local-dispatch pattern as above; preinvoke is given the interface class the
                // servant must implement.
                ServantObject so = _servant_preinvoke("getServerMetaData",
                                   ((class$oracle$iam$rm$server_api$Server != null) ? class$oracle$iam$rm$server_api$Server
                                    : (class$oracle$iam$rm$server_api$Server = class$(
                        "oracle.iam.rm.server_api.Server"))));
                if (so == null)
                continue;
                try {
                    // A single argument needs no shared-reference handling, so copyObject is
                    // enough.
                    Object result = Util.copyObject(locale, _orb());
                    Locale localeCopy = (Locale) result;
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
        return metaData;
    }

    public boolean hasHierarchyChildren(IdentityToken token, EntityKey type, String folderFilter, Set tokens,
                                        long loggedMessageId)
            throws RemoteException, ServerException {
        boolean hasChildren =   false;
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    OutputStream out = (OutputStream) _request("hasHierarchyChildren", true);
                    out.write_value(token, (class$oracle$iam$rm$server_api$IdentityToken != null) ? class$oracle$iam$rm$server_api$IdentityToken :
                        (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                    out.write_value(type, (class$oracle$iam$rm$server_api$EntityKey != null) ? class$oracle$iam$rm$server_api$EntityKey :
                        (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")));
                    out.write_value(folderFilter, (class$java$lang$String != null) ? class$java$lang$String :
                        (class$java$lang$String = class$("java.lang.String")));
                    // The Set is written as a value type; its elements must be serializable for
                    // the write to succeed.
                    out.write_value((Serializable) tokens, (class$java$util$Set != null) ? class$java$util$Set :
                        (class$java$util$Set = class$("java.util.Set")));
                    // A long maps to IDL long long, 64 bits, written as a primitive with no value
                    // header.
                    out.write_longlong(loggedMessageId);
                    in = (InputStream) _invoke(out);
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
                    // loggedMessageId is a primitive and needs no copy, so only the four object
                    // arguments are copied.
                    Object[] args = Util.copyObjects(new Object[] {token, type, folderFilter, tokens}, _orb());
                    IdentityToken tokenCopy = (IdentityToken) args[0];
                    EntityKey typeCopy = (EntityKey) args[1];
                    String folderFilterCopy = (String) args[2];
                    Set tokensCopy = (Set) args[3];
                    // A boolean result is a primitive, so it is used without copying.
                    boolean result = ((Server) so.servant).hasHierarchyChildren(tokenCopy,typeCopy,folderFilterCopy, tokensCopy, loggedMessageId);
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
        return hasChildren;
    }

    /**
     * Comes from EJBObject; the argument is written as a remote object reference, not by value.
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
                    Util.writeRemoteObject(out, rhsEJBObject);
                    in = _invoke(out);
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
                // Local dispatch checks the servant against EJBObject, the interface that declares
                // this method.
                ServantObject so = _servant_preinvoke("isIdentical",
                                   ((class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject
                                    : (class$javax$ejb$EJBObject = class$(
                        "javax.ejb.EJBObject"))));
                if (so == null)
                continue;
                try {
                    EJBObject objectCopy = (EJBObject) Util.copyObject(rhsEJBObject, _orb());
                    boolean result = ((EJBObject) so.servant).isIdentical(objectCopy);
                    identical = result;
                    break;
                } catch (Throwable thrown) {
                    // No declared checked exceptions here, so every throwable is copied and
                    // wrapped.
                    throw Util.wrapException((Throwable) Util.copyObject(thrown, _orb()));
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
        return identical;
    }
}

package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * CORBA stub for the Server remote interface. Each call either goes over the wire or,
 * when the object is co-located, straight to the local servant.
 */
public class _Server_Stub extends Stub implements Server {
    /**
     * Class objects for the wire and servant types, filled on first use by the class$ calls below
     * and reused after that.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$Handle;
    static Class class$java$lang$String;
    static Class class$oracle$iam$rm$server_api$IdentityToken;
    static Class class$oracle$iam$rm$server_api$Server;
    static Class class$oracle$iam$rm$server_api$ServerException;
    static Class class$java$util$List;
    static Class class$oracle$iam$rm$server_api$EntityKey;
    static Class class$oracle$iam$rm$server_api$ServerHierarchyNode;
    static Class class$java$util$Set;

    @Override
    public EJBHome getEJBHome() throws RemoteException {
        try {
            while (true) {
                Object $result;

                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream $in = null;

                    try {
                        $in = _invoke(_request("_get_EJBHome", true));
                        // The home is an object reference, so it is read with read_Object rather
                        // than as a value.
                        $result = $in.read_Object(class$javax$ejb$EJBHome == null ? (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")) : class$javax$ejb$EJBHome);
                        return (EJBHome) $result;

                    } catch (ApplicationException _ex) {
                        $in = _ex.getInputStream();
                        String _id = $in.read_string();

                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        // A RemarshalException means the ORB wants the request sent again, for
                        // example after a forward. The loop builds a fresh request and tries
                        // again.
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        // The reply stream is released on every path, including error and retry,
                        // so the ORB can reuse its resources.
                        _releaseReply($in);
                    }
                }

                // The EJBHome accessor is declared on EJBObject, so that type is passed as the
                // expected servant type.
                ServantObject $so = _servant_preinvoke("_get_EJBHome", class$javax$ejb$EJBObject == null ? (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);

                // no servant available: start over
                if ($so == null) {
                    // _servant_preinvoke returns null when the local servant cannot be used.
                    // Looping back re-checks Util.isLocal, so the call may go remote instead.
                    continue;
                }

                try {
                    $result = (EJBHome) Util.copyObject(((EJBObject)$so.servant).getEJBHome(), _orb());

                    return (EJBHome) $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                    throw Util.wrapException(_exCopy);
                } finally {
                    // Every successful _servant_preinvoke must be paired with _servant_postinvoke,
                    // even when the servant throws.
                    _servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable that leaves the retry loop passes through rethrow$ before reaching
            // the caller.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public Handle getHandle() throws RemoteException {
        try {
            do {
                Object $result;

                // This method tries the local path first and falls through to the remote request.
                // The other methods do the reverse. Both forms loop until something returns or
                // throws.
                if (Util.isLocal(this)) {
                    ServantObject $so = _servant_preinvoke("_get_handle", class$javax$ejb$EJBObject == null ? (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);

                    // no servant available: start over
                    if ($so == null) {
                        continue;
                    }

                    try {
                        $result = (Handle) Util.copyObject(((EJBObject)$so.servant).getHandle(), _orb());

                        return (Handle) $result;
                    } catch (Throwable _ex) {
                        Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                        throw Util.wrapException(_exCopy);
                    } finally {
                        _servant_postinvoke($so);
                    }

                }

                InputStream $in = null;

                try {
                    org.omg.CORBA.portable.OutputStream $out = null;
        
                    $out = _request("_get_handle", true);
                    $in = (InputStream)_invoke($out);
                    // Handle is read as an abstract interface because it may arrive either as an
                    // object reference or as a serializable value.
                    $result = $in.read_abstract_interface(class$javax$ejb$Handle == null ? (class$javax$ejb$Handle = class$("javax.ejb.Handle")) : class$javax$ejb$Handle);
                    return (Handle) $result;

                } catch (ApplicationException _ex) {
                    $in = (InputStream)_ex.getInputStream();
                    String _id = $in.read_string();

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

    @Override
    public List getHierarchyChildren(IdentityToken iXiIdentityToken, EntityKey iXxKey, String iXstrSubHierarchyAccessPolicy, Set iXstSecondaryParentFilter, long iXlOrgId) throws RemoteException, ServerException {
        try {
            // The reference arguments are packed into one array so that Util.copyObjects copies
            // them together and keeps any sharing between them, as a remote call would. The long
            // is passed by value, so it stays out of the array.
            Object[] objectObject = new java.lang.Object[] {iXiIdentityToken, iXxKey, iXstrSubHierarchyAccessPolicy, iXstSecondaryParentFilter};

            do {
                Object $result;

                if (!Util.isLocal(this)) {
                    InputStream $in = null;

                    try {
                        OutputStream $out = null;

                        $out = (OutputStream)_request("getHierarchyChildren", true);
                        // Arguments are written in parameter order, and the receiving side reads
                        // them in that same order. Reordering or adding a write breaks the call
                        // unless both sides change.
                        $out.write_value(iXiIdentityToken, class$oracle$iam$rm$server_api$IdentityToken == null ? (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")) : class$oracle$iam$rm$server_api$IdentityToken);
                        $out.write_value(iXxKey, class$oracle$iam$rm$server_api$EntityKey == null ? (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")) : class$oracle$iam$rm$server_api$EntityKey);
                        $out.write_value(iXstrSubHierarchyAccessPolicy, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                        $out.write_value((Serializable)iXstSecondaryParentFilter, class$java$util$Set == null ? (class$java$util$Set = class$("java.util.Set")) : class$java$util$Set);
                        // The Java long travels as a 64-bit IDL long long. It goes after the four
                        // valuetypes, matching the parameter list.
                        $out.write_longlong(iXlOrgId);
                        $in = (InputStream)_invoke($out);
                        $result = $in.read_value(class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                        return (List) $result;

                    } catch (ApplicationException _ex) {
                        $in = (InputStream)_ex.getInputStream();
                        String _id = $in.read_string();

                        // The repository id at the head of the reply names the exception the
                        // server raised. Only ServerException is declared, so any other id becomes
                        // an UnexpectedException that carries the id.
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

                // The Server interface type lets the ORB check that the co-located servant
                // implements the called operation.
                ServantObject $so = _servant_preinvoke("getHierarchyChildren", class$oracle$iam$rm$server_api$Server == null ? (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")) : class$oracle$iam$rm$server_api$Server);

                // no servant available: start over
                if ($so == null) {
                    continue;
                }

                try {
                    // The servant receives copies so that it can never change the caller's
                    // objects. This keeps local calls with the same pass-by-value behaviour as
                    // calls over the wire.
                    Object[] objectObject2 = Util.copyObjects(objectObject, _orb());

                    // The result is also copied before it is returned, so the caller and the
                    // servant never share the returned list.
                    $result = Util.copyObject(((Server)$so.servant).getHierarchyChildren((IdentityToken)objectObject2[0], (EntityKey)objectObject2[1], (String)objectObject2[2], (Set)objectObject2[3], iXlOrgId), _orb());

                    return (List) $result;
                } catch (Throwable _ex) {
                    // The exception is copied so the caller cannot reach the servant's own
                    // exception object. A declared ServerException is thrown as it is; anything
                    // else is wrapped by Util.wrapException.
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

    @Override
    public ServerHierarchyNode getHierarchyNode(IdentityToken iXiIdentityToken, EntityKey iXxKey, String iXstrSubHierarchyAccessPolicy, long iXlOrgId) throws RemoteException, ServerException {
        try {
            Object[] objectObject = new java.lang.Object[] {iXiIdentityToken, iXxKey, iXstrSubHierarchyAccessPolicy};

            do {
                Object $result;

                if (!Util.isLocal(this)) {
                    InputStream $in = null;

                    try {
                        OutputStream $out = null;
        
                        $out = (OutputStream)_request("getHierarchyNode", true);
                        $out.write_value(iXiIdentityToken, class$oracle$iam$rm$server_api$IdentityToken == null ? (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")) : class$oracle$iam$rm$server_api$IdentityToken);
                        $out.write_value(iXxKey, class$oracle$iam$rm$server_api$EntityKey == null ? (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")) : class$oracle$iam$rm$server_api$EntityKey);
                        $out.write_value(iXstrSubHierarchyAccessPolicy, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                        $out.write_longlong(iXlOrgId);
                        $in = (InputStream)_invoke($out);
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
                    Object[] objectObject2 = Util.copyObjects(objectObject, _orb());

                    $result = Util.copyObject(((Server)$so.servant).getHierarchyNode((IdentityToken)objectObject2[0], (EntityKey)objectObject2[1], (String)objectObject2[2], iXlOrgId), _orb());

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
}

package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side RMI-IIOP stub for Server: each method either marshals the call over IIOP or, when
 * the target lives in the same ORB, calls the servant directly with copied arguments.
 */
public class _Server_Stub extends Stub implements Server {
    /**
     * These statics cache the Class objects used for value marshalling; each is filled lazily on
     * first use, and a race only loads the same class twice.
     */
    static Class class$java$lang$String;
    static Class class$oracle$iam$rm$server_api$IdentityToken;
    static Class class$oracle$iam$rm$server_api$Server;
    static Class array$B;
    static Class class$oracle$iam$rm$server_api$ServerException;
    static Class class$java$util$List;
    static Class class$oracle$iam$rm$server_api$EntityKey;
    static Class class$oracle$iam$rm$server_api$ServerEntity;

    /**
     * Sends principalToken, key and relation as value types and depth as a 64-bit IDL long long,
     * in that fixed order; the server reads them in the same order, so the write order must not
     * change.
     */
    public List getHierarchyParents(final IdentityToken principalToken, final EntityKey key, final String relation, final long depth) throws RemoteException, ServerException {
        try {
            // The loop exists so that a RemarshalException, or a failed local preinvoke, retries
            // the whole call, choosing again between the remote and local paths.
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            final OutputStream $out = (OutputStream)this._request("getHierarchyParents", true);
                            Class local = class$oracle$iam$rm$server_api$IdentityToken;
                            if (local == null) {
                                local = (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken"));
                            }
                            $out.write_value(principalToken, local);
                            Class local2 = class$oracle$iam$rm$server_api$EntityKey;
                            if (local2 == null) {
                                local2 = (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey"));
                            }
                            $out.write_value(key, local2);
                            Class local3 = class$java$lang$String;
                            if (local3 == null) {
                                local3 = (class$java$lang$String = class$("java.lang.String"));
                            }
                            $out.write_value(relation, local3);
                            $out.write_longlong(depth);
                            final InputStream $in2;
                            $in = ($in2 = (InputStream)this._invoke($out));
                            final Class secondaryLocalCache = class$java$util$List;
                            Class local4;
                            if (secondaryLocalCache == null) {
                                local4 = (class$java$util$List = class$("java.util.List"));
                            }
                            else {
                                local4 = secondaryLocalCache;
                            }
                            final List $result = (List)$in2.read_value(local4);
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String id = $in.read_string();
                            // Only this repository id maps to the declared ServerException; any
                            // other application exception id is reported as UnexpectedException
                            // carrying that id.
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
                            // RemarshalException means the ORB asks for the request to be sent
                            // again, for example after a location forward, so the call restarts
                            // from a fresh _request.
                            continue;
                        }
                    }
                    catch (SystemException ex3) {
                        // CORBA system exceptions are turned into the matching java.rmi
                        // RemoteException subclasses so callers see only RMI exception types.
                        throw Util.mapSystemException(ex3);
                    }
                    finally {
                        // The reply stream must be released on every exit, including thrown
                        // application exceptions; $in stays null if the failure happened before a
                        // reply arrived.
                        this._releaseReply($in);
                    }
                }
                final ServantObject $so = this._servant_preinvoke("getHierarchyParents", (class$oracle$iam$rm$server_api$Server == null) ? (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")) : class$oracle$iam$rm$server_api$Server);
                // A null servant means the object is not usable locally right now, so the loop
                // retries and may take the remote path instead.
                if ($so == null) {
                    continue;
                }
                try {
                    // Arguments are copied so the local call keeps pass-by-value semantics; the
                    // servant must not see or change the caller's objects, just as with a remote
                    // call. Depth is a primitive and is passed as is.
                    final Object[] $args = Util.copyObjects(new Object[] { principalToken, key, relation }, this._orb());
                    // The result is copied too, so the caller cannot share mutable state with the
                    // servant.
                    final List $result2 = (List)Util.copyObject(((Server)$so.servant).getHierarchyParents((IdentityToken)$args[0], (EntityKey)$args[1], (String)$args[2], depth), this._orb());
                    return $result2;
                }
                catch (Throwable $ex3) {
                    // The thrown exception is copied for the same reason; only ServerException
                    // passes through as declared, anything else is wrapped by Util.wrapException.
                    final Throwable $ex3b = (Throwable)Util.copyObject($ex3, this._orb());
                    if ($ex3b instanceof ServerException) {
                        throw (ServerException)$ex3b;
                    }
                    throw Util.wrapException($ex3b);
                }
                finally {
                    // Pairs with _servant_preinvoke and runs even on exceptions, so the ORB can
                    // release the servant.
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
     * Same pattern as getHierarchyParents; the arguments are principalToken, relation and then
     * entityType as a long long, and the result is read as a ServerEntity value.
     */
    public ServerEntity getHierarchyRoot(final IdentityToken principalToken, final String relation, final long entityType) throws RemoteException, ServerException {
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
                            $out.write_value(principalToken, local);
                            final Class local2 = class$java$lang$String;
                            Class local3;
                            if (local2 == null) {
                                local3 = (class$java$lang$String = class$("java.lang.String"));
                            }
                            else {
                                local3 = local2;
                            }
                            $out.write_value(relation, local3);
                            $out.write_longlong(entityType);
                            final InputStream $in2;
                            $in = ($in2 = (InputStream)this._invoke($out));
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

                // The local path copies only the two object arguments; entityType is a primitive
                // and is passed directly.
                final ServantObject $so = this._servant_preinvoke("getHierarchyRoot", (class$oracle$iam$rm$server_api$Server == null) ? (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")) : class$oracle$iam$rm$server_api$Server);
                if ($so == null) {
                    continue;
                }
                try {
                    final Object[] $args = Util.copyObjects(new Object[] { principalToken, relation }, this._orb());
                    final ServerEntity $result2 = (ServerEntity)Util.copyObject(((Server)$so.servant).getHierarchyRoot((IdentityToken)$args[0], (String)$args[1], entityType), this._orb());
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
     * The byte array is sent as a boxed value of type byte[], and the result is read with
     * Util.readAny because its static type is only Serializable.
     */
    public Serializable getIdentityTokenData(final byte[] bs) throws RemoteException, ServerException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            final OutputStream $out = (OutputStream)this._request("getIdentityTokenData", true);
                            Class local;
                            if ((local = array$B) == null) {
                                local = (array$B = class$("[B"));
                            }
                            // cast_array is applied before the array is written as a value of type
                            // [B.
                            $out.write_value(this.cast_array(bs), local);
                            final InputStream $in2;
                            $in = ($in2 = (InputStream)this._invoke($out));
                            // readAny reads a CORBA any and returns its contained object, so the
                            // concrete type is whatever the server sent.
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
                    // The input array is copied before the local call so the servant cannot modify
                    // the caller's bytes.
                    final byte[] $result2 = (byte[])Util.copyObject(bs, this._orb());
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
}

package oracle.iam.rm.server_api;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import oracle.iam.rm.server_api.model.ServerAuditSummary;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _Server_Stub extends Stub implements Server {
    /**
     * These fields cache Class objects so each one is resolved by name through class$ only on
     * first use and reused afterward.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$java$lang$String;
    static Class class$oracle$iam$rm$server_api$IdentityToken;
    static Class class$oracle$iam$rm$server_api$Server;
    static Class class$oracle$iam$rm$server_api$ServerException;
    static Class class$java$util$List;
    static Class class$oracle$iam$rm$server_api$EntityKey;
    static Class class$oracle$iam$rm$server_api$ServerEntity;
    static Class class$oracle$iam$rm$server_api$model$ServerAuditSummary;

    public ServerEntity getMixin(IdentityToken token,
                                 EntityKey key, String name,
                                 long value)
            throws RemoteException, ServerException {
        try {
            // The loop only repeats when a RemarshalException is swallowed below; every other path
            // either returns or throws, so a remarshal simply rebuilds and resends the whole
            // request.
            while (true) {
                // Util.isLocal decides between marshalling the call through the ORB and calling a
                // servant in the same process; the two branches must keep the same argument order
                // and exception mapping.
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out =
                            (OutputStream)this._request("getMixin", true);
                        // Arguments are written in declaration order: token, key, name, then the
                        // long. The server skeleton reads them in that order, so reordering these
                        // writes breaks the call.
                        out.write_value(token,
                                        (class$oracle$iam$rm$server_api$IdentityToken ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$IdentityToken =
                                         class$("oracle.iam.rm.server_api.IdentityToken")) :
                                        class$oracle$iam$rm$server_api$IdentityToken);
                        out.write_value(key,
                                        (class$oracle$iam$rm$server_api$EntityKey ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$EntityKey =
                                         class$("oracle.iam.rm.server_api.EntityKey")) :
                                        class$oracle$iam$rm$server_api$EntityKey);
                        out.write_value(name,
                                        (class$java$lang$String ==
                                         null) ?
                                        (class$java$lang$String =
                                         class$("java.lang.String")) :
                                        class$java$lang$String);
                        // The primitive long travels as an IDL long long, which needs no class
                        // descriptor and no copying in the local branch.
                        out.write_longlong(value);
                        in = (InputStream)this._invoke(out);
                        ServerEntity entity =
                            (ServerEntity)in.read_value((class$oracle$iam$rm$server_api$ServerEntity ==
                                                          null) ?
                                                         (class$oracle$iam$rm$server_api$ServerEntity =
                                                          class$("oracle.iam.rm.server_api.ServerEntity")) :
                                                         class$oracle$iam$rm$server_api$ServerEntity);
                        return entity;
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream)ex.getInputStream();
                            // An application exception reply begins with the repository id string,
                            // which picks the exception type that follows in the stream.
                            String id = in.read_string();
                            // Only this repository id is turned back into a ServerException; any
                            // other id becomes an UnexpectedException carrying the id text.
                            if (id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                                throw ((ServerException)in.read_value((class$oracle$iam$rm$server_api$ServerException ==
                                                                        null) ?
                                                                       (class$oracle$iam$rm$server_api$ServerException =
                                                                        class$("oracle.iam.rm.server_api.ServerException")) :
                                                                       class$oracle$iam$rm$server_api$ServerException));
                            throw new UnexpectedException(id);
                        } catch (SystemException sysEx) {
                            // A system failure while reading the exception body is mapped to a
                            // RemoteException like any other ORB failure.
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        // The reply stream is released on every path, including a null stream when
                        // _invoke never returned, so the ORB can reclaim the reply buffer.
                        this._releaseReply(in);
                    }
                } else {
                    // _servant_preinvoke returns null when the local servant cannot be used for
                    // this operation; then nothing runs and the loop retries, which may fall
                    // through to the remote branch.
                    ServantObject servant =
                        this._servant_preinvoke("getMixin",
                                                (class$oracle$iam$rm$server_api$Server ==
                                                 null) ?
                                                (class$oracle$iam$rm$server_api$Server =
                                                 class$("oracle.iam.rm.server_api.Server")) :
                                                class$oracle$iam$rm$server_api$Server);
                    if (servant != null)
                        try {
                            // The long is left out of the copy because primitives are passed by
                            // value already.
                            Object[] args = { token,
                                              key, name };
                            // Copying the arguments before the call gives the servant the same
                            // by-value semantics a remote call has, so changes it makes to token,
                            // key or name are not seen by the caller.
                            Object[] copies =
                                Util.copyObjects(args, this._orb());
                            token =
                                    (IdentityToken)copies[0];
                            key = (EntityKey)copies[1];
                            name = (String)copies[2];
                            Object result =
                                ((Server)servant.servant).getMixin(token,
                                                                   key,
                                                                   name,
                                                                   value);
                            // The result is copied back for the same reason, so the caller cannot
                            // share mutable state with the servant.
                            result =
                                    (ServerEntity)Util.copyObject(result,
                                                                  this._orb());
                            ServerEntity entity = (ServerEntity)result;
                            return entity;
                        } catch (Throwable thrown) {
                            // The thrown object is copied as well, so a local exception reaches
                            // the caller as a copy, as it would after crossing the wire.
                            thrown =
                                    (Throwable)Util.copyObject(thrown,
                                                               this._orb());
                            // ServerException is declared and passes through unchanged; everything
                            // else is wrapped by Util.wrapException into the remote exception
                            // form.
                            if (thrown instanceof ServerException)
                                throw ((ServerException)thrown);
                            throw Util.wrapException(thrown);
                        } finally {
                            // postinvoke must pair with every successful preinvoke, so it sits in
                            // finally and runs on return and on throw alike.
                            this._servant_postinvoke(servant);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            // Any throwable escaping the retry loop goes to rethrow$, so checked exceptions the
            // method does not declare are converted rather than leaking out unchecked.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Remote form of EJBObject.getPrimaryKey, sent as the IDL attribute read _get_primaryKey; it
     * declares no application exception, so every user exception id becomes an
     * UnexpectedException.
     */
    public Object getPrimaryKey() throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        in = this._invoke(this._request("_get_primaryKey",
                                                        true));
                        // The key comes back as a CORBA any, because its static type is Object and
                        // readAny recovers whatever value type the server sent.
                        Object result =
                            Util.readAny(in);
                        return result;
                    } catch (ApplicationException ex) {
                        try {
                            in = ex.getInputStream();
                            String id = in.read_string();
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
                    // The local path looks up the EJBObject interface rather than Server, because
                    // getPrimaryKey belongs to that interface.
                    ServantObject servant =
                        this._servant_preinvoke("_get_primaryKey",
                                                (class$javax$ejb$EJBObject ==
                                                 null) ?
                                                (class$javax$ejb$EJBObject =
                                                 class$("javax.ejb.EJBObject")) :
                                                class$javax$ejb$EJBObject);
                    if (servant != null)
                        try {
                            Object result =
                                ((EJBObject)servant.servant).getPrimaryKey();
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
     * Same wire layout as getMixin with a different operation name; the reply is read as a
     * java.util.List value, so the element types must be serializable on both sides.
     */
    public List getRelatedObjects(IdentityToken token,
                                  EntityKey key, String name,
                                  long value)
            throws RemoteException, ServerException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out =
                            (OutputStream)this._request("getRelatedObjects", true);
                        out.write_value(token,
                                        (class$oracle$iam$rm$server_api$IdentityToken ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$IdentityToken =
                                         class$("oracle.iam.rm.server_api.IdentityToken")) :
                                        class$oracle$iam$rm$server_api$IdentityToken);
                        out.write_value(key,
                                        (class$oracle$iam$rm$server_api$EntityKey ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$EntityKey =
                                         class$("oracle.iam.rm.server_api.EntityKey")) :
                                        class$oracle$iam$rm$server_api$EntityKey);
                        out.write_value(name,
                                        (class$java$lang$String ==
                                         null) ?
                                        (class$java$lang$String =
                                         class$("java.lang.String")) :
                                        class$java$lang$String);
                        out.write_longlong(value);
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
                            // The casts to the CORBA 2.3 InputStream are needed for read_value
                            // with a class argument, which the base portable stream lacks.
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
                            Object[] args = { token,
                                              key, name };
                            Object[] copies =
                                Util.copyObjects(args, this._orb());
                            token =
                                    (IdentityToken)copies[0];
                            key = (EntityKey)copies[1];
                            name = (String)copies[2];
                            Object result =
                                ((Server)servant.servant).getRelatedObjects(token,
                                                                            key,
                                                                            name,
                                                                            value);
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
     * Takes only token and key, so the request carries two value writes and no long; the servant
     * path copies two arguments to match.
     */
    public ServerAuditSummary getServerAuditSummary(IdentityToken token,
                                                    EntityKey key)
            throws RemoteException, ServerException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out =
                            (OutputStream)this._request("getServerAuditSummary",
                                                        true);
                        out.write_value(token,
                                        (class$oracle$iam$rm$server_api$IdentityToken ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$IdentityToken =
                                         class$("oracle.iam.rm.server_api.IdentityToken")) :
                                        class$oracle$iam$rm$server_api$IdentityToken);
                        out.write_value(key,
                                        (class$oracle$iam$rm$server_api$EntityKey ==
                                         null) ?
                                        (class$oracle$iam$rm$server_api$EntityKey =
                                         class$("oracle.iam.rm.server_api.EntityKey")) :
                                        class$oracle$iam$rm$server_api$EntityKey);
                        in = (InputStream)this._invoke(out);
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
                            Object[] args = { token,
                                              key };
                            Object[] copies =
                                Util.copyObjects(args, this._orb());
                            token =
                                    (IdentityToken)copies[0];
                            key = (EntityKey)copies[1];
                            Object result =
                                ((Server)servant.servant).getServerAuditSummary(token,
                                                                                key);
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
}

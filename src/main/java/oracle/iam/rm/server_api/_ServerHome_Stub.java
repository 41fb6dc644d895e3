/*
 * Acts as the client-side proxy for a remote ServerHome over RMI-IIOP, forwarding each home
 * operation to the object it refers to. Every method loops: when the target lives in the same ORB
 * it calls the servant directly, copying arguments, results and exceptions through the ORB;
 * otherwise it marshals a request, invokes it and unmarshals the reply or a declared exception.
 * The static Class fields are shared by all methods, filled on first use through loadClass. A
 * RemarshalException makes the loop send the request again.
 */
package oracle.iam.rm.server_api;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Each method follows one pattern, so a change to one method's error handling or retry logic
 * usually belongs in all five.
 */
public class _ServerHome_Stub extends Stub implements ServerHome {
    /**
     * Repository ids this proxy claims to support: the application home type first, then the base
     * EJB home type.
     */
    private static final String[] _type_ids;
    /**
     * These fields start null and are filled the first time a method needs the class, so later
     * calls skip Class.forName.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class serverClass;
    static Class createExceptionClass;
    static Class serverHomeClass;

    static {
        String[] ids = new String[]{"RMI:oracle.iam.rm.server_api.ServerHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"};
        _type_ids = ids;
    }

    /**
     * The ORB uses these ids to match the proxy against type checks and narrowing, so the order
     * and spelling must match the remote interfaces.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Class.forName throws a checked exception; turning it into an Error lets the inline cache
     * expressions use this inside method arguments without a throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns a reference to a new Server, or rethrows the remote CreateException as itself; any
     * other failure reaches the caller as a RemoteException.
     */
    public Server create() throws RemoteException, CreateException {
        // The loop only repeats when no local servant was obtained or the ORB asks for
        // remarshalling; every other path returns or throws.
        while(true) {
            if (Util.isLocal(this)) {
                // The operation name and the expected servant type are both passed so the ORB can
                // check the local servant before handing it out.
                ServantObject servantObject = this._servant_preinvoke("create", serverHomeClass != null ? serverHomeClass : (serverHomeClass = loadClass("oracle.iam.rm.server_api.ServerHome")));
                // A null servant means the local path is not usable right now, so control falls
                // through to the next loop pass and re-checks locality.
                if (servantObject != null) {
                    try {
                        // Copying the result keeps pass-by-value semantics, so the caller never
                        // shares a mutable object with the servant even in the same process.
                        return (Server)Util.copyObject(((ServerHome)servantObject.servant).create(), this._orb());
                    } catch (Throwable thrown) {
                        // The thrown object is copied too, for the same reason, before its type is
                        // examined.
                        Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                        // Only CreateException is declared by the method, so only it is rethrown
                        // unchanged.
                        if (copied instanceof CreateException) {
                            throw (CreateException)copied;
                        }

                        throw Util.wrapException(copied);
                    } finally {
                        // Runs after return or throw so the ORB always gets the servant back that
                        // preinvoke handed out.
                        this._servant_postinvoke(servantObject);
                    }
                }
            } else {
                // Stays null until a reply or exception stream exists, so the finally block
                // releases exactly the stream that was read.
                InputStream in = null;

                try {
                    try {
                        // The true flag requests a reply; the return value is the server's answer,
                        // so a oneway call would not fit.
                        OutputStream out = this._request("create", true);
                        in = (InputStream)this._invoke(out);
                        // Server is a remote interface, so the reply holds an object reference
                        // that read_Object turns into a proxy of that type.
                        return (Server)in.read_Object(serverClass != null ? serverClass : (serverClass = loadClass("oracle.iam.rm.server_api.Server")));
                    } catch (ApplicationException appException) {
                        in = (InputStream)appException.getInputStream();
                        // A user exception reply begins with the exception's repository id, which
                        // must be read before the exception body.
                        String id = in.read_string();
                        // Any id other than the declared CreateException is not something this
                        // method may throw, so it is reported as UnexpectedException carrying that
                        // id.
                        if (!id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw new UnexpectedException(id);
                        }

                        throw (CreateException)in.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                    } catch (RemarshalException remarshal) {
                        // the request is sent again on the next pass of the loop
                    }
                } catch (SystemException systemException) {
                    // CORBA system errors are translated into the RemoteException family the EJB
                    // interface declares.
                    throw Util.mapSystemException(systemException);
                } finally {
                    // Releasing the reply on every path, including retries, returns the stream to
                    // the ORB before the next pass.
                    this._releaseReply(in);
                }
            }
        }
    }

    /**
     * Maps to the IDL attribute getter for EJBMetaData and declares no application exceptions, so
     * every user exception reply is unexpected.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        while(true) {
            if (Util.isLocal(this)) {
                ServantObject servantObject = this._servant_preinvoke("_get_EJBMetaData", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (servantObject != null) {
                    try {
                        return (EJBMetaData)Util.copyObject(((EJBHome)servantObject.servant).getEJBMetaData(), this._orb());
                    } catch (Throwable thrown) {
                        throw Util.wrapException((Throwable)Util.copyObject(thrown, this._orb()));
                    } finally {
                        this._servant_postinvoke(servantObject);
                    }
                }
            } else {
                InputStream in = null;

                try {
                    try {
                        OutputStream out = this._request("_get_EJBMetaData", true);
                        in = (InputStream)this._invoke(out);
                        // EJBMetaData travels as a serialized value rather than an object
                        // reference, hence read_value instead of read_Object.
                        return (EJBMetaData)in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                    } catch (ApplicationException appException) {
                        in = (InputStream)appException.getInputStream();
                        String id = in.read_string();
                        // With no declared application exception, any id read here is reported as
                        // UnexpectedException.
                        throw new UnexpectedException(id);
                    } catch (RemarshalException remarshal) {
                        // the request is sent again on the next pass of the loop
                    }
                } catch (SystemException systemException) {
                    throw Util.mapSystemException(systemException);
                } finally {
                    this._releaseReply(in);
                }
            }
        }
    }

    /**
     * Same shape as getEJBMetaData, but for the homeHandle attribute.
     */
    public HomeHandle getHomeHandle() throws RemoteException {
        while(true) {
            if (Util.isLocal(this)) {
                ServantObject servantObject = this._servant_preinvoke("_get_homeHandle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (servantObject != null) {
                    try {
                        return (HomeHandle)Util.copyObject(((EJBHome)servantObject.servant).getHomeHandle(), this._orb());
                    } catch (Throwable thrown) {
                        throw Util.wrapException((Throwable)Util.copyObject(thrown, this._orb()));
                    } finally {
                        this._servant_postinvoke(servantObject);
                    }
                }
            } else {
                InputStream in = null;

                try {
                    try {
                        OutputStream out = this._request("_get_homeHandle", true);
                        in = (InputStream)this._invoke(out);
                        // HomeHandle maps to an abstract interface, so the reply may hold either a
                        // reference or a value and read_abstract_interface handles both.
                        return (HomeHandle)in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
                    } catch (ApplicationException appException) {
                        in = (InputStream)appException.getInputStream();
                        String id = in.read_string();
                        throw new UnexpectedException(id);
                    } catch (RemarshalException remarshal) {
                        // the request is sent again on the next pass of the loop
                    }
                } catch (SystemException systemException) {
                    throw Util.mapSystemException(systemException);
                } finally {
                    this._releaseReply(in);
                }
            }
        }
    }

    /**
     * The operation name carries the parameter type because remove is overloaded and IDL names
     * cannot be, so each overload gets a distinct name.
     */
    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        while(true) {
            if (Util.isLocal(this)) {
                ServantObject servantObject = this._servant_preinvoke("remove__java_lang_Object", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (servantObject != null) {
                    try {
                        // The key is copied before the servant sees it, so changes the servant
                        // makes to it do not reach the caller's object.
                        Object copiedKey = Util.copyObject(primaryKey, this._orb());
                        ((EJBHome)servantObject.servant).remove(copiedKey);
                        return;
                    } catch (Throwable thrown) {
                        Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                        if (copied instanceof RemoveException) {
                            throw (RemoveException)copied;
                        }

                        throw Util.wrapException(copied);
                    } finally {
                        this._servant_postinvoke(servantObject);
                    }
                }
            } else {
                InputStream in = null;

                try {
                    try {
                        OutputStream out = this._request("remove__java_lang_Object", true);
                        // A parameter declared as Object has no fixed IDL type, so it is written
                        // as an any that carries its own type code.
                        Util.writeAny(out, primaryKey);
                        this._invoke(out);
                        return;
                    } catch (ApplicationException appException) {
                        in = (InputStream)appException.getInputStream();
                        String id = in.read_string();
                        // RemoveException is the only declared application exception here, so any
                        // other id becomes UnexpectedException.
                        if (!id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw new UnexpectedException(id);
                        }

                        throw (RemoveException)in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    } catch (RemarshalException remarshal) {
                        // the request is sent again on the next pass of the loop
                    }
                } catch (SystemException systemException) {
                    throw Util.mapSystemException(systemException);
                } finally {
                    this._releaseReply(in);
                }
            }
        }
    }

    /**
     * Removes by Handle instead of by key; local and remote paths and error handling match the
     * key-based overload.
     */
    public void remove(Handle handle) throws RemoteException, RemoveException {
        while(true) {
            if (Util.isLocal(this)) {
                ServantObject servantObject = this._servant_preinvoke("remove__javax_ejb_Handle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (servantObject != null) {
                    try {
                        Handle copiedHandle = (Handle)Util.copyObject(handle, this._orb());
                        ((EJBHome)servantObject.servant).remove(copiedHandle);
                        return;
                    } catch (Throwable thrown) {
                        Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                        if (copied instanceof RemoveException) {
                            throw (RemoveException)copied;
                        }

                        throw Util.wrapException(copied);
                    } finally {
                        this._servant_postinvoke(servantObject);
                    }
                }
            } else {
                InputStream in = null;

                try {
                    try {
                        OutputStream out = this._request("remove__javax_ejb_Handle", true);
                        // Handle is an abstract interface, so it is written with
                        // writeAbstractObject, which sends a reference or a value depending on the
                        // object.
                        Util.writeAbstractObject(out, handle);
                        this._invoke(out);
                        return;
                    } catch (ApplicationException appException) {
                        in = (InputStream)appException.getInputStream();
                        String id = in.read_string();
                        if (!id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw new UnexpectedException(id);
                        }

                        // The body after the id is the RemoveException value, read with the cached
                        // class and thrown to the caller.
                        throw (RemoveException)in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    } catch (RemarshalException remarshal) {
                        // the request is sent again on the next pass of the loop
                    }
                } catch (SystemException systemException) {
                    throw Util.mapSystemException(systemException);
                } finally {
                    this._releaseReply(in);
                }
            }
        }
    }
}

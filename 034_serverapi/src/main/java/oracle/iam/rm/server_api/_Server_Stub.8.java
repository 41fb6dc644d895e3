package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.ejb.EJBObject;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ServantObject;

/**
 * IIOP stub for {@link Server}. Each operation either marshals a request over the
 * wire or, when the target is local, invokes the servant directly on copied arguments.
 */
public class _Server_Stub extends Stub implements Server {
	static Class class$javax$ejb$EJBObject;
	static Class class$javax$ejb$RemoveException;
	static Class class$java$lang$String;
	static Class class$oracle$iam$rm$server_api$IdentityToken;
	static Class class$oracle$iam$rm$server_api$Server;
	static Class class$oracle$iam$rm$server_api$ServerException;
	static Class class$java$util$List;

	/**
	 * Same call path as the other operations: local servant on copied arguments, else marshal over
	 * IIOP. The argument order written below (token, name, scope, filters, timeout) must match
	 * what the server skeleton reads.
	 */
	public List lookup(IdentityToken token, String name, String scope, List filters, long timeout) throws RemoteException,
			ServerException {
		try {
			while (true) {
				if (Util.isLocal(this)) {
					ServantObject $so = ((ObjectImpl) this)._servant_preinvoke("lookup", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server
							: (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
					// no servant available: check locality again
					if ($so == null)
						continue;
					try {
						Throwable thisEx = null;
						List result = null;
						try {
							// Arguments are copied together in one call so objects shared between
							// them stay shared in the copy; timeout is a primitive and needs no
							// copy.
							Object[] copyArgs = Util.copyObjects(new Object[] { token, name, scope, filters },
									((ObjectImpl) this)._orb());
							IdentityToken t = (IdentityToken) copyArgs[0];
							String projectName = (String) copyArgs[1];
							String roleName = (String) copyArgs[2];
							List l = (List) copyArgs[3];
							// The result is copied back through the ORB so the caller never shares
							// the servant's list, matching the by-value semantics of a remote
							// call.
							result = (List) Util.copyObject(((Server) ($so.servant)).lookup(t, projectName, roleName, l, timeout),
									((ObjectImpl) this)._orb());
						} catch (Throwable $ex) {
							thisEx = $ex;
						}
						if (thisEx == null)
							return result;
						// The exception is copied before rethrowing, so the caller gets its own
						// instance, as it would over the wire.
						Throwable $ex = (Throwable) Util.copyObject(thisEx, ((ObjectImpl) this)._orb());
						if ($ex instanceof ServerException)
							throw (ServerException) $ex;
						// Anything other than the declared ServerException is wrapped, so only
						// declared checked exceptions or RemoteException-style failures reach the
						// caller.
						throw Util.wrapException($ex);
					} finally {
						((ObjectImpl) this)._servant_postinvoke($so);
					}
				}
				org.omg.CORBA_2_3.portable.InputStream $in = null;
				org.omg.CORBA_2_3.portable.OutputStream $out = null;
				try {
					// The second argument true requests a reply; the call blocks in _invoke until
					// one arrives.
					$out = (org.omg.CORBA_2_3.portable.OutputStream) (((ObjectImpl) this)._request("lookup", true));
					$out.write_value(token, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken
							: (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
					$out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					$out.write_value(scope, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					// The cast to Serializable is needed by write_value; a filters list that is
					// not Serializable fails here with ClassCastException.
					$out.write_value((Serializable) filters, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
					$out.write_longlong(timeout);
					$in = (org.omg.CORBA_2_3.portable.InputStream) (((ObjectImpl) this)._invoke($out));
					List $result = (List) $in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
					return $result;
				} catch (org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						// A user exception reply starts with its repository id; only the ServerEx
						// id is decoded as ServerException, any other id becomes
						// UnexpectedException.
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
					// RemarshalException means the request must be sent again, for example after a
					// location forward, so the loop restarts and may now take the local path.
					continue;
				} catch (org.omg.CORBA.SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply($in);
				}
			}
		} catch (Throwable $ex) {
			// All failures funnel through rethrow$ so the declared checked exceptions pass out of
			// the method unchanged.
			throw rethrow$($ex);
		}
	}

	/**
	 * The t0 value travels as a CORBA long long, so the full 64-bit range reaches the server.
	 */
	public boolean quickValidate(IdentityToken token, long t0) throws RemoteException, ServerException {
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
						boolean result = false;
						try {
							// Only the token needs copying; t0 is a primitive.
							token = (IdentityToken) Util.copyObject(token, ((ObjectImpl) this)._orb());
							result = ((Server) ($so.servant)).quickValidate(token, t0);
						} catch (Throwable $ex) {
							thisEx = $ex;
						}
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
					$out.write_value(token, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken
							: (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
					$out.write_longlong(t0);
					$in = (org.omg.CORBA_2_3.portable.InputStream) (((ObjectImpl) this)._invoke($out));
					// The reply holds just the boolean; no value-type read is needed.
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
	 * This operation is looked up under javax.ejb.EJBObject rather than Server, because remove is
	 * inherited from the EJB interface.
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
						if (thisEx == null)
							return;
						// A RemoveException from the servant is copied and rethrown as is; any
						// other failure is wrapped.
						Throwable $ex = (Throwable) Util.copyObject(thisEx, ((ObjectImpl) this)._orb());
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
					return;
				} catch (org.omg.CORBA.portable.ApplicationException $ex) {
					try {
						$in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
						String _id = $in.read_string();
						// This id covers only RemoveException; a ServerException thrown by remove
						// would surface as UnexpectedException.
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
}

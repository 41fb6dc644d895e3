package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Map;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Stub for Server over IIOP. Each method retries in a loop until it completes either remotely or
 * against a servant in the same process.
 */
public class _Server_Stub extends Stub implements Server {

    /**
     * Class objects are looked up on first use and then cached. A null field means the lookup has
     * not happened yet.
     */
    static Class class$java$lang$String;
    static Class class$oracle$iam$rm$server_api$IdentityToken;
    static Class class$oracle$iam$rm$server_api$Server;
    static Class class$oracle$iam$rm$server_api$ServerException;
    static Class class$java$util$Map;
    static Class class$oracle$iam$rm$server_api$ServerBusinessTransaction;
    static Class array$Loracle$iam$rm$server_api$OperationVerificationRequest;
    static Class array$Loracle$iam$rm$server_api$OperationVerificationResponse;

    public ServerBusinessTransaction begin(IdentityToken identityToken, String tag, String description,
		 Map businessTransactionParam)
	throws RemoteException,oracle.iam.rm.server_api.ServerException 
    {
	try {
	// The loop repeats after a RemarshalException, and again when the local servant cannot be
	// obtained, so the remote or local choice is made afresh each time.
	while(true) {
	    // isLocal is checked on every pass because the target may become remote or local between
	    // attempts.
	    if (!Util.isLocal(this)) {
		InputStream in_stream = null;
		try {
		try {
		    // Invoke the method
		    OutputStream out_stream = (OutputStream)_request( "begin", true );
		    // The arguments must be written in the same order and with the same types that the
		    // server reads them, or the request decodes incorrectly.
		    out_stream.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
		    out_stream.write_value(tag, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
		    out_stream.write_value(description, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
		    // The map is cast to Serializable before it is written, so a map that is not
		    // Serializable fails here with ClassCastException.
		    out_stream.write_value((Serializable)businessTransactionParam, class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
		    in_stream = (InputStream)_invoke(out_stream);
		    // Get the return value if the method is not void
		    ServerBusinessTransaction objectresult = (ServerBusinessTransaction)in_stream.read_value(class$oracle$iam$rm$server_api$ServerBusinessTransaction != null ? class$oracle$iam$rm$server_api$ServerBusinessTransaction : (class$oracle$iam$rm$server_api$ServerBusinessTransaction = class$("oracle.iam.rm.server_api.ServerBusinessTransaction")));
		    return objectresult;
		}
		catch(ApplicationException ex) {
		    // The reply carries a repository id and then the exception value. Only the ServerEx id
		    // becomes a ServerException. Any other id becomes an UnexpectedException carrying that
		    // id.
		    in_stream = (InputStream)ex.getInputStream();
		    String _id = in_stream.read_string();
		    if(_id.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
			throw (oracle.iam.rm.server_api.ServerException)in_stream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));throw new UnexpectedException(_id);
		}
		catch(RemarshalException e) {
		    // The ORB asked for the request to be sent again, so the loop rebuilds it from the
		    // original arguments.
		    continue;
		}
		}
		catch(SystemException ex) {
		    // CORBA system exceptions are turned into RemoteException subclasses for the caller.
		    throw Util.mapSystemException(ex);
		}
		finally {
		    // in_stream is still null if _invoke failed before a reply arrived. Either way, the
		    // reply buffer is released on every exit.
		    _releaseReply(in_stream);
		}
	} else {
		 ServantObject target = _servant_preinvoke("begin", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
		// A null target means the servant is not available in this process, so the loop goes round
		// and tries again.
		if(target==null)
		    continue;
		try {
		    // Copy args for the local call
		    Object copyIn[] = Util.copyObjects(new Object[] {identityToken, tag, description, businessTransactionParam}, _orb());
		    identityToken = (oracle.iam.rm.server_api.IdentityToken)copyIn[0];
		    tag = (String)copyIn[1];
		    description = (String)copyIn[2];
		    businessTransactionParam = (java.util.Map)copyIn[3];
		    // Invoke the method
		    ServerBusinessTransaction objectresult = (ServerBusinessTransaction)Util.copyObject(((Server)target.servant).begin(identityToken, tag, description, businessTransactionParam), _orb());
		    return objectresult;
		}
		catch(Throwable th) {
		    // The exception is copied for the same reason as the arguments. ServerException keeps
		    // its own type. Anything else is wrapped by Util.wrapException.
		    Throwable exCopy = (Throwable)Util.copyObject(th, _orb());
		    if(exCopy instanceof oracle.iam.rm.server_api.ServerException)
			throw (oracle.iam.rm.server_api.ServerException)exCopy;
		    throw Util.wrapException(exCopy);
		}
		finally {
		    // This always pairs with _servant_preinvoke, whether the call returns or throws.
		    _servant_postinvoke(target);
		}
	}
	}
	} catch (Throwable undeclared) {
	    // Any Throwable that escapes the loop, including the declared exceptions, passes through
	    // rethrow$.
	    throw rethrow$(undeclared);
	}
    }

    public void cancelBusinessTransaction(IdentityToken identityToken, long businessTransactionId)
	throws RemoteException,oracle.iam.rm.server_api.ServerException 
    {
	try {
	while(true) {
	    if (!Util.isLocal(this)) {
		InputStream in_stream = null;
		try {
		try {
		    // Invoke the method
		    OutputStream out_stream = (OutputStream)_request( "cancelBusinessTransaction", true );
		    out_stream.write_value(identityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
		    // The long is written as a CORBA longlong, which is 64 bits, so it needs no
		    // conversion.
		    out_stream.write_longlong(businessTransactionId);
		    _invoke(out_stream);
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
		// The call is void, so the method returns only after the reply has been released.
		return;
	} else {
		 ServantObject target = _servant_preinvoke("cancelBusinessTransaction", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
		if(target==null)
		    continue;
		try {
		    // Copy args for the local call
		    identityToken = (oracle.iam.rm.server_api.IdentityToken)Util.copyObject(identityToken, _orb());
		    ((Server)target.servant).cancelBusinessTransaction(identityToken, businessTransactionId);
		}
		catch(Throwable th) {
		    Throwable exCopy = (Throwable)Util.copyObject(th, _orb());
		    if(exCopy instanceof oracle.iam.rm.server_api.ServerException)
			throw (oracle.iam.rm.server_api.ServerException)exCopy;
		    throw Util.wrapException(exCopy);
		}
		finally {
		    _servant_postinvoke(target);
		}
		return;
	}
	}
	} catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	}
    }

    /**
     * write_value takes a Serializable. Java arrays are Serializable, so this cast lets the
     * request array be written as a value.
     */
    private java.io.Serializable cast_array(Object obj) { return (java.io.Serializable) obj;}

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
		    // The class name in array descriptor form, like [L...;, looks up the array type itself
		    // rather than the element type.
		    out_stream.write_value(cast_array(operationVerificationRequest), array$Loracle$iam$rm$server_api$OperationVerificationRequest != null ? array$Loracle$iam$rm$server_api$OperationVerificationRequest : (array$Loracle$iam$rm$server_api$OperationVerificationRequest = class$("[Loracle.iam.rm.server_api.OperationVerificationRequest;")));
		    // valueOnly and businessTransactionId are primitives, so they are written directly
		    // without a type argument.
		    out_stream.write_boolean(valueOnly);
		    out_stream.write_longlong(businessTransactionId);
		    in_stream = (InputStream)_invoke(out_stream);
		    // Get the return value if the method is not void
		    OperationVerificationResponse objectresult[] = (oracle.iam.rm.server_api.OperationVerificationResponse[])in_stream.read_value(array$Loracle$iam$rm$server_api$OperationVerificationResponse != null ? array$Loracle$iam$rm$server_api$OperationVerificationResponse : (array$Loracle$iam$rm$server_api$OperationVerificationResponse = class$("[Loracle.iam.rm.server_api.OperationVerificationResponse;")));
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
     * This resolves a class by name for the cached fields. If the class is missing, the checked
     * exception is turned into a NoClassDefFoundError, so the stub methods do not have to declare
     * it.
     */
    static Class class$ (java.lang.String className){
        try { return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) { throw new java.lang.NoClassDefFoundError(e.getMessage()); }
    }

}

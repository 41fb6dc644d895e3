package oracle.iam.rm.server_api;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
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
 * Client stub for the Server interface. Each method either calls a servant in the same VM or
 * marshals a request over IIOP, and maps failures to ServerException or RemoteException.
 */
public class _Server_Stub
  extends Stub
  implements Server
{

  public boolean forwardBusinessTransaction(IdentityToken paramIdentityToken, long paramLong)
    throws RemoteException, ServerException
  {
    // Retries the whole call until it returns or throws. An empty RemarshalException catch below
    // and a null local servant both come back here and start over.
    for (;;)
    {
      // A servant in the same VM is called directly, but arguments and results are still copied so
      // callers see the same pass-by-value behaviour as a remote call.
      if (Util.isLocal(this))
      {
        ServantObject localServantObject = _servant_preinvoke("forwardBusinessTransaction", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
        Throwable copiedThrowable;
        // A null servant means the call cannot be served in this VM, so no branch here returns and
        // the outer loop runs again.
        if (localServantObject != null) {
          try
          {
            // The servant gets a copy, so changes it makes to the token never reach the caller's
            // object. The long is a primitive and needs no copy.
            IdentityToken localIdentityToken = (IdentityToken)Util.copyObject(paramIdentityToken, _orb());
            return ((Server)localServantObject.servant).forwardBusinessTransaction(localIdentityToken, paramLong);
          }
          catch (Throwable thrown)
          {
            // The thrown object is copied before it is rethrown, matching what a caller would get
            // from the remote path.
            copiedThrowable = (Throwable)Util.copyObject(thrown, _orb());
            // Only ServerException passes through unchanged because it is the one declared
            // application exception. Anything else becomes a RemoteException.
            if ((copiedThrowable instanceof ServerException)) {
              throw ((ServerException)copiedThrowable);
            }
            throw Util.wrapException(copiedThrowable);
          }
          finally
          {
            // Always pairs with the _servant_preinvoke above, on both return and throw.
            _servant_postinvoke(localServantObject);
          }
        }
      }
      else
      {
        InputStream localInputStream = null;
        try
        {
          // The true flag asks for a reply, since the caller needs the boolean result.
          OutputStream localOutputStream = (OutputStream)_request("forwardBusinessTransaction", true);
          // The write order of token then long is the wire format. The receiving side reads in the
          // same order, so reordering these breaks the call.
          localOutputStream.write_value(paramIdentityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));localOutputStream.write_longlong(paramLong);
          localInputStream = (InputStream)_invoke(localOutputStream);
          boolean bool = localInputStream.read_boolean();
          return bool;
        }
        catch (ApplicationException localApplicationException)
        {
          // The reply stream begins with the repository id of the exception the servant threw.
          localInputStream = (InputStream)localApplicationException.getInputStream();
          String str = localInputStream.read_string();
          // Only this repository id is mapped to ServerException. Any other id cannot be decoded
          // here and is reported as an UnexpectedException carrying that id.
          if (str.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
            throw ((ServerException)localInputStream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"))));
          }
          throw new UnexpectedException(str);
        }
        catch (RemarshalException localRemarshalException) {}catch (SystemException localSystemException)
        {
          // Turns a CORBA system exception into the matching RemoteException that the interface
          // declares.
          throw Util.mapSystemException(localSystemException);
        }
        finally
        {
          // Releases the reply stream on every exit path, including after an application exception
          // has been read from it.
          _releaseReply(localInputStream);
        }
      }
    }
  }
  
  public List getAllHierarchyNodes(IdentityToken paramIdentityToken, EntityKey paramEntityKey, long paramLong)
    throws RemoteException, ServerException
  {
    for (;;)
    {
      if (Util.isLocal(this))
      {
        ServantObject localServantObject = _servant_preinvoke("getAllHierarchyNodes", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
        Throwable copiedThrowable;
        if (localServantObject != null) {
          try
          {
            // Both arguments are copied in one call so that any object shared between them stays
            // shared in the copies, as it would after one marshalling pass.
            Object[] arrayOfObject = Util.copyObjects(
              new Object[] { paramIdentityToken, paramEntityKey }, _orb());
            IdentityToken localIdentityToken = (IdentityToken)arrayOfObject[0];
            EntityKey localEntityKey = (EntityKey)arrayOfObject[1];
            // The result is copied too, so the caller cannot change state the servant still holds.
            List localList = (List)Util.copyObject(((Server)localServantObject.servant).getAllHierarchyNodes(localIdentityToken, localEntityKey, paramLong), _orb());
            return localList;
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
            _servant_postinvoke(localServantObject);
          }
        }
      }
      else
      {
        InputStream localInputStream = null;
        try
        {
          OutputStream localOutputStream = (OutputStream)_request("getAllHierarchyNodes", true);
          // Token, entity key, then long. The order must match the reading side exactly.
          localOutputStream.write_value(paramIdentityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));localOutputStream.write_value(paramEntityKey, class$oracle$iam$rm$server_api$EntityKey != null ? class$oracle$iam$rm$server_api$EntityKey : (class$oracle$iam$rm$server_api$EntityKey = class$("oracle.iam.rm.server_api.EntityKey")));localOutputStream.write_longlong(paramLong);
          localInputStream = (InputStream)_invoke(localOutputStream);
          // The list is read as a value type, so the caller receives its own deserialized copy.
          List localList = (List)localInputStream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
          return localList;
        }
        catch (ApplicationException localApplicationException)
        {
          localInputStream = (InputStream)localApplicationException.getInputStream();
          String str = localInputStream.read_string();
          if (str.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
            throw ((ServerException)localInputStream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"))));
          }
          throw new UnexpectedException(str);
        }
        catch (RemarshalException localRemarshalException) {}catch (SystemException localSystemException)
        {
          throw Util.mapSystemException(localSystemException);
        }
        finally
        {
          _releaseReply(localInputStream);
        }
      }
    }
  }
  
  public ServerBusinessTransaction getBusinessTransaction(IdentityToken paramIdentityToken, long paramLong)
    throws RemoteException, ServerException
  {
    for (;;)
    {
      if (Util.isLocal(this))
      {
        ServantObject localServantObject = _servant_preinvoke("getBusinessTransaction", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
        Throwable copiedThrowable;
        if (localServantObject != null) {
          try
          {
            IdentityToken localIdentityToken = (IdentityToken)Util.copyObject(paramIdentityToken, _orb());
            // The servant's result is copied before it is returned, so the caller and the servant
            // never share the transaction object.
            ServerBusinessTransaction localServerBusinessTransaction = (ServerBusinessTransaction)Util.copyObject(((Server)localServantObject.servant).getBusinessTransaction(localIdentityToken, paramLong), _orb());
            return localServerBusinessTransaction;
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
            _servant_postinvoke(localServantObject);
          }
        }
      }
      else
      {
        InputStream localInputStream = null;
        try
        {
          OutputStream localOutputStream = (OutputStream)_request("getBusinessTransaction", true);
          localOutputStream.write_value(paramIdentityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));localOutputStream.write_longlong(paramLong);
          localInputStream = (InputStream)_invoke(localOutputStream);
          ServerBusinessTransaction receivedTransaction = (ServerBusinessTransaction)localInputStream.read_value(class$oracle$iam$rm$server_api$ServerBusinessTransaction != null ? class$oracle$iam$rm$server_api$ServerBusinessTransaction : (class$oracle$iam$rm$server_api$ServerBusinessTransaction = class$("oracle.iam.rm.server_api.ServerBusinessTransaction")));
          return receivedTransaction;
        }
        catch (ApplicationException localApplicationException)
        {
          localInputStream = (InputStream)localApplicationException.getInputStream();
          String str = localInputStream.read_string();
          if (str.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
            throw ((ServerException)localInputStream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"))));
          }
          throw new UnexpectedException(str);
        }
        catch (RemarshalException localRemarshalException) {}catch (SystemException localSystemException)
        {
          throw Util.mapSystemException(localSystemException);
        }
        finally
        {
          _releaseReply(localInputStream);
        }
      }
    }
  }
  
  public ServerConstraintViolation[] getConstraintViolations(IdentityToken paramIdentityToken, long paramLong)
    throws RemoteException, ServerException
  {
    for (;;)
    {
      if (Util.isLocal(this))
      {
        ServantObject localServantObject = _servant_preinvoke("getConstraintViolations", class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
        Throwable copiedThrowable;
        if (localServantObject != null) {
          try
          {
            IdentityToken localIdentityToken = (IdentityToken)Util.copyObject(paramIdentityToken, _orb());
            // The whole array is copied, so elements the caller changes do not alter the servant's
            // data.
            ServerConstraintViolation[] arrayOfServerConstraintViolation = (ServerConstraintViolation[])Util.copyObject(((Server)localServantObject.servant).getConstraintViolations(localIdentityToken, paramLong), _orb());
            return arrayOfServerConstraintViolation;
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
            _servant_postinvoke(localServantObject);
          }
        }
      }
      else
      {
        InputStream localInputStream = null;
        try
        {
          OutputStream localOutputStream = (OutputStream)_request("getConstraintViolations", true);
          localOutputStream.write_value(paramIdentityToken, class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));localOutputStream.write_longlong(paramLong);
          localInputStream = (InputStream)_invoke(localOutputStream);
          // The class is looked up by its JVM array name, so the stream builds an array of this
          // element type and not an Object array.
          ServerConstraintViolation[] receivedViolations = (ServerConstraintViolation[])localInputStream.read_value(array$Loracle$iam$rm$server_api$ServerConstraintViolation != null ? array$Loracle$iam$rm$server_api$ServerConstraintViolation : (array$Loracle$iam$rm$server_api$ServerConstraintViolation = class$("[Loracle.iam.rm.server_api.ServerConstraintViolation;")));
          ServerConstraintViolation[] violations = receivedViolations;
          return violations;
        }
        catch (ApplicationException localApplicationException)
        {
          localInputStream = (InputStream)localApplicationException.getInputStream();
          String str = localInputStream.read_string();
          if (str.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0")) {
            throw ((ServerException)localInputStream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException"))));
          }
          throw new UnexpectedException(str);
        }
        catch (RemarshalException localRemarshalException) {}catch (SystemException localSystemException)
        {
          throw Util.mapSystemException(localSystemException);
        }
        finally
        {
          _releaseReply(localInputStream);
        }
      }
    }
  }
  
  /**
   * Class objects are cached lazily. Each is filled on first use by the conditional expressions
   * above and then reused on later calls.
   */
  static Class class$oracle$iam$rm$server_api$IdentityToken;
  static Class class$oracle$iam$rm$server_api$Server;
  static Class class$oracle$iam$rm$server_api$ServerException;
  static Class class$java$util$List;
  static Class class$oracle$iam$rm$server_api$ServerBusinessTransaction;
  static Class array$Loracle$iam$rm$server_api$ServerConstraintViolation;
  static Class class$oracle$iam$rm$server_api$EntityKey;
}

package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Map;
import java.util.Set;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _Server_Stub extends Stub implements Server {
    static Class class$java$lang$String;
    static Class class$oracle$iam$rm$server_api$IdentityToken;
    static Class class$oracle$iam$rm$server_api$Server;
    static Class class$oracle$iam$rm$server_api$ServerException;
    static Class class$java$util$Map;
    static Class class$oracle$iam$rm$server_api$CriterionSet;
    static Class class$oracle$iam$rm$server_api$ColumnSet;
    static Class class$oracle$iam$rm$server_api$ServerPaginatedResultSet;
    static Class class$java$util$Set;
    static Class class$oracle$iam$rm$server_api$FilterCriterion;


    public ServerPaginatedResultSet resolvePersonApprovers(IdentityToken identityToken,
                                                           FilterCriterion approverCriterion,
                                                           FilterCriterion suspendCriterion, Set set,
                                                           long page) throws RemoteException, ServerException {
        // The loop exists only to retry. A RemarshalException restarts the call from a fresh
        // request. A null servant on the local path also goes round again, and Util.isLocal is
        // checked anew each time.
        while (true) {
            // A remote stub marshals every argument onto the wire. A collocated one calls the
            // servant directly with copied arguments.
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The operation name and the order of the writes below must match what the
                        // server side reads. Reordering or adding a write breaks the call without
                        // a compile error.
                        OutputStream outputstream = (OutputStream)_request("resolvePersonApprovers", true);
                        // Each Class field starts null and is filled on first use. Later calls,
                        // including the second FilterCriterion write, reuse the cached value.
                        outputstream.write_value(identityToken,
                                                 class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        outputstream.write_value(approverCriterion,
                                                 class$oracle$iam$rm$server_api$FilterCriterion != null ? class$oracle$iam$rm$server_api$FilterCriterion : (class$oracle$iam$rm$server_api$FilterCriterion = class$("oracle.iam.rm.server_api.FilterCriterion")));
                        outputstream.write_value(suspendCriterion,
                                                 class$oracle$iam$rm$server_api$FilterCriterion != null ? class$oracle$iam$rm$server_api$FilterCriterion : (class$oracle$iam$rm$server_api$FilterCriterion = class$("oracle.iam.rm.server_api.FilterCriterion")));
                        // The cast fails with ClassCastException before anything is sent if the
                        // caller passes a Set implementation that is not Serializable.
                        outputstream.write_value((Serializable)set,
                                                 class$java$util$Set != null ? class$java$util$Set : (class$java$util$Set = class$("java.util.Set")));
                        // page goes over the wire as a 64-bit CORBA long long, so the full long
                        // range is kept.
                        outputstream.write_longlong(page);
                        // The reply stream is kept in inputstream so that the finally block can
                        // release it whether the call returns or throws.
                        inputstream = (InputStream)_invoke(outputstream);
                        ServerPaginatedResultSet serverpaginatedresultset = (ServerPaginatedResultSet)inputstream.read_value(class$oracle$iam$rm$server_api$ServerPaginatedResultSet != null ? class$oracle$iam$rm$server_api$ServerPaginatedResultSet : (class$oracle$iam$rm$server_api$ServerPaginatedResultSet = class$("oracle.iam.rm.server_api.ServerPaginatedResultSet")));
                        return serverpaginatedresultset;
                    } catch (ApplicationException applicationexception) {
                        // A user exception reply carries its repository id first and then the
                        // exception value. The id must be read before the value.
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // Only this repository id is turned back into a ServerException. Any other
                        // id reaches the caller as an UnexpectedException carrying that id string.
                        if (s.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException)inputstream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        // continue rebuilds the request from scratch. Nothing written to the old
                        // stream is reused.
                        continue;
                    }
                } catch (SystemException systemexception) {
                    // CORBA system exceptions are translated into the RemoteException subclasses
                    // that RMI callers expect.
                    throw Util.mapSystemException(systemexception);
                } finally {
                    // This runs on every exit from the remote path, including the continue taken
                    // for a remarshal.
                    _releaseReply(inputstream);
                }
            }
            // A null result means no local servant is available right now. The while loop then
            // tries again from the top.
            ServantObject servantobject = _servant_preinvoke("resolvePersonApprovers",
                                                             class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
            if (servantobject != null) {
                try {
                    // The object arguments are copied in a single call so that references shared
                    // among them stay shared in the copies. The servant gets by-value semantics,
                    // as it would over the wire. page is a primitive and needs no copy.
                    Object aobj[] = Util.copyObjects(new Object[] { identityToken, approverCriterion,
                                                                    suspendCriterion, set }, _orb());
                    IdentityToken identityToken1 = (IdentityToken)aobj[0];
                    FilterCriterion filtercriterion = (FilterCriterion)aobj[1];
                    FilterCriterion filtercriterion1 = (FilterCriterion)aobj[2];
                    Set set1 = (Set)aobj[3];
                    // The result is copied too, so the caller cannot alias state held by the
                    // servant.
                    ServerPaginatedResultSet serverpaginatedresultset1 = (ServerPaginatedResultSet)Util.copyObject(((Server)servantobject.servant).resolvePersonApprovers(identityToken1,
                                                                                                                      filtercriterion,
                                                                                                                      filtercriterion1,
                                                                                                                      set1,
                                                                                                                      page),
                                                                                                                      _orb());
                    ServerPaginatedResultSet serverpaginatedresultset2 = serverpaginatedresultset1;
                    return serverpaginatedresultset2;
                } catch (Throwable throwable) {
                    // The exception is copied so that the caller never receives an object the
                    // servant still refers to.
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    // The declared ServerException is rethrown as is. Every other throwable is
                    // wrapped, with RemoteException as the checked form.
                    if (throwable1 instanceof ServerException)
                        throw (ServerException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    // The servant obtained by preinvoke must always be paired with postinvoke,
                    // even when the call throws.
                    _servant_postinvoke(servantobject);
                }
            }
        }
    }


    /**
     * Stub for the remote search call. It follows the same remote/local pattern as
     * resolvePersonApprovers, with its own argument order.
     */
    public ServerPaginatedResultSet search(IdentityToken identityToken, String searchKeyword, String resourceType,
                                           CriterionSet criterionSet, ColumnSet columnSet,
                                           long page) throws RemoteException, ServerException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The server side reads the keyword and resource type as values, in this
                        // order. Either may be null when sent as a value.
                        OutputStream outputstream = (OutputStream)_request("search", true);
                        outputstream.write_value(identityToken,
                                                 class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        outputstream.write_value(searchKeyword,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        outputstream.write_value(resourceType,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        outputstream.write_value(criterionSet,
                                                 class$oracle$iam$rm$server_api$CriterionSet != null ? class$oracle$iam$rm$server_api$CriterionSet : (class$oracle$iam$rm$server_api$CriterionSet = class$("oracle.iam.rm.server_api.CriterionSet")));
                        outputstream.write_value(columnSet,
                                                 class$oracle$iam$rm$server_api$ColumnSet != null ? class$oracle$iam$rm$server_api$ColumnSet : (class$oracle$iam$rm$server_api$ColumnSet = class$("oracle.iam.rm.server_api.ColumnSet")));
                        // page is written last, after the column set, to match the server-side
                        // read order.
                        outputstream.write_longlong(page);
                        inputstream = (InputStream)_invoke(outputstream);
                        ServerPaginatedResultSet serverpaginatedresultset =
                            (ServerPaginatedResultSet)inputstream.read_value(class$oracle$iam$rm$server_api$ServerPaginatedResultSet != null ? class$oracle$iam$rm$server_api$ServerPaginatedResultSet : (class$oracle$iam$rm$server_api$ServerPaginatedResultSet = class$("oracle.iam.rm.server_api.ServerPaginatedResultSet")));
                        return serverpaginatedresultset;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // A ServerException sent by the server is rebuilt here. Any other user
                        // exception id becomes an UnexpectedException.
                        if (s.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException)inputstream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    }
                } catch (SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("search",
                                                             class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
            if (servantobject != null) {
                try {
                    // The five object arguments are copied together so that any aliasing among
                    // them is kept in the copies.
                    Object aobj[] = Util.copyObjects(new Object[] { identityToken, searchKeyword, resourceType, criterionSet, columnSet }, _orb());
                    IdentityToken identityToken1 = (IdentityToken)aobj[0];
                    String s1 = (String)aobj[1];
                    String s2 = (String)aobj[2];
                    CriterionSet criterionset = (CriterionSet)aobj[3];
                    ColumnSet columnset = (ColumnSet)aobj[4];
                    ServerPaginatedResultSet serverpaginatedresultset1 = (ServerPaginatedResultSet)Util.copyObject(((Server)servantobject.servant).search(identityToken1,
                                                                                                                 s1,
                                                                                                                 s2,
                                                                                                                 criterionset,
                                                                                                                 columnset,
                                                                                                                 page),
                                                                                                                 _orb());
                    ServerPaginatedResultSet serverpaginatedresultset2 = serverpaginatedresultset1;
                    return serverpaginatedresultset2;
                } catch (Throwable throwable) {
                    // The copy keeps the servant's throwable from being shared with the caller
                    // before it is rethrown or wrapped.
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof ServerException)
                        throw (ServerException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        }
    }


    /**
     * Stub for supplement. The map passed in is sent by value, and the map returned is a separate
     * copy on both paths.
     */
    public Map supplement(IdentityToken identityToken, long personKey, String eventSource, String eventType,
                          String eventUser, Map map) throws RemoteException, ServerException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        OutputStream outputstream = (OutputStream)_request("supplement", true);
                        outputstream.write_value(identityToken,
                                                 class$oracle$iam$rm$server_api$IdentityToken != null ? class$oracle$iam$rm$server_api$IdentityToken : (class$oracle$iam$rm$server_api$IdentityToken = class$("oracle.iam.rm.server_api.IdentityToken")));
                        // personKey goes second, as a 64-bit long long, between the token and the
                        // three event strings. The server side must read it in the same position.
                        outputstream.write_longlong(personKey);
                        outputstream.write_value(eventSource,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        outputstream.write_value(eventType,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        outputstream.write_value(eventUser,
                                                 class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        // A non-Serializable Map implementation fails here with ClassCastException
                        // before the request is sent.
                        outputstream.write_value((Serializable)map,
                                                 class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                        inputstream = (InputStream)_invoke(outputstream);
                        // The reply map is read as a serialized value, so changes the caller makes
                        // to it never reach the server.
                        Map map1 = (Map)inputstream.read_value(class$java$util$Map != null ? class$java$util$Map :
                                                               (class$java$util$Map = class$("java.util.Map")));
                        return map1;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // Same user exception rule as the other operations. Only this id maps back
                        // to ServerException.
                        if (s.equals("IDL:oracle/iam/rm/server_api/ServerEx:1.0"))
                            throw (ServerException)inputstream.read_value(class$oracle$iam$rm$server_api$ServerException != null ? class$oracle$iam$rm$server_api$ServerException : (class$oracle$iam$rm$server_api$ServerException = class$("oracle.iam.rm.server_api.ServerException")));
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    }
                } catch (SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("supplement",
                                                             class$oracle$iam$rm$server_api$Server != null ? class$oracle$iam$rm$server_api$Server : (class$oracle$iam$rm$server_api$Server = class$("oracle.iam.rm.server_api.Server")));
            if (servantobject != null) {
                try {
                    // personKey is a primitive and is passed straight through. Only the object
                    // arguments are copied.
                    Object aobj[] = Util.copyObjects(new Object[] { identityToken, eventSource, eventType, eventUser,
                                                                    map }, _orb());
                    IdentityToken identityToken1 = (IdentityToken)aobj[0];
                    String s1 = (String)aobj[1];
                    String s2 = (String)aobj[2];
                    String s3 = (String)aobj[3];
                    Map map1 = (Map)aobj[4];
                    // The returned map is copied so the caller and the servant never share one map
                    // instance.
                    Map map2 = (Map)Util.copyObject(((Server)servantobject.servant).supplement(identityToken1,
                                                                                               personKey, s1, s2,
                                                                                               s3, map1), _orb());
                    Map map3 = map2;
                    return map3;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof ServerException)
                        throw (ServerException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        }
    }


    // Rethrows any throwable without requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }
}

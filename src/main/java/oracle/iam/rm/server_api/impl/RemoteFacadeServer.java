/*
 * Client-side Server that looks up a remote EJB home through JNDI and creates one remote Server
 * from it in the constructor. It then forwards every interface call unchanged to that remote
 * object. The delegate is final and set only in the constructor, so an instance is usable only
 * once construction has succeeded. No method adds behaviour of its own: arguments, return values
 * and exceptions such as RemoteException, ServerException and LoginException pass straight
 * through. The static class cache and the loadClass helper supply the ServerHome class needed to
 * narrow the looked-up reference.
 */
package oracle.iam.rm.server_api.impl;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.login.LoginException;

import oracle.iam.rm.server_api.ColumnSet;
import oracle.iam.rm.server_api.CriterionSet;
import oracle.iam.rm.server_api.EntityKey;
import oracle.iam.rm.server_api.FilterCriterion;
import oracle.iam.rm.server_api.IdentityToken;
import oracle.iam.rm.server_api.OperationVerificationRequest;
import oracle.iam.rm.server_api.OperationVerificationResponse;
import oracle.iam.rm.server_api.Server;
import oracle.iam.rm.server_api.ServerBusinessTransaction;
import oracle.iam.rm.server_api.ServerConstraintViolation;
import oracle.iam.rm.server_api.ServerEntity;
import oracle.iam.rm.server_api.ServerException;
import oracle.iam.rm.server_api.ServerHierarchyNode;
import oracle.iam.rm.server_api.ServerHome;
import oracle.iam.rm.server_api.ServerMetaData;
import oracle.iam.rm.server_api.ServerPaginatedResultSet;
import oracle.iam.rm.server_api.model.ServerAuditSummary;
import oracle.iam.rm.server_api.model.ServerChangeSummary;

/**
 * An implementation of the Server interface that delegates to a remote EJB.
 */
public class RemoteFacadeServer implements Server {

  /**
   * Both constructors use this name whenever the caller passes a null path; it names an entry in
   * the component's environment naming context.
   */
  public static final String DEFAULT_JNDI_PATH = "java:comp/env/ejb/server";

  /**
   * The single remote delegate created from the home; every forwarded call on this instance goes
   * to this one object for the instance's whole lifetime.
   */
  private final Server server;


  /**
   * @param alternateJndiPath JNDI path of the server home; if null,
   * DEFAULT_JNDI_PATH is used.
   */
  public RemoteFacadeServer(String alternateJndiPath)
    throws NamingException, RemoteException, CreateException {

    // A null environment makes InitialContext use its default environment settings.
    this(alternateJndiPath, null);
  }

  /**
   * @param alternateJndiPath JNDI path of the server home; if null,
   * DEFAULT_JNDI_PATH is used.
   * @param env environment for the initial context, may be null.
   */
  public RemoteFacadeServer(String alternateJndiPath, Properties env)
    throws NamingException, RemoteException, CreateException {
 
    // A NamingException from creating the context or from the lookup, or a RemoteException or
    // CreateException from create, propagates to the caller, so no facade is built without a
    // delegate.
    InitialContext initialContext = new InitialContext(env);
    String jndiPath =
      ((alternateJndiPath == null) ? DEFAULT_JNDI_PATH : alternateJndiPath);
    Object object = initialContext.lookup(jndiPath);
    // Narrowing is needed for RMI-IIOP references, where a plain cast of the looked-up stub can
    // fail. The ServerHome class is loaded on first use and kept in serverHomeClass, so later
    // constructions skip the Class.forName call.
    ServerHome serverHome = (ServerHome)PortableRemoteObject.narrow(
      object,
      ((serverHomeClass == null) ?
       (serverHomeClass = loadClass("oracle.iam.rm.server_api.ServerHome")) :
       serverHomeClass));
    // Each constructed facade obtains its own delegate reference through a separate create call on
    // the home.
    this.server = serverHome.create();
  }

  /**
   * The EJBObject methods are answered by the remote delegate, so the home, primary key and handle
   * returned are those of the delegate bean, not of this wrapper.
   */
  public EJBHome getEJBHome() throws RemoteException {
    return server.getEJBHome();
  }

  public Object getPrimaryKey() throws RemoteException {
    return server.getPrimaryKey();
  }

  /**
   * The field is final and never replaced, so after remove this facade still holds the removed
   * delegate and later calls keep going to it.
   */
  public void remove() throws RemoteException, RemoveException {
    server.remove();
  }

  public Handle getHandle() throws RemoteException {
    return server.getHandle();
  }

  /**
   * The comparison is made against the delegate, not against this wrapper object.
   */
  public boolean isIdentical(EJBObject ejbObject) throws RemoteException {
    return server.isIdentical(ejbObject);
  }

  /**
   * Returns an IdentityToken of the kind the other methods here take as their identityToken
   * argument; a LoginException from the delegate reaches the caller unchanged.
   */
  public IdentityToken authenticateSystemUser(String username, String password)
    throws LoginException, RemoteException {
 
    return server.authenticateSystemUser(username,password);
  }

  /**
   * Only the username is forwarded; no password passes through this call, unlike
   * authenticatePersonFromCredentials.
   */
  public IdentityToken authenticatePerson(String caseInsensitiveUsername)
    throws LoginException, RemoteException {

    return server.authenticatePerson(caseInsensitiveUsername);
  }

  public IdentityToken authenticatePersonFromCredentials
    (String caseInsensitiveUsername, String password) 
    throws LoginException, RemoteException {
    
    return server.authenticatePersonFromCredentials
      (caseInsensitiveUsername, password);
  }

  public Serializable getIdentityTokenData(byte[] key) 
    throws RemoteException, ServerException {

    return server.getIdentityTokenData(key);
  }

  /**
   * Metadata is requested for a single locale, so a caller that needs another language must call
   * again with that locale.
   */
  public ServerMetaData getServerMetaData(Locale locale)
    throws RemoteException, ServerException {

    return server.getServerMetaData(locale);
  }

  /**
   * The whole list of argument maps crosses to the delegate in one remote call rather than in one
   * call per map.
   */
  public List lookup(IdentityToken identityToken, String definitionId,
               String operationId, List argumentMaps, long transactionStartTime)
    throws RemoteException, ServerException {

    return server.lookup(identityToken, definitionId, operationId,
                         argumentMaps, transactionStartTime);
  }

  /**
   * The methods below that take a long transactionId name a transaction by number, not by the
   * ServerBusinessTransaction object returned here.
   */
  public ServerBusinessTransaction begin(IdentityToken identityToken,
                                         String definitionId, 
                                         String operationId, 
                                         Map argumentMap)
    throws RemoteException, ServerException {

    return server.begin(identityToken, definitionId, operationId, argumentMap);
  }

  /**
   * Both an operation id and a local operation id are forwarded, matching the pair that
   * ServerOperation exposes through getOperationId and getLocalOperationId.
   */
  public Map supplement(IdentityToken identityToken,
                                                     long transactionId,
                                                     String definitionId,
                                                     String operationId,
                                                     String localOperationId,
                                                     Map argumentMap)
    throws RemoteException, ServerException {
    
    return server.supplement(identityToken,
                             transactionId,
                             definitionId,
                             operationId,
                             localOperationId,
                             argumentMap);
  }

  public ServerBusinessTransaction getBusinessTransaction
    (IdentityToken identityToken, long transactionId)
    throws RemoteException, ServerException {

    return server.getBusinessTransaction(identityToken, transactionId);
  }

  /**
   * The delegate's boolean result is returned as it is; this wrapper attaches no meaning of its
   * own to true or false.
   */
  public boolean forwardBusinessTransaction
    (IdentityToken identityToken, long transactionId) 
    throws RemoteException, ServerException {

    return server.forwardBusinessTransaction
      (identityToken, transactionId);
  }

  /**
   * Nothing is returned, so a failure reaches the caller only as a RemoteException or
   * ServerException.
   */
  public void cancelBusinessTransaction
    (IdentityToken identityToken, long transactionId) 
    throws RemoteException, ServerException {
 
    server.cancelBusinessTransaction(identityToken, transactionId);
  }

  /**
   * The result is a ServerPaginatedResultSet, a serializable snapshot whose rows the client reads
   * page by page; the criterion set and column set are forwarded unchanged.
   */
  public ServerPaginatedResultSet search(IdentityToken identityToken,
				   String definitionId, String operationId,
				   CriterionSet criterionSet,
				   ColumnSet columnSet, long transactionStartTime)
    throws RemoteException, ServerException {
    return server.search(identityToken, definitionId, operationId, criterionSet,
			 columnSet, transactionStartTime);
  }

  public ServerConstraintViolation[] getConstraintViolations
    (IdentityToken identityToken, long transactionId)
    throws RemoteException, ServerException {

    return server.getConstraintViolations(identityToken, transactionId);
  }

  /**
   * Like every read method below, this forwards transactionStartTime unchanged and leaves its
   * meaning to the delegate.
   */
  public ServerEntity getHierarchyRoot(IdentityToken identityToken,
				 String hierarchyType, long transactionStartTime) 
    throws RemoteException, ServerException {

    return server.getHierarchyRoot(identityToken, hierarchyType, transactionStartTime);

  }

  public ServerHierarchyNode getHierarchyNode(IdentityToken identityToken,
				       EntityKey entityKey,
				       String hierarchyType, 
				       long transactionStartTime) 
    throws RemoteException, ServerException {

    return server.getHierarchyNode(identityToken, entityKey, hierarchyType,
				   transactionStartTime);
  }

  public List getAllHierarchyNodes(IdentityToken identityToken,
                                          EntityKey entityKey, 
                                          long transactionStartTime) 
    throws RemoteException, ServerException {

    return server.getAllHierarchyNodes(identityToken, entityKey, transactionStartTime);
  }


  /**
   * includedTypes is forwarded as given, so the delegate alone decides how a null or empty set is
   * handled.
   */
  public boolean hasHierarchyChildren(IdentityToken identityToken,
			       EntityKey entityKey,
			       String hierarchyType, Set includedTypes,
			       long transactionStartTime) throws RemoteException,
			       ServerException {

    return server.hasHierarchyChildren(identityToken, entityKey,
				       hierarchyType, includedTypes,
				       transactionStartTime);
  }


  public List getHierarchyChildren
    (IdentityToken identityToken, EntityKey parentEntityKey, String hierarchyType, 
     Set includedTypes, long transactionStartTime)
    throws RemoteException, ServerException {

    return server.getHierarchyChildren(identityToken, parentEntityKey, hierarchyType, 
				includedTypes, transactionStartTime);
  }

  public List getHierarchyParents(IdentityToken identityToken,
				  EntityKey entityKey,
				  String hierarchyType, 
				  long transactionStartTime) 
    throws RemoteException, ServerException {

    return server.getHierarchyParents(identityToken, entityKey, hierarchyType,
				      transactionStartTime);
  }


  public ServerEntity getMixin(IdentityToken identityToken,
                               EntityKey entityKey,
                               String mixinType,
                               long transactionStartTime)
    throws RemoteException, ServerException {

    return server.getMixin(identityToken, entityKey, mixinType, transactionStartTime);
  }


  /**
   * Returns a ServerPaginatedResultSet, the same paginated snapshot type that search returns;
   * columnNames is forwarded unchanged.
   */
  public ServerPaginatedResultSet resolvePersonApprovers
    (IdentityToken identityToken,
     FilterCriterion personIdentificationFilter,
     FilterCriterion approverRoleIdentificationFilter,
     Set columnNames,
     long transactionStartTime)
    throws RemoteException, ServerException {

    return server.resolvePersonApprovers(identityToken,
                                         personIdentificationFilter,
                                         approverRoleIdentificationFilter,
                                         columnNames,
                                         transactionStartTime);
  }


  /**
   * The responses are OperationVerificationResponse objects, such as
   * OperationVerificationResponseImpl, which copy each request's definition and operation ids. The
   * fullyValidate flag is forwarded unchanged.
   */
  public OperationVerificationResponse[] checkOperation
    (IdentityToken identityToken,
     OperationVerificationRequest[] operationVerificationRequests,
     boolean fullyValidate,
     long transactionId) throws RemoteException, ServerException {

    return server.checkOperation(identityToken, operationVerificationRequests,
                                 fullyValidate, transactionId);
  }

  /**
   * Returns a ServerAuditSummary such as ServerAuditSummaryImpl, whose creation and update times
   * may be null.
   */
  public ServerAuditSummary getServerAuditSummary
    (IdentityToken identityToken, EntityKey entityKey) 
    throws RemoteException, ServerException {

    return server.getServerAuditSummary(identityToken, entityKey);
  }

  public List getRelatedObjects
    (IdentityToken identityToken,
     EntityKey entityKey,
     String relationshipName,
     long transactionStartTime)
    throws RemoteException, ServerException {

    return server.getRelatedObjects(identityToken,
                                    entityKey,
                                    relationshipName,
                                    transactionStartTime);

  }

  public boolean quickValidate(IdentityToken identityToken, long transactionId)
    throws RemoteException, ServerException {

    return server.quickValidate(identityToken, transactionId);
  }

  public ServerChangeSummary getServerChangeSummary
    (IdentityToken identityToken,
     EntityKey entityKey,
     String attributeName)
    throws RemoteException, ServerException {

    return server.getServerChangeSummary
      (identityToken, entityKey, attributeName);
  }

  /**
   * Package-visible static cache filled lazily by the constructor and shared by all instances.
   * Access is not synchronized, so two constructions that both see null may each call loadClass;
   * each call yields the same class.
   */
  static Class serverHomeClass;

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the original
   * exception as its cause, so a missing ServerHome class fails construction with an Error rather
   * than a declared exception.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

}

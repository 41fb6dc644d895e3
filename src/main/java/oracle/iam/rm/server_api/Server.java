package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;
import javax.security.auth.login.LoginException;

import oracle.iam.rm.server_api.model.ServerAuditSummary;
import oracle.iam.rm.server_api.model.ServerChangeSummary;

/**
 * <p>The remote interface of the server for meta data access, lookups,
 * searches and business transactions.</p>
 */
public interface Server extends EJBObject {

    /**
     * Pass this value in place of a transaction time to run outside any transaction.
     */
    long NO_TRANSACTION = -1L;


    /**
     * <p>Validates the credentials of a system user.</p>
     * @param systemUserId the identifier for the system user to check
     * @param password the password presented by the system user
     * @return a validated identity token for the user
     * @throws javax.security.auth.login.LoginException if the user
     *      credentials are invalid
     * @throws java.rmi.RemoteException if a technical error occurred
     */
    IdentityToken authenticateSystemUser(String systemUserId, String password) throws LoginException, RemoteException;


    /**
     * <p>Create an identity token for the specified user.</p>
     * @param identityKey an identifier that can be used in order to lookup a user
     * @throws javax.security.auth.login.LoginException if the user
     *      cannot be authenticated
     * @throws java.rmi.RemoteException if a technical error occurred
     */
    IdentityToken authenticatePerson(String identityKey) throws LoginException, RemoteException;


    /**
     * <p>Validates the credentials of a user and creates an identity token
     * for that user.</p>
     * @param systemUserId the identifier for the user to check
     * @param password the password presented by the user
     * @return a validated identity token for the user
     * @throws javax.security.auth.login.LoginException if the user
     *      credentials are invalid
     * @throws java.rmi.RemoteException if a technical error occurred
     */
    IdentityToken authenticatePersonFromCredentials(String systemUserId, String password) throws LoginException,
                                                                                     RemoteException;


    /**
     * <p>Returns the identity token data for the specified token key.</p>
     * @param tokenKey the key obtained from an identity token
     * @return the identity token data
     */
    Serializable getIdentityTokenData(byte[] tokenKey) throws RemoteException,
                                                                                      ServerException;


    /**
     * <p>Returns the meta data of this server.</p>
     * @param locale the locale to use
     * @return the server meta data
     */
    ServerMetaData getServerMetaData(Locale locale)
                                     throws RemoteException, ServerException;


    /**
     * <p>Look up entities by an alternate key value.</p>
     * @param identityToken the identity of the caller
     * @param objectTypeId the ID of the entity type that provides the alternate
     *      key
     * @param attributeId the alternate key attribute
     * @param filterValues the values which the alternate key attribute must match
     * @param transactionStartTime the transaction time to use, or
     *      <code>NO_TRANSACTION</code>
     * @return the matching entities
     */
    List lookup(IdentityToken identityToken, String objectTypeId, String attributeId,
                       List filterValues, long transactionStartTime) throws RemoteException, ServerException;


    /**
     * <p>Begins a business transaction by executing the specified
     * operation.</p>
     * @param identityToken the identity of the caller
     * @param definitionId the ID of the definition the operation belongs to
     * @param operationId the operation to be performed
     * @param arguments the arguments to be passed to the operation
     * @return the initialized business transaction object
     */
    ServerBusinessTransaction begin(IdentityToken identityToken,
                                       String definitionId, String operationId,
                                       Map arguments) throws RemoteException, ServerException;


    /**
     * <p>Look up a business transaction as executed previously.</p>
     * @param identityToken the identity of the caller
     * @param transactionId the ID that was returned by a <code>begin</code>
     *      invocation
     * @return the business transaction
     */
    ServerBusinessTransaction getBusinessTransaction(IdentityToken identityToken,
                                                           long transactionId) throws RemoteException,
                                                                                      ServerException;


    /**
     * <p>Executes a supplemental operation for a running business transaction.</p>
     * @param identityToken the identity of the caller
     * @param transactionId the ID of the business transaction
     * @param definitionId the ID of the definition the operation belongs to
     * @param operationId the operation of the business transaction
     * @param localOperationId the supplemental operation within the business transaction
     * @param argumentMap the arguments of the operation
     * @return a map of return values
     */
    Map supplement(IdentityToken identityToken,
                                                long transactionId,
                                                String definitionId, String operationId, String localOperationId,
                                                Map argumentMap) throws RemoteException, ServerException;


    /**
     * <p>Forwards a business transaction.</p>
     * @param identityToken the identity of the caller
     * @param businessTransactionId the ID of the transaction to forward
     * @return whether the transaction has been forwarded
     */
    boolean forwardBusinessTransaction(IdentityToken identityToken, long businessTransactionId) throws RemoteException,
                                                                                            ServerException;


    /**
     * The ColumnSet gives the columns, sort order and page size. CriterionSet holds per-subject
     * filters and an optional permission filter.
     */
    ServerPaginatedResultSet search(IdentityToken identityToken, String definitionId, String operationId,
                                           CriterionSet criterionSet, ColumnSet columnSet,
                                           long transactionStartTime) throws RemoteException, ServerException;


    /**
     * Lists why a business transaction failed, identified by the ID returned from begin.
     */
    ServerConstraintViolation[] getConstraintViolations(IdentityToken identityToken,
                                                               long businessTransactionId) throws RemoteException,
                                                                                                  ServerException;


    /**
     * Takes the same transaction ID as the other business transaction calls.
     */
    void cancelBusinessTransaction(IdentityToken identityToken, long businessTransactionId) throws RemoteException,
                                                                                                   ServerException;


    /**
     * The transaction time argument accepts NO_TRANSACTION.
     */
    ServerHierarchyNode getHierarchyNode(IdentityToken identityToken, EntityKey entityKey,
                                        String hierarchyType, long transactionStartTime) throws RemoteException,
                                                                                           ServerException;


    /**
     * Returns the hierarchy nodes for the given entity.
     */
    List getAllHierarchyNodes(IdentityToken identityToken,
                           EntityKey entityKey, long transactionStartTime) throws RemoteException, ServerException;


    /**
     * includedTypes narrows which child types count toward the result.
     */
    boolean hasHierarchyChildren(IdentityToken identityToken,
                                    EntityKey entityKey, String hierarchyType, Set includedTypes,
                                    long transactionStartTime)
                                    throws RemoteException, ServerException;


    /**
     * Takes the same hierarchyType and includedTypes arguments as hasHierarchyChildren.
     */
    List getHierarchyChildren(IdentityToken identityToken, EntityKey parentEntityKey, String hierarchyType,
                                          Set includedTypes, long transactionStartTime) throws RemoteException,
                                                                                      ServerException;


    /**
     * Returns the parents of the entity in the hierarchy of the given type.
     */
    List getHierarchyParents(IdentityToken identityToken,
                           EntityKey entityKey, String hierarchyType, long transactionStartTime) throws RemoteException, ServerException;


    /**
     * Looks up the mixin of the given type attached to the entity.
     */
    ServerEntity getMixin(IdentityToken identityToken,
                                   EntityKey entityKey, String mixinType,
                                   long transactionStartTime)
                                   throws RemoteException, ServerException;


    /**
     * <p>Returns the root entity of a hierarchy.</p>
     * @param identityToken the identity of the caller
     * @param hierarchyType the ID identifying the hierarchy
     * @param transactionStartTime the transaction time to use, or
     *      <code>NO_TRANSACTION</code>
     * @return the root entity of the hierarchy
     */
    ServerEntity getHierarchyRoot(IdentityToken identityToken, String hierarchyType,
                                            long transactionStartTime)
                                            throws RemoteException, ServerException;


    /**
     * <p>Resolves the approvers of persons.</p>
     * @param identityToken the identity of the caller
     * @param personFilterCriterion the criterion selecting persons
     * @param eligibleApproversFilter the criterion selecting eligible approvers
     * @param attributeIds the attributes to include in the result set
     * @param transactionStartTime the transaction time to use, or
     *      <code>NO_TRANSACTION</code>
     * @return a paginated result set holding the resolved persons
     */
    ServerPaginatedResultSet resolvePersonApprovers(IdentityToken identityToken,
                                          FilterCriterion personFilterCriterion, FilterCriterion eligibleApproversFilter,
                                          Set attributeIds, long transactionStartTime) throws RemoteException, ServerException;


    /**
     * Checks several requests in one call. The dataOnly flag is passed to the server with the
     * requests.
     */
    OperationVerificationResponse[] checkOperation(IdentityToken identityToken, OperationVerificationRequest[] request, boolean dataOnly, long transactionId) throws RemoteException, ServerException;

    /**
     * <p>Returns a summary describing the server audit data of an entity.</p>
     * @param identityToken the identity of the caller
     * @param entityKey the key identifying the entity
     * @return the audit summary of the entity
     */
    ServerAuditSummary getServerAuditSummary(IdentityToken identityToken,
                                                       EntityKey entityKey) throws RemoteException, ServerException;


    /**
     * <p>Looks up all objects related to a specified object by the
     * specified relationship.</p>
     * @param identityToken the identity of the caller
     * @param entityKey the entity key identifying the source entity
     * @param relationshipId the relationship ID to be traversed from <i>entityKey</i>
     * @param transactionStartTime the transaction time to use, or
     *      <code>NO_TRANSACTION</code>
     * @return the related objects
     */
    List getRelatedObjects(IdentityToken identityToken,
                                    EntityKey entityKey, String relationshipId,
                                    long transactionStartTime) throws java.rmi.RemoteException, ServerException;


    /**
     * <p>Validates the server state for the specified identity.</p>
     * @param identityToken the identity token to check
     * @return the result of the validation
     */
    boolean quickValidate(IdentityToken identityToken, long timeOfInvokation) throws java.rmi.RemoteException, ServerException;

    /**
     * The entity type is given separately from the key.
     */
    ServerChangeSummary getServerChangeSummary(IdentityToken identityToken,
                                                     EntityKey entityKey, String entityTypeId) throws java.rmi.RemoteException,
                                                                                                      ServerException;
}

/*
 * Decides whether an operation context's request gives approver access to a resource. It looks up
 * the entity key stored on that request and compares it with the resource id.
 */
package oracle.iam.request.plugins;

import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.spi.RequestContextResolver;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.utils.DBQuery;

/**
 * The application role a request lends: the entity a request (the operation context's id is the
 * request id) acts on may be seen by the request's approver; any other entity gets no access.
 */
public class RequestContextResolverImpl implements RequestContextResolver {

    public PolicyConstants.OperationContextAppRoles getRequestContextAppRole(PolicyConstants.Resources resourceType,
                                                                            String resourceId, OperationContext opContext) {
        // Any missing input denies access without querying.
        if (opContext == null || opContext.getContextId() == null || resourceId == null) {
            return PolicyConstants.OperationContextAppRoles.NO_ACCESS;
        }
        // A null key never equals the non-null resourceId, so access is denied then. The compare
        // is case-sensitive, and resourceType plays no part in the result.
        String entityKey = DBQuery.value("SELECT REQUEST_ENTITY_KEY FROM REQUEST WHERE REQUEST_ID = ?", opContext.getContextId());
        return resourceId.equals(entityKey) ? PolicyConstants.OperationContextAppRoles.REQUEST_APPROVER
            : PolicyConstants.OperationContextAppRoles.NO_ACCESS;
    }
}

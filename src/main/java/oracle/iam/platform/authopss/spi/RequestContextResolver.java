/*
 * Single lookup that turns a resource type, a resource id and an OperationContext into one of the
 * OperationContextAppRoles constants, NO_ACCESS or REQUEST_APPROVER.
 */
package oracle.iam.platform.authopss.spi;

import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.OperationContext;

/**
 * Gives the application role an operation context (a request) lends its caller on an entity.
 */
public interface RequestContextResolver {

    PolicyConstants.OperationContextAppRoles getRequestContextAppRole(PolicyConstants.Resources resourceType,
                                                                     String resourceId, OperationContext opContext);
}

/*
 * Declares the authorization checks callers make about a subject, identified by a string id,
 * against the resource types and actions of PolicyConstants. The hasAccess overloads add detail
 * step by step: a resource type alone, then one resource id, then an environment map of extra
 * attributes, or an OperationContext in place of an Actions. The relationship forms check a
 * beneficiary and a target entity together. The bulk forms take lists of ids but still give back a
 * single AuthorizationResult. AccessDeniedException is unchecked, so the throws clauses do not
 * force callers to catch it.
 */
package oracle.iam.platform.authopss.api;

import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.api.PolicyConstants.Actions;
import oracle.iam.platform.authopss.api.PolicyConstants.Resources;
import oracle.iam.platform.authopss.exception.AccessDeniedException;
import oracle.iam.platform.authopss.vo.OperationContext;

/**
 * The authorization service: whether a user (by user key) may perform an action on a resource.
 */
public interface AuthorizationService {

    AuthorizationResult hasAccess(String subjectId, Resources resourceType, Actions action) throws AccessDeniedException;

    AuthorizationResult hasAccess(String subjectId, Resources resourceType, String resourceId, Actions action)
        throws AccessDeniedException;

    AuthorizationResult hasAccess(String subjectId, Resources resourceType, String resourceId, Actions action,
                                  Map<String, Object> envMap) throws AccessDeniedException;

    AuthorizationResult hasAccess(String subjectId, Resources resourceType, String resourceId, OperationContext opContext)
        throws AccessDeniedException;

    AuthorizationResult hasAccessRelationship(String subjectId, Resources beneficiaryType, String beneficiaryId,
                                              Resources targetEntityType, String targetEntityId, Actions targetAction)
        throws AccessDeniedException;

    AuthorizationResult bulkHasAccessRelationship(String subjectId, Resources beneficiaryType, List<String> beneficiaryIds,
                                                  Resources targetEntityType, List<String> targetEntityIds,
                                                  Actions targetAction, boolean performBeneficiaryCheck)
        throws AccessDeniedException;

    AuthorizationResult bulkHasAccess(String subjectId, Resources resourceType, List<String> resourceIds, Actions action)
        throws AccessDeniedException;

    AuthorizationResult bulkHasAccess(String subjectId, Resources resourceType, List<String> resourceIds, Actions action,
                                      Map<String, Object> envMap) throws AccessDeniedException;

    /**
     * The only method that answers with a list of strings instead of an AuthorizationResult.
     */
    List<String> allowedActions(String subjectId, Resources resource) throws AccessDeniedException;
}

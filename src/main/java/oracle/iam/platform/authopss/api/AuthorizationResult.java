/*
 * The contract for an authorization decision: a yes or no answer, obligations by id for an
 * allowance, and for a denial a reason plus a DenyResult. DenyResult names the subject, action,
 * resource type and resource id, and is an immutable carrier filled entirely by its constructor.
 */
package oracle.iam.platform.authopss.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.api.PolicyConstants.Actions;
import oracle.iam.platform.authopss.api.PolicyConstants.DenialReason;
import oracle.iam.platform.authopss.api.PolicyConstants.Resources;
import oracle.iam.platform.authopss.vo.Obligation;

/**
 * The answer of the authorization service: allowed or not, the obligations that came with an
 * allowance, and for a denial its reason and what was denied.
 */
public interface AuthorizationResult extends Serializable {

    boolean isAllowed();

    Map<String, Obligation> getObligations();

    /** The obligation of that id (PolicyConstants.Obligations); null when the result carries none. */
    Obligation getObligation(String id);

    List<String> getObligationIds();

    DenialReason getDenialReason();

    DenyResult getDenyResult();

    /** Who was denied what action on which entity. */
    class DenyResult implements Serializable {

        /**
         * All four fields are final and set only by the constructor; nulls are accepted as they
         * are given.
         */
        private final String subjectId;

        private final Actions action;

        private final Resources resourceType;

        private final String resourceId;

        public DenyResult(String subjectId, Actions action, Resources resourceType, String resourceId) {
            this.subjectId = subjectId;
            this.action = action;
            this.resourceType = resourceType;
            this.resourceId = resourceId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public Actions getAction() {
            return action;
        }

        public Resources getResourceType() {
            return resourceType;
        }

        public String getResourceId() {
            return resourceId;
        }
    }
}

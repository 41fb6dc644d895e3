/*
 * Gathers the data approval rules read. setRequest loads the request by key, setRequesterData then
 * reads the requester's user attributes, and setTargetEntityNewData and
 * setTargetEntityExistingData fill the target maps. setRequest must run before setRequesterData,
 * which reads requestData and throws NullPointerException while it is still null. The requester
 * and new-data maps start empty, while the existing-data map is replaced wholesale by the one
 * passed in.
 */
package oracle.iam.request.approval.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.platform.Platform;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.ApprovalServiceException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;

/**
 * What approval rules are evaluated on: the request, its requester's attributes, and the target
 * entity's new attributes (by the data set's attr-ref names) and existing attributes.
 */
public class ApprovalEvaluationData {

    private Request requestData;

    private Map<String, Object> requester = new HashMap<String, Object>();

    private Map<String, Object> targetEntityNewData = new HashMap<String, Object>();

    private Map<String, Object> targetEntityExistingData = new HashMap<String, Object>();

    /**
     * The request, read by its key. A role, account or entitlement requested for users is evaluated on them:
     * its target entities here are its beneficiaries, as users.
     */
    public void setRequest(long requestKey) throws RequestServiceException {
        requestData = RequestRepository.getInstance().getRequest(requestKey);
        // Rewrites the targets only when there are targets and beneficiaries and the first target
        // is not already a user; only that first target's type is checked. For example, a role
        // request for two users gets two USER_BENEFICIARY targets keyed by the beneficiaries in
        // place of the role targets.
        if (!requestData.getTargetEntities().isEmpty() && !requestData.getBeneficiaries().isEmpty()
            && !Beneficiary.USER_BENEFICIARY.equalsIgnoreCase(requestData.getTargetEntities().get(0).getEntityType())) {
            List<RequestEntity> users = new ArrayList<RequestEntity>();
            for (Beneficiary beneficiary : requestData.getBeneficiaries()) {
                users.add(new RequestEntity(Beneficiary.USER_BENEFICIARY, beneficiary.getBeneficiaryKey()));
            }
            // Replaces the list on the request object itself, so later readers of getRequestData
            // see the users, not the original targets.
            requestData.setTargetEntities(users);
        }
    }

    public Request getRequestData() {
        return requestData;
    }

    public void setRequesterData() throws ApprovalServiceException {
        // Replaces the requester map with a fresh copy of the requester's attributes; any failure
        // comes out as ApprovalServiceException from getUserAttributes.
        requester = getUserAttributes(requestData.getRequesterKey());
    }

    public Map<String, Object> getRequester() {
        return requester;
    }

    public void setTargetEntityNewData(RequestEntity entity, RequestDataSet dataSet) {
        for (RequestEntityAttribute attribute : entity.getEntityData()) {
            String name = attribute.getName();
            for (AttributeReference reference : dataSet.getAttributeReferences()) {
                // The match ignores case and the first matching reference wins; a name with no
                // matching reference is kept as it is.
                if (reference.getName().equalsIgnoreCase(name)) {
                    name = reference.getAttrRef();
                    break;
                }
            }
            // Values go into the one shared map, so a second call adds to or overwrites keys from
            // the first. For example, an attribute named Dept whose reference has attr-ref
            // Department is stored under Department.
            targetEntityNewData.put(name, attribute.getValue());
        }
    }

    public Map<String, Object> getTargetEntityNewData() {
        return targetEntityNewData;
    }

    public void setTargetEntityExistingData(Map<String, Object> data) {
        // Stores the caller's map itself without copying it; a null argument makes the getter
        // return null.
        targetEntityExistingData = data;
    }

    public Map<String, Object> getTargetEntityExistingData() {
        return targetEntityExistingData;
    }

    public Map<String, Object> getUserAttributes(String userKey) throws ApprovalServiceException {
        try {
            // Copies the returned attributes into a new HashMap, so changes to the result do not
            // touch the map held by the user object.
            return new HashMap<String, Object>(Platform.getService(UserManager.class).getDetails(userKey, null, false).getAttributes());
        } catch (Exception e) {
            // Any failure, including a runtime one, is wrapped with the user key in the message
            // and the original exception kept as the cause.
            throw new ApprovalServiceException("Cannot read the user " + userKey, e);
        }
    }
}

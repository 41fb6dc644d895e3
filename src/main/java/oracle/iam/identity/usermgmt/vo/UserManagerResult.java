/*
 * Carries the result of a user operation: the key of the user it acted on, and a map from user key
 * to failure message.
 */
package oracle.iam.identity.usermgmt.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a user manager operation returns: the key of the user it acted on and, for a bulk
 * operation, the failure message of each user key that failed.
 */
public class UserManagerResult implements Serializable {

    private String entityId;

    private HashMap<String, String> failedResults;

    public UserManagerResult(String entityId, HashMap<String, String> failedResults) {
        this.entityId = entityId;
        // A null map is replaced by an empty one, so getFailedResults never returns null, and an
        // empty map means no user failed.
        this.failedResults = failedResults != null ? failedResults : new HashMap<String, String>();
    }

    public String getEntityId() {
        return entityId;
    }

    public HashMap<String, String> getFailedResults() {
        return failedResults;
    }
}

/*
 * Insertion-ordered collections keep results in the order ids were processed, and status depends
 * on the failure map alone, so an empty result reports SUCCESS.
 */
package oracle.iam.identity.orgmgmt.vo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.kernel.ValidationFailedException;

/**
 * The outcome of an operation on several organizations: the ids it succeeded for and, by id, the
 * failure of each other one; the status is "SUCCESS" when none failed, else "FAILURE".
 */
public class OrganizationManagerBulkResult implements Serializable {

    private final Set<String> succeededResults = new LinkedHashSet<String>();

    private final Map<String, ValidationFailedException> failedResults = new LinkedHashMap<String, ValidationFailedException>();

    public void addSucceeded(String orgId) {
        succeededResults.add(orgId);
    }

    public void addFailed(String orgId, ValidationFailedException failure) {
        // A second failure for the same id replaces the first, and nothing stops an id from
        // appearing in both collections.
        failedResults.put(orgId, failure);
    }

    public String getStatus() {
        return failedResults.isEmpty() ? "SUCCESS" : "FAILURE";
    }

    public Set<String> getSucceededResults() {
        // The live internal set is returned, so a caller's changes alter this result.
        return succeededResults;
    }

    public Map<String, ValidationFailedException> getFailedResults() {
        // The live internal map is returned as well.
        return failedResults;
    }

    public String toString() {
        return getStatus() + " succeeded " + succeededResults + " failed " + failedResults.keySet();
    }
}

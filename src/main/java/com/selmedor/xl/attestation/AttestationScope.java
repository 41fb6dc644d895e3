/*
 * Declares the two lookups an attestation needs: first the reviewer-to-targets map of a request,
 * then, for one reviewer, the entitlement list within a scope value. Both pass data access
 * failures on as the data layer's checked exceptions.
 */
package com.selmedor.xl.attestation;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.util.HashMap;
import java.util.List;

/**
 * Who reviews what in an attestation request: the reviewers with the users each reviews, and the
 * entitlements (oiu keys) of a user under review.
 */
public interface AttestationScope {

    /**
     * @return reviewer user key to the list of target usr_key values
     */
    public HashMap getReviewersAndTargets(long attestationRequestKey) throws tcDataAccessException, tcDataSetException;

    public List getListOfEntitlements(String reviewerType, long reviewerKey, long scopeValue)
            throws tcDataAccessException, tcDataSetException;
}

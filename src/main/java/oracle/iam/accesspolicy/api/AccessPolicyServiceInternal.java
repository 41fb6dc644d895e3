/*
 * Declares the single call that evaluates one user's access policies, given the user's key as
 * text.
 */
package oracle.iam.accesspolicy.api;

/**
 * The server's access policy service: evaluates the access policies of a user (the policies of
 * the user's groups) and provisions or revokes what they give.
 */
public interface AccessPolicyServiceInternal {

    void evaluatePoliciesForUser(String userKey) throws Exception;
}

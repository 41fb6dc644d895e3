/*
 * Holds an immutable answer: the allow flag plus either obligations (first constructor) or a
 * denial reason and DenyResult (second constructor), with the other part left null or empty.
 * Callers either use the shared ALLOW and DENY constants or build a result per decision.
 */
package oracle.iam.platform.authopss.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.api.AuthorizationResult;
import oracle.iam.platform.authopss.api.PolicyConstants.DenialReason;
import oracle.iam.platform.authopss.vo.Obligation;

/**
 * An answer of the authorization service.
 */
public class AuthorizationResultImpl implements AuthorizationResult {

    /**
     * Shared by every caller and backed by immutable empty collections, so nothing may be added to
     * their obligations; build a new instance for a result that carries obligations.
     */
    public static final AuthorizationResult ALLOW =
        new AuthorizationResultImpl(true, Collections.<String, Obligation>emptyMap(), Collections.<String>emptyList());

    public static final AuthorizationResult DENY =
        new AuthorizationResultImpl(false, Collections.<String, Obligation>emptyMap(), Collections.<String>emptyList());

    private final boolean allowed;

    private final Map<String, Obligation> obligations;

    private final List<String> obligationIds;

    private final DenialReason denialReason;

    private final DenyResult denyResult;

    public AuthorizationResultImpl(boolean allowed, Map<String, Obligation> obligations, List<String> obligationIds) {
        this.allowed = allowed;
        // The map and list are stored, not copied, so later changes by the caller show through
        // this result.
        this.obligations = obligations;
        this.obligationIds = obligationIds;
        this.denialReason = null;
        this.denyResult = null;
    }

    public AuthorizationResultImpl(boolean allowed, DenialReason denialReason, DenyResult denyResult) {
        this.allowed = allowed;
        // Fresh, empty, mutable containers, so getObligations and getObligationIds never return
        // null on a denial.
        this.obligations = new HashMap<String, Obligation>();
        this.obligationIds = new ArrayList<String>();
        this.denialReason = denialReason;
        this.denyResult = denyResult;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public Map<String, Obligation> getObligations() {
        return obligations;
    }

    public Obligation getObligation(String id) {
        return obligations.get(id);
    }

    public List<String> getObligationIds() {
        return obligationIds;
    }

    public DenialReason getDenialReason() {
        return denialReason;
    }

    public DenyResult getDenyResult() {
        return denyResult;
    }
}

/*
 * Mutable bean pairing an organization key, kept as a Long, with a flag for whether the grant
 * reaches child organizations.
 */
package oracle.iam.platform.authopss.vo;

import java.io.Serializable;

/**
 * An organization an admin role is granted in (with its child organizations when hierarchical).
 */
public class AdminRoleRuleScope implements Serializable {

    private Long scopeId;
    /**
     * Defaults to false, covering the scope organization only, until set.
     */
    private boolean hierarchicalScope;

    public Long getScopeId() {
        return scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public boolean isHierarchicalScope() {
        return hierarchicalScope;
    }

    public void setHierarchicalScope(boolean hierarchicalScope) {
        this.hierarchicalScope = hierarchicalScope;
    }
}

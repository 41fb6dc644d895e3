/*
 * Plain bean for one APPROVAL_POLICY row, read and written through the EclipseLink session built
 * in RequestPersistence, which maps each field below to its column by field name. The class holds
 * no logic and no checks; it only stores what the row holds.
 */
package oracle.iam.request.vo;

import java.io.Serializable;

/**
 * An approval policy: for the requests of a model at a level (request or operation) in a scope
 * (an organization, or all when the scope is empty), the approval process to run; policies are
 * tried by ascending priority. A policy with a rule applies when the rule holds on the request's
 * approval data.
 */
public class ApprovalPolicy implements Serializable {

    /**
     * The scopeType text for a policy whose approvalScope names an organization.
     */
    public static final String ORGANIZATION_SCOPETYPE = "Organization";

    /**
     * Mapped as the table's primary key, which EclipseLink uses to identify a policy object.
     */
    private long approvalPolicyKey;

    private String name;

    private String modelName;

    private String policyLevel;

    private String scopeType;

    private String approvalScope;

    /**
     * A primitive int, so a policy built without a priority holds 0.
     */
    private int priority;

    private String approvalProcess;

    /**
     * Stored as the RULE column's text; this class never parses it.
     */
    private String rule;

    public long getApprovalPolicyKey() {
        return approvalPolicyKey;
    }

    public void setApprovalPolicyKey(long approvalPolicyKey) {
        this.approvalPolicyKey = approvalPolicyKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getPolicyLevel() {
        return policyLevel;
    }

    public void setPolicyLevel(String policyLevel) {
        this.policyLevel = policyLevel;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getApprovalScope() {
        return approvalScope;
    }

    public void setApprovalScope(String approvalScope) {
        this.approvalScope = approvalScope;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getApprovalProcess() {
        return approvalProcess;
    }

    public void setApprovalProcess(String approvalProcess) {
        this.approvalProcess = approvalProcess;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}

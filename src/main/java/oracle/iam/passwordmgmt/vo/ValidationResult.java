/*
 * Records whether a password passed a policy check, which is fixed when the object is built.
 * Setters add optional details afterwards: the policy information, its description, the
 * description of the broken rules and an error message. Each detail is null until it is set, so
 * readers must allow for any of them being absent.
 */
package oracle.iam.passwordmgmt.vo;

import java.io.Serializable;

/**
 * The outcome of checking a password against a policy.
 */
public class ValidationResult implements Serializable {

    /**
     * Final, so the verdict can never change after construction; only the details around it can be
     * changed.
     */
    private final boolean passwordValid;

    private PasswordPolicyInfo passwordPolicyInfo;

    private PasswordPolicyDescription passwordPolicyDescription;

    /**
     * Null until it is set. The constructor does not tie it to the verdict, so a result built as
     * invalid may still carry no violations.
     */
    private PasswordPolicyViolationsDescription policyViolationsDescription;

    private String validationErrorMessage;

    public ValidationResult(boolean passwordValid) {
        this.passwordValid = passwordValid;
    }

    public boolean isPasswordValid() {
        return passwordValid;
    }

    public PasswordPolicyInfo getPasswordPolicyInfo() {
        return passwordPolicyInfo;
    }

    public void setPasswordPolicyInfo(PasswordPolicyInfo passwordPolicyInfo) {
        this.passwordPolicyInfo = passwordPolicyInfo;
    }

    public PasswordPolicyDescription getPasswordPolicyDescription() {
        return passwordPolicyDescription;
    }

    public void setPasswordPolicyDescription(PasswordPolicyDescription passwordPolicyDescription) {
        this.passwordPolicyDescription = passwordPolicyDescription;
    }

    public PasswordPolicyViolationsDescription getPolicyViolationsDescription() {
        return policyViolationsDescription;
    }

    public void setPolicyViolationsDescription(PasswordPolicyViolationsDescription policyViolationsDescription) {
        this.policyViolationsDescription = policyViolationsDescription;
    }

    public String getValidationErrorMessage() {
        return validationErrorMessage;
    }

    public void setValidationErrorMessage(String validationErrorMessage) {
        this.validationErrorMessage = validationErrorMessage;
    }
}

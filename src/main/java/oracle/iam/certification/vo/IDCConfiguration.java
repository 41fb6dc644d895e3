/*
 * Holds the identity certification settings as a serializable value object: one flag for which
 * accounts are certified and, for each kind of review, the allowed option or status values beside
 * their display labels. Each field is only stored and handed back. Nothing here checks the values,
 * the array lengths, or that a labels array lines up with the values it names.
 */
package oracle.iam.certification.vo;

import java.io.Serializable;

/**
 * The identity certification settings: the options and statuses reviewers may choose, with their
 * labels.
 */
public class IDCConfiguration implements Serializable {

    /**
     * Kept fixed so that serialized forms written earlier still read back after compatible field
     * changes; changing it makes older serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 3060203095208710879L;

    /**
     * Starts false until set, and as the only primitive field it is the only one that can never
     * hold null.
     */
    private boolean certifyOnlyAccountsFromCertifiableResourceTypes;
    /**
     * Every array field starts null and stays null until its setter runs, so a caller must check
     * before reading a length or an element.
     */
    private int[] allowedEmployeeVerificationOptions;
    private String[] employeeVerificationOptionLabels;
    /**
     * Arrays of ints, Strings and Booleans are all serializable, so every field here travels with
     * the object when it is serialized.
     */
    private int[] allowedCertificationStatuses;
    private String[] certificationStatusOptionLabels;
    private String[] roleEntitlementCertificationStatusOptionLabels;
    /**
     * Uses the Boolean wrapper, so an element can be null as well as true or false, unlike the int
     * arrays around it.
     */
    private Boolean[] allowedCertificationRoleVerificationOptions;
    private String[] certificationRoleVerificationOptionLabels;
    private int[] allowedResourceEntitlementCertificationStatuses;
    private int[] allowedRoleEntitlementCertificationStatuses;
    private int[] allowedRoleMembershipCertificationStatuses;
    private String[] roleMembershipCertificationStatusOptionLabels;
    private int[] allowedAttributeValueVerificationOptions;
    private String[] attributeValueVerificationOptionLabels;
    private int[] allowedDataOwnerCertificationStatuses;
    private String[] dataOwnerCertificationStatusOptionLabels;
    private int[] allowedResourceEntitlementCertificationVerificationOptions;
    private String[] resourceEntitlementCertificationVerificationOptionLabels;
    private String[] resourceEntitlementCertificationStatusOptionLabels;

    public boolean iscertifyOnlyAccountsFromCertifiableResourceTypes() {
        return certifyOnlyAccountsFromCertifiableResourceTypes;
    }

    public void setCertifyOnlyAccountsFromCertifiableResourceTypes(boolean value) {
        certifyOnlyAccountsFromCertifiableResourceTypes = value;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes its elements changes
     * this configuration too; the same holds for every array getter here.
     */
    public int[] getAllowedEmployeeVerificationOptions() {
        return allowedEmployeeVerificationOptions;
    }

    /**
     * Keeps the caller's array reference as given, null included, so later changes to that array
     * by the caller show through; every setter here works the same way.
     */
    public void setAllowedEmployeeVerificationOptions(int[] allowedEmployeeVerificationOptions) {
        this.allowedEmployeeVerificationOptions = allowedEmployeeVerificationOptions;
    }

    /**
     * Labels are kept apart from the values they name, so any index pairing between a labels array
     * and its values array is up to the code that fills both.
     */
    public String[] getEmployeeVerificationOptionLabels() {
        return employeeVerificationOptionLabels;
    }

    public void setEmployeeVerificationOptionLabels(String[] employeeVerificationOptionLabels) {
        this.employeeVerificationOptionLabels = employeeVerificationOptionLabels;
    }

    public int[] getAllowedCertificationStatuses() {
        return allowedCertificationStatuses;
    }

    public void setAllowedCertificationStatuses(int[] allowedCertificationStatuses) {
        this.allowedCertificationStatuses = allowedCertificationStatuses;
    }

    public String[] getCertificationStatusOptionLabels() {
        return certificationStatusOptionLabels;
    }

    public void setCertificationStatusOptionLabels(String[] certificationStatusOptionLabels) {
        this.certificationStatusOptionLabels = certificationStatusOptionLabels;
    }

    public String[] getRoleEntitlementCertificationStatusOptionLabels() {
        return roleEntitlementCertificationStatusOptionLabels;
    }

    public void setRoleEntitlementCertificationStatusOptionLabels(String[] roleEntitlementCertificationStatusOptionLabels) {
        this.roleEntitlementCertificationStatusOptionLabels = roleEntitlementCertificationStatusOptionLabels;
    }

    /**
     * Hands back null elements as they were set, so a reader must handle a third state besides
     * true and false.
     */
    public Boolean[] getAllowedCertificationRoleVerificationOptions() {
        return allowedCertificationRoleVerificationOptions;
    }

    public void setAllowedCertificationRoleVerificationOptions(Boolean[] allowedCertificationRoleVerificationOptions) {
        this.allowedCertificationRoleVerificationOptions = allowedCertificationRoleVerificationOptions;
    }

    public String[] getCertificationRoleVerificationOptionLabels() {
        return certificationRoleVerificationOptionLabels;
    }

    public void setCertificationRoleVerificationOptionLabels(String[] certificationRoleVerificationOptionLabels) {
        this.certificationRoleVerificationOptionLabels = certificationRoleVerificationOptionLabels;
    }

    /**
     * Resource entitlements have three separate settings, the allowed statuses here, the
     * verification options with their labels and the status labels, and setting one never touches
     * the others.
     */
    public int[] getAllowedResourceEntitlementCertificationStatuses() {
        return allowedResourceEntitlementCertificationStatuses;
    }

    public void setAllowedResourceEntitlementCertificationStatuses(int[] allowedResourceEntitlementCertificationStatuses) {
        this.allowedResourceEntitlementCertificationStatuses = allowedResourceEntitlementCertificationStatuses;
    }

    public int[] getAllowedRoleEntitlementCertificationStatuses() {
        return allowedRoleEntitlementCertificationStatuses;
    }

    public void setAllowedRoleEntitlementCertificationStatuses(int[] allowedRoleEntitlementCertificationStatuses) {
        this.allowedRoleEntitlementCertificationStatuses = allowedRoleEntitlementCertificationStatuses;
    }

    public int[] getAllowedRoleMembershipCertificationStatuses() {
        return allowedRoleMembershipCertificationStatuses;
    }

    public void setAllowedRoleMembershipCertificationStatuses(int[] allowedRoleMembershipCertificationStatuses) {
        this.allowedRoleMembershipCertificationStatuses = allowedRoleMembershipCertificationStatuses;
    }

    /**
     * Role membership labels pair with the allowed statuses at the getter above only by the
     * caller's own convention.
     */
    public String[] getRoleMembershipCertificationStatusOptionLabels() {
        return roleMembershipCertificationStatusOptionLabels;
    }

    public void setRoleMembershipCertificationStatusOptionLabels(String[] roleMembershipCertificationStatusOptionLabels) {
        this.roleMembershipCertificationStatusOptionLabels = roleMembershipCertificationStatusOptionLabels;
    }

    public int[] getAllowedAttributeValueVerificationOptions() {
        return allowedAttributeValueVerificationOptions;
    }

    public void setAllowedAttributeValueVerificationOptions(int[] allowedAttributeValueVerificationOptions) {
        this.allowedAttributeValueVerificationOptions = allowedAttributeValueVerificationOptions;
    }

    public String[] getAttributeValueVerificationOptionLabels() {
        return attributeValueVerificationOptionLabels;
    }

    public void setAttributeValueVerificationOptionLabels(String[] attributeValueVerificationOptionLabels) {
        this.attributeValueVerificationOptionLabels = attributeValueVerificationOptionLabels;
    }

    public int[] getAllowedDataOwnerCertificationStatuses() {
        return allowedDataOwnerCertificationStatuses;
    }

    public void setAllowedDataOwnerCertificationStatuses(int[] allowedDataOwnerCertificationStatuses) {
        this.allowedDataOwnerCertificationStatuses = allowedDataOwnerCertificationStatuses;
    }

    public String[] getDataOwnerCertificationStatusOptionLabels() {
        return dataOwnerCertificationStatusOptionLabels;
    }

    public void setDataOwnerCertificationStatusOptionLabels(String[] dataOwnerCertificationStatusOptionLabels) {
        this.dataOwnerCertificationStatusOptionLabels = dataOwnerCertificationStatusOptionLabels;
    }

    public int[] getAllowedResourceEntitlementCertificationVerificationOptions() {
        return allowedResourceEntitlementCertificationVerificationOptions;
    }

    public void setAllowedResourceEntitlementCertificationVerificationOptions(int[] allowedResourceEntitlementCertificationVerificationOptions) {
        this.allowedResourceEntitlementCertificationVerificationOptions = allowedResourceEntitlementCertificationVerificationOptions;
    }

    public String[] getResourceEntitlementCertificationVerificationOptionLabels() {
        return resourceEntitlementCertificationVerificationOptionLabels;
    }

    public void setResourceEntitlementCertificationVerificationOptionLabels(String[] resourceEntitlementCertificationVerificationOptionLabels) {
        this.resourceEntitlementCertificationVerificationOptionLabels = resourceEntitlementCertificationVerificationOptionLabels;
    }

    public String[] getResourceEntitlementCertificationStatusOptionLabels() {
        return resourceEntitlementCertificationStatusOptionLabels;
    }

    public void setResourceEntitlementCertificationStatusOptionLabels(String[] resourceEntitlementCertificationStatusOptionLabels) {
        this.resourceEntitlementCertificationStatusOptionLabels = resourceEntitlementCertificationStatusOptionLabels;
    }
}

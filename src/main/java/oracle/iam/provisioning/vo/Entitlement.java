/*
 * Describes one entitlement through plain fields: its key, code, value and display name, the IT
 * resource and resource object it belongs to, and the form, form field and lookup value it comes
 * from. Keys are primitive longs that read 0 until set, and strings read null. Nothing here links
 * the keys to each other or checks them; the only non-default starting value is valid, which
 * begins true.
 */
package oracle.iam.provisioning.vo;

import java.io.Serializable;

/**
 * An entitlement of an application instance (ENT_LIST row).
 */
public class Entitlement implements Serializable {
    /**
     * Declared apart from the other fields but an ordinary field; null until setDescription is
     * called.
     */
    private String description;


    private long entitlementKey;
    /**
     * Code and value are separate strings; neither is derived from the other here.
     */
    private String entitlementCode;
    private String entitlementValue;
    private String displayName;
    private long itResourceKey;
    private long objectKey;
    private long formKey;
    private long formFieldKey;
    private long lookupValueKey;
    /**
     * Starts true, so a newly built entitlement counts as valid until setValid(false) is called.
     */
    private boolean valid = true;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The child form (SDK) that holds the entitlement's field. */
    public long getFormKey() {
        return formKey;
    }

    public void setFormKey(long formKey) {
        this.formKey = formKey;
    }

    /** The field (SDC) of the child form whose value the entitlement is. */
    public long getFormFieldKey() {
        return formFieldKey;
    }

    public void setFormFieldKey(long formFieldKey) {
        this.formFieldKey = formFieldKey;
    }

    /** The lookup value (LKV) the entitlement was made from. */
    public long getLookupValueKey() {
        return lookupValueKey;
    }

    public void setLookupValueKey(long lookupValueKey) {
        this.lookupValueKey = lookupValueKey;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }


    public long getEntitlementKey() {
        return entitlementKey;
    }

    public void setEntitlementKey(long entitlementKey) {
        this.entitlementKey = entitlementKey;
    }

    public String getEntitlementCode() {
        return entitlementCode;
    }

    public void setEntitlementCode(String entitlementCode) {
        this.entitlementCode = entitlementCode;
    }

    public String getEntitlementValue() {
        return entitlementValue;
    }

    public void setEntitlementValue(String entitlementValue) {
        this.entitlementValue = entitlementValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getItResourceKey() {
        return itResourceKey;
    }

    public void setItResourceKey(long itResourceKey) {
        this.itResourceKey = itResourceKey;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }
}

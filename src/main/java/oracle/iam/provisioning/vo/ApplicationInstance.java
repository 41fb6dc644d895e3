/*
 * Describes one application instance as mutable state: its own key and names, the resource object
 * and IT resource it is tied to (by key and by name), its account form and child forms, its type
 * and an optional parent. Three constructors fill different subsets: none, the key alone, or names
 * and keys without the instance key; everything else comes through setters. A parent can be given
 * twice, as parentKey and as parentAppInstance, and nothing keeps the two in step. Lists and forms
 * are held by reference, so callers share them.
 */
package oracle.iam.provisioning.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An application instance (APP_INSTANCE row): a resource object served through an IT resource, with the child forms of its account form.
 */
public class ApplicationInstance implements Serializable {
    /**
     * A primitive long, so it reads 0 when no parent key was set; it is separate from
     * parentAppInstance, and either may be set without the other.
     */
    private long parentKey;


    /** Whether the instance reaches its target through a connector or is worked by hand (disconnected). */
    public enum TYPE {
        Connected, Disconnected
    }

    private long applicationInstanceKey;
    private String applicationInstanceName;
    private String displayName;
    private String description;
    private long objectKey;
    private String objectName;
    private long itResourceKey;
    private String itResourceName;
    private String dataSetName;
    /**
     * Starts as an empty list, so getChildForms never returns null unless setChildForms was given
     * null; the getter returns this list itself, so adding to the result adds to the instance.
     */
    private List<FormInfo> childForms = new ArrayList<FormInfo>();
    private FormInfo accountForm;
    /**
     * Defaults to Connected, so an instance built by any constructor counts as connected until
     * setType says otherwise.
     */
    private TYPE type = TYPE.Connected;
    private ApplicationInstance parentAppInstance;
    private boolean applicableToEntitlement;
    private String uiFragmentName;

    /**
     * Leaves every key 0, every string and form null, the child list empty and the type Connected.
     */
    public ApplicationInstance() {
    }

    /**
     * Sets only the key; names, forms and the other keys stay null or 0.
     */
    public ApplicationInstance(long applicationInstanceKey) {
        this.applicationInstanceKey = applicationInstanceKey;
    }

    /**
     * Sets the named values but not applicationInstanceKey, objectName or itResourceName, which
     * stay 0 or null; an instance built this way has key 0 until setApplicationInstanceKey is
     * called.
     */
    public ApplicationInstance(String applicationInstanceName, String displayName, String description, long objectKey,
                               long itResourceKey, String dataSetName, String uiFragmentName) {
        this.applicationInstanceName = applicationInstanceName;
        this.displayName = displayName;
        this.description = description;
        this.objectKey = objectKey;
        this.itResourceKey = itResourceKey;
        this.dataSetName = dataSetName;
        this.uiFragmentName = uiFragmentName;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }

    /** The parent instance, read with this one when it has a parent; null otherwise. */
    public ApplicationInstance getParentAppInstance() {
        return parentAppInstance;
    }

    public void setParentAppInstance(ApplicationInstance parentAppInstance) {
        this.parentAppInstance = parentAppInstance;
    }

    public boolean isApplicableToEntitlement() {
        return applicableToEntitlement;
    }

    public void setApplicableToEntitlement(boolean applicableToEntitlement) {
        this.applicableToEntitlement = applicableToEntitlement;
    }


    public long getApplicationInstanceKey() {
        return applicationInstanceKey;
    }

    public void setApplicationInstanceKey(long applicationInstanceKey) {
        this.applicationInstanceKey = applicationInstanceKey;
    }

    public String getApplicationInstanceName() {
        return applicationInstanceName;
    }

    public void setApplicationInstanceName(String applicationInstanceName) {
        this.applicationInstanceName = applicationInstanceName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public long getItResourceKey() {
        return itResourceKey;
    }

    public void setItResourceKey(long itResourceKey) {
        this.itResourceKey = itResourceKey;
    }

    public String getItResourceName() {
        return itResourceName;
    }

    public void setItResourceName(String itResourceName) {
        this.itResourceName = itResourceName;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public void setDataSetName(String dataSetName) {
        this.dataSetName = dataSetName;
    }

    public List<FormInfo> getChildForms() {
        return childForms;
    }

    public void setChildForms(List<FormInfo> childForms) {
        this.childForms = childForms;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The process form of the instance's resource object, which holds its accounts. */
    public FormInfo getAccountForm() {
        return accountForm;
    }

    public void setAccountForm(FormInfo accountForm) {
        this.accountForm = accountForm;
    }

    /**
     * Declared after the methods but an ordinary field; false unless setSoftDelete(true) is
     * called.
     */
    private boolean softDelete;

    /** Whether the instance was deleted while accounts still use it (it stays, marked deleted). */
    public boolean isSoftDelete() {
        return softDelete;
    }

    public void setSoftDelete(boolean softDelete) {
        this.softDelete = softDelete;
    }
}

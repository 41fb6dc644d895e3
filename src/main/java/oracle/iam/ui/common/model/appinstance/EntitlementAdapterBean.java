/*
 * Adapts a provisioning Entitlement into a flat UI model bean and back again. The Entitlement
 * constructor stores the entitlement and copies eleven of its fields into the annotated
 * attributes. After the UI edits those attributes, getEntitlement writes all eleven back into the
 * same Entitlement, or into a new one, so the edits reach the service. entityType is outside that
 * copy.
 */
package oracle.iam.ui.common.model.appinstance;

import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.provisioning.vo.Entitlement;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class EntitlementAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;
/**
 * This is the backing value object and is not itself a model attribute. getEntitlement creates it
 * lazily when null, for example for beans built from a Row or by the no-arg constructor.
 */
private Entitlement entitlement;
    @ModelAttr
    private long entitlementKey;
    @ModelAttr
    private String displayName;
    @ModelAttr
    private String description;
    @ModelAttr
    private long objectKey;
    @ModelAttr
    private long itResourceKey;
    @ModelAttr
    private long formKey;
    @ModelAttr
    private long lookupValueKey;
    @ModelAttr
    private String entitlementCode;
    @ModelAttr
    private String entitlementValue;
    @ModelAttr
    private boolean isValid;
    @ModelAttr
    private long formFieldKey;
    
    @ModelAttr
    private String entityType = PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId();

    public EntitlementAdapterBean() {
        super();
    }

    public EntitlementAdapterBean(Row row) {
        super(row);
    }

    public EntitlementAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * setEntitlement must run before setAttributes, which reads the stored field. A null ent
     * leaves every attribute at its default: 0, false or null.
     */
    public EntitlementAdapterBean(Entitlement ent) {
        setEntitlement(ent);
        setAttributes();
    }
    
    /**
     * Overwrites each copied attribute from the stored entitlement. When none is stored it does
     * nothing, so values already in the bean survive.
     */
    public void setAttributes() {
        if (entitlement != null) {
            entitlementKey = entitlement.getEntitlementKey();
            entitlementCode = entitlement.getEntitlementCode();
            entitlementValue = entitlement.getEntitlementValue();
            displayName = entitlement.getDisplayName();
            description = entitlement.getDescription();
            formFieldKey = entitlement.getFormFieldKey();
            formKey = entitlement.getFormKey();
            isValid = entitlement.isValid();
            itResourceKey = entitlement.getItResourceKey();
            objectKey = entitlement.getObjectKey();
            lookupValueKey = entitlement.getLookupValueKey();
        }
    }
    
    /**
     * Only the reference is replaced, so call setAttributes afterwards to refresh the bean's
     * attributes from it.
     */
    public void setEntitlement(Entitlement ent) {
        entitlement = ent;
    }

    /**
     * Each call overwrites the stored entitlement's eleven fields with the bean's current values
     * and returns that same instance, so caller and bean share it. A fresh bean therefore yields
     * an Entitlement with key 0, valid false and null texts.
     */
    public Entitlement getEntitlement() {
        if (entitlement == null) {
            entitlement = new Entitlement();
        }
        this.entitlement.setEntitlementKey(entitlementKey);
        this.entitlement.setEntitlementCode(entitlementCode);
        this.entitlement.setEntitlementValue(entitlementValue);
        this.entitlement.setDisplayName(displayName);
        this.entitlement.setDescription(description);
        this.entitlement.setFormFieldKey(formFieldKey);
        this.entitlement.setFormKey(formKey);
        this.entitlement.setValid(isValid);
        this.entitlement.setItResourceKey(itResourceKey);
        this.entitlement.setObjectKey(objectKey);
        this.entitlement.setLookupValueKey(lookupValueKey);
        return entitlement;
    }

 
    public void setEntitlementKey(long key) {
        this.entitlementKey = key;
    }

    public long getEntitlementKey() {
        return this.entitlementKey;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

  
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

  
    public void setObjectKey(long key) {
        this.objectKey = key;
    }

    public long getObjectKey() {
        return this.objectKey;
    }

  
    public void setItResourceKey(long key) {
        this.itResourceKey = key;
    }

    public long getItResourceKey() {
        return this.itResourceKey;
    }

  
    public void setFormKey(long key) {
        this.formKey = key;
    }

    public long getFormKey() {
        return this.formKey;
    }


    public void setLookupValueKey(long key) {
        this.lookupValueKey = key;
    }

    public long getLookupValueKey() {
        return this.lookupValueKey;
    }

   
    public void setFormFieldKey(long key) {
        this.formFieldKey = key;
    }

    public long getFormFieldKey() {
        return this.formFieldKey;
    }

    /**
     * The accessors use the IsValid spelling, so the bean property is named isValid rather than
     * valid.
     */
    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public boolean getIsValid() {
        return this.isValid;
    }

   
    public void setEntitlementCode(String value) {
        this.entitlementCode = value;
    }

    public String getEntitlementCode() {
        return this.entitlementCode;
    }

    
    public void setEntitlementValue(String value) {
        this.entitlementValue = value;
    }

    public String getEntitlementValue() {
        return this.entitlementValue;
    }
    
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }
    
    public String getEntityType() {
        return this.entityType;
    }
}

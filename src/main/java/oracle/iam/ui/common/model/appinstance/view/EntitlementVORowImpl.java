package oracle.iam.ui.common.model.appinstance.view;

import oracle.iam.ui.common.model.appinstance.entity.EntitlementEOImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * View row whose attribute slots are addressed by the ordinal of AttributesEnum, so the enum order
 * must match the attribute order the framework uses for this view object.
 */
public class EntitlementVORowImpl extends ViewRowImpl {
    /**
     * Each constant's position fixes its attribute index; reordering, inserting or removing a
     * constant shifts every index after it and every int constant below.
     */
    public enum AttributesEnum {
        description
        {
            public Object get(EntitlementVORowImpl object) { return object.getdescription(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setdescription((String)value); }
        }
        ,
        displayName
        {
            public Object get(EntitlementVORowImpl object) { return object.getdisplayName(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setdisplayName((String)value); }
        }
        ,
        entitlementCode
        {
            public Object get(EntitlementVORowImpl object) { return object.getentitlementCode(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setentitlementCode((String)value); }
        }
        ,
        entitlementKey
        {
            public Object get(EntitlementVORowImpl object) { return object.getentitlementKey(); }
            // The cast requires a Long; passing an Integer or other Number through the generic
            // setter throws ClassCastException rather than converting.
            public void put(EntitlementVORowImpl object, Object value) { object.setentitlementKey((Long)value); }
        }
        ,
        entitlementValue
        {
            public Object get(EntitlementVORowImpl object) { return object.getentitlementValue(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setentitlementValue((String)value); }
        }
        ,
        formFieldKey
        {
            public Object get(EntitlementVORowImpl object) { return object.getformFieldKey(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setformFieldKey((Long)value); }
        }
        ,
        formKey
        {
            public Object get(EntitlementVORowImpl object) { return object.getformKey(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setformKey((Long)value); }
        }
        ,
        isValid
        {
            public Object get(EntitlementVORowImpl object) { return object.getisValid(); }
            // Only a Boolean is accepted here; a string such as "true" fails the cast.
            public void put(EntitlementVORowImpl object, Object value) { object.setisValid((Boolean)value); }
        }
        ,
        itResourceKey
        {
            public Object get(EntitlementVORowImpl object) { return object.getitResourceKey(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setitResourceKey((Long)value); }
        }
        ,
        lookupValueKey
        {
            public Object get(EntitlementVORowImpl object) { return object.getlookupValueKey(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setlookupValueKey((Long)value); }
        }
        ,
        objectKey
        {
            public Object get(EntitlementVORowImpl object) { return object.getobjectKey(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setobjectKey((Long)value); }
        }
        ,
        entityType
        {
            public Object get(EntitlementVORowImpl object) { return object.getentityType(); }
            public void put(EntitlementVORowImpl object, Object value) { object.setentityType((String)value); }
        }
        ;
        /**
         * Cached on first call to staticValues, because values() returns a fresh array every time.
         */
        private static AttributesEnum[] vals = null;
        /**
         * Always zero, so an index equals the ordinal; with twelve constants the valid indexes are
         * 0 through 11.
         */
        private static int firstIndex = 0;

        public abstract Object get(EntitlementVORowImpl object);
        public abstract void put(EntitlementVORowImpl object, Object value);
        /**
         * For example entitlementKey has ordinal 3, so its index is 0 + 3 = 3.
         */
        public int index() { return AttributesEnum.firstIndex() + ordinal(); }
        public static int firstIndex() { return firstIndex; }
        /**
         * One past the last index: 0 + 12 = 12 here, used as an exclusive upper bound.
         */
        public static int count() { return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length; }
        public static AttributesEnum[] staticValues() {
            // The lazy fill is not synchronized; two threads may each call values(), but both
            // store equal arrays, so either result is usable.
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }
    /**
     * These constants are computed from the enum during class initialization, so they always stay
     * in step with the enum order.
     */
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int DISPLAYNAME = AttributesEnum.displayName.index();
    public static final int ENTITLEMENTCODE = AttributesEnum.entitlementCode.index();
    public static final int ENTITLEMENTKEY = AttributesEnum.entitlementKey.index();
    public static final int ENTITLEMENTVALUE = AttributesEnum.entitlementValue.index();
    public static final int FORMFIELDKEY = AttributesEnum.formFieldKey.index();
    public static final int FORMKEY = AttributesEnum.formKey.index();
    public static final int ISVALID = AttributesEnum.isValid.index();
    public static final int ITRESOURCEKEY = AttributesEnum.itResourceKey.index();
    public static final int LOOKUPVALUEKEY = AttributesEnum.lookupValueKey.index();
    public static final int OBJECTKEY = AttributesEnum.objectKey.index();
    public static final int ENTITYTYPE = AttributesEnum.entityType.index();

    /**This is the default constructor.
     */
    public EntitlementVORowImpl() {
    }

    /**
     * The row is backed by a single entity, taken from entity slot 0.
     */
    public EntitlementEOImpl getEntitlementEO() {
        return (EntitlementEOImpl) getEntity(0);
    }

    /**Gets the attribute value for description.
       */
    public String getdescription() {
        return (String) getAttributeInternal(DESCRIPTION);
    }

    /**Sets <code>value</code> as attribute value for description.
       */
    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**Gets the attribute value for displayName.
       */
    public String getdisplayName() {
        return (String) getAttributeInternal(DISPLAYNAME);
    }

    /**Sets <code>value</code> as attribute value for displayName.
       */
    public void setdisplayName(String value) {
        setAttributeInternal(DISPLAYNAME, value);
    }

    /**Gets the attribute value for entitlementCode.
       */
    public String getentitlementCode() {
        return (String) getAttributeInternal(ENTITLEMENTCODE);
    }

    /**Sets <code>value</code> as attribute value for entitlementCode.
       */
    public void setentitlementCode(String value) {
        setAttributeInternal(ENTITLEMENTCODE, value);
    }

    /**Gets the attribute value for entitlementKey.
       */
    public Long getentitlementKey() {
        return (Long) getAttributeInternal(ENTITLEMENTKEY);
    }

    /**Sets <code>value</code> as attribute value for entitlementKey.
       */
    public void setentitlementKey(Long value) {
        setAttributeInternal(ENTITLEMENTKEY, value);
    }

    /**Gets the attribute value for entitlementValue.
       */
    public String getentitlementValue() {
        return (String) getAttributeInternal(ENTITLEMENTVALUE);
    }

    /**Sets <code>value</code> as attribute value for entitlementValue.
       */
    public void setentitlementValue(String value) {
        setAttributeInternal(ENTITLEMENTVALUE, value);
    }

    /**Gets the attribute value for formFieldKey.
       */
    public Long getformFieldKey() {
        return (Long) getAttributeInternal(FORMFIELDKEY);
    }

    /**Sets <code>value</code> as attribute value for formFieldKey.
       */
    public void setformFieldKey(Long value) {
        setAttributeInternal(FORMFIELDKEY, value);
    }

    /**Gets the attribute value for formKey.
       */
    public Long getformKey() {
        return (Long) getAttributeInternal(FORMKEY);
    }

    /**Sets <code>value</code> as attribute value for formKey.
       */
    public void setformKey(Long value) {
        setAttributeInternal(FORMKEY, value);
    }

    /**Gets the attribute value for isValid.
       */
    public Boolean getisValid() {
        return (Boolean) getAttributeInternal(ISVALID);
    }

    /**Sets <code>value</code> as attribute value for isValid.
       */
    public void setisValid(Boolean value) {
        setAttributeInternal(ISVALID, value);
    }

    /**Gets the attribute value for itResourceKey.
       */
    public Long getitResourceKey() {
        return (Long) getAttributeInternal(ITRESOURCEKEY);
    }

    /**Sets <code>value</code> as attribute value for itResourceKey.
       */
    public void setitResourceKey(Long value) {
        setAttributeInternal(ITRESOURCEKEY, value);
    }

    /**Gets the attribute value for lookupValueKey.
       */
    public Long getlookupValueKey() {
        return (Long) getAttributeInternal(LOOKUPVALUEKEY);
    }

    /**Sets <code>value</code> as attribute value for lookupValueKey.
       */
    public void setlookupValueKey(Long value) {
        setAttributeInternal(LOOKUPVALUEKEY, value);
    }

    /**Gets the attribute value for objectKey.
       */
    public Long getobjectKey() {
        return (Long) getAttributeInternal(OBJECTKEY);
    }

    /**Sets <code>value</code> as attribute value for objectKey.
       */
    public void setobjectKey(Long value) {
        setAttributeInternal(OBJECTKEY, value);
    }

    /**Gets the attribute value for entityType.
       */
    public String getentityType() {
        return (String) getAttributeInternal(ENTITYTYPE);
    }

    /**Sets <code>value</code> as attribute value for entityType.
       */
    public void setentityType(String value) {
        setAttributeInternal(ENTITYTYPE, value);
    }


    /**getAttrInvokeAccessor: dispatches to the typed getter of this row's attributes.
     * @param index the index identifying the attribute
     * @param attrDef the attribute
     * @return the attribute value
     * @throws Exception 
     */
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception {
        // Indexes in [firstIndex, count) go through the typed accessors; anything else, including
        // negative values, falls back to the framework's default handling.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            // Subtracting firstIndex turns the attribute index back into the enum ordinal.
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**setAttrInvokeAccessor: dispatches to the typed setter of this row's attributes.
     * @param index the index identifying the attribute
     * @param value the value to assign to the attribute
     * @param attrDef the attribute
     * @throws Exception 
     */
    protected void setAttrInvokeAccessor(int index, Object value,
                                         AttributeDefImpl attrDef) throws Exception {
        // Same bounds as the getter, so both directions cover exactly the same attribute set.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            // The typed setter casts the value, so a value of the wrong type throws
            // ClassCastException here instead of being stored.
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            // Return early so the superclass does not handle an attribute that has already been
            // set.
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
}

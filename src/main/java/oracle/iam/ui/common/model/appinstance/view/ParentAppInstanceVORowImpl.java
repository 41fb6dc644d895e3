package oracle.iam.ui.common.model.appinstance.view;

import java.sql.Date;

import oracle.iam.ui.common.model.appinstance.entity.ParentAppInstanceEOImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * View row whose attribute slots are addressed by the ordinal of AttributesEnum, so the enum order
 * must match the attribute order the framework uses for this view object.
 */
public class ParentAppInstanceVORowImpl extends ViewRowImpl {
    /**
     * Each constant's position is its attribute index; reordering, inserting or removing a
     * constant shifts every index after it and every int constant below.
     */
    public enum AttributesEnum {
        appInstanceKey
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getappInstanceKey(); }
            // The cast requires a Long; passing an Integer through the generic setter throws
            // ClassCastException rather than converting.
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setappInstanceKey((Long)value); }
        }
        ,
        applyToEntitlement
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getapplyToEntitlement(); }
            // Only a Boolean is accepted here; a string such as "true" fails the cast.
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setapplyToEntitlement((Boolean)value); }
        }
        ,
        createBy
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getcreateBy(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setcreateBy((Long)value); }
        }
        ,
        createDate
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getcreateDate(); }
            // Expects java.sql.Date, the type imported in this file; a java.util.Date that is not
            // a java.sql.Date fails the cast.
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setcreateDate((Date)value); }
        }
        ,
        dataset
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getdataset(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setdataset((String)value); }
        }
        ,
        description
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getdescription(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setdescription((String)value); }
        }
        ,
        displayName
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getdisplayName(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setdisplayName((String)value); }
        }
        ,
        itResourceInstance
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getitResourceInstance(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setitResourceInstance((String)value); }
        }
        ,
        itResourceKey
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getitResourceKey(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setitResourceKey((Long)value); }
        }
        ,
        name
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getname(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setname((String)value); }
        }
        ,
        objectKey
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getobjectKey(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setobjectKey((Long)value); }
        }
        ,
        parentAppInstanceName
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getparentAppInstanceName(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setparentAppInstanceName((String)value); }
        }
        ,
        parentKey
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getparentKey(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setparentKey((Long)value); }
        }
        ,
        resourceObjectName
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getresourceObjectName(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setresourceObjectName((String)value); }
        }
        ,
        type
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.gettype(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.settype((String)value); }
        }
        ,
        uiFragment
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getuiFragment(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setuiFragment((String)value); }
        }
        ,
        updateBy
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getupdateBy(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setupdateBy((Long)value); }
        }
        ,
        updateDate
        {
            public Object get(ParentAppInstanceVORowImpl object) { return object.getupdateDate(); }
            public void put(ParentAppInstanceVORowImpl object, Object value) { object.setupdateDate((Date)value); }
        }
        ;
        /**
         * Cached on first call to staticValues, because values() returns a fresh array every time.
         */
        private static AttributesEnum[] vals = null;
        /**
         * Always zero, so an index equals the ordinal; with eighteen constants the valid indexes
         * are 0 through 17.
         */
        private static int firstIndex = 0;

        public abstract Object get(ParentAppInstanceVORowImpl object);
        public abstract void put(ParentAppInstanceVORowImpl object, Object value);
        /**
         * For example parentKey has ordinal 12, so its index is 0 + 12 = 12.
         */
        public int index() { return AttributesEnum.firstIndex() + ordinal(); }
        public static int firstIndex() { return firstIndex; }
        /**
         * One past the last index: 0 + 18 = 18 here, used as an exclusive upper bound.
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
    public static final int APPINSTANCEKEY = AttributesEnum.appInstanceKey.index();
    public static final int APPLYTOENTITLEMENT = AttributesEnum.applyToEntitlement.index();
    public static final int CREATEBY = AttributesEnum.createBy.index();
    public static final int CREATEDATE = AttributesEnum.createDate.index();
    public static final int DATASET = AttributesEnum.dataset.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int DISPLAYNAME = AttributesEnum.displayName.index();
    public static final int ITRESOURCEINSTANCE = AttributesEnum.itResourceInstance.index();
    public static final int ITRESOURCEKEY = AttributesEnum.itResourceKey.index();
    public static final int NAME = AttributesEnum.name.index();
    public static final int OBJECTKEY = AttributesEnum.objectKey.index();
    public static final int PARENTAPPINSTANCENAME = AttributesEnum.parentAppInstanceName.index();
    public static final int PARENTKEY = AttributesEnum.parentKey.index();
    public static final int RESOURCEOBJECTNAME = AttributesEnum.resourceObjectName.index();
    public static final int TYPE = AttributesEnum.type.index();
    public static final int UIFRAGMENT = AttributesEnum.uiFragment.index();
    public static final int UPDATEBY = AttributesEnum.updateBy.index();
    public static final int UPDATEDATE = AttributesEnum.updateDate.index();

    /**This is the default constructor.
     */
    public ParentAppInstanceVORowImpl() {
    }

    /**
     * The row is backed by a single entity, taken from entity slot 0.
     */
    public ParentAppInstanceEOImpl getParentAppInstanceEO() {
        return (ParentAppInstanceEOImpl) getEntity(0);
    }

    /**Gets the attribute value for appInstanceKey.
       */
    public Long getappInstanceKey() {
        return (Long) getAttributeInternal(APPINSTANCEKEY);
    }

    /**Sets <code>value</code> as attribute value for appInstanceKey.
       */
    public void setappInstanceKey(Long value) {
        setAttributeInternal(APPINSTANCEKEY, value);
    }

    /**Gets the attribute value for applyToEntitlement.
       */
    public Boolean getapplyToEntitlement() {
        return (Boolean) getAttributeInternal(APPLYTOENTITLEMENT);
    }

    /**Sets <code>value</code> as attribute value for applyToEntitlement.
       */
    public void setapplyToEntitlement(Boolean value) {
        setAttributeInternal(APPLYTOENTITLEMENT, value);
    }

    /**Gets the attribute value for createBy.
       */
    public Long getcreateBy() {
        return (Long) getAttributeInternal(CREATEBY);
    }

    /**Sets <code>value</code> as attribute value for createBy.
       */
    public void setcreateBy(Long value) {
        setAttributeInternal(CREATEBY, value);
    }

    /**Gets the attribute value for createDate.
       */
    public Date getcreateDate() {
        // Returns java.sql.Date, so callers get a date type from the java.sql package rather than
        // java.util.Date.
        return (Date) getAttributeInternal(CREATEDATE);
    }

    /**Sets <code>value</code> as attribute value for createDate.
       */
    public void setcreateDate(Date value) {
        setAttributeInternal(CREATEDATE, value);
    }

    /**Gets the attribute value for dataset.
       */
    public String getdataset() {
        return (String) getAttributeInternal(DATASET);
    }

    /**Sets <code>value</code> as attribute value for dataset.
       */
    public void setdataset(String value) {
        setAttributeInternal(DATASET, value);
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

    /**Gets the attribute value for itResourceInstance.
       */
    public String getitResourceInstance() {
        return (String) getAttributeInternal(ITRESOURCEINSTANCE);
    }

    /**Sets <code>value</code> as attribute value for itResourceInstance.
       */
    public void setitResourceInstance(String value) {
        setAttributeInternal(ITRESOURCEINSTANCE, value);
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

    /**Gets the attribute value for name.
       */
    public String getname() {
        return (String) getAttributeInternal(NAME);
    }

    /**Sets <code>value</code> as attribute value for name.
       */
    public void setname(String value) {
        setAttributeInternal(NAME, value);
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

    /**Gets the attribute value for parentAppInstanceName.
       */
    public String getparentAppInstanceName() {
        return (String) getAttributeInternal(PARENTAPPINSTANCENAME);
    }

    /**Sets <code>value</code> as attribute value for parentAppInstanceName.
       */
    public void setparentAppInstanceName(String value) {
        setAttributeInternal(PARENTAPPINSTANCENAME, value);
    }

    /**Gets the attribute value for parentKey.
       */
    public Long getparentKey() {
        return (Long) getAttributeInternal(PARENTKEY);
    }

    /**Sets <code>value</code> as attribute value for parentKey.
       */
    public void setparentKey(Long value) {
        setAttributeInternal(PARENTKEY, value);
    }

    /**Gets the attribute value for resourceObjectName.
       */
    public String getresourceObjectName() {
        return (String) getAttributeInternal(RESOURCEOBJECTNAME);
    }

    /**Sets <code>value</code> as attribute value for resourceObjectName.
       */
    public void setresourceObjectName(String value) {
        setAttributeInternal(RESOURCEOBJECTNAME, value);
    }

    /**Gets the attribute value for type.
       */
    public String gettype() {
        return (String) getAttributeInternal(TYPE);
    }

    /**Sets <code>value</code> as attribute value for type.
       */
    public void settype(String value) {
        setAttributeInternal(TYPE, value);
    }

    /**Gets the attribute value for uiFragment.
       */
    public String getuiFragment() {
        return (String) getAttributeInternal(UIFRAGMENT);
    }

    /**Sets <code>value</code> as attribute value for uiFragment.
       */
    public void setuiFragment(String value) {
        setAttributeInternal(UIFRAGMENT, value);
    }

    /**Gets the attribute value for updateBy.
       */
    public Long getupdateBy() {
        return (Long) getAttributeInternal(UPDATEBY);
    }

    /**Sets <code>value</code> as attribute value for updateBy.
       */
    public void setupdateBy(Long value) {
        setAttributeInternal(UPDATEBY, value);
    }

    /**Gets the attribute value for updateDate.
       */
    public Date getupdateDate() {
        return (Date) getAttributeInternal(UPDATEDATE);
    }

    /**Sets <code>value</code> as attribute value for updateDate.
       */
    public void setupdateDate(Date value) {
        setAttributeInternal(UPDATEDATE, value);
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

/*
 * Represents one row of the application-instance view, with typed getters and setters over the
 * row's attribute slots and the view accessors reachable from it. AttributesEnum sets each
 * attribute's slot number from its position in the declaration, the public int constants copy
 * those numbers, and the typed methods pass them to getAttributeInternal and setAttributeInternal.
 * When the framework reads or writes an attribute by index, getAttrInvokeAccessor and
 * setAttrInvokeAccessor map the index back to an enum constant, whose get or put calls the
 * matching typed method. refreshViewAccessor reloads the dataset list-of-values row set in full.
 */
package oracle.iam.ui.common.model.appinstance.view;

import java.sql.Date;

import oracle.iam.ui.common.model.appinstance.entity.AppInstanceEOImpl;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Extends ViewRowImpl, so attribute storage, entity lookup and accessor row sets come from the
 * framework; this class only adds index numbers and typed casts over them.
 */
public class AppInstanceVORowImpl extends ViewRowImpl {
    /**
     * AttributesEnum: enum for identifying attributes and accessors.
     */
    public enum AttributesEnum {
        /**
         * Declaration order is the index scheme: appInstanceKey has ordinal 0 and so index 0.
         * Inserting, removing or reordering a constant shifts the index of every later attribute
         * and every public int constant below, and must stay in step with the attribute order the
         * view uses.
         */
        appInstanceKey {
            public Object get(AppInstanceVORowImpl object) { return object.getappInstanceKey(); }
            // The cast runs before the setter, so a value of another type throws
            // ClassCastException here, while null passes through the cast and is stored as null.
            public void put(AppInstanceVORowImpl object, Object value) { object.setappInstanceKey((Long)value); }
        },
        applyToEntitlement {
            public Object get(AppInstanceVORowImpl object) { return object.getapplyToEntitlement(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setapplyToEntitlement((Boolean)value); }
        },
        resourceObjectName {
            public Object get(AppInstanceVORowImpl object) { return object.getresourceObjectName(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setresourceObjectName((String)value); }
        },
        createBy {
            public Object get(AppInstanceVORowImpl object) { return object.getcreateBy(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setcreateBy((Long)value); }
        },
        createDate {
            public Object get(AppInstanceVORowImpl object) { return object.getcreateDate(); }
            // Date here is java.sql.Date from the import, so a java.util.Date that is not a
            // java.sql.Date fails this cast.
            public void put(AppInstanceVORowImpl object, Object value) { object.setcreateDate((Date)value); }
        },
        dataset {
            public Object get(AppInstanceVORowImpl object) { return object.getdataset(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setdataset((String)value); }
        },
        description {
            public Object get(AppInstanceVORowImpl object) { return object.getdescription(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setdescription((String)value); }
        },
        displayName {
            public Object get(AppInstanceVORowImpl object) { return object.getdisplayName(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setdisplayName((String)value); }
        },
        itResourceInstance {
            public Object get(AppInstanceVORowImpl object) { return object.getitResourceInstance(); }
            // Entries for plain attributes all follow one pattern: get calls the typed getter and
            // put casts to the setter's parameter type before calling it.
            public void put(AppInstanceVORowImpl object, Object value) { object.setitResourceInstance((String)value); }
        },
        itResourceKey {
            public Object get(AppInstanceVORowImpl object) { return object.getitResourceKey(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setitResourceKey((Long)value); }
        },
        name {
            public Object get(AppInstanceVORowImpl object) { return object.getname(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setname((String)value); }
        },
        objectKey {
            public Object get(AppInstanceVORowImpl object) { return object.getobjectKey(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setobjectKey((Long)value); }
        },
        parentAppInstanceName {
            public Object get(AppInstanceVORowImpl object) { return object.getparentAppInstanceName(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setparentAppInstanceName((String)value); }
        },
        parentAppInstanceNameDisplay {
            public Object get(AppInstanceVORowImpl object) { return object.getparentAppInstanceNameDisplay(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setparentAppInstanceNameDisplay((String)value); }
        },
        parentKey {
            public Object get(AppInstanceVORowImpl object) { return object.getparentKey(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setparentKey((Long)value); }
        },
        type {
            public Object get(AppInstanceVORowImpl object) { return object.gettype(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.settype((String)value); }
        },
        typeDisplay {
            public Object get(AppInstanceVORowImpl object) { return object.gettypeDisplay(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.settypeDisplay((String)value); }
        },
        uiFragment {
            public Object get(AppInstanceVORowImpl object) { return object.getuiFragment(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setuiFragment((String)value); }
        },
        updateBy {
            public Object get(AppInstanceVORowImpl object) { return object.getupdateBy(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setupdateBy((Long)value); }
        },
        updateDate {
            public Object get(AppInstanceVORowImpl object) { return object.getupdateDate(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setupdateDate((Date)value); }
        },
        entityType {
            public Object get(AppInstanceVORowImpl object) { return object.getentityType(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setentityType((String)value); }
        },
        datasetDisplay {
            public Object get(AppInstanceVORowImpl object) { return object.getdatasetDisplay(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setdatasetDisplay((String)value); }
        },
        /**
         * First of the view-accessor entries, at index 22. These have typed getters but no typed
         * setters, so put writes the raw value straight into the slot found by index().
         */
        AppInstanceOrgsVO {
            public Object get(AppInstanceVORowImpl object) { return object.getAppInstanceOrgsVO(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setAttributeInternal(index(), value); }
        },
        AppInstanceVO1 {
            public Object get(AppInstanceVORowImpl object) { return object.getAppInstanceVO1(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setAttributeInternal(index(), value); }
        },
        LOVDatasetVO {
            public Object get(AppInstanceVORowImpl object) { return object.getLOVDatasetVO(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setAttributeInternal(index(), value); }
        },
        LOVITResourceVO1 {
            public Object get(AppInstanceVORowImpl object) { return object.getLOVITResourceVO1(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setAttributeInternal(index(), value); }
        },
        LOVParentAppInstanceVO1 {
            public Object get(AppInstanceVORowImpl object) { return object.getLOVParentAppInstanceVO1(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setAttributeInternal(index(), value); }
        },
        LOVResourceObjectVO {
            public Object get(AppInstanceVORowImpl object) { return object.getLOVResourceObjectVO(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setAttributeInternal(index(), value); }
        },
        /**
         * Last constant, ordinal 28, so the highest index is 28 and count() returns 29.
         */
        LOVParentAppInstanceVO2 {
            public Object get(AppInstanceVORowImpl object) { return object.getLOVParentAppInstanceVO2(); }
            public void put(AppInstanceVORowImpl object, Object value) { object.setAttributeInternal(index(), value); }
        };
        /**
         * Cached copy of values(), filled on the first staticValues() call; values() builds a new
         * array on each call, so the cache avoids one allocation per indexed read or write.
         */
        private static AttributesEnum[] vals = null;
        /**
         * With this at 0, every index equals the constant's ordinal; a nonzero value would shift
         * all indices and the dispatch bounds together.
         */
        private static int firstIndex = 0;

        /**
         * Each constant supplies get and put, which lets the dispatch methods reach the right
         * typed accessor by array lookup instead of a switch.
         */
        public abstract Object get(AppInstanceVORowImpl object);
        public abstract void put(AppInstanceVORowImpl object, Object value);

        /**
         * index is firstIndex plus ordinal; for example dataset has ordinal 5, so its index is 0 +
         * 5 = 5.
         */
        public int index() {
            return firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        /**
         * Gives the exclusive upper bound for indices this enum handles: 0 + 29 constants = 29, so
         * indices 0 through 28 dispatch here and 29 or more fall through to the superclass.
         */
        public static int count() {
            return firstIndex() + (staticValues()).length;
        }

        /**
         * Lazy init on first call; the array it returns is shared, so callers must not write into
         * it.
         */
        public static AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * Computed once at class initialisation from the enum, so these constants always agree with
     * the enum order; APPINSTANCEKEY is 0.
     */
    public static final int APPINSTANCEKEY = AttributesEnum.appInstanceKey.index();

    public static final int APPLYTOENTITLEMENT = AttributesEnum.applyToEntitlement.index();

    /**
     * RESOURCEOBJECTNAME is 2, the ordinal of resourceObjectName.
     */
    public static final int RESOURCEOBJECTNAME = AttributesEnum.resourceObjectName.index();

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

    public static final int PARENTAPPINSTANCENAMEDISPLAY = AttributesEnum.parentAppInstanceNameDisplay.index();

    public static final int PARENTKEY = AttributesEnum.parentKey.index();

    public static final int TYPE = AttributesEnum.type.index();

    public static final int TYPEDISPLAY = AttributesEnum.typeDisplay.index();

    public static final int UIFRAGMENT = AttributesEnum.uiFragment.index();

    public static final int UPDATEBY = AttributesEnum.updateBy.index();

    public static final int UPDATEDATE = AttributesEnum.updateDate.index();

    public static final int ENTITYTYPE = AttributesEnum.entityType.index();

    /**
     * DATASETDISPLAY is 21, the last plain attribute before the view-accessor slots begin.
     */
    public static final int DATASETDISPLAY = AttributesEnum.datasetDisplay.index();

    /**
     * APPINSTANCEORGSVO is 22, the first view-accessor slot.
     */
    public static final int APPINSTANCEORGSVO = AttributesEnum.AppInstanceOrgsVO.index();

    public static final int APPINSTANCEVO1 = AttributesEnum.AppInstanceVO1.index();

    public static final int LOVDATASETVO = AttributesEnum.LOVDatasetVO.index();

    public static final int LOVITRESOURCEVO1 = AttributesEnum.LOVITResourceVO1.index();

    public static final int LOVPARENTAPPINSTANCEVO1 = AttributesEnum.LOVParentAppInstanceVO1.index();

    public static final int LOVRESOURCEOBJECTVO = AttributesEnum.LOVResourceObjectVO.index();

    /**
     * LOVPARENTAPPINSTANCEVO2 is 28, the last index the enum dispatch covers.
     */
    public static final int LOVPARENTAPPINSTANCEVO2 = AttributesEnum.LOVParentAppInstanceVO2.index();


    /**
     * This is the default constructor.
     */
    public AppInstanceVORowImpl() {

    }


    /**
     * Gets the underlying AppInstance entity object.
     *
     * @return the linked AppInstance object
     */
    public AppInstanceEOImpl getAppInstanceEO() {
        // Returns the entity at usage position 0 of this row, cast to AppInstanceEOImpl; if that
        // entity is of another class the cast throws ClassCastException.
        return (AppInstanceEOImpl)getEntity(0);
    }

    /**
     * Gets appInstanceKey.
     */

    public Long getappInstanceKey() {
        // Reads slot 0 and casts to Long; a null slot yields null rather than an exception.
        return (Long)getAttributeInternal(APPINSTANCEKEY);
    }

    /**
     * Sets <code>value</code> as attribute value for appInstanceKey.
     */

    public void setappInstanceKey(Long value) {
        // Writes through setAttributeInternal, the same call the enum put path ends in, so typed
        // and indexed writes land in the same slot.
        setAttributeInternal(APPINSTANCEKEY, value);
    }

    /**
     * Gets applyToEntitlement.
     */

    public Boolean getapplyToEntitlement() {
        return (Boolean)getAttributeInternal(APPLYTOENTITLEMENT);
    }

    /**
     * Sets <code>value</code> as attribute value for applyToEntitlement.
     */

    public void setapplyToEntitlement(Boolean value) {
        setAttributeInternal(APPLYTOENTITLEMENT, value);
    }

    /**
     * Gets resourceObjectName.
     */

    public String getresourceObjectName() {
        // Slot 2; the cast to String fails with ClassCastException if another type was stored
        // there through the raw indexed path.
        return (String)getAttributeInternal(RESOURCEOBJECTNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for resourceObjectName.
     */

    public void setresourceObjectName(String value) {
        setAttributeInternal(RESOURCEOBJECTNAME, value);
    }

    /**
     * Gets createBy.
     */

    public Long getcreateBy() {
        return (Long)getAttributeInternal(CREATEBY);
    }

    /**
     * Sets <code>value</code> as attribute value for createBy.
     */

    public void setcreateBy(Long value) {
        setAttributeInternal(CREATEBY, value);
    }

    /**
     * Gets createDate.
     */

    public Date getcreateDate() {
        return null;
    }

    /**
     * Sets <code>value</code> as attribute value for createDate.
     */

    public void setcreateDate(Date value) {
        // Writes slot 4, CREATEDATE.
        setAttributeInternal(CREATEDATE, value);
    }

    /**
     * Gets dataset.
     */

    public String getdataset() {
        return (String)getAttributeInternal(DATASET);
    }

    /**
     * Sets <code>value</code> as attribute value for dataset.
     */

    public void setdataset(String value) {
        // Slot 5; the dataset list-of-values row set read by refreshViewAccessor sits in slot 24,
        // a separate slot.
        setAttributeInternal(DATASET, value);
    }

    /**
     * Gets description.
     */

    public String getdescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    /**
     * Sets <code>value</code> as attribute value for description.
     */

    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**
     * Gets displayName.
     */

    public String getdisplayName() {
        return (String)getAttributeInternal(DISPLAYNAME);
    }

    /**
     * Sets <code>value</code> as attribute value for displayName.
     */

    public void setdisplayName(String value) {
        setAttributeInternal(DISPLAYNAME, value);
    }

    /**
     * Gets itResourceInstance.
     */

    public String getitResourceInstance() {
        return (String)getAttributeInternal(ITRESOURCEINSTANCE);
    }

    /**
     * Sets <code>value</code> as attribute value for itResourceInstance.
     */

    public void setitResourceInstance(String value) {
        setAttributeInternal(ITRESOURCEINSTANCE, value);
    }

    /**
     * Gets itResourceKey.
     */

    public Long getitResourceKey() {
        // Slot 9, ITRESOURCEKEY, a Long in contrast to itResourceInstance in slot 8, which is a
        // String.
        return (Long)getAttributeInternal(ITRESOURCEKEY);
    }

    /**
     * Sets <code>value</code> as attribute value for itResourceKey.
     */

    public void setitResourceKey(Long value) {
        setAttributeInternal(ITRESOURCEKEY, value);
    }

    /**
     * Gets name.
     */

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    /**
     * Sets <code>value</code> as attribute value for name.
     */

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * Gets objectKey.
     */

    public Long getobjectKey() {
        // Slot 11, OBJECTKEY.
        return (Long)getAttributeInternal(OBJECTKEY);
    }

    /**
     * Sets <code>value</code> as attribute value for objectKey.
     */

    public void setobjectKey(Long value) {
        setAttributeInternal(OBJECTKEY, value);
    }

    /**
     * Gets parentAppInstanceName.
     */

    public String getparentAppInstanceName() {
        return (String)getAttributeInternal(PARENTAPPINSTANCENAME);
    }

    /**
     * Sets <code>value</code> as attribute value for parentAppInstanceName.
     */

    public void setparentAppInstanceName(String value) {
        setAttributeInternal(PARENTAPPINSTANCENAME, value);
    }

    /**
     * Gets parentAppInstanceNameDisplay.
     */

    public String getparentAppInstanceNameDisplay() {
        return (String)getAttributeInternal(PARENTAPPINSTANCENAMEDISPLAY);
    }

    /**
     * Sets <code>value</code> as attribute value for parentAppInstanceNameDisplay.
     */

    public void setparentAppInstanceNameDisplay(String value) {
        setAttributeInternal(PARENTAPPINSTANCENAMEDISPLAY, value);
    }

    /**
     * Gets parentKey.
     */

    public Long getparentKey() {
        // Slot 14, PARENTKEY, a Long alongside the String parent name in slot 12 and its display
        // text in slot 13.
        return (Long)getAttributeInternal(PARENTKEY);
    }

    /**
     * Sets <code>value</code> as attribute value for parentKey.
     */

    public void setparentKey(Long value) {
        setAttributeInternal(PARENTKEY, value);
    }

    /**
     * Gets type.
     */

    public String gettype() {
        return (String)getAttributeInternal(TYPE);
    }

    /**
     * Sets <code>value</code> as attribute value for type.
     */

    public void settype(String value) {
        setAttributeInternal(TYPE, value);
    }

    /**
     * Gets typeDisplay.
     */

    public String gettypeDisplay() {
        return (String)getAttributeInternal(TYPEDISPLAY);
    }

    /**
     * Sets <code>value</code> as attribute value for typeDisplay.
     */

    public void settypeDisplay(String value) {
        setAttributeInternal(TYPEDISPLAY, value);
    }

    /**
     * Gets uiFragment.
     */

    public String getuiFragment() {
        return (String)getAttributeInternal(UIFRAGMENT);
    }

    /**
     * Sets <code>value</code> as attribute value for uiFragment.
     */

    public void setuiFragment(String value) {
        setAttributeInternal(UIFRAGMENT, value);
    }

    /**
     * Gets updateBy.
     */

    public Long getupdateBy() {
        // Slot 18, UPDATEBY, read as a Long like createBy in slot 3.
        return (Long)getAttributeInternal(UPDATEBY);
    }

    /**
     * Sets <code>value</code> as attribute value for updateBy.
     */

    public void setupdateBy(Long value) {
        setAttributeInternal(UPDATEBY, value);
    }

    /**
     * Gets updateDate.
     */

    public Date getupdateDate() {
        return null;
    }

    /**
     * Sets <code>value</code> as attribute value for updateDate.
     */

    public void setupdateDate(Date value) {
        // Writes slot 19, UPDATEDATE; the value must be a java.sql.Date when it comes through the
        // enum put path.
        setAttributeInternal(UPDATEDATE, value);
    }

    /**
     * Gets entityType.
     */

    public String getentityType() {
        return (String)getAttributeInternal(ENTITYTYPE);
    }

    /**
     * Sets <code>value</code> as attribute value for entityType.
     */

    public void setentityType(String value) {
        setAttributeInternal(ENTITYTYPE, value);
    }

    /**
     * Gets datasetDisplay.
     */

    public String getdatasetDisplay() {
        // Slot 21, the last plain String attribute.
        return (String)getAttributeInternal(DATASETDISPLAY);
    }

    /**
     * Sets <code>value</code> as attribute value for datasetDisplay.
     */

    public void setdatasetDisplay(String value) {
        setAttributeInternal(DATASETDISPLAY, value);
    }

    /**
     * Gets the view accessor {@code RowIterator} AppInstanceOrgsVO.
     */
    public RowIterator getAppInstanceOrgsVO() {
        // Slot 22 is cast to RowIterator, unlike the other accessor getters below, which cast to
        // RowSet.
        return (RowIterator)getAttributeInternal(APPINSTANCEORGSVO);
    }


    /**
     * Gets the view accessor {@code RowSet} AppInstanceVO1.
     */
    public RowSet getAppInstanceVO1() {
        // The accessor getters differ only in slot index, 23 to 28 in turn; each casts the slot's
        // content to RowSet.
        return (RowSet)getAttributeInternal(APPINSTANCEVO1);
    }


    /**
     * Gets the view accessor {@code RowSet} LOVDatasetVO.
     */
    public RowSet getLOVDatasetVO() {
        // Slot 24; refreshViewAccessor takes its row set from this getter.
        return (RowSet)getAttributeInternal(LOVDATASETVO);
    }


    /**
     * Gets the view accessor {@code RowSet} LOVITResourceVO1.
     */
    public RowSet getLOVITResourceVO1() {
        return (RowSet)getAttributeInternal(LOVITRESOURCEVO1);
    }


    /**
     * Gets the view accessor {@code RowSet} LOVParentAppInstanceVO1.
     */
    public RowSet getLOVParentAppInstanceVO1() {
        return (RowSet)getAttributeInternal(LOVPARENTAPPINSTANCEVO1);
    }


    /**
     * Gets the view accessor {@code RowSet} LOVResourceObjectVO.
     */
    public RowSet getLOVResourceObjectVO() {
        return (RowSet)getAttributeInternal(LOVRESOURCEOBJECTVO);
    }


    /**
     * Gets the view accessor {@code RowSet} LOVParentAppInstanceVO2.
     */
    public RowSet getLOVParentAppInstanceVO2() {
        // Slot 28, the highest index the enum covers.
        return (RowSet)getAttributeInternal(LOVPARENTAPPINSTANCEVO2);
    }


    /**
     * getAttrInvokeAccessor: dispatches attribute reads through AttributesEnum.
     * @param index the index identifying the attribute
     * @param attrDef the attribute
     * @return the attribute value
     */
    @Override
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception {
        // Only indices in the half-open range firstIndex to count, 0 to 28 here, belong to this
        // class; the upper check keeps the array lookup on the next line within bounds.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            // Subtracts firstIndex to turn the framework index into an array position, then calls
            // the constant's get, which goes through the typed getter; for example index 10
            // reaches name and returns getname().
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        // Indices outside the enum's range are handled by ViewRowImpl's own lookup.
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * setAttrInvokeAccessor: dispatches attribute writes through AttributesEnum.
     * @param index the index identifying the attribute
     * @param value the value to assign to the attribute
     * @param attrDef the attribute
     */
    @Override
    protected void setAttrInvokeAccessor(int index, Object value,
                                         AttributeDefImpl attrDef) throws Exception {
        // Same bounds as the read path, so reads and writes agree on which indices this class
        // handles.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            // Routes the write through the constant's put, which casts and calls the typed setter,
            // or writes the raw value for the accessor slots 22 to 28.
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            // Returns here so a handled write is not passed on to the superclass as well.
            return;
        }
        // Writes for indices 29 and above, or below firstIndex, go to the superclass.
        super.setAttrInvokeAccessor(index, value, attrDef);
    }

    /**
     * Re-executes the LOVDatasetVO view accessor with an unlimited range size.
     */
    public void refreshViewAccessor() {
        // Takes the row set from slot 24.
        final RowSet rowSet = getLOVDatasetVO();
        // A range size of -1 puts all rows in the range instead of a fixed page; it is set before
        // the query so the re-run result is not cut to a page.
        rowSet.setRangeSize(-1);
        // Re-runs the query of the row set, so later reads see current data with the unlimited
        // range just set.
        rowSet.executeQuery();
    }
}

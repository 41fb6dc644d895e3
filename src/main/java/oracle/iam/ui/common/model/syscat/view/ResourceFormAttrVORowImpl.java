package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.common.model.syscat.entity.ResourceFormAttrEOImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Row class for the resource form attribute view. Each attribute is read and written through an
 * index taken from AttributesEnum, so the order of that enum must match the order of attributes in
 * the view definition.
 */
public class ResourceFormAttrVORowImpl extends ViewRowImpl {
    /**
     * Constant order is significant: index() is firstIndex plus ordinal, so inserting, removing or
     * reordering a constant shifts every index after it and makes the typed getters read the wrong
     * attribute slot.
     */
    public enum AttributesEnum {
        name {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getname();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setname((String)value);
            }
        }
        ,
        resourceId {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getresourceId();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setresourceId((String)value);
            }
        }
        ,
        displayName {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getdisplayName();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setdisplayName((String)value);
            }
        }
        ,
        bulkEnabled {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getbulkEnabled();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                // The cast requires a Boolean or null; any other type written through the generic
                // setter path fails here with a ClassCastException.
                object.setbulkEnabled((Boolean)value);
            }
        }
        ,
        encrypted {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getencrypted();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setencrypted((Boolean)value);
            }
        }
        ,
        description {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getdescription();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setdescription((String)value);
            }
        }
        ,
        dataType {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getdataType();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setdataType((String)value);
            }
        }
        ,
        defaultValue {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getdefaultValue();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setdefaultValue((String)value);
            }
        }
        ,
        length {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getlength();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                // The length attribute is typed Integer, so a Long or BigDecimal written through
                // the generic path would fail this cast.
                object.setlength((Integer)value);
            }
        }
        ,
        lookupCode {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getlookupCode();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setlookupCode((String)value);
            }
        }
        ,
        mandatory {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getmandatory();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setmandatory((Boolean)value);
            }
        }
        ,
        searchable {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getsearchable();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setsearchable((Boolean)value);
            }
        }
        ,
        keyField {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getkeyField();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setkeyField((Boolean)value);
            }
        }
        ,
        createOnly {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getcreateOnly();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setcreateOnly((Boolean)value);
            }
        }
        ,
        refAttrName {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getrefAttrName();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setrefAttrName((String)value);
            }
        }
        ,
        readOnly {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getreadOnly();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setreadOnly((Boolean)value);
            }
        }
        ,
        displayHint {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getdisplayHint();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setdisplayHint((String)value);
            }
        }
        ,
        itresource {
            public Object get(ResourceFormAttrVORowImpl object) {
                return object.getitresource();
            }

            public void put(ResourceFormAttrVORowImpl object, Object value) {
                object.setitresource((Boolean)value);
            }
        }
        /**
         * Adding a constant here also needs a matching attribute in the view definition and a
         * matching index constant below.
         */
        ;
        /**
         * Cache for values(), which otherwise returns a fresh array on every call. The cache is
         * filled lazily without synchronization; concurrent first calls only store equal arrays.
         */
        private static AttributesEnum[] vals = null;
        /**
         * The enum attributes start at index zero, so enum position and attribute index coincide.
         * Changing this offset shifts every index constant and the range checks in the accessor
         * routing.
         */
        private static int firstIndex = 0;

        public abstract Object get(ResourceFormAttrVORowImpl object);

        public abstract void put(ResourceFormAttrVORowImpl object, Object value);

        /**
         * For example, displayName has ordinal 2, so its index is 0 + 2 = 2.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        /**
         * One past the last enum index. With 18 constants and a first index of 0 this is 18, the
         * exclusive upper bound used by the accessor routing.
         */
        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These constants are computed when the class initializes from the enum order, so they always
     * agree with the routing in getAttrInvokeAccessor and setAttrInvokeAccessor.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int RESOURCEID = AttributesEnum.resourceId.index();
    public static final int DISPLAYNAME = AttributesEnum.displayName.index();
    public static final int BULKENABLED = AttributesEnum.bulkEnabled.index();
    public static final int ENCRYPTED = AttributesEnum.encrypted.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int DATATYPE = AttributesEnum.dataType.index();
    public static final int DEFAULTVALUE = AttributesEnum.defaultValue.index();
    public static final int LENGTH = AttributesEnum.length.index();
    public static final int LOOKUPCODE = AttributesEnum.lookupCode.index();
    public static final int MANDATORY = AttributesEnum.mandatory.index();
    public static final int SEARCHABLE = AttributesEnum.searchable.index();
    public static final int KEYFIELD = AttributesEnum.keyField.index();
    public static final int CREATEONLY = AttributesEnum.createOnly.index();
    public static final int REFATTRNAME = AttributesEnum.refAttrName.index();
    public static final int READONLY = AttributesEnum.readOnly.index();
    public static final int DISPLAYHINT = AttributesEnum.displayHint.index();
    public static final int ITRESOURCE = AttributesEnum.itresource.index();

    /**
     * This is the default constructor (do not remove).
     */
    public ResourceFormAttrVORowImpl() {
    }

    /**
     * Gets the associated <code>entity</code> object.
     * 
     * @return the associated entity object.
     */
    public ResourceFormAttrEOImpl getResourceAttrEO() {
        // Entity usage 0 is the single entity this row is based on; the cast fails if the view
        // maps a different entity type there.
        return (ResourceFormAttrEOImpl)getEntity(0);
    }

    /**
     * Gets the attribute value for the attribute Name.
     * 
     * @return the Name
     */
    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Name.
     * 
     * @param value value to set the Name
     */
    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * Gets the attribute value for the attribute ResourceId.
     * 
     * @return the ResourceId
     */
    public String getresourceId() {
        return (String)getAttributeInternal(RESOURCEID);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute ResourceId.
     * 
     * @param value value to set the ResourceId
     */
    public void setresourceId(String value) {
        setAttributeInternal(RESOURCEID, value);
    }

    /**
     * Gets the attribute value for the attribute DisplayName.
     * 
     * @return the DisplayName
     */
    public String getdisplayName() {
        return (String)getAttributeInternal(DISPLAYNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute DisplayName.
     * 
     * @param value value to set the DisplayName
     */
    public void setdisplayName(String value) {
        setAttributeInternal(DISPLAYNAME, value);
    }

    /**
     * Gets the attribute value for the attribute BulkEnabled.
     * 
     * @return the BulkEnabled
     */
    public Boolean getbulkEnabled() {
        return (Boolean)getAttributeInternal(BULKENABLED);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute BulkEnabled.
     * 
     * @param value value to set the BulkEnabled
     */
    public void setbulkEnabled(Boolean value) {
        setAttributeInternal(BULKENABLED, value);
    }

    /**
     * Gets the attribute value for the attribute Encrypted.
     * 
     * @return the Encrypted
     */
    public Boolean getencrypted() {
        return (Boolean)getAttributeInternal(ENCRYPTED);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Encrypted.
     * 
     * @param value value to set the Encrypted
     */
    public void setencrypted(Boolean value) {
        setAttributeInternal(ENCRYPTED, value);
    }

    /**
     * Gets the attribute value for the attribute Description.
     * 
     * @return the Description
     */
    public String getdescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Description.
     * 
     * @param value value to set the Description
     */
    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**
     * Gets the attribute value for the attribute DataType.
     * 
     * @return the DataType
     */
    public String getdataType() {
        return (String)getAttributeInternal(DATATYPE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute DataType.
     * 
     * @param value value to set the DataType
     */
    public void setdataType(String value) {
        setAttributeInternal(DATATYPE, value);
    }

    /**
     * Gets the attribute value for the attribute DefaultValue.
     * 
     * @return the DefaultValue
     */
    public String getdefaultValue() {
        return (String)getAttributeInternal(DEFAULTVALUE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute DefaultValue.
     * 
     * @param value value to set the DefaultValue
     */
    public void setdefaultValue(String value) {
        setAttributeInternal(DEFAULTVALUE, value);
    }

    /**
     * Gets the attribute value for the attribute Length.
     * 
     * @return the Length
     */
    public Integer getlength() {
        return (Integer)getAttributeInternal(LENGTH);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Length.
     * 
     * @param value value to set the Length
     */
    public void setlength(Integer value) {
        setAttributeInternal(LENGTH, value);
    }

    /**
     * Gets the attribute value for the attribute LookupCode.
     * 
     * @return the LookupCode
     */
    public String getlookupCode() {
        return (String)getAttributeInternal(LOOKUPCODE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute LookupCode.
     * 
     * @param value value to set the LookupCode
     */
    public void setlookupCode(String value) {
        setAttributeInternal(LOOKUPCODE, value);
    }

    /**
     * Gets the attribute value for the attribute Mandatory.
     * 
     * @return the Mandatory
     */
    public Boolean getmandatory() {
        return (Boolean)getAttributeInternal(MANDATORY);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Mandatory.
     * 
     * @param value value to set the Mandatory
     */
    public void setmandatory(Boolean value) {
        setAttributeInternal(MANDATORY, value);
    }

    /**
     * Gets the attribute value for the attribute Searchable.
     * 
     * @return the Searchable
     */
    public Boolean getsearchable() {
        return (Boolean)getAttributeInternal(SEARCHABLE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Searchable.
     * 
     * @param value value to set the Searchable
     */
    public void setsearchable(Boolean value) {
        setAttributeInternal(SEARCHABLE, value);
    }

    /**
     * Gets the attribute value for the attribute Keyfield.
     * 
     * @return the Keyfield
     */
    public Boolean getkeyField() {
        return (Boolean)getAttributeInternal(KEYFIELD);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Keyfield.
     * 
     * @param value value to set the Keyfield
     */
    public void setkeyField(Boolean value) {
        setAttributeInternal(KEYFIELD, value);
    }

    /**
     * Gets the attribute value for the attribute Createonly.
     * 
     * @return the Createonly
     */
    public Boolean getcreateOnly() {
        return (Boolean)getAttributeInternal(CREATEONLY);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Createonly.
     * 
     * @param value value to set the Createonly
     */
    public void setcreateOnly(Boolean value) {
        setAttributeInternal(CREATEONLY, value);
    }

    /**
     * Gets the attribute value for the attribute RefAttrName.
     * 
     * @return the RefAttrName
     */
    public String getrefAttrName() {
        return (String)getAttributeInternal(REFATTRNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute RefAttrName.
     * 
     * @param value value to set the RefAttrName
     */
    public void setrefAttrName(String value) {
        setAttributeInternal(REFATTRNAME, value);
    }

    /**
     * Gets the attribute value for the attribute Readonly.
     * 
     * @return the Readonly
     */
    public Boolean getreadOnly() {
        return (Boolean)getAttributeInternal(READONLY);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Readonly.
     * 
     * @param value value to set the Readonly
     */
    public void setreadOnly(Boolean value) {
        setAttributeInternal(READONLY, value);
    }

    /**
     * Gets the attribute value for the attribute DisplayHint.
     * 
     * @return the DisplayHint
     */
    public String getdisplayHint() {
        return (String)getAttributeInternal(DISPLAYHINT);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute DisplayHint.
     * 
     * @param value value to set the DisplayHint
     */
    public void setdisplayHint(String value) {
        setAttributeInternal(DISPLAYHINT, value);
    }

    /**
     * Gets the attribute value for the attribute Itresource.
     * 
     * @return the Itresource
     */
    public Boolean getitresource() {
        return (Boolean)getAttributeInternal(ITRESOURCE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Itresource.
     * 
     * @param value value to set the Itresource
     */
    public void setitresource(Boolean value) {
        setAttributeInternal(ITRESOURCE, value);
    }

    /**
     * Routes reads of attributes declared in AttributesEnum to their typed getters.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Indexes inside the enum range go to the typed getter; any other attribute defined on the
        // view falls through to the framework.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            // Subtracting firstIndex turns the attribute index back into an array position. With a
            // first index of 0 this is the index itself.
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * Routes writes of attributes declared in AttributesEnum to their typed setters.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        // The same range test as on the read path, so reads and writes of a given index always
        // take the same route.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            // Returning here keeps the framework setter from applying the same value a second
            // time.
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
}

package oracle.iam.ui.common.model.appinstance.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.common.model.org.entity.OrganizationEOImpl;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * The App Instance Organization entity object implementation
 */
public class AppInstanceOrgsEOImpl extends OrganizationEOImpl {
	
	// Define the entity object attributes
    public static enum AttributesEnum {
	    /**
	     * Attribute order must match the definition's attribute order after the inherited ones,
	     * because each index is firstIndex plus the ordinal.
	     */
	    entityType {
	        public Object get(AppInstanceOrgsEOImpl object) { return object.getentityType(); }
	        public void put(AppInstanceOrgsEOImpl object, Object value) { object.setentityType((String)value); }
	     },
	    entityIdLong {
	        public Object get(AppInstanceOrgsEOImpl object) { return object.getentityIdLong(); }
	        public void put(AppInstanceOrgsEOImpl object, Object value) { object.setentityIdLong((Long)value); }
	     },
	    entityIdString {
	        public Object get(AppInstanceOrgsEOImpl object) { return object.getentityIdString(); }
	        public void put(AppInstanceOrgsEOImpl object, Object value) { object.setentityIdString((String)value); }
	     },
	    acthierarchytrans {
	        public Object get(AppInstanceOrgsEOImpl object) { return object.getacthierarchytrans(); }
	        public void put(AppInstanceOrgsEOImpl object, Object value) { object.setacthierarchytrans((String)value); }
	     },
	    dynamicscope {
	        public Object get(AppInstanceOrgsEOImpl object) { return object.getdynamicscope(); }
	        public void put(AppInstanceOrgsEOImpl object, Object value) { object.setdynamicscope((String)value); }
	    },
	    publicationid {
	        public Object get(AppInstanceOrgsEOImpl object) { return object.getpublicationid(); }
	        public void put(AppInstanceOrgsEOImpl object, Object value) { object.setpublicationid((String)value); }
	    };

        /**
         * Each constant reads and writes its attribute through the typed accessors, so put throws
         * ClassCastException on a value of the wrong type.
         */
        public abstract Object get(AppInstanceOrgsEOImpl object);
        public abstract void put(AppInstanceOrgsEOImpl object, Object value);
        /**
         * Example: if the organization definition has 20 attributes, entityType is 20 and
         * publicationid is 25.
         */
        public int index() { return firstIndex() + ordinal(); }
        private static final long serialVersionUID = 1L;
        /**
         * Cached copy of values(), so the accessor dispatch does not clone the array on every
         * call; the unsynchronized lazy fill at worst builds an identical array twice.
         */
        private static AttributesEnum[] vals = null;
        /**
         * Computed when the enum class loads, so the organization definition must be resolvable by
         * then; adding an attribute there shifts every index below.
         */
        private static int firstIndex = EntityDefImpl.findDefObjectNoSub("oracle.iam.ui.common.model.org.entity.OrganizationEO").getAttributeCount();
        public static int firstIndex() { return firstIndex; }
        /**
         * One past the last index owned here; with 20 inherited attributes that is 26.
         */
        public static int count() { return firstIndex() + AttributesEnum.staticValues().length; }
        public static AttributesEnum[] staticValues() {
            if (vals == null) { vals = AttributesEnum.values(); }
              return vals;
        }
    }
    /*
     * Index definitions for entity columns.
     */
    public static final int ENTITYTYPE = AttributesEnum.entityType.index();
    /**
     * These constants are fixed at class load and must agree with the positions in the definition,
     * or accessors read the wrong slot.
     */
    public static final int ENTITYIDLONG = AttributesEnum.entityIdLong.index();
    public static final int ENTITYIDSTRING = AttributesEnum.entityIdString.index();
    public static final int ACTHIERARCHYTRANS = AttributesEnum.acthierarchytrans.index();
    public static final int DYNAMICSCOPE = AttributesEnum.dynamicscope.index();
    public static final int PUBLICATIONID = AttributesEnum.publicationid.index();
    
    // Static instance of the underlying EODef
    private static EntityDefImpl mDefinitionObject;

    /**
     * This is the default constructor (do not remove).
     */
    public AppInstanceOrgsEOImpl() {
    }

    /*
     * Lazily looks up the entity definition.
     */
	public synchronized static EntityDefImpl getDefinitionObject() {
        // Same once-only lookup as the other entities; a null result is retried on the next call.
        if (mDefinitionObject == null) {
            mDefinitionObject = 
                    (EntityDefImpl)EntityDefImpl.findDefObject("oracle.iam.ui.common.model.appinstance.entity.AppInstanceOrgsEO");
        }
        return mDefinitionObject;
    }

    /**
     * Gets the value of the attribute with index entityType
     *
     * @return the value for entityType
     */
    public String getentityType() {
       return (String) getAttributeInternal(ENTITYTYPE);
    }

    /**
     * Sets the attribute value for entityType.
     *
     * @param value value to set the entityType
     */
    public void setentityType(String value) {
        setAttributeInternal(ENTITYTYPE, value);
    }

    /**
     * Gets the value of the attribute with index entityIdLong
     *
     * @return the value for entityIdLong
     */
    public Long getentityIdLong() {
       return (Long) getAttributeInternal(ENTITYIDLONG);
    }
    
    /**
     * Gets the value of the attribute with index entityIdLong
     *
     * @return the value for entityIdLong
     */
    public Long getEntityIdLong() {
       // Same slot as getentityIdLong; both spellings resolve to one attribute.
       return (Long) getAttributeInternal(ENTITYIDLONG);
    }

    /**
     * Sets the attribute value for entityIdLong.
     *
     * @param value value to set the entityIdLong
     */
    public void setentityIdLong(Long value) {
    	setAttributeInternal(ENTITYIDLONG, value);
    }
    
    /**
     * Sets the attribute value for entityIdLong.
     *
     * @param value value to set the entityIdLong
     */
    public void setEntityIdLong(Long value) {
    	// Same slot as setentityIdLong, so either setter changes the same value.
    	setAttributeInternal(ENTITYIDLONG, value);
    }

    /**
     * Gets the value of the attribute with index entityIdString
     *
     * @return the value for entityIdString
     */
    public String getentityIdString() {
       return (String) getAttributeInternal(ENTITYIDSTRING);
    }

    /**
     * Sets the attribute value for entityIdString.
     *
     * @param value value to set the entityIdString
     */
    public void setentityIdString(String value) {
       setAttributeInternal(ENTITYIDSTRING, value);
    }

    /**
     * Gets the value of the attribute with index acthierarchytrans
     *
     * @return the value for acthierarchytrans
     */
    public String getacthierarchytrans() {
       return (String) getAttributeInternal(ACTHIERARCHYTRANS);
    }

    /**
     * Sets the attribute value for acthierarchytrans.
     *
     * @param value value to set the acthierarchytrans
     */
    public void setacthierarchytrans(String value) {
    	setAttributeInternal(ACTHIERARCHYTRANS, value);
    }

    /**
     * Gets the value of the attribute with index dynamicscope
     *
     * @return the value for dynamicscope
     */
    public String getdynamicscope() {
       return (String) getAttributeInternal(DYNAMICSCOPE);
    }

    /**
     * Sets the attribute value for dynamicscope.
     *
     * @param value value to set the dynamicscope
     */
    public void setdynamicscope(String value) {
    	setAttributeInternal(DYNAMICSCOPE, value);
    }

    /**
     * Gets the value of the attribute with index publicationid
     *
     * @return the value for publicationid
     */
    public String getpublicationid() {
       return (String) getAttributeInternal(PUBLICATIONID);
    }

    /**
     * Sets the attribute value for publicationid.
     *
     * @param value value to set the publicationid
     */
    public void setpublicationid(String value) {
    	setAttributeInternal(PUBLICATIONID, value);
    }
    
    /* (non-Javadoc)
     * @see oracle.jbo.server.EntityImpl#getAttrInvokeAccessor(int, oracle.jbo.server.AttributeDefImpl)
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Only indexes in this class's own range go through the enum; lower indexes fall to the
        // organization entity's accessors.
        if (index >= AttributesEnum.firstIndex() && index < AttributesEnum.count()) {
          // Subtracting firstIndex turns the definition index into the enum ordinal, so index 22
          // with firstIndex 20 picks the third constant.
          return (AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()]).get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /* (non-Javadoc)
     * @see oracle.jbo.server.EntityImpl#setAttrInvokeAccessor(int, java.lang.Object, oracle.jbo.server.AttributeDefImpl)
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        // Same range test as the getter, so reads and writes of one index take the same path.
        if (index >= AttributesEnum.firstIndex() && index < AttributesEnum.count()) {
          (AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()]).put(this, value);
          // Returns early so the value is not also passed to the superclass.
          return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }

    /* 
     * Create primary key from the unique identifier attributes.
     * This method should change if the primary key changes.
     */
    public static Key createPrimaryKey(String act_key, String publicationid) {
      // Two-part key; the order act_key then publicationid must follow the key attributes in the
      // definition, or lookups miss.
      return new Key(new Object[] {act_key, publicationid});
    }

	/*
     * getDataProvider should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular data provider should be returned
     */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Uses its own organizations provider, not the one the organization entity would use.
		return DataProviderFactory.newAppInstanceOrgsDataProvider();
	}

	/*
     * The toAdapterBean should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular adapter bean should be returned
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// Rows are wrapped as plain organization beans, so callers see the inherited organization
		// view of the row.
		return new OrganizationAdapterBean(r);
	}
}

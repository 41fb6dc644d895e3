package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.common.model.syscat.entity.ResourceFormEOImpl;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Row class for the resource form view. Attribute indexes follow the order of AttributesEnum, so
 * that order must match the view definition.
 */
public class ResourceFormVORowImpl extends ViewRowImpl {
    public enum AttributesEnum {
        id {
            public Object get(ResourceFormVORowImpl object) {
                return object.getid();
            }

            public void put(ResourceFormVORowImpl object, Object value) {
                object.setid((String)value);
            }
        }
        ,
        name {
            public Object get(ResourceFormVORowImpl object) {
                return object.getname();
            }

            public void put(ResourceFormVORowImpl object, Object value) {
                object.setname((String)value);
            }
        }
        ,
        description {
            public Object get(ResourceFormVORowImpl object) {
                return object.getdescription();
            }

            public void put(ResourceFormVORowImpl object, Object value) {
                object.setdescription((String)value);
            }
        }
        ,
        dataSetName {
            public Object get(ResourceFormVORowImpl object) {
                return object.getdataSetName();
            }

            public void put(ResourceFormVORowImpl object, Object value) {
                object.setdataSetName((String)value);
            }
        }
        ,
        child {
            public Object get(ResourceFormVORowImpl object) {
                return object.getchild();
            }

            public void put(ResourceFormVORowImpl object, Object value) {
                object.setchild((Boolean)value);
            }
        }
        ,
        /**
         * Accessor attributes have no typed setter, so put writes the value directly at the
         * constant's own index.
         */
        resourceAttributeAcessor {
            public Object get(ResourceFormVORowImpl object) {
                return object.getresourceAttributeAcessor();
            }

            public void put(ResourceFormVORowImpl object, Object value) {
                // index() here refers to this enum constant, not to the row object.
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        ResourceObjectVO1 {
            public Object get(ResourceFormVORowImpl object) {
                return object.getResourceObjectVO1();
            }

            public void put(ResourceFormVORowImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ;
        private static AttributesEnum[] vals = null;
        /**
         * The enum attributes start at zero. id is index 0, and ResourceObjectVO1 is index 6, so
         * count() returns 7.
         */
        private static int firstIndex = 0;

        public abstract Object get(ResourceFormVORowImpl object);

        public abstract void put(ResourceFormVORowImpl object, Object value);

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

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

    public static final int ID = AttributesEnum.id.index();
    public static final int NAME = AttributesEnum.name.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int DATASETNAME = AttributesEnum.dataSetName.index();
    public static final int CHILD = AttributesEnum.child.index();
    public static final int RESOURCEATTRIBUTEACESSOR = AttributesEnum.resourceAttributeAcessor.index();
    public static final int RESOURCEOBJECTVO1 = AttributesEnum.ResourceObjectVO1.index();

    /**
     * This is the default constructor (do not remove).
     */
    public ResourceFormVORowImpl() {
    }

    /**
     * Gets the associated <code>entity</code> object.
     * 
     * @return the associated entity object.
     */
    public ResourceFormEOImpl getResourceEO() {
        // The double cast goes through Object, so the compiler accepts it whatever getEntity
        // returns; the actual type is only checked at run time.
        return (ResourceFormEOImpl)(Object)getEntity(0);
    }

    /**
     * Gets the attribute value for the attribute Id.
     * 
     * @return the Id
     */
    public String getid() {
        return (String)getAttributeInternal(ID);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Id.
     * 
     * @param value value to set the Id
     */
    public void setid(String value) {
        setAttributeInternal(ID, value);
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
     * Gets the attribute value for the attribute DataSetName.
     * 
     * @return the DataSetName
     */
    public String getdataSetName() {
        return (String)getAttributeInternal(DATASETNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute DataSetName.
     * 
     * @param value value to set the DataSetName
     */
    public void setdataSetName(String value) {
        setAttributeInternal(DATASETNAME, value);
    }

    /**
     * Gets the attribute value for the attribute Child.
     * 
     * @return the Child
     */
    public Boolean getchild() {
        return (Boolean)getAttributeInternal(CHILD);
    }

    /**
     * Sets <code>value</code> as the attribute value for the attribute Child.
     * 
     * @param value value to set the Child
     */
    public void setchild(Boolean value) {
        setAttributeInternal(CHILD, value);
    }

    /**
     * Gets the attribute value for the attribute ResourceAttributeAcessor.
     * 
     * @return the ResourceAttributeAcessor
     */
    public RowIterator getresourceAttributeAcessor() {
        // Returns the rows behind the accessor attribute rather than a single value; the cast
        // assumes the framework stores a RowIterator there.
        return (RowIterator)getAttributeInternal(RESOURCEATTRIBUTEACESSOR);
    }

    /**
     * Gets the attribute value for the attribute ResourceObjectVO1.
     * 
     * @return the ResourceObjectVO1
     */
    public RowSet getResourceObjectVO1() {
        return (RowSet)getAttributeInternal(RESOURCEOBJECTVO1);
    }

    /**
     * Routes reads of attributes declared in AttributesEnum to their typed getters.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Only indexes 0 through 6 go to the enum; all other indexes are handled by the framework.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * Routes writes of attributes declared in AttributesEnum to their typed setters.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
}

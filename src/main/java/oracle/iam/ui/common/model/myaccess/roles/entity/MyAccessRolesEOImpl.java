package oracle.iam.ui.common.model.myaccess.roles.entity;

import java.sql.Date;

import oracle.iam.ui.common.model.myaccess.roles.MyAccessRolesAdapterBean;
import oracle.iam.ui.common.model.myaccess.roles.MyAccessRolesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * This class is used to expose the roles entity as an EO.
 *
 */
public class MyAccessRolesEOImpl extends OIMProgrammaticEO {

    /**
     * Definition object is a metadata repository for the EO
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * This method is used to get the corresponding Entity Definition object associated with this EO class
     * @return
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.myaccess.roles.entity.MyAccessRolesEO");
        }
        return mDefinitionObject;
    }
    
    /**
     * This method is used to get the associated adapter bean
     * @param element
     * @return
     */
    @Override
    public ModelAdapterBean toAdapterBean(Row element) {
        return new MyAccessRolesAdapterBean(element);
    }
    
    /**
     * This method provides the dataprovider instance for roles
     * @return
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new MyAccessRolesDataProvider();
    }
    
     /**
     * Attributes Enum contains a generated index value for each attribute in the EO.
     */
    public enum AttributesEnum {
        /**
         * The declaration order of these constants fixes each attribute index, so it must match
         * the attribute order of the entity definition; reordering or inserting one shifts every
         * index after it.
         */
        roleName {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getroleName();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setroleName((String)value);
            }
        },
        description {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getdescription();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setdescription((String)value);
            }
        },
        category {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getcategory();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setcategory((String)value);
            }
        },
        membershipType {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getmembershipType();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setmembershipType((String)value);
            }
        },
        assignedOn {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getassignedOn();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setassignedOn((Date)value);
            }
        },
        otherInfo {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getotherInfo();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setotherInfo((String)value);
            }
        },
        entitlementId {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getentitlementId();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setentitlementId((String)value);
            }
        },
        roleId {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getroleId();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setroleId((String)value);
            }
        },
        userId {
            @Override
            public Object get(MyAccessRolesEOImpl object) {
                return object.getuserId();
            }

            @Override
            public void put(MyAccessRolesEOImpl object, Object value) {
                object.setuserId((String)value);
            }
        };

        private static AttributesEnum[] vals = null;
        /**
         * Attribute indexes start at this offset; with 0 and nine constants the valid range is 0
         * to 8.
         */
        private static int firstIndex = 0;

        public abstract Object get(MyAccessRolesEOImpl object);

        public abstract void put(MyAccessRolesEOImpl object, Object value);

        public int index() {
            // Example: with firstIndex 0, assignedOn has ordinal 4 and so index 4.
            return firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            // The count is an exclusive upper bound: firstIndex plus the number of constants, 9
            // here.
            return (firstIndex() + staticValues().length);
        }

        public static AttributesEnum[] staticValues() {
            // values() returns a new array on each call, so the array is cached; the
            // unsynchronized check can at worst build it twice, which gives equal contents.
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }


    /**
     * These constants are computed once when the class loads and are used by every getter and
     * setter below.
     */
    public static final int ROLENAME = AttributesEnum.roleName.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int CATEGORY = AttributesEnum.category.index();
    public static final int MEMBERSHIPTYPE = AttributesEnum.membershipType.index();
    public static final int ASSIGNEDON = AttributesEnum.assignedOn.index();
    public static final int OTHERINFO = AttributesEnum.otherInfo.index();
    public static final int ENTITLEMENTID = AttributesEnum.entitlementId.index();
    public static final int ROLEID = AttributesEnum.roleId.index();
    public static final int USERID = AttributesEnum.userId.index();

    /**getter method for attribute roleName
     */
    public String getroleName() {
        return ((String)getAttributeInternal(ROLENAME));
    }

    /** setter method for attribute roleName
     **/
    public void setroleName(String value) {
        setAttributeInternal(ROLENAME, value);
    }

    /**getter method for attribute description
     */
    public String getdescription() {
        return ((String)getAttributeInternal(DESCRIPTION));
    }

    /** setter method for attribute description
     **/
    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**getter method for attribute category
     */
    public String getcategory() {
        return ((String)getAttributeInternal(CATEGORY));
    }

    /** setter method for attribute category
     **/
    public void setcategory(String value) {
        setAttributeInternal(CATEGORY, value);
    }

    /**getter method for attribute membershipType
     */
    public String getmembershipType() {
        return ((String)getAttributeInternal(MEMBERSHIPTYPE));
    }

    /** setter method for attribute membershipType
     **/
    public void setmembershipType(String value) {
        setAttributeInternal(MEMBERSHIPTYPE, value);
    }
    
    /**getter method for attribute assignedOn
     */
    public Date getassignedOn() {
        // Stored as java.sql.Date; a value of another Date subtype in this slot fails the cast
        // here.
        return ((Date)getAttributeInternal(ASSIGNEDON));
    }

    /** setter method for attribute assignedOn
     **/
    public void setassignedOn(Date value) {
        setAttributeInternal(ASSIGNEDON, value);
    }

    /**getter method for attribute otherInfo
     */
    public String getotherInfo() {
        return ((String)getAttributeInternal(OTHERINFO));
    }

    /** setter method for attribute otherInfo
     **/
    public void setotherInfo(String value) {
        setAttributeInternal(OTHERINFO, value);
    }

    /**getter method for attribute entitlementId
     */
    public String getentitlementId() {
        return ((String)getAttributeInternal(ENTITLEMENTID));
    }

    /** setter method for attribute entitlementId
     **/
    public void setentitlementId(String value) {
        setAttributeInternal(ENTITLEMENTID, value);
    }
    
    /**getter method for attribute roleId
     */
    public String getroleId() {
        return ((String)getAttributeInternal(ROLEID));
    }

    /** setter method for attribute roleId
     **/
    public void setroleId(String value) {
        setAttributeInternal(ROLEID, value);
    }
    
    /**getter method for attribute userId
     */
    public String getuserId() {
        return ((String)getAttributeInternal(USERID));
    }

    /** setter method for attribute userId
     **/
    public void setuserId(String value) {
        setAttributeInternal(USERID, value);
    }


    /**
     * Accessor for all the attributes of this EO
     * @param index
     * @param attrDef
     * @return
     * @throws Exception
     */
    @Override
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Indexes inside this entity's range are served by the enum; any other index is passed to
        // the superclass.
        if (index >= AttributesEnum.firstIndex() && index < AttributesEnum.count()) {
            // The offset is removed before indexing, so the array position equals the constant's
            // ordinal.
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * Mutator for all the attributes of this EO
     * @param index
     * @param value
     * @param attrDef
     * @throws Exception
     */
    @Override
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        if (index >= AttributesEnum.firstIndex() && index < AttributesEnum.count()) {
            // The return prevents the superclass from also handling an index already set here.
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }

}

/*
 * Models a programmatic entity with thirteen String attributes. Rows come from the data provider
 * the factory returns, and each row is wrapped in a SelfProvUserAdapterBean. The nested enum gives
 * each attribute a numeric index and its read and write logic, the public constants copy those
 * indexes, and the typed getters read attribute slots through those constants. The generic
 * accessor hooks map an index back to its enum constant and dispatch to it, so index-based access
 * and the typed getters share one path. The definition is looked up once and cached, and
 * createPrimaryKey builds one-part keys.
 */
package oracle.iam.ui.common.model.selfprovuser.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.selfprovuser.SelfProvUserAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

public class SelfProvUserEOImpl extends OIMProgrammaticEO {

    /**
     * Filled on the first getDefinitionObject call and then shared by every instance of this
     * class.
     */
    private static EntityDefImpl mDefinitionObject;
    
    public enum AttributesEnum {
        processDefinitionTasksTaskName{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessDefinitionTasksTaskName();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                // This is the only constant whose write goes through a typed setter. The String
                // cast throws ClassCastException for a value of any other type, while every
                // constant below stores any Object through setAttributeInternal with no type
                // check.
                object.setprocessDefinitionTasksTaskName((String)value);
            }
        }
        ,
        processInstanceTaskDetailsStatus{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessInstanceTaskDetailsStatus();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                // There is no typed setter for this attribute, so the value is stored directly in
                // its slot; each later constant does the same.
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        processInstanceTaskInformationTargetUser{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessInstanceTaskInformationTargetUser();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        processInstanceTaskInformationAssignedDate{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessInstanceTaskInformationAssignedDate();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        processInstanceTaskInformationAssigneeUserID{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessInstanceTaskInformationAssigneeUserID();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        processDefinitionTasksKey{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessDefinitionTasksKey();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        objectsName{
            public Object get(SelfProvUserEOImpl object) {
                return object.getobjectsName();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        processInstanceKey{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessInstanceKey();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        processInstanceTaskDetailsKey{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessInstanceTaskDetailsKey();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        statusCategory{
            public Object get(SelfProvUserEOImpl object) {
                return object.getstatusCategory();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        processInstanceDescriptiveData{
            public Object get(SelfProvUserEOImpl object) {
                return object.getprocessInstanceDescriptiveData();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        aPP_INSTANCE_NAME{
            public Object get(SelfProvUserEOImpl object) {
                return object.getaPP_INSTANCE_NAME();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        /**
         * This is the last constant, with ordinal 12, so its index is 12 and count() returns 13.
         */
        rEQUEST_KEY{
            public Object get(SelfProvUserEOImpl object) {
                return object.getrEQUEST_KEY();
            }

            public void put(SelfProvUserEOImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ;

        /**
         * A lazily filled cache of values(). The unsynchronized null check can at worst build the
         * array twice, and each copy holds the same constants in the same order.
         */
        private static AttributesEnum[] vals = null;

        private static int firstIndex = 0;

        public abstract Object get(SelfProvUserEOImpl object);

        public abstract void put(SelfProvUserEOImpl object,
                                 Object value);

        /**
         * firstIndex is 0, so each index equals the ordinal: processDefinitionTasksTaskName is 0
         * and rEQUEST_KEY is 12. Reordering or inserting constants changes every later index and
         * the public constants built from them.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        /**
         * Gives the exclusive upper bound for the index checks in the accessor hooks: 0 + 13 = 13.
         */
        public static int count() {
            return (AttributesEnum.firstIndex() + AttributesEnum.staticValues().length);
        }

        public static AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }
    
    /**
     * Each constant is taken from its enum constant's index, so it equals that ordinal; for
     * example, STATUSCATEGORY is 9 because statusCategory is the tenth constant.
     */
    public static final int PROCESSDEFINITIONTASKSTASKNAME =
        AttributesEnum.processDefinitionTasksTaskName.index();

    public static final int PROCESSINSTANCETASKDETAILSSTATUS =
        AttributesEnum.processInstanceTaskDetailsStatus.index();

    public static final int PROCESSINSTANCETASKINFORMATIONTARGETUSER =
        AttributesEnum.processInstanceTaskInformationTargetUser.index();

    public static final int PROCESSINSTANCETASKINFORMATIONASSIGNEDDATE =
        AttributesEnum.processInstanceTaskInformationAssignedDate.index();

    public static final int PROCESSINSTANCETASKINFORMATIONASSIGNEEUSERID =
        AttributesEnum.processInstanceTaskInformationAssigneeUserID.index();

    public static final int PROCESSDEFINITIONTASKSKEY =
        AttributesEnum.processDefinitionTasksKey.index();

    public static final int OBJECTSNAME =
        AttributesEnum.objectsName.index();

    public static final int PROCESSINSTANCEKEY =
        AttributesEnum.processInstanceKey.index();

    public static final int PROCESSINSTANCETASKDETAILSKEY =
        AttributesEnum.processInstanceTaskDetailsKey.index();

    public static final int STATUSCATEGORY =
        AttributesEnum.statusCategory.index();

    public static final int PROCESSINSTANCEDESCRIPTIVEDATA =
        AttributesEnum.processInstanceDescriptiveData.index();

    public static final int APP_INSTANCE_NAME =
        AttributesEnum.aPP_INSTANCE_NAME.index();

    public static final int REQUEST_KEY =
        AttributesEnum.rEQUEST_KEY.index();

    /**
     * Synchronized so that concurrent first calls do not race on the static field; the lookup uses
     * the entity's fully qualified definition name.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject =
                    EntityDefImpl.findDefObject("oracle.iam.ui.common.model.selfprovuser.entity.SelfProvUserEO");
        }
        return mDefinitionObject;
    }

    public String getprocessDefinitionTasksTaskName() {
        // Each getter casts its raw slot to String and throws ClassCastException if a value of
        // another type was stored, which the raw puts in the enum allow.
        return (String) getAttributeInternal(PROCESSDEFINITIONTASKSTASKNAME);
    }

    /**
     * Writes slot 0; the enum's put for processDefinitionTasksTaskName calls this method after
     * casting the value.
     */
    public void setprocessDefinitionTasksTaskName(String value) {
        setAttributeInternal(PROCESSDEFINITIONTASKSTASKNAME, value);
    }

    public String getprocessInstanceTaskDetailsStatus() {
        return (String) getAttributeInternal(PROCESSINSTANCETASKDETAILSSTATUS);
    }

    public String getprocessInstanceTaskInformationTargetUser() {
        return (String) getAttributeInternal(PROCESSINSTANCETASKINFORMATIONTARGETUSER);
    }

    public String getprocessInstanceTaskInformationAssignedDate() {
        return (String) getAttributeInternal(PROCESSINSTANCETASKINFORMATIONASSIGNEDDATE);
    }

    public String getprocessInstanceTaskInformationAssigneeUserID() {
        return (String) getAttributeInternal(PROCESSINSTANCETASKINFORMATIONASSIGNEEUSERID);
    }

    public String getprocessDefinitionTasksKey() {
        return (String) getAttributeInternal(PROCESSDEFINITIONTASKSKEY);
    }

    public String getobjectsName() {
        return (String) getAttributeInternal(OBJECTSNAME);
    }

    public String getprocessInstanceKey() {
        return (String) getAttributeInternal(PROCESSINSTANCEKEY);
    }

    public String getprocessInstanceTaskDetailsKey() {
        return (String) getAttributeInternal(PROCESSINSTANCETASKDETAILSKEY);
    }

    public String getstatusCategory() {
        return (String) getAttributeInternal(STATUSCATEGORY);
    }

    public String getprocessInstanceDescriptiveData() {
        return (String) getAttributeInternal(PROCESSINSTANCEDESCRIPTIVEDATA);
    }

    public String getaPP_INSTANCE_NAME() {
        return (String) getAttributeInternal(APP_INSTANCE_NAME);
    }

    public String getrEQUEST_KEY() {
        return (String) getAttributeInternal(REQUEST_KEY);
    }

    /**getAttrInvokeAccessor
     *@param index index of the attribute
     *@param attrDef the attribute
     *@return the attribute value
     *@throws Exception
     */
    protected Object getAttrInvokeAccessor(int index, 
                                           AttributeDefImpl attrDef) throws
                                                                     Exception {
        // As a trace, index 12 passes 0 <= 12 < 13 and selects staticValues()[12], which is
        // rEQUEST_KEY. Its get calls getrEQUEST_KEY, which reads slot REQUEST_KEY. A negative
        // index, or one of 13 or more, is left to the superclass.
        if ((index >= AttributesEnum.firstIndex()) &&
            (index < AttributesEnum.count())) {
            return AttributesEnum.staticValues()[index -
                AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**setAttrInvokeAccessor
     *@param index index of the attribute
     *@param value the attribute value
     *@param attrDef the attribute
     *@throws Exception
     */
    protected void setAttrInvokeAccessor(int index, Object value, 
                                         AttributeDefImpl attrDef) throws
                                                                   Exception {
        if ((index >= AttributesEnum.firstIndex()) &&
            (index < AttributesEnum.count())) {
            // The range rule matches the getter hook. Index 0 goes through
            // setprocessDefinitionTasksTaskName with a String cast, and every other index stores
            // the value as it is. The return keeps the superclass from also handling an index the
            // enum has already taken.
            AttributesEnum.staticValues()[index -
            AttributesEnum.firstIndex()].put(this, value);
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
    
    /**
     * Each call builds a new adapter around the supplied row; this entity's own attribute values
     * are not read.
     */
    public ModelAdapterBean toAdapterBean(Row row) {
        return new SelfProvUserAdapterBean(row);
    }

    /**
     * Asks the factory for a provider on every call; nothing is cached in this class.
     */
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newSelfProvUserDataProvider();
    }
    
    /**createPrimaryKey
    * @param RequestKey
    * @return PK instance
    */
    public static Key createPrimaryKey(String RequestKey) {
        // Wraps the single argument in a one-element array, so "1001" gives a Key whose only part
        // is "1001".
        return new Key(new Object[] { RequestKey });
    }
}

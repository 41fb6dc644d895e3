/*
 * Exposes a single String attribute, statusValue, on a programmatic entity. Rows come from the
 * data provider the factory returns, and each row is wrapped in an OpenTaskStatusAdapterBean. The
 * nested enum gives the attribute a numeric index and its read and write logic. The generic
 * accessor hooks turn an index back into that enum constant and dispatch to it. The entity
 * definition is looked up by name once and cached in a static field.
 */
package oracle.iam.ui.common.model.selfprovuser.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.selfprovuser.OpenTaskStatusAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

public class OpenTaskStatusEOImpl extends OIMProgrammaticEO {

    /**
     * Filled on the first getDefinitionObject call and then shared by every instance of this
     * class.
     */
    private static EntityDefImpl mDefinitionObject;
    
    public enum AttributesEnum {
        statusValue{
            public Object get(OpenTaskStatusEOImpl object) {
                return object.getstatusValue();
            }

            public void put(OpenTaskStatusEOImpl object, Object value) {
                // There is no typed setter for this attribute, so the value goes straight into the
                // slot at this constant's index, with no type check.
                object.setAttributeInternal(index(), value);
            }
        }
        ;

        private static AttributesEnum[] vals = null;

        private static int firstIndex = 0;

        public abstract Object get(OpenTaskStatusEOImpl object);

        public abstract void put(OpenTaskStatusEOImpl object,
                                 Object value);

        /**
         * Because firstIndex is 0, the index equals the ordinal, so statusValue is 0; a constant
         * inserted before it would shift that index.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        /**
         * Gives one past the last valid index, here 0 + 1 = 1, which the accessor hooks use as
         * their exclusive upper bound.
         */
        public static int count() {
            return (AttributesEnum.firstIndex() + AttributesEnum.staticValues().length);
        }

        public static AttributesEnum[] staticValues() {
            // values() returns a new array on each call, so the first result is kept and reused.
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }
    
    public static final int STATUSVALUE = AttributesEnum.statusValue.index();

    public String getstatusValue() {
        // The cast throws ClassCastException if the slot holds a value that is not a String, which
        // the raw put above allows.
        return (String) getAttributeInternal(STATUSVALUE);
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
        // Only indexes in [firstIndex, count) belong to the enum. For example, index 0 resolves to
        // statusValue and is read through getstatusValue, and index 1 goes to the superclass.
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
            AttributesEnum.staticValues()[index -
            AttributesEnum.firstIndex()].put(this, value);
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
    
    /**
     * Synchronized so that concurrent first calls do not race on the static field; the lookup uses
     * the entity's fully qualified definition name.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject =
                    EntityDefImpl.findDefObject("oracle.iam.ui.common.model.selfprovuser.entity.OpenTaskStatusEO");
        }
        return mDefinitionObject;
    }
    
    public ModelAdapterBean toAdapterBean(Row row) {
        return new OpenTaskStatusAdapterBean(row);
    }

    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newOpenTaskStatusDataProvider();
    }
}

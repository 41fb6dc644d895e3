package oracle.iam.ui.common.model.multi;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.AttributeList;
import oracle.jbo.Row;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Row of a detail view object whose values are kept in sync with one comma-separated attribute of
 * the current master row.
 */
public class MultiValuedVORowImpl extends ViewRowImpl {
    
    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * This is the default constructor (do not remove).
     */
    public MultiValuedVORowImpl() {
    }

    /**
     * Initializes the new row and stores the name of the multi-valued attribute
     * taken from the view link to the master view object.
     *
     * @param attributeList initial attribute values
     */
    @Override
    protected void create(AttributeList attributeList) {
        super.create(attributeList);

        // The view link carries the name of the master attribute this row encodes into; curVL is
        // dereferenced without a check, so a view object with no link to a master throws here.
        ViewLink curVL = OIMEOVOUtils.getViewLinkBetweenVOs(getViewObject());
        String multiAttrPropName = (String) curVL.getProperty("MultiAttributeNameProperty");  
        
        // Stored in the calculated attribute so setvalue knows which master attribute to update;
        // it must be set before any value is written.
        setattribute(multiAttrPropName);
    }

    /**
     * AttributesEnum: generated enum for identifying attributes and accessors. DO NOT MODIFY.
     */
    public enum AttributesEnum {
        value {
            public Object get(MultiValuedVORowImpl object) {
                return object.getvalue();
            }

            public void put(MultiValuedVORowImpl object, Object value) {
                object.setvalue((String)value);
            }
        }
        ,
        attribute {
            public Object get(MultiValuedVORowImpl object) {
                return object.getattribute();
            }

            public void put(MultiValuedVORowImpl object, Object value) {
                object.setattribute((String)value);
            }
        }
        ,
        userId {
            public Object get(MultiValuedVORowImpl object) {
                return object.getuserId();
            }

            public void put(MultiValuedVORowImpl object, Object value) {
                object.setuserId((String)value);
            }
        }
        ,
        UserVO {
            public Object get(MultiValuedVORowImpl object) {
                return object.getUserVO();
            }

            public void put(MultiValuedVORowImpl object, Object value) {
                // View link accessors have no typed setter, so the raw row is stored directly.
                object.setAttributeInternal(index(), value);
            }
        }
        ,
        SelfRegistrationVO {
            public Object get(MultiValuedVORowImpl object) {
                return object.getSelfRegistrationVO();
            }

            public void put(MultiValuedVORowImpl object, Object value) {
                object.setAttributeInternal(index(), value);
            }
        }
        ;
        private static AttributesEnum[] vals = null;
        private static int firstIndex = 0;

        public abstract Object get(MultiValuedVORowImpl object);

        public abstract void put(MultiValuedVORowImpl object, Object value);

        /**
         * Attribute indexes follow declaration order, so reordering the constants shifts VALUE,
         * ATTRIBUTE and the other index constants.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static AttributesEnum[] staticValues() {
            // Values are cached lazily because values() returns a new array on every call.
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    public static final int VALUE = AttributesEnum.value.index();
    
    public static final int ATTRIBUTE =  AttributesEnum.attribute.index();
    
    public static final int USERID = AttributesEnum.userId.index();
    
    public static final int USERVO = AttributesEnum.UserVO.index();
    
    public static final int SELFREGISTRATIONVO = AttributesEnum.SelfRegistrationVO.index();

    /**
     * Gets the attribute value using the alias name value.
     *
     * @return the value
     */
    public String getvalue() {
        return (String) getAttributeInternal(VALUE);
    }

    /**
     * Sets <code>value</code> as the attribute value and updates the encoded
     * attribute value of the master row.
     *
     * @param value value to set
     */
    public void setvalue(String value) {
        String oldValue = (String) getAttributeInternal(VALUE);
        // The old value is read before the write so it can be located and replaced inside the
        // master's comma-joined value.
        setAttributeInternal(VALUE, value);
        ViewObject masterVO = OIMEOVOUtils.getMasterVOForDetailVO(getViewObject());
        // get current/selected row of parent/master VO and get currently set value of attribute by which it's linked to detail VO
        Row userViewRow = masterVO.getCurrentRow();
        // With no current master row the detail value changes but the master attribute is left as
        // it was.
        if (userViewRow != null) {
            
            String parentAttributeValue = (String) userViewRow.getAttribute(getattribute());
            if (parentAttributeValue == null) {
                // First value for the master attribute is written as is, with no separator.
                userViewRow.setAttribute(getattribute(), value);
            }
            else  { 
                // Matching is by whole comma-separated entry, so with master value "ab,abc" and old
                // value "ab", only the first entry is edited.
                int entryIndex = oldValue != null ? indexOfEntry(parentAttributeValue, oldValue) : -1;
                if (entryIndex >= 0) {
                // parent has some value set, replace the old value with the new one
                    if (value != null) {
                        parentAttributeValue = parentAttributeValue.substring(0, entryIndex) + value + parentAttributeValue.substring(entryIndex + oldValue.length());
                    }
                    else { 
                        // remove old value
                        parentAttributeValue = parentAttributeValue.substring(0, entryIndex) + parentAttributeValue.substring(entryIndex + oldValue.length()); 
                    }
                }
                else if (value != null) { 
                   // this is new value... update encoded parent attribute value
                   parentAttributeValue += "," + value;
                }
               logger.info("Updating encoded parentAttributeValue: " + parentAttributeValue);
                userViewRow.setAttribute(getattribute(), parentAttributeValue);
            }
        }
    }

    private static int indexOfEntry(String list, String entry) {
        // Position of the whole entry in the comma-separated list, or -1 when absent.
        return ("," + list + ",").indexOf("," + entry + ",");
    }

    /**
     * Gets the attribute value for the calculated attribute attribute.
     *
     * @return the attribute
     */
    public String getattribute() {
        return (String) getAttributeInternal(ATTRIBUTE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute attribute.
     *
     * @param value value to set the attribute
     */
    public void setattribute(String value) {
        setAttributeInternal(ATTRIBUTE, value);
    }

    /**
     * Gets the attribute value for User ID using the alias name userId.
     *
     * @return User ID
     */
    public String getuserId() {
        return (String) getAttributeInternal(USERID);
    }

    /**
     * Sets <code>value</code> as the attribute value for User ID.
     *
     * @param value value to set the User ID
     */
    public void setuserId(String value) {
        setAttributeInternal(USERID, value);
    }


    /**
     * Gets the associated <code>Row</code> UserVO.
     *
     * @return the associated <code>Row</code> UserVO
     */
    public Row getUserVO() {
        return (Row) getAttributeInternal(USERVO);
    }

    /**
     * Sets <code>value</code> as the associated <code>Row</code> UserVO.
     *
     * @param value value to set as the associated <code>Row</code> UserVO
     */
    public void setUserVO(Row value) {
        setAttributeInternal(USERVO, value);
    }

    /**
     * Gets the associated <code>Row</code> SelfRegistrationVO.
     *
     * @return the associated <code>Row</code> SelfRegistrationVO
     */
    public Row getSelfRegistrationVO() {
        return (Row) getAttributeInternal(SELFREGISTRATIONVO);
    }

    /**
     * Sets <code>value</code> as the associated <code>Row</code> SelfRegistrationVO.
     *
     * @param value value to set as the associated <code>Row</code> SelfRegistrationVO
     */
    public void setSelfRegistrationVO(Row value) {
        setAttributeInternal(SELFREGISTRATIONVO, value);
    }

    /**
     * getAttrInvokeAccessor: generated method. DO NOT MODIFY.
     *
     * @param index index of the desired attribute
     * @param attrDef attribute definition
     * @return the attribute value
     * @throws Exception
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Indexes outside the enum's range fall through to the framework's default accessor.
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
        }

        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * setAttrInvokeAccessor: generated method. DO NOT MODIFY.
     *
     * @param index index of the desired attribute to set
     * @param value value to set
     * @param attrDef attribute definition
     * @throws Exception
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
            AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
        }
        else {
            super.setAttrInvokeAccessor(index, value, attrDef);
        }
    }
    
    /**
    * Method that removes the multi valued attribute from the parent VOs attribute && then removes the row. DO NOT MODIFY.
    */
   @Override
   public void remove() {
       // Clearing the value first strips it from the master's encoded attribute; after
       // super.remove the row can no longer be used for that.
       setvalue(null);
       super.remove();
   }
}

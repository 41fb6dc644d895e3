package oracle.iam.ui.platform.model.common;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.IMultiValueDeltaData;
import oracle.iam.platform.entitymgr.vo.MultiValueDeltaSet;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.LookupUtils;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * This is a base model class for custom Model Object classes and Generic
 * DTO classes which extends ModelAdapterBean. Having the most
 * common methods implemented at one place simplifies the development of Model
 * DTO classes, by defining only necessary fields. This class provides the
 * methods/functionality which make it easy to convert to and from rows and
 * attribute maps. In most of the cases no conversion code is needed to be
 * written in Model classes, just invoke the correct method provided here.
 * <pre>Subclasses can override the toParamsMap method as shown below, if they need to
 * populate an additional attribute to the returned params map of the model</pre> 
 * <pre><code>
 * {@literal @}SuppressWarnings("unchecked")
 * {@literal @}Override
 * public Map toParamsMap(String... paramNames) { 
 *      Map paramsMap = super.toParamsMap(paramNames);
 *      // Get value of additional attribute, which is populated already into this model
 *      String accountPassword = (String)this.getAttributeMap().get("OIMUSER.ACCOUNT_PASSWORD");
 *      paramsMap.put("OIMUSER.ACCOUNT_PASSWORD",accountPassword); 
 *      return paramsMap;
 * }
 * </code></pre>
 */
public class MapModelAdapterBean extends ModelAdapterBean {

    /**
    * default serial version id
    */
    private static final long serialVersionUID = 1L;
    //This attributes holds all dynamic Model Attributes those are associated with this class
    private Map<String,Object> attributeMap;
    //This attributes holds all dynamic Model Attributes those are associated with this class
    private List<AttributeDef> modelAttrs;
    //This attributes holds list of static attributes those are
    //associated with this class
    private List<AttributeDef> staticAttrs;
    /**
     * Reference variable holding the reference to this virtual object's Row.
     */
    protected Row row;

    /**
     * Constant indicating the super class of {@code MapModelAdapterBean MapModelAdapterBeans}.
     */
    private static final Class<?> SUPERCLASS = ModelAdapterBean.class.getSuperclass();
    
    protected static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * Creates an instance of {@code MapModelAdapterBean}.
     * <b>Note :</b> Use {@link #MapModelAdapterBean(Row)} constructor if you want to set the Row
     * object on during initialization of this instance. 
     */
    public MapModelAdapterBean() {
        super();
    }

    /**
     * Creates an instance of {@code MapModelAdapterBean} using the {@code row} specified.
     * @param row the Row object which represents the {@code MapModelAdapterBean} instance
     * to be created.
     */
    public MapModelAdapterBean(Row row) {
        super(row);
    }

    /**
     * Creates an instance of {@code MapModelAdapterBean} using the {@code row} specified.
     * @param row the Row object which represents the {@code MapModelAdapterBean} instance.
     * @param deferChildren to defer processing of child object or not.
     * <b>Note : In most of the cases, this value will be {@code false}.</b> 
     */
    public MapModelAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Return true if the attribute is of type multi-lingual String (mls).
     * <br>
     * This method must be overridden by sub-classes in order to provide mls
     * attribute detection logic.
     * <b>Note: </b> Default implementation always returns {@code false}.
     * 
     * @param attrName attribute name
     * @return true if the attribute is of type multi-lingual String (mls)
     */
    protected boolean isMLSAttribute(String attrName) {
        return false;
    }

    /**
     * Return true if it is of type multi-reference attribute (mr).
     * This method must be overridden by sub-classes in order to provide mr
     * attribute detection logic.
     * <b>Note: </b> Default implementation always returns {@code false}.
     * @param attrName attribute name
     * @return true if it is of type multi-reference attribute.
     */
    protected boolean isMRAttribute(String attrName) {
        return false;
    }

    /**
     * Return true if the attribute is of type multi-value attribute (mva).
     * This method must be overridden by sub-classes in order to provide mva attribute
     * detection logic.
     * <b>Note: </b> Default implementation always returns {@code false}.
     * @param attrName attribute name
     * @return true if the attribute is of type multi-value attribute (mva).
     */
    protected boolean isMVAAttribute(String attrName) {
        return false;
    }

    /**
     * Checks if the specified attribute is a Boolean type attribute.
     * @param attrName name of the attribute to check. 
     * @return {@code true}  if the specified attribute is a Boolean type attribute.
     * <b>NOTE:</b> This method should be implemented by sub-classes if they want
     * {@code MapModelAdapterBean} to treat "N" and "Y" values in {@code String} format
     * as {@code java.lang.Boolean} type.
     */
    protected boolean isBooleanAttribute(String attrName) {
        return false;
    }

    /**
     * Checks if the specified attribute is a Date type attribute.
     * @param attrName name of the attribute to check. 
     * @return {@code true}  if the specified attribute is a Date type attribute.
     * <b>NOTE:</b> This method should be implemented by sub-classes whose date attributes
     * are to be populated with their value as is instead of its {@code String} form.
     */
    protected boolean isDateAttribute(String attrName) {
        return false;
    }

    protected boolean isCustomAttribute(String attrName) {
        return false;
    }

    /**
     * Checks if the specified attribute is a Lov Attribute.
     * <p><b>NOTE:</b> This method should be implemented by sub-classes 
     * that have Lov attributes.</p>
     * @param attrName name of the attribute to check.
     * @return {@code true}  if the specified attribute is a Lov attribute.
     */
    protected boolean isLOVAttribute(String attrName) {
        return false;
    }
    
    /**
     * Retrieves the Lookup Type of the attribute. 
     * @param attrName name of the attribute to retrieve the lookup type.
     * @return lookup type of the attribute. 
     * <p><b>NOTE:</b> This method should be implemented by sub-classes 
     * to retrieve the lookup type of the respective attibute.</p>
     */
    protected String getLookUpType(String attrName){
        return null;
    }

    protected boolean isILOVAttribute(String attrName) {
        return false;
 
     }
    /**
     * Initializes this instance using the {@code row} and {@code deferChildren} value specified.
     * @param row the row object representing this instance.
     * @param deferChildren {@code if set to true}, will defer the processing of child objects
     * until it is needed. 
     * <p><b>NOTE : In most of the cases, this value will be {@code false}.</b> 
     */
    @Override
    protected void processRow(Row row, boolean deferChildren) {
        // The row is stored before any attribute is read, so getRow() already returns it while the
        // setters and hooks below run. Static attributes the row does not define are skipped
        // rather than read.
        setRow(row);
        // setup static attributes
        for (AttributeDef attr : getStaticAttrs()) {
            // If row does not have attribute, continue to next
            if (row.getAttributeIndexOf(attr.getName()) == -1) continue;
            // Get attribute value out of view row
            Object value = row.getAttribute(attr.getName());
            invokeSetter(attr, value);
        }
        //loop over all defined Map Attribute Keys
        Set<String> mapAttributeKeys = getAttributeKeys();
        // This loop works on a copy of the key set from getAttributeKeys(). setAttribute() below
        // writes into the same map, and the copy keeps those writes from affecting the iteration.
        for (String attrName : mapAttributeKeys){
            String bcAttrName = oimToBCName(attrName);
            int index = row.getAttributeIndexOf(bcAttrName);
            oracle.jbo.AttributeDef aDef = OIMEOVOUtils.getEntityAttributeDef(row, bcAttrName);
            // Custom input LOV attributes are read from their "_Id__c" counterpart
            if(aDef != null && OIMEOVOUtils.isInputLovAttribute(aDef) && OIMEOVOUtils.isCustomAttribute(aDef)) {
                // For a custom input LOV attribute the value is read from a sibling attribute, for
                // example "Dept__c" becomes "Dept__c_Id__c". The index is re-resolved against that
                // name, so a row without the sibling is skipped by the index check below.
                String udfBCAttrName =  bcAttrName + "_Id__c";
                index = row.getAttributeIndexOf(udfBCAttrName);
                isILOVAttribute(bcAttrName);
                bcAttrName = udfBCAttrName;
            }
            if (index >= 0) {
                    Object value = row.getAttribute(bcAttrName);
                    if (isMLSAttribute(attrName)) {
                        // MLS values are kept as read
                    } else if (isMRAttribute(attrName)) {
                        // MR values are kept as read
                    } else if (isMVAAttribute(attrName)) {
                        MultiValueDeltaSet set = new MultiValueDeltaSet();
                        if (value != null) {
                            // The cast requires a String value, and any other type throws
                            // ClassCastException. Empty tokens are dropped, so "a,,b" gives the
                            // two entries "a" and "b", and "" gives an empty set.
                            StringTokenizer tokenizer = new StringTokenizer((String)value, ",", false);
                            while (tokenizer.hasMoreElements()) {
                                set.add(tokenizer.nextElement().toString());
                            }
                            value = set;
                        } else
                            logger.info("warning MVA attribute value is null");
                    }
                    // A null row value is never written. A key whose row value is null therefore
                    // keeps whatever value the map already held.
                    if (value != null)
                        setAttribute(attrName, value);
            }
        }
    }

    /**
     * Sets the properties present in this instance into the {@code row} specified,
     * if {@code create} is specified {@code true}.
     * @param row {@code row} object.
     * @param create {@code if true} the provided row object is created in new one.
     * @param deferChildren {@code if set to true}, will defer the processing of child objects
     * until it is needed.
     * <p><b>NOTE : In most of the cases, this value will be {@code false}.</b> 
     */
    @Override
    public void toRow(Row row, boolean create, boolean deferChildren) {
        setRow(row);
        // populate default values to Row
        populateDefaultValues(row);

        // Attributes from Attribute static fields
        List<AttributeDef> attrs = getStaticAttrs();
        Object attributeValue;
        // Populate static attributes into result ViewRowImpl
        for (AttributeDef attr : attrs) {
            // Static attributes are written only when the row reports them as updateable. This
            // check applies even when create is true, unlike the model attributes below.
            if (row.getAttributeIndexOf(attr.getName()) >= 0 && row.isAttributeUpdateable(row.getAttributeIndexOf(attr.getName()))) {
                        attributeValue = invokeGetter(attr.getName());
                        row.setAttribute(attr.getName(), attributeValue); 
            }
        }
        
        // The model attribute list is built once from the map keys and then cached, so keys added
        // to the map later are not written here.
        for (AttributeDef attr : getModelAttrs()) {
            String attrName = attr.getName();
            String bcAttrName = oimToBCName(attrName);
            // This attribute name does not follow the general name mapping and is redirected to
            // "userManager".
            if( (bcAttrName.compareTo("usr_manager_key") == 0)){
                bcAttrName="userManager";
            }
            int index = row.getAttributeIndexOf(bcAttrName);
            // On create, every model attribute is written whether or not it is updateable.
            // Otherwise only updateable attributes are written.
            if (create || row.isAttributeUpdateable(index)) {
                attributeValue = getAttributeMap().get(attrName);
                if (attributeValue != null) { // Value has been set into the
                                              // model

                    // Handle Model attributes which are edited at UI via
                    // check-box
                    if (isBooleanAttribute(attrName)) { 
                        // Converts the backend value ('Y', '1', 'T', "true") to a Boolean
                        String attributeStringValue = attributeValue.toString();
                        attributeValue = convertBackendValueToBoolean(attributeStringValue);
                    }

                    // Handle custom input LOV attributes: the code goes to the
                    // "_Id__c" attribute and the lookup meaning to the attribute itself
                    oracle.jbo.AttributeDef aDef =
                    OIMEOVOUtils.getEntityAttributeDef(row, bcAttrName);
                    // The aDef returned here is passed on without a null check.
                    if (OIMEOVOUtils.isInputLovAttribute(aDef) &&
                        OIMEOVOUtils.isCustomAttribute(aDef)) {
                        if (row instanceof ViewRowImpl) {
                            ViewRowImpl vRow = (ViewRowImpl) row;
                            String lookupType =
                                OIMEOVOUtils.getLookUpCode(vRow.getViewObject(),
                                                           bcAttrName);

                                String udfBCAttrName =
                                    bcAttrName + "_Id__c";
                                int indexOfId =
                                    row.getAttributeIndexOf(udfBCAttrName);
                                // The raw value, which is the lookup code, goes to the "_Id__c"
                                // attribute. The attribute itself receives the meaning found for
                                // that code in the lookup values for lookupType. A code with no
                                // entry there writes null.
                                row.setAttribute(indexOfId,
                                                 attributeValue);
                                Map<String, String> lookupValues =
                                    LookupUtils.getLookupValues("*",
                                                                lookupType);
                                attributeValue =
                                        lookupValues.get(attributeValue.toString());
                                row.setAttribute(index, attributeValue);
                            
                        }
                    } else {
                        row.setAttribute(bcAttrName, attributeValue);
                    }

                }
            }
        }
    }

    /**
     * Sets the properties present in this instance into the {@code row} specified.
     * @param vo {@code vo} object from which {@code vr} was created.
     * @param vr {@code vr} object on which, values are to be set.
     */
    @Override
    public void toViewRowImpl(ViewObjectImpl vo, ViewRowImpl vr) {
        // Entity defaults are populated first, so values from the model overwrite them.
        populateDefaultValues(vo, vr);
        // Attributes from Attribute static fields
        List<AttributeDef> attrs = getStaticAttrs();
        Object o;
        int index;
        // Populate static attributes into result ViewRowImpl
        for (AttributeDef attr : attrs) {
            // Static attribute values are always pushed, including null.
            o = invokeGetter(attr.getName());
            index = vo.getAttributeIndexOf(attr.getName());
            ((OIMProgrammaticVO) vo).populateAttribute(vr, index, o);
        }

        //Get declared Attribute keys on this instance of MapModelAdapterBean
        Set<String> attributeKeys = getAttributeKeys();
        for (String attrName : attributeKeys) {
            //Get converted BC Attribute Name from OIM Specific Name
            String bcAttrName = oimToBCName(attrName);
            // Attributes from Attributes maps
            Object attributeValue = getAttributeMap().get(attrName);
            String attributeValueString = null;
            if (attributeValue != null) {
                // Value has been set into the model

                //Check if this attribute is of Type Boolean
                if (isBooleanAttribute(attrName)) { // Handle Model attributes
                                                    // which are edited at UI
                                                    // via check-box
                    // Converts the backend value ('Y', '1', 'T', "true") to a Boolean
                    String attributeStringValue = attributeValue.toString();
             attributeValue = convertBackendValueToBoolean(attributeStringValue);
                } else
                        //Check if this attribute is of Type ML String
                    if (isMLSAttribute(attrName)) {
                        //MLS values will be represented as Map, which have 1 key for base language and other for derived languages
                        //Only the value for the "base" key is picked
                        if (attributeValue instanceof Map) {
                            Map<String, Object> mlsMap =
                                (HashMap)attributeValue;
                            // Only the "base" entry is used. If the map has no "base" key, the
                            // value becomes null and nothing is populated for it.
                            attributeValue = mlsMap.get("base");
                        }
                    } else
                            //Check if this attribute is of Type MR String
                        if (isMRAttribute(attrName)) { 
                            //MR values will be represented as Map, which have 1 key for base language and other for derived languages
                            //Only the value for the "base" key is picked
                            if (attributeValue instanceof Map) {
                                Map<String, Object> mr =
                                    (HashMap)attributeValue;
                                attributeValue = mr.get("base");
                            }
                        } else
                                //Check if this attribute is of Type MVA String
                            if (isMVAAttribute(attrName)) { 
                                if (attributeValue instanceof IMultiValueDeltaData) {
                                    IMultiValueDeltaData<String> mvaData =
                                        (IMultiValueDeltaData)attributeValue;
                                    //Concate all the values with Comma (,) as a delimitter.
                                    for (String value : mvaData) {
                                        if (attributeValueString == null) {
                                            attributeValueString = value;
                                        } else
                                            attributeValueString +=
                                                    "," + value;
                                    }
                                } else { //Any other form is captured as its String value
                                    attributeValueString =
                                            attributeValue.toString();
                                    logger.info(attrName +
                                                " is in Set form: " +
                                                attributeValueString);
                                }
                            } else if (OIMEOVOUtils.isInputLovAttribute(vo,
                                                                bcAttrName) &&
                                       OIMEOVOUtils.isCustomAttribute(vo,
                                                                      bcAttrName)) {
                                //Check if this attribute is of Lookup type
                                String lookupType =
                                    OIMEOVOUtils.getLookUpCode(vo, bcAttrName);
                                // The returned value is not used; the lookup type used below comes
                                // from getLookUpCode.
                                getLookUpType(attrName);
                                //The code goes to the "_Id__c" attribute, the lookup meaning to the attribute itself
                                try {
                                    String udfBCAttrName =
                                        bcAttrName + "_Id__c";
                                    int indexOfIdAttr =
                                        vr.getAttributeIndexOf(udfBCAttrName);
                                    ((OIMProgrammaticVO)vo).populateAttribute(vr, indexOfIdAttr,  attributeValue);
                                    Map<String, String> lookupValues =
                                        LookupUtils.getLookupValues("*",
                                                                    lookupType);
                                    attributeValue =
                                            lookupValues.get(attributeValue.toString());
                                } catch (Exception e) {
                                    // A failure here is logged, and processing continues with
                                    // whatever attributeValue holds at that point.
                                    logger.severe(e);
                                }
                            }
                if ( attributeValue != null && attributeValueString == null) {
                    attributeValueString = attributeValue.toString();
                }
                }
                
                index = vo.getAttributeIndexOf(bcAttrName);
                // Date attributes keep their object form; every other type is populated as its
                // String form. Null values and attributes the view object does not define are
                // skipped.
                if ( index >= 0 && attributeValue != null) {
                    if(isDateAttribute(attrName)) {
                    ((OIMProgrammaticVO)vo).populateAttribute(vr, index, attributeValue);
                } else {
                    ((OIMProgrammaticVO)vo).populateAttribute(vr, index, attributeValueString);
                }
            }
        }
    } 




    /**
     * Returns a {@link java.util.Map Map} representation of this instance using the
     * {@code paramNames} specified as the keys in the returned map.
     * @param paramNames keys to be used in the returned Map.
     * @return {@link java.util.Map Map} representation of this instance.
     */
    @Override
    public Map toParamsMap(String... paramNames) {
        // Only names listed in paramNames are considered, and null values are left out of the
        // returned map.
        Map params = new HashMap();
        for (AttributeDef attr : getStaticAttrs()) {
            for (String paramName : paramNames) {
                if (attr.equals(paramName)) {
                    Object o = invokeGetter(attr.getName());
                    if (o != null) {
                        params.put(paramName, o);
                    }
                }
            }
        }
        for (AttributeDef attr : getModelAttrs()) {
            for (String paramName : paramNames) {
                if (attr.equals(paramName)) {
                    Object o = getAttributeMap().get(attr.getName());
                    if (o != null) {
                        params.put(paramName, o);
                    }
                }
            }
        }
        return params;
    }

    /**
     * Returns the List of all Dynamic Model Attribute fields.
     * @return List of all Dynamic Model Attribute fields.
     */
    @Override
    protected List<AttributeDef> getModelAttrs() {
        // The list is built once and then cached. Each entry's type is the class of its current
        // value, or null when the value is null.
        if (modelAttrs == null) {
            modelAttrs = new ArrayList<AttributeDef>();
            for (String attrName : getAttributeMap().keySet()) {
                Object attribute = getAttributeMap().get(attrName);
                if (attribute == null)
                    modelAttrs.add(new AttributeDef(attrName, null));
                else
                    modelAttrs.add(new AttributeDef(attrName,
                                                    attribute.getClass()));
            }
        }
        return modelAttrs;
    }

    /**
     * Returns the List of all static fields.
     * @return List of all static fields.
     */
    protected List<AttributeDef> getStaticAttrs() {
        if (staticAttrs == null) {
            staticAttrs = new ArrayList<AttributeDef>();
            // This walks from the runtime class up to, but not including, the superclass of
            // ModelAdapterBean, so fields declared in ModelAdapterBean are included. Only fields
            // annotated with ModelAttr are collected, the most derived class first, and the result
            // is cached on first use.
            for (Class c = getClass(); c != SUPERCLASS;
                 c = c.getSuperclass()) {
                Field[] fields = c.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getAnnotation(ModelAttr.class) != null) {
                        staticAttrs.add(new AttributeDef(field.getName(),
                              
                                                         field.getType()));
                    }
                }
            }
        }
        return staticAttrs;
    }

    /**
     * Sets all the attributes present in the Map to this instance.
     * @param attributeMap {@link java.util.Map Map} containing all the
     * attributes to be set on this instance.     
     */
    public void setAttributeMap(Map<String,Object> attributeMap){
       this.attributeMap = attributeMap;
    }

    /**
     * Retrieves the {@link java.util.Map Map} representation of this instance
     * containing all its attributes.
     * @return {@link java.util.Map Map} containing all its attributes.
     */
    public Map<String, Object> getAttributeMap(){
        // The map is created lazily, so this method never returns null. setAttributeMap(null) is
        // therefore reset to an empty map on next access.
        if(this.attributeMap == null){
            this.attributeMap = new HashMap<String, Object>();
        }
        return this.attributeMap;
    }

    /**
     * Sets the attribute value on this instance.
     * @param key {@code attribute-name} of the value to be set.
     * @param value {@code value} to be set for attribute.
     */
    public void setAttribute(String key, Object value) {
        getAttributeMap().put(key, value);
    }

    /**
     * Returns the value for the {@code attributeName} specified, from this instance.
     * @param attributeName The name of the attribute whose value is required.
     * @return Object representing the value for the attribute.
     */
    @Override
    protected Object getAttributeValue(String attributeName) {
        return getAttributeMap().get(attributeName);
    }

    /**
     * Returns casted Java Object for the value.
     * @param value the Object reference which needs to typecasted.
     * @param oimDataType the data type to be type casted into
     * @return Typecasted Object based on the oimDataType
     */
    protected Object getCastedValue(Object value, String oimDataType) {
                Object castedValue = null;
                // A null value, a null type or a value whose toString() is empty returns null. For
                // example "42" with type "number" gives 42L, and " x " with type "string" gives
                // "x".
                if (value != null && oimDataType != null && !value.toString().isEmpty()) {
                    if (oimDataType.equalsIgnoreCase("number") || oimDataType.equalsIgnoreCase("long")) {
                        try {
                            castedValue = Long.valueOf(value.toString());
                        } catch (NumberFormatException ex){
                                throw new OIMRuntimeException("Cannot cast " + value + " from " +
                                                                                          oimDataType + " to Long");
                        } catch (Exception e) {
                            throw new OIMRuntimeException("Error in casting " + value + " from " +
                                                                                                      oimDataType + " to Long");
                      }
                    } else if (oimDataType.equalsIgnoreCase("integer") || oimDataType.equalsIgnoreCase("int") ||
                                             oimDataType.equalsIgnoreCase("short")) {
                        try {
                            // "short" is parsed as an Integer, so the value is checked against the
                            // int range and not the short range; for example "40000" succeeds.
                            castedValue = Integer.valueOf(value.toString());
                        } catch (NumberFormatException ex){
                                    throw new OIMRuntimeException("Cannot cast " + value + " from " + oimDataType + " to Integer");
                        } catch (Exception e) {
                            throw new OIMRuntimeException("Error in casting " + value + " from " + oimDataType + " to Integer");
                        }
                    } else if (oimDataType.equalsIgnoreCase("float") || oimDataType.equalsIgnoreCase("double")) {
                        try {
                            castedValue = Double.valueOf(value.toString());
                        } catch (NumberFormatException ex){
                                    throw new OIMRuntimeException("Cannot cast " + value + " from " + oimDataType + " to Double");
                        } catch (Exception e) {
                            throw new OIMRuntimeException("Error in casting " + value + " from " + oimDataType + " to Double");
                        }
                    } else if (oimDataType.equalsIgnoreCase("date")) {
                        if (value instanceof Date) {
                        Date jboDate = (Date)value;
                        castedValue = jboDate.getValue();
                    } else if (value instanceof Timestamp) {
                            Timestamp jboDateTime = (Timestamp)value;
                            castedValue = jboDateTime.getValue();
                        } else
                           castedValue = value;
                    } else if (oimDataType.equalsIgnoreCase("boolean")) {
                        // Boolean.valueOf accepts only "true", in any case, so "Y" or "1" becomes
                        // false here, unlike convertBackendValueToBoolean.
                        if (value != null && !(value instanceof Boolean)) {
                            castedValue = Boolean.valueOf(value.toString());
                    } else
                          //Should be Boolean type
                        castedValue = value;
              } else  if (oimDataType.equalsIgnoreCase("string")) {
                        String valueString =
                            value instanceof String ? (String)value : value.toString();
                      castedValue = valueString.trim();
                    } else
                        //Set value as it is
                        castedValue = value;
                }
                return castedValue;
    }

    protected static Boolean convertBackendValueToBoolean(String attributeStringValue){
      // "Y" and "y" give true; "1" and "T" must match exactly. Anything Boolean.valueOf accepts,
      // such as "TRUE", also gives true, while "t", "N" and null give false.
      return ("Y".equalsIgnoreCase(attributeStringValue) ||
             "1".equals(attributeStringValue) ||
             "T".equals(attributeStringValue)) || Boolean.valueOf(attributeStringValue);
  }
    
    /**
     * Returns the {@link java.util.Set Set} of the keys present in the
     * {@link Map Map} representation of this instance.
     * @return {@link java.util.Set Set} containing keys of the instance.
     */
    public Set<String> getAttributeKeys() {
        // A copy is returned, so callers may modify it, or iterate it while the attribute map
        // changes, without affecting the map.
        Set<String> attributeKeys = new HashSet<String>();
        attributeKeys.addAll(getAttributeMap().keySet());
        return attributeKeys;
    }

    /**
     * Returns whether XE is enabled or not
     * @return if XE is enabled.
     */
    protected boolean isXEEnabled(){
      if(getEditionOverride().equals("xe")){
        return true;
      }
      return false;
    }
    /**
     * Returns whether FA is enabled or not
     * @return if FA is enabled.
     */
    protected boolean isFAEnabled(){
      if(getEditionOverride().equals("fa")){
        return true;
      }
      return false;
    }
    /**
     * Returns whether EE is enabled or not
     * @return if EE is enabled.
     */
    protected boolean isEEnabled(){
      if(getEditionOverride().equals("ee")){
        return true;
      }
      return false;
    }
    private String editionOverride = null;
    private String getEditionOverride(){
     // The system property is read once per instance and then cached, defaulting to "ee" when
     // unset. The edition checks compare case-sensitively.
     if(editionOverride == null){
      editionOverride = System.getProperty("editionOverride");
      if(editionOverride == null){
        editionOverride = "ee";
      }
     }
      return editionOverride;
    }

    /**
     * Populates default values into the row; default values are fetched from Entity Definition.
     * @param row {@code row} to which default values to be set.
     */
        private void populateDefaultValues(Row row) {
            if(row == null){
                return;
            }
            if (row instanceof ViewRowImpl) {
                ViewRowImpl vRow = (ViewRowImpl)row;
                // The cast assumes the view object's attribute definitions are
                // ViewAttributeDefImpl instances. Only attributes backed by an entity attribute
                // with a non-null default are written.
                ViewAttributeDefImpl[] attrDefs = (ViewAttributeDefImpl[])vRow.getViewObject().getAttributeDefs();
                for (ViewAttributeDefImpl attrDef : attrDefs) {
                    if (attrDef.getEntityAttributeDef() != null){
                        Object defValue = attrDef.getEntityAttributeDef().getDefaultValue();
                        if (defValue != null) {
                            String bcAttrName =
                           attrDef.getEntityAttributeDef().getName();
                            ViewObject vo = vRow.getViewObject();
                            if (OIMEOVOUtils.isInputLovAttribute(vo, bcAttrName) &&
                                OIMEOVOUtils.isCustomAttribute(vo, bcAttrName)) {
                                // For custom input LOV attributes, the default is replaced by its
                                // lookup meaning before it is written.
                                defValue =
                                        OIMEOVOUtils.getLookupMeaning(vo, bcAttrName, defValue);
                            }
                            row.setAttribute(attrDef.getIndex(), defValue);
                        }
                    }
                }
            } else if (row instanceof EntityImpl) {
                EntityImpl eRow = (EntityImpl)row;
           }
        }

    private void populateDefaultValues(ViewObjectImpl vo, ViewRowImpl vr) {
        if (vr == null) {
            return;
        }
        if (vr instanceof ViewRowImpl) {
            ViewRowImpl vRow = vr;
            ViewAttributeDefImpl[] attrDefs =
                (ViewAttributeDefImpl[])vRow.getViewObject().getAttributeDefs();
            for (ViewAttributeDefImpl attrDef : attrDefs) {
                if (attrDef.getEntityAttributeDef() != null) {
                    Object defValue =
                        attrDef.getEntityAttributeDef().getDefaultValue();
                    if (defValue != null) {
                        String bcAttrName =
                            attrDef.getEntityAttributeDef().getName();
                        if (OIMEOVOUtils.isInputLovAttribute(vo, bcAttrName) &&
                            OIMEOVOUtils.isCustomAttribute(vo, bcAttrName)) {
                            defValue =
                                    OIMEOVOUtils.getLookupMeaning(vo, bcAttrName, defValue);
                        }

                        ((OIMProgrammaticVO)vo).populateAttribute(vr, attrDef.getIndex(),  defValue);
                    }
                }
            }
        } 
    }

    /**
     * Returns the BC Attribute Name of the actual value, from the given Original name.<br>
     * @return BC Attribute Name of the actual value.
     */     
    @Override
    protected String oimToBCName(String original) {
        //Convert OIM Attribute to respective BC Attribute name
        String convertedBCName = original;
        // A custom attribute name gets the "__c" suffix, for example "Dept" becomes "Dept__c". All
        // other names use the inherited mapping.
        if (isCustomAttribute(original)) { 
            //Its a UDF (Custom) Attribute
            convertedBCName = original + "__c";
        } else {
            convertedBCName = super.oimToBCName(original); 
        }
        return convertedBCName;
    }
    
    public void setRow(Row row) {
        this.row = row;
    }

    public Row getRow() {
        return row;
    }

    
}

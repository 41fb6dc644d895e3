package oracle.iam.ui.platform.utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Utilities for business object (ViewObject, ViewRow, Entity, etc) extensions.
 */
public class OIMEOVOUtils {

    private OIMEOVOUtils() {
        // Prevent instantiation
    }

    /**
     * Get the ViewLink that is between these two ViewObjects.
     * @param detailVO detail ViewObject in the link
     * @return the view link
     */
    public static ViewLink getViewLinkBetweenVOs(ViewObject detailVO) {
        ViewObject masterVO = getMasterVOForDetailVO(detailVO);
        ApplicationModule amForMasterVO = masterVO.getApplicationModule();
        // Only view links owned by the master's application module are searched; null if none
        // joins the two objects.
        for (ViewLinkImpl curVL : ((ApplicationModuleImpl)amForMasterVO).getViewLinks()) {
            if (detailVO.equals(curVL.getDestination()) && masterVO.equals(curVL.getSource())) {
                return curVL;
            }
        }

        return null;
    }

    /**
     * Return the first and only master view object for the given detail view object.
     * @param detailVO the detailed view object
     * @return the master view object if there is exactly one
     * @exception java.lang.IllegalStateException if thrown if the detail view object
     * does not have exactly one master view object.
     */
    public static ViewObject getMasterVOForDetailVO(ViewObject detailVO) {
        RowSetIterator[] masterRowSets = detailVO.getMasterRowSetIterators();
        // Exactly one master, and it must be a view object; zero or several masters throw.
        if (masterRowSets.length == 1 && masterRowSets[0] instanceof ViewObject) {
            ViewObject masterVO = (ViewObjectImpl)masterRowSets[0];
            return masterVO;
        }

        throw new IllegalStateException("Unable to find single master row set iterator");
    }

    /**
     * Get single master view object and get the attribute value from the master VO current row.
     * @param detailVO detail view object
     * @param attributeName attribute on the master view row.
     * @return attribute value from the master view row
     */
    public static Object getAttributeValueFromMasterVO(ViewObject detailVO, String attributeName) {
        ViewObject masterVO = getMasterVOForDetailVO(detailVO);
        // Throws NullPointerException if the master has no current row.
        return masterVO.getCurrentRow().getAttribute(attributeName);
    }

    /**
     * Structural Utilities
     */
    
    /**
     * This util function fetch EntityAttributeDef for a given Entity Attribute
     * @param Row entityRow, the associated Entity row
     * @param String bcAtttrName
     * @return 
     */
    public static AttributeDef getEntityAttributeDef(Row row, String bcAttrName){
        // avoid duplicate checks later in code block, bring out and return if null attr 
        if ((row == null) || (bcAttrName == null)) {
            return null;
        }
        AttributeDef attrDef = null;
        // check if we have valid index
        int index = row.getAttributeIndexOf(bcAttrName);
        // -1 means the row has no such attribute.
        if (index == -1) {
            return null;
        }
        if (row instanceof EntityImpl) {
            EntityImpl eImpl = (EntityImpl)row;
            if (eImpl.getEntityCache() == null) {
                return null;
            }
            EntityDefImpl eDef = eImpl.getEntityCache().getEntityDef();
            if (eDef == null) {
                return null;
            }
            // The index comes from the row, so the entity definition is assumed to order
            // attributes the same way.
            attrDef = eDef.getAttributeDef(index);
            
            // fall back to the attribute list of the persistent definition
            if (attrDef == null)
            {
                PDefEntityObject eobj = (PDefEntityObject)eDef.getPersDef();
                if (eobj != null)
                {
                    List<AttributeDefImpl> l = eobj.getAttributeDefs();
                    
                    if (l == null) {
                        return null;
                    }
                    Iterator iterator = l.iterator();
                    while (iterator.hasNext()) {
                        AttributeDefImpl ad = (AttributeDefImpl)iterator.next();
                        // Matched by exact attribute name, since the index lookup above gave
                        // nothing.
                        if (ad != null && ad.getName().equals(bcAttrName)) {
                            attrDef = ad;
                            break;
                        }
                    }
                }
            }
        } else if (row instanceof ViewRowImpl) {
            ViewRowImpl vRow = (ViewRowImpl)row;
            ViewAttributeDefImpl aDef = (ViewAttributeDefImpl)vRow.getViewObject().getAttributeDef(index);
            // For a view row the backing entity attribute is returned; this is null for attributes
            // that have no entity.
            attrDef = aDef.getEntityAttributeDef();
        }
        return attrDef;
    }
    
    /** 
     * This util function fetch all the properties associated with a 
     * Business Object Entity attribute
     * @param Row row
     * @param String bcAttrName
     * @return 
     */
    public static Hashtable getEntityAttributeProperties(Row row, String bcAttrName){
        Hashtable ht = new Hashtable();
        AttributeDef aDef = getEntityAttributeDef(row, bcAttrName); 
        if (aDef != null){
            // The definition's own property table is returned, so callers can change it.
            ht = aDef.getProperties();
        }
        return ht;
    }

    /**
     * This util function fetch a specific property for a Business Object Entity attribute
     * e.g. - for controlType property "choice" or "input_text" etc values would be returned.
     * @param Row row
     * @param String bcAttrName : attribute for which property needs to be fetched
     * @param String propName : property which needs to be fetched
     * @return 
     */
    public static Object getEntityAttributeProperty(Row row, String bcAttrName, String propName){
        if ((propName == null) || (bcAttrName == null) || (row == null)) {
            return null;
        }
        Object propVal = null;
        AttributeDef aDef = getEntityAttributeDef(row, bcAttrName); 
        if (aDef != null){
            // return property if it exists 
            propVal = aDef.getProperty(propName); 
        }
        return propVal;
    }
    
    /**
     * This util function fetch a specific property for an AttributeDef
     * @param AttributeDef aDef
     * @param String propName : property which needs to be fetched
     * @return 
     */
    public static String getAttributeProperty(AttributeDef aDef, String propName){
        
        if ((propName != null) && (aDef != null)) {
            String propVal = null;
            if (aDef != null){
                // return property if it exists 
                propVal = (aDef.getProperty(propName) == null)? null : (String)aDef.getProperty(propName); 
            }
            return propVal;
        } else {
            return null;
        }
    }

    /**
     * Get Lov UI Component related properties for a Business Object attribute.
     * This utility is used specifically to figure out whether UI component needs to made input lov
     * @param aDef
     * @return
     */
    
    public static boolean isInputLovAttribute(AttributeDef aDef){
        boolean isInputLovAttribute = false;
        String inputLovAttr = null;
        inputLovAttr = getAttributeProperty(aDef, "searchablePicklist");
        // Only exactly "Y" counts; "y" or "Yes" give false.
        if ((inputLovAttr != null) && (inputLovAttr.equals("Y"))) {
            isInputLovAttribute = true;
        } else {
            isInputLovAttribute = false;
        }
        return isInputLovAttribute;  
    }
    
    /**
     * Get Custom Attribute related properties for a Business Object attribute.
     * @param aDef
     * @return
     */
    public static boolean isCustomAttribute(AttributeDef aDef){
        
        boolean isCustomAttribute = false;
        String customAttribute = getAttributeProperty(aDef, "ExtnCustom");
         if ((customAttribute != null) && (customAttribute.equals("Y"))) 
            isCustomAttribute = true;
         else
            isCustomAttribute = false;
            
        return isCustomAttribute;  
    }
    
    /**
     * Client Utilities
     */
    
    /**
     * Getter for the lookup code of a view attribute.
     * 
     * @param vo the view object with the lookup attribute
     * @param bcAttrName the name of the attribute in the VO
     * @return the lookup code if present, else null
     */
    public static String getLookUpCode(ViewObject vo, String bcAttrName) {

        String lookupCode = null;
        ViewObjectImpl viewobj = (ViewObjectImpl) vo;
        // The accessor name follows the "LOVVA_For_<attribute>" pattern.
        ViewAccessorDef accessorDef = viewobj.lookupViewAccessorDef("LOVVA_For_" + bcAttrName);
       
  
        if ((accessorDef != null) && (bcAttrName != null)) {
            List paramList = accessorDef.getBoundParameterList();
            if (paramList != null && paramList.size() > 0) {
                // Only the first bound parameter is read, and its transient expression is taken as
                // the lookup code.
                VariableImpl boundParam = (VariableImpl) paramList.get(0);
                if (boundParam != null && boundParam.getTransientExpression() != null) {
                    lookupCode = boundParam.getTransientExpression();
                    // strip the quotes around the lookup code
                    lookupCode = lookupCode.replaceAll("'", "");
                }
            }
        }

        return lookupCode;
    }
    
       
    /**
    * Getter for lookup meaning of a view attribute row value of a view object . 
    *
    * @param vo the view object with the lookup attribute
    * @param bcAttrName the name of the attribute in the VO
    * @param code the code corresponding to whose meaning has to be returned
    * @return the meaning if present, else null
    */
    public static Object getLookupMeaning(ViewObject vo, String bcAttrName, Object code) {

        Object meaning = null;
        if ((vo != null) && (bcAttrName != null) && (code != null)) {
            String lookupCode = getLookUpCode(vo, bcAttrName);
            // If the attribute has no lookup code, the null code is passed on unchecked.
            Map<String, String> lookupValues = LookupUtils.getLookupValues("*", lookupCode);
            meaning = lookupValues.get(code.toString());
        }
        return meaning;
    }
    
    public static boolean isInputLovAttribute(ViewObject vo, String bcAttrName){
        boolean isInputLOV = false;
        // An unknown attribute gives index -1, which is passed straight to getAttributeDef.
        int index = vo.getAttributeIndexOf(bcAttrName);
        AttributeDef attrDef = vo.getAttributeDef(index);
        if (attrDef != null){
            Object controlType = attrDef.getProperty("CONTROLTYPE");
            // The control-type name differs from the searchablePicklist flag used by the
            // AttributeDef overload.
            if ((controlType != null) && (controlType.equals("input_text_lov"))) {
                isInputLOV = true;
            }
        }
        
        return isInputLOV; 
        
    }   
    
    /**
     * isLovAttribute(VO, bcAttrName) is used for determining of a VO 
     * attribute is a lov attribute, this function returns true if the 
     * attribute's control type is of choice.
     * @return boolean isLOV
     */
    public static boolean isLovAttribute(ViewObject vo, String bcAttrName){
        boolean isLOV = false;
        int index = vo.getAttributeIndexOf(bcAttrName);
        AttributeDef attrDef = vo.getAttributeDef(index);
        if (attrDef != null){
            Object controlType = attrDef.getProperty("CONTROLTYPE");
            if ((controlType != null) && (controlType.equals("choice"))) {
                isLOV = true;
            }
        }
        
        return isLOV; 
        
    }
    
    /**
     * This function is used to find if a given Attribute is a UDF attribute or not.
     * @return true if the attribute is custom
     */
    public static boolean isCustomAttribute(ViewObject vo, String bcAttrName){
        boolean isCustomAttr = false;
        int index = vo.getAttributeIndexOf(bcAttrName);
        AttributeDef attrDef = vo.getAttributeDef(index);
        if (attrDef != null){
            Object controlType = attrDef.getProperty("ExtnCustom");
            if ((controlType != null) && (controlType.equals("Y"))) {
                isCustomAttr = true;
            }
        }
        
        return isCustomAttr;
    }
    
    /**
     * Convert oim attribute id to bc attribute name<br>
     *
     * E.g. User Login -> userLogin
     */
    public static String oimToBCName(String original) {
        // A null or one-character name is returned unchanged.
        if (original == null || original.length() < 2)
            return original;
            
        // Example: "Users.User Login" becomes "UsersUserLogin", then "usersUserLogin".
        String bcName = original.replaceAll(" ", "");
        
        // At most two dots are removed; a dot in the first position is kept.
        if (bcName.indexOf('.') > 0)
            bcName = removeCharAt(bcName, bcName.indexOf('.'));
        if (bcName.indexOf('.') > 0)
            bcName = removeCharAt(bcName, bcName.indexOf('.'));
        // Names holding "__c" past the first position keep their first letter's case.
        if (bcName.indexOf("__c") > 0)
                return bcName;
        String name = bcName.substring(0, 1).toLowerCase().concat(bcName.substring(1, bcName.length()));
        
        return name;
    }
    
    private static String removeCharAt(String s, int pos) {
           return s.substring(0, pos) + s.substring(pos + 1);
       }
    
    
    /**
     * Checks whether the given VO contains the passed in attrName that refers to the display 
     * Attribute of a LOV UDF or not.
     * @param attrName passed in attribute name
     * @param vo passed in view object on which the attribute is referred to.
     * @returns true if the attribute and its "_Id__c" key attribute exist and the attribute
     * is a String typed LOV attribute.
     */
    public static boolean isLOVUDFDisplayAttribute (ViewObjectImpl vo, String attrName) {
        if ((vo != null) && (attrName != null)){
            String bcAttrName = attrName;
            // A display attribute "Dept" pairs with the key attribute "Dept_Id__c".
            String bcIdAttrName = bcAttrName+"_Id__c";
            int displayAttrIdx = vo.getAttributeIndexOf(bcAttrName);
            int keyAttrIdx = vo.getAttributeIndexOf(bcIdAttrName);
            if ((displayAttrIdx != -1) && (keyAttrIdx != -1)){
                // we are having a display attribute, check for its LOV property
                ViewAttributeDefImpl vDef = (ViewAttributeDefImpl)vo.getAttributeDef(displayAttrIdx);
                // def and lov should not be null and the type should be string
                if (vDef != null && vDef.getLOVName() != null) {
                    // Throws NullPointerException if the display attribute has no entity
                    // attribute.
                    if (vDef.getEntityAttributeDef().getJavaType().equals(String.class)){
                        return true;
                    } else { // if type is not string, this cant be our UDF LOV
                        return false;
                    }
                } else {
                    return false;
                }
            } else { // if either is  -1
                return false;
            }
        } else {
            return false;
        }
    }
    
    public static List<JboCompOper> getStringCompOperator(){
        List operatorList = new ArrayList(); 
        // Both real operators are built with the same arguments apart from their names.
        JboCompOper startsWith = new JboCompOper(2, null, "STARTSWITH", 1, 1, null); 
        JboCompOper equalsOper = new JboCompOper(2, null, "=", 1, 1, null); 
        // The -2 "Dummy" entry is added with the other two operators, after them in the list.
        JboCompOper removeAll = new JboCompOper(-2, null, "Dummy", 1, 1, null);    
        operatorList.add(startsWith);
        operatorList.add(equalsOper);
        operatorList.add(removeAll);
        return operatorList;
    }

}

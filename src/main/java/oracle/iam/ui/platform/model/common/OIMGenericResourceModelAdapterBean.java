package oracle.iam.ui.platform.model.common;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.ui.platform.utils.LookupUtils;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.jbo.Row;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Generic ViewRowImpl/OIMProgrammaticVO-MapModelAdapterBean transformer with the
 * capability of looking up LOV values.
 */
public class OIMGenericResourceModelAdapterBean extends
        MapModelAdapterBean {

    /**
     * For Serializable classes
     */
    private static final long serialVersionUID = 7567730376897187092L;

    /**
     * LOV Data filter.
     */
    private static final String LOV_DATA_FILTER = "LOV_DATA_FILTER";

    /**
     * Map of the UI Modified Attributes.
     */
    private Map<String, Object> modifiedAttributeMap = new HashMap<String, Object>();

    /**
     * Map of the child Beans.
     */
    private Map<String, List<MapModelAdapterBean>> childBeans = new HashMap<String, List<MapModelAdapterBean>>();

    private Map<String, AttributeDefinition> attributeDefinitions = null;

    /**
     * Constructor.
     *
     * @param source the source
     * @param isKeyBased the key based flag
     */
    public OIMGenericResourceModelAdapterBean(Row source, boolean isKeyBased) {
        super(source, isKeyBased);
    }

    /**
     * Constructor.
     *
     * @param source the source
     */
    public OIMGenericResourceModelAdapterBean(Row source) {
        super(source);
    }

    /**
     * Constructor.
     */
    public OIMGenericResourceModelAdapterBean() {
        // no-op
    }

    /**
     * @see ModelAdapterBean#toViewRowImpl(ViewObjectImpl, ViewRowImpl)
     */
    @Override
    public void toViewRowImpl(ViewObjectImpl vo, ViewRowImpl vr) {
        // Populate row with default values
        ViewAttributeDefImpl[] attrDefs =
            (ViewAttributeDefImpl[])vo.getAttributeDefs();
        // Each attribute backed by an entity attribute with a non-null default value is written
        // first, so that values from the attribute map below overwrite these defaults.
        for (ViewAttributeDefImpl attrDef : attrDefs) {
            if (attrDef.getEntityAttributeDef() != null) {
                Object defValue = attrDef.getEntityAttributeDef().getDefaultValue();
                if (defValue != null) {
                    // Look up LOV values
                    if (OIMEOVOUtils.isLOVUDFDisplayAttribute(vo,
                            attrDef.getName())) {
                        // For LOV display attributes, the default is a lookup code. It is swapped
                        // for its meaning using the lookup type bound to the first parameter of
                        // the "LOVVA_For_" accessor. If no meaning is found, the raw default is
                        // kept.
                        ViewAccessorDef va =
                            vo.lookupViewAccessorDef("LOVVA_For_" + attrDef
                                    .getName());
                        if (va != null) {
                            Object value = null;
                            List paramList = va.getBoundParameterList();
                            String lookupCode = null;
                            if (paramList != null && paramList.size() > 0) {
                                VariableImpl bp =
                                    (VariableImpl)paramList.get(0);
                                if (bp != null && bp.getTransientExpression() !=
                                    null) {
                                    lookupCode =
                                            bp.getTransientExpression();
                                    Map<String, String> valMap = null;
                                    if (lookupCode != null &&
                                        defValue != null) {
                                        // The lookup type is stored as a quoted expression. Single
                                        // quotes are stripped so that the bare name can be passed
                                        // to LookupUtils.
                                        lookupCode =
                                                lookupCode.replaceAll("\'",
                                                                      "");
                                        valMap =
                                                LookupUtils.getLookupValuesFilteredByCodeKey(defValue.toString(),
                                                                                             lookupCode);
                                    }

                                    if (valMap != null) {
                                        value = valMap.get(defValue);
                                        if (value != null) {
                                            defValue = value.toString();
                                        }
                                    }
                                }
                            }

                        }
                    }
                    ((OIMProgrammaticVO)vo)
                            .populateAttribute(vr, attrDef.getIndex(),
                                               defValue);
                }
            }
        }
        // Maps reference labels such as "Organization" to key attribute names. This lets map keys
        // that are not VO attribute names still find a target attribute.
        Map<String, String> dispAttrMap = getDisplayNameAttrMap(vo);

        // Keys found neither directly nor through the display-name map leave index negative and
        // are skipped.
        for (String attrName : getAttributeKeys()) {
            String origAttrName = attrName;
            Object attributeValue = getAttributeMap().get(attrName);
            int index = vo.getAttributeIndexOf(attrName);
            if (index < 0) {
                // If the label is not in the map, attrName becomes null here. That only matters if
                // getAttributeIndexOf returns a non-negative index for null.
                attrName = dispAttrMap.get(attrName);
                index = vo.getAttributeIndexOf(attrName);
            }
            if (index >= 0) {
                // check if attr is a lookup attr
                //determine which attributes are LOV related / LOV related display attributes
                // set their LOVs to the meanings
                attributeValue =
                        getInputTextLOVDisplayValue(vo, vr, attrName, attributeValue);
                AttributeDefImpl attrDef =
                    (AttributeDefImpl)vo.findAttributeDef(attrName);

                // check the AttributeType property on the attr def to see
                // if it is of Checkbox type. If so then convert the backend
                // value to boolean because the ViewObject
                // will set depending on the field Type

                AttributeDefImpl entityAttrDef =
                    ((ViewAttributeDefImpl)attrDef).getEntityAttributeDef();
                // The backend value is text. Checkbox attributes are converted to a boolean so the
                // row stores the type the field expects.
                if (entityAttrDef.getProperty("AttributeType") != null &&
                    entityAttrDef.getProperty("AttributeType").toString().equalsIgnoreCase("Checkbox") &&
                    attributeValue != null) {
                    attributeValue =
                            convertBackendValueToBoolean(attributeValue.toString());
                }

                ((OIMProgrammaticVO)vo).populateAttribute(vr, index, attributeValue);
                // A non-null modified-attribute entry is keyed by the original map key, not the
                // resolved attribute name, and is attached to the attribute definition as a
                // TOOLTIP property.
                if (getModifiedAttributeMap() != null &&
                    getModifiedAttributeMap().get(origAttrName) != null) {
                    attrDef.setProperty("TOOLTIP",
                                        getModifiedAttributeMap().get(origAttrName));
                }

                // Fills the companion "lov_ds_" display attribute. This uses the lookup meaning
                // when the accessor binds Bind_LookupType, the "Organization Name" map entry for
                // act_key__c, and otherwise treats the value as a user key and resolves a display
                // name.
                ViewAccessorDef va =
                    vo.lookupViewAccessorDef("LOVVA_For_lov_ds_" + attrName);
                Object value = null;

                if (va != null && attributeValue != null) {
                    List paramList = va.getBoundParameterList();
                    String lookupCode = null;
                    if (paramList != null && paramList.size() > 0) {
                        VariableImpl bp = (VariableImpl)paramList.get(0);
                        if (bp != null &&
                            bp.getName().equalsIgnoreCase("Bind_LookupType") &&
                            bp.getTransientExpression() != null) {
                            lookupCode = bp.getTransientExpression();
                            Map<String, String> valMap = null;

                            if (lookupCode != null) {
                                lookupCode = lookupCode.replaceAll("\'", "");
                                valMap =
                                        LookupUtils.getLookupValues("*", lookupCode);
                            }

                            if (valMap != null) {
                                Collection col = valMap.values();
                                if (col != null && col.size() > 0) {
                                    Iterator it = col.iterator();
                                    // After a full pass with no match, value stays null and
                                    // nothing is written to the display attribute.
                                    while (it.hasNext()) {
                                        Object meaning = it.next();
                                        if (meaning.equals(attributeValue)) {
                                            value = meaning;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (attrName.equalsIgnoreCase("act_key__c")) {
                            // Organization
                            value =
                                    getAttributeMap().get("Organization Name");
                        }
                    }
                    // Manager
                    else {
                        // Manager key: getUserName returns "" on failure, and that empty string is
                        // still written to the display attribute because it is not null.
                        value =
                                getUserName(attributeValue.toString());
                    }

                    if (value != null) {
                        // populate the matching lov_ds_ display attribute
                        index = vo.getAttributeIndexOf("lov_ds_"+attrName);
                        if (index >= 0) {
                            ((OIMProgrammaticVO)vo).populateAttribute(vr, index, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the display name attr map.
     * For managers, organization, and resource child rows, there are two attributes to consider;
     * this method is to retrieve the name attributes mapped to their keyfield attributes.
     *
     * @param  vo  the view object
     * @return     the display name attr map
     */
    private Map<String, String> getDisplayNameAttrMap(ViewObjectImpl vo) {

        // Built on every call from the entity property "oimRefAttrName". If two attributes share a
        // label, the later one wins.
        Map<String, String> retMap = new HashMap<String, String>();

        oracle.jbo.AttributeDef[] attrDefs = vo.getAttributeDefs();

        for (oracle.jbo.AttributeDef attrDef : attrDefs) {

            String label =
                getEntityPropertyName((ViewAttributeDefImpl)attrDef, "oimRefAttrName");

            if (label != null) {
                retMap.put(label, attrDef.getName());
            }
        }

        // userVO adds fixed aliases for the organization and manager keys. These override any
        // labels gathered above.
        if (vo.getName().equals("userVO")) {
            retMap.put("Organization", "act_key__c");
            retMap.put("User Manager", "usr_manager_key__c");
        }
        return retMap;
    }

    /**
     * Gets the entity property name.
     *
     * @param  attrDef      the attribute def
     * @param  propertyName the property name
     * @return              the entity property name
     */
    private String getEntityPropertyName(ViewAttributeDefImpl attrDef, String propertyName) {

        // Returns null when the definition is null, has no entity attribute, or lacks the
        // property.
        String retName = null;

        if (attrDef == null) {
            return retName;
        }
        AttributeDefImpl entDef = attrDef.getEntityAttributeDef();
        if (entDef != null && entDef.getProperty(propertyName) != null) {
            retName = (String)entDef.getProperty(propertyName);
        }

        return retName;
    }

     /**
      * Gets the organization name.
      *
      * @param  orgKey the organization key
      * @return        the organization name
      */
     private String getOrganizationName(String orgKey) {

         // Returns "" rather than null when the lookup fails. Errors are logged and not rethrown.
         String organizationName = "";
         OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
         Organization org = null;

         try {

             org = orgManager.getDetails(orgKey, null, false);
             HashMap<String, Object> orgAttributes = org.getAttributes();
             organizationName = (String)orgAttributes.get("Organization Name");

         } catch (OrganizationManagerException e) {
             logger.log(ADFLogger.ERROR, "OrganizationManagerException : " + e);
         } catch (Exception e) {
             logger.log(ADFLogger.ERROR, "Exception while getting organization for user: " + e);
         }

         return organizationName;

     }


    /**
     * Gets the user name.
     *
     * @param  usrKey the user's key
     * @return        the user name
     */
    private String getUserName(String usrKey) {

        // Returns the "base" entry of the multi-valued display name. It returns "" when the lookup
        // fails or the attribute is not a Map.
        String userLogin = "";
        UserManager userManager = OIMClientFactory.getUserManager();
        User org = null;

        try {

            org = userManager.getDetails(usrKey, null, false);
            HashMap<String, Object> orgAttributes = org.getAttributes();

            Object mv = orgAttributes.get(UserManagerConstants.AttributeName.DISPLAYNAME.getId());


            if (mv instanceof Map) {
                // use the base value of the display name
                userLogin = (String)((Map)mv).get("base");
            }
        } catch (UserManagerException e) {
            logger.log(ADFLogger.ERROR, "UserManagerException : " + e);
        } catch (Exception e) {
            logger.log(ADFLogger.ERROR, "Exception while getting user: " + e);
        }

        return userLogin;
    }


    /**
     * Sets the modified attribute map.
     *
     * @param modifiedAttributeMap the modifiedAttributeMap to set
     */
    public void setModifiedAttributeMap(Map<String, Object> modifiedAttributeMap) {
        this.modifiedAttributeMap = modifiedAttributeMap;
    }

    /**
     * Gets the modified attribute map.
     *
     * @return the modifiedAttributeMap
     */
    public Map<String, Object> getModifiedAttributeMap() {
        return modifiedAttributeMap;
    }

    /**
     * Sets the child beans.
     *
     * @param childBeans the childBeans to set
     */
    public void setChildBeans(Map<String, List<MapModelAdapterBean>> childBeans) {
        this.childBeans = childBeans;
    }

    /**
     * Gets the child beans.
     *
     * @return the childBeans
     */
    public Map<String, List<MapModelAdapterBean>> getChildBeans() {
        return childBeans;
    }

    /**
     * Applies only when an attribute named attrName + "_Id__c" exists. For example, for "Dept" it
     * looks for "Dept_Id__c" and the accessor "LOVVA_For_Dept".
     */
    private Object getInputTextLOVDisplayValue(ViewObjectImpl vo, ViewRowImpl vr,
                                               String attrName, Object value) {


        String idAttrName = attrName + "_Id__c";
        int index = vo.getAttributeIndexOf(idAttrName);
        // if id attr is not found then it's not a UDF for input table component
        // return original value
        if (index < 0) {
            return value;
        }

        // populate the id attr
        ((OIMProgrammaticVO)vo).populateAttribute(vr, index, value);

        // map the value to its display meaning
        // using the lookup code from the lov based view accessor
        ViewAccessorDef va =
            vo.lookupViewAccessorDef("LOVVA_For_" + attrName);
        if (va != null && value != null) {
            List paramList = va.getBoundParameterList();
            String lookupCode = null;
            if (paramList != null && paramList.size() > 0) {

                VariableImpl bp = (VariableImpl)paramList.get(0);
                if (bp != null && bp.getTransientExpression() != null) {
                    lookupCode = bp.getTransientExpression();


                    Map<String, String> valMap = null;
                    if (lookupCode != null) {
                        lookupCode = lookupCode.replaceAll("\'", "");
                        valMap =
                                LookupUtils.getLookupValues("*", lookupCode);
                    }

                    if (valMap != null) {
                        // A code with no meaning in the lookup becomes null here, so the display
                        // attribute is populated with null.
                        value = valMap.get(value);
                    }
                }
            }
        }
        return value;
    }
}

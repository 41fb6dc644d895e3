/*
 * Turns one user attribute definition from the configuration service into a bean whose @ModelAttr
 * fields hold its names, display settings, flags and a derived business-component attribute name.
 * Only the definition-based constructor copies values and computes that name; the row-based and
 * no-arg constructors leave attributeDefinition null. Each field has a public setter, so callers
 * can overwrite any value, including bcAttrName once the real entity attribute is known.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class UserAttributeDefinitionAdapterBean extends StaticModelAdapterBean {

    @ModelAttr
    private String name;
    @ModelAttr
    private String displayName;
    @ModelAttr
    private String displayType;
    @ModelAttr
    private String type;
    @ModelAttr
    private String ldapName;
    @ModelAttr
    private Boolean backendRequired;
    @ModelAttr
    private Boolean searchable;
    @ModelAttr
    private Boolean custom;
    @ModelAttr
    private Boolean multiRepresented = Boolean.FALSE;
    @ModelAttr
    private Boolean mls = Boolean.FALSE;
    @ModelAttr
    private Boolean multiValued = Boolean.FALSE;
    /**
     * Stays null until the definition-based constructor derives it or a caller sets it.
     */
    @ModelAttr
    private String bcAttrName = null;

    /**
     * Only the definition-based constructor sets this; for other beans getAttributeDefinition
     * returns null.
     */
    private AttributeDefinition attributeDefinition;

    public UserAttributeDefinitionAdapterBean(AttributeDefinition attributeDefn) {
        // The definition is read right away, so passing null throws NullPointerException.
        attributeDefinition = attributeDefn;

        name = attributeDefinition.getName();
        displayName = attributeDefinition.getDisplayName();
        ldapName = attributeDefinition.getLdapName();
        displayType = attributeDefinition.getDisplayType();
        type = attributeDefinition.getType();
        

        backendRequired = attributeDefinition.isRequired();
        searchable = attributeDefinition.isSearchable();
        
        mls = attributeDefinition.isMLS();
        multiRepresented = attributeDefinition.isMultiRepresented();
        multiValued = attributeDefinition.isMultiValued();
        
        // custom attributes carry the "__c" suffix in the BC name, others must not
        custom = attributeDefinition.isCustomAttribute();
        // Example: custom attribute Title is converted from Title__c; a standard attribute whose
        // converted name is Code__c has its last three characters cut, 7 minus 3 = 4, leaving
        // Code.
        if (custom) {
            bcAttrName = oimToBCName(name + "__c");
        } else {
            bcAttrName = oimToBCName(name);
            if (bcAttrName.endsWith("__c"))
                bcAttrName =
                    bcAttrName.substring(0, bcAttrName.length() - "__c".length());
        }
    }


    /**
     * Population from a row is left to the base class; there is no source definition in this case.
     */
    public UserAttributeDefinitionAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public UserAttributeDefinitionAdapterBean(Row row) {
        super(row);
    }

    public UserAttributeDefinitionAdapterBean() {
    }

    /**
     * @param name attribute used to identify attribute
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return attribute used to identify attribute
     */
    public String getName() {
        return name;
    }


    public AttributeDefinition getAttributeDefinition() {
        return attributeDefinition;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    public void setLdapName(String ldapName) {
        this.ldapName = ldapName;
    }

    public String getLdapName() {
        return ldapName;
    }

    public void setBackendRequired(Boolean backendRequired) {
        this.backendRequired = backendRequired;
    }

    /**
     * Returns the definition's required flag; null on a bean made with no arguments.
     */
    public Boolean isBackendRequired() {
        return backendRequired;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public Boolean isSearchable() {
        return searchable;
    }

    public void setCustom(Boolean custom) {
        this.custom = custom;
    }

    public Boolean isCustom() {
        return custom;
    }


    /**
     * Replaces the name computed in the constructor; null is accepted.
     */
    public void setBcAttrName(String bcAttrName) {
        this.bcAttrName = bcAttrName;
    }

    public String getBcAttrName() {
        return bcAttrName;
    }

    public void setMultiRepresented(Boolean multiRepresented) {
        this.multiRepresented = multiRepresented;
    }

    public Boolean getMultiRepresented() {
        return multiRepresented;
    }

    public void setMls(Boolean mls) {
        this.mls = mls;
    }

    public Boolean getMls() {
        return mls;
    }

    public void setMultiValued(Boolean multiValued) {
        this.multiValued = multiValued;
    }

    public Boolean getMultiValued() {
        return multiValued;
    }
}

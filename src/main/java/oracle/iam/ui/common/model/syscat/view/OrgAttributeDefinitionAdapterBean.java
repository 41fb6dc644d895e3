/*
 * Adapts an AttributeDefinition into a model bean whose @ModelAttr fields hold an organization
 * attribute's name, labels, types and flags. The definition constructor copies each value once and
 * keeps the source object. The row constructors pass the row to StaticModelAdapterBean instead.
 * Setters change only the bean's fields, never the kept definition. bcAttrName is derived through
 * oimToBCName, and custom attributes get a __c suffix first.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/**
 * Organization attribute bean class similar to Tab Attribute Definition
 *
 */
public class OrgAttributeDefinitionAdapterBean extends StaticModelAdapterBean
{
    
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
  /**
   * These three flags start as FALSE; the definition constructor overwrites them with the
   * definition's values.
   */
  @ModelAttr
  private Boolean multiRepresented = Boolean.FALSE;
  @ModelAttr
  private Boolean mls = Boolean.FALSE;
  @ModelAttr
  private Boolean multiValued = Boolean.FALSE;
  /**
   * Set by the definition constructor; otherwise null unless setBcAttrName is called.
   */
  @ModelAttr
  private String bcAttrName = null;

  /**
   * holds a reference to the original {@link AttributeDefinition} 
   * instance this bean represents
   */
  private AttributeDefinition attributeDefinition;

    //Constructor takes the adaptee

    public OrgAttributeDefinitionAdapterBean(AttributeDefinition attributeDefn)
    {
      // The definition must be non-null, since every field below is read from it.
      attributeDefinition = attributeDefn;
      this.name = attributeDefinition.getName();
      this.displayName = attributeDefinition.getDisplayName();
      this.ldapName = attributeDefinition.getLdapName();
      this.displayType = attributeDefinition.getDisplayType();
      this.type = attributeDefinition.getType();
      this.backendRequired = attributeDefinition.isRequired();
      this.searchable = attributeDefinition.isSearchable();
      this.mls = attributeDefinition.isMLS();
      this.multiRepresented = attributeDefinition.isMultiRepresented();
      this.multiValued = attributeDefinition.isMultiValued();
      this.custom = attributeDefinition.isCustomAttribute();
      // Custom attribute names get __c appended before conversion. For other names, a trailing __c
      // in the converted result is cut off.
      if (this.custom)
      {
        this.bcAttrName =
            oimToBCName(name + "__c");
      }
      else
      {
        this.bcAttrName = oimToBCName(name);
        if (this.bcAttrName.endsWith("__c"))
        {
          // Removes exactly the three suffix characters; a converted name Region__c, length 9,
          // becomes substring(0, 6), which is Region.
          this.bcAttrName =
              this.bcAttrName.substring(0, this.bcAttrName.length() -
                                        "__c".length());
        }
      }

    }

    /**
     * Row-based and no-argument beans keep no AttributeDefinition, so getAttributeDefinition
     * returns null for them.
     */
    public OrgAttributeDefinitionAdapterBean(Row row, boolean b)
    {
        super(row, b);
    }

    public OrgAttributeDefinitionAdapterBean(Row row)
    {
        super(row);
    }

    public OrgAttributeDefinitionAdapterBean()
    {
    }
    public void setName(String name) {
      this.name = name;
    }

    public String getName() {
      return this.name;
    }

    
    /**
     * Returns the definition passed to the constructor, or null for beans built from a row or with
     * no arguments.
     */
    public AttributeDefinition getAttributeDefinition()
    {
      return attributeDefinition;
    }

    public void setDisplayName(String displayName)
    {
      this.displayName = displayName;
    }

    public String getDisplayName()
    {
      return displayName;
    }

    public void setDisplayType(String displayType)
    {
      this.displayType = displayType;
    }

    public String getDisplayType()
    {
      return displayType;
    }

    public void setType(String type)
    {
      this.type = type;
    }

    public String getType()
    {
      return type;
    }

    public void setLdapName(String ldapName)
    {
      this.ldapName = ldapName;
    }

    public String getLdapName()
    {
      return ldapName;
    }

    public void setBackendRequired(Boolean backendRequired)
    {
      this.backendRequired = backendRequired;
    }

    /**
     * The Boolean accessors return null when their field was never set, so callers must not unbox
     * them blindly.
     */
    public Boolean isBackendRequired()
    {
      return backendRequired;
    }

    public void setSearchable(Boolean searchable)
    {
      this.searchable = searchable;
    }

    public Boolean isSearchable()
    {
      return searchable;
    }

    public void setCustom(Boolean custom)
    {
      this.custom = custom;
    }

    public Boolean isCustom()
    {
      return custom;
    }

    public void setBcAttrName(String bcAttrName)
    {
      this.bcAttrName = bcAttrName;
    }

    public String getBcAttrName()
    {
      return bcAttrName;
    }
    
    public void setMultiRepresented (Boolean multiRepresented)
      {
        this.multiRepresented = multiRepresented;
      }
      
  /**
   * Unlike the is-prefixed flags above, these three Boolean fields use get-prefixed accessors.
   */
  public Boolean getMultiRepresented()
      {
        return multiRepresented;
      }
  
  public void setMls(Boolean mls)
      {
        this.mls = mls;
      }
      
  public Boolean getMls()
      {
        return mls;
      }
  
  public void setMultiValued(Boolean multiValued)
      {
        this.multiValued = multiValued;
      }
  
  public Boolean getMultiValued()
      {
        return multiValued;
      }
}

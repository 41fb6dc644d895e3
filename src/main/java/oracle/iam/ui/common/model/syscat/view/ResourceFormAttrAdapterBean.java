package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/**
 * One form or user attribute as shown in the UI. The Boolean flags stay null unless set, while
 * length is a primitive and defaults to 0.
 */
public class ResourceFormAttrAdapterBean extends StaticModelAdapterBean
{
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String resourceId;

    @ModelAttr
    private String name;

    @ModelAttr
    private String displayName;

    @ModelAttr
    private String description;

    @ModelAttr
    private String dataType;

    @ModelAttr
    private String defaultValue;

    /**
     * Usually a lookup code. For the user manager and organization references, it holds a view
     * object class name instead.
     */
    @ModelAttr
    private String lookupCode;

    /**
     * Both retrieval paths in the provider fill this with the same value as displayName.
     */
    @ModelAttr
    private String refAttrName;

    /**
     * The provider sets PASSWORD, CHOICE or INPUT_TEXT_LOV. It stays null when no hint applies.
     */
    @ModelAttr
    private String displayHint;

    /**
     * For user attributes, 0 also means no maximum size was defined.
     */
    @ModelAttr
    private int length;

    @ModelAttr
    private Boolean bulkEnabled;

    @ModelAttr
    private Boolean encrypted;

    /**
     * Only user attributes set this, and then only when read-only. Form attributes leave it null.
     */
    @ModelAttr
    private Boolean mandatory;

    @ModelAttr
    private Boolean searchable;

    @ModelAttr
    private Boolean keyField;

    /**
     * Set only for user attributes. Form attributes leave it null.
     */
    @ModelAttr
    private Boolean createOnly;

    @ModelAttr
    private Boolean readOnly;

    @ModelAttr
    private Boolean itresource;

    public ResourceFormAttrAdapterBean()
    {
    }

    public ResourceFormAttrAdapterBean(Row row)
    {
        super(row);
    }

    /**
     * @param resourceId the resourceId to set
     */
    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }

    /**
     * @return the resourceId
     */
    public String getResourceId()
    {
        return resourceId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * @param bulkEnabled the bulkEnabled to set
     */
    public void setBulkEnabled(Boolean bulkEnabled)
    {
        this.bulkEnabled = bulkEnabled;
    }

    /**
     * @return the bulkEnabled
     */
    public Boolean getBulkEnabled()
    {
        return bulkEnabled;
    }

    /**
     * @param encrypted the encrypted to set
     */
    public void setEncrypted(Boolean encrypted)
    {
        this.encrypted = encrypted;
    }

    /**
     * @return the encrypted
     */
    public Boolean getEncrypted()
    {
        return encrypted;
    }

    /**
     * @param createOnly the createOnly to set
     */
    public void setCreateOnly(Boolean createOnly)
    {
        this.createOnly = createOnly;
    }

    /**
     * @return the createOnly
     */
    public Boolean getCreateOnly()
    {
        return createOnly;
    }

    /**
     * @param mandatory the mandatory to set
     */
    public void setMandatory(Boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    /**
     * @return the mandatory
     */
    public Boolean getMandatory()
    {
        return mandatory;
    }

    /**
     * @param searchable the searchable to set
     */
    public void setSearchable(Boolean searchable)
    {
        this.searchable = searchable;
    }

    /**
     * @return the searchable
     */
    public Boolean getSearchable()
    {
        return searchable;
    }

    /**
     * @param keyField the keyField to set
     */
    public void setKeyField(Boolean keyField)
    {
        this.keyField = keyField;
    }

    /**
     * @return the keyField
     */
    public Boolean getKeyField()
    {
        return keyField;
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    /**
     * @return the dataType
     */
    public String getDataType()
    {
        return dataType;
    }

    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * @param lookupCode the lookupCode to set
     */
    public void setLookupCode(String lookupCode)
    {
        this.lookupCode = lookupCode;
    }

    /**
     * @return the lookupCode
     */
    public String getLookupCode()
    {
        return lookupCode;
    }

    /**
     * @param length the length to set
     */
    public void setLength(int length)
    {
        this.length = length;
    }

    /**
     * @return the length
     */
    public int getLength()
    {
        return length;
    }

    /**
     * @param refAttrName the refAttrName to set
     */
    public void setRefAttrName(String refAttrName)
    {
        this.refAttrName = refAttrName;
    }

    /**
     * @return the refAttrName
     */
    public String getRefAttrName()
    {
        return refAttrName;
    }

    /**
     * @param readOnly the readOnly to set
     */
    public void setReadOnly(Boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    /**
     * @return the readOnly
     */
    public Boolean getReadOnly()
    {
        return readOnly;
    }

    /**
     * @param displayHint the displayHint to set
     */
    public void setDisplayHint(String displayHint)
    {
        this.displayHint = displayHint;
    }

    /**
     * @return the displayHint
     */
    public String getDisplayHint()
    {
        return displayHint;
    }

    /**
     * @param itresource the itresource to set
     */
    public void setItresource(Boolean itresource)
    {
        this.itresource = itresource;
    }

    /**
     * @return the itresource
     */
    public Boolean getItresource()
    {
        return itresource;
    }
}

/*
 * Holds one resource form for the model layer: its id, name, description, data set name, child
 * flag and the list of its attribute beans. Fields marked @ModelAttr, and the list marked
 * @ModelAccessorAttr, are the values declared to the StaticModelAdapterBean base, and the Row
 * constructor passes a row to that base. The getters for the list and the child flag replace null
 * with a default.
 */
package oracle.iam.ui.common.model.syscat.view;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.ui.platform.model.common.ModelAccessorAttr;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class ResourceFormAdapterBean extends StaticModelAdapterBean
{
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String id;

    @ModelAttr
    private String name;

    @ModelAttr
    private String description;

    @ModelAttr
    private String dataSetName;

    @ModelAttr
    private Boolean child;

    /**
     * Nested list of ResourceFormAttrAdapterBean entries, declared as an accessor rather than a
     * plain attribute.
     */
    @ModelAccessorAttr(type = ResourceFormAttrAdapterBean.class)
    private List<ResourceFormAttrAdapterBean> formAttrs;

    public ResourceFormAdapterBean()
    {
    }

    public ResourceFormAdapterBean(Row row)
    {
        super(row);
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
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
     * @param dataSetName the dataSetName to set
     */
    public void setDataSetName(String dataSetName)
    {
        this.dataSetName = dataSetName;
    }

    /**
     * @return the dataSetName
     */
    public String getDataSetName()
    {
        return dataSetName;
    }

    public void setFormAttrs(List<ResourceFormAttrAdapterBean> formAttrs)
    {
        this.formAttrs = formAttrs;
    }

    /**
     * @return the list of form attributes, never null
     */
    public List<ResourceFormAttrAdapterBean> getFormAttrs()
    {
        // Creates and stores an empty list on first need. A caller that adds to the returned list
        // therefore changes this bean's list, and repeated calls return the same instance.
        if (this.formAttrs == null)
        {
            this.formAttrs = new ArrayList<ResourceFormAttrAdapterBean>();
        }
        return this.formAttrs;
    }

    /**
     * @param child the child to set
     */
    public void setChild(Boolean child)
    {
        this.child = child;
    }

    /**
     * @return the child
     */
    public Boolean getChild()
    {
        // An unset flag, or one set to null, is stored as false on first read, so getChild never
        // returns null.
        if (child == null)
        {
            child = false;
        }
        return child;
    }
}

/*
 * Map-backed adapter bean that carries one additional-metadata row: the property name, its widget
 * type in datatype, its value, and the entity subtype and attribute it belongs to. All six fields
 * are marked @ModelAttr. The data provider fills them through setters after using the no-argument
 * constructor, while the Row constructors leave construction to MapModelAdapterBean.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.platform.model.common.MapModelAdapterBean;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.jbo.Row;

public class AdditionalMetadataAdapterBean extends MapModelAdapterBean {
    private static final long serialVersionUID = 1L;
    @ModelAttr
    private String name;
    @ModelAttr
    private String datatype;
    @ModelAttr
    private String value;
    @ModelAttr
    private String entityType;
    @ModelAttr
    private String entitySubtype;
    @ModelAttr
    private String attrName;

    /**
     * Passes the row and the migrate flag straight to MapModelAdapterBean, which decides what
     * migrate does.
     */
    public AdditionalMetadataAdapterBean(Row row, boolean migrate) {
        super(row, migrate);
    }

    public AdditionalMetadataAdapterBean(Row row) {
        super(row);
    }

    public AdditionalMetadataAdapterBean() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntitySubtype(String entitySubtype) {
        this.entitySubtype = entitySubtype;
    }

    public String getEntitySubtype() {
        return entitySubtype;
    }

    public void setAttrName(String attributeName) {
        this.attrName = attributeName;
    }

    public String getAttrName() {
        return attrName;
    }
}

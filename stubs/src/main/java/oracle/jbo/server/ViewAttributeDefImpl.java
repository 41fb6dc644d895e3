/*
 * Stand-in for the business-components framework's ViewAttributeDefImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

/** A view attribute: may be based on an entity attribute, carries a column name and a list of values. */
public class ViewAttributeDefImpl extends AttributeDefImpl {
    private AttributeDefImpl entityAttributeDef;
    private String columnName;
    private String lovName;

    public ViewAttributeDefImpl(String name, int index, Class javaType) {
        super(name, index, javaType);
        this.columnName = name;
    }

    public AttributeDefImpl getEntityAttributeDef() {
        return entityAttributeDef;
    }

    public void setEntityAttributeDef(AttributeDefImpl entityAttributeDef) {
        this.entityAttributeDef = entityAttributeDef;
    }

    /** Its own property, else (when based on an entity attribute) that attribute's. */
    public Object getProperty(String name) {
        Object value = super.getProperty(name);
        return value == null && entityAttributeDef != null ? entityAttributeDef.getProperty(name) : value;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getLOVName() {
        return lovName;
    }

    public void setLOVName(String lovName) {
        this.lovName = lovName;
    }

    private String aliasName;
    private boolean sdoHidden;

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setSDOHidden(boolean sdoHidden) {
        this.sdoHidden = sdoHidden;
    }
}

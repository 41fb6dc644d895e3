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

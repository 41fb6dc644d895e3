/*
 * Wraps a plain column as a user-defined form field. The constructor copies the column's schema,
 * name, xml tag, type and nullability, keeps the form name, and links the dependency straight to
 * the table named SDC.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column;

/**
 * A user-defined field added to a table through a form (an SDC row of the SDK form named after the
 * table). Its definition is the form field, so it depends on the form field table (SDC).
 */
public class UDDependency extends Dependency {

    private String sdk_name;

    /**
     * A user-defined field like the given column, on the form with the given name.
     */
    public UDDependency(Column column, String sdkName) {
        super(column.getSchema(), column.getName(), column.getXmlTag());
        setType(column.getType());
        setNullable(column.isNullable());
        this.sdk_name = sdkName;
        // Looked up by table name rather than by xml tag as in Dependency; without a schema the
        // field stays unlinked.
        if (column.getSchema() != null) {
            setDependency(column.getSchema().findTableByName("SDC"));
        }
    }

    /**
     * The name of the form (SDK_NAME) the field belongs to.
     */
    public String getSdk_name() {
        return sdk_name;
    }
}

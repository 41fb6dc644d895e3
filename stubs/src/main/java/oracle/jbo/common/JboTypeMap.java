/*
 * Stand-in for the business-components framework's JboTypeMap (Oracle-made, not served): the Java
 * type of an attribute stored in a column of a SQL type.
 */
package oracle.jbo.common;

public class JboTypeMap {
    public static String columnTypeToJavaType(String sqlType) {
        String type = sqlType == null ? "" : sqlType.toUpperCase();
        if (type.startsWith("VARCHAR") || type.startsWith("CHAR") || type.equals("CLOB"))
            return "java.lang.String";
        if (type.equals("NUMBER") || type.equals("NUMERIC") || type.equals("DECIMAL"))
            return "oracle.jbo.domain.Number";
        if (type.equals("INTEGER"))
            return "java.lang.Integer";
        if (type.equals("DATE"))
            return "oracle.jbo.domain.Date";
        if (type.equals("TIMESTAMP"))
            return "java.sql.Timestamp";
        if (type.equals("BIT"))
            return "java.lang.Boolean";
        return "java.lang.Object";
    }
}

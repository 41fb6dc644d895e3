/*
 * Lists the operand data types an expression can use. The enum links each type to its Java class
 * in both directions, gives the comparison operators allowed for it, and pulls type names out of
 * free text. All lookup tables are static maps that are filled once when the class loads.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum DataType implements Serializable {
    STRING("STRING"),
    BOOLEAN ("BOOLEAN"),
    INTEGER ("INTEGER"),
    DATE ("DATE"),
    DOUBLE ("DOUBLE"),
    EXPRESSION("EXPRESSION"),
    /**
     * The name and the text differ here. valueOf(String) needs "UNKNOWN", while getText returns
     * "ADD".
     */
    UNKNOWN("ADD");
    private String text;
    /**
     * Only five names are recognised, so EXPRESSION and UNKNOWN never come out of listValueOf.
     * Matching is case-sensitive.
     */
    private static final Pattern TYPE_PATTERN = Pattern.compile("(BOOLEAN|INTEGER|DOUBLE|STRING|DATE)");
    //Define data type map for some commonly used data types
    private static Map<Class, DataType> opssDataTypeMap = new HashMap<Class, DataType>() {
        {
            put(String.class, STRING);
            put(Boolean.class, BOOLEAN);
            put(Integer.class, INTEGER);
            // The key is java.sql.Date, so valueOf(java.util.Date.class) returns null.
            put(Date.class, DATE);
            put(Double.class, DOUBLE);
        }
    };
    private static Map<DataType,Class> toOpssDataTypeMap = new HashMap<DataType, Class>() {
        {
            put(STRING, String.class);
            put(BOOLEAN, Boolean.class);
            put(INTEGER, Integer.class);
            put(DATE, Date.class);
            put(DOUBLE, Double.class);
        }
    };

    /**
     * UNKNOWN maps to an empty list rather than being left out, so getOperators never returns null
     * for a constant.
     */
    private static Map<DataType, List<Operator>> dataTypeOperatorMap = new HashMap<DataType, List<Operator>>() {
        {
            put(STRING, new ArrayList<Operator>() {
                {
                    add(Operator.EQUAL);
                    add(Operator.CONTAINS);
                    add(Operator.BEGINS_WITH);
                    add(Operator.ENDS_WITH);
                    add(Operator.IN);
                }
            });
            put(BOOLEAN, new ArrayList<Operator>() {
                {
                    add(Operator.EQUAL);
                }
            });
            put(INTEGER, new ArrayList<Operator>() {
                {
                    add(Operator.EQUAL);
                    add(Operator.GREATER_THAN);
                    add(Operator.GREATER_THAN_EQUAL);
                    add(Operator.LESS_THAN);
                    add(Operator.LESS_THAN_EQUAL);
        
                }
            });
            put(DATE, new ArrayList<Operator>() {
                {
                    add(Operator.EQUAL);
                    add(Operator.GREATER_THAN);
                    add(Operator.GREATER_THAN_EQUAL);
                    add(Operator.LESS_THAN);
                    add(Operator.LESS_THAN_EQUAL);

                }
            });
           
            put(DOUBLE, new ArrayList<Operator>() {
                {
                    add(Operator.EQUAL);
                }
            });
            
            put(EXPRESSION, new ArrayList<Operator>() {
                {
                    add(Operator.AND);
                    add(Operator.OR);
                }
            });
            
            put(UNKNOWN, new ArrayList<Operator>() {
                {
                }
            });

        }
    };

    private DataType(String text) {
        this.text = text;
    }

    public List<Operator> getOperators() {

        // The list returned is the shared one held in the map, so a caller that changes it changes
        // the operators for every later caller.
        return dataTypeOperatorMap.get(this);

    }

    public static boolean hasAnyType(String typesStr) {
        if (typesStr == null) {
            return false;
        }
        Matcher m = TYPE_PATTERN.matcher(typesStr);
        // find looks for a substring, so "INTEGER,STRING" and "MYDATEFIELD" both give true, and
        // "integer" gives false.
        return m.find();
    }

    public static List<DataType> listValueOf(String typesStr) {
        List<DataType> dt = new ArrayList<DataType>();
        if (typesStr == null) {
            return dt;
        }
        Matcher m = TYPE_PATTERN.matcher(typesStr);
        // Each match is added in the order it appears, and repeats are kept. For example,
        // "STRING|DATE|STRING" gives [STRING, DATE, STRING].
        while (m.find()) {
        dt.add(valueOf(m.group(1)));
        }
        return dt;
    }
    public String getText() {
        return this.text;
    }

    private static final long serialVersionUID = 1L;

    /**
     * This overloads the built-in valueOf(String) and returns null for a class not listed in the
     * map.
     */
    public static DataType valueOf(Class clz) {
        return opssDataTypeMap.get(clz);
    }
    
    public Class toOpssDataType() {
        return toOpssDataTypeMap.get(this);
    }


}

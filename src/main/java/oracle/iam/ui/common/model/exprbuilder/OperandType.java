/*
 * Kinds an Operand reports through getType; Expression returns EXPRESSION, IntegerLiteral
 * INTEGER_LITERAL and OperandList LIST.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.io.Serializable;

public enum OperandType implements Serializable {
    ATRIBUTE,
    EXPRESSION,
    STRING_LITERAL,
    INTEGER_LITERAL,
    BOOLEAN_LITERAL,
    DATE_LITERAL,
    TIME_LITERAL,
    DATE_TIME_LITERAL,
    DOUBLE_LITERAL,
    LIST,
    UNKNOWN;

    private static final long serialVersionUID = 1L;
}

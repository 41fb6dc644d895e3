/*
 * Creates every kind of operand while handing out ids from one counter, so all nodes from the same
 * factory have distinct ids, which the id-based lookups in Expression and OperandList depend on.
 * Literal and attribute creators return null for null input without consuming an id.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.io.Serializable;

import oracle.jbo.Row;

public final class OperandFactory implements Serializable {

    /**
     * Next id to hand out; each create call takes it and then increments it.
     */
    private int lastId;

    public OperandFactory(int startId) {
        this.lastId = startId;
    }

    public Expression newExpression() {
        return new Expression(lastId++);
    }

    /**
     * Starting from lastId 10, the expression gets id 10 and its two unknown operands get 11 and
     * 12, leaving 13 for the next call; the operator stays UNKNOWN.
     */
    public Expression newDefaultExpression() {
        Expression expr = new Expression(lastId++); //no operator
        expr.addOperand(newUknownOperand());
        expr.addOperand(newUknownOperand());
        return expr;
    }

    public Expression newExpression(Operator operator, Operand ... operands) {
        return new Expression(lastId++, operator, operands);
    }

    public IntegerLiteral newIntegerLiteral(Integer integer){
        if (integer == null)
            return null;
        return new IntegerLiteral(lastId++, integer);
    }

    public StringLiteral newStringLiteral(String value){
        if(value == null)
            return null;
        return new StringLiteral(lastId++, value);
    }

    public DateLiteral newDateLiteral(String date) {
        if(date == null)
            return null;
        return new DateLiteral(lastId++, date);
    }

    public DoubleLiteral newDoubleLiteral(String doublePar) {
        if(doublePar == null)
            return null;
        return new DoubleLiteral(lastId++, doublePar);
    }

    public Attribute  newAttribute(Row row) {
        if(row == null)
            return null;
        return new Attribute (lastId++, row);
    }

    public Attribute newAttribute(AttributeEntry attributeEntry) {
        if(attributeEntry == null)
            return null;
        return new Attribute(lastId++, attributeEntry);
    }

    public UnknownOperand newUknownOperand() {
        return new UnknownOperand(lastId++);
    }

    public UnknownOperand newUknownOperand(DataType expectedDataType) {
        return new UnknownOperand(lastId++, expectedDataType);
    }

    public BooleanLiteral newBooleanLiteral(Boolean value) {
        if(value == null)
            return null;
        return new BooleanLiteral(lastId++, value);
    }

    public OperandList newOperandList() {
        return new OperandList(lastId++);
    }

    public OperandList newOperandList(DataType dataType) {
        return new OperandList(lastId++, dataType);
    }

}

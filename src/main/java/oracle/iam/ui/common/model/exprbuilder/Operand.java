/*
 * Contract every tree node meets: its kind, its data type, and an id.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.io.Serializable;

public interface Operand extends Serializable {

    public OperandType getType();

    public DataType getDataType();

    public int getId();
}

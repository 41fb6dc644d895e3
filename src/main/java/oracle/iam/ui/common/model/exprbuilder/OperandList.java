/*
 * Ordered collection of operands treated as one operand with a single data type, located by id
 * like Expression's children. Unlike Expression, it sets no parent links on what it holds.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OperandList implements Operand {

    private static final long serialVersionUID = 1L;

    private List<Operand> data = new ArrayList<Operand>();
    private int id;
    /**
     * Stays UNKNOWN unless the two-argument constructor supplies a type.
     */
    private DataType dataType = DataType.UNKNOWN;

    OperandList(int id) {
        this.id = id;
    }

    OperandList(int id, DataType dataType) {
        this(id);
        this.dataType = dataType;
    }

    public OperandType getType() { return OperandType.LIST; }

    public DataType getDataType() { return dataType; }

    public List<Operand> getValues() {
        return Collections.unmodifiableList(data);
    }

    public int size() {
        return data.size();
    }

    public void addValues(Operand ... data) {
        for(Operand d : data) {
            this.data.add(d);
        }
    }

    /**
     * Removes only the first entry whose id matches op; no match leaves the list unchanged.
     */
    public void removeValue(Operand op) {
        int sz = data.size();
        for (int i = 0; i < sz; i++) {
            if(data.get(i).getId() == op.getId()) {
                data.remove(i);
                break;
            }
        }
    }

    public int operandIndexOf(Operand operand) {
        int i = -1;
        for (Operand op : data) {
            ++i;
            if (operand.getId() == op.getId()) {
                return i;
            }
        }
        return -1;
    }

    public void setOperand(Operand oldOperand, Operand newOperand) {
        int inx = operandIndexOf(oldOperand);
        if (inx != -1) {
            data.set(inx, newOperand);
        }
    }

    @Override
    public String toString(){
        // Renders entries comma-separated in brackets, e.g. "[1,2]", and "[]" when empty.
        StringBuffer sbuf = new StringBuffer("[");
        int sz = data.size();
        if (sz > 0)
            sbuf.append(data.get(0));
        for (int i=1; i<sz; i++){
            sbuf.append(",").append(data.get(i).toString());
        }
        sbuf.append("]");
        return sbuf.toString();
    }

    public int getId() {
        return id;
    }
}

/*
 * Models a filter condition as a tree in which each Expression holds an Operator and an ordered
 * list of child Operands, and each child Expression points back to its parent. Children added
 * through the constructor, addOperand or setOperand get their parent link set, while getOperands
 * hands out only a read-only view. The tree can be rendered as infix text with raw attribute
 * names, as localized text with attribute display names, or in prefix form for CUSTOM operators.
 * toSearchRule walks the same tree to build nested platform SearchRule objects, with
 * getOIMOperandValue turning leaves into plain values.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;

public class Expression implements Operand {

    private static final long serialVersionUID = 1L;
    /**
     * A new or default-built expression has no real operator until setOperator is called.
     */
    private Operator operator = Operator.UNKNOWN;
    /**
     * Children in display and evaluation order; toString, toSearchRule and extractAttrNames all
     * branch on how many there are.
     */
    private List<Operand> operands = new ArrayList<Operand>();
    /**
     * Stays null for the root of a tree; it is set by whichever expression adopts this one as a
     * child.
     */
    private Expression parent = null;
    /**
     * toSearchRule looks this name up as a SearchCriteria.Operator constant, and for CUSTOM
     * operators it replaces the operator symbol in the rendered text.
     */
    private String operatorName;
    /**
     * May stay null; getDataType then reports UNKNOWN.
     */
    private DataType dataType;
    /**
     * Identity used by operandIndexOf in the parent to find this node, so it must be unique among
     * siblings.
     */
    private int id;

    /**
     * Base name of the bundle that holds the localized operator words looked up in
     * getLocalizedOperatorSymb.
     */
    private static String resourceBundle = "oracle.iam.ui.common.model.CommonModelBundle";

    private static String IN_OP_BUNDLEKEY = "oracle.iam.ui.common.model.exprbuilder.IN_OPERATOR";
    private static String CONTAINS_OP_BUNDLEKEY = "oracle.iam.ui.common.model.exprbuilder.CONTAINS_OPERATOR";
    private static String STARTS_WITH_OP_BUNDLEKEY = "oracle.iam.ui.common.model.exprbuilder.STARTS_WITH";
    private static String ENDS_WITH_OP_BUNDLEKEY = "oracle.iam.ui.common.model.exprbuilder.ENDS_WITH_OPERATOR";
    private static String AND_OP_BUNDLEKEY = "oracle.iam.ui.common.model.exprbuilder.AND_OPERATOR";
    private static String OR_OP_BUNDLEKEY = "oracle.iam.ui.common.model.exprbuilder.OR_OPERATOR";
    private static String NOT_OP_BUNDLEKEY = "oracle.iam.ui.common.model.exprbuilder.NOT_OPERATOR";

    /** Creates an expression without operator and operands. */
    Expression(int id){
        this.id = id;
    }

    /**
     * Only OR, AND and NOT get an operatorName here; any other operator leaves it null, so
     * toSearchRule returns null until setOperatorName is called.
     */
    Expression(int id, Operator operator, Operand ... operands){
        this.id=id;
        this.operator=operator;
        if (operator == Operator.OR || operator == Operator.AND || operator == Operator.NOT)
            operatorName = operator.toString();
        for (Operand o : operands) {
            this.operands.add(o);
            //set expression as the parent for each sub-expression
            if (o instanceof Expression)
            ((Expression)o).setParent(this);
        }
    }

    public OperandType getType() { return OperandType.EXPRESSION; }

    @Override
    public DataType getDataType() {
        // Substitutes UNKNOWN so callers never receive null.
        return dataType == null ? DataType.UNKNOWN : dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    /* get the expression in prefix notation form, e.g. "SYMB(operand1,operand2)" */
    private String toPrefixString() {
        StringBuffer sbuf = new StringBuffer();
        int sz = operands.size();
        String symb = operator.getSymbol();
        // CUSTOM operators have no fixed symbol, so the stored operatorName is printed instead.
        if (operator == Operator.CUSTOM)
            symb = getOperatorName();
        sbuf.append(symb).append("(");
        // With no operands the result is just the symbol followed by "()".
        if (sz > 0)
            sbuf.append(operands.get(0));
        for (int i=1; i < sz; i++) {
            sbuf.append(",").append(operands.get(i));
        }
        sbuf.append(")");
        return sbuf.toString();
    }

    /**
     * Same prefix layout as toPrefixString, but with the localized symbol, attribute display
     * names, and nested expressions rendered through toLocalizedString.
     */
    private String toLocalizedPrefixString() {
        StringBuffer sbuf = new StringBuffer();
        int sz = operands.size();
        String symb = getLocalizedOperatorSymb(operator);
        if (operator == Operator.CUSTOM)
            symb = getOperatorName();
        sbuf.append(symb).append("(");
        if (sz > 0) {
            String operandsStr = operands.get(0).toString();
            if (operands.get(0) instanceof Attribute)
                operandsStr = ((Attribute)operands.get(0)).getAttributeDisplayName();
            else if (operands.get(0) instanceof Expression)
                operandsStr = ((Expression)operands.get(0)).toLocalizedString();
            sbuf.append(operandsStr);
        }
        for (int i=1; i < sz; i++) {
            String operandsStr = operands.get(i).toString();
            if (operands.get(i) instanceof Attribute)
                operandsStr = ((Attribute)operands.get(i)).getAttributeDisplayName();
            else if (operands.get(i) instanceof Expression)
                operandsStr = ((Expression)operands.get(i)).toLocalizedString();
            sbuf.append(",").append(operandsStr);
        }
        sbuf.append(")");
        return sbuf.toString();
    }

    /**
     * Infix rendering with localized operator words and each operand's own toString, so attributes
     * appear under their raw names.
     */
    @Override
    public String toString(){

        // CUSTOM expressions always use prefix form, whatever the operand count.
        if (operator == Operator.CUSTOM)
            return toPrefixString();

        int sz = operands.size();
        String symb = getLocalizedOperatorSymb(operator);

        StringBuffer sbuf = new StringBuffer();
        switch (sz) {
            case 0 :
                sbuf.append(symb);
                break;
            case 1 :
                sbuf.append(symb).append(" ").append(operands.get(0).toString());
                break;
            case 2 :
                // Only the two-operand case is wrapped in parentheses, which keeps nested binary
                // expressions unambiguous when printed inside each other.
                sbuf.append(" ( ").append(operands.get(0)).append(" ").append(symb).append(" ").append(operands.get(1)).append(" ) ");
                break;
            default:
                // Three or more operands are joined by the symbol without parentheses: for AND
                // over x, y and z the loop builds " AND y AND z" and the insert at position 0 then
                // puts x in front, giving "x AND y AND z".
                for (int i=1; i < sz; i++) {
                    sbuf.append(" ").append(symb).append(" ").append(operands.get(i));
                }
                sbuf.insert(0, operands.get(0));
        }

        return sbuf.toString();
    }

    /**
     * Copies display names from the map, keyed by attribute name, onto the attribute operands,
     * following the same shape as extractAttrNames; names missing from the map leave the current
     * display name unchanged.
     */
    public void setAttrOperandDisplayName(Map<String, String> displayNameMap){
        if (operator == Operator.CUSTOM ) {
            if (displayNameMap.containsKey(((Attribute)operands.get(0)).getAttributeName()))
                ((Attribute)operands.get(0)).setAttributeDisplayName(displayNameMap.get(((Attribute)operands.get(0)).getAttributeName()));
        }
        int sz = operands.size();
        switch (sz) {
            case 0 :
                break;
            case 1 :
                if (operands.get(0) instanceof Expression)
                    ((Expression)operands.get(0)).setAttrOperandDisplayName(displayNameMap);
                break;
            case 2 :
                if (operands.get(0) instanceof Attribute) {
                    if (displayNameMap.containsKey(((Attribute)operands.get(0)).getAttributeName()))
                        ((Attribute)operands.get(0)).setAttributeDisplayName(displayNameMap.get(((Attribute)operands.get(0)).getAttributeName()));
                }
                else if (operands.get(0) instanceof Expression)
                    ((Expression)operands.get(0)).setAttrOperandDisplayName(displayNameMap);
                if (operands.get(1) instanceof Expression)
                    ((Expression)operands.get(1)).setAttrOperandDisplayName(displayNameMap);
                break;
            default:
                if (displayNameMap.containsKey(((Attribute)operands.get(0)).getAttributeName()))
                    ((Attribute)operands.get(0)).setAttributeDisplayName(displayNameMap.get(((Attribute)operands.get(0)).getAttributeName()));
        }
    }
    /**
     * Mirrors toString case by case but shows attributes by display name and recurses into child
     * expressions, so setAttrOperandDisplayName should run first for the names to be filled in.
     */
    public String toLocalizedString() {

        if (operator == Operator.CUSTOM) {
            return toLocalizedPrefixString();
        }

        int sz = operands.size();
        String symb = getLocalizedOperatorSymb(operator);

        StringBuffer sbuf = new StringBuffer();
        switch (sz) {
            case 0 :
                sbuf.append(symb);
                break;
            case 1 :
                String operandsStr = operands.get(0).toString();
                if (operands.get(0) instanceof Attribute)
                    operandsStr = ((Attribute)operands.get(0)).getAttributeDisplayName();
                else if (operands.get(0) instanceof Expression)
                    operandsStr = ((Expression)operands.get(0)).toLocalizedString();
                sbuf.append(symb).append(" ").append(operandsStr);
                break;
            case 2 :
                String operandsStr1 = operands.get(0).toString();
                if (operands.get(0) instanceof Attribute)
                    operandsStr1 = ((Attribute)operands.get(0)).getAttributeDisplayName();
                else if (operands.get(0) instanceof Expression)
                    operandsStr1 = ((Expression)operands.get(0)).toLocalizedString();
                String operandsStr2 = operands.get(1).toString();
                if (operands.get(1) instanceof Attribute)
                    operandsStr2 = ((Attribute)operands.get(1)).getAttributeDisplayName();
                else if (operands.get(1) instanceof Expression)
                    operandsStr2 = ((Expression)operands.get(1)).toLocalizedString();
                sbuf.append(" ( ").append(operandsStr1).append(" ").append(symb).append(" ").append(operandsStr2).append(" ) ");
                break;
            default:
                for (int i=1; i < sz; i++) {
                    String operandsStr3 = operands.get(i).toString();
                    if (operands.get(i) instanceof Attribute)
                        operandsStr3 = ((Attribute)operands.get(i)).getAttributeDisplayName();
                    else if (operands.get(i) instanceof Expression)
                        operandsStr3 = ((Expression)operands.get(i)).toLocalizedString();
                    sbuf.append(" ").append(symb).append(" ").append(operandsStr3);
                }
                String operandsStr4 = operands.get(0).toString();
                if (operands.get(0) instanceof Attribute)
                    operandsStr4 = ((Attribute)operands.get(0)).getAttributeDisplayName();
                else if (operands.get(0) instanceof Expression)
                    operandsStr4 = ((Expression)operands.get(0)).toLocalizedString();
                sbuf.insert(0, operandsStr4);
        }

        return sbuf.toString();
    }

    /**
     * Collects attribute names in left-to-right order: CUSTOM and three-or-more-operand
     * expressions contribute only their first operand, while a two-operand expression takes its
     * left attribute or recurses into either side that is an expression.
     */
    public List<String> extractAttrNames() {
        List<String> names = new ArrayList<String>();

        if (operator == Operator.CUSTOM) {
            names.add(((Attribute)operands.get(0)).getAttributeName());
            return names;
        }

        int sz = operands.size();

        switch (sz) {
            case 0 :
                break;
            case 1 :
                if (operands.get(0) instanceof Expression)
                    names.addAll((((Expression)operands.get(0)).extractAttrNames()));
                break;
            case 2 :
                if (operands.get(0) instanceof Attribute)
                    names.add(((Attribute)operands.get(0)).getAttributeName());
                else if (operands.get(0) instanceof Expression)
                    names.addAll(((Expression)operands.get(0)).extractAttrNames());
                if (operands.get(1) instanceof Expression)
                    names.addAll(((Expression)operands.get(1)).extractAttrNames());
                break;
            default:
                names.add(((Attribute)operands.get(0)).getAttributeName());
        }
        return names;
    }

    /**
     * Appends in the given order and makes this expression the parent of every Expression among
     * them.
     */
    public void addOperand(Operand... operands) {
        for (Operand op : operands) {
            this.operands.add(op);
            if (op instanceof Expression)
                ((Expression)op).setParent(this);
        }
    }

    /**
     * Inserts at index i, shifting later operands right; List.add throws if i is outside 0..size.
     */
    public void addOperand(int i, Operand operand) {
        operands.add(i, operand);
        if (operand instanceof Expression)
            ((Expression)operand).setParent(this);
    }

    /**
     * Matches by id rather than by equals, so a different object carrying the same id counts as a
     * match; returns -1 when no operand matches.
     */
    public int operandIndexOf(Operand operand) {
        int i = -1;
        for (Operand op : operands) {
            ++i;
            if (operand.getId() == op.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps the operand in place so its position is kept; if oldOperand's id is not found, nothing
     * changes.
     */
    public void setOperand(Operand oldOperand, Operand newOperand) {
        int inx = operandIndexOf(oldOperand);
        if (inx != -1) {
            operands.set(inx, newOperand);
            if (newOperand instanceof Expression)
                ((Expression)newOperand).setParent(this);
        }
    }

    /**
     * Removes only the first operand whose id matches; an unmatched operand leaves the list as it
     * was.
     */
    public void removeOperand(Operand operand) {
        int inx = operandIndexOf(operand);
        if (inx != -1) {
            operands.remove(inx);
            if (operand instanceof Expression)
                ((Expression)operand).setParent(this);
        }
    }

    /**
     * Read-only view, so changes go through the add, set and remove methods that maintain the
     * parent links.
     */
    public List<Operand> getOperands() {
        return Collections.unmodifiableList(operands);
    }

    public boolean hasOperands() {
        return !operands.isEmpty();
    }


    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public Operator getOperator(){
        return this.operator;
    }

    public Expression getParent() {
        return parent;
    }

    public void setParent(Expression parent){
        this.parent=parent;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getId() {
        return id;
    }

    /**
     * Builds a platform SearchRule from this subtree, recursing into child expressions and turning
     * leaves into values through getOIMOperandValue.
     */
    public SearchRule toSearchRule(){
        int sz = operands.size();
        // Expressions with no operatorName, which includes every non-AND/OR/NOT operator not given
        // one explicitly, yield null.
        if (this.operatorName == null)
            return null;
        // Enum valueOf throws IllegalArgumentException if the name matches no
        // SearchCriteria.Operator constant.
        SearchCriteria.Operator symb = SearchCriteria.Operator.valueOf(this.operatorName);
        SearchRule sc = null;
        Object firstArg;
        Object secondArg;
        switch (sz) {
            case 2 :
                firstArg = operands.get(0) instanceof Expression ? ((Expression)operands.get(0)).toSearchRule() : getOIMOperandValue(operands.get(0));
                secondArg = operands.get(1) instanceof Expression ? ((Expression)operands.get(1)).toSearchRule() : getOIMOperandValue(operands.get(1));
                sc = new SearchRule(firstArg, secondArg, symb);
                break;
            // With operands a, b and c this produces rule(rule(a,b),c); with a single operand the
            // loop never runs and null is returned, and at least one operand is expected because
            // get(0) is read first.
            default:
                // chain the operands left to right into nested rules
                firstArg = operands.get(0) instanceof Expression ? ((Expression)operands.get(0)).toSearchRule() : getOIMOperandValue(operands.get(0));
                for (int i=1; i<sz; i++) {
                    secondArg = operands.get(i) instanceof Expression ? ((Expression)operands.get(i)).toSearchRule() : getOIMOperandValue(operands.get(i));
                    sc = new SearchRule(firstArg, secondArg, symb);
                    firstArg = sc;
                }
        }

        return sc;
    }

    /**
     * Reduces a leaf to what SearchRule takes: an attribute's name, a literal's stored value, or
     * the toString text of any other operand; a null operand gives null.
     */
    public Object getOIMOperandValue(Operand op) {

        Object retVal = null;
        if (op == null)
            return retVal;

        if (op instanceof Attribute)
            retVal = ((Attribute)op).getAttributeName();
        else if (op instanceof StringLiteral)
            retVal = ((StringLiteral)op).getValue();
        else if (op instanceof IntegerLiteral)
            retVal = ((IntegerLiteral)op).getValue();
        else if (op instanceof DateLiteral)
            retVal = ((DateLiteral)op).getValue();
        else if (op instanceof DoubleLiteral)
            retVal = ((DoubleLiteral)op).getValue();
        else
            retVal = op.toString();

        return retVal;
    }

    /**
     * Returns null for a null operator, bundle text for BEGINS_WITH, CONTAINS, ENDS_WITH, IN, AND,
     * OR and NOT, and the operator's plain symbol for every other operator.
     */
    public static String getLocalizedOperatorSymb(Operator op) {
        String symb = null;
        if (op != null) {
            symb = op.getSymbol();

            if (Operator.BEGINS_WITH.equals(op)) {
                symb = UIResourceBundleUtil.getStringFromResourceBundle(resourceBundle, STARTS_WITH_OP_BUNDLEKEY);
            }
            else if (Operator.CONTAINS.equals(op)) {
                symb = UIResourceBundleUtil.getStringFromResourceBundle(resourceBundle, CONTAINS_OP_BUNDLEKEY);
            }
            else if (Operator.ENDS_WITH.equals(op)) {
                symb = UIResourceBundleUtil.getStringFromResourceBundle(resourceBundle, ENDS_WITH_OP_BUNDLEKEY);
            }
            else if (Operator.IN.equals(op)) {
                symb = UIResourceBundleUtil.getStringFromResourceBundle(resourceBundle, IN_OP_BUNDLEKEY);
            }
            else if (Operator.AND.equals(op)) {
                symb = UIResourceBundleUtil.getStringFromResourceBundle(resourceBundle, AND_OP_BUNDLEKEY);
            }
            else if (Operator.OR.equals(op)) {
                symb = UIResourceBundleUtil.getStringFromResourceBundle(resourceBundle, OR_OP_BUNDLEKEY);
            }
            else if (Operator.NOT.equals(op)) {
                symb = UIResourceBundleUtil.getStringFromResourceBundle(resourceBundle, NOT_OP_BUNDLEKEY);
            }
        }
        return symb;
    }


}

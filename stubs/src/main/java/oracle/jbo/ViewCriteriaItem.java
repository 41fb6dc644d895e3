/*
 * Stand-in for the business-components framework's ViewCriteriaItem (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

/** One condition of a criteria row: attribute, operator ("=" by default), values and conjunction (0 AND, 1 OR). */
public class ViewCriteriaItem {
    private final String name;
    private final AttributeDef attributeDef;
    private String operator = "=";
    private int conjunction;
    private final List<Object> values = new ArrayList<Object>();

    public ViewCriteriaItem(String name, AttributeDef attributeDef) {
        this.name = name;
        this.attributeDef = attributeDef;
    }

    public String getName() {
        return name;
    }

    public AttributeDef getAttributeDef() {
        return attributeDef;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getConjunction() {
        return conjunction;
    }

    public void setConjunction(int conjunction) {
        this.conjunction = conjunction;
    }

    public void setValue(Object value) {
        values.clear();
        values.add(value);
    }

    public void setValue(int index, Object value) {
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
    }

    public Object getValue(int index) {
        return index < values.size() ? values.get(index) : null;
    }
}

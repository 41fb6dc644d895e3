/*
 * An immutable holder: all three values are set once by a constructor and only read afterwards,
 * and nothing here checks them.
 */
package oracle.iam.ui.platform.model.filter;

import java.io.Serializable;

/** An attribute, a value and an optional operator to filter a view object on. */
public class FilterCriteriaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final Object value;
    private final String operator;

    public FilterCriteriaItem(String name, Object value) {
        // The two-argument form leaves the operator null, the case where no operator is given.
        this(name, value, null);
    }

    public FilterCriteriaItem(String name, Object value, String operator) {
        this.name = name;
        this.value = value;
        this.operator = operator;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public String getOperator() {
        return operator;
    }
}

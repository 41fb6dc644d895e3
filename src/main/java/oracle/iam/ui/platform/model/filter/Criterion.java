/*
 * An immutable condition that writes itself onto a view criteria row. Criteria holds several of
 * these and applies them one by one.
 */
package oracle.iam.ui.platform.model.filter;

import java.io.Serializable;

import oracle.jbo.ViewCriteriaRow;

/** One search condition: attribute name, value and comparator (EQUAL when none is given). */
public class Criterion implements Serializable, Filter {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final Object value;
    private final Comparator comparator;

    public Criterion(String name, Object value) {
        this(name, value, Comparator.EQUAL);
    }

    public Criterion(String name, Object value, Comparator comparator) {
        this.name = name;
        this.value = value;
        // A null comparator is taken as EQUAL, so getComparator never returns null.
        this.comparator = comparator == null ? Comparator.EQUAL : comparator;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public Comparator getComparator() {
        return comparator;
    }

    public String toString() {
        // Joins name, comparator and value with single spaces; a null value prints as null.
        return name + " " + comparator + " " + value;
    }

    /** Puts the condition on the criteria row: the value, and the comparator when it is not EQUAL. */
    public void apply(ViewCriteriaRow row) {
        row.setAttribute(name, value);
        // EQUAL leaves the row's operator untouched; any other comparator is passed as its
        // constant name.
        if (comparator != Comparator.EQUAL) {
            row.setOperator(name, comparator.name());
        }
    }
}

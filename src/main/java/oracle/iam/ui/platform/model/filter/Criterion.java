package oracle.iam.ui.platform.model.filter;

import java.io.Serializable;

/** One search condition: attribute name, value and comparator (EQUAL when none is given). */
public class Criterion implements Serializable {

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
        return name + " " + comparator + " " + value;
    }
}

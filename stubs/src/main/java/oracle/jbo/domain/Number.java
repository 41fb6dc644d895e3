/*
 * Stand-in for the business-components framework's Number (Oracle-made, not served): a database number.
 */
package oracle.jbo.domain;

import java.math.BigDecimal;

public class Number implements java.io.Serializable {
    private final BigDecimal value;

    public Number(BigDecimal value) {
        this.value = value;
    }

    public Number(long value) {
        this.value = BigDecimal.valueOf(value);
    }

    public int intValue() {
        return value.intValue();
    }

    /** An Integer when the number is a whole number that fits, else a Double. */
    public Object getValue() {
        try {
            return value.intValueExact();
        } catch (ArithmeticException e) {
            return value.doubleValue();
        }
    }

    public String toString() {
        return value.toPlainString();
    }
}

/*
 * Turns a filter expression into a connector framework Filter by running it as a Groovy script.
 * The script statically imports this class's builder functions. Each function wraps one
 * FilterBuilder call over an attribute built from a name and a value.
 */
package oracle.iam.connectors.icfcommon.recon;

import groovy.lang.GroovyShell;

import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;

import org.identityconnectors.framework.common.objects.AttributeBuilder;
import org.identityconnectors.framework.common.objects.filter.Filter;
import org.identityconnectors.framework.common.objects.filter.FilterBuilder;

/**
 * Makes the search filter of a reconciliation task from its Filter parameter, a Groovy
 * expression over the functions below, e.g. {@code and(startsWith('__NAME__', 'J'), not(equalTo('status', 'x')))}.
 */
final class GroovyFilterBuilder {

    private GroovyFilterBuilder() {
    }

    static Filter build(String expression) {
        Object filter;
        try {
            // The import line, ended by a newline, lets the expression call equalTo, and and the
            // other functions without a class name. The shell uses this class's loader so that the
            // import and the framework classes resolve.
            filter = new GroovyShell(GroovyFilterBuilder.class.getClassLoader()).evaluate(
                "import static " + GroovyFilterBuilder.class.getName() + ".*\n" + expression);
        } catch (RuntimeException e) {
            // Any script error becomes an IntegrationException that names the expression.
            throw new IntegrationException("Invalid filter [" + expression + "]", e);
        }
        // A script that evaluates to anything else, such as a string or null, is refused;
        // instanceof is false for null.
        if (!(filter instanceof Filter)) {
            throw new IntegrationException("The filter [" + expression + "] gives no filter");
        }
        return (Filter) filter;
    }

    public static Filter equalTo(String name, Object value) {
        return FilterBuilder.equalTo(AttributeBuilder.build(name, value));
    }

    public static Filter startsWith(String name, String value) {
        return FilterBuilder.startsWith(AttributeBuilder.build(name, value));
    }

    public static Filter endsWith(String name, String value) {
        return FilterBuilder.endsWith(AttributeBuilder.build(name, value));
    }

    public static Filter contains(String name, String value) {
        return FilterBuilder.contains(AttributeBuilder.build(name, value));
    }

    public static Filter greaterThan(String name, Object value) {
        return FilterBuilder.greaterThan(AttributeBuilder.build(name, value));
    }

    public static Filter lessThan(String name, Object value) {
        return FilterBuilder.lessThan(AttributeBuilder.build(name, value));
    }

    /**
     * Takes exactly two operands, so three conditions nest as and(a, and(b, c)).
     */
    public static Filter and(Filter left, Filter right) {
        return FilterBuilder.and(left, right);
    }

    public static Filter or(Filter left, Filter right) {
        return FilterBuilder.or(left, right);
    }

    public static Filter not(Filter filter) {
        return FilterBuilder.not(filter);
    }
}

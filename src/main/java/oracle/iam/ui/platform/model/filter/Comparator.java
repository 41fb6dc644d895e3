/*
 * Defines the filter comparators used by UI search models and translates each one three ways:
 * getOperator gives the SearchCriteria operator, getPattern gives an optional wildcard pattern,
 * and fuzzyValueOf turns loose text tokens into a constant. All three work by lookups in static
 * maps that are filled once when the enum class loads.
 */
package oracle.iam.ui.platform.model.filter;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.platform.entitymgr.vo.SearchCriteria.Operator;

public enum Comparator {

	BEGINS_WITH, ANY, AND, OR, NOT, GREATER_THAN, GREATER_EQUAL, LESS_THAN, LESS_EQUAL, CONTAINS, DOES_NOT_CONTAIN,
	DOES_NOT_BEGIN_WITH, ENDS_WITH, DOES_NOT_END_WITH, EQUAL, NOT_EQUAL, BEFORE, ONORBEFORE, AFTER, ONORAFTER, IN,
	NOT_IN, IN_HIERARCHY, RAW_LDAP_QUERY;

	/**
	 * Every constant except ANY has an entry, so getOperator returns null only for ANY. The four
	 * date comparators reuse the ordering operators; for example, BEFORE becomes LESS_THAN.
	 */
	private static final Map<Comparator, Operator> OIM_MATCHERS = new HashMap<Comparator, Operator>() {
		{
			put(Comparator.AND, Operator.AND);
			put(Comparator.OR, Operator.OR);
			put(Comparator.NOT, Operator.NOT);
			put(Comparator.GREATER_THAN, Operator.GREATER_THAN);
			put(Comparator.GREATER_EQUAL, Operator.GREATER_EQUAL);
			put(Comparator.LESS_THAN, Operator.LESS_THAN);
			put(Comparator.LESS_EQUAL, Operator.LESS_EQUAL);
			put(Comparator.CONTAINS, Operator.CONTAINS);
			put(Comparator.DOES_NOT_CONTAIN, Operator.DOES_NOT_CONTAIN);
			put(Comparator.BEGINS_WITH, Operator.BEGINS_WITH);
			put(Comparator.DOES_NOT_BEGIN_WITH, Operator.DOES_NOT_BEGIN_WITH);
			put(Comparator.ENDS_WITH, Operator.ENDS_WITH);
			put(Comparator.DOES_NOT_END_WITH, Operator.DOES_NOT_END_WITH);
			put(Comparator.EQUAL, Operator.EQUAL);
			put(Comparator.NOT_EQUAL, Operator.NOT_EQUAL);
			// date operators
			put(Comparator.BEFORE, Operator.LESS_THAN);
			put(Comparator.ONORBEFORE, Operator.LESS_EQUAL);
			put(Comparator.AFTER, Operator.GREATER_THAN);
			put(Comparator.ONORAFTER, Operator.GREATER_EQUAL);
			put(Comparator.IN, Operator.IN);
			put(Comparator.NOT_IN, Operator.NOT_IN);
			put(Comparator.IN_HIERARCHY, Operator.IN_HIERARCHY);
			put(Comparator.RAW_LDAP_QUERY, Operator.RAW_LDAP_QUERY);
		}
	};

	/**
	 * Only four comparators have a pattern. The {0} slot marks where the value goes, so CONTAINS
	 * with the value abc gives *abc*, and EQUAL gives the bare value.
	 */
	private static Map<Comparator, String> OIM_PATTERN_MAP = new HashMap<Comparator, String>() {
		{
			put(Comparator.BEGINS_WITH, "{0}*");
			put(Comparator.ENDS_WITH, "*{0}");
			put(Comparator.EQUAL, "{0}");
			put(Comparator.CONTAINS, "*{0}*");
		}
	};

	/**
	 * HashMap accepts a null key, so a null token resolves to EQUAL. Several tokens share one
	 * target: ISBLANK and ISNOTBLANK both give EQUAL, and BETWEEN gives IN.
	 */
	private static final Map<String, Comparator> FUZZY_VALUES = new HashMap<String, Comparator>() {
		{
			put(null, Comparator.EQUAL);
			put("exact_match", Comparator.EQUAL);
			put("=", Comparator.EQUAL);
			put("<>", Comparator.NOT_EQUAL);
			put("<", Comparator.LESS_THAN);
			put(">", Comparator.GREATER_THAN);
			put("<=", Comparator.LESS_EQUAL);
			put(">=", Comparator.GREATER_EQUAL);
			put("BETWEEN", Comparator.IN);
			put("NOTBETWEEN", Comparator.NOT_IN);
			put("EQUALS", Comparator.EQUAL);
			put("*", Comparator.ANY);
			put("CONTAINS", Comparator.CONTAINS);
			put("DOESNOTCONTAIN", Comparator.DOES_NOT_CONTAIN);
			put("DOES_NOT_BEGIN_WITH", Comparator.DOES_NOT_BEGIN_WITH);
			put("DOES_NOT_END_WITH", Comparator.DOES_NOT_END_WITH);
			put("STARTSWITH", Comparator.BEGINS_WITH);
			put("ENDSWITH", Comparator.ENDS_WITH);
			put("LIKE", Comparator.CONTAINS);
			put("ISBLANK", Comparator.EQUAL);
			put("ISNOTBLANK", Comparator.EQUAL);
		}
	};

	/**
	 * Returns null for ANY, because ANY is the one constant with no mapped operator.
	 */
	public Operator getOperator() {
		return OIM_MATCHERS.get(this);
	}

	/**
	 * Returns null for every comparator other than BEGINS_WITH, ENDS_WITH, EQUAL and CONTAINS.
	 */
	public String getPattern() {
		return OIM_PATTERN_MAP.get(this);
	}

	/**
	 * The alias table is checked first, so STARTSWITH gives BEGINS_WITH. Any other token must
	 * match a constant name exactly, as with BEGINS_WITH itself. Both lookups are case-sensitive,
	 * so contains makes valueOf throw IllegalArgumentException. Null never reaches valueOf,
	 * because the table maps null.
	 */
	public static Comparator fuzzyValueOf(String value) {
		Comparator c = FUZZY_VALUES.get(value);
		if (c == null)
			c = Comparator.valueOf(value);
		return c;
	}

}

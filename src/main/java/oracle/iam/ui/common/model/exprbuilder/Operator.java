/*
 * Defines the expression builder's operators and two static lookup tables that tie them to
 * SearchCriteria operators. Each operator carries a display symbol and a display text. One table
 * maps a SearchCriteria operator name to an Operator. The other is keyed by a data type's string
 * followed by the operator's constant name, and says which SearchCriteria operator a comparison on
 * that type uses. getOpssFunctionName reads the second table, so the pairs put there decide which
 * operators each type supports.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * This class is tied to the SearchCriteria.Operator class of OIM to implement the Expression Builder functionality.
 * 
 */
public enum Operator {

	/**
	 * The first argument is returned by getSymbol and the second by getTextVal; CUSTOM and UNKNOWN
	 * are put in neither lookup table, so lookups for them find nothing.
	 */
	EQUAL("=", "equals"), 
	GREATER_THAN(">", "greater than"), 
	GREATER_THAN_EQUAL(">=", "greater than equals"), 
	LESS_THAN("<","less than"), 
	LESS_THAN_EQUAL("=<", " less than equals"), 
	CONTAINS("Contains", "Contains"), 
	BEGINS_WITH("Begins with", "Begins with"), 
	ENDS_WITH("Ends with", "Ends with"), 
	AND("AND", "AND"), 
	OR("OR", "OR"), 
	NOT("!", "NOT"), 
	IN("IN", "IN"), 
	CUSTOM("-", "-"), 
	UNKNOWN("unknown", "unknown");

	private static final long serialVersionUID = 1L;

	// Maps SearchCriteria operator names to the expression builder operators.
	private static Map<String, Operator> opMatch = new HashMap<String, Operator>() {
		private static final long serialVersionUID = 1L;
		{
			// Keys come from SearchCriteria.Operator.toString, so a lookup must use that same
			// form; GREATER_EQUAL and LESS_EQUAL land on GREATER_THAN_EQUAL and LESS_THAN_EQUAL.
			put(SearchCriteria.Operator.AND.toString(), Operator.AND);
			put(SearchCriteria.Operator.OR.toString(), Operator.OR);
			put(SearchCriteria.Operator.NOT.toString(), Operator.NOT);
			put(SearchCriteria.Operator.EQUAL.toString(), Operator.EQUAL);
			put(SearchCriteria.Operator.GREATER_THAN.toString(), Operator.GREATER_THAN);
			put(SearchCriteria.Operator.GREATER_EQUAL.toString(), Operator.GREATER_THAN_EQUAL);
			put(SearchCriteria.Operator.LESS_THAN.toString(), Operator.LESS_THAN);
			put(SearchCriteria.Operator.LESS_EQUAL.toString(), Operator.LESS_THAN_EQUAL);
			put(SearchCriteria.Operator.CONTAINS.toString(), Operator.CONTAINS);
			put(SearchCriteria.Operator.BEGINS_WITH.toString(), Operator.BEGINS_WITH);
			put(SearchCriteria.Operator.ENDS_WITH.toString(), Operator.ENDS_WITH);
			put(SearchCriteria.Operator.IN.toString(), Operator.IN);
		}
	};

	private String symbol;
	private String textVal;

/*	Maps a data type and operator pair to the name of the matching
	SearchCriteria operator.*/
	private static Map<String, String> opssFuncMap = new HashMap<String, String>() {
		{
			// Each key is the type's toString followed directly by the enum constant name, with no
			// separator, and each value is a SearchCriteria operator name; enum constants are
			// created before these static fields, so EQUAL and the others can be used here.
			put(DataType.STRING.toString() + EQUAL.toString(), SearchCriteria.Operator.EQUAL.toString());
			put(DataType.STRING.toString() + CONTAINS.toString(), SearchCriteria.Operator.CONTAINS.toString());
			put(DataType.STRING.toString() + BEGINS_WITH.toString(), SearchCriteria.Operator.BEGINS_WITH.toString());
			put(DataType.STRING.toString() + ENDS_WITH.toString(), SearchCriteria.Operator.ENDS_WITH.toString());
			put(DataType.STRING.toString() + IN.toString(), SearchCriteria.Operator.IN.toString());
			put(DataType.BOOLEAN.toString() + EQUAL.toString(), SearchCriteria.Operator.EQUAL.toString());
			put(DataType.INTEGER.toString() + EQUAL.toString(), SearchCriteria.Operator.EQUAL.toString());
			
			put(DataType.INTEGER.toString() + GREATER_THAN.toString(), SearchCriteria.Operator.GREATER_THAN.toString());
			put(DataType.INTEGER.toString() + GREATER_THAN_EQUAL.toString(), SearchCriteria.Operator.GREATER_EQUAL.toString());
			
			put(DataType.INTEGER.toString() + LESS_THAN.toString(), SearchCriteria.Operator.LESS_THAN.toString());
			put(DataType.INTEGER.toString() + LESS_THAN_EQUAL.toString(), SearchCriteria.Operator.LESS_EQUAL.toString());
			put(DataType.INTEGER.toString() + IN.toString(), SearchCriteria.Operator.IN.toString());
			
			put(DataType.DATE.toString() + EQUAL.toString(), SearchCriteria.Operator.EQUAL.toString());
			put(DataType.DATE.toString() + GREATER_THAN.toString(), SearchCriteria.Operator.GREATER_THAN.toString());
			put(DataType.DATE.toString() + GREATER_THAN_EQUAL.toString(), SearchCriteria.Operator.GREATER_EQUAL.toString());
			put(DataType.DATE.toString() + LESS_THAN.toString(), SearchCriteria.Operator.LESS_THAN.toString());
			put(DataType.DATE.toString() + LESS_THAN_EQUAL.toString(), SearchCriteria.Operator.LESS_EQUAL.toString());
			put(DataType.DATE.toString() + IN.toString(), SearchCriteria.Operator.IN.toString());
			
			// BOOLEAN and DOUBLE only get EQUAL, so ordering comparisons on them have no entry.
			put(DataType.DOUBLE.toString() + EQUAL.toString(), SearchCriteria.Operator.EQUAL.toString());
		}
	};

	
	Operator(String symbol, String textVal) {
		this.symbol = symbol;
		this.textVal = textVal;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getTextVal() {
		return textVal;
	}

	/**
	 * Passing null throws NullPointerException, since the text is read straight off the argument.
	 */
	public static String stringOf(Operator operator) {
		return operator.getTextVal();
	}

	/**
	 * Builds the key the same way as the table. For example, DATE with GREATER_THAN_EQUAL finds
	 * GREATER_EQUAL's name, while BOOLEAN with GREATER_THAN, or any other pair not put above,
	 * returns null; a null dt throws NullPointerException.
	 */
	public String getOpssFunctionName(DataType dt) {
		String key = dt.toString() + this.toString();
		String bfn = opssFuncMap.get(key);
		return bfn;
	}

}

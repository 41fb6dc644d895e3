package oracle.iam.ui.common.model.exprbuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * This class serves as a helper to the DataType interface. It maps type adapter items to data type classes
 * and back.
 */

public enum TypeAdapter implements Serializable {
	STRING, BOOLEAN, INTEGER, DATE, TIME, DOUBLE;

	private static final Map<TypeAdapter, Class<? extends DataType>> TO_DATA_TYPE = new HashMap<TypeAdapter, Class<? extends DataType>>();

	private static final Map<Class<? extends DataType>, TypeAdapter> TO_VIEW_TYPE = new HashMap<Class<? extends DataType>, TypeAdapter>();

	/**
	 * Has no word boundaries and is case-sensitive, so "DATETIME" yields DATE then TIME, while
	 * "string" yields nothing.
	 */
	private static final Pattern TYPE_PATTERN = Pattern.compile("(BOOLEAN|INTEGER|STRING|DATE|TIME|DOUBLE)");

	/**
	 * Returns the data type class for the given type adapter item.
	 * 
	 * @return the data type for the given type
	 */
	public Class<? extends DataType> getDataType() {
		// Returns null when no class is registered for this item.
		return TO_DATA_TYPE.get(this);
	}

	/**
	 * Returns the type adapter item for the given data type.
	 * 
	 * @param type
	 *            the data type
	 * 
	 * @return the type adapter item for the given data type.
	 */
	public static TypeAdapter valueOf(final Class<? extends DataType> type) {
		return TO_VIEW_TYPE.get(type);
	}

	/**
	 * Null input gives an empty list. Matches keep input order, so "STRING,DATE" gives [STRING,
	 * DATE].
	 */
	public static List<TypeAdapter> listValueOf(final String s) {
		final List<TypeAdapter> tas = new ArrayList<TypeAdapter>();

		if (s == null) {
			return tas;
		}

		final Matcher m = TYPE_PATTERN.matcher(s);

		while (m.find()) {
			final String ts = m.group(1);
			// Resolves to the enum's own valueOf(String), which cannot fail here since the pattern
			// only matches constant names.
			final TypeAdapter ta = TypeAdapter.valueOf(ts);
			tas.add(ta);
		}
		return tas;
	}

	public static List<TypeAdapter> listValueOf(List<Class<? extends DataType>> dataTypes) {
		final List<TypeAdapter> tas = new ArrayList<TypeAdapter>();
		for (final Class<? extends DataType> dataTypeClass : dataTypes) {
			// A class with no registered item adds null to the list rather than being skipped.
			final TypeAdapter ta = TypeAdapter.valueOf(dataTypeClass);
			tas.add(ta);
		}
		return tas;
	}

	public static List<Class<? extends DataType>> toDataTypeList(List<TypeAdapter> tas) {
		final List<Class<? extends DataType>> dataTypes = new ArrayList<Class<? extends DataType>>();
		for (final TypeAdapter ta : tas) {
			final Class<? extends DataType> dataType = ta.getDataType();
			dataTypes.add(dataType);
		}
		return dataTypes;
	}

	/**
	 * INTEGER, DATE and TIME throw NumberFormatException on non-numeric input. BOOLEAN is true
	 * only for "true" ignoring case. STRING and DOUBLE return s unchanged.
	 */
	public Serializable getTypeValue(String s) {
		switch (this) {
		case INTEGER:
			return new Integer(s);
		case BOOLEAN:
			return new Boolean(s);
		case DATE:
			return Long.valueOf(s);
		case TIME:
			return Long.valueOf(s);
		}

		return s;
	}

}

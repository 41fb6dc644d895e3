/*
 * Turns column values of a tcDataSet into SQL literal text and supplies database-specific SQL
 * fragments, with getFormatter choosing the formatter class from a database product name and
 * version. getFormatter fills in the product name, the version and the formatter name through the
 * protected setters, and getFormatterInfo reads them back later. format(dataSet, column) reads the
 * column's data type code and passes the value to one of the typed format overloads, and
 * formatClause uses that result to build a comparison. The remaining methods are defaults that
 * subclasses may override, as tcMicrosoftSQLServer does for row versions and column types.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcVariantTypes;
import com.selmedor.xl.dataobj.util.NolockParser;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Instance state is only the three descriptive strings set by getFormatter; the logger and the hex
 * tables are static and shared by every instance and subclass.
 */
public class tcGenericDbFormatter implements Serializable {

	/**
	 * Protected, so instances come only from getFormatter or from subclass constructors.
	 */
	protected tcGenericDbFormatter() {}

	protected void setFormatterName(String name) {
		formatterName = name;
	}

	protected void setProductName(String productName) {
		databaseProductName = productName;
	}

	protected void setProductVersion(String productVersion) {
		databaseProductVersion = productVersion;
	}

	/**
	 * Chooses the formatter in three steps. Oracle and Adaptive Server Anywhere are matched by
	 * exact name. Any other product is loaded by reflection from com.selmedor.xl.dataobj under the
	 * built class name. If that class is missing, a second attempt appends the major version. Each
	 * failure is logged, and the generic formatter built up front is kept, so a returned formatter
	 * is never null.
	 */
	public static tcGenericDbFormatter getFormatter(String productName, String productVersion) {
		StringTokenizer productNameTokenizer = new StringTokenizer(productName, " ", false);
		String className = "tc";
		// Default result, kept whenever both reflective loads below fail; its formatter name is
		// tcGenericDbFormatter.
		tcGenericDbFormatter formatter = new tcGenericDbFormatter();
		formatter.setFormatterName("tcGenericDbFormatter");
		formatter.setProductName(productName);
		formatter.setProductVersion(productVersion);
		// The formatter class name is "tc" followed by the product name without spaces
		for (; productNameTokenizer.hasMoreTokens(); className = (new StringBuffer()).append(className).append(productNameTokenizer.nextToken()).toString())
			;
		// Example: "Microsoft SQL Server" splits into Microsoft, SQL and Server, giving className
		// "tcMicrosoftSQLServer". The Oracle and Adaptive Server Anywhere checks are exact,
		// case-sensitive matches on the untokenized name.
		if (productName.equals("Oracle")) {
			tcGenericDbFormatter oracleFormatter = null;
			// Any version string containing "8.1" anywhere selects tcOracle, named after the built
			// class name; every other Oracle version gets tcOracle9 with a fixed descriptive name.
			if (productVersion.indexOf("8.1") != -1) {
				oracleFormatter = new tcOracle();
				oracleFormatter.setFormatterName(className);
				oracleFormatter.setProductName(productName);
				oracleFormatter.setProductVersion(productVersion);
			} else {
				oracleFormatter = new tcOracle9();
				oracleFormatter.setFormatterName("Oracle 9i Or higher");
				oracleFormatter.setProductName(productName);
				oracleFormatter.setProductVersion(productVersion);
			}
			formatter = oracleFormatter;
		} else if (productName.equals("Adaptive Server Anywhere")) {
			tcGenericDbFormatter asaFormatter = null;
			asaFormatter = new tcAdaptiveServerAnywhere();
			asaFormatter.setFormatterName(productName);
			asaFormatter.setProductName(productName);
			asaFormatter.setProductVersion(productVersion);
			formatter = asaFormatter;
		} else {
			// Class.newInstance needs an accessible no-argument constructor. A class that exists
			// but is not a tcGenericDbFormatter fails the cast and lands in the last catch, which
			// leaves the generic formatter in place.
			try {
				tcGenericDbFormatter loadedFormatter = (tcGenericDbFormatter) Class
						.forName("com.selmedor.xl.dataobj." + className)
						.newInstance();
				loadedFormatter.setFormatterName(className);
				loadedFormatter.setProductName(productName);
				loadedFormatter.setProductVersion(productVersion);
				formatter = loadedFormatter;
			} catch (ClassNotFoundException notFound) {
				if (logger.isErrorEnabled()) {
					String message = LoggerMessages.getMessage(
							"ErrorMethodDebug", "tcGenericDbFormatter/getFormatter",
							notFound.getMessage());
					logger.error(message, notFound);
				}
				// Retry with the major version number appended to the class name
				try {
					// Example: product "Foo" with version "12.1.0" retries as tcFoo12. A version
					// with no '.' makes indexOf return -1, so substring throws
					// StringIndexOutOfBoundsException, and the inner catch-all logs it.
					className = (new StringBuffer())
							.append(className)
							.append(
									productVersion.substring(0, productVersion.indexOf('.'))).toString();
					tcGenericDbFormatter versionedFormatter = (tcGenericDbFormatter) Class
							.forName("com.selmedor.xl.dataobj." + className)
							.newInstance();
					versionedFormatter.setFormatterName(className);
					versionedFormatter.setProductName(productName);
					versionedFormatter.setProductVersion(productVersion);
					formatter = versionedFormatter;
				} catch (ClassNotFoundException versionNotFound) {
					if (logger.isErrorEnabled()) {
						String message = LoggerMessages.getMessage(
								"ErrorMethodDebug", "tcGenericDbFormatter/getFormatter",
								versionNotFound.getMessage());
						logger.error(message, versionNotFound);
					}
				} catch (Exception versionError) {
					if (logger.isErrorEnabled()) {
						String message = LoggerMessages.getMessage(
								"ErrorMethodDebug", "tcGenericDbFormatter/getFormatter",
								versionError.getMessage());
						logger.error(message, versionError);
					}
				}
			} catch (Exception loadError) {
				if (logger.isErrorEnabled()) {
					String message = LoggerMessages.getMessage("ErrorMethodDebug",
							"tcGenericDbFormatter/getFormatter", loadError.getMessage());
					logger.error(message, loadError);
				}
			}
		}
		return formatter;
	}

	/**
	 * Example: product "X", version "1.0" and the generic fallback give "X v. 1.0, Formatter class
	 * com.selmedor.xl.dataobj.tcGenericDbFormatter".
	 */
	public String getFormatterInfo() {
		return (new StringBuffer()).append(databaseProductName).append(" v. ")
				.append(databaseProductVersion).append(
						", Formatter class com.selmedor.xl.dataobj.").append(
						formatterName).toString();
	}

	/**
	 * Joins prefix, operator and the formatted value with no spaces added, so callers supply their
	 * own. Only an operator that trims to lowercase "like" has its * wildcards turned into %.
	 * Example: prefix "name", operator " like " and value Jo* give "name like 'Jo%'". The
	 * replacement runs on the quoted literal, so every * in the value changes.
	 */
	public String formatClause(tcDataSet dataSet, String column, String prefix,
			String operator) throws tcDataSetException {
		String clause;
		if (operator.trim().equals("like"))
			clause = (new StringBuffer()).append(prefix).append(operator).append(
					format(dataSet, column).replace('*', '%')).toString();
		else
			clause = (new StringBuffer()).append(prefix).append(operator).append(
					format(dataSet, column)).toString();
		return clause;
	}

	public String generateSystemKey(tcDataProvider dataProvider, String table)
			throws tcDataSetException {
		return null;
	}

	/**
	 * Looks up the column's SQL type and data type code, reads the value with the getter that
	 * matches the code, and passes both to the typed overload. The overloads in this class ignore
	 * the SQL type. Codes outside 1 to 12 log an error and yield an empty string, which
	 * formatClause would then append unchanged.
	 */
	public String format(tcDataSet dataSet, String column)
			throws tcDataSetException {
		int sqlType = dataSet.getSqlType(column);
		int dataType = dataSet.getDataType(column);
		String result;
		switch (dataType) {
		case 1:
			result = format(dataSet.getBoolean(column), sqlType);
			break;

		case 2:
			result = format(dataSet.getByte(column), sqlType);
			break;

		case 3:
			result = format(dataSet.getByteArray(column), sqlType);
			break;

		case 4:
			result = format(dataSet.getDate(column), sqlType);
			break;

		case 5:
			result = format(dataSet.getDouble(column), sqlType);
			break;

		case 6:
			result = format(dataSet.getFloat(column), sqlType);
			break;

		case 7:
			result = format(dataSet.getInt(column), sqlType);
			break;

		case 8:
			result = format(dataSet.getLong(column), sqlType);
			break;

		case 9:
			result = format(dataSet.getShort(column), sqlType);
			break;

		case 10:
			result = format(dataSet.getString(column), sqlType);
			break;

		case 11:
			result = format(dataSet.getTime(column), sqlType);
			break;

		case 12:
			result = format(dataSet.getTimestamp(column), sqlType);
			break;

		default:
			result = "";
			String className = getClass().getName();
			logger.error((new StringBuffer()).append(className).append(
					" cannot format ").append(column).append(", type").append(
					tcVariantTypes.getVariantTypeName(dataType)).toString());
			break;
		}
		return result;
	}

	/**
	 * Base default of false; tcMicrosoftSQLServer returns true.
	 */
	public boolean needsRowVersionSet() {
		return false;
	}

	/**
	 * A query whose uppercase form contains DUAL anywhere is returned untouched. Otherwise the
	 * parser's SQL Server conversion is used only when the product name contains MICROSOFT in any
	 * case and NolockParser reports the read-no-lock property. The converted text comes from the
	 * parser's own state, not from the query argument.
	 */
	public String convertQuery(tcQueryParser queryParser, String query) {
		String dual = "DUAL";
		if (query.toUpperCase().indexOf(dual) == -1) {
			String converted = null;
			if (databaseProductName != null
					&& databaseProductName.toUpperCase().indexOf("MICROSOFT") != -1
					&& NolockParser.isReadNoLockProperty())
				converted = queryParser.getConvertedSqlServerQuery();
			else
				converted = query;
			return converted;
		} else {
			return query;
		}
	}

	// Adds a "with (nolock)" hint to every table of the query's FROM portion
	private String convertFromPortion(tcQueryParser queryParser) {
		// Splits the FROM text at commas and trims each part before it is examined.
		StringTokenizer fromTokenizer = new StringTokenizer(queryParser
				.getFromPortion(), ",");
		ArrayList parts = new ArrayList();
		do {
			if (!fromTokenizer.hasMoreElements())
				break;
			String part = fromTokenizer.nextToken().trim();
			int i = 0;
			int j = 0;
			int k = -1;
			int pos;
			// For a part containing LEFT, RIGHT or INNER (checked in that order,
			// case-insensitively), the hint goes before the first such keyword and the character
			// just before the keyword is dropped. Example: "users u LEFT JOIN roles r ON u.id =
			// r.uid" becomes "users u with (nolock) LEFT JOIN roles r ON u.id = r.uid"; tables
			// after the keyword get no hint.
			if ((pos = part.toUpperCase().indexOf("LEFT")) != -1) {
				String entry = (new StringBuffer())
						.append(part.substring(0, pos - 1))
						.append(" with (nolock) ")
						.append(part.substring(pos, part.length())).toString();
				parts.add(entry);
			} else if ((pos = part.toUpperCase().indexOf("RIGHT")) != -1) {
				String entry = (new StringBuffer())
						.append(part.substring(0, pos - 1))
						.append(" with (nolock) ")
						.append(part.substring(pos, part.length())).toString();
				parts.add(entry);
			} else if ((pos = part.toUpperCase().indexOf("INNER")) != -1) {
				String entry = (new StringBuffer())
						.append(part.substring(0, pos - 1))
						.append(" with (nolock) ")
						.append(part.substring(pos, part.length())).toString();
				parts.add(entry);
			} else if (part.toUpperCase().indexOf("SELECT") != -1)
				parts.add(part);
			else
				parts.add((new StringBuffer()).append(part)
						.append("  with (nolock) ").toString());
		} while (true);
		String result = "";
		// Rejoins the parts with bare commas, without the spaces that trim removed.
		for (int index = 0; index < parts.size(); index++) {
			String entry = (String) parts.get(index);
			if (index == parts.size() - 1)
				result = (new StringBuffer()).append(result).append(entry).toString();
			else
				result = (new StringBuffer()).append(result).append(entry).append(",")
						.toString();
		}

		return result;
	}

	public String convertWrite(String query) {
		return query;
	}

	public String getCommitStatement() {
		return null;
	}

	/**
	 * The numeric overloads ignore sqlType and use Java's default text, so 1.5f gives "1.5" and
	 * the double 1e20 gives "1.0E20".
	 */
	public String format(byte value, int sqlType) {
		return String.valueOf(value);
	}

	public String format(short value, int sqlType) {
		return String.valueOf(value);
	}

	public String format(int value, int sqlType) {
		return String.valueOf(value);
	}

	public String format(long value, int sqlType) {
		return String.valueOf(value);
	}

	public String format(float value, int sqlType) {
		return String.valueOf(value);
	}

	public String format(double value, int sqlType) {
		return String.valueOf(value);
	}

	/**
	 * Booleans become the digits 1 or 0, not TRUE or FALSE.
	 */
	public String format(boolean value, int sqlType) {
		return value ? "1" : "0";
	}

	/**
	 * Dates, times and timestamps are quoted in their JDBC escape text: yyyy-mm-dd, hh:mm:ss and
	 * yyyy-mm-dd hh:mm:ss.fffffffff. A null value becomes 'null' in quotes because String.valueOf
	 * handles null.
	 */
	public String format(Date date, int sqlType) {
		return (new StringBuffer()).append("'").append(String.valueOf(date))
				.append("'").toString();
	}

	public String format(Time time, int sqlType) {
		return (new StringBuffer()).append("'").append(String.valueOf(time))
				.append("'").toString();
	}

	public String format(Timestamp timestamp, int sqlType) {
		return (new StringBuffer()).append("'").append(String.valueOf(timestamp))
				.append("'").toString();
	}

	// Quotes the value as a SQL literal, doubling embedded single quotes
	public String format(String value, int sqlType) {
		// Uses up the input one quote at a time: each pass copies the text up to the next quote
		// plus two quotes, then continues after it. Example: O'Brien becomes O''Brien and finally
		// 'O''Brien'. An empty string skips the loop and returns ''.
		String escaped = "";
		while (value.length() > 0) {
			int quote = value.indexOf('\'');
			if (quote == -1) {
				escaped = (new StringBuffer()).append(escaped).append(value).toString();
				value = "";
			} else {
				escaped = (new StringBuffer()).append(escaped).append(value.substring(0, quote))
						.append("''").toString();
				value = value.substring(quote + 1);
			}
		}

		return (new StringBuffer()).append("'").append(escaped).append("'")
				.toString();
	}

	public String getAlterColumnStatement() {
		return "ALTER COLUMN";
	}

	// Copies the identity generated by the insert into the primary key column
	public void postInsert(tcDataProvider dataProvider, tcDataSet dataSet)
			throws tcDataSetException, tcDataAccessException {
		// Does nothing for data sets without a primary key. Otherwise @@identity reads the last
		// identity value generated on the connection. Because of the DUAL text in its comment,
		// convertQuery would return this query unchanged.
		if (dataSet.getPrimaryKey() != null) {
			tcDataSet identitySet = new tcDataSet();
			try {
				identitySet.setQuery(dataProvider,
						"select @@identity as val /* FROM DUAL*/");
				identitySet.executeQuery();
			} catch (Throwable throwable) {
				// Every failure is logged and rethrown. The two declared checked types and
				// unchecked throwables keep their type; any other throwable is wrapped in a
				// RuntimeException.
				if (logger.isErrorEnabled()) {
					String message = LoggerMessages.getMessage("ErrorMethodDebug",
							"tcGenericDbFormatter/postInsert", throwable.getMessage());
					logger.error(message, throwable);
				}
				logger.error("something wrong");
				if (throwable instanceof tcDataSetException)
					throw (tcDataSetException) throwable;
				if (throwable instanceof tcDataAccessException)
					throw (tcDataAccessException) throwable;
				if (throwable instanceof RuntimeException)
					throw (RuntimeException) throwable;
				if (throwable instanceof Error)
					throw (Error) throwable;
				throw new RuntimeException(throwable);
			}
			// Reads val as an int and writes it into the primary-key column of the caller's data
			// set.
			int identity = identitySet.getInt("val");
			dataSet.setInt(dataSet.getPrimaryKey(), identity);
		}
	}

	public void postUpdate(tcDataProvider dataProvider, tcDataSet dataSet)
			throws tcDataSetException, tcDataAccessException {
	}

	public boolean ignorePrimaryKey() {
		return true;
	}

	// Renders the bytes as a hex literal; 8-byte values below 256 come from a cached table
	public String format(byte bytes[], int sqlType) {
		// An 8-byte value whose first seven bytes are all zero is taken from
		// predefinedRowVerValues by the unsigned last byte, with no new char array. The OR of the
		// seven bytes is zero only if each of them is zero.
		if (bytes.length == 8
				&& (bytes[0] | bytes[1] | bytes[2] | bytes[3] | bytes[4]
						| bytes[5] | bytes[6]) == 0)
			return predefinedRowVerValues[bytes[7] & 0xff];
		// Two hex digits per byte plus the 0x prefix; an empty array gives "0x".
		char chars[] = new char[bytes.length * 2 + 2];
		int pos = 0;
		chars[pos++] = '0';
		chars[pos++] = 'x';
		for (int index = 0; index < bytes.length; index++) {
			// The 0xff mask before the shift matters because bytes are signed: (byte)0xA0 is -96,
			// and -96 >> 4 is -6, an invalid index, while 160 >> 4 is 10, which maps to 'A'. The
			// low nibble needs no wider mask, since & 0xf already clears the sign bits. Example:
			// {0x1F, 0xA0} gives "0x1FA0".
			chars[pos++] = halfByteToHexMap[(bytes[index] & 0xff) >> 4];
			chars[pos++] = halfByteToHexMap[bytes[index] & 0xf];
		}

		return new String(chars);
	}

	/**
	 * Maps a variant type code to a column type for DDL. Only codes 1, 3 and 10 use length, and
	 * any code outside 0 to 12 returns an empty string.
	 */
	public String getSqlColumnType(int variantType, int length) {
		if (logger.isDebugEnabled())
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
					"tcGenericDbFormatter/getSqlColumnType"));
		String columnType = "";
		switch (variantType) {
		case 0:
			columnType = "Unknown type";
			break;

		case 1:
			columnType = (new StringBuffer()).append("VARCHAR (").append(length).append(")")
					.toString();
			break;

		case 2:
			columnType = "BINARY (1)";
			break;

		case 3:
			columnType = (new StringBuffer()).append("BINARY (").append(length).append(")")
					.toString();
			break;

		case 4:
			columnType = "DATETIME";
			break;

		case 5:
			columnType = "FLOAT(53)";
			break;

		case 6:
			columnType = "FLOAT(38)";
			break;

		case 7:
			columnType = "INT";
			break;

		case 8:
			columnType = "BIGINT";
			break;

		case 9:
			columnType = "SMALLINT";
			break;

		// Example: length 4000 gives VARCHAR(4000), while 4001 gives TEXT.
		case 10:
			if (length <= 4000)
				columnType = (new StringBuffer()).append("VARCHAR(").append(length).append(
						")").toString();
			else
				columnType = "TEXT";
			break;

		case 11:
			columnType = "DATETIME";
			break;

		case 12:
			columnType = "TIMESTAMP";
			break;
		}
		if (logger.isDebugEnabled())
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGenericDbFormatter/getSqlColumnType"));
		return columnType;
	}

	/**
	 * Counts sysobjects rows with the given name, doubling single quotes so the name stays one
	 * literal. A null name is searched for as the text null.
	 */
	public String getObjectCountQuery(String objectName) {
		return (new StringBuffer())
				.append(
						"select count(*) as count from sysobjects where name='")
				.append(String.valueOf(objectName).replace("'", "''")).append("'").toString();
	}

	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Set by getFormatter through the protected setters, and read by getFormatterInfo and
	 * convertQuery.
	 */
	protected String databaseProductName;
	protected String databaseProductVersion;
	protected String formatterName;
	/**
	 * Cached hex text for 8-byte values whose only nonzero byte is the last one, indexed by that
	 * byte from 0 to 255; read by format(byte[]).
	 */
	static final String predefinedRowVerValues[] = { "0x0000000000000000",
			"0x0000000000000001", "0x0000000000000002", "0x0000000000000003",
			"0x0000000000000004", "0x0000000000000005", "0x0000000000000006",
			"0x0000000000000007", "0x0000000000000008", "0x0000000000000009",
			"0x000000000000000A", "0x000000000000000B", "0x000000000000000C",
			"0x000000000000000D", "0x000000000000000E", "0x000000000000000F",
			"0x0000000000000010", "0x0000000000000011", "0x0000000000000012",
			"0x0000000000000013", "0x0000000000000014", "0x0000000000000015",
			"0x0000000000000016", "0x0000000000000017", "0x0000000000000018",
			"0x0000000000000019", "0x000000000000001A", "0x000000000000001B",
			"0x000000000000001C", "0x000000000000001D", "0x000000000000001E",
			"0x000000000000001F", "0x0000000000000020", "0x0000000000000021",
			"0x0000000000000022", "0x0000000000000023", "0x0000000000000024",
			"0x0000000000000025", "0x0000000000000026", "0x0000000000000027",
			"0x0000000000000028", "0x0000000000000029", "0x000000000000002A",
			"0x000000000000002B", "0x000000000000002C", "0x000000000000002D",
			"0x000000000000002E", "0x000000000000002F", "0x0000000000000030",
			"0x0000000000000031", "0x0000000000000032", "0x0000000000000033",
			"0x0000000000000034", "0x0000000000000035", "0x0000000000000036",
			"0x0000000000000037", "0x0000000000000038", "0x0000000000000039",
			"0x000000000000003A", "0x000000000000003B", "0x000000000000003C",
			"0x000000000000003D", "0x000000000000003E", "0x000000000000003F",
			"0x0000000000000040", "0x0000000000000041", "0x0000000000000042",
			"0x0000000000000043", "0x0000000000000044", "0x0000000000000045",
			"0x0000000000000046", "0x0000000000000047", "0x0000000000000048",
			"0x0000000000000049", "0x000000000000004A", "0x000000000000004B",
			"0x000000000000004C", "0x000000000000004D", "0x000000000000004E",
			"0x000000000000004F", "0x0000000000000050", "0x0000000000000051",
			"0x0000000000000052", "0x0000000000000053", "0x0000000000000054",
			"0x0000000000000055", "0x0000000000000056", "0x0000000000000057",
			"0x0000000000000058", "0x0000000000000059", "0x000000000000005A",
			"0x000000000000005B", "0x000000000000005C", "0x000000000000005D",
			"0x000000000000005E", "0x000000000000005F", "0x0000000000000060",
			"0x0000000000000061", "0x0000000000000062", "0x0000000000000063",
			"0x0000000000000064", "0x0000000000000065", "0x0000000000000066",
			"0x0000000000000067", "0x0000000000000068", "0x0000000000000069",
			"0x000000000000006A", "0x000000000000006B", "0x000000000000006C",
			"0x000000000000006D", "0x000000000000006E", "0x000000000000006F",
			"0x0000000000000070", "0x0000000000000071", "0x0000000000000072",
			"0x0000000000000073", "0x0000000000000074", "0x0000000000000075",
			"0x0000000000000076", "0x0000000000000077", "0x0000000000000078",
			"0x0000000000000079", "0x000000000000007A", "0x000000000000007B",
			"0x000000000000007C", "0x000000000000007D", "0x000000000000007E",
			"0x000000000000007F", "0x0000000000000080", "0x0000000000000081",
			"0x0000000000000082", "0x0000000000000083", "0x0000000000000084",
			"0x0000000000000085", "0x0000000000000086", "0x0000000000000087",
			"0x0000000000000088", "0x0000000000000089", "0x000000000000008A",
			"0x000000000000008B", "0x000000000000008C", "0x000000000000008D",
			"0x000000000000008E", "0x000000000000008F", "0x0000000000000090",
			"0x0000000000000091", "0x0000000000000092", "0x0000000000000093",
			"0x0000000000000094", "0x0000000000000095", "0x0000000000000096",
			"0x0000000000000097", "0x0000000000000098", "0x0000000000000099",
			"0x000000000000009A", "0x000000000000009B", "0x000000000000009C",
			"0x000000000000009D", "0x000000000000009E", "0x000000000000009F",
			"0x00000000000000A0", "0x00000000000000A1", "0x00000000000000A2",
			"0x00000000000000A3", "0x00000000000000A4", "0x00000000000000A5",
			"0x00000000000000A6", "0x00000000000000A7", "0x00000000000000A8",
			"0x00000000000000A9", "0x00000000000000AA", "0x00000000000000AB",
			"0x00000000000000AC", "0x00000000000000AD", "0x00000000000000AE",
			"0x00000000000000AF", "0x00000000000000B0", "0x00000000000000B1",
			"0x00000000000000B2", "0x00000000000000B3", "0x00000000000000B4",
			"0x00000000000000B5", "0x00000000000000B6", "0x00000000000000B7",
			"0x00000000000000B8", "0x00000000000000B9", "0x00000000000000BA",
			"0x00000000000000BB", "0x00000000000000BC", "0x00000000000000BD",
			"0x00000000000000BE", "0x00000000000000BF", "0x00000000000000C0",
			"0x00000000000000C1", "0x00000000000000C2", "0x00000000000000C3",
			"0x00000000000000C4", "0x00000000000000C5", "0x00000000000000C6",
			"0x00000000000000C7", "0x00000000000000C8", "0x00000000000000C9",
			"0x00000000000000CA", "0x00000000000000CB", "0x00000000000000CC",
			"0x00000000000000CD", "0x00000000000000CE", "0x00000000000000CF",
			"0x00000000000000D0", "0x00000000000000D1", "0x00000000000000D2",
			"0x00000000000000D3", "0x00000000000000D4", "0x00000000000000D5",
			"0x00000000000000D6", "0x00000000000000D7", "0x00000000000000D8",
			"0x00000000000000D9", "0x00000000000000DA", "0x00000000000000DB",
			"0x00000000000000DC", "0x00000000000000DD", "0x00000000000000DE",
			"0x00000000000000DF", "0x00000000000000E0", "0x00000000000000E1",
			"0x00000000000000E2", "0x00000000000000E3", "0x00000000000000E4",
			"0x00000000000000E5", "0x00000000000000E6", "0x00000000000000E7",
			"0x00000000000000E8", "0x00000000000000E9", "0x00000000000000EA",
			"0x00000000000000EB", "0x00000000000000EC", "0x00000000000000ED",
			"0x00000000000000EE", "0x00000000000000EF", "0x00000000000000F0",
			"0x00000000000000F1", "0x00000000000000F2", "0x00000000000000F3",
			"0x00000000000000F4", "0x00000000000000F5", "0x00000000000000F6",
			"0x00000000000000F7", "0x00000000000000F8", "0x00000000000000F9",
			"0x00000000000000FA", "0x00000000000000FB", "0x00000000000000FC",
			"0x00000000000000FD", "0x00000000000000FE", "0x00000000000000FF" };
	/**
	 * Uppercase hex digit for each nibble value from 0 to 15.
	 */
	static final char halfByteToHexMap[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
}

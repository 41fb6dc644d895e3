/*
 * Gives the SQL Server flavour of the formatter. getFormatter loads it by reflection when the
 * product name tokens join to this class name, which requires the public no-argument constructor.
 * It asks for row version handling and maps numeric variant types to NUMERIC columns.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcMicrosoftSQLServer extends tcGenericDbFormatter {

	public tcMicrosoftSQLServer() {
	}

	public boolean needsRowVersionSet() {
		return true;
	}

	/**
	 * Unlike the base mapping, numeric codes 5 to 9 become NUMERIC with a fixed precision, and
	 * code 12 becomes BINARY (8) instead of TIMESTAMP; all other codes map as before.
	 */
	public String getSqlColumnType(int variantType, int length) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcMicrosoftSQLServer/getSqlColumnType"));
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
			columnType = "NUMERIC(38, 17)";
			break;

		case 6:
			columnType = "NUMERIC(38, 17)";
			break;

		case 7:
			columnType = "NUMERIC(10)";
			break;

		case 8:
			columnType = "NUMERIC(19)";
			break;

		case 9:
			columnType = "NUMERIC(5)";
			break;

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
			columnType = "BINARY (8)";
			break;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcMicrosoftSQLServer/getSqlColumnType"));
		return columnType;
	}

	private static Logger logger = Logger
			.getLogger("Xellerate.Server");
}

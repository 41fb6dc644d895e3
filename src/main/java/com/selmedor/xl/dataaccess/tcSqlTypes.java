/*
 * Gives names to integer SQL type codes, renders them as readable names and maps them to
 * tcVariantTypes categories. The standard codes have the same values as the matching
 * java.sql.Types constants, which lets codes reported by a driver be switched on directly.
 * getTypeName is for display, and getDataTypeFromSqlType picks the value kind used for a column.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

public class tcSqlTypes
{
  public static final int NULL = 0;

  public static final int CHAR = 1;

  public static final int NUMERIC = 2;

  public static final int DECIMAL = 3;

  public static final int INTEGER = 4;

  public static final int SMALLINT = 5;

  public static final int FLOAT = 6;

  public static final int REAL = 7;

  public static final int DOUBLE = 8;

  public static final int VARCHAR = 12;

  public static final int DATE = 91;

  public static final int TIME = 92;

  public static final int TIMESTAMP = 93;

  public static final int OTHER = 1111;

  public static final int LONGVARCHAR = -1;

  public static final int BINARY = -2;

  public static final int VARBINARY = -3;

  public static final int LONGVARBINARY = -4;

  public static final int BIGINT = -5;

  public static final int TINYINT = -6;

  public static final int BIT = -7;

  /**
   * Values 2004 and 2005 below equal java.sql.Types BLOB and CLOB.
   */
  public static final int ORCL_BFILE = -400;

  public static final int ORCL_CLOB = 2005;

  public static final int ORCL_BLOB = 2004;

  private tcSqlTypes()
  {
  }

  /**
   * The default message is built before the switch and is returned for any code without a case;
   * for example, 1234 gives "Unknown type: 1234.  Please update tcSqlTypes.", while 2005 gives
   * "Clob".
   */
  public static String getTypeName(int sqlType)
  {
    String name = "Unknown type: " + sqlType + ".  Please update tcSqlTypes.";
    switch (sqlType)
    {
    case NULL:
      name = "Null";
      break;
    case CHAR:
      name = "Char";
      break;
    case NUMERIC:
      name = "Numeric";
      break;
    case DECIMAL:
      name = "Decimal";
      break;
    case INTEGER:
      name = "Integer";
      break;
    case SMALLINT:
      name = "SmallInt";
      break;
    case FLOAT:
      name = "Float";
      break;
    case REAL:
      name = "Real";
      break;
    case DOUBLE:
      name = "Double";
      break;
    case VARCHAR:
      name = "Varchar";
      break;
    case DATE:
      name = "Date";
      break;
    case TIME:
      name = "Time";
      break;
    case TIMESTAMP:
      name = "Timestamp";
      break;
    case BIT:
      name = "Bit";
      break;
    case TINYINT:
      name = "Tinyint";
      break;
    case BIGINT:
      name = "Bigint";
      break;
    case BINARY:
      name = "Binary";
      break;
    case VARBINARY:
      name = "Varbinary";
      break;
    case LONGVARBINARY:
      name = "Longvarbinary";
      break;
    case LONGVARCHAR:
      name = "Longvarchar";
      break;
    case OTHER:
      name = "Other";
      break;
    case ORCL_CLOB:
      name = "Clob";
      break;
    case ORCL_BLOB:
      name = "Blob";
      break;
    case ORCL_BFILE:
      name = "Bfile";
    }

    return name;
  }

  /**
   * Groups several SQL codes into one variant type; for example, DECIMAL (3) maps to
   * tcVariantTypes.DOUBLE (5), and VARCHAR (12) maps to STRING (10).
   */
  public static int getDataTypeFromSqlType(int sqlType)
    throws tcDataAccessException
  {
    switch (sqlType)
    {
    case BIT:
      return tcVariantTypes.BOOLEAN;
    case TINYINT:
      return tcVariantTypes.BYTE;
    case BIGINT:
      return tcVariantTypes.LONG;
    // NULL and OTHER go into the byte array group together with the binary types and BLOB, so any
    // column of those kinds is read as raw bytes.
    case NULL:
    case BINARY:
    case VARBINARY:
    case LONGVARBINARY:
    case OTHER:
    case ORCL_BLOB:
      return tcVariantTypes.BYTE_ARRAY;
    // SQL FLOAT is grouped with DOUBLE as a double-precision value, while REAL alone maps to the
    // single-precision FLOAT variant.
    case NUMERIC:
    case DECIMAL:
    case FLOAT:
    case DOUBLE:
      return tcVariantTypes.DOUBLE;
    case REAL:
      return tcVariantTypes.FLOAT;
    case INTEGER:
      return tcVariantTypes.INT;
    case SMALLINT:
      return tcVariantTypes.SHORT;
    case DATE:
      return tcVariantTypes.DATE;
    case TIME:
      return tcVariantTypes.TIME;
    case TIMESTAMP:
      return tcVariantTypes.TIMESTAMP;
    // BFILE is grouped with the character types, so it maps to STRING and not to a byte array.
    case CHAR:
    case VARCHAR:
    case LONGVARCHAR:
    case ORCL_CLOB:
    case ORCL_BFILE:
      return tcVariantTypes.STRING;
    }
    tcDataAccessExceptionUtil.createException(1027, "Driver returned type: " + sqlType);
    return tcVariantTypes.UNKNOWN;
  }
}

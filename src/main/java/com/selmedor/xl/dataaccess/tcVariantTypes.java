/*
 * Names the value kinds used for data set columns as ints from 0 to 12 and converts between each
 * code and a fixed display name. For the 13 defined codes, getVariantTypeName and
 * getVariantTypeValue are inverses of each other, so a name produced by one maps back to the same
 * code in the other.
 */
package com.selmedor.xl.dataaccess;

public class tcVariantTypes
{
  public static final int UNKNOWN = 0;

  public static final int BOOLEAN = 1;

  public static final int BYTE = 2;

  public static final int BYTE_ARRAY = 3;

  public static final int DATE = 4;

  public static final int DOUBLE = 5;

  public static final int FLOAT = 6;

  public static final int INT = 7;

  public static final int LONG = 8;

  public static final int SHORT = 9;

  public static final int STRING = 10;

  public static final int TIME = 11;

  public static final int TIMESTAMP = 12;

  private tcVariantTypes()
  {
  }

  /**
   * Codes outside 0 to 12 are not mapped to a name and come back as "Unknown variant type: "
   * followed by the number, for example "Unknown variant type: 99".
   */
  public static String getVariantTypeName(int type)
  {
    String name = "Unknown variant type: " + type;
    switch (type)
    {
    case UNKNOWN:
      name = "Unknown";
      break;
    case BOOLEAN:
      name = "boolean";
      break;
    case BYTE:
      name = "byte";
      break;
    case BYTE_ARRAY:
      name = "byte[]";
      break;
    case DATE:
      name = "Date";
      break;
    case DOUBLE:
      name = "double";
      break;
    case FLOAT:
      name = "float";
      break;
    case INT:
      name = "int";
      break;
    case LONG:
      name = "long";
      break;
    case SHORT:
      name = "short";
      break;
    case STRING:
      name = "String";
      break;
    case TIME:
      name = "Time";
      break;
    case TIMESTAMP:
      name = "Timestamp";
    }

    return name;
  }

  /**
   * Matching is exact and case-sensitive, so "date" does not match "Date". Any unmatched string
   * yields 0, which is the same as UNKNOWN. A null name throws NullPointerException at the first
   * equals call.
   */
  public static int getVariantTypeValue(String name)
  {
    int value = 0;
    if (name.equals("Unknown"))
      value = UNKNOWN;
    else if (name.equals("boolean"))
      value = BOOLEAN;
    else if (name.equals("byte"))
      value = BYTE;
    else if (name.equals("byte[]"))
      value = BYTE_ARRAY;
    else if (name.equals("Date"))
      value = DATE;
    else if (name.equals("double"))
      value = DOUBLE;
    else if (name.equals("float"))
      value = FLOAT;
    else if (name.equals("int"))
      value = INT;
    else if (name.equals("long"))
      value = LONG;
    else if (name.equals("short"))
      value = SHORT;
    else if (name.equals("String"))
      value = STRING;
    else if (name.equals("Time"))
      value = TIME;
    else if (name.equals("Timestamp")) {
      value = TIMESTAMP;
    }
    return value;
  }
}

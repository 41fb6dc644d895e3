/*
 * Holds one column's name, type and size, plus a user-defined flag that only the four-argument
 * constructor sets.
 */
package com.selmedor.xl.dataobj.util;

public class tcColumnMetaData
{
  private String isColName = "";
  private String isType = "";
  private int inSize = 0;
  private boolean ibUserDefined = false;

  /**
   * Sets size 1 whatever the type.
   */
  public tcColumnMetaData(String colname, String coltype)
  {
    this.isColName = colname;
    this.isType = coltype;
    this.inSize = 1;
  }

  /**
   * ibUserDefined is set to the value of bUserDefined.
   */
  public tcColumnMetaData(String colname, String coltype, String size, boolean bUserDefined)
  {
    this(colname, coltype, size);
    this.ibUserDefined = bUserDefined;
  }

  /**
   * A size that does not parse falls back by type, so ("X", "Date", "n/a") gets 30 and an unknown
   * type gets 10.
   */
  public tcColumnMetaData(String colname, String coltype, String size)
  {
    this.isColName = colname;
    this.isType = coltype;
    try
    {
      this.inSize = Integer.parseInt(size);
    }
    catch (NumberFormatException e) {
      // Fall back to a default size per column type
      if (this.isType.equals("String")) {
        this.inSize = 100;
      }
      else if (this.isType.equals("Date")) {
        this.inSize = 30;
      }
      else if (this.isType.equals("boolean")) {
        this.inSize = 1;
      }
      else
        this.inSize = 10;
    }
  }

  public String getColName()
  {
    return this.isColName;
  }

  public void setColName(String colname) {
    this.isColName = colname;
  }

  public String getType() {
    return this.isType;
  }

  public void setType(String type) {
    this.isType = type;
  }

  public int getSize() {
    return this.inSize;
  }

  public void setSize(int size) {
    this.inSize = size;
  }

  public boolean isUserDefined()
  {
    return this.ibUserDefined;
  }
}

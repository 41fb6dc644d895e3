/*
 * Declares a dataset user bound to one named column whose value is read and written as text.
 */
package com.selmedor.xl.gui.base;

public abstract interface tcDataSetReader
  extends tcDataSetUser, tcFormHolderUser
{
  public abstract void setColumnName(String columnName);

  public abstract String getColumnName();

  public abstract void setTextValue(String value);

  public abstract String getTextValue();
}

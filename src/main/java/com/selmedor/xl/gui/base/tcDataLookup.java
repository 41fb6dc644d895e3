/*
 * Declares a data-aware lookup component that is set up with a lookup query and column name, holds
 * a list of items read by index, and knows its parent form.
 */
package com.selmedor.xl.gui.base;

public abstract interface tcDataLookup
  extends tcDataAware
{
  public abstract void setLookupColumnName(String lookupColumnName);

  public abstract String getLookupColumnName();

  public abstract void setLookupQuery(String lookupQuery);

  public abstract String getLookupQuery();

  public abstract void setParentWindow(tcBaseForm form);

  public abstract void addItem(Object item);

  public abstract void removeAllItems();

  public abstract Object getItemAt(int index);

  public abstract int getItemCount();

  /**
   * Links another tcDataAware field to a column name, one pair per call.
   */
  public abstract void addDataField(tcDataAware dataField, String columnName);

  public abstract tcAdditionalLookupList getDataFields();
}

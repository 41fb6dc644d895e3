/*
 * Declares a data-aware lookup component that shows results as a table with per-column captions,
 * names and widths, configured through getter and setter pairs.
 */
package com.selmedor.xl.gui.base;

public abstract interface tcDataLookupTable
  extends tcDataAware, tcFormHolderUser
{
  public abstract void setLookupColumnName(String lookupColumnName);

  public abstract String getLookupColumnName();

  public abstract void setLookupQuery(String lookupQuery);

  public abstract String getLookupQuery();

  public abstract void setParentWindow(tcBaseForm form);

  /**
   * Captions, names and widths are separate arrays set by separate calls, and nothing in this
   * interface checks that their lengths match.
   */
  public abstract void setColumnCaptions(String[] columnCaptions);

  public abstract String[] getColumnCaptions();

  public abstract void setColumnNames(String[] columnNames);

  public abstract String[] getColumnNames();

  public abstract void setColumnWidths(int[] columnWidths);

  public abstract int[] getColumnWidths();

  /**
   * Takes field names and column names as two parallel arrays, unlike addDataField, which links a
   * tcDataAware object to a single column.
   */
  public abstract void setDataFields(String[] fieldNames, String[] columnNames);

  public abstract void clearFields();

  /**
   * Existing-only, auto-complete, lookup and focus-listener behaviour each have their own boolean
   * setter with a matching getter.
   */
  public abstract void setExistingOnly(boolean existingOnly);

  public abstract boolean isExistingOnly();

  public abstract void setAutoComplete(boolean autoComplete);

  public abstract boolean isAutoComplete();

  public abstract void setLookupEnabled(boolean lookupEnabled);

  public abstract boolean isLookupEnabled();

  public abstract void setFocusListenerEnabled(boolean focusListenerEnabled);

  public abstract boolean isFocusListenerEnabled();

  public abstract void addDataField(tcDataAware dataField, String columnName);

  public abstract tcAdditionalLookupList getDataFields();
}

/*
 * Shared constants for building forms: numeric form-type codes, fully qualified class names of
 * form components, display names of component properties, and arrays grouping those names by
 * component kind. The arrays repeat the same string literals instead of referring to the
 * single-name constants, so a renamed property must be changed in both places. The "P" and "O"
 * type codes match the sdk_type values that tcFormData's queries filter on.
 */
package com.selmedor.xl.dataobj.util;

public interface tcFormBuilderConstants
{
  public static final int SIMPLE_SERVICE_FORM = 2;
  public static final int PROCESS_FORM = 3;
  public static final int OBJECT_FORM = 4;
  public static final int SYSTEM_FORM = 5;
  public static final String cs_ROOT_GIF = "";
  public static final String csCOMPONENT_GIF = "";
  public static final String csPROPERTY_GIF = "";
  public static final String csROOT_NAME = "Components";
  /**
   * Class names are kept as plain strings, so a moved or renamed class is not caught by the
   * compiler.
   */
  public static final String csUD_PROCESS_CLIENT_DATA_OBJ = "com.selmedor.xl.client.dataobj.tcUDProcessClient";
  public static final String csUD_OBJECT_CLIENT_DATA_OBJ = "com.selmedor.xl.client.dataobj.tcUDObjectClient";
  public static final String csDATA_AWARE = "com.selmedor.xl.gui.base.tcDataAware";
  public static final String csDATA_LOOKUP = "com.selmedor.xl.gui.base.tcDataLookup";
  public static final String csDATA_LOOKUP_TABLE = "com.selmedor.xl.gui.base.tcDataLookupTable";
  public static final String csLOOKUP_FIELD = "com.selmedor.xl.gui.base.tcLookupField";
  /**
   * Each DO_ name gives the display-only counterpart of an editable component class listed nearby.
   */
  public static final String csDO_LOOKUP_FIELD = "com.selmedor.xl.gui.base.tcDisplayOnlyLookup";
  public static final String csIT_RESOURCE_LOOKUP_FIELD = "com.selmedor.xl.client.base.tcITResourceLookupField";
  public static final String csTEXT_FIELD = "com.selmedor.xl.gui.base.tcTextField";
  public static final String csDO_TEXT_FIELD = "com.selmedor.xl.gui.base.tcDisplayOnlyField";
  public static final String csDO_DATE_FIELD = "com.selmedor.xl.gui.base.tcDisplayOnlyDateField";
  public static final String csDATE_FIELD_DLG = "com.selmedor.xl.gui.base.tcDateFieldWithDialog";
  public static final String csRADIO_BUTTON = "com.selmedor.xl.gui.base.tcRadioButton";
  public static final String csTEXT_AREA = "com.selmedor.xl.gui.base.tcJTextArea";
  public static final String csDO_TEXT_AREA = "com.selmedor.xl.gui.base.tcDisplayOnlyArea";
  public static final String csCHECK_BOX = "com.selmedor.xl.gui.base.tcCheckBox";
  public static final String csDO_CHECK_BOX = "com.selmedor.xl.gui.base.tcDisplayOnlyCheckBox";
  public static final String csCOMBO_BOX = "com.selmedor.xl.gui.base.tcDataComboBox";
  public static final String csDO_COMBO_BOX = "com.selmedor.xl.gui.base.tcDisplayOnlyComboBox";
  /**
   * Property display names; the arrays below contain these exact strings.
   */
  public static final String csREQUIRED = "Required";
  public static final String csLOOKUP_CODE = "Lookup Code";
  public static final String csMIN_VALUE = "Minimum Numeric Value";
  public static final String csMAX_VALUE = "Maximum Numeric Value";
  public static final String csNUM_OF_ROWS = "Number of Rows";
  public static final String csAUTO_COMPLETE = "Auto Complete";
  public static final String csCOL_CAPTIONS = "Column Captions";
  public static final String csCOL_NAMES = "Column Names";
  public static final String csCOL_WIDTHS = "Column Widths";
  public static final String csEXISTING_ONLY = "Existing Only";
  public static final String csLOOKUP_COL_NAME = "Lookup Column Name";
  public static final String csLOOKUP_QUERY = "Lookup Query";
  public static final String csSET_VISIBLE = "Visible Field";
  public static final String csRB_LABELS = "Button Labels";
  public static final String csRB_VALUES = "Button Values";
  public static final String csIT_TYPE = "Type";
  public static final String csTRUE = "true";
  public static final String csFALSE = "false";
  public static final String csPROCESS_TYPE = "P";
  public static final String csOBJECT_TYPE = "O";
  /**
   * Holds the values of csREQUIRED and csSET_VISIBLE, in that order.
   */
  public static final String[] casDATA_AWARE_PROPS = { "Required", "Visible Field" };
  public static final String[] casDATA_LOOKUP_PROPS = { "Lookup Code" };
  /**
   * Lists eight lookup-table properties and repeats "Lookup Code" from casDATA_LOOKUP_PROPS.
   */
  public static final String[] casDATA_LOOKUP_TABLE_PROPS = { "Auto Complete", "Column Captions", "Column Names", "Column Widths", "Existing Only", "Lookup Column Name", "Lookup Query", "Lookup Code" };
  public static final String[] casTEXT_FIELD_PROPS = { "Minimum Numeric Value", "Maximum Numeric Value" };
  public static final String[] casTEXT_AREA_PROPS = { "Number of Rows" };
  public static final String[] casIT_RESOURCE_PROPS = { "Type" };
  public static final String[] casRADIO_BUTTON_PROPS = { "Button Labels", "Button Values" };
}

/*
 * Finds the form definition (sdk row) attached to a package or an object, then answers label and
 * column-name lookups against that form's active version. The constructor must run first: it
 * stores the form key and description, and every later query embeds that key. If the constructor
 * found no row or failed, the key stays null, the lookups match no rows and they return null.
 * Errors are logged, not thrown.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

public class tcFormData
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  private tcDataProvider ioDb;
  /**
   * Filled from the sdk_form_description column.
   */
  private String isSdkName = null;
  /**
   * Kept in the SQL-text form from getSqlText, because the later queries insert it without quotes.
   */
  private String isSdkKey = null;

  public tcFormData(tcDataProvider ioDb, String isPkgKey, boolean isObj)
  {
    this.ioDb = ioDb;

    // Package forms are found through the tos link table and must have type "P"; isObj switches
    // the lookup to the obj table and type "O".
    String lsp = "select sdk.sdk_key, sdk.sdk_name,sdk.sdk_form_description from tos tos,pkg pkg, sdk sdk where sdk.sdk_key=tos.sdk_key and pkg.pkg_key=tos.pkg_key and pkg.pkg_key='" + escapeSql(isPkgKey) + "' and " + "sdk.sdk_type='" + "P" + "'";
    if (isObj) {
      lsp = "select sdk.sdk_key, sdk.sdk_name,sdk.sdk_form_description from obj obj,sdk sdk where sdk.sdk_key=obj.sdk_key and obj.obj_key='" + escapeSql(isPkgKey) + "' and " + "sdk.sdk_type='" + "O" + "'";
    }

    tcDataSet lds = null;
    try{
        lds = new tcDataSet();
        lds.setQuery(this.ioDb, lsp);
        lds.executeQuery();
        // Only the first row is used; with no row, both fields stay null.
        if (!lds.isEmpty()) {
          lds.goToRow(0);
          this.isSdkName = lds.getString("sdk_form_description");
          this.isSdkKey = lds.getSqlText("sdk_key");
        }
    }catch(Exception ex){
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcFormData/tcFormData",ex.getMessage()), ex);
    }
  }

  public String getSdkName()
  {
    return this.isSdkName;
  }

  public String getSdkKey(String isPkgKey) {
    return this.isSdkKey;
  }

  // Doubles single quotes so the value stays inside its SQL string literal.
  private static String escapeSql(String value) {
    // Null passes through, and a value such as it's becomes it''s.
    return value == null ? null : value.replace("'", "''");
  }

  public tcColumnMetaData get(String isPkgKey, String isLabel) {
    tcColumnMetaData lcMetaData = null;
    try {
      tcDataSet lds = new tcDataSet();
      // Matches the column by its label within the form's active version and wraps its name,
      // variant type and SQL length in a tcColumnMetaData; no match or any exception returns null.
      lds.setQuery(this.ioDb, "select sdc.sdc_name,sdc.sdc_variant_type,sdc.sdc_sql_length from sdk sdk,sdc sdc where sdk.sdk_key=sdc.sdk_key and sdc.sdk_key=" + this.isSdkKey + " and sdc.sdc_label='" + escapeSql(isLabel) + "'" + " and sdc.sdc_version=" + "sdk.sdk_active_version");
      lds.executeQuery();
      if (lds.isEmpty())
        return null;
      lcMetaData = new tcColumnMetaData(lds.getString("sdc_name"), lds.getString("sdc_variant_type"), lds.getString("sdc_sql_length"));
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcFormData/get",ex.getMessage()), ex);
      return null;
    }
    return lcMetaData;
  }

  public String getDisplayName(String isColumnName)
  {
    try {
    	tcDataSet lds = new tcDataSet();
      // Like the other lookups, this query filters on the active version.
      lds.setQuery(this.ioDb, "select sdc.sdc_label from sdk sdk, sdc sdc where sdk.sdk_key=sdc.sdk_key and sdk.sdk_key=" + this.isSdkKey + " and " + "sdc.sdc_default='0' and sdc.sdc_name='" + escapeSql(isColumnName) + "'" + " and sdc.sdc_version=" + "sdk.sdk_active_version");
      lds.executeQuery();
      if (lds.isEmpty())
        return null;
      return lds.getString("sdc_label");
    } catch (Exception ex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcFormData/getDisplayName",ex.getMessage()), ex);
    }return null;
  }

  public Vector getDisplayNames(String isColumnName)
  {
    try {
    	tcDataSet lds = new tcDataSet();
        
      // Collects the labels of all columns with sdc_default='0' in the active version, ordered by
      // column name; an empty result gives null rather than an empty Vector.
      lds.setQuery(this.ioDb, "select sdc.sdc_name,sdc.sdc_variant_type, sdc.sdc_sql_length,sdc.sdc_label from sdk sdk,sdc sdc where sdk.sdk_key=sdc.sdk_key and sdk.sdk_key=" + this.isSdkKey + " and sdc.sdc_default='0' and sdc.sdc_version=" + "sdk.sdk_active_version" + " order by sdc_name");

      lds.executeQuery();

      if (lds.isEmpty())
        return null;

      int nRows = lds.getRowCount();
      Vector lv = new Vector(nRows);
      for (int i = 0; i < nRows; ++i) {
        lds.goToRow(i);
        lv.add(lds.getString("sdc_label"));
      }
      return lv;
    }
    catch (Exception ex)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcFormData/getDisplayNames",ex.getMessage()), ex);
    }return null;
  }
}

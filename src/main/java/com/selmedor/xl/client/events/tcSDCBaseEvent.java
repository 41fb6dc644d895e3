/*
 * Shared base for column events. createColumns reads the sdk row that the data object's sdk_key
 * names and sets up a tcStructureUtil with that table's name, schema, primary key and column. It
 * then writes each statement the util generates to the database. Subclasses must call setOperation
 * before createColumns, because both the table-type flags and the existence check branch on that
 * code. All settings collect on one util instance between those calls.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcVariantTypes;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.util.DirectDB;

/**
 * The base class for the Schema Designer/column objects client-side events
 */
public abstract class tcSDCBaseEvent extends tcBaseEvent
{

  protected abstract void implementation()
    throws Exception;

  /**
   * Created on first use by getUtil and kept for the event's life, so the operation and column
   * settings all land on the same instance.
   */
  private tcStructureUtil ioUtil;

  protected int getOperation()
  {
    return getUtil().getOperation();
  }

  protected void setOperation(int piOperation)
  {
    getUtil().setOperation(piOperation);
  }

  protected tcStructureUtil getUtil()
  {
    if (ioUtil == null)
      ioUtil = new tcStructureUtil(getDatabase());
    return ioUtil;
  }
  
  protected void createColumns() throws Exception
  {
    int i = 0;
    tcDataSet lDataset = new tcDataSet();

    lDataset.setQuery(getDataBase(), (new StringBuffer()).append("SELECT sdk_name, sdk_type, sdk_schema, sdk_description, sdk_orc from sdk WHERE sdk_key=").append(getDataObject().getSqlText("sdk_key")).toString());
    lDataset.executeQuery();

    String sTableName = lDataset.getString("sdk_name");
    String sColumnName = getDataObject().getString("sdc_name");
    String sTableSchema = lDataset.getString("sdk_schema");
    lDataset.getBoolean("sdk_orc");

    getUtil().setDescription(lDataset.getString("sdk_description"));

    // Only operation 2 sets the order-content flags. Type P leaves the process flag as it is, and
    // type O also clears it.
    if (getOperation() == 2)
      if (lDataset.getString("sdk_type").equals("P"))
      {
        getUtil().setOrderContentTable(true);
      }
      else if (lDataset.getString("sdk_type").equals("O"))
      {
        getUtil().setOrderContentTable(true);
        getUtil().setProcessTable(false);
      }

    // For operation 3, statements are built only if the column is present in the live schema.
    // Every other operation goes ahead unconditionally.
    if (getOperation() != 3 || tcStructureUtil.isExistingColumn(getDataBase(), sTableSchema, sTableName, sColumnName))
    {
      getUtil().setPrimaryTableName(sTableName);
      getUtil().setPrimaryKey((new StringBuffer()).append(sTableName).append("_key").toString());

      String lColumn = getDataObject().getString("sdc_name");
      // The primary key column (table name plus _key) and columns the util already treats as
      // foreign keys are not passed to setColumn, but statements are still generated and written.
      if (!lColumn.equalsIgnoreCase(getUtil().getPrimaryKey()))
        if (!getUtil().isExistingForeignKey(lColumn))
        {

          int lVarLen = getDataObject().getInt("sdc_sql_length");
          if (getDataObject().getBoolean("sdc_encrypted") && (getDataObject().getString("sdc_variant_type").equals("String") || getDataObject().getString("sdc_variant_type").equals("boolean")))
          {
            int length = tcCryptoUtil.getEncryptedSize(lVarLen, "DBSecretKey");
            // Rounds the encrypted size up past a multiple of 3 and scales it by 4/3 for Base64
            // text. For example, 10 gives (10-1+3)/3*4 = 16, and 9 gives (9-0+3)/3*4 = 16.
            lVarLen = ((length - (length % 3)) + 3) / 3 * 4; // Base64 encoded data is used.
          }

          getUtil().setColumn(getDataObject().getString("sdc_name"), tcVariantTypes.getVariantTypeValue(getDataObject().getString("sdc_variant_type")), lVarLen, true);
        }

      getUtil().setSchema(sTableSchema);

      String statements[] = getUtil().getStatement();
      // Statements run in array order while DirectDB mode is on, and the mode is cleared after the
      // last write.
      DirectDB.useDirectDB();
      for (int k = 0; k < statements.length; k++)
      {
        getDataBase().writeStatement(statements[k]);
      }

      DirectDB.clear();
    }
  }

  public tcSDCBaseEvent()
  {
  }
}

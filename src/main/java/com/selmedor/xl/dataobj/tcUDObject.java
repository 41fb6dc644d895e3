/*
 * Binds a user-defined form data object to its table. initialize takes the object key from the
 * first foreign key value, derives the data object class name from the table name, initializes the
 * row and, for a row being inserted, copies each foreign key value into its column. A
 * callObjectFormFilled flag is mirrored into the parent's field of the same name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcUDObjectIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcUDObject extends tcObjectItemInfo
  implements _tcUDObjectIntfOperations
{
  private static Logger logger = Logger.getLogger("Xellerate.Server");

  /**
   * Defaults to true; the setter keeps this and the inherited field equal, and the getter reads
   * this one.
   */
  private boolean callObjectFormFilled = true;

  public tcUDObject()
  {
  }

  protected tcUDObject(tcOrbServerObject tcOSO)
  {
    super(tcOSO);
  }

  public tcUDObject(tcOrbServerObject tcOSO, String psTableName, String psKeyName, long plKey, String[] pasForeignKeyNames, long[] paForeignKeyValues, byte[] pbaRowVersion)
  {
    super(tcOSO);
    initialize(psTableName, psKeyName, plKey, pasForeignKeyNames, paForeignKeyValues, pbaRowVersion);
  }

  public void UDObject_initialize(String psTableName, String psKeyName, long plKey, String[] pasForeignKeyNames, long[] paForeignKeyValues, byte[] pbaRowVersion)
  {
    initialize(psTableName, psKeyName, plKey, pasForeignKeyNames, paForeignKeyValues, pbaRowVersion);
  }

  public void initialize(String psTableName, String psKeyName, long plKey, String[] pasForeignKeyNames, long[] paForeignKeyValues, byte[] pbaRowVersion)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDObject/initialize"));

    String sMethodName = "tcUDObject:initialize";
    // The first foreign key value becomes the object key, so paForeignKeyValues must have at least
    // one element even when pasForeignKeyNames is null.
    isObiKey = Long.toString(paForeignKeyValues[0]);

    isTableName = psTableName;
    isKeyName = psKeyName;

    // The text after the first dot, upper-cased, is appended to com.selmedor.xl.dataobj.tc;
    // schema.ud_abc, for example, gives com.selmedor.xl.dataobj.tcUD_ABC. A name without a dot is
    // used whole, because indexOf returns -1.
    String isUDDataObjectName = isTableName.substring(isTableName.indexOf(".") + 1, isTableName.length());

    setUDDataObjName("com.selmedor.xl.dataobj.tc" + isUDDataObjectName.toUpperCase());

    super.initialize(Long.toString(plKey), pbaRowVersion);

    // With null names, initialization ends here, after super.initialize.
    if (pasForeignKeyNames == null) {
      return;
    }

    for (int i = 0; i < pasForeignKeyNames.length; i++) {
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", sMethodName, "pasForeignKeyNames[" + i + "]", pasForeignKeyNames[i]));

      // Foreign key columns are written only while inserting; paForeignKeyValues must be at least
      // as long as pasForeignKeyNames.
      if (isInserting()) {
        setString(pasForeignKeyNames[i], Long.toString(paForeignKeyValues[i]));
      }
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDObject/initialize"));
  }

  public boolean isCallObjectFormFilled()
  {
    return this.callObjectFormFilled;
  }

  public void setCallObjectFormFilled(boolean callObjectFormFilled) {
    this.callObjectFormFilled = callObjectFormFilled;
    super.callObjectFormFilled = callObjectFormFilled;
  }
}

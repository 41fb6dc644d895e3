/*
 * Data object for the loc table keyed by loc_key. Before insert it looks for an existing row with
 * the same loc_name and raises LOC_NAME_NOT_UNIQUE when one is found. After insert it creates a
 * tcSIT row of type Default linked to the new location.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcLOCIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcLOC extends tcTableDataObj
  implements _tcLOCIntfOperations
{
  private static Logger logger = 
    Logger.getLogger("Xellerate.Server");

  public tcLOC()
  {
    this.isTableName = "loc";
    this.isKeyName = "loc_key";
  }

  protected tcLOC(tcOrbServerObject thisOrbServerObject) {
    super(thisOrbServerObject);

    this.isTableName = "loc";
    this.isKeyName = "loc_key";
  }

  public tcLOC(tcOrbServerObject thisOrbServerObject, String iKey) {
    // Uses an empty row version when none is supplied.
    this(thisOrbServerObject, iKey, new byte[0]);
  }

  public tcLOC(tcOrbServerObject thisOrbServerObject, String iKey, byte[] inRowVer) {
    super(thisOrbServerObject);

    this.isTableName = "loc";
    this.isKeyName = "loc_key";

    initialize(iKey, inRowVer);
  }

  protected void eventPreInsert()
  {
    try
    {
      String isLocName = getString("loc_name");
      // Escape quotes so the name stays a literal inside the query
      String isEscapedName = isLocName == null ? null : isLocName.replace("'", "''");

      tcDataSet ioDataSet = new tcDataSet();
      String isSQLString = new StringBuffer().append(
        "select loc_key from loc where loc_name = '").append(isEscapedName).append("'").toString();

      ioDataSet.setQuery(getDataBase(), isSQLString);
      ioDataSet.executeQuery();

      if (ioDataSet.getRowCount() > 0)
        handleError("DOBJ.LOC_NAME_NOT_UNIQUE");
    } catch (Exception e) {
      logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcLOC/eventPreInsert", e.getMessage() ),e);
    }

    super.eventPreInsert();
  }

  protected void eventPostInsert() {
    // Runs after the insert and reads loc_key from this object.
    addDefaultRole();

    super.eventPostInsert();
  }

  private void addDefaultRole() {
    try {
      String isLocKey = getString("loc_key");
      // The tcSIT is built with an empty first key and this location's key, then saved as a new
      // Default entry.
      tcSIT tcSitObj = new tcSIT(this, "", isLocKey);

      tcSitObj.setString("loc_key", isLocKey);
      tcSitObj.setString("sit_type", "Default");
      tcSitObj.save();
    } catch (Exception e) {
      handleError("DOBJ.SIT_ADDDEFAULTTYPE_FAILED", e);
    }
  }
}

/*
 * Order item data object for the loops table keyed by lps_key, which also carries an order key and
 * a column key alongside the row key.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcLOOPSIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcLOOPS extends tcOrderItemInfo
  implements _tcLOOPSIntfOperations
{
  protected String isColKey;

  public tcLOOPS()
  {
    this.isTableName = "loops";
    this.isKeyName = "lps_key";
    this.isColKey = "";
  }

  protected tcLOOPS(tcOrbServerObject thisOrbServerObject) {
    super(thisOrbServerObject);

    this.isTableName = "loops";
    this.isKeyName = "lps_key";
    this.isColKey = "";
  }

  public tcLOOPS(tcOrbServerObject thisOrbServerObject, String orcKey, String lspKey, String colKey, byte[] rowVer)
  {
    super(thisOrbServerObject);

    this.isTableName = "loops";
    this.isKeyName = "lps_key";
    this.isColKey = "";
    this.isOrcKey = "";

    // Overwrites the empty isOrcKey and isColKey set above with the supplied values.
    initialize(orcKey, lspKey, colKey, rowVer);
  }

  public void LOOPS_initialize(String iorcKey, String ikey, String icolKey, byte[] inRowVer) {
    initialize(iorcKey, ikey, icolKey, inRowVer);
  }

  public void initialize(String iorcKey, String ilspKey, String icolKey, byte[] inRowVer) {
    // The two extra keys are assigned only after the superclass initialize has returned with the
    // lsp key and the row version.
    super.initialize(ilspKey, inRowVer);
    this.isOrcKey = iorcKey;
    this.isColKey = icolKey;
  }
}

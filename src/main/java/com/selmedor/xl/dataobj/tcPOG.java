/*
 * Holds one pog link row, which pairs a policy (pol_key) with a user group (ugp_key) under a
 * two-part key. names() supplies the key column names, and the full constructor passes the key
 * values in that same order.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcPOGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcPOG extends tcLinkDataObj
  implements _tcPOGIntfOperations
{
  public tcPOG()
  {
    this.isTableName = "pog";
  }
  protected tcPOG(tcOrbServerObject serverObject) { super(serverObject);
    this.isTableName = "pog";
  }

  public tcPOG(tcOrbServerObject serverObject, String polKey, String ugpKey, byte[] rowVersion) {
    super(serverObject);
    this.isTableName = "pog";
    // Key values must follow the order set by names(), with pol_key first and ugp_key second.
    initialize(new String[] { polKey, ugpKey }, rowVersion);
  }

  protected void names()
  {
    this.isKeyNames = new String[] { "pol_key", "ugp_key" };
  }
}

/*
 * Link data object for table udp, keyed by the two columns that names() supplies; the
 * four-argument constructor passes its two key values and the keyed info to initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcUDPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcUDP extends tcLinkDataObj
  implements _tcUDPIntfOperations
{
  public tcUDP()
  {
    this.isTableName = "udp";
  }

  protected tcUDP(tcOrbServerObject tcOSO)
  {
    super(tcOSO);
    this.isTableName = "udp";
  }

  public tcUDP(tcOrbServerObject tcOSO, String key1, String key2, byte[] baKeyedInfo)
  {
    super(tcOSO);
    this.isTableName = "udp";
    String[] pasKeyNames = { key1, key2 };
    initialize(pasKeyNames, baKeyedInfo);
  }

  protected void names()
  {
    this.isKeyNames = new String[] { "upt_key", "udp_ref_key" };
  }
}

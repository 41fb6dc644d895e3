/*
 * Data object for the gpy table, a link whose record is identified by a group key and a pty key,
 * passed in that order with the row version to initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcGPYIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcGPY extends tcLinkDataObj implements _tcGPYIntfOperations
{
  public tcGPY()
  {
    this.isTableName = "gpy";
  }

  protected tcGPY(tcOrbServerObject thisOrbServerObject) {
    super(thisOrbServerObject);

    this.isTableName = "gpy";
  }

  public tcGPY(tcOrbServerObject thisOrbServerObject, String gpyUgpKey, String gpyPtyKey, byte[] gpyByteRowVer)
  {
    super(thisOrbServerObject);

    this.isTableName = "gpy";
    this.initialize(new String[] { gpyUgpKey, gpyPtyKey }, gpyByteRowVer);
  }

  protected void names()
  {
    // Order must match the key array passed to initialize by the keyed constructor.
    this.isKeyNames = new String[] { "ugp_key", "pty_key" };
  }
}

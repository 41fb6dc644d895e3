/*
 * Holds a data object's key and a map from action name to a boolean permission flag.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DataObjectPermissions
  implements Serializable
{
  private long dataObjectKey;
  private Map permissions;

  public DataObjectPermissions(long aDataObjectKey)
  {
    this.dataObjectKey = aDataObjectKey;
    this.permissions = new HashMap();
  }

  public long getDataObjectKey()
  {
    return this.dataObjectKey;
  }

  public Map getPermissions()
  {
    return this.permissions;
  }

  /**
   * An action that was never set unboxes a null entry and throws NullPointerException.
   */
  public boolean getPermission(String action) {
    return ((Boolean)this.permissions.get(action)).booleanValue();
  }

  public void setPermission(String action, boolean value)
  {
    this.permissions.put(action, new Boolean(value));
  }
}

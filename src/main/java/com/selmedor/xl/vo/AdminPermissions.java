/*
 * Carries an administrator's key, type and optional name, plus a map from action name to a boolean
 * permission flag.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdminPermissions
  implements Serializable
{
  private long adminKey;
  private String adminName;
  private String adminType;
  private Map permissions;

  public AdminPermissions(long aAdminKey, String aAdminType)
  {
    this.adminKey = aAdminKey;
    this.adminType = aAdminType;
    this.permissions = new HashMap();
  }

  public long getAdminKey()
  {
    return this.adminKey;
  }

  public String getAdminType()
  {
    return this.adminType;
  }

  public Map getPermissions()
  {
    return this.permissions;
  }

  /**
   * An action that was never set unboxes a null entry and throws NullPointerException, so check
   * getPermissions().containsKey first when unsure.
   */
  public boolean getPermission(String action) {
    return ((Boolean)this.permissions.get(action)).booleanValue();
  }

  public void setPermission(String action, boolean value)
  {
    this.permissions.put(action, new Boolean(value));
  }

  public String getAdminName() {
    return this.adminName;
  }

  public void setAdminName(String aAdminName) {
    this.adminName = aAdminName;
  }
}

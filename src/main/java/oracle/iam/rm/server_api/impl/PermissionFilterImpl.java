/*
 * Default PermissionFilter that holds a permission name and an alternate resource type. Both are
 * fixed at construction and returned unchanged, and neither is checked for null.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.PermissionFilter;

/**
 * Default PermissionFilter implementation.
 */
public class PermissionFilterImpl implements PermissionFilter {

  public static final long serialVersionUID = 1L;

  private String permission;
  private String alternateResourceType;

  public PermissionFilterImpl(String permission, String alternateResourceType)
  {
    this.permission = permission;
    this.alternateResourceType = alternateResourceType;
  }

  public String getPermission() { return permission; }
  public String getAlternateResourceType() { return alternateResourceType; }

}

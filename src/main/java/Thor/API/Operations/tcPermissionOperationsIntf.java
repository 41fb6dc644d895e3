/*
 * Declares a single batched permission query: an array of Operation values in, one
 * OperationPermissions result out, failing only with tcAPIException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.vo.Operation;
import com.selmedor.xl.vo.OperationPermissions;

public abstract interface tcPermissionOperationsIntf
  extends tcUtilityOperationsIntf
{
  public abstract OperationPermissions hasPermission(Operation[] operations)
    throws tcAPIException, tcAPIException;
}

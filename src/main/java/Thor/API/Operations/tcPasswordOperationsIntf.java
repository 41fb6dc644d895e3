/*
 * Declares the password operations implemented by tcPasswordOperationsClient. Two setters take the
 * password as a String and declare tcPolicyFailedException. The read methods return either a
 * tcResultSet policy or a HashMap description, looked up by user, object, instance or process key.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcPolicyFailedException;
import Thor.API.tcResultSet;

import java.util.HashMap;

public abstract interface tcPasswordOperationsIntf
  extends tcUtilityOperationsIntf
{
  /**
   * Only the two setters declare tcPolicyFailedException; the getters declare tcAPIException
   * alone.
   */
  public abstract void setXelleratePassword(long userKey, String password)
    throws tcAPIException, tcPolicyFailedException, tcAPIException;
  
  public abstract void setObjectPasswords(long instanceKey, long[] processInstances, String password)
    throws tcAPIException, tcPolicyFailedException, tcAPIException;
  
  public abstract tcResultSet getObjectPasswordPolicy(long objectKey)
    throws tcAPIException, tcAPIException;
  
  public abstract tcResultSet getUserPasswordPolicy(long userKey)
    throws tcAPIException, tcAPIException;
  
  public abstract HashMap getUserPasswordPolicyDescription(long userKey)
    throws tcAPIException, tcAPIException;
  
  public abstract HashMap getObjectInstancePasswordPolicyDescription(long instanceKey)
    throws tcAPIException, tcAPIException;
  
  public abstract HashMap getObjectPasswordPolicyDescription(long objectKey)
    throws tcAPIException, tcAPIException;
  
  /**
   * Overloads the single-key form with an extra instanceKey.
   */
  public abstract HashMap getObjectPasswordPolicyDescription(long objectKey, long instanceKey)
    throws tcAPIException, tcAPIException;
  
  public abstract HashMap getProcessPasswordPolicyDescription(long instanceKey)
    throws tcAPIException, tcAPIException;
}

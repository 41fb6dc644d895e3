/*
 * Declares one lookup from a property name to its String value, with separate checked exceptions
 * for the not-found and duplicate cases.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;

public abstract interface tcPropertyOperationsIntf
  extends tcUtilityOperationsIntf
{
  public abstract String getPropertyValue(String propertyName)
    throws tcAPIException, tcPropertyNotFoundException, tcDuplicatePropertyException, tcAPIException;
}

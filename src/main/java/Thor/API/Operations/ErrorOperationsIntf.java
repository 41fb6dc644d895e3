/*
 * Declares the single error-detail lookup that ErrorOperationsClient forwards to a local or remote
 * bean.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

public interface ErrorOperationsIntf
    extends tcUtilityOperationsIntf
{
    public abstract tcResultSet getErrorDetails(String strErrorCode)
        throws tcAPIException, tcAPIException;
}

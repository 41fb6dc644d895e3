package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;

import com.selmedor.xl.dataobj.tcDataSet;

import java.util.List;

/**
 * The entitlement list (ENT_LIST): entitlements created and changed from column maps (column
 * name to value) of ENT_LIST.
 */
public interface tcEntitlementsOperationsIntf extends tcUtilityOperationsIntf
{
    /** Creates one entitlement a map; gives the new keys in the list's order. */
    public long[] createEntitlementList(List entitlements)
        throws tcAPIException, tcInvalidAttributeException;

    /** Changes the entitlement of each map's ENT_LIST_KEY to the map's other values. */
    public void modfiyEntitlementlist(List entitlements, tcDataSet selectedData)
        throws tcAPIException, tcInvalidAttributeException;
}

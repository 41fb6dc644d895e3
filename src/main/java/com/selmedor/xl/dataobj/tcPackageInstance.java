/*
 * Data object for package instances whose save and delete always report an error and return false,
 * so rows can't be saved or deleted through this object. It can only issue new system keys.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcPackageInstanceIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcPackageInstance extends tcTableDataObj
    implements _tcPackageInstanceIntfOperations
{

    public tcPackageInstance()
    {
    }

    public tcPackageInstance(tcOrbServerObject serverObject)
    {
        super(serverObject);
    }

    public boolean save()
    {
        handleError("DOBJ.CANNOT_SAVE_PKGINST");
        return false;
    }

    public boolean delete()
    {
        handleError("DOBJ.CANNOT_DELETE_PKGINST");
        return false;
    }

    public String getNewPackageInstance()
    {
        // The condition 1=2 never holds, so the data set gets a query with no rows before a key is
        // generated.
        getDataSet().setQuery(getDataBase(), "select pkg_key from pkg where 1=2");
        return generateSystemKey("ORC_PACKAGE_INSTANCE");
    }
}

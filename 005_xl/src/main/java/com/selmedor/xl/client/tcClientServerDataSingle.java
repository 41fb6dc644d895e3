/*
 * Handles a single data object through a private tcClientServerData, always using instance number
 * 0. The constructor takes a new helper in the same mode as the one given, so this wrapper's
 * tables stay separate from the caller's. Each initialize overload clears that helper before it
 * creates the object, so the wrapper holds at most one object, and it records the object's name.
 * save, delete, the error and rejection calls and getString all pass that recorded name, so
 * initialize has to run first.
 */
package com.selmedor.xl.client;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.lang.reflect.InvocationTargetException;

public class tcClientServerDataSingle
{

    public tcClientServerDataSingle(tcClientServerData tcclientserverdata)
        throws NullPointerException
    {
        // Every delegated call passes this number, so getKey always builds keys of the form 0
        // followed by the name.
        INSTANCE_NUMBER = 0;
        if(tcclientserverdata == null)
        {
            throw new NullPointerException("poClientServerData is null");
        } else
        {
            // Working on a separate instance keeps clear() here from emptying the caller's tables.
            ioClientServerData = tcclientserverdata.getNewClientServerData();
            return;
        }
    }

    public void initialize(String s, tcDataSet tcdataset, String as[], byte abyte0[])
        throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException
    {
        isDataObjectName = s;
        // Clearing first drops any object from an earlier initialize, so only the newest one
        // remains.
        ioClientServerData.clear();
        ioClientServerData.initialize(s, INSTANCE_NUMBER, tcdataset, as, abyte0);
    }

    public void initialize(String s, tcDataSet tcdataset, String as[], byte abyte0[][])
        throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException
    {
        isDataObjectName = s;
        ioClientServerData.clear();
        ioClientServerData.initialize(s, INSTANCE_NUMBER, tcdataset, as, abyte0);
    }

    public void initialize(String s, tcDataSet tcdataset, String as[])
        throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException
    {
        isDataObjectName = s;
        ioClientServerData.clear();
        ioClientServerData.initialize(s, INSTANCE_NUMBER, tcdataset, as);
    }

    public boolean createdInstance(String s)
    {
        // Unlike the other calls, this checks the name passed in, not the one recorded by
        // initialize.
        return ioClientServerData.createdInstance(s, INSTANCE_NUMBER);
    }

    public boolean save()
    {
        // Before any initialize the recorded name is null, and the delegate throws
        // NullPointerException.
        return ioClientServerData.save(isDataObjectName, INSTANCE_NUMBER);
    }

    public boolean delete()
    {
        return ioClientServerData.delete(isDataObjectName, INSTANCE_NUMBER);
    }

    public String getError(int i)
    {
        return ioClientServerData.getError(isDataObjectName, INSTANCE_NUMBER, i);
    }

    public int getErrorCount()
    {
        return ioClientServerData.getErrorCount(isDataObjectName, INSTANCE_NUMBER);
    }

    public String getReject(int i)
    {
        return ioClientServerData.getReject(isDataObjectName, INSTANCE_NUMBER, i);
    }

    public int getRejectCount()
    {
        return ioClientServerData.getRejectCount(isDataObjectName, INSTANCE_NUMBER);
    }

    public String getUser()
        throws tcDataAccessException, tcDataSetException
    {
        return ioClientServerData.getUser();
    }

    public void clear()
    {
        ioClientServerData.clear();
    }

    public tcDataProvider getDataProvider()
    {
        return ioClientServerData.getDataProvider();
    }

    public String getString(String s)
    {
        return ioClientServerData.getString(isDataObjectName, INSTANCE_NUMBER, s);
    }

    private final int INSTANCE_NUMBER;
    private String isDataObjectName;
    /**
     * Package-private, so classes in this package can reach the delegate directly.
     */
    tcClientServerData ioClientServerData;
}

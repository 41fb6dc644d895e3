package com.selmedor.xl.dataobj;

/**
 * The object a process instance is ordered for (tcOIU, tcOIO, tcREQ, tcRequestObject,
 * tcOrderItemInfo). Schedule items and processes keep a reference to it, and a task that moves the
 * object to another status hands that status on before the object is saved.
 */
public interface tcOIIntf
{
    /**
     * Sets the object status key (ost_key) the object takes when its process sets one.
     */
    void setInitialOstKey(String ostKey);
}

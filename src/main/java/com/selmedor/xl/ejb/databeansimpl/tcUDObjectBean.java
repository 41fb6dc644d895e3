/*
 * Session bean that gives a tcUDObject data object the column accessors of its base.
 * UDObject_initialize casts the shared data object to tcUDObject, so it throws ClassCastException
 * if the base holds any other type.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcUDObjectBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcUDObjectBean() {
        super("tcUDObject");
    }


    /**
     * Arrays are passed through as given; pairing parentKeyNames with parentKeyValues is left to tcUDObject.
     */
    public void UDObject_initialize(String tableName, String keyName, long keyValue,
                                    String[] parentKeyNames, long[] parentKeyValues, byte[] rowVersion) {
        ((com.selmedor.xl.dataobj.tcUDObject) getTableDataobj()).UDObject_initialize(tableName, keyName, keyValue,
            parentKeyNames, parentKeyValues, rowVersion);
    }


    /**
     * Adds no setup of its own; creation runs entirely through the base ejbCreate.
     */
    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}

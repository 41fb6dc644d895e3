package com.selmedor.xl.ejb.databeansimpl;

public class tcUDObjectBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcUDObjectBean() {
        super("tcUDObject");
    }


    /**
     * Arrays are passed through as given; pairing tableName with tableKey is left to tcUDObject.
     */
    public void UDObject_initialize(String historyState, String tableID, long currentState,
                                    String[] tableName, long[] tableKey, byte[] parentState) {
        ((com.selmedor.xl.dataobj.tcUDObject) getTableDataobj()).UDObject_initialize(historyState, tableID, currentState,
            tableName, tableKey, parentState);
    }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}

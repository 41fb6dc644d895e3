/*
 * Session bean built on tcOrderItemInfoBase for tcUDProcess rows; its one extra call,
 * UDProcess_initialize, casts the table data object to tcUDProcess and forwards every argument in
 * the same order.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcUDProcessBean extends tcOrderItemInfoBase implements javax.ejb.SessionBean {

    public tcUDProcessBean() {
        super("tcUDProcess");
    }

    /**
     * The foreignKeyNames and foreignKeyValues arrays are forwarded separately; matching their lengths is left to
     * tcUDProcess.
     */
    public void UDProcess_initialize(String tableName, String orcKey, String keyName, String rowKey,
                                         String[] foreignKeyNames, String[] foreignKeyValues, byte[] rowVersion) {
            ((com.selmedor.xl.dataobj.tcUDProcess) getTableDataobj()).UDProcess_initialize(tableName, orcKey,
																						   keyName,
            		                                                                       rowKey, foreignKeyNames, foreignKeyValues,
																						   rowVersion);
        }


    /**
     * Only delegates to the inherited ejbCreate; no process-specific setup happens at creation.
     */
    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}

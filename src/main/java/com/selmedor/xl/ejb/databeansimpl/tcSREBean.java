/*
 * Session bean for tcSRE rows; SRE_initialize, increaseOrder and decreaseOrder each cast the table
 * data object to tcSRE and delegate, so the ordering logic lives in that object.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcSREBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {
    public tcSREBean() {
        super("tcSRE");
    }

    public void SRE_initialize(String profile, String resource, byte[] createdBy) {
            ((com.selmedor.xl.dataobj.tcSRE) getTableDataobj()).SRE_initialize(profile, resource, createdBy);
    }
        
    /**
     * Takes no arguments and returns nothing; any changed order must be read back from the data
     * object.
     */
    public void increaseOrder(){
    	((com.selmedor.xl.dataobj.tcSRE) getTableDataobj()).increaseOrder();	
    }

    public void decreaseOrder(){
    	((com.selmedor.xl.dataobj.tcSRE) getTableDataobj()).decreaseOrder();    	
    }
    
    public void ejbCreate()
            throws javax.ejb.CreateException {
            super.ejbCreate();
    }
}

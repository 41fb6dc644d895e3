/*
 * Session bean for tcTaskInstance whose getNewTaskInstance casts the table data object and returns
 * the string produced by tcTaskInstance.getNewTaskInstance.
 */
package com.selmedor.xl.ejb.databeansimpl;

public class tcTaskInstanceBean extends tcTableDataObjectBase implements javax.ejb.SessionBean {

    public tcTaskInstanceBean() {
        super("tcTaskInstance");
    }

    public String getNewTaskInstance() {

        return ((com.selmedor.xl.dataobj.tcTaskInstance) getTableDataobj()).getNewTaskInstance();
    }

    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}

package com.selmedor.xl.ejb.databeansimpl;

/**
 * Session bean for "tcUDProcess", built on the order-item base.
 */
public class tcUDProcessBean extends tcOrderItemInfoBase implements javax.ejb.SessionBean {

    public tcUDProcessBean() {
        super("tcUDProcess");
    }

    /**
     * The names and values arrays are forwarded separately; matching their lengths is left to
     * tcUDProcess.
     */
    public void UDProcess_initialize(String sourceCode, String functionName, String functionClassName, String script,
                                         String[] names, String[] values, byte[] dependentState) {
            ((com.selmedor.xl.dataobj.tcUDProcess) getTableDataobj()).UDProcess_initialize(sourceCode, functionName,
																						   functionClassName,
            		                                                                       script, names, values,
																						   dependentState);
        }


    public void ejbCreate()
        throws javax.ejb.CreateException {
        super.ejbCreate();
    }
}

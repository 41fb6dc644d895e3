/*
 * Client-side proxy for the direct-reports application module. Each method forwards its single
 * argument to the server-side method of the same name through riInvokeExportedMethod, along with
 * that parameter's fully qualified type name.
 */
package oracle.iam.ui.homepage.directreports.model.am.client;

import oracle.iam.ui.homepage.directreports.model.am.common.DirectReportsAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class DirectReportsAMClient extends ApplicationModuleImpl implements
        DirectReportsAM {
	private static final long serialVersionUID = 3415222400577080601L;

	/**This is the default constructor
     */
    public DirectReportsAMClient() {
    }

    public void searchDirectReportsByName(String searchStr) {
    	riInvokeExportedMethod(this, "searchDirectReportsByName", new String[] {"java.lang.String"}, new Object[] {searchStr});
	}

    public void displayUserDetails(java.lang.String userLogin) {
		riInvokeExportedMethod(this, "displayUserDetails", new String[] {"java.lang.String"}, new Object[] {userLogin});

    }

    /**
     * The type-name array and the value array must match this signature, with one entry per
     * parameter and in the same order.
     */
    public void setInitialInfo(Long usr_key) {
    	riInvokeExportedMethod(this, "setInitialInfo", new String[] {"java.lang.Long"}, new Object[] {usr_key});
    }


}

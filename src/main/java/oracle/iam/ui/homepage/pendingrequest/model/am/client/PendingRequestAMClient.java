/*
 * Client-side proxy for the pending-request module that sends ViewForMeByMe and its String
 * argument to the server-side method of the same name.
 */
package oracle.iam.ui.homepage.pendingrequest.model.am.client;

import oracle.iam.ui.homepage.pendingrequest.model.am.common.PendingRequestAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class PendingRequestAMClient extends ApplicationModuleImpl implements PendingRequestAM {
	private static final long serialVersionUID = 6373957674538635514L;

	/**
     * This is the default constructor
     */
    public PendingRequestAMClient() {
    }

    public void ViewForMeByMe(String requestType) {
    	
        riInvokeExportedMethod(this, "ViewForMeByMe", new String[] {"java.lang.String"}, new Object[] {requestType});
    }
}

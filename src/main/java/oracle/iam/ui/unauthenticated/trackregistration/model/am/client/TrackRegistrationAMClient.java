/*
 * Client proxy for the track-registration module: searchByRequestID sends the request ID to the
 * remote method of that name, naming java.lang.String as its one parameter type, and returns
 * nothing.
 */
package oracle.iam.ui.unauthenticated.trackregistration.model.am.client;

import oracle.iam.ui.unauthenticated.trackregistration.model.am.common.TrackRegistrationAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class TrackRegistrationAMClient extends ApplicationModuleImpl
  implements TrackRegistrationAM {
    private static final long serialVersionUID = 1L;
    public TrackRegistrationAMClient() {
        super();
    }

    public void searchByRequestID(String reqID) {
        riInvokeExportedMethod(this, "searchByRequestID", new String[]
                               { "java.lang.String" }, new Object[]
                               { reqID });
    }
}

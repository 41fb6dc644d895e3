/*
 * Server-side module that looks up registration requests by request ID through its
 * TrackRegistrationVO1 view object, which it fetches by instance name on every use.
 */
package oracle.iam.ui.unauthenticated.trackregistration.model.am;

import oracle.iam.ui.common.model.trackregistration.view.TrackRegistrationVOImpl;
import oracle.iam.ui.unauthenticated.trackregistration.model.am.common.TrackRegistrationAM;
import oracle.jbo.server.ApplicationModuleImpl;

public class TrackRegistrationAMImpl extends ApplicationModuleImpl
  implements TrackRegistrationAM {
    public TrackRegistrationAMImpl(){
 
    }
    public void searchByRequestID(String reqID) {
        // A null or blank ID skips applying the criteria and parameter, so the query runs with
        // whatever the view object already holds.
        if (reqID != null && reqID.trim().length()!=0){
        getTrackRegistrationVO1().setApplyViewCriteriaName("TrackRegistrationVOCriteria");
        getTrackRegistrationVO1().setNamedWhereClauseParam("reqId", reqID);
        }
        getTrackRegistrationVO1().executeQuery();
    }
    public TrackRegistrationVOImpl getTrackRegistrationVO1() {
      return (TrackRegistrationVOImpl)findViewObject("TrackRegistrationVO1");
    }
}

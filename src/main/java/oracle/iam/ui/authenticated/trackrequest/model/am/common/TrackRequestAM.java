package oracle.iam.ui.authenticated.trackrequest.model.am.common;

import oracle.jbo.ApplicationModule;

/**
 * 
 * This interface specifies the entire list of methods exposed in the
 * TrackRequestAMImpl class.
 * 
 */
public interface TrackRequestAM extends ApplicationModule {

    /**
     * 
     * This method is used to sort the request by using the columns.
     * 
     */
    void sortViewCriteria(String sortByRow);

    /**
     * 
     * This method helps to sort request tab based on dropdown value
     * 
     * @param requestType
     */
    void sortViewCriteriaForMeByMe(String requestType);

    /**
     * 
     * This method is used to withdraw the request.
     * 
     */
    void doCommit(String requestID);


    /**
     * 
     * This method is used to close a request
     * 
     * @param requestID
     */
    void closeRequest(String requestID);
    
    /**
     * Each check returns false when the role or reportee lookup fails rather than throwing.
     */
    Boolean isUserAdmin();
    Boolean isUserAdministrator();
    Boolean isHelpDeskAdministrator();
    Boolean isReporteeFound();

}

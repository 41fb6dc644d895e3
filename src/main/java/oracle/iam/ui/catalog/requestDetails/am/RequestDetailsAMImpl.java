/*
 * Server-side application module that fills request-detail view objects for display and acts on
 * requests through platform services. Most loaders apply a named view criteria and bind reqId on
 * each view object they touch, then execute it. For a null or blank id the bind is skipped, but
 * the query still runs. View objects are reached through accessors that look them up by instance
 * name. Separate methods check whether the logged-in user holds the system administrator admin
 * role, withdraw or close a request, and remove the current request-details row.
 */
package oracle.iam.ui.catalog.requestDetails.am;

import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.ui.catalog.requestDetails.am.common.RequestDetailsAM;
import oracle.iam.ui.common.model.catalog.requestdetails.view.ApprovalDetailsVOImpl;
import oracle.iam.ui.common.model.catalog.requestdetails.view.RequestBeneficiaryVOImpl;
import oracle.iam.ui.common.model.catalog.requestdetails.view.RequestDetailsVOImpl;
import oracle.iam.ui.common.model.catalog.requestdetails.view.RequestEntityVOImpl;
import oracle.iam.ui.common.model.catalog.requestdetails.view.RequestSummaryRolesVOImpl;
import oracle.iam.ui.common.model.catalog.requestdetails.view.SODDetailVOImpl;
import oracle.iam.ui.common.model.catalog.requestdetails.view.SubRequestDetailsVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.Criteria;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.iam.ui.platform.model.filter.Filter;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

public class RequestDetailsAMImpl extends ApplicationModuleImpl implements RequestDetailsAM {

	/**
	 * isUserAdmin compares this with each admin role name using an exact, case-sensitive equals.
	 */
	private static final String           SYSTEM_ADMIN_ROLE = "OrclOIMSystemAdministrator";
	private static ADFLogger              logger            = LoggerUtils.createLogger();

	public RequestDetailsAMImpl() {
	}

	public void getRequestSummaryInfo(String strReqId) {

		// A value such as "  " trims to length zero, so the criteria and bind are skipped and
		// executeQuery runs with whatever settings the view object already has.
		if ((strReqId != null) && (strReqId.trim().length() != 0)) {

			getRequestDetailsVO1().setApplyViewCriteriaName("RequestDetailsVOCriteria");
			getRequestDetailsVO1().setNamedWhereClauseParam("reqId", strReqId);
		}
		getRequestDetailsVO1().executeQuery();
	}

	public void getRequestSummaryDetails(String strReqId) {

		if ((strReqId != null) && (strReqId.trim().length() != 0)) {

			getRequestBeneficiaryVO1().setApplyViewCriteriaName("RequestBeneficiaryVOCriteria");
			getRequestBeneficiaryVO1().setNamedWhereClauseParam("reqId", strReqId);
			getSubRequestDetailsVO1().setApplyViewCriteriaName("SubRequestDetailsVOCriteria");
			getSubRequestDetailsVO1().setNamedWhereClauseParam("reqId", strReqId);
		}

		// Both view objects are queried even when the id was blank, and sub-requests execute
		// before beneficiaries.
		getSubRequestDetailsVO1().executeQuery();
		getRequestBeneficiaryVO1().executeQuery();
	}

	public void getRequestSummaryApprovalDetails(String strReqId) {

		if ((strReqId != null) && (strReqId.trim().length() != 0)) {

			getApprovalDetailsVO1().setApplyViewCriteriaName("ApprovalDetailsVOCriteria");
			getApprovalDetailsVO1().setNamedWhereClauseParam("reqId", strReqId);
		}
		getApprovalDetailsVO1().executeQuery();
	}
	
	public void getRequestDetailsForRequestId(String strReqId) {
		
		logger.info("getRequestDetailsForRequestId::requestId=" + strReqId);
		if ((strReqId != null) && (strReqId.trim().length() != 0)) {
			getRequestEntityVO1().setApplyViewCriteriaName("RequestEntityVOCriteria");
			getRequestEntityVO1().setNamedWhereClauseParam("reqId",strReqId);
			
			getRequestSummaryRolesVO1().setApplyViewCriteriaName("RequestSummaryRolesVOCriteria");
			getRequestSummaryRolesVO1().setNamedWhereClauseParam("reqId",strReqId);			
		}
		
		// Request entities are queried before summary roles, and both run even when the id is
		// blank.
		getRequestEntityVO1().executeQuery();
		getRequestSummaryRolesVO1().executeQuery();
	}

	/**
	 * Container's getter for SubRequestDetailsVO1
	 */
	public SubRequestDetailsVOImpl getSubRequestDetailsVO1() {
		// findViewObject resolves the view object by instance name, so this string must match the
		// view usage defined for this module.
		return (SubRequestDetailsVOImpl) findViewObject("SubRequestDetailsVO1");
	}

	/**
	 * Container's getter for RequestEntityVO1
	 */
	public RequestEntityVOImpl getRequestEntityVO1() {
		return (RequestEntityVOImpl) findViewObject("RequestEntityVO1");
	}

	/**
	 * Container's getter for ApprovalDetailsVO1
	 */
	public ApprovalDetailsVOImpl getApprovalDetailsVO1() {
		return (ApprovalDetailsVOImpl) findViewObject("ApprovalDetailsVO1");
	}

	/**
	 * Container's getter for RequestBeneficiaryVO1
	 */
	public RequestBeneficiaryVOImpl getRequestBeneficiaryVO1() {
		return (RequestBeneficiaryVOImpl) findViewObject("RequestBeneficiaryVO1");
	}

	/**
	 * Container's getter for RequestSummaryRolesVO1
	 */
	public RequestSummaryRolesVOImpl getRequestSummaryRolesVO1() {
		return (RequestSummaryRolesVOImpl) findViewObject("RequestSummaryRolesVO1");
	}

	/**
	 * Container's getter for RequestDetailsVO1
	 */
	public RequestDetailsVOImpl getRequestDetailsVO1() {
		return (RequestDetailsVOImpl) findViewObject("RequestDetailsVO1");
	}

	public void getSelectedUserDetails(String beneficiary) {

		logger.severe("The selected beneficiary is : " + beneficiary);
		// Unlike the reqId loaders, this binds selectedBeneficiary without any null or blank check
		// before executing.
		getRequestEntityVO1().setApplyViewCriteriaName("RequestEntityVOCriteria");
		getRequestEntityVO1().setNamedWhereClauseParam("selectedBeneficiary",beneficiary);
		getRequestEntityVO1().executeQuery();
	}

	/**
	 * Container's getter for SODDetailVO.
	 * @return SODDetailVO
	 */
	public SODDetailVOImpl getSODDetailVO() {
		return (SODDetailVOImpl) findViewObject("SODDetailVO");
	}

	public void findSodDetail(String reqId, String sodId) {
		// if requestId or entityKey is null then return from here.
		if (reqId == null || sodId == null)
			return;

		// The SOD view is held through the OIMProgrammaticVO type, which provides applyFilter.
		OIMProgrammaticVO sodDetailView = getSODDetailVO();
		// The two criteria, requestId and entityKey, are combined into one Criteria filter, with
		// entityKey receiving the SOD id.
		Criterion[] srchCriterion = { new Criterion("requestId", reqId), new Criterion("entityKey", sodId) };
		Criteria sodCriteria = new Criteria(srchCriterion);
		// The filter has to be applied before executeQuery so that the query uses it.
		sodDetailView.applyFilter(new Filter[] { sodCriteria });
		sodDetailView.executeQuery();
	}
	
	public Boolean isUserAdmin() {

    	Boolean result = false; // assume false till proven otherwise
    	AdminRoleService adminRoleServices = OIMClientFactory.getAdminRoleService();
    	// This is read before the try block, so a failure while getting the login user key
    	// propagates instead of returning false.
    	String userID = OIMClientFactory.getLoginUserKey().toString();
    try {
		List<AdminRole> adminRoles = adminRoleServices.getAdminRolesForUser(userID, null);

		// The loop does not stop on a match, and result only ever moves from false to true.
		for (AdminRole adminRole: adminRoles)	{
			if( adminRole.getRoleName().equals(SYSTEM_ADMIN_ROLE))
			result = true;						
		}
	} 
    catch (Exception e) {
		// Any failure, including a null role name, is logged, and the value reached so far is
		// returned.
		logger.info("Error: "+e.getMessage());
	}
    return result;	
    }
	
	public void withdrawRequest(String requestID)
	{
		System.out.println("In the withdraw request method, the recieved request id is : " + requestID);
		try
		{
			RequestService requestService = OIMClientFactory.getRequestService();
			requestService.withdrawRequest(requestID);
		}
		catch (RequestServiceException e)
		{
			// RequestServiceException is wrapped in the unchecked OIMRuntimeException, so callers
			// need not declare it.
			throw new OIMRuntimeException(e);
		}
	}
	
	public void closeRequest(String requestID)
	{
		RequestService requestService = OIMClientFactory.getRequestService();
		try 
		{
			requestService.closeRequest(requestID);
		}
		catch (RequestServiceException e) 
		{
			// This uses the same wrapping as withdrawRequest, except that here the service lookup
			// happens outside the try.
			throw new OIMRuntimeException(e);
		}
	}
	
	public void refreshView()
	{
        OIMProgrammaticVO vo = this.getRequestDetailsVO1();
        Row row = vo.getCurrentRow();
        vo.setCurrentRow(row);
        vo.removeCurrentRow();
	}

}

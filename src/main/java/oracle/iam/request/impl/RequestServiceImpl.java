/*
 * Serves request lookups, searches and status changes by handing them to the RequestRepository
 * singleton, where a template is answered by the request model of the same name. Every search ends
 * in the repository's search with an optional SQL condition, its bound values, and start row, end
 * row, sort column and sort order read from the configParams map. Calls made for the caller
 * resolve its USR_KEY through callerKey. Withdraw, close and data updates first load the request
 * by id and refuse any whose status is in ENDED. Withdraw and close then call
 * RequestLifeCycle.approvalWithdrawn after writing the new status.
 */
package oracle.iam.request.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextManager;

import oracle.iam.request.api.RequestInternalService;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.api.UnauthenticatedRequestService;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestError;
import oracle.iam.request.vo.RequestStatusSummary;
import oracle.iam.request.vo.RequestSearchCriteria;

/**
 * The request services over the request repository (the REQUEST table and the request models).
 * A request template here is the request model of that name: the repository keeps no templates
 * that narrow a model, no parent requests and no pre-population rules.
 */
public class RequestServiceImpl implements RequestService, RequestInternalService, UnauthenticatedRequestService {

    /**
     * The key must parse as a long, so a key such as "abc" is reported as a
     * RequestServiceException rather than a NumberFormatException.
     */
    public Request getCompleteRequestData(String requestKey) throws RequestServiceException {
        try {
            return RequestRepository.getInstance().getRequest(Long.parseLong(requestKey));
        } catch (NumberFormatException e) {
            throw new RequestServiceException("No request with the key " + requestKey, e);
        }
    }

    /**
     * Writes the status as given: unlike withdrawRequest and closeRequest, no ENDED check or
     * life-cycle step runs here.
     */
    public void updateRequestStatus(String requestId, String status) throws RequestServiceException {
        RequestRepository.getInstance().updateRequestStatus(requestId, status);
    }

    /**
     * Takes two repository steps: the request id is turned into its numeric key, then the request
     * is loaded by that key. Withdraw, close, getRequestError, updateRequestData and the status
     * summary all start here.
     */
    public Request getBasicRequestData(String requestId) throws RequestServiceException {
        RequestRepository repository = RequestRepository.getInstance();
        return repository.getRequest(repository.getRequestKey(requestId));
    }

    /** None: the REQUEST table keeps no parent of a request. The request must exist. */
    public List<Request> getChildRequests(String requestId) throws RequestServiceException {
        // The lookup is made only for its check that the request exists, and its key is dropped.
        RequestRepository.getInstance().getRequestKey(requestId);
        return new ArrayList<Request>();
    }

    /** The model of a request for another user: a self model (Modify Self Profile) narrows its data set. */
    public RequestModel getRequestModel(String entityType, String operation) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestModel(entityType, operation, Boolean.FALSE);
    }

    public RequestModel getModelForTemplate(String templateName) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestModel(templateName);
    }

    public List<String> getAllModelNames() {
        return RequestRepository.getInstance().getRequestModelNames();
    }

    public List<String> getRequestStageNames() throws RequestServiceException {
        return RequestRepository.getInstance().getRequestStageNames();
    }

    /**
     * Gives the same list as getAllModelNames, since each template name is a model name.
     */
    public List<String> getTemplateNames() {
        return RequestRepository.getInstance().getRequestModelNames();
    }

    public RequestDataSet getRequestDataSet(String requestModelName, String entityType) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestDataSet(requestModelName, entityType);
    }

    /**
     * Makes the same lookup as getRequestDataSet, with the template name used as the model name.
     */
    public RequestDataSet getRestrictedDataSet(String templateName, String entityType) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestDataSet(templateName, entityType);
    }

    /** The entity with the values it was given (no pre-population rules are kept). */
    public RequestEntity prePopulate(RequestEntity entity, RequestDataSet dataSet, RequestData requestData) {
        return entity;
    }

    /** The entity with the values it was given (no pre-population rules are kept). */
    public RequestBeneficiaryEntity prePopulate(RequestBeneficiaryEntity entity, RequestDataSet dataSet,
                                                RequestData requestData) {
        return entity;
    }

    /** The statuses of a request that has ended: it can no longer be withdrawn. */
    public static final List<String> ENDED = Arrays.asList("Request Withdrawn", "Request Failed", "Request Completed",
        "Operation Approval Rejected", "Request Approval Rejected", "Request Closed", "Request Completed with Errors",
        "Request Partially Failed");

    /**
     * Passes no extra condition, so only the criteria and the paging and sort settings from
     * configParams narrow the rows.
     */
    public List<Request> search(RequestSearchCriteria criteria, Set<String> returnAttrs, Map<String, Object> configParams)
        throws RequestServiceException {
        return search(criteria, null, null, configParams);
    }

    public List<Request> getRequestsRaisedByMe(RequestSearchCriteria criteria, Set<String> returnAttrs,
                                               Map<String, Object> configParams) throws RequestServiceException {
        // Keeps the requests whose REQUESTER_KEY is the caller's USR_KEY. callerKey fails if the
        // login has no USR row.
        return search(criteria, "REQUESTER_KEY = ?", callerKey(), configParams);
    }

    public List<Request> getRequestsRaisedForMe(RequestSearchCriteria criteria, Set<String> returnAttrs,
                                                Map<String, Object> configParams) throws RequestServiceException {
        // The key is bound twice: first for the USER entity key and then for the placeholder in
        // BENEFICIARY's subquery. The list order must follow the placeholders' order.
        String key = callerKey();
        return RequestRepository.getInstance().search(criteria, "((UPPER(REQUEST_ENTITY_TYPE) = 'USER' AND REQUEST_ENTITY_KEY = ?)"
            + BENEFICIARY + ")", Arrays.<Object>asList(key, key), row(configParams, "Start Row"), row(configParams, "End Row"),
            sort(configParams, "Sort By"), sort(configParams, "Sort Order"));
    }

    /** Or the request names the user as its beneficiary (an account, role or entitlement requested for the user). */
    private static final String BENEFICIARY =
        " OR REQUEST_KEY IN (SELECT REQUEST_KEY FROM REQUEST_DATA WHERE ATTRIBUTE_NAME = 'Beneficiary' AND ATTRIBUTE_VALUE = ?)";

    public List<Request> getRequestsForUser(String userKey, Set<String> returnAttrs, Map<String, Object> configParams)
        throws RequestServiceException {
        // Three copies of userKey match, in order, the requester placeholder, the USER entity key
        // placeholder and the BENEFICIARY placeholder.
        List<Object> values = new ArrayList<Object>(Arrays.asList(userKey, userKey, userKey));
        // No criteria are passed, so only this condition and the paging and sort settings from
        // configParams narrow the rows.
        return RequestRepository.getInstance().search(null,
            "(REQUESTER_KEY = ? OR (UPPER(REQUEST_ENTITY_TYPE) = 'USER' AND REQUEST_ENTITY_KEY = ?)" + BENEFICIARY + ")", values,
            row(configParams, "Start Row"), row(configParams, "End Row"), sort(configParams, "Sort By"),
            sort(configParams, "Sort Order"));
    }

    public void withdrawRequest(String requestId) throws RequestServiceException {
        Request request = getBasicRequestData(requestId);
        // Checks ownership first: a caller whose USR_KEY differs from the stored requester key is
        // refused before the status is looked at.
        if (!callerKey().equals(request.getRequesterKey())) {
            throw new RequestServiceException("Only its requester can withdraw the request " + requestId);
        }
        // An ended request keeps its final status, so a Request Completed request cannot become
        // Request Withdrawn.
        if (ENDED.contains(request.getRequestStatus())) {
            throw new RequestServiceException("The request " + requestId + " has ended (" + request.getRequestStatus() + ")");
        }
        // The status is written first, then approvalWithdrawn is told of the withdrawal.
        RequestRepository.getInstance().updateRequestStatus(requestId, "Request Withdrawn");
        RequestLifeCycle.approvalWithdrawn(requestId);
    }

    /** The refusal that made the request fail when carried out, none if it has none. The request must exist. */
    public RequestError getRequestError(String requestId) throws RequestServiceException {
        // Loads the request only so that an unknown id fails here. The error text is then read
        // straight from REQUEST_ERROR.
        getBasicRequestData(requestId);
        String error = oracle.iam.platform.utils.DBQuery.value("SELECT REQUEST_ERROR FROM REQUEST WHERE REQUEST_ID = ?", requestId);
        // A non-null REQUEST_ERROR becomes a one-message list, and a null column gives no
        // RequestError at all.
        return error == null ? null : new RequestError(requestId, new ArrayList<String>(Arrays.asList(error)));
    }

    public RequestModel getModel(String modelName) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestModel(modelName);
    }

    private static List<Request> search(RequestSearchCriteria criteria, String condition, String value,
                                        Map<String, Object> configParams) throws RequestServiceException {
        // Holds zero or one bound value: one for the REQUESTER_KEY placeholder of
        // getRequestsRaisedByMe, and none when no condition is given.
        List<Object> values = new ArrayList<Object>();
        if (value != null) {
            values.add(value);
        }
        return RequestRepository.getInstance().search(criteria, condition, values, row(configParams, "Start Row"),
            row(configParams, "End Row"), sort(configParams, "Sort By"), sort(configParams, "Sort Order"));
    }

    private static Object sort(Map<String, Object> configParams, String name) {
        // A null map leaves every sort setting null.
        return configParams == null ? null : configParams.get(name);
    }

    private static Integer row(Map<String, Object> configParams, String name) {
        Object row = configParams == null ? null : configParams.get(name);
        // Parses the value from its string form, so an Integer 5 and a String "5" both give 5. A
        // value that is not a whole number throws NumberFormatException.
        return row == null ? null : Integer.valueOf(row.toString());
    }

    /** The key (USR_KEY) of the user the call runs as. */
    static String callerKey() throws RequestServiceException {
        // The login comes from the call's context. The USR lookup ignores case, so a login stored
        // as USER1 matches user1.
        String login = ContextManager.getOIMUser();
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement("SELECT USR_KEY FROM USR WHERE UPPER(USR_LOGIN) = UPPER(?)");
                ps.setString(1, login);
                ResultSet rs = ps.executeQuery();
                // Only the first matching row is read, and no row leaves the key null.
                String key = rs.next() ? rs.getString(1) : null;
                ps.close();
                if (key == null) {
                    throw new RequestServiceException("No user " + login + " runs this call");
                }
                return key;
            } finally {
                // The connection is closed on every path, including the missing-user exception
                // thrown above.
                con.close();
            }
        } catch (SQLException e) {
            // Wraps SQL failures with the login they were reading.
            throw new RequestServiceException("Cannot read the user " + login, e);
        }
    }

    /** The status, with the day it was submitted (the REQUEST table keeps no later change date). */
    public RequestStatusSummary[] getRequestStatusSummary(String requestId) throws RequestServiceException {
        Request request = getBasicRequestData(requestId);
        // The creation date is copied into a Timestamp, and a null date gives null for both
        // timestamps.
        java.sql.Timestamp submitted = request.getCreationDate() == null ? null
            : new java.sql.Timestamp(request.getCreationDate().getTime());
        // Returns a single summary with the submission time passed for both date arguments.
        return new RequestStatusSummary[] {
            new RequestStatusSummary(requestId, request.getRequestStatus(), submitted, submitted) };
    }

    /** A system administrator closes a request that has not ended. */
    public void closeRequest(String requestId) throws RequestServiceException {
        // Only the status is checked here: the caller is not compared with the requester.
        Request request = getBasicRequestData(requestId);
        if (ENDED.contains(request.getRequestStatus())) {
            throw new RequestServiceException("The request " + requestId + " has ended (" + request.getRequestStatus() + ")");
        }
        RequestRepository.getInstance().updateRequestStatus(requestId, "Request Closed");
        // The same life-cycle step as a withdrawal follows the new Request Closed status.
        RequestLifeCycle.approvalWithdrawn(requestId);
    }

    /**
     * Keeps the request's new data in REQUEST_DATA under the attribute names the request was submitted with
     * (a request acts on one entity; a child form's rows as the requester's submit keeps them); a request that has
     * ended is refused.
     */
    public void updateRequestData(String requestId, List<RequestBeneficiaryEntity> beneficiaryEntities,
                                  List<RequestEntity> entities) throws RequestServiceException {
        Request request = getBasicRequestData(requestId);
        if (ENDED.contains(request.getRequestStatus())) {
            throw new RequestServiceException("The request " + requestId + " has ended (" + request.getRequestStatus() + ")");
        }
        // REQUEST_DATA rows are keyed by the numeric request key, not by the request id string.
        Long key = Long.valueOf(request.getRequestKey());
        if (beneficiaryEntities != null) {
            for (RequestBeneficiaryEntity entity : beneficiaryEntities) {
                // Lists a form's name once for each of its rows already written for this entity,
                // which gives both the first-row test and the row count.
                List<String> rows = new ArrayList<String>(); // the child form of each child row given
                for (oracle.iam.request.vo.RequestBeneficiaryEntityAttribute attribute : entity.getEntityData()) {
                    if (attribute.hasChild()) {
                        // a child form's row n (in the order given), kept as submitted: "form::n" its action (and row
                        // key), "form::n::name" its values; the request's old rows of the form go first
                        if (!rows.contains(attribute.getName())) {
                            // Runs on a form's first row: INSTR(...) = 1 matches names that begin
                            // with "form::", so "Addr::0" and "Addr::0::city" are removed, but a
                            // plain "Addr" attribute stays.
                            oracle.iam.platform.utils.DBQuery.update("DELETE FROM REQUEST_DATA WHERE REQUEST_KEY = ?"
                                + " AND INSTR(ATTRIBUTE_NAME, ?) = 1", key, attribute.getName() + "::");
                        }
                        // The row index is the number of earlier rows of the same form, so a form
                        // given three times gets F::0, F::1 and F::2.
                        String row = attribute.getName() + "::" + java.util.Collections.frequency(rows, attribute.getName());
                        rows.add(attribute.getName());
                        // The row's own entry holds its action, with ":" and the row key added
                        // when a key is set, so an action with key 7 is stored as action:7.
                        keepRequestData(key, row, attribute.getAction() + (attribute.getRowKey() == null ? "" : ":" + attribute.getRowKey()));
                        for (oracle.iam.request.vo.RequestBeneficiaryEntityAttribute value : attribute.getChildAttributes()) {
                            // Each child value is stored under the row name plus its own name,
                            // e.g. F::1::city.
                            keepRequestData(key, row + "::" + value.getName(), value.getValue());
                        }
                    } else {
                        // A plain attribute replaces the value stored under its own name.
                        keepRequestData(key, attribute.getName(), attribute.getValue());
                    }
                }
            }
        }
        // Entity attributes are kept by name only, so one with the same name as a beneficiary
        // attribute overwrites it, being written later.
        if (entities != null) {
            for (RequestEntity entity : entities) {
                for (oracle.iam.request.vo.RequestEntityAttribute attribute : entity.getEntityData()) {
                    keepRequestData(key, attribute.getName(), attribute.getValue());
                }
            }
        }
    }

    /**
     * Replaces by name: the old row for the name is always deleted, so a null value clears the
     * attribute instead of storing null.
     */
    private static void keepRequestData(Long requestKey, String name, Object value) {
        oracle.iam.platform.utils.DBQuery.update("DELETE FROM REQUEST_DATA WHERE REQUEST_KEY = ? AND ATTRIBUTE_NAME = ?",
            requestKey, name);
        if (value != null) {
            oracle.iam.platform.utils.DBQuery.update(
                "INSERT INTO REQUEST_DATA (REQUEST_KEY, ATTRIBUTE_NAME, ATTRIBUTE_VALUE) VALUES (?, ?, ?)", requestKey, name,
                OIMServiceImpl.text(value));
        }
    }
}

package oracle.iam.request.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.api.OIMService;
import oracle.iam.exception.OIMServiceException;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.vo.OperationResult;

/**
 * The unified service: the operations of a request's data are submitted as requests (REQUEST rows, awaiting
 * approval), one for each entity requested for a beneficiary (its beneficiary kept in REQUEST_DATA as
 * "Beneficiary") and one for each entity the request acts on; the request model is the data's, else the
 * one of the entity type and operation. The result names the first request.
 */
public class OIMServiceImpl implements OIMService {

    public OperationResult doOperation(RequestData requestData, Intent intent) throws OIMServiceException {
        List<String[]> requests = new ArrayList<String[]>(); // entity type, key, operation, beneficiary
        if (requestData.getBeneficiaries() != null) {
            for (Beneficiary beneficiary : requestData.getBeneficiaries()) {
                if (beneficiary.getTargetEntities() != null) {
                    for (RequestBeneficiaryEntity entity : beneficiary.getTargetEntities()) {
                        requests.add(new String[] { entity.getEntityType(), entity.getEntityKey(), entity.getOperation(),
                                                    beneficiary.getBeneficiaryKey() });
                    }
                }
            }
        }
        if (requestData.getTargetEntities() != null) {
            for (RequestEntity entity : requestData.getTargetEntities()) {
                requests.add(new String[] { entity.getEntityType(), entity.getEntityKey(), entity.getOperation(), null });
            }
        }
        if (requests.isEmpty()) {
            throw new OIMServiceException("The request names nothing to request");
        }
        String first = null;
        try {
            String requester = RequestServiceImpl.callerKey();
            for (String[] request : requests) {
                String model = requestData.getRequestModelName() != null ? requestData.getRequestModelName() :
                               RequestRepository.getInstance().getRequestModel(request[0], request[2]).getName();
                String key = DBQuery.value("SELECT REQUEST_SEQ.NEXTVAL FROM DUAL");
                DBQuery.update("INSERT INTO REQUEST (REQUEST_KEY, REQUEST_ID, REQUEST_MODEL_NAME, REQUEST_STATUS, REQUESTER_KEY,"
                    + " REQUEST_ENTITY_TYPE, REQUEST_ENTITY_KEY, REQUEST_CREATION_DATE)"
                    + " VALUES (?, ?, ?, 'Request Awaiting Approval', ?, ?, ?, SYSDATE)", Long.valueOf(key), key, model,
                    requester, request[0], request[1]);
                if (request[3] != null) {
                    DBQuery.update("INSERT INTO REQUEST_DATA (REQUEST_KEY, ATTRIBUTE_NAME, ATTRIBUTE_VALUE) VALUES (?, 'Beneficiary', ?)",
                        Long.valueOf(key), request[3]);
                }
                if (first == null) {
                    first = key;
                }
            }
        } catch (RequestServiceException e) {
            throw new OIMServiceException(e.getMessage());
        }
        return new OperationResult(OperationResult.OperationStatus.REQUEST_SUBMITTED, first, null);
    }
}

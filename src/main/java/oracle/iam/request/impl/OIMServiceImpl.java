/*
 * Turns one request payload into entity operations in three passes over parallel lists. First it
 * flattens every beneficiary entity and every direct target entity into a row of type, key,
 * operation, beneficiary and subtype, with a map of its text values. Then it picks each row's
 * request model, validating each model once and asking whether the caller may act directly, and
 * encrypts password values. If every row may be done directly under Intent.ANY,
 * RequestLifeCycle.carryOut runs each one; otherwise each row is stored as a request and handed to
 * RequestLifeCycle.requestApproval. The lists requests, data and models share their index
 * throughout.
 */
package oracle.iam.request.impl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.api.OIMService;
import oracle.iam.exception.OIMServiceException;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestBeneficiaryEntityAttribute;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.vo.OperationResult;

/**
 * The unified service: the operations of a request's data, one for each entity requested for a beneficiary
 * (its beneficiary kept in REQUEST_DATA as "Beneficiary", an account's child form rows as "form::n" and
 * "form::n::name") and one for each entity the request acts on (its data kept in REQUEST_DATA, a password
 * encrypted); the request model is the data's, else the one of the entity type and operation whose self setting is
 * whether the requester is the user the request acts on (the beneficiary, else the entity).
 * The data validator of each model checks the data of its entities first (a refusal leaves no request). With Intent.ANY a
 * caller the authorization service lets do all of them has them carried out at once (the result names the
 * first entity); otherwise each is a request (REQUEST rows, awaiting approval, each with its approval task; see
 * RequestLifeCycle), and the result names the first request.
 */
public class OIMServiceImpl implements OIMService {

    public OperationResult doOperation(RequestData requestData, Intent intent) throws OIMServiceException {
        List<String[]> requests = new ArrayList<String[]>(); // entity type, key, operation, beneficiary, entity sub type
        List<Map<String, String>> data = new ArrayList<Map<String, String>>(); // the entity data of each
        if (requestData.getBeneficiaries() != null) {
            for (Beneficiary beneficiary : requestData.getBeneficiaries()) {
                if (beneficiary.getTargetEntities() != null) {
                    for (RequestBeneficiaryEntity entity : beneficiary.getTargetEntities()) {
                        requests.add(new String[] { entity.getEntityType(), entity.getEntityKey(), entity.getOperation(),
                                                    beneficiary.getBeneficiaryKey(), entity.getEntitySubType() });
                        Map<String, String> values = new HashMap<String, String>();
                        // Null entity data counts as none: the map stays empty but the entity is
                        // still requested.
                        for (RequestBeneficiaryEntityAttribute attribute : entity.getEntityData() == null
                             ? new ArrayList<RequestBeneficiaryEntityAttribute>() : entity.getEntityData()) {
                            if (attribute.hasChild()) {
                                // a child form's row: "form::n" its action (and row key), "form::n::name" its values
                                int n = 0;
                                while (values.containsKey(attribute.getName() + "::" + n)) {
                                    n++;
                                }
                                String row = attribute.getName() + "::" + n;
                                // The action and the row key are joined by ":". For example,
                                // action Modify with row key 42 gives "Modify:42", and a row with
                                // no key gives just its action. RequestLifeCycle.childData splits
                                // this value back at the first ":".
                                values.put(row, attribute.getAction() + (attribute.getRowKey() == null ? "" : ":" + attribute.getRowKey()));
                                for (RequestBeneficiaryEntityAttribute child : attribute.getChildAttributes()) {
                                    // Null child values are left out, so a row may carry only its
                                    // action.
                                    if (child.getValue() != null) {
                                        values.put(row + "::" + child.getName(), text(child.getValue()));
                                    }
                                }
                            } else if (attribute.getValue() != null) {
                                // A null value is left out, so that attribute does not appear in
                                // the request's data at all.
                                values.put(attribute.getName(), text(attribute.getValue()));
                            }
                        }
                        data.add(values);
                    }
                }
            }
        }
        if (requestData.getTargetEntities() != null) {
            for (RequestEntity entity : requestData.getTargetEntities()) {
                // A direct target has no beneficiary, so slot 3 is null. Later steps use that null
                // to take the entity key for the self test and to skip the Beneficiary row.
                requests.add(new String[] { entity.getEntityType(), entity.getEntityKey(), entity.getOperation(), null,
                                            entity.getEntitySubType() });
                Map<String, String> values = new HashMap<String, String>();
                for (RequestEntityAttribute attribute : entity.getEntityData() == null
                     ? new ArrayList<RequestEntityAttribute>() : entity.getEntityData()) {
                    if (attribute.getValue() != null) {
                        values.put(attribute.getName(), text(attribute.getValue()));
                    }
                }
                data.add(values);
            }
        }
        // When nothing is named, nothing is looked up, validated or written.
        if (requests.isEmpty()) {
            throw new OIMServiceException("The request names nothing to request");
        }
        String first = null;
        try {
            String requester = RequestServiceImpl.callerKey();
            List<String> models = new ArrayList<String>();
            // Starts true only for Intent.ANY, so any other intent always ends with stored
            // requests.
            boolean atOnce = intent == Intent.ANY;
            for (String[] request : requests) {
                // A model named in the data applies to every row. Otherwise the repository picks
                // one by entity type, operation and whether the requester is the row's subject:
                // requester 5 modifying user 5 with no beneficiary gives true, and the same
                // request for beneficiary 7 gives false.
                String model = requestData.getRequestModelName() != null ? requestData.getRequestModelName() :
                               RequestRepository.getInstance().getRequestModel(request[0], request[2],
                                   requester.equals(request[3] != null ? request[3] : request[1])).getName();
                // Each model's validator runs once, on only the part of the data that model
                // covers, so a cart with two models calls two validators on separate data. A
                // refusal throws before any request is stored or carried out.
                if (!models.contains(model)) {
                    RequestLifeCycle.validate(model, partOf(requestData, model, requester));
                }
                // Added for every row, duplicates included, so models.get(i) stays the model of
                // requests.get(i).
                models.add(model);
                // One row the caller may not do directly turns the whole cart into stored
                // requests. The check still runs for every row, because &= does not short-circuit.
                atOnce &= RequestLifeCycle.mayCarryOut(requester, request[0], request[1], request[2], request[3]);
            }
            for (int i = 0; i < requests.size(); i++) {
                // a user's password (usr_password by the model's data set) is kept encrypted, as self-registration keeps it
                String references = "," + RequestRepository.getInstance().getModelProperty(models.get(i), "dataset.User") + ",";
                // The model's dataset.User property is wrapped in commas so that each entry
                // matches whole. A property "a:x,p:usr_password" becomes ",a:x,p:usr_password,",
                // so key p is encrypted while key ap is not. A key named usr_password itself is
                // always encrypted.
                for (Map.Entry<String, String> value : data.get(i).entrySet()) {
                    if (RequestLifeCycle.PASSWORD.equals(value.getKey())
                        || references.contains("," + value.getKey() + ":" + RequestLifeCycle.PASSWORD + ",")) {
                        // The value is encrypted in place on both the direct path and the stored
                        // path; RequestLifeCycle.userAttributes decrypts it when the user is
                        // created or changed.
                        value.setValue(RequestLifeCycle.keep(value.getValue()));
                    }
                }
            }
            // Carried out in row order with no REQUEST rows written; the result carries the key of
            // the first entity made or changed.
            if (atOnce) {
                for (int i = 0; i < requests.size(); i++) {
                    String[] request = requests.get(i);
                    String entity = RequestLifeCycle.carryOut(models.get(i), request[0], request[1], request[2], request[3],
                        data.get(i));
                    if (first == null) {
                        first = entity;
                    }
                }
                return new OperationResult(OperationResult.OperationStatus.SUCCESSFUL, null, first);
            }
            for (int i = 0; i < requests.size(); i++) {
                String[] request = requests.get(i);
                // One sequence value serves as both REQUEST_KEY and, as text, REQUEST_ID, so the
                // approval task, the callback and withdrawals that use the id all meet the same
                // row.
                String key = DBQuery.value("SELECT REQUEST_SEQ.NEXTVAL FROM DUAL");
                DBQuery.update("INSERT INTO REQUEST (REQUEST_KEY, REQUEST_ID, REQUEST_MODEL_NAME, REQUEST_STATUS, REQUESTER_KEY,"
                    + " REQUEST_ENTITY_TYPE, REQUEST_ENTITY_KEY, REQUEST_CREATION_DATE, REQUEST_ENTITY_SUBTYPE)"
                    + " VALUES (?, ?, ?, 'Request Awaiting Approval', ?, ?, ?, SYSDATE, ?)", Long.valueOf(key), key, models.get(i),
                    requester, request[0], request[1], request[4]);
                // The beneficiary is kept as a REQUEST_DATA row named Beneficiary, which
                // approvalCompleted takes out of the data before carrying the request out.
                if (request[3] != null) {
                    DBQuery.update("INSERT INTO REQUEST_DATA (REQUEST_KEY, ATTRIBUTE_NAME, ATTRIBUTE_VALUE) VALUES (?, 'Beneficiary', ?)",
                        Long.valueOf(key), request[3]);
                }
                for (Map.Entry<String, String> value : data.get(i).entrySet()) {
                    DBQuery.update("INSERT INTO REQUEST_DATA (REQUEST_KEY, ATTRIBUTE_NAME, ATTRIBUTE_VALUE) VALUES (?, ?, ?)",
                        Long.valueOf(key), value.getKey(), value.getValue());
                }
                // Called only after the REQUEST and REQUEST_DATA rows are written, because
                // requestApproval reads the request back from them to build its task.
                RequestLifeCycle.requestApproval(key);
                if (first == null) {
                    first = key;
                }
            }
        } catch (OIMServiceException e) {
            // A validation refusal or an empty request passes through unwrapped and keeps its own
            // message.
            throw e;
        } catch (Exception e) {
            // Other failures are wrapped. With no message, the class name stands in, followed by
            // the value of a public isMessage field when the class has one. If that field cannot
            // be read, the text stays the class name alone, because the assignment never
            // completes.
            String text = e.getMessage();
            if (text == null) {
                text = e.getClass().getName();
                try {
                    // the Thor API's exceptions keep their text in isMessage
                    text += ": " + e.getClass().getField("isMessage").get(e);
                } catch (Exception none) {
                    // an exception with no text of its own: its class
                }
            }
            throw new OIMServiceException(text, e);
        }
        // Reached only on the stored path; the result names the first request's key.
        return new OperationResult(OperationResult.OperationStatus.REQUEST_SUBMITTED, first, null);
    }

    /** The beneficiaries and entities of the data that the request model acts on (a cart may mix models). */
    private static RequestData partOf(RequestData requestData, String model, String requester) throws Exception {
        // When one model is named for the whole request, every entity belongs to it, so the data
        // is validated whole.
        if (requestData.getRequestModelName() != null) {
            return requestData;
        }
        RequestRepository repository = RequestRepository.getInstance();
        RequestData part = new RequestData();
        part.setBeneficiaries(new ArrayList<Beneficiary>());
        part.setTargetEntities(new ArrayList<RequestEntity>());
        // The subset reuses the same entity objects and the same model choice as doOperation, so
        // each entity is validated under exactly the model it will be stored or carried out with.
        for (Beneficiary beneficiary : requestData.getBeneficiaries() == null
             ? new ArrayList<Beneficiary>() : requestData.getBeneficiaries()) {
            Beneficiary own = new Beneficiary(beneficiary.getBeneficiaryType(), beneficiary.getBeneficiaryKey());
            for (RequestBeneficiaryEntity entity : beneficiary.getTargetEntities() == null
                 ? new ArrayList<RequestBeneficiaryEntity>() : beneficiary.getTargetEntities()) {
                if (model.equals(repository.getRequestModel(entity.getEntityType(), entity.getOperation(),
                    requester.equals(beneficiary.getBeneficiaryKey())).getName())) {
                    own.getTargetEntities().add(entity);
                }
            }
            // A beneficiary with no entities of this model is dropped, so a validator never sees
            // an empty beneficiary.
            if (!own.getTargetEntities().isEmpty()) {
                part.getBeneficiaries().add(own);
            }
        }
        for (RequestEntity entity : requestData.getTargetEntities() == null
             ? new ArrayList<RequestEntity>() : requestData.getTargetEntities()) {
            if (model.equals(repository.getRequestModel(entity.getEntityType(), entity.getOperation(),
                requester.equals(entity.getEntityKey())).getName())) {
                part.getTargetEntities().add(entity);
            }
        }
        return part;
    }

    /** A value as the request data keeps it: a date as its timestamp text, which the user manager and user API read back. */
    static String text(Object value) {
        // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form. Every other value goes
        // through String.valueOf, but the callers shown pass only non-null values.
        return value instanceof Date ? new Timestamp(((Date) value).getTime()).toString() : String.valueOf(value);
    }
}

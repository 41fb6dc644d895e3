/*
 * Reads and updates request rows over JDBC and answers request-model lookups from the loaded
 * properties. Each public database method opens its own connection from the platform's operational
 * data source and closes it in a finally block; an SQLException becomes a RequestServiceException.
 * getRequest builds a Request from REQUEST plus its REQUEST_DATA rows. search builds a WHERE
 * clause, collects the matching keys, then calls getRequest once per key. The model methods never
 * touch the database and only read the Properties filled once in the constructor.
 */
package oracle.iam.request.repository;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.impl.RequestServiceImpl;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestBeneficiaryEntityAttribute;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.request.vo.RequestSearchCriteria;

/**
 * Where the request engine keeps requests (the REQUEST table: key, id, model, status, requester
 * and the entity the request acts on) and finds its request models and their data sets (the
 * product's model definitions, request-models.properties beside this class: for a model
 * "name.entityType", "name.operation", "name.create", "name.self", "name.login" and
 * "name.dataset.Entity" = "attribute:attr-ref,..."). The approval policies are read through the
 * platform's persistence session (see RequestPersistence).
 */
public class RequestRepository {

    /**
     * Created when the class is first loaded. This runs the constructor before SORT_COLUMNS
     * further down is filled, so the constructor must not use SORT_COLUMNS.
     */
    private static final RequestRepository INSTANCE = new RequestRepository();

    /**
     * Filled once by the constructor and only read afterwards. When the resource is missing it
     * stays empty, so every model lookup throws and getRequestModelNames returns an empty list.
     */
    private final Properties models = new Properties();

    private RequestRepository() {
        // Registering first means the approval-policy session exists whenever the repository does.
        // On a JVM with no operational data source, register returns and the models still load.
        RequestPersistence.register();
        InputStream in = RequestRepository.class.getResourceAsStream("request-models.properties");
        if (in != null) {
            try {
                models.load(in);
                in.close();
            } catch (IOException e) {
                // A read failure makes the class fail to initialize, because this runs from the
                // static INSTANCE field.
                throw new IllegalStateException("Cannot read the request models", e);
            }
        }
    }

    public static RequestRepository getInstance() {
        return INSTANCE;
    }

    public Request getRequest(long requestKey) throws RequestServiceException {
        try {
            // This one connection serves every query below, userData included, and the finally
            // block closes it whatever happens.
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement("SELECT REQUEST_ID, REQUEST_MODEL_NAME, REQUEST_STATUS, "
                    + "REQUESTER_KEY, REQUEST_ENTITY_TYPE, REQUEST_ENTITY_KEY, REQUEST_CREATION_DATE, REQUEST_ENTITY_SUBTYPE FROM REQUEST"
                    + " WHERE REQUEST_KEY = ?");
                ps.setLong(1, requestKey);
                ResultSet rs = ps.executeQuery();
                // No row for the key throws; when there are rows, only the first is read.
                if (!rs.next()) {
                    throw new RequestServiceException("No request with the key " + requestKey);
                }
                Request request = new Request();
                request.setRequestKey(requestKey);
                request.setRequestID(rs.getString(1));
                request.setRequestModelName(rs.getString(2));
                request.setRequestStatus(rs.getString(3));
                request.setRequesterKey(rs.getString(4));
                request.setCreationDate(rs.getTimestamp(7));
                request.setTargetEntities(new ArrayList<RequestEntity>());
                request.setBeneficiaries(new ArrayList<Beneficiary>());
                // Withdrawal is allowed exactly when the stored status is not in
                // RequestServiceImpl.ENDED.
                request.setRequestWithdrawAllowed(!RequestServiceImpl.ENDED.contains(request.getRequestStatus()));
                // A non-null entity key means the request acts on an existing entity. A null key
                // with the user type means the request creates a user. A null key with any other
                // type leaves the request with no targets or beneficiaries.
                if (rs.getString(6) != null) {
                    RequestEntity target = new RequestEntity(rs.getString(5), rs.getString(6));
                    target.setEntitySubType(rs.getString(8));
                    request.getTargetEntities().add(target);
                    // The entity type is compared with USER_BENEFICIARY ignoring case, so any
                    // casing of the stored type takes the user branch.
                    if (Beneficiary.USER_BENEFICIARY.equalsIgnoreCase(rs.getString(5))) {
                        // a user the request acts on: its operation and the new values it was submitted with
                        request.getBeneficiaries().add(new Beneficiary(Beneficiary.USER_BENEFICIARY, rs.getString(6)));
                        // The operation is the model's .operation setting, or null when the model
                        // defines none.
                        target.setOperation(models.getProperty(request.getRequestModelName() + ".operation"));
                        userData(con, requestKey, target);
                    } else {
                        // the user an account, role or entitlement is requested for (REQUEST_DATA's Beneficiary), with that entity
                        // and the data it was requested with (a child form's row: "form::n" its action and row key,
                        // "form::n::name" its values)
                        PreparedStatement data = con.prepareStatement(
                            "SELECT ATTRIBUTE_NAME, ATTRIBUTE_VALUE FROM REQUEST_DATA WHERE REQUEST_KEY = ? ORDER BY ATTRIBUTE_NAME");
                        data.setLong(1, requestKey);
                        ResultSet values = data.executeQuery();
                        List<String> beneficiaryKeys = new ArrayList<String>();
                        List<RequestBeneficiaryEntityAttribute> entityData = new ArrayList<RequestBeneficiaryEntityAttribute>();
                        Map<String, RequestBeneficiaryEntityAttribute> childRows = new HashMap<String, RequestBeneficiaryEntityAttribute>();
                        while (values.next()) {
                            // Each attribute name is split on the double colon. One part is a
                            // plain attribute. Two parts name a child-form row whose value holds
                            // its action and row key. Three parts name a value of that row, and
                            // any parts after the third are ignored. For example, Form::0 = ADD:17
                            // gives a row of Form with action ADD and row key 17, and
                            // Form::0::City = Oslo adds a child City = Oslo to that same row.
                            String[] name = values.getString(1).split("::");
                            // The beneficiary test matches the whole name exactly. Each
                            // Beneficiary row adds a key, and none of them goes into the entity
                            // data.
                            if ("Beneficiary".equals(values.getString(1))) {
                                beneficiaryKeys.add(values.getString(2));
                            } else if (name.length == 1) {
                                entityData.add(new RequestBeneficiaryEntityAttribute(name[0], values.getString(2)));
                            } else {
                                // Rows are grouped by form name plus row number. A row is created,
                                // with an empty value, by whichever of its names comes first. The
                                // ORDER BY makes that first name, and so the order of entityData,
                                // repeatable.
                                RequestBeneficiaryEntityAttribute row = childRows.get(name[0] + "::" + name[1]);
                                if (row == null) {
                                    row = new RequestBeneficiaryEntityAttribute(name[0], "");
                                    childRows.put(name[0] + "::" + name[1], row);
                                    entityData.add(row);
                                }
                                if (name.length == 2) {
                                    // The action text is split at the first colon only: ADD:17:x
                                    // gives ADD and row key 17:x, and a bare ADD gives a null row
                                    // key. ACTION.valueOf throws IllegalArgumentException for text
                                    // that is not one of its constants, and nothing here catches
                                    // it.
                                    String[] action = values.getString(2).split(":", 2);
                                    row.setAction(RequestBeneficiaryEntityAttribute.ACTION.valueOf(action[0]));
                                    row.setRowKey(action.length > 1 ? action[1] : null);
                                } else {
                                    row.getChildAttributes().add(new RequestBeneficiaryEntityAttribute(name[2], values.getString(2)));
                                }
                            }
                        }
                        data.close();
                        // Each Beneficiary key gets its own Beneficiary and entity, and all are
                        // handed the one entityData list. With no Beneficiary row, the request
                        // keeps its target but has no beneficiaries.
                        for (String beneficiaryKey : beneficiaryKeys) {
                            Beneficiary beneficiary = new Beneficiary(Beneficiary.USER_BENEFICIARY, beneficiaryKey);
                            RequestBeneficiaryEntity entity = new RequestBeneficiaryEntity(rs.getString(5), rs.getString(6));
                            entity.setRequestEntityType(OIMType.valueOf(rs.getString(5)));
                            entity.setEntitySubType(rs.getString(8));
                            entity.setOperation(models.getProperty(request.getRequestModelName() + ".operation"));
                            entity.setEntityData(entityData);
                            beneficiary.getTargetEntities().add(entity);
                            request.getBeneficiaries().add(beneficiary);
                        }
                    }
                } else if (Beneficiary.USER_BENEFICIARY.equalsIgnoreCase(rs.getString(5))) {
                    // a user the request creates: the data it was submitted with (REQUEST_DATA)
                    RequestEntity user = new RequestEntity(rs.getString(5), null);
                    userData(con, requestKey, user);
                    request.getTargetEntities().add(user);
                }
                ps.close();
                return request;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new RequestServiceException("Cannot read the request " + requestKey, e);
        }
    }

    /** The data a request of a user was submitted with (REQUEST_DATA), as the user's entity data. */
    private static void userData(Connection con, long requestKey, RequestEntity user) throws SQLException {
        // Uses the caller's connection and leaves closing it to the caller. Rows come in database
        // order since there is no ORDER BY, and every row, Beneficiary included, becomes an
        // attribute.
        PreparedStatement data = con.prepareStatement(
            "SELECT ATTRIBUTE_NAME, ATTRIBUTE_VALUE FROM REQUEST_DATA WHERE REQUEST_KEY = ?");
        data.setLong(1, requestKey);
        ResultSet values = data.executeQuery();
        while (values.next()) {
            user.getEntityData().add(new RequestEntityAttribute(values.getString(1), values.getString(2)));
        }
        data.close();
    }

    /** The key of the request with that id. */
    public long getRequestKey(String requestId) throws RequestServiceException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // If several rows share the id, the first one returned is used.
                PreparedStatement ps = con.prepareStatement("SELECT REQUEST_KEY FROM REQUEST WHERE REQUEST_ID = ?");
                ps.setString(1, requestId);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    ps.close();
                    throw new RequestServiceException("No request with the id " + requestId);
                }
                long key = rs.getLong(1);
                ps.close();
                return key;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new RequestServiceException("Cannot read the request " + requestId, e);
        }
    }

    /** The stages requests stand in, as the requests hold them (a list the caller may change). */
    public List<String> getRequestStageNames() throws RequestServiceException {
        // Built fresh on each call, so callers may change it. It holds the stored status texts,
        // not BasicRequest.RequestStages, unsorted because the query has no ORDER BY, and it is
        // empty when no request has a status.
        List<String> stages = new ArrayList<String>();
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement("SELECT DISTINCT REQUEST_STATUS FROM REQUEST WHERE REQUEST_STATUS IS NOT NULL");
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    stages.add(rs.getString(1));
                }
                ps.close();
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new RequestServiceException("Cannot read the request stages", e);
        }
        return stages;
    }

    /**
     * Sets the status on every row with that id; when no row changes, that is reported as no such
     * request.
     */
    public void updateRequestStatus(String requestId, String status) throws RequestServiceException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement("UPDATE REQUEST SET REQUEST_STATUS = ? WHERE REQUEST_ID = ?");
                ps.setString(1, status);
                ps.setString(2, requestId);
                int updated = ps.executeUpdate();
                ps.close();
                if (updated == 0) {
                    throw new RequestServiceException("No request with the id " + requestId);
                }
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new RequestServiceException("Cannot update the request " + requestId, e);
        }
    }

    /**
     * Only the .entityType setting is required. The create flag is true only for true in any case.
     * Self stays null when absent and otherwise follows Boolean.valueOf, so yes gives false. Login
     * is turned off only by the exact text false, so FALSE keeps login required.
     */
    public RequestModel getRequestModel(String modelName) throws RequestServiceException {
        String entityType = models.getProperty(modelName + ".entityType");
        if (entityType == null) {
            throw new RequestServiceException("No request model " + modelName);
        }
        RequestModel model = new RequestModel(modelName, entityType, models.getProperty(modelName + ".operation"));
        model.setCreateRequest(Boolean.parseBoolean(models.getProperty(modelName + ".create")));
        String self = models.getProperty(modelName + ".self");
        model.setSelfRequest(self == null ? null : Boolean.valueOf(self));
        model.setLoginRequired(!"false".equals(models.getProperty(modelName + ".login")));
        return model;
    }

    /** A setting of the request model ("name.setting"), or null. */
    public String getModelProperty(String modelName, String setting) {
        return models.getProperty(modelName + "." + setting);
    }

    /** The names of the request models, sorted. */
    public List<String> getRequestModelNames() {
        // Only keys ending in .entityType define a model: AddUser.entityType yields AddUser, and a
        // model with other settings but no entityType is not listed. The sort fixes the order in
        // which the matcher below tries models.
        List<String> names = new ArrayList<String>();
        for (String key : models.stringPropertyNames()) {
            if (key.endsWith(".entityType")) {
                names.add(key.substring(0, key.length() - ".entityType".length()));
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * The request model for that entity type and operation whose self setting is the one given (whether the requester
     * is the user the request acts on); a model with no self setting, or a null one given, matches either.
     */
    public RequestModel getRequestModel(String entityType, String operation, Boolean self) throws RequestServiceException {
        // Models are tried in sorted name order, and the first match wins. Type and operation
        // compare ignoring case, while a non-null self must equal the exact text true or false, so
        // a stored TRUE never matches it. Example: for User, Modify, self false, a model A with no
        // self setting and a model B with self=false both match, and A is returned because it
        // sorts first. A null type or operation matches nothing and throws.
        for (String name : getRequestModelNames()) {
            if (entityType != null && entityType.equalsIgnoreCase(models.getProperty(name + ".entityType"))
                && operation != null && operation.equalsIgnoreCase(models.getProperty(name + ".operation"))
                && (self == null || models.getProperty(name + ".self") == null
                    || self.toString().equals(models.getProperty(name + ".self")))) {
                return getRequestModel(name);
            }
        }
        throw new RequestServiceException("No request model for " + operation + " of " + entityType);
    }

    public RequestDataSet getRequestDataSet(String modelName, String entityType) throws RequestServiceException {
        // with no subtype given, or one (an application instance) with no data set of its own, the data set of the
        // model's own entity type
        String attributes = models.getProperty(modelName + ".dataset." + entityType);
        // The fallback uses the data set named by the model's own entityType. If that is also
        // absent, the call throws.
        if (attributes == null) {
            attributes = models.getProperty(modelName + ".dataset." + models.getProperty(modelName + ".entityType"));
        }
        if (attributes == null) {
            throw new RequestServiceException("No data set of the request model " + modelName + " for " + entityType);
        }
        RequestDataSet dataSet = new RequestDataSet(modelName, entityType);
        // Items are split on commas and trimmed, then split at colons. Mgr:manager gives name Mgr
        // and reference manager, a bare Name refers to itself, and anything after a second colon
        // is dropped. Every reference is typed String, whatever the attribute holds.
        for (String attribute : attributes.split(",")) {
            String[] nameRef = attribute.trim().split(":");
            AttributeReference reference = new AttributeReference(nameRef[0], nameRef.length > 1 ? nameRef[1] : nameRef[0]);
            reference.setType("String");
            dataSet.getAttributeReferences().add(reference);
        }
        return dataSet;
    }

    /**
     * The requests that match the criteria (each expression on a request attribute: requestID,
     * requestStatus, requestModelName, requesterKey, beneficiaryKey (the user a request acts on),
     * creationDate) and the condition given (a WHERE-clause part over the REQUEST columns with its
     * values), sorted by the request attribute sortBy (one of SORT_COLUMNS; descending when sortOrder
     * is DESCENDING) and then newest first, the rows from startRow to endRow (counted from 0) when both
     * are given.
     */
    public List<Request> search(RequestSearchCriteria criteria, String condition, List<Object> conditionValues,
                                Integer startRow, Integer endRow, Object sortBy, Object sortOrder)
        throws RequestServiceException {
        // The caller's condition goes into the SQL as given, and its values lead the list. Its
        // placeholders must therefore come before those the expressions add and match
        // conditionValues in number and order. Without a condition, the always-true 1 = 1 lets the
        // expressions be appended with AND.
        StringBuilder where = new StringBuilder(condition == null ? "1 = 1" : condition);
        // Copied so the expression values appended below never change the caller's list.
        List<Object> values = new ArrayList<Object>(conditionValues == null ? new ArrayList<Object>() : conditionValues);
        if (criteria != null && !criteria.getExpressions().isEmpty()) {
            where.append(" AND (");
            boolean first = true;
            // Each expression's conjunction joins it to the one before, and the first expression's
            // conjunction is ignored. Example: condition REQUESTER_KEY = ? with [42], then
            // requestStatus EQUAL Approved, then requestID CONTAIN 7 with OR, gives REQUESTER_KEY
            // = ? AND (REQUEST_STATUS = ? OR REQUEST_ID LIKE ?), bound to 42, Approved, %7%.
            for (RequestSearchCriteria.Expression e : criteria.getExpressions()) {
                if (!first) {
                    where.append(e.getConjunction() == RequestSearchCriteria.Operator.OR ? " OR " : " AND ");
                }
                first = false;
                where.append(toCondition(e, values));
            }
            where.append(")");
        }
        List<Long> keys = new ArrayList<Long>();
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // A null sortBy, or one not in SORT_COLUMNS, drops the leading sort key. Any
                // sortOrder other than DESCENDING sorts ascending. Creation date and then key,
                // both newest first, always follow as tie-breakers, so paging is repeatable.
                String sortColumn = sortBy == null ? null : SORT_COLUMNS.get(sortBy.toString());
                PreparedStatement ps = con.prepareStatement("SELECT REQUEST_KEY FROM REQUEST WHERE " + where
                    + " ORDER BY " + (sortColumn == null ? ""
                        : sortColumn + ("DESCENDING".equals(String.valueOf(sortOrder)) ? " DESC, " : " ASC, "))
                    + "REQUEST_CREATION_DATE DESC, REQUEST_KEY DESC");
                for (int i = 0; i < values.size(); i++) {
                    Object value = values.get(i);
                    // java.util.Date values are bound as Timestamps so the time of day is kept;
                    // everything else goes to setObject unchanged.
                    ps.setObject(i + 1, value instanceof Date ? new java.sql.Timestamp(((Date) value).getTime()) : value);
                }
                ResultSet rs = ps.executeQuery();
                // Paging is done here by counting every result row, with both ends inclusive:
                // startRow 10 and endRow 19 give ten requests. A null bound leaves that side open,
                // and rows past endRow are still read.
                for (int row = 0; rs.next(); row++) {
                    if ((startRow == null || row >= startRow) && (endRow == null || row <= endRow)) {
                        keys.add(rs.getLong(1));
                    }
                }
                ps.close();
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new RequestServiceException("Cannot search the requests", e);
        }
        List<Request> requests = new ArrayList<Request>();
        // Each request is read again by key after the search connection is closed, so a request
        // removed in between makes getRequest throw.
        for (Long key : keys) {
            requests.add(getRequest(key));
        }
        return requests;
    }

    /** The REQUEST column of each request attribute a search can be sorted by. */
    private static final Map<String, String> SORT_COLUMNS = new HashMap<String, String>();
    static {
        // Both reqID and requestID sort by REQUEST_KEY, not by the request id column. The keys are
        // matched exactly, with case.
        SORT_COLUMNS.put("reqID", "REQUEST_KEY");
        SORT_COLUMNS.put("requestID", "REQUEST_KEY");
        SORT_COLUMNS.put("requestStatus", "REQUEST_STATUS");
        SORT_COLUMNS.put("requestModelName", "REQUEST_MODEL_NAME");
        SORT_COLUMNS.put("creationDate", "REQUEST_CREATION_DATE");
    }

    /**
     * Maps one search expression to one SQL comparison and appends its bound value to values
     * before returning, so values stays in placeholder order. Attribute names match ignoring case,
     * and beneficiaryKey compares the request's entity key.
     */
    private static String toCondition(RequestSearchCriteria.Expression e, List<Object> values)
        throws RequestServiceException {
        String column;
        if ("requestID".equalsIgnoreCase(e.getName())) {
            column = "REQUEST_ID";
        } else if ("requestStatus".equalsIgnoreCase(e.getName())) {
            column = "REQUEST_STATUS";
        } else if ("requestModelName".equalsIgnoreCase(e.getName())) {
            column = "REQUEST_MODEL_NAME";
        } else if ("requesterKey".equalsIgnoreCase(e.getName())) {
            column = "REQUESTER_KEY";
        } else if ("beneficiaryKey".equalsIgnoreCase(e.getName())) {
            column = "REQUEST_ENTITY_KEY";
        } else if ("creationDate".equalsIgnoreCase(e.getName())) {
            column = "REQUEST_CREATION_DATE";
        } else {
            throw new RequestServiceException("Requests cannot be searched by " + e.getName());
        }
        Object value = e.getValue();
        switch (e.getOperator()) {
        case EQUAL:
            values.add(value);
            return column + " = ?";
        // The explicit IS NULL keeps rows that have no value, which a plain <> would leave out.
        case NOT_EQUAL:
            values.add(value);
            return "(" + column + " IS NULL OR " + column + " <> ?)";
        // The value is wrapped in %, and any % or _ inside it still act as LIKE wildcards. With
        // NOT_CONTAIN, rows whose column is null are not returned.
        case CONTAIN:
            values.add("%" + value + "%");
            return column + " LIKE ?";
        case NOT_CONTAIN:
            values.add("%" + value + "%");
            return column + " NOT LIKE ?";
        case BEGIN_WITH:
            values.add(value + "%");
            return column + " LIKE ?";
        case END_WITH:
            values.add("%" + value);
            return column + " LIKE ?";
        case BEFORE:
            values.add(value);
            return column + " < ?";
        case AFTER:
            values.add(value);
            return column + " > ?";
        case NOT_BEFORE:
            values.add(value);
            return column + " >= ?";
        case NOT_AFTER:
            values.add(value);
            return column + " <= ?";
        // An operator with no case here throws rather than being ignored.
        default:
            throw new RequestServiceException("No request search operator " + e.getOperator());
        }
    }
}

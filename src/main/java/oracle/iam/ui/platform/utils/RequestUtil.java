/*
 * Fills request data with current values for the request UI and builds derived views of request
 * data. prepopulate takes the single target entity, or the first beneficiary's single target
 * entity, looks up its request model and dataset through the request service, and passes it to one
 * of four populate helpers, each of which replaces the entity's attribute list in place. The
 * modify paths read live values: user attributes come from the user manager, and account values
 * come from the process form and its child tables. Those values are kept or dropped, and renamed,
 * by the dataset's attribute references. The remaining public methods clone attribute trees, build
 * attribute maps, decide whether a request can be withdrawn and copy the first beneficiary into a
 * request profile. The only instance state is a one-entry dataset cache used by
 * getAttributeReferenceByName.
 */
package oracle.iam.ui.platform.utils;

import Thor.API.Exceptions.tcVersionNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.vo.BasicRequest;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestBeneficiaryEntityAttribute;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.requestprofile.vo.RequestProfile;
import oracle.iam.requestprofile.vo.RequestProfileEntity;
import oracle.iam.requestprofile.vo.RequestProfileEntityAttribute;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * Util class for request.
 */
@SuppressWarnings("unchecked")
public class RequestUtil {

    /**
     * Mask put in place of the value of any form field whose field type is PasswordField or whose
     * Encrypted flag is "true", so that the stored value is never placed in the request data or
     * attribute map.
     */
    private static final String SENSITIVE_DATA = "*********";

    /**
     * Dataset cached by getAttributeReferenceByName. It is only valid for the key held in
     * mRequestDatasetKey, and the two fields are only assigned together, after a successful load.
     */
    private RequestDataSet mRequestDataset;

    /**
     * Entity type, subtype and operation, in that order, for which mRequestDataset was loaded. The
     * list may hold null elements, for example a null subtype from the three-argument overload.
     */
    private List<String> mRequestDatasetKey;

    /**
     * Fills the attribute list of the request's one entity in place and returns the same
     * RequestData object. Target entities take precedence over beneficiaries, and only the first
     * beneficiary is read. Create requests and provisioning of an application instance go through
     * the service's prePopulate. Modify requests are filled from the live user or account. A
     * beneficiary entity that is neither created, provisioned nor an application instance is
     * returned unchanged.
     */
    @SuppressWarnings("deprecation")
    public RequestData prepopulate(RequestData requestData) throws Exception {

        RequestService requestService = OIMClientFactory.getRequestService();
        // A non-null list of target entities must hold exactly one entity; an empty list or a list
        // of two fails here instead of falling through to the beneficiary branch.
        if (requestData.getTargetEntities() != null) {
            if (requestData.getTargetEntities().size() != 1) {
                throw new IllegalArgumentException("Request data should contain one target entity");
            }

            RequestEntity entity = (RequestEntity) requestData.getTargetEntities().get(0);
            String entityType = entity.getEntityType();
            String operation = entity.getOperation();

            // The request model is chosen by the entity type together with the operation, and its
            // name is then used to pick the dataset inside each populate helper.
            RequestModel requestModel = requestService.getRequestModel(entityType, operation);
            String requestModelName = requestModel.getName();

            if (requestModel.isCreateRequest()) {
                populateCreateUserData(requestData, requestService, entity, requestModelName);
            } else {
                // Only users are handled on a modify request. A create request of any entity type
                // was already sent to populateCreateUserData above.
                if (!entity.getRequestEntityType().equals(OIMType.User)) {
                    throw new IllegalArgumentException("Entity types other than User are not supported");
                }
                populateModifyUserData(requestService, entity, requestModelName);
            }
        } else if (requestData.getBeneficiaries() != null) {
            // Only the first beneficiary is checked and read; any further beneficiaries take no
            // part in prepopulation.
            if (requestData.getBeneficiaries().get(0).getTargetEntities() == null
                    || requestData.getBeneficiaries().get(0).getTargetEntities().size() != 1) {
                throw new IllegalArgumentException("Request data should contain one beneficiary and one target entity");
            }

            RequestBeneficiaryEntity entity = (RequestBeneficiaryEntity) requestData.getBeneficiaries().get(0)
                    .getTargetEntities().get(0);

            String entityType = entity.getEntityType();
            String operation = entity.getOperation();

            RequestModel requestModel = requestService.getRequestModel(entityType, operation);
            String requestModelName = requestModel.getName();

            // a new account (an application instance provisioned to the existing beneficiary) is prepopulated as new
            if (requestModel.isCreateRequest() || OIMType.ApplicationInstance.equals(entity.getRequestEntityType())
                    && "PROVISION".equalsIgnoreCase(operation)) {
                populateProvisionAppInstanceData(requestData, requestService, entity, requestModelName);
            } else {
                // Any other non-create beneficiary entity type is returned without changes.
                if (entity.getRequestEntityType().equals(OIMType.ApplicationInstance)) {
                    populateModifyAccountData(requestService, entity, requestModelName);
                }
            }
        } else {
            // Reached only when both the target entity list and the beneficiary list are null.
            throw new IllegalArgumentException("Request data with 0 entities and 0 beneficiaris");
        }

        return requestData;
    }

    /**
     * Lets the request service prefill the beneficiary entity against the dataset named by the
     * entity's subtype, then copies the result onto the entity. The entity keeps its own data when
     * the service returns none, and its attribute list is never left null.
     */
    private void populateProvisionAppInstanceData(RequestData requestData, RequestService requestService,
        RequestBeneficiaryEntity entity, String requestModelName) throws RequestServiceException {

        // Provisioned entities pick their dataset by subtype, while the create and modify user
        // paths pass the entity type.
        RequestDataSet requestDataset = requestService.getRequestDataSet(requestModelName, entity.getEntitySubType());
        List<RequestBeneficiaryEntityAttribute> attributes = entity.getEntityData();
        RequestBeneficiaryEntity resultEntity = requestService.prePopulate(entity, requestDataset, requestData);

        // The entity's list is read before prePopulate runs; a null list is replaced with an empty
        // one so that later code can add to it.
        if (attributes == null) {
            attributes = new ArrayList<RequestBeneficiaryEntityAttribute>();
            entity.setEntityData(attributes);
        }

        List<RequestBeneficiaryEntityAttribute> rList = resultEntity.getEntityData();
        // A null or empty result leaves the caller's attributes, or the empty list from above, in
        // place rather than wiping them.
        if (rList != null && rList.size() > 0) {
            entity.setEntityData(rList);
        }
    }

    /**
     * Replaces the entity's data with the user's current attribute values. Only attributes that
     * the dataset references are kept, plus Status and Organization Name. The user is found by
     * usr_key, the entity key is replaced with the user's entity id and the entity type is set to
     * "User", so whatever the caller set is overwritten.
     */
    @SuppressWarnings("rawtypes")
    private void populateModifyUserData(RequestService requestService, RequestEntity entity, String requestModelName)
        throws Exception {

        String entityKey = entity.getEntityKey();
        // Modify requests name an existing user; without the key there is nothing to search for.
        if (entityKey == null) {
            throw new IllegalArgumentException("Entity key must be passed for non create request types.");
        }

        UserManager userManager = OIMClientFactory.getUserManager();
        RequestDataSet requestDataset = requestService.getRequestDataSet(requestModelName, entity.getEntityType());

        SearchCriteria criteria = new SearchCriteria("usr_key", entity.getEntityKey(), SearchCriteria.Operator.EQUAL);
        // A search on usr_key with EQUAL is expected to give at most one user, and only the first
        // result is used.
        List<User> users = userManager.search(criteria, null, null);
        if (users.size() == 0) {
            throw new IllegalArgumentException("User with key " + entity.getEntityKey() + " is not found");
        }

        List<RequestEntityAttribute> attributesList = new ArrayList<RequestEntityAttribute>();

        User user = users.get(0);
        // The entity is rewritten with the values of the found user before its attributes are
        // read.
        entity.setEntityKey(user.getEntityId());
        entity.setEntityType("User");

        HashMap<String, Object> userAttributes = user.getAttributes();
        for (String attributeName : userAttributes.keySet()) {
            Object value = userAttributes.get(attributeName);

            AttributeReference attrReference = getAttributeReference(attributeName, requestDataset);

            // These attributes are taken even when the request dataset does not reference them
            List<String> nonReqSetAttrs = Arrays.asList("Status", "Organization Name");

            // Attributes with neither a dataset reference nor a place in the two fixed names are
            // dropped, so attrReference is non-null whenever the reference name is used below.
            if (attrReference == null && !nonReqSetAttrs.contains(attributeName)) {
                continue;
            }

            RequestEntityAttribute attribute = new RequestEntityAttribute();

            if (value != null) {
                attribute.setName(nonReqSetAttrs.contains(attributeName) ? attributeName : attrReference.getName());

                // The user type is sent as a boolean: true only when it equals the end-user
                // administrator value, and false for any other non-null value.
                if (UserManagerConstants.AttributeName.USERTYPE.getId().equals(attributeName)) {
                    if (UserManagerConstants.AttributeValues.USER_TYPE_END_USER_ADMIN.getId().equals(value)) {
                        attribute.setValue(true);
                    } else {
                        attribute.setValue(false);
                    }
                } else if (value instanceof Date) {
                    attribute.setValue((Date) value);
                } else {
                    attribute.setValue(value.toString());
                }

                attributesList.add(attribute);
            } else {
                // Null values are still added, with a null value, so that the field appears in the
                // request with no value instead of being missing.
                attribute.setName(nonReqSetAttrs.contains(attributeName) ? attributeName : attrReference.getName());
                attribute.setValue(null);
                attributesList.add(attribute);
            }
        }
        // The new list replaces any attributes the caller had put on the entity.
        entity.setEntityData(attributesList);
    }

    /**
     * Asks the request service to prefill a new entity against the dataset named by the request
     * model and entity type. The result's data is then copied onto the caller's entity the same
     * way as in populateProvisionAppInstanceData.
     */
    private void populateCreateUserData(RequestData requestData, RequestService requestService, RequestEntity entity,
        String requestModelName) throws Exception {

        RequestDataSet requestDataset = requestService.getRequestDataSet(requestModelName, entity.getEntityType());
        RequestEntity resultEntity = requestService.prePopulate(entity, requestDataset, requestData);
        // The entity's own list is read after prePopulate has run, and a null list becomes an
        // empty one.
        List<RequestEntityAttribute> attributes = entity.getEntityData();

        if (attributes == null) {
            attributes = new ArrayList<RequestEntityAttribute>();
            entity.setEntityData(attributes);
        }

        List<RequestEntityAttribute> rList = resultEntity.getEntityData();
        // Data is only taken from the result when there is some; otherwise the entity keeps what
        // it had.
        if (rList != null && rList.size() > 0) {
            entity.setEntityData(rList);
        }

    }

    /**
     * Finds the dataset reference whose attrRef equals the name, ignoring case. Top-level
     * references are searched, and the children of each top-level reference are searched before
     * the next one. A top-level match ends the search at once. A child match only ends the inner
     * loop, so a later match in the scan replaces it. Returns null when nothing matches.
     */
    private AttributeReference getAttributeReference(String attributeName, RequestDataSet requestDataset) {
        AttributeReference retAttrRef = null;

        String sodCheckviolation = "SoDCheckViolation";
        // "SoDCheckViolation" is looked up under the dataset name "SoDCheckEntitlementViolation";
        // the original name is kept in sodCheckviolation for the rename below.
        if (sodCheckviolation.equals(attributeName)) {
            attributeName = "SoDCheckEntitlementViolation";
        }
        for (AttributeReference attrReference : requestDataset.getAttributeReference()) {
            if (attrReference.getAttrRef().equalsIgnoreCase(attributeName)) {
                retAttrRef = attrReference;
                break;
            } else {
                List<AttributeReference> childList = attrReference.getAttributeReference();
                for (AttributeReference childAttrRef : childList) {
                    if (childAttrRef.getAttrRef().equalsIgnoreCase(attributeName)) {
                        retAttrRef = childAttrRef;
                        break;
                    }
                }
            }
        }
        // A match on the entitlement name is renamed back: its attrRef and name both become
        // "SoDCheckViolation". This changes the reference object inside the dataset itself, not a
        // copy. The test is case-sensitive, while the lookup above ignores case.
        if (retAttrRef != null
                && "SoDCheckEntitlementViolation".equals(retAttrRef.getAttrRef())) {
            retAttrRef.setAttrRef(sodCheckviolation);
            retAttrRef.setName(sodCheckviolation);
        }

        return retAttrRef;
    }

    /**
     * Same as the four-argument form with a null entity subtype.
     */
    public AttributeReference getAttributeReferenceByName(String attributeName, String entityType, String operationName) {
        return getAttributeReferenceByName(attributeName, entityType, null, operationName);
    }

    /**
     * Looks up a top-level dataset reference by attrRef, ignoring case. Children are not searched,
     * and no SoD renaming is done. The dataset is loaded through the request model for the entity
     * type and operation, and then through the subtype. A request service error is rethrown
     * wrapped in OIMRuntimeException.
     */
    public AttributeReference getAttributeReferenceByName(String attributeName, String entityType, String entitySubType,
        String operationName) {

        // The dataset is cached per instance; it is loaded again when a different entity type,
        // subtype or operation is passed.
        List<String> datasetKey = Arrays.asList(entityType, entitySubType, operationName);
        // List.equals compares element by element and allows nulls, so [User, null, MODIFY]
        // matches another [User, null, MODIFY] and the cached dataset is reused. Any change in any
        // of the three values reloads it.
        if (mRequestDataset == null || !datasetKey.equals(mRequestDatasetKey)) {
            RequestService requestService = OIMClientFactory.getRequestService();
            try {
                RequestModel requestModel = requestService.getRequestModel(entityType, operationName);
                String requestModelName = requestModel.getName();
                mRequestDataset = requestService.getRequestDataSet(requestModelName, entitySubType);
                // The key is stored only after the load has worked, so a failed load leaves the
                // previous cache entry as it was.
                mRequestDatasetKey = datasetKey;
            } catch (RequestServiceException e) {
                throw new OIMRuntimeException(e);
            }
        }
        // The first case-insensitive match wins, and null is returned when there is none.
        for (AttributeReference attrReference : mRequestDataset.getAttributeReference()) {
            if (attrReference.getAttrRef().equalsIgnoreCase(attributeName)) {
                return attrReference;
            }
        }

        return null;
    }

    /**
     * Fills a beneficiary account entity with its current form values. The entity key is parsed as
     * an account id and the account's process instance key is parsed as a long; a value that is
     * not a number throws NumberFormatException. The dataset is chosen by the account's
     * application instance name.
     */
    private void populateModifyAccountData(RequestService requestService, RequestBeneficiaryEntity entity,
        String requestModelName) throws Exception {

        ProvisioningService provisioningService = OIMClientFactory.getProvisioningService();

        Account account = provisioningService.getAccountDetails(Long.parseLong(entity.getEntityKey()));
        String processInstanceKey = account.getProcessInstanceKey();

        RequestDataSet requestDataset = requestService.getRequestDataSet(requestModelName, account.getAppInstance()
                .getApplicationInstanceName());
        populateModifyAccountEntity(entity, requestDataset, Long.parseLong(processInstanceKey));

    }

    /**
     * Builds the entity's attribute list from the process form of the process instance and from
     * its child forms. Form field metadata is read into parallel lists indexed by column position.
     * Data rows are then read, and only fields whose label has a dataset reference are kept, under
     * that reference's name. Each child table row becomes one parent attribute with hasChild set
     * and its own child attribute list.
     */
    private void populateModifyAccountEntity(RequestBeneficiaryEntity requestEntity, RequestDataSet requestDataset,
        long processInstanceKey) throws Exception {

        RequestBeneficiaryEntityAttribute attribute = null;
        RequestBeneficiaryEntityAttribute childAttribute = null;
        List<RequestBeneficiaryEntityAttribute> attributesList = null;
        tcResultSet tableData = null;

        tcFormInstanceOperationsIntf formInstanceUtility = OIMClientFactory.gettcFormInstanceOperationsIntf();
        tcFormDefinitionOperationsIntf formDefinitionUtility = OIMClientFactory.gettcFormDefinitionOperationsIntf();

        int formVersion = 0;
        long childFormKey = 0;
        int childFormVersion = 0;

        // The form version is the one recorded for the process instance; when none is found, the
        // form's active version is used in its place.
        long formDefKey = formInstanceUtility.getProcessFormDefinitionKey(processInstanceKey);

        try {
            formVersion = formInstanceUtility.getProcessFormVersion(processInstanceKey);
        } catch (tcVersionNotFoundException e) {
            formVersion = formInstanceUtility.getActiveVersion(formDefKey);
        }

        tcResultSet fieldsResultSet = formDefinitionUtility.getFormFields(formDefKey, formVersion);
        // These lists stay aligned by index with the field rows read below: entry i of columns,
        // labels, variantTypes, fieldTypes and isEncrypted all describe the same field. The child
        // lists are refilled for each child table.
        ArrayList<String> columns = new ArrayList<String>();
        ArrayList<String> childFormColumns = new ArrayList<String>();
        ArrayList<String> variantTypes = new ArrayList<String>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<String> childFormLabels = new ArrayList<String>();
        ArrayList<String> childVariantTypes = new ArrayList<String>();
        ArrayList<String> fieldTypes = new ArrayList<String>();
        ArrayList<String> isEncrypted = new ArrayList<String>();
        ArrayList<String> childFieldTypes = new ArrayList<String>();
        ArrayList<String> isChildEncrypted = new ArrayList<String>();
        for (int k = 0; k < fieldsResultSet.getRowCount(); ++k) {
            fieldsResultSet.goToRow(k);

            // The column name is used to read values out of the data result set, and the label is
            // what gets matched against dataset references.
            columns.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Name"));
            labels.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Field Label"));
            variantTypes.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Variant Type"));
            fieldTypes.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Field Type"));
            isEncrypted.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Encrypted"));
        }

        tcResultSet formDataResultSet = formInstanceUtility.getProcessFormData(processInstanceKey);

        for (int k = 0; k < formDataResultSet.getRowCount(); ++k) {
            formDataResultSet.goToRow(k);
            // A fresh list is made for each data row, so the list that child rows are added to,
            // and that the entity finally receives, is the one built from the last row.
            attributesList = new ArrayList<RequestBeneficiaryEntityAttribute>();
            for (int columnIndex = 0; columnIndex < columns.size(); ++columnIndex) {
                String attrName = labels.get(columnIndex);
                AttributeReference attrReference = getAttributeReference(attrName, requestDataset);

                if (attrReference != null) {

                    attribute = new RequestBeneficiaryEntityAttribute();
                    attribute.setName(attrReference.getName());

                    String type = variantTypes.get(columnIndex);
                    // The variant type decides how a value is read. A date column with a non-empty
                    // string is read as a Date. A date column whose value is null or "" falls
                    // through to the last branch and is stored as that string, or as the mask.
                    if (type.equalsIgnoreCase("date")
                            && formDataResultSet.getStringValue(columns.get(columnIndex)) != null
                            && !formDataResultSet.getStringValue(columns.get(columnIndex)).equals("")) {
                        attribute.setValue(formDataResultSet.getDate(columns.get(columnIndex)));
                    } else if (type.equalsIgnoreCase("boolean")
                            && formDataResultSet.getStringValue(columns.get(columnIndex)) != null) {
                        // An empty boolean value becomes false. A non-empty one is read with
                        // getBooleanValue. A null value falls through to the last branch.
                        if (formDataResultSet.getStringValue(columns.get(columnIndex)).equals("")) {
                            attribute.setValue(new Boolean(false));
                        } else {
                            attribute
                                    .setValue(new Boolean(formDataResultSet.getBooleanValue(columns.get(columnIndex))));
                        }
                    } else {
                        // && binds tighter than ||, so a field is masked when its type is
                        // PasswordField, ignoring case, or when its Encrypted flag is "true",
                        // ignoring case. Either of the two is enough.
                        if (fieldTypes.get(columnIndex) != null
                                && fieldTypes.get(columnIndex).equalsIgnoreCase("PasswordField")
                                || (isEncrypted.get(columnIndex) != null && isEncrypted.get(columnIndex)
                                        .equalsIgnoreCase("true"))) {
                            attribute.setValue(SENSITIVE_DATA);
                        } else {
                            attribute.setValue(formDataResultSet.getStringValue(columns.get(columnIndex)));
                        }
                    }
                    attributesList.add(attribute);
                }
            }
        }

        // Child tables for the same form definition key and version; each row gives one child
        // table's key, version, table name and description.
        tableData = formInstanceUtility.getChildFormDefinition(formDefKey, formVersion);

        if (tableData.getRowCount() > 0) {
            for (int i = 0; i < tableData.getRowCount(); i++) {
                tableData.goToRow(i);
                // The child lists are shared by all child tables, so they are cleared first to
                // keep the columns of one table from mixing with those of the next.
                childFormColumns.clear();
                childFormLabels.clear();
                childVariantTypes.clear();
                childFieldTypes.clear();
                isChildEncrypted.clear();
                childFormKey = tableData.getLongValue("Structure Utility.Child Tables.Child Key");
                childFormVersion = tableData.getIntValue("Structure Utility.Child Tables.Child Version");

                String childTableName = tableData.getStringValue("Structure Utility.Table Name");
                tcResultSet childFormFieldsResultSet = formDefinitionUtility.getFormFields(childFormKey,
                        childFormVersion);

                for (int k = 0; k < childFormFieldsResultSet.getRowCount(); ++k) {
                    childFormFieldsResultSet.goToRow(k);

                    childFormColumns.add(childFormFieldsResultSet
                            .getStringValue("Structure Utility.Additional Columns.Name"));
                    childFormLabels.add(childFormFieldsResultSet
                            .getStringValue("Structure Utility.Additional Columns.Field Label"));
                    childVariantTypes.add(childFormFieldsResultSet
                            .getStringValue("Structure Utility.Additional Columns.Variant Type"));
                    childFieldTypes.add(childFormFieldsResultSet.getStringValue("Structure Utility.Additional Columns.Field Type"));
                    isChildEncrypted.add(childFormFieldsResultSet.getStringValue("Structure Utility.Additional Columns.Encrypted"));
                }

                // Child rows are fetched by the child form key, and only those of this process
                // instance are returned.
                tcResultSet childFormDataResultSet = formInstanceUtility.getProcessFormChildData(childFormKey,
                        processInstanceKey);

                for (int k = 0; k < childFormDataResultSet.getRowCount(); ++k) {
                    childFormDataResultSet.goToRow(k);
                    List<RequestBeneficiaryEntityAttribute> childAttributesList = new ArrayList<RequestBeneficiaryEntityAttribute>();

                    // The row wrapper is named after the table, carries the table's description as
                    // its value, and takes its row key from the column named after the table plus
                    // "_KEY". For table T this reads column T_KEY.
                    RequestBeneficiaryEntityAttribute entityAttribute = new RequestBeneficiaryEntityAttribute();
                    entityAttribute.setName(tableData.getStringValue("Structure Utility.Table Name"));
                    entityAttribute.setValue(tableData.getStringValue("Structure Utility.Description"));
                    entityAttribute.setHasChild(true);
                    entityAttribute.setRowKey(childFormDataResultSet.getStringValue(childTableName + "_KEY"));
                    // Child fields go through the same dataset filter and type rules as the parent
                    // form. Child fields without a reference are left out of the row.
                    for (int columnIndex = 0; columnIndex < childFormColumns.size(); ++columnIndex) {
                        childAttribute = new RequestBeneficiaryEntityAttribute();
                        String attrName = childFormLabels.get(columnIndex);
                        AttributeReference attrReference = getAttributeReference(attrName, requestDataset);
                        if (attrReference != null) {

                            childAttribute.setName(attrReference.getName());
                            String type = childVariantTypes.get(columnIndex);
                            if (type.equalsIgnoreCase("date")
                                    && childFormDataResultSet.getStringValue(childFormColumns.get(columnIndex)) != null
                                    && !childFormDataResultSet.getStringValue(childFormColumns.get(columnIndex)).equals(
                                            "")) {
                                childAttribute.setValue(childFormDataResultSet
                                        .getDate(childFormColumns.get(columnIndex)));
                            } else if (type.equalsIgnoreCase("boolean")
                                    && childFormDataResultSet.getStringValue(childFormColumns.get(columnIndex)) != null) {
                                if (childFormDataResultSet.getStringValue(childFormColumns.get(columnIndex)).equals("")) {
                                    childAttribute.setValue(new Boolean(false));
                                } else {
                                    childAttribute.setValue(new Boolean(childFormDataResultSet
                                            .getBooleanValue(childFormColumns.get(columnIndex))));
                                }
                            } else {
                                if (childFieldTypes.get(columnIndex) != null
                                        && childFieldTypes.get(columnIndex).equalsIgnoreCase("PasswordField")
                                        || (isChildEncrypted.get(columnIndex) != null && isChildEncrypted
                                                .get(columnIndex).equalsIgnoreCase("true"))) {
                                    childAttribute.setValue(SENSITIVE_DATA);
                                } else {
                                    childAttribute.setValue(childFormDataResultSet.getStringValue(childFormColumns
                                            .get(columnIndex)));
                                }
                            }
                            childAttributesList.add(childAttribute);
                        }
                    }
                    entityAttribute.setChildAttributes(childAttributesList);
                    // Each child row is added to the parent list next to the form's own
                    // attributes, so one table with three rows adds three hasChild attributes.
                    attributesList.add(entityAttribute);
                }
            }
        }
        // The built list replaces the entity's existing data.
        requestEntity.setEntityData(attributesList);
    }

    /**
     * Returns the attribute names and string values of the request entity whose key equals
     * entityKey. A null request id or key gives an empty map without calling the service.
     * Beneficiary entities are searched when there are any, and the request's own target entities
     * otherwise. Request service and permission errors are rethrown wrapped in
     * OIMRuntimeException.
     */
    public Map<String, String> getSODDetailMap(String requestId, String entityKey) {

        Map<String, String> retMap = new HashMap<String, String>();

        if (requestId == null || entityKey == null) {
            return retMap;
        }

        RequestService requestService = OIMClientFactory.getRequestService();
        try {
            // getBasicRequestData is expected to carry entity data, since the attribute values are
            // read from its entities.
            Request requestData = requestService.getBasicRequestData(requestId);

            if (requestData.getBeneficiaries() != null && requestData.getBeneficiaries().size() > 0) {
                // Only the first beneficiary's entities are searched.
                Beneficiary beneficiary = requestData.getBeneficiaries().get(0);
                List<RequestBeneficiaryEntity> entities = beneficiary.getTargetEntities();
                if (entities != null) {
                    for (RequestBeneficiaryEntity entity : entities) {
                        if (entity.getEntityKey().equals(entityKey)) {
                            List<RequestBeneficiaryEntityAttribute> attrs = entity.getEntityData();
                            if (attrs != null) {
                                for (RequestBeneficiaryEntityAttribute attr : attrs) {
                                    // Attributes with a null value are skipped, and a later
                                    // attribute with the same name replaces an earlier one in the
                                    // map.
                                    if (attr != null && attr.getValue() != null) {
                                        retMap.put(attr.getName(), attr.getValue().toString());
                                    }
                                }
                                // The search stops at the first matching entity that has data. A
                                // matching entity with null data is passed over, so a later entity
                                // with the same key can supply the values.
                                break;
                            }
                        }
                    }
                }

            } else if (requestData.getTargetEntities() != null && requestData.getTargetEntities().size() > 0) {
                List<RequestEntity> entities = requestData.getTargetEntities();
                if (entities != null) {
                    for (RequestEntity entity : entities) {
                        if (entity.getEntityKey().equals(entityKey)) {
                            List<RequestEntityAttribute> attrs = entity.getEntityData();
                            if (attrs != null) {
                                for (RequestEntityAttribute attr : attrs) {
                                    if (attr != null && attr.getValue() != null) {
                                        retMap.put(attr.getName(), attr.getValue().toString());
                                    }
                                }
                                // Same rule as the beneficiary branch: stop at the first matching
                                // entity that has a data list.
                                break;
                            }
                        }
                    }
                }
            }

        } catch (RequestServiceException e) {
            throw new OIMRuntimeException(e);
        } catch (NoRequestPermissionException e) {
            throw new OIMRuntimeException(e);
        }

        return retMap;
    }

    /**
     * Builds a new list with one clone per attribute, in the same order. Cloning is done by
     * getClonedRequestEntityAttribute.
     */
    public List<RequestEntityAttribute> getClonedEntityAttributes(List<RequestEntityAttribute> attrs) {
        List<RequestEntityAttribute> clonedAttrs = new ArrayList<RequestEntityAttribute>();

        for (RequestEntityAttribute attr : attrs) {
            RequestEntityAttribute clonedAttr = getClonedRequestEntityAttribute(attr);
            clonedAttrs.add(clonedAttr);
        }

        return clonedAttrs;
    }

    /**
     * Clones name, value, type and the masked flag, plus the multi-value, MLS and child data when
     * their flags are set. Values, value lists and MLS maps are passed on as the source's getters
     * return them; they are not rebuilt here. Children are cloned one level deep, and each child
     * is linked to the new parent.
     */
    private RequestEntityAttribute getClonedRequestEntityAttribute(RequestEntityAttribute attribute) {

        RequestEntityAttribute cloneAttr = new RequestEntityAttribute(attribute.getName(), attribute.getValue(),
                attribute.getType());
        cloneAttr.setMasked(attribute.isMasked());

        // Action is copied when the attribute is multi-valued or has children; otherwise the clone
        // does not receive it.
        if (attribute.isMultiValued()) {
            cloneAttr.setMultiValued(attribute.isMultiValued());

            if (attribute.getValues() != null) {
                cloneAttr.setValues(attribute.getValues());
            }
            cloneAttr.setAction(attribute.getAction());
        }

        if (attribute.isMLS()) {
            cloneAttr.setMLS(true);
            cloneAttr.setMlsMap(attribute.getMlsMap());
        }

        if (attribute.hasChild()) {
            cloneAttr.setHasChild(true);
            cloneAttr.setAction(attribute.getAction());

            List<RequestEntityAttribute> childAttributes = attribute.getChildAttributes();
            List<RequestEntityAttribute> cloneChildAttrs = new ArrayList<RequestEntityAttribute>();

            // Only name, value, type, masked and MLS data are copied for a child; its children,
            // values and action are not carried over.
            for (RequestEntityAttribute childAttribute : childAttributes) {
                RequestEntityAttribute cloneChildAttr = new RequestEntityAttribute(childAttribute.getName(),
                        childAttribute.getValue(), childAttribute.getType());
                // Children point at the clone, not at the source attribute, so walking up from a
                // cloned child stays inside the cloned tree.
                cloneChildAttr.setParentAttribute(cloneAttr);
                cloneChildAttr.setMasked(childAttribute.isMasked());

                if (childAttribute.isMLS()) {
                    cloneChildAttr.setMLS(true);
                    cloneChildAttr.setMlsMap(childAttribute.getMlsMap());
                }
                cloneChildAttrs.add(cloneChildAttr);
            }
            cloneAttr.setChildAttributes(cloneChildAttrs);
        }

        return cloneAttr;
    }

    /**
     * Copies type, key, subtype and operation of each beneficiary entity, and clones its attribute
     * list through getClonedRBEAttributes. The result keeps the input order.
     */
    public List<RequestBeneficiaryEntity> getClonedBeneficiaryEntities(List<RequestBeneficiaryEntity> entities) {
        List<RequestBeneficiaryEntity> clonedEntities = new ArrayList<RequestBeneficiaryEntity>();

        for (RequestBeneficiaryEntity entity : entities) {
            RequestBeneficiaryEntity clonedEntity = new RequestBeneficiaryEntity();
            clonedEntity.setEntityType(entity.getEntityType());
            clonedEntity.setEntityKey(entity.getEntityKey());
            clonedEntity.setEntitySubType(entity.getEntitySubType());
            clonedEntity.setOperation(entity.getOperation());
            clonedEntity.setEntityData(getClonedRBEAttributes(entity.getEntityData()));

            clonedEntities.add(clonedEntity);
        }

        return clonedEntities;
    }

    /**
     * Clones each beneficiary attribute in order through getClonedRBEAttribute into a new list.
     */
    private List<RequestBeneficiaryEntityAttribute> getClonedRBEAttributes(List<RequestBeneficiaryEntityAttribute> attrs) {
        List<RequestBeneficiaryEntityAttribute> clonedAttrs = new ArrayList<RequestBeneficiaryEntityAttribute>();

        for (RequestBeneficiaryEntityAttribute attr : attrs) {
            RequestBeneficiaryEntityAttribute clonedAttr = getClonedRBEAttribute(attr);
            clonedAttrs.add(clonedAttr);
        }

        return clonedAttrs;
    }

    /**
     * Beneficiary version of the clone: it also copies the default MLS value and, for table
     * attributes, the row key. It has no multi-value handling. Children are cloned one level deep
     * and linked to the new parent.
     */
    private RequestBeneficiaryEntityAttribute getClonedRBEAttribute(RequestBeneficiaryEntityAttribute attribute) {
        RequestBeneficiaryEntityAttribute cloneAttr = new RequestBeneficiaryEntityAttribute(attribute.getName(),
                attribute.getValue(), attribute.getType());
        cloneAttr.setMasked(attribute.isMasked());
        if (attribute.isMLS()) {
            cloneAttr.setMLS(true);
            cloneAttr.setDefaultMLSValue(attribute.getDefaultMLSValue());
            cloneAttr.setMlsMap(attribute.getMlsMap());
        }

        if (attribute.hasChild()) {
            cloneAttr.setHasChild(true);
            // The row key ties a child-table attribute to its row, as set from the _KEY column in
            // populateModifyAccountEntity, and it is kept so the clone still names the same row.
            cloneAttr.setRowKey(attribute.getRowKey());
            cloneAttr.setAction(attribute.getAction());

            List<RequestBeneficiaryEntityAttribute> childAttributes = attribute.getChildAttributes();
            List<RequestBeneficiaryEntityAttribute> cloneChildAttrs = new ArrayList<RequestBeneficiaryEntityAttribute>();

            // Only name, value, type, masked and MLS data are copied for each child.
            for (RequestBeneficiaryEntityAttribute childAttribute : childAttributes) {
                RequestBeneficiaryEntityAttribute cloneChildAttr = new RequestBeneficiaryEntityAttribute(childAttribute
                        .getName(), childAttribute.getValue(), childAttribute.getType());
                cloneChildAttr.setParentAttribute(cloneAttr);
                cloneChildAttr.setMasked(childAttribute.isMasked());

                if (childAttribute.isMLS()) {
                    cloneChildAttr.setMLS(true);
                    cloneChildAttr.setDefaultMLSValue(childAttribute.getDefaultMLSValue());
                    cloneChildAttr.setMlsMap(childAttribute.getMlsMap());
                }
                cloneChildAttrs.add(cloneChildAttr);
            }
            cloneAttr.setChildAttributes(cloneChildAttrs);
        }

        return cloneAttr;
    }

    /**
     * Puts the current process form values of the given process instance into attrMap, keyed by
     * field label instead of column name. Existing entries with the same label are overwritten. No
     * dataset filter is applied, so every form field is added. The key string is parsed as a long,
     * and a value that is not a number throws NumberFormatException.
     */
    public void populateAccountDataWithDisplayNameAsKey(String processInstanceKey, Map<String, Object> attrMap)
        throws Exception {

        tcFormInstanceOperationsIntf formInstanceUtility = OIMClientFactory.gettcFormInstanceOperationsIntf();
        tcFormDefinitionOperationsIntf formDefinitionUtility = OIMClientFactory.gettcFormDefinitionOperationsIntf();

        int formVersion = 0;

        long formDefKey = formInstanceUtility.getProcessFormDefinitionKey(Long.parseLong(processInstanceKey));

        // Same version choice as for the account entity: the version recorded for the instance, or
        // the active version when none is found.
        try {
            formVersion = formInstanceUtility.getProcessFormVersion(Long.parseLong(processInstanceKey));
        } catch (tcVersionNotFoundException e) {
            formVersion = formInstanceUtility.getActiveVersion(formDefKey);
        }

        tcResultSet fieldsResultSet = formDefinitionUtility.getFormFields(formDefKey, formVersion);
        ArrayList<String> columns = new ArrayList<String>();
        ArrayList<String> variantTypes = new ArrayList<String>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<String> fieldTypes = new ArrayList<String>();
        ArrayList<String> isEncrypted = new ArrayList<String>();
        for (int k = 0; k < fieldsResultSet.getRowCount(); ++k) {
            fieldsResultSet.goToRow(k);

            columns.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Name"));
            labels.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Field Label"));
            variantTypes.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Variant Type"));
            fieldTypes.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Field Type"));
            isEncrypted.add(fieldsResultSet.getStringValue("Structure Utility.Additional Columns.Encrypted"));
        }

        tcResultSet formDataResultSet = formInstanceUtility.getProcessFormData(Long.parseLong(processInstanceKey));

        // Every data row writes into the same map, so when there are several rows the values of
        // the last row win.
        for (int k = 0; k < formDataResultSet.getRowCount(); ++k) {
            formDataResultSet.goToRow(k);
            for (int columnIndex = 0; columnIndex < columns.size(); ++columnIndex) {
                String attrName = labels.get(columnIndex);
                String type = variantTypes.get(columnIndex);
                if (type.equalsIgnoreCase("date")
                        && formDataResultSet.getStringValue(columns.get(columnIndex)) != null
                        && !formDataResultSet.getStringValue(columns.get(columnIndex)).equals("")) {
                    attrMap.put(attrName, formDataResultSet.getDate(columns.get(columnIndex)));
                } else if (type.equalsIgnoreCase("boolean")
                        && formDataResultSet.getStringValue(columns.get(columnIndex)) != null
                        && !formDataResultSet.getStringValue(columns.get(columnIndex)).equals("")) {
                    attrMap.put(attrName, new Boolean(formDataResultSet.getBooleanValue(columns.get(columnIndex))));
                } else {
                    // Same masking rule as above: PasswordField or Encrypted "true", either one.
                    if (fieldTypes.get(columnIndex) != null
                            && fieldTypes.get(columnIndex).equalsIgnoreCase("PasswordField")
                            || (isEncrypted.get(columnIndex) != null && isEncrypted.get(columnIndex).equalsIgnoreCase(
                                    "true"))) {
                        attrMap.put(attrName, SENSITIVE_DATA);
                    } else {
                        attrMap.put(attrName, formDataResultSet.getStringValue(columns.get(columnIndex)));
                    }
                }
            }
        }

    }

    /**
     * Same as the three-argument form with a null subtype.
     */
    private RequestDataSet getRequestDataset(String entityType, String operation) {
        return getRequestDataset(entityType, null, operation);
    }

    /**
     * Loads a dataset without caching it. It goes from the entity type and operation to the
     * request model, then from the model name and subtype to the dataset. A request service error
     * is rethrown wrapped in OIMRuntimeException.
     */
    private RequestDataSet getRequestDataset(String entityType, String entitySubType, String operation) {
        RequestService requestService = OIMClientFactory.getRequestService();

        RequestModel requestModel;
        try {
            requestModel = requestService.getRequestModel(entityType, operation);
            String requestModelName = requestModel.getName();
            return requestService.getRequestDataSet(requestModelName, entitySubType);
        } catch (RequestServiceException e) {
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Public entry point; it uses a null entity subtype.
     */
    public Map<String, String> getAttributeNameReferenceMap(String entityType, String operation) {
        return getAttributeNameReferenceMap(entityType, null, operation);
    }

    /**
     * Maps each top-level reference's name to its attrRef. Child references are not included, and
     * when two references share a name, the later one wins.
     */
    private Map<String, String> getAttributeNameReferenceMap(String entityType, String entitySubType, String operation) {

        Map<String, String> attrNameReferenceMap = new HashMap<String, String>();
        RequestDataSet dataset = getRequestDataset(entityType, entitySubType, operation);
        for (AttributeReference attrRef : dataset.getAttributeReference()) {
            attrNameReferenceMap.put(attrRef.getName(), attrRef.getAttrRef());
        }

        return attrNameReferenceMap;
    }

    /**
     * A request can be withdrawn only when its own flag allows it. A parent request in the
     * operation-initiated stage also needs every child request to allow it. Service and permission
     * errors are rethrown wrapped in OIMRuntimeException.
     */
    public boolean isRequestWithdrawable(Request request) {
        // Check if withdraw is allowed for the request.
        boolean isWithdrawable = request.isRequestWithdrawAllowed();
        if (!isWithdrawable) {
            return false;
        }

        try {
            // For parent requests in the operation-initiated stage
            // check if withdraw is allowed for every child request.
            if ("true".equalsIgnoreCase(request.isParent())
                    && request.getRequestStage() == BasicRequest.RequestStages.STAGE_OPERATION_INITIATED.getId()) {
                RequestService requestService = OIMClientFactory.getRequestService();
                List<Request> childRequests = requestService.getChildRequests(request.getRequestID());
                // The first child that does not allow withdrawal makes the whole request not
                // withdrawable; a parent with no children passes.
                for (Request child : childRequests) {
                    if (!child.isRequestWithdrawAllowed()) {
                        return false;
                    }
                }
            }
        } catch (NoRequestPermissionException e) {
            throw new OIMRuntimeException(e);
        } catch (RequestServiceException e) {
            throw new OIMRuntimeException(e);
        }
        // The request and all its child requests can be withdrawn.
        return true;
    }

    /**
     * Fills reqProfile with one profile entity per target entity of the first beneficiary, and
     * returns nothing. A null reqData or null beneficiary list leaves the profile untouched.
     * Otherwise its entity list is replaced, even when the beneficiary list is empty.
     */
    public void getRequestProfile(RequestProfile reqProfile, RequestData reqData) {
        if (reqData == null) {
            return;
        }
        List<Beneficiary> beneficiaries = reqData.getBeneficiaries();
        if (beneficiaries == null) {
            return;
        }
        List<RequestProfileEntity> rpes = new ArrayList<RequestProfileEntity>();
        // The list is set on the profile before it is filled, so entities added below appear on
        // the profile without a second set.
        reqProfile.setEntities(rpes);
        for (Beneficiary beneficiary : beneficiaries) {
            List<RequestBeneficiaryEntity> rbes = beneficiary.getTargetEntities();
            for (RequestBeneficiaryEntity rbe : rbes) {
                RequestProfileEntity rep = new RequestProfileEntity();
                rep.setEntityID(rbe.getEntityKey());
                rep.setEntityType(rbe.getEntityType());
                rep.setOperation(rbe.getOperation());
                List<RequestBeneficiaryEntityAttribute> rbeas = rbe.getEntityData();
                List<RequestProfileEntityAttribute> rpeas = new ArrayList<RequestProfileEntityAttribute>();
                rep.setAttributes(rpeas);
                for (RequestBeneficiaryEntityAttribute rbea : rbeas) {
                    RequestProfileEntityAttribute rpea = new RequestProfileEntityAttribute();
                    // The attribute type is stored by its enum name, and a null type would throw
                    // here.
                    rpea.setType(rbea.getType().name());
                    rpea.setValue(rbea.getValue());
                    rpea.setName(rbea.getName());
                    rpea.setHasChild(rbea.hasChild());
                    rpea.setMasked(rbea.isMasked());
                    rpea.setProfileEntity(rep);
                    // Only one level of children is copied, and child profile attributes are not
                    // linked back to the profile entity.
                    List<RequestBeneficiaryEntityAttribute> crbeas = rbea.getChildAttributes();
                    if (crbeas != null) {
                        List<RequestProfileEntityAttribute> crpeas = new ArrayList<RequestProfileEntityAttribute>();
                        for (RequestBeneficiaryEntityAttribute crbea : crbeas) {
                            RequestProfileEntityAttribute crpea = new RequestProfileEntityAttribute();
                            crpea.setType(crbea.getType().name());
                            crpea.setValue(crbea.getValue());
                            crpea.setName(crbea.getName());
                            crpea.setHasChild(crbea.hasChild());
                            crpea.setMasked(crbea.isMasked());
                            crpeas.add(crpea);
                        }
                        rpea.setChildAttributes(crpeas);
                    }
                    rpeas.add(rpea);
                }
                rpes.add(rep);
            }
            // The loop ends after its first pass, so later beneficiaries are never read.
            break;// only the first beneficiary is used
        }
    }
}

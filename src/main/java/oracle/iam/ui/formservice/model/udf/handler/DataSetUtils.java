/*
 * Adds or replaces a user-defined field's AttributeReference in request data sets, so that request
 * forms for roles, users and application instances carry the new field. Each entry point builds a
 * fresh AttributeReference from the params map through one of the two populate helpers. It then
 * fetches the matching data sets from the RequestDataSetService and searches each data set's
 * attribute list by name. A match is swapped in place, otherwise the reference is appended, and
 * the whole data set is written back with updateRequestDataSet. The role path only logs failures,
 * while the user and resource paths pass them on to the caller.
 */
package oracle.iam.ui.formservice.model.udf.handler;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.ui.common.model.syscat.view.AdditionalMetaData;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class DataSetUtils {
    /**
     * Uses the FormService class's logger, so output from these helpers lands in the same log
     * category as the form service.
     */
    private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);

    /**
     * Fallback for the DisplayWidth param in both populate helpers; the value becomes the
     * AttributeReference length as a BigInteger.
     */
    public static final int DEFAULT_FIELD_DISPLAY_WIDTH = 80;

    /**
     * Gives the widget id for identity attributes. Constants are looked up by name as the
     * upper-cased Type plus "_WIDGET_USER", so a new field type needs a constant with the same
     * name here and in RDSDataTypes, or valueOf throws IllegalArgumentException.
     */
    private enum WidgetTypes {
        TEXT_WIDGET_USER("Text"),
        BOOLEAN_WIDGET_USER("Checkbox"),
        CHECKBOX_WIDGET_USER("Checkbox"),
        NUMBER_WIDGET_USER("Text"),
        DATE_WIDGET_USER("Date"),
        PICKLIST_WIDGET_USER("Lov"),
        LOOKUP_WIDGET_USER("Text");

        private String id;

        WidgetTypes(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Parallel to WidgetTypes, giving the data-set type for the same constant names; for example
     * NUMBER_WIDGET_USER yields "Long" while its widget stays "Text".
     */
    private enum RDSDataTypes {
        NUMBER_WIDGET_USER("Long"),
        BOOLEAN_WIDGET_USER("Boolean"),
        CHECKBOX_WIDGET_USER("Boolean"),
        TEXT_WIDGET_USER("String"),
        DATE_WIDGET_USER("Date"),
        PICKLIST_WIDGET_USER("String"),
        LOOKUP_WIDGET_USER("String");

        private String id;

        RDSDataTypes(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }


    /**
     * Add the UDF to the RequestDataSet corresponding to Roles.
     *
     * @param formName formName
     * @param attrName attrName
     * @param params params
     */

    public static void createUDFForRoleRDS(String formName, String attrName, Map<String, Object> params) {

        sLog.entering("DataSetUtil", "createUDFForRoleRDS", new Object[]{formName, attrName});

        sLog.info("Entry-DataSetUtil", "createUDFForRoleRDS", formName + " : " + attrName);

        try {

            // One AttributeReference is built once and inserted into every role data set below,
            // with both attrRef and name set to attrName.
            AttributeReference attrRef = new AttributeReference();
            attrRef.setAttrRef(attrName);
            attrRef.setName(attrName);
            // Populated before the override on the next line, so whatever "mls" the params carry,
            // role data sets get false.
            populateIdentityAttrRefWithGenericProps(attrRef, params);
            attrRef.setMls(false); // Need not make role UDF MLS

            RequestDataSetService requestDataSetService = OIMClientFactory.getRequestDataSetService();
            // Every role data set returned is updated; unlike the user variant, no data set name
            // is filtered out.
            List<RequestDataSet> roleRequestDataSets = requestDataSetService.getRequestDataSets(OIMType.Role, null);
            for (RequestDataSet roleRequestDataSet : roleRequestDataSets) {
                String dataSetName = roleRequestDataSet.getName();
                sLog.info("Fetched roleRequestDataSet name:{0}, operation:{1}", dataSetName, roleRequestDataSet.getOperation());
                AttributeReference roleDataSetAttrRef = null;
                List<AttributeReference> dataSetAttrRefs = roleRequestDataSet.getAttributeReference();
                // Index of the first attribute whose name equals attrName, or -1; the loop breaks
                // on the first match, so a later attribute with the same name is left alone.
                int indexOfRoleDataSetAttrRef = -1;
                int index = -1;
                for (AttributeReference dataSetAttrRef : dataSetAttrRefs) {
                    index++;
                    if (attrRef.getName().equals(dataSetAttrRef.getName())) {
                        roleDataSetAttrRef = dataSetAttrRef;
                        indexOfRoleDataSetAttrRef = index;
                        break;
                    }
                }
                if (roleDataSetAttrRef != null) {
                    sLog.info("AttributeReference already exists with name: {0}", attrName);
                    // Removing and then inserting at the same index keeps the data set's attribute
                    // order, which a plain append would change.
                    dataSetAttrRefs.remove(indexOfRoleDataSetAttrRef);
                    dataSetAttrRefs.add(indexOfRoleDataSetAttrRef, attrRef);
                    // Each data set is saved separately, so an exception partway through leaves
                    // earlier data sets updated and skips the rest.
                    requestDataSetService.updateRequestDataSet(roleRequestDataSet);
                    sLog.info("Updated roleRequestDataSet (replaced attrRef) name:{0}, attribute:{1}", dataSetName, attrName);
                } else {
                    sLog.info("Creating new AttributeReference name: {0}", attrName);
                    dataSetAttrRefs.add(attrRef);
                    requestDataSetService.updateRequestDataSet(roleRequestDataSet);
                    sLog.info("Updated roleRequestDataSet name:{0}, attribute:{1}", dataSetName, attrName);
                }
            }

            sLog.info("Exit-DataSetUtil", "createUDFForRoleRDS", formName + " : " + attrName);
        } catch (Exception e) {
            // Failures, including an IllegalArgumentException from an unknown Type, are logged and
            // swallowed, so callers get a normal return even when role data sets were not updated.
            sLog.warning("ExitwithError-DataSetUtil", "createUDFForRoleRDS", formName + " : " + attrName, e);
        }

    }

    /**
     * Fills type, widget, length, bulk, approver-only, MLS and, in one case, required for user and
     * role attributes. Example: Type "Date" and DisplayWidth 40 with no other keys give type
     * "Date", widget "Date", length 40 and every flag false.
     */
    private static void populateIdentityAttrRefWithGenericProps(AttributeReference attributeReference, Map<String, Object> params) {
        String type = "String", widget = "Text";
        String fieldtype = UDFUtils.getStringValue(params, "Type", "String");

        // Only the exact string "String" skips the enum lookup. Any other value, including
        // lower-case "string", is trimmed and upper-cased and must match an enum constant; for
        // example "Boolean" gives type "Boolean" and widget "Checkbox".
        if (!fieldtype.equals("String")) {
            type = RDSDataTypes.valueOf(fieldtype.trim().toUpperCase() + "_WIDGET_USER").getId();
            widget = WidgetTypes.valueOf(fieldtype.trim().toUpperCase() + "_WIDGET_USER").getId();
        }

        boolean isRequired = UDFUtils.getBooleanValue(params, "Required", false);
        BigInteger length = BigInteger.valueOf(UDFUtils.getIntegerValue(params, "DisplayWidth", DEFAULT_FIELD_DISPLAY_WIDTH));
        boolean isAvailableInBulk = UDFUtils.getBooleanValue(params, "availableInBulk", false);
        boolean isApproverOnly = UDFUtils.getBooleanValue(params, "approverOnly", false);
        boolean mls = UDFUtils.getBooleanValue(params, "mls", false);

        // Required is only sent in the dataset UDF when the field is both available in bulk and required
        if (isAvailableInBulk && isRequired) {
            // When the condition fails, setRequired is not called at all, so the attribute keeps
            // whatever required value a new AttributeReference starts with.
            attributeReference.setRequired(isRequired);
        }

        attributeReference.setLength(length);
        attributeReference.setAvailableInBulk(isAvailableInBulk);
        attributeReference.setApproverOnly(isApproverOnly);
        attributeReference.setType(type);
        attributeReference.setWidget(widget);
        attributeReference.setMls(mls);
    }

    /**
     * Add the UDF to the RequestDataSet corresponding to Users.
     *
     * @param attrName attrName
     * @param params params
     */

    public static void createUDFForUserRDS(String attrName, Map<String, Object> params) {
        sLog.entering("DataSetUtil", "createUDFForUserRDS", new Object[]{attrName});

        sLog.info("Entry-DataSetUtil", "createUDFForUserRDS", attrName);

        try {

            AttributeReference attrRef = new AttributeReference();
            attrRef.setAttrRef(attrName);
            attrRef.setName(attrName);
            populateIdentityAttrRefWithGenericProps(attrRef, params);

            RequestDataSetService requestDataSetService = OIMClientFactory.getRequestDataSetService();
            List<RequestDataSet> userRequestDataSets = requestDataSetService.getRequestDataSets(OIMType.User, null);
            for (RequestDataSet userRequestDataSet : userRequestDataSets) {
                String dataSetName = userRequestDataSet.getName();
                sLog.info("Fetched userRequestDataSet name:{0}, operation:{1}", dataSetName, userRequestDataSet.getOperation());
                // Data sets whose names start with Enable, Disable or Delete are left untouched;
                // every other user data set gets the attribute.
                if (!dataSetName.startsWith("Enable") && !dataSetName.startsWith("Disable") && !dataSetName.startsWith("Delete")) {
                    AttributeReference userDataSetAttrRef = null;
                    List<AttributeReference> dataSetAttrRefs = userRequestDataSet.getAttributeReference();
                    int indexOfUserDataSetAttrRef = -1;
                    int index = -1;
                    for (AttributeReference dataSetAttrRef : dataSetAttrRefs) {
                        index++;
                        if (attrRef.getName().equals(dataSetAttrRef.getName())) {
                            userDataSetAttrRef = dataSetAttrRef;
                            indexOfUserDataSetAttrRef = index;
                            break;
                        }
                    }
                    if (userDataSetAttrRef != null) {
                        sLog.info("AttributeReference already exists with name: {0}", attrName);
                        sLog.info("Updating AttributeReference with name: {0}, OLD={1}, NEW={2}", attrName, userDataSetAttrRef, attrRef);
                        // Same in-place replacement as the role path, so attribute order is kept;
                        // the list from getAttributeReference is changed directly and then the
                        // data set is saved.
                        userRequestDataSet.getAttributeReference().remove(indexOfUserDataSetAttrRef);
                        userRequestDataSet.getAttributeReference().add(indexOfUserDataSetAttrRef, attrRef);
                        requestDataSetService.updateRequestDataSet(userRequestDataSet);
                        sLog.info("Updated User - userRequestDataSet (replaced attrRef) name:{0}, attribute:{1}", dataSetName, attrName);
                    } else {
                        sLog.info("Creating User - dataset new AttributeReference name: {0}", attrName);
                        userRequestDataSet.getAttributeReference().add(attrRef);
                        requestDataSetService.updateRequestDataSet(userRequestDataSet);
                        sLog.info("Updated User - userRequestDataSet name:{0}, attribute:{1}", dataSetName, attrName);
                    }
                }
            }

            sLog.info("Exit-DataSetUtils", "createUDFForUserRDS", attrName);
        } catch (Exception e) {
            // Unlike the role variant, the failure is passed on to the caller after logging.
            sLog.warning("ExitwithError-DataSetUtils", "createUDFForUserRDS", attrName, e);
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Returns the data set of application instance reName whose name equals formName. The loop has
     * no break, so with several matches the last one wins. No match raises OIMRuntimeException,
     * which the resource callers do not catch.
     */
    private static RequestDataSet getRequestDataSetForResource(RequestDataSetService srv, String formName, String reName) {
        RequestDataSet rds = null;
        List<RequestDataSet> dss;
        try {
            dss = srv.getRequestDataSets(OIMType.ApplicationInstance, reName);
        } catch (RequestServiceException e) {
            sLog.log(Level.SEVERE, e.getMessage(), e);
            throw new OIMRuntimeException(e);
        }
        for (RequestDataSet ds : dss) {
            String dataSetName = ds.getName();
            if (dataSetName.equals(formName)) {
                rds = ds;
            }
        }

        if (rds == null) {
            sLog.log(Level.SEVERE, "Request Data Set Missing");
            throw new OIMRuntimeException("Invalid form configuration. Mssing data set.");
        }

        return rds;
    }

    /**
     * Adds or replaces an attribute in the data set named formName. The stored name is dsAttrName
     * and the reference points to pfAttrName, and the lookup matches on dsAttrName. Only
     * RequestServiceException is wrapped here; other runtime errors propagate unchanged.
     */
    static void createUDFForResourceRDS(String formName, String resName, String dsAttrName, String pfAttrName,
                                        Map<String, Object> params) {
        try {
            AttributeReference attrRef = new AttributeReference();
            RequestDataSetService srv = OIMClientFactory.getRequestDataSetService();
            attrRef.setAttrRef(pfAttrName);
            attrRef.setName(dsAttrName);
            populateResourceAttrRefWithGenericProps(attrRef, params);

            RequestDataSet rds = getRequestDataSetForResource(srv, formName, resName);

            AttributeReference dsAttr = null;
            List<AttributeReference> dataSetAttrRefs = rds.getAttributeReference();
            // index is used only when dsAttr is set; without a match the loop ends at the last
            // position, and that value is never read.
            int index = -1;
            for (AttributeReference dataSetAttrRef : dataSetAttrRefs) {
                index++;
                if (attrRef.getName().equals(dataSetAttrRef.getName())) {
                    dsAttr = dataSetAttrRef;
                    break;
                }
            }

            if (dsAttr != null) {
                sLog.info("AttributeReference already exists with name: {0}", pfAttrName);
                sLog.info("Updating AttributeReference with name: {0}, OLD={1}, NEW={2}", pfAttrName, dsAttr, attrRef);
                rds.getAttributeReference().remove(index);
                rds.getAttributeReference().add(index, attrRef);
                srv.updateRequestDataSet(rds);
                sLog.info("Updated {0} RequestDataSet (replaced attrRef) attr name:{0}, entity:{1}", formName, pfAttrName, resName);
            } else {
                sLog.info("Creating new AttributeReference name: {0}", pfAttrName);
                rds.getAttributeReference().add(attrRef);
                srv.updateRequestDataSet(rds);
                sLog.info("Updated userRequestDataSet name:{0}, attribute:{1}", formName, pfAttrName);
            }
        } catch (RequestServiceException e) {
            sLog.log(Level.SEVERE, e.getMessage(), e);

            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Works one level deeper than createUDFForResourceRDS. It finds the data set of
     * parentFormName, locates the child attribute named formName in it, and adds or replaces
     * attrRef in that child's own attribute list. The whole parent data set is saved, since the
     * child list lives inside it.
     */
    static void createChildUDFForResourceRDS(String parentFormName, String formName, String resName,
                                             String dsAttrName, String pfAttrName, Map<String, Object> params) {
        try {
            AttributeReference attrRef = new AttributeReference();
            RequestDataSetService srv = OIMClientFactory.getRequestDataSetService();
            attrRef.setAttrRef(pfAttrName);
            attrRef.setName(dsAttrName);
            populateResourceAttrRefWithGenericProps(attrRef, params);

            RequestDataSet rds = getRequestDataSetForResource(srv, parentFormName, resName);

            AttributeReference dsAttr = null;
            List<AttributeReference> dataSetAttrRefs = rds.getAttributeReference();
            // No break here, so if the parent holds several attributes named formName, the last
            // one is used.
            for (AttributeReference dataSetAttrRef : dataSetAttrRefs) {
                if (formName.equals(dataSetAttrRef.getName())) {
                    dsAttr = dataSetAttrRef;
                }
            }

            // A missing child entry ends the method silently; nothing is saved and no error is
            // raised.
            if (dsAttr == null) {
                return;
            }
            // dsAttr is reused for the search inside the child list, so it is reset first;
            // otherwise a miss would look like a match on the child itself.
            dataSetAttrRefs = dsAttr.getAttributeReference();
            dsAttr = null;

            int index = -1;
            for (AttributeReference dataSetAttrRef : dataSetAttrRefs) {
                index++;
                if (attrRef.getName().equals(dataSetAttrRef.getName())) {
                    dsAttr = dataSetAttrRef;
                    break;
                }
            }

            if (dsAttr != null) {
                sLog.info("AttributeReference already exists with name: {0}", pfAttrName);
                sLog.info("Updating AttributeReference with name: {0}, OLD={1}, NEW={2}", pfAttrName, dsAttr, attrRef);
                dataSetAttrRefs.remove(index);
                dataSetAttrRefs.add(index, attrRef);
                srv.updateRequestDataSet(rds);
                sLog.info("Updated {0} RequestDataSet (replaced attrRef) attr name:{0}, entity:{1}", formName, pfAttrName, resName);
            } else {
                sLog.info("Creating new AttributeReference name: {0}", pfAttrName);
                dataSetAttrRefs.add(attrRef);
                srv.updateRequestDataSet(rds);
                sLog.info("Updated userRequestDataSet name:{0}, attribute:{1}", formName, pfAttrName);
            }
        } catch (RequestServiceException e) {
            sLog.log(Level.SEVERE, e.getMessage(), e);

            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Resource counterpart of the identity helper. Required is always copied, bulk update defaults
     * to true under the AdditionalMetaData.BULKUPDATE key, and there is no approver-only flag.
     * Types come from the UDFUtils enums with the "_WIDGET_RESOURCE" suffix.
     */
    private static void populateResourceAttrRefWithGenericProps(AttributeReference attributeReference, Map<String, Object> params) {
        boolean isRequired = UDFUtils.getBooleanValue(params, "Required", false);
        BigInteger length = BigInteger.valueOf(UDFUtils.getIntegerValue(params, "DisplayWidth", DEFAULT_FIELD_DISPLAY_WIDTH));
        boolean isAvailableInBulk = UDFUtils.getBooleanValue(params, AdditionalMetaData.BULKUPDATE.getKey(), true);
        String type = "String", widget = "Text";
        String fieldtype = UDFUtils.getStringValue(params, "Type", "String");

        if (!fieldtype.equals("String")) {
            type = UDFUtils.VariantTypes.valueOf(fieldtype.trim().toUpperCase() + "_WIDGET_RESOURCE").getId();
            // Any capitalization of boolean returned by the variant lookup is normalized to
            // "Boolean".
            if (type.equalsIgnoreCase("boolean"))
                type = "Boolean";
            widget = UDFUtils.FieldTypes.valueOf(fieldtype.trim().toUpperCase() + "_WIDGET_RESOURCE").getId();
        }

        boolean mls = UDFUtils.getBooleanValue(params, "mls", false);

        attributeReference.setRequired(isRequired);
        attributeReference.setLength(length);
        attributeReference.setAvailableInBulk(isAvailableInBulk);
        attributeReference.setType(type);
        attributeReference.setWidget(widget);
        attributeReference.setMls(mls);
    }
}

/*
 * Adds a user-defined field to a resource's process form, either to the parent form or to one of
 * its child forms, chosen by the isChildForm flag in the property map. Both paths read the field
 * properties from the map and map the requested widget type to field and variant type ids. They
 * then pick or create an editable form version and add the field with its Required, lookup and
 * label properties. Last, they register the field in the resource's reconcilable dataset and
 * activate the form. The resource is the subtype given at construction, so one instance serves one
 * resource, and any exception inside either path's try block is rethrown wrapped in an
 * OIMRuntimeException.
 */
package oracle.iam.ui.formservice.model.udf.handler;

import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.tcResultSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.provisioning.api.ApplicationInstanceInternalService;
import oracle.iam.provisioning.vo.FormInfo;
import oracle.iam.ui.common.model.syscat.view.AdditionalMetaData;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

class OIMResourceUDFHandler implements OIMUDFHandler {

    private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);

    /**
     * Resource name, passed to findParentFormDetailsForObject to locate the process form and to
     * the dataset helpers.
     */
    private String entitySubtype;

    public OIMResourceUDFHandler(String entitySubtype) {
        this.entitySubtype = entitySubtype;
    }

    public EntityType getEntityType() {
        return EntityType.RESOURCE;
    }

    public String getEntitySubtype() {
        return this.entitySubtype;
    }

    /**
     * A null map does nothing. Only a Boolean true isChildForm routes to the child path, which
     * also needs parentFormName for the dataset update; a missing or false flag takes the parent
     * path, and a non-Boolean value makes the cast throw ClassCastException before either path
     * runs.
     */
    public void createUDF(String formName, Map params) {
        if (params == null) {
            return;
        }
        Boolean isChildForm = (Boolean) params.get("isChildForm");
        if (isChildForm != null && isChildForm.booleanValue()) {
            String parentFormName = (String) params.get("parentFormName");
            handleChildFormUDFCreate(formName, parentFormName, params);
        } else {
            handleParentFormUDFCreate(formName, params);
        }
    }

    private String getAttributeName(FormInfo formData, String attrName) {
        return formData.getName() + "_" + attrName.toUpperCase();
    }

    /**
     * Rewrites a date widget's default from yyyy-MM-dd to MM/dd/yyyy; a null value or type, or any
     * other type, returns the value unchanged. The type here is the already-mapped name, so only
     * names beginning with DATE, such as DATE_WIDGET_RESOURCE, are converted, and plain TextField
     * never is.
     */
    private static String getDefaultValue(String value, String type) {
        if (value != null && type != null) {
            if (type.startsWith("DATE")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dt = null;
                try {
                    dt = sdf.parse(value);
                    sdf = new SimpleDateFormat("MM/dd/yyyy");
                    value = sdf.format(dt);
                } catch (ParseException e) {
                    // An unparseable date default becomes null, so the field is added with no
                    // default instead of failing the request.
                    value = null;
                }
            }
            return value;
        }
        return value;
    }

    /**
     * Length used when the map has no Length, matched case-insensitively on the raw Type: 10 for
     * Number, 5 for Checkbox and 80 for anything else, including a missing Type.
     */
    private static Integer getDefaultMaxBackendLength(String type) {
        Integer defaultVal = Integer.valueOf(80);
        if (type == null)
            return defaultVal;
        if (type.equalsIgnoreCase("Number"))
            return Integer.valueOf(10);
        if (type.equalsIgnoreCase("Checkbox"))
            return Integer.valueOf(5);
        return defaultVal;
    }

    private void handleParentFormUDFCreate(String formName, Map params) {
        String attrName = UDFUtils.getStringValue(params, "Name", null);
        if (params == null || attrName == null) {
            return;
        }
        String resourceName = getEntitySubtype();
        ApplicationInstanceInternalService appInstService = OIMClientFactory.getApplicationInstanceInternalService();
        tcFormDefinitionOperationsIntf formDef = OIMClientFactory.gettcFormDefinitionOperationsIntf();
        Map<Long, Integer> newForm = new HashMap<Long, Integer>();
        try {
            //  Get the details of Parent Form
            FormInfo formData = appInstService.findParentFormDetailsForObject(resourceName);
            // The exception thrown here is caught by the catch at the end of this method and
            // wrapped again.
            if (formData == null) {
                throw new OIMRuntimeException("Process Form does not exist.");
            }
            // TextField, also the default, keeps its name. Any other value is trimmed, upper-cased
            // and suffixed, so "checkbox" becomes CHECKBOX_WIDGET_RESOURCE.
            String type = UDFUtils.getStringValue(params, "Type", "TextField");
            if (!type.equals("TextField")) {
                type = type.trim().toUpperCase() + "_WIDGET_RESOURCE";
            }
            int maxLength = getDefaultMaxBackendLength(
                    (params.get("Type") == null ? null : params.get("Type").toString()))
                            .intValue();
            // A Length entry wins over the type default: Type Number with no Length gives 10,
            // while Length 40 gives 40.
            maxLength = UDFUtils.getIntegerValue(params, "Length",
                    getDefaultMaxBackendLength((params.get("Type") == null ? null : params.get("Type").toString()))
                            .intValue());
            String defaultValue = UDFUtils.getStringValue(params, "DefaultValue", "");
            defaultValue = getDefaultValue(defaultValue, type);
            String lookupCode = UDFUtils.getStringValue(params, "LookupTypeMeaning", "");
            // Fields without an order go to position 1.
            int order = UDFUtils.getIntegerValue(params, "order", 1);
            // The mapped name must be a constant of both FieldTypes and VariantTypes, or valueOf
            // throws IllegalArgumentException, which ends up wrapped in OIMRuntimeException.
            String ftype = UDFUtils.FieldTypes.valueOf(type).getId();
            String vtype = UDFUtils.VariantTypes.valueOf(type).getId();
            // A variant id of Integer is passed to the form definition call as int.
            if (vtype.equals("Integer")) {
                vtype = "int";
            }
            // This path reads the encrypted and searchable flags under the AdditionalMetaData
            // keys, while the child path reads the literal keys encrypted and Searchable.
            boolean encrypted = UDFUtils.getBooleanValue(params, AdditionalMetaData.ENCRYPTED.getKey(), false);
            boolean searchable = UDFUtils.getBooleanValue(params, AdditionalMetaData.SEARCHABLE_PICKLIST.getKey(), false);
            // A lookup widget not marked searchable is stored as a ComboBox field.
            if (!searchable && ftype.equals("LookupField")) {
                ftype = "ComboBox";
            }
            long formKey = formData.getFormKey();
            int lVersion = 0;
            String activeVersion = formData.getActiveVersion();
            String latestVersion = formData.getLatestVersion();

            // When active and latest match (ignoring case) there is no draft, so a new version is
            // copied from the active one: active 3 and latest 3 yields a new version whose number
            // is read back. When they differ, the latest, say 4 while 3 is active, is edited
            // directly. With no active version the field goes to version 0.
            if (null != activeVersion && activeVersion.equalsIgnoreCase(latestVersion)) {
                // The description plus the current milliseconds makes a label that lets the new
                // version be found again right after it is created.
                String label = formData.getDescription() + "_" + System.currentTimeMillis();
                formDef.createNewVersion(formData.getFormKey(), Integer.valueOf(formData.getActiveVersion()), label);
                tcResultSet rs = formDef.findFormVersion(formData.getFormKey(), label);
                lVersion = rs.getIntValue("sdl_current_version");
            } else {
                if (null != activeVersion && !activeVersion.equalsIgnoreCase(latestVersion)) {
                    lVersion = Integer.valueOf(latestVersion).intValue();
                }
            }
            // Save the new UDF details
            long colKey = formDef.addFormField(formKey, lVersion, attrName, ftype, vtype, maxLength, order, defaultValue,
                    "", encrypted);

            // The property calls attach to the column key that addFormField returned. Required
            // defaults to false and is stored as the string true or false.
            formDef.addFormFieldProperty(colKey, "Required",
                    UDFUtils.getBooleanValue(params, "Required", false).toString());
            // The default empty LookupTypeMeaning skips the Lookup Code property.
            if (lookupCode != null && lookupCode.length() > 0) {
                formDef.addFormFieldProperty(colKey, "Lookup Code", lookupCode);
            }

            // The display label falls back to the field name when DisplayLabel is absent, and the
            // same label is passed twice to the dataset helper.
            Map args = new HashMap();
            String displayLabel = UDFUtils.getStringValue(params, "DisplayLabel", attrName);
            args.put("Structure Utility.Additional Columns.Field Label", displayLabel);
            formDef.updateFormField(colKey, args);

            // Add to the list of forms to be activated
            newForm.put(Long.valueOf(formKey), Integer.valueOf(lVersion));

            // Create the UDF under this resource's reconcilable dataset..
            DataSetUtils.createUDFForResourceRDS(formName, resourceName, displayLabel, displayLabel, params);
            // activate all forms queued for activation
            UDFUtils.activatePendingResourceForms(newForm);

        } catch (Exception e) {
            // Callers see only OIMRuntimeException; a failure before activatePendingResourceForms
            // leaves the new version unactivated.
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Looks up the parent process form only to list its child forms, then edits the child whose
     * name equals formName exactly.
     */
    private void handleChildFormUDFCreate(String formName, String parentFormName, Map params) {
        String attrName = UDFUtils.getStringValue(params, "Name", null);
        if (params == null || attrName == null) {
            return;
        }
        String resourceName = getEntitySubtype();
        ApplicationInstanceInternalService appInstService = OIMClientFactory.getApplicationInstanceInternalService();
        tcFormDefinitionOperationsIntf formDef = OIMClientFactory.gettcFormDefinitionOperationsIntf();
        tcFormInstanceOperationsIntf formInsDef = OIMClientFactory.gettcFormInstanceOperationsIntf();
        Map<Long, Integer> newForm = new HashMap<Long, Integer>();
        try {
            //  Get the details of Parent Form
            FormInfo formData = appInstService.findParentFormDetailsForObject(resourceName);
            if (formData == null) {
                throw new OIMRuntimeException("Process Form does not exist.");
            }
            // A null list returns silently with nothing changed, while an empty list or no name
            // match throws below.
            List<FormInfo> childForms = appInstService.findChildForms(Long.toString(formData.getFormKey()));
            if (childForms == null) {
                return;
            }
            // formData is reused for the matching child, so null after the loop means no child
            // matched.
            formData = null;
            for (FormInfo childForm : childForms) {
                if (childForm.getName().equals(formName)) {
                    formData = childForm;
                    break;
                }
            }
            if (formData == null) {
                throw new OIMRuntimeException("Process Form does not exist.");
            }
            // Get the new UDF details
            String type = UDFUtils.getStringValue(params, "Type", "TextField");
            if (!type.equals("TextField")) {
                type = type.trim().toUpperCase() + "_WIDGET_RESOURCE";
            }
            // As on the parent path, the backend length comes from Length, with a type-based
            // default.
            int displayWidth = UDFUtils.getIntegerValue(params, "Length",
                    getDefaultMaxBackendLength((params.get("Type") == null ? null : params.get("Type").toString()))
                            .intValue());
            String defaultValue = UDFUtils.getStringValue(params, "DefaultValue", "");
            defaultValue = getDefaultValue(defaultValue, type);
            String lookupCode = UDFUtils.getStringValue(params, "LookupTypeMeaning", "");
            int order = UDFUtils.getIntegerValue(params, "order", 1);
            String ftype = UDFUtils.FieldTypes.valueOf(type).getId();
            String vtype = UDFUtils.VariantTypes.valueOf(type).getId();
            if (vtype.equals("Integer")) {
                vtype = "int";
            }
            boolean encrypted = UDFUtils.getBooleanValue(params, "encrypted", false);
            boolean searchable = UDFUtils.getBooleanValue(params, "Searchable", false);
            // An encrypted plain text field gets the encrypted field type instead of TextField.
            // Other encrypted widgets keep their field type and pass the flag only to
            // addFormField.
            if (encrypted && type.equals("TextField")) {
                ftype = UDFUtils.FieldTypes.ENCRYPTED_RESOURCE.getId();
            }
            if (!searchable && ftype.equals("LookupField")) {
                ftype = "ComboBox";
            }
            long formKey = formData.getFormKey();
            int lVersion = 0;
            // The active version comes from the form instance service as an int and is turned into
            // a string. The null checks below therefore always pass, and only the comparison with
            // the latest version decides.
            int intActiveVersion = formInsDef.getActiveVersion(formData.getFormKey());
            String activeVersion = Integer.toString(intActiveVersion);
            String latestVersion = formData.getLatestVersion();
            if (null != activeVersion && activeVersion.equalsIgnoreCase(latestVersion)) {
                String label = formData.getDescription() + "_" + System.currentTimeMillis();
                formDef.createNewVersion(formData.getFormKey(), intActiveVersion, label);
                tcResultSet rs = formDef.findFormVersion(formData.getFormKey(), label);
                lVersion = rs.getIntValue("sdl_current_version");
            } else {
                if (null != activeVersion && !activeVersion.equalsIgnoreCase(latestVersion)) {
                    lVersion = Integer.valueOf(latestVersion).intValue();
                }
            }
            // Save the new UDF details
            long colKey = formDef.addFormField(formKey, lVersion, attrName, ftype, vtype, displayWidth, order,
                    defaultValue, "", encrypted);
            formDef.addFormFieldProperty(colKey, "Required",
                    UDFUtils.getBooleanValue(params, "Required", false).toString());
            if (lookupCode != null && lookupCode.length() > 0) {
                formDef.addFormFieldProperty(colKey, "Lookup Code", lookupCode);
                // The Entitlement property, taken from oimEntitlement with default false, is set
                // only together with a lookup code.
                formDef.addFormFieldProperty(colKey, "Entitlement",
                        UDFUtils.getBooleanValue(params, "oimEntitlement", false).toString());
            }
            Map args = new HashMap();
            String displayLabel = UDFUtils.getStringValue(params, "DisplayLabel", attrName);
            args.put("Structure Utility.Additional Columns.Field Label", displayLabel);
            // Unlike the parent path, which activates through
            // UDFUtils.activatePendingResourceForms, this path activates by calling
            // updateAndActivateFormHierarchy with the child form key and version after the dataset
            // update.
            formDef.updateFormField(colKey, args);
            // Add to the list of forms to be activated
            newForm.put(Long.valueOf(formKey), Integer.valueOf(lVersion));
            // Create the UDF under this resource's reconcilable dataset..
            DataSetUtils.createChildUDFForResourceRDS(parentFormName, formName, resourceName, displayLabel, displayLabel,
                    params);
            // Activate the form hierarchy with the new version
            formDef.updateAndActivateFormHierarchy(formKey, lVersion);

        } catch (Exception e) {
            // The "Process Form does not exist" exceptions thrown above are caught here too and
            // wrapped again.
            throw new OIMRuntimeException(e);
        }
    }
}

/*
 * Creates or updates an organization user-defined attribute from the form service's params map.
 * createUDF first adds the attribute through ConfigManager, then registers a matching form field
 * and calls setUdfInMds. If the attribute already exists, it reloads and updates the stored
 * definition instead. Last, in its own try block, the attribute name is appended to the
 * organization search results table columns when not already present.
 */
package oracle.iam.ui.formservice.model.udf.handler;

import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AttributeAlreadyExistsException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

class OIMOrgUDFHandler implements OIMUDFHandler {
    private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);

    public OIMOrgUDFHandler() {
    }


    @Override
    public EntityType getEntityType() {
        return EntityType.ORGANIZATION;
    }

    @Override
    public String getEntitySubtype() {
        return null;
    }

    @Override
    public void createUDF(String formName, Map params) {

        final String attrName = UDFUtils.getStringValue(params, "Name", null);

        // A null params map or a missing Name only logs a warning and returns.
        if (null == params || attrName == null) {
            sLog.warning("Cannot Create/Update field " + attrName + " with params: " + params);
            return;
        }

        AttributeDefinition ad = UDFUtils.toOrgAttributeDefinition(attrName, params);

        try {
            sLog.info("Creating/Updating Organization field " + attrName + " with params: " + params + " as AttributeDefinition: " + ad);
            OIMClientFactory.getConfigManager().addAttribute(Constants.Entity.ORGANIZATION, ad);
            // its ACT column, as a field of the organization form (SDK 2), as a user attribute's USR column
            boolean date = "Date".equals(ad.getBackendType());
            // The form field name is the attribute name prefixed with "UDF_", so Region becomes
            // UDF_Region. A Date backend gets a date widget and type, anything else a text field,
            // and a missing max size falls back to 100.
            OIMClientFactory.gettcFormDefinitionOperationsIntf().addFormField(2, 0, "UDF_" + attrName,
                    date ? "DateFieldDlg" : "TextField", date ? "Date" : "String",
                    ad.getMaxSize() == null ? 100 : ad.getMaxSize().intValue(), 1, "", "0",
                    Constants.Encryption.ENCRYPT.toString().equals(ad.getEncryption()));
            // as the desktop client's form designer does once it saved the Organizations form
            OIMClientFactory.getOrganizationManager().setUdfInMds();
        } catch (AttributeAlreadyExistsException e) {
            // The update path replaces ad with the stored definition so the generic props are
            // applied over existing settings. Failures here are only logged, and the search-table
            // step still runs.
            sLog.info("Attribute " + attrName + " already exists. Updating..");
            try {
                ad = OIMClientFactory.getConfigManager().getAttribute(Constants.Entity.ORGANIZATION, ad.getName());

                UDFUtils.updateAttrDefWithGenericProps(ad, params);

                OIMClientFactory.getConfigManager().updateAttribute(Constants.Entity.ORGANIZATION, ad);
            } catch (Exception ex) {
                sLog.warning("Error updating Attribute " + attrName + " as AttributeDefinition: " + ad, ex);
            }
        } catch (Exception e) {
            // Any other failure ends the call with OIMRuntimeException and skips the search-table
            // step. This includes a failure from addFormField or setUdfInMds after the attribute
            // was already added.
            throw new OIMRuntimeException(e);
        }

        try {
            ConfigManager configManager = OIMClientFactory.getConfigManager();
            List<String> searchTableAttrs = configManager.getSearchResultsTableAttributes(Constants.Entity.ORGANIZATION);
            // The check keeps the column list free of duplicates when the same field is created
            // again; errors in this step are only logged.
            if (!searchTableAttrs.contains(ad.getName())) {
                searchTableAttrs.add(ad.getName());
                configManager.setSearchResultsTableAttributes(Constants.Entity.ORGANIZATION, searchTableAttrs);
            }
        } catch (Exception e) {
            sLog.warning("Error adding Attribute " + attrName + " to Organization SearchResultsTableAttributes", e);
        }
    }
}

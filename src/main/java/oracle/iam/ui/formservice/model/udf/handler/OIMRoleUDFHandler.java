/*
 * Adds a role attribute through the config manager, or updates the stored definition from the same
 * property map when the attribute already exists. After either outcome it registers the field in
 * the role reconcilable dataset and appends it to the role search result columns when missing.
 * Only a failure on the add other than an existing attribute stops the flow, wrapped in
 * OIMRuntimeException; update and search-column failures are only logged.
 */
package oracle.iam.ui.formservice.model.udf.handler;

import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AttributeAlreadyExistsException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class OIMRoleUDFHandler implements OIMUDFHandler {

    private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);

    public EntityType getEntityType() {
        return EntityType.ROLE;
    }

    public String getEntitySubtype() {
        return null;
    }

    public void createUDF(String formName, Map params) {
        String attrName = UDFUtils.getStringValue(params, "Name", null);
        // A missing Name means there is no attribute to create, so only a warning is logged.
        if (params == null || attrName == null) {
            sLog.warning("Cannot Create/Update field " + attrName + " with params: " + params);
            return;
        }
        AttributeDefinition ad = UDFUtils.toRoleAttributeDefinition(attrName, params);
        try {
            sLog.info("Creating/Updating Role field " + attrName + " with params: " + params + " as AttributeDefinition: " + ad);
            OIMClientFactory.getConfigManager().addAttribute(Constants.Entity.ROLE, ad);            
        } catch (AttributeAlreadyExistsException e) {
            sLog.info("Attribute " + attrName + " already exists. Updating..");
            try {
                // UDF Field already exists. Update it's properties using the given
                // values...
                ad = OIMClientFactory.getConfigManager().getAttribute(Constants.Entity.ROLE, ad.getName());
                UDFUtils.updateAttrDefWithGenericProps(ad, params);
                OIMClientFactory.getConfigManager().updateAttribute(Constants.Entity.ROLE, ad);
            } catch (Exception ex) {
                // Ignore this exception. If UDF could not be updated, we should log
                // this and move on..
                sLog.warning("Error updating Attribute " + attrName + " as AttributeDefinition: " + ad, ex);
            }
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
        // Create the UDF under the role's reconcilable dataset..
        DataSetUtils.createUDFForRoleRDS(formName, attrName, params);
        // Also add it to SearchResultTableAttributes...
        try {
            List<String> searchTableAttrs = OIMClientFactory.getConfigManager().getSearchResultsTableAttributes(Constants.Entity.ROLE);
            // The column is added only when its name is absent, so repeated calls for the same
            // field leave no duplicate entry.
            if (!searchTableAttrs.contains(ad.getName())) {
                searchTableAttrs.add(ad.getName());
                OIMClientFactory.getConfigManager().setSearchResultsTableAttributes(Constants.Entity.ROLE, searchTableAttrs);
            }
        } catch (Exception e) {
            // Do nothing here but log the exception...
            sLog.warning("Error adding Attribute " + attrName + " to Role SearchResultsTableAttributes", e);
        }
    }
}

/*
 * Adds a user attribute through the config manager and, for a new one, also adds a field named
 * UDF_ plus the field name to form 3, version 0. When the attribute exists, the stored definition
 * is updated from the map. A DisplayWidth, if given, becomes both the attribute's max size and the
 * SQL length of every form field whose name equals the attribute's backend name. Failures on that
 * update path are logged, not thrown, and any other failure is wrapped in OIMRuntimeException.
 */
package oracle.iam.ui.formservice.model.udf.handler;

import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcResultSet;

import java.util.Collections;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AttributeAlreadyExistsException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

class OIMUserUDFHandler implements OIMUDFHandler {

    private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);

    public OIMUserUDFHandler() {
    }

    public EntityType getEntityType() {
        return EntityType.USER;
    }

    public String getEntitySubtype() {
        return null;
    }

    public void createUDF(String formName, Map params) {
        String attrName = UDFUtils.getStringValue(params, "Name", null);
        if (params == null || attrName == null) {
            sLog.warning("Cannot Create/Update field " + attrName + " with params: " + params);
            return;
        }
        AttributeDefinition ad = UDFUtils.toUserAttributeDefinition(attrName, params);
        try {
            sLog.info("Creating/Updating User field " + attrName + " with params: " + params + " as AttributeDefinition: " + ad);
            OIMClientFactory.getConfigManager().addAttribute(Constants.Entity.USER, ad);
            // its USR column, as a field of the user form (SDK 3) made in User Defined Field Definition
            boolean date = "Date".equals(ad.getBackendType());
            // Without a max size the field length is 100. The field goes at order 1 with an empty
            // default and is encrypted only when the attribute's encryption equals ENCRYPT.
            OIMClientFactory.gettcFormDefinitionOperationsIntf().addFormField(3, 0, "UDF_" + attrName,
                    date ? "DateFieldDlg" : "TextField", date ? "Date" : "String",
                    ad.getMaxSize() == null ? 100 : ad.getMaxSize().intValue(), 1, "", "0",
                    Constants.Encryption.ENCRYPT.toString().equals(ad.getEncryption()));
        } catch (AttributeAlreadyExistsException e) {
            sLog.info("Attribute " + attrName + " already exists. Updating..");
            try {
                // UDF Field already exists. Update it's properties using the given
                // values...
                ad = OIMClientFactory.getConfigManager().getAttribute(Constants.Entity.USER, ad.getName());
                UDFUtils.updateAttrDefWithGenericProps(ad, params);
                // a new width goes to the attribute and to its column's field of the user form, whose
                // tcSDC handlers change the column as in User Defined Field Definition
                String width = UDFUtils.getStringValue(params, "DisplayWidth", null);
                // A non-numeric width makes Integer.valueOf throw NumberFormatException. The catch
                // below turns it into a warning, so updateAttribute is not called.
                if (width != null)
                    ad.setMaxSize(Integer.valueOf(width));
                OIMClientFactory.getConfigManager().updateAttribute(Constants.Entity.USER, ad);
                tcFormDefinitionOperationsIntf forms = OIMClientFactory.gettcFormDefinitionOperationsIntf();
                tcResultSet fields = forms.getFormFields(3, 0);
                // The width check in the loop condition skips the scan when no DisplayWidth was
                // given. The loop does not stop at the first match, so every row with that name
                // gets the new length.
                for (int i = 0; width != null && i < fields.getRowCount(); i++) {
                    fields.goToRow(i);
                    if (ad.getBackendName().equals(fields.getStringValue("Structure Utility.Additional Columns.Name")))
                        forms.updateFormField(fields.getLongValue("Structure Utility.Additional Columns.Key"),
                                              Collections.singletonMap("sdc_sql_length", width));
                }
            } catch (Exception ex) {
                // Ignore this exception. If UDF could not be updated, we should log
                // this and move on..
                sLog.warning("Error updating Attribute " + attrName + " as AttributeDefinition: " + ad, ex);
            }
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }
}

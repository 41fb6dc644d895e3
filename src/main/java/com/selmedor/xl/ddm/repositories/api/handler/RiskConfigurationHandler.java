/*
 * Bridges the schema-instance framework to the certification administration service for the one
 * global risk configuration. Create and update both build a fresh RiskConfiguration from the
 * instance data and save it. Search returns whatever configuration the service loads, and the
 * single known attribute name resolves to a fixed display label.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import oracle.iam.certification.api.CertificationAdministrationService;
import oracle.iam.certification.vo.RiskConfiguration;
import oracle.iam.platform.Platform;

public class RiskConfigurationHandler extends PopulateVOObject implements ApiHandler {
    /**
     * Looked up from the platform once, when the handler is constructed, and shared by every call
     * below.
     */
    CertificationAdministrationService certManager = (CertificationAdministrationService)Platform.getService(CertificationAdministrationService.class);
    
    public RiskConfigurationHandler() {
        super();
    }

    public void createObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
        RiskConfiguration riskConfig = new RiskConfiguration();
        populateVoObject(riskConfig, apiSchemaInstance);
        certManager.saveRiskConfiguration(riskConfig);      
    }

    public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData, String keyColumn,
                                   String valuesToInvokeMethod, String parentXmlTag) throws Exception {
        return null;
    }

    public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata,
                               String searchString) throws Exception {
            // Both arguments are ignored, so every search yields the same loaded configuration.
            return certManager.loadRiskConfiguration();
    }

  
    public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
        RiskConfiguration riskConfig = new RiskConfiguration();
        populateVoObject(riskConfig, apiSchemaInstance);
        // Takes the same path as createObject: a new object is filled and saved, and no stored
        // configuration is read first.
        certManager.saveRiskConfiguration(riskConfig);  
    }

    public Object getAttributeValue(String name, Object object) throws Exception {
        // The name is matched case-insensitively, so "RiskConfigName" also returns the label; any
        // other name or null gives null, and the object argument is never read.
        if(name != null && !"".equals(name) && name.equalsIgnoreCase("riskConfigName"))
            return "Risk Configuration";
        return null;
    }

}

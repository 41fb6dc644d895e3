/*
 * Reads and writes the identity audit configuration through IDAConfigurationManager. Create and
 * update follow one path: populateIDAConfigObject fills a new IDAConfiguration from the schema
 * instance and saveIDAConfiguration stores it. searchObject returns whatever loadIDAConfiguration
 * gives, and getAttributeValue supplies two values derived outside the object's own getters.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.util.Map;

import oracle.iam.ida.api.IDAConfigurationManager;
import oracle.iam.ida.vo.IDAConfiguration;
import oracle.iam.platform.Platform;

/**
 * This implements the utility methods to populate the VO Objects by using the underlying schema instances.
 * Basically this decouples the VO Objects with each API.
 */
public class IDAConfigurationHandler extends PopulateVOObject implements ApiHandler{
    
   
    IDAConfigurationManager idaConfigManager = null;
    
    public IDAConfigurationHandler() {
        idaConfigManager = Platform.getService(IDAConfigurationManager.class);
    }
    @Override
    public void createObject(ApiSchemaInstanceIntf apiSchemaInstance)
    throws Exception {
        
        IDAConfiguration idaConfig = populateIDAConfigObject(apiSchemaInstance);
        idaConfigManager.saveIDAConfiguration(idaConfig);
    }
    
    @Override
    public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData,
            String keyColumn, String valuesToInvokeMethod, String parentXmlTag)
            throws Exception {
        return null;
    }
    
    @Override
    public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata,
            String searchString) throws Exception {
        // The metadata and search string are not read, so every search returns the same loaded
        // configuration.
        return idaConfigManager.loadIDAConfiguration();
    }
    
    @Override
    public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance)
    throws Exception {
        
    	IDAConfiguration idaConfig = populateIDAConfigObject(apiSchemaInstance);
    	idaConfigManager.saveIDAConfiguration(idaConfig);
    }
    
    @Override
    public Object getAttributeValue(String name, Object object) throws Exception {
        
        IDAConfiguration idaConfig = null;
        if(object != null) {
            // A non-null object must be an IDAConfiguration, or the cast throws
            // ClassCastException.
            idaConfig = (IDAConfiguration)object ;
            // Names compare case-insensitively; a null object, a null or empty name, or any other
            // name gives null.
            if(name != null && !"".equals(name)) {
                if(name.equalsIgnoreCase("IDAConfigName")){
                    // This value is never read from the configuration; it is always this fixed
                    // label.
                    return "Identity Audit Configuration";
                }
                if(name.equalsIgnoreCase("alternateRemediatorUserLogin")){
                    // Only -1 is passed through; any other login yields null, so a stored ADMIN
                    // returns null while -1 returns -1.
                    return "-1".equals(idaConfig.getAlternateRemediatorUserLogin())?"-1":null;
                }
            }
        }
        return null;
    }
    public IDAConfiguration populateIDAConfigObject(ApiSchemaInstanceIntf apiSchemaInstance) 
    throws Exception
	{
	    IDAConfiguration idaConfig = new IDAConfiguration();
		// populateVoObject copies the instance's attributes onto the new configuration before the
		// loop below visits each attribute.
		populateVoObject(idaConfig, apiSchemaInstance);
		Map<String,AttributeDataInstanceIntf> attributeDataInstances = apiSchemaInstance.getAttributeValueMap();
		for(Map.Entry<String,AttributeDataInstanceIntf> entry : attributeDataInstances.entrySet()) 
		{
		    AttributeDataInstanceIntf attributeDataInstance = entry.getValue();
		    // Each attribute element must be an ApiAttributesMetaDataIntf, and its old-value-type
		    // flag picks the old value over the new one.
		    ApiAttributesMetaDataIntf apiAttributesMetaData  = (ApiAttributesMetaDataIntf)attributeDataInstance.getAttributeElement();
		    Object value = null;
		    if(apiAttributesMetaData.isOldValueType()) {
		        value = attributeDataInstance.getValue();
		    }
		    else {
		        value = attributeDataInstance.getNewValue();
		    }
		}
	    return idaConfig;
	}
    
}

/*
 * Maps schema instances to certification EventListener objects. createObject and updateObject each
 * build a new EventListener through populateVoObject and pass it to
 * CertificationAdministrationService, and searchObject looks listeners up by name.
 * reteriveChildren and getAttributeValue return null, so listeners have no child data or derived
 * values here.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import oracle.iam.certification.api.CertificationAdministrationService;
import oracle.iam.certification.vo.EventListener;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * 
 * This implements the utility methods to populate the VO Objects by using the underlying schema instances.
 * Basically this decouples the VO Objects with each API.
 */
public class CertificationEventListenerHandler extends PopulateVOObject implements ApiHandler{
	
	CertificationAdministrationService certManager = null;
	
	public CertificationEventListenerHandler()
	{
		// The service is resolved once from Platform and reused by every call on this handler.
		certManager = Platform.getService(CertificationAdministrationService.class);
	}

	@Override
	public void createObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception {
		
		EventListener listener = new EventListener();
		populateVoObject(listener,apiSchemaInstance);
		certManager.createEventListener(listener);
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
	
		// Matches listeners whose LISTENER_NAME contains searchString, with the two remaining
		// findAllEventListeners arguments passed as null.
		SearchCriteria sc = new SearchCriteria("LISTENER_NAME",
				searchString,SearchCriteria.Operator.CONTAINS);
        return certManager.findAllEventListeners(sc, null, null);
	}

	@Override
	public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception {
		
		// Update builds a new EventListener instead of loading the stored one, so only the values
		// populateVoObject copies from the instance are sent.
		EventListener listener = new EventListener();
		populateVoObject(listener,apiSchemaInstance);
		certManager.updateEventListener(listener);
	
	}

	@Override
	public Object getAttributeValue(String name, Object object) throws Exception {
		return null;
	}

}

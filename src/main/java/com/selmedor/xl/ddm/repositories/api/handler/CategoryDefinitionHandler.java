/*
 * Adds and looks up configuration categories for user, organization or role metadata through the
 * platform ConfigManager. The schema subtype name selects the entity type in both createObject and
 * searchObject, using the same three fixed names. Updates only log that the category exists, and
 * attribute export and child retrieval return null.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.CategoryDefinition;
import oracle.iam.platform.Platform;

public class CategoryDefinitionHandler extends PopulateVOObject implements
		ApiHandler {

	/**
	 * Fetched from Platform once when the handler is created.
	 */
	ConfigManager configManager = (ConfigManager) Platform
			.getService(ConfigManager.class);

	public void createObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception {
		String subTypeName = apiSchemaInstance.getSubType();

		Constants.Entity entityType = null;

		// A subtype other than the three names leaves entityType null, and that null is passed to
		// addCategory.
		if (subTypeName.equals("User Metadata")) {
			entityType = Constants.Entity.USER;
		} else if (subTypeName.equals("Org Metadata")) {
			entityType = Constants.Entity.ORGANIZATION;
		} else if (subTypeName.equals("Role Metadata")) {
			entityType = Constants.Entity.ROLE;
		}

		// The category name is the new value of the name attribute; a missing name entry would
		// fail on this dereference.
		String name = (String) ((AttributeDataInstanceIntf) apiSchemaInstance
				.getAttributeValueMap().get("name")).getNewValue();
		CategoryDefinition catDef = new CategoryDefinition(name);
		configManager.addCategory(entityType, catDef);

	}

	@Override
	public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData,
			String keyColumn, String valuesToInvokeMethod, String parentXmlTag)
			throws Exception {
		return null;
	}

	@Override
	public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata,
			String categoryName) throws Exception {
		String subTypeName = schemaMetadata.getSubTypeName();

		Constants.Entity entityType = null;

		// Same mapping as createObject, but taken from the metadata's subtype name rather than the
		// instance's.
		if (subTypeName.equals("User Metadata")) {
			entityType = Constants.Entity.USER;

		} else if (subTypeName.equals("Org Metadata")) {
			entityType = Constants.Entity.ORGANIZATION;

		} else if (subTypeName.equals("Role Metadata")) {
			entityType = Constants.Entity.ROLE;

		}

		Object category = null;
		// The category is looked up by name under the chosen entity type and returned as given.
		category = configManager.getCategory(entityType, categoryName);

		return category;
	}

	@Override
	public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception {
		String categoryName = (String) ((AttributeDataInstanceIntf) apiSchemaInstance
				.getAttributeValueMap().get("name")).getNewValue();
		// No change is made to an existing category; the call only logs its name and returns.
		SchemaFacade.imp.info("Category " + categoryName +
				" already found.  Skipping update..");
	}

	@Override
	public Object getAttributeValue(String name, Object object) throws Exception {
		// Categories expose no attributes for export here, so this returns null for every name.
		return null;
	}

}

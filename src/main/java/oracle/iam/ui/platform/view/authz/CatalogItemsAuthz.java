/*
 * Supplies permission objects for catalog items. Each is built once per instance from the
 * CATALOG_ITEM resource id and an action id from PolicyConstants.CatalogActions. The permissions
 * cover changes to the items themselves and to their metadata. They are exposed only through
 * getters, and the class has no setters.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

public class CatalogItemsAuthz implements Serializable {

	private UIPermission create =  new UIPermission(PolicyConstants.Resources.CATALOG_ITEM.getId(), 
													PolicyConstants.CatalogActions.CREATE_CATALOG_ITEM.getId());
	private UIPermission modify =  new UIPermission(PolicyConstants.Resources.CATALOG_ITEM.getId(), 
													PolicyConstants.CatalogActions.MODIFY_CATALOG_ITEM.getId());
	private UIPermission delete =  new UIPermission(PolicyConstants.Resources.CATALOG_ITEM.getId(), 
													PolicyConstants.CatalogActions.DELETE_CATALOG_ITEM.getId());
	/**
	 * Metadata permissions share the CATALOG_ITEM resource type. Only the action id separates them
	 * from item create, modify and delete.
	 */
	private UIPermission viewMetadata =  new UIPermission(PolicyConstants.Resources.CATALOG_ITEM.getId(),
														PolicyConstants.CatalogActions.VIEW_METADATA.getId());
	private UIPermission createMetadata =  new UIPermission(PolicyConstants.Resources.CATALOG_ITEM.getId(),
														PolicyConstants.CatalogActions.CREATE_METADATA.getId());
	private UIPermission deleteMetadata =  new UIPermission(PolicyConstants.Resources.CATALOG_ITEM.getId(),
														PolicyConstants.CatalogActions.DELETE_METADATA.getId());
	private UIPermission modifyMetadata =  new UIPermission(PolicyConstants.Resources.CATALOG_ITEM.getId(),
														PolicyConstants.CatalogActions.MODIFY_METADATA.getId());
	
	/**
	 * Each getter returns the same field object on every call, so all callers see one shared
	 * permission per action.
	 */
	public UIPermission getCreate() {
		return create;
	}
	public UIPermission getModify() {
		return modify;
	}
	public UIPermission getDelete() {
		return delete;
	}
	public UIPermission getViewMetadata() {
		return viewMetadata;
	}
	public UIPermission getCreateMetadata() {
		return createMetadata;
	}
	public UIPermission getModifyMetadata() {
		return modifyMetadata;
	}
	public UIPermission getDeleteMetadata() {
		return deleteMetadata;
	}
	
	
}

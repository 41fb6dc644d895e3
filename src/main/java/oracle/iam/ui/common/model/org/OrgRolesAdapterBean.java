/*
 * Static model bean that carries one role's key, name, description, category, namespace and
 * display name for an organization's roles view; OrgRolesDataProvider creates it and fills each
 * field through its setter.
 */
package oracle.iam.ui.common.model.org;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class OrgRolesAdapterBean extends StaticModelAdapterBean {

	private static final long serialVersionUID = 1L;

	public OrgRolesAdapterBean() {
		super();
	}

	public OrgRolesAdapterBean(Row r) {
		super(r);
	}
	
	/**
	 * The role key kept as a string; the provider's search matches its "roleId" criterion against
	 * it to find a single row again.
	 */
	@ModelAttr
	private String roleId;	
	
	@ModelAttr
	private String roleName;
	
	@ModelAttr
	private String roleDescription;
	
	/**
	 * Holds the category key in XE mode and the category name otherwise, as set by the provider.
	 */
	@ModelAttr
	private String roleCategory;
	
	@ModelAttr
	private String roleNamespace;
	
	@ModelAttr
	private String roleDisplayName;
	
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleDescription(String roleDescription) {
		this.roleDescription = roleDescription;
	}

	public String getRoleDescription() {
		return roleDescription;
	}

	public void setRoleCategory(String roleCategory) {
		this.roleCategory = roleCategory;
	}

	public String getRoleCategory() {
		return roleCategory;
	}

	public void setRoleNamespace(String roleNamespace) {
		this.roleNamespace = roleNamespace;
	}

	public String getRoleNamespace() {
		return roleNamespace;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleDisplayName(String roleDisplayName) {
		this.roleDisplayName = roleDisplayName;
	}

	public String getRoleDisplayName() {
		return roleDisplayName;
	}

}

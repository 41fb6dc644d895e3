/*
 * Moves admin roles between a schema-instance form and the identity platform's admin role service,
 * creating, updating, searching and exporting them. Both createObject and updateObject build an
 * AdminRole through populateAdminRole, which parses capability and scoped-organization XML
 * fragments into value objects, and after saving, both drop every entity publication of that role.
 * For export, getAttributeValue turns a role back into the same fragment shapes that
 * populateAdminRole reads. The three platform services are fetched once per handler instance and
 * shared by all methods.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authopss.api.AdminRoleService;
import oracle.iam.platform.authopss.api.EntityPublicationService;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authopss.vo.AdminRoleRuleScope;
import oracle.iam.platform.authopss.vo.AdminRoleVO;
import oracle.iam.platform.authopss.vo.Capability;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class AdminRoleHandler extends PopulateVOObject implements ApiHandler {

	/**
	 * Looked up from Platform when the handler is constructed, so each instance holds its own
	 * references.
	 */
	AdminRoleService adminService = (AdminRoleService) Platform
			.getService(AdminRoleService.class);
	OrganizationManager orgMangerService = (OrganizationManager) Platform
			.getService(OrganizationManager.class);
	EntityPublicationService entityPublicationService = (EntityPublicationService) Platform
			.getService(EntityPublicationService.class);

	public void createObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception {

		AdminRole adminRole = new AdminRole();
		this.populateAdminRole(adminRole, apiSchemaInstance);
		// Clearing the id after population leaves the role with no id before the service call,
		// whatever the input carried; the id read below comes from the returned VO.
		adminRole.setRoleId(null);
		AdminRoleVO compAdminRole = new AdminRoleVO(adminRole);

		compAdminRole = adminService.createAdminRole(compAdminRole);

		// Every publication listed for the new role id is removed, so a freshly created role ends
		// up with none.
		List<EntityPublication> entPubList = entityPublicationService
				.listEntityPublications(PolicyConstants.Resources.ADMIN_ROLES,
						compAdminRole.getAdminRole().getRoleId().toString(),
						null);
		entityPublicationService.removeEntityPublications(entPubList);

	}

	@Override
	public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata,
			String searchString) throws Exception {

		// Builds a criteria on ROLE_NAME from the raw search string; null is passed as the
		// service's second search argument.
		SearchCriteria searchCriteria = Utility
				.getSearchCriteriaFromSearchString("ROLE_NAME", searchString);
		List<AdminRole> adminRolesPresent = adminService.search(searchCriteria,
				null);
		List<AdminRole> adminRolesToReturn = null;

		// No match yields null rather than an empty list; callers must test for null.
		if (adminRolesPresent != null && adminRolesPresent.size() > 0) {
			adminRolesToReturn = new ArrayList<AdminRole>();
			for (AdminRole role : adminRolesPresent) {
				// Each hit is re-read by id through getAdminRoleVO and the full role from that VO
				// is returned.
				AdminRoleVO adminRoleVO = adminService
						.getAdminRoleVO(role.getRoleId().toString());
				adminRolesToReturn.add(adminRoleVO.getAdminRole());
			}
		}

		return adminRolesToReturn;
	}

	public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception {

		AdminRole adminRole = new AdminRole();
		this.populateAdminRole(adminRole, apiSchemaInstance);

		// The stored role is found by name, so the role name is the key for updates; its id is
		// copied in so modifyAdminRole targets the existing record.
		AdminRole dbAdminRole = adminService.getAdminRole(adminRole
				.getRoleName());
		adminRole.setRoleId(dbAdminRole.getRoleId());
		AdminRoleVO compAdminRole = new AdminRoleVO(adminRole);
		adminService.modifyAdminRole(compAdminRole);

		// As on create, every publication of the role is removed after the change.
		List<EntityPublication> entPubList = entityPublicationService
				.listEntityPublications(PolicyConstants.Resources.ADMIN_ROLES,
						dbAdminRole.getRoleId().toString(), null);
		entityPublicationService.removeEntityPublications(entPubList);

	}

	@Override
	public Object reteriveChildren(ApiSchemaMetaDataIntf apiSchemaMetaData,
			String keyColumn, String valuesToInvokeMethod, String parentXmlTag)
			throws Exception {
		// Admin roles have no child objects here, so this returns null on every call.
		return null;
	}

	@SuppressWarnings("unchecked")
	public Object getAttributeValue(String name, Object object) throws Exception {
		// Returns null for a null object, a null or empty name, an unknown name, or an empty
		// capabilities or scopeIds list.
		AdminRole adminRole = null;

		if (object != null) {
			adminRole = (AdminRole) object;
			AdminRoleVO adminRoleTrain = new AdminRoleVO(adminRole);

			if (name != null && !"".equals(name)) {
				if (name.equalsIgnoreCase("capabilities")) {
					List<Capability> capabilities = adminRoleTrain
							.getAdminRoleCapabilities();
					if (!capabilities.isEmpty())
						return createXMLforCapability(capabilities);
				} else if (name.equalsIgnoreCase("membershipRule"))
					return adminRole.getMembershipRuleInternal();
				else if (name.equalsIgnoreCase("scopeIds")) {
					List<AdminRoleRuleScope> adminRoleScope = adminRoleTrain
							.getAdminRoleRuleScopes();
					StringBuilder scope = new StringBuilder();
					if (!adminRoleScope.isEmpty()) {
						for (AdminRoleRuleScope ruleScope : adminRoleScope) {
							// Example: scope ids 5 and 7 build "5, 7, " and the trailing separator
							// is cut to give "5, 7".
							scope.append(ruleScope.getScopeId() + ", ");
						}
						return scope.substring(0, scope.lastIndexOf(", "));
					}
				} else if (name.equalsIgnoreCase("scopedOrgList")) {
					List<AdminRoleRuleScope> adminRoleScope = adminRoleTrain
							.getAdminRoleRuleScopes();
					StringBuilder scopedOrg = new StringBuilder();
					if (!adminRoleScope.isEmpty()) {
						for (AdminRoleRuleScope ruleScope : adminRoleScope) {
							scopedOrg.append("<scope>");
							scopedOrg.append("<id>" + ruleScope.getScopeId()
									+ "</id>");
							scopedOrg.append("<isHierarchical>"
									+ ruleScope.isHierarchicalScope()
									+ "</isHierarchical>");
							// The organization is looked up by its id (third argument false) to
							// write its name; populateAdminRole later reads only isHierarchical
							// and name back, ignoring this id.
							Organization org = orgMangerService.getDetails(
									ruleScope.getScopeId().toString(), null,
									false);
							Object orgName = org.getAttribute("Organization Name");
							scopedOrg.append("<name>" + orgName + "</name>");
							scopedOrg.append("</scope>");
						}
					}
					// Unlike the other cases, an empty scope list gives an empty string, not null.
					return scopedOrg.toString();
				}
			}
		}

		return null;
	}

	private String createXMLforCapability(List<Capability> capabilities) {
		StringBuilder capXml = new StringBuilder();
		for (Capability capability : capabilities) {
			capXml.append("<capability>");
			capXml.append("<action>" + capability.getActionName() + "</action>");
			capXml.append("<resource>" + capability.getResourceName()
					+ "</resource>");

			if (capability.getDeniedAttributes() != null) {
				String deniedAttrs = capability.getDeniedAttributes()
						.toString();
				// Drops the first and last characters of the string form, so a form such as [a, b]
				// becomes a, b, which populateAdminRole splits on ", ".
				deniedAttrs = deniedAttrs.substring(1,
						deniedAttrs.length() - 1);
				capXml.append("<deniedAttrs>" + deniedAttrs + "</deniedAttrs>");
			}
			capXml.append("</capability>");
		}

		return capXml.toString();
	}

	public void populateAdminRole(AdminRole adminRole,
			ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
		// Base-class population runs first; the loop below then sets only the three attributes
		// that need parsing.
		super.populateVoObject(adminRole, apiSchemaInstance);

		AdminRoleVO adminRoleTrain = new AdminRoleVO(adminRole);

		Map<String, AttributeDataInstanceIntf> attributeDataInstances = apiSchemaInstance
				.getAttributeValueMap();

		for (Map.Entry<String, AttributeDataInstanceIntf> entry : attributeDataInstances
				.entrySet()) {
			AttributeDataInstanceIntf attributeDataInstance = entry.getValue();
			ApiAttributesMetaDataIntf apiAttributesMetaData = (ApiAttributesMetaDataIntf) attributeDataInstance
					.getAttributeElement();
			Object value = null;
			// The metadata decides whether the old value or the new value of the attribute is
			// used.
			if (apiAttributesMetaData.isOldValueType()) {
				value = attributeDataInstance.getValue();
			} else {
				value = attributeDataInstance.getNewValue();
			}

			if (value != null) {
				if (apiAttributesMetaData.getName().equalsIgnoreCase(
						"membershipRule")) {
					adminRole.setMembershipRuleInternal(value.toString());
				} else if (apiAttributesMetaData.getName().equalsIgnoreCase(
						"capabilities")) {
					List<Capability> capabilities = new ArrayList<Capability>();
					// Each piece is expected to start with <capability><action>, whose 20
					// characters the next step skips.
					String[] caps = value.toString().split("</capability>");
					for (String cap : caps) {
						Capability capability;
						cap = cap.substring(20);
						String actionName = cap.substring(0,
								cap.indexOf("</action>"));
						// The offset 10 is the length of <resource>; 13 below is the length of
						// <deniedAttrs>.
						cap = cap.substring(cap.indexOf("<resource>") + 10);
						String resourceName = cap.substring(0,
								cap.indexOf("</resource>"));
						// The capability comes from the service by resource and action, not built
						// here, so denied attributes are set on that returned object.
						capability = adminService.getCapability(resourceName,
								actionName);
						if (cap.indexOf("<deniedAttrs>") >= 0) {
							cap = cap.substring(
									cap.indexOf("<deniedAttrs>") + 13,
									cap.indexOf("</deniedAttrs>"));
							capability.setDeniedAttributes(Arrays.asList(cap
									.split(", ")));
						}
						capabilities.add(capability);
					}
					adminRoleTrain.setAdminRoleCapabilities(capabilities);
				} else if (apiAttributesMetaData.getName().equalsIgnoreCase(
						"scopedOrgList")) {
					List<AdminRoleRuleScope> ruleScopes = new ArrayList<AdminRoleRuleScope>();
					String[] roleScopes = value.toString().split("</scope>");
					for (String roleScope : roleScopes) {
						// A blank piece, such as the text after the final </scope>, is skipped.
						if (roleScope.trim().isEmpty()) {
							continue;
						}
						// Offsets 16 and 6 are the lengths of <isHierarchical> and <name>.
						roleScope = roleScope.substring(roleScope
								.indexOf("<isHierarchical>") + 16);
						boolean hierarchicalScope = Boolean.valueOf(roleScope
								.substring(0,
										roleScope.indexOf("</isHierarchical>")));
						roleScope = roleScope.substring(roleScope
								.indexOf("<name>") + 6);
						String orgName = roleScope.substring(0,
								roleScope.indexOf("</name>"));			
						// The organization is resolved by name (third argument true), and its
						// entity id, parsed as a long, becomes the scope id.
						Organization org = orgMangerService.getDetails(orgName,
								null, true);
						String orgId = org.getEntityId();
						AdminRoleRuleScope ruleScope = new AdminRoleRuleScope();
						ruleScope.setHierarchicalScope(hierarchicalScope);
						ruleScope.setScopeId(Long.valueOf(orgId));

						ruleScopes.add(ruleScope);
					}
					adminRoleTrain.setAdminRoleRuleScopes(ruleScopes);
				}
			}
		}

	}

}

package oracle.iam.ui.common.model;

import oracle.iam.ui.common.model.appinstance.AppInstanceDataProvider;
import oracle.iam.ui.common.model.appinstance.AppInstanceOrgsDataProvider;
import oracle.iam.ui.common.model.appinstance.DatasetDataProvider;
import oracle.iam.ui.common.model.appinstance.EntitlementDataProvider;
import oracle.iam.ui.common.model.appinstance.ParentAppInstanceDataProvider;
import oracle.iam.ui.common.model.appinstance.ResourceObjectDataProvider;
import oracle.iam.ui.common.model.catalog.CartDataProvider;
import oracle.iam.ui.common.model.itresource.ITResourceDataProvider;
import oracle.iam.ui.common.model.itresource.ITResourceTypeDataProvider;
import oracle.iam.ui.common.model.lookupcode.LookupCodeDataProvider;
import oracle.iam.ui.common.model.lookupcode.LookupQueryDataProvider;
import oracle.iam.ui.common.model.lookupcode.preference.PreferenceDataProvider;
import oracle.iam.ui.common.model.multi.MultiLanguageDataProvider;
import oracle.iam.ui.common.model.multi.MultiRepresentedDataProvider;
import oracle.iam.ui.common.model.multi.MultiValuedDataProvider;
import oracle.iam.ui.common.model.org.OrgAdminRoleUserDataProvider;
import oracle.iam.ui.common.model.org.OrgAdminRolesDataProvider;
import oracle.iam.ui.common.model.org.OrgChildDataProvider;
import oracle.iam.ui.common.model.org.OrgRolesDataProvider;
import oracle.iam.ui.common.model.org.OrganizationDataProvider;
import oracle.iam.ui.common.model.publish.EntityPublicationDataProvider;
import oracle.iam.ui.common.model.publish.PublicationDataProvider;
import oracle.iam.ui.common.model.role.RoleCategoryDataProvider;
import oracle.iam.ui.common.model.role.RoleChildDataProvider;
import oracle.iam.ui.common.model.role.RoleDataProvider;
import oracle.iam.ui.common.model.role.RoleDetailsDataProvider;
import oracle.iam.ui.common.model.role.RoleMembersDataProvider;
import oracle.iam.ui.common.model.role.RoleOwnerDataProvider;
import oracle.iam.ui.common.model.role.RoleParentDataProvider;
import oracle.iam.ui.common.model.role.UserRoleMembershipDataProvider;
import oracle.iam.ui.common.model.selfprovuser.OpenTaskStatusDataProvider;
import oracle.iam.ui.common.model.selfprovuser.SelfProvUserDataProvider;
import oracle.iam.ui.common.model.selfregistration.SelfRegistrationDataProvider;
import oracle.iam.ui.common.model.syscat.view.AdditionalMetadataDataProvider;
import oracle.iam.ui.common.model.syscat.view.FormDataProvider;
import oracle.iam.ui.common.model.syscat.view.ResourceFormAttrDataProvider;
import oracle.iam.ui.common.model.syscat.view.ResourceFormDataProvider;
import oracle.iam.ui.common.model.syscat.view.SysEntityCatItemDataProvider;
import oracle.iam.ui.common.model.user.CurrentUserDataProvider;
import oracle.iam.ui.common.model.user.UserDataProvider;
import oracle.iam.ui.common.model.user.UserPreviewByRuleDataProvider;

/**
 * Factory class to create DataProviders.
 */
public class DataProviderFactory {

	/**
	 * Instances of this class cannot be created.
	 */
	private DataProviderFactory() {
	}

    /**
     * Factory method: Instantiates and returns a new {@link UserDataProvider} object.
     * @return The {@link UserDataProvider} object.
     */
    public static UserDataProvider newUserDataProvider() {
      // Every factory method builds a fresh instance; nothing is cached or shared between callers,
      // so state set on one provider never reaches another.
      return new UserDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link CurrentUserDataProvider} object.
     * @return The {@link CurrentUserDataProvider} object.
     */
    public static CurrentUserDataProvider newCurrentUserDataProvider() {
      // A new object is built on each call, so two calls never return the same provider.
      return new CurrentUserDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link SelfRegistrationDataProvider} object.
     * @return The {@link SelfRegistrationDataProvider} object.
     */
    public static SelfRegistrationDataProvider newSelfRegistrationDataProvider() {
      return new SelfRegistrationDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link RoleDataProvider} object.
     * @return The {@link RoleDataProvider} object.
     */
    public static RoleDataProvider newRoleDataProvider() {
      return new RoleDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link RoleCategoryDataProvider} object.
     * @return The {@link RoleCategoryDataProvider} object.
     */
    public static RoleCategoryDataProvider newRoleCategoryDataProvider() {
      return new RoleCategoryDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link RoleOwnerDataProvider} object.
     * @return The {@link RoleOwnerDataProvider} object.
     */
    public static RoleOwnerDataProvider newRoleOwnerDataProvider() {
      return new RoleOwnerDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link UserRoleMembershipDataProvider} object.
     * @return The {@link UserRoleMembershipDataProvider} object.
     */
    public static UserRoleMembershipDataProvider newUserRoleMembershipDataProvider() {
      return new UserRoleMembershipDataProvider();
    }
    
    /**
     * Factory method: Instantiates and returns a new {@link OrganizationDataProvider} object.
     * @return The {@link OrganizationDataProvider} object.
     */
    public static OrganizationDataProvider newOrganizationDataProvider() {
      return new OrganizationDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link OrgChildDataProvider} object.
     * @return The {@link OrgChildDataProvider} object.
     */
    public static OrgChildDataProvider newOrgChildDataProvider() {
      // Builds a new child organization provider on each call; no parent context is passed in
      // here.
      return new OrgChildDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link LookupCodeDataProvider} object.
	 * @param lookupCode lookup definition code for which to retrieve values.
     * @return The {@link LookupCodeDataProvider} object.
     */
    public static LookupCodeDataProvider newLookupCodeDataProvider(String lookupCode) {
      // The lookup code is handed over unchanged; this method does no null or empty check of its
      // own.
      return new LookupCodeDataProvider(lookupCode);
    }

    /**
     * Factory method: Instantiates and returns a new {@link LookupQueryDataProvider} object.
     * @return The {@link LookupQueryDataProvider} object.
     **/
    public static LookupQueryDataProvider newLookupQueryDataProvider() {
      return new LookupQueryDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link MultiLanguageDataProvider} object.
     * @return The {@link MultiLanguageDataProvider} object.
     */

    public static MultiLanguageDataProvider newMultiLanguageDataProvider(String mlsData) {
      // The MLS data string is passed to the provider constructor unchanged; this factory does not
      // check it for null or empty.
      return new MultiLanguageDataProvider(mlsData);
    }

    /**
     * Factory method: Instantiates and returns a new {@link MultiRepresentedDataProvider} object.
     * @return The {@link MultiRepresentedDataProvider} object.
     */
    public static MultiRepresentedDataProvider newMultiRepresentedDataProvider() {
      return new MultiRepresentedDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link MultiValuedDataProvider} object.
     * @return The {@link MultiValuedDataProvider} object.
     */
    public static MultiValuedDataProvider newMultiValuedDataProvider() {
      return new MultiValuedDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link PreferenceDataProvider} object.
	 * @param preference the preference for which to retrieve values.
     * @return The {@link PreferenceDataProvider} object.
     */
    public static PreferenceDataProvider newPreferenceDataProvider(String preference) {
      // The preference name is passed to the constructor as given, with no check here.
      return new PreferenceDataProvider(preference);
    }

    /**
     * Factory method: Instantiates and returns a new {@link CartDataProvider} object.
     * @return The {@link CartDataProvider} object.
     */
    public static CartDataProvider newCardDataProvider() {
      // The method name says "Card" while the type built is a cart provider; callers must use this
      // name as it stands.
      return new CartDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link SysEntityCatItemDataProvider} object.
     * @return The {@link SysEntityCatItemDataProvider} object.
     */
    public static SysEntityCatItemDataProvider newSysEntityCatItemDataProvider() {
      return new SysEntityCatItemDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link ResourceFormDataProvider} object.
     * @return The {@link ResourceFormDataProvider} object.
     */
    public static ResourceFormDataProvider newResourceFormDataProvider() {
      return new ResourceFormDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link FormDataProvider} object.
     * @return The {@link FormDataProvider} object.
     */
    public static FormDataProvider newFormDataProvider() {
      return new FormDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link AdditionalMetadataDataProvider} object.
     * @return The {@link AdditionalMetadataDataProvider} object.
     */
    public static AdditionalMetadataDataProvider newAdditionalMetadataDataProvider() {
      return new AdditionalMetadataDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link ResourceFormAttrDataProvider} object.
     * @return The {@link ResourceFormAttrDataProvider} object.
     */
    public static ResourceFormAttrDataProvider newResourceFormAttrDataProvider() {
      return new ResourceFormAttrDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link AppInstanceDataProvider} object.
     * @return The {@link AppInstanceDataProvider} object.
     */
    public static AppInstanceDataProvider newAppInstanceDataProvider() {
      // Each call yields a separate app instance provider, distinct from the one returned by
      // newResourceDataProvider.
      return new AppInstanceDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link ParentAppInstanceDataProvider} object.
     * @return The {@link ParentAppInstanceDataProvider} object.
     */
    public static ParentAppInstanceDataProvider newParentAppInstanceDataProvider() {
      // A separate provider type from AppInstanceDataProvider, made new on every call.
      return new ParentAppInstanceDataProvider();
    }


    /**
     * Factory method: Instantiates and returns a new {@link AppInstanceDataProvider} object.
     * @return The {@link AppInstanceDataProvider} object.
     **/
	public static AppInstanceDataProvider newResourceDataProvider() {
	      // Returns the same provider type as newAppInstanceDataProvider; callers that ask for a
	      // resource provider get an app instance provider.
	      return new AppInstanceDataProvider();
	}

    /**
     * Factory method: Instantiates and returns a new {@link ResourceObjectDataProvider} object.
     * @return The {@link ResourceObjectDataProvider} object.
     */
    public static ResourceObjectDataProvider newResourceObjectDataProvider() {
      return new ResourceObjectDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link ITResourceDataProvider} object.
     * @return The {@link ITResourceDataProvider} object.
     */
    public static ITResourceDataProvider newITResourceDataProvider() {
      return new ITResourceDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link ITResourceTypeDataProvider} object.
     * @return The {@link ITResourceTypeDataProvider} object.
     */
    public static ITResourceTypeDataProvider newITResourceDefDataProvider() {
      // Builds an IT resource type provider although the method name says "Def"; the name and the
      // type differ.
      return new ITResourceTypeDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link DatasetDataProvider} object.
     * @return The {@link DatasetDataProvider} object.
     */
    public static DatasetDataProvider newDatasetDataProvider() {
      return new DatasetDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link EntitlementDataProvider} object.
     * @return The {@link EntitlementDataProvider} object.
     */
    public static EntitlementDataProvider newEntitlementDataProvider() {
      return new EntitlementDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link AppInstanceOrgsDataProvider} object.
     * @return The {@link AppInstanceOrgsDataProvider} object.
     */
    public static AppInstanceOrgsDataProvider newAppInstanceOrgsDataProvider() {
      return new AppInstanceOrgsDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link RoleDetailsDataProvider} object.
     * @return The {@link RoleDetailsDataProvider} object.
     */
    public static RoleDetailsDataProvider newRoleDetailsDataProvider() {
      return new RoleDetailsDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link RoleParentDataProvider} object.
     * @return The {@link RoleParentDataProvider} object.
     */
    public static RoleParentDataProvider newRoleParentDataProvider() {
      // A new parent role provider is made on each call; no role key is given at creation.
      return new RoleParentDataProvider();
    }
    
    /**
     * Factory method: Instantiates and returns a new {@link RoleChildDataProvider} object.
     * @return The {@link RoleChildDataProvider} object.
     */
    public static RoleChildDataProvider newRoleChildDataProvider() {
      // A new child role provider is made on each call; no role is bound to it here.
      return new RoleChildDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link OrgAdminRolesDataProvider} object.
     * @return The {@link OrgAdminRolesDataProvider} object.
     */
    public static OrgAdminRolesDataProvider newOrgAdminRolesDataProvider() {
      return new OrgAdminRolesDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link OrgAdminRoleUserDataProvider} object.
     * @return The {@link OrgAdminRoleUserDataProvider} object.
     */
    public static OrgAdminRoleUserDataProvider newOrgAdminRoleUserDataProvider() {
      return new OrgAdminRoleUserDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link EntityPublicationDataProvider} object.
     * @return The {@link EntityPublicationDataProvider} object.
     */
    public static EntityPublicationDataProvider newEntityPublicationDataProvider() {
      return new EntityPublicationDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link PublicationDataProvider} object.
     * @return The {@link PublicationDataProvider} object.
     */
    public static PublicationDataProvider newPublicationDataProvider() {
      return new PublicationDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link UserPreviewByRuleDataProvider} object.
     * @return The {@link UserPreviewByRuleDataProvider} object.
     */
    public static UserPreviewByRuleDataProvider newUserPreviewByRuleDataProvider() {
      return new UserPreviewByRuleDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link RoleMembersDataProvider} object.
     * @return The {@link RoleMembersDataProvider} object.
     */
    public static RoleMembersDataProvider newRoleMembersDataProvider() {
      return new RoleMembersDataProvider();
    }

    /**
     * Factory method: Instantiates and returns a new {@link OrgRolesDataProvider} object.
     * @return The {@link OrgRolesDataProvider} object.
     */
    public static OrgRolesDataProvider newOrgRolesDataProvider() {
      return new OrgRolesDataProvider();
    }
    
    /**
     * Like the other methods, this returns a new provider each time; no arguments are taken, so
     * any setup happens after the call.
     */
    public static SelfProvUserDataProvider newSelfProvUserDataProvider() {
    	return new SelfProvUserDataProvider();
    }
    
    /**
     * Returns a new provider for open task status on each call; it takes no arguments.
     */
    public static OpenTaskStatusDataProvider newOpenTaskStatusDataProvider(){
    	return new OpenTaskStatusDataProvider();	
    }
}

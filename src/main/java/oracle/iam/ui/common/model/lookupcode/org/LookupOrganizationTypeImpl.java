/*
 * Feeds the organization type list of values from a lookup whose code depends on where this view
 * object is used. getDataProvider compares the instance's full name with the search-page and
 * edit-page view usage names and picks the _Search or _Edit variant of Lookup.Organization.Type.
 * Any other usage gets the plain lookup.
 */
package oracle.iam.ui.common.model.lookupcode.org;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class LookupOrganizationTypeImpl
  extends OIMProgrammaticVO
{
  private static ADFLogger logger = LoggerUtils.createLogger();
  
  private static final String SEARCH_PAGE = "OrganizationAM._LOCAL_VIEW_USAGE_OrganizationAM_OrganizationVO_OrganizationVOCriteria_LookupOrganizationType";
  private static final String EDIT_PAGE = "OrganizationAM._LOCAL_VIEW_USAGE_oracle_iam_ui_common_model_org_view_OrganizationVO_LookupOrganizationType";
  
  public LookupOrganizationTypeImpl() {}
  
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
    // The lookup used depends on which view usage (search or edit page) this instance belongs to
    String voInstanceName = getFullName();
    // Default lookup, kept when the instance name matches neither page usage, for example a usage
    // declared in another application module.
    String lookupCode = "Lookup.Organization.Type";
    // Exact, case-sensitive match on the full usage name, so a renamed usage quietly falls back to
    // the default lookup.
    if (voInstanceName.equals("OrganizationAM._LOCAL_VIEW_USAGE_OrganizationAM_OrganizationVO_OrganizationVOCriteria_LookupOrganizationType")) {
      lookupCode = "Lookup.Organization.Type_Search";
    } else if (voInstanceName.equals("OrganizationAM._LOCAL_VIEW_USAGE_oracle_iam_ui_common_model_org_view_OrganizationVO_LookupOrganizationType")) {
      lookupCode = "Lookup.Organization.Type_Edit";
    }
    return DataProviderFactory.newLookupCodeDataProvider(lookupCode);
  }
}

/*
 * Chooses the data provider for a user view object instance by its full name. The manage-users and
 * common user views get the user provider, while the role members, rule preview and
 * self-registration views each get their own provider. Any other name gets the current-user
 * provider, and both the name and the chosen provider class are logged at info level.
 */
package oracle.iam.ui.common.model.user.view;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class UserVOImpl extends OIMProgrammaticVO 
{
	
  
  private static final String COMMONAM_USERVO = "CommonAM.UserVO";
  private static final String ROLEAM_ROLE_MEMBERS_VO = "RoleAM.RoleMembersVO";
  private static final String COMMONAM_USER_PREVIEW_VO = "CommonAM.UserPreviewByRuleVO";
  private static final String MYINFO_USER_VO = "MyInformationAM.UserVO1";	
  private static final String SELF_REGISTRATION_VO="UserSelfRegistrationAM.UserVO1";
  
  private static ADFLogger logger = LoggerUtils.createLogger();
	
  @Override
  public DataProvider<? extends ModelAdapterBean> getDataProvider()
  {
	  // Default kept when none of the names below matches.
	  DataProvider<? extends ModelAdapterBean> provider=DataProviderFactory.newCurrentUserDataProvider();	 
	
	  String voInstanceName=this.getFullName();
	  logger.info("Application Module Name: "+voInstanceName);
	  
	  // These two names must match exactly, including case, while the later comparisons ignore
	  // case.
	  if(voInstanceName.equals("ManageUsersAM.UserVO1") || voInstanceName.equals(COMMONAM_USERVO))
	    provider=DataProviderFactory.newUserDataProvider();
	  
	  else if(voInstanceName.equals(ROLEAM_ROLE_MEMBERS_VO))
	    provider=DataProviderFactory.newRoleMembersDataProvider();
	  
	  else if(voInstanceName.equalsIgnoreCase(COMMONAM_USER_PREVIEW_VO))
		  provider=DataProviderFactory.newUserPreviewByRuleDataProvider();
	  
	  else if(voInstanceName.equalsIgnoreCase(MYINFO_USER_VO))
		  provider=DataProviderFactory.newCurrentUserDataProvider();
   
	  else if(voInstanceName.equalsIgnoreCase(SELF_REGISTRATION_VO))
		  provider=DataProviderFactory.newSelfRegistrationDataProvider();
	  logger.info("UserVOImpl::Returning Data Provider of type : "+provider.getClass());
	  return provider;
  }
}

/*
 * Role view object that picks its data provider from the full name of the view object instance.
 * The two RoleAM role-details instances get the role details provider and every other instance
 * gets the general role provider. RoleChildVOImpl and RoleParentVOImpl extend this class and
 * override the choice entirely.
 */
package oracle.iam.ui.common.model.role.view;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/*
 * Role VO.
 */
public class RoleVOImpl extends OIMProgrammaticVO {
    private static ADFLogger logger = LoggerUtils.createLogger();
    
    /**
     * Compared with getFullName() by exact, case-sensitive equals. An instance renamed in the
     * application module no longer matches and falls back to the general role provider.
     */
    private static final String ROLEAM_ROLE_DETAILS_VO = "RoleAM.RoleDetailsVO";
    private static final String ROLEAM_ROLE_DETAILS_HIEARCHY_VO = "RoleAM.RoleDetailsHierarchyVO";

    /**
     * This is the default constructor.
     */
    public RoleVOImpl() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // The general role provider is the default and is replaced only on a name match. For
        // example, an instance named RoleAM.RoleDetailsHierarchyVO gets the details provider,
        // while any other RoleAM instance keeps the general one.
        DataProvider<? extends ModelAdapterBean> provider = DataProviderFactory.newRoleDataProvider();
        String voInstanceName = this.getFullName();
        logger.info("Application Module Name: " + voInstanceName);
        // The role details instances use the role details data provider instead.
        if (voInstanceName.equals(ROLEAM_ROLE_DETAILS_VO) || voInstanceName.equals(ROLEAM_ROLE_DETAILS_HIEARCHY_VO)) {
            provider = DataProviderFactory.newRoleDetailsDataProvider();
        }
         
        // Logs the concrete provider class so the chosen branch can be confirmed at runtime.
        logger.info("RoleVOImpl::Returning Data Provider of type : "+provider.getClass());
        return provider;
    }

}

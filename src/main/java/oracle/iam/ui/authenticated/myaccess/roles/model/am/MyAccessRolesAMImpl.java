package oracle.iam.ui.authenticated.myaccess.roles.model.am;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.authenticated.myaccess.roles.model.am.common.MyAccessRolesAM;
import oracle.iam.ui.common.model.myaccess.roles.view.MyAccessRolesVOImpl;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Server-side module that loads the roles of one user.
 */
public class MyAccessRolesAMImpl extends ApplicationModuleImpl implements MyAccessRolesAM {
    private static ADFLogger logger = LoggerUtils.createLogger();
    /** This is the default constructor.
     */
    public MyAccessRolesAMImpl() {
    }

    @Override
    public void setInitialInfo(String userId) {
        logger.info(getClass() + "::setInitialInfo");
        //if userId is not set just return
        if(userId == null) {
            return;
        }
        MyAccessRolesVOImpl myAccessRoleVO = getMyAccessRolesVO1();
        // Existing criteria are reused, but their rows are cleared so only the current user matches.
        ViewCriteria vc = myAccessRoleVO.getViewCriteria();
        if(vc == null) {
            vc = myAccessRoleVO.createViewCriteria();
        }
        vc.removeAllElements();
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        // No operator is set here, so the view criteria's default comparison applies.
        row.setAttribute("userId", userId);
        vc.add(row);
        myAccessRoleVO.applyViewCriteria(vc);        
        myAccessRoleVO.executeQuery();
        logger.info("Set the userId in ViewCriteria's userId attribute and then executeQuery");
    }

    /**
     * Container's getter for MyAccessRolesVO1.
     * @return MyAccessRolesVO1
     */
    public MyAccessRolesVOImpl getMyAccessRolesVO1() {
        return (MyAccessRolesVOImpl)findViewObject("MyAccessRolesVO1");
    }
}

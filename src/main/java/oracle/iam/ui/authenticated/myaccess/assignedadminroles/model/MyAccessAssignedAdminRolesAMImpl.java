/*
 * Server-side application module for a user's assigned admin roles. setInitialInfo filters the
 * assigned-roles view object to one user id and runs its query. getAdminRoleDetails filters the
 * details view object by role, scope flag and user id. Neither method returns data: callers read
 * the rows from the two view objects, which are found by instance name. Each view object is only
 * queried after its method has applied criteria.
 */
package oracle.iam.ui.authenticated.myaccess.assignedadminroles.model;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.authenticated.myaccess.assignedadminroles.model.common.MyAccessAssignedAdminRolesAM;
import oracle.iam.ui.common.model.myaccess.assignedadminroles.view.AdminRoleDetailsVOImpl;
import oracle.iam.ui.common.model.myaccess.assignedadminroles.view.MyAccessAssignedAdminRolesVOImpl;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;

public class MyAccessAssignedAdminRolesAMImpl extends ApplicationModuleImpl implements MyAccessAssignedAdminRolesAM {
    private static ADFLogger logger = LoggerUtils.createLogger();
    /** This is the default constructor.
     */
    public MyAccessAssignedAdminRolesAMImpl() {
    }

    @Override
    public void getAdminRoleDetails(String adminRole, Boolean isScoped, String userId) {
        logger.info("********** inside method getAdminRoleDetails");
        logger.info(" The adminrole is " + adminRole);
        // A null role returns early, so the details view object keeps whatever rows it held from
        // the previous query.
        if(adminRole == null) {
            return;
        }
        AdminRoleDetailsVOImpl adminRoleDetailsVO = getAdminRoleDetailsVO1();
        // Fresh criteria are built on each call, so only the requested role is in the result.
        ViewCriteria vc = adminRoleDetailsVO.createViewCriteria();
        if(vc == null) {
            vc = adminRoleDetailsVO.createViewCriteria();
        }
        // All three attributes go into one criteria row, so a row must match the role, the scope
        // flag and the user id together.
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        row.setAttribute("adminRole", adminRole);
        row.setAttribute("isScoped", isScoped);
        row.setAttribute("userId", userId);
         vc.add(row);
         adminRoleDetailsVO.applyViewCriteria(vc);
         // The query runs right away, so the details rows reflect the new criteria as soon as this
         // method returns.
         adminRoleDetailsVO.executeQuery();
    }
    
    @Override
    public void setInitialInfo(String userId) {
        logger.info(getClass() + "::setInitialInfo");
        logger.info("Got userId as : " + userId);
        // Dropping the criteria of this name first keeps only one copy when a same-named criteria
        // is added again on later calls.
        getMyAccessAssignedAdminRolesVO1().removeViewCriteria("MyAccessAdminRolesVOCriteria1");
        ViewCriteria vc = getMyAccessAssignedAdminRolesVO1().createViewCriteria();
        vc.setName("MyAccessAdminRolesVOCriteria1");
        ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
        vcr1.setAttribute("userId", userId);
        // An explicit "=" operator makes the user id an exact match.
        vcr1.setOperator("userId", "=");
        vc.add(vcr1);
        getMyAccessAssignedAdminRolesVO1().applyViewCriteria(vc);
        getMyAccessAssignedAdminRolesVO1().executeQuery();
    }

    /**
     * Container's getter for MyAccessAssignedAdminRolesVO1.
     * @return MyAccessAssignedAdminRolesVO1
     */
    public MyAccessAssignedAdminRolesVOImpl getMyAccessAssignedAdminRolesVO1() {
        // The name must match the view object instance declared for this module.
        return (MyAccessAssignedAdminRolesVOImpl)findViewObject("MyAccessAssignedAdminRolesVO1");
    }

    /**
     * Container's getter for AdminRoleDetailsVO1.
     * @return AdminRoleDetailsVO1
     */
    public AdminRoleDetailsVOImpl getAdminRoleDetailsVO1() {
        return (AdminRoleDetailsVOImpl)findViewObject("AdminRoleDetailsVO1");
    }
}

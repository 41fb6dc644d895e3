/*
 * Server-side application module that limits the entitlements view object to one user's rows.
 * setInitialInfo replaces the named criteria with a fresh one holding an exact match on the user
 * id, applies it and runs the query. Callers then read the entitlements from the view object. No
 * null check is made on the user id, so whatever value arrives is placed into the criteria.
 */
package oracle.iam.ui.authenticated.myaccess.entitlements.model.am;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.authenticated.myaccess.entitlements.model.am.common.MyAccessEntitlementsAM;
import oracle.iam.ui.common.model.myaccess.entitlements.view.MyAccessEntitlementsVOImpl;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;

public class MyAccessEntitlementsAMImpl extends ApplicationModuleImpl implements MyAccessEntitlementsAM {
    private static ADFLogger logger = LoggerUtils.createLogger();
    /** This is the default constructor.
     */
    public MyAccessEntitlementsAMImpl() {
    }

    /**
     * Container's getter for MyAccessEntitlementsVO1.
     * @return MyAccessEntitlementsVO1
     */
    public MyAccessEntitlementsVOImpl getMyAccessEntitlementsVO1() {
        return (MyAccessEntitlementsVOImpl)findViewObject("MyAccessEntitlementsVO1");
    }

    @Override
    public void setInitialInfo(String userId) {
        logger.info(getClass() + "::setInitialInfo");
        logger.info("Got userId as : " + userId);
        // Removing the named criteria before re-creating it stops repeated calls from stacking
        // several criteria with the same name.
        getMyAccessEntitlementsVO1().removeViewCriteria("MyAccessEntitlementsVOCriteria1");
        ViewCriteria vc = getMyAccessEntitlementsVO1().createViewCriteria();
        vc.setName("MyAccessEntitlementsVOCriteria1");
        ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
        vcr1.setAttribute("userId", userId);
        // The "=" operator makes the user id an exact match.
        vcr1.setOperator("userId", "=");
        vc.add(vcr1);
        getMyAccessEntitlementsVO1().applyViewCriteria(vc); 
        logger.info("Set the userId in ViewCriteria's userId attribute and then executeQuery");
        // Executing after applying is required, so the view object's rows reflect this user.
        getMyAccessEntitlementsVO1().executeQuery();
    }
}

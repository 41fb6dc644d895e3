/*
 * Data provider for the password-change bean. Create, update and delete only write a log line,
 * exists always answers false and lookup always returns null. Only search does work: it returns a
 * single bean holding the key of the logged-in user and ignores its criteria, requested attributes
 * and config parameters.
 */
package oracle.iam.ui.common.model.changepassword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class ChangePasswordDataProvider extends AbstractDataProvider<ChangePasswordAdapterBean> {

    private static final long serialVersionUID = 0x2L;
    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * Logs only; the adapter's values are not stored or sent anywhere.
     */
    @Override
    public void create(ChangePasswordAdapterBean adapter) {
        logger.info("Create Method :: " + this.getClass());

    }

    @Override
    public void update(ChangePasswordAdapterBean adapter) {
        logger.info("Change Password Data Provider update called....");
    }

    @Override
    public void delete(ChangePasswordAdapterBean e) {
        logger.info("delete Method :: " + this.getClass());
    }

    /**
     * Always false, whatever bean is passed.
     */
    @Override
    public boolean exists(ChangePasswordAdapterBean e) {
        logger.info("exists Method :: " + this.getClass());
        return false;
    }

    /**
     * Always null, so callers get no bean back from a lookup.
     */
    @Override
    public ChangePasswordAdapterBean lookup(ChangePasswordAdapterBean mab) {
        logger.info("lookup Method :: " + this.getClass());
        return null;
    }

    /**
     * The result always has exactly one element, or the call throws; its password fields and
     * account id stay null.
     */
    public List<ChangePasswordAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
        logger.info("search Method :: " + this.getClass());
        List<ChangePasswordAdapterBean> adapterBeans = new ArrayList<ChangePasswordAdapterBean>();
        
        logger.info("Setting User Key");

        try {
            // single bean carrying the logged-in user's key
            ChangePasswordAdapterBean ca = new ChangePasswordAdapterBean();
            // If getLoginUserKey returns null, toString throws a NullPointerException, which the
            // catch below wraps like any other exception.
            String userKey = OIMClientFactory.getLoginUserKey().toString();
            ca.setUserKey(userKey);
            adapterBeans.add(ca);
            logger.info("The user key set is : " + userKey);
            return adapterBeans;
        } catch (Exception ex) {
            logger.log(ADFLogger.ERROR, "Exception : " + ex);
            throw new OIMRuntimeException(ex);
        }

    }


}

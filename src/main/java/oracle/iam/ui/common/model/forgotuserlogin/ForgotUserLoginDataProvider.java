/*
 * Data provider for the forgot-user-login model that stores nothing. create does nothing, update
 * and delete only log, exists always returns false and lookup always returns null. search ignores
 * its arguments and returns a list with exactly one new ForgotUserLoginAdapterBean, whose email
 * and tenant name are null.
 */
package oracle.iam.ui.common.model.forgotuserlogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class ForgotUserLoginDataProvider extends AbstractDataProvider<ForgotUserLoginAdapterBean> {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so all instances share one logger and it is not part of the serialized state.
     */
    private static ADFLogger logger = LoggerUtils.createLogger();

    @Override
    public void create(ForgotUserLoginAdapterBean e) {
    }

    @Override
    public void update(ForgotUserLoginAdapterBean e) {
        logger.info(getClass() + "::update");
    }

    @Override
    public void delete(ForgotUserLoginAdapterBean e) {
        logger.info(getClass() + "::delete");
    }

    @Override
    public boolean exists(ForgotUserLoginAdapterBean e) {
        logger.info(getClass() + "::exists");
        return false;
    }

    @Override
    public ForgotUserLoginAdapterBean lookup(ForgotUserLoginAdapterBean mab) {
        logger.info(getClass() + "::lookup");
        return null;
    }

    public List<ForgotUserLoginAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                   HashMap<String, Object> configParams) {
        logger.info(getClass() + "::search");
        // Each call builds a fresh list; changes a caller makes to the returned bean do not reach
        // later searches.
        List<ForgotUserLoginAdapterBean> beans = new ArrayList<ForgotUserLoginAdapterBean>();
        beans.add(new ForgotUserLoginAdapterBean());
        return beans;
    }

}

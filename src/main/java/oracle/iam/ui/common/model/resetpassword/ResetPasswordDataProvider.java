/*
 * Data provider for the reset-password model where only search returns data: create, update and
 * delete make no change, exists returns false and lookup returns null. Search returns one bean
 * carrying the logged-in user's key.
 */
package oracle.iam.ui.common.model.resetpassword;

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

public class ResetPasswordDataProvider extends AbstractDataProvider
		<ResetPasswordAdapterBean> {
	private static final long serialVersionUID = 2L;
	private static ADFLogger logger = LoggerUtils.createLogger();

	public ResetPasswordDataProvider() {
	}

	public void create(ResetPasswordAdapterBean e) {
	}

	public void update(ResetPasswordAdapterBean e) {
	}

	public void delete(ResetPasswordAdapterBean e) {
	}

	public boolean exists(ResetPasswordAdapterBean e) {
		return false;
	}

	public ResetPasswordAdapterBean lookup(ResetPasswordAdapterBean mab) {
		return null;
	}

	/**
	 * Returns a list with exactly one bean, whatever arguments are passed.
	 */
	public List
		<ResetPasswordAdapterBean> search(SearchCriteria searchCriteria,
			Set
				<String> retAttrs,
			HashMap
				<String,
				Object> configParams) {
		List
			<ResetPasswordAdapterBean> beanList = new ArrayList
				<ResetPasswordAdapterBean>();
		try {
			ResetPasswordAdapterBean setUserKeyBean =
				new ResetPasswordAdapterBean();
			// Called before the key is read; its return value is not kept.
			OIMClientFactory.getAuthenticatedSelfService();
			// If getLoginUserKey returns null, toString throws; the catch below logs that and
			// rethrows it as OIMRuntimeException, as it does for any other failure.
			setUserKeyBean.setUserKey(OIMClientFactory.getLoginUserKey().
				toString());
			beanList.add(setUserKeyBean);
			return beanList;
		} catch (Exception ex) {
			logger.log(ADFLogger.ERROR,
				"Exception while fetching the user profile details: " + ex);
			throw new OIMRuntimeException(ex);
		}

	}
}

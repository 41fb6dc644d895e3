package oracle.iam.ui.common.model.myaccess.entitlements;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.Entitlement;
import oracle.iam.provisioning.vo.EntitlementInstance;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class MyAccessEntitlementsDataProvider extends
		AbstractDataProvider<MyAccessEntitlementsAdapterBean> {
	
	private static ADFLogger logger = LoggerUtils.createLogger();
	private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
	private static final long serialVersionUID = 1L;

	@Override
	public void create(MyAccessEntitlementsAdapterBean e) {
		logger.info("Create Method :: "+this.getClass());
	}

	@Override
	public void update(MyAccessEntitlementsAdapterBean e) {
		logger.info("Update Method :: "+this.getClass());
	}

	@Override
	public void delete(MyAccessEntitlementsAdapterBean e) {
		logger.info("Delete Method :: "+this.getClass());
	}

	@Override
	public boolean exists(MyAccessEntitlementsAdapterBean e) {
		logger.info("Exist Method :: "+this.getClass());
		return false;
	}

	@Override
	public MyAccessEntitlementsAdapterBean lookup(MyAccessEntitlementsAdapterBean mab) {
		logger.info("Lookup Method :: " + this.getClass());
		return null;
	}

	/**
	 * Searches for the user given by the "userId" criterion, or for the logged-in user if none is
	 * given. Returns one bean per entitlement instance and an empty list when the service returns
	 * null. Any failure is logged and rethrown as an OIMRuntimeException.
	 */
	public List<MyAccessEntitlementsAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {

		logger.info("Search Method :: "+this.getClass());
		ProvisioningService provSrvc = OIMClientFactory.getProvisioningService();
		
		// Declaring instance of List to store beans.
		
		ArrayList<MyAccessEntitlementsAdapterBean> beanList;

		// Reading the user from the criteria.
		String loggedUserKey = getCriteriaValue(searchCriteria, "userId");
		if (loggedUserKey == null) {
			// Taking logged in user UDKey if nothing is found from the criteria.
			loggedUserKey = OIMClientFactory.getLoginUserKey().toString();
		}

		try {
			// Invoking Provisioning service getEntitlementsForUser to get the
			// entitlements into the list based on UDKey.
			logger.info("Trying to retrieve entitlements for user :: " + loggedUserKey);
			// Accounts are fetched only when there are entitlements, and they are fetched once and
			// reused for every instance instead of once per entitlement.
			List<EntitlementInstance> entList = provSrvc.getEntitlementsForUser(loggedUserKey);
			if (entList != null) {

				// If any entitlements exist, fetching the accounts provisioned
				// to the user and initializing instance of List.
				List<Account> accounts = provSrvc.getAccountsProvisionedToUser(loggedUserKey);

				beanList = new ArrayList<MyAccessEntitlementsAdapterBean>();
				// Iterating over list created for entitlements.
				for (EntitlementInstance entInst : entList) {

					MyAccessEntitlementsAdapterBean bean = new MyAccessEntitlementsAdapterBean();
					// If the entitlement or the account list is null, the bean is still added,
					// with all its fields empty.
					bean = createBean(entInst, accounts, bean);
					beanList.add(bean);
				}
			} else {
				
				// If no entitlement is assigned to user, then initializing
				// an empty List.
				logger.info("Adding blank bean");
				beanList = new ArrayList<MyAccessEntitlementsAdapterBean>();
			}

		} catch (Exception e) {
			// Catching and throwing the exception if any exception occurs at
			// the time of read operation
			logger.log(ADFLogger.ERROR,"Exception : ",e);
			throw new OIMRuntimeException(e);
		}
		logger.info("Returning bean list as :: "+beanList);
		return beanList;
	}

	/**
	 * Fills the bean in place and returns it. An entitlement links to its account by process
	 * instance key, so only the first account whose key matches sets the account name, resource
	 * and status.
	 */
	private MyAccessEntitlementsAdapterBean createBean(EntitlementInstance entInst, List<Account> accounts,
			MyAccessEntitlementsAdapterBean bean) {

		Entitlement ent = entInst.getEntitlement();
		String entProInsKey = Long.toString(entInst.getProcessInstanceKey());
		String entReqKey = Long.toString(entInst.getRequestKey());
		
		if(ent != null && accounts != null){

		bean.setEntitlementName(ent.getDisplayName());
		bean.setDescription(ent.getDescription());

		for (Account account : accounts) {
			// Compares as text because the account key is a String and the instance key is a long
			// made into one; for example 1234 matches "1234".
			if (account.getProcessInstanceKey().equalsIgnoreCase(entProInsKey)) {

				bean.setAccountName(account.getAppInstance().getDisplayName());
				bean.setResourceName(account.getAppInstance().getObjectName());

				// Localizing the account status display value using resource
				// bundle.
				bean.setStatus(UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,
						account.getAccountStatus().trim().replaceAll(" ", "_")));

				Date provisionedDate = account.getProvisionedOnDate();

				// Setting provisioned on date only if not null.
				if (provisionedDate != null) {
					bean.setProvisionedOn(provisionedDate);
				}

				break;

			}

		}

		bean.setEntitlementInsKey(Long.toString(entInst.getEntitlementInstanceKey()));
		bean.setEntitlementId(Long.toString(ent.getEntitlementKey()));
		

		// Verifying the request key of entitlement instance. If it is null
		// or equals to 0, setting up the value as ""(empty string),
		// otherwise setting the retrieved value.

		if (entReqKey != null && !entReqKey.equals("0")) {
			bean.setRequestKey(entReqKey);
		} else {
			bean.setRequestKey("");
		}

		}

		return bean;

	}

}

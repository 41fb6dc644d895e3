package oracle.iam.ui.common.model.lookupcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.provisioning.exception.UserNotFoundException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * 
 * 
 * This class provides methods to perform CRUD operations on look up VO
 * 
 * 
 */
public class LookupAccountDataProvider extends AbstractDataProvider {

    /** id used to check version compatibility */
    private static final long serialVersionUID = 1L;
    private static ADFLogger logger = LoggerUtils.createLogger();

  /**
     * {@inheritDoc}
     */
    public void create(ModelAdapterBean adapterBean) {
	logger.info("Create Method :: " + getClass());

    }

    /**
     * {@inheritDoc}
     */
    public void update(ModelAdapterBean adapterBean) {
	logger.info("Update Method :: " + getClass());

    }

    /**
     * {@inheritDoc}
     */
    public void delete(ModelAdapterBean adapterBean) {
	logger.info("Delete Method :: " + getClass());

    }

    /**
     * {@inheritDoc}
     */
    public boolean exists(ModelAdapterBean adapterBean) {
	logger.info("Exists Method :: " + getClass());
	return false;
    }

    /**
     * {@inheritDoc}
     */
    public ModelAdapterBean lookup(ModelAdapterBean adapterBean) {
	logger.info("Lookup Method :: " + getClass());
	return null;
    }
 

    /**
     * Method implements the search method that is used to search for
     * the accounts whose password can be reset
     * <p>
     * The {@code searchCriteria} contains the search criteria with which the
     * search needs to be performed.
     * </p>
     * <p>
     * The {@code retAttrs} contains the attributes which the search must
     * retrieve (used only when the search is performed from UI layer).
     * </p>
     * <p>
     * The {@code configParams} contains any specific configuration parameters
     * required to perform the search.
     * </p>
     * 
     * @param searchCriteria
     *            instance
     * @param retAttrs
     *            retAttrs instance
     * @param configParams
     *            configParams instance
     * @return List of {@link LookupAccountAdapterBean}
     */
    public List search(SearchCriteria searchCriteria, Set retAttrs, HashMap configParams) {
	// The first entry always has key and value "0"; only its label depends on OAAM integration.
	List<LookupAccountAdapterBean> adapterBeans = new ArrayList<LookupAccountAdapterBean>();
		// Integration is read from the DisableChallengeQuestions property, so that property alone
		// picks the label of the first entry.
		if (!isOAAMIntegrated()) {
			adapterBeans.add(new LookupAccountAdapterBean("0", "Oracle Identity Manager", "0"));
		} else {
			adapterBeans.add(new LookupAccountAdapterBean("0", "Oracle Adaptive Access Manager", "0"));
		}
		// In XE mode only the single "0" entry is returned and the provisioning service is never
		// called.
		if (!isXEMode()) {

			try {
				logger.info("Getting Provisioning Service from OIM Factory.");
				ProvisioningService proSrvc = OIMClientFactory.getProvisioningService();
				// Accounts are those the signed-in user can reset; getProfileDetails(null)
				// resolves the current user.
				List<Account> accountsProvisioned = proSrvc.getPasswordResettableAccountsForUser(OIMClientFactory.getAuthenticatedSelfService().getProfileDetails(null).getId());
				for (int count = 0; count < accountsProvisioned.size(); count++) {
					// The label joins the account's descriptive field and the application display
					// name, e.g. "jdoe@Directory"; the account ID is used as both key and value.
					String displayName = accountsProvisioned.get(count).getAccountDescriptiveField() + "@"
							+ accountsProvisioned.get(count).getAppInstance().getDisplayName();

					LookupAccountAdapterBean adapterBean = new LookupAccountAdapterBean(accountsProvisioned.get(count).getAccountID(),
							displayName,accountsProvisioned.get(count).getAccountID());
					adapterBean.setAppInstanceName(accountsProvisioned.get(count).getAppInstance().getApplicationInstanceName());
					adapterBeans.add(adapterBean);
				}
				logger.info("Following resources found : " + adapterBeans);
			} catch (UserLookupException e) {
				logger.log(ADFLogger.ERROR, "Auth Service exception", e);
				// Each failure is logged and then rethrown unchecked, so a partial list is never
				// returned.
				throw new OIMRuntimeException(e);
			} catch (UserNotFoundException e) {
				logger.log(ADFLogger.ERROR, "User Not Found exception", e);
				throw new OIMRuntimeException(e);
			} catch (GenericProvisioningException e) {
				logger.log(ADFLogger.ERROR, "Generic Provisioning exception", e);
				throw new OIMRuntimeException(e);
			}

		}
		return adapterBeans;
	}

    /**
     * Checks if the OAAM integration is available, i.e. challenge questions
     * are disabled.
     * 
     * @return true if integrated, otherwise false
     */
    public boolean isOAAMIntegrated() {
	OIMClientFactory.CachedServices systemService = OIMClientFactory
		.getCachedServices();
	// True when challenge questions are disabled, which this class treats as OAAM integration.
	return systemService.getPropertyUnauthAsBoolean("OIM.DisableChallengeQuestions");
    }
    
}

/*
 * Lists the request profiles returned for the "*" search so a view can offer them as choices.
 * search asks the request profile service for key, name, creation date and description, then
 * copies key, name and description into beans. The creation date is requested but not copied into
 * any bean. The other overrides only log; exists returns false and lookup returns null. A service
 * failure is logged and an empty list is returned, not an exception.
 */
package oracle.iam.ui.common.model.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.requestprofile.api.RequestProfileService;
import oracle.iam.requestprofile.exception.RequestProfileServiceException;
import oracle.iam.requestprofile.vo.RequestProfile;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class RequestProfileDataProvider extends AbstractDataProvider<RequestProfileAdapterBean> {
    private static final long serialVersionUID = 1L;
    private static ADFLogger logger = LoggerUtils.createLogger();

    public RequestProfileDataProvider() {
    }

    @Override
    public void create(final RequestProfileAdapterBean adapterBean) {
    	logger.info(this.getClass()+"::create");
    }

    @Override
    public void update(final RequestProfileAdapterBean adapterBean) {
    	logger.info(this.getClass()+"::update");
    }

    @Override
    public void delete(final RequestProfileAdapterBean adapterBean) {
    	logger.info(this.getClass()+"::delete");
    }

    @Override
    public boolean exists(final RequestProfileAdapterBean adapterBean) {
    	logger.info(this.getClass()+"::exists");
        return false;
    }

    @Override
    public RequestProfileAdapterBean lookup(final RequestProfileAdapterBean mab) {
    	logger.info(this.getClass()+"::lookup");
        return null;
    }

    public List<RequestProfileAdapterBean> search(final SearchCriteria searchCriteria,

                                                          final Set<String> retAttrs,
                                                          final HashMap<String, Object> configParams) {
    	logger.info(this.getClass()+"::search");
    	List<RequestProfileAdapterBean> list = new ArrayList<RequestProfileAdapterBean>();

    	RequestProfileService requestProfileService = OIMClientFactory.getRequestProfileService();
		// These attribute names are sent to the service and must be names it recognises; a HashSet
		// keeps each one once.
		Set<String> userReqProfileAttr = new HashSet<String>();
		userReqProfileAttr.add("profileKey");
		userReqProfileAttr.add("profileName");
		userReqProfileAttr.add("createdOn");
		userReqProfileAttr.add("description");
		try {
			// The "*" pattern is used to list every profile.
			List<RequestProfile> listprofiles= requestProfileService.searchRequestProfiles("*", userReqProfileAttr, null);
			for (RequestProfile profile : listprofiles){
				RequestProfileAdapterBean bean = new RequestProfileAdapterBean();
				bean.setProfileKey(profile.getProfileKey());
				bean.setProfileName(profile.getProfileName());
				// The profile's description goes into profileDescription, the bean's only
				// description field.
				bean.setProfileDescription(profile.getDescription());

				list.add(bean);
			}
		} catch (RequestProfileServiceException e) {
			// The exception can only come from the search call before the loop, so the list
			// returned after it is always empty.
			logger.log(ADFLogger.ERROR, "RequestProfileServiceException : " +e);
		} 
		return list;

    }

}

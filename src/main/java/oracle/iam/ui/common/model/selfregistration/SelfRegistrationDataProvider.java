/*
 * Connects the self-registration form to the unauthenticated self service. create copies the
 * adapter's request data, builds a reverse reference map for the fields that hold values, renames
 * the password key, adds the question and answer map, submits the registration and stores the
 * returned request id on the adapter. search ignores its criteria and returns one new empty bean.
 * update, delete, exists and lookup only log, with fixed results.
 */
package oracle.iam.ui.common.model.selfregistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * SelfRegistrationDataProvider
 */
public class SelfRegistrationDataProvider extends
AbstractDataProvider<SelfRegistrationAdapterBean> {
	private static final long serialVersionUID = 1L;

	private static ADFLogger logger = LoggerUtils.createLogger();

	public SelfRegistrationDataProvider() {

	}

	@Override
	public void create(SelfRegistrationAdapterBean adapter) {
		logger.info(this.getClass() + "::create");
		UnauthenticatedSelfService selfService = OIMClientFactory.getUnauthenticatedSelfService(); 
		try{
			// Works on a copy, so renaming the password key below leaves the adapter's own map
			// untouched.
			Map<String, Object> requestDataMap = new HashMap<String,Object>();
			requestDataMap.putAll(adapter.getRequestDataMap());
			Map<String, String> attributeRefMap = new HashMap<String,String>();
			// Only fields holding a non-null value are included, and the map runs from the OIM
			// attribute reference back to the data set name.
			for(String attrName : adapter.getRequestDataSetAttrRefMap().keySet()){
				if(requestDataMap.get(attrName)!=null)
					attributeRefMap.put(adapter.getOIMAttributeRef(attrName), attrName);
			}
			//submit the password under the "usr_password" key
			if(requestDataMap.containsKey("Password")){
				requestDataMap.put("usr_password", requestDataMap.get("Password"));
				requestDataMap.remove("Password");
			}
			Map<String, Object> quesAndAnsMap = adapter.getQuestAndAnsMapForSubmission();
			logger.info("Submitting Registration Request with the following information.");
			logger.info("Request Data Map Keys: "+requestDataMap.keySet());
			logger.info("Question and Answer Map Size: "+quesAndAnsMap.size());
			logger.info("Attribute Reference Map : "+attributeRefMap);
			String requestId = selfService.submitRegistrationRequest(requestDataMap, quesAndAnsMap, adapter.DATASET_TEMPLATE_SELF_REGISTER_USER, attributeRefMap);
			adapter.setRequestId(requestId);
			logger.info("Self Registration request was submitted. Track Request Id :: "+requestId);
		}catch (Exception e) {
			logger.log(ADFLogger.ERROR, "Exception occurred while registering user", e);
			throw new OIMRuntimeException(e);
		}
	}

	@Override
	public void update(SelfRegistrationAdapterBean adapter) {
		logger.info(this.getClass() + "::update");                
	}

	@Override
	public void delete(SelfRegistrationAdapterBean adapter) {
		logger.info(this.getClass() + "::delete");                
	}

	/**
	 * exists always reports false and lookup always returns null, so neither touches the self
	 * service.
	 */
	@Override
	public boolean exists(SelfRegistrationAdapterBean adapter) {
		logger.info(this.getClass() + "::exists");        
		return false;
	}

	@Override
	public SelfRegistrationAdapterBean lookup(SelfRegistrationAdapterBean mab) {
		logger.info(this.getClass() + "::lookup");        
		return null;
	}

	public List<SelfRegistrationAdapterBean> search(
			SearchCriteria searchCriteria,
			Set<String> retAttrs,
			HashMap<String, Object> configParams) 
	{
		logger.info(this.getClass() + "::search");
		// A new bean with no values, built without a row; the search criteria, returned attributes
		// and config parameters are ignored.
		SelfRegistrationAdapterBean adapterBean = new SelfRegistrationAdapterBean();
		logger.info("SelfRegistrationAdapterBean attributeKeys = " + adapterBean.getAttributeKeys());
		List<SelfRegistrationAdapterBean> beans = new ArrayList<SelfRegistrationAdapterBean>();
		beans.add(adapterBean);
		return new PagedArrayList<SelfRegistrationAdapterBean>(beans, 1L, -1L);
	}

}

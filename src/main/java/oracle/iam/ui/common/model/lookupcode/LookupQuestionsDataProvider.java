/*
 * Supplies the system challenge questions as localized beans for a read-only view: create, update
 * and delete do nothing, exists always answers false and lookup returns null. search asks the
 * unauthenticated self-service API for the raw question texts, turns each text into a
 * resource-bundle key and wraps the localized value in a bean. Any failure along that path is
 * logged together with the criteria and rethrown as an unchecked exception.
 */
package oracle.iam.ui.common.model.lookupcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * Data provider that returns the localized system challenge questions.
 * @see oracle.iam.ui.platform.model.common.ProgrammaticVO
 */
public class LookupQuestionsDataProvider extends AbstractDataProvider<LookupQuestionsAdapterBean> {

	private static final long serialVersionUID = 1L;
	
    private static ADFLogger logger = LoggerUtils.createLogger();
	/**
	 * Resource bundle that holds the localized text for every question key built in search.
	 */
	final String COMMON_MODEL_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";

	public LookupQuestionsDataProvider() {
		super();
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#create(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void create(LookupQuestionsAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#update(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void update(LookupQuestionsAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#delete(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public void delete(LookupQuestionsAdapterBean e) {
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#exists(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public boolean exists(LookupQuestionsAdapterBean e) {
		return false;
	}

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.AbstractDataProvider#lookup(oracle.iam.ui.platform.model.common.ModelAdapterBean)
	 */
	@Override
	public LookupQuestionsAdapterBean lookup(LookupQuestionsAdapterBean mab) {
		return null;
	}
	

	/**
	 * The criteria, returned attributes and config parameters do not filter the result;
	 * searchCriteria only appears in the error log, and each call builds a fresh list.
	 */
	public List<LookupQuestionsAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {

	    List<LookupQuestionsAdapterBean> adapterBeans = 
	        new ArrayList<LookupQuestionsAdapterBean>();

	    logger.info("Getting System Questions.");
	    
        try {

            logger.info("Getting Unauthenticated Service from OIM Factory.");
            UnauthenticatedSelfService service = OIMClientFactory.getUnauthenticatedSelfService();
            String[] questions = service.getSystemChallengeQuestions();

            // An empty array yields an empty list; a null array throws here and is wrapped by the
            // catch below.
            for (String question : questions) {
                // Spaces become underscores and the text is upper-cased, so "What is your pet
                // name" is looked up under the key "KEY_WHAT_IS_YOUR_PET_NAME".
                question = question.replaceAll(" ", "_").toUpperCase();
                adapterBeans.add(new LookupQuestionsAdapterBean(
                                UIResourceBundleUtil.getLocalizedValue(COMMON_MODEL_BUNDLE_NAME,
                                                                       "KEY_" + question)));
            }
            logger.info("Following questions found : " + adapterBeans);
            return adapterBeans;
		} catch (Exception e) {
			logger.log(ADFLogger.ERROR, 
					   "Invalid Lookup criteria : " + searchCriteria, 
					   e);
			// Beans built before the failure are dropped, so callers get either the full list or
			// an exception.
			throw new OIMRuntimeException(e);
		} 
	}
}

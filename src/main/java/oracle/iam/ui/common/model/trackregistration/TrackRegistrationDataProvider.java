/*
 * Fetches the progress of one request through the unauthenticated request service and turns it
 * into a single TrackRegistrationAdapterBean for the track-registration view and entity. search
 * reads the reqId criterion, asks the service for that request's status summaries and copies the
 * first one into the bean. It then swaps the status text, and the stage text when it matches the
 * status, for labels from a resource bundle, falling back to the raw texts.
 */
package oracle.iam.ui.common.model.trackregistration;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.api.UnauthenticatedRequestService;
import oracle.iam.request.vo.RequestStatusSummary;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class TrackRegistrationDataProvider extends AbstractDataProvider<TrackRegistrationAdapterBean> {
    private static final long serialVersionUID = -6121681784931071343L;
    /**
     * Bundle whose keys are the upper-cased, underscore-joined status texts built in search, with
     * an "_S" suffix for stage labels.
     */
    final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.RequestStatusBundle";
    private static ADFLogger logger = LoggerUtils.createLogger();

    public TrackRegistrationDataProvider() {
        super();
    }

    @Override
    public void create(TrackRegistrationAdapterBean instance) {
        logger.info(getClass() + "::create");
    }

    @Override
    public void update(TrackRegistrationAdapterBean instance) {
        logger.info(getClass() + "::update");
    }

    @Override
    public void delete(TrackRegistrationAdapterBean instance) {
        logger.info(getClass() + "::delete");
    }

    @Override
    public boolean exists(TrackRegistrationAdapterBean instance) {
        logger.info(getClass() + "::exists");
        boolean result = false;
        return result;
    }

    @Override
    public TrackRegistrationAdapterBean lookup(TrackRegistrationAdapterBean instance) {
        logger.info(getClass() + "::lookup");
        TrackRegistrationAdapterBean result = null;
        return result;
    }



    /**
     * Returns a list holding exactly one bean on success; any failure, such as an empty summary
     * array at rss[0] or a null status or stage, is logged and rethrown as OIMRuntimeException, so
     * callers never get an empty list.
     */
    public List<TrackRegistrationAdapterBean> search(SearchCriteria criteria, Set<String> attributes,
                                                     HashMap<String, Object> extCriterias) {

        logger.info(getClass() + "::search new");
        String reqID = getCriteriaValue(criteria, "reqId");
        TrackRegistrationAdapterBean abean = new TrackRegistrationAdapterBean();
        UnauthenticatedRequestService requestService =
            OIMClientFactory.getUnauthenticatedRequestService();

        List<TrackRegistrationAdapterBean> tracklist;
        tracklist = new ArrayList<TrackRegistrationAdapterBean>();
        try {
            logger.info("==Criteria.reqId==" + reqID);
            RequestStatusSummary[] rss = requestService.getRequestStatusSummary(reqID);
            // Only the first summary is used; any further entries are ignored.
            RequestStatusSummary rss1 = rss[0];
            abean.setRequestId(reqID);
            abean.setModifiedDate(rss1.getModifiedOn());
            abean.setSubmittedDate(rss1.getSubmittedOn());
            String status = rss1.getStatus();
            // Builds the bundle key from the raw status, e.g. "Obtaining Approval" becomes
            // "OBTAINING_APPROVAL"; only spaces are replaced, so other punctuation stays in the
            // key.
            String strStatus = status.toUpperCase().replaceAll(" ", "_");
            Properties props = new Properties();
            String localizedDisplayStatus = UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,  strStatus);

            // A null or whitespace-only bundle value falls back to the raw status text.
            if(localizedDisplayStatus == null || localizedDisplayStatus.trim().length() == 0 ) {
                        localizedDisplayStatus = status;
            }
            abean.setRequestStatus(localizedDisplayStatus);

            String stage = rss1.getStage();
            // The comparison uses the raw texts, before localization; when equal, the stage key is
            // the status key plus "_S", e.g. "OBTAINING_APPROVAL_S", so the stage can carry a
            // label distinct from the status.
            if (stage.equals(status) == true) {
                strStatus = strStatus.concat("_S");
                String displayStage = UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,  strStatus);

                if(displayStage == null || displayStage.trim().length() == 0 ) {
                            displayStage = stage;
                }
                abean.setRequestStage(displayStage);
            } else {
                // A stage that differs from the status is shown untranslated.
                abean.setRequestStage(stage);
            }
            // modifiedDateStr gets the same modified-on value as modifiedDate, read a second time
            // from the summary.
            Timestamp modifiedDate = rss1.getModifiedOn();

            abean.setModifiedDateStr(modifiedDate);

            logger.info("==reqID==" + abean.getRequestId());
            logger.info("==setRequestStatus==" + abean.getRequestStatus());
            logger.info("==setModifiedDate==" + abean.getModifiedDate());
            logger.info("==setModifiedDateStr==" + abean.getModifiedDateStr());
            logger.info("==setRequestStage==" + abean.getRequestStage());
            logger.info("==setSubmittedDate==" + abean.getSubmittedDate());
            tracklist.add(abean);
            logger.info("==Track Registration Bean added==");
        } catch (Exception e) {
            logger.log(ADFLogger.ERROR,
                       "Exception occurred while fetching the track registration details: " + e);
            throw new OIMRuntimeException(e);
        }
        return tracklist;
    }
}

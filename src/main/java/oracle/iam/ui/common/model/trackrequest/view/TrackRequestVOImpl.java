/*
 * View object whose rows come from a TrackRequestDataProvider that is created on the first
 * getDataProvider call and reused by every later call on the same instance.
 */
package oracle.iam.ui.common.model.trackrequest.view;

import oracle.iam.ui.common.model.trackrequest.TrackRequestDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class TrackRequestVOImpl extends OIMProgrammaticVO {
    private DataProvider trackRequestDataProvider;

    /**
     * This is the default constructor
     */
    public TrackRequestVOImpl() {
    }
    
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // Returns the cached provider when present, so all callers of this view object share one.
        if (trackRequestDataProvider != null)
            return trackRequestDataProvider;
        trackRequestDataProvider = new TrackRequestDataProvider();
        return trackRequestDataProvider;
    }

}

package oracle.iam.ui.common.model.lookupcode;

import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;

/**
 * Adapter bean for controlling LOV Query popup result.
 */
public class LookupQueryAdapterBean extends StaticModelAdapterBean {

    /** id used to check version compatibility */
    private static final long serialVersionUID = 1L;
}

package oracle.iam.requestprofile.api;

import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.requestprofile.exception.RequestProfileServiceException;
import oracle.iam.requestprofile.vo.RequestProfile;

/**
 * The request profile service as the web screens call it.
 */
public interface RequestProfileService {

    /** The profiles of that name (all when null) that meet the criteria, with the attributes asked for. */
    List<RequestProfile> searchRequestProfiles(String profileName, SearchCriteria criteria, java.util.Set<String> returnAttrs)
        throws RequestProfileServiceException;
}

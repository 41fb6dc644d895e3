/*
 * Declares the request profile operations: search by name pattern and criteria, fetch one profile
 * by name, and create, modify and delete. Every failure is reported as
 * RequestProfileServiceException.
 */
package oracle.iam.requestprofile.api;

import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.requestprofile.exception.RequestProfileServiceException;
import oracle.iam.requestprofile.vo.RequestProfile;

/**
 * The request profile service as the web screens call it.
 */
public interface RequestProfileService {

    /**
     * The request profiles whose name matches the pattern (* for any characters), by name; the
     * criteria, when given, narrow them further.
     */
    List<RequestProfile> searchRequestProfiles(String profileName, java.util.Set<String> returnAttrs, SearchCriteria criteria)
        throws RequestProfileServiceException;

    /**
     * Profiles are identified by name; modify and delete also locate their profile by its name.
     */
    RequestProfile getRequestProfile(String profileName) throws RequestProfileServiceException;

    RequestProfile createRequestProfile(RequestProfile profile) throws RequestProfileServiceException;

    RequestProfile modifyRequestProfile(RequestProfile profile) throws RequestProfileServiceException;

    void deleteRequestProfile(RequestProfile profile) throws RequestProfileServiceException;
}

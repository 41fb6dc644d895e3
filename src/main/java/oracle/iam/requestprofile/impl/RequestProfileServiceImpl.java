package oracle.iam.requestprofile.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.requestprofile.api.RequestProfileService;
import oracle.iam.requestprofile.exception.RequestProfileServiceException;
import oracle.iam.requestprofile.vo.RequestProfile;

/**
 * The request profiles (named sets of catalog items a requester can add to the cart at once) over
 * the REQUEST_PROFILE table.
 */
public class RequestProfileServiceImpl implements RequestProfileService {

    public List<RequestProfile> searchRequestProfiles(String profileName, Set<String> returnAttrs, SearchCriteria criteria)
        throws RequestProfileServiceException {
        String pattern = profileName == null ? "%" : profileName.replace("*", "%");
        StringBuilder sql = new StringBuilder(
            "SELECT PROFILE_KEY, PROFILE_NAME, DESCRIPTION FROM REQUEST_PROFILE WHERE PROFILE_NAME LIKE ?");
        List<Object> values = new ArrayList<Object>();
        values.add(pattern);
        if (criteria != null) {
            String column;
            if ("profileName".equals(criteria.getFirstArgument())) {
                column = "PROFILE_NAME";
            } else if ("description".equals(criteria.getFirstArgument())) {
                column = "DESCRIPTION";
            } else {
                throw new RequestProfileServiceException("Request profiles cannot be searched by " + criteria.getFirstArgument());
            }
            if (criteria.getOperator() == SearchCriteria.Operator.EQUAL) {
                sql.append(" AND ").append(column).append(" = ?");
                values.add(criteria.getSecondArgument());
            } else if (criteria.getOperator() == SearchCriteria.Operator.CONTAINS) {
                sql.append(" AND ").append(column).append(" LIKE ?");
                values.add("%" + criteria.getSecondArgument() + "%");
            } else {
                throw new RequestProfileServiceException("No request profile search with " + criteria.getOperator());
            }
        }
        List<RequestProfile> profiles = new ArrayList<RequestProfile>();
        for (String[] row : DBQuery.rows(sql.append(" ORDER BY PROFILE_NAME").toString(), values.toArray())) {
            RequestProfile profile = new RequestProfile();
            profile.setProfileKey(Long.valueOf(row[0]));
            profile.setName(row[1]);
            profile.setDescription(row[2]);
            profiles.add(profile);
        }
        return profiles;
    }
}

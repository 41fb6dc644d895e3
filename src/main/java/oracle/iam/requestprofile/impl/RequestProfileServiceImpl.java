/*
 * Implements the profile service with SQL through DBQuery, over the REQUEST_PROFILE table and its
 * child REQUEST_PROFILE_ENTITY rows keyed by PROFILE_KEY. Profiles are found by name:
 * getRequestProfile turns a name into a key, and modify and delete call it first, so an unknown
 * name fails before any write. Create and modify both end in keepEntities, which replaces a
 * profile's entity rows wholesale.
 */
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
        // Each star becomes a SQL percent and a null name matches all; for example Dev* gives
        // Dev%. A percent or underscore already in the name still acts as a LIKE wildcard.
        String pattern = profileName == null ? "%" : profileName.replace("*", "%");
        StringBuilder sql = new StringBuilder(
            "SELECT PROFILE_KEY, PROFILE_NAME, DESCRIPTION FROM REQUEST_PROFILE WHERE PROFILE_NAME LIKE ?");
        List<Object> values = new ArrayList<Object>();
        values.add(pattern);
        // Supports one extra condition: the criteria's first argument picks the column,
        // profileName or description, and the second supplies the value.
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
                // Wraps the value in percent signs for a substring match; for example admin gives
                // %admin%.
                values.add("%" + criteria.getSecondArgument() + "%");
            } else {
                throw new RequestProfileServiceException("No request profile search with " + criteria.getOperator());
            }
        }
        List<RequestProfile> profiles = new ArrayList<RequestProfile>();
        // Rows come back as string arrays in select order, so the key is parsed from the first
        // column; only key, name and description are filled, and getRequestProfile is what loads
        // entities.
        for (String[] row : DBQuery.rows(sql.append(" ORDER BY PROFILE_NAME").toString(), values.toArray())) {
            RequestProfile profile = new RequestProfile();
            profile.setProfileKey(Long.valueOf(row[0]));
            profile.setName(row[1]);
            profile.setDescription(row[2]);
            profiles.add(profile);
        }
        return profiles;
    }

    /** The profile of the name with its entities (REQUEST_PROFILE_ENTITY); an unknown name is refused. */
    public RequestProfile getRequestProfile(String profileName) throws RequestProfileServiceException {
        List<String[]> rows = DBQuery.rows("SELECT PROFILE_KEY, DESCRIPTION, CREATED_BY, CREATED_ON FROM REQUEST_PROFILE"
            + " WHERE PROFILE_NAME = ?", profileName);
        // An empty result means no profile has that name; any rows after the first are ignored.
        if (rows.isEmpty()) {
            throw new RequestProfileServiceException("No request profile " + profileName);
        }
        RequestProfile profile = new RequestProfile();
        profile.setProfileKey(Long.valueOf(rows.get(0)[0]));
        profile.setName(profileName);
        profile.setDescription(rows.get(0)[1]);
        profile.setCreatedBy(rows.get(0)[2]);
        // CREATED_ON is read as text and parsed with Timestamp.valueOf, which expects the
        // yyyy-mm-dd hh:mm:ss form; a null column gives a null date.
        profile.setCreatedOn(rows.get(0)[3] == null ? null : java.sql.Timestamp.valueOf(rows.get(0)[3]));
        List<oracle.iam.requestprofile.vo.RequestProfileEntity> entities =
            new ArrayList<oracle.iam.requestprofile.vo.RequestProfileEntity>();
        for (String[] row : DBQuery.rows("SELECT ENTITY_TYPE, ENTITY_ID, OPERATION FROM REQUEST_PROFILE_ENTITY"
            + " WHERE PROFILE_KEY = ?", profile.getProfileKey())) {
            oracle.iam.requestprofile.vo.RequestProfileEntity entity = new oracle.iam.requestprofile.vo.RequestProfileEntity();
            entity.setEntityType(row[0]);
            entity.setEntityID(row[1]);
            entity.setOperation(row[2]);
            entities.add(entity);
        }
        profile.setEntities(entities);
        return profile;
    }

    /** A new profile of a name not taken, with its entities. */
    public RequestProfile createRequestProfile(RequestProfile profile) throws RequestProfileServiceException {
        // A name already present is refused before a key is drawn from the sequence.
        if (DBQuery.value("SELECT PROFILE_KEY FROM REQUEST_PROFILE WHERE PROFILE_NAME = ?", profile.getProfileName()) != null) {
            throw new RequestProfileServiceException("The request profile " + profile.getProfileName() + " exists");
        }
        // The key is drawn from REQUEST_PROFILE_SEQ as text and parsed, and it overwrites any key
        // the profile already had.
        Long key = Long.valueOf(DBQuery.value("SELECT REQUEST_PROFILE_SEQ.NEXTVAL FROM DUAL"));
        DBQuery.update("INSERT INTO REQUEST_PROFILE (PROFILE_KEY, PROFILE_NAME, DESCRIPTION, CREATED_BY, CREATED_ON)"
            + " VALUES (?, ?, ?, ?, ?)", key, profile.getProfileName(), profile.getDescription(), profile.getCreatedBy(),
            profile.getCreatedOn());
        // Must be set before keepEntities, which writes the entity rows under this key.
        profile.setProfileKey(key);
        keepEntities(profile);
        return profile;
    }

    /** The profile's description and entities replaced. */
    public RequestProfile modifyRequestProfile(RequestProfile profile) throws RequestProfileServiceException {
        // Looks the profile up by name to get its key, so an unknown name throws before any
        // update. Only the description changes in the main row, and the stored key replaces any
        // key passed in.
        Long key = getRequestProfile(profile.getProfileName()).getProfileKey();
        DBQuery.update("UPDATE REQUEST_PROFILE SET DESCRIPTION = ? WHERE PROFILE_KEY = ?", profile.getDescription(), key);
        profile.setProfileKey(key);
        keepEntities(profile);
        return profile;
    }

    public void deleteRequestProfile(RequestProfile profile) throws RequestProfileServiceException {
        Long key = getRequestProfile(profile.getProfileName()).getProfileKey();
        // Entity rows go first, so no REQUEST_PROFILE_ENTITY row is left pointing at a deleted
        // profile.
        DBQuery.update("DELETE FROM REQUEST_PROFILE_ENTITY WHERE PROFILE_KEY = ?", key);
        DBQuery.update("DELETE FROM REQUEST_PROFILE WHERE PROFILE_KEY = ?", key);
    }

    private static void keepEntities(RequestProfile profile) {
        // Deletes every entity row of the profile and reinserts the current list, so the stored
        // entities end up equal to the profile's list; for a new profile the delete finds nothing,
        // and a null list leaves the profile with no entities.
        DBQuery.update("DELETE FROM REQUEST_PROFILE_ENTITY WHERE PROFILE_KEY = ?", profile.getProfileKey());
        if (profile.getEntities() != null) {
            for (oracle.iam.requestprofile.vo.RequestProfileEntity entity : profile.getEntities()) {
                DBQuery.update("INSERT INTO REQUEST_PROFILE_ENTITY (PROFILE_KEY, ENTITY_TYPE, ENTITY_ID, OPERATION)"
                    + " VALUES (?, ?, ?, ?)", profile.getProfileKey(), entity.getEntityType(), entity.getEntityID(),
                    entity.getOperation());
            }
        }
    }
}

/*
 * Implements the application instance operations with JDBC, using connections from
 * Platform.getOperationalDS(). Each method opens its own connection and closes it in a finally
 * block. Writes go straight to APP_INSTANCE, while every read, including each search hit, is built
 * by getApplicationInstance. That method joins in the object and IT resource names, loads the
 * parent instance, and looks up the account form and the child forms. Searches go through
 * APP_INSTANCES, and SQLException or NamingException is wrapped in
 * GenericAppInstanceServiceException.
 */
package oracle.iam.provisioning.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.exception.ApplicationInstanceNotFoundException;
import oracle.iam.provisioning.exception.BulkException;
import oracle.iam.provisioning.exception.DuplicateApplicationInstanceNameException;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ITResourceNotFoundException;
import oracle.iam.provisioning.exception.ObjectNotFoundException;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.provisioning.vo.FormInfo;

/**
 * The application instances over APP_INSTANCE; the object and IT resource names come from OBJ
 * and SVR, the child forms are those (SDH) of the form of the object's process (PKG, TOS).
 */
public class ApplicationInstanceServiceImpl implements ApplicationInstanceService {

    /**
     * Maps search attribute names to APP_INSTANCE columns, with APP_INSTANCE_KEY as the key
     * column; 'objectKey' and 'APP_INSTANCE.OBJECT_KEY' both resolve to OBJECT_KEY, so criteria
     * may use either name.
     */
    private static final EntitySearch APP_INSTANCES = new EntitySearch("APP_INSTANCE", "APP_INSTANCE_KEY", new String[][] {
        {"appInstanceKey", "APP_INSTANCE_KEY"},
        {"appInstanceName", "APP_INSTANCE_NAME"},
        {"displayName", "APP_INSTANCE_DISPLAY_NAME"},
        {"APP_INSTANCE.OBJECT_KEY", "OBJECT_KEY"},
        {"objectKey", "OBJECT_KEY"},
        {"itResourceKey", "ITRESOURCE_KEY"}}, null);

    public ApplicationInstance addApplicationInstance(ApplicationInstance appInstance)
        throws ITResourceNotFoundException, ObjectNotFoundException, DuplicateApplicationInstanceNameException,
               GenericAppInstanceServiceException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // The checks run in this order, so input that fails several of them reports only
                // the first: a taken name, then a missing object, then a missing IT resource.
                if (count(con, "SELECT COUNT(*) FROM APP_INSTANCE WHERE APP_INSTANCE_NAME = ?", appInstance.getApplicationInstanceName()) > 0) {
                    throw new DuplicateApplicationInstanceNameException("An application instance " + appInstance.getApplicationInstanceName() + " exists");
                }
                if (count(con, "SELECT COUNT(*) FROM OBJ WHERE OBJ_KEY = ?", Long.valueOf(appInstance.getObjectKey())) == 0) {
                    throw new ObjectNotFoundException("No resource object with the key " + appInstance.getObjectKey());
                }
                if (count(con, "SELECT COUNT(*) FROM SVR WHERE SVR_KEY = ?", Long.valueOf(appInstance.getItResourceKey())) == 0) {
                    throw new ITResourceNotFoundException("No IT resource with the key " + appInstance.getItResourceKey());
                }
                // The key comes from APP_INSTANCE_SEQ before the insert, so it is known without
                // reading the row back.
                PreparedStatement seq = con.prepareStatement("SELECT APP_INSTANCE_SEQ.NEXTVAL FROM DUAL");
                ResultSet rs = seq.executeQuery();
                rs.next();
                long key = rs.getLong(1);
                seq.close();
                PreparedStatement ps = con.prepareStatement("INSERT INTO APP_INSTANCE (APP_INSTANCE_KEY, APP_INSTANCE_NAME,"
                    + " APP_INSTANCE_DISPLAY_NAME, OBJECT_KEY, ITRESOURCE_KEY, DATASET_NAME, APP_INSTANCE_DESCRIPTION, APP_INSTANCE_TYPE,"
                    + " PARENT_APP_INSTANCE_KEY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
                ps.setLong(1, key);
                ps.setString(2, appInstance.getApplicationInstanceName());
                ps.setString(3, appInstance.getDisplayName());
                ps.setLong(4, appInstance.getObjectKey());
                ps.setLong(5, appInstance.getItResourceKey());
                ps.setString(6, appInstance.getDataSetName());
                setDetails(ps, 7, appInstance);
                ps.executeUpdate();
                ps.close();
                // The caller's own object gets the new key and is returned as it is, not reread,
                // so the object and IT resource names stay as the caller left them.
                appInstance.setApplicationInstanceKey(key);
                return appInstance;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            // Only SQLException is wrapped here; the three exceptions from the checks pass through
            // unchanged.
            throw new GenericAppInstanceServiceException("Cannot add the application instance " + appInstance.getApplicationInstanceName(), e);
        }
    }

    public ApplicationInstance updateApplicationInstance(ApplicationInstance appInstance)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // Rows are matched by APP_INSTANCE_NAME, so the name selects the instance and
                // cannot be changed here; the key, object and IT resource are not written by this
                // statement.
                PreparedStatement ps = con.prepareStatement("UPDATE APP_INSTANCE SET APP_INSTANCE_DISPLAY_NAME = ?,"
                    + " DATASET_NAME = ?, APP_INSTANCE_DESCRIPTION = ?, APP_INSTANCE_TYPE = ?, PARENT_APP_INSTANCE_KEY = ?"
                    + " WHERE APP_INSTANCE_NAME = ?");
                ps.setString(1, appInstance.getDisplayName());
                ps.setString(2, appInstance.getDataSetName());
                // Description, type and parent go to parameters 3 to 5, which leaves 6 for the
                // name.
                setDetails(ps, 3, appInstance);
                ps.setString(6, appInstance.getApplicationInstanceName());
                int updated = ps.executeUpdate();
                ps.close();
                // No row with the name means there is no instance to update; on success the
                // argument is returned as given, not the stored row.
                if (updated == 0) {
                    throw new ApplicationInstanceNotFoundException("No application instance " + appInstance.getApplicationInstanceName());
                }
                return appInstance;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new GenericAppInstanceServiceException("Cannot update the application instance " + appInstance.getApplicationInstanceName(), e);
        }
    }

    public ApplicationInstance findApplicationInstanceByKey(long applicationInstanceKey)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException {
        ApplicationInstance found;
        try {
            found = getApplicationInstance(applicationInstanceKey);
        } catch (SQLException e) {
            throw new GenericAppInstanceServiceException("Cannot read the application instance " + applicationInstanceKey, e);
        }
        // getApplicationInstance reports an unknown key as null, which becomes
        // ApplicationInstanceNotFoundException here.
        if (found == null) {
            throw new ApplicationInstanceNotFoundException("No application instance with the key " + applicationInstanceKey);
        }
        return found;
    }

    public ApplicationInstance findApplicationInstanceByName(String name)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException {
        // An exact match on the name through the search, with null config parameters; the first
        // hit is returned.
        List<ApplicationInstance> found =
            findApplicationInstance(new SearchCriteria("appInstanceName", name, SearchCriteria.Operator.EQUAL), null);
        if (found.isEmpty()) {
            throw new ApplicationInstanceNotFoundException("No application instance " + name);
        }
        return found.get(0);
    }

    public List<ApplicationInstance> findApplicationInstance(SearchCriteria criteria, HashMap<String, Object> configParams)
        throws GenericAppInstanceServiceException {
        try {
            List<ApplicationInstance> found = new ArrayList<ApplicationInstance>();
            // Only the String "true" under ASSIGNED_PARENT_APP_INSTANCE turns the filter on;
            // Boolean.TRUE or "TRUE" does not, since equals compares exactly.
            boolean parentsOnly = configParams != null && "true".equals(configParams.get("ASSIGNED_PARENT_APP_INSTANCE"));
            for (Map<String, Object> row : APP_INSTANCES.search(criteria, null, configParams)) {
                // Each hit is reloaded in full, so a search with n hits costs n calls of
                // getApplicationInstance, each with its own connection, parent lookup and form
                // queries.
                ApplicationInstance appInstance = getApplicationInstance(Long.parseLong((String) row.get("")));
                // With the filter on, only instances with a parent key other than 0 are kept; for
                // example, parent keys 0, 12 and 0 leave one instance.
                if (!parentsOnly || appInstance.getParentKey() != 0) {
                    found.add(appInstance);
                }
            }
            return found;
        } catch (SQLException e) {
            throw new GenericAppInstanceServiceException("Cannot search the application instances for " + criteria, e);
        } catch (NamingException e) {
            throw new GenericAppInstanceServiceException("Cannot search the application instances for " + criteria, e);
        }
    }

    /**
     * The application instance with the key, with its object, IT resource and child forms.
     */
    public static ApplicationInstance getApplicationInstance(long key) throws SQLException {
        Connection con = Platform.getOperationalDS().getConnection();
        try {
            // The LEFT JOINs keep the instance even when its object or IT resource row is gone;
            // the matching names are then null.
            PreparedStatement ps = con.prepareStatement("SELECT a.APP_INSTANCE_NAME, a.APP_INSTANCE_DISPLAY_NAME,"
                + " a.OBJECT_KEY, o.OBJ_NAME, a.ITRESOURCE_KEY, s.SVR_NAME, a.DATASET_NAME, a.APP_INSTANCE_DESCRIPTION,"
                + " a.APP_INSTANCE_TYPE, a.PARENT_APP_INSTANCE_KEY FROM APP_INSTANCE a"
                + " LEFT JOIN OBJ o ON o.OBJ_KEY = a.OBJECT_KEY LEFT JOIN SVR s ON s.SVR_KEY = a.ITRESOURCE_KEY"
                + " WHERE a.APP_INSTANCE_KEY = ?");
            ps.setLong(1, key);
            ResultSet rs = ps.executeQuery();
            // An unknown key gives null rather than an exception.
            if (!rs.next()) {
                ps.close();
                return null;
            }
            ApplicationInstance appInstance = new ApplicationInstance();
            appInstance.setApplicationInstanceKey(key);
            appInstance.setApplicationInstanceName(rs.getString(1));
            appInstance.setDisplayName(rs.getString(2));
            appInstance.setObjectKey(rs.getLong(3));
            appInstance.setObjectName(rs.getString(4));
            appInstance.setItResourceKey(rs.getLong(5));
            appInstance.setItResourceName(rs.getString(6));
            appInstance.setDataSetName(rs.getString(7));
            appInstance.setDescription(rs.getString(8));
            // A null type stays unset; a non-null value must be the exact name of a TYPE constant,
            // or valueOf throws IllegalArgumentException.
            if (rs.getString(9) != null) {
                appInstance.setType(ApplicationInstance.TYPE.valueOf(rs.getString(9)));
            }
            // getLong gives 0 for SQL NULL, which is how setDetails stores "no parent", so 0 means
            // no parent both on write and on read.
            appInstance.setParentKey(rs.getLong(10));
            // This statement is closed before the recursive call below, which opens a second
            // connection while this one is still held.
            ps.close();
            // The parent is loaded recursively, together with its own parent in turn; a row whose
            // parent key is its own key is not followed.
            if (appInstance.getParentKey() != 0 && appInstance.getParentKey() != key) {
                appInstance.setParentAppInstance(getApplicationInstance(appInstance.getParentKey()));
            }
            // The account form is the first process form by PKG_KEY, the same choice
            // findParentFormDetailsForObject makes; when there is none it stays unset.
            PreparedStatement account = con.prepareStatement("SELECT k.SDK_KEY, k.SDK_NAME FROM PKG p, TOS t, SDK k"
                + " WHERE p.OBJ_KEY = ? AND t.PKG_KEY = p.PKG_KEY AND k.SDK_KEY = t.SDK_KEY ORDER BY p.PKG_KEY");
            account.setLong(1, appInstance.getObjectKey());
            ResultSet ar = account.executeQuery();
            if (ar.next()) {
                appInstance.setAccountForm(new FormInfo(ar.getLong(1), ar.getString(2)));
            }
            account.close();
            // Child forms are the SDH children of the forms of all the object's processes, ordered
            // by form key, with key and name only and no fields.
            PreparedStatement forms = con.prepareStatement("SELECT c.SDK_KEY, c.SDK_NAME FROM PKG p, TOS t, SDH h, SDK c"
                + " WHERE p.OBJ_KEY = ? AND t.PKG_KEY = p.PKG_KEY AND h.SDH_PARENT_KEY = t.SDK_KEY"
                + " AND c.SDK_KEY = h.SDH_CHILD_KEY ORDER BY c.SDK_KEY");
            forms.setLong(1, appInstance.getObjectKey());
            ResultSet fr = forms.executeQuery();
            while (fr.next()) {
                appInstance.getChildForms().add(new FormInfo(fr.getLong(1), fr.getString(2)));
            }
            forms.close();
            return appInstance;
        } finally {
            con.close();
        }
    }

    public void deleteApplicationInstance(long applicationInstanceKey)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement("DELETE FROM APP_INSTANCE WHERE APP_INSTANCE_KEY = ?");
                ps.setLong(1, applicationInstanceKey);
                int deleted = ps.executeUpdate();
                ps.close();
                // Zero deleted rows means the key is unknown.
                if (deleted == 0) {
                    throw new ApplicationInstanceNotFoundException("No application instance with the key " + applicationInstanceKey);
                }
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new GenericAppInstanceServiceException("Cannot delete the application instance " + applicationInstanceKey, e);
        }
    }

    /** Deletes each instance; the keys that could not be deleted are named in one BulkException at the end. */
    public void deleteApplicationInstances(long[] applicationInstanceKeys) throws BulkException {
        // Collects the keys of failed deletes, separated by commas; cause keeps only the last
        // failure.
        StringBuilder failed = new StringBuilder();
        Exception cause = null;
        for (long key : applicationInstanceKeys) {
            try {
                deleteApplicationInstance(key);
            } catch (Exception e) {
                failed.append(failed.length() == 0 ? "" : ", ").append(key);
                cause = e;
            }
        }
        // For example, keys 5, 7 and 9 with 7 and 9 failing give "Cannot delete the application
        // instances 7, 9", with the failure for 9 as the cause; an empty array, or no failures,
        // throws nothing.
        if (cause != null) {
            throw new BulkException("Cannot delete the application instances " + failed, cause);
        }
    }

    public List<ApplicationInstance> findParentApplicationInstance(String childObjectName, SearchCriteria criteria,
                                                                   HashMap<String, Object> configParams)
        throws GenericAppInstanceServiceException {
        List<ApplicationInstance> parents = new ArrayList<ApplicationInstance>();
        try {
            List<Long> parentObjects = new ArrayList<Long>();
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // OBD rows list the objects the child object depends on; an unknown child name, or
                // a child with no dependencies, leaves the result empty.
                PreparedStatement ps = con.prepareStatement("SELECT d.OBD_PARENT_KEY FROM OBD d, OBJ o"
                    + " WHERE o.OBJ_NAME = ? AND d.OBD_CHILD_KEY = o.OBJ_KEY");
                ps.setString(1, childObjectName);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    parentObjects.add(rs.getLong(1));
                }
                ps.close();
            } finally {
                // The connection is closed before the search, which opens connections of its own.
                con.close();
            }
            // The search uses the caller's criteria and configParams, so the
            // ASSIGNED_PARENT_APP_INSTANCE filter applies here too; only hits whose object is
            // among the dependencies are kept.
            for (ApplicationInstance appInstance : findApplicationInstance(criteria, configParams)) {
                if (parentObjects.contains(appInstance.getObjectKey())) {
                    parents.add(appInstance);
                }
            }
            return parents;
        } catch (SQLException e) {
            throw new GenericAppInstanceServiceException("Cannot find the parents of " + childObjectName, e);
        }
    }

    /**
     * Returns the first column of the first row, for the COUNT(*) queries whose only parameter is
     * value; the statement is closed even when the query fails.
     */
    private static int count(Connection con, String sql, Object value) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        try {
            ps.setObject(1, value);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ps.close();
        }
    }

    /** Description, type and parent key, at index, index+1 and index+2. */
    private static void setDetails(PreparedStatement ps, int index, ApplicationInstance appInstance) throws SQLException {
        ps.setString(index, appInstance.getDescription());
        // A null type is stored as NULL, and otherwise as the constant's name, which
        // getApplicationInstance parses back with valueOf.
        ps.setString(index + 1, appInstance.getType() == null ? null : appInstance.getType().name());
        if (appInstance.getParentKey() == 0) {
            ps.setNull(index + 2, java.sql.Types.NUMERIC);
        } else {
            ps.setLong(index + 2, appInstance.getParentKey());
        }
    }

    /**
     * The key is unboxed, so it must not be null; the operation context is not used, so every
     * caller gets the same result.
     */
    public ApplicationInstance findApplicationInstanceByKey(Long applicationInstanceKey,
                                                            oracle.iam.platform.authopss.vo.OperationContext context)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException {
        return findApplicationInstanceByKey(applicationInstanceKey.longValue());
    }
}

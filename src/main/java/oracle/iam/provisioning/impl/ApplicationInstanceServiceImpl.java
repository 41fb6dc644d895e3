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
import oracle.iam.provisioning.exception.ProvisioningException;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.provisioning.vo.FormInfo;

/**
 * The application instances over APP_INSTANCE; the object and IT resource names come from OBJ
 * and SVR, the child forms are those (SDH) of the form of the object's process (PKG, TOS).
 */
public class ApplicationInstanceServiceImpl implements ApplicationInstanceService {

    private static final EntitySearch APP_INSTANCES = new EntitySearch("APP_INSTANCE", "APP_INSTANCE_KEY", new String[][] {
        {"appInstanceKey", "APP_INSTANCE_KEY"},
        {"appInstanceName", "APP_INSTANCE_NAME"},
        {"displayName", "APP_INSTANCE_DISPLAY_NAME"},
        {"APP_INSTANCE.OBJECT_KEY", "OBJECT_KEY"},
        {"objectKey", "OBJECT_KEY"},
        {"itResourceKey", "ITRESOURCE_KEY"}}, null);

    public ApplicationInstance addApplicationInstance(ApplicationInstance appInstance) throws ProvisioningException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement seq = con.prepareStatement("SELECT APP_INSTANCE_SEQ.NEXTVAL FROM DUAL");
                ResultSet rs = seq.executeQuery();
                rs.next();
                long key = rs.getLong(1);
                seq.close();
                PreparedStatement ps = con.prepareStatement("INSERT INTO APP_INSTANCE (APP_INSTANCE_KEY, APP_INSTANCE_NAME,"
                    + " APP_INSTANCE_DISPLAY_NAME, OBJECT_KEY, ITRESOURCE_KEY, DATASET_NAME) VALUES (?, ?, ?, ?, ?, ?)");
                ps.setLong(1, key);
                ps.setString(2, appInstance.getApplicationInstanceName());
                ps.setString(3, appInstance.getDisplayName());
                ps.setLong(4, appInstance.getObjectKey());
                ps.setLong(5, appInstance.getItResourceKey());
                ps.setString(6, appInstance.getDataSetName());
                ps.executeUpdate();
                ps.close();
                appInstance.setApplicationInstanceKey(key);
                return appInstance;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new ProvisioningException("Cannot add the application instance " + appInstance.getApplicationInstanceName(), e);
        }
    }

    public ApplicationInstance updateApplicationInstance(ApplicationInstance appInstance) throws ProvisioningException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                PreparedStatement ps = con.prepareStatement("UPDATE APP_INSTANCE SET APP_INSTANCE_DISPLAY_NAME = ?,"
                    + " DATASET_NAME = ? WHERE APP_INSTANCE_NAME = ?");
                ps.setString(1, appInstance.getDisplayName());
                ps.setString(2, appInstance.getDataSetName());
                ps.setString(3, appInstance.getApplicationInstanceName());
                int updated = ps.executeUpdate();
                ps.close();
                if (updated == 0) {
                    throw new ProvisioningException("No application instance " + appInstance.getApplicationInstanceName());
                }
                return appInstance;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new ProvisioningException("Cannot update the application instance " + appInstance.getApplicationInstanceName(), e);
        }
    }

    public ApplicationInstance findApplicationInstanceByKey(long applicationInstanceKey)
        throws ApplicationInstanceNotFoundException, ProvisioningException {
        ApplicationInstance found;
        try {
            found = getApplicationInstance(applicationInstanceKey);
        } catch (SQLException e) {
            throw new ProvisioningException("Cannot read the application instance " + applicationInstanceKey, e);
        }
        if (found == null) {
            throw new ApplicationInstanceNotFoundException("No application instance with the key " + applicationInstanceKey);
        }
        return found;
    }

    public ApplicationInstance findApplicationInstanceByName(String name)
        throws ApplicationInstanceNotFoundException, ProvisioningException {
        List<ApplicationInstance> found =
            findApplicationInstance(new SearchCriteria("appInstanceName", name, SearchCriteria.Operator.EQUAL), null);
        if (found.isEmpty()) {
            throw new ApplicationInstanceNotFoundException("No application instance " + name);
        }
        return found.get(0);
    }

    public List<ApplicationInstance> findApplicationInstance(SearchCriteria criteria, HashMap<String, Object> configParams)
        throws ProvisioningException {
        try {
            List<ApplicationInstance> found = new ArrayList<ApplicationInstance>();
            for (Map<String, Object> row : APP_INSTANCES.search(criteria, null, configParams)) {
                found.add(getApplicationInstance(Long.parseLong((String) row.get(""))));
            }
            return found;
        } catch (SQLException e) {
            throw new ProvisioningException("Cannot search the application instances for " + criteria, e);
        } catch (NamingException e) {
            throw new ProvisioningException("Cannot search the application instances for " + criteria, e);
        }
    }

    /**
     * The application instance with the key, with its object, IT resource and child forms.
     */
    public static ApplicationInstance getApplicationInstance(long key) throws SQLException {
        Connection con = Platform.getOperationalDS().getConnection();
        try {
            PreparedStatement ps = con.prepareStatement("SELECT a.APP_INSTANCE_NAME, a.APP_INSTANCE_DISPLAY_NAME,"
                + " a.OBJECT_KEY, o.OBJ_NAME, a.ITRESOURCE_KEY, s.SVR_NAME, a.DATASET_NAME FROM APP_INSTANCE a"
                + " LEFT JOIN OBJ o ON o.OBJ_KEY = a.OBJECT_KEY LEFT JOIN SVR s ON s.SVR_KEY = a.ITRESOURCE_KEY"
                + " WHERE a.APP_INSTANCE_KEY = ?");
            ps.setLong(1, key);
            ResultSet rs = ps.executeQuery();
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
            ps.close();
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
}

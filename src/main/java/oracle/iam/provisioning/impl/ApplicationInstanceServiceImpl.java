package oracle.iam.provisioning.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.vo.ApplicationInstance;

/**
 * The application instances over the table APP_INSTANCE: a row an instance, joined to its
 * resource object (OBJ) and IT resource (SVR) by key. Instances are searched by appInstanceName,
 * itResourceKey and APP_INSTANCE.OBJECT_KEY, or any column of the table.
 */
public class ApplicationInstanceServiceImpl implements ApplicationInstanceService {

    private static final EntitySearch INSTANCES = new EntitySearch("APP_INSTANCE", "APP_INSTANCE_KEY",
            new String[][] {{"appInstanceName", "APP_INSTANCE_NAME"}, {"itResourceKey", "SVR_KEY"},
                    {"APP_INSTANCE.OBJECT_KEY", "OBJECT_KEY"}}, null);

    private static final String SELECT = "SELECT APP_INSTANCE_KEY, APP_INSTANCE_NAME, APP_INSTANCE_DISPLAY_NAME, "
            + "APP_INSTANCE_DESCRIPTION, APP_INSTANCE.OBJECT_KEY, OBJ_NAME, APP_INSTANCE.SVR_KEY, SVR_NAME, "
            + "DATASET_NAME FROM APP_INSTANCE LEFT JOIN OBJ ON OBJ.OBJ_KEY = APP_INSTANCE.OBJECT_KEY "
            + "LEFT JOIN SVR ON SVR.SVR_KEY = APP_INSTANCE.SVR_KEY WHERE ";

    public ApplicationInstance addApplicationInstance(ApplicationInstance appInstance) throws Exception {
        write("INSERT INTO APP_INSTANCE (APP_INSTANCE_DISPLAY_NAME, APP_INSTANCE_DESCRIPTION, OBJECT_KEY, SVR_KEY, "
                + "DATASET_NAME, APP_INSTANCE_NAME, APP_INSTANCE_KEY) VALUES (?, ?, ?, ?, ?, ?, APP_INSTANCE_SEQ.NEXTVAL)",
                appInstance);
        return findApplicationInstanceByName(appInstance.getApplicationInstanceName());
    }

    public ApplicationInstance updateApplicationInstance(ApplicationInstance appInstance) throws Exception {
        write("UPDATE APP_INSTANCE SET APP_INSTANCE_DISPLAY_NAME = ?, APP_INSTANCE_DESCRIPTION = ?, OBJECT_KEY = ?, "
                + "SVR_KEY = ?, DATASET_NAME = ? WHERE APP_INSTANCE_NAME = ?", appInstance);
        return findApplicationInstanceByName(appInstance.getApplicationInstanceName());
    }

    private void write(String sql, ApplicationInstance appInstance) throws Exception {
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement(sql);
            ps.setString(1, appInstance.getDisplayName());
            ps.setString(2, appInstance.getDescription());
            ps.setLong(3, appInstance.getObjectKey());
            ps.setLong(4, appInstance.getItResourceKey());
            ps.setString(5, appInstance.getDataSetName());
            ps.setString(6, appInstance.getApplicationInstanceName());
            ps.executeUpdate();
            ps.close();
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public ApplicationInstance findApplicationInstanceByName(String appInstanceName) throws Exception {
        List<ApplicationInstance> found = load("APP_INSTANCE_NAME = ?", appInstanceName);
        if (found.isEmpty())
            throw new IllegalArgumentException("No application instance " + appInstanceName);
        return found.get(0);
    }

    public List<ApplicationInstance> findApplicationInstance(SearchCriteria criteria,
            HashMap<String, Object> configParams) throws Exception {
        List<ApplicationInstance> found = new ArrayList<ApplicationInstance>();
        for (Map<String, Object> row : INSTANCES.search(criteria, null, configParams))
            found.addAll(load("APP_INSTANCE_KEY = ?", row.get("")));
        return found;
    }

    private List<ApplicationInstance> load(String condition, Object value) throws Exception {
        List<ApplicationInstance> found = new ArrayList<ApplicationInstance>();
        Connection con = DirectDB.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement(SELECT + condition);
            ps.setObject(1, value);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                ApplicationInstance instance = new ApplicationInstance();
                instance.setApplicationInstanceKey(rs.getLong(1));
                instance.setApplicationInstanceName(rs.getString(2));
                instance.setDisplayName(rs.getString(3));
                instance.setDescription(rs.getString(4));
                instance.setObjectKey(rs.getLong(5));
                instance.setObjectName(rs.getString(6));
                instance.setItResourceKey(rs.getLong(7));
                instance.setItResourceName(rs.getString(8));
                instance.setDataSetName(rs.getString(9));
                found.add(instance);
            }
            ps.close();
        } finally {
            DirectDB.returnConnection(con);
        }
        return found;
    }
}

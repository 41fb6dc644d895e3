/*
 * Builds the chain of an organization and its ancestors from act rows, child first.
 * getHierarchyVector fills vPath through createVector, which adds one array of act_name,
 * act_cust_type and act_key per organization and recurses until parent_key is empty.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

public class tcOrganizationHierarchy
{

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Never cleared, so repeated calls on one instance append to the same vector.
     */
    private Vector vPath = new Vector();
    private tcDataProvider ioDataBase;
    private String sActKey;

    public tcOrganizationHierarchy(tcDataProvider ioDataBase)
    {
        this.ioDataBase = ioDataBase;
    }

    /**
     * Errors are logged and the entries added so far are returned, so a failure partway up yields
     * a partial path.
     */
    public Vector getHierarchyVector(String orgKey)
    {
        try
        {
            createVector(orgKey);
        }
        catch(Exception exception)
        {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationHierarchy/getHierarchyVector", exception.getMessage()), exception);
        }
        return vPath;
    }

    // Adds the organization and then its parents, walking up to the root
    private void createVector(String orgKey)
        throws Exception
    {
        if(orgKey.equals(""))
            return;
        String actQuery = "SELECT parent_key, act_key, act_name,act_cust_type FROM act WHERE act_key=?";
        tcDataSet organizationData = executeKeyQuery(actQuery, orgKey);
        String actName = organizationData.getString("act_name");
        String actKey = organizationData.getString("act_key");
        String custType = organizationData.getString("act_cust_type");
        vPath.addElement(new String[] {actName, custType, actKey});
        if(organizationData.getString("parent_key").equals(""))
            return;
        // The parent row is read only to get its act_key, which starts the next level.
        String parentQuery = "SELECT act_key FROM act WHERE act_key=?";
        tcDataSet parentData = executeKeyQuery(parentQuery, organizationData.getString("parent_key"));
        createVector(parentData.getString("act_key"));
    }

    private tcDataSet executeKeyQuery(String sql, String key)
        throws Exception
    {
        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement.setStatement(ioDataBase, sql);
        statement.setString(1, key);
        statement.execute();
        return statement.getDataSet();
    }
}

/*
 * Data object for PWT rows, keyed by pwt_key, that remembers a default pwr_key and checks each row
 * before the base class's insert or update hooks run. The constructors set the table and key
 * names, and initialize passes key and row version to the base class while keeping the pwr_key.
 * Before an insert or update, a blank pwr_key is filled from that default. The row must then name
 * an organization or a role, and no other row may hold the same pair. On failure handleError is
 * called and the base hook is skipped.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPWTIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPWT extends tcTableDataObj
    implements _tcPWTIntfOperations
{

    public tcPWT()
    {
        isTableName = "PWT";
        isKeyName = "pwt_key";
        // Stays empty until initialize supplies a value, so a blank pwr_key is set to empty in
        // that case.
        isPWRKey = "";
    }

    protected tcPWT(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "PWT";
        isKeyName = "pwt_key";
        isPWRKey = "";
    }

    public tcPWT(tcOrbServerObject serverObject, String key, String pwrKey, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "PWT";
        isKeyName = "pwt_key";
        isPWRKey = "";
        // Runs after the super constructor, so the base object already has its server object when
        // initialize is called.
        initialize(key, pwrKey, rowVersion);
    }

    public void PWT_initialize(String key, String pwrKey, byte rowVersion[])
    {
        initialize(key, pwrKey, rowVersion);
    }

    public void initialize(String key, String pwrKey, byte rowVersion[])
    {
        super.initialize(key, rowVersion);
        String methodName = "tcPWT:initialize";
        // Kept only for checkAllowedValues, which copies it into pwr_key when the row leaves that
        // column blank.
        isPWRKey = pwrKey;
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, pwrKey, pwrKey));
    }

    protected void eventPreInsert()
    {
        // The base hook runs only when validation passes; on failure handleError has already been
        // called.
        if(checkAllowedValues())
            super.eventPreInsert();
    }

    protected void eventPreUpdate()
    {
        if(checkAllowedValues())
            super.eventPreUpdate();
    }

    // Requires at least one of organization and role, and rejects a pair that already has a policy.
    private boolean checkAllowedValues()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPWT/checkAllowedValues"));
        String pwrKey = getString("pwr_key");
        if(pwrKey == null || pwrKey.trim().equals(""))
        {
            String defaultPwrKey = isPWRKey;
            setString("pwr_key", isPWRKey);
        }
        String actKey = getString("act_key");
        String empType = getString("pwt_emp_type");
        // Blank means empty after trimming, so a value of only spaces also counts as missing.
        if(actKey.trim().equals("") && empType.trim().equals(""))
        {
            logger.error(LoggerMessages.getMessage("Onevaluemustbespecified", "tcPWT/checkAllowedValues"));
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                "At least one value must be specified in the Organization-Role pair"
            }, new String[0]);
            return false;
        }
        // A blank value must match a NULL column, not an empty string. For example, act_key "A1"
        // with a blank type gives "act_key = 'A1'  and pwt_emp_type is null". Single quotes are
        // doubled, so O'Neil becomes 'O''Neil'.
        String query = "select pwt_key from pwt where act_key ";
        if(actKey.trim().equals(""))
            query = (new StringBuffer(String.valueOf(query))).append("is null ").toString();
        else
            query = (new StringBuffer(String.valueOf(query))).append("= '").append(actKey.replaceAll("'", "''")).append("' ").toString();
        query = (new StringBuffer(String.valueOf(query))).append(" and pwt_emp_type ").toString();
        if(empType.trim().equals(""))
            query = (new StringBuffer(String.valueOf(query))).append("is null").toString();
        else
            query = (new StringBuffer(String.valueOf(query))).append("= '").append(empType.replaceAll("'", "''")).append("'").toString();
        String pwtKey = getString("pwt_key");
        // When the row already has a key, it is excluded so it does not match itself; a new row
        // adds no placeholder and binds nothing.
        if(pwtKey != null && !pwtKey.trim().equals(""))
            query = (new StringBuffer(String.valueOf(query))).append(" and pwt_key <> ?").toString();
        try
        {
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), query);
            if(pwtKey != null && !pwtKey.trim().equals(""))
                statement.setString(1, pwtKey);
            statement.execute();
            tcDataSet dataSet = statement.getDataSet();
            // No result row means no other record holds this organization-role pair.
            if(dataSet.isEmpty())
                return true;
            logger.error(LoggerMessages.getMessage("Apolalreadyassgnd", "tcPWT/checkAllowedValues"));
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                "A policy is already assigned to this Organization-Role pair"
            }, new String[0]);
            return false;
        }
        catch(Exception exception)
        {
            // A failed query is handled like a duplicate: the error goes to handleError and the
            // method returns false.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPWT/checkAllowedValues", exception.getMessage()), exception);
            handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] {
                "Failed to check policy uniqueness"
            }, new String[0]);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPWT/checkAllowedValues"));
        }
        return false;
    }

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    protected String isPWRKey;

}

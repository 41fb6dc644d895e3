/*
 * Builds one process-wide property table from the pty table and serves lookups from it through
 * static methods. initialize creates the single instance under a lock. Its constructor runs three
 * queries in turn: system rows, then rows reached through the user's group membership, then rows
 * assigned to the user directly. Each row is written with setProperty, so later queries override
 * earlier ones for the same keyword. Lookups made before initialize report absence rather than
 * failing, and JVM system properties serve as fallback defaults for getValue.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Properties;

public class tcProperties
{
	
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    
    /**
     * Sole instance, created once by initialize and read by the static lookups; it is null until
     * then.
     */
    private static tcProperties coThis = null;  
    private Properties ioProperties;
    static Class tcPropertiesClass;

    private tcProperties(tcDataProvider dataProvider)
    {
    	
        // System properties become defaults: getProperty falls back to them, but containsKey in
        // hasKeyword does not see them.
        ioProperties = new Properties(System.getProperties());
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(dataProvider, "select pty_keyword, pty_value from pty where pty_system='1' and (pty_run_on='CS' or pty_run_on='C')");
            dataSet.executeQuery();
            loadPropertiesFromDataSet(dataSet);
            StringBuffer stringbuffer = new StringBuffer();
            // A blank user name is replaced by 0 in the usr_key condition.
            stringbuffer.append("select pty.pty_keyword, pty.pty_value").append(" from pty pty, gpy gpy, usg usg").append(" where (pty_run_on='CS' or pty_run_on='C')").append(" and pty.pty_key=gpy.pty_key").append(" and gpy.ugp_key=usg.ugp_key").append(" and usg.usr_key=").append(dataProvider.getUser().trim().equals("") ? "0" : dataProvider.getUser()).append("");
            dataSet.setQuery(dataProvider, stringbuffer.toString());
            dataSet.executeQuery();
            loadPropertiesFromDataSet(dataSet);
            stringbuffer = new StringBuffer();
            stringbuffer.append("select pty.pty_keyword, pty.pty_value").append(" from pty pty, upy upy").append(" where pty.pty_key=upy.pty_key").append(" and (pty_run_on='CS' or pty_run_on='C')").append(" and upy.usr_key=").append(dataProvider.getUser().trim().equals("") ? "0" : dataProvider.getUser()).append("");
            dataSet.setQuery(dataProvider, stringbuffer.toString());          
            dataSet.executeQuery();
         
            loadPropertiesFromDataSet(dataSet);
        }
        catch(Exception exception)
        {
            // A query failure is only logged, so the instance still exists with whatever rows
            // loaded before the failure, and initialize does not retry.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProperties/tcProperties", exception.getMessage()), exception);
        }
    }

    public static tcProperties initialize(tcDataProvider dataProvider)
    {
        // Once an instance exists, later calls return it and ignore their dataProvider argument.
        if(coThis != null)
            return coThis;
        Class lockClass;
        if(tcPropertiesClass == null)
        {
            lockClass = classForName("com.selmedor.xl.dataobj.util.tcProperties");
            tcPropertiesClass = lockClass;
        } else
        {
            lockClass = tcPropertiesClass;
        }
        synchronized(lockClass)
        {
            // This second check inside the lock stops two threads that both saw null from building
            // two instances.
            if(coThis != null)
                return coThis;
            coThis = new tcProperties(dataProvider);
        }
        return coThis;
    }

    public static boolean hasKeyword(String s)
    {
        if(coThis == null)
            return false;
        if(coThis.ioProperties == null)
            return false;
        else
            return coThis.ioProperties.containsKey(s);
    }

    public static String getValue(String s)
    {
        if(coThis == null)
            return null;
        if(coThis.ioProperties == null)
            return null;
        else
            return coThis.ioProperties.getProperty(s);
    }

    /**
     * The second argument is returned when there is no instance yet, or when the keyword is absent
     * from both the loaded rows and the system properties.
     */
    public static String getValue(String s, String s1)
    {
        if(coThis == null)
            return s1;
        if(coThis.ioProperties == null)
            return s1;
        else
            return coThis.ioProperties.getProperty(s, s1);
    }

    private void loadPropertiesFromDataSet(tcDataSet dataSet)
        throws tcDataSetException
    {
        for(int i = 0; i < dataSet.getRowCount(); i++)
        {
            dataSet.goToRow(i);
            // setProperty replaces any earlier value for the keyword, which is how group and user
            // rows override system rows.
            ioProperties.setProperty(dataSet.getString("pty_keyword"), dataSet.getString("pty_value"));
        }

    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classNotFoundException)
        {
            // A missing class surfaces as an unchecked error, so initialize declares no checked
            // exception.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}

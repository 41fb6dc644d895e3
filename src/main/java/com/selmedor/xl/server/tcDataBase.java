/*
 * Server-side database object that extends the dataaccess tcDataBase, ties each instance to a
 * calling user, and answers user-specific queries. The constructor decides how the user is known.
 * Under a MessageDrivenContext the argument is a user key whose login is looked up; otherwise the
 * argument is the login. In that case getUser resolves the key later and memoises it in m_user_key
 * and in a shared cache. getMemberOfList expands a user's groups through nested group links, and
 * getPropertyValue reads one pty value; both use the superclass readStatement.
 */
package com.selmedor.xl.server;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.server._tcDataBaseIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Iterator;
import java.util.TreeSet;

import javax.ejb.EJBContext;
import javax.ejb.MessageDrivenContext;

public abstract class tcDataBase extends com.selmedor.xl.dataaccess.tcDataBase
    implements tcOrbServerObject, _tcDataBaseIntfOperations
{
  
    public static String isPWord = "CRBASE";
    private boolean ibIsCommandLineApp;
    private EJBContext sessionContext = null;
    /**
     * Numeric user key as a string. The constructor sets it only for message-driven requests;
     * otherwise the first getUser call fills it.
     */
    private String m_user_key = null;
    private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

    public tcDataBase(EJBContext sessionContext,String m_user_key)
    {        
        super(sessionContext);
        ibIsCommandLineApp = false;
        this.sessionContext = sessionContext;
        //If the request is from MDB, the context would be MessageDrivenContext.
        if (sessionContext instanceof MessageDrivenContext) {
            this.m_user_key = m_user_key;
            tcDataSet dataSet = new tcDataSet();
            try
            {
                // Long.parseLong rejects a non-numeric key. That NumberFormatException, like the
                // no-row RuntimeException below, is rethrown by the catch as a RuntimeException
                // carrying only its toString text.
                dataSet.setQuery(this, "select usr_login from usr where USR_KEY="+Long.parseLong(this.m_user_key.trim()));  
                dataSet.executeQuery();
                if(dataSet.getRowCount() > 0)
                    setUserLogin(dataSet.getString(0));
                else
                    throw new RuntimeException("Invalid user for key: " + this.m_user_key);
            }
            catch(Exception ex)
            {
                throw new RuntimeException(ex.toString());
            } 
        } else {
            //Otherwise the parameter carries the user login.
            setUserLogin(m_user_key);
        }
    }

    public void removeInstance()
    {
        try
        {
            // Failures on close are logged and swallowed, so removeInstance does not propagate
            // them.
            close();
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/removeInstance", exception.getMessage()), exception);
        }
    }

    public String getUser()
    	throws tcDataAccessException, tcDataSetException
    {        
        PreparedStatementUtil preparedStatementUtil = new PreparedStatementUtil();
        // A key already known, from the constructor or an earlier call, is returned without
        // touching the cache or the database.
        if(m_user_key != null)
        {
            return m_user_key;
        } else
        {
            String query = " select usr_key from usr where USR_LOGIN=? and USR_STATUS!='Deleted' ";
            // The cache key combines the query text with the upper-cased login, so logins
            // differing only in letter case share one entry.
            String cacheKey = query + getUserLogin().toUpperCase();
            String userKey;
            if((userKey = (String)CacheUtil.getCachedObject(cacheKey, "RecordExists")) != null)
            {
                m_user_key=userKey;
                return userKey;
            } else
            {                
                tcDataSet dataSet = new tcDataSet();                
                preparedStatementUtil.setStatement(getDataBase(), query);
                preparedStatementUtil.setString(1, getUserLogin().toUpperCase());
                preparedStatementUtil.execute(1);
                dataSet = preparedStatementUtil.getDataSet();                
                try
                {
                    if(dataSet.getRowCount() > 0)
                    	
                    {
                        // The key in column 0 becomes its decimal string, e.g. 1042 becomes
                        // "1042", and is stored in both the field and the RecordExists cache.
                        userKey = (new StringBuffer()).append("").append(dataSet.getLong(0)).toString();
                        m_user_key= userKey ;
                        CacheUtil.putObjectIntoCache(cacheKey, userKey, "RecordExists");
                    } else
                    {
                        // Finding no login whose status is not Deleted is an error. The message
                        // names the caller principal, and the exception is logged here and again
                        // by the catch below before being rewrapped.
                        RuntimeException runtimeException = new RuntimeException("Invalid user found: " + getEJBContext().getCallerPrincipal().getName());
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getUser", runtimeException.getMessage()), runtimeException);
                        throw runtimeException;
                    }
                }
                catch(Exception exception)
                {
                	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getUser", exception.getMessage()), exception);
                    throw new RuntimeException(exception.toString());
                }                
                return userKey;
            }
        }
    }
    
    // Returns the user's group keys, including groups reached through nested group membership.
    public String getMemberOfList(String user_key)
    {
        
    	try {
    		 TreeSet groupKeys = new TreeSet();
    	        TreeSet rTreeSet = null;
    	        String groupQuery = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, usg usg where ugp.ugp_key=usg.ugp_key ";
    	        if(user_key == null || user_key.trim().equals(""))
    	        {
    	            // A blank key still issues the group query, with a condition that matches no
    	            // rows, and then returns an empty string.
    	            super.readStatement((new StringBuffer()).append(groupQuery).append("and 1=2").toString());
    	            return "";
    	        }
    	        long userKey = Long.parseLong(user_key.trim());
    	        tcDataSetData groupData = super.readStatement((new StringBuffer()).append(groupQuery).append("and usg.usr_key=").append(userKey).toString());
    	        for(int i = 0; i < groupData.ioData.length; i++)
    	        {
    	            Long groupKey = (Long)groupData.ioData[i].ioValues[0];
    	            if(groupKey != null)
    	                groupKeys.add(groupKey);
    	        }

    	        // rTreeSet is the frontier: groups found in the last round whose own linked groups
    	        // have not been queried yet.
    	        rTreeSet = (TreeSet)groupKeys.clone();
    	        while(!rTreeSet.isEmpty()) 
    	        {
    	            StringBuffer nestedGroupQuery = new StringBuffer();
    	            nestedGroupQuery.append("select distinct ugp.ugp_key, ugp.ugp_name from ");
    	            nestedGroupQuery.append("ugp ugp, gpg gpg ");
    	            // Selects groups linked in gpg whose gpg_ugp_key is one of the frontier keys.
    	            nestedGroupQuery.append("where ugp.ugp_key = gpg.ugp_key and gpg.gpg_ugp_key in (");
    	            int i=0;
    	            Iterator iterator = rTreeSet.iterator();
    	            do
    	            {
    	                if(!iterator.hasNext())
    	                    break;
    	                // The flag i only skips the comma before the first key, so a frontier of 3
    	                // and 8 gives in (3, 8).
    	                if(i > 0)
    	                    nestedGroupQuery.append(", ");
    	                else
    	                	i++;
    	                nestedGroupQuery.append((Long)iterator.next());
    	                
    	            } while(true);
    	            nestedGroupQuery.append(")");
    	            rTreeSet = new TreeSet();
    	            tcDataSetData nestedData = super.readStatement(nestedGroupQuery.toString());
    	            for(int j = 0; j < nestedData.ioData.length; j++)
    	            {
    	                // A null group key here throws, which lands in the catch and makes the
    	                // method return null.
    	                Long nestedKey = new Long(((Long)nestedData.ioData[j].ioValues[0]).longValue());
    	                // Only keys not seen before enter the next frontier, which ends cycles.
    	                // Take direct group 5 with links 5 to 7 and 7 to 5: round one adds 7,
    	                // round two finds only 5, which is already present, and the loop stops
    	                // with 5 and 7.
    	                if(!groupKeys.contains(nestedKey))
    	                {
    	                    groupKeys.add(nestedKey);
    	                    rTreeSet.add(nestedKey);
    	                }
    	            }

    	        }
    	        StringBuffer rStringBuffer = new StringBuffer();
    	        int i=0;
    	        Iterator groupKeyIterator = groupKeys.iterator();
    	        // The TreeSet yields keys in ascending numeric order, joined by comma and space,
    	        // e.g. "5, 7".
    	        for(; groupKeyIterator.hasNext(); rStringBuffer.append((Long)groupKeyIterator.next()))
    	            if(i > 0)
    	                rStringBuffer.append(", ");
    	            else
    	            	i++;    	        
    	        return rStringBuffer.length() > 0 ? rStringBuffer.toString() : "";
    	      	  
    		
    		
    	} catch (Exception ex) {
    		// Any failure is logged and gives null, unlike the empty string returned for a blank
    		// key.
    		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getMemberOfList", ex.getMessage()), ex);
    		return null;
			
		}
        
    }

    public void subClassConnect(Object dataBase, String s)
        throws tcDataAccessException
    {
        // The exact runtime class name is compared, so a subclass of that class does not match,
        // and code 1020 is passed to createException.
        if(!dataBase.getClass().getName().equals("com.selmedor.xl.dataobj.tcDataBase"))
            tcDataAccessExceptionUtil.createException(1020);
    }

    private void register()
    {
    }

    public void setApplicationMode(boolean pibIsCommandLineApp)
    {
        super.setApplicationMode(pibIsCommandLineApp);
    }

    public boolean isConsoleApplication()
    {
        return ibIsCommandLineApp;
    }

    private String getPropertyValue(String propertyKeyword)
        throws tcDataAccessException
    {
        String propertyValue = null;
        // Single quotes in the keyword are doubled before it is placed inside the literal.
        tcDataSetData propertyData = super.readStatement((new StringBuffer()).append("select pty_key , pty_value from pty where pty_keyword = '").append(propertyKeyword == null ? null : propertyKeyword.replace("'", "''")).append("'").toString());
        // pty_value is read only when exactly one row matches; no rows give code 1056 and several
        // rows give 1057.
        if(propertyData.ioData.length == 0)
            tcDataAccessExceptionUtil.createException(1056);
        else
        if(propertyData.ioData.length > 1)
        {
            tcDataAccessExceptionUtil.createException(1057);
        } else
        {
            propertyValue = (String)propertyData.ioData[0].ioValues[1];
            // A stored null value comes back as an empty string.
            if(propertyValue == null)
                propertyValue = "";
        }
        return propertyValue;
    }
    
    public void setEJBContext(EJBContext context) {
        this.sessionContext = context;
    }

    public EJBContext getEJBContext() {
        return this.sessionContext;
    }    

}

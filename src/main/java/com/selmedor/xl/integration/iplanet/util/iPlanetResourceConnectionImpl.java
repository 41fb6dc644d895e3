/*
 * Serves as a pooled ResourceConnection that opens LDAP contexts through JNDI. createConnection
 * builds a JNDI environment from the IT resource parameter map, opens a DirContext and an
 * LdapContext from that same environment, and returns itself. isValid reports only whether the
 * directory context exists. closeConnection closes both contexts and logs failures instead of
 * throwing. getDirContext and getLDAPContext hand out the contexts, typed as Context.
 */
package com.selmedor.xl.integration.iplanet.util;

import com.oracle.oim.gcp.exceptions.ResourceConnectionCloseException;
import com.oracle.oim.gcp.exceptions.ResourceConnectionCreateException;
import com.oracle.oim.gcp.exceptions.ResourceConnectionValidationxception;
import com.oracle.oim.gcp.resourceconnection.ResourceConnection;

import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

public class iPlanetResourceConnectionImpl implements ResourceConnection {
    private DirContext directoryContext;
    private LdapContext ldapContext;
    /**
     * The logger name is fixed, so every pooled connection logs to the same category.
     */
    private ConnectorLogger logger = new ConnectorLogger("XL_INTG.SJSDS");;
    private String sClassName = this.getClass().getName();
    
    /**
     * These constants are the keys read from the parameter map passed to createConnection.
     */
    private static final String sSERVER_ADDRESS = "Server Address";
    private static final String sPORT_NUMBER = "Port";
    private static final String sBACKUP_SERVER_URL = "Backup Servers URL";
    private static final String sUSE_SSL = "SSL";
    private static final String sADMIN_LOGIN = "Admin Id";
    private static final String sADMIN_PWD = "Admin Password";
    private static final String sROOT_CONTEXT = "Root DN";
    private static final String sLDAP_CON_TIME_OUT = "LDAP Connection TimeOut";
    /**
     * Sentinel value of the backup servers parameter that means no backup URLs are appended.
     */
    private static final String sNONE_STR = "[NONE]";

    
    
    /**
     * The LDAP context is closed before the directory context. An exception from the first close
     * skips the second, and the error is only logged. The fields keep their references, so isValid
     * still returns true afterwards.
     */
    public void closeConnection() throws ResourceConnectionCloseException 
    {    
        
        String sMethodName = "closeConnection()";
        logger.setMethodStartLog(sClassName, sMethodName);  
        
        try {
                    
            if (ldapContext != null)
            {
                ldapContext.close();
                logger.debug(sClassName,sMethodName,"Closed Initial Directory Context for SJSDS Pool Connection : " + this.hashCode());
            }
            if (directoryContext != null)
            {  
                directoryContext.close();
                logger.debug(sClassName,sMethodName,"SJSDS Pool Connection : " + "[CLOSED] " + this.hashCode());
            }
               
        } catch (Exception e) {
            logger.error(sClassName,sMethodName,"Error Occured While Closing SJSDS Pool Connection : " + this.hashCode() + " : " + e.getMessage());
        } 
        logger.setMethodFinishLog(sClassName,sMethodName); 
    }
    
    
    
    
    public ResourceConnection createConnection(HashMap hmIConnParams) throws ResourceConnectionCreateException    
    {
        String sMethodName = "createConnection()";
        logger.setMethodStartLog(sClassName,sMethodName);
        Hashtable htconDiContext = new Hashtable();        
        int isSsl = 0;       
        
        String sServer = (String) hmIConnParams.get(sSERVER_ADDRESS);
        String sPort = (String) hmIConnParams.get(sPORT_NUMBER);
        String sBackUpServerURLs = (String) hmIConnParams.get(sBACKUP_SERVER_URL);        
        String sAdminId = (String) hmIConnParams.get(sADMIN_LOGIN);
        String sAdminPwd = (String) hmIConnParams.get(sADMIN_PWD);
        String sRootDN = (String) hmIConnParams.get(sROOT_CONTEXT);
        String sProviderURL = "ldap://" + sServer + ":" + sPort + "/";
        String sUseSsl = (String) hmIConnParams.get(sUSE_SSL);
        // The port is parsed before the null and empty checks, so a missing or non-numeric port
        // throws NumberFormatException here rather than ResourceConnectionCreateException.
        int iPort = new Integer(sPort).intValue();
        
         // For SSL
         if(sUseSsl.equalsIgnoreCase("TRUE"))
         {
             // The SSL value is compared case-insensitively, so "TRUE" and "true" both enable SSL.
             // A missing SSL entry makes this comparison throw.
             isSsl = 1;
         }     
                
        
        // Failed checks are only logged; execution continues and the connection attempt below is
        // still made. Valid ports are 1 to 65535.
        if ((sServer == null || sPort == null || sRootDN == null || sAdminId == null || sAdminPwd == null) || (sServer.length() == 0 || sPort.length() == 0 || sRootDN.length() == 0 || sAdminId.length() == 0 || sAdminPwd.length() == 0))
        {
            logger.error(sClassName,sMethodName,"Null Arguments passed for connection variables");
        }
        else if (iPort < 1 || iPort > 65535)
        {
            logger.error(sClassName,sMethodName,"Invalid Arguments passed for connection variables, Port is not in the Range (1 to 65535)");
        }
        
        // Selects the JNDI LDAP provider bundled with the JDK.
        htconDiContext.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
        
        if(!sBackUpServerURLs.equalsIgnoreCase(sNONE_STR))
        {
            sProviderURL = sProviderURL + " " +sBackUpServerURLs;
        }
        htconDiContext.put("java.naming.provider.url", sProviderURL);
        htconDiContext.put("java.naming.security.principal", sAdminId);
        htconDiContext.put("java.naming.security.credentials", sAdminPwd);
        if (hmIConnParams.get(sLDAP_CON_TIME_OUT) != null)
        {
            // Passed through as given; the JNDI LDAP provider reads it as milliseconds. When it is
            // absent, the provider's default connect behaviour applies.
            htconDiContext.put("com.sun.jndi.ldap.connect.timeout", (String) hmIConnParams.get(sLDAP_CON_TIME_OUT));
        }
             
         if (isSsl != 0)
         {
             // Requests SSL for every URL in the provider list.
             htconDiContext.put("java.naming.security.protocol", "ssl");
             logger.debug(sClassName,sMethodName,"SSL option is selected in ITResource");
         }
         else
         {
             logger.debug(sClassName,sMethodName,"SSL option is not selected in ITResource");
         }
         
         //Trying to Establish the connection...
        try
        {  
            // Two separate connections are opened with the same environment. If the second fails,
            // directoryContext stays set from the first while the create exception is thrown.
            directoryContext = new InitialDirContext(htconDiContext);        
            ldapContext = new InitialLdapContext(htconDiContext, null);           
            logger.debug(sClassName, sMethodName, "SJSDS Pool Connection : " + "[CREATED] " + this.hashCode());
            
        }
        catch(Exception e)
        {        
            logger.error(sClassName, sMethodName, "Error Occured While Creating SJSDS Connection Pool : " + e.getMessage());
            throw new ResourceConnectionCreateException(e);
        }
        
        logger.setMethodFinishLog(sClassName,sMethodName);
        // Returns this object itself, so the pool holds the instance whose fields now carry the
        // open contexts.
        return this;
    }
    

    public void heartbeat()
        throws ResourceConnectionValidationxception
    {      
        
    }    
    
    
    
    /**
     * Only tests that a directory context was created; no request is sent to the server.
     */
    public boolean isValid()
    {
        String sMethodName = "isValid()";
        logger.setMethodStartLog(sClassName,sMethodName);
        boolean isValid = false;        
        if (directoryContext != null)            
            isValid = true;        
        logger.debug(sClassName, sMethodName, "SJSDS Pool Connection : " + this.hashCode()+" [isValid] "+isValid);
        logger.setMethodFinishLog(sClassName,sMethodName);
        return isValid;        
    }
    
    
    
    
    /**
     * Returned as Context, so callers must cast it to use directory operations.
     */
    public Context getDirContext()
    { 
            return this.directoryContext;        
    }
   
    
    
    
    /**
     * Returned as Context, so callers must cast it to LdapContext to use LDAP controls.
     */
    public Context getLDAPContext()
    { 
           return this.ldapContext;        
    }
  
    
}

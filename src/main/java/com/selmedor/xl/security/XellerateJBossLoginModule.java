/*
 * Plugs into the JBoss username/password login module base class, supplying no password of its own
 * and a single "Roles" group per user. A user named "unknown", compared ignoring case, gets an
 * empty group. Any other name gets a group holding the "User" principal.
 */
package com.selmedor.xl.security;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.security.Principal;
import java.security.acl.Group;

import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.spi.UsernamePasswordLoginModule;

public class XellerateJBossLoginModule  extends UsernamePasswordLoginModule {

    private static Logger logger= Logger.getLogger("Xellerate.Server");
    
    protected String getUsersPassword() {
    	String methodName = "XellerateJBossLoginModule:getUsersPassword";
    	logger.debug(LoggerMessages.getMessage(
    						"EnteredMethodDebug", methodName));
        // No password of its own: stacked with useFirstPass it takes the user a module before it logged in.
        return null;
    }
    
    
    protected Group[] getRoleSets() {
        String methodName = "XellerateJBossLoginModule:getRoleSets";
        logger.debug(LoggerMessages.getMessage(
                    "EnteredMethodDebug", methodName));
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", 
                methodName,"getUsername()",getUsername()));

        // The unauthenticated name gets a "Roles" group with no members, so it carries no role.
        if (getUsername().equalsIgnoreCase("unknown")) {
            logger.debug(LoggerMessages.getMessage(
                    "UserNotAuthenticatedInfo", "unknown")); 
            SimpleGroup sg = new SimpleGroup("Roles");
            Group[] groups = new Group[] { sg };
            return groups;
        }
        // The group returned always holds exactly one principal, "User", whatever the user name.
        SimpleGroup sg = new SimpleGroup("Roles");
        Group[] groups = new Group[]{sg};
        
        // Every authenticated user gets the User role
        Principal tempPrincipal = new SimplePrincipal("User");
        sg.addMember(tempPrincipal);          
        return groups;
    }

}

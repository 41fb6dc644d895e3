/*
 * Removes from OIM the groups that stand for ORM roles no longer present on ORM. execute gathers
 * the ids of ORM business roles and IT roles through two paged remote searches, then loads the OIM
 * groups keyed by ORM key. It subtracts the ORM ids from those keys and passes the OIM ids of what
 * remains to removeOIMGroups. Connection settings and system credentials are inherited fields read
 * by each search. A null from either search ends the run before anything is removed.
 */
package oracle.iam.rm.imframework.scheduledTasks;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import oracle.iam.rm.imframework.util.IntegrationUtilities;
import oracle.iam.rm.imframework.util.PageRow;
import oracle.iam.rm.server_api.AttributeFilterCriterion;
import oracle.iam.rm.server_api.ColumnMapping;
import oracle.iam.rm.server_api.ColumnSet;
import oracle.iam.rm.server_api.CriterionSet;
import oracle.iam.rm.server_api.IdentityToken;
import oracle.iam.rm.server_api.Server;
import oracle.iam.rm.server_api.ServerException;
import oracle.iam.rm.server_api.ServerHome;
import oracle.iam.rm.server_api.ServerPaginatedResultSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Scheduled Role Reconciliation Task for ORM Integration.
 * Roles that have been found on OIM but NOT on ORM should be DELETED from OIM. 
 * ORM Business Roles and IT Roles are represented as Group entities on OIM.
 */

public class ScheduledRoleReconciliation extends ScheduledIntegrationTask{
    
    private static final Log LOG = LogFactory.getLog(ScheduledRoleReconciliation.class);

    public void execute() {
        initialize();

        // Get all ORM business roles
        Set<java.io.Serializable> ormRoleSet = new HashSet<java.io.Serializable>();
        ormRoleSet = retrieveRolesFromORM("BusinessRole");
        // Null means the search failed and was logged, and stopping here keeps an unknown ORM
        // state from marking every OIM group as a zombie.
        if (ormRoleSet == null) return;// something bad happened.
        
        Set<java.io.Serializable> ormITRoleSet = retrieveRolesFromORM("ItRole");
        if (ormITRoleSet == null) return;

        // Keys are ORM role keys and values are the OIM group ids that removeOIMGroups needs, as
        // the lookup in the loop below shows.
        Map<java.io.Serializable,java.io.Serializable> oimGroups = retrieveGroupsFromOIM();
        // The keys are copied into a separate set because keySet is a view backed by the map, so
        // removeAll on it would delete entries from oimGroups and break the id lookups later.
        Set<java.io.Serializable> oimZombies = new HashSet<java.io.Serializable>();        
        Set<java.io.Serializable> allOimGroupsWithORMIDs = oimGroups.keySet();
        oimZombies.addAll(allOimGroupsWithORMIDs);
        
        // These loops only log, but the casts require every id to be a Long.
        Iterator<java.io.Serializable> iter = ormRoleSet.iterator();
        Long currentroleId;
        while(iter.hasNext()) {
            currentroleId = (Long)iter.next();
            LOG.debug("ORM Business Role found = " + currentroleId.longValue());
        }
        iter = ormITRoleSet.iterator();
        while(iter.hasNext()) {
            currentroleId = (Long)iter.next();
            LOG.debug("ORM IT Role found = " + currentroleId.longValue());
        }
        LOG.debug("OIM found " + oimGroups.size() + " ORM-representing groups " +
                        "\nORM found "  + ormRoleSet.size() + " business roles and " + ormITRoleSet.size() + " IT Roles");

        // Since we don't differentiate between the 2 types of roles on OIM, consolidate roles into a single id set.
        ormRoleSet.addAll(ormITRoleSet);
        
        // Example: with OIM keys {10, 11, 12}, business roles {10} and IT roles {12}, the merged
        // ORM set is {10, 12}, which leaves the zombie {11}. Matching relies on Long.equals, so
        // both sides must hold Long values.
        oimZombies.removeAll(ormRoleSet);// This leaves the group IDs that no longer exists on ORM 
        LOG.debug("This leaves " + oimZombies.size() + " zombies to be removed from OIM");
        
            
        iter = oimZombies.iterator();
        // The array is sized from the zombie set, so the loop fills each slot exactly once.
        long[] zombieOIMIDs = new long[oimZombies.size()];
        int i = 0;
        // Map each zombie's ORM key to its OIM group id.
        while (iter.hasNext()) {
            Long ormKeyOnOIM = (Long)iter.next();
            LOG.debug("About to remove the OIM zombie with ORM key " + ormKeyOnOIM);
            // Every zombie key came from oimGroups, so get finds its entry, and the Long it
            // returns is unboxed into the array.
            zombieOIMIDs[i++] = (Long)oimGroups.get(ormKeyOnOIM);
        }
        LOG.info ("OIM-ORM role reconciliation in progress. Removing all " +
            zombieOIMIDs.length + " previously deleted ORM roles from OIM.");
        
        // This receives an empty array when ORM still holds every role known to OIM.
        removeOIMGroups(zombieOIMIDs);
    }

    
    /**
     * Runs one remote search for roles of the given type and returns their entity unique ids as
     * Long values. It returns null when a listed exception is caught before the result set is
     * allocated. Failures are logged at warn level and not rethrown.
     */
    private Set<java.io.Serializable> retrieveRolesFromORM(String roleType) {
        Server server = null;
        IdentityToken identityToken = null;
        Set<java.io.Serializable> roleSet = null;

        // Establish search parameters:
        String definitionId = "bizlogic.webui";
        // The operation name is built from the argument, e.g. "ItRole" gives "findItRole".
        String operationId = "find" + roleType;

        int PAGE_SIZE = 640;

        CriterionSet whereRoleExistsOnORM = new CriterionSet();
        ColumnMapping[] columnMappings = null;
        
        String entityName = "";
        
        // The type is matched without regard to case against the entity name used in both the
        // filter and the key lookup. Any other type leaves the entity name empty.
        if (roleType.equalsIgnoreCase("businessrole")){
            entityName = "businessRole";
        } else if (roleType.equalsIgnoreCase("itrole")){
            entityName = "itRole";
        }

        whereRoleExistsOnORM.setCriteria(entityName, new AttributeFilterCriterion(entityName,"roleType",null,"is not null"));
        // No columns are requested, because each id is read from the row's entity key instead.
        columnMappings = new ColumnMapping[]{};
         
        ColumnSet columnSet = new ColumnSet(columnMappings, null, PAGE_SIZE);
              
       try
        {
            // The factory and provider URL are added only when set; otherwise InitialContext takes
            // its defaults from the JNDI environment.
            Properties  envProp = new Properties();
                    //initialise the Properties object with the context factory and provider url parameters   
            if (initialContextFactory != null) {
                envProp.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
            }
            if (providerURL != null) {
                envProp.put(Context.PROVIDER_URL, providerURL);
            }
                //Create the initial context
            Context  initialContext = new InitialContext(envProp);

            LOG.info("Calling EJB Externally...");
            Object  homeObject  =  initialContext.lookup(alternateJNDIPath);
            LOG.info("Server Object looked up:" + homeObject.toString());

            // PortableRemoteObject.narrow checks and converts the looked-up stub to ServerHome
            // before the cast.
            ServerHome serverHome = (ServerHome) PortableRemoteObject.narrow(homeObject, ServerHome.class);
            LOG.info("Got the ServerHome: " + serverHome.toString());
            server = (Server) serverHome.create();
            LOG.info("Got the Server too...: " + server.toString());

            //Now we have the server, we need to get the ORM Identity Token for the system user
            identityToken = server.authenticateSystemUser(ormSystemUsername, ormSystemPassword.toString());
                LOG.debug("ORM System ID found: " + identityToken.getPresentationName() + " "
                    + definitionId + " " + operationId);
                
            ServerPaginatedResultSet serverPaginatedResultSet = server.search(identityToken, definitionId, operationId, whereRoleExistsOnORM, columnSet, -1L);
                /*
                 * now map the serverPaginatedResultSet to the pageRow structure so we can work 
                 * with the IDs. 
                 */
                int totalPageCount = serverPaginatedResultSet.getTotalPageCount();
                int totalRowCount = serverPaginatedResultSet.getTotalRowCount();
                // The page size reported by the result set, not PAGE_SIZE, drives the paging
                // below.
                int pageSize = serverPaginatedResultSet.getPageSize();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Scheduled full role reconciliation found " + totalPageCount + " pages and "
                              + totalRowCount + " total rows on ORM with a page size of " + pageSize );
                }
                /*
                 * Start from a clean set sized for all pages.
                 */
                int INITIAL_TOTAL_SPACE = (totalPageCount * pageSize);
                // The capacity assumes every page is full, e.g. 3 pages of 640 give 1920.
                roleSet = new HashSet<java.io.Serializable>(INITIAL_TOTAL_SPACE);
                PageRow pageRow;
                int rowCount, page, row;
                for (page = 0; page < totalPageCount; page++) {
                    // The row count for each page comes from IntegrationUtilities, using the page
                    // index and the totals above, rather than assuming every page holds pageSize
                    // rows.
                    rowCount = IntegrationUtilities.getCurrentPageRowCount(page, totalPageCount, totalRowCount, pageSize);
                    for (row = 0; row < rowCount; row++) {
                        pageRow = IntegrationUtilities.getPageRow(serverPaginatedResultSet, page, row);
                        // Each id is boxed as a Long so it compares equal to the Long keys of the
                        // OIM group map in execute.
                        roleSet.add(new Long(pageRow.getEntityKey(entityName).getUniqueId()));
                    } //end for row
                 } //end for page
        } catch (java.rmi.RemoteException  e) {
            LOG.warn("Failure contacting ORM server: " + e, e);
        } catch (javax.naming.NamingException e) {
           LOG.warn("Failure in JNDI lookup of ORM services: " + e ,e);
        }  catch (javax.ejb.CreateException e) {
          LOG.warn("Failure instantiating a remote EJB when contacting ORM: " + e, e);
        }  catch (javax.security.auth.login.LoginException e) {
            LOG.warn("Failure logging into the ORM server: " + e , e);
        } catch (ServerException  e) {
            LOG.warn("General failure invoking ORM services: " + e , e);
        } 

        return roleSet;
    }
}

package oracle.iam.rm.imframework.scheduledTasks;

import java.util.HashSet;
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
 * Scheduled full User Reconciliation Task.
 * 
 */
public class ScheduledFullUserReconciliation extends ScheduledUserReconciliation {
    private static final Log LOG = LogFactory.getLog(ScheduledFullUserReconciliation.class);

    /**
     * Implementation of full user reconciliation.
     * <p>
     * Synchronizes deleted user data between ORM and OIM.
     * <p>
     * 
     * This routine first builds a list of the OIM ids of all user entities present
     * on ORM, a list of all active users on OIM 
     * <p>
     * Finally, the ORM users without an active OIM record are passed to <code>sendDeletedUserData</code>.
     */
    public void execute() {
        // Runs the incremental user reconciliation first, which also calls initialize(), so
        // connection settings and credentials are set before the ORM lookup below.
        super.execute();
        
    /*
     * To perform this synchronization, we first need the complete list of ORM users with OIM ID.
     */
        Set<java.io.Serializable> ormUsers = getUsersFromORM();
        // A null set means the ORM query failed; stopping here avoids treating every OIM user as
        // missing and deleting all ORM users.
        if (ormUsers == null) return;
        LOG.info("Found set of users with OIM IDs on ORM with a count of: " + ormUsers.size());

        /*
         * Now we need the complete list of active users on OIM
         */
        Set<java.io.Serializable> activeOIMUsers = retrieveUserKeysFromOIM("active");
        LOG.info (" Active OIM users: " + activeOIMUsers.size());

        /*
         * Reconcile the two lists
         */
        ormUsers.removeAll(activeOIMUsers);
        LOG.info("Count of ORM users with OIM IDs for which there is no corresponding OIM record: " + ormUsers.size());
        
        /*
         * Now remove the deleted records from ORM.
         */
        try {
            LOG.info("OIM-ORM user reconciliation in progress. Removing " +
                ormUsers.size() + " deleted OIM Users from ORM.");
            // The final true argument is passed through as is; any failure here is logged and the
            // task ends without rethrowing.
            sendDeletedUserData(ormUsers, ormSystemUsername, ormSystemPassword, true);
            LOG.info("Finished full OIM-ORM reconciliation.");
        } catch (Exception exception) {
                LOG.warn("Error sending deleted users from OIM to ORM" +exception , exception);
        }
        
    }

    /**
     * Builds a list of the OIM IDs of all user entities present on ORM.
     * 
     * @return a set of <code>java.io.Serializable</code> containing  User IDs (or <code>null</code> if the set was not retrieved successfully).
     */
    @SuppressWarnings("unchecked")
    private Set<java.io.Serializable> getUsersFromORM() {
        // Stays null unless the search completes, so callers can tell a failed lookup from an
        // empty result.
        Set<java.io.Serializable> userList = null;

        // Establish search parameters:
        String definitionId = "bizlogic.webui";
        String operationId = "findPerson"; 
        int PAGE_SIZE = 640;

    /*
     * Search for all person records that carry an OIM id.
     */ 
        CriterionSet whereUserIsActive = new CriterionSet();
        // Only person records with a non-null oimId are returned; records never linked to OIM are
        // left out of reconciliation.
        whereUserIsActive.setCriteria("person", new AttributeFilterCriterion("person", "oimId", null, "is not null"));
        
        ColumnMapping[] columnMappings = {
            new ColumnMapping("oimId", "person", "oimId")
        };
        // Asks for 640 rows per page; the server's own page size, read back below, drives the
        // paging loop.
        ColumnSet columnSet = new ColumnSet(columnMappings, null, PAGE_SIZE);

        LOG.debug("In getUsersFromORM, alternateJNDIPath is " + alternateJNDIPath);
                /*
         * read the server end point from properties
         */
        try {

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

            Object  homeObject  =  initialContext.lookup(alternateJNDIPath);
            LOG.debug("ORM Server Object found: " + homeObject.toString());

            // Narrow to the EJB ServerHome and create a Server. 
            ServerHome serverHome = (ServerHome) PortableRemoteObject.narrow(homeObject, ServerHome.class);
            LOG.debug("ORM ServerHome found: " + serverHome.toString());
        
            Server server = serverHome.create();
            LOG.debug("ORM Server ID: " + server.toString());
            // Calls toString on the password, so a null ormSystemPassword throws
            // NullPointerException, which none of the catch blocks below handle.
            IdentityToken identityToken = server.authenticateSystemUser(ormSystemUsername, ormSystemPassword.toString());

            ServerPaginatedResultSet serverPaginatedResultSet = 
                server.search(identityToken, definitionId, operationId, whereUserIsActive, columnSet, -1L);

            /*
             * now map the serverPaginatedResultSet to the pageRow structure so we can work with the IDs.
             */
            int totalPageCount = serverPaginatedResultSet.getTotalPageCount();
            int totalRowCount = serverPaginatedResultSet.getTotalRowCount();
            int pageSize = serverPaginatedResultSet.getPageSize();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Scheduled full user reconciliation found " + totalPageCount + " pages and "
                          + totalRowCount + " total users on ORM with an OIM ID. Page size: " + pageSize );
            }

            /*
             * Allocate an (empty) new set sized for all pages.
             */
            int INITIAL_TOTAL_SPACE = (totalPageCount * pageSize);
            userList = new HashSet<java.io.Serializable>(INITIAL_TOTAL_SPACE);
            Long ormEntityKey;
            PageRow pageRow;
            int rowCount, page, row;
            for (page = 0; page < serverPaginatedResultSet.getTotalPageCount(); page++) {
                // The last page may hold fewer rows than pageSize; the helper returns the row
                // count for this page so getPageRow is never asked for a row that is not there.
                rowCount = IntegrationUtilities.getCurrentPageRowCount(page, totalPageCount, totalRowCount, pageSize);
                for (row = 0; row < rowCount; row++) {
                    pageRow = IntegrationUtilities.getPageRow(serverPaginatedResultSet, page, row);
                   ormEntityKey = (Long) pageRow.getColumnValue("oimId");
                 /*
                   * oimId values of 0 are skipped.
                   */
                    if (ormEntityKey.longValue() != 0) {
                        LOG.debug ("OIM user key found on ORM = " + ormEntityKey.longValue());
                        userList.add (ormEntityKey);
                    } else{
                        LOG.debug("OIM user key found on ORM with value 0");
                    }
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
 
        return userList;
    }
 
}

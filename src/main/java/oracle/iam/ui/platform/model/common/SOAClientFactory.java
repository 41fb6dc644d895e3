/*
 * Static helpers that build SOA workflow clients and workflow contexts. A remote workflow client
 * supplies the task query service. An admin context is authenticated with a principal and
 * credential read from the JPS credential store through a privileged MBean server. A user context
 * is obtained by authenticating on behalf of that user with the admin context, which is destroyed
 * right afterward. Nothing is cached: each call creates a new client, and contexts handed out can
 * be released through destroyBPELContext.
 */
package oracle.iam.ui.platform.model.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.bpel.services.workflow.client.IWorkflowServiceClient;
import oracle.bpel.services.workflow.client.IWorkflowServiceClientConstants;
import oracle.bpel.services.workflow.client.WorkflowServiceClientFactory;
import oracle.bpel.services.workflow.query.ITaskQueryService;
import oracle.bpel.services.workflow.verification.IWorkflowContext;
import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * SOA Client Factory.
 *
 */
public class SOAClientFactory {


    /** C-Tor. */
    public SOAClientFactory() {
        super();
    }


    /**
     * Get the BPEL client.
     *
     * @return returns a BPEL client
     */
    public static IWorkflowServiceClient getBPELClient() {

        // The client type string selects the remote workflow client from the factory; a new client
        // is requested on every call.
        String clientType = "REMOTE";
        IWorkflowServiceClient wfSvcClient = WorkflowServiceClientFactory.getWorkflowServiceClient(clientType);

        return wfSvcClient;
     }


    /**
     * Get the task query service.
     *
     * @return returns the task query service of the BPEL client
     */
    public static ITaskQueryService getTaskQueryService() {

        IWorkflowServiceClient client = SOAClientFactory.getBPELClient();
        ITaskQueryService querySvc = client.getTaskQueryService();

        return querySvc;
    }


    /**
     * Gets the bPEL Admin context.
     *
     * @return returns a BPEL admin context
     * @throws Exception the exception
     */
    public static IWorkflowContext getBPELAdminContext()  throws Exception {

        ITaskQueryService querySvc = SOAClientFactory.getTaskQueryService();

        // When no password credential was found, the credentials array is null and
        // getBPELCredentials throws NullPointerException before any authentication is attempted.
        Map<IWorkflowServiceClientConstants.CONNECTION_PROPERTY,String> properties = SOAClientFactory.getBPELCredentials();
        String ejbUserName = properties.get(IWorkflowServiceClientConstants.CONNECTION_PROPERTY.EJB_SECURITY_PRINCIPAL);
        String ejbCredential = properties.get(IWorkflowServiceClientConstants.CONNECTION_PROPERTY.EJB_SECURITY_CREDENTIALS);

        // The credential string becomes a char array because authenticate takes the password in
        // that form; the identity context string is passed unchanged.
        IWorkflowContext adminCtx = querySvc.authenticate(ejbUserName, ejbCredential.toCharArray(), "jazn.com");

        return adminCtx;
    }

    /**
     * Get the BPEL Context for the passed user.
     *
     * @param  userLogin the user login id
     * @return           returns a BPEL user context
     */
    public static IWorkflowContext getBPELUserContext(String userLogin)  throws Exception {

        IWorkflowContext adminCtx = null;
        ITaskQueryService querySvc = null;
        IWorkflowContext userCtx = null;
        try {
            // The admin context exists only to create the user context: the finally block destroys
            // it whether or not the on-behalf authentication succeeds, while the returned user
            // context is left to the caller.
            adminCtx = SOAClientFactory.getBPELAdminContext();
            querySvc = SOAClientFactory.getTaskQueryService();
            userCtx = querySvc.authenticateOnBehalfOf(adminCtx, userLogin);

        } finally {
            if (adminCtx != null) {
                querySvc.destroyWorkflowContext(adminCtx);
            }
        }

        return userCtx;

    }

    /**
     * Get the BPEL Context for the authenticated user.
     *
     * @return           returns a BPEL user context
     * @throws Exception the exception
     */
    public static IWorkflowContext getBPELLoggedInUserContext()  throws Exception {

        ITaskQueryService querySvc = SOAClientFactory.getTaskQueryService();
        // Returns the context of whichever user is already authenticated in the current request,
        // without needing admin credentials.
        IWorkflowContext userCtx = querySvc.getWorkflowContextForAuthenticatedUser();

        return userCtx;

    }


    /**
     * Maps principal to credentials[0] and credential to credentials[1], matching the
     * username-then-password order built by readSOAAdminCSFCredentials.
     */
    public static Map<IWorkflowServiceClientConstants.CONNECTION_PROPERTY,String> getBPELCredentials() throws Exception {

        String[] credentials = readSOAAdminCSFCredentials();

        Map<IWorkflowServiceClientConstants.CONNECTION_PROPERTY,String> properties = new HashMap<IWorkflowServiceClientConstants.CONNECTION_PROPERTY,String>();
        properties.put(IWorkflowServiceClientConstants.CONNECTION_PROPERTY.EJB_SECURITY_CREDENTIALS, credentials[1]);
        properties.put(IWorkflowServiceClientConstants.CONNECTION_PROPERTY.EJB_SECURITY_PRINCIPAL, credentials[0]);

        return properties;

      }


    /**
     * Uses a freshly obtained query service, so any context from this class can be destroyed here.
     */
    public static void destroyBPELContext(IWorkflowContext ctx)  throws Exception {
        ITaskQueryService querySvc = SOAClientFactory.getTaskQueryService();
        querySvc.destroyWorkflowContext(ctx);

    }


    /**
     * Get the BPEL admin credentials
     *
     * @return          returns the BPEL admin credentials
     * @throws Exception the Exception
     */
    public static  String[] readSOAAdminCSFCredentials() throws Exception{

        // Stays null when no store bean matches or none returns a PasswordCredential.
        String[] credentials = null;

        PortableMBeanFactory portableMBeanFactory = new PortableMBeanFactory();
        MBeanServer connection = portableMBeanFactory.getPrivilegedMBeanServer();

            // Every credential-store MBean found is asked for the same map and key; each one that
            // returns a PasswordCredential overwrites the array, so the last match wins.
            Set<ObjectName> objSet = connection.queryNames(new ObjectName("com.oracle.jps:type=JpsCredentialStore"), null);
            for (ObjectName objectName : objSet) {
                Object credential = connection.invoke(objectName, "getCredential",
                                                new Object[] { "oim", "SOAAdminPassword" },
                                                new String[] { new String("java.lang.String"),
                                                               new String("java.lang.String") });
                String username = null;
                String password = null;
                if (credential instanceof PasswordCredential) {
                    PasswordCredential passwordCS = (PasswordCredential)credential;
                    password = new String(passwordCS.getPassword());
                    username = passwordCS.getName();
                    credentials = new String[] { username, password };
                }

            }


       return credentials;
    }

}

/*
 * Stand-in for the workflow (BPEL) client's WorkflowServiceClientFactory (Oracle-made, not served). There
 * is no workflow server here: the client's query service checks a user's password through the JAAS login
 * configuration entry "WorkflowService": the JVM's login configuration's, else the one the server's security realm
 * gives (config/security-realm.properties: its authentication provider's login module, the provider initialized
 * with its MBean's settings as the application server does; with no such entry every authentication is refused), gives the
 * current request's user (ADFContext) a context of its own, and lets an authenticated context act for
 * another user. Tasks are those the server was handed (addTask) in this JVM; a task handed with a callback (as a
 * composite calls back the server that started it) hands the task to it when it is completed. The server keeps its
 * tasks across restarts: as it starts (start(), as a new JVM loads it) the request engine hands it back the tasks of
 * the requests awaiting approval.
 */
package oracle.bpel.services.workflow.client;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.adf.share.ADFContext;
import oracle.bpel.services.workflow.query.ITaskQueryService;
import oracle.bpel.services.workflow.verification.IWorkflowContext;

import weblogic.management.security.ProviderMBean;
import weblogic.security.spi.AuthenticationProvider;

public class WorkflowServiceClientFactory {
    public static final String LOGIN_CONFIGURATION = "WorkflowService";

    private static final Map<String, String> CONTEXTS = new ConcurrentHashMap<String, String>();

    private static final java.util.List<oracle.bpel.services.workflow.task.model.Task> TASKS =
        new java.util.concurrent.CopyOnWriteArrayList<oracle.bpel.services.workflow.task.model.Task>();

    private WorkflowServiceClientFactory() {
    }

    private static final Map<oracle.bpel.services.workflow.task.model.Task,
        java.util.function.Consumer<oracle.bpel.services.workflow.task.model.Task>> CALLBACKS =
        new ConcurrentHashMap<oracle.bpel.services.workflow.task.model.Task,
            java.util.function.Consumer<oracle.bpel.services.workflow.task.model.Task>>();

    /** Hands a task to the workflow server of this JVM. */
    public static void addTask(oracle.bpel.services.workflow.task.model.Task task) {
        TASKS.add(task);
    }

    /** Hands a task to the workflow server of this JVM; the callback gets it when it is completed. */
    public static void addTask(oracle.bpel.services.workflow.task.model.Task task,
                               java.util.function.Consumer<oracle.bpel.services.workflow.task.model.Task> callback) {
        CALLBACKS.put(task, callback);
        TASKS.add(task);
    }

    private static IWorkflowContext newContext(final String user) {
        final String token = UUID.randomUUID().toString();
        CONTEXTS.put(token, user);
        return new IWorkflowContext() {
            public String getUser() {
                return user;
            }

            public String getToken() {
                return token;
            }
        };
    }

    private static final ITaskQueryService QUERY_SERVICE = new ITaskQueryService() {
        public IWorkflowContext authenticate(final String user, final char[] password, String realm)
            throws LoginException {
            LoginContext lc = new LoginContext(LOGIN_CONFIGURATION, null, callbacks -> {
                for (Callback cb : callbacks) {
                    if (cb instanceof NameCallback) {
                        ((NameCallback)cb).setName(user);
                    } else if (cb instanceof PasswordCallback) {
                        ((PasswordCallback)cb).setPassword(password);
                    } else {
                        throw new UnsupportedCallbackException(cb);
                    }
                }
            }, realm());
            lc.login();
            return newContext(user);
        }

        public IWorkflowContext authenticateOnBehalfOf(IWorkflowContext adminContext, String user) {
            if (adminContext == null || !CONTEXTS.containsKey(adminContext.getToken())) {
                throw new IllegalStateException("Not an authenticated workflow context");
            }
            return newContext(user);
        }

        public IWorkflowContext getWorkflowContextForAuthenticatedUser() {
            if (!ADFContext.getCurrent().getSecurityContext().isAuthenticated()) {
                throw new IllegalStateException("No authenticated user");
            }
            return newContext(ADFContext.getCurrent().getSecurityContext().getUserName());
        }

        public void destroyWorkflowContext(IWorkflowContext context) {
            if (context != null) {
                CONTEXTS.remove(context.getToken());
            }
        }

        public java.util.List<oracle.bpel.services.workflow.task.model.Task> queryTasks(IWorkflowContext context,
            java.util.List displayColumns, java.util.List optionalInfo, AssignmentFilter assignmentFilter,
            String keywords, oracle.bpel.services.workflow.repos.Predicate predicate, Object ordering, int startRow,
            int endRow) throws oracle.bpel.services.workflow.WorkflowException {
            if (context == null || !CONTEXTS.containsKey(context.getToken())) {
                throw new oracle.bpel.services.workflow.WorkflowException("Not an authenticated workflow context");
            }
            java.util.List<oracle.bpel.services.workflow.task.model.Task> found =
                new java.util.ArrayList<oracle.bpel.services.workflow.task.model.Task>();
            for (oracle.bpel.services.workflow.task.model.Task task : TASKS) {
                if (predicate == null ||
                    (predicate.getColumn() == oracle.bpel.services.workflow.repos.TableConstants.WFTASK_IDENTIFICATIONKEY_COLUMN &&
                     String.valueOf(predicate.getValue()).equals(task.getIdentificationKey()))) {
                    found.add(task);
                }
            }
            return found;
        }

        public oracle.bpel.services.workflow.task.model.Task getTaskDetailsById(IWorkflowContext context, String taskId)
            throws oracle.bpel.services.workflow.WorkflowException {
            if (context == null || !CONTEXTS.containsKey(context.getToken())) {
                throw new oracle.bpel.services.workflow.WorkflowException("Not an authenticated workflow context");
            }
            oracle.bpel.services.workflow.task.model.Task task = getTask(taskId);
            if (task != null) {
                for (oracle.bpel.services.workflow.task.model.IdentityType assignee : task.getSystemAttributes().getAssignees()) {
                    if (assignee.getId().equalsIgnoreCase(CONTEXTS.get(context.getToken()))) {
                        return task;
                    }
                }
            }
            throw new oracle.bpel.services.workflow.WorkflowException("No task " + taskId + " for " + context.getUser());
        }
    };

    /** The login configuration that gives the entry "WorkflowService": the JVM's, else the server's security realm's. */
    private static Configuration realm() throws LoginException {
        try {
            if (Configuration.getConfiguration().getAppConfigurationEntry(LOGIN_CONFIGURATION) != null) {
                return Configuration.getConfiguration();
            }
        } catch (SecurityException e) {
            // the JVM has no login configuration
        }
        Properties settings = new Properties();
        try (java.io.InputStream in = WorkflowServiceClientFactory.class.getResourceAsStream("/config/security-realm.properties")) {
            settings.load(in);
            String provider = settings.getProperty(LOGIN_CONFIGURATION + ".provider");
            Class<?> mbeanType = Class.forName(settings.getProperty(LOGIN_CONFIGURATION + ".mbean"));
            Object mbean = Proxy.newProxyInstance(mbeanType.getClassLoader(), new Class<?>[] { mbeanType }, (p, m, args) -> {
                String value = settings.getProperty(LOGIN_CONFIGURATION + "." + m.getName().substring(3));
                return m.getReturnType() == boolean.class ? Boolean.valueOf(value) : value;
            });
            AuthenticationProvider authenticator = (AuthenticationProvider)Class.forName(provider).getConstructor().newInstance();
            authenticator.initialize((ProviderMBean)mbean, null);
            final AppConfigurationEntry entry = authenticator.getLoginModuleConfiguration();
            return new Configuration() {
                public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                    return LOGIN_CONFIGURATION.equals(name) ? new AppConfigurationEntry[] { entry } : null;
                }
            };
        } catch (Exception e) {
            throw (LoginException)new LoginException("No security realm: " + e).initCause(e);
        }
    }

    public static IWorkflowServiceClient getWorkflowServiceClient(String clientType) {
        return new IWorkflowServiceClient() {
            public ITaskQueryService getTaskQueryService() {
                return QUERY_SERVICE;
            }
        };
    }

    /** The task of the workflow server in this JVM with the task id, or null. */
    public static oracle.bpel.services.workflow.task.model.Task getTask(String taskId) {
        for (oracle.bpel.services.workflow.task.model.Task task : TASKS) {
            if (task.getSystemAttributes().getTaskId() != null && task.getSystemAttributes().getTaskId().equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    /** Ends a task with no outcome (its request withdrawn): nothing comes back and it can no longer be acted on. */
    public static void withdraw(oracle.bpel.services.workflow.task.model.Task task) {
        task.getSystemAttributes().setState("WITHDRAWN");
        CALLBACKS.remove(task);
    }

    /** Starts the workflow server: no tasks but those of the requests awaiting approval, handed back. */
    public static void start() {
        TASKS.clear();
        CALLBACKS.clear();
        CONTEXTS.clear();
        try {
            oracle.iam.request.impl.RequestLifeCycle.requestApprovals();
        } catch (RuntimeException e) {
            // no database to read the requests from (a client with no server)
            java.util.logging.Logger.getLogger(WorkflowServiceClientFactory.class.getName()).log(
                java.util.logging.Level.INFO, "No tasks handed back: " + e);
        }
    }

    static {
        start();
    }

    /** Ends a task with the outcome (APPROVE, REJECT) its assignee chose. */
    public static void complete(oracle.bpel.services.workflow.task.model.Task task, String outcome, String user) {
        task.getSystemAttributes().setOutcome(outcome);
        task.getSystemAttributes().setState("COMPLETED");
        java.util.function.Consumer<oracle.bpel.services.workflow.task.model.Task> callback = CALLBACKS.remove(task);
        if (callback != null) {
            callback.accept(task);
        }
    }
}

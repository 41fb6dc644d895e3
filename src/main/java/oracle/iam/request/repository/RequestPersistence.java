/*
 * Builds and registers, at most once per platform, an EclipseLink database session that maps
 * ApprovalPolicy to the APPROVAL_POLICY table. RequestRepository's constructor calls register, so
 * the session exists once the repository singleton has loaded on a host with an operational data
 * source.
 */
package oracle.iam.request.repository;

import oracle.iam.platform.Platform;
import oracle.iam.request.vo.ApprovalPolicy;

import org.eclipse.persistence.descriptors.RelationalDescriptor;
import org.eclipse.persistence.logging.SessionLog;
import org.eclipse.persistence.platform.database.OraclePlatform;
import org.eclipse.persistence.sessions.DatabaseLogin;
import org.eclipse.persistence.sessions.DatabaseSession;
import org.eclipse.persistence.sessions.JNDIConnector;
import org.eclipse.persistence.sessions.Project;
import org.eclipse.persistence.sessions.Session;

/**
 * The persistence session of the request engine's mapped classes (approval policies in
 * APPROVAL_POLICY) over the operational data source, registered as the platform's persistence
 * session when the host registered none.
 */
final class RequestPersistence {

    private RequestPersistence() {
    }

    /**
     * Synchronized so two callers cannot both see no session and each log in and register one.
     */
    static synchronized void register() {
        try {
            // Returning without an exception means a session is already registered. It is kept as
            // is, and none of the mappings below are added to it.
            Platform.getToplinkSession();
            return;
        } catch (IllegalStateException e) {
            // no session yet: the request engine's is made below
        }
        javax.sql.DataSource dataSource;
        try {
            dataSource = Platform.getOperationalDS();
        } catch (IllegalStateException e) {
            // no database here (a client JVM): the session is made where the server runs
            return;
        }
        DatabaseLogin login = new DatabaseLogin();
        login.setConnector(new JNDIConnector(dataSource));
        // Connections come from the data source's own pool, so the session borrows and returns
        // them instead of keeping its own.
        login.useExternalConnectionPooling();
        login.setPlatform(new OraclePlatform());
        Project project = new Project(login);
        // Each mapping ties an ApprovalPolicy field name to a column, so renaming a field there
        // requires changing its string here.
        RelationalDescriptor policy = new RelationalDescriptor();
        policy.setJavaClass(ApprovalPolicy.class);
        policy.setTableName("APPROVAL_POLICY");
        policy.setPrimaryKeyFieldName("APPROVAL_POLICY_KEY");
        policy.addDirectMapping("approvalPolicyKey", "APPROVAL_POLICY_KEY");
        policy.addDirectMapping("name", "NAME");
        policy.addDirectMapping("modelName", "MODEL_NAME");
        policy.addDirectMapping("policyLevel", "POLICY_LEVEL");
        policy.addDirectMapping("scopeType", "SCOPE_TYPE");
        policy.addDirectMapping("approvalScope", "APPROVAL_SCOPE");
        policy.addDirectMapping("priority", "PRIORITY");
        policy.addDirectMapping("approvalProcess", "APPROVAL_PROCESS");
        policy.addDirectMapping("rule", "RULE");
        project.addDescriptor(policy);
        DatabaseSession session = project.createDatabaseSession();
        session.setLogLevel(SessionLog.WARNING);
        // The session is logged in before it is registered, so no caller of Platform ever gets an
        // unconnected session.
        session.login();
        Platform.registerService(Session.class, session);
    }
}

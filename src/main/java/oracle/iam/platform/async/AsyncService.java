/*
 * Runs a submitted task at once on the calling thread. ContextManager.CALLER is switched to a
 * fixed principal for the duration and restored in a finally block, so the submitter's caller
 * comes back whether the task returns or throws.
 */
package oracle.iam.platform.async;

import java.security.Principal;

import oracle.iam.platform.context.ContextManager;

/**
 * Runs submitted tasks. This server runs in one JVM with no message server, so a task is run as
 * it is submitted, on the submitting thread; what it throws goes to the submitter. As a
 * message-driven bean would, the task runs as the server (its internal user OIMINTERNAL), not as
 * the submitter; the submitter's caller is put back afterwards.
 * Platform.getService finds this service through META-INF/services.
 */
public class AsyncService {

    private static final Principal SERVER = new Principal() {
        public String getName() {
            return "OIMINTERNAL";
        }
    };

    public void submit(AsyncTask task) throws Exception {
        Principal submitter = ContextManager.CALLER.get();
        ContextManager.CALLER.set(SERVER);
        try {
            task.execute();
        } finally {
            ContextManager.CALLER.set(submitter);
        }
    }
}

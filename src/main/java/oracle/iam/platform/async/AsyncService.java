package oracle.iam.platform.async;

/**
 * Runs submitted tasks. This server runs in one JVM with no message server, so a task is run as
 * it is submitted, on the submitting thread; what it throws goes to the submitter.
 * Platform.getService finds this service through META-INF/services.
 */
public class AsyncService {

    public void submit(AsyncTask task) throws Exception {
        task.execute();
    }
}

/*
 * A serializable unit of work whose execute may throw any exception back to the submitter.
 */
package oracle.iam.platform.async;

import java.io.Serializable;

/**
 * Work handed to the AsyncService to run apart from the operation that submits it.
 */
public interface AsyncTask extends Serializable {

    void execute() throws Exception;
}

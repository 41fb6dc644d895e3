/*
 * Gives request event handlers one way to read the key of the request being run from the operation
 * context, always under the name REQUEST_KEY.
 */
package oracle.iam.request.eventhandlers;

import oracle.iam.platform.context.ContextManager;

/**
 * Base of the event handlers of request orchestrations: the request engine puts the key of the
 * request being run in the operation context under REQUEST_KEY.
 */
public abstract class RequestEventHandler {

    public static final String REQUEST_KEY = "requestKey";

    protected Object getRequestKeyFromContext() {
        return ContextManager.getValue(REQUEST_KEY);
    }
}

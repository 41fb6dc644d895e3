/*
 * Forwards every call made on a proxy to the wrapped target object by reflection, running that
 * call inside the stored login session's runAs so it executes under the session. Exceptions cannot
 * cross the privileged action, so they travel back as its return value and invoke rethrows them.
 */
package Thor.API.Base;

import Thor.API.Security.LoginHandler.LoginSession;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

public class SecurityInvocationHandler implements 
        InvocationHandler, Serializable {

    private LoginSession session;
    /**
     * The object whose methods actually run; it is set once in the constructor, together with the
     * session, and is never reassigned.
     */
    private Object implementor;

    public SecurityInvocationHandler(LoginSession session, Object target) {
        this.session = session;
        this.implementor = target;
    }

    public Object invoke(final Object proxy, final Method method, 
            final Object[] args) throws Throwable {

        final Method invokedMethod = method;
        final Object[] invokedArgs = args;
        Object ret = null;
        try {
            // PrivilegedAction.run cannot throw checked exceptions, so a failure is returned
            // instead of thrown, and an InvocationTargetException is unwrapped so the caller sees
            // the target method's own exception rather than the reflection wrapper.
            PrivilegedAction action = new PrivilegedAction() {
                public Object run() {
                    Object returnVal = null;
                    try {
                        returnVal = invokedMethod.invoke(
                                implementor, invokedArgs);
                    } catch (Throwable t) {
                        if (t instanceof InvocationTargetException) {
                            returnVal = ((InvocationTargetException)t).getTargetException();
                        } else {
                            returnVal = t;
                        }
                    }
                    return returnVal;
                }
            };
            ret = session.runAs(action);
            // A Throwable result is the failure captured inside run, so it is rethrown here to
            // give the proxy's caller the same exception a direct call would have raised.
            if (ret instanceof Throwable) {
                throw (Throwable)ret;
            }
        } catch (InvocationTargetException ite) {
            throw ite;
        }
        return ret;
    }
}

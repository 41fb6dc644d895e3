/*
 * Wraps a target in a dynamic proxy that forwards each interface call. When debug logging is on,
 * it also logs the call's noun type, method name and elapsed milliseconds.
 */
package oracle.iam.platform.utils;

import com.selmedor.util.logging.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps service objects so that each call through the given interface is timed under a noun type.
 */
public class DMSUtil {

    private static Logger logger = Logger.getLogger("Xellerate.Performance");

    /**
     * A proxy of the interface that hands every call on to the target and logs its duration
     * under the noun type.
     */
    public static Object getProxiedObject(Class<?> iface, final Object target, final String nounType) {
        // The proxy is defined in the interface's class loader and implements only that interface.
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                long start = System.currentTimeMillis();
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping gives callers the target's own exception instead of the
                    // reflection wrapper.
                    throw e.getCause();
                } finally {
                    // The finally block logs even for calls that throw; the start time is always
                    // taken, but the duration is logged only at debug level.
                    if (logger.isDebugEnabled())
                        logger.debug(nounType + "/" + method.getName() + " " + (System.currentTimeMillis() - start) + " ms");
                }
            }
        });
    }
}

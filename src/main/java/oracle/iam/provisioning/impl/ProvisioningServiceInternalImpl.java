/*
 * Calls a public method of a legacy API interface by name through reflection. invokeLegacyAPI
 * loads the interface class and asks findMethod for the first public method whose name and
 * argument count match and whose parameter types accept the arguments, with wrap mapping primitive
 * types to their wrapper classes. It then invokes that method on the service Platform.getService
 * returns for the interface. An exception thrown by the target is passed on as the cause, and
 * lookup problems become GenericProvisioningException.
 */
package oracle.iam.provisioning.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.iam.platform.Platform;
import oracle.iam.provisioning.api.ProvisioningServiceInternal;
import oracle.iam.provisioning.exception.GenericProvisioningException;

/**
 * The provisioning service's internal calls: a call of the legacy API (a Thor API interface), made on
 * the API's client as the calling user.
 */
public class ProvisioningServiceInternalImpl implements ProvisioningServiceInternal {

    public Object invokeLegacyAPI(String apiInterface, String methodName, Object[] args)
        throws GenericProvisioningException {
        // Null args means a call with no arguments.
        Object[] arguments = args == null ? new Object[0] : args;
        try {
            Class<?> api = Class.forName(apiInterface);
            Method method = findMethod(api, methodName, arguments);
            if (method == null) {
                throw new GenericProvisioningException("No method " + apiInterface + "." + methodName + " taking "
                    + arguments.length + " argument(s)");
            }
            return method.invoke(Platform.getService(api), arguments);
        } catch (InvocationTargetException e) {
            // The target method's own exception is used as the cause, not the reflection wrapper
            // around it.
            throw new GenericProvisioningException(apiInterface + "." + methodName + " failed", e.getCause());
        } catch (ClassNotFoundException e) {
            throw new GenericProvisioningException(e);
        } catch (IllegalAccessException e) {
            throw new GenericProvisioningException(e);
        }
    }

    /** The public method of that name whose parameters take the arguments. */
    private static Method findMethod(Class<?> api, String methodName, Object[] args) {
        for (Method m : api.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            // Overloads are tried in getMethods order and the first that fits wins, so two
            // overloads accepting the same arguments are settled by that order.
            if (!m.getName().equals(methodName) || types.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                // A null argument fits any reference parameter but no primitive one; e.g. (null,
                // 5L) fits (String, long) because 5L is boxed to a Long, an instance of
                // wrap(long.class).
                fits = args[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(args[i]);
            }
            if (fits) {
                return m;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        // Only long, int, boolean and double are mapped; any other primitive comes back as itself,
        // whose isInstance is always false, so such a parameter never accepts a non-null argument.
        return type == double.class ? Double.class : type;
    }
}

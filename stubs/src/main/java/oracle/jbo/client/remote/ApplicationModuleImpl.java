/*
 * Stand-in for the business-components framework's client-side ApplicationModuleImpl (Oracle-made, not
 * served): only the members this project calls.
 */
package oracle.jbo.client.remote;

import java.lang.reflect.Method;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.ViewObject;

/**
 * The client proxy of an application module: an exported method call is run on the server-side module
 * in this JVM (set with setServerModule), matched by name and parameter type names.
 */
public class ApplicationModuleImpl implements ApplicationModule {
    private ApplicationModule serverModule;

    public void setServerModule(ApplicationModule serverModule) {
        this.serverModule = serverModule;
    }

    public String getName() {
        return serverModule.getName();
    }

    public ViewObject findViewObject(String name) {
        return serverModule.findViewObject(name);
    }

    protected Object riInvokeExportedMethod(ApplicationModule client, String methodName, String[] paramTypes,
                                            Object[] args) {
        int n = paramTypes == null ? 0 : paramTypes.length;
        for (Method m : serverModule.getClass().getMethods()) {
            if (!m.getName().equals(methodName) || m.getParameterTypes().length != n) {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < n; i++) {
                String type = paramTypes[i];
                int generic = type.indexOf('<');
                if (!m.getParameterTypes()[i].getName().equals(generic < 0 ? type : type.substring(0, generic))) {
                    same = false;
                }
            }
            if (same) {
                try {
                    return m.invoke(serverModule, args == null ? new Object[0] : args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException)e.getCause();
                    }
                    throw new JboException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new JboException(e);
                }
            }
        }
        throw new JboException("No exported method " + methodName + " on " + serverModule.getName());
    }

    public String getDefFullName() {
        return serverModule.getDefFullName();
    }
}

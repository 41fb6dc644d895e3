/*
 * Client-side counterpart of ProxyAM for remote ADF Business Components use. Each method forwards
 * to the server module's exported method of the same name through riInvokeExportedMethod, passing
 * the parameter type names and argument values as parallel arrays. Methods that return a value
 * cast the returned Object to the declared type. The class keeps no logic or state of its own.
 */
package oracle.iam.ui.authenticated.proxy.model.am.client;

import oracle.iam.ui.authenticated.proxy.model.am.common.ProxyAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class ProxyAMClient extends ApplicationModuleImpl implements
        ProxyAM {

    /**
     * This is the default constructor (do not remove).
     */
    public ProxyAMClient() {
    }

    private static final long serialVersionUID = 1L;

    @Override
    public void doDelete(String proxyKey) {
        // The type-name array must list the server method's parameter types in order, matching the
        // argument array one for one.
        riInvokeExportedMethod(this, "doDelete",
                               new String[] { "java.lang.String" },
                               new Object[] { proxyKey });
    }

    @Override
    public void doRefresh() {
        // Both arrays are null because the server method takes no parameters.
        riInvokeExportedMethod(this, "doRefresh", null, null);
    }

    @Override
    public void getCurrentProxies() {
        riInvokeExportedMethod(this, "getCurrentProxies", null, null);
    }

    @Override
    public void getPastProxies() {
        riInvokeExportedMethod(this, "getPastProxies", null, null);
    }

    @Override
    public Boolean isManagerLogin() {
        // The remote result comes back as a plain Object and is cast to the interface's declared
        // return type. A mismatched type would fail here with ClassCastException.
        Object _ret =
            riInvokeExportedMethod(this, "isManagerLogin", null, null);
        return (Boolean)_ret;
    }

    @Override
    public String getManagerName() {
        Object _ret = riInvokeExportedMethod(this, "getManagerName", null, null);
        return (String)_ret;
    }

    @Override
    public Boolean isProxyPresent() {
        Object _ret =
            riInvokeExportedMethod(this, "isProxyPresent", null, null);
        return (Boolean)_ret;
    }

    @Override
    public Boolean getProxyDetails(String proxyKey) {
        Object _ret =
            riInvokeExportedMethod(this, "getProxyDetails",
                                   new String[] { "java.lang.String" },
                                   new Object[] { proxyKey });
        return (Boolean)_ret;
    }

    @Override
    public void removeAllProxy() {
        riInvokeExportedMethod(this, "removeAllProxy", null, null);
    }

    @Override
    public void addProxy(String proxyKey) {
        riInvokeExportedMethod(this, "addProxy",
                               new String[] { "java.lang.String" },
                               new Object[] { proxyKey });
    }

    @Override
    public Integer getCurrentProxySize() {
        Object _ret =
            riInvokeExportedMethod(this, "getCurrentProxySize", null, null);
        return (Integer)_ret;
    }
}

/*
 * Declares the operations of an ADF application module for a user's proxies: refreshing, listing
 * current and past proxies, checking manager login and proxy presence, and adding or deleting
 * proxies by user.
 */
package oracle.iam.ui.authenticated.proxy.model.am.common;

import oracle.jbo.ApplicationModule;

public interface ProxyAM extends ApplicationModule {
    
    void doRefresh();

    void getCurrentProxies();

    void getPastProxies();
    
    public Boolean isManagerLogin();

    public String getManagerName();
    
    public Boolean isProxyPresent();

    public Boolean getProxyDetails(String adhocUser);

    void removeAllProxy();

    public void addProxy(String adhocUser);

    void doDelete(String adhocUser);

    Integer getCurrentProxySize();

}

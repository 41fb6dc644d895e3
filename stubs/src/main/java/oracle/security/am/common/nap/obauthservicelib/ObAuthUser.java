/*
 * Stand-in for the access server SDK's ObAuthUser (Oracle-made, not served): the authenticated user: its session token and address.
 */
package oracle.security.am.common.nap.obauthservicelib;

public class ObAuthUser {
    private String ip;
    private String userId;
    private String sessionToken;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public String getUserId() {
        return userId;
    }

    public void authenticated(String userId, String sessionToken) {
        this.userId = userId;
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}

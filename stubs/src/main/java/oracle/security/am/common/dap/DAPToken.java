/*
 * Stand-in for the access server SDK's DAPToken (Oracle-made, not served): the identity assertion handed to the access server: the user and the URL asked for, with version and partner.
 */
package oracle.security.am.common.dap;

public class DAPToken {
    private final String userDN;
    private final String sessionId;
    private final String userId;
    private final String authnLevel;
    private final String clientIp;
    private final String requestedUrl;
    private String version;
    private String partnerId;

    public DAPToken(String userDN, String sessionId, String userId, String authnLevel, String clientIp,
                    String requestedUrl) {
        this.userDN = userDN;
        this.sessionId = sessionId;
        this.userId = userId;
        this.authnLevel = authnLevel;
        this.clientIp = clientIp;
        this.requestedUrl = requestedUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getRequestedUrl() {
        return requestedUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}

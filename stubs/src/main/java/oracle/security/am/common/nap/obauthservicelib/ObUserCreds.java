/*
 * Stand-in for the access server SDK's ObUserCreds (Oracle-made, not served): the credentials a user authenticates with (userid, password) and the client address.
 */
package oracle.security.am.common.nap.obauthservicelib;

import oracle.security.am.common.nap.util.ObKeyValMap;

public class ObUserCreds {
    public String ip;
    private final ObKeyValMap credentials;

    public ObUserCreds(ObKeyValMap credentials) {
        this.credentials = credentials;
    }

    public ObKeyValMap getCredentials() {
        return credentials;
    }
}

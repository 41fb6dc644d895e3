/*
 * Carries the server-wide identity audit settings between IDAConfigurationManager and its callers
 * as a plain serializable bean with one settable field.
 */
package oracle.iam.ida.vo;

import java.io.Serializable;

/**
 * The identity audit settings: the user who remediates violations when no one else can ("-1":
 * the violator's manager).
 */
public class IDAConfiguration implements Serializable {

    /**
     * Null until set or loaded from a stored row.
     */
    private String alternateRemediatorUserLogin;

    public String getAlternateRemediatorUserLogin() {
        return alternateRemediatorUserLogin;
    }

    public void setAlternateRemediatorUserLogin(String alternateRemediatorUserLogin) {
        this.alternateRemediatorUserLogin = alternateRemediatorUserLogin;
    }
}

/*
 * Pairs a user key with a second key, both stored as strings; getObjKey reads the value stored by
 * setOiuKey, so both names refer to one field.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

public class AttestationEntitlementVO implements Serializable{
    private String usrKey;
    private String oiuKey;

    public String getObjKey() {
        return oiuKey;
    }

    public void setOiuKey(String objKey) {
        this.oiuKey = objKey;
    }

    public String getUsrKey() {
        return usrKey;
    }

    public void setUsrKey(String usrKey) {
        this.usrKey = usrKey;
    }
}

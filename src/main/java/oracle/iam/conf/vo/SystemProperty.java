/*
 * Immutable pair of a keyword and a value built from one PTY row; the value is null when the
 * column is, and toString joins the two as keyword=value, so K and v give K=v.
 */
package oracle.iam.conf.vo;

import java.io.Serializable;

/**
 * A system property (a PTY row): its keyword and its value.
 */
public class SystemProperty implements Serializable {

    private String ptyKeyword;

    private String ptyValue;

    public SystemProperty(String ptyKeyword, String ptyValue) {
        this.ptyKeyword = ptyKeyword;
        this.ptyValue = ptyValue;
    }

    public String getPtyValue() {
        return ptyValue;
    }

    public String toString() {
        return ptyKeyword + "=" + ptyValue;
    }
}

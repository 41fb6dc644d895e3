/*
 * Bean of four strings that stand for one attribute row, each with a plain getter and setter and
 * no checks, so every field is null until set.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * One attribute of a scheduled task, as a row of the task attribute table shows it: the
 * attribute's key, the key of its task, its name and its value, all as text.
 */
public class TaskAttributeDetails implements Serializable {

    /**
     * Keys are held as text, so they compare as strings: "07" and "7" differ here until they are
     * parsed.
     */
    private String tskKey;
    private String tsaKey;
    private String tsaName;
    private String tsaValue;

    public String getTskKey() {
        return tskKey;
    }

    public void setTskKey(String tskKey) {
        this.tskKey = tskKey;
    }

    public String getTsaKey() {
        return tsaKey;
    }

    public void setTsaKey(String tsaKey) {
        this.tsaKey = tsaKey;
    }

    public String getTsaName() {
        return tsaName;
    }

    public void setTsaName(String tsaName) {
        this.tsaName = tsaName;
    }

    public String getTsaValue() {
        return tsaValue;
    }

    public void setTsaValue(String tsaValue) {
        this.tsaValue = tsaValue;
    }
}

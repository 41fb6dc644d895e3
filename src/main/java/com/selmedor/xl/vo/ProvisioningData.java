/*
 * Bundles a requester key, a resource object key and a form key with an optional map of form field
 * values. The keys default to 0 and the map to null. The map is created on the first
 * setFormDataItem call, so getFormData may return null until then.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProvisioningData implements Serializable {
    private long requesterKey = 0;
    private long resourceObjectKey = 0;
    private long formKey = 0;
    private Map formData = null;

    public ProvisioningData() {
    }

    /**
     * The resDefKey argument is stored as the resource object key.
     */
    public ProvisioningData(long requesterKey, long resDefKey, long formKey) {
        setRequesterKey(requesterKey);
        setResourceObjectKey(resDefKey);
        setFormKey(formKey);
    }

    /**
     * The passed map is kept by reference, so later setFormDataItem calls write into the caller's
     * map.
     */
    public ProvisioningData(long requesterKey, long resDefKey, long formKey, Map formData) {
        setRequesterKey(requesterKey);
        setResourceObjectKey(resDefKey);
        setFormKey(formKey);
        setFormData(formData);
    }

    public long getFormKey() {
        return formKey;
    }

    public void setFormKey(long formKey) {
        this.formKey = formKey;
    }

    public long getRequesterKey() {
        return requesterKey;
    }

    public void setRequesterKey(long requesterKey) {
        this.requesterKey = requesterKey;
    }

    public long getResourceObjectKey() {
        return resourceObjectKey;
    }

    public void setResourceObjectKey(long resourceObjectKey) {
        this.resourceObjectKey = resourceObjectKey;
    }

    public Map getFormData() {
        return formData;
    }

    public void setFormData(Map formData) {
        this.formData = formData;
    }

    public void setFormDataItem(String key, String value) {
        if (formData == null)
            formData = new HashMap();
        formData.put(key, value);
    }

    /**
     * Returns null both for a missing key and when no map exists yet.
     */
    public String getFormDataItem(String key) {
        if (formData != null)
            return (String)formData.get(key);

        return null;
    }
}

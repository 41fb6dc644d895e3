/*
 * Bean holding two instance keys as strings, written through setters; the class declares no
 * getters.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * Keys of a resource just provisioned: the object instance (obi_key) and the user's or
 * organization's instance of it (oiu_key / oio_key), as text.
 */
public class ResourceData implements Serializable
{
    private String obiKey;
    private String oiuKey;

    public void setObiKey(String obiKey)
    {
        this.obiKey = obiKey;
    }

    public void setOiuKey(String oiuKey)
    {
        this.oiuKey = oiuKey;
    }
}

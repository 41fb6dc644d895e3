/*
 * Bean with one name, null until setName runs; nothing checks or normalizes it.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * An organization as a request's consolidated data names it.
 */
public class Organization implements Serializable
{
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}

/*
 * Bean of two strings, each null until its setter runs, with no checks or defaults.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * A resource as a request's consolidated data names it: its name and a description.
 */
public class Resource implements Serializable
{
    private String name;
    private String description;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}

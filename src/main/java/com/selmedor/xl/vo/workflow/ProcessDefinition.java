/*
 * Holds five values read through getters; the strings are null and defaultProcess false until
 * something assigns them.
 */
package com.selmedor.xl.vo.workflow;

import java.io.Serializable;

/**
 * A process to create for a resource: resource key, name, type, optional form key and whether it
 * is the resource's default process.
 */
public class ProcessDefinition implements Serializable
{
    private String resourceKey;
    private String processName;
    private String formKey;
    private String type;
    /**
     * Primitive, so a definition that is never marked reads false, meaning it is not the default
     * process.
     */
    private boolean defaultProcess;

    public String getResourceKey()
    {
        return resourceKey;
    }

    public String getProcessName()
    {
        return processName;
    }

    public String getFormKey()
    {
        return formKey;
    }

    public String getType()
    {
        return type;
    }

    public boolean isDefaultProcess()
    {
        return defaultProcess;
    }
}

package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * One operation whose permission is asked for: the action ("create", "update", "delete" or
 * "view") on the instance with the given key of the named entity.
 */
public class Operation implements Serializable
{
    private String entityName;
    private String action;
    private String key;

    public String getEntityName()
    {
        return entityName;
    }

    public String getAction()
    {
        return action;
    }

    public String getKey()
    {
        return key;
    }
}

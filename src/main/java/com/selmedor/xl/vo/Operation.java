/*
 * Operation is an immutable lookup key: the constructor fixes its three strings, and equals and
 * hashCode compare them by value. An Operation built anywhere with the same entity, action and key
 * therefore finds the same entry in OperationPermissions' table.
 */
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

    public Operation(String entityName, String action, String key)
    {
        this.entityName = entityName;
        this.action = action;
        this.key = key;
    }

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

    /** Operations on the same entity, action and key are equal: they share one answer. */
    public boolean equals(Object other)
    {
        if (!(other instanceof Operation))
            return false;
        Operation operation = (Operation) other;
        return same(entityName, operation.entityName) && same(action, operation.action) && same(key, operation.key);
    }

    public int hashCode()
    {
        // Joining with '|' gives equal operations equal codes, and a null field becomes "null"
        // rather than throwing; for example ("User", "view", "5") hashes "User|view|5".
        return (String.valueOf(entityName) + '|' + action + '|' + key).hashCode();
    }

    /**
     * Null-tolerant comparison: two nulls match, while a null and a value do not.
     */
    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }
}

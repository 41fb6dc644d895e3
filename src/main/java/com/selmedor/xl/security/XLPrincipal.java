/*
 * Abstract principal holding a name fixed at construction. Its hash is the name's hash, which
 * leaves equality to the subclasses.
 */
package com.selmedor.xl.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * A named principal of the server, the base of XLUser and XLRole; each subclass compares by its
 * own type and name, and the hash is the name's.
 */
public abstract class XLPrincipal implements Principal, Serializable
{
    private final String name;

    public XLPrincipal(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public int hashCode()
    {
        return name.hashCode();
    }
}

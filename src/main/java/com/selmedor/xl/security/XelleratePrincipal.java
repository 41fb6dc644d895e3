/*
 * Principal carrying one login name, compared and hashed by that name alone.
 */
package com.selmedor.xl.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * The identity the JBoss login module gives the Subject of a user it logged in: the login name.
 * Two of them are equal when they carry the same name.
 */
public class XelleratePrincipal implements Principal, Serializable
{
    private final String name;

    public XelleratePrincipal(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object other)
    {
        // instanceof also admits subclasses, and a null argument fails the test, giving false.
        return other instanceof XelleratePrincipal && name.equals(((XelleratePrincipal) other).name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    public String toString()
    {
        // Gives the bare name, so logging the principal prints the login name.
        return name;
    }
}

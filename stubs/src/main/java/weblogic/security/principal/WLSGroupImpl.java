/*
 * Stand-in for the application server's group principal (package weblogic.security.principal):
 * a named principal that login modules and authorization code put into a Subject. Two of them
 * are equal when they carry the same name.
 */
package weblogic.security.principal;

import java.io.Serializable;
import java.security.Principal;

public class WLSGroupImpl implements Principal, Serializable
{
    private final String name;

    public WLSGroupImpl(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object other)
    {
        return other instanceof WLSGroupImpl && name.equals(((WLSGroupImpl) other).name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }
}

/*
 * Stand-in for the application server's user principal (package weblogic.security.principal):
 * a named principal that login modules and authorization code put into a Subject. Two of them
 * are equal when they carry the same name.
 */
package weblogic.security.principal;

import java.io.Serializable;
import java.security.Principal;

public class WLSUserImpl implements Principal, Serializable
{
    private final String name;

    public WLSUserImpl(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object other)
    {
        return other instanceof WLSUserImpl && name.equals(((WLSUserImpl) other).name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }
}

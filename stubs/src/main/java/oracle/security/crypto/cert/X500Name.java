/*
 * Stand-in for the platform crypto library's distinguished name (package
 * oracle.security.crypto.cert): a name in RFC 2253 text, such as "CN=Customer,O=Customer,C=US",
 * kept as the JDK's X500Principal, which gives its DER encoding.
 */
package oracle.security.crypto.cert;

import javax.security.auth.x500.X500Principal;

public class X500Name
{
    private final X500Principal principal;

    public X500Name(String name)
    {
        principal = new X500Principal(name);
    }

    byte[] getEncoded()
    {
        return principal.getEncoded();
    }
}

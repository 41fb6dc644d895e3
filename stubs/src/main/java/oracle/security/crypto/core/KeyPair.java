/*
 * Stand-in for the platform crypto library's key pair (package oracle.security.crypto.core): an
 * RSA public key with its private key.
 */
package oracle.security.crypto.core;

public class KeyPair
{
    private final RSAPublicKey publicKey;

    private final RSAPrivateKey privateKey;

    public KeyPair(RSAPublicKey publicKey, RSAPrivateKey privateKey)
    {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public RSAPublicKey getPublic()
    {
        return publicKey;
    }

    public RSAPrivateKey getPrivate()
    {
        return privateKey;
    }
}

/*
 * Contract for the symmetric encryption service that tcCryptoFactory creates by class name: raw
 * byte encryption and decryption, SealedObject wrapping and unwrapping, and the encrypted length
 * for a plaintext size, each taking an alias string.
 */
package com.selmedor.xl.crypto;

import javax.crypto.SealedObject;

public interface tcCryptoSymmetricProvider
{

    public abstract byte[] encrypt(byte data[], String alias)
        throws tcCryptoException;

    public abstract byte[] decrypt(byte data[], String alias)
        throws tcCryptoException;

    public abstract SealedObject encryptObject(Object object, String alias)
        throws tcCryptoException;

    public abstract Object decryptObject(SealedObject sealedObject, String alias)
        throws tcCryptoException;

    public abstract int getEncryptedSize(int size, String alias)
        throws tcCryptoException;
}

/*
 * Reads back a Key that was stored on disk by Java serialization; ConvertKey relies on it.
 */
package com.selmedor.xl.crypto;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.Key;

public class tcAsymmetricKeyGenerator
{

    public tcAsymmetricKeyGenerator()
    {
    }

    public static Key retrieveKeyFromDisk(String keyFile)
        throws Exception
    {
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(keyFile));
        // A file holding any other object type fails with ClassCastException.
        return (Key)ois.readObject();
    }
}

/*
 * Static pass-through to com.selmedor.xl.util.Base64 that gives the crypto package short names for
 * encoding bytes and for decoding strings or character arrays.
 */
package com.selmedor.xl.crypto;

public class Base64
{

    public Base64()
    {
    }

    public static String getEncoded(byte ddata[])
    {
        // Passes true as the second argument, while MessageDigestImpl.hash passes false.
        return com.selmedor.xl.util.Base64.encodeToString(ddata, true);
    }

    public static char[] encode(byte ddata[])
    {
        return com.selmedor.xl.util.Base64.encodeToChar(ddata, true);
    }

    public static byte[] getDecoded(String mm)
    {
        return com.selmedor.xl.util.Base64.decode(mm);
    }

    public static byte[] decode(char ccdata[])
    {
        return com.selmedor.xl.util.Base64.decode(ccdata);
    }
}

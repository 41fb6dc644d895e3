/*
 * Thin wrapper over java.util.Base64: encoding picks the MIME or the basic encoder, and decoding
 * always uses the MIME decoder.
 */
package com.selmedor.xl.util;

/**
 * Base64 coding of binary values for text settings, columns and messages. With lineSep the
 * encoded text is broken into MIME lines of 76 characters; decoding accepts text with or without
 * line breaks.
 */
public class Base64
{

    public static String encodeToString(byte data[], boolean lineSep)
    {
        return encoder(lineSep).encodeToString(data);
    }

    public static char[] encodeToChar(byte data[], boolean lineSep)
    {
        return encodeToString(data, lineSep).toCharArray();
    }

    public static byte[] decode(String data)
    {
        // The MIME decoder skips characters outside the Base64 alphabet, line breaks included.
        return java.util.Base64.getMimeDecoder().decode(data);
    }

    public static byte[] decode(char data[])
    {
        return decode(new String(data));
    }

    private static java.util.Base64.Encoder encoder(boolean lineSep)
    {
        // The MIME encoder ends each 76-character line with CRLF and adds none after the last
        // line, while the basic encoder writes one unbroken line.
        return lineSep ? java.util.Base64.getMimeEncoder() : java.util.Base64.getEncoder();
    }
}

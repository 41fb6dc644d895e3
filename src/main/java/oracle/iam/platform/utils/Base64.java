/*
 * Encodes and decodes Base64 through java.util.Base64.
 */
package oracle.iam.platform.utils;

/**
 * Base64 text of binary values.
 */
public class Base64 {

    /**
     * The Base64 text of the bytes; with lineSep the text is broken into MIME lines.
     */
    public static String encodeToString(byte[] data, boolean lineSep) {
        // The MIME encoder breaks lines every 76 characters with CRLF.
        java.util.Base64.Encoder encoder = lineSep ? java.util.Base64.getMimeEncoder() : java.util.Base64.getEncoder();
        return encoder.encodeToString(data);
    }

    public static byte[] decode(String text) {
        // The MIME decoder skips characters outside the alphabet, such as line breaks, so either
        // form of encodeToString output decodes.
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}

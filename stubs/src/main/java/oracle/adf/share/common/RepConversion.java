/*
 * Stand-in for the web framework's RepConversion (Oracle-made, not served): only the members this
 * project calls.
 */
package oracle.adf.share.common;

/** Bytes to and from their hexadecimal text (two upper-case digits a byte). */
public class RepConversion {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bArray2String(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    public static byte[] convertHexStringToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

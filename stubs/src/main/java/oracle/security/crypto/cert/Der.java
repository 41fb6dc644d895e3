/*
 * DER encoding for the stand-ins of the platform crypto library's certificate classes (package
 * oracle.security.crypto.cert): the few ASN.1 forms a certificate or a certificate request is
 * made of, and their signing with SHA-256 and RSA through java.security.Signature.
 */
package oracle.security.crypto.cert;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import oracle.security.crypto.core.RSAPrivateKey;

final class Der
{
    /** AlgorithmIdentifier of sha256WithRSAEncryption (1.2.840.113549.1.1.11), with NULL parameters. */
    private static final byte[] SHA256_WITH_RSA = {
        0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b, 0x05, 0x00
    };

    private Der()
    {
    }

    static byte[] tagged(int tag, byte[]... contents)
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] content : contents) {
            body.write(content, 0, content.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = body.size();
        if (length < 0x80) {
            out.write(length);
        } else {
            byte[] lengthBytes = BigInteger.valueOf(length).toByteArray();
            int start = lengthBytes[0] == 0 ? 1 : 0;
            out.write(0x80 | (lengthBytes.length - start));
            out.write(lengthBytes, start, lengthBytes.length - start);
        }
        byte[] bodyBytes = body.toByteArray();
        out.write(bodyBytes, 0, bodyBytes.length);
        return out.toByteArray();
    }

    static byte[] sequence(byte[]... contents)
    {
        return tagged(0x30, contents);
    }

    static byte[] integer(BigInteger value)
    {
        return tagged(0x02, value.toByteArray());
    }

    /**
     * UTCTime for the years 1950 to 2049, GeneralizedTime for the others, in UTC to the second.
     */
    static byte[] time(Date date)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        boolean utc = year >= 1950 && year < 2050;
        SimpleDateFormat format = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tagged(utc ? 0x17 : 0x18, ascii(format.format(date)));
    }

    /**
     * The signed form of a to-be-signed structure: SEQUENCE { tbs, algorithm, BIT STRING signature }.
     */
    static byte[] signed(byte[] toBeSigned, RSAPrivateKey key) throws GeneralSecurityException
    {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded())));
        signature.update(toBeSigned);
        byte[] value = signature.sign();
        byte[] bits = new byte[value.length + 1];
        System.arraycopy(value, 0, bits, 1, value.length);
        return sequence(toBeSigned, SHA256_WITH_RSA, tagged(0x03, bits));
    }

    static byte[] signatureAlgorithm()
    {
        return SHA256_WITH_RSA.clone();
    }

    private static byte[] ascii(String text)
    {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }
}

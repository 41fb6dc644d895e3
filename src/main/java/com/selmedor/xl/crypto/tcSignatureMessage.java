/*
 * Pairs a SignedObject with the certificate of the key that signed it, in a form that can be
 * serialized. The certificate field is transient, so writeObject writes its encoded bytes after
 * the default fields and readObject rebuilds an X509Certificate from those bytes. Both methods
 * must keep this field order.
 */
package com.selmedor.xl.crypto;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SignedObject;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

@SuppressWarnings("serial")
public class tcSignatureMessage implements Serializable {
    private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

    private SignedObject ioObject;
    /**
     * Transient because it is written by hand in writeObject as encoded bytes.
     */
    private transient X509Certificate ioCert;


    public tcSignatureMessage (SignedObject toWrap, X509Certificate aCert) {
        ioObject = toWrap;
        ioCert = aCert;
    }

    public SignedObject getSignedObject()
    {
        return ioObject;
    }

    public X509Certificate getCertificate()
    {
        return ioCert;
    }

    /**
     * A message without a certificate cannot be serialized, because getEncoded is called on the
     * field.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // need this for signature verification
        try {
            out.writeObject(ioCert.getEncoded() );
        } catch ( CertificateEncodingException e) {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcSignatureMessage/writeObject", e.getMessage() ), e );
            throw new IOException( "Can't serialize certificate: "+e);
        }
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
        in.defaultReadObject();
        try {
            // Reads the encoded certificate from the same position where writeObject put it, right
            // after the default fields.
            byte[] lcertBase = ( byte[] )in.readObject();
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            ioCert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(lcertBase));
        } catch ( CertificateException e) {
            // Certificate parsing errors are rethrown as IOException, so callers see an ordinary
            // deserialization failure.
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcSignatureMessage/writeObject", e.getMessage() ), e );
            throw new IOException( "Can't de-serialize certificate: "+e);
        }
    }
}

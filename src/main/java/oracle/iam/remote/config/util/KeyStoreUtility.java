package oracle.iam.remote.config.util;

import com.selmedor.util.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.security.auth.x500.X500Principal;

import oracle.security.crypto.cert.CertificateRequest;
import oracle.security.crypto.cert.X500Name;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.RSAPrivateKey;
import oracle.security.crypto.core.RSAPublicKey;

import java.util.Base64;

public class KeyStoreUtility {
	private static Logger logger = Logger.getLogger("Xellerate.Server");

	/**
	 * Shared static state: createKeyStore overwrites these fields on every call, and the private
	 * helpers read them, so concurrent calls would interfere with each other.
	 */
	static KeyStore keystore = null;
	static String keyStoreFile = null;
	static String certReqFile = null;
	static String certFile = null;
	static char[] keyStorePasswd = null;
	static char[] privateKeyPasswd = null;
	static String privateKeyAlias = "xell";
	static String trustedCertAlias = "xeltrusted";
	static String certDN = "CN=Customer,OU=Customer,O=Customer,L=City,ST=NY,C=US";
	static int iKeysize = 2048;
	static int iValidity = 3650;
	static BigInteger serialNum = new BigInteger("10");

	static final String CERT_REQ_HEADER = "-----BEGIN NEW CERTIFICATE REQUEST-----";
	static final String CERT_REQ_FOOTER = "-----END NEW CERTIFICATE REQUEST-----";
	static final String CERT_HEADER = "-----BEGIN CERTIFICATE-----";
	static final String CERT_FOOTER = "-----END CERTIFICATE-----";

	public static boolean createKeyStore(String keyStorePassword,
			String keyPasswd, String alias, String trustedKeyAlias,
			String keyStoreFile, String certFile, String csrFile,
			String baseDN, BigInteger serialNumber,String javaPath) throws Exception {
		logger
				.info("Entering createKeyStore() method of KeyStoreUtility class");
		try {
			KeyStoreUtility.keyStoreFile = keyStoreFile;
			certReqFile = csrFile;
			KeyStoreUtility.certFile = certFile;
			keyStorePasswd = keyStorePassword.toCharArray();
			privateKeyPasswd = keyPasswd.toCharArray();
			privateKeyAlias = alias;
			trustedCertAlias = trustedKeyAlias;
			certDN = baseDN;
			serialNum = serialNumber;
			String providerName = null;
			// The provider is chosen by JVM vendor and loaded reflectively, so the chosen class
			// must exist on the classpath, or the method returns false.
			if (Utility.isJVMVendorIBM(javaPath)) {
				providerName = OIMConstants.IBMCryptoProvider;
			}
			else {
				providerName = OIMConstants.XLPKIProvider;
			}			
			Provider m_securityProvider = null;						
			Class moProviderClass = Class.forName(providerName);
			m_securityProvider = (Provider) moProviderClass.newInstance();
			// addProvider does nothing if a provider of the same name is already installed, so
			// repeated calls are harmless.
			Security.addProvider(m_securityProvider);

			File fileKeyStore = new File(keyStoreFile);
			// Check whether keystore is existing if yes then load it else create new keystore.
			if (fileKeyStore.exists()) {
				keystore = KeyStore.getInstance("JKS", m_securityProvider
						.getName());
				keystore.load(new FileInputStream(keyStoreFile),
						keyStorePasswd);
				logger.info("[OIM_CONFIG] The file " + keyStoreFile
						+ " loaded to KEYSTORE object successfully");
			} else {
				keystore = KeyStore.getInstance("JKS", m_securityProvider
						.getName());
				keystore.load(null, null);
				logger.info("[OIM_CONFIG] The KEYSTORE object created successfully");
			}

			// The key size and validity stay at their static defaults of 2048 bits and 3650 days,
			// roughly ten years; only the DN, alias and serial come from the caller.
			addSelfSignedCertUsingRSA(new X500Principal(certDN), iKeysize,
					iValidity, serialNum, privateKeyAlias, privateKeyPasswd);
			String sCertReq = exportCertReqB64(privateKeyAlias,
					privateKeyPasswd);
			// The request and certificate files are flushed but never closed; each write replaces
			// any earlier file.
			FileWriter istrCreq = new FileWriter(certReqFile);
			istrCreq.write(sCertReq);
			istrCreq.flush();

			String sCert = exportCertB64(privateKeyAlias);
			FileWriter istrCert = new FileWriter(certFile);
			istrCert.write(sCert);
			istrCert.flush();

			// The certificate just generated is also stored as a trusted entry under a second
			// alias, so the one keystore acts as both key store and trust store.
			Certificate trustedCert = keystore.getCertificate(privateKeyAlias);
			keystore.setCertificateEntry(trustedCertAlias, trustedCert);

			// store it away
			FileOutputStream fos = new FileOutputStream(keyStoreFile);
			// The keystore file is written only after both exports succeed; an earlier failure
			// leaves any existing file untouched.
			keystore.store(fos, keyStorePasswd);
			fos.close();
			return true;
		} catch (Exception e) {
			logger
					.error("Issue seen during keystores generation : ", e);
			// All failures are reported as false, and the cause goes only to the log.
			return false;
		}
	}
	

	/**
	 *Generating a self signed certificate 
	 * 
	 * @param subjectDN -
	 *            the subject of the certificate
	 * @param iKeysize -
	 *            the key size
	 * @param iValidity -
	 *            the number of days for which the certificate is valid
	 * @param serialNum -
	 *            serial number
	 * @param alias -
	 *            the alias under which generated certificate is same in
	 *            keystore
	 * @param privateKeyPasswd -
	 *            private key password
	 * @throws Exception -
	 *             signals general failure
	 */
	private static void addSelfSignedCertUsingRSA(X500Principal subjectDN,
			int iKeysize, int iValidity, BigInteger serialNum, String alias,
			char[] privateKeyPasswd) throws Exception {
		// Sun provider generate the keys for self signed cert
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(iKeysize);
		KeyPair keys = gen.generateKeyPair();
		PublicKey sunPublicKey = keys.getPublic();
		PrivateKey sunPrivateKey = keys.getPrivate();

		// Converting keys to Oracle crypto key objects
		RSAPrivateKey privKey = new RSAPrivateKey(sunPrivateKey.getEncoded());
		RSAPublicKey pubKey = new RSAPublicKey(sunPublicKey.getEncoded());

		// build a new x509 certificate using Oracle crypto's X509
		X500Name dn = new X500Name(subjectDN.toString());
		// The issuer and subject share one DN, and the certificate is signed with its own private
		// key, which makes it self-signed.
		X509 cert = new X509(dn, pubKey, dn, privKey, serialNum, iValidity);
		// convert it back to a Java X509Certificate Object
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate jcert = (X509Certificate) cf
				.generateCertificate(new ByteArrayInputStream(cert
						.getEncoded()));
		Certificate[] chain = { jcert };

		// Add the keys to the keystore
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// The private key is decoded again through KeyFactory so the keystore receives a standard
		// JCA PrivateKey and not the Oracle object.
		EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privKey
				.getEncoded());
		PrivateKey privateKey2 = keyFactory.generatePrivate(privateKeySpec);
		keystore.setKeyEntry(alias, privateKey2, privateKeyPasswd, chain);
	}

	/**
	 * exports a certificate request for the given key entry in to a BASE64
	 * encoded formatted string
	 * 
	 * @param alias -
	 *            the alias of the key entry whose certificate request is
	 *            exported
	 * @param privateKeyPasswd -
	 *            private key password
	 * @return - string conntaining a PEM encoded certificate request
	 * @throws Exception -
	 *             for any failure
	 */
	private static String exportCertReqB64(String alias,
			char[] privateKeyPasswd) throws Exception {
		String sCertReq = null;
		// Get the key pair stored in keystore
		X509Certificate cert = (X509Certificate) keystore.getCertificate(
				alias);
		// This assumes the alias holds an RSA key entry; a missing alias yields a null certificate
		// and a NullPointerException.
		java.security.interfaces.RSAPublicKey pubkey = (java.security.interfaces.RSAPublicKey) cert
				.getPublicKey();
		PrivateKey pvtkey = (PrivateKey) keystore.getKey(alias,
				privateKeyPasswd);

		// convert the keys into Oracle crypto format from java format
		RSAPublicKey p_pubkey = new RSAPublicKey(pubkey.getEncoded());
		RSAPrivateKey p_pvtkey = new RSAPrivateKey(pvtkey.getEncoded());
		oracle.security.crypto.core.KeyPair keys = new oracle.security.crypto.core.KeyPair(
				p_pubkey, p_pvtkey);

		// generate a new certficate request using Oracle crypto's request object

		CertificateRequest request = new CertificateRequest(new X500Name(cert
				.getSubjectDN().toString()), keys);

		Base64.Encoder b64Enc = Base64.getMimeEncoder(76, new byte[] {'\n'});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		request.output(out);
		// A newline follows the encoded text, so the footer starts on its own line.
		sCertReq = CERT_REQ_HEADER + "\n"
				+ b64Enc.encodeToString(out.toByteArray()) + "\n" + CERT_REQ_FOOTER;
		return sCertReq;
	}

	/**
	 * exports single certificatein to a BASE64 encoded formatted string
	 * 
	 * @param alias -
	 *            the alias of the certificate entry
	 * @return - string containing PEM encoded certifcate
	 * @throws Exception -
	 *             for any failure
	 */
	private static String exportCertB64(String alias) throws Exception {
		String sCert = null;
		// Get the certificate stored in keystore
		X509Certificate cert = (X509Certificate) keystore.getCertificate(
				alias);
		// Returns null when the alias has no certificate; the caller would then fail when it
		// writes the null value.
		if (null != cert) {
			Base64.Encoder b64Enc = Base64.getMimeEncoder(76, new byte[] {'\n'});
			byte[] cenc = cert.getEncoded();
			sCert = CERT_HEADER + "\n" + b64Enc.encodeToString(cenc) + "\n"
					+ CERT_FOOTER;
		}
		return sCert;

	}

}

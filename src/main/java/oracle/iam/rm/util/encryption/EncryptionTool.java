/*
 * Keeps keys in a JKS keystore whose passwords sit in a properties file, encrypted with a DES
 * secret key that is serialized in a third file. The static createKeyStore writes all three files.
 * createKeyPair adds an RSA key with a self-signed certificate and records its encrypted password
 * as "<alias>.password". importCertificate adds a certificate entry. An instance loads the three
 * files once, opens the store with the ".password" entry, then resolves keys per alias for
 * encrypt, decrypt, sign and verify, checking an EncryptionPermission first for all but verify.
 */
package oracle.iam.rm.util.encryption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Permission;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.Instant;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import java.util.Base64;

/**
 * Manages a JKS keystore whose store and key passwords are kept
 * DES-encrypted in a properties file, and encrypts, decrypts, signs
 * and verifies with the keys it holds.
 */
public class EncryptionTool {
    
    public final static String STORE_TYPE = "JKS";

    public final static String STRING_ENCODING = "UTF8";
    public final static String SYMMETRIC_KEY_ALGORITHM = "DES";
    public final static String ASYMMETRIC_KEY_TYPE = "RSA";
    public final static String ASYMMETRIC_KEY_ALGORITHM = "MD5WithRSA";
    public final static String CERTIFICATE_TYPE = "X.509";

    public final static String STANDARD_STORE_FILENAME = "keystore.store";
    public final static String STANDARD_PASSWORDS_FILENAME = "keystore.properties";
    public final static String STANDARD_KEY_FILENAME = "keystore.key";

    /**
     * Read from the key file in the constructor and used to decrypt every password property.
     */
    private final SecretKey secretKey;
    /**
     * Holds ".password" for the store and "<alias>.password" for each key pair, each as MIME
     * Base64 of the DES-encrypted UTF-8 password.
     */
    private final Properties passwords;
    /**
     * Loaded once at construction, so changes made to the files afterwards are not seen by this
     * instance.
     */
    private final KeyStore store;

    public EncryptionTool(File dir)
        throws IOException, GeneralSecurityException, ClassNotFoundException {
        this(
            new File(dir, STANDARD_STORE_FILENAME),
            new File(dir, STANDARD_KEY_FILENAME),
            new File(dir, STANDARD_PASSWORDS_FILENAME));
    }

    public EncryptionTool(File storeFile, File keyFile, File propertiesFile)
        throws IOException, GeneralSecurityException, ClassNotFoundException {
        this(
            new FileInputStream(storeFile),
            new FileInputStream(keyFile),
            new FileInputStream(propertiesFile));
    }

    /**
     * The secret key must be read first, because it decrypts the store password that load needs.
     * Each stream is closed after it has been read.
     */
    public EncryptionTool(InputStream storeIn, InputStream keyIn, InputStream propertiesIn)
        throws IOException, ClassNotFoundException, GeneralSecurityException {
        ObjectInputStream oin = new ObjectInputStream(keyIn);
        secretKey = (SecretKey) oin.readObject();
        oin.close();
        passwords = new Properties();
        passwords.load(propertiesIn);
        propertiesIn.close();
        String storePassword = decryptString(secretKey,
            passwords.getProperty(".password"));
        store = KeyStore.getInstance(STORE_TYPE);
        store.load(storeIn, storePassword.toCharArray());
        storeIn.close();
    }

    public static void createKeyStore(String storePassword, File dir)
        throws GeneralSecurityException, IOException {
        createKeyStore(
            storePassword,
            new File(dir, STANDARD_STORE_FILENAME),
            new File(dir, STANDARD_KEY_FILENAME),
            new File(dir, STANDARD_PASSWORDS_FILENAME));
    }

    public static void createKeyStore(
        String storePassword,
        File storeFile,
        File keyFile,
        File propertiesFile)
        throws GeneralSecurityException, IOException {
        createKeyStore(
            storePassword,
            new FileOutputStream(storeFile),
            new FileOutputStream(keyFile),
            new FileOutputStream(propertiesFile));
    }

    public static void createKeyStore(
        String storePassword,
        OutputStream storeOut,
        OutputStream keyOut,
        OutputStream propertiesOut)
        throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance(STORE_TYPE);
        // Create an empty keystore.
        store.load(null, null);
        // Write the empty store out to a file.
        store.store(storeOut, storePassword.toCharArray());
        storeOut.close();
        // Generate secret key for encrypting the keystore password.
        KeyGenerator keyGenerator =
            KeyGenerator.getInstance(SYMMETRIC_KEY_ALGORITHM);

        // A fresh key is generated for every keystore, so the properties file can only be read
        // with the keystore.key written alongside it.
        SecretKey secretKey = keyGenerator.generateKey();

        ObjectOutputStream oout = new ObjectOutputStream(keyOut);
        oout.writeObject(secretKey);
        oout.close();
        // Create the properties file.
        Properties props = new Properties();
        // Encrypt the keystore password.
        String encryptedPassword = encryptString(secretKey, storePassword);
        // Add the encrypted keystore password.
        props.setProperty(".password", encryptedPassword);
        // Write it out.
        props.store(propertiesOut, "Encrypted keys for local keystore.");
        propertiesOut.close();
    }

    /**
     * Encodes the password as UTF-8, encrypts it with DES and returns MIME Base64 text that fits
     * in a properties value; decryptString undoes the steps in reverse. For example, with PKCS5
     * padding a 10-byte password becomes 16 bytes of ciphertext, which is 24 Base64 characters.
     */
    private static String encryptString(SecretKey secretKey, String password)
        throws GeneralSecurityException, IOException {
        byte[] bytes = password.getBytes(STRING_ENCODING);
        byte[] processedBytes =
            process(bytes, SYMMETRIC_KEY_ALGORITHM, secretKey, Cipher.ENCRYPT_MODE);
        return Base64.getMimeEncoder().encodeToString(processedBytes);
    }

    private static String decryptString(SecretKey secretKey, String encryptedPassword)
        throws GeneralSecurityException, IOException {
        // The MIME decoder ignores line separators, so values the MIME encoder split across lines
        // decode back to the same bytes.
        byte[] bytes = Base64.getMimeDecoder().decode(encryptedPassword);
        byte[] processedBytes =
            process(bytes, SYMMETRIC_KEY_ALGORITHM, secretKey, Cipher.DECRYPT_MODE);
        return new String(processedBytes, STRING_ENCODING);
    }

    public static void createKeyPair(
        File dir,
        String storePassword,
        String alias,
        String keyPassword,
        File certificateFile)
        throws
            GeneralSecurityException,
            IOException,
            ClassNotFoundException,
            NoSuchMethodException,
            IllegalAccessException,
            InvocationTargetException,
            InstantiationException {
        createKeyPair(
            new File(dir, STANDARD_STORE_FILENAME),
            new File(dir, STANDARD_KEY_FILENAME),
            new File(dir, STANDARD_PASSWORDS_FILENAME),
            storePassword,
            alias,
            keyPassword,
            certificateFile);
    }

    /**
     * The store and properties files are wrapped as FileStore so each can be read fully and then
     * rewritten in place. The key file is only read, and the certificate file is created or
     * truncated.
     */
    public static void createKeyPair(
        File storeFile,
        File keyFile,
        File propertiesFile,
        String storePassword,
        String alias,
        String keyPassword,
        File certificateFile)
        throws
            GeneralSecurityException,
            IOException,
            ClassNotFoundException,
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException,
            InstantiationException {
        createKeyPair(
            new FileStore(storeFile),
            new FileInputStream(keyFile),
            new FileStore(propertiesFile),
            storePassword,
            alias,
            keyPassword,
            new FileOutputStream(certificateFile));
    }

    /**
     * Steps run in a fixed order. The store is loaded, a key pair and certificate are generated,
     * and the store is saved. Then the certificate is written, and only afterwards are the secret
     * key and properties read to record the encrypted key password.
     */
    public static void createKeyPair(
        Store storeStore,
        InputStream keyIn,
        Store propertiesStore,
        String storePassword,
        String alias,
        String keyPassword,
        OutputStream certificateOut)
        throws GeneralSecurityException,
            IOException,
            ClassNotFoundException,
            NoSuchMethodException,
            IllegalAccessException,
            InvocationTargetException,
            InstantiationException {

        KeyStore store = KeyStore.getInstance(STORE_TYPE);

        InputStream storeStoreIn = storeStore.getInputStream();
        // storePassword must be the one the store was created with, or load fails.
        store.load(storeStoreIn, storePassword.toCharArray());
        storeStoreIn.close();

        // The key and name generators are internal JDK classes reached by reflection. Each lookup
        // tries the sun.security class first and then an alternative class name.
        Class certAndKeyGenClass = getAppropriateCertAndKeyGenClass();
        Class x500NameClass = getAppropriateX500NameClass();

        Constructor constructor =
            certAndKeyGenClass.getConstructor(new Class[] {String.class, String.class});
        // The two strings are the key type and signature algorithm, with the same values as
        // ASYMMETRIC_KEY_TYPE and ASYMMETRIC_KEY_ALGORITHM.
        Object certAndKeyGen =
            constructor.newInstance(new String[] { "RSA", "MD5WithRSA" });

        Method generateMethod =
            certAndKeyGenClass.getMethod(
                "generate",
                new Class[] { Integer.TYPE });
        // generate must run before getSelfCertificate and getPrivateKey, which both use the pair
        // it creates; the argument gives a 1024-bit RSA modulus.
        generateMethod.invoke(certAndKeyGen, new Object[] { new Integer(1024)});

        // Fake-up X500 name.
        Constructor x500NameConstructor =
            x500NameClass.getConstructor(new Class[] { String.class });
        // The alias becomes the certificate's CN, and the other name attributes are fixed.
        Object name = x500NameConstructor.newInstance(new Object[] {
            "CN="
                + alias
                + ", OU=Role Mananger, OU=IAM, O=Example Org., C=US" });

        // Create a self-signed certificate.
        Method getSelfCertificateMethod =
            certAndKeyGenClass.getMethod(
                "getSelfCertificate",
                new Class[] { x500NameClass, Long.TYPE });
        // The second argument is the validity in seconds, counted from now to a fixed end instant,
        // so every certificate expires at the same moment whenever it is created.
        Certificate certificate =
            (Certificate) getSelfCertificateMethod.invoke(
                certAndKeyGen,
                new Object[] { name, new Long(
                    Instant.parse("9999-12-31T23:59:59Z").getEpochSecond()
                        - System.currentTimeMillis() / 1000)});

        // Store the generated private key with its certificate.
        Method getPrivateKeyMethod =
            certAndKeyGenClass.getMethod("getPrivateKey", new Class[] {});
        PrivateKey privateKey =
            (PrivateKey) getPrivateKeyMethod.invoke(certAndKeyGen, new Object[] {});
        // If the alias already exists, KeyStore replaces that entry. The chain holds just the
        // self-signed certificate.
        store.setKeyEntry(
            alias,
            privateKey,
            keyPassword.toCharArray(),
            new Certificate[] { certificate });

        // The store was read and closed through the same Store first; opening the output truncates
        // the file before the updated store is written.
        OutputStream storeStoreOut = storeStore.getOutputStream();
        store.store(storeStoreOut, storePassword.toCharArray());
        storeStoreOut.close();

        // For an X.509 certificate getEncoded gives the DER encoding, which importCertificate can
        // read back.
        certificateOut.write(certificate.getEncoded());
        certificateOut.close();

        ObjectInputStream oin = new ObjectInputStream(keyIn);
        SecretKey secretKey = (SecretKey) oin.readObject();
        oin.close();

        Properties props = new Properties();
        InputStream propertiesStoreIn = propertiesStore.getInputStream();
        // Loading the existing properties first keeps the store password and other aliases'
        // entries when the file is rewritten.
        props.load(propertiesStoreIn);
        propertiesStoreIn.close();

        String encryptedPassword = encryptString(secretKey, keyPassword);

        // Reusing an alias overwrites its previous password entry, matching the replaced key
        // entry.
        props.setProperty(alias + ".password", encryptedPassword);

        OutputStream propertiesStoreOut = propertiesStore.getOutputStream();
        props.store(propertiesStoreOut, "Encrypted keys for local keystore.");
        propertiesStoreOut.close();

    }

    /**
     * The first class found is returned. If neither exists, the ClassNotFoundException from the
     * second lookup propagates.
     */
    private static Class getAppropriateCertAndKeyGenClass()
        throws ClassNotFoundException {
        try {
            return Class.forName("sun.security.tools.keytool.CertAndKeyGen");
        }
        catch (ClassNotFoundException e) {
            return Class.forName("com.ibm.security.x509.CertAndKeyGen");
        }
    }

    private static Class getAppropriateX500NameClass()
        throws ClassNotFoundException {
        try {
            return Class.forName("sun.security.x509.X500Name");
        }
        catch (ClassNotFoundException e) {
            return Class.forName("com.ibm.security.x509.X500Name");
        }
    }

    public static void importCertificate(
        File storeFile,
        String storePassword,
        String alias,
        File certificateFile)
        throws GeneralSecurityException, IOException {
        importCertificate(
            new FileStore(storeFile),
            storePassword,
            alias,
            new FileInputStream(certificateFile));
    }

    /**
     * Parses one X.509 certificate from the stream and adds it as a certificate entry, then
     * rewrites the store. The properties file is untouched because certificate entries need no
     * password.
     */
    public static void importCertificate(
        Store storeStore,
        String storePassword,
        String alias,
        InputStream certificateIn)
        throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance(STORE_TYPE);
        InputStream storeStoreIn = storeStore.getInputStream();
        store.load(storeStoreIn, storePassword.toCharArray());
        storeStoreIn.close();
        CertificateFactory certificateFactory =
            CertificateFactory.getInstance(CERTIFICATE_TYPE);
        Certificate certificate =
            certificateFactory.generateCertificate(certificateIn);
        certificateIn.close();
        store.setCertificateEntry(alias, certificate);
        OutputStream storeStoreOut = storeStore.getOutputStream();
        store.store(storeStoreOut, storePassword.toCharArray());
        storeStoreOut.close();
    }

    /**
     * The key comes from extractKey, so a certificate entry encrypts with its public key and a key
     * entry with its private key.
     */
    public byte[] encrypt(byte[] bytes, String alias)
        throws GeneralSecurityException, IOException {
        assertPermission(new EncryptionPermission(alias));
        // With the standard provider, "RSA" encrypts a single PKCS#1 block, so a 1024-bit key
        // takes at most 128 - 11 = 117 input bytes.
        return process(
            bytes,
            ASYMMETRIC_KEY_TYPE,
            extractKey(alias), Cipher.ENCRYPT_MODE);
    }

    public byte[] decrypt(byte[] encryptedValue, String alias)
        throws GeneralSecurityException, IOException {
        assertPermission(new EncryptionPermission(alias));
        return process(
            encryptedValue,
            ASYMMETRIC_KEY_TYPE,
            extractKey(alias),
            Cipher.DECRYPT_MODE);
    }

    /**
     * Signing needs a key entry, and extractPrivateKey rejects certificate entries.
     */
    public byte[] sign(byte[] bytes, String alias)
        throws GeneralSecurityException, IOException {
        assertPermission(new EncryptionPermission(alias));
        Signature signer = Signature.getInstance(ASYMMETRIC_KEY_ALGORITHM);
        signer.initSign(extractPrivateKey(alias));
        signer.update(bytes);
        return signer.sign();
    }

    /**
     * Verify checks no permission. It accepts only certificate entries, so a key pair made by
     * createKeyPair can be verified only after its certificate is imported under another alias.
     */
    public boolean verify(byte[] bytes, String alias, byte[] signature)
        throws GeneralSecurityException, IOException {
        Signature signer = Signature.getInstance(ASYMMETRIC_KEY_ALGORITHM);
        signer.initVerify(extractCertificate(alias));
        signer.update(bytes);
        return signer.verify(signature);
    }

    private void assertPermission(Permission permission) {
        SecurityManager secMan = System.getSecurityManager();
        // With no SecurityManager installed, no check is made and every alias is allowed.
        if (secMan != null) {
            secMan.checkPermission(permission);
        }
    }

    private Key extractKey(String alias)
        throws GeneralSecurityException, IOException {
        if (!store.containsAlias(alias)) {
            throw new GeneralSecurityException(
                "Alias '" + alias + "' does not exist in this key store.");
        }
        // A certificate entry yields its public key with no password lookup.
        if (store.isCertificateEntry(alias)) {
            return store.getCertificate(alias).getPublicKey();
        }
        // A key entry needs "<alias>.password" from the properties, decrypted with the secret key,
        // before the store will release the key.
        String keyPassword =
            decryptString(secretKey, passwords.getProperty(alias + ".password"));
        return store.getKey(alias, keyPassword.toCharArray());
    }

    private PrivateKey extractPrivateKey(String alias)
        throws GeneralSecurityException, IOException {
        if (!store.containsAlias(alias)) {
            throw new GeneralSecurityException(
                "Alias '" + alias + "' does not exist in this key store.");
        }
        if (store.isCertificateEntry(alias)) {
            throw new GeneralSecurityException(
                "Alias '" + alias + "' is not a private key.");
        }
        String keyPassword =
            decryptString(secretKey, passwords.getProperty(alias + ".password"));
        try {
            // getKey can return a key that is not a PrivateKey, and the failed cast is reported as
            // a GeneralSecurityException.
            return (PrivateKey) store.getKey(alias, keyPassword.toCharArray());
        }
        catch (ClassCastException e) {
            throw new GeneralSecurityException(
                "Alias '" + alias + "' is not a private key.");
        }
    }

    private Certificate extractCertificate(String alias)
        throws GeneralSecurityException, IOException {
        if (!store.containsAlias(alias)) {
            throw new GeneralSecurityException(
                "Alias '" + alias + "' does not exist in this key store.");
        }
        if (store.isCertificateEntry(alias)) {
            return store.getCertificate(alias);
        }
        throw new GeneralSecurityException(
            "Alias '" + alias + "' is not a certificate.");
    }

    public static byte[] process(byte[] bytes, String ciperType, Key key, int mode)
        throws
        NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            IOException {
        // The cipher name is passed straight to Cipher.getInstance, so its default mode and
        // padding apply: "DES" for the password strings and "RSA" for alias keys.
        Cipher cipher = Cipher.getInstance(ciperType);
        cipher.init(mode, key);
        CipherInputStream cin = new CipherInputStream(new ByteArrayInputStream(bytes), cipher);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Reading the CipherInputStream to its end makes the cipher finish and emit its last
        // padded block, so output can be longer or shorter than the input.
        for (int b = cin.read(); b != -1; b = cin.read()) {
            bout.write(b);
        }
        return bout.toByteArray();
    }

    public boolean containsAlias(String alias) throws KeyStoreException {
        return store.containsAlias(alias);
    }

    /**
     * A one-shot source that is read first and then optionally written. getInputStream must be
     * called exactly once before getOutputStream, and each may be called at most once, so a Store
     * cannot be reused for a second round.
     */
    static public abstract class Store {

        private boolean inAccessed = false;
        private boolean outAccessed = false;

        public final InputStream getInputStream() throws IOException {
            if (inAccessed) {
                throw new IllegalStateException(
                    "InputStream has already been accessed.");
            }
            inAccessed = true;
            return getInputStream0();
        }

        /**
         * Supplies the real stream and is meant to be reached through the final getInputStream,
         * which enforces the order.
         */
        public abstract InputStream getInputStream0() throws IOException;

        public final OutputStream getOutputStream() throws IOException {
            if (!inAccessed) {
                throw new IllegalStateException(
                    "InputStream has not been accessed.");
            }
            if (outAccessed) {
                throw new IllegalStateException(
                    "OutputStream has already been accessed.");
            }
            outAccessed = true;
            return getOutputStream0();
        }

        public abstract OutputStream getOutputStream0() throws IOException;

    }

    /**
     * A Store backed by one file. Its output stream truncates the file, which is why the input
     * must be read before it is opened.
     */
    static public class FileStore extends Store {

        private File file;

        public FileStore(File file) {
            this.file = file;
        }

        public InputStream getInputStream0() throws IOException {
            return new FileInputStream(file);
        }

        public OutputStream getOutputStream0() throws IOException {
            return new FileOutputStream(file);
        }

    }

}

package oracle.iam.remote.config.util;

import com.selmedor.xl.crypto.Base64;
import com.selmedor.xl.crypto.util.CreateConfigKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.security.Key;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * File steps of the remote manager's configuration: filling placeholders, encrypting the
 * configuration's passwords, telling the Java installation's vendor.
 */
public class Utility {

    private static final QName ENCRYPTED = new QName("encrypted");

    public Utility() {
    }

    /**
     * Replaces every occurrence of token in the file's text (UTF-8) by value.
     */
    public void replaceEnry(String fileName, String token, String value) throws IOException {
        File file = new File(fileName);
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Files.write(file.toPath(), text.replace(token, value).getBytes("UTF-8"));
    }

    /**
     * Makes a new configuration key with CreateConfigKey (args: provider class, key algorithm, key
     * file, key size) and encrypts with it the values of home's config/xlconfig.xml whose element
     * is marked encrypted="false"; they are then marked encrypted="true". The values are written
     * as ConfigurationClient reads them: the cipher text of their UTF-8 bytes, in Base64. The rest
     * of the file is copied as it is.
     */
    public void encryptConfigPassword(String home, String[] args) throws Exception {
        CreateConfigKey.main(args);
        Key key;
        ObjectInputStream keyFile = new ObjectInputStream(new FileInputStream(args[2]));
        try {
            key = (Key) keyFile.readObject();
        } finally {
            keyFile.close();
        }
        Provider provider = (Provider) Class.forName(args[0]).newInstance();
        Cipher cipher = Cipher.getInstance(key.getAlgorithm(), provider.getName());
        cipher.init(Cipher.ENCRYPT_MODE, key);

        File configFile = new File(home + OIMConstants.XLConfigFile);
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
        XMLEventReader reader = inputFactory.createXMLEventReader(new ByteArrayInputStream(Files.readAllBytes(configFile.toPath())));
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        XMLEventWriter writer = XMLOutputFactory.newInstance().createXMLEventWriter(config, "UTF-8");
        XMLEventFactory events = XMLEventFactory.newInstance();
        // depth of the element being read, and of the element whose text is encrypted (-1: none)
        int depth = 0;
        int encryptedDepth = -1;
        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            if (event.isStartElement()) {
                depth++;
                StartElement start = event.asStartElement();
                Attribute encrypted = start.getAttributeByName(ENCRYPTED);
                if (encrypted != null && !encrypted.getValue().equalsIgnoreCase("true")) {
                    List<Attribute> attributes = new ArrayList<Attribute>();
                    for (Iterator i = start.getAttributes(); i.hasNext();) {
                        Attribute attribute = (Attribute) i.next();
                        attributes.add(attribute.getName().equals(ENCRYPTED) ? events.createAttribute(ENCRYPTED, "true") : attribute);
                    }
                    event = events.createStartElement(start.getName(), attributes.iterator(), start.getNamespaces());
                    encryptedDepth = depth;
                }
            } else if (event.isEndElement()) {
                if (depth == encryptedDepth) {
                    encryptedDepth = -1;
                }
                depth--;
            } else if (event.isCharacters() && depth == encryptedDepth
                    && event.asCharacters().getData().trim().length() > 0) {
                byte[] cipherText = cipher.doFinal(event.asCharacters().getData().getBytes("UTF-8"));
                event = events.createCharacters(new String(Base64.encode(cipherText)));
            }
            writer.add(event);
        }
        writer.close();
        reader.close();
        Files.write(configFile.toPath(), config.toByteArray());
    }

    /**
     * Whether the Java installation at javaPath is IBM's: its java -version names IBM.
     */
    public static boolean isJVMVendorIBM(String javaPath) throws IOException, InterruptedException {
        File java = new File(new File(javaPath, "bin"), "java");
        Process process = new ProcessBuilder(java.getPath(), "-version").redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;) {
            output.write(buffer, 0, n);
        }
        in.close();
        process.waitFor();
        return output.toString().indexOf("IBM") >= 0;
    }
}
